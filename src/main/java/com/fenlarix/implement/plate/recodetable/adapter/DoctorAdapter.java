/*
 * Lists care relations with head image, name and department, showing at most four rows. Rows are
 * inflated once and their views cached in a ViewHolder tag. Each element is cast to
 * JkCareRelation, and the list must be non-null because getCount reads its size directly.
 */
package com.fenlarix.implement.plate.recodetable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlarix.common.entity.JkCareRelation;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.img.FENLARIXImageLoader;
import com.fenlarix.platform.tools.JEREHCommStrTools;

import java.util.List;

public class DoctorAdapter extends BaseAdapter {

	private Context ctx;
	private List<?> list;
	private FENLARIXImageLoader imageLoader;

	public DoctorAdapter(Context ctx, List<?> list) {
		this.ctx = ctx;
		this.list = list;

		// In a new instance the field is always null here, so each adapter creates its own loader.
		if (imageLoader == null) {
			imageLoader = new FENLARIXImageLoader();
		}
	}

	/** 获取总条数 */
	@Override
	public int getCount() {
		// Caps the count at four. With 6 entries only positions 0 to 3 are shown; with 3 entries
		// all three are.
		return list.size() <= 4?list.size():4;
	}

	/** 获取条目对象 */
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/** 获取条目ID */
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/** 渲染条目 */
	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.adapter_doctor_list, null);
			
			viewHolder.doctorImg = (ImageView) convertView.findViewById(R.id.doctorImg);
			viewHolder.doctorName = (TextView) convertView.findViewById(R.id.doctorName);
			viewHolder.doctorDepartment = (TextView) convertView.findViewById(R.id.doctorDepartment);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		 JkCareRelation doctor = (JkCareRelation) list.get(location);
		// An empty formatted path selects the default face. Any other value goes to the loader as
		// given, without the realWholeImageUrl step used by the family list adapter.
		if (!JEREHCommStrTools.getFormatStr(doctor.getHeadImg()).equalsIgnoreCase("")) {
			imageLoader.displayImage(JEREHCommStrTools.getFormatStr(doctor.getHeadImg()),
					viewHolder.doctorImg);
		} else {
			// 复用的行：没有头像时换回默认头像
			viewHolder.doctorImg.setImageResource(R.drawable.default_face_doctor);
		}
		viewHolder.doctorName.setText(JEREHCommStrTools.getFormatStr(doctor.getName()));
		viewHolder.doctorDepartment.setText(JEREHCommStrTools.getFormatStr(doctor.getDepartment()));
		return convertView;
	}

	public List<?> getList() {
		return list;
	}

	/**
	 * Only the reference is replaced; the caller must call notifyDataSetChanged for the new list
	 * to show.
	 */
	public void setList(List<?> list) {
		this.list = list;
	}

	private class ViewHolder {
		private ImageView doctorImg;
		private TextView doctorName;
		private TextView doctorDepartment;
	}
}
