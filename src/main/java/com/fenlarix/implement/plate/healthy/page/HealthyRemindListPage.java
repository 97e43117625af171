/*
 * Lists health reminders in a paged, pull-to-refresh view, opens the add screen for a new or
 * tapped reminder, and deletes a reminder after a long-press confirm. The constructor builds the
 * views and starts the first search at once. Search results land in Resourcelist and the callbacks
 * merge them into list by id, then call alarmservice.startAlarmDate(); list is the same object
 * RemindListAdapter displays. A delete marks the reminder with state "0", saves it locally, posts
 * its id, state and table name through submitRecode, and on success clears and reloads the list.
 */
package com.fenlarix.implement.plate.healthy.page;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.JkRemind;
import com.fenlarix.common.view.FooterView;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.healthy.activity.HealthyRemindActivity;
import com.fenlarix.implement.plate.healthy.activity.HealthyRemindAddActivity;
import com.fenlarix.implement.plate.healthy.adapter.RemindListAdapter;
import com.fenlarix.implement.plate.healthy.service.AlarmService;
import com.fenlarix.implement.plate.healthy.service.HealthyControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.AutoLoadListener;
import com.fenlarix.platform.ui.PullToRefreshListView;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertConfirm;
import com.fenlarix.platform.ui.window.UIAlertNormal;
import com.fenlarix.pull.lib.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 健康提醒 列表页
 */
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class HealthyRemindListPage extends BasePage {
	// ui 组件
	private UITextView leftbtn;
	private UIButton rightBtn;
	private HealthyControlService controlService;
	
	/**
	 * Displayed reminders, shared with RemindListAdapter, so the list is changed in place.
	 */
	private List<JkRemind> list = new ArrayList<JkRemind>();
	/**
	 * Rows from the latest search page; cleared before each fetch.
	 */
	private List<JkRemind> Resourcelist = new ArrayList<JkRemind>();
	/**
	 * Target of the pending delete; it starts as an empty JkRemind and is replaced on each long
	 * press.
	 */
	private JkRemind jkremind = new JkRemind();
	private AlarmService alarmservice;
	/**
	 * @param ctx
	 * 		上下文
	 */
	public HealthyRemindListPage(Context ctx){
		this.ctx = ctx;
		alert = new UIAlertNormal(ctx);
		alarmservice = new AlarmService(ctx);
		// initPages inflates view before initListView looks up the list inside it; the search then
		// starts here, with no separate load step.
		initPages();
		initListView();
		startSearchData(true);
	}
	
	/**
	 *  初始化 页面 控件
	 */
	public void initPages() {
		pageUtils = new JEREHPageUtils();
		// Twenty reminders per page.
		pageUtils.setPageSize(20);
		controlService = new HealthyControlService(ctx);
		view = LayoutInflater.from(ctx).inflate(R.layout.common_list_view_layout, null);
		initElement();
	}
	/**
	 * 初始化页面 元素
	 */
	public void initElement(){
		leftbtn = (UITextView) view.findViewById(R.id.leftBtn);
		leftbtn.setText("健康提醒");
		JEREHCommBasicTools.setPageTitle(ctx, leftbtn, 2);
		rightBtn = (UIButton) view.findViewById(R.id.rightBtn);
		rightBtn.setVisibility(view.VISIBLE);
		rightBtn.setText("+"+"添加");
		rightBtn.setDetegeObject(HealthyRemindListPage.this);
	}
	
	
	/**
	 *  初始化 列表数据
	 */
	public void initListView() {
		pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		//获取listview对象
		listView = pullListView.getRefreshableView();
		//设置脚部并添加到listview
		footer = new FooterView(ctx,HealthyRemindListPage.this);
		listView.addFooterView(footer.getView());
		//构造器
		adapter = new RemindListAdapter(ctx, list,listView);
		listView.setAdapter(adapter);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				flushPage();
			}
		});
		
		// Scrolling fetches the next page only while pageUtils reports more data.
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
				// 脚部行不是提醒
				if (position >= list.size())
					return;
				// Opens the add screen with the tapped reminder under the key jkremind; ctx must
				// be a HealthyRemindActivity for the cast.
				JkRemind jkremind = list.get(position);
				ActivityAnimationUtils.commonTransition(
						(HealthyRemindActivity) ctx, HealthyRemindAddActivity.class,
						5, jkremind,"jkremind",false);
			}
		});
		listView.setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The footer row is not a reminder; returning false leaves that long press
						// unhandled.
						if (position >= list.size())
							return false;
						// The tapped reminder is kept in the jkremind field; once the user confirms,
						// executeSubmitFormData marks it deleted and sends its id and state.
						jkremind = list.get(position);
						new UIAlertConfirm(ctx,
								HealthyRemindListPage.this, "确认删除吗?","newThreadToSubmit", "").showDialog();
						// Returning true consumes the long press, so no item click follows it.
						return true;
						}
				}
		);
	}
	
	@Override
	public void executeSubmitFormData() {
		// State "0" is written to the local database once the user has confirmed the delete.
		jkremind.setState("0");
		// The local row is updated before the network call, so it holds state 0 even if
		// submitRecode fails.
		JEREHDBService.saveOrUpdate(ctx, jkremind);
		List<HysProperty> property = new ArrayList<HysProperty>();
		property.add(new HysProperty("obj.id", jkremind.getId()));
		property.add(new HysProperty("obj.state", jkremind.getState()));
		// The table name comes from the JkRemind class name passed through replaceXHX and then
		// lower-cased.
		property.add(new HysProperty("table_name", JEREHCommStrTools.replaceXHX(JkRemind.class.getSimpleName()).toLowerCase()));
		result = controlService.submitRecode(ctx, property);
	}
	@Override
	public void submitFormDataCallBack() {
		// A null result shows no alert. On success the server message is shown, list is cleared
		// and reloaded with flushPageBtn, and startAlarmDate is called again.
		if(result!=null&&result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)){
			alert.setDetegeObject(HealthyRemindListPage.this);
			alert.updateView(result.getResultMessage(), R.drawable.alert_success_tip, UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
			list.clear();
			flushPageBtn();
			alarmservice.startAlarmDate();
		}else if(result!=null){
			alert.updateView(result.getResultMessage(), R.drawable.alert_failed_tip, UserContants.ALERT_SHOW_TIME);
			alert.showDialog();
		}
	}	

	/**
	 * Add button handler; it opens the add screen with no reminder attached.
	 */
	public void onInfoEditBtnClickLisenter(Integer id) {
		ActivityAnimationUtils.commonTransition(
				(HealthyRemindActivity) ctx, HealthyRemindAddActivity.class,
				5, false);
	}
	
	
	@Override
	protected void executeSearch(int page) {
		Resourcelist.clear();
		// Only the page number and page size are sent, and the total count on pageUtils is not set
		// here.
		result = controlService.getHealthyRemindListByNet(ctx, page, pageUtils.getPageSize());
		if(result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)){
			if(result.getResultObject()!=null){
				List<JkRemind> item = JEREHCommStrTools.getListByJson(result.getResultObject(), JkRemind.class);
				if(item!=null&&!item.isEmpty()){
					Resourcelist.addAll(item);
					// Fetched reminders are saved to the local database before they are merged.
					controlService.saveEntity(ctx, Resourcelist);
				}
			}
		}
	}

	@Override
	protected void executeSearchByLocal(int page) {
		Resourcelist.clear();
		// The returned JEREHPageUtils replaces the current one; its page size is read from the old
		// object first.
		pageUtils = controlService.getHealthyRemindListByDB(ctx, page, pageUtils.getPageSize());
		if(pageUtils.getItem()!=null&&!pageUtils.getItem().isEmpty()){
			Resourcelist.addAll((Collection<? extends JkRemind>) pageUtils.getItem());
		}
	}

	@Override
	public void searchDatCallBack() {
		updateData(Resourcelist);
		// startAlarmDate is called after every merge, whether the rows came from the network or
		// from the database.
		alarmservice.startAlarmDate();
		super.searchDatCallBack();
	}

	
	@Override
	public void searchDatCallBackByLocal() {
		updateData(Resourcelist);
		alarmservice.startAlarmDate();
		super.searchDatCallBackByLocal();
	}

	/**
	 * 添加数据
	 */
	public void updateData(List<JkRemind> tlist){
		// A row whose id matches is replaced in place, and any other row is appended; for example,
		// ids 5 and 6 merged with 6 and 7 give 5, the new 6, then 7.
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
	public boolean isExists(JkRemind obj){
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
	public void update(JkRemind obj){
		for(int i = 0 ; i < list.size(); i ++){
			if(list.get(i).getId()==obj.getId()){
				// Only the first row with the same id is replaced, at the same index.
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
