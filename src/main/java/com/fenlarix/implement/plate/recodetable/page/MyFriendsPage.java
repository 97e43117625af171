/*
 * Shows the signed-in user's friends in a pull-to-refresh list, fetched from the server in pages
 * of 20. loadData starts the first search once. executeSearch sends the paging request through
 * RecodeTableService, and dealDataCenter parses the reply into templist, passes it to saveEntity
 * and records the total count. searchDatCallBack then merges templist into list by id, sorts list
 * and toggles the empty-state panel. Tapping a friend opens a chat room built from that friend's
 * id, name and head image.
 */
package com.fenlarix.implement.plate.recodetable.page;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.comparator.ComparatorJkFriend;
import com.fenlarix.common.entity.JkCareRelation;
import com.fenlarix.common.entity.JkFriends;
import com.fenlarix.common.view.FooterView;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.care.activity.HealthyCareActivity;
import com.fenlarix.implement.plate.chat.activity.ChatRoomActivity;
import com.fenlarix.implement.plate.recodetable.adapter.FriendsAdapter;
import com.fenlarix.implement.plate.recodetable.service.RecodeTableService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.AutoLoadListener;
import com.fenlarix.platform.ui.PullToRefreshListView;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.pull.lib.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyFriendsPage extends BasePage {

	/**
	 * Every friend merged so far across pages; updateData keeps it unique by id, and
	 * FriendsAdapter is built on it.
	 */
	private List<JkFriends> list = new ArrayList<JkFriends>();
	/**
	 * Only the latest page parsed by dealDataCenter, waiting to be merged into list by
	 * searchDatCallBack.
	 */
	private List<JkFriends> templist = new ArrayList<JkFriends>();
	private RecodeTableService controlService;
	private ComparatorJkFriend comparator;
	private UITextView leftBtn;
	private UIButton rightBtn;
	private int userid;
	/**
	 * Set by the first loadData call, so later calls do not restart the search from page one.
	 */
	private boolean isLoad = false;

	/**
	 * initPages must run before initListView, because initListView looks up the list view inside
	 * the layout that initPages inflates.
	 */
	public MyFriendsPage(Context ctx) {
		this.ctx = ctx;
		this.userid= userid;
		initPages();
		initListView();
	}

	public void initPages() {
		pageUtils = new JEREHPageUtils();
		pageUtils.setPageSize(20);
		controlService = new RecodeTableService();
		comparator = new ComparatorJkFriend();

		view = LayoutInflater.from(ctx).inflate(R.layout.friends_list_view,
				null);
		view.findViewById(R.id.rightBtn).setVisibility(View.GONE);
		leftBtn = (UITextView) view.findViewById(R.id.leftBtn);
		leftBtn.setText("朋友圈");
		JEREHCommBasicTools.setPageTitle(ctx, leftBtn, 2);
		tempImgPanel = (LinearLayout) view.findViewById(R.id.tempImgPanel);
		
		rightBtn = (UIButton) view.findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText("我的关注");
		rightBtn.setTextColor(ctx.getResources().getColor(R.drawable.mainColor));
		rightBtn.setDetegeObject(this);
	}

	public void loadData(){
		// Only the first call fetches page one; later pages come from pull-to-refresh (flushPage)
		// and scroll auto-load (nextPage).
		if(! isLoad){
			isLoad = true;
			pageUtils.setPageIndex(1);
			startSearchData(true);
		}
	}

	/**
	 * Always opens HealthyCareActivity; the position argument is not used.
	 */
	public void onInfoEditBtnClickLisenter(Integer position) {
		ActivityAnimationUtils.commonTransition((Activity) ctx,
				HealthyCareActivity.class, 5, false);
	}
	
	public void initListView() {

		pullListView = (PullToRefreshListView) view
				.findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();
		footer = new FooterView(ctx, this);
		listView.addFooterView(footer.getView());
		adapter = new FriendsAdapter(ctx, list);
		listView.setAdapter(adapter);

		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						flushPage();
					}
				});
		AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
			@Override
			public void execute(String url) {
				// Scroll auto-load requests another page only while pageUtils.isHaveNext() holds;
				// the total count it works with is set in dealDataCenter.
				if (pageUtils.isHaveNext()) {
					nextPage(1);
				}
			}

		};

		AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
		listView.setOnScrollListener(autoLoadListener);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// 底部的加载更多行不是朋友
				if (position >= list.size()) {
					return;
				}
				JkFriends jkFriends = list.get(position);
				// No chat with oneself
				if(jkFriends.getId() == UserContants.getUserInfo(ctx).getId()){
					return;
				}
				
				// ChatRoomActivity is opened with a JkCareRelation under the key "care", so the
				// friend is repackaged with its id as the cared user id.
				JkCareRelation jkcare = new JkCareRelation();
				jkcare.setCaredUserId(jkFriends.getId());
				jkcare.setName(jkFriends.getName());
				jkcare.setHeadImg(jkFriends.getHeadImg());
				
				ActivityAnimationUtils.commonTransition((Activity) ctx,
						ChatRoomActivity.class, 5,jkcare,"care",false);
			}
		});
	}

	@Override
	protected void executeSearch(int page) {
		// start_page is the 1-based page number, and page_size stays 20 as set in initPages.
		// is_page is always 1, and user_id is the signed-in user's id.
		List<HysProperty> property = new ArrayList<HysProperty>();
		property.add(new HysProperty("start_page", page));
		property.add(new HysProperty("page_size", pageUtils.getPageSize()));
		property.add(new HysProperty("is_page", 1));
		property.add(new HysProperty("user_id", UserContants.getUserInfo(ctx).getId()));
		
		result = controlService.getFriends(ctx, property);
		
		// A null or non-success reply returns before dealDataCenter, so templist keeps its
		// previous batch. The next searchDatCallBack merges that batch again, but updateData
		// replaces by id, so no duplicates appear.
		if (result == null) {
			return;
		}
		if (!result.getResultCode().equalsIgnoreCase(
				Constants.CodeFactroy.CODE_SUCCESS)) {
			return;
		}
		dealDataCenter();
		}

	@Override
	public void searchDatCallBack() {
		// The merge happens before sorting so that new and replaced friends all take their place
		// in the comparator's order. The empty panel is then toggled from the merged size.
		updateData(templist);
		Collections.sort(list, comparator);
		super.searchDatCallBack();
		tempImgPanelVisible();
	}

	/**
	 * Upserts by id: a friend already in list is replaced at its index, and a new one is appended.
	 * For example, list ids [3, 5] merged with [5, 8] give [3, 5 (new data), 8]. Each existing id
	 * costs two linear scans, one in isExists and one in update.
	 */
	public void updateData(List<JkFriends> tlist) {
		for (int i = 0; i < tlist.size(); i++) {
			if (isExists(tlist.get(i))) {
				update(tlist.get(i));
			} else {
				list.add(tlist.get(i));
			}
		}
	}

	@Override
	protected void dealDataCenter() {
		// Cleared first, so a reply with no object or no items leaves nothing to merge.
		templist.clear();
		List<JkFriends> item = null;
		if (result.getResultObject() == null) {
			return;
		} else {
			item = JSONArray.parseArray(JEREHCommStrTools.getFormatStr(result
					.getResultObject()), JkFriends.class);
		}
		if (item == null || item.isEmpty()) {
			return;
		}
		// The total count is recorded only when the page has items, so an empty page keeps the
		// previous total.
		pageUtils.setTotalCount(result.getTotalCount());
		templist.addAll(item);
		controlService.saveEntity(ctx, item);

	}

	/**
	 * Removing and then adding at the same index keeps the friend's position. Only the first match
	 * is replaced, which is enough because updateData keeps ids unique.
	 */
	public void update(JkFriends soft) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == soft.getId()) {
				list.remove(i);
				list.add(i, soft);
				return;
			}
		}
	}

	public void tempImgPanelVisible() {
		// The panel shows only when no friend has been merged at all.
		if (list.size() > 0) {
			tempImgPanel.setVisibility(View.GONE);
		} else {
			tempImgPanel.setVisibility(View.VISIBLE);
		}
	}

	public boolean isExists(JkFriends soft) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == soft.getId()) {
				return true;
			}
		}
		return false;
	}

	public void destroy() {
		controlService = null;
		list = null;
		templist = null;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
}
