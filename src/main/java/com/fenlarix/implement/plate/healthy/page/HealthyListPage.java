/*
 * Builds a screen of six record tabs: a pager holds one list page per tab, and six buttons choose
 * among them. Button clicks and pager swipes both end in changeChioceMenu, which resets every
 * button, highlights the chosen one and tells that tab's page to load its data, while the field
 * tag keeps the current index. Opening tab 3 for the logged-in user's own records with no band
 * bound asks whether to bind one. It then offers two routes: an SDK authorization whose uid is
 * stored locally and uploaded on a background thread, or a web login activity.
 */
package com.fenlarix.implement.plate.healthy.page;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bong.android.sdk.BongManager;
import cn.bong.android.sdk.model.http.auth.AuthError;
import cn.bong.android.sdk.model.http.auth.AuthInfo;
import cn.bong.android.sdk.model.http.auth.AuthUiListener;
import cn.bong.android.sdk.utils.DialogUtil;

import com.fenlarix.common.adapter.HomePagerAdapter;
import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.common.entity.JkFamily;
import com.fenlarix.implement.plate.login.activity.BongLoginViewActivity;
import com.fenlarix.implement.plate.measure.activity.MeasureEarActivity;
import com.fenlarix.implement.plate.user.service.UserCenterControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UIViewPage;
import com.fenlarix.platform.ui.window.UIAlertConfirm;
import com.fenlarix.platform.ui.window.UICheckDialog;

import java.util.ArrayList;
import java.util.List;

public class HealthyListPage {
	
	private View view;
	
	private UIViewPage viewPager;
	
	private UIButton oneBtn;
	private UIButton twoBtn;
	private UIButton threeBtn;
	private UIButton fourBtn;
	private UIButton fiveBtn;
	private UIButton sixBtn;
	private UIButton catBtn;
	private TextView title;
	private List<View> contentViewMap;
	private HomePagerAdapter adapter;
	private Context ctx;
	
	private BpListNormalPage oneView;
	private GluListNormalPage twoView;
	private EarListNormalPage threeView;
	private BongListNormalPage fourView;
	private HealthyOxiMeterListNormalPage fiveView;
	private EcgListNormalPage sixView;
	/**
	 * Index of the shown tab, 0 to 5; it starts at 0 so the first page is shown and loaded on
	 * construction, and both swipes and button clicks update it.
	 */
	private Integer tag = 0;
	/**
	 * changeChioceMenu sets this to the tab index plus one for tabs 0, 1, 2, 4 and 5; tab 3 leaves
	 * the previous value in place.
	 */
	private int type = 1;
	/**
	 * Starts at 1 and becomes 2 in the constructor when the shown user has a non-empty
	 * getGudongUid; it is only passed on to the tab 3 page.
	 */
	private int deviceType = 1;//2 表示咕咚手环
	
	/**
	 * The authorization success callback sets this and networkTask reads it, so networkTask must
	 * only run after a successful authorization.
	 */
	private AuthInfo authInfo;
	
	private int userId;
	
	private UserCenterControlService userCenterControlService;
	
	/**
	 * Runs the band info upload off the UI thread; it is started only from the authorization
	 * success callback, after the uid is saved locally.
	 */
	Runnable networkTask = new Runnable() {

		@Override
		public void run() {
			userCenterControlService.bongInfoUpdate(ctx, authInfo);
		}

	};
	
	public HealthyListPage(Context ctx,JkFamily user){
		this.ctx=ctx;
		contentViewMap=new ArrayList<View>();
		// A null user means the logged-in user's own records; otherwise the family member's
		// relation user id is shown. Example: null with logged-in id 7 gives userId 7.
		userId=(user==null?UserContants.getUserInfo(ctx).getId():user.getRelationUserId());
		userCenterControlService=new UserCenterControlService();
		// The band flag follows whichever user's records are shown, chosen the same way as userId.
		if(user!=null){
			if(JEREHCommStrTools.checkNotEmpty(user.getGudongUid())){
				deviceType = 2;
			}
		}else{
			if(JEREHCommStrTools.checkNotEmpty(UserContants.getUserInfo(ctx).getGudongUid())){
				deviceType = 2;
			}
		}
		
		// Must come last, because the tab pages are built with userId and deviceType.
		initPages();
	}
	
