/*
 * Sends chat messages, read-status updates and count requests to a backend through the inherited
 * execute call, and reads chat summaries and paged message history from the local database. Each
 * network method starts from a failure result, replaces it with whatever execute returns, and on
 * an exception marks it with the server-error code. sendMessage also writes the message to the
 * local store in its finally block, so the row exists whether or not the request went through. The
 * two read methods build raw SQL strings and hand them to the database service.
 */
package com.fenlarix.implement.plate.chat.service;

import android.content.Context;
import android.util.Log;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.JkMessage;
import com.fenlarix.common.entity.WcmCmsMemberMessage;
import com.fenlarix.common.service.BaseControlService;
import com.fenlarix.implement.plate.chat.col.BbsChatInfo;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.socket.object.DataControlResult;

import java.util.ArrayList;
import java.util.List;

public class ChatControlService extends BaseControlService{
	
	/**
	 * 发送消息，并将消息保存到本地
	 * 
	 * @param context
	 * @param message
	 * @return
	 */
	public DataControlResult sendMessage(Context context, WcmCmsMemberMessage message){
		// Default result; if execute throws, this same object is the one given the error code and
		// message below.
		DataControlResult dcResult = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, context.getString(R.string.control_failure));
		try {
			// Flag 0 is set before the parameters are built, so obj.flag is posted as 0. It
			// becomes 1 only after execute returns, which means an exception leaves the stored
			// copy at 0.
			message.setFlag(0);
			List<HysProperty> params = new ArrayList<HysProperty>();
			//设置当前要执行的操作及条件
			params.add(new HysProperty("table_name", "wcm_cms_member_message"));
			params.add(new HysProperty("obj.level", 1));
			params.add(new HysProperty("obj.add_user", UserContants.getUserInfo(
					context).getUsern()));
			params.add(new HysProperty("obj.member_id",
					message.getMemberId()));
			params.add(new HysProperty("obj.message_type_id",
					message.getMessageTypeId()));
			params.add(new HysProperty("obj.file_name", message.getFileName()));
			params.add(new HysProperty("obj.file_address",
					message.getFileAddress()));
			params.add(new HysProperty("obj.file_small_address",
					message.getFileSmallAddress()));
			params.add(new HysProperty("obj.file_time_length",
					message.getFileTimeLength()));
			params.add(new HysProperty("obj.file_size", message.getFileSize()));
			params.add(new HysProperty("obj.text_message",
					message.getTextMessage()));
			params.add(new HysProperty("obj.flag", message.getFlag()));
			params.add(new HysProperty("obj.status", message.getStatus()));
			params.add(new HysProperty("obj.sid", 50));
			//发送数据请求
			dcResult = execute("http://www.app.example/appbackend/submit/insert.jsp", params);
			// Reached whenever execute returns without throwing, whatever result code it reports.
			message.setFlag(1);
		} catch (Exception e) {
			//网络请求发生错误
			dcResult.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			dcResult.setResultMessage(Constants.CodeFactroy.NET_ERROR_MSG);
		}finally {
			// Runs on both the success path and the exception path. It saves the message with flag
			// 1 after a returned request, or flag 0 after a failed one. An exception thrown by the
			// save itself is not caught here.
			JEREHDBService.saveOrUpdate(context, message);
		}
		return dcResult;
	}

	/**
	 * 获取聊天室列表
	 * 
	 * @param context 上下文
	 * @return ArrayList<BbsChatInfo> 聊天室列表
	 */
	public ArrayList<BbsChatInfo> getChatList(Context context) {
		// SQL SET
		String strSQL = "SELECT chat_id, add_user_id as send_user_id, '' as send_user_name, '' as send_user_face, max(add_date) AS send_date " //发送人
						+ ", member_id as receive_user_id, '' as receive_user_name, '' as receive_user_face, max(add_date) AS receive_date "	//接收人
						+ ", text_message as info_catalog_text, text_message as message_title, text_message as message_content"
						+ ", file_small_address as resource_file_address, message_type_id as resource_file_type" //消息类型
						+ ", min(status) AS send_status, 0 as share_log, 0 as share_lat, '' as share_address"  //状态
						+ ", SUM((CASE WHEN status=0 THEN 1 ELSE 0 END)) AS new_msg_count "
						+ "  from Wcm_Cms_Member_Message  group by chat_id order by add_date desc";
		Log.e("SQL", strSQL);
		
		// Each row is one chat_id group. Both dates are its latest add_date, send_status is the
		// smallest status, and new_msg_count counts rows with status 0. For example, statuses 0,
		// 0, 1 give send_status 0 and new_msg_count 2.
		return (ArrayList<BbsChatInfo>)JEREHDBService.list(context, BbsChatInfo.class, strSQL);
	}
	
	/**
	 * Posts the caller's parameters unchanged to the insert endpoint and stores nothing locally.
	 * On an exception it reports the control_failure string rather than the network message that
	 * sendMessage uses.
	 */
	public DataControlResult submitRecode(Context context, List<HysProperty> params) {
		DataControlResult dcResult = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, context.getString(R.string.control_failure));
		try {
			// 请求数据
			dcResult = execute("http://www.app.example/appbackend/submit/insert.jsp", params);
		} catch (Exception e) {
			dcResult.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			dcResult.setResultMessage(context.getString(R.string.control_failure));
		}
		return dcResult;
	}
	
	/**
	 * 获取聊天记录
	 * @param context
	 * @param chatId
	 * @param userId
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public JEREHPageUtils getChatMessageList(Context context
								, int chatId, int userId
								, int pageIndex, int pageSize) {
        // The page object carries the requested size and index plus the total count and the rows
        // filled in below.
        JEREHPageUtils pageUtils = new JEREHPageUtils();
        pageUtils.setPageSize(pageSize);
        pageUtils.setPageIndex(pageIndex);
        
		// Matches messages in either direction between chatId and userId, limited to message_type
		// 5. to_member_id is compared against a quoted string, while member_id is compared against
		// a bare number.
		String strWhere = " WHERE ((to_member_id='" + chatId 
				              + "' and member_id="+userId+")"
							+ " or (to_member_id='"+userId+"' and"
							+ " member_id=" + chatId
							+ ")) and message_type=5";
        //获取总数
    	String strSQL = "SELECT id FROM "
    			+ JEREHCommStrTools.replaceXHX(JkMessage.class.getSimpleName())
    			+ strWhere;
    	// The count uses the same WHERE clause as the row query, so the total matches the rows
    	// being paged.
    	pageUtils.setTotalCount(JEREHDBService.count(context, strSQL));
		
		//获取记录
		strSQL = "SELECT * FROM "
				+ JEREHCommStrTools.replaceXHX(JkMessage.class.getSimpleName())
				+ strWhere + " Limit " + (pageIndex - 1) * pageSize
				+ "," + pageSize;
		// The offset is (pageIndex - 1) * pageSize, so pageIndex is 1-based. For example,
		// pageIndex 3 with pageSize 20 gives Limit 40,20, which is rows 41 to 60.
		ArrayList<JkMessage> datas = (ArrayList<JkMessage>) JEREHDBService
				.list(context, JkMessage.class, strSQL);
		pageUtils.setItem(datas);
		return pageUtils;
	}
	
	/**
	 * Same pattern as submitRecode, but posts to the common index endpoint.
	 */
	public DataControlResult getRecode(Context context, List<HysProperty> params) {
		DataControlResult dcResult = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, context.getString(R.string.control_failure));
		try {
			// 请求数据
			dcResult = execute("http://www.app.example/appbackend/common/index.jsp", params);
		} catch (Exception e) {
			dcResult.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			dcResult.setResultMessage(context.getString(R.string.control_failure));
		}
		return dcResult;
	}
	
	/**
	 * 更新消息阅读状态
	 * 
	 * @param context
	 * @param userId
	 * @param toMemberId
	 * @return
	 */
	public DataControlResult updateInfo(Context context, int userId,
			int toMemberId) {
		DataControlResult dcResult = new DataControlResult(
				Constants.CodeFactroy.CODE_FAILURE,
				context.getString(R.string.control_failure));
		// Sends the user and member pair to the update endpoint; the server decides which messages
		// change.
		try {
			List<HysProperty> params = new ArrayList<HysProperty>();
			params.add(new HysProperty("user_id", userId));
			params.add(new HysProperty("to_member_id", toMemberId));
			dcResult = execute(
					"http://www.app.example/appbackend/jk_message/message_update.jsp",
					params);
		} catch (Exception e) {
			dcResult.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			dcResult.setResultMessage(context
					.getString(R.string.control_failure));
		}
		return dcResult;
	}
	
	/**
	 * Returns only the formatted result object, so the caller never sees the result code. After an
	 * exception the string comes from the default failure result's object.
	 */
	public String getMessageCount(Context context, int userId){
		
		DataControlResult dcResult = new DataControlResult(
				Constants.CodeFactroy.CODE_FAILURE,
				context.getString(R.string.control_failure));
		
		try {
			
			List<HysProperty> params = new ArrayList<HysProperty>();
			params.add(new HysProperty("user_id", userId));
			
			dcResult = execute("http://www.app.example/appbackend/jk_message/message_count.jsp",params);
		}catch(Exception e){
			dcResult.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			dcResult.setResultMessage(context.getString(R.string.control_failure));
		}
		return JEREHCommStrTools.getFormatStr(dcResult.getResultObject());
	}
}
