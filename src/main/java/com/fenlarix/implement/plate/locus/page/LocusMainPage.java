/*
 * Drives the movement-track map page: it chooses whose track to show, loads that user's points for
 * the date in the calendar field and draws them as map overlays. Points come from the server
 * through executeSearch and dealDataCenter, which also save them locally, or from the local
 * database through executeSearchByLocal; both put them into templist. The matching callback then
 * merges templist into list by id, sorts list and rebuilds the overlays. Tapping a point centres
 * the map on it and opens its detail popup.
 */
package com.fenlarix.implement.plate.locus.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.comparator.ComparatorJkLocus;
import com.fenlarix.common.entity.BbsGPSLocation;
import com.fenlarix.common.entity.JkFamily;
import com.fenlarix.common.entity.JkLocus;
import com.fenlarix.home.page.base.BaseMapPage;
import com.fenlarix.implement.plate.locus.dialog.DialogMapFlush;
import com.fenlarix.implement.plate.locus.dialog.SaleoutMapDialog;
import com.fenlarix.implement.plate.locus.service.LocusControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseMapActivity;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommDateTools;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.UICalender;
import com.fenlarix.platform.ui.UITextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 行动轨迹主页面
 */
public class LocusMainPage extends BaseMapPage{
	/** 控制层*/
	private LocusControlService controlService;
 	private UITextView leftbtn,search;
 	private UICalender locusDate;
	private BbsGPSLocation location,mapLocation;
	private SaleoutMapDialog saleoutMapDialog;
	private DialogMapFlush mapFlush;
	private ComparatorJkLocus comparator;
	private int userId;
	private String date;
	private JkLocus jkLocus;
	private List<JkLocus>list = new ArrayList<JkLocus>(),templist = new ArrayList<JkLocus>();
    private boolean isLoadData;
	public LocusMainPage(Context ctx, List<JkLocus> data,BbsGPSLocation location,BbsGPSLocation mapLocation,JkFamily jkFamily) {
		super(ctx, data, 0);
		// With no family member, the logged-in user's id is used; otherwise the family entry's
		// relation user id.
		userId = jkFamily == null ? UserContants.getUserInfo(ctx).getId() : jkFamily.getRelationUserId();
		this.location = location;
		this.mapLocation = mapLocation;
	    pageUtils = new JEREHPageUtils();
		// One page holds up to 20000 points, so a single request covers a day's track.
		pageUtils.setPageSize(20000);
		controlService = new LocusControlService(ctx);
		comparator = new ComparatorJkLocus();
		setLocalMarker(R.drawable.comm_pop_alert_red);
		initPages();
	}
	
    /**
     * 加载数据
     */
    public void loadData(){
        if(!isLoadData) {
            startSearchData(true);
        }
    }
    
	public void initPages(){
		view = LayoutInflater.from(ctx).inflate(R.layout.locus_main_page, null);
		leftbtn = (UITextView)view.findViewById(R.id.leftBtn);
		leftbtn.setText("安全监护");
		JEREHCommBasicTools.setPageTitle(ctx, leftbtn, 2);
		search = (UITextView)view.findViewById(R.id.searchBtn);
		locusDate = (UICalender)view.findViewById(R.id.locusDate);
		//设置搜索按钮的回调对象
		search.setDetegeObject(this);
		// The calendar starts on today's date in yyyy-MM-dd form, which both searches read back
		// through getValue.
		String nowDate = JEREHCommDateTools.getFormatDate("yyyy-MM-dd", JEREHCommDateTools.getCurrentTimestampDate());
		locusDate.setText(nowDate);
		setMapView((MapView) view.findViewById(R.id.bmapView));
		// Centres the map at zoom 12 on mapLocation when present, otherwise on location, each with
		// its own marker drawable.
		if(mapLocation!=null) {
			((JEREHBaseMapActivity) ctx).initMapViewControl(12,
					mapLocation, R.drawable.icon_near_point_bg);
		} else{
			((JEREHBaseMapActivity) ctx).initMapViewControl(12,
					location, R.drawable.comm_pop_alert_red);
		}

	}	

	public void searchButtonListener(Integer i) {
		// Both lists are cleared before refreshing, so points from the previously chosen date are
		// not merged into the new results.
		list.clear();
		templist.clear();
		flushPage();
	}

	@Override
	protected void executeSearchByLocal(int page) {
		templist.clear(); 
		date  = locusDate.getValue();
		// pageUtils is replaced by the object returned from the local query; its page size is the
		// one passed in.
		pageUtils = controlService.getDBSaleOutletsList(page, pageUtils.getPageSize(), date, userId);
		try{
			if(pageUtils.getItem()!=null&&!pageUtils.getItem().isEmpty()){
				pageUtils.setTotalCount(pageUtils.getTotalCount());
				List<JkLocus> item = (List<JkLocus>) pageUtils.getItem();
				templist.addAll(item);
			}			
		}catch(Exception e){
			e.printStackTrace();			
		}		

	}

