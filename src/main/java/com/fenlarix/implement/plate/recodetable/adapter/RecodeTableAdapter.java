/*
 * Turns a list of JkConsultation records into list rows showing the question text, the time it was
 * added and its reply count. getView reuses rows through a ViewHolder held in the view tag and
 * sets all three text views on every call.
 */
package com.fenlarix.implement.plate.recodetable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlarix.common.entity.JkConsultation;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommStrTools;

import java.sql.Timestamp;
import java.util.List;

public class RecodeTableAdapter extends BaseAdapter {

	private Context ctx;

	private List<?> list;

	public RecodeTableAdapter(Context ctx, List<?> list) {
		this.ctx = ctx;
		this.list = list;
	}

	public List<?> getList() {
		return list;
	}

	public void setList(List<?> list) {
		this.list = list;
	}

	public int getCount() {
		return list.isEmpty() ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Every item reports the same id, 0.
		return 0;
	}

	public View getView(int location, View convertview, ViewGroup parent) {
		ViewHolder holder;
		if (convertview == null) {
			holder = new ViewHolder();
			convertview = LayoutInflater.from(ctx).inflate(
					R.layout.adapter_recode_table, null);
			holder.problem = (TextView) convertview.findViewById(R.id.problem);
			holder.problemtime = (TextView) convertview
					.findViewById(R.id.problemtime);
			holder.problemreback = (TextView) convertview
					.findViewById(R.id.problemreback);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		JkConsultation consulation = (JkConsultation) list.get(location);
		// When the formatted department name is non-empty it is prefixed in 【】 brackets:
		// department "D" and content "C" give "【D】 C"; otherwise only the content is shown.
		if (!JEREHCommStrTools.getFormatStr(consulation.getDepartmentName())
				.equals("")) {
			holder.problem.setText("【"
					+ JEREHCommStrTools.getFormatStr(consulation
							.getDepartmentName()) + "】 "
					+ JEREHCommStrTools.getFormatStr(consulation.getContent()));
		} else {
			holder.problem.setText(JEREHCommStrTools
					.getFormatStr(consulation.getContent()));
		}
		// The add date is a string of epoch milliseconds, parsed into a Timestamp and shown in the
		// locale's format; a non-numeric value is caught and logged, and the time view keeps
		// whatever text it already had.
		try {
			holder.problemtime.setText(new Timestamp(Long.parseLong(consulation
					.getAddDate())).toLocaleString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Appends the reply suffix to the count, so a count of 3 shows as 3条回复.
		holder.problemreback.setText(new StringBuilder(String
				.valueOf(consulation.getReplyCount())).append("条回复")
				.toString());
		return convertview;
	}

	private class ViewHolder {
		private TextView problem;

		private TextView problemtime;

		private TextView problemreback;
	}
}
