/*
 * Shows one user's ECG history as a pull-to-refresh list. The constructor inflates the layout,
 * binds its views and builds an adapter that receives the header views. executeSearch fetches one
 * network page into Resourcelist. searchDatCallBack then merges those records into list by id,
 * sorts list and makes its first entry the current record jkEcg. Tapping a row changes jkEcg, and
 * tapping the round progress bar opens ECGShowActivity with that record's waveform. The query
 * range starts as the last three months, and the search button replaces it after emptying list.
 */
package com.fenlarix.implement.plate.healthy.page;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.comparator.ComparatorJkEcg;
import com.fenlarix.common.entity.JkEcg;
import com.fenlarix.common.view.FooterView;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.healthy.adapter.EcgListAdapter;
import com.fenlarix.implement.plate.healthy.service.HealthyControlService;
import com.fenlarix.implement.plate.measure.activity.ECGShowActivity;
import com.fenlarix.implement.plate.measure.activity.MeasureEcgActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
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
import java.util.Collections;
import java.util.List;

/**
 * 常规历史数据管理
 * 
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class EcgListNormalPage extends BasePage {

	/**
	 * Source of the network pages; created in initPages with the page's context, so it is null
	 * until then.
	 */
	private HealthyControlService controlService;

	/**
	 * Current record, read by the progress bar's click listener. It is set by setJkEntity after
	 * each load or row tap and stays null until a load returns rows.
	 */
	private JkEcg jkEcg;


	private TextView message;

	private TextView dataInfo;

	private TextView typeInfo;

	private UICalender startDate;

	private UICalender endDate;

	private UITextView searchBtn;

	/**
	 * Hidden in initPages, so this page offers no button for it.
	 */
	private UIImageButton showLineBtn;

	/**
	 * Handed to the adapter in initListView and set by setInfoByEntity; clicking it opens the
	 * waveform of jkEcg.
	 */
	private UIRoundProgressBar progressBar;

	private UITextView leftbtn;

	private UIButton rigthBtn;

	/**
	 * Bound in initElement and passed to the adapter, so it must be bound before initListView
	 * runs.
	 */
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
	private List<JkEcg> list = new ArrayList<JkEcg>();

	/**
	 * Holds only the page most recently fetched by executeSearch; searchDatCallBack merges it into
	 * list.
	 */
	private List<JkEcg> Resourcelist = new ArrayList<JkEcg>();
	/**
	 * 标志是否已经加载
	 */
	private boolean isLoad;

	/**
	 * Owner of the records being queried; compared with the signed-in user's id to decide whether
	 * the measure button is made visible.
	 */
	private int userId;
     /**
      * Reapplied to list after every merge in searchDatCallBack.
      */
     private ComparatorJkEcg comparator;
	/**
	 * Order matters here. ctx must be set before initPages inflates the layout, and initListView
	 * must follow initPages because the adapter takes views that initElement binds. No query
	 * starts here; loadData does that.
	 */
	public EcgListNormalPage(Context ctx, int userId) {
		super();
		this.ctx = ctx;
		this.userId = userId;
		this.alert = new UIAlertNormal(ctx);
        this.comparator = new ComparatorJkEcg();
		initPages();
		initListView();
	}

	/**
	 * The isLoad flag lets only the first call start a query, so later calls leave the loaded rows
	 * as they are.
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
		// Two records per network page, so each fetch adds at most two rows.
		pageUtils.setPageSize(2);
		controlService = new HealthyControlService(ctx);
		view = LayoutInflater.from(ctx).inflate(R.layout.healthy_list_normal_page, null);
		leftbtn = (UITextView) view.findViewById(R.id.leftBtn);
		leftbtn.setText("健康监测");
		JEREHCommBasicTools.setPageTitle(ctx, leftbtn, 2);
		showLineBtn = (UIImageButton) view.findViewById(R.id.showLineBtn);
		showLineBtn.setVisibility(View.GONE);
		// 本人
		if (userId == UserContants.getUserInfo(ctx).getId()) {
			((UIButton) view.findViewById(R.id.rightBtn)).setVisibility(View.VISIBLE);
			((UIButton) view.findViewById(R.id.rightBtn)).setText("心电测量");
			((UIButton) view.findViewById(R.id.rightBtn)).setTextSize(24);
		}
		// Runs last because it looks up views in the layout inflated just above.
		initElement();
	}

	public void initElement() {
		rigthBtn = (UIButton) view.findViewById(R.id.rightBtn);
        bpTbumainview = (RelativeLayout)view.findViewById(R.id.bpTbumainview);
		message = (TextView) view.findViewById(R.id.message);
		dataInfo = (TextView) view.findViewById(R.id.dataInfo);
		typeInfo = (TextView) view.findViewById(R.id.typeInfo);
		searchBtn = (UITextView) view.findViewById(R.id.searchBtn);
		startDate = (UICalender) view.findViewById(R.id.startDate);
        progressBar=(UIRoundProgressBar)view.findViewById(R.id.roundProgressBar);
		endDate = (UICalender) view.findViewById(R.id.endDate);
		searchBtn.setDetegeObject(this);
	    rigthBtn.setDetegeObject(this);
		// endDate is set to today and startDate to three months earlier, both as yyyy-MM-dd
		// strings. startTime and endTime get the same values, so the first query matches what the
		// calendars show.
		String nowDate = 
			JEREHCommDateTools.getFormatDate("yyyy-MM-dd",
				JEREHCommDateTools.getCurrentTimestampDate());
		String beforeDate =
			JEREHCommDateTools.getAfterMonth("yyyy-MM-dd", -3);
		endDate.setText(nowDate);
		startDate.setText(beforeDate);
		startTime=beforeDate;
		endTime=nowDate;
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                // Nothing happens when no record is selected or its data string is empty.
                // Otherwise fastjson parses the data as a JSON array of integers, and the list
                // goes to ECGShowActivity with the record's result as "status".
                if(jkEcg!=null&&JEREHCommStrTools.checkNotEmpty(jkEcg.getData())){
                    Intent intent = new Intent((Activity)ctx,ECGShowActivity.class);
                    ArrayList<Integer> dataList=(ArrayList)JSONArray.parseArray(jkEcg.getData(),Integer.class);
                    intent.putExtra("data", dataList);
                    intent.putExtra("status",jkEcg.getResult());
                    // ctx must be an Activity for these casts. The slide animation is set right
                    // after startActivity so that it applies to this transition.
                    ctx.startActivity(intent);
                    ((Activity)ctx).overridePendingTransition(R.anim.slide_left_in,
                            R.anim.slide_left_out);
                }
            }
        });
	}

	/**
	 * Must run after initPages, because the adapter is built with list and with bpTbumainview,
	 * progressBar and dataInfo from initElement.
	 */
	public void initListView() {
		// 配置
		pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		listView =  pullListView.getRefreshableView();
		footer = new FooterView(ctx, this);
		listView.addFooterView(footer.getView());
		adapter = new EcgListAdapter(ctx, list, listView, this, bpTbumainview, progressBar,dataInfo);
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
				// Asks for the next page only while pageUtils reports more records. Its total
				// comes from setTotalCount in executeSearch.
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
			// Marks the row in the adapter and makes its record current for the progress-bar
			// click. It then invalidates the list so the marked row is redrawn.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((EcgListAdapter)adapter).setSelectItem(position);
				setJkEntity(position);
				adapter.notifyDataSetInvalidated();
			}
		});
	}
   /**
    *  设置普通心电测量
    * @param tag
    */
	public void onInfoEditBtnClickLisenter(Integer tag) {
		// Opens the ECG measurement screen; the numeric arguments are passed as they stand.
		ActivityAnimationUtils.commonTransition((Activity) ctx, MeasureEcgActivity.class, 5,6, "type",false);
	}

	/**
	 * 从网络加载数据
	 */
	@Override
	protected void executeSearch(int page) {
		// Cleared first, so a failed or empty response leaves nothing for searchDatCallBack to
		// merge.
		Resourcelist.clear();
		// The range comes from startTime and endTime, not from the calendars, so calendar edits
		// have no effect until the search button accepts them.
		result =
			controlService.getHealthyListByNet(ctx, page, pageUtils.getPageSize(),
				6, startTime, endTime, userId, 0);
		if (result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)
			&& result.getResultObject() != null) {
			List<JkEcg> item=JEREHCommStrTools.getListByJson(result.getResultObject(), JkEcg.class);
			if (item != null && !item.isEmpty()) {
				// The total is updated only when a page has rows. An empty or failed response
				// keeps the previous total, and isHaveNext goes on using it.
				pageUtils.setTotalCount(result.getTotalCount());
				Resourcelist.addAll(item);
			}
		}
	}

	/**
	 * 数据加载后显示
	 */
	@Override
	public void searchDatCallBack() {
		// The steps run in this order: merge, sort, then select index 0. After each load the
		// current record is therefore the first in comparator order; if list is empty, jkEcg keeps
		// its previous value.
		this.updateData(Resourcelist);
        Collections.sort(list, comparator);
        setJkEntity(0);
		super.searchDatCallBack();
	}


	/**
	 * 数据
	 */
	public void setJkEntity(int position) {
		// With an empty list the current record is left unchanged.
		if (list != null && !list.isEmpty()) {
			jkEcg = list.get(position);
		}
	}

	/**
	 * Writes the three header texts, redraws each one with invalidate, and sets the ring's
	 * progress to point.
	 */
	public void setInfoByEntity(String messageText, String dataInfoText,String typeInfoText,int point) {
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
		// compareDate compares the two calendar values. A result of 3 shows the error alert and
		// keeps the old range; any other result applies the new range.
		if (JEREHCommDateTools.compareDate(startDate.getValue(), endDate.getValue(),
			"yyyy-MM-dd") == 3) {
			alert.updateView("选择的开始时间大于结束时间，请重新输入。", R.drawable.alert_failed_tip,
				UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
		} else {
			startTime = startDate.getValue();
			endTime = endDate.getValue();
			// updateData never removes rows, so list is emptied here; otherwise records outside
			// the new range would stay.
			list.clear();
			flushPage();
		}
	}
	
	
	
	
	/**
	 * Merges by id: a known record is replaced in place and a new one is appended. Example: list
	 * ids [1,2] and tlist ids [2,3] give [1,2,3], where 2 is the newer copy at index 1.
	 */
	public void  updateData(List<JkEcg> tlist){
		  for (int i=0;i<tlist.size();i++){
			  if(isExists(tlist.get(i))){
				  update(tlist.get(i));
			  }
			  else{
				  list.add(tlist.get(i));
			  }
		  }
	}
	
	/**
	 * Linear scan on getId, so a merge costs list size times page size comparisons.
	 */
	public boolean isExists(JkEcg obj){
		for (int i=0;i<list.size();i++){
    		if(list.get(i).getId()==obj.getId()){
    			return true;
    		}
		}
		return false;
	}
	
	/**
	 * Replaces the first match at the same index, so the position holds until the next sort.
	 */
	public void update(JkEcg obj){
		for (int i=0;i<list.size();i++){
    		if(list.get(i).getId()==obj.getId()){
    			list.remove(i);
    			list.add(i,obj);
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
