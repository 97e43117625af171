/*
 * Hosts the home page: on creation it builds the picture and main-menu controllers and loads the
 * cached user. It then starts the SDK, version check and push services, and refreshes login and
 * band data on background threads. Lifecycle callbacks pause and resume the menu controller's
 * playback, and Back opens the launcher after removing the chat and home listeners. For pictures,
 * a camera or gallery result opens PicEditerActivity with request code 178, and the edited file
 * that comes back under that code is appended to the picture controller.
 */
package com.fenlarix.home.page.home.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.fenlarix.activity.welcome.SystemStartCol;
import com.fenlarix.common.col.UserContants;
import com.fenlarix.common.entity.BbsMobileSoft;
import com.fenlarix.common.entity.CommonUser;
import com.fenlarix.home.page.home.col.MainMenuControlCenter;
import com.fenlarix.home.page.home.col.PicControlCenter;
import com.fenlarix.implement.plate.chat.col.SystemDataLisenter;
import com.fenlarix.implement.plate.healthy.service.HealthyControlService;
import com.fenlarix.implement.plate.login.activity.LoginActivity;
import com.fenlarix.implement.plate.recodetable.service.RecodeTableService;
import com.fenlarix.implement.plate.user.dialog.DialogChatCameraChioce;
import com.fenlarix.implement.plate.user.service.UserLoginorRegisterService;
import com.fenlarix.interview.activity.PicEditerActivity;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.db.JEREHDBService;
import com.fenlarix.platform.service.UpdateService;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.socket.object.DataControlResult;

import java.io.File;
import java.util.List;

