/*
 * Binds pulse-oximeter readings to rows of the shared adapter_bp_list layout, with a message,
 * capture date and time, and a status icon. getView reuses rows through a ViewHolder and calls
 * initViewData, which classifies each reading by its SpO2 value through JEREHHealthyAnalysisTools.
 * The row at selectItem is enlarged and recolors the shared layout. It also writes its three
 * readings into the dataInfo text view and sends a summary to the page. Selection changes take
 * effect only after setSelectItem is followed by a list refresh.
 */
package com.fenlarix.implement.plate.healthy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlarix.common.entity.HealthyInfo;
import com.fenlarix.common.entity.JkOximeter;
import com.fenlarix.implement.plate.healthy.page.HealthyOxiMeterListNormalPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommDateTools;
import com.fenlarix.platform.tools.JEREHHealthyAnalysisTools;
import com.fenlarix.platform.ui.UIRoundProgressBar;

import java.text.DecimalFormat;
import java.util.List;

public class OximeterListAdapter extends BaseAdapter {
    private Context ctx;
    private List<JkOximeter> list;
    private LayoutInflater mInflater;
    private ListView listView;
    /**
     * Starts at 0, so the first reading is highlighted by default.
     */
    private int selectItem = 0;
    private HealthyOxiMeterListNormalPage page;
    private RelativeLayout layout;
    private DecimalFormat df = new DecimalFormat("#.0");
    private TextView dataInfo;

    public OximeterListAdapter() {
    }

    public OximeterListAdapter(Context ctx, List<JkOximeter> list,
                          ListView listView, HealthyOxiMeterListNormalPage page, RelativeLayout layout, UIRoundProgressBar mProgressBar, TextView dataInfo) {
        this.dataInfo = dataInfo;
        this.layout = layout;
        this.ctx = ctx;
        this.list = list;
        this.mInflater = LayoutInflater.from(ctx);
        this.listView = listView;
        this.page=page;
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
      // Exceptions are printed and swallowed, so a bad reading leaves its row with earlier
      // content.
      try {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_bp_list, parent, false);
            holder.catDate = (TextView) convertView.findViewById(R.id.catDate);
            holder.message = (TextView) convertView.findViewById(R.id.listMessage);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            // The holder is stored on the view so that recycled rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //根据position位置显示Item的内容
        JkOximeter obj = list.get(position);
        initViewData(holder, obj, position);

    }catch(Exception ex){
        ex.printStackTrace();
    }
            return convertView;
    }

        public final class ViewHolder {
        public TextView messageDetail;
        public TextView catDate;
        public TextView message;

        public ImageView imageView;
    }


    /**
     * 根据实体对象设置单元格的数据
     *
     */

    public void initViewData(ViewHolder holder,JkOximeter obj,int position)
    {
        // Only the SpO2 value drives the classification; pulse rate and perfusion index do not
        // affect the message, icon or color.
        HealthyInfo info= JEREHHealthyAnalysisTools.analysisOxiBySetting(ctx,obj.getSpo());


        holder.message.setText(info.getMeaage());

        String date = JEREHCommDateTools.getFormatDate("yyyy-MM-dd", obj.getCatDate());
        String time = JEREHCommDateTools.getHHMM(obj.getCatDate());
        holder.catDate.setText(date + "\n    " + time);

        if(position==selectItem)
        {
            // The recoloring is delegated to the shared helper. It runs only when the selected row
            // is bound.
            JEREHHealthyAnalysisTools.changeTheBackground(info.getListBigBtnId(),layout);

            // The three readings are concatenated with no separator, with pi rounded by "#.0". For
            // example, 2.46 becomes "2.5", and 0.5 becomes ".5" because "#" drops the leading
            // zero. If Double.valueOf cannot parse pi, the exception skips the rest of this method
            // and the row keeps its previous sizes and icon.
            dataInfo.setText("" +obj.getSpo()+ obj.getPr()+df.format(Double.valueOf(obj.getPi())));
            holder.catDate.setTextSize(16);
            holder.catDate.setTextColor(ctx.getResources().getColor(R.drawable.textBlack));

            holder.message.setTextSize(22);
            holder.imageView.setImageResource(info.getListBigBtnId());

            // The page summary joins the three raw values with full-width spaces, with pi left
            // unformatted, under a matching three-part label.
            page.setInfoByEntity(info.getMeaage(),obj.getSpo()+"　"+ obj.getPr() +"　"+obj.getPi(),"血氧　脉率　血氧灌注指数",info.getPoint());

        }else
        {
            // Every property set in the selected branch is reset here so that recycled views drop
            // the highlight.
            holder.catDate.setTextSize(14);
            holder.message.setTextSize(20);
            holder.catDate.setTextColor(ctx.getResources().getColor(R.drawable.textGray));
            holder.imageView.setImageResource(info.getListBtnId());
        }
        // Applied in both branches so that reused rows take the color of their own reading.
        holder.message.setTextColor(ctx.getResources().getColor(info.getColorId()));
    }

    public void setSelectItem(int selectItem)
    {
        // Stores the index only; the list must be notified for the new selection to be drawn.
        this.selectItem=selectItem;

    }
}
