/*
 * Installs and inspects the SQLite database shipped as a raw resource. coverDatabase overwrites
 * the app's tbbbsdb file with the resource bytes. getApkDataBaseVersion extracts the same resource
 * into a separate tbbbs subfolder, rebuilds a database file there from its parts and reads that
 * file's SQLite version. getDataBaseVersion reads the version of the database at the configured
 * path without changing it, so a caller can compare the two numbers. Each method catches its own
 * errors, and both version readers then return 0.
 */
package com.fenlarix.platform.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.constants.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JEREHDBCopyTools {
	public static void coverDatabase(Context context){
		String path = Constants.FileLocation.DATA_ROOT+"/data/com.fenlarix.jkyz4.main/databases";
		String databaseFilename = path+"/tbbbsdb";
		try{
			File dir =new File(path);
			if (!dir.exists()) {
				// mkdir creates only the last folder, so DATA_ROOT/data/com.fenlarix.jkyz4.main
				// must already exist.
				dir.mkdir();
			}
			// FileOutputStream truncates an existing file, so the old database is replaced rather
			// than appended to.
			copydb(R.raw.tbbsdbbk,databaseFilename,929408,context);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static int getApkDataBaseVersion(Context context){
		String path = Constants.FileLocation.DATA_ROOT+"/data/com.fenlarix.jkyz4.main/databases";
		String extractPath = Constants.FileLocation.DATA_ROOT+"/data/com.fenlarix.jkyz4.main/databases/tbbbs";
		String databaseFilename = extractPath+"/tbbbsdb";
		int versionNum = 0;
		try{
			File dir =new File(path);
			if (!dir.exists()) {
				dir.mkdir();
			}
			File extractDir =new File(extractPath);
			if (!extractDir.exists()) {
				extractDir.mkdir();
			}
			
			File file = new File(databaseFilename);
			if(file.exists()){
				// The old rebuilt file is deleted first, so it cannot carry bytes from an earlier
				// run.
				file.delete();
			}
			copydb(R.raw.tbbsdbbk,extractPath+"/tbbsdbback",529408,context);
			File[] dbparts= {new File(extractPath+"/tbbsdbback")};
			FileOutputStream fos = new FileOutputStream(databaseFilename);
			// The part list holds one file, so the output is a straight copy, and the helper
			// closes fos.
			createFromRawDbFiles(dbparts,fos);
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
			// getVersion returns the user_version value stored in the SQLite file header.
			versionNum = db.getVersion();
			db.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return versionNum;
	}
	public static int getDataBaseVersion(){
		int versionNum = 0;
		try {
			File file = new File(Constants.FileLocation.DB_PATH);
			if(file.exists()){
				// Opening read-only means the version check neither creates nor alters the file.
				SQLiteDatabase db = SQLiteDatabase.openDatabase(Constants.FileLocation.DB_PATH,null, SQLiteDatabase.OPEN_READONLY);
				versionNum = db.getVersion();
				db.close();
			}
		} catch (Exception e) {
		}
		return versionNum;
	}
	private static void copydb(int rawId,String databaseFilename,int bufferSize,Context context){
		try{
			InputStream is = context.getResources().openRawResource(rawId);
			FileOutputStream fos = new FileOutputStream(databaseFilename);
			byte[] buffer = new byte[bufferSize];  
            int count = 0;  
            // read returns -1 at the end of the stream, which ends the loop just as 0 would.
            while((count =is.read(buffer))>0)  
            {  
            	fos.write(buffer, 0, count);     
            }  
            fos.close();  
            is.close();  
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	// Appends the contents of each file to the stream, then closes it
	private static void createFromRawDbFiles(File[] filelist, FileOutputStream fos) {
	   	try{
	   		for (File file : filelist) {  
	   			InputStream inputFile = new FileInputStream(file);
	   			int totalLength = 0;
	   			try {
	   				// The buffer is sized from available(), and a single read call then fills it.
	   				totalLength = inputFile.available();
	   			} catch (IOException e) {
   		 
	   			}  
       		 
	   			byte[] buffer = new byte[totalLength];
	   			int len = 0;
	   			try {
						len = inputFile.read(buffer);
	   			} catch (IOException e) {
	   			}
       		 
	   			fos.write(buffer, 0, len);  
       		 
	   			inputFile.close();
	   		}
	   		fos.close();
	   	}catch(IOException e){
       		
	   	}
	   }
}
