/*
 * Lists family members with relation name, phone number and head image. getView inflates a row
 * without attaching it to the parent and caches its views in a ViewHolder tag. initViewData fills
 * them, using "未填写" for missing text and a default face for a missing image; other image paths are
 * passed through realWholeImageUrl before loading. A null list gives zero rows.
 */
package com.fenlarix.implement.plate.recodetable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlarix.common.entity.JkFamily;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.img.FENLARIXImageLoader;
import com.fenlarix.platform.tools.JEREHCommImageTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UIImageView;

import java.util.List;

public class FamilyAuthorizeListAdapter extends BaseAdapter {
	private Context ctx;
	private LayoutInflater mInflater;
	private List<JkFamily> list;
	private FENLARIXImageLoader imageLoader = new FENLARIXImageLoader();
	private ListView listView;

	/**
	 * This constructor leaves list null, so getCount reports zero rows. mInflater is also null, so
	 * this instance cannot inflate rows.
	 */
	public FamilyAuthorizeListAdapter() {
		super();
	}

	public FamilyAuthorizeListAdapter(Context context, List<JkFamily> list,
			ListView listView) {
		ctx = context;
		this.list = list;
		mInflater = LayoutInflater.from(ctx);
		this.listView = listView;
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
		// The position doubles as the id.
		return location;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		try {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.adapter_family_list,
						parent, false);
				viewHolder.userName = (TextView) convertView
						.findViewById(R.id.name);
				viewHolder.tel = (TextView) convertView.findViewById(R.id.tel);
				viewHolder.userFace = (UIImageView) convertView
						.findViewById(R.id.userFace);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Exceptions while binding are printed and swallowed, and the row is still returned.
			initViewData(viewHolder, list.get(location), location);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return convertView;
	}

	public void initViewData(ViewHolder viewHolder, JkFamily obj, int location) {
		viewHolder.userName.setText(JEREHCommStrTools.getFormatStr(obj.getRelationName(), "未填写"));
		
		viewHolder.tel.setText(JEREHCommStrTools.getFormatStr(obj.getTel(), "未填写"));
		// A null or empty path sets the default face explicitly, so a recycled row does not keep a
		// previous member's picture.
		if (obj.getHeadImg() == null || obj.getHeadImg().equals("")) {
			viewHolder.userFace.setImageDrawable(R.drawable.default_face_man);
		} else {
            String realPath = JEREHCommImageTools.realWholeImageUrl(obj.getHeadImg());
			imageLoader.displayImage(realPath, viewHolder.userFace);
		}

	}

	public final class ViewHolder {
		public TextView userName, tel;
		public UIImageView userFace;
	};
}
