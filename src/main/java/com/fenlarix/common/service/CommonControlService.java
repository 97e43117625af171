/*
 * Four requests for base lookup data: code-table headings, code-table entries, areas and catalogs.
 * Each builds its request by hand from the logged-in user, a device id of 2, the device number and
 * the last Baidu location. It sends the request through execute with first code 1 and a distinct
 * second code, then copies the reply's code, message and payload into a DataControlResult. Any
 * exception turns the result into the server-error code with the localized failure text. Unlike
 * CenterControlService, the Context is passed to each call rather than stored.
 */
package com.fenlarix.common.service;

import android.content.Context;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.service.LocationService;
import com.fenlarix.platform.system.SystemInfoUtils;
import com.fenlarix.socket.object.DataControlResult;
import com.fenlarix.socket.object.SerializableResultObject;
import com.fenlarix.socket.object.SerializableValueObject;

public class CommonControlService extends BaseControlService
{

    /**
     * 获得码表大类的基础数据控制类
     */
    public DataControlResult commonCodeBaseHeadList(Context ctx)
    {

	DataControlResult dcr = null;

	try
	{
	    SerializableValueObject resultValue = new SerializableValueObject();

	    // Needs a stored user record from UserContants; its numeric id identifies the caller for
	    // this request.
	    resultValue.setUserId(UserContants.getUserInfo(ctx).getId());
	    // The same fixed 2 is sent by the first three methods. commonCatalogList sends it through
	    // setRedundancy2 instead.
	    resultValue.setDeviceId(2);
	    resultValue.setDeviceNo(SystemInfoUtils.getDeviceID(ctx));
	    resultValue.setLongitude(LocationService.getBaiduLongitude(ctx));
	    resultValue.setLatitude(LocationService.getBaiduLatitude(ctx));
	    resultValue.setAddress(LocationService.getBaiduLocation(ctx));

	    // Default failure result; the setters after execute overwrite all three of its fields.
	    dcr = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, ctx.getString(R.string.control_failure));

	    // Second codes by method: commonCodeBaseHeadList 3, commonCodeBaseList 1, commonAreaList
	    // 2, commonCatalogList 4.
	    SerializableResultObject resultObject = execute(1, 3, resultValue);
	    dcr.setResultCode(resultObject.getResultCode());
	    dcr.setResultMessage(resultObject.getResultMessage());
	    dcr.setResultObject(resultObject.getSerialObject());
	}
	catch (Exception e)
	{
	    dcr.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
	    dcr.setResultMessage(ctx.getString(R.string.control_failure));
	}
	return dcr;
    }

    /**
     * 获得码表基础小类的基础数据控制类
     */
    public DataControlResult commonCodeBaseList(Context ctx)
    {

	DataControlResult dcr = null;

	try
	{
	    SerializableValueObject resultValue = new SerializableValueObject();

	    // Same request layout as commonCodeBaseHeadList, so the second code passed to execute is
	    // the only difference between them.
	    resultValue.setUserId(UserContants.getUserInfo(ctx).getId());
	    resultValue.setDeviceId(2);
	    resultValue.setDeviceNo(SystemInfoUtils.getDeviceID(ctx));
	    resultValue.setLongitude(LocationService.getBaiduLongitude(ctx));
	    resultValue.setLatitude(LocationService.getBaiduLatitude(ctx));
	    resultValue.setAddress(LocationService.getBaiduLocation(ctx));

	    dcr = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, ctx.getString(R.string.control_failure));

	    SerializableResultObject resultObject = execute(1, 1, resultValue);
	    dcr.setResultCode(resultObject.getResultCode());
	    dcr.setResultMessage(resultObject.getResultMessage());
	    dcr.setResultObject(resultObject.getSerialObject());
	}
	catch (Exception e)
	{
	    dcr.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
	    dcr.setResultMessage(ctx.getString(R.string.control_failure));
	}
	return dcr;
    }

    /**
     * 地区读取
     */
    public DataControlResult commonAreaList(Context ctx)
    {

	DataControlResult dcr = null;

	try
	{
	    SerializableValueObject resultValue = new SerializableValueObject();

	    resultValue.setUserId(UserContants.getUserInfo(ctx).getId());
	    resultValue.setDeviceId(2);
	    resultValue.setDeviceNo(SystemInfoUtils.getDeviceID(ctx));
	    resultValue.setLongitude(LocationService.getBaiduLongitude(ctx));
	    // Here latitude and address go into the second redundancy double and string fields rather
	    // than setLatitude and setAddress, while longitude still uses setLongitude.
	    resultValue.setRedundancyDouble2(LocationService.getBaiduLatitude(ctx));
	    resultValue.setRedundancyStr2(LocationService.getBaiduLocation(ctx));

	    dcr = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, ctx.getString(R.string.control_failure));

	    SerializableResultObject resultObject = execute(1, 2, resultValue);
	    dcr.setResultCode(resultObject.getResultCode());
	    dcr.setResultMessage(resultObject.getResultMessage());
	    dcr.setResultObject(resultObject.getSerialObject());
	}
	catch (Exception e)
	{
	    dcr.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
	    dcr.setResultMessage(ctx.getString(R.string.control_failure));
	}
	return dcr;
    }

    /**
     * 产品类别读取
     */
    public DataControlResult commonCatalogList(Context ctx)
    {

	DataControlResult dcr = null;

	try
	{
	    SerializableValueObject resultValue = new SerializableValueObject();
	    // This request uses only redundancy fields and sets no user id. The uuid goes in string 2,
	    // the device id 2 in int 2 and the device number in string 1. Longitude and latitude go in
	    // doubles 1 and 2, and the address in string 3.
	    resultValue.setRedundancyStr2(UserContants.getUserInfo(ctx).getUuid());
	    resultValue.setRedundancy2(2);
	    resultValue.setRedundancyStr1(SystemInfoUtils.getDeviceID(ctx));
	    resultValue.setRedundancyDouble1(LocationService.getBaiduLongitude(ctx));
	    resultValue.setRedundancyDouble2(LocationService.getBaiduLatitude(ctx));
	    resultValue.setRedundancyStr3(LocationService.getBaiduLocation(ctx));

	    dcr = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE, ctx.getString(R.string.control_failure));

	    SerializableResultObject resultObject = execute(1, 4, resultValue);
	    dcr.setResultCode(resultObject.getResultCode());
	    dcr.setResultMessage(resultObject.getResultMessage());
	    dcr.setResultObject(resultObject.getSerialObject());
	}
	catch (Exception e)
	{
	    dcr.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
	    dcr.setResultMessage(ctx.getString(R.string.control_failure));
	}
	return dcr;
    }

}
