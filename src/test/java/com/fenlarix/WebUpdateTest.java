/*
 * Checks that consultation and service entries open the right pages and that an update is offered
 * only when the server lists a newer version. It also checks that the installer downloads intact,
 * that clearing the cache deletes cached files, and that the knowledge, doctor and hospital
 * screens show server data. WebView pages are checked through Robolectric's record of the last
 * loaded URL, so most are never fetched; the knowledge page is fetched directly to read its
 * content. List screens fill after a server round trip, so their checks poll, rebuilding the
 * list's item views each time.
 */
package com.fenlarix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.fenlarix.common.entity.BbsMobileSoft;
import com.fenlarix.common.service.AppControlService;
import com.fenlarix.home.page.home.activity.HomeActivity;
import com.fenlarix.implement.plate.chat.activity.ChatWebViewActivity;
import com.fenlarix.implement.plate.good.docandhospital.activity.GoodDaoctorListActivity;
import com.fenlarix.implement.plate.good.docandhospital.activity.GoodHostpitlListActivity;
import com.fenlarix.implement.plate.knowledge.activity.KnowledgeActivity;
import com.fenlarix.implement.plate.login.activity.SmartyCityActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.service.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** 网页；软件更新、清除缓存；健康知识、好医生和好医院 */
public class WebUpdateTest extends AppTest {

