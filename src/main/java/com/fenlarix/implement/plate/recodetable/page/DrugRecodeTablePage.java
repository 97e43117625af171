/*
 * Edits one medication record. The page inflates a form with a title, a submit button and a drug
 * picture, and initFromValue fills that form from a JkDrug. Picking a photo goes through the
 * camera choice dialog to appendPic, which starts a file upload and shows a local preview;
 * uploadFileCallBack then stores the returned server path on the record. Submitting reads the form
 * back into the record and asks for confirmation. executeSearch sends the fields to
 * RecodeTableService, and searchDatCallBack reports the answer held in the shared result field;
 * dismissing the success alert finishes the activity.
 */
package com.fenlarix.implement.plate.recodetable.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.JkDrug;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.recodetable.activty.DrugRecodTableActivity;
import com.fenlarix.implement.plate.recodetable.service.RecodeTableService;
import com.fenlarix.implement.plate.user.dialog.DialogChatCameraChioce;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.img.FENLARIXImageLoader;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommFileTools;
import com.fenlarix.platform.tools.JEREHCommImageTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UIImageView;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertConfirm;
import com.fenlarix.platform.ui.window.UIAlertNormal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/***
 * 用药记录详情
 *
 */
public class DrugRecodeTablePage extends BasePage {

	private UIButton rightBtn;// 提交
	private UIImageView medetionpic;// 药物图片
	private DialogChatCameraChioce picDialog;
	private UITextView topTitle;
	/**
	 * The record being edited: form reads and the upload callback write into it, and executeSearch
	 * sends its fields.
	 */
	private JkDrug jkdrugrecode;
	private RecodeTableService controlService;
	private UIAlertNormal alert;
	/**
	 * 1 when an existing record is edited, so that executeSearch also sends the record id; any
	 * other value leaves the id out.
	 */
	private int flag;
	private Bitmap bitmap;

	public DrugRecodeTablePage(Context cont, JkDrug jkdrugrecode) {
		ctx = cont;
		this.jkdrugrecode = jkdrugrecode;
		// The context must be a DrugRecodTableActivity, or this cast throws ClassCastException.
		setActivity((DrugRecodTableActivity) ctx);
		controlService = new RecodeTableService();
		alert = new UIAlertNormal(ctx);
		pageUtils = new JEREHPageUtils();
		// initPages inflates the layout from ctx, so ctx has to be set before this call.
		initPages();
	}

	public void initPages() {
		view = LayoutInflater.from(ctx).inflate(
				R.layout.drug_recode_table_layout, null);
		// Replaces the record passed to the constructor with an empty one; initFromValue later
		// sets the record that is actually edited.
		jkdrugrecode = new JkDrug();
		topTitle = (UITextView) view.findViewById(R.id.topTitle);
		topTitle.setText("用药记录");
		rightBtn = (UIButton) view.findViewById(R.id.rightBtn);
		medetionpic = (UIImageView) view.findViewById(R.id.drugImg);
		// Registering this page as delegate lets the button and the image route their events back
		// to methods of this page.
		rightBtn.setDetegeObject(this);
		medetionpic.setDetegeObject(this);
	}

	// 获取用药记录基础设置
	public void initFromValue(JkDrug jkdrug, int flag) {
		jkdrugrecode = jkdrug;
		this.flag = flag;
		// The photo is the uploaded server path; a record without one keeps the add-picture image.
		if (JEREHCommStrTools.checkNotEmpty(jkdrugrecode.getDrugImg()))
			new FENLARIXImageLoader().displayImage(jkdrugrecode.getDrugImg(), medetionpic);
		// Copies the record's values into the page's form fields; checkData reads them back with
		// getFormObjectValue.
		setFormObjectValue(jkdrugrecode);
	}

	// 提交用药记录
	public void onInfoEditBtnClickLisenter(Integer integer) {
		// Nothing is sent unless checkData passes, and even then the confirm dialog comes first.
		if (checkData())
			newThreadToSubmit();
	}

