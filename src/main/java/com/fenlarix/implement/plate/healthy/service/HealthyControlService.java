/*
 * Fetches a user's health measurements, reference ranges and reminders, either from the backend
 * over HTTP or from the local database. Network methods build a list of HysProperty name/value
 * pairs, pass it to the inherited execute with an endpoint, and return a DataControlResult whose
 * code tells failure from a thrown exception. Local methods build a shared WHERE clause, count
 * matching ids for the total, then load one page of entities with LIMIT offset,size into a
 * JEREHPageUtils. Each measurement kind has its own table, named from the entity's simple class
 * name via replaceXHX, so the local list methods differ mostly in the entity class.
 */
package com.fenlarix.implement.plate.healthy.service;

import android.content.Context;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.common.entity.JkBong;
import com.fenlarix.common.entity.JkBp;
import com.fenlarix.common.entity.JkBpAnalysis;
import com.fenlarix.common.entity.JkEar;
import com.fenlarix.common.entity.JkEarAnalysis;
import com.fenlarix.common.entity.JkEcg;
import com.fenlarix.common.entity.JkGlu;
import com.fenlarix.common.entity.JkGluAnalysis;
import com.fenlarix.common.entity.JkOximeter;
import com.fenlarix.common.entity.JkRemind;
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

/**
 * 健康检测与管理中心
 */
public class HealthyControlService extends BaseControlService {

	/**
	 * Kept from construction for getTableNameByType and getHealthyInfo, which take no Context
	 * argument; the other methods use the ctx they are passed, not this field.
	 */
	private Context ctx;

	public HealthyControlService(Context ctx) {
		super();
		this.ctx = ctx;
	}

