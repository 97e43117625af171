/*
 * Sends requests to the backend about a user's follow and authorization links with companies,
 * doctors and family members, and reads the stored copies of those records from the local
 * database. Each network method starts from getBasicList, adds paging fields and a SQL-like
 * condition string, and hands the list to execute from BaseControlService. The local methods count
 * and page rows through JEREHDBService for the logged-in user's id from UserContants. The
 * getXxxTitleByStatus methods turn a state code into a status label, an action label and the state
 * that action moves to.
 */
package com.fenlarix.implement.plate.authorize.service;

import android.content.Context;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.JkAuthorize;
import com.fenlarix.common.entity.JkDoctor;
import com.fenlarix.common.entity.JkFamily;
import com.fenlarix.common.service.BaseControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.socket.object.DataControlResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AuthorizeControlService extends BaseControlService {

	/**
	 * Used only by the changeStatus overloads, which take no Context parameter; every other method
	 * uses the Context passed to it instead.
	 */
	private Context ctx;

	public AuthorizeControlService(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * 通过远程获取公司
	 */
	public DataControlResult getAuthorizeListByNet(Context ctx, int page,
			int pageSize, String name, int flag) {
		// Preset to failure so a caller never gets null. On success it is replaced by whatever
		// execute returns. If an exception occurs, the catch changes only the code to server error
		// and keeps this message.
		DataControlResult result = new DataControlResult(
				Constants.CodeFactroy.CODE_FAILURE,
				ctx.getString(R.string.control_failure));

		try {

			List<HysProperty> property = getBasicList(ctx);
			property.add(new HysProperty("is_page", 1));
			// page and pageSize are sent as they are, so the server does the paging here; the DB
			// methods below work out a LIMIT offset themselves.
			property.add(new HysProperty("start_page", page));
			property.add(new HysProperty("page_size", pageSize));

			String postAddress = "http://www.backend.example/appbackend/jk_company_user/user_authorize.jsp";
			if (flag == 1) {// 查询未关注列表
				// For the unfollowed list the name is required: it is passed through
				// getFormatStrFilterHTML and placed inside a LIKE pattern.
				if (name != null && !name.equals("")) {
					property.add(new HysProperty("condition",
							" type='106004' AND (jk_state ='' OR jk_state is null)  AND (locus_state ='' OR locus_state is null) AND (case_state ='' OR case_state is null) AND jc.name like '%"
									+ JEREHCommStrTools.getFormatStrFilterHTML(name)
									+ "%'"));
				} else {
					// With no name the condition can never be true, so an empty search returns no
					// unfollowed companies rather than all of them.
					property.add(new HysProperty("condition", " 1<>1 "));
				}
			} else {// 查询已关注列表（申请中、已关注[待反馈]、已拒绝、请求加我关注[待确认]）
				if (name != null && !name.equals("")) {
					// A record counts as followed when any of the three states is non-empty, the
					// opposite of the all-empty test used for flag 1.
					property.add(new HysProperty("condition",
							" type='106004' AND (jk_state <>'' OR locus_state <>'' OR case_state<>'' ) AND jc.name like '%"
									+ JEREHCommStrTools.getFormatStrFilterHTML(name)
									+ "%'"));
				} else {
					property.add(new HysProperty("condition",
							" type='106004' AND (jk_state <>'' OR locus_state <>'' OR case_state<>'' )"));
				}

			}

			result = this.execute(postAddress, property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}

	/**
	 * 通过远程获取医生
	 */
	public DataControlResult getDoctorByNet(Context ctx, int page,
			int pageSize, String name, int flag, String condition) {
		DataControlResult result = new DataControlResult(
				Constants.CodeFactroy.CODE_FAILURE,
				ctx.getString(R.string.control_failure));

		try {

			List<HysProperty> property = getBasicList(ctx);
			property.add(new HysProperty("is_page", 1));
			property.add(new HysProperty("start_page", page));
			property.add(new HysProperty("page_size", pageSize));

			String postAddress = "http://www.backend.example/appbackend/jk_company_user/user_doctor.jsp";
			if (flag == 1) {// 查询未关注列表
				if (condition != null && !condition.equals("")) {
					// The caller's condition is appended straight after the closing parenthesis
					// with no connector, so it must start with its own operator, e.g. " AND u.name
					// like '%a%'". Here a doctor matches when any one state is empty, while the
					// company query needs all three empty.
					property.add(new HysProperty(
							"condition",
							" type='106003' AND (jk_state ='' OR jk_state is null  OR locus_state ='' OR locus_state is null OR case_state ='' OR case_state is null)"
									+ condition));
				} else {
					// Uses the same never-true guard as the company query, so a missing caller
					// condition returns no unfollowed doctors.
					property.add(new HysProperty("condition", " 1<>1"));
				}
			} else {// 查询已关注列表（申请中、已关注[待反馈]、已拒绝、请求加我关注[待确认]）
				if (name != null && !name.equals("")) {
					// Single quotes are doubled so the text stays inside the SQL literal; for
					// example, O'Neil becomes O''Neil. The same text is matched against both the
					// name and the phone number.
					property.add(new HysProperty(
							"condition",
							" type='106003' AND (jk_state <>'' OR locus_state <>'' OR case_state<>'' ) AND (u.name like '%"
									+ name.replace("'", "''") + "%' OR u.tel like '%" + name.replace("'", "''")
									+ "%')"));
				} else {
					property.add(new HysProperty("condition",
							" type='106003' AND (jk_state <>'' OR locus_state <>'' OR case_state<>'' )"));
				}

			}

			result = this.execute(postAddress, property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}

	/**
	 * 获取用户消息列表
	 */
	public DataControlResult getMessageUserByNet(Context ctx) {
		DataControlResult result = new DataControlResult(
				Constants.CodeFactroy.CODE_FAILURE,
				ctx.getString(R.string.control_failure));

		try {

			List<HysProperty> property = getBasicList(ctx);

			// No paging or condition is added; the request carries only what getBasicList
			// supplies.
			String postAddress = "http://www.backend.example/appbackend/jk_message/user_message_list.jsp";

			result = this.execute(postAddress, property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}

	/**
	 * 通过公共首页接口获取信息
	 */
	public DataControlResult getInfoByCommonIndex(Context ctx, int page,
			int pageSize, List<HysProperty> property) {
		DataControlResult result = new DataControlResult(
				Constants.CodeFactroy.CODE_FAILURE,
				ctx.getString(R.string.control_failure));

		try {

			// The caller's property list is sent unchanged. page and pageSize are not added to it,
			// so any paging has to be in that list already.
			String postAddress = "http://www.backend.example/appbackend/common/index.jsp";

			result = this.execute(postAddress, property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}

	public JEREHPageUtils getAuthorizeListByDB(Context ctx, int page,
			int pageSize, String name, int flag) {
		JEREHPageUtils pageUtils = new JEREHPageUtils();
		int userId = UserContants.getUserInfo(ctx).getId();
		String where = "";

		if (flag == 1) {// 查询未关注列表
			// checkNotEmpty is negated, so this branch runs for a null or empty name and lists
			// every unfollowed row of the user. With a name, the match is exact equality, not the
			// LIKE used by the network query.
			if (!JEREHCommStrTools.checkNotEmpty(name)) {
				where = " WHERE (jk_state ='' OR jk_state is null) AND (locus_state ='' OR locus_state is null) AND (case_state ='' OR case_state is null) and user_id='"
						+ userId + "'";
			} else {
				where = " WHERE (jk_state ='' OR jk_state is null) AND (locus_state ='' OR locus_state is null) AND (case_state ='' OR case_state is null) and user_id='"
						+ userId + "' and name='" + name.replace("'", "''") + "'";
			}
		} else {// 查询已关注列表（申请中、已关注[待反馈]、已拒绝、请求加我关注[待确认]）
			if (!JEREHCommStrTools.checkNotEmpty(name)) {
				where = " WHERE (jk_state <>'' OR locus_state <>'' OR case_state<>'') and user_id='"
						+ userId + "'";
			} else {
				where = " WHERE (jk_state <>'' OR locus_state <>'' OR case_state<>'') and user_id='"
						+ userId + "' and name='" + name.replace("'", "''") + "'";
			}

		}

		// The count selects only ids under the same WHERE clause, so the total agrees with the
		// paged list below.
		String sql = "SELECT id FROM "
				+ JEREHCommStrTools.replaceXHX(JkAuthorize.class
						.getSimpleName()) + " " + where;

		pageUtils.setTotalCount(JEREHDBService.count(ctx, sql));
		// page is 1-based: page 3 with pageSize 10 gives LIMIT 20,10, which is rows 21 to 30 in
		// newest-id-first order. The where string already begins with a space, so it can follow
		// the table name directly.
		ArrayList<JkAuthorize> list = (ArrayList<JkAuthorize>) JEREHDBService
				.list(ctx,
						JkAuthorize.class,
						"SELECT * FROM "
								+ JEREHCommStrTools.replaceXHX(JkAuthorize.class
										.getSimpleName()) + where
								+ " order by id desc" + " LIMIT "
								+ (page - 1) * pageSize + "," + pageSize);// 获取分页后的列表
		pageUtils.setItem(list);

		return pageUtils;
	};

	/**
	 * 根据状态获取相应信息
	 */
	public HashMap<String, String> getTitleByStatus(String status) {

		HashMap<String, String> infoMap = new HashMap<String, String>();

		// 状态为空，显示未关注
		if (JEREHCommStrTools.checkNotEmpty(status)) {

			// Codes follow the comments beside each branch. A non-empty code not listed here
			// yields an empty map. 104003 sets no changeStatus, so get("changeStatus") returns
			// null for it.
			if (status.equals("104001")) {// 申请中
				infoMap.put("status", "申请中");
				infoMap.put("change", "");

				infoMap.put("changeStatus", "");
			} else if (status.equals("104002")) {// 关注中
				infoMap.put("status", "关注中");
				infoMap.put("change", "取消");

				// Cancelling a follow moves to 104003, the same code that is shown as refused.
				infoMap.put("changeStatus", "104003");
			} else if (status.equals("104003")) {// 已拒绝
				infoMap.put("status", "已拒绝");
				infoMap.put("change", "");

			} else if (status.equals("104004")) {// 请求加我关注
				infoMap.put("status", "请求加我关注");
				infoMap.put("change", "同意");

				// Agreeing to the request moves it to 104002, following.
				infoMap.put("changeStatus", "104002");
			}

		} else {
			// A null or empty status means not yet followed, and the offered action moves it to
			// 104001, applying.
			infoMap.put("status", "未关注");
			infoMap.put("change", "添加关注");

			infoMap.put("changeStatus", "104001");

		}
		return infoMap;
	}

	public HashMap<String, String> getAuthTitleByStatus(String status) {

		HashMap<String, String> infoMap = new HashMap<String, String>();

		if (JEREHCommStrTools.checkNotEmpty(status)) {

			// 103001申请中 103002已授权 103003已拒绝 103004已取消

			if (status.equals("103001")) {// 申请中
				infoMap.put("status", "申请中");
				infoMap.put("change", "取消");

				// Both pending and granted offer a cancel action that leads to 103004.
				infoMap.put("changeStatus", "103004");
			} else if (status.equals("103002")) {// 已授权
				infoMap.put("status", "已授权");
				infoMap.put("change", "取消");

				infoMap.put("changeStatus", "103004");
			} else if (status.equals("103003")) {// 已拒绝
				infoMap.put("status", "已拒绝");
				// No changeStatus is put here, so the apply action has no target state in the map.
				infoMap.put("change", "申请");
			} else if (status.equals("103004")) {// 已取消
				// Cancelled shows an empty status label, the same as having no status at all, and
				// offers a new application to 103001.
				infoMap.put("status", "");
				infoMap.put("change", "申请");

				infoMap.put("changeStatus", "103001");
			}

		} else {
			infoMap.put("status", "");
			infoMap.put("change", "申请");

			infoMap.put("changeStatus", "103001");

		}
		return infoMap;
	}

	public HashMap<String, String> getFamilyTitleByStatus(String status) {

		HashMap<String, String> infoMap = new HashMap<String, String>();

		// Unlike the other two mappers, a null or empty status returns an empty map. Only 103001
		// and 103002 carry a changeStatus: agreeing grants access (103002), and cancelling moves
		// to 103004.
		if (JEREHCommStrTools.checkNotEmpty(status)) {

			// 103001申请中 103002已授权 103003已拒绝 103004已取消

			if (status.equals("103001")) {// 申请中
				infoMap.put("status", "申请中");
				infoMap.put("change", "同意");

				infoMap.put("changeStatus", "103002");
			} else if (status.equals("103002")) {// 已授权
				infoMap.put("status", "已授权");
				infoMap.put("change", "取消");

				infoMap.put("changeStatus", "103004");
			} else if (status.equals("103003")) {// 已拒绝
				infoMap.put("status", "已拒绝");
				infoMap.put("change", "");
			} else if (status.equals("103004")) {// 已取消
				infoMap.put("status", "已取消");
				infoMap.put("change", "");

			}

		}

		return infoMap;
	}

	public DataControlResult changeStatus(JkAuthorize authorize, Integer tag) {
		// Builds its message from the ctx field set in the constructor, because no Context is
		// passed in here.
		DataControlResult result = new DataControlResult(
				Constants.CodeFactroy.CODE_FAILURE,
				ctx.getString(R.string.control_failure));

		try {

			List<HysProperty> property = getBasicList(ctx);
			property.add(new HysProperty("company_id", authorize.getCompanyId()));
			property.add(new HysProperty("jk_state", authorize.getJkState()));
			property.add(new HysProperty("locus_state", authorize
					.getLocusState()));
			property.add(new HysProperty("case_state", authorize.getCaseState()));

			// tag is sent unchanged alongside the three states. The JkDoctor overload below posts
			// the same fields to the same endpoint.
			property.add(new HysProperty("tag", tag));

			String postAddress = "http://www.backend.example/appbackend/jk_company_user/action.jsp";

			result = this.execute(postAddress, property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}

	public DataControlResult changeStatus(JkDoctor doctor, Integer tag) {
		DataControlResult result = new DataControlResult(
				Constants.CodeFactroy.CODE_FAILURE,
				ctx.getString(R.string.control_failure));

		try {

			List<HysProperty> property = getBasicList(ctx);
			// Matches the JkAuthorize overload field for field; only the source entity type
			// differs.
			property.add(new HysProperty("company_id", doctor.getCompanyId()));
			property.add(new HysProperty("jk_state", doctor.getJkState()));
			property.add(new HysProperty("locus_state", doctor
					.getLocusState()));
			property.add(new HysProperty("case_state", doctor.getCaseState()));

			property.add(new HysProperty("tag", tag));

			String postAddress = "http://www.backend.example/appbackend/jk_company_user/action.jsp";

			result = this.execute(postAddress, property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}

	public DataControlResult changeStatus(JkFamily family) {
		DataControlResult result = new DataControlResult(
				Constants.CodeFactroy.CODE_FAILURE,
				ctx.getString(R.string.control_failure));

		try {

			List<HysProperty> property = getBasicList(ctx);
			// Family records go to a generic insert endpoint instead. Fields carry an obj. prefix,
			// table_name names the target table, the row is identified by its id, and no tag is
			// sent.
			property.add(new HysProperty("obj.id", family.getId()));
			property.add(new HysProperty("table_name", "jk_family"));

			property.add(new HysProperty("obj.jk_state", family.getJkState()));
			property.add(new HysProperty("obj.locus_state", family
					.getLocusState()));
			property.add(new HysProperty("obj.case_state", family
					.getCaseState()));

			String postAddress = "http://www.backend.example/appbackend/submit/insert.jsp";

			result = this.execute(postAddress, property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}

	public JEREHPageUtils getApplyByDB(Context ctx, int page, int pageSize) {
		JEREHPageUtils pageUtils = new JEREHPageUtils();
		int userId = UserContants.getUserInfo(ctx).getId();
		// Selects rows whose relation_User_Id equals the current user's id, compared as a bare
		// number, whereas getAuthorizeListByDB quotes its user_id.
		String where = " WHERE relation_User_Id =  "
				+ UserContants.getUserInfo(ctx).getId();

		String sql = "SELECT id FROM "
				+ JEREHCommStrTools
						.replaceXHX(JkFamily.class.getSimpleName()) + " "
				+ where;

		pageUtils.setTotalCount(JEREHDBService.count(ctx, sql));
		// Uses the same 1-based paging as getAuthorizeListByDB: page 1 with pageSize 20 gives
		// LIMIT 0,20.
		ArrayList<JkFamily> list = (ArrayList<JkFamily>) JEREHDBService
				.list(ctx,
						JkFamily.class,
						"SELECT * FROM "
								+ JEREHCommStrTools.replaceXHX(JkFamily.class
										.getSimpleName()) + where
								+ " order by id desc" + " LIMIT "
								+ (page - 1) * pageSize + "," + pageSize);// 获取分页后的列表
		pageUtils.setItem(list);

		return pageUtils;
	};
}
