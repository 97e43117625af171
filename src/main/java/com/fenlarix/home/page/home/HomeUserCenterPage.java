/*
 * Builds the user-center screen of the home view and reacts to taps on its rows. The constructor
 * inflates the layout, reads the stored user into member, shows the unread-message badge and
 * registers this object as delegate of every row. onUserCenterClickListener takes an integer tag
 * and opens another activity for most tags. For the wristband and city-card tags it opens a
 * confirm dialog whose button callbacks are methods of this class named by string. Those callbacks
 * start a worker thread that calls UserCenterControlService, stores the reply in deviceResult and
 * posts back to the creating thread, which updates member, UserContants and the database.
 */
package com.fenlarix.home.page.home;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenlarix.activity.welcome.SystemStartCol;
import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.implement.plate.authorize.activity.HealthyAuthorizeActivity;
import com.fenlarix.implement.plate.authorize.activity.HealthyMessageUserActivity;
import com.fenlarix.implement.plate.healthy.activity.HealthyAnalysisActivity;
import com.fenlarix.implement.plate.login.activity.CardLoginViewActivity;
import com.fenlarix.implement.plate.login.activity.LoginActivity;
import com.fenlarix.implement.plate.recodetable.activty.CaseRecodeTableListActivity;
import com.fenlarix.implement.plate.recodetable.activty.FamilyApplyActivity;
import com.fenlarix.implement.plate.recodetable.activty.FeedBackActivity;
import com.fenlarix.implement.plate.user.activity.UserCenterInfoActivity;
import com.fenlarix.implement.plate.user.activity.UserCenterPasswordActivity;
import com.fenlarix.implement.plate.user.activity.UserCenterUploadSettingActivity;
import com.fenlarix.implement.plate.user.dialog.DialogClearAllData;
import com.fenlarix.implement.plate.user.service.UserCenterControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.img.FENLARIXImageLoader;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommDateTools;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UIImageView;
import com.fenlarix.platform.ui.UIRelativeLayout;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertConfirm;
import com.fenlarix.platform.ui.window.UIAlertNormal;
import com.fenlarix.socket.object.DataControlResult;

public class HomeUserCenterPage {

	private View view;
	private Context ctx;
	/**
	 * Raw unread-message count given to the constructor; initPages parses it once with
	 * getFormatInt for the badge and nothing reads it afterwards.
	 */
	private String MessageNumber;
	private UIRelativeLayout healthcount;
	private UITextView leftBtn;
	private UIRelativeLayout myAuthorization;	//授权管理
	private UIRelativeLayout myMessage;			//消息管理
	private UIRelativeLayout myCollect;			//我的收藏
	private UIRelativeLayout myPrivate;			//隐私申明
	private UIRelativeLayout myFeedback;		//意见反馈
	private UIRelativeLayout userPanel;			//用户信息栏
	private TextView userName; 
	private TextView userAge;  
	private TextView userAccount;
	private UIImageView userFace;         //用户头像
	private TextView title;
	private TextView myBongDeviceText;
	private UIRelativeLayout myBongDevice;
	private TextView messageCount ;
	/**
	 * User read from UserContants in initPages; the display, wristband and card logic all read and
	 * change this one instance, and the unbind callbacks persist it after a successful reply.
	 */
	private CommonUser member;
	private FENLARIXImageLoader imageLoader=new FENLARIXImageLoader();
	/**
	 * Result slot shared by updateDeviceInfo and updateCardInfo: the worker thread writes it
	 * before posting, and the posted runnable reads it on the handler's thread. It keeps its last
	 * value between calls.
	 */
	private DataControlResult deviceResult;
	private UIRelativeLayout myCase ;
	private UIRelativeLayout changeLogin;
	private UIRelativeLayout myCityCard;
	private UIRelativeLayout changePass;
	private DialogClearAllData dialogClearAllData;
	private UIRelativeLayout myfamilyauthor;
	/**
	 * initPages runs here, so every view field is set once construction returns; ctx must be an
	 * Activity for the click handlers and a JEREHBaseActivity for checkVersion, since those cast
	 * it.
	 */
	public HomeUserCenterPage(Context ctx,String messageCount){
		super();
		this.ctx = ctx;
		MessageNumber = messageCount;
		initPages();
	}
	