	@Override
	protected void executeSearch(int page) {
		List<JkLocus> item = new ArrayList<JkLocus>();
		date  = locusDate.getValue();
		result = controlService.getSaleOutletsList(page, pageUtils.getPageSize(), 1, date, userId);
		// Only a success code leads to parsing; on a null or failed result templist is left as it
		// was.
		if(result!=null && result.getResultCode().equalsIgnoreCase(
				Constants.CodeFactroy.CODE_SUCCESS)){
			//数据处理
			dealDataCenter();
		}
	}

	@Override
	protected void dealDataCenter() {
		templist.clear();
		if(result.getResultObject()!=null){			
			// The result object is formatted as a string and parsed as a JSON array of JkLocus.
			List<JkLocus> item = JSON.parseArray(JEREHCommStrTools.getFormatStr(result.getResultObject()),JkLocus.class);
			if(item!=null&&!item.isEmpty()){
				pageUtils.setTotalCount(result.getTotalCount());			
				templist.addAll(item);
				// Parsed points are also saved locally through the control service.
				controlService.saveEntity(ctx, item);
				System.out.println("item size:"+item.size());
			}
		}
	}


	@Override
	protected void setOverlayPoint() {
		if(list.size()>0){
			for (int i = 0; i < list.size(); i++) {
				JkLocus bbsObject = list.get(i);
				// Degrees are scaled to integer microdegrees for GeoPoint; for example, a latitude
				// of 36.5 becomes 36500000.
				GeoPoint p = new GeoPoint((int)(JEREHCommNumTools.getFormatDouble(bbsObject.getLatitude())*1E6),(int)(JEREHCommNumTools.getFormatDouble(bbsObject.getLongitude())*1E6));
				// onOverlayClickListener reads list.get(tag), so the overlay order must match the
				// positions in the sorted list.
				OverlayItem obj = new OverlayItem(p, "toast", "item" + i);
				overlayList.add(obj);
			}
		}else{
			// With no points, earlier overlays are removed; otherwise new overlays are appended to
			// overlayList.
			overlayList.clear();
		}		
	}

	@Override
	public void onOverlayClickListener(Integer tag) {
		jkLocus = list.get(tag);
		getMapView().getController().animateTo(new GeoPoint((int)(JEREHCommNumTools.getFormatDouble(jkLocus.getLatitude())*1E6),(int)(JEREHCommNumTools.getFormatDouble(jkLocus.getLongitude())*1E6)));
		if(saleoutMapDialog == null){
			saleoutMapDialog = new SaleoutMapDialog(ctx, this);
		}
		// showDialog comes before setValues because the popup's text views are found only when its
		// view is first created.
		saleoutMapDialog.showDialog();
		saleoutMapDialog.setValues(JEREHCommStrTools.getFormatStr(jkLocus.getPosDate()), jkLocus.getPosAddress());
	}
	
	@Override
	public void onLocationOverlayClickListener(Integer integer) {
		if(location!=null){
			ActivityAnimationUtils.commomToast(ctx, "您的位置:"+location.getAddress());
		}
	}

	@Override
	public void searchDatCallBack() {
		// Merging, then sorting, then building overlays keeps overlay indexes in line with the
		// sorted list.
		updateData(templist);
		Collections.sort(list, comparator);
		super.searchDatCallBack();
		initOverlayPoint(location);
		setOverlayPoint();
	}

	@Override
	public void searchDatCallBackByLocal() {
		updateData(templist);
		Collections.sort(list, comparator);
		super.searchDatCallBackByLocal();
		initOverlayPoint(location);
		setOverlayPoint();
	}

	/**
	 * 遍历更新list数据
	 */
	public void updateData(List<JkLocus>tlist){
		if(tlist!=null){
			for (int i = 0; i < tlist.size(); i++) {
				// An id already in list replaces the old entry at its position, and a new id is
				// appended; e.g. list ids [1,2] with templist [2,3] gives [1,2(new),3].
				if(isExists(tlist.get(i))){
					update(tlist.get(i));
				}else{					
					list.add(tlist.get(i));
				}
			}
		}
	}
	/**
	 * 是否已有相同id的元素
	 */
	public boolean isExists(JkLocus bbs){
		// Returns false when list is empty.
		boolean b = false;
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getId()==bbs.getId()){
				b = true;
				break;
			}else{							
				b = false;
			}
		}
		return b;
	}
	/**
	 * 更新元素
	 */
	public void update(JkLocus bbs){
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getId()==bbs.getId()){
				// Removing and inserting at the same index keeps the replaced entry's position in
				// the sorted order.
				list.remove(i);
				list.add(i, bbs);
				break;
			}
		}
	}

	/**
	 * @return the view
	 */
	@Override
	public View getView() {
		return view;
	}

	/**
	 * @param view
	 *            the view to set
	 */
	@Override
	public void setView(View view) {
		this.view = view;
	}
	
}