	private boolean checkData() {
		setActivity((DrugRecodTableActivity) ctx);
		// Pulls the current form values into jkdrugrecode before any check, so that edits made
		// since initFromValue are on the record that gets submitted.
		getFormObjectValue(jkdrugrecode, true);

		boolean valid = true;

		if (!jkdrugrecode.equals(null)) {
			valid = true;
		} else {
			alert.updateView("您未输入任何信息", R.drawable.alert_failed_tip,
					UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
			valid = false;
		}
		return valid;

	}

	public void onAddPictureListener(Integer integer) {

		// Only tag 1 opens the picture dialog; other tags are ignored.
		switch (integer) {
		case 1:
			addPictrues();
			break;
		}
	}

	public void addPictrues() {
		// The dialog is built on first use and reused afterwards.
		if (picDialog == null) {
			picDialog = new DialogChatCameraChioce(ctx, this);
		}
		picDialog.showDialog();
	}

	public void appendPic(File file) {
		// The upload reports to uploadFileCallBack, which is named here by a string, so that
		// method's name must stay in step with this argument.
		JEREHCommFileTools.newThreadToSubmitFile(file, "uploadFileCallBack",
				this);
		bitmap = JEREHCommImageTools.getLoacalMinBitmap(
				file.getAbsolutePath(), 140);
		// A null or recycled bitmap means the preview could not be loaded, and the user is told to
		// free memory; the upload started above goes on regardless.
		if ((bitmap != null)&&(!bitmap.isRecycled())) {
			medetionpic.setImageBitmap(bitmap);
		} else {
			Toast.makeText(ctx, "手机内存不足，请清理内存后重试", Toast.LENGTH_SHORT)
					.show();
		}
	}

	// 回调
	public void uploadFileCallBack(JSONObject jsonResult) {

		// Only an "rs" of "ok" stores the server path; on any other answer the record keeps its
		// previous image value.
		if (jsonResult.getString("rs").equals("ok")) {
			jkdrugrecode.setDrugImg(jsonResult.getString("domainNewLName"));
		}
	}

	// 提交
	@Override
	public void searchDatCallBack() {
		// result is set by executeSearch. A null result or a non-success code takes the failure
		// branch, which shows the result's message or the control_failure string.
		if (result != null
				&& result.getResultCode().equalsIgnoreCase(
						Constants.CodeFactroy.CODE_SUCCESS)) {
			// Only the success branch makes this page the alert's delegate, which is how
			// onUIAlertNormalDimiss gets to close the page.
			alert.setDetegeObject(this);
			alert.updateView(result.getResultMessage(),
					R.drawable.alert_success_tip,
					UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
			// The local copy is saved only after the server has accepted the record.
			JEREHDBService.saveOrUpdate(ctx, jkdrugrecode);
		} else {
			alert.updateView(result == null ? ctx.getString(R.string.control_failure) : result.getResultMessage(),
					R.drawable.alert_failed_tip,
					UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
		}
	}

	public void newThreadToSubmit() {
		// onConfirmSubmit is named as a string here, so the confirm dialog reaches it by that
		// name.
		new UIAlertConfirm(ctx, this, "确认提交吗?", "onConfirmSubmit", "")
				.showDialog();
	}

	public void onConfirmSubmit(Integer tg) {
		startSearchData(false);
	}

	@Override
	protected void executeSearch(int page) {
		// Rebuilds the service if the field is null, so submitting still works.
		if (controlService == null)
			controlService = new RecodeTableService();
		List<HysProperty> property = new ArrayList<HysProperty>();
		// The table name is JkDrug's simple class name passed through replaceXHX and then
		// lower-cased.
		property.add(new HysProperty("table_name", JEREHCommStrTools
				.replaceXHX(JkDrug.class.getSimpleName()).toLowerCase()));
		if (flag == 1) {
			property.add(new HysProperty("obj.id", jkdrugrecode.getId()));
		}
		// The record is tied to the signed-in user from UserContants, not to any user id stored on
		// the record.
		property.add(new HysProperty("obj.user_id", UserContants
				.getUserInfo(ctx).getId()));
		property.add(new HysProperty("obj.name", jkdrugrecode.getName()));
		property.add(new HysProperty("obj.number", jkdrugrecode.getNumber()));
		property.add(new HysProperty("obj.hour", jkdrugrecode.getHour()));
		property.add(new HysProperty("obj.minute", jkdrugrecode.getMinute()));
		property.add(new HysProperty("obj.drug_img", jkdrugrecode.getDrugImg()));
		// Stores the service answer in the shared result field that searchDatCallBack reads.
		result = controlService.submitRecode(ctx, property);

	}

	@Override
	public void showSearchLoad() {
		alert.updateViewByLoading("正在提交请求");
		alert.showDialog();

	}

	public void onUIAlertNormalDimiss(Integer tg) {
		jumpToActivity();
	}

	/**
	 * Finishes the hosting activity with the right-slide animation pair; ctx must be an Activity.
	 */
	public void jumpToActivity() {
		((Activity) ctx).finish();
		((Activity) ctx).overridePendingTransition(
				R.anim.slide_right_in,
				R.anim.slide_right_out);
	}

	/**
	 * Left empty: this page has no local lookup.
	 */
	@Override
	protected void executeSearchByLocal(int page) {

	}

	/********************************* getter/setter *********************************/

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
