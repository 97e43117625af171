/*
 * Home-screen service page with one entry that opens the smart-city screen. The constructor
 * inflates the layout, sets the page title, and gives the smart-city row this page as its delegate
 * via setDetegeObject. Clicks arrive at onClickControlListener by integer tag.
 */
package com.fenlarix.home.page.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.login.activity.SmartyCityActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.ui.UILinearLayout;
import com.fenlarix.platform.ui.UITextView;

public class HealthyServicePage extends BasePage{
	private UILinearLayout smartCity;
	private UITextView leftBtn;
	public HealthyServicePage(Context ctx){
		this.ctx=ctx;
		this.initPages();
	}
	
	public void initPages() {
		this.view = LayoutInflater.from(this.ctx).inflate(R.layout.healthy_service_page, null);
		this.smartCity = (UILinearLayout)this.view.findViewById(R.id.smartyCity);
		this.leftBtn=(UITextView)this.view.findViewById(R.id.leftBtn);
		this.leftBtn.setText("多多健康·服务");
		JEREHCommBasicTools.setPageTitle(this.ctx, this.leftBtn, 1);
		this.smartCity.setDetegeObject(this);
	}
	
	/**
	 * Only tag 0 does anything, and it needs ctx to be an Activity because of the cast. Any other
	 * tag is ignored.
	 */
	public void onClickControlListener(Integer tag) {
		switch(tag){
			case 0:
				ActivityAnimationUtils.commonTransition((Activity)this.ctx,SmartyCityActivity.class,5,false);
			break;
		}
	}
	
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

}
