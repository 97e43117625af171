/*
 * Shows one summary card per JkBpAnalysis record. Each card has a title naming the time window and
 * record count, then the maximum, minimum and average of the pcp, pdp and rate values. getView
 * inflates adapter_bp_analysis only when no recycled row is offered and caches its ten views in a
 * ViewHolder. initViewData fills those views, passing every value through setDefaultValue so
 * missing ones read "/". setTitleById builds the title from the record id and total count.
 */
package com.fenlarix.implement.plate.healthy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlarix.common.entity.JkBpAnalysis;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UITextView;

import java.util.List;

public class BpAnalysisAdapter  extends BaseAdapter {
	/* 上下文 */
	private Context ctx;
	/* 数据 */
	private List<JkBpAnalysis> list;
	/* 绘制对象 */
	private LayoutInflater mInflater;
	/* ListView */
	private ListView listView;

	/** 构造方法 */
	public BpAnalysisAdapter() {
	}

	/**
	 * 构造方法
	 * @param context 上下文
	 * @param listItems 数据
	 * @param listView1 ListView
	 */
	public BpAnalysisAdapter(Context context, List<JkBpAnalysis> listItems, ListView listView1) {
		this.ctx = context;
		this.list = listItems;
		this.mInflater = LayoutInflater.from(this.ctx);
		this.listView = listView1;
	}

	@Override
	public int getCount() {// 获取所有行数
		// A null list counts as empty, so no cards are shown.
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
		// Binding errors are printed and swallowed, and the row is returned as far as it got
		// filled.
		try {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = this.mInflater.inflate(R.layout.adapter_bp_analysis, parent, false);
				holder.message= (UITextView) convertView.findViewById(R.id.message);
				holder.pcpMax  = (TextView) convertView.findViewById(R.id.pcpMax);
				holder.pcpMin = (TextView) convertView.findViewById(R.id.pcpMin);
				holder.pcpAvg   = (TextView) convertView.findViewById(R.id.pcpAvg);
				holder.pdpMax  = (TextView) convertView.findViewById(R.id.pdpMax);
				holder.pdpMin = (TextView) convertView.findViewById(R.id.pdpMin);
				holder.pdpAvg   = (TextView) convertView.findViewById(R.id.pdpAvg);
				holder.rateMax  = (TextView) convertView.findViewById(R.id.rateMax);
				holder.rateMin = (TextView) convertView.findViewById(R.id.rateMin);
				holder.rateAvg   = (TextView) convertView.findViewById(R.id.rateAvg);
				// Caching the holder in the tag avoids repeating the ten lookups on reuse.
				convertView.setTag(holder); // 缓冲处理
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			initViewData(holder, this.list.get(location));// 填充数据
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Every field is overwritten on each bind, so a reused card never keeps values from its
	 * previous record.
	 */
	public void initViewData(ViewHolder holder, JkBpAnalysis record) {
		setTitleById(record.getId(),record.getTotalCount(),holder.message);
		holder.pcpMax.setText(setDefaultValue(record.getMaxPcp()));
		holder.pcpMin.setText(setDefaultValue(record.getMinPcp()));
		holder.pcpAvg.setText(setDefaultValue(record.getAvgPcp()));
		holder.pdpMax.setText(setDefaultValue(record.getMaxPdp()));
		holder.pdpMin.setText(setDefaultValue(record.getMinPdp()));
		holder.pdpAvg.setText(setDefaultValue(record.getAvgPdp()));
		holder.rateMax.setText(setDefaultValue(record.getMaxRate()));
		holder.rateMin.setText(setDefaultValue(record.getMinRate()));
		holder.rateAvg.setText(setDefaultValue(record.getAvgRate()));
	}
	/**
	 * Returns the value unchanged when checkNotEmpty accepts it, otherwise the placeholder "/", so
	 * an empty statistic still fills its cell.
	 */
	public String setDefaultValue(String value){
		String val="/";
		if(JEREHCommStrTools.checkNotEmpty(value)){
			val=value;
		}
		return val;
	}

	/**
	 * Maps ids 1 to 4 to the 30-day window or a time-of-day window; any other id keeps "/" as the
	 * title. The count is always appended, e.g. id 2 with total 7 gives "早上(5:00~12:00)(共7条)".
	 */
	public void setTitleById(int id,int total,UITextView holder){
		String val="/";
		switch (id) {
		case 1:val="最近30天数据统计";break;
		case 2:
			val="早上(5:00~12:00)";
			break;
		case 3:
			val="下午(12:00~18:00)";
			break;
		case 4:
			// The evening window runs past midnight into the next morning.
			val="晚上(18:00~5:00)";
			break;
		}
		val=val+"(共"+total+"条)";
		
		holder.setText(val);
	}
	/**
	 * message is private, yet the enclosing adapter can still assign it because this is an inner
	 * class.
	 */
	public final class ViewHolder {
		private UITextView message; 
		
		public TextView pcpMax;
		public TextView pcpMin;
		public TextView pcpAvg;
		
		public TextView pdpMax;
		public TextView pdpMin;
		public TextView pdpAvg;
		
		public TextView rateMax;
		public TextView rateMin;
		public TextView rateAvg;
	}
	
	
}