public class HomeActivity extends JEREHBaseActivity {
	/**
	 * Receives each edited picture that comes back as a request code 178 result.
	 */
	private PicControlCenter viewControl;
	private BbsMobileSoft bbsSoft;
	/**
	 * Cached user loaded in onCreate; the login thread in initDataBase reads and writes its
	 * password fields.
	 */
	private CommonUser user;
	private MainMenuControlCenter menuControlCenter;
	private RecodeTableService service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page);
		viewControl = new PicControlCenter(this);
		menuControlCenter = new MainMenuControlCenter(this);

		service = new RecodeTableService();
		// Loaded before initDataBase and the checks below, which all dereference user.
		user = UserContants.getUserInfo(this);
		SystemStartCol.initBongSDK(this);
		SystemStartCol.checkVersionByDB(this, false);
		initDataBase();
		// A push service failure is only logged, so the rest of start-up still runs.
		try {
			SystemStartCol.startPushService(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The local registration service starts only when getLocusDataup() is 1, and any failure
		// there is ignored.
		if (user.getLocusDataup() == 1) {
			try {
				SystemStartCol.startLocalRegistrationService(this);
			} catch (Exception e) {

			}

		}
		// Band data is refreshed only when at least one of the two device ids is non-empty.
		if (JEREHCommStrTools.checkNotEmpty(user.getBongUid()) || JEREHCommStrTools.checkNotEmpty(user.getGudongUid())) {
			bongInfoUpdate();
		}

	}

	@Override
	public void jumpToActivity() {

	}

	@Override
	public void onBackPressed() {
		// Tears down the three SystemDataLisenter hooks for this activity and opens the launcher
		// home screen before super finishes the activity.
		SystemDataLisenter.destroyChatLisenter(this);
		SystemDataLisenter.destroyHomeLisenter(this);
		SystemDataLisenter.destroyChatListLisenter(this);
		
		
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);

		super.onBackPressed();
	}

	public void onSimpleConfirmPopMenuCancelListener(Integer tg) {
		// Looks up the stored BbsMobileSoft row with sid 50. When it is found, the user is told a
		// download is starting and the row goes to UpdateService under the "App" extra; with no
		// row nothing happens.
		bbsSoft = (BbsMobileSoft) JEREHDBService.singleLoadBySQL(this, BbsMobileSoft.class, "SELECT * FROM " + JEREHCommStrTools.replaceXHX(BbsMobileSoft.class.getSimpleName()) + " WHERE sid=50");
		if (bbsSoft != null) {
			commonToast(getResources().getString(R.string.app_download_tip));
			Intent updateIntent = new Intent(this, UpdateService.class);
			updateIntent.putExtra("App", bbsSoft);
			startService(updateIntent);
		}
	}

	private void initDataBase() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserLoginorRegisterService userService = null;
				if (userService == null) {
					userService = new UserLoginorRegisterService();
				}
				// Login uses the saved login password copied into the password field. The same
				// value is written back as loginPassword on the returned record, so the stored
				// user keeps it.
				user.setPassword(user.getLoginPassword());
				DataControlResult result = userService.userLogin(HomeActivity.this, user);
				// Local state changes only on a success code with a non-empty user list; otherwise
				// the cached user stays as is.
				if (result != null && result.getResultCode().equalsIgnoreCase(Constants.CodeFactroy.CODE_SUCCESS)) {
					List<CommonUser> selfList = JEREHCommStrTools.getListByJson(result.getResultObject(), CommonUser.class);
					if (selfList != null && selfList.size() > 0) {
						CommonUser member = selfList.get(0);
						member.setQuit(false);
						member.setLoginPassword(user.getPassword());
						member = userService.setDefaultData(member);
						// Deleting every CommonUser row before saving leaves exactly one stored
						// user, which also becomes the in-memory user.
						JEREHDBService.deleteAll(HomeActivity.this, CommonUser.class);
						JEREHDBService.saveOrUpdate(HomeActivity.this, member);
						UserContants.setUserInfo(member);
					}
				}
			}

		}).start();
	}

	private void bongInfoUpdate() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs on its own thread so the band update does not block onCreate.
				HealthyControlService service = new HealthyControlService(HomeActivity.this);
				service.updateBongInfo(HomeActivity.this);
			}

		}).start();
	}

	public void playCallCenter(Integer tg) {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:400-555-0100"));
		// The dial result arrives as request code 20, which onActivityResult ignores.
		startActivityForResult(intent, 20);
	}

	public void gotoLogin(Integer tg) {
		ActivityAnimationUtils.commonTransition(this, LoginActivity.class, 5, false);
	}

	@Override
	protected void onPause() {
		// Stops the menu controller's timed playback while the page is hidden; onResume starts it
		// again.
		menuControlCenter.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		menuControlCenter.play();
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		SystemStartCol.stopShareSDK(this);
		super.onDestroy();
	}
	
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case DialogChatCameraChioce.REQUEST_CAMERA:
				if (resultCode == RESULT_OK) {
					try {
						String path = "";
						// Prefers the temp file path of the family page's picture dialog and falls
						// back to the family page's image path. The chosen path goes to the
						// editor, whose result returns as code 178.
						if (menuControlCenter.getFamilyPage().getPicDialog().getTempFile().getAbsolutePath() != null)
							path = menuControlCenter.getFamilyPage().getPicDialog().getTempFile().getAbsolutePath();
						else
							path = menuControlCenter.getFamilyPage().getImgPath();
						   Intent intent = new Intent(this, PicEditerActivity.class);
						   intent.putExtra("imagePath", path);
						   overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
						   startActivityForResult(intent, 178);
					} catch (Exception e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				}
				break;
			case 178:
				if (resultCode == RESULT_OK) {
					// The editor returns the final path under the "imagePath" extra; it is turned
					// into a File and appended to viewControl.
					Bundle b = data.getExtras();
					if (b != null) {
						File file = new File(JEREHCommStrTools.getFormatStr(b.getSerializable("imagePath")));
						viewControl.appendPic(file);
					}
				}
				break;
			case DialogChatCameraChioce.REQUEST_GALLERY:
				if (resultCode == RESULT_OK) {
					Uri uri = data.getData();
					Cursor cursor = null;
					// Resolves the picked content Uri to a file path through the MediaStore DATA
					// column and reads it from the first row.
					String[] pojo = { MediaStore.Images.Media.DATA };
					try {
						cursor = getContentResolver().query(uri, pojo, null, null, null);
						if (cursor != null) {
							int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							Intent intent = new Intent(this, PicEditerActivity.class);
							intent.putExtra("imagePath", cursor.getString(colunm_index));
							overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
							startActivityForResult(intent, 178);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					} finally {
						// The cursor is closed on every path, including after an error.
						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
						}
					}
				}
				break;
			case 20:

				break;

		}
	}

	public MainMenuControlCenter getMenuControlCenter() {
		return menuControlCenter;
	}

	public void setMenuControlCenter(MainMenuControlCenter menuControlCenter) {
		this.menuControlCenter = menuControlCenter;
	}
	
	
}
