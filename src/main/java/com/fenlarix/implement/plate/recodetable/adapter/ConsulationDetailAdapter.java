/*
 * Renders consultation replies, each with a head image, the adding user, a reply time and the
 * content. Rows are inflated once and reuse a ViewHolder kept in the view's tag. Each element is
 * cast to JkConsultation, so any list passed to the constructor or setList must hold only that
 * type. One image loader serves every row.
 */
package com.fenlarix.implement.plate.recodetable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenlarix.common.entity.JkConsultation;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.img.FENLARIXImageLoader;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UIImageView;
import com.fenlarix.platform.ui.UITextView;

import java.sql.Timestamp;
import java.util.List;

public class ConsulationDetailAdapter extends BaseAdapter {

	private Context ctx;
	private List<?> list;
	private  FENLARIXImageLoader imageloder = new FENLARIXImageLoader();

	public ConsulationDetailAdapter(Context ctx, List<?> list) {
		this.ctx = ctx;
		this.list = list;
	}

	public List<?> getList() {
		return list;
	}

	/**
	 * Only the reference is replaced; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setList(List<?> list) {
		this.list = list;
	}

	/** 获取总条数 */
	@Override
	public int getCount() {
		// The list must be non-null, since isEmpty throws on null. An empty list gives 0 either
		// way.
		return list.isEmpty() ? 0 : list.size();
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
			// Inflating with a null parent means layout params declared on the row's root are not
			// applied.
			convertView = LayoutInflater.from(ctx).inflate(R.layout.adapter_consulation_detail, null);
			
			viewHolder.img = (UIImageView) convertView.findViewById(R.id.img);
			viewHolder.nicheng = (UITextView) convertView.findViewById(R.id.nicheng);
			viewHolder.huifutime = (UITextView) convertView.findViewById(R.id.huifutime);
			viewHolder.huifucontent = (UITextView) convertView.findViewById(R.id.huifucontent);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		JkConsultation consulation = (JkConsultation) list.get(location);
		// Without a head image, the default face is set explicitly so that a recycled row does not
		// keep the previous reply's picture.
		if (JEREHCommStrTools.checkNotEmpty(consulation.getHeadImg())) {
			imageloder.displayImage(JEREHCommStrTools.getFormatStr(consulation.getHeadImg()), viewHolder.img);
		}else {
			viewHolder.img.setImageResource(R.drawable.default_face_man);
		}
		viewHolder.nicheng.setText(JEREHCommStrTools.getFormatStr(consulation.getAddUser()));
		// getAddDate must hold epoch milliseconds as a string. A non-numeric value throws
		// NumberFormatException out of getView, since nothing here catches it.
		viewHolder.huifutime.setText(new Timestamp(Long.parseLong((consulation.getAddDate()))).toLocaleString());
		viewHolder.huifucontent.setText(JEREHCommStrTools.getFormatStr(consulation.getContent()));
		return convertView;
	}

	private class ViewHolder {
		private UIImageView img;
		private UITextView nicheng;
		private UITextView huifutime;
		private UITextView huifucontent;
	}
}
