/*
 * Shows a case record form for adding or editing, with an exam-result image and a prescription
 * image, uploads picked pictures and submits the record to the server. initFromValue fills the
 * form from an existing record. Tapping an image either previews its URL or opens the picture
 * dialog, and a picked file comes back to appendPic. appendPic starts a background upload and sets
 * isLoad, so newThreadToSubmit offers no confirmation until uploadFileCallBack stores the returned
 * URL in the slot chosen by type. A confirmed submit runs executeSearch through the base page's
 * search flow, searchDatCallBack saves the record locally on success, and dismissing that success
 * alert closes the activity.
 */
package com.fenlarix.implement.plate.recodetable.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.JkCase;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.recodetable.activty.CaseRecodeTableActivity;
import com.fenlarix.implement.plate.recodetable.activty.ImgActivity;
import com.fenlarix.implement.plate.recodetable.service.RecodeTableService;
import com.fenlarix.implement.plate.user.activity.UserCenterPasswordActivity;
import com.fenlarix.implement.plate.user.dialog.DialogChatCameraChioce;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.img.FENLARIXImageLoader;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommFileTools;
import com.fenlarix.platform.tools.JEREHCommImageTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UIImageView;
import com.fenlarix.platform.ui.window.UIAlertConfirm;
import com.fenlarix.platform.ui.window.UIAlertNormal;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *  病例详细
 */
public class CaseRecodeTablePage extends BasePage{
	
	/**
	 * Created in the constructor and recreated in executeSearch if it is null; it posts the record
	 * to the server.
	 */
	private RecodeTableService controlService;
	private UIButton rightBtn;
	/**导航条的title*/
	private TextView leftbtn;
	/**
	 * The record the form works on. initPages replaces it with an empty JkCase, and initFromValue
	 * replaces it again. The upload callback writes image URLs into it, and executeSearch reads
	 * every submitted field from it.
	 */
	private JkCase jkcaseRecode;
	private UIImageView resultImg;

	private UIImageView prescriptionImg;
	
	private FENLARIXImageLoader imageloader = new FENLARIXImageLoader();
	
	/**提示框*/
	private UIAlertNormal alert;
	private DialogChatCameraChioce picDialog;
	/**
	 * Only the value 1 makes executeSearch send obj.id, so the server receives an id only in edit
	 * state.
	 */
	private int flag;//flag=0，添加状态。flag=1编辑状态
	private Bitmap bitmap;
	/**
	 * Image slot that the next picked picture and its upload result go to: 1 is the result image
	 * and 2 is the prescription image. It is set just before the picture dialog opens and read by
	 * appendPic and uploadFileCallBack.
	 */
	private int type;
	/**上传状态,是否正在上传*/
	private boolean isLoad;
	/**
	 * 
	 * @param cont
	 * @param jkcaseRecode
	 */
	public CaseRecodeTablePage(Context cont,JkCase jkcaseRecode){
		// ctx must be a CaseRecodeTableActivity, because the cast below throws ClassCastException
		// for any other Context.
		this.ctx=cont;
		this.jkcaseRecode=jkcaseRecode;
		setActivity((CaseRecodeTableActivity) ctx);
		controlService=new RecodeTableService();
		alert=new UIAlertNormal(ctx);
		pageUtils = new JEREHPageUtils();
		// initPages replaces the jkcaseRecode passed in with an empty JkCase, so real data has to
		// arrive later through initFromValue.
		initPages();
	}
	/**
	 * 初始化页面空间
	 */
	public void initPages(){
		view = LayoutInflater.from(ctx).inflate(R.layout.case_recode_table_layout, null);
		jkcaseRecode=new JkCase();
		rightBtn=(UIButton) view.findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		leftbtn=(TextView) view.findViewById(R.id.leftBtn);
		leftbtn.setText("病例详细");
		JEREHCommBasicTools.setPageTitle(ctx, leftbtn, 2);

		resultImg=(UIImageView) view.findViewById(R.id.resultImg);
		prescriptionImg=(UIImageView) view.findViewById(R.id.prescriptionImg);
		
		rightBtn.setDetegeObject(this);
		resultImg.setDetegeObject(this);
		prescriptionImg.setDetegeObject(this);

	}
	/**
	 * Fills jkcaseRecode from the form and, if checkData passes, asks for confirmation before
	 * anything is sent.
	 */
	public void onInfoEditBtnClickLisenter(Integer integer) {
		if(checkData())
		{
			newThreadToSubmit();
		}
	}
	/**
	 * 从上级页面传入 需要查看的数据，并将数值填充到相应的控件上。
	 * @param Recode
	 * @param flag
	 */
	public void initFromValue(JkCase Recode,int flag){
		this.jkcaseRecode = Recode;
		this.flag=flag;
		// caseDate is expected to hold epoch milliseconds as text, and Long.parseLong throws
		// NumberFormatException for null or non-digit text, with no catch here. The field is then
		// overwritten with the yyyy-MM-dd string, so a second initFromValue on the same object
		// fails to parse.
		String date = jkcaseRecode.getCaseDate();
		SimpleDateFormat sdf = new  SimpleDateFormat( "yyyy-MM-dd" ); 
		String sd = sdf.format(new Date(Long.parseLong(date)));
		jkcaseRecode.setCaseDate(JEREHCommStrTools.getFormatStr(sd).toString());
		//是否包含图片数据
		if(JEREHCommStrTools.checkNotEmpty(jkcaseRecode.getResultImg()))
		{
			// An image is loaded only when its URL is non-empty; otherwise the view keeps whatever
			// it already showed.
			imageloader.displayImage(JEREHCommStrTools.getFormatStr(jkcaseRecode.getResultImg()), resultImg);
		}
		if(JEREHCommStrTools.checkNotEmpty(jkcaseRecode.getPrescriptionImg()))
		{
			imageloader.displayImage(JEREHCommStrTools.getFormatStr(jkcaseRecode.getPrescriptionImg()), prescriptionImg);
		}
		//将数据赋值到表单
		setFormObjectValue(jkcaseRecode);
	}
	
