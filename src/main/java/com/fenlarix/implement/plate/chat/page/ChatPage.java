/*
 * Shows the locally stored conversations as a pull-to-refresh list and opens a chat screen for the
 * tapped one. The constructor builds the view, registers with the new-message hooks and starts a
 * local search. Loading is split in two steps: executeSearchByLocal fills resourceList, and
 * searchDatCallBackByLocal copies it into list, which the adapter displays. A pull-down runs the
 * same local search again.
 */
package com.fenlarix.implement.plate.chat.page;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.fenlarix.common.entity.JkCareRelation;
import com.fenlarix.common.entity.JkMessageUser;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.authorize.adapter.MessageUserListAdapter;
import com.fenlarix.implement.plate.chat.activity.ChatRoomActivity;
import com.fenlarix.implement.plate.chat.col.BbsChatInfo;
import com.fenlarix.implement.plate.chat.col.SystemDataLisenter;
import com.fenlarix.implement.plate.chat.service.ChatControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.PullToRefreshListView;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.pull.lib.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天列表: one row per conversation kept on the phone, with its unread count. Tapping a row opens
 * the conversation.
 */
public class ChatPage extends BasePage {

	private List<JkMessageUser> list = new ArrayList<JkMessageUser>();
	/**
	 * Staging list filled by executeSearchByLocal; list, the adapter's data, is replaced from it
	 * only in searchDatCallBackByLocal.
	 */
	private List<JkMessageUser> resourceList = new ArrayList<JkMessageUser>();
	private ChatControlService controlService;

	/**
	 * @param pageTag the screen's "pageTag" extra; this page has the chat list only
	 * @param isBack true shows the title's back arrow
	 */
	public ChatPage(Context ctx, int pageTag, boolean isBack) {
		this.ctx = ctx;
		this.controlService = new ChatControlService();
		this.pageUtils = new JEREHPageUtils();
		view = LayoutInflater.from(ctx).inflate(R.layout.common_list_view_layout, null);
		UITextView leftBtn = (UITextView) view.findViewById(R.id.leftBtn);
		leftBtn.setText("我的聊天");
		JEREHCommBasicTools.setPageTitle(ctx, leftBtn, isBack ? 2 : 1);
		initListView();
		SystemDataLisenter.addChatListLisenter(ctx, this);
		startSearchDataByLocal();
	}

	public void initListView() {
		pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();
		// The adapter holds list itself, so it shows whatever the callback copies into it.
		adapter = new MessageUserListAdapter(ctx, list, listView);
		listView.setAdapter(adapter);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				flushPage();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes list directly, so it must match the adapter's rows.
				JkMessageUser user = list.get(position);
				JkCareRelation jkcare = new JkCareRelation();
				// The row id, which came from the conversation's chatId, is passed on as the cared
				// user's id, together with its name and head picture.
				jkcare.setCaredUserId(user.getId());
				jkcare.setName(user.getName());
				jkcare.setHeadImg(user.getHeadImg());
				ActivityAnimationUtils.commonTransition((Activity) ctx, ChatRoomActivity.class, 5, jkcare, "care", false);
			}
		});
	}

	/**
	 * The conversations are kept on the phone, so a refresh reads them again locally.
	 */
	@Override
	public void flushPage() {
		startSearchDataByLocal();
	}

	@Override
	protected void executeSearchByLocal(int page) {
		// Cleared first so a reload never doubles rows; a null result from the service leaves it
		// empty.
		resourceList.clear();
		List<BbsChatInfo> chats = controlService.getChatList(ctx);
		if (chats == null) {
			return;
		}
		for (BbsChatInfo chat : chats) {
			JkMessageUser user = new JkMessageUser();
			user.setId(chat.getChatId());
			// Without a stored name the row shows the conversation's text.
			user.setName(JEREHCommStrTools.getFormatStr(chat.getReceiveUserName(), chat.getMessageContent()));
			user.setHeadImg(chat.getReceiveUserFace());
			user.setMessageCount(chat.getNewMsgCount());
			resourceList.add(user);
		}
	}

	@Override
	public void searchDatCallBackByLocal() {
		list.clear();
		list.addAll(resourceList);
		// Runs after the copy so the base callback works with the new rows.
		super.searchDatCallBackByLocal();
	}
}
