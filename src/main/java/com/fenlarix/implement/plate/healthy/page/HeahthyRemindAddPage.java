/*
 * Screen for creating or editing one health reminder (JkRemind). The one-argument constructor
 * starts a blank reminder, the two-argument one edits the reminder passed in, and initflag records
 * which. The time picker and rate spinner write into jkremind as they change, while the name is
 * read only during validation. Saving goes in this order: onInfoEditBtnClickLisenter runs
 * checkData, a confirm dialog leads to onConfirmSubmit and startSearchData, and executeSearch
 * leaves the service reply in result for searchDatCallBack to report. Dismissing the success alert
 * finishes the hosting Activity.
 */
package com.fenlarix.implement.plate.healthy.page;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.JkRemind;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.healthy.service.AlarmService;
import com.fenlarix.implement.plate.healthy.service.HealthyControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.UIControlUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.tools.JEREHTimeUtil;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UIEditText;
import com.fenlarix.platform.ui.UISpinner;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertConfirm;
import com.fenlarix.platform.ui.window.UIAlertNormal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HeahthyRemindAddPage extends BasePage{
	private UITextView topTitle;
	private TimePicker time;
	private UIEditText name;
	private UIButton rightBtn;
	private HealthyControlService controlService;
	/**
	 * 0 means a new reminder and 1 means editing the constructor's reminder. initPages uses it to
	 * choose between loading and creating jkremind, and executeSearch sends obj.id only when it is
	 * 1.
	 */
	private int initflag=0;
	/**
	 * Record being built. Widget listeners and checkData write into it, and executeSearch reads
	 * only from it, not from the widgets.
	 */
	private JkRemind jkremind;
	private UISpinner notiyrate;
	private UIAlertNormal alert;
	private AlarmService alarmservice;
	private Handler handler;

	public HeahthyRemindAddPage(Context cont){
		initflag=0;
		this.ctx=cont;
		controlService=new HealthyControlService(ctx);
		alert=new UIAlertNormal(ctx);
		this.pageUtils=new JEREHPageUtils();
		alarmservice=new AlarmService(cont);
		initPages();
		
	}
	public HeahthyRemindAddPage(Context cont,JkRemind jkremind){
		initflag=1;
		this.ctx=cont;
		this.jkremind=jkremind;
		controlService=new HealthyControlService(ctx);
		alert=new UIAlertNormal(ctx);
	    alarmservice=new AlarmService(cont);
		this.pageUtils=new JEREHPageUtils();
		initPages();
	}

	public void initPages() {
		view=LayoutInflater.from(ctx).inflate(R.layout.health_remind_page, null);
		name=(UIEditText) view.findViewById(R.id.name);
		time= (TimePicker) view.findViewById(R.id.time);
		time.setIs24HourView(true);
		notiyrate=(UISpinner) view.findViewById(R.id.notiyrate);
		notiyrate.init(new UIControlUtils.UIDataControlUtils().getProblemNotyRateUIProperyList());
		topTitle=(UITextView) view.findViewById(R.id.leftBtn);
		topTitle.setText("添加健康提醒");
		JEREHCommBasicTools.setPageTitle(ctx, topTitle, 2);

		// setInitValue must run before the two lines below, so that the picker values copied back
		// are the stored ones. For a new reminder those lines capture the picker's starting time.
		// The listener is registered only after that, so setInitValue's setCurrentHour can't copy
		// the picker's current minute into the reminder; it then fires on the user's changes.
		if(initflag==1){
			setInitValue();
		}else if(initflag==0){
	        jkremind=new JkRemind();
		}
		jkremind.setHour(String.valueOf(JEREHCommStrTools.getFormatStr(getHourOrTime(time.getCurrentHour()))));
		jkremind.setMinute(String.valueOf(JEREHCommStrTools.getFormatStr(getHourOrTime(time.getCurrentMinute()))));
		time.setOnTimeChangedListener(timechangelistenr);
		rightBtn=(UIButton) view.findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setDetegeObject(this);
		notiyrate.setDelegateObject(this);
	}
	/**
	 * Copies the stored reminder into the widgets. The rate code sets only the spinner's visible
	 * label: 102001 once, 102002 daily, 102003 Monday to Friday, 102004 Saturday and Sunday. Any
	 * other code leaves the label as it is. jkremind's rate is not touched, so an untouched
	 * spinner still submits the stored code.
	 */
	private void setInitValue(){
		name.setText(JEREHCommStrTools.getFormatStr(jkremind.getName()));
		time.setCurrentHour(JEREHCommNumTools.getFormatInt((jkremind.getHour())));
		time.setCurrentMinute(JEREHCommNumTools.getFormatInt((jkremind.getMinute())));
		switch (JEREHCommNumTools.getFormatInt(jkremind.getRate())) {
		case 102001:
			notiyrate.setText("单次");
			break;
		case 102002:
			notiyrate.setText("每天");
			break;
		case 102003:
			notiyrate.setText("周一到周五");
			break;
		case 102004:
			notiyrate.setText("周六，周天");
			break;
		default:
			break;
		}
	}
	/**
	 * Keeps jkremind's hour and minute in step with each user change, padded by getHourOrTime;
	 * 9:05 is stored as "09" and "05".
	 */
	private TimePicker.OnTimeChangedListener timechangelistenr=new TimePicker.OnTimeChangedListener() {
		@Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
			jkremind.setHour(String.valueOf(JEREHCommStrTools.getFormatStr(getHourOrTime(hourOfDay))));
			jkremind.setMinute(String.valueOf(JEREHCommStrTools.getFormatStr(getHourOrTime(minute))));
		}
	};
	/**
	 * Pads 1 to 9 with one leading zero: 7 gives "07" and 12 gives "12". Zero is outside the
	 * padded range and gives "0".
	 */
	private String getHourOrTime(int time){
		return (time>0&&time<10)? "0"+time:time+"";
	}
	
	/**
	 * Builds today's date from the Date getters, adding 1900 to the year and 1 to the zero-based
	 * month, then appends the time. Only the hour is zero-padded, so hour 8, minute 5 gives the
	 * date followed by " 08:5".
	 */
	private String getFromatTime(int hour,int minute){
		Date date=new Date();
		StringBuffer sb=new StringBuffer();
		sb.append(String.format("%d-%02d-%02d", date.getYear()+1900,date.getMonth()+1,date.getDate()));
		sb.append(" ");
		if (hour<10) {
			sb.append("0"+hour).append(":").append(minute);	
			}else{
			sb.append(hour).append(":").append(minute);		
			}
		return sb.toString();		
	}
	
	public void onInfoEditBtnClickLisenter(Integer id){
		if(checkData()){
			newThreadToSubmit();
		}else{
			alert.updateView("您有未输入的信息", R.drawable.alert_failed_tip, UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
		}
	}
	
	/**
	 * As a side effect, writes the typed name and a fresh alarmDate into jkremind, then requires
	 * name, rate and hour to be non-empty. Rate is set only by onDelegateListener or by the edited
	 * record. If any of these getters returns null, the exception is caught and counts as missing
	 * input rather than crashing the page.
	 */
	private boolean checkData() {
		boolean flag=false;
		jkremind.setName(JEREHCommStrTools.getFormatStr(name.getText().toString()));
		jkremind.setAlarmDate(getFromatTime(JEREHCommNumTools.getFormatInt(jkremind.getHour()),JEREHCommNumTools.getFormatInt(jkremind.getMinute())));
	    try {
	    	if(!jkremind.getName().equals("")&&!jkremind.getRate().equals("")&&!jkremind.getHour().equals(""))
	    		flag=true;
		} catch (Exception e) {
			flag=false;
		}
		return flag;
	}
	
	/**
	 * Copies the spinner's selected key into jkremind as the rate code that is submitted.
	 */
	public void onDelegateListener(Integer id) {
		jkremind.setRate(String.valueOf(notiyrate.getSpinnerKey()));
	}

	@Override
	public void searchDatCallBack() {
		// A null result is reported with the network error message; only a success code gets the
		// success alert.
		if(result!=null&&result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)){
			// The alert's delegate is set only here, so dismissing the success alert can reach
			// onUIAlertNormalDimiss and close the page; this method's failure branch does not set
			// it.
			alert.setDetegeObject(this);
			alert.updateView(result.getResultMessage(),R.drawable.alert_success_tip,UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
	} else{
		alert.updateView(result!=null?result.getResultMessage():Constants.CodeFactroy.NET_ERROR_MSG,R.drawable.alert_failed_tip,UserContants.ALERT_SHOW_TIME);
		alert.showDialog();
	}
	}

	@Override
	protected void executeSearch(int page) {
		List<HysProperty> property=new ArrayList<HysProperty>();
		property.add(new HysProperty("table_name",JEREHCommStrTools.replaceXHX(JkRemind.class.getSimpleName()).toLowerCase()));
		if(initflag==1){
		property.add(new HysProperty("obj.id",jkremind.getId()));
		}
		property.add(new HysProperty("obj.add_user",UserContants.getUserInfo(ctx).getUsern()));
		property.add(new HysProperty("obj.name",jkremind.getName()));
		property.add(new HysProperty("obj.state", 1));
		property.add(new HysProperty("obj.hour",jkremind.getHour()));
		property.add(new HysProperty("obj.minute",jkremind.getMinute()));
		property.add(new HysProperty("obj.rate",jkremind.getRate()));
		// alarm_date is recomputed here with JEREHTimeUtil instead of reusing the alarmDate set in
		// checkData. Integer.valueOf turns padded strings such as "07" into 7.
		property.add(new HysProperty("obj.alarm_date", JEREHTimeUtil.getFromatTime(Integer.valueOf(jkremind.getHour()), Integer.valueOf(jkremind.getMinute()))));
		property.add(new HysProperty("obj.user_id", UserContants.getUserInfo(ctx).getId()));
		result=controlService.submitRecode(ctx, property);
	}

	@Override
	public void showSearchLoad() {
		alert.updateViewByLoading("正在提交请求");
		alert.showDialog();
	}
	
	public void onUIAlertNormalDimiss(Integer id){
		jumpToActivity();
	}
	/**
	 * ctx must be an Activity, otherwise the casts fail.
	 */
	public void jumpToActivity(){
		((Activity)ctx).finish();
		((Activity)ctx).overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);
	}

	@Override
	protected void executeSearchByLocal(int page) {
		
	}

	/**
	 * Only shows a confirmation dialog, passing the name of onConfirmSubmit as the method to run
	 * on confirm; no thread is started here.
	 */
	public void newThreadToSubmit(){
		UIAlertConfirm window=new UIAlertConfirm(ctx, this, "确认提交吗?","onConfirmSubmit","");
		window.showDialog();
	}
	public void onConfirmSubmit(Integer id){
		startSearchData(false);
	}
	
	
	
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

}
