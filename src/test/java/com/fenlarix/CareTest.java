/*
 * End-to-end tests for following another user, adding a doctor and granting an organisation
 * access. Each is driven through the UI against the backend and checked in the backend tables.
 * FamilyTest.switchUser moves between the two accounts. The helpers at the bottom read the list
 * inside a PullToRefreshListView, build row views from its adapter, and open an item by clicking
 * it and building the activity it starts.
 */
package com.fenlarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlarix.common.entity.JkAuthorize;
import com.fenlarix.common.entity.JkDoctor;
import com.fenlarix.implement.plate.authorize.service.AuthorizeControlService;
import com.fenlarix.implement.plate.chat.activity.ChatRoomActivity;
import com.fenlarix.implement.plate.recodetable.activty.ConsultationActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.ui.PullToRefreshListView;

import org.junit.Test;

import java.util.List;

/** 关注，我的医生，管理机构 */
public class CareTest extends AppTest {

	@Test
	public void followRequestAgreedOpensChat() throws Exception {
		Activity home = login(startApp(), "13800000003", "123456");
		// 资讯 → 我的关注 → +添加关注，按电话搜索
		home.findViewById(R.id.common_consulation_text).performClick();
		home.findViewById(R.id.btwodeguanzhu).performClick();
		Activity cares = next(home);
		cares.findViewById(R.id.rightBtn).performClick();
		Activity search = next(cares);
		((TextView) search.findViewById(R.id.searchText)).setText("13800000004");
		search.findViewById(R.id.searchBtn).performClick();
		ListView found = list(search);
		// The wait expects an adapter count of 2 for the single match, and row 0 is the match
		// itself.
		waitUntil("user found", () -> found.getAdapter().getCount() == 2);
		assertTrue(texts(row(found, 0)).contains("未关注"));
		Activity detail = open(found, 0);
		assertEquals("刘强", text(detail, R.id.userName));
		detail.findViewById(R.id.carePanel).performClick();
		waitUntil("applied", () -> "申请中".equals(text(detail, R.id.status)));
		// Applying must leave exactly one relation from user 3 to user 4 with status 104001.
		assertEquals(1, backend.query("SELECT * FROM jk_care_relation WHERE care_user_id = 3 AND cared_user_id = 4 AND status = '104001'").size());

		// 刘强：看到请求并同意，之后可以聊天
		home = FamilyTest.switchUser(home, "13800000004");
		home.findViewById(R.id.common_consulation_text).performClick();
		home.findViewById(R.id.btwodeguanzhu).performClick();
		ListView mine = list(next(home));
		waitUntil("request listed", () -> mine.getAdapter().getCount() == 2);
		// The pending request appears in the other user's list with the requester's name.
		assertTrue(texts(row(mine, 0)).contains("王芳") && texts(row(mine, 0)).contains("加我好友"));
		Activity other = open(mine, 0);
		assertEquals("请求加我关注", text(other, R.id.status));
		other.findViewById(R.id.carePanel).performClick();
		waitUntil("agreed", () -> "关注中".equals(text(other, R.id.status)));
		assertEquals(2, backend.query("SELECT * FROM jk_care_relation WHERE status = '104002'").size());
		assertEquals(View.VISIBLE, other.findViewById(R.id.sendPanel).getVisibility());
		other.findViewById(R.id.sendPanel).performClick();
		assertEquals(ChatRoomActivity.class, next(other).getClass());

		// 王芳的列表：关注中
		home = FamilyTest.switchUser(home, "13800000003");
		home.findViewById(R.id.common_consulation_text).performClick();
		home.findViewById(R.id.btwodeguanzhu).performClick();
		ListView back = list(next(home));
		// Both the count and the row text must hold, so the list has to show the new state.
		waitUntil("following listed", () -> back.getAdapter().getCount() == 2 && texts(row(back, 0)).contains("关注中"));
	}

