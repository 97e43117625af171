/*
 * Lists reminders; each row shows a name and a two-line detail text with the time and a repeat
 * description. getView inflates or reuses a row through a ViewHolder and calls initViewData.
 * initViewData formats the fields through JEREHCommStrTools and turns the numeric repeat code into
 * text with getRate. Unlike the measurement lists, this adapter keeps no selection state.
 */
package com.fenlarix.implement.plate.healthy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlarix.common.entity.JkRemind;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;

import java.util.List;

public class RemindListAdapter extends BaseAdapter {
    private Context ctx;
    private List<JkRemind> list;
    private LayoutInflater mInflater;
    private ListView listView;
    public RemindListAdapter() {
    }

    public RemindListAdapter(Context ctx, List<JkRemind> list,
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
        // Ids are positions, so they do not stay with a reminder when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      // Exceptions are printed and swallowed, so one bad reminder cannot crash the list.
      try{
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_remind_list, parent,false);
            holder.remindName = (TextView) convertView.findViewById(R.id.remindName);
            holder.remindDetail = (TextView) convertView.findViewById(R.id.remindDetail);
            // The padding is the same for every row, so it is set once at inflation and reused
            // views keep it.
            holder.remindName.setCompoundDrawablePadding(10);
            holder.remindDetail.setCompoundDrawablePadding(10);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //根据position位置显示Item的内容
        JkRemind obj = list.get(position);
        initViewData(holder,obj,position);
        }catch(Exception ex)
        {
          ex.printStackTrace();
        }
        return convertView;
    }

    public final class ViewHolder {
        public TextView remindName;
        public TextView remindDetail;

    }

    /**
     * 根据实体对象设置单元格的数据
     *
     */
    public void initViewData(ViewHolder holder,JkRemind obj,int position)
    {
        holder.remindName.setText(JEREHCommStrTools.getFormatStr(obj.getName()));
        // The hour and minute are joined with a colon, and the repeat text goes on a new line. The
        // rate field is first converted to an int with JEREHCommNumTools.getFormatInt so that
        // getRate can switch on it.
        holder.remindDetail.setText(JEREHCommStrTools.getFormatStr(obj.getHour())+":"+JEREHCommStrTools.getFormatStr(obj.getMinute())+"\n"+getRate(JEREHCommNumTools.getFormatInt(obj.getRate())));
    }

      // Maps a repeat code to its display text
      private String getRate(int rate)
      {
          // Codes that match no case leave the result empty, so the detail's second line is blank.
          String result="";
          switch (rate) {
              case 102001:
                  result="单次";
                  break;
              case 102002:
                  result="每天";
                  break;
              case 102003:
                  result="周一到周五";
                  break;
              case 102004:
                  result="周六,周天";
                  break;
          }
          return result;
      }

}