	@SuppressWarnings("deprecation")
	private void initPages(){
		// Inflated with no parent; whoever builds this page attaches the view it gets from
		// getView.
		view = LayoutInflater.from(ctx).inflate(R.layout.user_center_view_layout, null);
		leftBtn = (UITextView) view.findViewById(R.id.leftBtn);
		leftBtn.setText("多多健康·我");
		member = UserContants.getUserInfo(ctx);
		JEREHCommBasicTools.setPageTitle(ctx, leftBtn, 1);
		userName = (TextView) view.findViewById(R.id.userName);
		userAge = (TextView) view.findViewById(R.id.userAge);
		userAccount = (TextView) view.findViewById(R.id.userAccount);
		userFace = (UIImageView) view.findViewById(R.id.userFace);
		userPanel = (UIRelativeLayout) view.findViewById(R.id.userPanel);
		messageCount=(UITextView)view.findViewById(R.id.messageCount);
		
		myCityCard = (UIRelativeLayout)view.findViewById(R.id.myCityCard);
		TextView myCityCardText = (TextView) view.findViewById(R.id.myCityCardText);
		// Each row label gets the same 20-pixel gap between its compound drawable and its text.
		myCityCardText.setCompoundDrawablePadding(20);
		myAuthorization = (UIRelativeLayout) view.findViewById(R.id.myAuthorization);
		TextView myAuthorizationText = (TextView) view.findViewById(R.id.myAuthorizationText);
		myAuthorizationText.setCompoundDrawablePadding(20);
		myMessage = (UIRelativeLayout) view.findViewById(R.id.myMessage);
		TextView myMessageText = (TextView) view.findViewById(R.id.myMessageText);
		myMessageText.setCompoundDrawablePadding(20);
		myCollect = (UIRelativeLayout) view.findViewById(R.id.myCollect);
		TextView myCollectText = (TextView) view.findViewById(R.id.myCollectText);
		myCollectText.setCompoundDrawablePadding(20);
		myPrivate = (UIRelativeLayout) view.findViewById(R.id.myPrivate);
		TextView myPrivateText = (TextView) view.findViewById(R.id.myPrivateText);
		myPrivateText.setCompoundDrawablePadding(20);
		myFeedback = (UIRelativeLayout) view.findViewById(R.id.myFeedBack);
		TextView myFeedbackText = (TextView) view.findViewById(R.id.myFeedBackText);
		myFeedbackText.setCompoundDrawablePadding(20);
		myCase = (UIRelativeLayout) view.findViewById(R.id.myCase);
		TextView myCaseText = (TextView) view.findViewById(R.id.myCaseText);
		myCaseText.setCompoundDrawablePadding(20);
		myBongDevice = (UIRelativeLayout) view.findViewById(R.id.myBongDevice);
		TextView myBongDeviceText = (TextView) view.findViewById(R.id.myBongDeviceText);
		myBongDeviceText.setCompoundDrawablePadding(20);
		changeLogin = (UIRelativeLayout) view.findViewById(R.id.changeLogin);
		TextView changeLogintxt = (TextView) view.findViewById(R.id.changeLoginText);
		changeLogintxt.setCompoundDrawablePadding(20);
		changePass = (UIRelativeLayout) view.findViewById(R.id.changePass);
		TextView changePassTxt = (TextView) view.findViewById(R.id.changePassText);
		changePassTxt.setCompoundDrawablePadding(20);
		healthcount = (UIRelativeLayout) view.findViewById(R.id.healthcount);
		TextView healthcountText = (TextView) view.findViewById(R.id.healthcountText);
		healthcountText.setCompoundDrawablePadding(20);
		myfamilyauthor = (UIRelativeLayout)view.findViewById(R.id.myfamilyauthor);
		TextView myfamilyauthorTxt = (TextView)view.findViewById(R.id.myfamilyauthorTxt);
		myfamilyauthorTxt.setCompoundDrawablePadding(20);
		// The local declared above has the same name, so only this assignment fills the field.
		this.myBongDeviceText = (TextView) view.findViewById(R.id.myBongDeviceText);
		// The badge is set from the first frame; see showMessage for how the count maps to what is
		// shown.
		showMessage(JEREHCommNumTools.getFormatInt(MessageNumber));
		
		
		//添加事件
		userPanel.setDetegeObject(this);
		// The clearCache row is registered too, without a field being kept for it.
		myCityCard.setDetegeObject(this);
		myAuthorization.setDetegeObject(this);
		myMessage.setDetegeObject(this);
		myCollect.setDetegeObject(this);
		myPrivate.setDetegeObject(this);
		myFeedback.setDetegeObject(this);
		myCase.setDetegeObject(this);
		myBongDevice.setDetegeObject(this);
		changeLogin.setDetegeObject(this);
		changePass.setDetegeObject(this);
		healthcount.setDetegeObject(this);
		myfamilyauthor.setDetegeObject(this);
		((UIRelativeLayout) view.findViewById(R.id.clearCache)).setDetegeObject(this);
	}
	

