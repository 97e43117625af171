/*
 * Shows a user's blood pressure records as a paged, pull-to-refresh list filtered by a date range,
 * with the selected record summarised in a round progress bar and text fields. The constructor
 * builds the layout and list, and loadData runs the first search once. For each page, BasePage
 * calls executeSearch (network) or executeSearchByLocal (database) to fill Resourcelist. The
 * matching callback then merges those rows into list by id, sorts them and selects the first. Row
 * clicks and the progress bar act on the selected record jkBp, and header buttons open the
 * measuring screen, a chart screen or a new date-range search.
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
import com.fenlarix.common.comparator.ComparatorJkBp;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.common.entity.JkBp;
import com.fenlarix.common.view.FooterView;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.healthy.activity.HealthyBpDatailActivity;
import com.fenlarix.implement.plate.healthy.adapter.BpListAdapter;
import com.fenlarix.implement.plate.healthy.service.HealthyControlService;
import com.fenlarix.implement.plate.line.activity.HealthyDrawLineActivity;
import com.fenlarix.implement.plate.measure.activity.MeasureBpActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommDateTools;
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
import com.fenlarix.platform.ui.window.UICheckDialog;
import com.fenlarix.pull.lib.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class BpListNormalPage extends BasePage {
	
	private RelativeLayout bpTbumainview;
	private TextView dataInfo;
	private TextView typeInfo;
	private TextView message;
	private int progeress;
	private UIRoundProgressBar progressBar;
	private UITextView searchBtn;
	private UICalender startDate;
	private UICalender endDate;
	private String startTime;
	private String endTime;
	private UITextView leftbtn;
	private UIButton rigthBtn;
	private UIImageButton showLineBtn;
	private HealthyControlService controlService;
	/**
	 * Rows backing the adapter. The same instance is handed to BpListAdapter in initListView, so
	 * it is cleared or edited in place but never reassigned.
	 */
	private List<JkBp> list = new ArrayList<JkBp>();
	/**
	 * Holds only the page fetched by the latest search; each executeSearch variant clears it
	 * first, and the callbacks merge it into list.
	 */
	private List<JkBp> Resourcelist = new ArrayList<JkBp>();
	/**
	 * Currently selected record, read by the progress bar click; it keeps its old value when a
	 * search returns no rows.
	 */
	private JkBp jkBp;
	private ComparatorJkBp comparator;
	private int userId;
	/**
	 * Set by the first loadData so that later calls do not search again.
	 */
	private boolean isLoad;
	private CommonUser user;
	public BpListNormalPage(Context ctx ,int userId)
	{
		this.ctx = ctx;
		this.userId = userId;
		alert = new UIAlertNormal(ctx);
		comparator =  new ComparatorJkBp();
		// initPages must run before initListView, because the adapter is built with bpTbumainview,
		// progressBar and dataInfo, which initElement assigns from the inflated view.
		initPages();
		initListView();
	}
	public void loadData()
	{
		if(!isLoad)
		{
			flushPageBtn();
			startSearchData(true);
			isLoad = true;
		}
	}
	public void initPages() {
		pageUtils = new JEREHPageUtils();
		// Five records per page, used as the page size for both the network and the database
		// queries.
		pageUtils.setPageSize(5);
		controlService = new HealthyControlService(ctx);
		view = LayoutInflater.from(ctx).inflate(R.layout.healthy_list_normal_page, null);
		leftbtn  = (UITextView) view.findViewById(R.id.leftBtn);
		leftbtn.setText("健康监测");
		JEREHCommBasicTools.setPageTitle(ctx, leftbtn, 2);
		showLineBtn  = (UIImageButton) view.findViewById(R.id.showLineBtn);
		showLineBtn.setDetegeObject(this);
		// The measuring button is shown only when the list belongs to the signed-in user, compared
		// by id.
		if(userId == UserContants.getUserInfo(ctx).getId())
		{
			((UIButton)view.findViewById(R.id.rightBtn)).setVisibility(View.VISIBLE);
			((UIButton)view.findViewById(R.id.rightBtn)).setText("血压测量");
			((UIButton)view.findViewById(R.id.rightBtn)).setTextSize(24);
		}
		initElement();
	}
	
	public void initElement()
	{
		bpTbumainview =  (RelativeLayout) view.findViewById(R.id.bpTbumainview);
		rigthBtn  = (UIButton) view.findViewById(R.id.rightBtn);
		message = (TextView) view.findViewById(R.id.message);
		dataInfo =  (TextView) view.findViewById(R.id.dataInfo);
		typeInfo =  (TextView) view.findViewById(R.id.typeInfo);
		searchBtn  = (UITextView) view.findViewById(R.id.searchBtn);
		startDate = (UICalender)view.findViewById(R.id.startDate);
		progressBar =  (UIRoundProgressBar) view.findViewById(R.id.roundProgressBar);
		endDate = (UICalender)view.findViewById(R.id.endDate);
		searchBtn.setDetegeObject(this);
		rigthBtn.setDetegeObject(this);
		String nowDate = JEREHCommDateTools.getFormatDate("yyyy-MM-dd", JEREHCommDateTools.getCurrentTimestampDate());
		// The default range runs from three months before today to today, both as yyyy-MM-dd
		// strings; startTime and endTime mirror the calendars until the search button copies new
		// values.
		String beforeDate = JEREHCommDateTools.getAfterMonth("yyyy-MM-dd", -3);
		endDate.setText(nowDate);
		startDate.setText(beforeDate);
		startTime = beforeDate;
		endTime = nowDate;
		progressBar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No detail screen opens until a search or a row click has set a record.
				if(jkBp != null)
				{
					ActivityAnimationUtils.commonTransition((Activity) ctx, HealthyBpDatailActivity.class, 4, jkBp, "bp",false);
				}
			}
		});
	}
	
	public void initListView() {
		pullListView = (PullToRefreshListView) view
				.findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();
		footer = new FooterView(ctx, this);
		// The footer is added before setAdapter, which older ListView versions require for a
		// footer to appear.
		listView.addFooterView(footer.getView());
		adapter = new BpListAdapter(ctx, list,listView,this,bpTbumainview,progressBar,dataInfo);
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
				// Reaching the end of the list loads the next page only while pageUtils reports
				// more records, so the final page does not trigger another fetch.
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
				((BpListAdapter) adapter).setSelectItem(position);
				setJkEntity(position);
				adapter.notifyDataSetInvalidated();
			    // Passes the clicked record's getPcp, getPdp and heart rate to the analysis
			    // helper, which writes into dataInfo and progressBar.
			    JEREHHealthyAnalysisTools.displayTheNumber(jkBp.getPcp(), jkBp.getPdp(),jkBp.getHeartRate(), ctx,dataInfo,progressBar);
			}
		});
	}
	
	public void onInfoEditBtnClickLisenter(Integer tag)
	{
		user = UserContants.getUserInfo(ctx);
		// The meter type is asked for only once: with no stored type the user picks one in a
		// dialog, otherwise the measuring screen opens straight away.
		if(!JEREHCommStrTools.checkNotEmpty(user.getBpType()))
		{
			chooseBpType();
		}
		else
		{
			ActivityAnimationUtils.commonTransition((Activity) ctx, MeasureBpActivity.class, 5, 1, "type",false);
		}
	}
	public void chooseBpType()
	{
		// The two method names given here match onConfirm1 and onConfirm2 below, which store the
		// codes PG and FDK respectively.
		UICheckDialog check = new UICheckDialog(ctx, this, "", "onConfirm1", "onConfirm2");
		check.setTitle("请选择要测量的血压计");
		check.setConfirmBtnText("攀高血压计");
		check.setCancelBtnText("福达康血压计");
		check.showDialog();
	}
	
	public void onConfirm1(Integer returnId)
	{
		saveUserInfo("PG");
	}
	
	public void onConfirm2(Integer returnId)
	{
		saveUserInfo("FDK");
	}
	/**
	 * Relies on user having been loaded by onInfoEditBtnClickLisenter. The code is stored in the
	 * cached user and in the database before the same measuring screen as the direct path is
	 * opened.
	 */
	private void saveUserInfo(String code)
	{
		user.setBpType(code);
		UserContants.setUserInfo(user);
		JEREHDBService.saveOrUpdate(ctx, user);
		ActivityAnimationUtils.commonTransition((Activity) ctx, MeasureBpActivity.class, 5, 1, "type",false);
	}
	
	public void showLineButtonListener(Integer tag)
	{
		ActivityAnimationUtils.commonTransition((Activity) ctx, HealthyDrawLineActivity.class, 5, false, new HysProperty[]{new HysProperty("userId", userId),new HysProperty("type", 1)});
	}
	
	@Override
	protected void executeSearch(int start) {
		// Cleared first, so a failed or empty response leaves nothing for the callback to merge.
		Resourcelist.clear();
		result = controlService.getHealthyListByNet(ctx,start,pageUtils.getPageSize(), 1,startTime,endTime,userId,0);
		if (result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)  && result.getResultObject() != null) {
			List<JkBp> item = JEREHCommStrTools.getListByJson(result.getResultObject(),JkBp.class);
			if (item != null && !item.isEmpty()) {
				// The total count is updated only when the page has rows, and fetched rows are
				// also written to local storage through saveEntity.
				pageUtils.setTotalCount(result.getTotalCount());
				Resourcelist.addAll(item);
				controlService.saveEntity(ctx, Resourcelist);
			}
		}
	}

	@Override
	protected void executeSearchByLocal(int start) {
		Resourcelist.clear();
		// The page size is read from the old pageUtils before the database result replaces it, so
		// paging state after a local search comes from the returned object.
		pageUtils = controlService.getBpListByDB(ctx,start, pageUtils.getPageSize(), startTime, endTime,userId);
		if (pageUtils.getItem() != null && !pageUtils.getItem().isEmpty()) {
			Resourcelist.addAll((Collection<? extends JkBp>) pageUtils.getItem());
		}
	}
	
	@Override
	public void searchDatCallBack() {
		updateData(Resourcelist);
		// Sorting happens after merging and before setJkEntity(0), so the selection is the first
		// record in comparator order rather than the first one fetched.
		Collections.sort(list, comparator);
		setJkEntity(0);
		super.searchDatCallBack();
	}

	@Override
	public void searchDatCallBackByLocal() {
		updateData(Resourcelist);
		Collections.sort(list, comparator);
		setJkEntity(0);
		super.searchDatCallBackByLocal();
	}
	public void setJkEntity(int position)
	{
		// An empty list leaves jkBp as it was.
		if(list!=null && !list.isEmpty())
		{
			jkBp = list.get(position);
		}
	}
	/**
	 * Writes the message and type text and the progress value; the data argument is not used here,
	 * and dataInfo is left unchanged.
	 */
	public void setInfoByEntity(String message,String data,String type, int point)
	{
		this.message.setText(message);
		this.message.invalidate();
		this.typeInfo.setText(type);
		this.typeInfo.invalidate();
	    this.progressBar.setProgress(point);
	}
	public void searchButtonListener(Integer tag)
	{
		// A compareDate result of 3 gets the rejection alert and keeps the previous range; any
		// other result applies the new dates.
		if(JEREHCommDateTools.compareDate(startDate.getValue(), endDate.getValue(), "yyyy-MM-dd") == 3)
		{
			alert.updateView("选择的开始时间大于结束时间，请重新输入。", R.drawable.alert_failed_tip, UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
		}
		else
		{
			startTime = startDate.getValue();
			endTime = endDate.getValue();
			// Clearing before flushPage stops records from the old range being merged with those
			// of the new one.
			list.clear();
			flushPage();
		}
	}
	/**
	 * Merges a page into list by id: a record already present replaces the old one at the same
	 * index, and any other record is appended. Example: list ids [7, 9] and page ids [9, 12] give
	 * [7, new 9, 12]. Two rows with one id in the same page leave the later one in place of the
	 * earlier.
	 */
	public void updateData(List<JkBp> tlist)
	{
		for(int i=0;i<tlist.size();i++)
		{
			if(isExists(tlist.get(i)))
			{
				update(tlist.get(i));
			}
			else{
				list.add(tlist.get(i));
			}
		}
	}
	/**
	 * Linear scan comparing getId() with ==, stopping at the first match.
	 */
	public boolean isExists(JkBp obj)
	{
		boolean reval = false;
		for(int i=0;i<list.size();i++)
		{
			if(list.get(i).getId()== obj.getId())
			{
				reval = true;
				break;
			}
		}
		return reval;
	}
	public void update(JkBp obj)
	{
		for(int i=0;i<list.size();i++)
		{
			if(list.get(i).getId()== obj.getId())
			{
				// Removing and re-adding at index i keeps the record's position; only the first
				// matching entry is replaced.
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
