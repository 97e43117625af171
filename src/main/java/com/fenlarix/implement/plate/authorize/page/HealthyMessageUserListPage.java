/*
 * Lists the users with messages in a pull-to-refresh list, and opens a chat room when one is
 * tapped. It follows the same cycle as the doctor list. executeSearch fills Resourcelist, and the
 * search callbacks merge it into list by id. The adapter displays that same list. Scrolling to the
 * end asks for a next page only while the page utilities report more.
 */
package com.fenlarix.implement.plate.authorize.page;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.fenlarix.common.entity.JkCareRelation;
import com.fenlarix.common.entity.JkMessageUser;
import com.fenlarix.common.view.FooterView;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.authorize.activity.SearchDoctorActivity;
import com.fenlarix.implement.plate.authorize.adapter.MessageUserListAdapter;
import com.fenlarix.implement.plate.authorize.service.AuthorizeControlService;
import com.fenlarix.implement.plate.chat.activity.ChatRoomActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.AutoLoadListener;
import com.fenlarix.platform.ui.PullToRefreshListView;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertNormal;
import com.fenlarix.pull.lib.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class HealthyMessageUserListPage extends BasePage {

	private List<JkMessageUser> list = new ArrayList<JkMessageUser>();
	/**
	 * Receives each fetch result; it is cleared before the request, so it never carries rows over
	 * from an earlier fetch.
	 */
	private List<JkMessageUser> Resourcelist = new ArrayList<JkMessageUser>();
	private AuthorizeControlService controlService;

	/**
	 * The list view and adapter are set up before startSearchData, so the first results have a
	 * list to go into.
	 */
	public HealthyMessageUserListPage(Context ctx) {
		this.ctx = ctx;
		alert = new UIAlertNormal(ctx);
		initPages();
		initListView();
		startSearchData(true);
	}

	public void initPages() {
		pageUtils = new JEREHPageUtils();
		pageUtils.setPageSize(20);
		controlService = new AuthorizeControlService(ctx);
		view = LayoutInflater.from(ctx).inflate(R.layout.common_list_view_layout,
				null);
		initElement();
	}

	public void initElement() {
		UITextView leftBtn = (UITextView) view.findViewById(R.id.leftBtn);
		leftBtn.setText("我的消息");
		JEREHCommBasicTools.setPageTitle(ctx, leftBtn, 2);
	}

	public void initListView() {
		pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();
		footer = new FooterView(ctx, this);
		// The footer is added before setAdapter, which older Android ListViews require.
		listView.addFooterView(footer.getView());
		adapter = new MessageUserListAdapter(ctx, list, listView);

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
				// Hides the unread count badge in the tapped row right away, before the chat
				// screen opens.
				view.findViewById(R.id.messageCount).setVisibility(View.GONE);
				// The chat screen expects a care relation under the key "care", so one is built
				// from the user's id and name.
				JkCareRelation jkcare=new JkCareRelation();
				jkcare.setCaredUserId(list.get(position).getId());
				jkcare.setName(list.get(position).getName());
				ActivityAnimationUtils
				.commonTransition((Activity) ctx,
						ChatRoomActivity.class, 5,
						jkcare, "care",
						false);
			}
		});
	}

	@Override
	protected void executeSearch(int page) {
		Resourcelist.clear();
		
		// The request takes only the context. It passes no page number or page size, unlike the
		// doctor list's request.
		result = controlService.getMessageUserByNet(ctx);
		
		if (result.getResultCode().equalsIgnoreCase(
				Constants.CodeFactroy.CODE_SUCCESS)) {
			if (result.getResultObject() != null) {
				List<JkMessageUser> item = JEREHCommStrTools
						.getListByJson(result.getResultObject(), JkMessageUser.class);
				if (item != null && !item.isEmpty()) {
					Resourcelist.addAll(item);
					// The total count, which decides whether auto-load asks for more, is only
					// updated when the response contains at least one user.
					pageUtils.setTotalCount(result.getTotalCount());
				}
			}
		}
	}

	@Override
	public void searchDatCallBack() {
		// Merging before the superclass callback puts the new rows into the adapter's list before
		// whatever that callback does with the list.
		updateData(Resourcelist);
		super.searchDatCallBack();
	}

	@Override
	public void searchDatCallBackByLocal() {

		updateData(Resourcelist);
		super.searchDatCallBackByLocal();
	}

	/**
	 * Users already shown, matched by id, are replaced in place, and new ones are appended.
	 * Fetching the same set twice therefore adds no duplicate rows.
	 */
	public void updateData(List<JkMessageUser> tlist) {
		for (int i = 0; i < tlist.size(); i++) {
			if (isExists(tlist.get(i))) {
				update(tlist.get(i));
			} else {
				list.add(tlist.get(i));
			}
		}
	}

	public boolean isExists(JkMessageUser obj) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == obj.getId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Replaces only the first entry with a matching id, at the same index, so the row order stays
	 * stable.
	 */
	public void update(JkMessageUser obj) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == obj.getId()) {
				list.remove(i);
				list.add(i, obj);
				break;
			}

		}
	}

	/**
	 * Opens the doctor search screen without passing any data.
	 */
	public void onInfoEditBtnClickLisenter(Integer integer) {
		ActivityAnimationUtils.commonTransition((Activity) ctx,
				SearchDoctorActivity.class, 5, false);
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
}