	/**
	 * 检测表单数据是否正确提交
	 * @return
	 */
	private boolean checkData(){
		boolean checkflag = true;
		//需要验证的内容
		getFormObjectValue(jkcaseRecode,true);
		if(jkcaseRecode.equals(null)){
			alert.updateView("您未输入任何信息", R.drawable.alert_failed_tip, UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
			checkflag = false;
		}
		return checkflag;
	}

	/**
	 * @param dat 1检查结果图片 2处方图片
	 */
	public void onAddPictureListener(Integer dat){
		// If a slot already has a URL, tapping it always opens the preview, so a filled image can
		// be viewed but not replaced from here.
		switch (dat) 
		{
			case 1:
				if(JEREHCommStrTools.checkNotEmpty(jkcaseRecode.getResultImg())){
					HysProperty pro = new HysProperty("url", jkcaseRecode.getResultImg());
					//进入预览图片页面
					ActivityAnimationUtils.commonTransition((Activity) ctx,ImgActivity.class, 5, pro, false);
				}else{
					//添加图片
					type = 1;
					addPictrues();
				}
				break;
			case 2:
				if(JEREHCommStrTools.checkNotEmpty(jkcaseRecode.getPrescriptionImg())){
					HysProperty pro = new HysProperty("url", jkcaseRecode.getPrescriptionImg());
					//进入预览图片页面
					ActivityAnimationUtils.commonTransition((Activity) ctx,ImgActivity.class, 5, pro, false);
				}else{
					type = 2;
					//添加图片
					addPictrues();
				}
				break;
			default:
				break;
		}
	}
	/**
	 * 添加图片
	 */
	
	public void addPictrues(){
		// The dialog is created once and reused for both slots, so type is the only thing telling
		// them apart.
		if(picDialog==null){
			picDialog = new DialogChatCameraChioce(ctx,this);
		}
		picDialog.showDialog();
	}
	
	/**
	 * 上传图片到服务器。
	 * @param file
	 */
	public void appendPic(File file){
		//调用自动上传图片的方法
		isLoad = true;
		// The upload starts before the local preview is decoded, and its result is delivered to
		// the method named by this string. uploadFileCallBack must therefore keep that name and
		// its JSONObject parameter.
		JEREHCommFileTools.newThreadToSubmitFile(file, "uploadFileCallBack", this);
		//获取本地图片,采用布局显示本地图片
		bitmap = JEREHCommImageTools.getLoacalMinBitmap(file.getAbsolutePath(), 140);
		// A null or recycled bitmap is reported as low memory, but the upload already started and
		// still completes.
		if(bitmap!=null&&!bitmap.isRecycled()){
			//成功将图片添加到页面
			if(type == 1)
				resultImg.setImageBitmap(bitmap);
			if(type == 2)
				prescriptionImg.setImageBitmap(bitmap);
		}else{
			Toast.makeText(ctx, "手机内存不足，请清理内存后重试", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 自动上传图片时的回调函数
	 * @param jsonResult
	 */
	public void uploadFileCallBack(JSONObject jsonResult) {
		//如果成功并且返回了正常的值，将返回的值重新赋值给jkcaseRecode对象
		if(jsonResult.getString("rs").equals("ok")){
			if(type == 1)
				jkcaseRecode.setResultImg(jsonResult.getString("domainNewLName"));
			else if(type == 2)
				jkcaseRecode.setPrescriptionImg(jsonResult.getString("domainNewLName"));
		}
		isLoad = false;
	}
	
	/**
	 * 跳转修改密码页面
	 * @param dat
	 */
	public void onEditInfoListener(Integer dat){
		ActivityAnimationUtils.commonTransition((Activity) ctx, UserCenterPasswordActivity.class,  5, false);
	}
	/**数据提交server间的交互*/
	@Override
	public void searchDatCallBack(){
		// On success this page becomes the alert's delegate, so the alert's dismissal reaches
		// onUIAlertNormalDimiss and closes the page. The record is then also stored in the local
		// database.
		if(result!=null && result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)){
			alert.setDetegeObject(this);
			alert.updateView(result.getResultMessage(), R.drawable.alert_success_tip, UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
			JEREHDBService.saveOrUpdate(ctx, jkcaseRecode);
		}
		else{
			// The failure path shows either the server message or the generic failure string when
			// no result came back.
			alert.updateView(result == null ? ctx.getString(R.string.control_failure) : result.getResultMessage(), R.drawable.alert_failed_tip, UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
		}
	}
	/**提交信息*/
	public void newThreadToSubmit(){
		// While an upload is pending, the tap silently does nothing.
		if(!isLoad)
		{
			// The confirm button calls onConfirmSubmit by its name, so that method name must not
			// change.
			UIAlertConfirm alertConfirm = new UIAlertConfirm(ctx, this,"确认提交吗?", "onConfirmSubmit", "");
			alertConfirm.showDialog();	
		}
	}
	
	public void onConfirmSubmit(Integer tg)
	{
		this.startSearchData(false);
	}
	
	/**请求网络数据*/
	@Override
	protected void executeSearch(int page) {
		if(controlService==null)
			controlService=new RecodeTableService();
		List<HysProperty> property = new ArrayList<HysProperty>();
		// The table name is JkCase's simple name passed through replaceXHX and lowercased, so
		// renaming the entity class changes the target table.
		property.add(new HysProperty("table_name",JEREHCommStrTools.replaceXHX(JkCase.class.getSimpleName()).toLowerCase()));
		if(flag ==1)
		{
			property.add(new HysProperty("obj.id",jkcaseRecode.getId()));
		}
		// The owner id always comes from the logged-in user, not from the record.
		property.add(new HysProperty("obj.user_id",UserContants.getUserInfo(ctx).getId()));
		property.add(new HysProperty("obj.uuid",jkcaseRecode.getUuid()));
		property.add(new HysProperty("obj.case_date",jkcaseRecode.getCaseDate()));
		property.add(new HysProperty("obj.result_content",jkcaseRecode.getResultContent()));
		property.add(new HysProperty("obj.result_img",jkcaseRecode.getResultImg()));
		property.add(new HysProperty("obj.prescription_content",jkcaseRecode.getPrescriptionContent()));
		property.add(new HysProperty("obj.prescription_img",jkcaseRecode.getPrescriptionImg()));
		// Stored in the inherited result field, which searchDatCallBack reads afterwards.
		result = controlService.submitRecode(ctx,property);
	}
	/**
	 * Left empty, so this page has no local-database path for submitting.
	 */
	@Override
	protected void executeSearchByLocal(int page) {
		
	}
	/**显示请求loading*/
	@Override
	public void showSearchLoad() {
		alert.updateViewByLoading("正在提交请求");
		alert.showDialog();
	}
	
	public void onUIAlertNormalDimiss(Integer tg)
	{
		jumpToActivity();
	}
	
	/**跳转到上一页*/
	public void jumpToActivity()
	{
		((Activity) ctx).finish();
		((Activity) ctx).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	/**
	 * @return the ctx
	 */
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
	/**
	 * @param view the view to set
	 */
	public void setView(View view) {
		this.view = view;
	}
	/**
	 * @return the picDialog
	 */
	public DialogChatCameraChioce getPicDialog() {
		return picDialog;
	}
	/**
	 * @param picDialog the picDialog to set
	 */
	public void setPicDialog(DialogChatCameraChioce picDialog) {
		this.picDialog = picDialog;
	}
	
}
