/*
 * Shows a paged, pull-to-refresh list of hospital records of one of two kinds, chosen by type 1 or
 * 2, each with its own title and filter. The constructor builds the paging helper, service and
 * layout, wires the list, then starts the first search through BasePage. executeSearch fetches a
 * page from the network and executeSearchByLocal reads one from the local database; both fill
 * Resourcelist, which the matching callback merges into list, the adapter's backing list.
 * Scrolling to the end asks for the next page while pageUtils reports one, and tapping a row opens
 * the detail activity.
 */
package com.fenlarix.implement.plate.good.docandhospital.page;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.fenlarix.common.entity.JkHospital;
import com.fenlarix.common.view.FooterView;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.good.docandhospital.activity.GoodHospitalDeatilActivity;
import com.fenlarix.implement.plate.good.docandhospital.activity.GoodHostpitlListActivity;
import com.fenlarix.implement.plate.good.docandhospital.adapter.GoodHospitalAdapter;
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

public class GoodHospitalPage extends BasePage{
	
	private UITextView leftbtn;
	private int type;
	/**
	 * Holds only the most recent page; each search clears it before filling it, and the callbacks
	 * merge it into list.
	 */
	private List<JkHospital> Resourcelist = new ArrayList<JkHospital>();
	private GoodhosAndDocService controlService;
	/**
	 * Backing list handed to GoodHospitalAdapter; entries are only appended or replaced by id,
	 * never removed, so it grows as pages load.
	 */
	private List<JkHospital> list = new ArrayList<JkHospital>();
	
	public GoodHospitalPage(Context ctx,int type){
		this.ctx = ctx;
		alert = new UIAlertNormal(ctx);
		this.type = type;
		// Order matters: initPages inflates the view that initListView searches for ids, and
		// pageUtils must exist before the first search reads its page size.
		initPages();
		initListView();
		startSearchData(true);
	}
	
	public void initPages(){
		pageUtils = new JEREHPageUtils();
		// This size is sent as page_size to the server and used as the LIMIT count for the local
		// query.
		pageUtils.setPageSize(20);
		controlService = new GoodhosAndDocService();
		view = LayoutInflater.from(ctx).inflate(R.layout.common_list_view_layout,null);
		initElement();
	}
	
	public void initElement(){
		leftbtn = (UITextView) view.findViewById(R.id.leftBtn);
		// A type other than 1 or 2 sets no title text.
		if(type == 1){
			leftbtn.setText("好医院");
		}else if(type==2){
			leftbtn.setText("好体检");
		}
		JEREHCommBasicTools.setPageTitle(ctx, leftbtn,2);
	}
	
	public void initListView(){
		pullListView = (PullToRefreshListView)view.findViewById(R.id.listview);
        listView = pullListView.getRefreshableView();
        footer = new FooterView(ctx, GoodHospitalPage.this);
        listView.addFooterView(footer.getView());
        adapter = new GoodHospitalAdapter(ctx,list);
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
				if (pageUtils.isHaveNext()) {
					nextPage(1);
				}
			}

		};
		AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
        listView.setOnScrollListener(autoLoadListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position,  long id) {
        		JkHospital hospital = (JkHospital)parent.getItemAtPosition(position);
        		// The cast requires the page to be built with a GoodHostpitlListActivity as its
        		// context; any other context throws ClassCastException on the first tap.
        		ActivityAnimationUtils.commonTransition((GoodHostpitlListActivity)ctx, GoodHospitalDeatilActivity.class,5, hospital,"goodhospital",false);
    		}
		});
	}
	
	public void onInfoEditBtnClickLisenter(Integer tag) {
		ActivityAnimationUtils.commonTransition((Activity) ctx,
				MeasureSelectActivity.class, 5,
				false);
	}
	
	@Override
	protected void executeSearch(int page) {
		Resourcelist.clear();
		List<HysProperty> property = new ArrayList<HysProperty>();
		property.add(new HysProperty("start_page",page));
		property.add(new HysProperty("page_size",pageUtils.getPageSize()));
		property.add(new HysProperty("is_page",1));
		property.add(new HysProperty("table_name","jk_company"));
		if(type==1){
			property.add(new HysProperty("condition", "type='106001' and state=1"));
		}else if(type==2){
			property.add(new HysProperty("condition", "type='106002' and state=1"));
		}
		result = controlService.getNetData(ctx, property);
		// A failed call or a null result object leaves Resourcelist empty, so the callback merges
		// nothing.
		if (result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)
				&& result.getResultObject() != null) {
			List<JkHospital> item = JEREHCommStrTools.getListByJson(
					result.getResultObject(),JkHospital.class);
			if(item!=null && !item.isEmpty()){
				Resourcelist.addAll(item);
			    controlService.saveEntity(ctx,Resourcelist);
			}
		}
	}
	
	@Override
	protected void executeSearchByLocal(int page) {
		Resourcelist.clear();
		String sql = "";
		if(type==1){
			sql=" and type='106001' and state=1";
		}else if(type==2){
			sql=" and type='106002' and state=1";
		}
		// pageUtils is replaced by the object the service builds, so its page index, total count
		// and items now come from the local table.
		pageUtils = controlService.getDBDoctorList(page,pageUtils.getPageSize(),ctx,JkHospital.class,sql);
		if(pageUtils.getItem()!=null && !pageUtils.getItem().isEmpty()){
		     Resourcelist.addAll((Collection<? extends JkHospital>)pageUtils.getItem());
		}
	}
	
	@Override
	public void searchDatCallBack() {
		// Merges first so that the base callback works with the updated list.
		updateData(Resourcelist);
		super.searchDatCallBack();
	}
	
	@Override
	public void searchDatCallBackByLocal() {
		updateData(Resourcelist);
		super.searchDatCallBackByLocal();
	}
	
	//更新List信息
	public void updateData(List<JkHospital> tlist){
		for(int i=0;i<tlist.size();i++){
			if(isExists( tlist.get(i)))
				update(tlist.get(i));
			else
				list.add(tlist.get(i));
		}
	}
	
	//判断是否存在
	public boolean isExists(JkHospital obj){
		boolean isExist= false;
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getId()== obj.getId()){
				isExist=true;
				break;
			}
		}
		return isExist;
	}
	
	//更新资源
	public void update(JkHospital obj){
		for(int i = 0; i < list.size(); i++){
			if(list.get(i).getId() == obj.getId()){
				// Removing and re-inserting at the same index keeps the row in its place in the
				// list.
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
