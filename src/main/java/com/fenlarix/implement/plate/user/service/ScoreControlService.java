package com.fenlarix.implement.plate.user.service;

import android.content.Context;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.BbsScoreRecord;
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
 * Reads the current user's score records from the server or from the local database.
 */
public class ScoreControlService extends BaseControlService{
	
	private Context ctx;
	
	public ScoreControlService(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * 网络读取记录列表
	 */
	public DataControlResult getScoreRecordList(Context ctx,List<HysProperty> property) {
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, ctx.getString(R.string.control_failure));
		try {
			// Appends to the caller's list, so it must be mutable, and each call adds another
			// user_id and platform_id.
			property.add(new HysProperty("user_id", UserContants.getUserInfo(ctx).getId()));
			property.add(new HysProperty("platform_id", 50));
			String postAddress = "http://api.example/appbackend/user/score_list.jsp";
			result = execute(postAddress, property);
		} catch (Exception e) {
			// If execute throws, result is still the initial failure object.
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}
	
	/**
	 * DB读取记录列表
	 */
	public JEREHPageUtils getDBScoreRecordList(Context ctx,int currentPage,int pageSize) {
		// "1=1" lets each condition be appended with a plain AND.
		String where = " WHERE 1=1 ";
		String andWhere=" AND 1=1 AND member_id="+UserContants.getUserInfo(ctx).getId();
		JEREHPageUtils pageUtils = new JEREHPageUtils();
		pageUtils.setPageIndex(currentPage);
		pageUtils.setPageSize(pageSize);
		String sql = "SELECT id FROM "+JEREHCommStrTools.replaceXHX(BbsScoreRecord.class.getSimpleName())+where+andWhere;
		pageUtils.setTotalCount(JEREHDBService.count(ctx,sql));
		// LIMIT 的偏移量按页码换算为记录数
		sql = "SELECT * FROM "+JEREHCommStrTools.replaceXHX(BbsScoreRecord.class.getSimpleName())+where+andWhere+" ORDER BY create_date DESC "+" LIMIT " +((currentPage - 1) * pageSize)+ "," + pageSize;
		ArrayList<BbsScoreRecord> list = (ArrayList<BbsScoreRecord>) JEREHDBService.list(ctx,BbsScoreRecord.class,sql);
		pageUtils.setItem(list);
		return pageUtils;
	}
	
}
