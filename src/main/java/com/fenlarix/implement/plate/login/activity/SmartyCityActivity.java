/*
 * Shows a smart-city screen in one of two states. When it is started with any non-empty "flag"
 * extra, it hides the smartyCity panel and shows the smartCityDodo scroll view instead. Tapping
 * the panel opens a new instance of this same activity with flag 1, so the second instance always
 * opens in the scroll-view state. jumpToActivity closes the screen with a slide-right animation.
 */
package com.fenlarix.implement.plate.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;
import com.fenlarix.platform.activity.utils.ActivityAnimationUtils;
import com.fenlarix.platform.model.HysProperty;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UILinearLayout;

public class SmartyCityActivity extends JEREHBaseActivity{
    private UILinearLayout smartyCity;
    private ScrollView smartCityDodo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthy_smarty_city_layout);
		// getSerializableExtra is used because the flag is passed as an integer property. It is
		// turned into a string here, so any non-empty value selects the scroll-view state.
		String flag=JEREHCommStrTools.getFormatStr(getIntent().getSerializableExtra("flag"));
		smartyCity=(UILinearLayout) findViewById(R.id.smartyCity);
		smartCityDodo=(ScrollView) findViewById(R.id.smartCityDodo);
		smartyCity.setDetegeObject(this);
		if(JEREHCommStrTools.checkNotEmpty(flag)){
			smartyCity.setVisibility(View.GONE);
			smartCityDodo.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Started from the panel, which is only visible in the first state, so each instance pushed
	 * this way is in the scroll-view state.
	 */
	public void onSmartyButtonClickController(Integer tg){
		ActivityAnimationUtils.commonTransition(this, SmartyCityActivity.class,
				5, false,new HysProperty("flag", 1));
	}

	@Override
	public void jumpToActivity() {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
