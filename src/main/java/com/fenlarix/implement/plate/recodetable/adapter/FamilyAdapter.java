/*
 * Feeds a grid of square family cells. There is one name cell per JkFamily, followed by two fixed
 * cells: a friend cell and then an add cell, so the count is always the list size plus two.
 * getView sizes each cell to a quarter of the screen width after gaps and resets its three parts
 * to a default state. initData then picks which part shows for that position. refresh delegates
 * reloading to the owning FamilyPage.
 */
package com.fenlarix.implement.plate.recodetable.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlarix.common.entity.JkFamily;
import com.fenlarix.home.page.home.FamilyPage;
import com.fenlarix.implement.plate.recodetable.diaolg.DialogFamilyCommit;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommBasicTools;

import java.util.List;

public class FamilyAdapter extends BaseAdapter {

	private Context ctx;

	private List<JkFamily> list;
	private DialogFamilyCommit dialogFamilyCommit;
	private FamilyPage page;

	public FamilyAdapter(Context ctx, List<JkFamily> list, FamilyPage page) {
		this.ctx = ctx;
		this.list = list;
		this.page = page;

	}

	/** 获取总条数 */
	@Override
	public int getCount() {
		if(list != null && !list.isEmpty()){
			// For example, three family members give five cells: positions 0 to 2 are names, 3 is
			// the friend cell and 4 is the add cell.
			return this.list.size()+2;
		}else{
			return 2;
		}
	}

	/** 获取条目对象 */
	@Override
	public Object getItem(int position) {
		if(list != null && !list.isEmpty()){
			// Positions past the list return an empty string rather than a JkFamily, so callers
			// must check the type before casting.
			return position<=this.list.size()-1?this.list.get(position):"";
		}else{
			return "";
		}
	}

	/** 获取条目ID */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 渲染条目 */
	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.adapter_family_table, null);
			viewHolder.person = (TextView) convertView.findViewById(R.id.person);
			viewHolder.friend = (TextView) convertView.findViewById(R.id.friend);
			viewHolder.add = (TextView) convertView.findViewById(R.id.add);
			viewHolder.add_layout = (LinearLayout) convertView.findViewById(R.id.add_layout);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Four cells fit per row with five 5dp gaps. For example, a 1080px screen where 5dp
		// converts to 15px gives (1080 - 75) / 4 = 251px, using integer division. The cast
		// requires ctx to be an Activity.
		int width = (JEREHCommBasicTools.getScreenWidth((Activity) ctx) - JEREHCommBasicTools.dip2px(ctx, 5) * 5) / 4;
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(width, width);
		// Params are set on every call so that recycled cells are sized too.
		convertView.setLayoutParams(param);

		// This reset is needed because a recycled view may still show the friend or add state from
		// its previous position.
		viewHolder.person.setVisibility(TextView.VISIBLE);
		viewHolder.friend.setVisibility(TextView.GONE);
		viewHolder.add_layout.setVisibility(LinearLayout.GONE);
		initData(viewHolder, list, location);
		return convertView;
	}

	private void initData(ViewHolder viewHolder, List<JkFamily> list, int location) {
		// With no family, only two cells exist: position 0 shows the friend cell and position 1
		// shows the add cell.
		if(list == null || list.isEmpty()){
			viewHolder.person.setVisibility(TextView.GONE);
			if(location == 0){
				viewHolder.friend.setVisibility(TextView.VISIBLE);
				viewHolder.add_layout.setVisibility(LinearLayout.GONE);
			}else{
				viewHolder.friend.setVisibility(TextView.GONE);
				viewHolder.add_layout.setVisibility(LinearLayout.VISIBLE);
			}
		}
		
		if(list != null && !list.isEmpty()){
			// The last position, list size plus one, is the add cell; the one before it is the
			// friend cell.
			if(location == list.size()+1){
				viewHolder.person.setVisibility(TextView.GONE);
				viewHolder.friend.setVisibility(TextView.GONE);
				viewHolder.add_layout.setVisibility(LinearLayout.VISIBLE);
			}else if(location == list.size()){
				viewHolder.person.setVisibility(TextView.GONE);
				viewHolder.friend.setVisibility(TextView.VISIBLE);
				viewHolder.add_layout.setVisibility(LinearLayout.GONE);
			}
		}
		// Only name positions receive text. The friend and add cells keep whatever their layout
		// defines.
		if (list != null && !list.isEmpty() && location<list.size()) {
			JkFamily obj = list.get(location);
			viewHolder.person.setText(obj.getName());
		}

	}

	private class ViewHolder {
		private TextView person;
		private TextView friend;
		private TextView add;
		private LinearLayout add_layout;

	}

	/**
	 * The Integer argument is ignored; the call only forwards to page.loadData.
	 */
	public void refresh(Integer i) {
		page.loadData();
	}
	

	
}
