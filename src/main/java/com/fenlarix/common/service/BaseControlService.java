/*
 * Provides the shared request plumbing for service classes. It builds request payloads stamped
 * with the current user, device and location, and sends them in one of two ways: as serialized XML
 * over the namespace/method channel, or as form properties posted to a URL. Replies are converted
 * into result objects. Local persistence helpers write entity lists through JEREHDBService, one of
 * them on a background thread. Failures never propagate from either execute overload, because both
 * catch Exception and OutOfMemoryError, so callers must inspect the returned result instead of
 * relying on exceptions.
 */
package com.fenlarix.common.service;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.BbsErroMessage;
import com.fenlarix.common.entity.BbsMemberOpLogs;
import com.fenlarix.implement.plate.op.col.CatalogConvertCase;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.net.JEREHHttpServiceHepler;
import com.fenlarix.platform.net.JEREHHttpURLServiceHepler;
import com.fenlarix.platform.service.LocationService;
import com.fenlarix.platform.system.SystemInfoUtils;
import com.fenlarix.platform.tools.CommonProcessImgError;
import com.fenlarix.platform.tools.JEREHCommNumTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.xml.XMLDeserializationHepler;
import com.fenlarix.platform.xml.XMLSerializationHepler;
import com.fenlarix.socket.object.DataControlResult;
import com.fenlarix.socket.object.SerializableObject;
import com.fenlarix.socket.object.SerializableResultObject;
import com.fenlarix.socket.object.SerializableValueObject;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class BaseControlService {
	/**
	 * Created lazily on the first OutOfMemoryError in either execute overload and reused by both
	 * afterwards.
	 */
	private CommonProcessImgError processImgError;
	
	/**
	 * Wraps serialObject in a SerializableObject tagged with nameSpace and requestMethod,
	 * serializes it to XML, posts it as the single "data" property, and deserializes the reply
	 * into a SerializableResultObject. Returns null when any step throws, since resultObject is
	 * only assigned once the reply has been parsed.
	 */
	public SerializableResultObject execute(int nameSpace,int requestMethod,Serializable serialObject){
		SerializableResultObject resultObject = null;
		try{
			SerializableObject object = new SerializableObject();
			object.setReuqestNameSpace(nameSpace);
			object.setReuqestMethod(requestMethod);
			object.setSerialObject(serialObject);
			StringBuffer sb = XMLSerializationHepler.toXML(object);
			HysProperty property = new HysProperty("data",sb);
			
			String result = new JEREHHttpServiceHepler().httpPostResult(property);
			resultObject = (SerializableResultObject)new XMLDeserializationHepler().
				getObject(SerializableResultObject.class,result);

			// Only reached on success; when a step throws, the catch blocks skip this cleanup.
			System.gc();
			Constants.clearObj();
		}
		catch(Exception ex){
			Log.i("gino", " execute error====" + ex.getMessage());
		}
		catch(OutOfMemoryError e){
			Log.i("gino", " uiimageview OOM");
			if(processImgError==null){
				processImgError=new CommonProcessImgError(this);
			}
			processImgError.processing("");						
        }
		return resultObject;
	}
	/**
	 * 传送URL
	 * @param postAddress
	 * @param property
	 * @return
	 */
	public DataControlResult execute(String postAddress,List<HysProperty> property){
		// Pre-filled failure result. It is returned unchanged when the reply is empty, so an empty
		// body reads as CODE_FAILURE rather than null.
		DataControlResult resultObject = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, "操作失败");
		try{
			String result = JEREHHttpURLServiceHepler.httpPostResult(postAddress, property);
			if(JEREHCommStrTools.checkNotEmpty(result)){
				// Replaces the default entirely, so code and message now come from the server's
				// JSON fields.
				resultObject = JSON.parseObject(result, DataControlResult.class);
			}
			System.gc();
			Constants.clearObj();
		}
		catch(Exception ex){
			// If the post or the parsing threw, this overwrites the pre-filled default, so the
			// caller sees CODE_SERVER_ERROR instead of CODE_FAILURE.
			resultObject.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			resultObject.setResultMessage("操作失败");
			ex.printStackTrace();
		}
		catch(OutOfMemoryError e){
			resultObject.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			resultObject.setResultMessage("操作失败");
			
			Log.i("gino", " uiimageview OOM");
			if(processImgError==null){
				processImgError=new CommonProcessImgError(this);
			}
			processImgError.processing("");						
        }
		return resultObject;
	}
	
	/**
	 * Saves the whole list in one call; any exception is printed and swallowed, so the caller gets
	 * no signal of failure.
	 */
	public void saveEntity(Context ctx,List<?> list){
		try{
			JEREHDBService.saveOrUpdateList(ctx, list);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Saves items one by one by UUID, and the loop guard tolerates a null or empty list. An
	 * exception stops the loop at the failing item, which leaves earlier items saved and later
	 * ones unsaved, with nothing reported.
	 */
	public void saveEntityByUUId(Context ctx,List<?> list){
		try{
			for(int i=0;list!=null&&!list.isEmpty()&&i<list.size();i++){
				JEREHDBService.saveOrUpdateByUUId(ctx, list.get(i));				
			}
		}
		catch(Exception ex){			
		}
	}
	
	/**
	 * Same per-item save as saveEntityByUUId, but through saveOrUpdate on a new thread. The method
	 * returns before anything is written, and the caller cannot learn when or whether the writes
	 * finished. The list is read from the other thread, so it must not be modified after the call.
	 */
	public void saveEntityNewThread(final Context ctx,final List<?> list){
		Thread thread = new Thread()
		{
			public void run()
			{			
				try{
					for(int i=0;list!=null&&!list.isEmpty()&&i<list.size();i++){
						JEREHDBService.saveOrUpdate(ctx, list.get(i));					
					}
				}
				catch(Exception ex){					
				}
			}
		};
		thread.start();
	}
	
	/**
	 * Passes through the boolean from saveOrUpdate; unlike the list variants, exceptions are not
	 * caught here.
	 */
	public boolean saveEntity(Context ctx,Object obj){
		boolean success = true;
		if(!JEREHDBService.saveOrUpdate(ctx, obj)){
			success = false;
		}
		return success;
	}
	
	 /**
	  * Base request payload: user id from the stored user info, a fixed publicAccoubtId of 50 and
	  * deviceId of 2, the device ID, and the location address, longitude and latitude from
	  * LocationService. Both paged overloads below repeat these same steps, so a change to the
	  * common fields must be made in all three.
	  */
	 public SerializableValueObject getSerializableValueObject(Context ctx){				
		SerializableValueObject resultValue = new SerializableValueObject();		
		resultValue.setUserId(UserContants.getUserInfo(ctx).getId());
		resultValue.setPublicAccoubtId(50);
		resultValue.setDeviceId(2);
		resultValue.setDeviceNo(SystemInfoUtils.getDeviceID(ctx));
		resultValue.setAddress(LocationService.getBaiduLocation(ctx));
		resultValue.setLongitude(LocationService.getBaiduLongitude(ctx));
		resultValue.setLatitude(LocationService.getBaiduLatitude(ctx));		
		return resultValue;
	 }	 
	 /**
	  * 用于HTTP URL请求
	  * @param ctx
	  * @return
	  */
	 public List<HysProperty> getBasicList(Context ctx){
		 // Every URL request built from this list carries user_id first; getCommonList and
		 // getCommonDetail append their own fields after it.
		 List<HysProperty> property = new ArrayList<HysProperty>();
		 property.add(new HysProperty("user_id",UserContants.getUserInfo(ctx).getId()));
		 return property;
	 }
	 /**
	  * 用于HTTP URL POST
	  * @param ctx
	  * @return
	  */
	 public List<HysProperty> getBasicListForSubmit(Context ctx){
		 // Returns a fresh, empty, mutable list; unlike getBasicList, it carries no user_id.
		 List<HysProperty> property = new ArrayList<HysProperty>();
		 return property;
	 }	 
	 /**
	  * Adds paging on top of the base fields; pageIndex and pageSize are passed through unchecked.
	  */
	 public SerializableValueObject getSerializableValueObject(Context ctx,int pageIndex,int pageSize){				
		SerializableValueObject resultValue = new SerializableValueObject();		
		resultValue.setUserId(UserContants.getUserInfo(ctx).getId());
		resultValue.setPublicAccoubtId(50);
		resultValue.setDeviceId(2);
		resultValue.setDeviceNo(SystemInfoUtils.getDeviceID(ctx));
		resultValue.setAddress(LocationService.getBaiduLocation(ctx));
		resultValue.setLongitude(LocationService.getBaiduLongitude(ctx));
		resultValue.setLatitude(LocationService.getBaiduLatitude(ctx));		
		resultValue.setPageIndex(pageIndex);
		resultValue.setPageSize(pageSize);		
		return resultValue;
	 }	
	 public SerializableValueObject getSerializableValueObject(Context ctx,int pageIndex,int pageSize,Timestamp lastUpDataTime){				
			SerializableValueObject resultValue = new SerializableValueObject();		
			resultValue.setUserId(UserContants.getUserInfo(ctx).getId());
			resultValue.setPublicAccoubtId(50);
			resultValue.setDeviceId(2);
			resultValue.setDeviceNo(SystemInfoUtils.getDeviceID(ctx));
			resultValue.setAddress(LocationService.getBaiduLocation(ctx));
			resultValue.setLongitude(LocationService.getBaiduLongitude(ctx));
			resultValue.setLatitude(LocationService.getBaiduLatitude(ctx));		
			resultValue.setPageIndex(pageIndex);
			resultValue.setPageSize(pageSize);	
			// When lastUpDataTime is null, the last-update date is left unset on the payload.
			if(lastUpDataTime!=null&&!lastUpDataTime.equals("")){				
				resultValue.setLastUpdateDate(lastUpDataTime);
			}				
			return resultValue;
		 }	 
	 /**
	  * Builds an operation log entry with the same user, device and location stamp. Coordinates
	  * are parsed to Double and formatted by getFormatFloat, and opCatalogNo is mapped through
	  * CatalogConvertCase.getOpFlag. If any step throws, the fields set so far are kept and the
	  * partly filled object is still returned.
	  */
	 public BbsMemberOpLogs getBbsMemberOpLogs(Context ctx,int parentId,String infoCatalogNo,int opCatalogNo){
				
		 BbsMemberOpLogs opLogs = new BbsMemberOpLogs();

		 try{
			 opLogs.setUserId(UserContants.getUserInfo(ctx).getId());			
			 opLogs.setDeviceId(2);
			 opLogs.setDeviceNo(SystemInfoUtils.getDeviceID(ctx));
			 opLogs.setAddress(LocationService.getBaiduLocation(ctx));
			 opLogs.setLongitude(JEREHCommNumTools.getFormatFloat(Double.valueOf(LocationService.getBaiduLongitude(ctx))));
			 opLogs.setLatitude(JEREHCommNumTools.getFormatFloat(Double.valueOf(LocationService.getBaiduLatitude(ctx))));
			 opLogs.setParentId(parentId);
			 opLogs.setShow(true);
			 opLogs.setInfoCatalogNo(infoCatalogNo);
			 opLogs.setOpCatalogNo(CatalogConvertCase.getOpFlag(opCatalogNo));
		}catch(Exception ex){
			ex.printStackTrace();
		}
		 return opLogs;
	 }
	 /**
	  * Sends the error messages over the XML channel with namespace 1 and method 21, using the
	  * base payload with the list as its serial object. The reply's code, message and object are
	  * then copied into a DataControlResult.
	  */
	 public DataControlResult sendErroMessageLogtoService(Context ctx,ArrayList<BbsErroMessage> list){
		 DataControlResult result = null;
		 try{
			 SerializableValueObject resultValue = getSerializableValueObject(ctx);
			 resultValue.setSerialObject(list);
			 result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE,ctx.getString(R.string.control_failure));
			 // When execute fails it returns null, so the next getter call throws, and the catch
			 // below marks the pre-built result as CODE_SERVER_ERROR with the control_failure
			 // text.
			 SerializableResultObject resultObject = execute(1,21,resultValue);
			 result.setResultCode(resultObject.getResultCode());
			 result.setResultMessage(resultObject.getResultMessage());
			 result.setResultObject(resultObject.getSerialObject());
		 }catch(Exception e){
			 result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			 result.setResultMessage(ctx.getString(R.string.control_failure));
		 }
		 return result;
	 }
	 /**
	  * 机构、医院、专业 查询服务
	  * @param ctx
	  * @param tableName
	  * @param condition
	  * @return
	  */
	 public DataControlResult getCommonList(Context ctx,String tableName,String condition){
		 DataControlResult result = null;
		 try{
			 List<HysProperty> property = getBasicList(ctx);
			 // Posts user_id, table_name and condition as form fields to the list endpoint;
			 // execute already turns network and parse failures into a result.
			 property.add(new HysProperty("table_name",tableName));
			 property.add(new HysProperty("condition",condition));
			 String postAddress = "http://www.backend.example/appbackend/common/index.jsp";
			 result = execute(postAddress, property);
		 }catch(Exception e){
			 result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			 result.setResultMessage(ctx.getString(R.string.control_failure));
		 }
		 return result;
	 }
	 /**
	  * 机构、医院、专业 明细
	  * @param ctx
	  * @param tableName
	  * @param objId
	  * @return
	  */
	 public DataControlResult getCommonDetail(Context ctx,String tableName,int objId){
		 DataControlResult result = null;
		 try{
			 List<HysProperty> property = getBasicList(ctx);
			 property.add(new HysProperty("table_name",tableName));
			 // Same flow as getCommonList, but posts id set to objId to the detail endpoint.
			 property.add(new HysProperty("id",objId));
			 String postAddress = "http://www.backend.example/appbackend/common/detail.jsp";
			 result = execute(postAddress, property);
		 }catch(Exception e){
			 result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			 result.setResultMessage(ctx.getString(R.string.control_failure));
		 }
		 return result;
	 }
}
