/*
 * Binds JkEar records to rows of adapter_bp_list and makes the row at selectItem drive the screen
 * around the list. initViewData rates each ear value through analysisEarBySetting and styles the
 * row from the HealthyInfo result. The selected row also repaints the host layout and writes its
 * value into dataInfo, and it may reset the progress bar. It then hands the message, value, label
 * and point to EarListNormalPage. setSelectItem stores the new index, which takes effect as rows
 * are next bound.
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
import com.fenlarix.common.entity.JkEar;
import com.fenlarix.implement.plate.healthy.page.EarListNormalPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommDateTools;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHHealthyAnalysisTools;
import com.fenlarix.platform.ui.UIRoundProgressBar;

import java.text.DecimalFormat;
import java.util.List;

public class EarListAdapter  extends BaseAdapter{
	/**
	 * Formats the selected value with one decimal place and no forced leading digit, e.g. 36.0
	 * becomes "36.0" and 0.5 becomes ".5".
	 */
	private DecimalFormat  df  =new DecimalFormat("#.0");
	/** 每次选的 哪个 */
	private int selectItem = 0;
	/* 上下文 */
	private Context ctx;
	/* 数据 */
	private List<JkEar> list;
	/* 绘制对象 */
	private LayoutInflater mInflater;
	/* ListView */
	private ListView listView;
	private EarListNormalPage page;
	/**
	 * Host layout whose background follows the selected record's rating.
	 */
	private RelativeLayout bpTbumainview;
	/**
	 * Reset to 0 when the selected value is zero.
	 */
	private UIRoundProgressBar progressbar;
	private TextView dataInfo;
	/** 构造方法 */
	public EarListAdapter() {
	}
	/**
	 * 构造方法
	 * @param context 上下文
	 * @param listItems 数据
	 * @param listView1 ListView
	 */
	public EarListAdapter(Context context, List<JkEar> listItems, ListView listView1,EarListNormalPage page,RelativeLayout view,UIRoundProgressBar prograss,TextView dataInfo) {
		this.dataInfo = dataInfo;
		this.bpTbumainview=view;
		this.ctx = context;
		this.list = listItems;
		this.mInflater = LayoutInflater.from(this.ctx);
		this.listView = listView1;
		this.page=page;
		progressbar=prograss;
	}

	@Override
	public int getCount() {// 获取所有行数
		// A null list counts as empty, so the list shows no rows.
		return (this.list == null) ? 0 : this.list.size();
	}

	@Override
	public Object getItem(int location) {// 根据行数取得数据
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
				// Uses the same row layout and view ids as the other list adapters in this
				// package.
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

	public void initViewData(ViewHolder holder, JkEar record,int position) {
		HealthyInfo entity =JEREHHealthyAnalysisTools.analysisEarBySetting(ctx,JEREHCommNumTools.getFormatDouble(record.getEar()));
		holder.message.setText(entity.getMeaage());
		holder.catDate.setText(JEREHCommDateTools.getFormatDate("yyyy-MM-dd", record.getCatDate())+"\n    "+
				JEREHCommDateTools.getHHMM(record.getCatDate()));
		if(position==selectItem){
			JEREHHealthyAnalysisTools.changeTheBackground(entity.getListBigBtnId(), bpTbumainview);
			// A value that parses to zero is handled separately, because the "#.0" format would
			// print ".0"; instead "0" is shown and the progress bar is set to 0. Text that is not
			// a number throws here and is caught in getView, leaving the row partly styled.
			if(Double.valueOf(record.getEar())==0){
				progressbar.setProgress(0);
				dataInfo.setText("0");
			}else{
				dataInfo.setText(df.format(Double.valueOf(record.getEar())));
			}
			holder.catDate.setTextSize(16);
			holder.catDate.setTextColor(ctx.getResources().getColor(R.drawable.textBlack));
			holder.message.setTextSize(22);
			holder.imageView.setImageResource(entity.getListBigBtnId());	
			// The raw ear string goes to the page unformatted, with a single label.
			page.setInfoByEntity(entity.getMeaage(),record.getEar(),"耳温",entity.getPoint());
		}else{
			// These resets keep a recycled row that was last selected from keeping the large,
			// black style.
			holder.catDate.setTextSize(14);
			holder.message.setTextSize(20);
			holder.catDate.setTextColor(ctx.getResources().getColor(R.drawable.textGray));
			holder.imageView.setImageResource(entity.getListBtnId());	
		}
		holder.message.setTextColor(ctx.getResources().getColor(entity.getColorId()));
	}

	/**
	 * Stores the index only; it shows after the rows are bound again.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	public final class ViewHolder {
		public TextView catDate;
		public ImageView imageView;
		public TextView message;
		public TextView messageDetail;
	}
}
