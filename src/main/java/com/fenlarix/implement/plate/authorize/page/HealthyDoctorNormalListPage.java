/*
 * Shows a paged, pull-to-refresh list of doctors, 20 per page, and opens a doctor's detail screen
 * when a row is tapped. The constructor stores flag and condition, builds the view and list, and
 * then starts the first search. executeSearch fills Resourcelist with one fetched page. The search
 * callbacks then merge that page into list, which is the same list the adapter displays. A flag of
 * 1 hides the search panel. Any other flag shows search plus an add-doctor button that opens the
 * doctor search screen.
 */
package com.fenlarix.implement.plate.authorize.page;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.fenlarix.common.entity.JkDoctor;
import com.fenlarix.common.view.FooterView;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.authorize.activity.HealthyDoctorDetailActivity;
import com.fenlarix.implement.plate.authorize.activity.SearchDoctorActivity;
import com.fenlarix.implement.plate.authorize.adapter.DoctorListAdapter;
import com.fenlarix.implement.plate.authorize.service.AuthorizeControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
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
public class HealthyDoctorNormalListPage extends BasePage {

	private UIEditText searchText;
	private UIButton searchBtn;

	private LinearLayout searchPanel;

	// 医生
	private List<JkDoctor> list = new ArrayList<JkDoctor>();
	/**
	 * Holds only the most recently fetched page; it is cleared at the start of every fetch and
	 * merged into list afterwards.
	 */
	private List<JkDoctor> Resourcelist = new ArrayList<JkDoctor>();

	private AuthorizeControlService controlService;
	/**
	 * Search keyword; it stays null until the search button is pressed, so the first load sends no
	 * keyword.
	 */
	private String name;

	private int flag;
	private String condition;

	private UIButton rightBtn;

	/**
	 * Flag and condition must be set before initPages, because initElement reads flag and every
	 * fetch sends both.
	 */
	public HealthyDoctorNormalListPage(Context ctx, int flag, String condition) {
		this.ctx = ctx;
		this.flag = flag;
		this.condition = condition;
		alert = new UIAlertNormal(ctx);
		initPages();
		initListView();
		startSearchData(true);
	}

	public void initPages() {
		pageUtils = new JEREHPageUtils();
		pageUtils.setPageSize(20);
		controlService = new AuthorizeControlService(ctx);
		view = LayoutInflater.from(ctx).inflate(R.layout.healthy_care_list_page,
				null);
		initElement();
	}

	public void initElement() {
		UITextView leftBtn = (UITextView) view.findViewById(R.id.leftBtn);
		leftBtn.setText("我的医生");
		JEREHCommBasicTools.setPageTitle(ctx, leftBtn, 2);

		searchPanel = (LinearLayout) view.findViewById(R.id.searchsaler);
		searchBtn = (UIButton) view.findViewById(R.id.searchBtn);
		searchText = (UIEditText) view.findViewById(R.id.searchText);

		// The add button is only found and wired up in the non-1 branch, so rightBtn stays null
		// when flag is 1.
		if (flag != 1) {
			searchText.setHint("搜索");
			rightBtn = (UIButton) view.findViewById(R.id.rightBtn);
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText("+添加医生");
			rightBtn.setDetegeObject(this);
		} else {
			searchPanel.setVisibility(LinearLayout.GONE);
		}

		// The search button is wired up in both branches, even though its panel is hidden when
		// flag is 1.
		searchBtn.setDetegeObject(this);
	}

	public void initListView() {
		pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();
		footer = new FooterView(ctx, this);
		// The footer is added before setAdapter, which older Android ListViews require.
		listView.addFooterView(footer.getView());
		// The adapter shares the list instance that updateData mutates, so merged rows show up
		// without a new adapter.
		adapter = new DoctorListAdapter(ctx, list, listView);

		listView.setAdapter(adapter);

		pullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						flushPage();
					}
				});

		AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
			@Override
			public void execute(String url) {
				// The URL argument is ignored. A next page is requested only while the page
				// utilities report more pages.
				if (pageUtils.isHaveNext()) {
					nextPage(1);
				}
			}
		};
		AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
		listView.setOnScrollListener(autoLoadListener);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped doctor is passed to the detail screen as a Serializable under the key
				// "doctor".
				ActivityAnimationUtils
						.commonTransition((Activity) ctx,
								HealthyDoctorDetailActivity.class, 5,
								(Serializable) list.get(position), "doctor",
								false);
			}
		});
	}

	@Override
	protected void executeSearch(int page) {
		Resourcelist.clear();
		// Sends the requested page, the page size of 20, the keyword, flag and condition. The
		// total count is only updated when the page has at least one doctor.
		result = controlService.getDoctorByNet(ctx, page,
				pageUtils.getPageSize(), name, flag, condition);
		if (result.getResultCode().equalsIgnoreCase(
				Constants.CodeFactroy.CODE_SUCCESS)) {
			if (result.getResultObject() != null) {
				List<JkDoctor> item = JEREHCommStrTools
						.getListByJson(result.getResultObject(), JkDoctor.class);
				if (item != null && !item.isEmpty()) {
					Resourcelist.addAll(item);
					pageUtils.setTotalCount(result.getTotalCount());
				}
			}
		}
	}

	@Override
	public void searchDatCallBack() {
		updateData(Resourcelist);
		super.searchDatCallBack();
	}

	/**
	 * A new search clears both lists, so the next page starts from an empty list instead of being
	 * merged into the old results.
	 */
	public void onSearchBtnListener(Integer tag) {
		name = searchText.getValue();
		list.clear();
		Resourcelist.clear();
		flushPage();
	}

	@Override
	public void searchDatCallBackByLocal() {

		updateData(Resourcelist);
		super.searchDatCallBackByLocal();
	}

	/**
	 * Merges a fetched page into the shown list by id. For example, shown ids [3, 5] and incoming
	 * [5, 8] give [3, 5 (new object), 8].
	 */
	public void updateData(List<JkDoctor> tlist) {
		for (int i = 0; i < tlist.size(); i++) {
			if (isExists(tlist.get(i))) {
				update(tlist.get(i));
			} else {
				list.add(tlist.get(i));
			}
		}
	}

	public boolean isExists(JkDoctor obj) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == obj.getId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Replaces only the first entry with a matching id, at the same index, so the row order is
	 * kept.
	 */
	public void update(JkDoctor obj) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == obj.getId()) {
				list.remove(i);
				list.add(i, obj);
				break;
			}

		}
	}

	/**
	 * Opens the doctor search screen without passing any data.
	 */
	public void onInfoEditBtnClickLisenter(Integer integer) {
		ActivityAnimationUtils.commonTransition((Activity) ctx,
				SearchDoctorActivity.class, 5, false);
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
}