	//---------------------------------------------------function_code----------------------------------------	
	//-----------------------------点击事件-------------------------
	
	public void onUserCenterClickListener(Integer tag){
		// ctx is cast to Activity for every transition, and 5 and false are passed unchanged to
		// ActivityAnimationUtils. Tag 8 has no case, so it and any unlisted value fall to default
		// and do nothing.
		switch(tag){
		case 0:	//个人信息管理
			ActivityAnimationUtils.commonTransition((Activity) ctx, UserCenterInfoActivity.class, 5, false);
			break;
		case 1:
			//授权管理
			ActivityAnimationUtils.commonTransition((Activity)ctx, HealthyAuthorizeActivity.class, 5,false);
			break;
		case 2:
			ActivityAnimationUtils.commonTransition((Activity)ctx, HealthyMessageUserActivity.class, 5,false);
			break;
		case 3:	//消息管理
			ActivityAnimationUtils.commonTransition((Activity) ctx, UserCenterUploadSettingActivity.class, 5, false);
			break;
		case 4: //隐私声明
			ActivityAnimationUtils.commonTransition((Activity) ctx, UserCenterUploadSettingActivity.class, 5, false);
			break;
		case 5: //意见反馈
			ActivityAnimationUtils.commonTransition((Activity)ctx, FeedBackActivity.class,5,false);
			break;
		case 6: //我的病历
			ActivityAnimationUtils.commonTransition((Activity)ctx, CaseRecodeTableListActivity.class,5,false);
			break;
		case 7:
			// The confirm dialog only appears when either wristband id is non-empty; otherwise the
			// tap has no effect. The string arguments name methods of this class that the dialog
			// calls, so they must stay in step with onConfirmSubmit and onConfirmCancel.
			if((JEREHCommStrTools.checkNotEmpty(member.getBongUid()))||(JEREHCommStrTools.checkNotEmpty(member.getGudongUid())))
			{
				new UIAlertConfirm(ctx,this, "你将要解除您绑定的手环,请确认？", "onConfirmSubmit", "onConfirmCancel").showDialog();
			}
			break;
		case 9: //切换登陆
			ActivityAnimationUtils.commonTransition((Activity)ctx, LoginActivity.class, 5,false);
			break;
		case 10: //健康统计
			ActivityAnimationUtils.commonTransition((Activity)ctx,HealthyAnalysisActivity.class,5,false);
			break;
		case 11: //我的家庭成员
			ActivityAnimationUtils.commonTransition((Activity)ctx,FamilyApplyActivity.class,5,false);
			break;
		case 12://修改密码
			ActivityAnimationUtils.commonTransition((Activity)ctx,UserCenterPasswordActivity.class,5,false);
			break;
		case 13://市民卡+跳转
			// A stored card id leads to the unbind confirm, which calls onCardUnbind; an empty one
			// offers binding through onCardLogin. Both dialogs share onConfirmCancel.
			if(JEREHCommStrTools.checkNotEmpty(member.getCardId()))
			{
				new UIAlertConfirm(ctx,this, "您的市民卡卡号:\n"+member.getCardId()+"\n,要解除绑定吗？", "onCardUnbind", "onConfirmCancel").showDialog();
			}
			else
			{
				new UIAlertConfirm(ctx,this, "你还没有绑定市民卡，要去绑定吗？", "onCardLogin", "onConfirmCancel").showDialog();
			}
			break;
		default:
				break;
		}
	}
	
