/*
 * Shows one consultation question with its header fields and a paged, pull-to-refresh list of
 * replies, and lets the user post a reply. The constructor builds the views, fills the header from
 * the passed consultation and wires up the list, and loadData then fetches page 1. Server pages
 * (executeSearch, then dealDataCenter) and local database pages (executeSearchByLocal) both land
 * in templist. The search callbacks merge templist into list by id and sort it before the base
 * class refreshes the view. Sending a reply raises the question's reply count and submits two
 * records: the updated parent count and the new reply with parent_id set.
 */
package com.fenlarix.implement.plate.recodetable.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.comparator.ComparatorJkConsulation;
import com.fenlarix.common.entity.JkConsultation;
import com.fenlarix.common.view.FooterView;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.recodetable.activty.ConsultationDetailActivity;
import com.fenlarix.implement.plate.recodetable.activty.ImgActivity;
import com.fenlarix.implement.plate.recodetable.adapter.ConsulationDetailAdapter;
import com.fenlarix.implement.plate.recodetable.service.RecodeTableService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.img.FENLARIXImageLoader;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.AutoLoadListener;
import com.fenlarix.platform.ui.PullToRefreshListView;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UIEditText;
import com.fenlarix.platform.ui.UIImageView;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.pull.lib.PullToRefreshBase;
import com.fenlarix.socket.object.DataControlResult;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *  问题详细
 */
public class ConsultationDetailPage extends BasePage implements View.OnClickListener{
	
	private RecodeTableService controlService;
	/**导航条的title*/
	private UITextView leftbtn;
	private JkConsultation jkconsulation;
	private JkConsultation subjkconsulation;
	private UITextView title;
	private UITextView content;
	private UITextView askperson;
	private UITextView replyCount;
	private UITextView addDate;
	private UITextView topTitle;
	private UITextView btcallback;
	private LinearLayout layoutcallback;
	private UIImageView img;
	private UIEditText callbackContent;
	private UIButton send;
	/**外层view,每一个page的实例对象都有自己的一个view作为承载*/
	private View view;
	/**
	 * Result of the second submit, the new reply, kept apart from the inherited result, which
	 * holds the parent count update; submitFormDataCallBack checks both.
	 */
	protected DataControlResult result2;
	/**
	 * Backing list of the adapter. It is only merged into and never cleared here, so refreshed
	 * items replace existing ones by id and older items stay.
	 */
	private List<JkConsultation> list = new ArrayList<JkConsultation>();
	/**
	 * Buffer for one fetch, cleared at the start of each server or local load and merged into list
	 * by the callbacks.
	 */
	private List<JkConsultation> templist = new ArrayList<JkConsultation>();
	private ComparatorJkConsulation comparator;
	/**
	 * Private and set true only in loadData, so loadData starts a fetch at most once per page
	 * instance; later loads go through refresh or paging.
	 */
	private boolean  isLoad  ;
	private FENLARIXImageLoader imageloader;
	
	/**
	 * 
	 * @param ctx
	 * @param consultation
	 */
	public ConsultationDetailPage(Context ctx, JkConsultation consultation){
		this.ctx = ctx;
		this.jkconsulation = consultation;
		if( imageloader == null)
			imageloader = new FENLARIXImageLoader();
		// initPages must run first, because initValue and initListView use the views it finds.
		initPages();
		initValue();
		initListView();
	}
	/**
	 * 初始化页面空间
	 */
	public void initPages() {
		pageUtils = new JEREHPageUtils();
		// Sent as page_size with every server request.
		pageUtils.setPageSize(20);
		controlService = new RecodeTableService();
		comparator = new ComparatorJkConsulation();
		view = LayoutInflater.from(ctx).inflate(R.layout.consultation_detail_page,null);
		leftbtn=(UITextView) view.findViewById(R.id.leftBtn);
		leftbtn.setText("问题详细");
		JEREHCommBasicTools.setPageTitle(ctx, leftbtn, 2);
		title=(UITextView) view.findViewById(R.id.title);
		addDate=(UITextView) view.findViewById(R.id.addDate);
		replyCount=(UITextView) view.findViewById(R.id.replyCount);
		content=(UITextView) view.findViewById(R.id.content);
		img = (UIImageView) view.findViewById(R.id.img);
		btcallback = (UITextView)view.findViewById(R.id.btcallback);
		layoutcallback = (LinearLayout) view.findViewById(R.id.layoutcallback);
		callbackContent = (UIEditText) view.findViewById(R.id.callbackContent);
		send = (UIButton) view.findViewById(R.id.send);
		askperson = (UITextView) view.findViewById(R.id.tv1);
		btcallback.setOnClickListener(this);
		send.setOnClickListener(this);
		img.setOnClickListener(this);
		tempImgPanel = (LinearLayout) view.findViewById(R.id.tempImgPanel);
	}
	
