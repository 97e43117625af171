/*
 * Shows one care relation's profile and lets the user change its follow status or open a chat.
 * initPages fills the fields, and changeTextByStatus asks CareControlService for the status label,
 * the button caption and the next status, which it stores in changeStatus. Pressing the care panel
 * runs addcare, which sends changeStatus from a worker thread and posts the outcome back through a
 * Handler. On success the callback updates the record, the labels and the local database copy. The
 * chat panel is shown only while the status is 104002.
 */
package com.fenlarix.implement.plate.care.page;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.common.entity.JkCareRelation;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.care.activity.HealthyCareDetailActivity;
import com.fenlarix.implement.plate.care.service.CareControlService;
import com.fenlarix.implement.plate.chat.activity.ChatRoomActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.img.FENLARIXImageLoader;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UIImageView;
import com.fenlarix.platform.ui.UILinearLayout;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertNormal;

import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class HealthyCareDetailPage extends BasePage{

	private UITextView careBtn;
	private UILinearLayout carePanel;
	
	private UITextView sendBtn;
	private UILinearLayout sendPanel;
	private FENLARIXImageLoader imageLoder;
	
	private UIImageView userFace;
	private TextView userName;
	private TextView jkNo;
	private TextView sex;
	private TextView tel;
	private TextView address;
	private TextView status;
	
	
	/**
	 * This is the status the next change requests, taken from the service map for the current
	 * status. On success it becomes the record's own status.
	 */
	private String changeStatus;
	private CareControlService careControlService;
	private JkCareRelation care;
	
	private Handler handler;
	private Runnable callBack;
	private Thread thread;
	
	/**
	 * care must be set before initPages, because initElement reads it while filling the fields.
	 * alert is created here for addcare to use later.
	 */
	public HealthyCareDetailPage(Context ctx,JkCareRelation care){
		this.ctx =ctx;
		this.care = care;
		imageLoder  = new FENLARIXImageLoader();
		this.careControlService = new CareControlService(ctx);
		alert = new UIAlertNormal(ctx);
		initPages();
	}
	public void initPages(){
		view = LayoutInflater.from(ctx).inflate(R.layout.healthy_care_detail_page, null);
		
		careBtn = (UITextView)view.findViewById(R.id.careBtn);
		carePanel= (UILinearLayout)view.findViewById(R.id.carePanel);
		
		sendBtn = (UITextView)view.findViewById(R.id.sendBtn);
		sendPanel = (UILinearLayout)view.findViewById(R.id.sendPanel);
		
		userName = (TextView)view.findViewById(R.id.userName);
		jkNo = (TextView)view.findViewById(R.id.jkNo);
		sex = (TextView)view.findViewById(R.id.sex);
		tel = (TextView)view.findViewById(R.id.tel);
		address = (TextView)view.findViewById(R.id.address);
		status = (TextView)view.findViewById(R.id.status);
		userFace = (UIImageView)view.findViewById(R.id.userFace);
		
		carePanel.setDetegeObject(this);
		sendPanel.setDetegeObject(this);
		initElement();
		changeDisplayBtn();
	}
	
	public void initElement(){
		UITextView leftBtn = (UITextView)view.findViewById(R.id.leftBtn);
		leftBtn.setText("关注");
		JEREHCommBasicTools.setPageTitle(ctx,leftBtn,2);
		
		//显示图片
		if(JEREHCommStrTools.checkNotEmpty(care.getHeadImg())){
			imageLoder.displayImage(JEREHCommStrTools.getFormatStr(care.getHeadImg()), userFace);
		}
		userName.setText(JEREHCommStrTools.getFormatStr(care.getName(),"暂无信息"));
		jkNo.setText(JEREHCommStrTools.getFormatStr(care.getJkNo(),"暂无信息"));
		// A sex value of 1 selects the first label, and every other value selects the second.
		sex.setText(JEREHCommStrTools.getFormatStr((care.getSex()==1?"男":"女")));
		tel.setText(JEREHCommStrTools.getFormatStr(care.getTel(),"暂无信息"));
		address.setText(JEREHCommStrTools.getFormatStr(care.getAddress(),"暂无信息"));
		changeTextByStatus(care.getStatus());
	}
	/**
	 * The map keys read are status (label text), change (button caption) and changeStatus (next
	 * status). An empty change hides the care panel, so no transition is offered.
	 */
	private void changeTextByStatus(String statusStr){
		HashMap<String,String> infoMap = careControlService.getTitleByStatus(statusStr);
		status.setText(infoMap.get("status"));
		if(JEREHCommStrTools.checkNotEmpty(infoMap.get("change"))){
			carePanel.setVisibility(View.VISIBLE);
			careBtn.setText(infoMap.get("change"));
		}else{
			carePanel.setVisibility(View.GONE);
		}
		changeStatus = infoMap.get("changeStatus");
	}
	public void  careBtnClickListenter(Integer tag){
		addcare();
	}
	public void sendBtnClickListenter(Integer tag){
		// Opens the chat room with this record under "care". The cast requires ctx to be the
		// HealthyCareDetailActivity that builds this page.
		ActivityAnimationUtils.commonTransition((HealthyCareDetailActivity)ctx, ChatRoomActivity.class, 5, care, "care", false);
	}
	public void changeDisplayBtn(){
		if(JEREHCommStrTools.checkNotEmpty(care.getStatus())&&care.getStatus().equals("104002")){
			sendPanel.setVisibility(View.VISIBLE);
		}else{
			sendPanel.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows a loading dialog and then runs the request off the UI thread. The shared result field
	 * is written by the worker before it posts callBack, and callBack reads it.
	 */
	private void addcare() {
		alert.updateViewByLoading("提交请求");
		alert.showDialog();
		// The Handler is created on the clicking thread, so callBack runs there and can touch the
		// views.
		handler = new Handler();
		callBack = new Runnable() {
			@Override
			public void run() {
				// On success the record's status is set first, because changeTextByStatus and
				// changeDisplayBtn read it. The alert comes next, and finally the record is saved
				// to the local database.
				if (result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)) {
					care.setStatus(changeStatus);
					changeTextByStatus(changeStatus);
					changeDisplayBtn();
					alert.updateView("操作成功！", R.drawable.alert_success_tip,UserContants.ALERT_SHOW_TIME);
					alert.showDialog();
					JEREHDBService.saveOrUpdate(ctx, care);
				} else {
					alert.updateView("修改关注状态失败！", R.drawable.alert_failed_tip,UserContants.ALERT_SHOW_TIME);
					alert.showDialog();
				}
			}
		};

		thread = new Thread() {
			@Override
			public void run() {
				// The logged-in user's id is sent as the follower and this record's id as the
				// followed user.
				CommonUser member = UserContants.getUserInfo(ctx);
				int careUserId = member.getId();
				int caredUserId = care.getId();
                result = careControlService.changeStatus(careUserId, caredUserId,changeStatus);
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