	//市民卡登录部分
	public void onCardLogin(Integer tag){
		// Opens the card login screen with three named properties: the page address, the screen
		// title and the flag value logined.
		ActivityAnimationUtils.commonTransition((Activity) ctx, CardLoginViewActivity.class, 5, false,
				new HysProperty[]{
					new HysProperty("messageURL","http://card-portal.example/sendsmk3.jsp?uname=YOUR_USER_NAME&ukey=YOUR_API_KEY"),
					new HysProperty("messageTitle","市民卡登录"),
					new HysProperty("flag","logined")});
	}
	
	//市民卡解除绑定部分
	public void onCardUnbind(Integer tag){
		// Reached from the unbind confirm; the work and the saving happen in updateCardInfo.
		updateCardInfo();
	}
	
	public void onConfirmSubmit(Integer tag){
		updateDeviceInfo();
	}
	
	/**
	 * Empty: declining either confirm dialog closes it and leaves member and the views unchanged.
	 */
	public void onConfirmCancel(Integer tag){
		
	}
	
	
	//-----------------------------点击事件-end-------------------------	
	
	
	
	//-----------------------------辅助方法-start-----------------------
	
	public void UpdateInfoToLocal(CommonUser newMember){
		// Writes the passed user to both UserContants and the database.
		// Nothing is written when no user is stored.
		CommonUser localMember= UserContants.getUserInfo(ctx);
		// Only the presence of a stored user is checked; none of its fields are compared with
		// newMember.
		if(localMember!=null){
			UserContants.setUserInfo(newMember);
			JEREHDBService.saveOrUpdate(ctx, newMember);
		}
	}
	
	public void getUserCenterInfo(){
		// Reads the cached member rather than UserContants, so it shows only changes made to that
		// instance.
		userName.setText(JEREHCommStrTools.getFormatStr(member.getName(), "未填写"));
		int age = JEREHCommDateTools.getAgeByBirthday(member.getBirthdays());
		// Sex 1 gives the male label; every other value gives the female one.
		if(member.getSex() == 1){
			userAge.setText("男　" + age + "岁");
		}else{
			userAge.setText("女　" + age + "岁");
		}
		userAccount.setText("账号　" + JEREHCommStrTools.getFormatStr(member.getUsern(), "未填写"));
		// With no head image the view keeps whatever it showed before; no default image is set
		// here.
		if(member.getHeadImg() != null && !member.getHeadImg().equals("")){
			imageLoader.displayImage(member.getHeadImg(), userFace);
		}
		// Same either-id test as tag 7, so the unbind row is visible exactly when tapping it can
		// open the confirm dialog.
		if((JEREHCommStrTools.checkNotEmpty(member.getBongUid()))||(JEREHCommStrTools.checkNotEmpty(member.getGudongUid()))){
			myBongDevice.setVisibility(View.VISIBLE);
		}else{
			myBongDevice.setVisibility(View.GONE);
		}
	}
	
