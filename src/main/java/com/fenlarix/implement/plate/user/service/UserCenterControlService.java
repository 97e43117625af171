/*
 * Sends a user's profile, settings, device and card bindings, feedback and authorization data to
 * the backend, and pages the locally stored BbsMemberAuth rows. Almost every method follows one
 * pattern: build a failure-coded DataControlResult, fill a list of HysProperty name/value pairs,
 * post it with the inherited execute to a fixed backend address, and return what comes back. Any
 * exception is turned into CODE_SERVER_ERROR with the generic failure message, so callers always
 * receive a result and never an exception. Several methods read the current user id from
 * UserContants, so a user must already be stored in the context. modifyUserInfo sends a serialized
 * object through the socket form of execute, and getDBAuthList reads only the local database.
 */
package com.fenlarix.implement.plate.user.service;

import android.content.Context;

import cn.bong.android.sdk.model.http.auth.AuthInfo;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.BbsMemberAuth;
import com.fenlarix.common.entity.BbsOpinionFeedback;
import com.fenlarix.common.entity.BbsPublicResource;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.common.service.BaseControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommDateTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.socket.object.DataControlResult;
import com.fenlarix.socket.object.SerializableResultObject;
import com.fenlarix.socket.object.SerializableValueObject;

import java.util.ArrayList;
import java.util.List;

public class UserCenterControlService extends BaseControlService {
		/**
		 * <b>function:</b>modifyUserInfo
		 * 
		 * @param ctx
		 *            上下文
		 * @param bbsMember
		 *            用户信息
		 * 
		 * @return DataControlResult
		 */
		public DataControlResult modifyUserInfo(Context ctx, CommonUser bbsMember, int flag) {
			// The initial object is overwritten field by field on success and is what the catch
			// block marks, so a failure partway through still returns a coded result.
			DataControlResult result = new DataControlResult(
					Constants.CodeFactroy.CODE_FAILURE, ctx
							.getString(R.string.control_failure));
			try {
				SerializableValueObject resultValue = getSerializableValueObject(ctx);
				resultValue.setSerialObject(bbsMember);
				// The flag travels in the redundancy slot next to the serialized user, not as a
				// named field.
				resultValue.setRedundancy1(flag);
				// Uses the numeric execute overload; the code, message and payload of its reply
				// are copied into the DataControlResult below.
				SerializableResultObject resultObject = execute(5, 3,
						resultValue);
				result.setResultCode(resultObject.getResultCode());
				result.setResultMessage(resultObject.getResultMessage());
				result.setResultObject(resultObject.getSerialObject());
			} catch (Exception e) {
				// CODE_SERVER_ERROR, not the initial CODE_FAILURE, marks a local exception such as
				// a network or serialization error.
				result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
				result.setResultMessage(ctx
						.getString(R.string.control_failure));
			}
			return result;
		}

		/**
		 * <b>function</b>:updateSpread
		 * @param ctx 上下文
		 * @param tuiguangId 推广ID
		 * @return DataControlResult
		 */


