/*
 * Binds JkBp records to rows of adapter_bp_list and lets the row at selectItem drive the rest of
 * the screen. For each row, initViewData rates the pcp and pdp values through analysisBpBySetting
 * and takes the message, icons and color from the resulting HealthyInfo. The selected row also
 * repaints the host layout and writes its readings into dataInfo. It then passes the message,
 * values, labels and point to the BpListNormalPage. setSelectItem only stores the index, and rows
 * change when they are next bound.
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
import com.fenlarix.common.entity.JkBp;
import com.fenlarix.implement.plate.healthy.page.BpListNormalPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommDateTools;
import com.fenlarix.platform.tools.JEREHHealthyAnalysisTools;
import com.fenlarix.platform.ui.UIRoundProgressBar;

import java.util.List;

public class BpListAdapter  extends BaseAdapter {
	/** 每次选的 哪个 */
	private int selectItem = 0;
	/* 上下文 */
	private Context ctx;
	/* 数据 */
	private List<JkBp> list;
	/* 绘制对象 */
	private LayoutInflater mInflater;
	/* ListView */
	private ListView listView;
	/**
	 * Page that receives the selected row's summary on every bind of that row.
	 */
	private BpListNormalPage page;
	/**
	 * Host layout whose background follows the selected record's rating.
	 */
	private RelativeLayout layout;
	/**
	 * Shows the selected record's raw readings.
	 */
	private TextView dataInfo;
	/** 构造方法 */
	public BpListAdapter() {
	}
	/**
	 * 构造方法
	 * @param context 上下文
	 * @param listItems 数据
	 * @param listView ListView
	 */
	public BpListAdapter(Context context, List<JkBp> listItems, ListView listView,BpListNormalPage page,RelativeLayout view,UIRoundProgressBar progressbar,TextView dataInfo) {
		this.dataInfo = dataInfo;
		this.ctx = context;
		this.list = listItems;
		this.mInflater = LayoutInflater.from(this.ctx);
		this.listView = listView;
		this.page=page;
		this.layout=view;
	}

	@Override
	public int getCount() {// 获取所有行数
		// A null list counts as empty, so the list shows no rows.
		return (this.list == null) ? 0 : this.list.size();
	}

	@Override
	public Object getItem(int location) {//根据行数取得数据  
		return (this.list == null) ? null : this.list.get(location);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {// 填充数据
		// Failures while binding are printed and the row is returned as far as it was filled.
		try {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = this.mInflater.inflate(R.layout.adapter_bp_list, parent, false);
				holder.catDate = (TextView) convertView.findViewById(R.id.catDate);
				holder.message = (TextView) convertView.findViewById(R.id.listMessage);
				holder.imageView= (ImageView) convertView.findViewById(R.id.imageView);
				convertView.setTag(holder); // 缓冲处理
			} else { 
				holder = (ViewHolder) convertView.getTag();
			}
			initViewData(holder, this.list.get(location),location);// 填充数据
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		return convertView;
	}

	/**
	 * The message text is set before the branch, so both selected and plain rows show the analysis
	 * result.
	 */
	public void initViewData(ViewHolder holder, JkBp record,int position) {
		HealthyInfo entity =JEREHHealthyAnalysisTools.analysisBpBySetting(ctx,record.getPcp(),record.getPdp());
		holder.message.setText(entity.getMeaage());
		holder.catDate.setText(JEREHCommDateTools.getFormatDate("yyyy-MM-dd", record.getCatDate())+"\n    "+
				JEREHCommDateTools.getHHMM(record.getCatDate()));
		if(position==selectItem){
			JEREHHealthyAnalysisTools.changeTheBackground(entity.getListBigBtnId(), layout);
			// The readings are separated by plain spaces, e.g. 120, 80 and 70 give "120 80 70".
			dataInfo.setText(record.getPcp()+" "+record.getPdp()+" "+record.getHeartRate());
			holder.catDate.setTextSize(16);
			holder.catDate.setTextColor(ctx.getResources().getColor(R.drawable.textBlack));
			holder.message.setTextSize(22);
			holder.imageView.setImageResource(entity.getListBigBtnId());	
			// The values are joined with full-width spaces to line up with the three labels; the
			// point comes from the analysis result.
			page.setInfoByEntity(entity.getMeaage(),record.getPcp()+"　"+record.getPdp()+"　"+record.getHeartRate(), "高压　低压　心率", entity.getPoint());
		}else{
			// These resets matter because a recycled row may last have been drawn as the selected
			// one.
			holder.catDate.setTextSize(14);
			holder.message.setTextSize(20);
			holder.catDate.setTextColor(ctx.getResources().getColor(R.drawable.textGray));
			holder.imageView.setImageResource(entity.getListBtnId());	
		}
		holder.message.setTextColor(ctx.getResources().getColor(entity.getColorId()));
	}

	public final class ViewHolder {
		public TextView catDate;
		public ImageView imageView;
		public TextView message;
		public TextView messageDetail;
	}

	
	/**
	 * Stores the index only; it shows after the rows are bound again.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	
}
