/*
 * Shows one two-person conversation fetched page by page from the server and lets the user send
 * text messages into it. executeSearch stages a page in resourceList; searchDatCallBack merges it
 * into list by id and sorts by ascending id, so older pages and a refreshed newest page can arrive
 * in any order without duplicates. Sending is split the same way: onSendMessageListener builds
 * sendMessage, executeSubmitFormData posts it into sendResult, and submitFormDataCallBack reads
 * that and reloads page 1 on success.
 */
package com.fenlarix.implement.plate.chat.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.WcmCmsMemberMessage;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.chat.col.SystemDataLisenter;
import com.fenlarix.implement.plate.chat.service.ChatControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.img.FENLARIXImageLoader;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommDateTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.PullToRefreshListView;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UIEditText;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertNormal;
import com.fenlarix.pull.lib.PullToRefreshBase;
import com.fenlarix.socket.object.DataControlResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 聊天室: the messages between the user and chatUserId, oldest at the top, and a box to send a text
 * message. Messages are read from the server (sender = add_user, receiver = member_id); opening the
 * conversation marks the other side's messages read. Pulling down loads older messages.
 */
public class ChatRoomPage extends BasePage {

	/** 文字消息 */
	private static final int TEXT_MESSAGE = 1;

	/**
	 * These two ids decide both the query and which side each message is drawn on; chatUserId can
	 * later change through setJkcareid.
	 */
	private int myUserId;
	private int chatUserId;
	private String headImg;
	private String name;
	private List<WcmCmsMemberMessage> list = new ArrayList<WcmCmsMemberMessage>();
	private List<WcmCmsMemberMessage> resourceList = new ArrayList<WcmCmsMemberMessage>();
	private ChatControlService controlService;
	private UIEditText messageEdit;
	/**
	 * Shared by the send steps, which must run in order: built, posted, then read.
	 */
	private WcmCmsMemberMessage sendMessage;
	private DataControlResult sendResult;

	/**
	 * @param age the shown person's age (or company); not shown here
	 */
	public ChatRoomPage(Context ctx, int myUserId, int chatUserId, String headImg, String name, int age) {
		this.ctx = ctx;
		this.myUserId = myUserId;
		this.chatUserId = chatUserId;
		this.headImg = headImg;
		this.name = name;
		this.alert = new UIAlertNormal(ctx);
		this.controlService = new ChatControlService();
		this.pageUtils = new JEREHPageUtils();
		// Twenty messages per page; with the id desc order page 1 is the newest twenty.
		this.pageUtils.setPageSize(20);
		initPages();
		initListView();
		SystemDataLisenter.addChatLisenter(ctx, this);
	}

