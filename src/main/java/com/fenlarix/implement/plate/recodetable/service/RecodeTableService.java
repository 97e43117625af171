/*
 * Wraps the backend calls for records, family info and friends, plus local database queries for
 * entity tables. Every remote method follows one pattern: it pre-builds a failure result with the
 * control_failure message, posts the property list to a fixed address through the inherited
 * execute, and returns execute's result. If execute throws, the pre-built result is returned with
 * its code set to the server-error code, so callers get a result object instead of an exception.
 * The local methods build SQL against the table named from the entity class, store the row count
 * and page settings in a new JEREHPageUtils, and return it with the fetched rows as items.
 */
package com.fenlarix.implement.plate.recodetable.service;

import android.content.Context;

import com.fenlarix.common.col.UserContants;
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

public class RecodeTableService extends BaseControlService {

	public DataControlResult deleteRecode(Context ctx,List<HysProperty> property){
		// Starts as a failure so there is still a result to return if execute throws; when execute
		// returns, its object replaces this one entirely.
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, ctx.getString(R.string.control_failure));
		try {
			String postAddress = "http://www.healthapp.example/appbackend/common/delete.jsp";
			result = execute(postAddress,property);
		} catch (Exception e) {
			// Reached only when execute throws. The code changes from failure to server error,
			// while the message stays control_failure.
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}
	
	
	public DataControlResult submitFamilyInfo(Context ctx,List<HysProperty> property){
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, ctx.getString(R.string.control_failure));
		try {
			String postAddress = "http://www.healthapp.example/appbackend/family/insert.jsp";
			result = execute(postAddress,property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}
	
	public DataControlResult submitRecode(Context ctx,List<HysProperty> property){
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, ctx.getString(R.string.control_failure));
		try {
			String postAddress = "http://www.healthapp.example/appbackend/submit/insert.jsp";
			result = execute(postAddress,property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}

	public DataControlResult getRecode(Context ctx,List<HysProperty> property){
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, ctx.getString(R.string.control_failure));
		try {
			String postAddress = "http://www.healthapp.example/appbackend/common/index.jsp";
			result = execute(postAddress,property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}
	
	
	/**
	 * 接口：获取朋友圈列表
	 * @param property
	 * @return controlResult
	 */
	public DataControlResult getFriends(Context ctx,List<HysProperty> property){
		// Called by MyFriendsPage.executeSearch with start_page, page_size, is_page and user_id.
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, ctx.getString(R.string.control_failure));
		try {
			String postAddress = "http://www.healthapp.example/appbackend/family/friend.jsp";
			result = execute(postAddress,property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}


	/**
	 * 本地获取朋友圈列表（分页）
	 * @return pageUtils
	 */
	public JEREHPageUtils getDBFriendsList(int pageIndex ,int pageSize,Context ctx,Class<?> pojo){
		// 1=1 yields a valid WHERE with nothing to filter, so every row of the table is counted
		// and paged.
		String where = " WHERE 1=1 ";
		JEREHPageUtils pageUtils = new JEREHPageUtils();
		pageUtils.setPageIndex(pageIndex);
		pageUtils.setPageSize(pageSize);

		String pageCountSql = "SELECT * FROM "
				+ JEREHCommStrTools.replaceXHX(pojo.getSimpleName()) + where;

		pageUtils.setTotalCount(JEREHDBService.count(ctx,
				pageCountSql));

		// Rows come newest id first, with 1-based pages and an offset of (pageIndex - 1) *
		// pageSize. For example, pageIndex 3 with pageSize 20 gives LIMIT 40,20 (rows 41 to 60),
		// and pageIndex 1 gives LIMIT 0,20.
		String sql = "SELECT * FROM "
				+ JEREHCommStrTools.replaceXHX(pojo.getSimpleName()) + where
				+ " ORDER BY id DESC  LIMIT "
				+ ((pageIndex - 1) * pageSize) + "," + pageSize ;
		ArrayList<?> list = (ArrayList<?>) JEREHDBService.list(ctx,
				pojo,sql);
		pageUtils.setItem(list);

		return pageUtils;
	}
	
	/**
	 * Same failure handling as the other remote calls; only the posted address differs.
	 */
	public DataControlResult getDoctor(Context ctx,List<HysProperty> property){
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, ctx.getString(R.string.control_failure));
		try {
			String postAddress = "http://www.healthapp.example/appbackend/jk_care_relation/uncare.jsp";
			result = execute(postAddress,property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}

	public JEREHPageUtils getDRecodeList(int pageIndex ,int pageSize,Context ctx,Class<?> pojo,String condition){
		String where = " WHERE 1=1 ";
		JEREHPageUtils pageUtils = new JEREHPageUtils();
		pageUtils.setPageIndex(pageIndex);
		pageUtils.setPageSize(pageSize);
		
		// condition must be non-null, since equals is called on it. An empty string means no
		// filter; anything else is appended verbatim after 1=1, so it must start with its own
		// connector, for example " AND user_id=7".
		if(!condition.equals("")){
			where += condition;
		}

		String pageCountSql = "SELECT * FROM "
				+ JEREHCommStrTools.replaceXHX(pojo.getSimpleName()) + where;

		pageUtils.setTotalCount(JEREHDBService.count(ctx,
				pageCountSql));

		// The condition filter applies to both the count and the page query, with the same
		// newest-first, 1-based paging as getDBFriendsList.
		String sql = "SELECT * FROM "
				+ JEREHCommStrTools.replaceXHX(pojo.getSimpleName()) + where
				+ " ORDER BY id DESC  LIMIT "
				+ ((pageIndex - 1) * pageSize) + "," + pageSize ;
		ArrayList<?> list = (ArrayList<?>) JEREHDBService.list(ctx,
				pojo,sql);
		pageUtils.setItem(list);

		return pageUtils;
	}

	/**
	 * 本地获取当前用户的信息（不分页）
	 * @return pageUtils
	 */
	public JEREHPageUtils getDBFamilyInfo(int pageIndex ,int pageSize,Context ctx,Class<?> pojo){
		
		// Limits both queries to the signed-in user's rows by placing that user's id directly in
		// the SQL.
		String where = " WHERE user_id= "+UserContants.getUserInfo(ctx).getId();
		JEREHPageUtils pageUtils = new JEREHPageUtils();
		pageUtils.setPageIndex(pageIndex);
		pageUtils.setPageSize(pageSize);

		String pageCountSql = "SELECT * FROM "
				+ JEREHCommStrTools.replaceXHX(pojo.getSimpleName()) + where;

		pageUtils.setTotalCount(JEREHDBService.count(ctx,
				pageCountSql));

		// There is no LIMIT here, so all of the user's rows are returned; pageIndex and pageSize
		// are only stored on pageUtils.
		String sql = "SELECT * FROM "
				+ JEREHCommStrTools.replaceXHX(pojo.getSimpleName()) + where
				+ " ORDER BY id DESC  " ;
		ArrayList<?> list = (ArrayList<?>) JEREHDBService.list(ctx,
				pojo,sql);
		pageUtils.setItem(list);

		return pageUtils;
	}
}
