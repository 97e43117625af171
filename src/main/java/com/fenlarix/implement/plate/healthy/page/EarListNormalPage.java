/*
 * Lists a user's ear temperature records page by page over a date range, with pull-to-refresh and
 * a selected record that the progress bar opens in a detail screen. Construction inflates the
 * shared list layout and wires up the list, and loadData starts the first search only once. For
 * each page, BasePage runs executeSearch (network, type 3) or executeSearchByLocal (database) to
 * fill Resourcelist. The matching callback merges those rows into list by id, sorts them and
 * selects the first. Header buttons open the ear measuring screen or a chart for type 3, or rerun
 * the search with new dates.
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
import com.fenlarix.common.comparator.ComparatorJkEar;
import com.fenlarix.common.entity.JkEar;
import com.fenlarix.common.view.FooterView;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.healthy.activity.HealthyEarDatailActivity;
import com.fenlarix.implement.plate.healthy.adapter.EarListAdapter;
import com.fenlarix.implement.plate.healthy.service.HealthyControlService;
import com.fenlarix.implement.plate.line.activity.HealthyDrawLineActivity;
import com.fenlarix.implement.plate.measure.activity.MeasureEarActivity;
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
public class EarListNormalPage extends BasePage {
	
	private RelativeLayout bpTbumainview;
	private TextView dataInfo;
	private TextView typeInfo;
	private TextView message;
	private UIRoundProgressBar progressBar;
	private UITextView searchBtn;
	private UICalender startDate;
	private UICalender endDate;
	private String startTime;
	private String endTime;
	private UITextView leftbtn;
	private UIImageButton showLineBtn;
	private HealthyControlService controlService;
	/**
	 * Backing rows shared with EarListAdapter; they are only cleared or edited in place, so the
	 * adapter keeps seeing the same list.
	 */
	private List<JkEar> list = new ArrayList<JkEar>();
	/**
	 * Buffer for the single page returned by the latest search, emptied at the start of each
	 * fetch.
	 */
	private List<JkEar> Resourcelist = new ArrayList<JkEar>();
	/**
	 * Selected record, used when the progress bar is clicked; unchanged when a search yields
	 * nothing.
	 */
	private JkEar jkEar;
	private ComparatorJkEar comparator;
	private int userId;
	private UIButton rigthBtn;
	/**
	 * Guards loadData so the initial search happens once.
	 */
	private boolean isLoad;
	public EarListNormalPage(Context ctx ,int userId)
	{
		this.ctx = ctx;
		this.userId = userId;
		alert = new UIAlertNormal(ctx);
		comparator =  new ComparatorJkEar();
		initPages();
		// The order matters: initElement, called from initPages, assigns the views that
		// initListView passes into the adapter.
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
		// Page size of five, shared by the network and database queries.
		pageUtils.setPageSize(5);
		controlService = new HealthyControlService(ctx);
		view = LayoutInflater.from(ctx).inflate(R.layout.healthy_list_normal_page, null);
		leftbtn  = (UITextView) view.findViewById(R.id.leftBtn);
		leftbtn.setText("健康监测");
		JEREHCommBasicTools.setPageTitle(ctx, leftbtn, 2);
		showLineBtn  = (UIImageButton) view.findViewById(R.id.showLineBtn);
		showLineBtn.setDetegeObject(this);
		// The measuring button appears only when the page shows the signed-in user's own records.
		if(userId == UserContants.getUserInfo(ctx).getId())
		{
			((UIButton)view.findViewById(R.id.rightBtn)).setVisibility(View.VISIBLE);
			((UIButton)view.findViewById(R.id.rightBtn)).setText("耳温测量");
			((UIButton)view.findViewById(R.id.rightBtn)).setTextSize(24);
		}

		initElement();
	}
	
	public void initElement()
	{
		rigthBtn  = (UIButton) view.findViewById(R.id.rightBtn);
		bpTbumainview =  (RelativeLayout) view.findViewById(R.id.bpTbumainview);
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
		// Starts with a three-month window ending today, in yyyy-MM-dd form; startTime and endTime
		// keep these until a valid search replaces them.
		String beforeDate = JEREHCommDateTools.getAfterMonth("yyyy-MM-dd", -3);
		endDate.setText(nowDate);
		startDate.setText(beforeDate);
		startTime = beforeDate;
		endTime = nowDate;
		progressBar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Does nothing before any record has been selected.
				if(jkEar != null)
				{
					ActivityAnimationUtils.commonTransition((Activity) ctx, HealthyEarDatailActivity.class, 4, jkEar, "ear",false);
				}
			}
		});
	}
	
	public void initListView() {
		pullListView = (PullToRefreshListView) view
				.findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();
		footer = new FooterView(ctx, this);
		// Footer added ahead of setAdapter so that older ListView versions display it.
		listView.addFooterView(footer.getView());
		adapter = new EarListAdapter(ctx, list,listView,this,bpTbumainview,progressBar,dataInfo);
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
				// A further page is requested only while pageUtils says more records remain.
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
				((EarListAdapter) adapter).setSelectItem(position);
				// Marks the row in the adapter and updates jkEar, then invalidates the data set so
				// that the rows redraw with the new selection.
				setJkEntity(position);
				adapter.notifyDataSetInvalidated();
			}
		});
	}
	public void onInfoEditBtnClickLisenter(Integer tag)
	{
		// Opens the measuring screen directly with 3 under the "type" key, with no device choice
		// step.
		ActivityAnimationUtils.commonTransition((Activity) ctx, MeasureEarActivity.class, 5, 3, "type",false);
	}
	public void showLineButtonListener(Integer tag)
	{
		ActivityAnimationUtils.commonTransition((Activity) ctx, HealthyDrawLineActivity.class, 5, false, new HysProperty[]{new HysProperty("userId", userId),new HysProperty("type", 3)});
	}
	@Override
	protected void executeSearch(int start) {
		Resourcelist.clear();
		// Network query for type 3 within startTime and endTime; Resourcelist stays empty unless
		// the result code matches success and an object is returned.
		result = controlService.getHealthyListByNet(ctx,start,pageUtils.getPageSize(), 3,startTime,endTime,userId,0);
		if (result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)  && result.getResultObject() != null) {
			List<JkEar> item = JEREHCommStrTools.getListByJson(result.getResultObject(),JkEar.class);
			if (item != null && !item.isEmpty()) {
				// The total count is set only for a non-empty page, and the rows are cached
				// locally through saveEntity.
				pageUtils.setTotalCount(result.getTotalCount());
				Resourcelist.addAll(item);
				controlService.saveEntity(ctx, Resourcelist);
			}
		}
	}

	@Override
	protected void executeSearchByLocal(int start) {
		Resourcelist.clear();
		// The current page size is read before pageUtils is swapped for the object returned from
		// the database query.
		pageUtils = controlService.getEarListByDB(ctx,start, pageUtils.getPageSize(), startTime, endTime,userId);
		if (pageUtils.getItem() != null && !pageUtils.getItem().isEmpty()) {
			Resourcelist.addAll((Collection<? extends JkEar>) pageUtils.getItem());
		}
	}
	
	@Override
	public void searchDatCallBack() {
		updateData(Resourcelist);
		// Merge, sort, then select index 0, so jkEar becomes the first record in comparator order.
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
		// Keeps the previous selection when list is empty.
		if(list!=null && !list.isEmpty())
		{
			jkEar = list.get(position);
		}
	}

	/**
	 * Writes all three text fields and the progress value, invalidating each text view after its
	 * text changes.
	 */
	public void setInfoByEntity(String message,String data,String type, int point)
	{
		this.message.setText(message);
		this.message.invalidate();
		this.dataInfo.setText(data);
		this.dataInfo.invalidate();
		this.typeInfo.setText(type);
		this.typeInfo.invalidate();
	    this.progressBar.setProgress(point);
	}
	
	public void searchButtonListener(Integer tag)
	{
		// A compareDate result of 3 shows the rejection alert and leaves the range as it was.
		if(JEREHCommDateTools.compareDate(startDate.getValue(), endDate.getValue(), "yyyy-MM-dd") == 3)
		{
			alert.updateView("选择的开始时间大于结束时间，请重新输入。", R.drawable.alert_failed_tip, UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
		}
		else
		{
			startTime = startDate.getValue();
			endTime = endDate.getValue();
			// The old range's rows are dropped before refreshing so that they are not merged into
			// the new results.
			list.clear();
			flushPage();
		}
	}
	
	/**
	 * Id-based merge: a matching record replaces the existing one at its index, and an unmatched
	 * record is appended. Example: list ids [4, 5] and page ids [5, 8] give [4, new 5, 8].
	 */
	public void updateData(List<JkEar> tlist)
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
	 * Returns true on the first element whose getId() equals the argument's by ==.
	 */
	public boolean isExists(JkEar obj)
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
	public void update(JkEar obj)
	{
		for(int i=0;i<list.size();i++)
		{
			if(list.get(i).getId()== obj.getId())
			{
				// Replacing at the same index preserves the list order that was set by the last
				// sort.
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