	/**
	 * Reads the URL last given to the R.id.webview WebView, as recorded by Robolectric's shadow;
	 * the page itself is not loaded.
	 */
	private static String loaded(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void webPagesOpenWithTheirTitleAndAddress() throws Exception {
		Activity home = login(startApp(), "13800000003", "123456");
		home.findViewById(R.id.common_consulation_text).performClick();
		home.findViewById(R.id.btgooddoctor).performClick();
		Activity web = next(home);
		assertEquals(ChatWebViewActivity.class, web.getClass());
		assertEquals("好大夫", text(web, R.id.leftBtn));
		assertEquals("http://www.haodf.com", loaded(web));
		// The consultation tab is still showing on home, so its next entry can be clicked
		// directly.
		home.findViewById(R.id.btgoodhospital).performClick();
		web = next(home);
		assertEquals("挂号网", text(web, R.id.leftBtn));
		assertEquals("http://www.guahao.com/", loaded(web));

		home.findViewById(R.id.common_service_text).performClick();
		home.findViewById(R.id.smartyCity).performClick();
		Activity city = next(home);
		assertEquals(SmartyCityActivity.class, city.getClass());
		city.findViewById(R.id.smartyCity).performClick();
		Activity service = next(city);
		// The smart-city service page shows, in a visible smartCityDodo view, that the service is
		// still being built.
		assertEquals(View.VISIBLE, service.findViewById(R.id.smartCityDodo).getVisibility());
		assertTrue(texts(service.findViewById(R.id.smartCityDodo)).contains("智慧城市服务正在建设中"));
	}

	@Test
	public void updateOfferedOnlyWhenNewerThenInstalledAndCacheCleared() throws Exception {
		// 软件表里本应用的版本与安装的相同：不提示
		login(startApp(), "13800000003", "123456");
		// The app stores the server's sid=50 software row locally after login; once it is there,
		// the version check is known to have run.
		waitUntil("version row saved", new Callable<Boolean>() {
			public Boolean call() {
				return JEREHDBService.count(RuntimeEnvironment.getApplication(), "SELECT * FROM Bbs_Mobile_Soft WHERE sid=50") == 1;
			}
		});
		// The short sleep and idle let any prompt posted after that save appear, so a missing
		// 发现新版本 means none was raised.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialogText().contains("发现新版本"));

		// 发布新版本(安装包放在后台替身上)，下次启动提示更新
		byte[] apk = "PK-apk".getBytes("UTF-8");
		// A multipart body is built by hand with boundary ----b. The server keeps the bytes of the
		// "file" part and answers, in domainNewLName, the path it serves them from.
		String b = "----b";
		String form = "--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"jkyz4.apk\"\r\n"
				+ "Content-Type: application/octet-stream\r\n\r\n" + new String(apk, "UTF-8") + "\r\n--" + b + "--\r\n";
		String path = JSON.parseObject(send("upload/upload.jsp", "multipart/form-data; boundary=" + b, form.getBytes("UTF-8")))
				.getString("domainNewLName");
		// obj.id=1 makes insert.jsp update row 1 of bbs_mobile_soft instead of adding one, raising
		// its version to 2 and pointing its address at the uploaded path. The installer download
		// below reads the file back from that address.
		send("submit/insert.jsp", "application/x-www-form-urlencoded", ("table_name=bbs_mobile_soft&obj.id=1&obj.soft_version=2"
				+ "&obj.soft_address=http://www.health-service.example" + path).getBytes("UTF-8"));
		// A new start checks the version again and now finds 2.
		Activity home = startApp();
		assertEquals(HomeActivity.class, home.getClass());
		waitDialog("发现新版本");
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
		// Confirming only requests UpdateService with the chosen BbsMobileSoft in the App extra.
		// The test builds and starts the service itself with that same intent.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		assertEquals(2, ((BbsMobileSoft) start.getSerializableExtra("App")).getSoftVersion());
		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		// The download finishes later, so poll until the installer activity has been requested.
		// peek leaves the intent queued for the read below.
		waitUntil("installer", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer's file must hold exactly the uploaded bytes, proving the download came
		// from the published address.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));

		// 我 → 清除缓存
		File cached = new File(home.getCacheDir(), "img/face.jpg");
		cached.getParentFile().mkdirs();
		new FileOutputStream(cached).close();
		home.findViewById(R.id.common_per_text).performClick();
		home.findViewById(R.id.clearCache).performClick();
		// The progress prompt shows at once; completion is waited for separately.
		assertTrue(dialogText().contains("正在清除..."));
		waitDialog("缓存已清空");
		assertFalse(cached.exists());

		// 本机软件列表：总数不受分页限制，一页一个时还有下一页
		for (int i = 0; i < 2; i++) {
			JEREHDBService.saveOrUpdate(home, new BbsMobileSoft());
		}
		assertTrue(new AppControlService().getAppByDB(home, 3, 1, 1).isHaveNext());
	}

	@Test
	public void knowledgeGoodDoctorsAndHospitals() throws Exception {
		Activity home = login(startApp(), "13800000003", "123456");
		home.findViewById(R.id.common_consulation_text).performClick();
		home.findViewById(R.id.btknowledge).performClick();
		Activity knowledge = next(home);
		assertEquals(KnowledgeActivity.class, knowledge.getClass());
		assertEquals("健康知识", text(knowledge, R.id.leftBtn));
		assertTrue(loaded(knowledge).endsWith("/knowledge/index.jsp"));
		// The page content is fetched here, and its text comes from the titles the server lists
		// from jk_knowledge.
		assertTrue(new String(new URL(loaded(knowledge)).openStream().readAllBytes(), "UTF-8").contains("如何正确测量血糖"));

		home.findViewById(R.id.btgoodzhongyi).performClick();
		final Activity doctors = next(home);
		assertEquals(GoodDaoctorListActivity.class, doctors.getClass());
		// R.id.listview wraps the ListView itself, which carries android.R.id.list.
		final ListView dl = (ListView) doctors.findViewById(R.id.listview).findViewById(android.R.id.list);
		waitUntil("doctors", new Callable<Boolean>() {
			public Boolean call() {
				// populateItems has the shadow create item views from the adapter. It is repeated
				// on every poll because rows arrive later.
				shadowOf(dl).populateItems();
				return shadowOf(dl).findIndexOfItemContainingText("李医生") >= 0;
			}
		});
		// 张医生 is a different entry of the same list, and its detail page must show that doctor's
		// name and intro.
		shadowOf(dl).clickFirstItemContainingText("张医生");
		Activity doctor = next(doctors);
		assertEquals("张医生", text(doctor, R.id.userName));
		assertEquals("全科医生，从事慢病管理二十年。", text(doctor, R.id.jianjie));

		home.findViewById(R.id.btgoodtijian).performClick();
		final Activity hospitals = next(home);
		assertEquals(GoodHostpitlListActivity.class, hospitals.getClass());
		assertEquals("好体检", text(hospitals, R.id.leftBtn));
		final ListView hl = (ListView) hospitals.findViewById(R.id.listview).findViewById(android.R.id.list);
		waitUntil("hospitals", new Callable<Boolean>() {
			public Boolean call() {
				shadowOf(hl).populateItems();
				return shadowOf(hl).findIndexOfItemContainingText("中医医院") >= 0;
			}
		});
		// The 好体检 list must not contain 市立医院, so it shows a filtered set rather than every
		// hospital.
		assertEquals(-1, shadowOf(hl).findIndexOfItemContainingText("市立医院"));
		shadowOf(hl).clickFirstItemContainingText("中医医院");
		Activity hospital = next(hospitals);
		assertEquals("中医医院", text(hospital, R.id.userName));
		// The detail page reuses the doctor layout: department shows the address and goodAt shows
		// the phone.
		assertEquals("山东省烟台市芝罘区胜利路39号", text(hospital, R.id.department));
		assertEquals("0535-6608000", text(hospital, R.id.goodAt));
	}
}
