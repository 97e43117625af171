/*
 * Shows a paged, pull-to-refresh list of a user's drug records and opens the drug record screen
 * when a row is tapped. Remote pages (executeSearch, dealDataCenter) and local pages
 * (executeSearchByLocal) fill templist. searchDatCallBack or searchDatCallBackByLocal then merges
 * templist into the adapter-backed list by id, sorts it and toggles the empty-state panel.
 * templist is shared between fetch and callback, so each fetch must complete before its callback
 * merges it.
 */
package com.fenlarix.implement.plate.recodetable.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.fenlarix.common.comparator.ComparatorJkDrugRecode;
import com.fenlarix.common.entity.JkDrug;
import com.fenlarix.common.view.FooterView;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.recodetable.activty.DrugRecodTableActivity;
import com.fenlarix.implement.plate.recodetable.activty.DrugRecodeTableListActivity;
import com.fenlarix.implement.plate.recodetable.adapter.RecodeTableAdapter;
import com.fenlarix.implement.plate.recodetable.service.RecodeTableService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.AutoLoadListener;
import com.fenlarix.platform.ui.PullToRefreshListView;
import com.fenlarix.pull.lib.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DrugRecodeListPage extends BasePage {
	/**
	 * Makes loadData run the initial page-1 search only once per instance.
	 */
	private boolean isLoad;// 第一次加载进来的状态
	private RecodeTableService controlService;
	private ComparatorJkDrugRecode comparator;
	/**
	 * Passed as-is to RecodeTableAdapter; it must be changed in place so the adapter keeps seeing
	 * it.
	 */
	private List<JkDrug> list = new ArrayList<JkDrug>();
	/**
	 * Buffer for the latest fetched page only; every fetch clears it first.
	 */
	private List<JkDrug> templist = new ArrayList<JkDrug>();// 临时的list
	private int userid;

	public DrugRecodeListPage(Context ctx, int userid) {
		this.ctx = ctx;
		this.userid = userid;
		this.initPages();
		this.initListView();
	}

	public void initPages() {
		this.pageUtils = new JEREHPageUtils();
		// Twenty rows per page, used for both remote page_size and the local query.
		this.pageUtils.setPageSize(20);
		controlService = new RecodeTableService();
		comparator = new ComparatorJkDrugRecode();
		view = LayoutInflater.from(ctx).inflate(R.layout.common_list_view_page, null);
		this.tempImgPanel = (LinearLayout) view.findViewById(R.id.tempImgPanel);
	}

	public void loadData() {
		if (!isLoad) {
			isLoad = true;
			this.pageUtils.setPageIndex(1);
			this.startSearchData(true);
		}
	}

	public void initListView() {
		pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();
		footer = new FooterView(ctx, this);
		// The footer is added before setAdapter, which older Android ListView versions require.
		listView.addFooterView(footer.getView());
		this.adapter = new RecodeTableAdapter(ctx, list);
		listView.setAdapter(adapter);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			public void onRefresh() {
				flushPage();
			}
		});
		AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
			@Override
			public void execute(String url) {
				// The scroll listener pages forward only while pageUtils says another page exists.
				if (pageUtils.isHaveNext()) {
					nextPage(1);
				}
			}
		};

		AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
		listView.setOnScrollListener(autoLoadListener);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// ctx must be a DrugRecodeTableListActivity; the tapped JkDrug is handed over
				// under the key "jkdrug".
				JkDrug jkdrug = (JkDrug) parent.getItemAtPosition(position);
				ActivityAnimationUtils.commonTransition(((DrugRecodeTableListActivity) ctx),
						DrugRecodTableActivity.class, 5, jkdrug, "jkdrug", false);
			}
		});
	}

	@Override
	protected void executeSearch(int index) {
		List<HysProperty> property = new ArrayList<HysProperty>();
		property.add(new HysProperty("start_page", index));
		property.add(new HysProperty("page_size", pageUtils.getPageSize()));
		property.add(new HysProperty("is_page", 1));
		// Filters by user_id as its own property rather than a condition string, and with no
		// parent_id filter.
		property.add(new HysProperty("user_id", userid));
		// The table name comes from the JkDrug class name, lower-cased, so renaming the class
		// changes the table requested.
		property.add(new HysProperty("table_name", JEREHCommStrTools.replaceXHX(JkDrug.class.getSimpleName())
				.toLowerCase()));
		result = controlService.getRecode(ctx, property);
		// Only a non-null success result fills templist; otherwise templist still holds the
		// previous fetch.
		if (result != null && result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)) {
			this.dealDataCenter();
		}
	}

	@Override
	protected void executeSearchByLocal(int page) {
		templist.clear();
		// The returned pageUtils replaces the field. For userid 7 the local filter is "and
		// user_id=7".
		pageUtils = controlService.getDRecodeList(page, pageUtils.getPageSize(), ctx, JkDrug.class, "and user_id="
				+ userid);
		try {
			if (pageUtils.getItem() != null && !pageUtils.getItem().isEmpty()) {
				pageUtils.setTotalCount(pageUtils.getTotalCount());
				List<JkDrug> item = (List<JkDrug>) pageUtils.getItem();
				templist.addAll(item);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void searchDatCallBack() {
		// Merge and sort run before the base callback; the empty-state panel is set after it.
		this.updateData(templist);
		Collections.sort(list, comparator);
		super.searchDatCallBack();
		tempImgPanelVisible();
	}

	@Override
	public void searchDatCallBackByLocal() {
		this.updateData(templist);
		Collections.sort(list, comparator);
		super.searchDatCallBackByLocal();
		tempImgPanelVisible();
	}

	/**
	 * Example: list ids [1,4] merged with tlist ids [4,9] becomes [1,4',9] before sorting, where
	 * 4' replaced 4 at the same index.
	 */
	public void updateData(List<JkDrug> tlist) {
		for (int i = 0; i < tlist.size(); i++) {
			if (this.isExists(tlist.get(i))) {
				this.update(tlist.get(i));
			} else {
				list.add(tlist.get(i));
			}
		}
	}

	@Override
	protected void dealDataCenter() {
		templist.clear();
		if (result.getResultObject() != null) {
			// Parses the result object as a JkDrug array. A non-empty page sets the total count,
			// fills templist and is passed to saveEntity for local storage.
			List<JkDrug> item = JSONArray.parseArray(JEREHCommStrTools.getFormatStr(result.getResultObject()),
					JkDrug.class);
			if (item != null && !item.isEmpty()) {
				pageUtils.setTotalCount(result.getTotalCount());
				templist.addAll(item);
				this.controlService.saveEntity(ctx, item);
			}
		}
	}

	/**
	 * Keeps the row's index when replacing; with no id match, nothing changes.
	 */
	public void update(JkDrug soft) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == soft.getId()) {
				list.remove(i);
				list.add(i, soft);
				break;
			}
		}
	}

	public void tempImgPanelVisible() {
		// The empty-state panel is visible only while list has no rows.
		if (list.size() > 0) {
			this.tempImgPanel.setVisibility(View.GONE);
		} else {
			this.tempImgPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Linear id scan, so each merged row costs one pass over list.
	 */
	public boolean isExists(JkDrug soft) {
		boolean isExist = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == soft.getId()) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	/**
	 * Nulls both lists, so the page must not fetch or merge after this.
	 */
	public void destroy() {
		controlService = null;
		list = null;
		templist = null;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

}