	/**
	 * The conversation layout shares the consultation detail page: only its reply box and list are
	 * used.
	 */
	public void initPages() {
		view = LayoutInflater.from(ctx).inflate(R.layout.consultation_detail_page, null);
		UITextView leftBtn = (UITextView) view.findViewById(R.id.leftBtn);
		leftBtn.setText(JEREHCommStrTools.getFormatStr(name, "聊天"));
		JEREHCommBasicTools.setPageTitle(ctx, leftBtn, 2);
		// Chat has no use for these views of the shared layout; each id must exist in it, or
		// findViewById returns null and this loop throws.
		int[] unused = { R.id.tv1, R.id.title, R.id.content, R.id.img, R.id.addDate, R.id.replyCount, R.id.btcallback };
		for (int id : unused) {
			view.findViewById(id).setVisibility(View.GONE);
		}
		view.findViewById(R.id.layoutcallback).setVisibility(View.VISIBLE);
		messageEdit = (UIEditText) view.findViewById(R.id.callbackContent);
		messageEdit.setHint("请输入消息内容");
		UIButton send = (UIButton) view.findViewById(R.id.send);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSendMessageListener(0);
			}
		});
	}

	public void initListView() {
		pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pulling down fetches the next, older page while the total count says more exist;
				// once all are loaded it reloads page 1 to pick up new messages.
				if (pageUtils.isHaveNext()) {
					nextPage(1);
				} else {
					flushPage();
				}
			}
		});
	}

	/**
	 * Loads the newest messages.
	 */
	public void loadData() {
		flushPage();
	}

	/**
	 * Switches the conversation to another person.
	 */
	public void setJkcareid(int chatUserId) {
		// Old messages are dropped only when the id really changes, so the same id keeps them for
		// the merge. Nothing is loaded here; a caller follows with loadData.
		if (this.chatUserId != chatUserId) {
			list.clear();
		}
		this.chatUserId = chatUserId;
	}

	@Override
	protected void executeSearch(int page) {
		resourceList.clear();
		// Single quotes are doubled because the user name is pasted into a quoted SQL literal
		// below.
		String usern = JEREHCommStrTools.getFormatStr(UserContants.getUserInfo(ctx).getUsern()).replace("'", "''");
		List<HysProperty> params = new ArrayList<HysProperty>();
		params.add(new HysProperty("table_name", "wcm_cms_member_message"));
		// Matches both directions: rows to chatUserId added under my user name, and rows to me
		// added by the user name common_user holds for chatUserId.
		params.add(new HysProperty("condition", "(member_id=" + chatUserId + " and add_user='" + usern + "')"
				+ " or (member_id=" + myUserId + " and add_user in (select usern from common_user where id=" + chatUserId + "))"));
		params.add(new HysProperty("is_page", 1));
		params.add(new HysProperty("start_page", page));
		params.add(new HysProperty("page_size", pageUtils.getPageSize()));
		params.add(new HysProperty("order_by", "id desc"));
		// A failed result leaves resourceList empty and the total count unchanged, so the merge
		// changes nothing.
		result = controlService.getRecode(ctx, params);
		if (result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS) && result.getResultObject() != null) {
			List<WcmCmsMemberMessage> items = JEREHCommStrTools.getListByJson(result.getResultObject(), WcmCmsMemberMessage.class);
			if (items != null) {
				// The sender id is derived from the receiver: with myUserId 7 and chatUserId 9, a
				// row with member_id 9 gets addUserId 7 and is drawn as mine, one with member_id 7
				// gets 9.
				for (WcmCmsMemberMessage item : items) {
					item.setChatId(chatUserId);
					// A message to the other person is mine.
					item.setAddUserId(item.getMemberId() == chatUserId ? myUserId : chatUserId);
				}
				resourceList.addAll(items);
			}
			pageUtils.setTotalCount(result.getTotalCount());
			if (page == 1) {
				// Only the newest page marks the conversation read, so paging back does not repeat
				// the update.
				controlService.updateInfo(ctx, myUserId, chatUserId);
			}
		}
	}

	@Override
	public void searchDatCallBack() {
		// Each staged row replaces the shown row with the same id or is appended; reloading page 1
		// after a send updates nineteen rows in place and appends the new one.
		for (WcmCmsMemberMessage item : resourceList) {
			boolean exists = false;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getId() == item.getId()) {
					list.set(i, item);
					exists = true;
					break;
				}
			}
			if (!exists) {
				list.add(item);
			}
		}
		Collections.sort(list, new Comparator<WcmCmsMemberMessage>() {
			@Override
			public int compare(WcmCmsMemberMessage a, WcmCmsMemberMessage b) {
				return a.getId() - b.getId();
			}
		});
		super.searchDatCallBack();
		// The first page shows the newest message at the bottom.
		if (pageUtils.getPageIndex() == 1 && !list.isEmpty()) {
			listView.setSelection(list.size() - 1);
		}
	}

	/**
	 * 发送文字消息
	 */
	public void onSendMessageListener(Integer tg) {
		// Trimmed, so a box holding only spaces counts as empty and nothing is sent.
		String text = messageEdit.getText().toString().trim();
		if (text.length() == 0) {
			alert.updateView("请输入消息内容", R.drawable.alert_failed_tip, UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
			return;
		}
		sendMessage = new WcmCmsMemberMessage();
		sendMessage.setChatId(chatUserId);
		sendMessage.setAddUserId(myUserId);
		sendMessage.setMemberId(chatUserId);
		sendMessage.setMessageTypeId(TEXT_MESSAGE);
		sendMessage.setTextMessage(text);
		// Status 1: my own message, never counted as new.
		sendMessage.setStatus(1);
		sendMessage.setAddDate(JEREHCommDateTools.getCurrentTimestampDate());
		alert.updateViewByLoading("正在发送");
		alert.showDialog();
		newThreadToSubmit(tg);
	}

	@Override
	public void executeSubmitFormData() {
		sendResult = controlService.sendMessage(ctx, sendMessage);
	}

	@Override
	public void submitFormDataCallBack() {
		// On success the box is cleared and page 1 reloaded, so the new message appears through
		// the normal merge; on failure the text stays for another try and the server's message is
		// shown.
		if (sendResult.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)) {
			alert.dismiss();
			messageEdit.setText("");
			flushPage();
		} else {
			alert.updateView(sendResult.getResultMessage(), R.drawable.alert_failed_tip, UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
		}
	}

	/**
	 * One row per message: head picture, "我" or the other person's name, time and text.
	 */
	private class MessageAdapter extends BaseAdapter {
		/**
		 * My head picture is read once, when the adapter is created.
		 */
		private FENLARIXImageLoader imageLoader = new FENLARIXImageLoader();
		private String myHeadImg = UserContants.getUserInfo(ctx).getHeadImg();

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so every field below is set on each call to overwrite old
			// values.
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(R.layout.adapter_consulation_detail, parent, false);
			}
			WcmCmsMemberMessage msg = list.get(position);
			// Relies on addUserId, which executeSearch derives and onSendMessageListener sets.
			boolean mine = msg.getAddUserId() == myUserId;
			ImageView face = (ImageView) convertView.findViewById(R.id.img);
			String img = mine ? myHeadImg : headImg;
			// An empty address falls back to the default face instead of keeping a recycled row's
			// image.
			if (JEREHCommStrTools.checkNotEmpty(img)) {
				imageLoader.displayImage(img, face);
			} else {
				face.setImageResource(R.drawable.default_face_man);
			}
			((TextView) convertView.findViewById(R.id.nicheng)).setText(mine ? "我" : JEREHCommStrTools.getFormatStr(name));
			((TextView) convertView.findViewById(R.id.huifutime)).setText(JEREHCommDateTools.getFormatDate("yyyy-MM-dd HH:mm", msg.getAddDate()));
			((TextView) convertView.findViewById(R.id.huifucontent)).setText(JEREHCommStrTools.getFormatStr(msg.getTextMessage()));
			return convertView;
		}
	}
}
