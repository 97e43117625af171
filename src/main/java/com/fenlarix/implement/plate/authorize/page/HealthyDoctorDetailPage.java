/*
 * Shows one doctor's profile and lets the user flip three authorization states for that doctor,
 * and also call, message or start a consultation. The constructor builds the image loader, service
 * and alert, then calls initPages, which binds the views and calls initElement to fill them. The
 * three maps hold the labels for the current health, locus and case states and are rebuilt
 * whenever a state changes. A switch click updates the doctor object first, then redraws the
 * labels and panels, then sends the new state on a background thread. The reply comes back to the
 * UI thread through a Handler.
 */
package com.fenlarix.implement.plate.authorize.page;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.JkCareRelation;
import com.fenlarix.common.entity.JkDoctor;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.authorize.service.AuthorizeControlService;
import com.fenlarix.implement.plate.chat.activity.ChatRoomActivity;
import com.fenlarix.implement.plate.recodetable.activty.ConsultationActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.img.FENLARIXImageLoader;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommImageTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UIImageView;
import com.fenlarix.platform.ui.UILinearLayout;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertNormal;

import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class HealthyDoctorDetailPage extends BasePage{

	private UIImageView userFace;
	private TextView name;
	private TextView tel;
	private TextView address;
	private TextView markLable;
	private TextView  summary;
	
	
	private UITextView jkLocusText;
	private UITextView jkLocus;
	private UITextView jkCaseText;
	private UITextView jkCase;
	private UITextView jkHealthyText;
	private UITextView jkHealthy;
	private UITextView sendBtn;
	
	
	private UILinearLayout telPanel;
	private UILinearLayout sendPanel;
	private UILinearLayout consulationPanel;
	
	/**
	 * The doctor passed in by the caller; its three state fields are overwritten in place when the
	 * user toggles an authorization.
	 */
	private JkDoctor  doctor ;
	private FENLARIXImageLoader imageLoder;
	/**
	 * Must exist before initPages runs, because initElement asks it for the three label maps.
	 */
	private AuthorizeControlService careControlService;
	
	/**
	 * Each map is replaced by getAuthTitleByStatus; the code reads the keys "status", "change" and
	 * "changeStatus" from it.
	 */
	private HashMap<String, String> healthAuthMap = new HashMap<String, String>();
	private HashMap<String, String> locusAuthMap = new HashMap<String, String>();
	private HashMap<String, String> caseAuthMap = new HashMap<String, String>();
	
	/**
	 * A new handler, callback and thread are created on every submit, so these fields only refer
	 * to the latest request.
	 */
	private Handler handler;
	private Runnable callBack;
	
	private Thread thread;
	
	public HealthyDoctorDetailPage(Context ctx, JkDoctor jkDoctor){
		this.ctx=ctx;
		this.doctor=jkDoctor;
		imageLoder=new FENLARIXImageLoader();
		careControlService=new AuthorizeControlService(ctx);
		alert = new UIAlertNormal(ctx);
		initPages();
	}
	
	
	public void initPages() {
		view = LayoutInflater.from(ctx).inflate(R.layout.healthy_doctor_detail_page, null);
		telPanel=(UILinearLayout)view.findViewById(R.id.telPanel);
		userFace = (UIImageView) view.findViewById(R.id.userFace);
		name = (UITextView) view.findViewById(R.id.userName);
		tel = (TextView) view.findViewById(R.id.tel);
		address = (TextView) view.findViewById(R.id.address);
		markLable = (TextView) view.findViewById(R.id.markLable);
		summary = (TextView) view.findViewById(R.id.summary);
		jkHealthyText=(UITextView) view.findViewById(R.id.jkHealthyText);
		jkHealthy=(UITextView) view.findViewById(R.id.jkHealthy);
		jkLocusText=(UITextView) view.findViewById(R.id.jkLocusText);
		jkLocus=(UITextView) view.findViewById(R.id.jkLocus);
		jkCaseText=(UITextView) view.findViewById(R.id.jkCaseText);
		jkCase=(UITextView) view.findViewById(R.id.jkCase);
		sendPanel=(UILinearLayout)view.findViewById(R.id.sendPanel);
		consulationPanel=(UILinearLayout)view.findViewById(R.id.consulationPanel);
		 
		// The three switch texts and the three panels receive this page through setDetegeObject,
		// so their clicks can reach the handler methods below.
		jkHealthy.setDetegeObject(this);
		jkLocus.setDetegeObject(this);
		jkCase.setDetegeObject(this);
		sendPanel.setDetegeObject(this);
		consulationPanel.setDetegeObject(this);
		telPanel.setDetegeObject(this);
		initElement();
	}

	
	public void initElement() {
		UITextView leftBtn=(UITextView) view.findViewById(R.id.leftBtn);
		leftBtn.setText("授权");
		JEREHCommBasicTools.setPageTitle(ctx, leftBtn, 2);
		
		
		// The head image URL is only set when the doctor has one, so the layout's default image
		// stays for doctors without a photo.
		if(JEREHCommStrTools.checkNotEmpty(doctor.getHeadImg())){
			userFace.setImageUrl(JEREHCommImageTools.realWholeImageUrl(doctor.getHeadImg()));
		}
		name.setText(doctor.getName());
		// All four detail fields get the same fallback text for a doctor with no value in that
		// field.
		summary.setText(JEREHCommStrTools.getFormatStr(doctor.getSummary(), "暂无信息"));
		tel.setText(JEREHCommStrTools.getFormatStr(doctor.getTel(), "暂无信息"));
		markLable.setText(JEREHCommStrTools.getFormatStr(doctor.getMarkLable(), "暂无信息"));
		address.setText(JEREHCommStrTools.getFormatStr(doctor.getLiveAddress(), "暂无信息"));
		
		// All three maps must be built before setTextByState, which reads all of them.
		healthAuthMap=careControlService.getAuthTitleByStatus(doctor.getJkState());
		locusAuthMap=careControlService.getAuthTitleByStatus(doctor.getLocusState());
		caseAuthMap=careControlService.getAuthTitleByStatus(doctor.getCaseState());
		setTextByState();
		setBtnDisplay();
	}
	
	/**
	 * Shows the message and consultation panels when at least one of the three states equals
	 * "103002", and hides both otherwise. For example, health "103002" with locus and case set to
	 * anything else makes both panels visible. Each state is checked for emptiness before equals
	 * is called on it.
	 */
	public void setBtnDisplay(){
		if((JEREHCommStrTools.checkNotEmpty(doctor.getJkState()) && doctor.getJkState().equals("103002"))
				|| (JEREHCommStrTools.checkNotEmpty(doctor.getLocusState()) && doctor.getLocusState().equals("103002"))
				|| (JEREHCommStrTools.checkNotEmpty(doctor.getCaseState()) && doctor.getCaseState().equals("103002"))
			){
			sendPanel.setVisibility(View.VISIBLE);
			consulationPanel.setVisibility(View.VISIBLE);
		}else{
			sendPanel.setVisibility(View.GONE);
			consulationPanel.setVisibility(View.GONE);
		}
	}


	/**
	 * The "status" value of each map goes into the label, and the "change" value into the tappable
	 * text next to it.
	 */
	public void setTextByState() {
		jkHealthyText.setText(healthAuthMap.get("status"));
		jkHealthy.setText(healthAuthMap.get("change"));
		
		jkLocusText.setText(locusAuthMap.get("status"));
		jkLocus.setText(locusAuthMap.get("change"));
		
		jkCaseText.setText(caseAuthMap.get("status"));
		jkCase.setText(caseAuthMap.get("change"));
	}


	/**
	 * Actions 1-3 flip one authorization. The doctor's state is set to the map's "changeStatus"
	 * first. The map is then rebuilt so the labels and the message and consultation entries show
	 * the new state, and finally the change is sent.
	 */
	public void onSettingBtnClickLisenter(Integer action) {
		// Actions 4 and 5 open other screens. Any action value outside 1 to 5 does nothing.
		switch(action){
			case 1://健康
				
				doctor.setJkState(healthAuthMap.get("changeStatus"));
				
				healthAuthMap=careControlService.getAuthTitleByStatus(doctor.getJkState());
				
				setTextByState();
				setBtnDisplay();
				onInfoEditBtnClickLisenter(action);
				
				break;
			case 2://轨迹
				
				doctor.setLocusState(locusAuthMap.get("changeStatus"));
				locusAuthMap=careControlService.getAuthTitleByStatus(doctor.getLocusState());
				setTextByState();
				setBtnDisplay();
				onInfoEditBtnClickLisenter(action);
				
				break;
			case 3://就诊
				
				doctor.setCaseState(caseAuthMap.get("changeStatus"));
				caseAuthMap=careControlService.getAuthTitleByStatus(doctor.getCaseState());
				setTextByState();
				setBtnDisplay();
				onInfoEditBtnClickLisenter(action);
				
				break;
			case 4://发消息
				// The chat screen receives a care relation built from the doctor, under the key
				// "care", instead of the doctor object itself.
				JkCareRelation jkcare=new JkCareRelation();
				jkcare.setCaredUserId(doctor.getId());
				jkcare.setName(doctor.getName());
				jkcare.setAge(doctor.getCompanyId());
				ActivityAnimationUtils.commonTransition((Activity)ctx, ChatRoomActivity.class, 5, jkcare, "care",false);
				break;
			case 5://会诊
				// The consultation screen receives the doctor itself, under the key "doctor".
				ActivityAnimationUtils.commonTransition((Activity)ctx, ConsultationActivity.class, 5, doctor, "doctor",false);
				break;
		}
	}
	
	/**
	 * The tag is not used. Dialing only happens when the doctor has a phone number.
	 */
	public void onTelBtnClickLisenter(Integer tag){
		if(JEREHCommStrTools.checkNotEmpty(doctor.getTel())){
			JEREHCommBasicTools.callTelephone(ctx,doctor.getTel());
		}
	}


	/**
	 * Called from the switch handler with the action number as tag, after the doctor's state has
	 * already been changed. The loading dialog is shown at once. The service call runs off the UI
	 * thread, and its outcome is shown on it.
	 */
	public void onInfoEditBtnClickLisenter(Integer tag) {
		alert.updateViewByLoading("提交请求");
		alert.showDialog();
		// Created on the calling thread, which is the UI thread here, so that callBack runs there
		// and can touch the alert.
		handler = new Handler();
		callBack = new Runnable() {
			public void run() {
				// The result code is compared with the success constant ignoring case. Any other
				// code shows the failure message.
				if (result.getResultCode().equalsIgnoreCase(
						Constants.CodeFactroy.CODE_SUCCESS)) {
					alert.updateView("操作成功！",
							R.drawable.alert_success_tip,
							UserContants.ALERT_SHOW_TIME);
					alert.showDialog();
				} else {
					alert.updateView("修改授权状态失败！",
							R.drawable.alert_failed_tip,
							UserContants.ALERT_SHOW_TIME);
					alert.showDialog();
				}
			}
		};

		thread = new Thread() {
			public void run() {
				// Sends the whole doctor, with its already updated state, together with the action
				// number. The callback is posted only after this call returns.
				result = careControlService.changeStatus(doctor,tag);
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
