/*
 * Shows and edits the current user's profile: name, email, phone, sex, blood type, birthday, birth
 * and home areas, and avatar. The constructor loads the cached user into memberSelf, then inflates
 * the form and fills it. Submitting passes checkData, then a confirmation dialog, then
 * startSearchData; executeSearch copies every field back into memberSelf and sends it through the
 * control service, and searchDatCallBack reports the inherited result. The cache and database are
 * updated only on success. A picked avatar is uploaded at once, but the new image path is only set
 * on memberSelf and is saved with the next successful submit.
 */
package com.fenlarix.implement.plate.user.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.user.activity.UserCenterPasswordActivity;
import com.fenlarix.implement.plate.user.dialog.DialogChatCameraChioce;
import com.fenlarix.implement.plate.user.service.UserCenterControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.activity.utils.UIControlUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.tools.JEREHCommDateTools;
import com.fenlarix.platform.tools.JEREHCommFileTools;
import com.fenlarix.platform.tools.JEREHCommImageTools;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.UIAreaGroup;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UICalender;
import com.fenlarix.platform.ui.UIImageView;
import com.fenlarix.platform.ui.UISpinner;
import com.fenlarix.platform.ui.window.UIAlertConfirm;
import com.fenlarix.platform.ui.window.UIAlertNormal;

import java.io.File;

/**
 * 角色 ： 用户中心页面.个人信息编辑
 * 功能 ： 个人信息编辑并提交
 */
public class UserCenterInfoPage extends BasePage{
	private DialogChatCameraChioce picDialog;
	private CommonUser memberSelf;
	private EditText name,email,homeTel;
	private UISpinner sex,blood;
	private UICalender birth;
	private UIAreaGroup bornArea,liveArea;
	private UIButton rightBtn;
	private UIImageView userFace;
	private Bitmap bitmap;
	private UIAlertNormal alert;
	private UserCenterControlService controlService;
	
	/**
	 * memberSelf is loaded before initPages and initFormObject because filling the form reads it.
	 */
	public UserCenterInfoPage(Context cont){
		this.ctx = cont;
		this.controlService = new UserCenterControlService();
		alert= new UIAlertNormal(ctx);
		this.pageUtils=new JEREHPageUtils();
		memberSelf = UserContants.getUserInfo(ctx);
		initPages();
		initFormObject();
	}
	
	public void initPages()
	{
		view = LayoutInflater.from(ctx).inflate(R.layout.user_center_info_edit, null);
		rightBtn=(UIButton) view.findViewById(R.id.rightBtn);
		((TextView) view.findViewById(R.id.leftBtn)).setText("个人信息");
		view.findViewById(R.id.rightBtn).setVisibility(View.VISIBLE);
		userFace=(UIImageView)view.findViewById(R.id.headImg);
		name = (EditText) view.findViewById(R.id.name);
		sex = (UISpinner) view.findViewById(R.id.sex);
		blood = (UISpinner) view.findViewById(R.id.blood);
		birth = (UICalender) view.findViewById(R.id.birthdays);
		email = (EditText) view.findViewById(R.id.email);
		homeTel = (EditText) view.findViewById(R.id.homeTel);
		bornArea = (UIAreaGroup) view.findViewById(R.id.bornArea);
		liveArea = (UIAreaGroup) view.findViewById(R.id.liveArea);
		
		rightBtn.setDetegeObject(this);
		userFace.setDetegeObject(this);
	}
	
