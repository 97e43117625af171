/*
 * Builds the consultation page of the home view and routes taps on its nine entries to other
 * screens. The constructor stores ctx and calls initPages, which sets up the inherited paging
 * helper, inflates the list layout, titles the page and registers this object as delegate of each
 * entry. onMineButtonClickLisenter turns an integer tag into an activity transition, two of them
 * opening a web view with a title and an address.
 */
package com.fenlarix.home.page.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.home.page.home.activity.HomeActivity;
import com.fenlarix.implement.plate.authorize.activity.HealthyDoctorActivity;
import com.fenlarix.implement.plate.care.activity.HealthyCareActivity;
import com.fenlarix.implement.plate.chat.activity.ChatWebViewActivity;
import com.fenlarix.implement.plate.good.docandhospital.activity.GoodDaoctorListActivity;
import com.fenlarix.implement.plate.good.docandhospital.activity.GoodHostpitlListActivity;
import com.fenlarix.implement.plate.knowledge.activity.KnowledgeActivity;
import com.fenlarix.implement.plate.recodetable.activty.ConsultationActivity;
import com.fenlarix.implement.plate.recodetable.activty.ConsultationListActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.UIRelativeLayout;
import com.fenlarix.platform.ui.UITextView;

public class ZiXunListPage extends BasePage {
	
	private UITextView leftBtn;
	private UIRelativeLayout btwodeyisheng;
	private UIRelativeLayout btwodewenti;
	private UIRelativeLayout btwodeguanzhu;
	private UIRelativeLayout btknowledge;
	private UITextView btgooddoctor;
	private UITextView btgoodzhongyi;
	private UITextView btgoodtijian;
	private UITextView btgoodhospital;
	private UITextView btzaixianzixun;
	
	/**
	 * ctx has to be stored before initPages runs, since the inflater and the title setup both use
	 * it.
	 */
	public ZiXunListPage(Context ctx, int userid) {
		this.ctx = ctx;
		initPages();
	}
	
	public void initPages(){
		// pageUtils and view belong to BasePage; paging is set to 20 items per page here.
		pageUtils = new JEREHPageUtils();
		pageUtils.setPageSize(20);
		view = LayoutInflater.from(ctx).inflate(R.layout.common_list_view, null);
		leftBtn = (UITextView) view.findViewById(R.id.leftBtn);
		leftBtn.setText("多多健康·咨询");
		JEREHCommBasicTools.setPageTitle(ctx, leftBtn, 1);
		btzaixianzixun = (UITextView)view.findViewById(R.id.btzaixianzixun);
		btwodeyisheng = (UIRelativeLayout) view.findViewById(R.id.btwodeyisheng);
		btwodewenti = (UIRelativeLayout) view.findViewById(R.id.btwodewenti);
		btwodeguanzhu = (UIRelativeLayout) view.findViewById(R.id.btwodeguanzhu);
		btknowledge = (UIRelativeLayout) view.findViewById(R.id.btknowledge);
		btgooddoctor = (UITextView) view.findViewById(R.id.btgooddoctor);
		btgoodzhongyi = (UITextView) view.findViewById(R.id.btgoodzhongyi);
		btgoodtijian = (UITextView) view.findViewById(R.id.btgoodtijian);
		btgoodhospital = (UITextView) view.findViewById(R.id.btgoodhospital);
		
		//添加委托
		btgoodhospital.setDetegeObject(this);
		btgoodtijian.setDetegeObject(this);
		btgoodzhongyi.setDetegeObject(this);
		btgooddoctor.setDetegeObject(this);
		btknowledge.setDetegeObject(this);
		btzaixianzixun.setDetegeObject(this);
		btwodewenti.setDetegeObject(this);
		btwodeguanzhu.setDetegeObject(this);//我的关注
		btknowledge.setDetegeObject(this);
		btwodeyisheng.setDetegeObject(this);
		
	}
	
	/**
	 * 以上所有点击事件
	 */
	
	public void onMineButtonClickLisenter(Integer tag){
		// Most cases cast ctx to HomeActivity, so those tags need the page to live inside one;
		// tags 5 and 7 cast only to Activity. A tag outside 0 to 8 matches no case and does
		// nothing.
		switch(tag){
		case 0://我的医生
			ActivityAnimationUtils.commonTransition((HomeActivity)ctx, HealthyDoctorActivity.class, 5,false);
			break;
		case 1://我的问题
			ActivityAnimationUtils.commonTransition((HomeActivity)ctx, ConsultationListActivity.class, 5,false);
			break;
		case 2://我的关注
			ActivityAnimationUtils.commonTransition((HomeActivity)ctx,HealthyCareActivity.class,5,false);
			break;
		case 3://健康知识
			ActivityAnimationUtils.commonTransition((HomeActivity)ctx,KnowledgeActivity.class,5,false);
			break;
		case 4://在线咨询
			ActivityAnimationUtils.commonTransition((HomeActivity)ctx,ConsultationActivity.class,5,false);
			break;
		case 5://好大夫
			// Tags 5 and 7 reuse ChatWebViewActivity, passing the screen title and the page
			// address as messageTitle and messageURL.
			ActivityAnimationUtils.commonTransition((Activity) ctx, ChatWebViewActivity.class, 5, false,
					new HysProperty[]{
						new HysProperty("messageTitle","好大夫"),
						new HysProperty("messageURL","http://www.haodf.com")});
			break;
		case 6://好中医
			ActivityAnimationUtils.commonTransition((HomeActivity)ctx,GoodDaoctorListActivity.class,5,false);
			break;
		case 7://挂号
			ActivityAnimationUtils.commonTransition((Activity) ctx, ChatWebViewActivity.class, 5, false,
					new HysProperty[]{
					new HysProperty("messageTitle","挂号网"),
					new HysProperty("messageURL","http://www.guahao.com/")});
			break;
		case 8://好体检
			// This overload takes a single property before the boolean; flag 2 is passed to the
			// hospital list screen.
			ActivityAnimationUtils.commonTransition((HomeActivity)ctx,GoodHostpitlListActivity.class,5,new HysProperty("flag","2"),false);
			break;
		
		}
	}
	
	
	
	@Override
	public View getView() {
		return view;
	}

	@Override
	public void setView(View view) {
		this.view = view;
	}

}
