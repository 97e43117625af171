/*
 * Builds care (follow) relation queries and status changes for a user. It has two list queries,
 * one against the backend over HTTP and one against the local database, plus a status label mapper
 * and a status update call. The network methods start from getBasicList, append their own
 * HysProperty parameters and pass them to execute. They always return a DataControlResult that
 * starts as a failure and is switched to a server error code if anything throws. The local query
 * pages through JkCareRelation rows with the same kind of name filter.
 */
package com.fenlarix.implement.plate.care.service;

import android.content.Context;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.JkCareRelation;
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

public class CareControlService extends BaseControlService {

	/**
	 * Held for changeStatus; the list methods use the Context passed to them instead.
	 */
	private Context ctx;

	public CareControlService(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * 查询关注列表
	 */
	public DataControlResult getCareListByNet(Context ctx, int page, int row, String name, int flag) {
		// Returned unchanged if an exception happens before execute assigns a result.
		DataControlResult cd = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, ctx
				.getString(R.string.control_failure));
		try {
			List<HysProperty> pramMap = getBasicList(ctx);
			pramMap.add(new HysProperty("is_page", 1));
			pramMap.add(new HysProperty("start_page", page));
			pramMap.add(new HysProperty("page_size", row));
			name = JEREHCommStrTools.getFormatStrFilterHTML(name);
			// escape quotes, the value ends up inside a SQL condition
			if (name != null) {
				// Doubling quotes keeps a name like O'Neil from closing the literal: it becomes
				// O''Neil.
				name = name.replace("'", "''");
			}
			String url;
			// flag 1 looks up one exact tel or name, and an empty name gives 1<>1, so nothing
			// comes back. Other flags use a substring LIKE, and an empty name gives 1=1, which
			// lists everything.
			if (flag == 1) {
				if(name != null && !name.equals("")){
					pramMap.add(new HysProperty("condition","  (cu.tel='"+name+"' OR cu.name='"+name+"') "));
				}
				else
				{					
					pramMap.add(new HysProperty("condition","  1<>1 "));
				}
				url = "http://backend.example/appbackend/jk_care_relation/uncare.jsp";
			} else {
				if (null != name && !"".equals(name)) {
					pramMap.add(new HysProperty("condition",
							"  (cu.tel like '%" + name + "%' OR cu.name like '%" + name + "%') "));
				} else {
					pramMap.add(new HysProperty("condition", "  1=1 "));
				}
				url = "http://backend.example/appbackend/jk_care_relation/care.jsp";
			}
			cd = execute(url, pramMap);
		} catch (Exception e) {
			// The message stays the generic failure text; only the code marks that an exception
			// was thrown.
			cd.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			cd.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return cd;
	}

	public JEREHPageUtils getCareListByDB(Context ctx, int page, int row, String name, int flag) {
		String userColumn;
		// flag 1 filters rows where the current user is the cared party; any other flag filters
		// rows where they are the caring party.
		if (flag == 1) {
			userColumn = "cared_user_id";
		} else {
			userColumn = "care_user_id";
		}
		JEREHPageUtils pu = new JEREHPageUtils();
		int userId = UserContants.getUserInfo(ctx).getId();
		// escape quotes, the value is put into the SQL text
		String safeName = name == null ? "" : name.replace("'", "''");
		// The same condition feeds both the count and the page query, so the total matches the
		// listed rows. A null name becomes an empty pattern that matches every name.
		String condition = " WHERE " + userColumn + "='" + userId + "' and name like '%" + safeName + "%'";
		String sql = "SELECT id FROM " + JEREHCommStrTools.replaceXHX(JkCareRelation.class.getSimpleName()) + " "
				+ condition;
		int count = JEREHDBService.count(ctx, sql);
		pu.setTotalCount(count);
		// page is 1-based: page 3 with row 10 gives LIMIT 20,10, the 21st to 30th rows by
		// descending id.
		ArrayList<JkCareRelation> items = (ArrayList<JkCareRelation>) JEREHDBService.list(ctx, JkCareRelation.class,
				"SELECT * FROM " + JEREHCommStrTools.replaceXHX(JkCareRelation.class.getSimpleName()) + condition
						+ " order by id desc LIMIT " + ((page - 1) * row) + "," + row);
		pu.setItem(items);
		return pu;
	}

	/**
	 * 根据关注状态获取页面标题
	 * 
	 * @param status
	 */
	public HashMap<String, String> getTitleByStatus(String status) {

		// Holds status, change and changeStatus: the label shown, the action label and the code
		// that action would send. A non-empty code outside the four handled ones returns an empty
		// map.
		HashMap<String, String> statusMap = new HashMap<String, String>();
		if (JEREHCommStrTools.checkNotEmpty(status)) {
			if (status.equals("104001")) {
				statusMap.put("status", "申请中");
				statusMap.put("change", "取消");
				statusMap.put("changeStatus", "104003");
			} else if (status.equals("104002")) {
				statusMap.put("status", "关注中");
				statusMap.put("change", "取消");
				statusMap.put("changeStatus", "104003");
			} else if (status.equals("104003")) {
				statusMap.put("status", "已拒绝");
				statusMap.put("change", "申请关注");
				statusMap.put("changeStatus", "104001");
			} else if (status.equals("104004")) {
				statusMap.put("status", "请求加我关注");
				statusMap.put("change", "同意");
				statusMap.put("changeStatus", "104002");
			}
		} else {
			// With no status, the user is shown as not followed and offered the apply action with
			// 104001.
			statusMap.put("status", "未关注");
			statusMap.put("change", "申请关注");
			statusMap.put("changeStatus", "104001");
		}
		return statusMap;
	}

	/**
	 * 修改关注状态
	 */
	public DataControlResult changeStatus(int careUserId, int caredUserId, String status) {
		DataControlResult cd = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, ctx
				.getString(R.string.control_failure));
		try {
			// The status string is sent as given, with no check that it is one of the codes
			// handled in getTitleByStatus.
			List<HysProperty> pramMap = getBasicList(ctx);
			pramMap.add(new HysProperty("care_user_id", careUserId));
			pramMap.add(new HysProperty("cared_user_id", caredUserId));
			pramMap.add(new HysProperty("status", status));
			String url = "http://backend.example/appbackend/jk_care_relation/action.jsp";
			cd = execute(url, pramMap);
		} catch (Exception e) {
			cd.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			cd.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return cd;
	}

}
