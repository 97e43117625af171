/*
 * Builds request objects for the remote software-list, change-log, picture and version-check calls
 * and sends them through the inherited execute overloads. It also reads and writes cached
 * software, resource and op-log rows in the local database through JEREHDBService. Each remote
 * method fills a SerializableValueObject, starts from a failure DataControlResult, then copies the
 * code, message and payload from the returned SerializableResultObject; the catch blocks switch
 * the code to CODE_SERVER_ERROR and keep the generic failure text. Local queries take their table
 * name from the entity's simple class name passed through JEREHCommStrTools.replaceXHX.
 */
package com.fenlarix.common.service;

import android.content.Context;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.BbsMemberOpLogs;
import com.fenlarix.common.entity.BbsMobileSoft;
import com.fenlarix.common.entity.BbsResource;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.service.LocationService;
import com.fenlarix.platform.system.SystemInfoUtils;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.socket.object.DataControlResult;
import com.fenlarix.socket.object.SerializableResultObject;
import com.fenlarix.socket.object.SerializableValueObject;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序相关Service
 */
public class AppControlService extends BaseControlService {
	/**
	 * 获取软件列表
	 */
	public DataControlResult getMobileSoftList(Context context, int pageIndex, int pageSize, String keyWord, int isRecommend, int isMust, int isHot, int isGame) {
		DataControlResult result = null;
		try {
			SerializableValueObject resultValue = new SerializableValueObject();
			// The user id comes from the stored user info for this context; the four flags go into
			// redundancy slots 1, 2, 3 and 5 unchanged, and slot 4 is fixed at 2.
			resultValue.setUserId(UserContants.getUserInfo(context).getId());
			resultValue.setRedundancy1(isRecommend);	//是否推荐
			resultValue.setRedundancy2(isMust);			//是否必备
			resultValue.setRedundancy3(isHot);			//是否热门
			resultValue.setRedundancy4(2);				//平台
			resultValue.setRedundancy5(isGame);
			resultValue.setKeyWord(keyWord);			//关键字
			resultValue.setPageIndex(pageIndex);
			resultValue.setPageSize(pageSize);
			
			// Starts as failure; the three setters below overwrite it with whatever the server
			// returned.
			result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, context.getString(R.string.control_failure));
			// Sends with the operation pair 23, 1; the change-log call uses 23, 2 and the picture
			// call 1, 12.
			SerializableResultObject resultObject = execute(23, 1, resultValue);
			result.setResultCode(resultObject.getResultCode());
			result.setResultMessage(resultObject.getResultMessage());
			result.setResultObject(resultObject.getSerialObject());
		} catch (Exception e) {
			// The exception's own message is dropped, so callers see only the server-error code
			// and the generic failure string.
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(context.getString(R.string.control_failure));
		}
		
