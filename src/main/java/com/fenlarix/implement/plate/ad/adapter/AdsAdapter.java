/*
 * Binds stored BbsAds messages to reminder rows, each with a fixed title and a status word. A tap
 * on a row is handed to AdsPage.viewAds.
 */
package com.fenlarix.implement.plate.ad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlarix.common.entity.BbsAds;
import com.fenlarix.implement.plate.ad.page.AdsPage;
import com.fenlarix.jkyz4.main.R;

import java.util.List;

/**
 * 推送消息 rows: a new or unread message is marked; a tap opens it through the page.
 */
public class AdsAdapter extends BaseAdapter {

	private static final String TITLE = "推送消息";

	private LayoutInflater mInflater;
	private List<BbsAds> list;
	private AdsPage page;

	/**
	 * The listView parameter is not kept.
	 */
	public AdsAdapter(Context ctx, List<BbsAds> list, ListView listView, AdsPage page) {
		this.list = list;
		this.mInflater = LayoutInflater.from(ctx);
		this.page = page;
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
		if (convertView == null) {
			// Rows are recycled without a holder, so their text views are looked up again on every
			// bind.
			convertView = mInflater.inflate(R.layout.adapter_remind_list, parent, false);
		}
		// The status word checks isNew before isRead, so a message that is both new and read shows
		// 新消息.
		final BbsAds ads = list.get(location);
		((TextView) convertView.findViewById(R.id.remindName)).setText(TITLE);
		((TextView) convertView.findViewById(R.id.remindDetail)).setText(ads.isNew() ? "新消息" : ads.isRead() ? "已读" : "未读");
		// The listener is set on every bind, so a recycled row opens the message it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				page.viewAds(ads, TITLE, "");
			}
		});
		return convertView;
	}
}
