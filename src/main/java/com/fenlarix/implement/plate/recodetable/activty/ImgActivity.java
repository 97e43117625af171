/*
 * Shows one image full screen in a gesture-enabled view. The "url" Intent extra is passed through
 * realWholeImageUrl, and the result goes to the image loader. Leaving just finishes, with no
 * custom animation.
 */
package com.fenlarix.implement.plate.recodetable.activty;

import android.os.Bundle;
import android.view.Window;

import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.img.FENLARIXImageLoader;
import com.fenlarix.platform.tools.JEREHCommImageTools;
import com.polites.android.GestureImageView;

public class ImgActivity extends JEREHBaseActivity {

	private GestureImageView imageview;
	private FENLARIXImageLoader imasgeLoader;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, which is why it comes first.
		// Android throws if it is called after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_activity_layout);
		imageview = (GestureImageView) findViewById(R.id.gestureImage);

		imasgeLoader = new FENLARIXImageLoader();
		// geturl must run before displayImage so that url is set. Otherwise the loader would
		// receive null.
		geturl();
		imasgeLoader.displayImage(url, imageview);

	}

	private void geturl() {
		this.url = JEREHCommImageTools.realWholeImageUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void jumpToActivity() {
		finish();
	}

}
