/*
 * Shows one family member's profile along with three authorization switches: health data, location
 * track and health file. Each state string on the JkFamily goes through
 * AuthorizeControlService.getFamilyTitleByStatus into a map. The map's "status" text, "change"
 * action label and "changeStatus" next state drive the view. A click writes the next state onto
 * the JkFamily, rebuilds that map, repaints all three rows and sends the whole record through
 * changeStatus on a worker thread. The outcome is posted back through a Handler and shown in the
 * shared alert.
 */
package com.fenlarix.implement.plate.recodetable.page;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.JkFamily;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.authorize.service.AuthorizeControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.img.FENLARIXImageLoader;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UIImageView;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertNormal;

import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class FamilyAuthorizeDetailPage extends BasePage {

	private FENLARIXImageLoader imageLoder;
	private TextView linkMan;// 联系人
	private TextView name;// 姓名
	private TextView linkPhone;// 联系电话
	private TextView address;// 地址
	private TextView age;// 年龄
	private TextView summary;
	private UIImageView userFace;// 头像
	private UITextView leftbtn;// 返回按钮
	private UITextView sendBtn;// 发送按钮
	private UITextView jkHealthyText;// 健康
	private UITextView jkHealthy;// 健康授权
	private UITextView jkLocusText;// 轨迹
	private UITextView jkLocus;// 轨迹授权
	private UITextView jkCaseText;// 健康档案
	private UITextView jkCase;// 健康档案授权
	private UITextView careBtn;// 护理按钮
	/**
	 * Each map holds the texts for one row, keyed "status", "change" and "changeStatus"; the maps
	 * start empty and are replaced in initElement.
	 */
	private HashMap<String, String> healthAuthMap = new HashMap<String, String>();
	private HashMap<String, String> locusAuthMap = new HashMap<String, String>();
	private HashMap<String, String> caseAuthMap = new HashMap<String, String>();
	private JkFamily jkFamily;
	private AuthorizeControlService careControlService;
	/**
	 * The Handler, worker thread and result Runnable are all rebuilt on every submit.
	 */
	private Handler handler;
	private Thread thread;
	private Runnable callBack;

	public FamilyAuthorizeDetailPage(Context ctx, JkFamily jkFamily) {
		this.ctx = ctx;
		this.jkFamily = jkFamily;
		imageLoder = new FENLARIXImageLoader();
		careControlService = new AuthorizeControlService(ctx);
		alert = new UIAlertNormal(ctx);
		// The service and the alert must exist before initPages, since initElement reads the
		// states through the service.
		initPages();
	}

	public void initPages() {
		view = LayoutInflater.from(ctx).inflate(
				R.layout.family_authorize_detail_page, null);
		name = (UITextView) view.findViewById(R.id.userName);
		linkMan = (TextView) view.findViewById(R.id.linkMan);
		linkPhone = (TextView) view.findViewById(R.id.linkPhone);
		address = (TextView) view.findViewById(R.id.address);
		age = (TextView) view.findViewById(R.id.age);
		userFace = (UIImageView) view.findViewById(R.id.userFace);

		jkHealthyText = (UITextView) view.findViewById(R.id.jkHealthyText);
		jkHealthy = (UITextView) view.findViewById(R.id.jkHealthy);
		jkLocusText = (UITextView) view.findViewById(R.id.jkLocusText);
		jkLocus = (UITextView) view.findViewById(R.id.jkLocus);
		jkCaseText = (UITextView) view.findViewById(R.id.jkCaseText);
		jkCase = (UITextView) view.findViewById(R.id.jkCase);
		// The three action texts act as buttons that delegate their clicks back to this page,
		// where onSettingBtnClickLisenter handles tags 1 to 3, one per row.
		jkHealthy.setDetegeObject(this);
		jkLocus.setDetegeObject(this);
		jkCase.setDetegeObject(this);
		initElement();

	}

	public void initElement() {
		UITextView leftBtn = (UITextView) view.findViewById(R.id.leftBtn);
		leftBtn.setText("授权");
		JEREHCommBasicTools.setPageTitle(ctx, leftBtn, 2);
		// The name row and the contact row both show the relation name.
		name.setText(jkFamily.getRelationName());
		imageLoder.displayImage(
				JEREHCommStrTools.getFormatStr(jkFamily.getHeadImg()), userFace);
		linkMan.setText(JEREHCommStrTools.getFormatStr(
				jkFamily.getRelationName(), "暂无信息"));
		linkPhone.setText(JEREHCommStrTools.getFormatStr(
				jkFamily.getTel(), "暂无信息"));
		address.setText(JEREHCommStrTools.getFormatStr(
				jkFamily.getAddress(), "暂无信息"));
		// Reads the three states from the record; each map is rebuilt again whenever its state
		// changes.
		healthAuthMap = careControlService.getFamilyTitleByStatus(jkFamily.getJkState());
		locusAuthMap = careControlService.getFamilyTitleByStatus(jkFamily.getLocusState());
		caseAuthMap = careControlService.getFamilyTitleByStatus(jkFamily.getCaseState());
		setTextByState();
	}
	
	/**
	 * Repaints all three rows from the maps. A row whose "change" text is empty hides its action
	 * with INVISIBLE, which keeps the view's layout space, so that state offers no switch.
	 */
	public void setTextByState(){
		jkHealthyText.setText(healthAuthMap.get("status"));
		if(JEREHCommStrTools.checkNotEmpty(healthAuthMap.get("change"))){
			jkHealthy.setText(healthAuthMap.get("change"));
			jkHealthy.setVisibility(View.VISIBLE);
		}else{
			jkHealthy.setVisibility(View.INVISIBLE);
		}
		jkLocusText.setText(locusAuthMap.get("status"));
		if(JEREHCommStrTools.checkNotEmpty(locusAuthMap.get("change"))){
			jkLocus.setText(locusAuthMap.get("change"));
			jkLocus.setVisibility(View.VISIBLE);
		}else{
			jkLocus.setVisibility(View.INVISIBLE);
		}
		jkCaseText.setText(caseAuthMap.get("status"));
		if(JEREHCommStrTools.checkNotEmpty(caseAuthMap.get("change"))){
			jkCase.setText(caseAuthMap.get("change"));
			jkCase.setVisibility(View.VISIBLE);
		}else{
			jkCase.setVisibility(View.INVISIBLE);
		}
	}

	public void onSettingBtnClickLisenter(Integer integer) {
		switch (integer) {
		case 1:
			// The next state comes from the current map's "changeStatus". The map is then rebuilt
			// from it so the row's texts match the new state, and only after that is the record
			// submitted.
			jkFamily.setJkState(healthAuthMap.get("changeStatus"));
			healthAuthMap = careControlService.getFamilyTitleByStatus(jkFamily.getJkState());
			setTextByState();
			// The new state is already on the record and on screen when the request starts; the
			// callback's failure branch only shows a message.
			this.onInfoEditBtnClickLisenter(0);
			break;
		case 2:
			jkFamily.setLocusState(locusAuthMap.get("changeStatus"));
			locusAuthMap = careControlService.getFamilyTitleByStatus(jkFamily.getLocusState());
			setTextByState();
			this.onInfoEditBtnClickLisenter(0);
			break;
		case 3:
			jkFamily.setCaseState(caseAuthMap.get("changeStatus"));
			caseAuthMap = careControlService.getFamilyTitleByStatus(jkFamily.getCaseState());
			setTextByState();
			this.onInfoEditBtnClickLisenter(0);
			break;
		}
	}

	// 修改授权
	public void onInfoEditBtnClickLisenter(Integer tag) {
		// A loading alert stays up until the worker's result is posted back.
		alert.updateViewByLoading("提交请求");	
		alert.showDialog();
		// The Handler binds to the calling thread's looper, so callBack runs on that thread; this
		// must be a looper thread such as the UI thread.
		handler = new Handler();
		callBack = new Runnable() {
			@Override
			public void run() {
				// The worker sets result before posting, so it holds this request's answer; any
				// code other than success shows the failure text.
				if (result.getResultCode().equalsIgnoreCase(
						Constants.CodeFactroy.CODE_SUCCESS)) {
					alert.updateView("操作成功！",
							R.drawable.alert_success_tip,
							UserContants.ALERT_SHOW_TIME);
					alert.showDialog();
				}else{
					alert.updateView("修改授权状态失败！",
							R.drawable.alert_failed_tip,
							UserContants.ALERT_SHOW_TIME);
					alert.showDialog();
				}
			}
		};
		thread = new Thread() {
			public void run() {
				// The whole JkFamily is sent, carrying all three states, not only the one that
				// changed.
				result = careControlService.changeStatus(jkFamily);
				handler.post(callBack);
			}
		};
		thread.start();
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

}
