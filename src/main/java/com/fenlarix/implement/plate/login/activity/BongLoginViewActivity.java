/*
 * Shows a web page in a UIWebView and lets that page hand a device user id back to the app. The
 * page address and title come from the intent extras messageURL and messageTitle. onCreate reads
 * them, builds the layout, then starts a background update of the user's bong flag. The page calls
 * getUserInfo on the JsOperation object registered under the name client, which writes the id into
 * the current CommonUser, saves it to the local database and sets it back in UserContants.
 */
package com.fenlarix.implement.plate.login.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.implement.plate.healthy.service.HealthyControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommImageTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.UIWebView;

import java.util.ArrayList;
import java.util.List;

public class BongLoginViewActivity extends JEREHBaseActivity{

	private UIWebView webView;
	private UITextView leftbtn;
	private UIButton btn;
	private String title;
	private String oldtitle;
	
	private String img;
	private String url;
	private String sumarry;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_web_view);
		
		initFormObject();
		
		initLayout();
		
		updateUserInfo();
	}

	public boolean initFormObject() {
		
		url = JEREHCommImageTools.realWholeImageUrl(JEREHCommStrTools.getFormatStr(this.getIntent().getSerializableExtra("messageURL")));
		
		oldtitle = JEREHCommStrTools.getFormatStr(this.getIntent().getSerializableExtra("messageTitle"));
		
		title = oldtitle;
		// An empty title falls back to the fixed default. A title longer than 9 characters keeps
		// its first 9 and gains three dots, so a 12-character title shows 9 characters followed by
		// "...".
		if(oldtitle.equalsIgnoreCase("")){
			title = "客户掌中宝";
		}
		if(oldtitle.length()>9){
			title =  oldtitle.subSequence(0, 9) + "...";
		}
		
		return false;
	}
	
	public void initLayout() {		
		webView = (UIWebView) this.findViewById(R.id.webview);
		webView.execLoadURL(url);
		
		// 设置与Js交互的权限
		webView.addJavascriptInterface(new JsOperation(this), "client");
		
		UITextView topTitle = (UITextView) this.findViewById(R.id.topTitle);
		topTitle.setText(title);
		
		leftbtn = (UITextView) this.findViewById(R.id.leftBtn);
		leftbtn.setText("手环登录");
		JEREHCommBasicTools.setPageTitle(this, leftbtn, 2);
		
		UIButton flushBtn = (UIButton) this
				.findViewById(R.id.bottomFlushBtn);
		
		flushBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				webView.reload();
			}
		});
	}

	@Override
	public void jumpToActivity() {
		this.finish();
		this.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
	}
	
	// 更改用户信息
	private void updateUserInfo() {
		// Runs on a new thread each time the activity is created; only the current user's id is
		// sent, and the call's outcome is not used.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HealthyControlService service = new HealthyControlService(BongLoginViewActivity.this);
				
				CommonUser user = UserContants.getUserInfo(BongLoginViewActivity.this);
				
				List<HysProperty> property = new ArrayList<HysProperty>();
				property.add(new HysProperty("user_id", user.getId()));
				service.updateBongFlg(BongLoginViewActivity.this, property);
			}
		}).start();
	}
	
	class JsOperation {
		Activity mActivity;
		
		public JsOperation(Activity mActivity) {
			super();
			this.mActivity = mActivity;
		}
		
		// js获取用户信息方法
		@JavascriptInterface
		public void getUserInfo(String uid){
			// An empty uid changes nothing. The page address chosen at launch decides the field:
			// when it equals the fixed authorization address below, the uid is stored as the bong
			// uid, otherwise as the gudong uid. The user is then saved locally and set back into
			// UserContants.
			if(JEREHCommStrTools.checkNotEmpty(uid)){
				CommonUser user = UserContants.getUserInfo(mActivity); 
				if(url.equals("https://open.bong.cn/oauth/authorize?client_id=YOUR_CLIENT_ID&redirect_uri=http://www.backend.example/appbackend/bong_token.jsp&response_type=code")){
					user.setBongUid(uid);
				}else{
					user.setGudongUid(uid);
				}
				JEREHDBService.saveOrUpdate(mActivity, user);
				UserContants.setUserInfo(user);
			}
		}   
	}   
}