	public void updateDeviceInfo(){
		// Must be called on a thread with a Looper, in practice the UI thread, because new
		// Handler() binds to the calling thread and the posted runnable runs there.
		final UIAlertNormal alert = new UIAlertNormal(ctx);
		alert.updateViewByLoading("正在解除手环绑定");
		alert.showDialog();
		final UserCenterControlService userCenterControlService = new UserCenterControlService();
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {
			public void run() {
				alert.dismiss();
				// On a null or failed reply the loading dialog is only dismissed, with no message
				// and no change to member. On success the Bong id is cleared if set, otherwise the
				// Gudong id, so with both set one call clears only the Bong id.
				if((deviceResult != null)&&(deviceResult.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS))){
					if(JEREHCommStrTools.checkNotEmpty(member.getBongUid()))
					{
						member.setBongUid("");
					}
					else
					{
						member.setGudongUid("");
					}
					// Saved to UserContants and the database so the unbinding outlasts this page;
					// then the row is hidden.
					UserContants.setUserInfo(member);
					JEREHDBService.saveOrUpdate(ctx,member);
					new UIAlertNormal(ctx, "解除绑定成功!", R.drawable.alert_success_tip, UserContants.ALERT_SHOW_TIME).showDialog();
					myBongDevice.setVisibility(View.GONE);
				}
			}
		};
		Thread th = new Thread(new Runnable() {
			public void run() {
				// Runs the service call off the UI thread; the result reaches the posted runnable
				// through the shared deviceResult field, not as an argument.
				deviceResult = userCenterControlService.updateDeviceInfo(ctx,member);
				handler.post(runnable);
			}
		});
		th.start();
	}
	
	//市民卡解除绑定
	public void updateCardInfo(){
		// Same thread-and-handler pattern as updateDeviceInfo, with unbindCard as the call; on
		// success the card id becomes empty, so the next tag-13 tap offers binding instead of
		// unbinding.
		final UIAlertNormal alert = new UIAlertNormal(ctx);
		alert.updateViewByLoading("正在解除市民卡绑定");
		alert.showDialog();
		final UserCenterControlService userCenterControlService = new UserCenterControlService();
		final Handler handler = new Handler();
		final Runnable runnable = new Runnable() {
			public void run() {
				alert.dismiss();
				if((deviceResult != null)&&(deviceResult.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS))){
					new UIAlertNormal(ctx, "解除绑定成功!", R.drawable.alert_success_tip, UserContants.ALERT_SHOW_TIME).showDialog();
					member.setCardId("");
					UserContants.setUserInfo(member);
					JEREHDBService.saveOrUpdate(ctx,member);
				}
			}
		};
		Thread th = new Thread(new Runnable() {
			public void run() {
				deviceResult = userCenterControlService.unbindCard(ctx,member);
				handler.post(runnable);
			}
		});
		th.start();
	}
	
	// 清除缓存数据
	public void confrimClear(Integer tag){
		// The dialog is created on first use and reused afterwards, so any state it holds carries
		// across calls.
		if(dialogClearAllData == null){
			dialogClearAllData =  new DialogClearAllData(ctx);
		}
		dialogClearAllData.onClearDataLisenter();
	}
 
	/**
	 *显示消息数目
	 * @param count
	 */
	public void showMessage(int count) {
		// Counts above 9 collapse to the text 9+, e.g. 3 shows 3 and 12 shows 9+; zero or a
		// negative count hides the badge.
		if (count>0) {
			this.messageCount.setVisibility(View.VISIBLE);
			this.messageCount.setText(count>9?"9+":count+"");
		}
		else {
			this.messageCount.setVisibility(View.GONE);
		}
	}

	public void checkVersion(){
		// Casts ctx to JEREHBaseActivity; the boolean is passed as-is to
		// SystemStartCol.checkVersionByDB.
		SystemStartCol.checkVersionByDB((JEREHBaseActivity)ctx, true);
	}
	
	//---------------------------------------------------function_code-end------------------------------------
	
	
	//---------------------------------------------------set_get----------------------------------------------
	public Context getCtx() {
		return ctx;
	}

	public void setView(View view) {
		this.view = view;
	}

	public View getView() {
		return view;
	}

	public void setUserName(TextView userName) {
		this.userName = userName;
	}

	/**
	 * Returns the userName view.
	 */
	public TextView getUsern() {
		return userName;
	}
	
}
