/*
 * Callback of AnimationService, given the view whose scale animation has ended.
 */
package com.fenlarix.home.page.home.anim;

import android.view.View;

/**
 * Called when a press or release animation of a view has ended.
 */
public interface ClickAnimation {
	void onClickEnd(View view);
}
