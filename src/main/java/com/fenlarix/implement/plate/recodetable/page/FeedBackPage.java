/*
 * Shows a feedback form and submits its trimmed text after a confirm dialog.
 * onInfoEditBtnClickLisenter runs a non-empty check that also copies the text into jkfeedback;
 * empty input shows a failure alert instead. On confirmation, startSearchData is called;
 * executeSearch sends the table name, user id, content and version through RecodeTableService and
 * stores result. searchDatCallBack reports result and saves the feedback locally on success. The
 * success alert registers this page as its delegate, and onUIAlertNormalDimiss finishes the host
 * Activity with a slide transition.
 */
package com.fenlarix.implement.plate.recodetable.page;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.JkFeedback;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.recodetable.service.RecodeTableService;
import com.fenlarix.implement.plate.user.dialog.DialogChatCameraChioce;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UIEditText;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertConfirm;
import com.fenlarix.platform.ui.window.UIAlertNormal;

import java.util.ArrayList;
import java.util.List;

public class FeedBackPage extends BasePage{

	private JkFeedback jkfeedback;
	
	private UITextView topTitle;
	private UIEditText content;
	private UIButton rightBtn;
	
	private View ConsulationView;
	private RecodeTableService controlService;
	private DialogChatCameraChioce picDialog;
	private UIAlertNormal alert;
	private RelativeLayout consulatemainPage;

	/**
	 * The passed view is kept as ConsulationView and is not the page's own view, which initPages
	 * inflates.
	 */
	public FeedBackPage(Context cont,RelativeLayout consulatemainPage,View view){
		this.ctx = cont;
		this.ConsulationView = view;
		this.consulatemainPage=consulatemainPage;
		this.controlService = new RecodeTableService();
		alert = new UIAlertNormal(ctx);
		pageUtils = new JEREHPageUtils();
		initPages();
	}
	
	public void initPages(){
		view = LayoutInflater.from(ctx).inflate(R.layout.feed_back_recode_layout, null);
		content=(UIEditText)view.findViewById(R.id.content);
		topTitle = (UITextView) view.findViewById(R.id.leftBtn);
		topTitle.setText("使用反馈");
		JEREHCommBasicTools.setPageTitle(ctx , topTitle, 2);
		// There is one JkFeedback per page, and each passing check overwrites its content.
		jkfeedback = new JkFeedback();
		rightBtn = (UIButton) view.findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setDetegeObject(this);
	}
	/*
	 * 提交事件
	 */
	public void onInfoEditBtnClickLisenter(Integer i){
		if (checkData()) {
			newThreadToSubmit();
		} else {
			alert.updateView("您未输入任何信息"
					, R.drawable.alert_failed_tip, UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
		}
	}
	/**
	 * Returns true only for text that is non-empty after trimming. It also stores that trimmed
	 * text, which executeSearch later sends. Whitespace-only input returns false.
	 */
	private boolean checkData() {
		boolean boo = false;
		String str=content.getText().toString().trim();
		if(!str.equals("")){
			boo=true;
			jkfeedback.setContent(str);
		}else{
			boo=false;
		}
		return boo;
	}
	@Override
	public void searchDatCallBack() {
		// executeSearch writes result; only a non-null result with the success code takes this
		// branch.
		if(result != null && result.getResultCode().equalsIgnoreCase(
					Constants.CodeFactroy.CODE_SUCCESS)){
			// Only this branch registers the page as the alert's delegate, the object that holds
			// onUIAlertNormalDimiss.
			alert.setDetegeObject(this);
			alert.updateView(result.getResultMessage(), 
					R.drawable.alert_success_tip, UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
			//将数据存储到本地
			JEREHDBService.saveOrUpdate(ctx, jkfeedback);
		}else{
			alert.updateView(result.getResultMessage(), 
					R.drawable.alert_failed_tip, UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
		}
	}
	
	public void newThreadToSubmit() {
		// The string matches the name of onConfirmSubmit below; keep the two in step if either is
		// renamed.
		new UIAlertConfirm(ctx , this, "确认提交吗?",
				"onConfirmSubmit" , "").showDialog();
	}
	
	public void onConfirmSubmit(Integer i){
		startSearchData(false);
	}

	@Override
	protected void executeSearch(int page) {
		// Creates the service on demand if it is null.
		if(controlService==null){
			controlService=new RecodeTableService();
		}
		List<HysProperty> property=new ArrayList<HysProperty>();
		// table_name comes from JkFeedback's simple class name, passed through replaceXHX and then
		// lowercased. The other three keys carry an obj. prefix.
		property.add(new HysProperty("table_name",
				JEREHCommStrTools.replaceXHX(JkFeedback.class.getSimpleName()).toLowerCase()));
		property.add(new HysProperty("obj.user_id",UserContants.getUserInfo(ctx).getId()));
		property.add(new HysProperty("obj.content", jkfeedback.getContent()));
		property.add(new HysProperty("obj.version", jkfeedback.getVersion()));
		// searchDatCallBack reads this stored result.
		result=controlService.submitRecode(ctx,property);
	}
	
	@Override
	public void showSearchLoad() {
		alert.updateViewByLoading("正在提交请求");
		alert.showDialog();
	} 
	
	public void onUIAlertNormalDimiss(Integer i) {
		jumpToActivity();
	}
	
	/**
	 * ctx must be an Activity; the page closes it with a slide-right animation.
	 */
	public void jumpToActivity(){
		((Activity) ctx).finish();
		((Activity) ctx).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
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
