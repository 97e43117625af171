/*
 * Shows an online-consultation form and submits it, either as a new consultation or, after
 * initFromValue with flag 1, carrying an existing record's id. The picture button opens a
 * camera/gallery dialog. appendPic then uploads the chosen file and shows a thumbnail, and
 * uploadFileCallBack stores the uploaded name on jkConsultation. Submitting checks the form, asks
 * for confirmation, then onConfirmSubmit starts the search cycle. executeSearch posts the fields,
 * and searchDatCallBack shows the outcome and saves the record locally on success. ctx must be a
 * ConsultationActivity, since both constructors and several handlers cast it.
 */
package com.fenlarix.implement.plate.recodetable.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.JkConsultation;
import com.fenlarix.common.entity.JkDoctor;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.recodetable.activty.ConsultationActivity;
import com.fenlarix.implement.plate.recodetable.service.RecodeTableService;
import com.fenlarix.implement.plate.user.dialog.DialogChatCameraChioce;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommFileTools;
import com.fenlarix.platform.tools.JEREHCommImageTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UIDepartmentGroup;
import com.fenlarix.platform.ui.UIImageView;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertConfirm;
import com.fenlarix.platform.ui.window.UIAlertNormal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ConsultationPage extends BasePage {
	private UITextView topTitle;
	private UIButton rightBtn;
	private UIAlertNormal alert;
	private Bitmap bitmap;
	private UIImageView fileImg;
	private RecodeTableService controlService;
	private UIDepartmentGroup departmentNo;
	private DialogChatCameraChioce picDialog;
	private JkConsultation jkConsultation;
	private UITextView leftBtn;
	/**
	 * Set only by initFromValue; a value of 1 makes executeSearch send the record's id.
	 */
	private int flag;
	/**
	 * Set only by the doctor constructor; when it has a positive id the submission carries
	 * obj.doctor_id.
	 */
	private JkDoctor doctor;

	public ConsultationPage(Context context, JkConsultation jkConsultation) {
		this.ctx = context;
		this.jkConsultation = jkConsultation;
		// Throws ClassCastException unless the context is a ConsultationActivity.
		this.setActivity(((ConsultationActivity) ctx));
		controlService = new RecodeTableService();
		alert = new UIAlertNormal(ctx);
		pageUtils = new JEREHPageUtils();
		initPages();
	}

	/**
	 * Entry point when consulting a particular doctor; otherwise identical to the record
	 * constructor.
	 */
	public ConsultationPage(Context context, JkDoctor doctor) {
		this.ctx = context;
		this.doctor = doctor;
		this.setActivity(((ConsultationActivity) ctx));
		controlService = new RecodeTableService();
		alert = new UIAlertNormal(ctx);
		pageUtils = new JEREHPageUtils();
		initPages();
	}

	public void initPages() {
		this.view = LayoutInflater.from(ctx).inflate(
				R.layout.consultation_recode_layout, null);
		// Runs from both constructors after the field assignments, so jkConsultation is a fresh
		// empty entity once construction ends.
		jkConsultation = new JkConsultation();
		leftBtn = (UITextView) view.findViewById(R.id.leftBtn);
		leftBtn.setText("在线咨询");
		JEREHCommBasicTools.setPageTitle(ctx, leftBtn, 2);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((ConsultationActivity) ctx).finish();
			}
		});
		rightBtn = (UIButton) view.findViewById(R.id.rightBtn);
		this.rightBtn.setVisibility(View.VISIBLE);
		fileImg = (UIImageView) view.findViewById(R.id.file);
		departmentNo = (UIDepartmentGroup) view
				.findViewById(R.id.department_no);
		// Both widgets hand events back to this page as delegate; the submit and picture listener
		// methods below are the handlers it provides.
		this.rightBtn.setDetegeObject(this);
		this.fileImg.setDetegeObject(this);
	}

	/**
	 * 
	 * @方法：将信息的值放进表单
	 * @param consultation
	 * @param flag
	 */
	public void initFromValue(JkConsultation consultation, int flag) {
		this.jkConsultation = consultation;
		this.flag = flag;
		// Uri.parse throws on a null file value, so the consultation passed in must have a file
		// set.
		this.fileImg.setImageURI(Uri.parse(jkConsultation.getFile()));

	}

	/**
	 * 
	 * @Title: onInfoEditBtnClickLisenter
	 * @Description: 提交请求
	 * @param tg
	 * @return void
	 */
	public void onInfoEditBtnClickLisenter(Integer tg) {

		// The activity is set again before reading the form, so getFormObjectValue fills
		// jkConsultation from the current views.
		this.setActivity(((ConsultationActivity) ctx));
		this.getFormObjectValue(jkConsultation, true);
		try {
			if (!departmentNo.getText().toString().equals("")
					&& !jkConsultation.getContent().equals("")
					|| jkConsultation.getImg().equals("")) {
				this.newThreadToSubmit();
			} else {
				Toast.makeText(ctx, "您有未输入的信息", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(ctx, "您有未输入的信息", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 
	 * @Title: onAddPictureListener
	 * @Description: 监听 添加图片的点击事件
	 * @param tg
	 * @return void 返回类型
	 */
	public void onAddPictureListener(Integer tg) {
		// Only tag 1 opens the picture dialog; other tags do nothing.
		switch (tg) {
		case 1:
			this.addPictrues();
			break;
		}
	}

	/**
	 * @方法：显示选择图片的对话框
	 */
	public void addPictrues() {
		// Built lazily once and reused for later clicks.
		if (picDialog == null) {
			picDialog = new DialogChatCameraChioce(ctx, this);
		}
		picDialog.showDialog();

	}

	/**
	 * 
	 * @方法：追加文件
	 * @param files
	 *            文件
	 */
	public void appendPic(File files) {
		// The upload starts first, and its result is delivered by method name, so
		// "uploadFileCallBack" must match the callback method's name exactly.
		JEREHCommFileTools
				.newThreadToSubmitFile(files, "uploadFileCallBack", this);
		// Decodes a reduced local bitmap at size 140 for preview; a null or recycled result means
		// decoding failed and the user is told to free memory.
		bitmap = JEREHCommImageTools.getLoacalMinBitmap(
				files.getAbsolutePath(), 140);
		if (bitmap != null && !bitmap.isRecycled()) {
			fileImg.setImageBitmap(bitmap);
		} else {
			Toast.makeText( ctx, "手机内存不足，请清理内存后重试", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 文件上传的回调
	 * 
	 * @param jsonResult
	 */
	public void uploadFileCallBack(JSONObject jsonResult) {
		// Only an "ok" status stores the uploaded name; executeSearch later sends that value as
		// obj.img.
		if (jsonResult.getString("rs").equals("ok")) {
			jkConsultation.setFile(jsonResult.getString("domainNewLName"));
		}
	}

	/**
	 * 实现功能： 接口回调的处理
	 */
	@Override
	public void searchDatCallBack() {
		if (result != null
				&& result.getResultCode().equalsIgnoreCase(
						Constants.CodeFactroy.CODE_SUCCESS)) {
			// This page becomes the alert's delegate only in the success branch, and
			// onUIAlertNormalDimiss, which closes the screen, is the handler it provides.
			this.alert.setDetegeObject(this);
			this.alert.updateView(result.getResultMessage(),
					R.drawable.alert_success_tip, UserContants.ALERT_SHOW_TIME);
			this.alert.showDialog();
			// The submitted entity is also written to the local database on success.
			JEREHDBService.saveOrUpdate(ctx, jkConsultation);
		} else {
			// A null result shows the generic failure string; otherwise the server message is
			// shown.
			this.alert.updateView(result == null ? ctx.getString(R.string.control_failure) : result.getResultMessage(),
					R.drawable.alert_failed_tip, UserContants.ALERT_SHOW_TIME);
			this.alert.showDialog();

		}
	}

	public void newThreadToSubmit() {
		// The confirm dialog names onConfirmSubmit as its callback by string, so that method name
		// must not change.
		UIAlertConfirm confirm = new UIAlertConfirm(ctx, this, "确认提交吗?",
				"onConfirmSubmit", "");
		confirm.showDialog();
	}

	public void onConfirmSubmit(Integer tg) {
		// Passes false, unlike the list pages' first load, which pass true.
		this.startSearchData(false);

	}

	@Override
	protected void executeSearch(int page) {
		// Recreated if missing so a submit still works when the service reference is absent.
		if (this.controlService == null) {
			controlService = new RecodeTableService();
		}
		List<HysProperty> property = new ArrayList<HysProperty>();
		// The table name is derived from the entity class name and lower-cased, so renaming
		// JkConsultation changes the table sent.
		property.add(new HysProperty("table_name", JEREHCommStrTools
				.replaceXHX(JkConsultation.class.getSimpleName()).toLowerCase()));
		if (flag==1) {
			property.add(new HysProperty("obj.id",jkConsultation.getId()));
		}
		if (doctor!=null&&doctor.getId()>0) {
			property.add(new HysProperty("obj.doctor_id", doctor.getId()));
		}
		property.add(new HysProperty("obj.user_id", UserContants.getUserInfo(
				ctx).getId()));
		property.add(new HysProperty("obj.add_user", UserContants.getUserInfo(
				ctx).getName()));
		// String concatenation turns a null tag into the text "null".
		property.add(new HysProperty("obj.department_no", departmentNo.getTag()
				+ ""));
		property.add(new HysProperty("obj.content", jkConsultation.getContent()));

		property.add(new HysProperty("obj.img", jkConsultation.getFile()));

		// Only stores the result; searchDatCallBack interprets it.
		result = controlService.submitRecode(ctx, property);

	}

	@Override
	public void showSearchLoad() {
		// Reuses the same alert that later shows the outcome, switching it to a loading state.
		this.alert.updateViewByLoading("正在提交请求");
		this.alert.showDialog();
	}

	public void onUIAlertNormalDimiss(Integer tg) {
		this.jumpToActivity();
	}

	public void jumpToActivity() {
		((Activity) ctx).finish();
		((Activity) ctx).overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);
	}

	/**
	 * Submissions have no local path, so this hook does nothing.
	 */
	@Override
	protected void executeSearchByLocal(int page) {

	}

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
