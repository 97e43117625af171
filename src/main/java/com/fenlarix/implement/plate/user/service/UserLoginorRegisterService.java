/*
 * Builds account, sign-in and location requests for a remote backend and returns each outcome as a
 * DataControlResult. Form-style calls collect HysProperty name/value pairs and send them to an
 * address with the inherited execute(address, list); object-style calls fill the slots of a
 * SerializableValueObject from getSerializableValueObject(ctx) and send it with execute(int, int,
 * value), then copy the code, message and payload back. Every request method starts from a
 * CODE_FAILURE result and turns any exception into CODE_SERVER_ERROR, so callers always get a
 * result and never an exception. The remaining helpers map flags to values and fill default health
 * ranges locally.
 */
package com.fenlarix.implement.plate.user.service;

import android.content.Context;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.BbsMemberRegistrationTypeInfo;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.common.entity.JkLocus;
import com.fenlarix.common.service.BaseControlService;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHHealthyAnalysisTools;
import com.fenlarix.socket.object.DataControlResult;
import com.fenlarix.socket.object.SerializableResultObject;
import com.fenlarix.socket.object.SerializableValueObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户操作Service
 * 
 */
public class UserLoginorRegisterService extends BaseControlService {
	/**
	 * 用户注册
	 * 
	 * @param bbsMember
	 * @return
	 */
	public DataControlResult userRegister(Context ctx, CommonUser bbsMember) {
		// Preset failure result; a normal return from execute replaces it, and only the catch
		// block writes into it.
		DataControlResult result = new DataControlResult(
				Constants.CodeFactroy.CODE_FAILURE,ctx.getString(R.string.control_failure));
		try {
			List<HysProperty> property = new ArrayList<HysProperty>();// 属性List
			// The fixed flag, role and from values go with every call, so the backend receives the
			// same request shape whatever the member holds.
			property.add(new HysProperty("flag","register")) ;
			property.add(new HysProperty("role", "person"));
			property.add(new HysProperty("from", "mobile"));
			// The value read with getUsern is sent under the key tel here, while userLogin sends
			// the same getter as user_name.
			property.add(new HysProperty("tel",bbsMember.getUsern() )) ;
			property.add(new HysProperty("pwd",bbsMember.getPassword()));
			property.add(new HysProperty("email",bbsMember.getEmail()));
			property.add(new HysProperty("name",bbsMember.getName()));
			property.add(new HysProperty("card_id",bbsMember.getCardId()));
			String postAddress = "http://www.health-service.example/webadmin/action.jsp";
			// 执行请求数据操作
			result = execute(postAddress,property);
		} catch (Exception e) {
			// Any exception, whether from reading the member or from execute, ends here, so
			// callers see CODE_SERVER_ERROR with the generic control_failure message.
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}
	
	/**
	 * 用户注册或登录
	 * 
	 * @param bbsMember
	 * @return
	 */
	public DataControlResult userRegisterOrLogin(Context ctx, CommonUser bbsMember) {
		DataControlResult result = new DataControlResult(
				Constants.CodeFactroy.CODE_FAILURE,ctx.getString(R.string.control_failure));
		// Posts to the same address as userRegister but with obj.-prefixed keys and no flag entry,
		// so the two calls reach the backend as different requests.
		try {
			List<HysProperty> property = new ArrayList<HysProperty>();// 属性List
			property.add(new HysProperty("obj.usern",bbsMember.getUsern() )) ;
			property.add(new HysProperty("obj.password",bbsMember.getPassword()));
			property.add(new HysProperty("obj.sex",bbsMember.getSex()));
			// Sent as the int 50, the same sid value that userLogin sends.
			property.add(new HysProperty("obj.sid",50));
			String postAddress = "http://www.health-service.example/webadmin/action.jsp";
			// 执行请求数据操作
			result = execute(postAddress,property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}
	
	/**
	 * 获取短信验证码
	 * 
	 * @param tel
	 * @param code
	 * @return
	 */
	public DataControlResult getvalidateNumber(Context ctx, String tel, String code) {
		DataControlResult result = new DataControlResult(
				Constants.CodeFactroy.CODE_FAILURE,ctx.getString(R.string.control_failure));
		try {
			List<HysProperty> property = new ArrayList<HysProperty>();// 属性List
			// The phone number and the caller's code are passed through as given; no check is made
			// here, so null or empty values reach the backend.
			property.add(new HysProperty("tel",tel)) ;
			property.add(new HysProperty("code",code));
			String postAddress = "http://www.health-service.example/appbackend/login/get_code.jsp";
			// 执行请求数据操作
			result = execute(postAddress,property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}
	/**
	 * 用户登陆
	 * 
	 * @param bbsMember
	 * @return
	 */
	public DataControlResult userLogin(Context ctx, CommonUser bbsMember) {
		DataControlResult result = new DataControlResult(
				Constants.CodeFactroy.CODE_FAILURE,ctx.getString(R.string.control_failure));
		try {
			List<HysProperty> property = new ArrayList<HysProperty>();// 属性List
			// The sid value is sent first, ahead of the credentials.
			property.add(new HysProperty("sid", 50));
			property.add(new HysProperty("user_name",bbsMember.getUsern() )) ;
			property.add(new HysProperty("password",bbsMember.getPassword()));
			String postAddress = "http://www.health-service.example/appbackend/login/login.jsp";
			// 执行请求数据操作
			result = execute(postAddress,property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}

	/**
	 * 验证SNS账户是否存在
	 * 
	 * @param ctx
	 * @param SNSId
	 * @param flag
	 * @return
	 */
	public DataControlResult checkSNSAccount(Context ctx, String SNSId,
			int flag) {
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE,
				ctx.getString(R.string.control_failure));
		try {
			SerializableValueObject resultValue = this
					.getSerializableValueObject(ctx);
			// The SNS id goes in RedundancyStr1 and the flag in Redundancy1; sNSRegister and
			// bindSNSAcccount use these same two slots, so the three calls must keep this layout
			// in step.
			resultValue.setRedundancyStr1(SNSId);
			resultValue.setRedundancy1(flag);

			// Rebuilds the failure preset right before the call, so if execute throws, the catch
			// writes onto this new object.
			result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE,
					ctx.getString(R.string.control_failure));
			SerializableResultObject resultObject = this.execute(
					4,
					4, resultValue);
			// On a normal return, the code, message and serialized payload are copied from the
			// response, so the backend's code is passed through unchanged, success or not.
			result.setResultCode(resultObject.getResultCode());
			result.setResultMessage(resultObject.getResultMessage());
			result.setResultObject(resultObject.getSerialObject());
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}

	/**
	 * 补充用户信息
	 * 
	 * @param ctx
	 * @param bbsMember
	 * @param imgByte
	 * @return
	 */
	public DataControlResult fillUserInfo(Context ctx, CommonUser bbsMember,
			byte[] imgByte) {
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE,
				ctx.getString(R.string.control_failure));
		try {
			SerializableValueObject resultValue = this
					.getSerializableValueObject(ctx);
			// The whole member object goes as the payload, not as separate fields as in the
			// form-style calls.
			resultValue.setSerialObject(bbsMember);
			// An empty array is treated like null: in both cases no image bytes are sent, and only
			// a non-empty array is attached.
			if (imgByte != null && imgByte.length > 0) {
				resultValue.setRedundancyByte(imgByte);
			} else {
				resultValue.setRedundancyByte(null);
			}
			result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE,
					ctx.getString(R.string.control_failure));
			SerializableResultObject resultObject = this
					.execute(5,
							8,
							resultValue);
			result.setResultCode(resultObject.getResultCode());
			result.setResultMessage(resultObject.getResultMessage());
			result.setResultObject(resultObject.getSerialObject());
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}

	/**
	 * 注册SNS账户
	 * 
	 * @param ctx
	 * @param bbsMember
	 * @param SNSId
	 * @param flag
	 * @return
	 */
	public DataControlResult sNSRegister(Context ctx, CommonUser bbsMember,
			String oldUserName, String SNSId, int flag) {
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE,
				ctx.getString(R.string.control_failure));
		try {
			SerializableValueObject resultValue = this
					.getSerializableValueObject(ctx);
			resultValue.setRedundancyStr1(SNSId);
			resultValue.setRedundancy1(flag);

			// Here RedundancyStr2 carries oldUserName and the new credentials move to Str3 and
			// Str4, while bindSNSAcccount puts the credentials in Str2 and Str3.
			resultValue.setRedundancyStr2(oldUserName);

			resultValue.setRedundancyStr3(bbsMember.getUsern());
			resultValue.setRedundancyStr4(bbsMember.getPassword());
			// The sex value goes in the numeric slot Redundancy5; slots 2 to 4 of the numeric set
			// stay as getSerializableValueObject left them.
			resultValue.setRedundancy5(bbsMember.getSex());
			result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE,
					ctx.getString(R.string.control_failure));
			SerializableResultObject resultObject = this
					.execute(4,
							5,
							resultValue);
			result.setResultCode(resultObject.getResultCode());
			result.setResultMessage(resultObject.getResultMessage());
			result.setResultObject(resultObject.getSerialObject());
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}

	/**
	 * 绑定Sns用户
	 * 
	 * @param ctx
	 * @param bbsMember
	 * @param SNSId
	 * @param flag
	 * @return
	 */
	public DataControlResult bindSNSAcccount(Context ctx,
			CommonUser bbsMember, String SNSId, int flag) {
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE,
				ctx.getString(R.string.control_failure));
		try {
			SerializableValueObject resultValue = this
					.getSerializableValueObject(ctx);
			resultValue.setRedundancyStr1(SNSId);
			resultValue.setRedundancy1(flag);

			// Binding sends the existing account's username and password in Str2 and Str3, next to
			// the SNS id and flag in the shared first slots.
			resultValue.setRedundancyStr2(bbsMember.getUsern());
			resultValue.setRedundancyStr3(bbsMember.getPassword());
			result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE,
					ctx.getString(R.string.control_failure));
			SerializableResultObject resultObject = this
					.execute(4,
							7,
							resultValue);
			result.setResultCode(resultObject.getResultCode());
			result.setResultMessage(resultObject.getResultMessage());
			result.setResultObject(resultObject.getSerialObject());
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}

	/**
	 * 位置登记
	 * @param ctx
	 * @param jkLocus
	 * @return
	 */
	public DataControlResult LocationRegistration(Context ctx,JkLocus jkLocus) {
		DataControlResult result = new DataControlResult(
				Constants.CodeFactroy.CODE_FAILURE,ctx.getString(R.string.control_failure));
		try {
			// The user id comes from the stored login state, not from jkLocus; if reading it
			// throws, the catch returns CODE_SERVER_ERROR and nothing is sent.
			int userId = UserContants.getUserInfo(ctx).getId();
			// Starts from the base property list built by the inherited getBasicList(ctx), and the
			// locus fields are added after it.
			List<HysProperty> property = getBasicList(ctx);// 属性List
			// The table name is not written out; it comes from the JkLocus simple class name
			// passed through replaceXHX, so renaming that class changes what is sent.
			property.add(new HysProperty("table_name",
					JEREHCommStrTools.replaceXHX(JkLocus.class
							.getSimpleName())));
			property.add(new HysProperty("obj.add_user", jkLocus.getAddUser()));
			property.add(new HysProperty("obj.pos_date", jkLocus.getPosDate()));
			property.add(new HysProperty("obj.pos_address", jkLocus.getPosAddress()));
			property.add(new HysProperty("obj.longitude", jkLocus.getLongitude()));
			property.add(new HysProperty("obj.latitude", jkLocus.getLatitude()));
			// Sent as obj.user_id next to obj.add_user from the locus, so both a caller-given
			// value and the logged-in id are posted.
			property.add(new HysProperty("obj.user_id", userId));
			String postAddress = "http://www.health-service.example/appbackend/submit/insert.jsp";
			// 执行请求数据操作
			result = execute(postAddress,property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}
	

	/**
	 * 获取用户性别
	 * @return
	 */
	public String getUserSex(int sexFlag) {
		// 男 is the starting value, so any flag other than 0 or 1 (for example 2 or -1) also
		// returns 男.
		String sex = "男";
		switch (sexFlag) {
			case 0:
				sex = "女";
				break;
			case 1:
				sex = "男";
				break;
			default:
				break;
		}
		return sex;
	}
	/**
	 * 获取用户是否是临时用户的标识
	 * @param isTemp
	 * @return
	 */
	public int getUserIsTemp(boolean isTemp){
		// Maps true to 1 and false to 0.
		int temp = 1;
		if(!isTemp){
			temp = 0;
		}
		return temp;
	}
	
	/**
	 * 签到
	 * @param ctx
	 * @param registration
	 * @return
	 */
	public DataControlResult signIn(Context ctx, BbsMemberRegistrationTypeInfo registration) {
		DataControlResult result = new DataControlResult(
				Constants.CodeFactroy.CODE_FAILURE,ctx.getString(R.string.control_failure));
		try {
			// All sign-in fields come from getPropertyByCondtion; this method only picks the
			// address and handles failures.
			List<HysProperty> property = this.getPropertyByCondtion(registration,ctx);
			String postAddress = "http://www.health-service.example/appbackend/user/sign_in.jsp";
			// 执行请求数据操作
			result = execute(postAddress,property);
		} catch (Exception e) {
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}
	
	/**
	 * 根据用户操作,组装数据
	 * @param registration
	 * @param ctx 
	 * @return
	 */
	private List<HysProperty> getPropertyByCondtion(BbsMemberRegistrationTypeInfo registration, Context ctx){
		// Builds on the shared base list from getBasicList(ctx), the same start
		// LocationRegistration uses.
		List<HysProperty> property = getBasicList(ctx);
		// A new UUID is made on every call, so two signIn calls with the same registration still
		// send different uuid values.
		property.add(new HysProperty("uuid", JEREHCommStrTools.createUUID(true))) ;
		property.add(new HysProperty("type_id", registration.getTypeId()));
		// Text, voice and voice length are added as read; null fields are not filtered out here.
		property.add(new HysProperty("text", registration.getRegistrationText()));
		property.add(new HysProperty("voice", registration.getRegistrationVoice()));
		property.add(new HysProperty("voice_time_length", registration.getRegistrationVoiceTimeLength()));
		return property;
	}
	/**
	 * 今天是否签到
	 * @param ctx
	 * @return
	 */
	public boolean isTodaySignIn(Context ctx){
		return false;
	}

	/**
	 * 为未设置(为0)的健康指标范围填充标准默认值
	 * @param member
	 * @return
	 */
	public CommonUser setDefaultData(CommonUser member){
		// Each of the eight bounds is replaced only when it is exactly 0. For example, earMax 0
		// becomes STANDARD_EAR_MAX, but earMax 130 is kept, and a non-zero min is kept even when
		// its max was defaulted.
		if(member.getEarMax()==0){
			member.setEarMax(JEREHHealthyAnalysisTools.STANDARD_EAR_MAX);
		}
		if(member.getEarMin()==0){
			member.setEarMin(JEREHHealthyAnalysisTools.STANDARD_EAR_MIN);
		}
		if(member.getGluMax()==0){
			member.setGluMax(JEREHHealthyAnalysisTools.STANDARD_GLU_MAX);
		}
		if(member.getGluMin()==0){
			member.setGluMin(JEREHHealthyAnalysisTools.STANDARD_GLU_MIN);
		}
		if(member.getPcpMax()==0){
			member.setPcpMax(JEREHHealthyAnalysisTools.STANDARD_PCP_MAX);
		}
		if(member.getPcpMin()==0){
			member.setPcpMin(JEREHHealthyAnalysisTools.STANDARD_PCP_MIN);
		}
		if(member.getPdpMax()==0){
			member.setPdpMax(JEREHHealthyAnalysisTools.STANDARD_PDP_MAX);
		}
		if(member.getPdpMin()==0){
			member.setPdpMin(JEREHHealthyAnalysisTools.STANDARD_PDP_MIN);
		}
		// The same instance is changed in place and returned, so the caller's object already holds
		// the defaults.
		return member ;
	}
}
