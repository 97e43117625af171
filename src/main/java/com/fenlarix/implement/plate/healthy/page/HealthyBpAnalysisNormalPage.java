/*
 * Paged list of JkBpAnalysis records with pull-to-refresh and load-more on scroll. The constructor
 * builds the view, wires up the list and then starts a load through BasePage. executeSearch
 * fetches records from the network and caches them in the database, while executeSearchByLocal
 * reads that cache. Both leave their rows in Resourcelist, and the matching callbacks merge
 * Resourcelist into list, the adapter's backing list, by id.
 */
package com.fenlarix.implement.plate.healthy.page;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenlarix.common.entity.JkBpAnalysis;
import com.fenlarix.common.view.FooterView;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.healthy.adapter.BpAnalysisAdapter;
import com.fenlarix.implement.plate.healthy.service.HealthyControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.AutoLoadListener;
import com.fenlarix.platform.ui.PullToRefreshListView;
import com.fenlarix.pull.lib.PullToRefreshBase;
import com.fenlarix.socket.object.DataControlResult;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class HealthyBpAnalysisNormalPage  extends BasePage{

	private HealthyControlService controlService;
	
	/**
	 * Rows shown by the adapter. This class only adds to it or replaces entries in place and never
	 * clears it, so refreshes merge rather than replace.
	 */
	private List<JkBpAnalysis> list=new ArrayList<JkBpAnalysis>();
	/**
	 * Handoff from the execute methods to the callbacks. Each execute method clears it first, so
	 * only the latest batch is merged.
	 */
	private List<JkBpAnalysis> Resourcelist=new ArrayList<JkBpAnalysis>();
	private LinearLayout  listInfo;
	
	public HealthyBpAnalysisNormalPage(Context ctx){
		this.ctx=ctx;
		initPages();
		initListView();
		startSearchData(true);
	}
	
	public void initPages() {
		this.pageUtils=new JEREHPageUtils();
		// executeSearchByLocal may replace this object with the one returned by the database
		// query.
		pageUtils.setPageSize(20);
		controlService=new HealthyControlService(ctx);
		view=LayoutInflater.from(ctx).inflate(R.layout.healthy_analysis_normal_page, null);	
	}
	
	public void initListView() {
		pullListView=(PullToRefreshListView)view.findViewById(R.id.listview);
		listView=pullListView.getRefreshableView();
		footer = new FooterView(ctx, this);
		listView.addFooterView(footer.getView());
		adapter = new BpAnalysisAdapter(ctx, list, listView);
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
				// Loads another page only while pageUtils reports more; this is whichever
				// pageUtils initPages or executeSearchByLocal set last.
				if (pageUtils.isHaveNext()) {
					nextPage(1);
				}
			}
		};
		AutoLoadListener autoLoadListener =
				new AutoLoadListener(callBack);
		listView.setOnScrollListener(autoLoadListener);
	}
	
	@Override
	protected void executeSearch(int page) {
		Resourcelist.clear();
		// The page argument is not used, so every network fetch makes the same request. Parsed
		// records are saved to the database only when the list is non-empty.
		DataControlResult analysisResult=controlService.getAnalysisByNet(ctx,1);
		if(analysisResult.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)&&analysisResult.getResultObject()!=null){
			List<JkBpAnalysis> item=JEREHCommStrTools.getListByJson(analysisResult.getResultObject(), JkBpAnalysis.class);
			if(item!=null&&!item.isEmpty()){
				Resourcelist.addAll(item);
				controlService.saveEntity(ctx,Resourcelist);
			}
		}
	}

	@Override
	protected void executeSearchByLocal(int page) {
		Resourcelist.clear();
		pageUtils=controlService.getBpAnalysisByDB(ctx);
		if(pageUtils.getItem()!=null&&!pageUtils.getItem().isEmpty()){
			Resourcelist.addAll((List<JkBpAnalysis>) pageUtils.getItem());
		}
	}

	@Override
	public void searchDatCallBack() {
		updateData(Resourcelist);
		super.searchDatCallBack();
	}
	
	@Override
	public void searchDatCallBackByLocal() {
		updateData(Resourcelist);
		super.searchDatCallBackByLocal();
	}
	
	/**
	 * Merges by id: with list ids [3, 5] and incoming [5, 7], the new record 5 replaces the old
	 * one at index 1 and 7 is appended, giving [3, 5, 7].
	 */
	public void updateData(List<JkBpAnalysis> tlist){
		for(int i=0;i<tlist.size();i++){
			if(isExists(tlist.get(i))){
				update(tlist.get(i));
			}else{
				list.add(tlist.get(i));
			}
		}
	}
	
	/**
	 * Linear scan comparing getId() values with ==; update repeats the same scan to find the
	 * index.
	 */
	public boolean isExists(JkBpAnalysis obj){
		boolean flag=false;
		for(int i=0;i<list.size();i++){
			if(list.get(i).getId()==obj.getId()){
				flag=true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * Removing and then inserting at the same index keeps the row in its position.
	 */
	public void update(JkBpAnalysis obj){
		for(int i=0;i<list.size();i++){
			if(list.get(i).getId()==obj.getId()){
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
