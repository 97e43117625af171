/*
 * Form screen for one drug record built on DrugRecodeTablePage, filled from a JkDrug in the
 * "jkdrug" extra. Photos picked from the gallery or taken with the camera are opened in
 * PicEditerActivity under request code 178. The edited image path that returns under 178 is
 * appended to the page. Closing goes through jumpToActivity with a slide-right animation.
 */
package com.fenlarix.implement.plate.recodetable.activty;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.fenlarix.common.entity.JkDrug;
import com.fenlarix.implement.plate.recodetable.page.DrugRecodeTablePage;
import com.fenlarix.implement.plate.user.dialog.DialogChatCameraChioce;
import com.fenlarix.interview.activity.PicEditerActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseFormActivity;
import com.fenlarix.platform.tools.JEREHCommStrTools;

import java.io.File;

public class DrugRecodTableActivity extends JEREHBaseFormActivity{
	private JkDrug jkdrug;
	private  DrugRecodeTablePage drugPage;
	
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	//初始化病历
    	drugPage = new DrugRecodeTablePage(DrugRecodTableActivity.this,jkdrug);
		setContentView(drugPage.getView());
		
		getJkDrug();
		
		checkLogin();
    }

	private void getJkDrug() {
		try{
			jkdrug = (JkDrug)getIntent().getSerializableExtra("jkdrug");
			// A missing extra makes this equals call throw on null, so initFromValue below is
			// skipped and the page stays empty; otherwise initFromValue runs with 1.
			if(!jkdrug.equals(null)){
				
			}
			drugPage.initFromValue(jkdrug, 1);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { //响应内部命令
		switch(requestCode){
	    // Return from PicEditerActivity: the "imagePath" extra names the edited image to attach.
	    case 178: //拍照剪辑 添加照片
	    	if(resultCode==RESULT_OK){
	    		Bundle b = data.getExtras(); //data为B中回传的Intent
	    		if(b !=null){
	    			File file=new File(JEREHCommStrTools.getFormatStr(b.getSerializable("imagePath")));	
	    			drugPage.appendPic(file);
	    		}
	    	}
	    	break;
	    case DialogChatCameraChioce.REQUEST_GALLERY: //相册选择 添加照片
	    	if(resultCode==RESULT_OK){
	    		Uri uri=data.getData();
		    	String[] pojo={MediaStore.Images.Media.DATA};
	    		Cursor cursor=null;
	    	    try {
	    	        cursor=getContentResolver().query(uri,pojo,null,null,null);
	    	        if(cursor!=null) {
	    	        	// The DATA column gives the picked image's file path; the first row is
	    	        	// used.
	    	        	int colunm_index=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    		        cursor.moveToFirst();
	    		        Intent intent = new Intent (DrugRecodTableActivity.this,PicEditerActivity.class);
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
	    			Intent intent = new Intent (DrugRecodTableActivity.this,PicEditerActivity.class);
	    			// The camera saved to the picture dialog's temp file, whose path the editor
	    			// receives.
	    			intent.putExtra("imagePath", drugPage.getPicDialog().getTempFile().getAbsolutePath());
	    	        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	    			startActivityForResult(intent, 178);
	    		}catch(OutOfMemoryError error){
	    			
	    		}catch(Exception e){
	    			
	    		}
	    	}
	    	break;
		}
	}

	/**
	 * Alert dismissal closes the screen through jumpToActivity, whatever value is passed.
	 */
	public void onUIAlertNormalDimiss(Integer integer) {
		jumpToActivity();
	}
	
	@Override
	public void jumpToActivity() {
		finish();
    	overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	
}
