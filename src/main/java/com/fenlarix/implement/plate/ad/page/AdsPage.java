/*
 * Shows locally stored push messages in a pull-to-refresh list. The constructor builds the view,
 * wires the list and loads the first page from local storage. executeSearchByLocal appends each
 * loaded page to the shared list and re-sorts it with ComparatorAds. searchDatCallBackByLocal then
 * stops the refresh animation and redraws. AdsAdapter gets this same list object, so changes made
 * by the loaders, update and adapterFlush show once the adapter is notified.
 */
package com.fenlarix.implement.plate.ad.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenlarix.common.comparator.ComparatorAds;
import com.fenlarix.common.entity.BbsAds;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.ad.adapter.AdsAdapter;
import com.fenlarix.implement.plate.ad.service.AdsControlService;
import com.fenlarix.implement.plate.chat.activity.ChatWebViewActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.PullToRefreshListView;
import com.fenlarix.pull.lib.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 推送消息列表
 */
public class AdsPage extends BasePage {
	private AdsControlService controlService;
	private ComparatorAds comparator;
	/**
	 * True until the first pull-to-refresh; while it is true, each finished load scrolls to the
	 * end of the list.
	 */
	private boolean isFirst=true;
	private List<BbsAds> list = new ArrayList<BbsAds>();

	/**
	 * Order matters: initPages inflates the view that initListView looks up, so it must run first.
	 */
	public AdsPage(Context ctx) {
		this.ctx = ctx;
		comparator = new ComparatorAds();
		initPages();
		initListView();
		startSearchData(true);
	}

	@Override
	protected void startSearchData(boolean isFirst) {
		startSearchDataByLocal();
	}

	public void initPages() {
		pageUtils = new JEREHPageUtils();
		pageUtils.setPageSize(20);
		controlService =new AdsControlService();
		view = LayoutInflater.from(ctx).inflate(R.layout.common_list_view_layout, null);
		view.findViewById(R.id.layout).setBackgroundColor(Color.parseColor("#ffffff"));
		((TextView)view.findViewById(R.id.menuBtn)).setText("推送消息");
		view.findViewById(R.id.menuRightBtn).setVisibility(View.GONE);
	}

	public void initListView() {
		pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();
		adapter = new AdsAdapter(ctx, list , listView, this);
		listView.setAdapter(adapter);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull loads the next page only if the latest result reports one; otherwise the
				// spinner is stopped so it does not stay open.
				if (pageUtils.isHaveNext()) {
					nextPage(1);
				} else {
					if(pullListView!=null) pullListView.onRefreshComplete();
				}
				isFirst=false;
			}
		});
	}

	public void viewAds(BbsAds board, String messageTitle, String messageUrl) {
		// Writes to the database only on the first open of an unread message. ctx must be an
		// Activity for the cast below to work.
		if(!board.isRead){
			board.setRead(true);
			JEREHDBService.saveOrUpdate(ctx, board);
		}
		ActivityAnimationUtils.commonTransition((Activity) ctx, ChatWebViewActivity.class, 5, false, 
				new HysProperty[] { new HysProperty("messageTitle", messageTitle), new HysProperty("messageURL", messageUrl)});
	}
	
	@Override
	public void executeSearchByLocal(int page) {
		// The service result replaces pageUtils, so isHaveNext in the refresh listener always
		// reflects the most recently loaded page.
		pageUtils = controlService.getAdsList(ctx, 5,page);
		if (pageUtils.getItem()!=null && !pageUtils.getItem().isEmpty()) {
			pageUtils.setTotalCount(pageUtils.getTotalCount());
			List<BbsAds> objects = (List<BbsAds>) pageUtils.getItem();			
			if (objects != null) {
				// Loaded items are flagged not new and appended, and the whole list is re-sorted,
				// so display order follows the comparator, not load order; an empty or null page
				// leaves the list unchanged.
				for(int i=0;i<objects.size();i++){
					objects.get(i).setNew(false);
				}
				list.addAll(objects);
				Collections.sort(list, comparator);
			}
		}		
	}

	@Override
	public void searchDatCallBackByLocal() {
		if(pullListView!=null) pullListView.onRefreshComplete();
		if(adapter!=null) adapter.notifyDataSetChanged();
		if(isFirst){
			// Selecting list.size() lands on the last row.
			listView.setSelection(list.size());
		}
	}

	public boolean isExists(BbsAds post) {
		for (int i = 0; i < list.size(); i++) {
			// Linear scan by id; adapterFlush adds without checking for duplicates, so callers can
			// check with this first.
			if (list.get(i).getId() == post.getId()) {
				return true;
			}
		}
		return false;
	}
	
	public void update(BbsAds msg) {
		// Swaps the first entry with the same id in place, keeping its position; it neither
		// re-sorts nor notifies the adapter, and with no match nothing changes.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == msg.getId()) {
				list.remove(i);
				list.add(i, msg);
				break;
			}
		}
	}

	/**
	 * Adds one message, re-sorts, redraws and jumps to the last row.
	 */
	public void adapterFlush(BbsAds data) {
		list.add(data);
		Collections.sort(list, comparator);
		adapter.notifyDataSetChanged();
		listView.setSelection(list.size());
	}
	
	public View getView() {
		return view;
	}

}