		return result;
	}
	/**
	 * 获取软件变更
	 */
	public DataControlResult getAppOplogsBySoftId(Context context, int pageIndex, int pageSize, int softId, int typeId, Timestamp lastUpdateDate) {
		DataControlResult result = null;
		try {
			SerializableValueObject resultValue = new SerializableValueObject();
			resultValue.setUserId(UserContants.getUserInfo(context).getId());
			resultValue.setRedundancy2(typeId);
			resultValue.setRedundancy1(softId);
			resultValue.setPageIndex(pageIndex);
			resultValue.setPageSize(pageSize);
			resultValue.setDeviceId(2);
			// Besides paging and the ids, this request carries the device number and the current
			// longitude, latitude and address from LocationService.
			resultValue.setDeviceNo(SystemInfoUtils.getDeviceID(context));
			resultValue.setLongitude(LocationService.getBaiduLongitude(context));
			resultValue.setLatitude(LocationService.getBaiduLatitude(context));
			resultValue.setAddress(LocationService.getBaiduLocation(context));
			// The caller's timestamp is forwarded unchanged.
			resultValue.setLastUpdateDate(lastUpdateDate);
			
			result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, context.getString(R.string.control_failure));
			SerializableResultObject resultObject = execute(23, 2, resultValue);
			result.setResultCode(resultObject.getResultCode());
			result.setResultMessage(resultObject.getResultMessage());
			result.setResultObject(resultObject.getSerialObject());
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(context.getString(R.string.control_failure));
		}
		return result;
	}
	/**
	 * 取出软件列表
	 * catalogId=1：推荐、catalogId=0：必备、catalogId=2：游戏、catalogId=3：全部
	 */
	public JEREHPageUtils getAppByDB(Context context, int catalogId, int pageSize, int pageIndex) {
		JEREHPageUtils pageUtils = new JEREHPageUtils();
		pageUtils.setPageSize(pageSize);
		pageUtils.setPageIndex(pageIndex);
		String sql = "";
		// Each known catalogId picks one filter, and every branch excludes the row with id 1; for
		// example catalogId 2 keeps rows with soft_type_id = 2.
		if(catalogId == 1)
			sql = "SELECT * FROM "+ JEREHCommStrTools.replaceXHX(BbsMobileSoft.class.getSimpleName()) +" where is_tuijian  = 1 and id<>1 ";
		else if (catalogId == 0)
			sql = "SELECT * FROM "+ JEREHCommStrTools.replaceXHX(BbsMobileSoft.class.getSimpleName()) +" where is_must  = 1 and id<>1 ";
		else if (catalogId == 2)
			sql = "SELECT * FROM "+ JEREHCommStrTools.replaceXHX(BbsMobileSoft.class.getSimpleName()) +" where soft_type_id =  2 and id<>1 ";
		else if (catalogId == 3)
			sql = "SELECT * FROM "+ JEREHCommStrTools.replaceXHX(BbsMobileSoft.class.getSimpleName()) +" where  id<>1 ";
		// 未知的catalogId保持空查询
		// 总数按不带LIMIT的查询计算
		String countSql = sql;
		if (sql.length() > 0) {
			// Ordering and paging are added only to the list query; countSql was copied first, so
			// the total covers every matching row, not just this page.
			sql += " ORDER BY total_count DESC ,last_modify_date DESC ";
			// pageIndex is 1-based: pageIndex 3 with pageSize 10 yields LIMIT 20,10, which skips
			// the first 20 rows.
			sql += " LIMIT "+((pageIndex - 1) * pageSize)+","+pageSize ;
		}
		pageUtils.setTotalCount(JEREHDBService.count(context, countSql));
		ArrayList<BbsMobileSoft> bbsList = (ArrayList<BbsMobileSoft>) JEREHDBService.list(context, BbsMobileSoft.class, sql);
		pageUtils.setItem(bbsList);
		return pageUtils;
	}
	/**
	 * 取出BbsResource表里面的数据
	 */
	public ArrayList<BbsResource> getBbsResourceByDB(Context context, int softId) {
		// Returns every cached resource whose parent_id equals softId.
		ArrayList<BbsResource> oplogsList = (ArrayList<BbsResource>) JEREHDBService.list(context, BbsResource.class, "SELECT * FROM "+ JEREHCommStrTools.replaceXHX(BbsResource.class.getSimpleName()) +" WHERE parent_id = "+softId);
		return oplogsList;
	}
	/**
	 * 取出变更信息列表
	 */
	public ArrayList<BbsMemberOpLogs> getOplogsByDB(Context context, int softId) {
		// Returns every cached op-log row whose soft_id equals softId.
		ArrayList<BbsMemberOpLogs> oplogsList = (ArrayList<BbsMemberOpLogs>) JEREHDBService.list(context, BbsMemberOpLogs.class, "SELECT * FROM "+ JEREHCommStrTools.replaceXHX(BbsMemberOpLogs.class.getSimpleName()) +" WHERE soft_id = "+softId);
		return oplogsList;
	}
	
	/**
	 * 保存BbsResource表里面的数据
	 */
	public boolean saveResources(Context context,List<BbsResource> oplogsList) {
		boolean success = true;
		// The delete uses only the first item's parent_id, so the list is treated as that parent's
		// full set; items with another parent_id are saved, but their older rows are not cleared.
		// A null or empty list deletes nothing.
		if (oplogsList != null && !oplogsList.isEmpty())
			JEREHDBService.deleteAll(context, "DELETE FROM "+ JEREHCommStrTools.replaceXHX(BbsResource.class.getSimpleName()) +" WHERE parent_id = "+oplogsList.get(0).getParentId());
		// The loop does not stop at a failed save; success turns false once any item fails, and a
		// null or empty list returns true.
		for (int i = 0; oplogsList!=null&&!oplogsList.isEmpty()&&i < oplogsList.size(); i++)
			if(!JEREHDBService.saveOrUpdate(context, oplogsList.get(i))) success = false;
		return success;
	}
	
	/**
	 * 保存软件列表
	 */
	public boolean saveSoft(Context context,List<BbsMobileSoft> list) {
		boolean success = true;
		// Unlike saveResources, nothing is deleted first, so stored rows missing from the list
		// stay in place.
		for (int i = 0; list!=null&&!list.isEmpty()&&i < list.size(); i++)
			if(!JEREHDBService.saveOrUpdate(context, list.get(i))) success = false;
		return success;
	}
	
	/**
	 * 获取软件图片
	 */
	public DataControlResult getBbsMobileSoftPic(Context context, int appId, int isFrist) {
		DataControlResult result = null;
		try {
			// The base request comes from the inherited getSerializableValueObject rather than
			// being built field by field as above.
			SerializableValueObject resultValue = getSerializableValueObject(context);
			resultValue.setRedundancy1(appId);
			resultValue.setRedundancy2(isFrist);
			// The fixed text "MobileSoft" travels in the first string slot next to appId and
			// isFrist.
			resultValue.setRedundancyStr1("MobileSoft");
			
			result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, context.getString(R.string.control_failure));
			SerializableResultObject resultObject = execute(1, 12, resultValue);
			result.setResultCode(resultObject.getResultCode());
			result.setResultMessage(resultObject.getResultMessage());
			result.setResultObject(resultObject.getSerialObject());
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(context.getString(R.string.control_failure));
		}
		return result;
	}
	/**
	 * 检查APP版本更新
	 */
	public DataControlResult checkSoftVersion(Context context) {
		// Created before the try, so the catch always has an object to update.
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, context.getString(R.string.control_failure));
		try {
			List<HysProperty> property = new ArrayList<HysProperty>();
			// A single property, sid = 50, is posted to a fixed address through the execute
			// overload that takes an address and a property list.
			property.add(new HysProperty("sid", Integer.valueOf(50)));
			String postAddress =  "http://softdata.example//mobile/soft.jsp";
			// On success, the returned object replaces the default result entirely instead of
			// having its fields copied across.
			result = execute(postAddress, property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(context.getString(R.string.control_failure));
		}
		return result;
	}
}
