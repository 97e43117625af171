/*
 * Shows a user's blood-oxygen readings as a paged, pull-to-refresh list with a round gauge and
 * text for the selected reading, plus a start/end date filter that defaults to the last three
 * months. Searches run through the BasePage hooks: executeSearch fills Resourcelist from the
 * network and saves it to the database, or executeSearchByLocal fills it from the database. The
 * matching callback then merges Resourcelist into list by id, sorts it with ComparatorJkOxi and
 * selects the first entry into oximeter. list is the same object OximeterListAdapter holds, so
 * every merge or clear changes what the rows show.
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
import com.fenlarix.common.comparator.ComparatorJkOxi;
import com.fenlarix.common.entity.JkOximeter;
import com.fenlarix.common.view.FooterView;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.healthy.activity.HealthyOxiDatailActivity;
import com.fenlarix.implement.plate.healthy.adapter.OximeterListAdapter;
import com.fenlarix.implement.plate.healthy.service.HealthyControlService;
import com.fenlarix.implement.plate.line.activity.HealthyDrawLineActivity;
import com.fenlarix.implement.plate.measure.activity.MeasureOxiActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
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
import com.fenlarix.pull.lib.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 血氧 监测首页
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class HealthyOxiMeterListNormalPage extends BasePage {
	// ui 组件
	private RelativeLayout bpTbumainview;
	private UIRoundProgressBar progressBar;
	private TextView message;
	private TextView dataInfo;
	private TextView typeInfo;
	private UITextView searchBtn;
	private UICalender startDate;
	private UICalender endDate;
	
	private UITextView leftbtn;
	private UIButton rigthBtn;
	private UIImageButton showLineBtn;
	
	private HealthyControlService controlService;
	
	// 用户id
	private int userId;
	// 查询开始时间
	private String startTime;
	// 查询结束时间
	private String endTime;
	// 是否已加载
	private boolean isLoad;
	/**
	 * Orders list after every merge, before the first row is selected.
	 */
	private ComparatorJkOxi comparator;
	
	/**
	 * Displayed rows; the adapter holds this exact object, so it is changed in place and never
	 * reassigned.
	 */
	private List<JkOximeter> list = new ArrayList<JkOximeter>();
	/**
	 * One page of fetched readings; emptied at the start of each search and merged into list in
	 * the callbacks.
	 */
	private List<JkOximeter> Resourcelist = new ArrayList<JkOximeter>();
	// 血氧
	private JkOximeter oximeter;
	
	/**
	 * @param ctx
	 * 		上下文
	 * @param userId
	 * 		用户id
	 */
	public HealthyOxiMeterListNormalPage(Context ctx,int userId){
		this.ctx = ctx;
		this.userId = userId;
		alert = new UIAlertNormal(ctx);
		comparator = new ComparatorJkOxi();
		// initPages must run first: it inflates view and, through initElement, finds
		// bpTbumainview, progressBar and dataInfo, which initListView passes to the adapter.
		initPages();
		initListView();
	}
	
	/**
	 * 加载页面时  加载数据
	 */
	public void loadData(){
		// Only the first call searches; later calls return without reloading.
		if(!isLoad){
			flushPageBtn();
			startSearchData(true);
			isLoad = true;
		}
	}
	
	/**
	 *  初始化 页面 控件
	 */
	public void initPages() {
		pageUtils = new JEREHPageUtils();
		// Five readings per page; both search hooks read this size for every request.
		pageUtils.setPageSize(5);
		controlService = new HealthyControlService(ctx);
		view = LayoutInflater.from(ctx).inflate(R.layout.healthy_list_normal_page, null);
		leftbtn = (UITextView) view.findViewById(R.id.leftBtn);
		leftbtn.setText("健康监测");
		JEREHCommBasicTools.setPageTitle(ctx, leftbtn, 2);
		showLineBtn = (UIImageButton) view.findViewById(R.id.showLineBtn);
		showLineBtn.setDetegeObject(HealthyOxiMeterListNormalPage.this);
		// The measure button is made visible only when this page shows the logged-in user's own
		// readings.
		if (userId == UserContants.getUserInfo(ctx).getId()) {
			rigthBtn = (UIButton) view.findViewById(R.id.rightBtn);
			rigthBtn.setVisibility(view.VISIBLE);
			rigthBtn.setText("血氧测量");
			rigthBtn.setTextSize(24);
		}
		initElement();
		
	}
	
	public void initElement(){
		bpTbumainview = (RelativeLayout) view.findViewById(R.id.bpTbumainview);
		// Looked up again here so rigthBtn is set even when initPages skipped it for another
		// user's page.
		rigthBtn = (UIButton) view.findViewById(R.id.rightBtn);
		message = (TextView) view.findViewById(R.id.message);
		dataInfo = (TextView) view.findViewById(R.id.dataInfo);
		typeInfo = (TextView) view.findViewById(R.id.typeInfo);
		searchBtn = (UITextView) view.findViewById(R.id.searchBtn);
		startDate = (UICalender) view.findViewById(R.id.startDate);
		progressBar = (UIRoundProgressBar) view
		.findViewById(R.id.roundProgressBar);
		endDate = (UICalender) view.findViewById(R.id.endDate);
		searchBtn.setDetegeObject(HealthyOxiMeterListNormalPage.this);
		rigthBtn.setDetegeObject(HealthyOxiMeterListNormalPage.this);
		
		String nowDate = JEREHCommDateTools.getFormatDate("yyyy-MM-dd",
				JEREHCommDateTools.getCurrentTimestampDate());
		// End date is today and start date is three months earlier, both as yyyy-MM-dd; they also
		// seed startTime and endTime for the first search.
		String beforeDate = JEREHCommDateTools.getAfterMonth("yyyy-MM-dd", -3);
		
		endDate.setText(nowDate);
		startDate.setText(beforeDate);
		startTime = beforeDate;
		endTime = nowDate;
		
		// Tapping the gauge opens the detail screen for the selected reading and does nothing
		// while oximeter is still null; ctx must be an Activity for the cast.
		progressBar.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				if (oximeter != null) {
					ActivityAnimationUtils.commonTransition(
							(Activity) ctx, HealthyOxiDatailActivity.class,
							4, oximeter, "oxi",false);
				}
			}
		});
	}
	/**
	 *  初始化 列表数据
	 */
	public void initListView() {
		pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		//获取listview对象
		listView = pullListView.getRefreshableView();
		//设置脚部并添加到listview
		footer = new FooterView(ctx,HealthyOxiMeterListNormalPage.this);
		listView.addFooterView(footer.getView());
		//构造器
		adapter = new OximeterListAdapter(ctx, list,listView,HealthyOxiMeterListNormalPage.this
				,bpTbumainview,progressBar
				,dataInfo);
		listView.setAdapter(adapter);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				flushPage();
			}
		});
		
		// Scrolling loads the next page only while pageUtils reports more data.
		AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((OximeterListAdapter) adapter).setSelectItem(position);
				// The tapped row becomes oximeter, and its spo, pr and pi values are drawn into
				// dataInfo and the gauge; invalidating the adapter redraws the rows so the new
				// selection shows.
				setJkEntity(position);
				JEREHHealthyAnalysisTools.displayTheNumber(
						oximeter.getSpo(), oximeter.getPr(), 
						oximeter.getPi(), ctx, 
						dataInfo, progressBar);
				adapter.notifyDataSetInvalidated();
			}
		});
	}

	/**
	 * Measure button handler; it opens the oximeter measuring screen.
	 */
	public void onInfoEditBtnClickLisenter(Integer id) {
		ActivityAnimationUtils.commonTransition((Activity) ctx, MeasureOxiActivity.class, 5,5,"type",false);
	}
	
	/**
	 * Opens the trend chart for this page's user with type 5, the same value executeSearch sends
	 * to getHealthyListByNet.
	 */
	public void showLineButtonListener(Integer temp){
		ActivityAnimationUtils.commonTransition((Activity) ctx, HealthyDrawLineActivity.class, 5,false,
				new HysProperty[]{new HysProperty("userId", userId),
			new HysProperty("type", 5)
		});
	}

	@Override
	protected void executeSearch(int page) {
		// Emptied first so that a failed or empty response leaves nothing to merge.
		Resourcelist.clear();
		result = controlService.getHealthyListByNet(ctx, page, pageUtils.getPageSize(), 5, startTime, endTime, userId,0);
		if(result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)){
			if(result.getResultObject()!=null){
				List<JkOximeter> item = JEREHCommStrTools.getListByJson(result.getResultObject(), JkOximeter.class);
				if(item!=null&&!item.isEmpty()){
					// The total count is updated only when the page held readings, and the
					// readings are saved to the local database as they arrive.
					pageUtils.setTotalCount(result.getTotalCount());
					Resourcelist.addAll(item);
					controlService.saveEntity(ctx, Resourcelist);
				}
			}
		}
	}

	@Override
	protected void executeSearchByLocal(int page) {
		Resourcelist.clear();
		// The database query returns a new JEREHPageUtils that replaces the current one; the page
		// size is read from the old object before the swap.
		pageUtils = controlService.getOximeterListByDB(ctx, page, pageUtils.getPageSize(), startTime, endTime, userId);
		if(pageUtils.getItem()!=null&&!pageUtils.getItem().isEmpty()){
			Resourcelist.addAll((Collection<? extends JkOximeter>) pageUtils.getItem());
		}
	}

	@Override
	public void searchDatCallBack() {
		// Merge by id, re-sort the whole list, then point oximeter at the first sorted row rather
		// than at the last tapped one.
		updateData(Resourcelist);
		Collections.sort(list,comparator);
		// 设置指定 数据
		setJkEntity(0);
		super.searchDatCallBack();
	}

	
	@Override
	public void searchDatCallBackByLocal() {
		// Same merge, sort and selection as searchDatCallBack, for rows read from the database.
		updateData(Resourcelist);
		Collections.sort(list,comparator);
		// 设置指定 数据
		setJkEntity(0);
		super.searchDatCallBackByLocal();
	}

	/**
	 * 显示指定数据
	 */
	public void setJkEntity(int position){
		// An empty list leaves the previous oximeter in place; position must lie within list.
		if (list != null &&!list.isEmpty()) {
			oximeter = list.get(position);
		}
	}
	
	/**
	 * Writes the three text fields, redraws each one, and sets the gauge to point.
	 */
	public void setInfoByEntity(String messageText, String dataInfoText,
			String typeInfoText, int point) {
		message.setText(messageText);
		message.invalidate();
		dataInfo.setText(dataInfoText);
		dataInfo.invalidate();
		typeInfo.setText(typeInfoText);
		typeInfo.invalidate();
		progressBar.setProgress(point);
	}
	
	/**
	 * 搜索 监听
	 */
	public void searchButtonListener(Integer search){
		// 3 表示开始时间大于结束时间
		if (JEREHCommDateTools.compareDate(startDate.getValue(),
				endDate.getValue(), "yyyy-MM-dd") == 3) {
			alert.updateView("选择的开始时间大于结束时间，请重新输入。",
					R.drawable.alert_failed_tip, UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
		} else {
			// The new range is kept and list is cleared, because updateData only adds and
			// replaces, so rows outside the new range would otherwise stay.
			startTime = startDate.getValue();
			endTime = endDate.getValue();
			list.clear();
			flushPage();
		}
	}
		
	/**
	 * 添加数据
	 */
	public void updateData(List<JkOximeter> tlist){
		// Example: a list holding ids 1 and 2, merged with ids 2 and 3, becomes 1, then the new 2
		// in its old slot, then 3.
		for(int i = 0 ; i < tlist.size() ; i ++){
			if(isExists(tlist.get(i))){
				update(tlist.get(i));
			}else{
				list.add(tlist.get(i));
			}
		}
	}
	/**
	 * 判断数据是否存在
	 */
	public boolean isExists(JkOximeter obj){
		boolean result = false;
		for(int i = 0 ; i < list.size(); i ++){
			if(list.get(i).getId()==obj.getId()){
				result = true;
				break;
			}
		}
		return result;
	}
	/**
	 * 更新数据
	 */
	public void update(JkOximeter obj){
		// Replacement keeps the row's index; only the first row with a matching id is swapped.
		for(int i = 0 ; i < list.size(); i ++){
			if(list.get(i).getId()==obj.getId()){
				list.remove(i);
				list.add(i, obj);
				break;
			}
		}
	}
	/**
	 * Returns the root view inflated in initPages.
	 */
	public View getView() {
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}
	
	

}
