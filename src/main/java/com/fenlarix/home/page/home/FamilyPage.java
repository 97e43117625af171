/*
 * Home-screen page listing the user's family members in a pull-to-refresh grid, under a family
 * photo banner. The constructor builds the views and then wires the grid. A search either reads
 * the local database (executeSearchByLocal) or the server (executeSearch, then dealDataCenter,
 * which also caches the rows locally). Both paths stage rows in templist, and their callbacks
 * merge them into list by id and sort it. The grid's adapter is built on list, so list is the
 * state the grid shows, while tag and location hold the member picked by a long press.
 */
package com.fenlarix.home.page.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.comparator.ComparatorFamily;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.common.entity.JkFamily;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.home.page.home.activity.HomeActivity;
import com.fenlarix.implement.plate.care.service.CareControlService;
import com.fenlarix.implement.plate.recodetable.activty.FamilyHealthyActivity;
import com.fenlarix.implement.plate.recodetable.activty.MyFriendsActivity;
import com.fenlarix.implement.plate.recodetable.adapter.FamilyAdapter;
import com.fenlarix.implement.plate.recodetable.col.FamilyControlCenter;
import com.fenlarix.implement.plate.recodetable.diaolg.DialogFamilyCommit;
import com.fenlarix.implement.plate.recodetable.diaolg.FamilyAlertConfirm;
import com.fenlarix.implement.plate.recodetable.service.RecodeTableService;
import com.fenlarix.implement.plate.user.dialog.DialogChatCameraChioce;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.img.FENLARIXImageLoader;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommImageTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.AutoLoadListener;
import com.fenlarix.platform.ui.PullToRefreshGridView;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UIImageView;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertNormal;
import com.fenlarix.pull.lib.PullToRefreshBase;
import com.fenlarix.socket.object.DataControlResult;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FamilyPage extends BasePage{
	/**
	 * Rows the grid's adapter was built on; merged into by id and kept sorted by ComparatorFamily.
	 */
	private List<JkFamily> list= new ArrayList<JkFamily>();
	/**
	 * Staging buffer for one search. It is cleared at the start of each search and merged into
	 * list in the callbacks.
	 */
	private List<JkFamily> templist = new ArrayList<JkFamily>();
	private UIAlertNormal alert;
	/**
	 * Id of the family member last long-pressed, read back through getTag.
	 */
	private int tag;
	/**
	 * Grid position of the last long-pressed member.
	 */
	private int location;
	private FamilyAlertConfirm deleteDialog;
	protected DataControlResult deleteResult;
	private RecodeTableService controlService;
	private CareControlService careControlService;
	private FamilyControlCenter familyControlCenter;
	private UIButton rightBtn;
	private DialogFamilyCommit dialogFamilyCommit;
	private DialogChatCameraChioce picDialog;
	private String imgPath;
	private UIImageView familyPic;
	private int height;
	private int width;
	/**
	 * Guards loadData so a search starts only while false.
	 */
	private boolean isLoad;
	protected DataControlResult updateResult;
	private ComparatorFamily comparator;
	private UITextView leftBtn;
	/**
	 * Lets the pre-draw listener record familyPic's measured size only once.
	 */
	private boolean hasMeasured;
	private CommonUser userInfo;
	private FENLARIXImageLoader imgLoader;
	/**
	 * initPages must run before initListView, because the grid is looked up inside the view that
	 * initPages inflates.
	 */
	public FamilyPage(Context ctx){
		this.ctx=ctx;
		this.familyControlCenter = new FamilyControlCenter(ctx,this);
		this.alert = new UIAlertNormal(ctx);
		this.comparator = new ComparatorFamily();
		this.alert.updateViewByLoading("正在加载");
		this.userInfo = UserContants.getUserInfo(ctx);
		this.imgLoader = new FENLARIXImageLoader(R.drawable.family);
		this.controlService = new RecodeTableService();
		this.careControlService = new CareControlService(ctx);
		this.initPages();
		this.initListView(); 
	}

	/**
	 * Sets pages of 20 rows, inflates the layout and sets up the title buttons. It then registers
	 * the size listener before the first loadPic call, which shows the user's stored family photo.
	 */
	public void initPages() {
		this.pageUtils=new JEREHPageUtils();
		this.pageUtils.setPageSize(20);
		this.view = LayoutInflater.from(this.ctx).inflate(R.layout.common_family_view, null);
		this.familyPic = (UIImageView)this.view.findViewById(R.id.familyPic);
		this.rightBtn = (UIButton)this.view.findViewById(R.id.rightBtn);
		this.rightBtn.setVisibility(View.VISIBLE);
		this.rightBtn.setText("上传全家福");
		this.rightBtn.setTextColor(R.drawable.mainColor);
		this.leftBtn=(UITextView)this.view.findViewById(R.id.leftBtn);
		Drawable drawable =this.ctx.getResources().getDrawable(R.drawable.common_top_back_icon);
		// setCompoundDrawables draws nothing for a drawable without bounds, so its intrinsic
		// minimum size is set first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		this.leftBtn.setCompoundDrawables(drawable, null, null,null);
		this.leftBtn.setText("多多健康·家人");
		JEREHCommBasicTools.setPageTitle(this.ctx,this.leftBtn,2);
		this.leftBtn.getPaint().setFakeBoldText(true);
		this.rightBtn.setDetegeObject(this);
		this.initWidth();
		this.loadPic("");
	}
	
	public void loadData() {
		if(!this.isLoad){
			this.startSearchData(true);
		}
	}
	
	public void initListView() {
		this.pullGridView =  (PullToRefreshGridView)view.findViewById(R.id.gridview);
		this.gridView = this.pullGridView.getRefreshableView();
		this.adapter = new FamilyAdapter(this.ctx,this.list,this);
		this.gridView.setAdapter(this.adapter);
		this.pullGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				flushPage();
			}
		});
		
		// Infinite scroll: the next page is requested only while pageUtils reports more pages.
		AutoLoadListener.AutoLoadCallBack autoLoadCallBack = new AutoLoadListener.AutoLoadCallBack() {
			@Override
			public void execute(String view) {
				if(pageUtils.isHaveNext()){
					nextPage(1);
				}
			}
		};
		
		AutoLoadListener autoLoadListener = new AutoLoadListener(autoLoadCallBack);
		this.pullGridView.setOnScrollListener(autoLoadListener);
		
		this.gridView.setOnItemClickListener(new  AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Positions after the member cells are actions. With 3 members, position 3 opens
				// the friends screen and position 4 opens the family-commit dialog. With no
				// members these become positions 0 and 1.
				if((pos == 0&&list.isEmpty())||(pos == list.size() && !list.isEmpty())){
					ActivityAnimationUtils.commonTransition((HomeActivity)ctx, MyFriendsActivity.class, 5,false);
				}else if((pos == 1&& list.isEmpty()) ||(pos == list.size()+1 && !list.isEmpty())){
					dialogFamilyCommit=null;
					dialogFamilyCommit =  new DialogFamilyCommit(ctx, list, FamilyPage.this);
					dialogFamilyCommit.showDialog();
				}else{
					JkFamily jkfamily = (JkFamily)parent.getItemAtPosition(pos);
					// Opens a member's health screen if any of its three states equals 103002;
					// otherwise shows a no-permission alert.
					if(jkfamily.getJkState().equals("103002")||jkfamily.getLocusState().equals("103002")||jkfamily.getCaseState().equals("103002")){
						ActivityAnimationUtils.commonTransition((HomeActivity)ctx,FamilyHealthyActivity.class,5,jkfamily,"jkFamliy", false);
					}else{
						alert.updateView("对不起，您无权查看对方信息！",R.drawable.alert_voice_to_short, UserContants.ALERT_SHOW_TIME);
						alert.showDialog();
					}
					
				}
				
				
			  }
		});
		this.gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
				 // Only member cells react; returning false for the action cells leaves the long
				 // press unconsumed.
				 if (pos > list.size()-1) return false;
				 location = pos;
				 tag = list.get(pos).getId();
				 familyControlCenter.alertNomalWindow();
				 return true;
			}
		});
	}
	@Override
	protected void executeSearchByLocal(int currentPage) {
		templist.clear();
		this.pageUtils = controlService.getDBFamilyInfo(currentPage,this.pageUtils.getPageSize(),ctx,JkFamily.class);
		try {
	            if(this.pageUtils.getItem()!= null &&!this.pageUtils.getItem().isEmpty()){
	            	this.pageUtils.setTotalCount(this.pageUtils.getTotalCount());
	            	List<JkFamily> item = (List<JkFamily>)this.pageUtils.getItem();
	            	templist.addAll(item);
	            }
		} catch (Exception e) {
			
		}
	}
	
	@Override
	protected void executeSearch(int currentPage) {
		List<HysProperty> property = new ArrayList<HysProperty>();
		property.add(new HysProperty("user_id",UserContants.getUserInfo(this.ctx).getId()));
		property.add(new HysProperty("table_name","vi_jk_family"));
		this.result=this.controlService.getRecode(this.ctx,property);
		if(this.result!= null && this.result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)){
			dealDataCenter();
		}
	}
	
	@Override
	public void searchDatCallBack() {
		updateData(this.templist);
		Collections.sort(this.list,this.comparator);
		super.searchDatCallBack();
		tempImgPanelVisible();
	}
	
	@Override
	public void searchDatCallBackByLocal() {
		updateData(this.templist);
		Collections.sort(this.list,this.comparator);
		super.searchDatCallBackByLocal();
		tempImgPanelVisible();
	}
	/**
	 * Upserts by id: a known id is replaced in place and a new id is appended. Each row scans list
	 * twice, so cost grows with list size times batch size, and a duplicate id in one batch ends
	 * up as its last occurrence.
	 */
	public void updateData(List<JkFamily> tlist) {
		for(int i=0;i<tlist.size();i++){
			if(isExists(tlist.get(i))){
				update(tlist.get(i));
			}else{
				this.list.add(tlist.get(i));
			}
		}
	}
	
	@Override
	protected void dealDataCenter() {
		templist.clear();
		if (this.result.getResultObject() != null) {
			List<JkFamily> item = JSONArray.parseArray(JEREHCommStrTools.getFormatStr(this.result.getResultObject()),JkFamily.class);
			if (item != null&& !item.isEmpty()) {
				this.pageUtils.setTotalCount(this.result.getTotalCount());
				this.templist.addAll(item);
				this.controlService.saveEntity(this.ctx,item);
			}
		}
	}
	
	public void update(JkFamily soft) {
		// Remove-then-insert at the same index keeps the member's grid position and stops at the
		// first match.
		for(int i=0;i<this.list.size();i++){
			if(this.list.get(i).getId() == soft.getId()){
				this.list.remove(i);
				this.list.add(i,soft);
				break;
			}
		}
	}
	
	public void tempImgPanelVisible() {
}

	/**
	 * The photo-choice dialog is created on first use and reused afterwards.
	 */
	public void onInfoEditBtnClickLisenter(Integer tag) {
		if(this.picDialog==null){
			this.picDialog = new DialogChatCameraChioce(this.ctx,this);
		}
		this.picDialog.showDialog();
	}
	
	public void loadPic(String path){
		ImageSize mImageSize = null;
		if(!path.equals("")){
			if (!path.contains("http://")&&!path.equalsIgnoreCase("")) {
				Bitmap loacalBitmap = JEREHCommImageTools.getLoacalBitmap(path);
				int bitmapwidth = loacalBitmap.getWidth();
				int bitmapheight = loacalBitmap.getHeight();
				if(bitmapwidth < bitmapheight){
						mImageSize = new ImageSize(bitmapwidth,this.height,0);
				}
				this.imgLoader.displayImage("file://" + path,this.familyPic,mImageSize);
				loacalBitmap.recycle();
			}
		}else{
			if(this.userInfo.getFamilyPhoto()!=null&& !this.userInfo.getFamilyPhoto().equalsIgnoreCase("") ){
				this.imgLoader.displayImage(JEREHCommImageTools.realWholeImageUrl(this.userInfo.getFamilyPhoto()), this.familyPic);
			}
		}
	}
	
	/**
	 * Measured sizes exist only after layout, so they are captured in a pre-draw pass. Until that
	 * runs, height and width stay 0.
	 */
	public void initWidth() {
        ViewTreeObserver vto = this.familyPic.getViewTreeObserver();  
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {   
            public boolean onPreDraw() {   
            	if (!hasMeasured) {
            		height = familyPic.getMeasuredHeight();
            		width = familyPic.getMeasuredWidth();
            		hasMeasured = true;
            	}
                // Returning true lets the current frame draw.
                return true;   
            }
	});
	}
	
	/**
	 * The tag argument is not used; any call re-runs the page's button-triggered flush.
	 */
	public void refresh(Integer tag) {
		this.flushPageBtn();
	}
	
	public boolean isExists(JkFamily soft) {
		for(int i=0;i<this.list.size();i++){
			if(this.list.get(i).getId() == soft.getId()){
				return true;
			}
		}
		return false;
	}

	/**
	 * Afterwards list, templist and controlService are null, so searches, callbacks or clicks that
	 * reach them would throw NullPointerException.
	 */
	public void destroy() {
		this.controlService=null;
		this.list = null;
		this.templist= null;
	};
	public View getView() {
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}
	
	public UIAlertNormal getAlert() {
		return alert;
	}
	public void setAlert(UIAlertNormal alert) {
		this.alert = alert;
	}
	public int getTag() {
		return tag;
	}
	public void setTag(int tag) {
		this.tag = tag;
	}
	public int getLocation() {
		return location;
	}
	public void setLocation(int location) {
		this.location = location;
	}
	public List<JkFamily> getList() {
		return list;
	}
	public void setList(List<JkFamily> list) {
		this.list = list;
	}
	public FamilyAlertConfirm getDeleteDialog() {
		return deleteDialog;
	}
	public void setDeleteDialog(FamilyAlertConfirm deleteDialog) {
		this.deleteDialog = deleteDialog;
	}
	public RecodeTableService getControlService() {
		return controlService;
	}
	public void setControlService(RecodeTableService controlService) {
		this.controlService = controlService;
	}
	public List<JkFamily> getTemplist() {
		return templist;
	}
	public void setTemplist(List<JkFamily> templist) {
		this.templist = templist;
	}

	public DialogChatCameraChioce getPicDialog() {
		return picDialog;
	}

	public void setPicDialog(DialogChatCameraChioce picDialog) {
		this.picDialog = picDialog;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

}
