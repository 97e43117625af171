/*
 * Shows blood-glucose statistics rows from JkGluAnalysis entries. Each row has a period title with
 * a record count, plus the maximum, minimum and average values. getView reuses rows through a
 * ViewHolder and hands each entry to initViewData. initViewData fills the four text views using
 * setTitleById for the title and setDefaultValue for the numbers.
 */
package com.fenlarix.implement.plate.healthy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlarix.common.entity.JkGluAnalysis;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UITextView;

import java.util.List;

public class GluAnalysisAdapter extends BaseAdapter {
    private Context ctx;
    private List<JkGluAnalysis> list;
    private LayoutInflater mInflater;
    private ListView listView;

    public GluAnalysisAdapter() {
    }

    public GluAnalysisAdapter(Context ctx, List<JkGluAnalysis> list,
                              ListView listView) {
        this.ctx = ctx;
        this.list = list;
        this.mInflater = LayoutInflater.from(ctx);
        this.listView = listView;
    }

    @Override
    public int getCount() {
        // A null list is reported as an empty list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      // Exceptions are printed and swallowed, so a bad entry leaves its row with the content it
      // had before.
      try{
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_glu_analysis, parent,false);
            holder.message = (UITextView) convertView.findViewById(R.id.message);
            holder.gluMax = (TextView) convertView.findViewById(R.id.gluMax);
            holder.gluMin = (TextView) convertView.findViewById(R.id.gluMin);
            holder.gluAvg = (TextView) convertView.findViewById(R.id.gluAvg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //根据position位置显示Item的内容
        JkGluAnalysis obj = list.get(position);
        initViewData(holder,obj);
        }catch(Exception ex)
        {
          ex.printStackTrace();
        }
        return convertView;
    }

    public final class ViewHolder {
        private UITextView message;
        private TextView gluMax;
        private TextView gluMin;
        private TextView gluAvg;
    }

    /**
     * 根据实体对象设置单元格的数据
     *
     */
    public void initViewData(ViewHolder holder,JkGluAnalysis obj) {

        // The entry's id chooses the title text, and its total count is appended to it.
        setTitleById(obj.getId(),obj.getTotalCount(),holder.message);

        // A missing value is shown as "/" instead of blank text.
        holder.gluMax.setText(setDefaultValue(obj.getMaxGlu()));

        holder.gluMin.setText(setDefaultValue(obj.getMinGlu()));

        String avg=setDefaultValue(obj.getAvgGlu());

        // The raw text is set first, so that if the parsing below throws, the catch in getView
        // still leaves the raw value on screen.
        holder.gluAvg.setText(avg);
        // A "/" means the value was missing, or already held a slash. Only other values are parsed
        // as doubles and reformatted as a percentage with the pattern "0.0".
        if(!avg.contains("/")) {
            holder.gluAvg.setText(JEREHCommNumTools.getPercentageStr(JEREHCommNumTools.getFormatDouble(avg),"0.0"));
        }

    }
    public String setDefaultValue(String str)
    {
        // "/" is the placeholder returned whenever JEREHCommStrTools.checkNotEmpty rejects the
        // input.
        String result="/";
        if(JEREHCommStrTools.checkNotEmpty(str))
        {
            result=str;
        }
        return result;
    }

    public void setTitleById(int id,int count,UITextView message)
    {
        // Ids outside 1 to 4 match no case and keep "/" as the title.
        String result="/";
        switch (id) {
            case 1:
                result="最近30天数据统计";
                break;
            case 2:
                result="早上(5:00~12:00)";
                break;
            case 3:
                result="下午(12:00~18:00)";
                break;
            case 4:
                result="晚上(18:00~5:00)";
                break;
        }
        // The count suffix is added in every case. For example, id 9 with count 3 gives "/(共3条)".
        result=result+"(共"+count+"条)";
        message.setText(result);
    }

}
