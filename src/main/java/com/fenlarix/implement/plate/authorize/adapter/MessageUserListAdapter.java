/*
 * Binds JkMessageUser rows through a ViewHolder kept in each row's tag. Head images are loaded by
 * a single FENLARIXImageLoader per adapter.
 */
package com.fenlarix.implement.plate.authorize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlarix.common.entity.JkMessageUser;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.img.FENLARIXImageLoader;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UIImageView;

import java.util.List;

/**
 * Each row shows a JkMessageUser's head image, name and unread count; the count is hidden when
 * there is nothing unread.
 */
public class MessageUserListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<JkMessageUser> list;
	private FENLARIXImageLoader imageLoader = new FENLARIXImageLoader();

	/**
	 * The listView parameter is not kept.
	 */
	public MessageUserListAdapter(Context ctx, List<JkMessageUser> list, ListView listView) {
		this.list = list;
		this.mInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int location) {
		return list == null ? null : list.get(location);
	}

	@Override
	public long getItemId(int location) {
		return location;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		// Any exception while inflating or binding is printed and the row is returned as it
		// stands, so the exception does not leave getView.
		try {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.adapter_message_user_list, parent, false);
				holder.userName = (TextView) convertView.findViewById(R.id.userName);
				holder.messageCount = (TextView) convertView.findViewById(R.id.messageCount);
				holder.userFace = (UIImageView) convertView.findViewById(R.id.userFace);
				convertView.setTag(holder);
			} else {
				// A recycled row brings its holder, so findViewById runs only once per row.
				holder = (ViewHolder) convertView.getTag();
			}
			initViewData(holder, list.get(location));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView userName;
		public TextView messageCount;
		public UIImageView userFace;
	}

	/**
	 * A count above 99 shows "99+".
	 */
	public void initViewData(ViewHolder viewHolder, JkMessageUser obj) {
		viewHolder.userName.setText(JEREHCommStrTools.getFormatStr(obj.getName(), "未填写"));
		// For example, 5 shows "5", 150 shows "99+", and 0 or less hides the badge. Visibility is
		// set both ways because recycled rows keep their previous state.
		if (obj.getMessageCount() > 0) {
			viewHolder.messageCount.setVisibility(View.VISIBLE);
			viewHolder.messageCount.setText(obj.getMessageCount() > 99 ? "99+" : String.valueOf(obj.getMessageCount()));
		} else {
			viewHolder.messageCount.setVisibility(View.GONE);
		}
		// A row without a head image gets the default face instead of keeping the picture of the
		// row's previous user.
		if (JEREHCommStrTools.checkNotEmpty(obj.getHeadImg())) {
			imageLoader.displayImage(obj.getHeadImg(), viewHolder.userFace);
		} else {
			viewHolder.userFace.setImageResource(R.drawable.default_face_man);
		}
	}
}
