/*
 * Shows the current user's card number on a read-only page. The constructor stores the context,
 * creates the alert and page helper, then builds the view at once, and getView hands back that one
 * inflated view.
 */
package com.fenlarix.implement.plate.user.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertNormal;

public class UserCenterCityCardPage extends BasePage {

	private View view;
	private UITextView leftbtn;
	private TextView cardNo;
	
	public UserCenterCityCardPage(Context ctx){
		super();
		this.ctx = ctx;
		this.alert = new UIAlertNormal(ctx);
		this.pageUtils = new JEREHPageUtils();
		initPages();
	}
	
	public void initPages(){
		view = LayoutInflater.from(ctx).inflate(R.layout.user_center_city_card_layout, null);
        leftbtn = (UITextView) view.findViewById(R.id.leftBtn);
        leftbtn.setText("我的市民卡");
        cardNo = (TextView) view.findViewById(R.id.cardNo);
        // The user is fetched from UserContants twice. When checkNotEmpty rejects the card id,
        // cardNo keeps whatever text the layout gives it.
        if(JEREHCommStrTools.checkNotEmpty(UserContants.getUserInfo(ctx).getCardId())){
        	cardNo.setText("卡号:"+UserContants.getUserInfo(ctx).getCardId());
        }
        JEREHCommBasicTools.setPageTitle(ctx, leftbtn, 2);
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	/**
	 * Returns the inherited ctx field, which the constructor and setCtx write.
	 */
	@Override
	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}
	
	
}