	/**
	 * 自助检测列表
	 * 
	 * @param ctx
	 * @param page
	 * @param pageSize
	 * @param type
	 *            检测类型
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public DataControlResult getHealthyListByNet(Context ctx, int page, int pageSize, int type, String startDate,
			String endDate, int userId,int deviceType) {
		// The result starts as a generic failure, so a call that throws still returns a non-null
		// object with a readable message.
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE,
				ctx.getString(R.string.control_failure));
		try {
			// Unlike the other network queries this list starts empty rather than from
			// getBasicList, so only the parameters added here are sent.
			List<HysProperty> property = new ArrayList<HysProperty>();
			// is_page set to 1 makes start_page and page_size take effect on the server side; the
			// page number is passed through unchanged, not turned into an offset.
			property.add(new HysProperty("is_page", 1));
			property.add(new HysProperty("start_page", page));
			property.add(new HysProperty("page_size", pageSize));
			property.add(new HysProperty("user_id", userId));
			// Style 120 of CONVERT renders cat_date as yyyy-mm-dd hh:mi:ss and varchar(10) keeps
			// only the date part, so startDate and endDate must be plain yyyy-mm-dd strings and
			// both ends of the range are inclusive.
			property.add(new HysProperty("condition", "CONVERT(varchar(10), cat_date , 120 ) BETWEEN '" + startDate
					+ "' and '" + endDate + "'"));
			property.add(new HysProperty("order_by", "cat_date desc"));
			// A type outside 1 to 6 yields an empty table name, which is still sent.
			property.add(new HysProperty("table_name",getTableNameByType(type,deviceType)));
			String postAddress = "http://www.health-service.example/appbackend/common/index.jsp";
			// Replaces the preset failure object with whatever execute returns.
			result = execute(postAddress, property);
		} catch (Exception e) {
			// Only a thrown exception reaches here; the code is changed to server error so callers
			// can tell it apart from a failure result returned by execute.
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}
	
	/**
	 * 分析结果列表
	 *@param ctx
	 *@param typeId
	 *@return
	 */
	public DataControlResult getAnalysisByNet(Context ctx,int typeId){
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE,
				ctx.getString(R.string.control_failure));
		try {
			// The base parameters come from getBasicList and type_id selects which analysis set
			// the server returns.
			List<HysProperty> property = getBasicList(ctx);
			property.add(new HysProperty("type_id",typeId));
			String postAddress="http://www.health-service.example/appbackend/analysis/index.jsp";
			result = execute(postAddress,property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}
	
	
	/**
	 * 心电检测列表
	 * 
	 * @param ctx
	 * @param page
	 * @param pageSize
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public JEREHPageUtils getEcgListByDB(Context ctx, int page, int pageSize, String startDate, String endDate,
			int userId) {
		JEREHPageUtils pageUtils = new JEREHPageUtils();	
		// Appending 00:00:00 and 23:59:59 to the day strings makes the text comparison cover whole
		// days, e.g. a start and end on the same day returns every record of that day.
		String where=" where user_id='" + userId+ "' and  cat_date >='" + startDate + " 00:00:00' and cat_date<='"+ endDate + " 23:59:59'";
		String sql = "SELECT id FROM " + JEREHCommStrTools.replaceXHX(JkEcg.class.getSimpleName()) + " " +where + " ";
		// The total is counted over the full filtered set before paging, so callers can work out
		// how many pages exist.
		pageUtils.setTotalCount(JEREHDBService.count(ctx, sql));
		// Pages are 1-based: page 3 with pageSize 10 gives LIMIT 20,10, rows 21 to 30 newest first
		// by cat_date.
		ArrayList<JkEcg> list = (ArrayList<JkEcg>) JEREHDBService.list(ctx, JkEcg.class, "SELECT * FROM "
				+ JEREHCommStrTools.replaceXHX(JkEcg.class.getSimpleName()) + where
				+ " order by cat_date desc LIMIT " + (page - 1) * pageSize + "," + pageSize);
		pageUtils.setItem(list);
		return pageUtils;
	}
	/**
	 * 血氧检测列表
	 * 
	 * @param ctx
	 * @param page
	 * @param pageSize
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public JEREHPageUtils getOximeterListByDB(Context ctx, int page, int pageSize, String startDate, String endDate,
			int userId) {
		JEREHPageUtils pageUtils = new JEREHPageUtils();	
		// Stores the requested page and size on the result so the caller can compare them against
		// the total count.
		pageUtils.setPageIndex(page);
		pageUtils.setPageSize(pageSize);
		// Same whole-day range and user filter as the other local measurement lists; the count and
		// the page query share it, so the total matches what paging walks through.
		String where=" where user_id='" + userId+ "' and  cat_date >='" + startDate + " 00:00:00' and cat_date<='"+ endDate + " 23:59:59'";
		String sql = "SELECT id FROM " + JEREHCommStrTools.replaceXHX(JkOximeter.class.getSimpleName()) + " " +where + " ";
		pageUtils.setTotalCount(JEREHDBService.count(ctx, sql));
		// Newest first; offset is (page - 1) * pageSize, so page 1 starts at row 0.
		ArrayList<JkOximeter> list = (ArrayList<JkOximeter>) JEREHDBService.list(ctx, JkOximeter.class, "SELECT * FROM "
				+ JEREHCommStrTools.replaceXHX(JkOximeter.class.getSimpleName()) +where
				+ " order by cat_date desc LIMIT " + (page - 1) * pageSize + "," + pageSize);
		pageUtils.setItem(list);
		return pageUtils;
	}

	/**
	 * 血压列表
	 * 
	 * @param ctx
	 * @param page
	 * @param pageSize
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public JEREHPageUtils getBpListByDB(Context ctx, int page, int pageSize, String startDate, String endDate,
			int userId) {
		JEREHPageUtils pageUtils = new JEREHPageUtils();	
		pageUtils.setPageIndex(page);
		pageUtils.setPageSize(pageSize);
		// Whole-day date range for the given user, shared by the count and the page query below.
		String where=" where user_id='" + userId+ "' and  cat_date >='" + startDate + " 00:00:00' and cat_date<='"+ endDate + " 23:59:59'";
		String sql = "SELECT id FROM " + JEREHCommStrTools.replaceXHX(JkBp.class.getSimpleName()) + " " +where + " ";
		pageUtils.setTotalCount(JEREHDBService.count(ctx, sql));
		ArrayList<JkBp> list = (ArrayList<JkBp>) JEREHDBService.list(ctx, JkBp.class, "SELECT * FROM "
				+ JEREHCommStrTools.replaceXHX(JkBp.class.getSimpleName()) + where
				+ " order by cat_date desc LIMIT " + (page - 1) * pageSize + "," + pageSize);
		pageUtils.setItem(list);
		return pageUtils;
	}

	/**
	 * 耳温枪列表
	 * 
	 * @param ctx
	 * @param page
	 * @param pageSize
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public JEREHPageUtils getEarListByDB(Context ctx, int page, int pageSize, String startDate, String endDate,
			int userId) {
		JEREHPageUtils pageUtils = new JEREHPageUtils();
		pageUtils.setPageIndex(page);
		pageUtils.setPageSize(pageSize);
		// Count and page query use this same clause, keeping the total consistent with the paged
		// rows.
		String where=" where user_id='" + userId+ "' and  cat_date >='" + startDate + " 00:00:00' and cat_date<='"+ endDate + " 23:59:59'";
		String sql = "SELECT id FROM " + JEREHCommStrTools.replaceXHX(JkEar.class.getSimpleName()) + " " +where;
		pageUtils.setTotalCount(JEREHDBService.count(ctx, sql));
		ArrayList<JkEar> list = (ArrayList<JkEar>) JEREHDBService.list(ctx, JkEar.class, "SELECT * FROM "
				+ JEREHCommStrTools.replaceXHX(JkEar.class.getSimpleName()) + where
				+ " order by cat_date desc LIMIT " + (page - 1) * pageSize + "," + pageSize);
		pageUtils.setItem(list);
		return pageUtils;
	}

	/**
	 * 血糖列表
	 * 
	 * @param ctx
	 * @param page
	 * @param pageSize
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public JEREHPageUtils getGluListByDB(Context ctx, int page, int pageSize, String startDate, String endDate,
			int userId) {
		JEREHPageUtils pageUtils = new JEREHPageUtils();		
		pageUtils.setPageIndex(page);
		pageUtils.setPageSize(pageSize);
		// Same filter pattern as the other measurement lists, applied to the glucose table.
		String where=" where user_id='" + userId+ "' and  cat_date >='" + startDate + " 00:00:00' and cat_date<='"+ endDate + " 23:59:59'";
		String sql = "SELECT id FROM " + JEREHCommStrTools.replaceXHX(JkGlu.class.getSimpleName()) + " " +where + " ";
		pageUtils.setTotalCount(JEREHDBService.count(ctx, sql));
		ArrayList<JkGlu> list = (ArrayList<JkGlu>) JEREHDBService.list(ctx, JkGlu.class, "SELECT * FROM "
				+ JEREHCommStrTools.replaceXHX(JkGlu.class.getSimpleName()) + where
				+ " order by cat_date desc LIMIT " + (page - 1) * pageSize + "," + pageSize);
		pageUtils.setItem(list);
		return pageUtils;
	}

	/**
	 * 按状态读取本地耳温枪列表
	 * 
	 * @param ctx
	 * @param status
	 * @return
	 */
	public JEREHPageUtils getEarListByDB(Context ctx, int status) {
		// The user comes from the stored login, not from a parameter, so this overload always
		// reads the current user's rows.
		int userId = UserContants.getUserInfo(ctx).getId();
		String where = " user_id='" + userId + "' ";
		// Only status 0 is treated specially; any other value, negative or positive, selects all
		// rows whose status is not 0.
		if (status == 0) {
			where += " And status=0";
		} else {
			where += " And status!=0";
		}
		JEREHPageUtils pageUtils = new JEREHPageUtils();
		String sql = "SELECT id FROM " + JEREHCommStrTools.replaceXHX(JkEar.class.getSimpleName())
				+ " WHERE " + where;
		pageUtils.setTotalCount(JEREHDBService.count(ctx, sql));
		// No ORDER BY or LIMIT here, so every matching row is loaded in the table's natural order
		// and the total equals the list size.
		ArrayList<JkEar> list = (ArrayList<JkEar>) JEREHDBService.list(ctx, JkEar.class, "SELECT * FROM "
				+ JEREHCommStrTools.replaceXHX(JkEar.class.getSimpleName()) + " WHERE " + where);
		pageUtils.setItem(list);
		return pageUtils;
	}

	/**
	 * 本地手环列表
	 * 
	 * @param ctx
	 * @return
	 */
	public JEREHPageUtils getBongListByDB(Context ctx, int page, int pageSize, String startDate, String endDate,
			int userId) {
		JEREHPageUtils pageUtils = new JEREHPageUtils();	
		pageUtils.setPageIndex(page);
		pageUtils.setPageSize(pageSize);
		// Whole-day date range and user filter for the band table, shared by the count and the
		// page query.
		String where=" where user_id='" + userId+ "' and  cat_date >='" + startDate + " 00:00:00' and cat_date<='"+ endDate + " 23:59:59'";
		String sql = "SELECT id FROM " + JEREHCommStrTools.replaceXHX(JkBong.class.getSimpleName()) + " " +where + " ";
		pageUtils.setTotalCount(JEREHDBService.count(ctx, sql));
		ArrayList<JkBong> list = (ArrayList<JkBong>) JEREHDBService.list(ctx, JkBong.class, "SELECT * FROM "
				+ JEREHCommStrTools.replaceXHX(JkBong.class.getSimpleName()) + where
				+ " order by cat_date desc LIMIT " + (page - 1) * pageSize + "," + pageSize);
		pageUtils.setItem(list);
		return pageUtils;
	}

	/**
	 * 血压检测结果区间
	 * 
	 * @param ctx
	 * @return
	 */
	public JEREHPageUtils getBpAnalysisByDB(Context ctx) {
		JEREHPageUtils pageUtils = new JEREHPageUtils();
		// WHERE 1=1 counts every row, so the total equals the size of the list loaded below.
		String sql = "SELECT id FROM " + JEREHCommStrTools.replaceXHX(JkBpAnalysis.class.getSimpleName()) + " WHERE 1=1";

		pageUtils.setTotalCount(JEREHDBService.count(ctx, sql));
		// The whole range table is loaded in ascending id order with no paging.
		ArrayList<JkBpAnalysis> list = (ArrayList<JkBpAnalysis>) JEREHDBService.list(ctx, JkBpAnalysis.class,
				"SELECT * FROM " + JEREHCommStrTools.replaceXHX(JkBpAnalysis.class.getSimpleName()) + " order by id asc ");
		pageUtils.setItem(list);
		return pageUtils;
	}

	/**
	 * 血糖检测结果区间
	 * 
	 * @param ctx
	 * @return
	 */
	public JEREHPageUtils getGluAnalysisByDB(Context ctx) {
		JEREHPageUtils pageUtils = new JEREHPageUtils();
		// Counts every row of the glucose range table, matching the unpaged list below.
		String sql = "SELECT id FROM " + JEREHCommStrTools.replaceXHX(JkGluAnalysis.class.getSimpleName())
				+ " WHERE 1=1";
		pageUtils.setTotalCount(JEREHDBService.count(ctx, sql));
		ArrayList<JkGluAnalysis> list = (ArrayList<JkGluAnalysis>) JEREHDBService.list(ctx, JkGluAnalysis.class,
				"SELECT * FROM " + JEREHCommStrTools.replaceXHX(JkGluAnalysis.class.getSimpleName()) + " order by id asc ");
		pageUtils.setItem(list);
		return pageUtils;
	}

	/**
	 * 耳温枪检测结果区间
	 * 
	 * @param ctx
	 * @return
	 */
	public JEREHPageUtils getEarAnalysisByDB(Context ctx) {
		JEREHPageUtils pageUtils = new JEREHPageUtils();
		// Counts every row of the ear temperature range table, matching the unpaged list below.
		String sql = "SELECT id FROM " + JEREHCommStrTools.replaceXHX(JkEarAnalysis.class.getSimpleName())
				+ " WHERE 1=1";
		pageUtils.setTotalCount(JEREHDBService.count(ctx, sql));
		ArrayList<JkEarAnalysis> list = (ArrayList<JkEarAnalysis>) JEREHDBService.list(ctx, JkEarAnalysis.class,
				"SELECT * FROM " + JEREHCommStrTools.replaceXHX(JkEarAnalysis.class.getSimpleName()) + " order by id asc ");
		pageUtils.setItem(list);
		return pageUtils;
	}

	/**
	 * 获取表名
	 * 
	 * @param type
	 * @param deviceType
	 * @return
	 */
	public String getTableNameByType(int type,int deviceType) {
		UserContants.getUserInfo(ctx);
		String tableName = "";
		// Maps the numeric check type used by getHealthyListByNet to a server-side table or view
		// name, e.g. type 2 gives jk_glu.
		switch (type) {
		case 1:
			tableName = "jk_bp";

			break;
		case 2:
			tableName = "jk_glu";

			break;
		case 3:
			tableName = "jk_ear";

			break;
		case 4:
			// Type 4 is split by device: deviceType 1 selects vi_jk_bong and every other value
			// selects vi_jk_gudong.
			if(deviceType==1){
				tableName = "vi_jk_bong";
			}else {
				tableName = "vi_jk_gudong";
			}			
			break;
		case 5:
			tableName = "jk_oximeter";
			break;
		case 6:
			tableName = "jk_ecg";
			break;
		}
		// Returns the empty string when type matches no case.
		return tableName;
	}

	/**
	 * 健康提醒服务
	 * 
	 * @param ctx
	 * @return
	 */
	public DataControlResult getHealthyRemindListByNet(Context ctx, int page, int pageSize) {
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE,
				ctx.getString(R.string.control_failure));
		try {
			// Starts from getBasicList and adds server-side paging with the page number passed
			// through as given.
			List<HysProperty> property = getBasicList(ctx);
			property.add(new HysProperty("is_page", 1));
			property.add(new HysProperty("start_page", page));
			property.add(new HysProperty("page_size", pageSize));
			// Only reminders whose state is 1 are requested.
			property.add(new HysProperty("condition", " state = 1"));
			// The table name is derived from the entity class and lowercased before sending.
			property.add(new HysProperty("table_name", JEREHCommStrTools.replaceXHX(JkRemind.class.getSimpleName())
					.toLowerCase()));
			String postAddress = "http://www.health-service.example/appbackend/common/index.jsp";
			result = execute(postAddress, property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}

	/**
	 * 从本地库读取健康提醒
	 * 
	 * @param ctx
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public JEREHPageUtils getHealthyRemindListByDB(Context ctx, int page, int pageSize) {
		JEREHPageUtils pageUtils = new JEREHPageUtils();
		pageUtils.setPageIndex(page);
		pageUtils.setPageSize(pageSize);
		// Reads reminders for the currently stored user, not for an id passed in.
		int userId = UserContants.getUserInfo(ctx).getId();
		String where = " where user_id=" + userId + " and state =1";
		// The count repeats the where filter inline, so the two must be kept in step if either
		// changes.
		String sql = "SELECT id FROM " + JEREHCommStrTools.replaceXHX(JkRemind.class.getSimpleName())
				+ " WHERE user_id=" + userId + " and state =1";
		pageUtils.setTotalCount(JEREHDBService.count(ctx, sql));
		// Newest reminders first by id; page 2 with pageSize 20 gives LIMIT 20,20.
		ArrayList<JkRemind> list = (ArrayList<JkRemind>) JEREHDBService.list(ctx, JkRemind.class, "SELECT * FROM "
				+ JEREHCommStrTools.replaceXHX(JkRemind.class.getSimpleName()) + where + " order by id desc LIMIT "
				+ (page - 1) * pageSize + "," + pageSize);
		pageUtils.setItem(list);
		return pageUtils;
	}

	/**
	 * 提交检测结果
	 * 
	 * @param ctx
	 * @param property
	 * @return
	 */
	public DataControlResult submitRecode(Context ctx, List<HysProperty> property) {
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE,
				ctx.getString(R.string.control_failure));
		try {
			// The caller's property list is sent unchanged; this method adds no base or user
			// parameters.
			String postAddress = "http://www.health-service.example/appbackend/submit/insert.jsp";
			result = execute(postAddress, property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}
	
	
	/**
	 * 获取网络数据
	* @param ctx
	* @param property
	* @return
	 */
	public DataControlResult getNetData(Context ctx, List<HysProperty> property) {
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE,
				ctx.getString(R.string.control_failure));
		try {
			// Generic query to the common endpoint; the caller supplies every parameter, including
			// table_name and any paging fields.
			String postAddress = "http://www.health-service.example/appbackend/common/index.jsp";
			result = execute(postAddress, property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}

	/**
	 * 移动手环抓取检测数据，入库成功后更新 检测状态
	 * 
	 * @param ctx
	 * @param property
	 * @return
	 */
	public DataControlResult updateBongFlg(Context ctx, List<HysProperty> property) {
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE,
				ctx.getString(R.string.control_failure));
		try {
			// Sends the caller's properties to the update endpoint without adding any of its own.
			String postAddress = "http://www.health-service.example/appbackend/thirdLogin/update.jsp";
			result = execute(postAddress, property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}

	/**
	 * 获取健康首页数据
	 * 
	 * @param userId
	 * @return
	 */
	public DataControlResult getHealthyInfo(int userId) {
		// Uses the ctx field for the failure message because this method takes no Context.
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE,
				ctx.getString(R.string.control_failure));
		try {
			List<HysProperty> property = new ArrayList<HysProperty>();
			property.add(new HysProperty("user_id", userId));
			String postAddress = "http://www.health-service.example/appbackend/healthy_info/index.jsp";
			result = execute(postAddress, property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}
	
	
	/**
	 * 更新、绑定手环
	 *@param ctx
	 *@return
	 */
	public DataControlResult updateBongInfo(Context ctx){
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE,
				ctx.getString(R.string.control_failure));
		try {
			// Sends the stored user's id together with both band uids, whichever of them are set,
			// to the band data endpoint.
			CommonUser user=UserContants.getUserInfo(ctx);
			List<HysProperty> property = new ArrayList<HysProperty>();
			property.add(new HysProperty("user_id", user.getId()));
			property.add(new HysProperty("bong_uid", user.getBongUid()));
			property.add(new HysProperty("gudong_uid",user.getGudongUid()));
			String postAddress="http://www.health-service.example/appbackend/thirdLogin/get_bong_data.jsp";
			result = execute(postAddress, property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}

}