	private void initValue(){
		title.setText(JEREHCommStrTools
				.getFormatStr(jkconsulation.getContent()));
		// addDate is parsed as epoch milliseconds. A parse failure is only logged, and the date
		// view keeps its layout text.
		try {
		addDate.setText(new Timestamp(Long.parseLong(jkconsulation
				.getAddDate())).toLocaleString());
		} catch (Exception e) {
			e.printStackTrace();
		} 
		replyCount.setText(JEREHCommStrTools
				.getFormatStr(jkconsulation.getReplyCount())
				+ "条回复");
		content.setText(JEREHCommStrTools.getFormatStr(jkconsulation.getContent()));
		askperson.setText(JEREHCommStrTools.getFormatStr(jkconsulation.getAddUser()));
		// An image is loaded only when the formatted URL is non-empty.
		if(!JEREHCommStrTools.getFormatStr(jkconsulation.getImg()).equals("")){
			imageloader.displayImage(jkconsulation.getImg(), img);
		}
	}
	/**
	 * 进入页面时第一次获取数据。
	 */
	public void loadData(){
		if(!isLoad){
			isLoad = true;
			// Always restarts from page 1 for the first load.
			pageUtils.setPageIndex(1);
			startSearchData(true);
		}
	}
	public void initListView()
	{
		//初始化下拉刷新的控件
		pullListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		//初始化ListView控件
		listView = pullListView.getRefreshableView();
		//初始化底部加载更多
		footer = new FooterView(ctx,this);
		//将底部加上listview,这样可以防止在没有数据之后任然有白色图层浮动在listview上
		listView.addFooterView(footer.getView());
		// The adapter shares the list object, so merges into list show up when the base class
		// refreshes the adapter.
		adapter = new ConsulationDetailAdapter(ctx,list);
		listView.setAdapter(adapter);
		//刷新时的操作事件
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				//当执行刷新操作时，当前指针将回到第一页
				flushPage();
			}
		});
		//自动加载更多...
		AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack()
		{
			@Override
			public void execute(String url)
			{
				//判断是否也有下一页
				if(pageUtils.isHaveNext())
					nextPage(1);
			}
		};
		//为listview注册autoLoadListener事件
		AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
		listView.setOnScrollListener(autoLoadListener);
		//为listview设置点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
		
		
	}

	/**请求网络数据*/
	@Override
	protected void executeSearch(int page) {
		List<HysProperty> property = new ArrayList<HysProperty>();
		property.add(new HysProperty("start_page",page));
		property.add(new HysProperty("page_size",pageUtils.getPageSize()));
		property.add(new HysProperty("is_page", 1));
		// Filters replies by the question's id, for example id 42 gives the condition "
		// parent_id=42".
		property.add(new HysProperty("condition"," parent_id=" + jkconsulation.getId()));
		property.add(new HysProperty("table_name","vi_jk_consultation"));
		result = controlService.getRecode(ctx, property);
		
		// On a failed request dealDataCenter does not run and templist keeps the previous batch,
		// which the callback merges again by id without adding duplicates.
		if(result!=null && result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)){
			dealDataCenter();
		}
	}
	
	@Override
	protected void executeSearchByLocal(int page) {
		templist.clear();
		// Replaces pageUtils with the object returned by the local query. The condition here
		// begins with "and ", unlike the server condition.
		pageUtils = controlService.getDRecodeList(page, pageUtils.getPageSize(), ctx, JkConsultation.class, "and parent_id=" + jkconsulation.getId());
		try{	
			if(pageUtils.getItem()!=null && !pageUtils.getItem().isEmpty()){
				pageUtils.setTotalCount(pageUtils.getTotalCount());
				List<JkConsultation> item = (List<JkConsultation>) pageUtils.getItem();
				templist.addAll(item);
			}
		}catch(Exception e){}
	}
	/**响应用户事件*/
	@Override
	public void onClick(View views) {
		switch(views.getId()){
		case R.id.img:
			HysProperty pro = new  HysProperty("url",jkconsulation.getImg());
			ActivityAnimationUtils.commonTransition((ConsultationDetailActivity)ctx ,ImgActivity.class , 5, pro,false);
			break;
		case R.id.btcallback:
			if(layoutcallback.getVisibility() == View.VISIBLE){
				layoutcallback.setVisibility(View.GONE);
				
			}else{
				layoutcallback.setVisibility(View.VISIBLE);
			} 
			break;
		case R.id.send:
			// Trimmed first, so a reply made only of spaces is rejected like an empty one.
			String callbackcontent = callbackContent.getText().toString().trim();
			if(callbackcontent.equals("")){
				Toast.makeText(ctx, "回复内容不能为空", Toast.LENGTH_SHORT).show();
			}else{
				subjkconsulation = new JkConsultation();
				subjkconsulation.setAddUser(UserContants.getUserInfo(ctx).getUsern());
				subjkconsulation.setUserId(UserContants.getUserInfo(ctx).getId());
				// The reply carries the current user's name, id and head image, not the question
				// author's.
				subjkconsulation.setImg(UserContants.getUserInfo(ctx).getHeadImg());
				subjkconsulation.setContent(callbackcontent);
				subjkconsulation.setDepartmentNo(jkconsulation.getDepartmentNo());
				subjkconsulation.setParentId(jkconsulation.getId());
				// The count is raised locally before submission so executeSubmitFormData sends the
				// new value and initValue later shows it; it is not lowered if the submit fails.
				jkconsulation.setReplyCount(jkconsulation.getReplyCount()+1);
				// Hands off to the base class's submit flow.
				onSubmitFormDataListener(0);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onSubmitFormDataListener(Integer tag) {
		super.onSubmitFormDataListener(tag);
	}
	
	@Override
	public void executeSubmitFormData() {
		List<HysProperty> property = new ArrayList<HysProperty>();
		property.add(new HysProperty("table_name",
				JEREHCommStrTools.replaceXHX(JkConsultation.class.getSimpleName()).toLowerCase()));
		// The first request updates the parent's reply_count by id. The second inserts the reply
		// without an id and runs even when the first has failed.
		property.add(new HysProperty("obj.id", jkconsulation.getId()));
		property.add(new HysProperty("obj.reply_count", jkconsulation.getReplyCount()));
		result = controlService.submitRecode(ctx, property);
		
		List<HysProperty> property2 = new ArrayList<HysProperty>();
		property2.add(new HysProperty("table_name",
				JEREHCommStrTools.replaceXHX(JkConsultation.class.getSimpleName()).toLowerCase()));
		property2.add(new HysProperty("obj.add_user", subjkconsulation.getAddUser()));
		property2.add(new HysProperty("obj.user_id", subjkconsulation.getUserId()));
		property2.add(new HysProperty("obj.content", subjkconsulation.getContent()));
		property2.add(new HysProperty("obj.parent_id", subjkconsulation.getParentId()));
		property2.add(new HysProperty("obj.department_no", subjkconsulation.getDepartmentNo()));
		property2.add(new HysProperty("obj.doctor_id", jkconsulation.getDoctorId()));
		result2 = controlService.submitRecode(ctx, property2);
		
	}
	
	@Override
	public void submitFormDataCallBack() {
		// On success the input is cleared and both the header and the list are refreshed. If the
		// reply request also succeeds, the second block below refreshes them again.
		if (result != null
				&& result.getResultCode().equalsIgnoreCase(
						Constants.CodeFactroy.CODE_SUCCESS)) {
				callbackContent.setText("");
				initValue();
				flushPage();
				
		}
		else{

			alert.updateView(result == null ? ctx.getString(R.string.control_failure) : result.getResultMessage(), R.drawable.alert_failed_tip,
					UserContants.ALERT_SHOW_TIME_LONG);
			alert.showDialog();
		
		}
		
		// Both checks use the same alert, so when both requests fail the reply's error replaces
		// the first message.
		if (!(result2 != null
				&& result2.getResultCode().equalsIgnoreCase(
						Constants.CodeFactroy.CODE_SUCCESS))) {
			alert.updateView(result2 == null ? ctx.getString(R.string.control_failure) : result2.getResultMessage(), R.drawable.alert_failed_tip,
					UserContants.ALERT_SHOW_TIME_LONG);
			alert.showDialog();
		}
		else{
				initValue();
				flushPage();
		}
	}
	
	@Override
	public void searchDatCallBack() {
		// Merge, then sort, then let the base class refresh the adapter, and only then decide the
		// empty-list panel from the final list size.
		updateData(templist);
		Collections.sort(list, comparator);
		super.searchDatCallBack();
		//tempImgPanel
		tempImgPanelVisible();
	}
	@Override
	public void searchDatCallBackByLocal() {
		updateData(templist);
		Collections.sort(list, comparator);
		super.searchDatCallBackByLocal();
		//tempImgPanel
		tempImgPanelVisible();
	}
	
	/**
	 * 将新数据合并到列表，已存在的数据替换原项
	 * @param tlist
	 */
	public void updateData(List<JkConsultation> tlist){
		// For each new item, isExists scans list and update scans it again. Matches are replaced
		// and new ids are appended, then sorted by the caller.
		for(int i = 0; i < tlist.size(); i++){
			if(isExists(tlist.get(i))){
				update(tlist.get(i));
			}else{
				list.add(tlist.get(i));
			}
		}
	}
	@Override
	protected void dealDataCenter() {
		templist.clear();
		//将返回的数据进行处理
		if(result.getResultObject()!=null){
			List<JkConsultation> item =JSONArray.parseArray(JEREHCommStrTools.getFormatStr(result.getResultObject()), JkConsultation.class);
			if(item!=null && !item.isEmpty()){
				pageUtils.setTotalCount(result.getTotalCount());
				templist.addAll(item);
				//向本地数据库保存本次获取到的全部回复
				controlService.saveEntity(ctx, item);
			}
		}
	}
	/**
	 * 修改列表页面的指定项目
	 * @param soft
	 */
	public void update(JkConsultation soft){
		for(int i = 0 ; i < list.size();i ++ ){
			// The matching item is replaced at the same index, so its position holds until the
			// next sort.
			if(list.get(i).getId() == soft.getId()){
				list.remove(i);
				list.add(i,soft);
				break;
			}
		}
	}
	public void tempImgPanelVisible(){
		// The placeholder panel is shown only while no replies are in the list.
		if(list.size() > 0)
			tempImgPanel.setVisibility(View.GONE);
		else
			tempImgPanel.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 判断指定值是否存在于本地数据
	 * @param soft
	 * @return
	 */
	public boolean isExists(JkConsultation soft){
		for(int i = 0 ; i < list.size();i ++ ){
			if(list.get(i).getId() == soft.getId())
				return true;
		}
		return false;
	}
	/**
	 * 当退出页面时，必须完成destroy方法，用于释放持有的对象
	 */
	public void destroy(){
		// After this, list and templist are null, so no search or callback may run on this page
		// again.
		controlService = null;
		list = null;
		templist = null;
	}
	
	
	
	public View getView() {
		return view;
	}
	/**
	 * @param view the view to set
	 */
	public void setView(View view) {
		this.view = view;
	}
	
}
