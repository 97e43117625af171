/*
 * Binds blood-glucose readings to rows of the shared adapter_bp_list layout, with a message,
 * capture date and time, and a status icon. getView inflates or reuses a row and passes the
 * reading to initViewData. initViewData parses the stored glucose text to a number and has
 * JEREHHealthyAnalysisTools classify it. The classification decides the message, the icons and the
 * color. The row at selectItem is enlarged, recolors the shared container through the common
 * changeTheBackground helper, and pushes its summary to the page. Callers change the selection
 * with setSelectItem and must refresh the list afterward.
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
import com.fenlarix.common.entity.JkGlu;
import com.fenlarix.implement.plate.healthy.page.GluListNormalPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommDateTools;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHHealthyAnalysisTools;
import com.fenlarix.platform.ui.UIRoundProgressBar;

import java.text.DecimalFormat;
import java.util.List;

public class GluListAdapter extends BaseAdapter {
    private Context ctx;
    private List<JkGlu> list;
    private LayoutInflater mInflater;
    private ListView listView;
    /**
     * Starts at 0, so the first reading is highlighted until another index is set.
     */
    private int selectItem=0;
    private GluListNormalPage page;
    private UIRoundProgressBar progressBar;
    private RelativeLayout bpTbumainview;
    private TextView dataInfo;
    private DecimalFormat df = new DecimalFormat("#.0");

    public GluListAdapter() {
    }

    public GluListAdapter(Context ctx, List<JkGlu> list,
                          ListView listView, GluListNormalPage page, RelativeLayout bpTbumainview, UIRoundProgressBar mProgressBar, TextView dataInfo) {
        this.dataInfo = dataInfo;
        this.bpTbumainview = bpTbumainview;
        this.progressBar = mProgressBar;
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
      // Exceptions are printed and swallowed, so a bad reading leaves its row with stale content
      // instead of crashing the list.
      try{
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_bp_list, parent,false);
            holder.catDate = (TextView) convertView.findViewById(R.id.catDate);
            holder.message = (TextView) convertView.findViewById(R.id.listMessage);
            holder.imageView=(ImageView)convertView.findViewById(R.id.imageView);
            // The holder is kept on the view so that recycled rows reuse the looked-up child
            // views.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //根据position位置显示Item的内容
        JkGlu obj = list.get(position);
        initViewData(holder,obj,position);
        }catch(Exception ex)
        {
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
    public void initViewData(ViewHolder holder,JkGlu obj,int position)
    {
        // Glucose is stored as text, so it is converted with JEREHCommNumTools.getFormatDouble
        // before classification.
        HealthyInfo info= JEREHHealthyAnalysisTools.analysisGluBySetting(ctx,JEREHCommNumTools.getFormatDouble(obj.getGlu()));

        holder.message.setText(info.getMeaage());

        String date = JEREHCommDateTools.getFormatDate("yyyy-MM-dd", obj.getCatDate());
        String time = JEREHCommDateTools.getHHMM(obj.getCatDate());
        // The date goes on the first line and the time on the second, indented by four spaces.
        holder.catDate.setText(date + "\n    " + time);

        if(position==selectItem)
        {
            // The recoloring is delegated to the shared helper with the container view. It happens
            // only when the selected row is bound.
            JEREHHealthyAnalysisTools.changeTheBackground(info.getListBigBtnId(),bpTbumainview);

            holder.catDate.setTextSize(16);
            holder.catDate.setTextColor(ctx.getResources().getColor(R.drawable.textBlack));

            holder.message.setTextSize(22);
            holder.imageView.setImageResource(info.getListBigBtnId());

            // The raw glucose string itself is passed as the value shown on the page, together
            // with a fixed type label and the analysis point.
            page.setInfoByEntity(info.getMeaage(),obj.getGlu(),"血糖",info.getPoint());

        }else
        {
            // Normal rows use 14 and 20 sp text against 16 and 22 for the selected row. Every
            // highlighted property is reset here so that recycled views lose the highlight.
            holder.catDate.setTextSize(14);
            holder.message.setTextSize(20);
            holder.catDate.setTextColor(ctx.getResources().getColor(R.drawable.textGray));
            holder.imageView.setImageResource(info.getListBtnId());
        }
        // Set after both branches so that each row, selected or not, takes the color from its own
        // analysis.
        holder.message.setTextColor(ctx.getResources().getColor(info.getColorId()));
    }

    public void setSelectItem(int selectItem)
    {
        // Stores the index only; the list must be notified before the highlight moves.
        this.selectItem=selectItem;

    }
}
