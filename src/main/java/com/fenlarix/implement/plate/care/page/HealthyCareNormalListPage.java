/*
 * Shows a paged, searchable list of care relations with pull-to-refresh and auto-loading of
 * further pages. executeSearch fetches one page from CareControlService into Resourcelist and
 * saves it locally. The search callbacks then merge Resourcelist into list, which CareListAdapter
 * displays by reference. With flag 1 the list starts empty until a search runs. Any other flag
 * loads at once and shows a right button that reopens this activity with flag 1. Tapping a row
 * opens the detail activity for that record.
 */
package com.fenlarix.implement.plate.care.page;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.fenlarix.common.entity.JkCareRelation;
import com.fenlarix.common.view.FooterView;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.care.activity.HealthyCareActivity;
import com.fenlarix.implement.plate.care.activity.HealthyCareDetailActivity;
import com.fenlarix.implement.plate.care.adapter.CareListAdapter;
import com.fenlarix.implement.plate.care.service.CareControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.AutoLoadListener;
import com.fenlarix.platform.ui.PullToRefreshListView;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UIEditText;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertNormal;
import com.fenlarix.pull.lib.PullToRefreshBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class HealthyCareNormalListPage extends BasePage{
	/**
	 * Current search text, sent with every page request; an empty string means no filter.
	 */
	private String name ="";
	private List<JkCareRelation> list = new ArrayList<JkCareRelation>();
	/**
	 * Holds only the most recently fetched page, since executeSearch clears it before each
	 * request.
	 */
	private List<JkCareRelation> Resourcelist = new ArrayList<JkCareRelation>();
	private UIEditText searchText;
	private UIButton searchBtn;
	private UIButton rightBtn;
	private UIButton rigthBtn;
	private CareControlService controlService;
	/**
	 * The value is 0 after a new search and 1 once a further page has been auto-loaded. While it
	 * is 0 and name is non-empty, the callbacks clear list before merging.
	 */
	private int flushflag = 0; 
	
	private int flag;
	
	/**
	 * flag 为关注内容的标志，1 为关注内容列表，其他为正常列表
	 */
	public HealthyCareNormalListPage(Context ctx,int flag){
		this.ctx =ctx;
		this.flag = flag;
		alert = new UIAlertNormal(ctx);
		initPages();
		initListView();
		if(flag!=1){
			startSearchData(false);
		}
		
	}
	 
	//页面初始化
	public void initPages(){
		pageUtils = new JEREHPageUtils();
		// The page size of 20 is sent with each request through pageUtils.getPageSize.
		pageUtils.setPageSize(20);
		controlService = new CareControlService(ctx);
		view = LayoutInflater.from(ctx).inflate(R.layout.healthy_care_list_page, null);
		initElement();
	}
	
	public void initElement(){
		UITextView leftBtn = (UITextView)view.findViewById(R.id.leftBtn);
		leftBtn.setText("我的关注");
		JEREHCommBasicTools.setPageTitle(ctx,leftBtn,2);
		
		searchBtn = (UIButton)view.findViewById(R.id.searchBtn);	
		searchText = (UIEditText)view.findViewById(R.id.searchText);
		searchText.setHint("搜索姓名/电话添加关注.....");
		
		// Only the normal list gets the right button and the short hint; flag 1 keeps the
		// name/phone hint set above.
		if(flag!=1){
			searchText.setHint("搜索");
			rightBtn = (UIButton)view.findViewById(R.id.rightBtn);
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText("+添加关注");
		    rightBtn.setDetegeObject(this);
		}
		searchBtn.setDetegeObject(this);
	}
	//列表初始化
	public void initListView(){
		pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();
		footer = new FooterView(this.ctx, this);
		listView.addFooterView(footer.getView());
		// The adapter shares this list instance, so list must be changed in place, never
		// reassigned.
		adapter = new CareListAdapter(ctx,list,listView);
		listView.setAdapter(adapter);
		
		//添加下拉监听执行方法
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				flushPage();
			}
		});
		//自动加载实现具体方法
		AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
			@Override
			public void execute(String url) {
				// Further pages load only while pageUtils reports more. Setting flushflag to 1
				// keeps the callbacks from clearing rows already shown.
				if(pageUtils.isHaveNext()){
					nextPage(1);
					flushflag = 1;
				}
			}
		};
		
		AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
		listView.setOnScrollListener(autoLoadListener);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The tapped record is passed under "care", the key HealthyCareDetailActivity
				// reads back.
				ActivityAnimationUtils.commonTransition(((Activity)ctx),HealthyCareDetailActivity.class, 5, (Serializable)list.get(position), "care", false);
			}
		});	
	}
	
	/**
	 * 搜索数据具体方法，返回的列表数据存入 Resourcelist
	 */
	@Override
	protected void executeSearch(int page) {
		// Clearing first leaves Resourcelist empty after a failed or empty response, so the
		// callbacks then merge nothing.
		Resourcelist.clear();
		result = controlService.getCareListByNet(ctx,page,pageUtils.getPageSize(),name,flag);
		if(result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)){
			if(result.getResultObject()!=null){
				List<JkCareRelation> item = JEREHCommStrTools.getListByJson(result.getResultObject(), JkCareRelation.class);
				if(item !=null&&!item.isEmpty()){
					Resourcelist.addAll(item);
					controlService.saveEntity(ctx,Resourcelist);
				}
			}
		}
	}
	/**
	 * 对应搜索数据具体回调方法
	 */
	@Override
	 public void searchDatCallBack(){
		// For a new search with text, the shown rows are cleared so that only matches remain. A
		// refresh with empty text, or a further page, merges into the existing rows instead.
		if(!name.equals("")&&flushflag==0){
			list.clear();
			adapter.notifyDataSetChanged();
		}
		updateData(Resourcelist);
		super.searchDatCallBack();
	}
	/**
	 * 搜索按钮事件
	 * @param tag
	 */
	public void onSearchBtnListener(Integer tag){
		// Resets paging to page 1 and flushflag to 0, so a non-empty search replaces the shown
		// rows rather than extending them.
		name = searchText.getValue();
		flushflag = 0;
		flushPageBtn();
		pageUtils.setPageIndex(1);
		startSearchData(false);
	}
	@Override
	public void searchDatCallBackByLocal() {
		if(!name.equals("")&&flushflag==0){
			list.clear();
			adapter.notifyDataSetChanged();
		}
		updateData(Resourcelist);
		super.searchDatCallBackByLocal();
	}
	
	/**
	 * 列表数据更新
	 */
	public void updateData(List<JkCareRelation> tlist){
		// Merges by id. A record whose id is already present replaces the old entry in place,
		// keeping row order, and a new id is appended. For example, if list holds ids 3 and 5 and
		// the page brings 5 and 7, the result is 3, new 5, then 7.
		for (int i = 0; i < tlist.size(); i++) {
			if(isExists(tlist.get(i))){
				update(tlist.get(i));
			}else{
				list.add(tlist.get(i));
			}
		}
	}
	public boolean isExists(JkCareRelation obj){
		boolean result = false;
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getId()==obj.getId()){
				result = true;
				break;
			}
		}
		return result;
	}
	/**
	 * Removing and then inserting at index i keeps the row's position; only the first matching id
	 * is replaced.
	 */
	public void update(JkCareRelation obj){
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getId()==obj.getId()){
				list.remove(i);
				list.add(i, obj);
				break;
			}
		}
	}
	public void onInfoEditBtnClickLisenter(Integer tag){
		// Reopens this activity with the "flag" extra "1", which HealthyCareActivity parses into
		// the other mode. The cast requires ctx to be a HealthyCareActivity.
		HysProperty property = new HysProperty("flag", "1");
		ActivityAnimationUtils.commonTransition(((HealthyCareActivity)ctx), HealthyCareActivity.class, 5,
				false, new HysProperty[]{property});
	}
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	
	
}