	public boolean initFormObject() {
		// A NullPointerException from any step ends the fill at that step; later fields keep their
		// layout values, and true is returned either way. A user without a birthday skips only the
		// birthday.
		try {
			// The avatar URL comes from a fresh read of the cached user rather than from
			// memberSelf.
			userFace.setImageUrl(UserContants.getUserInfo(ctx).getHeadImg());
			name.setText(JEREHCommStrTools.getFormatStr(memberSelf.getName()));
			email.setText(JEREHCommStrTools.getFormatStr(memberSelf.getEmail()));
			homeTel.setText(JEREHCommStrTools.getFormatStr(memberSelf.getHomeTel()));
			if(JEREHCommStrTools.checkNotEmpty(memberSelf.getBirthdays())){
				birth.setText(JEREHCommDateTools.getFormatDate("yyyy-MM-DD", memberSelf.getBirthdays()));	
				birth.setText(JEREHCommStrTools.getFormatStr(memberSelf.getBirthdays().toLocaleString()));
				birth.setDateTime(JEREHCommStrTools.getFormatStr(memberSelf.getBirthdays().toLocaleString()));
			}
			// The four parts are joined with no separator, so "Province"+"City"+"" reads as one
			// string.
			bornArea.setText(JEREHCommStrTools.getFormatStr(memberSelf.getBornProvince())
					+ JEREHCommStrTools.getFormatStr(memberSelf.getBornCity())
					+ JEREHCommStrTools.getFormatStr(memberSelf.getBornArea())+ JEREHCommStrTools.getFormatStr(memberSelf.getBornAddress()));
			liveArea.setText(JEREHCommStrTools.getFormatStr(memberSelf.getLiveProvince())
					+ JEREHCommStrTools.getFormatStr(memberSelf.getLiveCity())
					+ JEREHCommStrTools.getFormatStr(memberSelf.getLiveArea())+JEREHCommStrTools.getFormatStr(memberSelf.getLiveAddress()));
			sex.init(new UIControlUtils.UIDataControlUtils().getSexList());
			blood.init(new UIControlUtils.UIDataControlUtils().getBloodList());
			blood.setText(JEREHCommStrTools.getFormatStr(memberSelf.getBlood()));
			sex.setSpinnerKey(JEREHCommStrTools.getFormatStr(memberSelf.getSex()));
			blood.setSpinnerKey(JEREHCommStrTools.getFormatStr(memberSelf.getBlood()));
			// Sex 0 shows "女" and 1 shows "男"; any other value leaves the text that setSpinnerKey
			// produced.
			if(memberSelf.getSex() == 0){
				sex.setText("女");
			}else if(memberSelf.getSex() == 1){
				sex.setText("男");
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * 提交个人信息
	 */
	public void onInfoEditBtnClickLisenter(Integer integer) {
		// checkData returns true in every case, so a click always leads to the confirmation
		// dialog.
		if (checkData()) {
			newThreadToSubmit();
		}
	}
	
	/**
	 * 验证数据并赋值
	 */
	private boolean checkData()
	{
		// 昵称
		if (!JEREHCommStrTools.getFormatStr(name.getText().toString()).equalsIgnoreCase("")) {
			// An empty nickname leaves the stored name as it was here, but executeSearch later
			// copies the name field again unconditionally.
			memberSelf.setName(name.getText().toString());
		}
		return true;
	}
	
	public void onAddPictureListener(Integer integer)
	{
		// Only tag 1, the avatar, is handled; other tags do nothing.
		switch(integer)
		{
		case 1://点击头像
			addPictrues();
			break;
		}
	}
	
	public void addPictrues()
	{
		// The chooser dialog is created on first use and then reused.
		if(picDialog==null)
			picDialog=new DialogChatCameraChioce(ctx,this);
		picDialog.showDialog();
	}
	
	public void appendPic(File file){
		// The upload starts before the thumbnail is decoded, and its result reaches
		// uploadFileCallBack by name on this page.
		JEREHCommFileTools.newThreadToSubmitFile(file, "uploadFileCallBack", this);
		bitmap = JEREHCommImageTools.getLoacalMinBitmap(file.getAbsolutePath(), 140);
        // A null or recycled bitmap is reported as low memory, and the avatar keeps its previous
        // image.
        if (bitmap != null && !bitmap.isRecycled()) {
        	userFace.setImageBitmap(bitmap);
        }else{
        	Toast.makeText(ctx, "手机内存不足，请清理内存后重试", Toast.LENGTH_SHORT).show();
        }
	}
	
	public void uploadFileCallBack(JSONObject jsonResult){
		// On "ok" only memberSelf changes; the cache and database receive the new path only after
		// a successful submit.
		if(jsonResult.getString("rs").equals("ok")){
			memberSelf.setHeadImg(jsonResult.getString("domainNewLName"));
		}
	}
	
	public void onEditInfoListener(Integer integer)
	{
		// Opens the password activity with transition type 5.
		ActivityAnimationUtils.commonTransition((Activity) ctx, UserCenterPasswordActivity.class, 5, false);
	}

	@Override
	public void searchDatCallBack() {
		// A null result and a non-success code both take the failure branch; for null, a stored
		// failure string replaces the server message.
		if (result != null && result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)) {
			// The page becomes the alert's delegate only on success, and only then are the cache
			// and database updated.
			alert.setDetegeObject(this);
			alert.updateView(result.getResultMessage(), R.drawable.alert_success_tip, UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
			UserContants.setUserInfo(memberSelf);
			JEREHDBService.saveOrUpdate(ctx, memberSelf);
		} else {
			alert.updateView(result == null ? ctx.getString(R.string.control_failure) : result.getResultMessage(), R.drawable.alert_failed_tip, UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
		}
	}
	
	/** 确认后提交 */
	public void newThreadToSubmit() {
		// The confirmation dialog calls onConfirmSubmit by name when the user accepts.
		new UIAlertConfirm(ctx, this, "确认提交吗?",
				"onConfirmSubmit", "").showDialog();
	}

	public void onConfirmSubmit(Integer tg) {
		this.startSearchData(false);
	}

	@Override
	protected void executeSearchByLocal(int page) {

	}

	@Override
	protected void executeSearch(int page) {
		// Recreates the service if it is missing, so the submission never runs against a null
		// service.
		if(controlService == null)
			controlService = new UserCenterControlService();
		memberSelf.setName(JEREHCommStrTools.getFormatStr(name.getText()));
		memberSelf.setEmail(JEREHCommStrTools.getFormatStr(email.getText()));
		memberSelf.setHomeTel(JEREHCommStrTools.getFormatStr(homeTel.getText()));
		memberSelf.setSex(JEREHCommNumTools.getFormatInt(sex.getSpinnerKey()));
		memberSelf.setBlood(JEREHCommStrTools.getFormatStr(blood.getSpinnerKey()));
		// The calendar text gets a midnight time appended before parsing; for example,
		// "1990-05-01" becomes "1990-05-01 00:00:00".
		memberSelf.setBirthdays(JEREHCommDateTools.getTimestamp(birth.getText()+" 00:00:00"));
		memberSelf.setBornProvince(JEREHCommStrTools.getFormatStr(bornArea.getProviceName()));
		memberSelf.setBornCity(JEREHCommStrTools.getFormatStr(bornArea.getCityName()));
		// Each area getter from the county onward is wrapped separately, so a failure leaves only
		// that field unchanged and the rest are still copied. The birth province and city calls
		// are not wrapped.
		try {
			memberSelf.setBornArea(JEREHCommStrTools.getFormatStr(bornArea.getCountyName()));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			memberSelf.setBornAddress(JEREHCommStrTools.getFormatStr(bornArea.getStreet()));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			memberSelf.setLiveProvince(JEREHCommStrTools.getFormatStr(liveArea.getProviceName()));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			memberSelf.setLiveCity(JEREHCommStrTools.getFormatStr(liveArea.getCityName()));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
			try {
				memberSelf.setLiveArea(JEREHCommStrTools.getFormatStr(liveArea.getCountyName()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				memberSelf.setLiveAddress(JEREHCommStrTools.getFormatStr(liveArea.getStreet()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		// The outcome is stored in the inherited result field, which searchDatCallBack reads.
		result = controlService.newModifyUserInfo(ctx, memberSelf);
	}
	
	@Override
	public void showSearchLoad(){
		// The shared alert first shows a loading message; searchDatCallBack later replaces it with
		// the outcome.
		alert.updateViewByLoading("正在提交请求");
		alert.showDialog();
	}
	
	// 跳转页面
	public void onUIAlertNormalDimiss(Integer tg) {
		// Closing the alert closes the page.
		jumpToActivity();
	}
	
	/**
	 * ctx is cast to Activity, so the page requires an Activity context.
	 */
	public void jumpToActivity() {
		// 跳转到上一个页面
		((Activity) ctx).finish();
		((Activity) ctx).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	
	// get set method
	@Override
	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public DialogChatCameraChioce getPicDialog() {
		return picDialog;
	}

	public void setPicDialog(DialogChatCameraChioce picDialog) {
		this.picDialog = picDialog;
	}
}
