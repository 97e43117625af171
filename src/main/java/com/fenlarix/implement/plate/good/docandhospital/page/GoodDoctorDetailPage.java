/*
 * Shows one JkGoodDoctor passed in by the caller. The constructor stores it and inflates
 * doctor_info_detail_page. It then fills the header, photo, summary, department number and
 * favorite views from that entity and starts the base page's search. The consult button opens
 * ConsultationActivity with the doctor's id. Everything on screen comes from the passed entity,
 * while the search path sends a paged common_user query.
 */
package com.fenlarix.implement.plate.good.docandhospital.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fenlarix.common.entity.JkGoodDoctor;
import com.fenlarix.home.page.base.BasePage;
import com.fenlarix.implement.plate.good.docandhospital.activity.GoodDoctorDeatilActivity;
import com.fenlarix.implement.plate.good.docandhospital.service.GoodhosAndDocService;
import com.fenlarix.implement.plate.recodetable.activty.ConsultationActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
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
public class GoodDoctorDetailPage  extends BasePage {
	private UITextView  leftbtn;
	private UIImageView userFace;
	private UITextView userName;
	private UITextView userDetail;
	private UITextView jianjie;
	private UITextView department;
	private UITextView goodAt;
	private UIButton zixun;
	/**
	 * The constructor replaces this default; passing a null doctor makes initElement throw on its
	 * first getter.
	 */
	private JkGoodDoctor doctor=new JkGoodDoctor();
	private FENLARIXImageLoader imageloader;
	private GoodhosAndDocService controlService;
	

	/**
	 * The order matters. ctx, alert, imageloader and doctor are assigned before initPages, which
	 * inflates with ctx and reads the doctor. startSearchData comes last because it needs the
	 * pageUtils and controlService that initPages creates.
	 */
	public GoodDoctorDetailPage(Context ctx,JkGoodDoctor doctor) {
		super();
		this.ctx = ctx;
		this.alert = new UIAlertNormal(ctx); 
		this.imageloader=new FENLARIXImageLoader();
		this.doctor=doctor;
		this.initPages();
		this.startSearchData(true);
	}
	public void initPages() {
		pageUtils=new JEREHPageUtils();
		// This page size of 20 is what executeSearch sends as page_size.
		pageUtils.setPageSize(20);
		controlService=new GoodhosAndDocService();
		view = LayoutInflater.from(ctx).inflate(R.layout.doctor_info_detail_page, null);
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
		zixun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HysProperty property=new HysProperty("doctorId", doctor.getId());
				// ctx must be a GoodDoctorDeatilActivity, or this cast throws. The doctor's id is
				// passed to ConsultationActivity under the key doctorId.
				ActivityAnimationUtils.commonTransition((GoodDoctorDeatilActivity) ctx, ConsultationActivity.class, 5, false, property);
			}
		});
		// The photo is loaded only when the formatted path is non-empty, and the raw getHeadImg
		// value is what gets passed. Otherwise userFace keeps whatever the layout shows.
		if(!JEREHCommStrTools.getFormatStr(doctor.getHeadImg()).equals("")){
			imageloader.displayImage(doctor.getHeadImg(), userFace);
		}
		userName.setText(JEREHCommStrTools.getFormatStr(doctor.getName()));
		jianjie.setText(JEREHCommStrTools.getFormatStr(doctor.getSummary()));
		// The department view shows the department number as stored on the entity.
		department.setText(JEREHCommStrTools.getFormatStr(doctor.getDepartmentNo()));
		goodAt.setText(JEREHCommStrTools.getFormatStr(doctor.getFavorite()));
		leftbtn.setText(JEREHCommStrTools.getFormatStr(doctor.getName()));
		JEREHCommBasicTools.setPageTitle(ctx, leftbtn,2);
	}
	@Override
	protected void executeSearch(int page) {
		// The request carries the page number, the page size from pageUtils, is_page 1, the table
		// common_user and a condition string. The condition limits rows to state 1 and to
		// companies of type 106003.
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
