/*
 * Shows one summary card per JkEarAnalysis record, with a title for the time window and count,
 * then the maximum, minimum and average ear values. getView inflates adapter_ear_analysis only
 * when no recycled row is offered and caches the views in a ViewHolder. initViewData fills the
 * views through setDefaultValue, which turns missing values into "/". It then reformats a present
 * average with getPercentageStr.
 */
package com.fenlarix.implement.plate.healthy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlarix.common.entity.JkEarAnalysis;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UITextView;

import java.util.List;

public class EarAnalysisAdapter  extends BaseAdapter {
	/* 上下文 */
	private Context ctx;
	/* 数据 */
	private List<JkEarAnalysis> list;
	/* 绘制对象 */
	private LayoutInflater mInflater;
	/* ListView */
	private ListView listView;

	/** 构造方法 */
	public EarAnalysisAdapter() {
	}

	/**
	 * 构造方法
	 * @param context 上下文
	 * @param listItems 数据
	 * @param listView1 ListView
	 */
	public EarAnalysisAdapter(Context context, List<JkEarAnalysis> listItems, ListView listView1) {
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
		// Binding errors, including a failed number conversion of the average, are printed and the
		// row is still returned.
		try {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = this.mInflater.inflate(R.layout.adapter_ear_analysis, parent, false);
				holder.message= (UITextView) convertView.findViewById(R.id.message);
				holder.earMax  = (TextView) convertView.findViewById(R.id.earMax);
				holder.earMin = (TextView) convertView.findViewById(R.id.earMin);
				holder.earAvg   = (TextView) convertView.findViewById(R.id.earAvg);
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

	public void initViewData(ViewHolder holder, JkEarAnalysis record) {
		setTitleById(record.getId(),record.getTotalCount(),holder.message);
		holder.earMax.setText(setDefaultValue(record.getMaxEar()));
		holder.earMin.setText(setDefaultValue(record.getMinEar()));
		holder.earAvg.setText(setDefaultValue(record.getAvgEar()));
		// The average is first set as raw text, then replaced by its percentage form whenever it
		// is not the "/" placeholder. A raw value that itself contains "/" also stays unformatted.
		String str=setDefaultValue(record.getAvgEar());
		if(!str.contains("/")){
			holder.earAvg.setText(JEREHCommNumTools.getPercentageStr(JEREHCommNumTools.getFormatDouble(str), "0.0"));	
		}
	}
	/**
	 * Returns the value unchanged when checkNotEmpty accepts it, otherwise "/".
	 */
	public String setDefaultValue(String value){
		String val="/";
		if(JEREHCommStrTools.checkNotEmpty(value)){
			val=value;
		}
		return val;
	}

	/**
	 * Ids 1 to 4 pick a window title and any other id keeps "/". The count is appended in every
	 * case, e.g. id 1 with total 30 gives "最近30天数据统计(共30条)".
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
			// This window runs past midnight into the next morning.
			val="晚上(18:00~5:00)";
			break;
		}
		val=val+"(共"+total+"条)";
		
		holder.setText(val);
	}
	public final class ViewHolder {
		private UITextView message; 
		
		public TextView earMax;
		public TextView earMin;
		public TextView earAvg;
	}
	
	
}
