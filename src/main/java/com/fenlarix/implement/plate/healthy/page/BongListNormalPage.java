/*
 * Shows one user's Bong health records for a date range as a paged list, five rows per page,
 * loaded either from the network or from the local database. The network and local search methods
 * refill Resourcelist, and the matching callbacks merge it into the adapter-backed list by id,
 * sort it with ComparatorJkBong and select the first row as jkBong. That selected row feeds the
 * detail screen opened from the round progress bar. A separate sync button drives BongManager's
 * data sync, reporting progress through listener and then updating Bong info on a background
 * thread.
 */
package com.fenlarix.implement.plate.healthy.page;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bong.android.sdk.BongManager;
import cn.bong.android.sdk.model.http.data.DataSyncError;
import cn.bong.android.sdk.model.http.data.DataSyncState;
import cn.bong.android.sdk.model.http.data.DataSyncUiListener;
import cn.bong.android.sdk.utils.DialogUtil;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.comparator.ComparatorJkBong;
import com.fenlarix.common.entity.JkBong;
import com.fenlarix.common.view.FooterView;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.healthy.activity.HealthyBongDatailActivity;
import com.fenlarix.implement.plate.healthy.adapter.BongListAdapter;
import com.fenlarix.implement.plate.healthy.service.HealthyControlService;
import com.fenlarix.implement.plate.line.activity.HealthyDrawLineActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommDateTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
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

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class BongListNormalPage extends BasePage {

	private TextView message, dataInfo, typeInfo;
	private RelativeLayout bpTbumainview;
	private UIButton rigthBtn;
	private UITextView leftbtn, searchBtn;
	private UIRoundProgressBar progressBar;
	private String startTime, endTime;
	private JkBong jkBong;
	/**
	 * list is the same instance handed to BongListAdapter, so merging into it changes what the
	 * list shows. Resourcelist only holds the latest page before it is merged.
	 */
	private List<JkBong> list = new ArrayList<JkBong>(), Resourcelist = new ArrayList<JkBong>();
	private int userId, deviceType;
	private HealthyControlService controlService;
	private UICalender endDate, startDate;
	private UIImageButton showLineBtn;
	private ProgressDialog sensorProgressDialog, syncProgressDialog;
	private boolean isLoad;
	private ComparatorJkBong comparator;
	/**
	 * Progress for a sync started by onInfoEditBtnClickLisenter. The dialog is shown only in the
	 * Scanning state, and the later states just change its message.
	 */
	DataSyncUiListener listener = new DataSyncUiListener() {
		public void onStateChanged(DataSyncState state) {
			if (state == DataSyncState.Scanning) {
				syncProgressDialog.setTitle("同步中");
				syncProgressDialog.setMessage("请触摸 Yes! 键...");
				syncProgressDialog.show();
			} else if (state == DataSyncState.Connecting) {
				syncProgressDialog.setMessage("发现设备，正在同步...");
			} else if (state == DataSyncState.Uploading) {
				syncProgressDialog.setMessage("同步完成，正在上传...");
			}
		}

		// The dialog is dismissed only if it is showing, since the error can arrive before
		// Scanning ever showed it. Error code -107 also starts an asynchronous MAC refresh.
		public void onError(DataSyncError errorMessage) {
			if (syncProgressDialog.isShowing())
				syncProgressDialog.dismiss();
			DialogUtil.showTips(ctx, "同步失败", "请重新同步");
			if (errorMessage.getCode() == -107) {
				BongManager.bongRefreshMacAsync(null);
			}
		}

		// The list is not reloaded here. updateBongInfo runs on its own thread off the UI thread,
		// and the tip asks the user to pull down to refresh.
		public void onSucess() {
			new Thread(networkTask).start();
			if (syncProgressDialog.isShowing())
				syncProgressDialog.dismiss();
			DialogUtil.showTips(ctx, "同步成功", "下拉刷新查看");
		}
	};
	Runnable networkTask = new Runnable() {
		@Override
		public void run() {
			HealthyControlService service = new HealthyControlService(ctx);
			service.updateBongInfo(ctx);
		}
	};

	/**
	 * The dialogs are created before initPages because listener uses syncProgressDialog. initPages
	 * must run before initListView, because initListView reads view and the widgets that
	 * initElement binds.
	 */
	public BongListNormalPage(Context ctx, int userId, int deviceType) {
		this.ctx = ctx;
		this.userId = userId;
		this.deviceType = deviceType;
		this.alert = new UIAlertNormal(ctx);
		comparator = new ComparatorJkBong();
		sensorProgressDialog = new ProgressDialog(ctx);
		syncProgressDialog = new ProgressDialog(ctx);
		initPages();
		initListView();
	}

	public void loadData() {
		// isLoad limits the first search to a single run, however often loadData is called.
		if (!isLoad) {
			flushPageBtn();
			startSearchData(true);
			isLoad = true;
		}
	}

	public void initPages() {
		pageUtils = new JEREHPageUtils();
		// Five rows per page for both the network and the local queries.
		pageUtils.setPageSize(5);
		controlService = new HealthyControlService(ctx);
		view = LayoutInflater.from(ctx).inflate(R.layout.healthy_list_normal_page, null);
		leftbtn = (UITextView) view.findViewById(R.id.leftBtn);
		leftbtn.setText("健康监测");
		// Needs view to be inflated first, because it looks up rightBtn in it.
		showRightBtn();
		JEREHCommBasicTools.setPageTitle(ctx, leftbtn, 2);
		showLineBtn = (UIImageButton) view.findViewById(R.id.showLineBtn);
		showLineBtn.setDetegeObject(this);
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
		// The default range runs from three months before today up to today. Both ends are
		// yyyy-MM-dd strings, the same format searchButtonListener compares.
		String nowDate = JEREHCommDateTools.getFormatDate("yyyy-MM-dd", JEREHCommDateTools.getCurrentTimestampDate());
		// 取得当前时间前3个月
		String beforeDate = JEREHCommDateTools.getAfterMonth("yyyy-MM-dd", -3);
		endDate.setText(nowDate);
		startDate.setText(beforeDate);
		startTime = beforeDate;
		endTime = nowDate;
		progressBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing until a row has been selected, because jkBong is still null.
				if (BongListNormalPage.this.jkBong != null) {
					ActivityAnimationUtils.commonTransition((Activity) ctx, HealthyBongDatailActivity.class,
							4, BongListNormalPage.this.jkBong, "jkbong", false);
				}
			}
		});

	}

	public void initListView() {
		pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();
		footer = new FooterView(ctx, this);
		// The footer is added before setAdapter because older ListView versions reject footers
		// added after an adapter is set.
		listView.addFooterView(footer.getView());
		adapter = new BongListAdapter(ctx, list, listView, this, bpTbumainview, progressBar, dataInfo);
		listView.setAdapter(adapter);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 下拉刷新
				flushPage();
			}
		});
		AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {

			@Override
			public void execute(String url) {
				// 上拉加载
				if (BongListNormalPage.this.pageUtils.isHaveNext()) {
					BongListNormalPage.this.nextPage(1);
				}
			}
		};
		AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
		listView.setOnScrollListener(autoLoadListener);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((BongListAdapter) adapter).setSelectItem(position);
				// The clicked position selects both the highlighted row and jkBong, and
				// invalidating the data set redraws the highlight.
				BongListNormalPage.this.setJkEntity(position);
				BongListNormalPage.this.adapter.notifyDataSetInvalidated();
			}
		});

	}

	/**
	 * 右测同步按钮
	 */
	public void showRightBtn() {
		// The sync button is shown only when this page belongs to the logged-in user and that user
		// has a non-empty Bong uid. Otherwise it keeps its layout visibility.
		if (this.userId == UserContants.getUserInfo(ctx).getId() && JEREHCommStrTools.checkNotEmpty(UserContants.getUserInfo(ctx).getBongUid())) {
			((UIButton) view.findViewById(R.id.rightBtn)).setVisibility(View.VISIBLE);
			((UIButton) view.findViewById(R.id.rightBtn)).setText("数据同步");
			((UIButton) view.findViewById(R.id.rightBtn)).setTextSize(24);
		}
	}

	/**
	 * 点击同步按钮
	 * 
	 * @param tag
	 */
	public void onInfoEditBtnClickLisenter(Integer tag) {
		// Starts the sync. All feedback to the user comes from listener's callbacks.
		BongManager.bongDataSyncnizedByUpdate(listener);
	}

	/**
	 * 点击查看折线图按钮
	 * 
	 * @param tag
	 */
	public void showLineButtonListener(Integer tag) {
		// Opens the line chart for the same user and device, passing type 4, the same type used in
		// the network query.
		ActivityAnimationUtils.commonTransition((Activity) ctx, HealthyDrawLineActivity.class,
				5, false,
				new HysProperty[] { new HysProperty("userId", userId), new HysProperty("type", 4),
						new HysProperty("deviceType", deviceType) });
	}

	@Override
	protected void executeSearch(int page) {
		// Clearing first means a failed, non-success or empty response leaves Resourcelist empty,
		// so the callback merges nothing.
		Resourcelist.clear();
		this.result = controlService.getHealthyListByNet(ctx, page, pageUtils.getPageSize(), 4, startTime,
				endTime, this.userId, this.deviceType);
		if (result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS) && result.getResultObject() != null) {
			List<JkBong> item = JEREHCommStrTools.getListByJson(result.getResultObject(), JkBong.class);
			if (item != null && !item.isEmpty()) {
				// The total count is updated only when rows came back. A fetched page is also
				// handed to controlService.saveEntity.
				pageUtils.setTotalCount(result.getTotalCount());
				Resourcelist.addAll(item);
				controlService.saveEntity(this.ctx, Resourcelist);
			}
		}
	}

	@Override
	protected void executeSearchByLocal(int page) {
		Resourcelist.clear();
		// The page size is read before pageUtils is replaced by the object the database query
		// returns. Later paging therefore uses that object's counts.
		pageUtils = controlService.getBongListByDB(this.ctx, page, pageUtils.getPageSize(), startTime, endTime,
				this.userId);
		if (pageUtils.getItem() != null && !pageUtils.getItem().isEmpty()) {
			Resourcelist.addAll((Collection<? extends JkBong>) pageUtils.getItem());
		}

	}

	@Override
	public void searchDatCallBack() {
		this.updateData(this.Resourcelist);
		// Sorting runs after the merge, so rows from every page are ordered together. Row 0 then
		// becomes the selection.
		Collections.sort(list, comparator);
		setJkEntity(0);
		super.searchDatCallBack();
	}

	@Override
	public void searchDatCallBackByLocal() {
		this.updateData(this.Resourcelist);
		Collections.sort(list, comparator);
		setJkEntity(0);
		super.searchDatCallBackByLocal();
	}

	public void setJkEntity(int position) {
		// On an empty list jkBong keeps its previous value.
		if (list != null && !list.isEmpty()) {
			this.jkBong = list.get(position);
		}
	}

	public void setInfoByEntity(String messageText, String dataInfoText, String typeInfoText, int point) {
		this.message.setText(messageText);
		this.message.invalidate();
		this.dataInfo.setText(dataInfoText);
		this.dataInfo.invalidate();
		this.typeInfo.setText(typeInfoText);
		this.typeInfo.invalidate();
		// point is passed straight to the progress bar.
		this.progressBar.setProgress(point);
	}

	public void searchButtonListener(Integer tag) {
		// When compareDate returns 3 the alert is shown and the current range stays in place.
		if (JEREHCommDateTools.compareDate(startDate.getValue(), endDate.getValue(), "yyyy-MM-dd") == 3) {
			alert.updateView("选择的开始时间大于结束时间，请重新输入。", R.drawable.alert_failed_tip, UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
		} else {
			startTime = startDate.getValue();
			endTime = endDate.getValue();
			// The list is cleared before reloading so that rows from the old range are not merged
			// with the new ones.
			list.clear();
			flushPage();
		}
	}

	/**
	 * Merges by id. A matching id replaces the old row in place, and a new id is appended. For
	 * example, list ids [1,2] plus tlist ids [2,3] gives [1, new 2, 3].
	 */
	public void updateData(List<JkBong> tlist) {
		for (int i = 0; i < tlist.size(); i++) {
			if (isExists(tlist.get(i))) {
				update(tlist.get(i));
			} else {
				list.add(tlist.get(i));
			}
		}
	}

	public boolean isExists(JkBong obj) {
		boolean result = false;
		for (int i = 0; i < list.size(); i++) {
			// Rows are matched by comparing getId() with ==.
			if (list.get(i).getId() == obj.getId()) {
				return true;
			}
		}
		return result;
	}

	public void update(JkBong obj) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == obj.getId()) {
				// Removing and then inserting at i keeps the replaced row in its original
				// position.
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
