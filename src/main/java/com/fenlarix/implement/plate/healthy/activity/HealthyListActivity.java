/*
 * Shows the measurement list for one family member passed as the extra "jkFamliy", and keeps
 * Bluetooth switched on while the screen is open. onResume asks the page to show its right button
 * again each time the screen returns. Leaving through jumpToActivity switches Bluetooth off before
 * finishing.
 */
package com.fenlarix.implement.plate.healthy.activity;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;

import com.fenlarix.common.entity.JkFamily;
import com.fenlarix.implement.plate.healthy.page.HealthyListPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

public class HealthyListActivity extends JEREHBaseActivity {
    private HealthyListPage busDetailPage;
    private JkFamily jkFamily;
    //设备
    private BluetoothAdapter mBtAdapter=BluetoothAdapter.getDefaultAdapter();

 	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		jkFamily = (JkFamily) getIntent().getSerializableExtra("jkFamliy");
 		busDetailPage = new HealthyListPage(this,jkFamily);
 		setContentView(busDetailPage.getView());
 		 // Turns Bluetooth on only when it is off.
 		 if (mBtAdapter != null){
 	            if (!mBtAdapter.isEnabled())
 	            	mBtAdapter.enable();
 	        }
 	}
 	
 	@Override
 	protected void onResume() {
 		super.onResume();
 		busDetailPage.showRightBtn();
 	}

 	@Override
 	public void jumpToActivity() {
 		 // Only this exit path turns Bluetooth off; other ways of closing the activity leave it
 		 // on.
 		 if (mBtAdapter != null) 
 	        {
 	            if (mBtAdapter.isEnabled())
 	            	mBtAdapter.disable();
 	        }
 		this.finish();
 		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
 	}
}
