/*
 * Backs a list of JkCase rows, each showing the result text and a formatted case date. getView
 * inflates a row once and caches its two text views in a ViewHolder stored as the row's tag, so
 * recycled rows skip findViewById. initViewData then fills the holder from the case at that
 * position. A null list yields zero rows.
 */
package com.fenlarix.implement.plate.recodetable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlarix.common.entity.JkCase;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommStrTools;

import java.sql.Timestamp;
import java.util.List;

public class CaseTableAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context ctx;
	private List<JkCase> list;

	public CaseTableAdapter(Context context, List<JkCase> list) {
		ctx = context;
		this.list = list;
		mInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return this.list == null ? 0 : this.list.size();
	}

	@Override
	public Object getItem(int location) {
		return this.list == null ? null : this.list.get(location);
	}

	@Override
	public long getItemId(int location) {
		// The position doubles as the id, so ids change when items are inserted or removed.
		return location;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		try {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.adapter_usercase_list,
						parent, false);
				viewHolder.usercase = (TextView) convertView
						.findViewById(R.id.usercase);
				viewHolder.casedate = (TextView) convertView
						.findViewById(R.id.casedate);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Any exception while binding, including a bad date, is printed and swallowed. The row
			// is still returned, possibly with stale or empty text.
			initViewData(viewHolder, list.get(location), location);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return convertView;
	}

	public void initViewData(ViewHolder viewHolder, JkCase obj, int location) {
		// A null or empty result shows the fallback text "未填写".
		viewHolder.usercase.setText(JEREHCommStrTools.getFormatStr(obj.getResultContent(),"未填写"));
		// The case date must be a string of epoch milliseconds. For example, "1500000000000" is
		// parsed to a long, wrapped in a Timestamp and printed in the device locale. A non-numeric
		// value throws NumberFormatException, which getView catches.
		viewHolder.casedate.setText(new Timestamp(Long.parseLong((JEREHCommStrTools.getFormatStr(obj.getCaseDate())))).toLocaleString());		
	}

	public final class ViewHolder {
		public TextView usercase;
		public TextView casedate;
	}
}