	public void initPages(){

		view = LayoutInflater.from(ctx).inflate(R.layout.healthy_list_page, null);
		// 用于ViewPager
		viewPager = (UIViewPage) view.findViewById(R.id.viewPager);
		oneBtn = (UIButton)view.findViewById(R.id.bpBtn);
		twoBtn = (UIButton)view.findViewById(R.id.gluBtn);
		threeBtn = (UIButton)view.findViewById(R.id.earBtn);
		fourBtn = (UIButton)view.findViewById(R.id.braceletBtn);
		fiveBtn = (UIButton) view.findViewById(R.id.oxiMeterBtn);
		sixBtn = (UIButton) view.findViewById(R.id.ecgBtn);

		oneBtn.setDetegeObject(this);
		twoBtn.setDetegeObject(this);
		threeBtn.setDetegeObject(this);
		fourBtn.setDetegeObject(this);
		fiveBtn.setDetegeObject(this);
		sixBtn.setDetegeObject(this);

		// Pages are added in tab order, so list index i is the view for tab i; this must match the
		// cases in changeChioceMenu.
		oneView=new BpListNormalPage(ctx,userId);
		contentViewMap.add(oneView.getView());
		
		twoView=new GluListNormalPage(ctx,userId);
		contentViewMap.add(twoView.getView());
		
		threeView=new EarListNormalPage(ctx,userId);
		contentViewMap.add(threeView.getView());
		
		fourView=new BongListNormalPage(ctx,userId,deviceType);
		contentViewMap.add(fourView.getView());
		
		fiveView=new HealthyOxiMeterListNormalPage(ctx, userId);
		contentViewMap.add(fiveView.getView());
		
		sixView=new EcgListNormalPage(ctx,userId);
		contentViewMap.add(sixView.getView());
		
		adapter = new HomePagerAdapter(ctx, contentViewMap);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(tag);
		// fightPage is called directly because the page-change listener is only attached after
		// this.
		fightPage(tag);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swipes take the same path as button clicks, so each newly selected tab reloads
				// its data.
				fightPage(position);
				HealthyListPage.this.tag=position;
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	/**
	 * 底部菜单点击事件
	 * 
	 * @param tag
	 */
	public void menuButtonOnclickLisenter(Integer tag) {
		CommonUser user = UserContants.getUserInfo(ctx);
		// The bind prompt appears only for tab 3, when the shown records are the logged-in user's
		// own and both band uids are empty. The tab still switches behind the dialog. Example:
		// logged-in id 7, userId 7, both uids empty, tag 3 → prompt.
		if(tag==3&&user.getId()==userId&&!JEREHCommStrTools.checkNotEmpty(user.getBongUid())&&!JEREHCommStrTools.checkNotEmpty(user.getGudongUid())){
			confirmToCat();
		}
		viewPager.setCurrentItem(tag);
		changeChioceMenu(tag);
		this.tag = tag;
	}
	
	public void confirmToCat(){
		// Names onConfirmSubmit as the confirm callback to call on this object.
		UIAlertConfirm status = new UIAlertConfirm(ctx, this, "您还没有绑定手环,现在去绑定吗?", "onConfirmSubmit", "onConfirmCancel");
		status.showDialog();
	}
	
	public void showRightBtn(){
		// The null check covers calls made before initPages has built the tab 3 page.
		if(fourView!=null)
			fourView.showRightBtn();
	}
	
	/**
	 * Ignores tag and opens a two-choice dialog that calls back onConfirm1 or onConfirm2, one per
	 * kind of band.
	 */
	public void onConfirmSubmit(Integer tag){
		UICheckDialog check = new UICheckDialog(ctx, this, "", "onConfirm1", "onConfirm2");
		check.setTitle("请选择要绑定的手环");
		check.setConfirmBtnText("bong手环");
		check.setCancelBtnText("咕咚手环");
		check.showDialog();
	}
	
	public void onConfirm1(Integer tag){
		// Tag 0 starts the SDK authorization; any other tag does nothing. Error and cancel only
		// show a tip.
		switch(tag){
		case 0:
			BongManager.bongAuth(ctx, "demo", new AuthUiListener() {

			@Override
			public void onSucess(AuthInfo result) {
				authInfo = result;
				CommonUser user = UserContants.getUserInfo(ctx);
				// The uid is saved to the database and the cached user before the upload thread
				// starts, so networkTask sees the stored authInfo.
				user.setBongUid(authInfo.uid);
				JEREHDBService.saveOrUpdate(ctx, user);
				UserContants.setUserInfo(user);
				new Thread(networkTask).start();
			}

			@Override
			public void onError(AuthError error) {
				DialogUtil.showTips(ctx, "授权失败", " code  : " + error.code + "\n" + "msg   : " + error.message + "\n" + "detail: " + error.errorDetail);
			}

			@Override
			public void onCancel() {
				DialogUtil.showTips(ctx, "提示", "授权取消");
			}
			});
		break;
		case 1:
		break;
		}
	}
	
	public void onConfirm2(Integer tag){
		// Tag 0 opens BongLoginViewActivity with a web authorization page and a title; other tags
		// do nothing. ctx must be an Activity for the cast.
		switch(tag){
		case 0:
			ActivityAnimationUtils.commonTransition((Activity) ctx, BongLoginViewActivity.class, 5, false,
			new HysProperty[] { new HysProperty("messageURL","http://api.codoon.com/authorize?client_id=YOUR_CODOON_CLIENT_ID&redirect_uri=http://www.healthapp.example/appbackend/gudong_token.jsp&response_type=code&scope=user,sports"), new HysProperty("messageTitle", "咕咚手环绑定")});
		break;
		case 1:
		break;
		}
	}
	
	/**
	 * 改变底部菜单选中状态,以及改变当前显示页
	 * 
	 * @param tag
	 */

	public void changeChioceMenu(int tag) {
		/**
		 * 被选中的颜色
		 */
		int onColor = ctx.getResources().getColor(R.drawable.white);
		/**
		 * 未被选中的颜色
		 */
		int offColor = ctx.getResources().getColor(R.drawable.white);

		// Every button is reset to the normal style first, so only the one chosen below stays
		// highlighted.
		oneBtn.setTextColor(offColor);
		twoBtn.setTextColor(offColor);
		threeBtn.setTextColor(offColor);
		fourBtn.setTextColor(offColor);
		fiveBtn.setTextColor(offColor);
		sixBtn.setTextColor(offColor);
		
		oneBtn.setBackgroundResource(R.drawable.healthy_list_btn_normal);
		twoBtn.setBackgroundResource(R.drawable.healthy_list_btn_normal);
		threeBtn.setBackgroundResource(R.drawable.healthy_list_btn_normal);
		fourBtn.setBackgroundResource(R.drawable.healthy_list_btn_normal);
		fiveBtn.setBackgroundResource(R.drawable.healthy_list_btn_normal);
		sixBtn.setBackgroundResource(R.drawable.healthy_list_btn_normal);
		
		// Cases match the order pages were added in initPages; a tag outside 0 to 5 leaves every
		// button unhighlighted and loads nothing.
		switch (tag) {
		case 0:
			this.type = 1;
			oneBtn.setTextColor(onColor);
			oneBtn.setBackgroundResource(R.drawable.healthy_list_btn_press);
			oneView.loadData();
			break;
		case 1:
			this.type = 2;
			twoBtn.setTextColor(onColor);
			twoBtn.setBackgroundResource(R.drawable.healthy_list_btn_press);
			twoView.loadData();
			break;
		case 2:
			this.type = 3;
			threeBtn.setTextColor(onColor);
			threeBtn.setBackgroundResource(R.drawable.healthy_list_btn_press);
			threeView.loadData();
			break;
		case 3:
			fourBtn.setTextColor(onColor);
			fourBtn.setBackgroundResource(R.drawable.healthy_list_btn_press);
			fourView.loadData();
			break;
		case 4:
			this.type = 5;
			fiveBtn.setTextColor(onColor);
			fiveBtn.setBackgroundResource(R.drawable.healthy_list_btn_press);
			fiveView.loadData();
			break;
		case 5:
			this.type = 6;
			sixBtn.setTextColor(onColor);
			sixBtn.setBackgroundResource(R.drawable.healthy_list_btn_press);
			sixView.loadData();
			break;

		}
	}
	
	public void onInfoEditBtnClickLisenter(Integer tag) {
		// Opens MeasureEarActivity whatever the tag; ctx must be an Activity for the cast.
		ActivityAnimationUtils.commonTransition((Activity) ctx, MeasureEarActivity.class, 5, false);
	}
	
	public void fightPage(int posistion){
		// Only delegates to changeChioceMenu; it serves as the entry point for construction and
		// swipes.
		changeChioceMenu(posistion);
	}
	
	public View getView() {
		// Root view to embed; the pager and the six buttons live inside it.
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}

	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public void setTitle(TextView title) {
		this.title = title;
	}

	public TextView getTitle() {
		return title;
	}
}
