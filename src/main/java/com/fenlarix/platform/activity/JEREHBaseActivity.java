/*
 * Gives every screen one way out, jumpToActivity, used by the back key and by the dialogs here,
 * plus shared helpers for toasts, keyboard hiding, a login check and an exit confirmation. The
 * dialogs are given the names of listener methods on this activity, such as
 * onCheckLoginConfirmListener and onExitConfirmListener, so renaming those methods breaks the
 * dialogs.
 */
package com.fenlarix.platform.activity;

import android.app.Activity;
import android.widget.Toast;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.implement.plate.login.activity.LoginActivity;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.ui.window.UIAlertConfirm;
import com.fenlarix.platform.ui.window.UICheckDialog;

/**
 * Base of every screen. Subclasses set their own content in onCreate; back (the key and the
 * title's back arrow) goes through jumpToActivity.
 */
public abstract class JEREHBaseActivity extends Activity {

	/**
	 * 返回上一页
	 */
	public abstract void jumpToActivity();

	/**
	 * The back key leaves the screen the way the title's back arrow does, unless an override has
	 * already done so before calling this.
	 */
	@Override
	public void onBackPressed() {
		if (!isFinishing())
			jumpToActivity();
	}

	public void commonToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 统一输入检测并隐藏输入法: a tap outside the inputs of the content hides the soft keyboard.
	 */
	public void commHiddenKeyboard() {
		// Works on the activity's root content view, so it must run after setContentView.
		JEREHCommBasicTools.commHiddenKeyboard(findViewById(android.R.id.content));
	}

	/**
	 * Without a logged-in user, asks to log in. Confirming opens the login screen in place of this
	 * one; closing the dialog any other way leaves this screen through jumpToActivity.
	 */
	public void checkLogin() {
		CommonUser user = UserContants.getUserInfo(this);
		// A missing user, an id of 0 or a user marked quit by onExitConfirmListener all count as
		// logged out.
		if (user == null || user.getId() == 0 || user.isQuit()) {
			// The dialog shows its title only, so the hint goes there.
			UICheckDialog dialog = new UICheckDialog(this, this, "您还没有登录，请先登录", "");
			dialog.setConfirmMethodName("onCheckLoginConfirmListener");
			dialog.setCancelMethodName("");
			dialog.setLogin(true);
			dialog.showDialog();
		}
	}

	public void onCheckLoginConfirmListener(Integer tg) {
		ActivityAnimationUtils.commonTransition(this, LoginActivity.class, 5, true);
	}

	/**
	 * 退出确认
	 */
	public void commonExitConfirm() {
		new UIAlertConfirm(this, this, "确定要退出吗？", "onExitConfirmListener", "").showDialog();
	}

	/** 退出确认, for a layout row (app:methodName="commonExitConfirm") */
	public void commonExitConfirm(Integer tg) {
		commonExitConfirm();
	}

	/**
	 * Marks the stored user as quit, so the next start asks to log in, and ends the process.
	 */
	public void onExitConfirmListener(Integer tg) {
		CommonUser user = UserContants.getUserInfo(this);
		if (user != null) {
			// Saved before the exit, so the quit flag outlives the process.
			user.setQuit(true);
			JEREHDBService.saveOrUpdate(this, user);
		}
		// Ends the whole process at once; no lifecycle callbacks of open screens run after it.
		System.exit(0);
	}

	/**
	 * Title bar edit button; screens that show one override this.
	 */
	public void onInfoEditBtnClickLisenter(Integer tg) {

	}
}
