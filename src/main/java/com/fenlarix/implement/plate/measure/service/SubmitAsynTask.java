/*
 * Uploads one measurement record in the background and shows the outcome in a toast.
 * doInBackground posts the record through its own HealthyMeasureControlService. On any non-success
 * code it sets the record's status to 1 and saves it locally. onPostExecute then shows the
 * returned message on the UI thread.
 */
package com.fenlarix.implement.plate.measure.service;

import android.content.Context;
import android.os.AsyncTask;

import com.fenlarix.common.entity.JkMeasure;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.tools.JEREHCommBasicTools;
import com.fenlarix.socket.object.DataControlResult;

public class SubmitAsynTask extends AsyncTask<Integer, Integer, String>{

	private JkMeasure jkMeasure;
	private HealthyMeasureControlService healthyMeasureControlService;
	private Context ctx;
	public SubmitAsynTask(Context ctx,JkMeasure jkMeasure){
		this.ctx = ctx;
		this.jkMeasure = jkMeasure;
		healthyMeasureControlService = new HealthyMeasureControlService(ctx);
	}
	
	
	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected String doInBackground(Integer... params) {
		String messsage;
		DataControlResult dataResult = healthyMeasureControlService.postMeasureInfo(jkMeasure);
		// Success is a case-insensitive match with CODE_SUCCESS. Both plain failures and server
		// errors take the local-save branch.
		if(!dataResult.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)){
			jkMeasure.setStatus(1);
			// 上传失败时标记状态并保存到本地
			JEREHDBService.saveOrUpdate(ctx, jkMeasure);
			messsage = "由于网络不稳定，数据上传失败";
		}else{
			messsage = "数据上传到服务器成功";
		}
		return messsage;
	}

	@Override
	protected void onPostExecute(String result) {
		JEREHCommBasicTools.toastShow(ctx,result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		int vlaue = values[0];
	}
}
