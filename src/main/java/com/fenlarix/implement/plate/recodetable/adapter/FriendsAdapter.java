/*
 * Binds a list of JkFriends records to rows of a ranking-style list view, filling each row's name,
 * calories, sleep figure and avatar. getView reuses rows through a ViewHolder stored as the view
 * tag, then initData fills the row. The row's position also decides which of three rank badges
 * shows, so the list is expected in rank order. setList swaps the backing list without refreshing
 * the view.
 */
package com.fenlarix.implement.plate.recodetable.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlarix.common.entity.JkFriends;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.img.FENLARIXImageLoader;
import com.fenlarix.platform.tools.JEREHCommImageTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UIImageView;

import java.util.List;

public class FriendsAdapter extends BaseAdapter {
	private List<?> list;
	private Context ctx;
	private FENLARIXImageLoader imgLoader;

	public FriendsAdapter(Context ctx, List<?> list) {
		this.ctx = ctx;
		this.list = list;
		imgLoader = new FENLARIXImageLoader();
	}

	public int getCount() {
		return list.isEmpty() ? 0 : list.size();
	}

	public Object getItem(int position) {
		// Returns null instead of indexing into an empty list; a non-empty list still throws for
		// an out-of-range position.
		return list.isEmpty()?null:list.get(position);
	}

	public long getItemId(int position) {
		// The row position doubles as the item id, so an item's id changes when items before it
		// are added or removed.
		return position;
	}

	public View getView(final int location, View convertview, ViewGroup parent) {
		final ViewHolder holder;
		// A row is inflated only when the list view offers no recycled view; its child views are
		// looked up once and cached in the holder through setTag, so later calls skip
		// findViewById.
		if (convertview == null) {
			holder = new ViewHolder();
			convertview = LayoutInflater.from(ctx).inflate(
					R.layout.adapter_friends, null);
			holder.name = (TextView) convertview.findViewById(R.id.name);
			holder.energy = (TextView) convertview.findViewById(R.id.energy);
			holder.sleep = (TextView) convertview.findViewById(R.id.sleep);
			holder.userFace = (UIImageView) convertview.findViewById(R.id.userFace);
			holder.first = (UIImageView) convertview.findViewById(R.id.first);
			holder.second = (UIImageView) convertview.findViewById(R.id.second);
			holder.third = (UIImageView) convertview.findViewById(R.id.third);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		initData(holder, list, location);
		return convertview;
	}

	private void initData(ViewHolder holder, List<?> list, int location) {
		JkFriends friends = (JkFriends) list.get(location);
		if (friends != null) {
			holder.name.setText(friends.getName());
			// Calories and sleep values are wrapped in a colored font tag and rendered through
			// Html.fromHtml, so they show as styled text.
			holder.energy.setText(Html.fromHtml("<font color='#288BCC'>"
					+ friends.getCalories() + "</font>"));
			holder.sleep.setText(Html.fromHtml("<font color='#288BCC' >"
					+ friends.getSleepNum() + "</font>"));
			// A non-empty head image path is turned into a full URL; otherwise the default face
			// drawable is set, which also replaces any avatar left over from a recycled row.
			if (JEREHCommStrTools.checkNotEmpty(friends.getHeadImg())) {
				holder.userFace.setImageUrl(JEREHCommImageTools
						.realWholeImageUrl(friends.getHeadImg()));
			} else {
				holder.userFace.setImageResource(R.drawable.default_face_man);
			}
			// All three badges are hidden first because the row may be recycled: a view last used
			// at position 0 would otherwise keep the first badge when reused at position 5. Then
			// position 0, 1 or 2 turns on first, second or third; position 1, for example, shows
			// only the second badge.
			holder.first.setVisibility(View.GONE);
			holder.second.setVisibility(View.GONE);
			holder.third.setVisibility(View.GONE);
			// 在这里进行图片添加

			if (location == 0) {
				// 说明是第一名的用户
				holder.first.setVisibility(View.VISIBLE);
			} else if (location == 1) {
				// 说明是第二名的用户
				holder.second.setVisibility(View.VISIBLE);
			} else if (location == 2) {
				// 说明是第三名的用户
				holder.third.setVisibility(View.VISIBLE);
			}
		}
	}

	private class ViewHolder {
		// 用户名称
		private TextView name;
		// 消耗值
		private TextView energy;
		// 睡眠时间
		private TextView sleep;
		// 用户头像
		private UIImageView userFace;
		// 是否是第一、二、或者第三
		private UIImageView first, second, third;
	}

	public List<?> getList() {
		return list;
	}

	public void setList(List<?> list) {
		// Only replaces the reference; notifyDataSetChanged must be called afterwards for the list
		// view to redraw.
		this.list = list;
	}
}
