/*
 * Hosts three analysis pages in a swipeable pager, with a row of three tab labels above them:
 * HealthyBpAnalysisNormalPage, HealthyGluAnalysisNormalPage and HealthyEarAnalysisNormalPage. Both
 * tab clicks and swipes end in changeChioceMenu, which repaints the tabs, and tag holds the
 * current index so the tabs and the pager stay in step. The order of views in contentViewMap fixes
 * which index, 0, 1 or 2, each tab maps to.
 */
package com.fenlarix.implement.plate.healthy.page;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenlarix.common.adapter.HomePagerAdapter;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.UIViewPage;

import java.util.ArrayList;
import java.util.List;

public class HealthyAnalysisPage {

	private Context ctx;
	private View view;
	private UIViewPage viewPager;
	private HomePagerAdapter adapter;
	private FrameLayout oneFrame,twoFrame,threeFrame;
	private UITextView oneBtn,twoBtn,threeBtn;
	
	private HealthyBpAnalysisNormalPage oneView;
	private HealthyGluAnalysisNormalPage twoView;
	private HealthyEarAnalysisNormalPage threeView;
	
	/**
	 * Index of the selected page, from 0 to 2; it starts on the first page.
	 */
	private Integer tag=0;

	private View main;

	
	private TextView title;

	private List<View> contentViewMap;


	public HealthyAnalysisPage(Context ctx){
		this.ctx=ctx;
		contentViewMap=new ArrayList<View>();
		initPages();
	}
	
	public void initPages() {
		view=LayoutInflater.from(ctx).inflate(R.layout.healthy_analysis_page, null);	
		viewPager=(UIViewPage)view.findViewById(R.id.viewPager);
		((UITextView)view.findViewById(R.id.leftBtn)).setText("监测统计");
		JEREHCommBasicTools.setPageTitle(ctx, ((UITextView)view.findViewById(R.id.leftBtn)), 2);
		((UIButton)view.findViewById(R.id.rightBtn)).setVisibility(View.GONE);
		
		oneBtn=(UITextView) view.findViewById(R.id.oneBtn);
		twoBtn=(UITextView) view.findViewById(R.id.twoBtn);
		threeBtn=(UITextView) view.findViewById(R.id.threeBtn);
		
		
		oneFrame=(FrameLayout) view.findViewById(R.id.oneFrame);
		twoFrame=(FrameLayout) view.findViewById(R.id.twoFrame);
		threeFrame=(FrameLayout) view.findViewById(R.id.threeFrame);
			oneBtn.setDetegeObject(this);
			twoBtn.setDetegeObject(this);
			threeBtn.setDetegeObject(this);
		
		// Insertion order here must match the 0, 1 and 2 cases in changeChioceMenu.
		oneView=new HealthyBpAnalysisNormalPage(ctx);
		contentViewMap.add(oneView.getView());
		twoView=new HealthyGluAnalysisNormalPage(ctx);
		contentViewMap.add(twoView.getView());
		threeView=new HealthyEarAnalysisNormalPage(ctx);
		contentViewMap.add(threeView.getView());
		adapter=new HomePagerAdapter(ctx, contentViewMap);
		
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(tag);
		// The page-change listener is attached only after this, so the first highlight is painted
		// directly here.
		fightPage(tag);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				fightPage(position);
				tag=position;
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
	 * The id is used directly as the pager index, so only 0, 1 or 2 select a page. Calling
	 * changeChioceMenu here as well keeps the highlight right even if the pager sends no
	 * page-change callback, as when that page is already showing.
	 */
	public void chioceBtnOnclickLisenter(Integer id){
		viewPager.setCurrentItem(id);
		changeChioceMenu(id);
		tag=id;
	}
	
	
	/**
	 * Resets all three tabs to the off color and their default backgrounds, then highlights only
	 * the selected tab. Any index outside 0 to 2 leaves every tab off.
	 */
	public void changeChioceMenu(int tag){
		
		int offColor=ctx.getResources().getColor(R.drawable.clickOffColor);
		int onColor=ctx.getResources().getColor(R.drawable.clickOnColor);
		oneBtn.setTextColor(offColor);
		twoBtn.setTextColor(offColor);
		threeBtn.setTextColor(offColor);
		
	
		oneFrame.setBackgroundResource(R.drawable.jk_jiancetongji_left_bg);
		twoFrame.setBackgroundResource(R.drawable.jk_jiankangjiance_center_bg);
		threeFrame.setBackgroundResource(R.drawable.jk_jiancetongji_rigth_bg);
		
		switch (tag) {
		
		case 0:
			oneBtn.setTextColor(onColor);
			oneFrame.setBackgroundResource(R.drawable.jk_jianchetongji_left_bg);
			break;
		case 1:
			twoBtn.setTextColor(onColor);
			twoFrame.setBackgroundResource(R.drawable.white);
			break;
		case 2:
			threeBtn.setTextColor(onColor);
			threeFrame.setBackgroundResource(R.drawable.jk_jiankangtongji_rigth_bg);
			break;
		default:
			break;
		}
	}		
			
	
	/**
	 * Only forwards to changeChioceMenu; onPageSelected calls it after each swipe.
	 */
	public void fightPage(int posistion){
		changeChioceMenu(posistion);
	}
	
	public View getView() {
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

	/**
	 * Only stored here; nothing in this class reads title.
	 */
	public void setTitle(TextView title) {
		this.title = title;
	}

	public TextView getTitle() {
		return title;
	}

	
	
	
}
