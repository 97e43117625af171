/*
 * Form screen for one case record that shows a CaseRecodeTablePage, fills it from a JkCase passed
 * in the Intent, and adds photos to it. Photos from the gallery or camera are first sent to
 * PicEditerActivity under request code 178. The edited image path comes back under that same code
 * and is appended to the page. Leaving goes through jumpToActivity, which finishes with a
 * slide-right animation.
 */
package com.fenlarix.implement.plate.recodetable.activty;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.fenlarix.common.entity.JkCase;
import com.fenlarix.implement.plate.recodetable.page.CaseRecodeTablePage;
import com.fenlarix.implement.plate.user.dialog.DialogChatCameraChioce;
import com.fenlarix.interview.activity.PicEditerActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseFormActivity;
import com.fenlarix.platform.tools.JEREHCommStrTools;

import java.io.File;

public class CaseRecodeTableActivity extends JEREHBaseFormActivity {
	private  JkCase jkcase;
	private  CaseRecodeTablePage casePage;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	//初始化病历
    	casePage = new CaseRecodeTablePage(CaseRecodeTableActivity.this,jkcase);
    	
		setContentView(casePage.getView());
		
		getJkCase();
		
		commHiddenKeyboard();//调用父类统一输入检测并隐藏输入法的方法	
		
		checkLogin();
    }
    
    private void getJkCase() {
		try{
			jkcase = (JkCase)getIntent().getSerializableExtra("jkcase");
			// If the "jkcase" extra is absent, calling equals on null throws, the catch below logs
			// it, and the page stays unfilled.
			if(!jkcase.equals(null)){
				casePage.initFromValue(jkcase, 1);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { //响应内部命令
		switch(requestCode){
	    // Result of PicEditerActivity, started under 178 by both photo branches below; its
	    // "imagePath" extra names the edited file.
	    case 178: //拍照剪辑 添加照片
	    	if(resultCode==RESULT_OK){
	    		Bundle b = data.getExtras(); //data为B中回传的Intent
	    		if(b !=null){
	    			File file=new File(JEREHCommStrTools.getFormatStr(b.getSerializable("imagePath")));	
	    			casePage.appendPic(file);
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
	    	        	// The DATA column holds the file path of the picked image; only the first
	    	        	// row is read.
	    	        	int colunm_index=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    		        cursor.moveToFirst();
	    		        Intent intent = new Intent (CaseRecodeTableActivity.this,PicEditerActivity.class);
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
	    			Intent intent = new Intent (CaseRecodeTableActivity.this,PicEditerActivity.class);
	    			// The camera wrote into the temp file owned by the page's picture dialog, so
	    			// its path is handed on to the editor.
	    			intent.putExtra("imagePath", casePage.getPicDialog().getTempFile().getAbsolutePath());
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
