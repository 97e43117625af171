/*
 * Opens a chat room with the user from a care relation passed in the intent, or with the message's
 * member id when a push message is supplied. onCreate must read the relation first, since
 * getJkMessage writes into it. It then builds the ChatRoomPage and loads its data.
 */
package com.fenlarix.implement.plate.chat.activity;

import android.os.Bundle;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.JkCareRelation;
import com.fenlarix.common.entity.JkMessage;
import com.fenlarix.implement.plate.chat.page.ChatRoomPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseListActivity;

public class ChatRoomActivity extends JEREHBaseListActivity {

	/**
	 * Static so flushChatroomPage can refresh the current room without an instance; it works only
	 * after onCreate has set both fields.
	 */
	private static ChatRoomPage chatroomPage;
	private static JkCareRelation jkcare;
	private JkMessage jkmessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getJkCareRelation();
		getJkMessage();
		chatroomPage = new ChatRoomPage(this, UserContants.getUserInfo(this).getId(), jkcare.getCaredUserId(),
				jkcare.getHeadImg(), jkcare.getName(), jkcare.getAge());
		setContentView(chatroomPage.getView());
		chatroomPage.loadData();
	}

	@Override
	public void jumpToActivity() {

		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

	}

	public void getJkCareRelation() {

		try {
			jkcare = (JkCareRelation) this.getIntent().getSerializableExtra("care");
			if (jkcare.equals(null))
				jkcare.setCaredUserId(-1);
		} catch (Exception e) {
			jkcare = new JkCareRelation();
			jkcare.setCaredUserId(-1);
		}
	}

	/** 从push通告获取 */
	public void getJkMessage() {
		try {
			jkmessage = (JkMessage) this.getIntent().getSerializableExtra("jkmessage");
			if (!jkmessage.equals(null)) {
				// A push message overrides the relation's caredUserId. Failures here are only
				// logged, keeping the value set by getJkCareRelation.
				jkcare.setCaredUserId(jkmessage.getMemberId());
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public static void flushChatroomPage() {
		chatroomPage.setJkcareid(jkcare.getCaredUserId());
		chatroomPage.flushPage();
	}

}
