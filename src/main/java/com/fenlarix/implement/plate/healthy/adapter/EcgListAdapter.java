/*
 * Binds a list of ECG records to rows of the shared adapter_bp_list layout. Each row shows an
 * analysis message, the capture date and time, and a status icon. getView inflates or reuses a row
 * and hands the record to initViewData, which asks JEREHHealthyAnalysisTools to classify the
 * record's result and styles the row from that analysis. The row whose position equals selectItem
 * is drawn larger and darker. While that row is bound, it also recolors the shared container
 * background and pushes its summary to the owning page, so callers set the selection with
 * setSelectItem and then refresh the list.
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
import com.fenlarix.common.entity.JkEcg;
import com.fenlarix.implement.plate.healthy.page.EcgListNormalPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommDateTools;
import com.fenlarix.platform.tools.JEREHHealthyAnalysisTools;
import com.fenlarix.platform.ui.UIRoundProgressBar;

import java.util.List;

public class EcgListAdapter extends BaseAdapter {
    private Context ctx;
    private List<JkEcg> list;
    private LayoutInflater mInflater;
    private ListView listView;
    /**
     * Starts at 0, so the first row is treated as selected until setSelectItem is called.
     */
    private int selectItem=0;
    private EcgListNormalPage page;
    private UIRoundProgressBar progressbar;
    private int progeress;
    private RelativeLayout bpTbumainview;
    private TextView dataInfo;

    public EcgListAdapter() {
    }

    public EcgListAdapter(Context ctx, List<JkEcg> list,
                                  ListView listView,EcgListNormalPage page,RelativeLayout bpTbumainview,UIRoundProgressBar prograssbar, TextView dataInfo) {
        this.dataInfo = dataInfo;
        this.bpTbumainview = bpTbumainview;
        this.ctx = ctx;
        this.list = list;
        this.mInflater = LayoutInflater.from(ctx);
        this.listView = listView;
        this.page=page;
        this.progressbar=prograssbar;
    }

    @Override
    public int getCount() {
        // A null list is reported as an empty list instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Any exception while binding is printed and swallowed, so one bad record does not crash
        // the list; its row keeps whatever the reused view last showed.
        try{
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_bp_list, parent,false);
            holder.catDate = (TextView) convertView.findViewById(R.id.catDate);
            holder.message = (TextView) convertView.findViewById(R.id.listMessage);
            holder.imageView=(ImageView)convertView.findViewById(R.id.imageView);

            // The holder is stored on the view so that recycled rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //根据position位置显示Item的内容
        JkEcg obj = list.get(position);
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
    public void initViewData(ViewHolder holder,JkEcg obj,int position) {

        // This one analysis object supplies the message text, both icon variants, the text color
        // and the point value used below.
        HealthyInfo info= JEREHHealthyAnalysisTools.analysisEcgBySetting(ctx,obj.getResult());

        holder.message.setText(info.getMeaage());

        String date = JEREHCommDateTools.getFormatDate("yyyy-MM-dd", obj.getCatDate());
        String time = JEREHCommDateTools.getHHMM(obj.getCatDate());
        // The date goes on the first line and the time on a second line, indented by four spaces.
        holder.catDate.setText(date + "\n    " + time);
        if(position==selectItem)
        {

            // These side effects run only when the selected row is actually bound, so the
            // background and page summary follow the selected row that was rendered last.
            changeTheBackground(info.getListBigBtnId());

            holder.catDate.setTextSize(16);
            holder.catDate.setTextColor(ctx.getResources().getColor(R.drawable.textBlack));
            holder.message.setTextSize(22);
            holder.imageView.setImageResource(info.getListBigBtnId());
            // The page summary gets the analysis message, a fixed prompt text, a fixed type label
            // and the analysis point.
            page.setInfoByEntity(info.getMeaage(),"点击查看","心电",info.getPoint());
        }else
        {
            // Every property set in the selected branch is reset here, so a recycled view that was
            // once highlighted does not keep its larger text or big icon.
            holder.catDate.setTextSize(14);
            holder.message.setTextSize(20);
            holder.catDate.setTextColor(ctx.getResources().getColor(R.drawable.textGray));
            holder.imageView.setImageResource(info.getListBtnId());
        }
        // Applied in both branches so that a reused row never keeps the previous record's color.
        holder.message.setTextColor(ctx.getResources().getColor(info.getColorId()));
    }

    private void changeTheBackground(int resid)
    {
        // Only the three pressed list-button drawables map to a background; any other id leaves
        // the container's background unchanged.
        switch (resid) {
            case R.drawable.common_list_low_btn_press:
                bpTbumainview.setBackgroundResource(R.drawable.jk_jiankangjiancelower);
                break;
            case R.drawable.common_list_normal_btn_press:
                bpTbumainview.setBackgroundResource(R.drawable.jk_jiankangjiance_nomal);
                break;
            case R.drawable.common_list_high_btn_press:
                bpTbumainview.setBackgroundResource(R.drawable.jk_jiankangjianceheigth);
                break;
        }
    }

    private void setprogress(final double progeres1){
        progeress=0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progeress <= 100) {
                    progeress++;
                    if(progeress<progeres1) {
                        progressbar.setProgress(progeress);
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    public void setSelectItem(int selectItem)
    {
        // Only stores the index; nothing is redrawn until the adapter is notified, for example
        // with notifyDataSetChanged.
        this.selectItem=selectItem;

    }
}
