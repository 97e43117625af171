/*
 * Data access for the hospital and doctor list pages. getNetData posts a parameter list to a fixed
 * backend address through the inherited execute and always returns a result object.
 * getDBDoctorList reads one page of rows of any entity class from the local database and returns
 * it with the total count.
 */
package com.fenlarix.implement.plate.good.docandhospital.service;

import android.content.Context;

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

public class GoodhosAndDocService extends BaseControlService {

	/**
	 * 执行网络数据请求
	 */
	public DataControlResult getNetData(Context ctx,List<HysProperty> property) {
		// Starts as a failure result so callers still get a non-null object with an error code
		// when execute throws.
		DataControlResult result = new DataControlResult(
				Constants.CodeFactroy.CODE_FAILURE,
				ctx.getString(R.string.control_failure));
		try {
			String postAddress = "http://health-portal.example/appbackend/common/index.jsp";
			result = execute(postAddress,property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}

	/**
	 * condition is appended straight after WHERE 1=1, so it must start with " and "; an empty
	 * string means no filter, and null throws on equals.
	 */
	public JEREHPageUtils getDBDoctorList(int pageIndex, int pageSize,Context ctx,Class<?> cls,String condition) {
		String where= " WHERE 1=1 ";
		JEREHPageUtils pageUtils = new JEREHPageUtils();
		pageUtils.setPageIndex(pageIndex);
		pageUtils.setPageSize(pageSize);
		if(!condition.equals(""))
			where= where + condition;
		String sql = "SELECT * FROM "
				+ JEREHCommStrTools.replaceXHX(cls.getSimpleName())+
				 where;
		// The total count is taken from an unpaged query with the same WHERE clause, before the
		// page itself is read.
		int count = JEREHDBService.count(ctx,sql);
		pageUtils.setTotalCount(count);
		sql = "SELECT * FROM "
				+ JEREHCommStrTools.replaceXHX(cls.getSimpleName()) + where 
				+ " ORDER BY id DESC "+
				" LIMIT " + (pageIndex-1)*pageSize + "," + pageSize;
		ArrayList<?> list = (ArrayList<?>) JEREHDBService.list(ctx,cls,sql);
		pageUtils.setItem(list);
		return pageUtils;
	}
	
}
