package com.fenlarix.implement.plate.chat.col;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenlarix.home.page.home.col.MainMenuControlCenter;
import com.fenlarix.implement.plate.chat.page.ChatPage;
import com.fenlarix.implement.plate.chat.page.ChatRoomPage;

/**
 * 新消息监听: the screens that show messages while they are open (the home menu's badge, the
 * chat list and the open chat). onNewMessage refreshes them.
 */
public class SystemDataLisenter {

	private static MainMenuControlCenter homeLisenter;
	private static ChatPage chatListLisenter;
	private static ChatRoomPage chatLisenter;

	public static void addHomeLisenter(Context ctx, MainMenuControlCenter controlCenter) {
		homeLisenter = controlCenter;
	}

	public static void addChatListLisenter(Context ctx, ChatPage page) {
		chatListLisenter = page;
	}

	public static void addChatLisenter(Context ctx, ChatRoomPage page) {
		chatLisenter = page;
	}

	public static void destroyHomeLisenter(Context ctx) {
		homeLisenter = null;
	}

	public static void destroyChatListLisenter(Context ctx) {
		chatListLisenter = null;
	}

	public static void destroyChatLisenter(Context ctx) {
		chatLisenter = null;
	}

	/**
	 * A message has arrived: the registered screens reload on the main thread.
	 */
	public static void onNewMessage() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (homeLisenter != null) {
					homeLisenter.showMessage();
				}
				if (chatListLisenter != null) {
					chatListLisenter.flushPage();
				}
				if (chatLisenter != null) {
					chatLisenter.flushPage();
				}
			}
		});
	}
}
