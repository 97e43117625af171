/*
 * Shows a paged, pull-to-refresh list of the given user's top-level consultation records and opens
 * a detail screen when a row is tapped. Remote fetches (executeSearch, then dealDataCenter) and
 * local fetches (executeSearchByLocal) each fill templist with one page. The matching callbacks
 * then merge that page into list by id, sort it with the comparator and toggle the empty-state
 * panel. list is the adapter's backing list and templist is the per-fetch buffer, so a fetch must
 * fill templist before its callback runs.
 */
package com.fenlarix.implement.plate.recodetable.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.fenlarix.common.comparator.ComparatorconsultationRecode;
import com.fenlarix.common.entity.JkConsultation;
import com.fenlarix.common.view.FooterView;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.recodetable.activty.ConsultationDetailActivity;
import com.fenlarix.implement.plate.recodetable.activty.ConsultationListActivity;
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
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.pull.lib.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConsultationListPage extends BasePage {
	/**
	 * Guards loadData so the initial page-1 search runs once per page instance; later loads come
	 * from pull-to-refresh and scroll paging.
	 */
	private boolean isLoad;// 第一次加載進來的狀態
	private RecodeTableService controlService;
	private ComparatorconsultationRecode comparator;
	/**
	 * The same instance is given to RecodeTableAdapter, so merges must change it in place rather
	 * than assign a new list.
	 */
	private List<JkConsultation> list = new ArrayList<JkConsultation>();
	/**
	 * Holds only the most recently fetched page; each fetch clears it before filling it.
	 */
	private List<JkConsultation> templist = new ArrayList<JkConsultation>();// 临时的list
	private int userid;
	private UITextView leftBtn;

	public ConsultationListPage(Context ctx, int userid) {
		this.ctx = ctx;
		this.userid = userid;
		this.initPages();
		this.initListView();
	}

	public void initPages() {
		this.pageUtils = new JEREHPageUtils();
		// Twenty rows per page; the value is sent as page_size and passed to the local query.
		this.pageUtils.setPageSize(20);
		controlService = new RecodeTableService();
		comparator = new ComparatorconsultationRecode();
		view = LayoutInflater.from(ctx).inflate(R.layout.consultion_list_view,
				null);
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
		// The footer is added before setAdapter, which older Android ListView versions require.
		footer = new FooterView(ctx, this);
		listView.addFooterView(footer.getView());
		this.adapter = new RecodeTableAdapter(ctx, list);
		listView.setAdapter(adapter);
		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					public void onRefresh() {
						flushPage();
					}
				});
		AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
			@Override
			public void execute(String url) {
				// Scrolling to the bottom asks for another page only while pageUtils reports one.
				if (pageUtils.isHaveNext()) {
					nextPage(1);
				}
			}
		};

		AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
		listView.setOnScrollListener(autoLoadListener);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// getItemAtPosition goes through the adapter view, so header and footer offsets
				// are handled; ctx must be a ConsultationListActivity or the cast throws.
				JkConsultation jkcase = (JkConsultation) parent
						.getItemAtPosition(position);
				ActivityAnimationUtils.commonTransition(
						((ConsultationListActivity) ctx),
						ConsultationDetailActivity.class, 5, jkcase,
						"jkconsultation", false);
			}
		});
	}

	@Override
	protected void executeSearch(int index) {
		List<HysProperty> property = new ArrayList<HysProperty>();
		property.add(new HysProperty("start_page", index));
		property.add(new HysProperty("page_size", pageUtils.getPageSize()));
		property.add(new HysProperty("is_page", 1));
		// For userid 42 the condition sent is " user_id=42 and parent_id=0", so only the user's
		// top-level consultations come back.
		property.add(new HysProperty("condition", " user_id=" + userid
				+ " and parent_id=0"));// 一定要写为user_id，方面操作本地数据库
		property.add(new HysProperty("table_name", "vi_jk_consultation"));
		result = controlService.getRecode(ctx, property);
		// Without a non-null success result dealDataCenter is not called, and templist keeps
		// whatever the previous fetch left in it.
		if (result != null
				&& result.getResultCode().equalsIgnoreCase(
						Constants.CodeFactroy.CODE_SUCCESS)) {
			this.dealDataCenter();
		}
	}

	@Override
	protected void executeSearchByLocal(int page) {
		templist.clear();
		// pageUtils is replaced by the object the service returns. The local filter is a fragment
		// beginning with "and", unlike the remote condition string.
		pageUtils = controlService.getDRecodeList(page,
				pageUtils.getPageSize(), ctx, JkConsultation.class,
				"and user_id=" + userid+" and parent_id=0");
		try {
			if (pageUtils.getItem() != null && !pageUtils.getItem().isEmpty()) {
				pageUtils.setTotalCount(pageUtils.getTotalCount());
				List<JkConsultation> item = (List<JkConsultation>) pageUtils
						.getItem();
				templist.addAll(item);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void searchDatCallBack() {
		// The page is merged and sorted before the base callback, and the empty-state panel is set
		// afterwards from the merged list.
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
	 * Example: list ids [3,5] and tlist ids [5,7] give [3,5',7], where 5' replaces the old 5 at
	 * the same index and 7 is appended.
	 */
	public void updateData(List<JkConsultation> tlist) {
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
		// The result object is parsed as a JSON array of JkConsultation. Total count and templist
		// change only for a non-empty page, and those rows are also passed to saveEntity for local
		// storage.
		if (result.getResultObject() != null) {
			List<JkConsultation> item = JSONArray.parseArray(
					JEREHCommStrTools.getFormatStr(result.getResultObject()),
					JkConsultation.class);
			if (item != null && !item.isEmpty()) {
				pageUtils.setTotalCount(result.getTotalCount());
				templist.addAll(item);
				this.controlService.saveEntity(ctx, item);
			}
		}
	}
	
	
	/**
	 * Swaps in the new object at the first index with the same id, keeping its position; with no
	 * match, list is unchanged.
	 */
	public void update(JkConsultation soft) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == soft.getId()) {
				list.remove(i);
				list.add(i, soft);
				break;
			}
		}
	}

	public void tempImgPanelVisible() {
		// An empty list shows tempImgPanel as the empty-state view; any rows hide it.
		if (list.size() > 0) {
			 this.tempImgPanel.setVisibility(View.GONE);
		} else {
			this.tempImgPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Linear scan by id, so merging m rows into n costs about n·m comparisons.
	 */
	public boolean isExists(JkConsultation soft) {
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
	 * After this call list and templist are null, so no further search or callback may run on this
	 * page.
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
