/*
 * Supplies location-track (JkLocus) records for one user a page at a time. The remote path posts a
 * list of query properties to the backend through the inherited execute call and returns its
 * DataControlResult. The local path queries the database through JEREHDBService and returns a
 * JEREHPageUtils holding the total row count and one page of entities.
 */
package com.fenlarix.implement.plate.locus.service;

import android.content.Context;

import com.fenlarix.common.entity.JkLocus;
import com.fenlarix.common.service.BaseControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.socket.object.DataControlResult;

import java.util.ArrayList;
import java.util.List;

public class LocusControlService extends BaseControlService{
	
	private Context ctx;
	
	public LocusControlService(Context ctx){
		this.ctx = ctx;
	}
	
	/**
	 * 从服务器分页获取指定日期的轨迹数据
	 * @param pageIndex
	 * @param pageSize
	 * @param isPage
	 * @param filterStr
	 * @param user_id
	 * @return
	 */
	public DataControlResult getSaleOutletsList(int pageIndex, int pageSize, int isPage, String filterStr, int user_id){
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, ctx.getString(R.string.control_failure));
		try{
			List<HysProperty> property = new ArrayList<HysProperty>();
			property.add(new HysProperty("table_name", JEREHCommStrTools.replaceXHX(JkLocus.class.getSimpleName()).toLowerCase()));
			property.add(new HysProperty("start_page", pageIndex));
			property.add(new HysProperty("page_size", pageSize));
			property.add(new HysProperty("is_page", 1));
			property.add(new HysProperty("user_id", user_id));
			// Style 120 of the convert renders add_date as year-month-day plus time, and
			// varchar(10) keeps only the year-month-day part, so filterStr must be a day in that
			// form; single quotes are doubled before it goes inside the quoted literal.
			property.add(new HysProperty("condition", " convert(varchar(10),add_date,120) = '"+(filterStr == null ? null : filterStr.replace("'", "''"))+"'"));
			String postAddress = "http://www.backend.example/appbackend/common/index.jsp";

			result = this.execute(postAddress, property);
			
		}catch(Exception e){
			// Any exception leaves a server-error code with the generic failure message.
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}
	
	/**
	 * 本地获取详细数据
	 * @param pageIndex
	 * @param pageSize
	 * @param filterStr
	 * @param user_id
	 * @return
	 */
	public JEREHPageUtils getDBSaleOutletsList(int pageIndex, int pageSize,String filterStr, int user_id){
		JEREHPageUtils pageUtils = new JEREHPageUtils();
		pageUtils.setPageIndex(pageIndex);
		pageUtils.setPageSize(pageSize);
		// The 1 =1 lets every later condition begin with and.
		StringBuffer whereStr = new StringBuffer(" where 1 =1 and user_id="+user_id);
		// A null or empty filter adds no date condition; otherwise rows whose add_date contains
		// the filter anywhere are kept.
		if(filterStr!=null && !filterStr.equalsIgnoreCase("")){
			whereStr.append(" and add_date like '%"+filterStr.replace("'", "''")+"%'");
		}
		String sql = "SELECT Jk_Locus.id FROM "+JEREHCommStrTools.replaceXHX(JkLocus.class.getSimpleName())+whereStr;
		// The count uses the same where clause as the page query, so the total matches the rows
		// being paged.
		pageUtils.setTotalCount(JEREHDBService.count(ctx, sql));
		
		// pageIndex is 1-based: pageIndex 3 with pageSize 10 gives LIMIT 20,10, which skips 20
		// rows and returns the next 10, newest add_date first.
		ArrayList<JkLocus> list = (ArrayList<JkLocus>)JEREHDBService.list(
				ctx, JkLocus.class,
				"SELECT Jk_Locus.* FROM "+JEREHCommStrTools.replaceXHX(JkLocus.class.getSimpleName())
				+whereStr+" ORDER BY add_Date DESC LIMIT "
				+(pageIndex - 1) * pageSize + ","
				+ pageSize);
		
		pageUtils.setItem(list);
		return pageUtils;
	}
}
