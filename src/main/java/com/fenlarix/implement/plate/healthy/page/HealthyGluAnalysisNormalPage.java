/*
 * Shows JkGluAnalysis records in a pull-to-refresh list that loads more as the user scrolls. The
 * constructor inflates the shared analysis layout, wires the list, adapter and listeners, and then
 * starts a search through BasePage. executeSearch fetches records over the network and saves them
 * through HealthyControlService; executeSearchByLocal loads them from the database. Both search
 * methods stage records in Resourcelist. The callbacks merge Resourcelist into list, the adapter's
 * backing list, by id: matching entries are replaced in place and new ones are appended.
 */
package com.fenlarix.implement.plate.healthy.page;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenlarix.common.entity.JkGluAnalysis;
import com.fenlarix.common.view.FooterView;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.healthy.adapter.GluAnalysisAdapter;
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
import java.util.Collection;
import java.util.List;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class HealthyGluAnalysisNormalPage extends BasePage {
	private LinearLayout listInfo;
    /**
     * Backing list shared with the adapter; entries are only appended or replaced here, never
     * removed for good.
     */
    private List<JkGluAnalysis> list = new ArrayList<JkGluAnalysis>();
    /**
     * Staging list between the search methods and the callbacks. It is cleared before each search,
     * so a failed fetch merges nothing.
     */
    private List<JkGluAnalysis> Resourcelist = new ArrayList<JkGluAnalysis>();
    private HealthyControlService controlService;
	public HealthyGluAnalysisNormalPage(Context ctx) {
		this.ctx = ctx;
		// Call order matters: initPages creates view, pageUtils and controlService before
		// initListView and startSearchData use them.
		this.initPages();
		this.initListView();
		this.startSearchData(true);
	}

	public void initPages() {
		pageUtils = new JEREHPageUtils();
		// This page size of 20 belongs to the first pageUtils object; executeSearchByLocal swaps
		// in the object returned by the database query.
		pageUtils.setPageSize(20);
		controlService = new HealthyControlService(ctx);
		view = LayoutInflater.from(ctx).inflate(R.layout.healthy_analysis_normal_page, null);
	}

	public void initListView() {

		pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();
		footer = new FooterView(this.ctx, this);
		// The footer is added before setAdapter, as older ListView versions demand.
		listView.addFooterView(footer.getView());
		adapter = new GluAnalysisAdapter(this.ctx, list, listView);
		listView.setAdapter(adapter);

		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pulling down reloads the page through BasePage.flushPage.
				flushPage();
				
			}
		});

		AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
			@Override
			public void execute(String url) {
				// More items load only while the current pageUtils says another page exists.
				if (pageUtils.isHaveNext()) {
					nextPage(1);
				}
			}
		};

		// 为listview的滚动设置监听
		AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
		listView.setOnScrollListener(autoLoadListener);

	}

	@Override
	protected void executeSearch(int page) {
		Resourcelist.clear();
		DataControlResult analysisResult = controlService.getAnalysisByNet(this.ctx,2);
		
		// Only a success result code (case-insensitive) with a non-null result object produces
		// records; any other reply leaves Resourcelist empty.
		if (analysisResult.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)) {
			if(analysisResult.getResultObject()!=null){
				List<JkGluAnalysis> item=JEREHCommStrTools.getListByJson(analysisResult.getResultObject(), JkGluAnalysis.class);
				if(item!=null&&!item.isEmpty()){
					Resourcelist.addAll(item);
					// Saves the fetched records through the same service that getGluAnalysisByDB
					// later reads from in executeSearchByLocal.
					controlService.saveEntity(ctx, Resourcelist);
				}
			}
		}
		

	}

	@Override
	protected void executeSearchByLocal(int page) {
		Resourcelist.clear();
         // Reassigns the whole pageUtils field, so the scroll callback's isHaveNext then reads
         // this database result.
         pageUtils = controlService.getGluAnalysisByDB(ctx);
		if (pageUtils.getItem() != null && !pageUtils.getItem().isEmpty()) {
			// Unchecked cast: the items from getItem are assumed to be JkGluAnalysis.
			Resourcelist.addAll((Collection<? extends JkGluAnalysis>) pageUtils.getItem());
			
		}
	}

	@Override
	public void searchDatCallBack() {
		// Staged records are merged into list before BasePage's callback runs.
		updateData(Resourcelist);
		
		super.searchDatCallBack();
	}

	@Override
	public void searchDatCallBackByLocal() {
		updateData(Resourcelist);

		super.searchDatCallBackByLocal();
	}

	/**
	 * 更新数据的方法
	 */
	public void updateData(List<JkGluAnalysis> tlist) {
		// Example: list has ids [5,7] and tlist has [7,9]; the result is [5, new 7, 9]. Each item
		// may scan list twice, once in isExists and once in update.
		for (int i = 0; i < tlist.size(); i++) {
			if (this.isExists(tlist.get(i))) {
				this.update(tlist.get(i));
			} else
				list.add(tlist.get(i));
		}
	}

	/**
	 * 判断是否存在
	 */
	public boolean isExists(JkGluAnalysis obj) {
		boolean flag = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == obj.getId()) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * 更新对象的方法
	 */
	public void update(JkGluAnalysis obj) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == obj.getId()) {
				// Removing and then re-inserting at index i keeps the replaced entry in its
				// original position.
				list.remove(i);
				list.add(i, obj);
				break;
			}
		}
	}

	public View getView() {

		return this.view;
	}

	public void setView(View view) {

		this.view = view;
	}

}
