/*
 * Static register and unregister hooks, one add/destroy pair per screen kind, keyed only by the
 * screen's Context. Every method returns at once without touching its arguments, so the pages that
 * call them depend on no result and no call order.
 */
package com.fenlarix.implement.plate.chat.col;

import android.content.Context;

import com.fenlarix.home.page.home.col.MainMenuControlCenter;
import com.fenlarix.implement.plate.chat.page.ChatPage;
import com.fenlarix.implement.plate.chat.page.ChatRoomPage;

/**
 * 新消息监听: the screens that show messages (the home menu's badge, the chat list and the open
 * chat) register here while they are open. This version has no push channel, so no message
 * arrives to pass on and nothing is kept.
 */
public class SystemDataLisenter {

	public static void addHomeLisenter(Context ctx, MainMenuControlCenter controlCenter) {
	}

	public static void addChatListLisenter(Context ctx, ChatPage page) {
	}

	public static void addChatLisenter(Context ctx, ChatRoomPage page) {
	}

	public static void destroyHomeLisenter(Context ctx) {
	}

	public static void destroyChatListLisenter(Context ctx) {
	}

	public static void destroyChatLisenter(Context ctx) {
	}
}
