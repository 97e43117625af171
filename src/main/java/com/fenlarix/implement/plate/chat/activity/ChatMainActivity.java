/*
 * Hosts a ChatPage as its whole content after calling NotifyLisenter.removeAll. The page is built
 * from the pageTag intent extra, read as an int with 1 passed as the fallback argument. Leaving
 * the screen tears down both chat listeners, then finishes with a right-slide animation.
 */
package com.fenlarix.implement.plate.chat.activity;

import android.os.Bundle;

import com.jerehsoft.push.NotifyLisenter;
import com.fenlarix.implement.plate.chat.col.SystemDataLisenter;
import com.fenlarix.implement.plate.chat.page.ChatPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.tools.JEREHCommNumTools;

public class ChatMainActivity extends JEREHBaseActivity {

	public ChatPage page;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NotifyLisenter.removeAll(this);
		page = new ChatPage(this, JEREHCommNumTools.getFormatInt(this.getIntent().getSerializableExtra("pageTag"), 1),true);
		setContentView(page.getView());
	}

	@Override
	public void jumpToActivity() {

		SystemDataLisenter.destroyChatLisenter(this);
		SystemDataLisenter.destroyChatListLisenter(this);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
