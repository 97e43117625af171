/*
 * Reads a JkFamily from the launching Intent and shows a health page for it as the full content
 * view. Leaving finishes the activity with a slide-right animation.
 */
package com.fenlarix.implement.plate.recodetable.activty;

import android.os.Bundle;

import com.fenlarix.common.entity.JkFamily;
import com.fenlarix.implement.plate.recodetable.page.FamilyHealthyPage;
import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.activity.JEREHBaseActivity;

public class FamilyHealthyActivity extends JEREHBaseActivity {
	private JkFamily jkFamily;
	private FamilyHealthyPage familyHealthyPage;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The key is spelled "jkFamliy", unlike the "family" key read by the authorize detail
		// screen, so the launching code must use this exact spelling.
		jkFamily=(JkFamily) getIntent().getSerializableExtra("jkFamliy");
		familyHealthyPage = new FamilyHealthyPage(this,jkFamily);
		setContentView(familyHealthyPage.getView());
	}

	@Override
	public void jumpToActivity() {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

	}
	}