	@Test
	public void searchDoctorGrantAccessCallAndConsult() throws Exception {
		Activity home = login(startApp(), "13800000003", "123456");
		// 资讯 → 我的医生 → +添加医生 → 按地区和擅长查找
		home.findViewById(R.id.common_consulation_text).performClick();
		home.findViewById(R.id.btwodeyisheng).performClick();
		Activity doctors = next(home);
		doctors.findViewById(R.id.rightBtn).performClick();
		Activity search = next(doctors);
		((TextView) search.findViewById(R.id.bornArea)).setText("山东省烟台市芝罘区");
		((TextView) search.findViewById(R.id.markLable)).setText("高血压");
		// This search opens a separate results screen, while the user search lists results in
		// place.
		search.findViewById(R.id.searchPanel).performClick();
		ListView found = list(next(search));
		waitUntil("doctor found", () -> found.getAdapter().getCount() == 2);
		assertTrue(texts(row(found, 0)).contains("张医生"));

		// 详细：申请健康授权
		Activity detail = open(found, 0);
		assertEquals("申请", text(detail, R.id.jkHealthy));
		detail.findViewById(R.id.jkHealthy).performClick();
		// Applying is checked in the backend only; the detail screen's text is not asserted here.
		waitUntil("granted", () -> backend.query("SELECT * FROM jk_company_user WHERE user_id = 3 AND company_id = 3 AND jk_state = '103002'").size() == 1);

		// 我的医生里列出该医生，已授权后可以打电话、咨询
		home.findViewById(R.id.btwodeyisheng).performClick();
		ListView mine = list(next(home));
		waitUntil("my doctor", () -> mine.getAdapter().getCount() == 2);
		Activity granted = open(mine, 0);
		assertEquals("已授权", text(granted, R.id.jkHealthyText));
		granted.findViewById(R.id.telPanel).performClick();
		// Robolectric only records the call intent, so the test can read its action and tel URI.
		Intent call = shadowOf(granted).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());
		granted.findViewById(R.id.consulationPanel).performClick();
		Activity ask = next(granted);
		assertEquals(ConsultationActivity.class, ask.getClass());
		// The consultation screen receives the doctor as a Serializable extra, and its id must be
		// 1.
		assertEquals(1, ((JkDoctor) ask.getIntent().getSerializableExtra("doctor")).getId());
		granted.findViewById(R.id.sendPanel).performClick();
		assertEquals(ChatRoomActivity.class, next(granted).getClass());
		// 取消唯一的授权：发消息和咨询随之隐藏
		granted.findViewById(R.id.jkHealthy).performClick();
		// These run right after the click with no wait, so the panels must hide during the click
		// itself.
		assertEquals(View.GONE, granted.findViewById(R.id.sendPanel).getVisibility());
		assertEquals(View.GONE, granted.findViewById(R.id.consulationPanel).getVisibility());
	}

	@Test
	public void addOrganisationAndToggleAccess() throws Exception {
		Activity home = login(startApp(), "13800000003", "123456");
		// 我 → 管理机构 → +添加机构，按名称搜索未关注的机构
		home.findViewById(R.id.common_per_text).performClick();
		home.findViewById(R.id.myAuthorization).performClick();
		Activity orgs = next(home);
		orgs.findViewById(R.id.rightBtn).performClick();
		Activity search = next(orgs);
		((TextView) search.findViewById(R.id.searchText)).setText("管理中心");
		search.findViewById(R.id.searchBtn).performClick();
		ListView found = list(search);
		waitUntil("organisation found", () -> found.getAdapter().getCount() == 2);
		assertTrue(texts(row(found, 0)).contains("健康管理中心"));

		// 详细：申请健康和轨迹授权
		Activity detail = open(found, 0);
		detail.findViewById(R.id.jkHealthy).performClick();
		// Each grant is awaited in the backend before the next tap.
		waitUntil("health", () -> backend.query("SELECT * FROM jk_company_user WHERE company_id = 5 AND jk_state = '103002'").size() == 1);
		detail.findViewById(R.id.jkLocus).performClick();
		waitUntil("trail", () -> backend.query("SELECT * FROM jk_company_user WHERE company_id = 5 AND locus_state = '103002'").size() == 1);

		// 再次打开管理机构：列出已授权的机构，取消健康授权
		home.findViewById(R.id.myAuthorization).performClick();
		ListView mine = list(next(home));
		waitUntil("my organisation", () -> mine.getAdapter().getCount() == 2);
		Activity granted = open(mine, 0);
		assertEquals("已授权", text(granted, R.id.jkLocusText));
		assertEquals("取消", text(granted, R.id.jkHealthy));
		granted.findViewById(R.id.jkHealthy).performClick();
		// Withdrawing health access must change only jk_state and leave locus_state granted.
		waitUntil("withdrawn", () -> backend.query("SELECT * FROM jk_company_user WHERE jk_state = '103004' AND locus_state = '103002'").size() == 1);
		assertEquals(View.VISIBLE, granted.findViewById(R.id.sendPanel).getVisibility());
		granted.findViewById(R.id.jkLocus).performClick();
		// sendPanel stays visible while either grant remains and hides once both are withdrawn.
		assertEquals(View.GONE, granted.findViewById(R.id.sendPanel).getVisibility());

		// 本机保存的机构：flag 1 只列出未授权的
		for (String state : new String[] { "103002", null }) {
			JkAuthorize org = new JkAuthorize();
			org.setUserId(3);
			org.setName(state == null ? "未授权机构" : "已授权机构");
			org.setJkState(state);
			JEREHDBService.saveOrUpdate(home, org);
		}
		List<?> unfollowed = new AuthorizeControlService(home).getAuthorizeListByDB(home, 1, 10, null, 1).getItem();
		assertEquals(1, unfollowed.size());
		assertEquals("未授权机构", ((JkAuthorize) unfollowed.get(0)).getName());
	}

	// ---- 界面操作 ----

	static ListView list(Activity activity) {
		// getRefreshableView exposes the inner ListView whose adapter holds the rows.
		return ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
	}

	static View row(ListView list, int pos) {
		// Builds a fresh row view from the adapter instead of reading one on screen, so it works
		// before layout.
		return list.getAdapter().getView(pos, null, list);
	}

	static Activity open(ListView list, int pos) {
		// performItemClick runs the list's click listener with the row, its position and the
		// position as id; next then builds the activity the click started.
		list.performItemClick(row(list, pos), pos, pos);
		return next((Activity) list.getContext());
	}

}
