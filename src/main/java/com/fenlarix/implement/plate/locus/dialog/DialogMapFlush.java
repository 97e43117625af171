/*
 * Shows a full-screen dimmed dialog with a spinning image while the map loads. showDialog gets the
 * view from createView, sets it as the window content and shows the dialog. createView inflates
 * the layout once, caches it and starts the rotate animation on its image. initWindowAlpha sizes
 * the window to the whole display, sets the dim amount and uses a transparent background so only
 * the dimmed screen and the spinner show.
 */
package com.fenlarix.implement.plate.locus.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.fenlarix.common.col.UserContants;
import com.fenlarix.implement.plate.user.dialog.BaseDialog;
import com.fenlarix.jkyz4.main.R;

/**
 * 加载地图
 */

public class DialogMapFlush extends BaseDialog {
	private View view;
	public ImageView uiVolvoFlush;
	public Context ctx;
	/** 回调函数对象 */
	public Object object;
	/** 外部点击是否关闭窗体 */
	public boolean outSideClose;
	
    public DialogMapFlush (Context ctx ,Object object ){
    	super(ctx,0);
    	this.ctx = ctx;
    	this.object = object;
    }
    
    public View createView(){
    	// The layout is inflated and the animation started only on the first call; later calls
    	// return the cached view unchanged.
    	if(view == null){
    		view = LayoutInflater.from(getContext()).inflate(R.layout.ui_volvo_map_pop_flush, null);
    		uiVolvoFlush = (ImageView)view.findViewById(R.id.uiVolvoFlushBg);
    		onclickAnimation();
    	}
    	return view;
    }
    
    /**
     * 操作时动画
     */
    public void onclickAnimation(){
    	// The image is made visible before the rotate animation starts on it.
    	uiVolvoFlush.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.rotate);
        uiVolvoFlush.startAnimation(animation);
    }

    @Override
	protected void initWindowAlpha() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
    	// ctx is cast to Activity here and below, so the dialog must be built with an Activity
    	// context or a ClassCastException is thrown.
    	lp.width=((Activity) ctx).getWindowManager()
    	.getDefaultDisplay().getWidth();
    	lp.height=((Activity) ctx).getWindowManager()
    	.getDefaultDisplay().getHeight();
    	lp.dimAmount = UserContants.DIALOG_TRANSPARENT_ALPHA;
    	getWindow().setAttributes(lp);
    	getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	// FLAG_DIM_BEHIND is needed for the dimAmount set above to take effect.
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	public void showDialog(){
    	getWindow().setContentView(createView());
    	show();
    }
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

}
