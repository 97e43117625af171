/*
 * Shows one user's JkGlu records as a pull-to-refresh list. A page of records can come from the
 * network through executeSearch, which also saves it with saveEntity, or from the local database
 * through executeSearchByLocal. Either way the page lands in Resourcelist, and the matching
 * callback merges it into list by id, sorts list and makes the first entry jkGlu. A row tap
 * changes jkGlu and redraws the ring and dataInfo from its value. The ring opens the detail screen
 * for jkGlu, and showLineBtn opens the curve screen for this user. The search button replaces the
 * default three-month range after emptying list.
 */
package com.fenlarix.implement.plate.healthy.page;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.comparator.ComparatorJkGlu;
import com.fenlarix.common.entity.JkGlu;
import com.fenlarix.common.view.FooterView;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.healthy.activity.HealthyGluDatailActivity;
import com.fenlarix.implement.plate.healthy.adapter.GluListAdapter;
import com.fenlarix.implement.plate.healthy.service.HealthyControlService;
import com.fenlarix.implement.plate.line.activity.HealthyDrawLineActivity;
import com.fenlarix.implement.plate.measure.activity.MeasureGluActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommDateTools;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHHealthyAnalysisTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.AutoLoadListener;
import com.fenlarix.platform.ui.PullToRefreshListView;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UICalender;
import com.fenlarix.platform.ui.UIImageButton;
import com.fenlarix.platform.ui.UIRoundProgressBar;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertNormal;
import com.fenlarix.pull.lib.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 血糖数据管理
 * 
 * 
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class GluListNormalPage extends BasePage {

	/**
	 * Serves both the network fetch and the database read, and saves fetched pages; created in
	 * initPages.
	 */
	private HealthyControlService controlService;

	/**
	 * Current record. It is set by setJkEntity, read by the row-tap handler and the ring's click
	 * listener, and stays null until a load returns rows.
	 */
	private JkGlu jkGlu;

	// ****************头部信息***********************/
	private TextView message;

	private TextView dataInfo;

	private TextView typeInfo;

	private UICalender startDate;

	private UICalender endDate;

	private UITextView searchBtn;

	private UIImageButton showLineBtn;

	private UITextView leftbtn;

	private UIButton rigthBtn;

	private RelativeLayout bpTbumainview;

	// *********************数据相关*********************/
	/**
	 * 开始查询时间
	 */
	private String startTime;
	/**
	 * 结束查询时间
	 */
	private String endTime;
	/**
	 * 本地数据
	 */
	private List<JkGlu> list = new ArrayList<JkGlu>();

	/**
	 * Holds only the page from the most recent network or local fetch; the callbacks merge it into
	 * list.
	 */
	private List<JkGlu> Resourcelist = new ArrayList<JkGlu>();

	/**
	 * Handed to the adapter, redrawn on row taps and in setInfoByEntity; clicking it opens the
	 * detail screen of jkGlu.
	 */
	private UIRoundProgressBar progressBar;

	/**
	 * 标志是否已经加载
	 */
	private boolean isLoad;

	/**
	 * Owner of the records; used in both queries and in the curve screen's properties, and
	 * compared with the signed-in user's id to show the measure button.
	 */
	private int userId;

	/**
	 * Reapplied to list after every merge, by both callbacks.
	 */
	private ComparatorJkGlu comparator;

	/**
	 * ctx must be set before initPages inflates the layout. initListView comes second because the
	 * adapter needs views bound by initElement.
	 */
	public GluListNormalPage(Context ctx, int userId) {
		super();
		this.ctx = ctx;
		this.userId = userId;
		this.alert = new UIAlertNormal(ctx);
		this.comparator = new ComparatorJkGlu();
		initPages();
		initListView();
	}

	/**
	 * Guarded by isLoad, so only the first call starts a query.
	 */
	public void loadData() {
		if (!isLoad) {
			this.flushPageBtn();
			this.startSearchData(true);
			isLoad = true;
		}
	}

	public void initPages() {
		pageUtils = new JEREHPageUtils();
		// Five records per page, for the network query and the database query alike.
		pageUtils.setPageSize(5);
		controlService = new HealthyControlService(ctx);
		view = LayoutInflater.from(ctx).inflate(R.layout.healthy_list_normal_page, null);
		leftbtn = (UITextView) view.findViewById(R.id.leftBtn);
		leftbtn.setText("健康监测");
		JEREHCommBasicTools.setPageTitle(ctx, leftbtn, 2);
		showLineBtn = (UIImageButton) view.findViewById(R.id.showLineBtn);
		// Unlike the ECG page, the curve button stays visible here and is registered with this
		// page.
		showLineBtn.setDetegeObject(this);
		// 本人
		if (userId == UserContants.getUserInfo(ctx).getId()) {
			((UIButton) view.findViewById(R.id.rightBtn)).setVisibility(View.VISIBLE);
			((UIButton) view.findViewById(R.id.rightBtn)).setText("血糖测量");
			((UIButton) view.findViewById(R.id.rightBtn)).setTextSize(24);
		}
		// Runs last because it looks up views in the layout inflated above.
		initElement();
	}

	public void initElement() {
		rigthBtn = (UIButton) view.findViewById(R.id.rightBtn);
		message = (TextView) view.findViewById(R.id.message);
		dataInfo = (TextView) view.findViewById(R.id.dataInfo);
		typeInfo = (TextView) view.findViewById(R.id.typeInfo);
		searchBtn = (UITextView) view.findViewById(R.id.searchBtn);
		startDate = (UICalender) view.findViewById(R.id.startDate);
		progressBar = (UIRoundProgressBar) view.findViewById(R.id.roundProgressBar);
		bpTbumainview = (RelativeLayout) view.findViewById(R.id.bpTbumainview);
		endDate = (UICalender) view.findViewById(R.id.endDate);
		searchBtn.setDetegeObject(this);
		rigthBtn.setDetegeObject(this);
		// Seeds the calendars and startTime/endTime with the same yyyy-MM-dd values: today and
		// three months before. Both query paths therefore start from the range shown.
		String nowDate =
			JEREHCommDateTools.getFormatDate("yyyy-MM-dd",
				JEREHCommDateTools.getCurrentTimestampDate());
		String beforeDate =
			JEREHCommDateTools.getAfterMonth("yyyy-MM-dd", -3);
		endDate.setText(nowDate);
		startDate.setText(beforeDate);
		startTime = beforeDate;
		endTime = nowDate;
		progressBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing until a record is selected; otherwise it passes jkGlu to
				// HealthyGluDatailActivity under the key "glu".
				if (jkGlu != null) {
					ActivityAnimationUtils.commonTransition((Activity) ctx,
						HealthyGluDatailActivity.class, 4, jkGlu, "glu", false);
				}
			}
		});
	}

	/**
	 * Must follow initPages; the adapter is built with list and with bpTbumainview, progressBar
	 * and dataInfo.
	 */
	public void initListView() {
		// 配置
		pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();
		footer = new FooterView(ctx, this);
		listView.addFooterView(footer.getView());
		adapter = new GluListAdapter(ctx, list, listView, this, bpTbumainview, progressBar, dataInfo);
		listView.setAdapter(adapter);
		/**
		 * 刷新
		 */
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				flushPage();
			}
		});

		/**
		 * 加载更多
		 */
		AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
			@Override
			public void execute(String url) {
				// Loads another page only while pageUtils reports more. Its total comes from the
				// network result or from the object returned by the database query.
				if (pageUtils.isHaveNext()) {
					nextPage(1);
				}
			}
		};
		AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
		listView.setOnScrollListener(autoLoadListener);
		/**
		 * Item点击
		 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Marks the row and makes it current. It then formats the record's getGlu value and
			// passes it to displayTheNumber, which updates the ring and dataInfo before the list
			// is invalidated.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((GluListAdapter) adapter).setSelectItem(position);
				setJkEntity(position);
				JEREHHealthyAnalysisTools.displayTheNumber(
					JEREHCommNumTools.getFormatDouble(jkGlu.getGlu()), ctx, progressBar, dataInfo);
				adapter.notifyDataSetInvalidated();
			}
		});
	}

	/**
	 * 设置血糖数值
	 * 
	 * @param tag
	 */
	public void onInfoEditBtnClickLisenter(Integer tag) {
		// Opens the measurement screen; the numeric arguments are passed as they stand.
		ActivityAnimationUtils
			.commonTransition((Activity) ctx, MeasureGluActivity.class, 5, 2, "type", false);
	}

	/**
	 * 查看血糖曲线
	 * 
	 * @param tag
	 */
	public void showLineButtonListener(Integer tag) {
		// Passes this page's userId and a type of 2 as properties to the curve screen.
		ActivityAnimationUtils.commonTransition(
			(Activity) ctx,
			HealthyDrawLineActivity.class,
			5,
			false,
			new HysProperty[] {
				new HysProperty("userId", userId),
				new HysProperty("type", 2) });
	}

	/**
	 * 从网络加载数据
	 */
	@Override
	protected void executeSearch(int page) {
		// Cleared first, so a failed or empty response leaves nothing to merge.
		Resourcelist.clear();
		result =
			controlService.getHealthyListByNet(ctx, page, pageUtils.getPageSize(),
				2, startTime, endTime, userId, 0);
		if (result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)
			&& result.getResultObject() != null) {
			List<JkGlu> item = JEREHCommStrTools.getListByJson(result.getResultObject(), JkGlu.class);
			if (item != null && !item.isEmpty()) {
				// The total changes only on a non-empty page. The page is then saved with
				// saveEntity, so the local query can return it later.
				pageUtils.setTotalCount(result.getTotalCount());
				Resourcelist.addAll(item);
				// 保存数据
				controlService.saveEntity(ctx, Resourcelist);
			}
		}
	}

	/**
	 * 从本地加载数据
	 */
	@Override
	protected void executeSearchByLocal(int page) {
		// Cleared first so that only database rows are merged.
		Resourcelist.clear();
		// The right side runs before the assignment, so the old page size is passed. pageUtils is
		// then replaced by the returned object, which supplies the items and the paging state used
		// by isHaveNext.
		pageUtils =
			controlService.getGluListByDB(ctx, page, pageUtils.getPageSize(), startTime, endTime,
				userId);
		// Copies the returned items only when there are some; a null or empty result leaves
		// Resourcelist empty.
		if (pageUtils.getItem() != null && !pageUtils.getItem().isEmpty()) {
			Resourcelist.addAll((Collection<? extends JkGlu>) pageUtils.getItem());
		}
	}

	/**
	 * 数据加载后显示
	 */
	@Override
	public void searchDatCallBack() {
		// Merges, sorts and then selects index 0, so the current record is the first in comparator
		// order. If list is empty, jkGlu keeps its previous value.
		this.updateData(Resourcelist);
		Collections.sort(list, comparator);
		setJkEntity(0);
		super.searchDatCallBack();
	}

	/**
	 * 数据加载后显示
	 */
	@Override
	public void searchDatCallBackByLocal() {
		// Same merge, sort and select as the network callback, so local rows and fetched rows
		// appear in the same order.
		this.updateData(Resourcelist);
		Collections.sort(list, comparator);
		setJkEntity(0);
		super.searchDatCallBackByLocal();
	}

	/**
	 * 数据
	 */
	public void setJkEntity(int position) {
		// With an empty list the current record is left unchanged.
		if (list != null && !list.isEmpty()) {
			jkGlu = list.get(position);
		}
	}

	/**
	 * Writes the three header texts, redraws each with invalidate, and sets the ring to point.
	 */
	public void setInfoByEntity(String messageText, String dataInfoText, String typeInfoText, int point) {
		this.message.setText(messageText);
		this.message.invalidate();
		this.dataInfo.setText(dataInfoText);
		this.dataInfo.invalidate();
		this.typeInfo.setText(typeInfoText);
		this.typeInfo.invalidate();
		this.progressBar.setProgress(point);
	}

	/**
	 * 查询按钮监听
	 */
	public void searchButtonListener(Integer tag) {
		// A compareDate result of 3 shows the error alert and keeps the old range; any other
		// result applies the calendar values and reloads.
		if (JEREHCommDateTools.compareDate(startDate.getValue(), endDate.getValue(),
			"yyyy-MM-dd") == 3) {
			alert.updateView("选择的开始时间大于结束时间，请重新输入。", R.drawable.alert_failed_tip,
				UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
		} else {
			startTime = startDate.getValue();
			endTime = endDate.getValue();
			// Emptied because updateData never removes rows; otherwise records outside the new
			// range would remain.
			list.clear();
			flushPage();
		}
	}

	/**
	 * Replaces records whose id is already in list and appends the rest. Example: list ids [4,7]
	 * and tlist ids [7,9] give [4,7,9], where 7 is the new copy at index 1.
	 */
	public void updateData(List<JkGlu> tlist) {
		for (int i = 0; i < tlist.size(); i++) {
			if (isExists(tlist.get(i))) {
				update(tlist.get(i));
			}
			else {
				list.add(tlist.get(i));
			}
		}
	}

	/**
	 * Linear scan on getId; true as soon as any entry matches.
	 */
	public boolean isExists(JkGlu obj) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == obj.getId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Swaps only the first match, keeping its index until the next sort.
	 */
	public void update(JkGlu obj) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == obj.getId()) {
				list.remove(i);
				list.add(i, obj);
				break;
			}
		}
	}

	/**
	 * Root of the inflated layout, for the host to attach.
	 */
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

}