		public DataControlResult updateSpread(Context ctx,
				String tuiguangId) {
			DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE,
					ctx.getString(R.string.control_failure));
			try {
				// The base list comes from the inherited getBasicList, and the promotion id is
				// appended as spread_user_no.
				List<HysProperty> property = getBasicList(ctx);
				property.add(new HysProperty("spread_user_no",tuiguangId));
				String postAddress = "http://www.backend.example/appbackend/user/spread_insert.jsp";
				// The returned result replaces the initial one; if execute throws, the initial
				// object is the one the catch block marks.
				result = execute(postAddress, property);
			} catch (Exception e) {
				result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
				result.setResultMessage(ctx
						.getString(R.string.control_failure));
			}
			return result;
		}

	public DataControlResult indetityAuth(Context ctx, CommonUser bbsMember, BbsPublicResource resource) {
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE,
				ctx.getString(R.string.control_failure));
		try{
			// The request carries only the five fields that getPropertyByCondition picks from the
			// user.
			List<HysProperty> property = getPropertyByCondition(bbsMember, resource);
			String postAddress = "http://www.backend.example/appbackend/user/identity.jsp";
			result = execute(postAddress, property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}

	/**
	 * 把要传递的参数放到集合里
	 * @param bbsMembers
	 * @return
	 */
	public List<HysProperty> getPropertyByCondition(CommonUser bbsMembers,
												 BbsPublicResource resource) {
		// The list is fresh and has no base properties, so the identity request carries only id,
		// name, phone, birthday and email, in that order.
		List<HysProperty> property = new ArrayList<HysProperty>();
		property.add(new HysProperty("id", bbsMembers.getId()));
		property.add(new HysProperty("real_name", bbsMembers.getName()));
		property.add(new HysProperty("phone", bbsMembers.getTel()));
		property.add(new HysProperty("birthday", bbsMembers.getBirthdays()));
		property.add(new HysProperty("email", bbsMembers.getEmail()));
		return property;
	}

	/**
	 * The page is chosen by the server; pageIndex and pageSize are passed as given, together with
	 * the stored user's id.
	 */
	public DataControlResult getAuthList(Context ctx, int pageIndex, int pageSize) {
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE,
				ctx.getString(R.string.control_failure));
		try{
			List<HysProperty> property = new ArrayList<HysProperty>();
			// Throws if no user info is stored, which the catch block turns into
			// CODE_SERVER_ERROR.
			property.add(new HysProperty("user_id", UserContants.getUserInfo(ctx).getId()));
			property.add(new HysProperty("page_index", pageIndex));
			property.add(new HysProperty("page_size", pageSize));
			String postAddress = "http://www.backend.example/appbackend/user/spread_list.jsp";
			result = execute(postAddress, property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}

	public JEREHPageUtils getDBAuthList(Context ctx, int pageIndex, int pageSize) {
		// Both clauses are always true, so the count and the page query cover every row in the
		// table; they are kept as strings so both queries share the same filter text.
		String where_sql = " WHERE 1=1 ";
		String where_and_sql = " AND 1=1 ";
		JEREHPageUtils pageUtils = new JEREHPageUtils();
		// Example: pageIndex 3 and pageSize 10 give LIMIT 20,10, the rows ranked 21 to 30 by
		// descending id; pageIndex is 1-based, and page 1 gives offset 0.
		pageUtils.setPageIndex(pageIndex);
		pageUtils.setPageSize(pageSize);
		// The table name is derived from the entity's simple class name through replaceXHX, the
		// same way as in the page query, so the total count matches the rows being paged.
		String sql = "SELECT id FROM " + JEREHCommStrTools.replaceXHX(BbsMemberAuth.class.getSimpleName()) + where_sql + where_and_sql;
		pageUtils.setTotalCount(JEREHDBService.count(ctx, sql));
		// LIMIT offset,count: offset is the number of rows on the preceding pages
		String sql_bbs_member_bind = "SELECT * FROM " + JEREHCommStrTools.replaceXHX(BbsMemberAuth.class.getSimpleName())
				+ where_sql + where_and_sql + " ORDER BY id DESC  LIMIT " + ((pageIndex - 1) * pageSize) + "," + pageSize;
		// The list is cast to ArrayList because setItem receives the concrete list returned by
		// JEREHDBService.list.
		ArrayList<BbsMemberAuth> list = (ArrayList<BbsMemberAuth>) JEREHDBService
				.list(ctx, BbsMemberAuth.class, sql_bbs_member_bind);
		// The total count and the page items come from two separate queries, so a write between
		// them can make them disagree.
		pageUtils.setItem(list);
		return pageUtils;
	}

	/**
	 * <b>function:</b>newModifyUserInfo
	 * 
	 * @param ctx
	 *            上下文
	 * @param bbsMember
	 *            用户信息
	 * 
	 * @return DataControlResult
	 */
	public DataControlResult newModifyUserInfo(Context ctx, CommonUser bbsMember) {
		DataControlResult result = new DataControlResult(
				Constants.CodeFactroy.CODE_FAILURE, ctx
				.getString(R.string.control_failure));
		try {
			// Starts from the submit form of the base list; the backend's generic insert endpoint
			// then takes the table name and the obj.* fields.
			List<HysProperty> property = getBasicListForSubmit(ctx);
			// The table name comes from CommonUser's simple class name after replaceXHX,
			// lowercased.
			property.add(new HysProperty("table_name", JEREHCommStrTools.replaceXHX(CommonUser.class.getSimpleName()).toLowerCase()));
			// The row id is the stored user's id, not bbsMember's, so only the signed-in user's
			// row is targeted.
			property.add(new HysProperty("obj.id", UserContants.getUserInfo(ctx).getId()));
			property.add(new HysProperty("obj.name", bbsMember.getName()));
			property.add(new HysProperty("obj.email", bbsMember.getEmail()));
			property.add(new HysProperty("obj.sex", bbsMember.getSex()));
			property.add(new HysProperty("obj.blood", bbsMember.getBlood()));
			// The birthday is sent as text in the yyyy-MM-dd HH:mm:ss form.
			property.add(new HysProperty("obj.birthdays", JEREHCommDateTools.getFormatDate("yyyy-MM-dd HH:mm:ss", bbsMember.getBirthdays())));
			property.add(new HysProperty("obj.home_tel", bbsMember.getHomeTel()));
			property.add(new HysProperty("obj.born_province", bbsMember.getBornProvince()));
			property.add(new HysProperty("obj.born_city", bbsMember.getBornCity()));
			property.add(new HysProperty("obj.born_area", bbsMember.getBornArea()));
			property.add(new HysProperty("obj.born_address", bbsMember.getBornAddress()));
			property.add(new HysProperty("obj.live_province", bbsMember.getLiveProvince()));
			property.add(new HysProperty("obj.live_city", bbsMember.getLiveCity()));
			property.add(new HysProperty("obj.live_area", bbsMember.getLiveArea()));
			property.add(new HysProperty("obj.live_address", bbsMember.getLiveAddress()));
			property.add(new HysProperty("obj.head_img", bbsMember.getHeadImg()));
			String postAddress = "http://www.backend.example/appbackend/submit/insert.jsp";
			result = execute(postAddress, property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx
					.getString(R.string.control_failure));
		}
		return result;
	}

	/**
	 * @param ctx	上下文
	 * @param authInfo 授权信息
	 * @return DataControlResult
	 */

	public DataControlResult bongInfoUpdate(Context ctx, AuthInfo authInfo) {
		DataControlResult result = new DataControlResult(
				Constants.CodeFactroy.CODE_FAILURE, ctx
				.getString(R.string.control_failure));
		try {
			// The Bong tokens and their expiry values are copied from AuthInfo unchanged and tied
			// to the stored user's id.
			List<HysProperty> property = getBasicListForSubmit(ctx);
			property.add(new HysProperty("user_id", UserContants.getUserInfo(ctx).getId()));
			property.add(new HysProperty("uid", authInfo.uid));
			property.add(new HysProperty("access_token", authInfo.accessToken));
			property.add(new HysProperty("refresh_token", authInfo.refreshToken));
			property.add(new HysProperty("expires_in", authInfo.expiresIn));
			property.add(new HysProperty("refresh_token_expiration", authInfo.refreshTokenExpiration));
			String postAddress = "http://www.backend.example/appbackend/thirdLogin/bong_update.jsp";
			result = execute(postAddress, property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx
					.getString(R.string.control_failure));
		}
		return result;
	}

	public DataControlResult insertFeedBack(Context ctx, BbsOpinionFeedback feedback) {
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE,
				ctx.getString(R.string.control_failure));
		try{
			List<HysProperty> property = new ArrayList<HysProperty>();
			// The id is the stored user's id; the other fields come from the feedback object.
			property.add(new HysProperty("id", UserContants.getUserInfo(ctx).getId()));
			property.add(new HysProperty("user_name", feedback.getUsern()));
			property.add(new HysProperty("phone", feedback.getPhone()));
			property.add(new HysProperty("email", feedback.getEmail()));
			property.add(new HysProperty("qq", feedback.getQq()));
			property.add(new HysProperty("message", feedback.getTextMessage()));
			// A new UUID is made on every call, so resending the same feedback gives two distinct
			// submissions.
			property.add(new HysProperty("uuid", JEREHCommStrTools.createUUID(true)));
			property.add(new HysProperty("platform_id", 50));
			String postAddress = "http://www.backend.example/appbackend/user/feed_back.jsp";
			result = execute(postAddress, property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}

	/**
	 * ModifyUserPostInfo
	 * 
	 * @return DataControlResult
	 */
	
	public DataControlResult ModifyUserPostInfo(Context ctx,List<HysProperty> property) {
		// The caller must supply the complete property list, including table_name and obj.* keys;
		// no base properties are added here.
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE,
				ctx.getString(R.string.control_failure));
		try{
			String postAddress = "http://www.backend.example/appbackend/submit/insert.jsp";
			result = execute(postAddress, property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx
					.getString(R.string.control_failure));
		}
		return result;
	}

	/**
	 * getLatestUserInfo
	 * 
	 * @return DataControlResult
	 */

	public DataControlResult getLatestUserInfo(Context ctx) {
		// No request is made; the method always returns a new failure-coded result with the
		// generic message.
		return new DataControlResult(
				Constants.CodeFactroy.CODE_FAILURE, ctx
						.getString(R.string.control_failure));
	}

	/**
	 * <b>function:</b>userSettingUpload
	 * 
	 * @param ctx
	 *            上下文
	 * @param bbsMember
	 *            用户信息
	 * @return DataControlResult
	 */
	public DataControlResult userSettingUpload(Context ctx, CommonUser bbsMember) {
		DataControlResult result = new DataControlResult(
				Constants.CodeFactroy.CODE_FAILURE, ctx
				.getString(R.string.control_failure));
		try {
			List<HysProperty> property = new ArrayList<HysProperty>();
			// The user id is taken from bbsMember, not from the stored user.
			property.add(new HysProperty("obj.user_id", bbsMember.getId()));
			// A warning id of 0 or below adds no obj.id, so the request has no row id; a positive
			// id is sent so that row is named.
			if(bbsMember.getWarningId() > 0){
				property.add(new HysProperty("obj.id", bbsMember.getWarningId()));
			}
			property.add(new HysProperty("obj.is_dataup", bbsMember.getWarningDataup()));
			property.add(new HysProperty("obj.is_note", bbsMember.getIsNote()));
			property.add(new HysProperty("obj.pcp_max", bbsMember.getPcpMax()));
			property.add(new HysProperty("obj.pcp_min", bbsMember.getPcpMin()));
			property.add(new HysProperty("obj.pdp_max", bbsMember.getPdpMax()));
			property.add(new HysProperty("obj.pdp_min", bbsMember.getPdpMin()));
			property.add(new HysProperty("obj.glu_max", bbsMember.getGluMax()));
			property.add(new HysProperty("obj.glu_min", bbsMember.getGluMin()));
			property.add(new HysProperty("obj.ear_max", bbsMember.getEarMax()));
			property.add(new HysProperty("obj.ear_min", bbsMember.getEarMin()));
			// The locus fields and up_time are sent without the obj. prefix, apart from the
			// warning fields.
			property.add(new HysProperty("locus_id", bbsMember.getLocusId()));
			property.add(new HysProperty("locus_dataup", bbsMember.getLocusDataup()));
			property.add(new HysProperty("up_time", bbsMember.getUpTime()));
			String postAddress = "http://www.backend.example/appbackend/setting/update.jsp";
			result = execute(postAddress, property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx
					.getString(R.string.control_failure));
		}
		return result;
	}

	public DataControlResult updateDeviceInfo(Context ctx, CommonUser member) {
		DataControlResult result = new DataControlResult(
				Constants.CodeFactroy.CODE_FAILURE, ctx
				.getString(R.string.control_failure));
		try {
			List<HysProperty> property = new ArrayList<HysProperty>();
			// Uses member's id, and the table name is the literal common_user rather than one
			// derived from the class name.
			property.add(new HysProperty("obj.id", member.getId()));
			// Only one binding is cleared: a non-empty Bong uid gets an empty bong_uid, otherwise
			// gudong_uid is emptied.
			if(JEREHCommStrTools.checkNotEmpty(member.getBongUid())){
				property.add(new HysProperty("obj.bong_uid", ""));
			} else {
				property.add(new HysProperty("obj.gudong_uid", ""));
			}
			property.add(new HysProperty("table_name", "common_user"));
			String postAddress = "http://www.backend.example/appbackend/submit/insert.jsp";
			result = execute(postAddress, property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx
					.getString(R.string.control_failure));
		}
		return result;
	}

	public DataControlResult updateCardInfo(Context ctx, String cardId) {
		DataControlResult result = new DataControlResult(
				Constants.CodeFactroy.CODE_FAILURE, ctx
				.getString(R.string.control_failure));
		try {
			List<HysProperty> property = new ArrayList<HysProperty>();
			// Binds the card to the stored user and posts to the dedicated card endpoint, not the
			// generic insert.
			property.add(new HysProperty("obj.id", UserContants.getUserInfo(ctx).getId()));
			property.add(new HysProperty("obj.card_id", cardId));
			String postAddress = "http://www.backend.example/appbackend/submit/card_update.jsp";
			result = execute(postAddress, property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx
					.getString(R.string.control_failure));
		}
		return result;
	}

	public DataControlResult unbindCard(Context ctx, CommonUser member) {
		DataControlResult result = new DataControlResult(
				Constants.CodeFactroy.CODE_FAILURE, ctx
				.getString(R.string.control_failure));
		try {
			List<HysProperty> property = new ArrayList<HysProperty>();
			property.add(new HysProperty("obj.id", member.getId()));
			// Sending an empty card_id through the generic insert clears the binding on member's
			// row.
			property.add(new HysProperty("obj.card_id", ""));
			property.add(new HysProperty("table_name", "common_user"));
			String postAddress = "http://www.backend.example/appbackend/submit/insert.jsp";
			result = execute(postAddress, property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx
					.getString(R.string.control_failure));
		}
		return result;
	}
}
