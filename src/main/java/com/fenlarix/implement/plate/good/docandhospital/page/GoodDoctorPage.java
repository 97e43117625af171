/*
 * Lists doctors in a pull-to-refresh ListView, fetched page by page from the network or from local
 * storage. Each fetch first fills the Resourcelist buffer, in executeSearch or
 * executeSearchByLocal. The matching callback then merges that buffer into list, which
 * GoodDoctorAdapter shows by reference. Pulling down calls flushPage, scrolling to the end loads
 * the next page while pageUtils reports one, and tapping a row opens GoodDoctorDeatilActivity with
 * that doctor. The constructor runs initPages before initListView because initListView looks up
 * views in the layout inflated there.
 */
package com.fenlarix.implement.plate.good.docandhospital.page;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.fenlarix.common.entity.JkGoodDoctor;
import com.fenlarix.common.view.FooterView;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.good.docandhospital.activity.GoodDaoctorListActivity;
import com.fenlarix.implement.plate.good.docandhospital.activity.GoodDoctorDeatilActivity;
import com.fenlarix.implement.plate.good.docandhospital.adapter.GoodDoctorAdapter;
import com.fenlarix.implement.plate.good.docandhospital.service.GoodhosAndDocService;
import com.fenlarix.implement.plate.measure.activity.MeasureSelectActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.AutoLoadListener;
import com.fenlarix.platform.ui.PullToRefreshListView;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertNormal;
import com.fenlarix.pull.lib.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**  
  * 类说明:好中医 好医生页面 
  */  
public class GoodDoctorPage extends BasePage{
	
	private UITextView  leftbtn;
	
	private GoodhosAndDocService controlService;
	/**
	 * Per-fetch buffer: each search clears it and the callbacks read it.
	 */
	private List<JkGoodDoctor> Resourcelist=new ArrayList<JkGoodDoctor>();
	/**
	 * Rows on screen. The adapter holds this same object, so merges here change what it displays.
	 */
	private List<JkGoodDoctor> list=new ArrayList<JkGoodDoctor>();
	
	public GoodDoctorPage(Context ctx){
		super();
		this.ctx = ctx;
		this.alert = new UIAlertNormal(ctx); 
		this.initPages();
		this.initListView();
		this.startSearchData(true);
	}
	public void initPages() {
		pageUtils=new JEREHPageUtils();
		pageUtils.setPageSize(20);
		controlService=new GoodhosAndDocService();
		view = LayoutInflater.from(ctx).inflate(R.layout.common_list_view_layout, null);
		initElement();
	}
	public void initElement(){
		leftbtn=(UITextView)view.findViewById(R.id.leftBtn);
		leftbtn.setText("好中医");
		JEREHCommBasicTools.setPageTitle(ctx, leftbtn,2);
	}
	public void initListView(){
		pullListView=(PullToRefreshListView)view.findViewById(R.id.listview);
		listView=pullListView.getRefreshableView();
		footer=new FooterView(ctx,this);
		
		listView.addFooterView(footer.getView());
		// The adapter receives the very list instance that updateData mutates.
		adapter=new GoodDoctorAdapter(ctx, list);
		listView.setAdapter(adapter);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				flushPage();
			}
		});
		AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
			@Override
			public void execute(String url) {
				// Asks for another page only while pageUtils says one exists, so scrolling past
				// the last page does nothing.
				if (pageUtils.isHaveNext()) {
					nextPage(1);
				}
			}
		};
		AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
		listView.setOnScrollListener(autoLoadListener);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JkGoodDoctor doctor=(JkGoodDoctor)parent.getItemAtPosition(position);
				// ctx must be a GoodDaoctorListActivity, or the cast throws. The tapped doctor is
				// passed to the detail activity under the key goodDoctor.
				ActivityAnimationUtils.commonTransition((GoodDaoctorListActivity) ctx, GoodDoctorDeatilActivity.class, 5, doctor, "goodDoctor", false);		
			}
		});
	}
	public void onInfoEditBtnClickLisenter(Integer tag) {
		ActivityAnimationUtils.commonTransition((Activity) ctx, MeasureSelectActivity.class, 5, false);
	}
	@Override
	protected void executeSearch(int page) {
		// Clearing first keeps rows from an earlier fetch out of this fetch's merge.
		Resourcelist.clear();
		List<HysProperty> property=new ArrayList<HysProperty>();
		property.add(new HysProperty("start_page", page));
		property.add(new HysProperty("page_size", pageUtils.getPageSize()));
		property.add(new HysProperty("is_page", 1));
		property.add(new HysProperty("table_name", "common_user"));
		property.add(new HysProperty("condition", " company_id in (select id from jk_company where type='106003' ) "
				+ " and state=1"));
		result=controlService.getNetData(ctx, property);
		if (result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)) {
			Object obj=result.getResultObject();
			if(null!=obj){
				// A successful response is parsed from JSON into JkGoodDoctor objects. A null or
				// empty result leaves the buffer empty and nothing is saved.
				List<JkGoodDoctor> item=JEREHCommStrTools.getListByJson(obj, JkGoodDoctor.class);
				if (null!=item && !item.isEmpty()) {
					Resourcelist.addAll(item);
					// The fetched page is also handed to saveEntity, and executeSearchByLocal
					// later reads doctors through getDBDoctorList.
					controlService.saveEntity(ctx, Resourcelist);
				}
			}
		}

	}

	@Override
	protected void executeSearchByLocal(int page) {
		Resourcelist.clear();
		// pageUtils is replaced by the object the service returns, so paging state after a local
		// query comes from it. The page size is read from the old object before it is replaced.
		// The filter selects type_no 106003.
		pageUtils=controlService.getDBDoctorList(page, pageUtils.getPageSize(),ctx, JkGoodDoctor.class," and type_no='106003' ");
		if(null!=pageUtils.getItem() && !pageUtils.getItem().isEmpty()){
			Resourcelist.addAll((Collection<? extends JkGoodDoctor>) pageUtils.getItem());
		}
		
	}
	@Override
	public void searchDatCallBack() {
		// The merge runs before the base callback, so list is already updated when super handles
		// the end of the search.
		updateData(Resourcelist);
		super.searchDatCallBack();
	}
	
	@Override
	public void searchDatCallBackByLocal() {
		updateData(Resourcelist);
		super.searchDatCallBackByLocal();
	}
	/**
	 * Merges by id: a buffer item whose id is already on screen replaces that entry in place, and
	 * any other item is appended. For example, list ids [1,2] merged with buffer [2,3] give
	 * [1,2',3], so re-fetching a page updates rows without duplicating them.
	 */
	public void updateData(List<JkGoodDoctor> tlist){
		
		for (int i = 0; i < tlist.size(); i++) {
			if(isExists(tlist.get(i))){
				update(tlist.get(i));
			}else{
				list.add(tlist.get(i));
			}
		}
	}
	
	/**
	 * Linear scan, so each merge costs roughly list size times buffer size comparisons.
	 */
	public boolean isExists(JkGoodDoctor obj){
		boolean flag=false;
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getId()==obj.getId()){
				flag=true;
				break;
			}
		}
		return flag;
	}
	
	public void update(JkGoodDoctor obj){
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getId()==obj.getId()){
				// Removing and then inserting at the same index keeps the row in its position.
				list.remove(i);
				list.add(i, obj);
				break;
			}
		}
	}
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

}
