package com.fenlarix.implement.plate.user.service;

import android.content.Context;

import com.fenlarix.common.entity.BbsMemberContacts;
import com.fenlarix.common.service.BaseControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.socket.object.DataControlResult;
import com.fenlarix.socket.object.SerializableResultObject;
import com.fenlarix.socket.object.SerializableValueObject;

import java.util.ArrayList;
import java.util.List;

public class ContactControlService extends BaseControlService {

	/**
	 * 获取联系人的手机
	 */
	public String getMobilePhone( List<String> phoneNumList) {
		for (int i = 0; phoneNumList!=null&&i < phoneNumList.size(); i++) {
			if(JEREHCommStrTools.checkPhoneOrMobie(phoneNumList.get(i), 3)){
				return phoneNumList.get(i);
			}
		}
		return "";
	}
	
	/**
	 * 获取联系人的电话
	 */
	public String getTelPhone( List<String> phoneNumList) {
		for (int i = 0;  phoneNumList!=null&&i < phoneNumList.size(); i++) {
			if(JEREHCommStrTools.checkPhoneOrMobie(phoneNumList.get(i), 2)){
				return phoneNumList.get(i);
			}
		}
		return "";
	}	

	/**
	 * Sends the contacts with request (10, 1). On success the returned list goes through
	 * saveEntity, then each entry with memberId > 0 goes through saveOrUpdate as well.
	 */
	public DataControlResult userContactsInsert(Context ctx, ArrayList<BbsMemberContacts> BbsMemberContactsList) {
		DataControlResult result = null;
		try{
			SerializableValueObject resultValue = getSerializableValueObject(ctx);
			resultValue.setSerialObject(BbsMemberContactsList);
			// Default failure result, replaced field by field with the server reply.
			result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE,ctx.getString(R.string.control_failure));
			SerializableResultObject resultObject = execute(10, 1, resultValue);
			result.setResultCode(resultObject.getResultCode());
			result.setResultMessage(resultObject.getResultMessage());
			result.setResultObject(resultObject.getSerialObject());
			if (result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)&& result.getResultObject() != null) {
				List<BbsMemberContacts> list =(List<BbsMemberContacts>) result.getResultObject();
				saveEntity(ctx, list);
				// The loop condition only checks for null. The two breaks below are what end it.
				for (int i = 0; list != null; i++) {
					if (list.isEmpty()) {
						break;
					}
					if (i >= list.size()) {
						break;
					}
					if(list.get(i).getMemberId()>0){
						JEREHDBService.saveOrUpdate(ctx, list.get(i));
					}
				}
			}
		} catch (Exception e) {
			// Any exception is reported as a server error with the generic failure message,
			// whatever the server returned.
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}
	
	/**
	 * 服务器提交短信记录
	 */
	public DataControlResult uploadSendSmsRecord(Context ctx, ArrayList<BbsMemberContacts> BbsMemberContactsList) {
		DataControlResult result = null;
		try{
			SerializableValueObject resultValue = getSerializableValueObject(ctx);
			resultValue.setSerialObject(BbsMemberContactsList);
			result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE,ctx.getString(R.string.control_failure));
			SerializableResultObject resultObject = execute(10, 3, resultValue);
			result.setResultCode(resultObject.getResultCode());
			result.setResultMessage(resultObject.getResultMessage());
			result.setResultObject(resultObject.getSerialObject());
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}
	
}
