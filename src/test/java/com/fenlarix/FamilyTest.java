/*
 * Drives the family feature end to end through the real screens under Robolectric. The account
 * with tel 13800000003 (user_id 3 in the backend) adds, renames and deletes a family member. The
 * member's own account (user 4) grants access, after which the first account opens that member's
 * health screen. The friends ranking is checked against band calories. Each test logs in fresh and
 * reaches the family grid through familyGrid, then checks results both on screen and with SQL
 * queries on the backend. The static helpers at the end build cells, clicks and the add-member
 * form, so every test taps the grid the same way.
 */
package com.fenlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlarix.common.entity.JkFamily;
import com.fenlarix.implement.plate.chat.activity.ChatRoomActivity;
import com.fenlarix.implement.plate.healthy.activity.HealthyListActivity;
import com.fenlarix.implement.plate.locus.activity.MarkerActivity;
import com.fenlarix.implement.plate.recodetable.activty.MyFriendsActivity;
import com.fenlarix.implement.plate.recodetable.diaolg.FamilyAlertConfirm;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.ui.PullToRefreshGridView;
import com.fenlarix.platform.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 家人，家人授权，朋友圈排行 */
public class FamilyTest extends AppTest {

	@Test
	public void addRenameAndDeleteFamilyMember() throws Exception {
		Activity home = login(startApp(), "13800000003", "123456");
		final GridView grid = familyGrid(home);
		// With no members the grid still holds two fixed cells: the friends-circle cell and, last,
		// the add cell. Members are inserted before them, which is why member checks use position
		// 0 and the count grows from 2 to 3.
		waitUntil("empty grid", () -> grid.getAdapter().getCount() == 2);

		// 未注册的手机号：显示服务器的提示，提示关闭后表单重新显示，改正后再提交
		final Dialog form = addMember(grid, "老公", "13800000009");
		waitUntil("server message", () -> dialogText().contains("该手机号未注册"));
		// The same Dialog object must be the latest dialog and be showing again, so the check
		// compares identity rather than accepting any new dialog.
		waitUntil("form shown again", () -> ShadowDialog.getLatestDialog() == form && form.isShowing());
		// 点在表单中间的输入框一行不关闭表单
		form.findViewById(R.id.family_tel).requestFocus();
		// The synthetic ACTION_DOWN sits at half the display width and one pixel below 50dp
		// converted by dip2px, so it lands just past the top 50dp band of the form; isShowing
		// afterwards proves the touch did not count as outside the form.
		form.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				home.getWindowManager().getDefaultDisplay().getWidth() / 2, JEREHCommBasicTools.dip2px(home, 50) + 1, 0));
		assertTrue(form.isShowing());
		((TextView) form.findViewById(R.id.family_tel)).setText("13800000004");
		form.findViewById(R.id.confirmBtn).performClick();
		waitUntil("added", () -> dialogText().contains("申请成功"));
		waitUntil("member in grid", () -> grid.getAdapter().getCount() == 3);
		assertEquals("老公", name(grid, 0));
		// Exactly one row proves the link from user 3 to user 4 was stored once, with the
		// corrected number and not the rejected 13800000009.
		assertEquals(1, backend.query("SELECT * FROM jk_family WHERE user_id = 3 AND relation_user_id = 4 AND tel = '13800000004'").size());

		// 未授权：点击显示无权查看
		click(grid, 0);
		// The new member has granted nothing yet, so clicking the cell shows a dialog instead of
		// opening a screen.
		assertTrue(dialogText().contains("无权查看"));

		// 长按：修改称呼
		longClick(grid, 0);
		// A long press opens a menu dialog; its update button opens a second dialog, which is
		// picked up again as the latest dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.update).performClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		((TextView) rename.findViewById(R.id.family_name)).setText("爱人");
		rename.findViewById(R.id.confirmBtn).performClick();
		waitUntil("renamed", () -> backend.query("SELECT * FROM jk_family WHERE name = '爱人'").size() == 1);
		waitUntil("grid renamed", () -> "爱人".equals(name(grid, 0)));

		// 长按：删除并确认
		longClick(grid, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The confirmation text carries the current name after "删除--", so it also proves the
		// rename reached the grid's items.
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("删除--爱人"));
		confirm.findViewById(R.id.deleteBtn).performClick();
		// Deleting the only member empties the whole jk_family table, and the grid falls back to
		// its two fixed cells.
		waitUntil("deleted", () -> backend.query("SELECT * FROM jk_family").isEmpty());
		waitUntil("grid emptied", () -> grid.getAdapter().getCount() == 2);

		// 定时关闭的提示框先被按钮关掉，再显示时不被原来的计时器关掉
		FamilyAlertConfirm timed = new FamilyAlertConfirm(home, null);
		timed.setShowTime(200);
		timed.showDialog();
		timed.findViewById(R.id.cancelBtn).performClick();
		timed.show();
		// The sleep is longer than the value passed to setShowTime, so a timer started by the
		// first showDialog has had time to fire; idle() then runs anything it posted to the main
		// looper before isShowing is checked.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(timed.isShowing());
	}

	@Test
	public void memberGrantsAccessAndFamilySeesHealth() throws Exception {
		Activity home = login(startApp(), "13800000003", "123456");
		GridView grid = familyGrid(home);
		addMember(grid, "老公", "13800000004");
		// Waiting for the backend row ensures the request exists before the account is switched.
		waitUntil("added", () -> backend.query("SELECT * FROM jk_family").size() == 1);

		// 刘强：我 → 我的家庭成员，列出王芳的申请
		home = switchUser(home, "13800000004");
		// From here on the session belongs to the invited member, who opens the list of requests
		// made to them.
		home.findViewById(R.id.common_per_text).performClick();
		home.findViewById(R.id.myfamilyauthor).performClick();
		Activity apply = next(home);
		final ListView list = ((PullToRefreshListView) apply.findViewById(R.id.listview)).getRefreshableView();
		// More than one row means the request row plus the trailing load-more footer.
		waitUntil("request listed", () -> list.getAdapter().getCount() > 1);
		// 点底部的加载更多行不打开什么
		int footer = list.getAdapter().getCount() - 1;
		// The footer is the last adapter position; clicking it must start no activity.
		list.performItemClick(list.getAdapter().getView(footer, null, list), footer, footer);
		assertNull(shadowOf(apply).getNextStartedActivity());
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("王芳"));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Activity detail = next(apply);
		assertEquals("申请中", ((TextView) detail.findViewById(R.id.jkHealthyText)).getText().toString());

		// 同意健康和轨迹，病历先同意后取消
		int[] buttons = { R.id.jkHealthy, R.id.jkLocus, R.id.jkCase, R.id.jkCase };
		for (int i = 0; i < buttons.length; i++) {
			final int n = i;
			detail.findViewById(buttons[i]).performClick();
			// Both the success dialog and the stored state are awaited, so the next click is never
			// sent while the previous request is still pending.
			waitUntil("stored " + i, () -> dialogText().contains("操作成功") && backend.query("SELECT * FROM jk_family WHERE "
					+ new String[] { "jk_state", "locus_state", "case_state", "case_state" }[n] + " = ?",
					new String[] { "103002", "103002", "103002", "103004" }[n]).size() == 1);
		}
		assertEquals("已授权", ((TextView) detail.findViewById(R.id.jkLocusText)).getText().toString());
		assertEquals("已取消", ((TextView) detail.findViewById(R.id.jkCaseText)).getText().toString());

		// 王芳：点击家人，看到对方的最新数据，打开健康记录和轨迹
		home = switchUser(home, "13800000003");
		// The wait below requires getJkState to equal the value the grant stored, which tells the
		// server's refreshed member apart from the locally cached one.
		final GridView grid2 = familyGrid(home);
		// 先显示本地存的（申请中），服务器的授权状态随后才到
		waitUntil("member listed", () -> grid2.getAdapter().getCount() == 3
				&& "103002".equals(((JkFamily) grid2.getAdapter().getItem(0)).getJkState()));
		click(grid2, 0);
		final Activity health = next(home);
		// The health screen shows the member's band calories, the same 2100 the friends ranking
		// shows for this member.
		waitUntil("calories shown", () -> "2100".equals(((TextView) health.findViewById(R.id.deviceValue)).getText().toString()));
		// Each tile starts its own activity, and next(health) takes the one just started, so all
		// three checks run from the same health screen.
		health.findViewById(R.id.Imgjiankangjiance).performClick();
		assertEquals(HealthyListActivity.class, next(health).getClass());
		health.findViewById(R.id.Imganquanjianhu).performClick();
		assertEquals(MarkerActivity.class, next(health).getClass());
		health.findViewById(R.id.sendPanel).performClick();
		assertEquals(ChatRoomActivity.class, next(health).getClass());
	}

	@Test
	public void friendsRankedByBandCalories() throws Exception {
		Activity home = login(startApp(), "13800000003", "123456");
		final GridView grid = familyGrid(home);
		addMember(grid, "老公", "13800000004");
		waitUntil("member in grid", () -> grid.getAdapter().getCount() == 3);

		// 朋友圈格：自己和家人按手环卡路里排序
		click(grid, 1);
		Activity friends = next(home);
		assertEquals(MyFriendsActivity.class, friends.getClass());
		final ListView list = ((PullToRefreshListView) friends.findViewById(R.id.listview)).getRefreshableView();
		// Three rows are the two users plus the load-more footer.
		waitUntil("ranking", () -> list.getAdapter().getCount() == 3);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("刘强", ((TextView) first.findViewById(R.id.name)).getText().toString());
		assertEquals("2100", ((TextView) first.findViewById(R.id.energy)).getText().toString());
		// The top-ranked row shows the R.id.first marker.
		assertEquals(View.VISIBLE, first.findViewById(R.id.first).getVisibility());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("王芳", ((TextView) second.findViewById(R.id.name)).getText().toString());
		assertEquals("1800", ((TextView) second.findViewById(R.id.energy)).getText().toString());

		// 点击别人打开聊天，点击自己和底部的加载更多行不动
		list.performItemClick(second, 1, 1);
		// Row 1 is the logged-in user's own row and row 2 is the footer; one null check after both
		// clicks proves neither started anything, while row 0, the other member, opens chat.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		assertNull(shadowOf(friends).getNextStartedActivity());
		list.performItemClick(first, 0, 0);
		assertEquals(ChatRoomActivity.class, next(friends).getClass());
	}

	// ---- 界面操作 ----

	/** 我 → 切换登陆，以另一个用户登录 */
	static Activity switchUser(Activity home, String tel) throws Exception {
		// Every fixture account uses the password 123456, so only the phone number varies.
		home.findViewById(R.id.common_per_text).performClick();
		home.findViewById(R.id.changeLogin).performClick();
		return login(next(home), tel, "123456");
	}

	/** 点击“家人”标签，返回家人网格 */
	static GridView familyGrid(Activity home) {
		// Clicking the family tab first makes the family page current before its grid is read.
		home.findViewById(R.id.common_family_text).performClick();
		return ((PullToRefreshGridView) home.findViewById(R.id.gridview)).getRefreshableView();
	}

	/**
	 * Builds a fresh item view from the adapter instead of reading a laid-out child, so it works
	 * even before the grid has drawn its cells.
	 */
	static View cell(GridView grid, int pos) {
		return grid.getAdapter().getView(pos, null, grid);
	}

	static String name(GridView grid, int pos) {
		return ((TextView) cell(grid, pos).findViewById(R.id.person)).getText().toString();
	}

	static void click(GridView grid, int pos) {
		grid.performItemClick(cell(grid, pos), pos, pos);
	}

	static void longClick(GridView grid, int pos) {
		// Calls the long-click listener directly, because GridView has no long-click counterpart
		// to performItemClick.
		grid.getOnItemLongClickListener().onItemLongClick(grid, cell(grid, pos), pos, pos);
	}

	/** 点击添加格，填写称呼和手机号并提交 */
	static Dialog addMember(GridView grid, String name, String tel) {
		// The last cell is always the add cell. The form is returned so callers can check whether
		// it is shown again after a server error.
		click(grid, grid.getAdapter().getCount() - 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.family_name)).setText(name);
		((TextView) dialog.findViewById(R.id.family_tel)).setText(tel);
		dialog.findViewById(R.id.confirmBtn).performClick();
		return dialog;
	}
}
