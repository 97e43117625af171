/*
 * Covers messaging between user 3 and user 4. A care relation is created through the backend, and
 * user 3 sends a text from the followed user's detail screen. The test then switches to user 4 to
 * check the home badge, the sender list and its unread count, reads and replies, and sees the
 * badge clear after returning home. Finally it checks the locally stored chat list, and the
 * message paging in ChatControlService against rows saved straight into the local database. The
 * helpers send, list and clickRow work on PullToRefreshListView screens and wait on the UI by
 * polling.
 */
package com.fenlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlarix.common.entity.JkMessage;
import com.fenlarix.implement.plate.chat.activity.ChatMainActivity;
import com.fenlarix.implement.plate.chat.activity.ChatRoomActivity;
import com.fenlarix.implement.plate.chat.service.ChatControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.concurrent.Callable;

/** 消息与聊天 */
public class ChatTest extends AppTest {

	@Test
	public void textMessagesBothWaysListedReadAndCounted() throws Exception {
		// Creates the follow relation from user 3 to user 4 on the backend, so the care list has a
		// row to open.
		post("jk_care_relation/action.jsp", "care_user_id=3&cared_user_id=4&status=104002");
		// 王芳：资讯 → 我的关注 → 刘强 → 发消息
		Activity home = login(startApp(), "13800000003", "123456");
		home.findViewById(R.id.common_consulation_text).performClick();
		home.findViewById(R.id.btwodeguanzhu).performClick();
		Activity care = next(home);
		clickRow(care, 0);
		Activity detail = next(care);
		detail.findViewById(R.id.sendPanel).performClick();
		Activity room = send(next(detail), "你好，刘强");
		// One backend row proves the message went from user 3 to member 4.
		assertEquals(1, backend.query("SELECT * FROM wcm_cms_member_message WHERE add_user = '13800000003' AND member_id = 4").size());

		// 刘强：首页角标 1，我的消息列出王芳和未读数，打开后已读、角标消失，回复
		home = switchUser(home, "13800000004");
		// Declared final so the anonymous Callable below can read it.
		final TextView badge = (TextView) home.findViewById(R.id.messageCountTextView);
		waitUntil("badge", new Callable<Boolean>() {
			public Boolean call() {
				return badge.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("1", badge.getText().toString());
		home.findViewById(R.id.myMessage).performClick();
		Activity users = next(home);
		final ListView list = list(users);
		waitUntil("senders", new Callable<Boolean>() {
			public Boolean call() {
				// The wait is for a count above 1 rather than above 0, matching clickRow's rule
				// that position p needs more than p + 1 items.
				return list.getAdapter().getCount() > 1;
			}
		});
		String row = texts(list.getAdapter().getView(0, null, list));
		// The first row must name the sender and show the unread count of 1.
		assertTrue(row, row.contains("王芳") && row.contains("1"));
		clickRow(users, 0);
		room = next(users);
		// room is reassigned later, so a final copy is needed for the anonymous class.
		final Activity wRoom = room;
		waitUntil("conversation", new Callable<Boolean>() {
			public Boolean call() {
				return texts(wRoom.getWindow().getDecorView()).contains("你好，刘强");
			}
		});
		// Opening the conversation marks member 4's messages read on the backend.
		assertEquals(0, backend.query("SELECT * FROM wcm_cms_member_message WHERE member_id = 4 AND read_flag = 0").size());
		send(room, "收到，王芳");
		String shown = texts(room.getWindow().getDecorView());
		// In the room, the incoming text comes before the reply, and the reply is labelled with 我
		// on its own line.
		assertTrue(shown, shown.indexOf("你好，刘强") < shown.indexOf("我\n") && shown.indexOf("我\n") < shown.indexOf("收到，王芳"));
		// The reply is stored for member 3 as unread.
		assertEquals(1, backend.query("SELECT * FROM wcm_cms_member_message WHERE add_user = '13800000004' AND member_id = 3 AND read_flag = 0").size());
		// 返回首页：角标随 message_count.jsp 消失
		room.finish();
		users.finish();
		// Finishing the child screens does not resume home here, so onResume is called directly to
		// make home reload the count.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
		waitUntil("badge gone", new Callable<Boolean>() {
			public Boolean call() {
				return badge.getVisibility() == View.GONE;
			}
		});
		// 聊天列表（没有入口，直接启动）：本机保存的会话，最新的在前
		Activity chats = Robolectric.buildActivity(ChatMainActivity.class).setup().get();
		final ListView cl = list(chats);
		waitUntil("chats", new Callable<Boolean>() {
			public Boolean call() {
				return cl.getAdapter().getCount() > 1;
			}
		});
		// The newest conversation, holding the reply just sent, is listed first.
		assertTrue(texts(cl.getAdapter().getView(0, null, cl)).contains("收到，王芳"));

		// 本机聊天记录：两人互发的文字消息，其他类型不列
		for (int[] m : new int[][] { { 3, 4, 5 }, { 4, 3, 5 }, { 3, 4, 1 } }) {
			JkMessage message = new JkMessage();
			message.setMemberId(m[0]);
			message.setToMemberId(m[1]);
			message.setMessageType(m[2]);
			JEREHDBService.saveOrUpdate(chats, message);
		}
		// For the chat between 4 and 3, the service counts only the two type 5 rows, whichever way
		// they were sent.
		JEREHPageUtils page = new ChatControlService().getChatMessageList(chats, 4, 3, 1, 10);
		assertEquals(2, page.getTotalCount());
		assertEquals(2, page.getItem().size());
	}

	/**
	 * Logs out through the personal tab's change-login button and logs in as usern with the shared
	 * password. It then selects the personal tab on the new home screen before returning that
	 * screen.
	 */
	private Activity switchUser(Activity home, String usern) throws Exception {
		home.findViewById(R.id.common_per_text).performClick();
		home.findViewById(R.id.changeLogin).performClick();
		Activity h = login(next(home), usern, "123456");
		h.findViewById(R.id.common_per_text).performClick();
		return h;
	}

	/**
	 * Types text into the room's input, sends it, and waits until the text shows in the window and
	 * the input is empty. The class check first makes a wrong screen fail at once.
	 */
	private static Activity send(final Activity room, final String text) throws Exception {
		assertEquals(ChatRoomActivity.class, room.getClass());
		((TextView) room.findViewById(R.id.callbackContent)).setText(text);
		room.findViewById(R.id.send).performClick();
		waitUntil("sent", new Callable<Boolean>() {
			public Boolean call() {
				return texts(room.getWindow().getDecorView()).contains(text)
						&& ((TextView) room.findViewById(R.id.callbackContent)).getText().length() == 0;
			}
		});
		return room;
	}

	/**
	 * Returns the inner ListView of the screen's PullToRefreshListView, whose adapter the tests
	 * read.
	 */
	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
	}

	/**
	 * Waits until the adapter holds more than position + 1 items, then clicks that position. The
	 * row view is built fresh from the adapter rather than taken from the screen, and the position
	 * doubles as the item id.
	 */
	private static void clickRow(Activity a, final int position) throws Exception {
		final ListView lv = list(a);
		waitUntil("rows", new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() > position + 1;
			}
		});
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

}
