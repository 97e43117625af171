/*
 * Screen for asking a question, optionally addressed to a doctor, through a ConsultationPage. The
 * doctor comes from a serialized "doctor" extra or, failing that, is built from a numeric
 * "doctorId" string extra. Photos go through the same path as the other form screens: gallery or
 * camera, then PicEditerActivity under request code 178, then appendPic with the returned path.
 */
package com.fenlarix.implement.plate.recodetable.activty;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.fenlarix.common.entity.JkDoctor;
import com.fenlarix.implement.plate.recodetable.page.ConsultationPage;
import com.fenlarix.implement.plate.user.dialog.DialogChatCameraChioce;
import com.fenlarix.interview.activity.PicEditerActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseFormActivity;
import com.fenlarix.platform.tools.JEREHCommStrTools;

import java.io.File;

public class ConsultationActivity extends JEREHBaseFormActivity{
	private  ConsultationPage consultationPage;
	/**
	 * Doctor id parsed from the "doctorId" extra; stays 0 when the extra is missing or not a
	 * number.
	 */
	private int id;
	/**
	 * Intent extras are read and the page is built before super.onCreate. This works because
	 * getIntent is already available. Without the "doctor" extra a "doctorId" above 0 stands for
	 * the doctor; with neither the page gets null.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		getDoctorId();
		JkDoctor doctor = (JkDoctor) getIntent().getSerializableExtra("doctor");
		// Example: a "doctorId" of "12" and no "doctor" extra give a new JkDoctor with id 12 only;
		// its other fields stay unset.
		if (doctor == null && id > 0) {//从医生详细(doctorId)进入，问题发给该医生
			doctor = new JkDoctor();
			doctor.setId(id);
		}
		consultationPage = new ConsultationPage(ConsultationActivity.this, doctor);
		
		super.onCreate(savedInstanceState);
		setContentView(consultationPage.getView());
		commHiddenKeyboard();
		checkLogin();
    }
    
    private void getDoctorId() {
		try{
			// A missing extra or text such as "abc" makes valueOf throw NumberFormatException,
			// which is caught, so id keeps its default 0.
			id = Integer.valueOf(getIntent().getStringExtra("doctorId"));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { //响应内部命令
		switch(requestCode){
	    // Edited image returned by PicEditerActivity; the file at "imagePath" is added to the
	    // question.
	    case 178: //拍照剪辑 添加照片
	    	if(resultCode==RESULT_OK){
	    		Bundle b = data.getExtras(); //data为B中回传的Intent
	    		if(b !=null){
	    			File file=new File(JEREHCommStrTools.getFormatStr(b.getSerializable("imagePath")));	
	    			consultationPage.appendPic(file);
	    		}
	    	}
	    	break;
	    case DialogChatCameraChioce.REQUEST_GALLERY: //相册选择 添加照片
	    	if(resultCode==RESULT_OK){
	    		Uri uri=data.getData();
		    	String[] pojo={MediaStore.Images.Media.DATA};
	    		Cursor cursor=null;
	    	    try {
	    	        // The cursor is closed in the finally block whether this path succeeds or
	    	        // throws.
	    	        cursor=getContentResolver().query(uri,pojo,null,null,null);
	    	        if(cursor!=null) {
	    	        	// Reads the file path of the picked image from the first row of the media
	    	        	// query.
	    	        	int colunm_index=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    		        cursor.moveToFirst();
	    		        Intent intent = new Intent (ConsultationActivity.this,PicEditerActivity.class);
	    		        intent.putExtra("imagePath", cursor.getString(colunm_index));
	    		        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	    				startActivityForResult(intent, 178);
	    	        }
	    	        
	    	    } catch (Exception e){
	    	    	
	    	    }catch (OutOfMemoryError error){
	    	    	Log.i("gino", " uiimageview OOM");
	    	    }finally{//关闭数据流，避免出现意外关闭现象
	    	    	if (cursor != null && !cursor.isClosed()) {
	    	    		cursor.close();
	    	    	}
	    	    }
	    	}
	    	break;
	    case DialogChatCameraChioce.REQUEST_CAMERA://拍照剪辑 添加照片
	    	if(resultCode==RESULT_OK){
	    		try{
	    			Intent intent = new Intent (ConsultationActivity.this,PicEditerActivity.class);
	    			// Path of the temp file the page's picture dialog gave the camera to write
	    			// into.
	    			intent.putExtra("imagePath", consultationPage.getPicDialog().getTempFile().getAbsolutePath());
	    	        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	    			startActivityForResult(intent, 178);
	    		}catch(OutOfMemoryError error){
	    			
	    		}catch(Exception e){
	    			
	    		}
	    	}
	    	break;
		}
	}

	public void onUIAlertNormalDimiss(Integer integer) {
		jumpToActivity();
	}
	
	@Override
	public void jumpToActivity() {
		finish();
    	overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
