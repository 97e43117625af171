/*
 * Binds JkBong records to rows of the adapter_bp_list layout, one row per list position, and lets
 * the row at selectItem drive the screen around the list. getView inflates a new row or reuses a
 * recycled one. initViewData then rates the record's calories through analysisBongBySetting and
 * styles the row from the HealthyInfo it returns. The selected row also repaints the host
 * RelativeLayout and sends its message and values to the BongListNormalPage. setSelectItem only
 * stores the index, so a new selection shows only on rows bound after it.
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
import com.fenlarix.common.entity.JkBong;
import com.fenlarix.implement.plate.healthy.page.BongListNormalPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommDateTools;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHHealthyAnalysisTools;
import com.fenlarix.platform.ui.UIRoundProgressBar;

import java.text.DecimalFormat;
import java.util.List;

public class BongListAdapter  extends BaseAdapter{
	private DecimalFormat  df  =new DecimalFormat("#.0");
	/** 每次选的 哪个 */
	private int selectItem = 0;
	/* 上下文 */
	private Context ctx;
	/* 数据 */
	private List<JkBong> list;
	/* 绘制对象 */
	private LayoutInflater mInflater;
	/* ListView */
	private ListView listView;
	/**
	 * Receives the summary of whichever row is bound as the selected one.
	 */
	private BongListNormalPage page;
	/**
	 * Host layout whose background follows the selected record's analysis result.
	 */
	private RelativeLayout bpTbumainview;
	private TextView dataInfo;
	/** 构造方法 */
	public BongListAdapter() {
	}
	/**
	 * 构造方法
	 * @param context 上下文
	 * @param listItems 数据
	 * @param listView1 ListView
	 */
	public BongListAdapter(Context context, List<JkBong> listItems, ListView listView1,BongListNormalPage page,RelativeLayout view,UIRoundProgressBar progressbar,TextView dataInfo) {
		this.dataInfo = dataInfo;
		this.bpTbumainview=view;
		this.ctx = context;
		this.list = listItems;
		this.mInflater = LayoutInflater.from(this.ctx);
		this.listView = listView1;
		this.page=page;
	}

	@Override
	public int getCount() {// 获取所有行数
		// A null list counts as empty, so the list shows no rows instead of failing.
		return (this.list == null) ? 0 : this.list.size();
	}

	@Override
	public Object getItem(int location) {// 根据行数取得数据
		return (this.list == null) ? null : this.list.get(location);
	}

	@Override
	public long getItemId(int location) {
		// The position doubles as the id, so ids stay stable only while the list order is
		// unchanged.
		return location;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {// 填充数据
		// Any failure while binding, such as a bad value in the record, is printed and the row is
		// still returned, possibly only partly filled.
		try {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = this.mInflater.inflate(R.layout.adapter_bp_list, parent, false);
				holder.catDate = (TextView) convertView.findViewById(R.id.catDate);
				holder.message = (TextView) convertView.findViewById(R.id.listMessage);
				holder.imageView= (ImageView) convertView.findViewById(R.id.imageView);
				// Storing the holder in the tag lets reused rows skip the findViewById lookups.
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
	 * Both branches set size, color and icon, so a recycled row last drawn as selected is fully
	 * reset when it is bound as an ordinary row.
	 */
	public void initViewData(ViewHolder holder, JkBong record,int position) {
		HealthyInfo entity =JEREHHealthyAnalysisTools.analysisBongBySetting(ctx,JEREHCommNumTools.getFormatDouble(record.getCalories()));
		// The date goes on the first line and the time of day on an indented second line.
		holder.catDate.setText(JEREHCommDateTools.getFormatDate("yyyy-MM-dd", record.getCatDate())+"\n    "+
				JEREHCommDateTools.getHHMM(record.getCatDate()));
		if(position==selectItem){
			JEREHHealthyAnalysisTools.changeTheBackground(entity.getListBigBtnId(), bpTbumainview);
			holder.catDate.setTextSize(16);
			holder.catDate.setTextColor(ctx.getResources().getColor(R.drawable.textBlack));
			holder.message.setTextSize(22);
			holder.imageView.setImageResource(entity.getListBigBtnId());	
			// The int casts truncate calories and sleep to whole numbers, e.g. 123.6 shows as 123.
			// The two values are joined with a full-width space to line up with the two labels.
			page.setInfoByEntity(entity.getMeaage(),((int)JEREHCommNumTools.getFormatDouble(record.getCalories()))+"　"+(int)JEREHCommNumTools.getFormatDouble(Float.valueOf(record.getSleepNum())), "卡路里　睡眠", 60);
		}else{
			holder.catDate.setTextSize(14);
			holder.message.setTextSize(20);
			holder.catDate.setTextColor(ctx.getResources().getColor(R.drawable.textGray));
			holder.imageView.setImageResource(entity.getListBtnId());	
		}
		// The message color comes from the analysis result, so it reflects the rating whether or
		// not the row is selected.
		holder.message.setTextColor(ctx.getResources().getColor(entity.getColorId()));
	}

	public final class ViewHolder {
		public TextView catDate;
		public ImageView imageView;
		public TextView message;
		public TextView messageDetail;
	}

	
	/**
	 * Only stores the index; rows pick it up the next time getView binds them.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

}
