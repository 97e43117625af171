/*
 * Service layer for measurement records. It pages local JkMeasure rows, turns one record into form
 * properties and posts them, names devices by type code, builds a new record stamped with the
 * current user and location, and finds a bonded Bluetooth device by name. Type codes 1, 2, 3, 5
 * and 6 choose both the device name and the server table fields; any other code gets an empty name
 * and only the base properties. newThreadToSub passes a record to SubmitAsynTask, which calls
 * postMeasureInfo off the UI thread.
 */
package com.fenlarix.implement.plate.measure.service;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.JkMeasure;
import com.fenlarix.common.service.BaseControlService;
import com.fenlarix.common.service.BluetoothOpertion;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.service.LocationService;
import com.fenlarix.platform.tools.JEREHCommDateTools;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.tools.JEREHPageUtils;
import com.fenlarix.socket.object.DataControlResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class HealthyMeasureControlService extends BaseControlService{
	
	private Context ctx;
	
	public HealthyMeasureControlService(Context ctx){
		this.ctx = ctx;
	}
	
	/**
	 * Loads every matching row as a single page. A type of 0 or below means all types; otherwise a
	 * filter is appended, so type 5 gives " Where 1=1 And type=5". The count query and the list
	 * query share the same clause, so the total count matches the list size.
	 */
	public JEREHPageUtils getMeasureListByDB(Context ctx,int type){
		UserContants.getUserInfo(ctx).getId();
		String where = " Where 1=1";
		if(type>0){
			where += " And type=" + type;
		}
		JEREHPageUtils pageUtils = new JEREHPageUtils();
		String countSql = "SELECT id FROM "+ JEREHCommStrTools.replaceXHX(JkMeasure.class.getSimpleName())+where;
		int count = JEREHDBService.count(ctx, countSql);
		pageUtils.setTotalCount(count);
		String sql = "SELECT * FROM "+ JEREHCommStrTools.replaceXHX(JkMeasure.class.getSimpleName())+where;
		ArrayList<JkMeasure> dataList = (ArrayList<JkMeasure>) JEREHDBService.list(ctx, JkMeasure.class, sql);
		pageUtils.setItem(dataList);
		return pageUtils;
	}
	
	public DataControlResult postMeasureInfo(JkMeasure jkMeasure){
		// The result starts as a failure, so any path that does not reach execute returns a
		// non-success code, which SubmitAsynTask treats as a failed upload.
		DataControlResult result = new DataControlResult(Constants.CodeFactroy.CODE_FAILURE,ctx.getString(R.string.control_failure));
		try {
			String postAddress = "http://www.healthapp.example/appbackend/submit/insert.jsp";
			// Type-specific fields come first, then the common ones. cat_date is the time of
			// posting, not the time the value was measured.
			List<HysProperty> property = getDifferentList(jkMeasure);
			property.add(new HysProperty("obj.cat_date",JEREHCommDateTools.getFormatDate("yyyy-MM-dd HH:mm:ss", JEREHCommDateTools.getCurrentTimestampDate())));
			property.add(new HysProperty("obj.user_id",jkMeasure.getUserId()));
			property.add(new HysProperty("obj.cat_address",jkMeasure.getCatAddress()));
			property.add(new HysProperty("obj.cat_result",jkMeasure.getCatResult()));
			property.add(new HysProperty("obj.longitude",jkMeasure.getLongitude()));
			property.add(new HysProperty("obj.latitude",jkMeasure.getLatitude()));
			result = execute(postAddress, property);
		} catch (Exception e) {
			// Any exception, including one from building the properties, is reported as a server
			// error with the generic failure message.
			result.setResultCode(Constants.CodeFactroy.CODE_SERVER_ERROR);
			result.setResultMessage(ctx.getString(R.string.control_failure));
		}
		return result;
	}
	
	/**
	 * 提交不同的参数内容
	 */
	public List<HysProperty> getDifferentList(JkMeasure jkMeasure){
		// Starts from getBasicListForSubmit, then adds table_name and the value fields for the
		// record's type. For oximeter type 5, hb is sent as spo and maiRate as pr.
		List<HysProperty> property = getBasicListForSubmit(ctx);
		switch (jkMeasure.getType()) {
			case 1:
				property.add(new HysProperty("table_name","jk_bp"));
				property.add(new HysProperty("obj.pcp",jkMeasure.getPcp()));
				property.add(new HysProperty("obj.pdp",jkMeasure.getPdp()));
				property.add(new HysProperty("obj.heart_rate",jkMeasure.getHeartRate()));
				break;
			case 2:
				property.add(new HysProperty("table_name","jk_glu"));
				property.add(new HysProperty("obj.glu",jkMeasure.getGlu()));
				break;
				
			case 3:
				property.add(new HysProperty("table_name","jk_ear"));
				property.add(new HysProperty("obj.ear",jkMeasure.getEar()));
				break;
			case 5:
				property.add(new HysProperty("table_name","jk_oximeter"));
				property.add(new HysProperty("obj.spo",jkMeasure.getHb()));
				property.add(new HysProperty("obj.pr",jkMeasure.getMaiRate()));
				property.add(new HysProperty("obj.pi",jkMeasure.getPi()));
				break;
			case 6:
				property.add(new HysProperty("table_name","jk_ecg"));
				property.add(new HysProperty("obj.result",jkMeasure.getResult()));
				property.add(new HysProperty("obj.data",jkMeasure.getData()));
				break;
		}
		return property;
	}
	
	public void newThreadToSub(JkMeasure jkMeasure){
		SubmitAsynTask asyncTask = new SubmitAsynTask(ctx,jkMeasure);
		// The argument 200 only reaches doInBackground's parameters, which are not read.
		asyncTask.execute(200);
	}
	
	public static String getDeviceNameByType(int type){
		// Unknown codes, including 4, return an empty string rather than null.
		String deviceName = "";
		switch(type){
			case 1:
				deviceName = "血压计";
				break;
			case 2:
				deviceName = "血糖仪";
				break;
			case 3:
				deviceName = "耳温计";
				break;
			case 5:
				deviceName = "血氧仪";
				break;
			case 6:
				deviceName = "心电检测仪";
				break;
			}
		return deviceName;
	}
	
	public JkMeasure initEntity(){
		JkMeasure jkMeasure = new JkMeasure();
		// Status 0 marks a new record; SubmitAsynTask changes it to 1 when an upload fails.
		jkMeasure.setStatus(0);
		jkMeasure.setAddUser(UserContants.getUserInfo(ctx).getName());
		jkMeasure.setUserId(UserContants.getUserInfo(ctx).getId());
		// Address and coordinates are captured when the entity is created, not when it is
		// uploaded.
		jkMeasure.setCatAddress(LocationService.getBaiduLocation(ctx));
		jkMeasure.setLatitude(LocationService.getBaiduLatitude(ctx));
		jkMeasure.setLongitude(LocationService.getBaiduLongitude(ctx));
		return jkMeasure;
	}
	
	/**
	 * 从绑定设备中按名称查找设备,没有找到则返回null
	 */
	public BluetoothDevice connectBondDevice(BluetoothOpertion bluetoothOper,String deviceName){
		// The loop does not stop at the first match, so if several bonded devices match the name
		// case-insensitively, the last one iterated is returned. It returns null when the set is
		// null, empty or has no match.
		BluetoothDevice bondDevice = null;
		Set<BluetoothDevice> bondDev = bluetoothOper.getBondedDevices();
		if(bondDev!=null && bondDev.size()>0){
			for (BluetoothDevice bluetoothDevice : bondDev) {
				if(bluetoothDevice.getName()!=null
						&&bluetoothDevice.getName().equalsIgnoreCase(deviceName)){
					bondDevice = bluetoothDevice;
				}
			}
		}
		return bondDevice;
	}
	

}
