/*
 * Shows one JkHospital handed in by the caller. The constructor inflates hospital_info_detail_page
 * and fills its views with the hospital's image, name, level, intro, joined address and link
 * phone, also putting the name in the header. It then starts the base page's search, whose network
 * request asks for a page of common_user rows filtered by company type and state. The values on
 * screen come only from the passed entity.
 */
package com.fenlarix.implement.plate.good.docandhospital.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fenlarix.common.entity.JkHospital;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.good.docandhospital.service.GoodhosAndDocService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.img.FENLARIXImageLoader;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UIImageView;
import com.fenlarix.platform.ui.UITextView;
import com.fenlarix.platform.ui.window.UIAlertNormal;

import java.util.ArrayList;
import java.util.List;

/**  
  * 类说明:好中医商家主页界面 
  */  
public class GoodHospitalDetailPage  extends BasePage {
	private UITextView  leftbtn;
	private UIImageView userFace;
	private UITextView userName;
	private UITextView userDetail;
	private UITextView jianjie;
	private UITextView department;
	private UITextView goodAt;
	private UIButton zixun;
	/**
	 * The constructor replaces this default; a null hospital makes initElement throw on its first
	 * getter.
	 */
	private JkHospital hospital=new JkHospital();
	private FENLARIXImageLoader imageloader;
	private GoodhosAndDocService controlService;
	

	/**
	 * ctx and hospital must be set before initPages, because initElement inflates with ctx and reads
	 * the hospital. startSearchData needs pageUtils and controlService from initPages.
	 */
	public GoodHospitalDetailPage(Context ctx,JkHospital hospital) {
		super();
		this.ctx = ctx;
		this.alert = new UIAlertNormal(ctx); 
		this.imageloader=new FENLARIXImageLoader();
		this.hospital=hospital;
		this.initPages();
		this.startSearchData(true);
	}
	public void initPages() {
		pageUtils=new JEREHPageUtils();
		// This page size of 20 is what executeSearch sends as page_size.
		pageUtils.setPageSize(20);
		controlService=new GoodhosAndDocService();
		view = LayoutInflater.from(ctx).inflate(R.layout.hospital_info_detail_page, null);
		initElement();
	}
	
	public void initElement(){
		leftbtn=(UITextView)view.findViewById(R.id.leftBtn);
		userFace=(UIImageView)view.findViewById(R.id.userFace);
		userName=(UITextView)view.findViewById(R.id.userName);
		userDetail=(UITextView)view.findViewById(R.id.userdetail);
		jianjie=(UITextView)view.findViewById(R.id.jianjie);
		department=(UITextView)view.findViewById(R.id.department);
		goodAt=(UITextView)view.findViewById(R.id.goodAt);
		zixun=(UIButton)view.findViewById(R.id.zixun);
		// The image is loaded only when the formatted path is non-empty, and the raw getImg value
		// is passed. Otherwise userFace keeps the layout's image.
		if(!JEREHCommStrTools.getFormatStr(hospital.getImg()).equals("")){
			imageloader.displayImage(hospital.getImg(), userFace);
		}
		userName.setText(JEREHCommStrTools.getFormatStr(hospital.getName()));
		// The views are reused for hospital data: userDetail shows the level, department the
		// address and goodAt the link phone.
		userDetail.setText(JEREHCommStrTools.getFormatStr(hospital.getLevel()));
		jianjie.setText(JEREHCommStrTools.getFormatStr(hospital.getIntro()));
		// The four parts are joined with no separator. For example, province P, city C, area A and
		// address "12 Road" display as "PCA12 Road".
		department.setText(JEREHCommStrTools.getFormatStr(hospital.getProvince())+JEREHCommStrTools.getFormatStr(hospital.getCity())+JEREHCommStrTools.getFormatStr(hospital.getArea())+JEREHCommStrTools.getFormatStr(hospital.getAddress()));
		goodAt.setText(JEREHCommStrTools.getFormatStr(hospital.getLinkPhone()));
		leftbtn.setText(JEREHCommStrTools.getFormatStr(hospital.getName()));
		JEREHCommBasicTools.setPageTitle(ctx, leftbtn,2);
	}
	@Override
	protected void executeSearch(int page) {
		// The request carries the page number, the page size from pageUtils, is_page 1, the table
		// common_user and a condition limiting rows to state 1 and to companies of type 106003.
		List<HysProperty> property=new ArrayList<HysProperty>();
		property.add(new HysProperty("start_page", page));
		property.add(new HysProperty("page_size", pageUtils.getPageSize()));
		property.add(new HysProperty("is_page", 1));
		property.add(new HysProperty("table_name", "common_user"));
		property.add(new HysProperty("condition", " company_id in (select id from jk_company where type='106003' ) "
				+ " and state=1"));
		result=controlService.getNetData(ctx, property);
		if (result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)) {
			result.getResultObject();
		}

	}

	@Override
	protected void executeSearchByLocal(int page) {
		if(null!=pageUtils.getItem()){
			pageUtils.getItem().isEmpty();
		}
	}
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

}
