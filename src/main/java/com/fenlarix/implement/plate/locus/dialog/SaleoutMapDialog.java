/*
 * Shows one track point's date/time and address in a popup window centred on screen. createView
 * inflates the layout once and wires its cancel area to onLocationClickListener with tag 5, which
 * dismisses the window. showDialog creates the PopupWindow on first use and shows it. setValues
 * writes into text views that createView looks up, so showDialog or createView must run first.
 */
package com.fenlarix.implement.plate.locus.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UITextView;

/**
 * 网点地图弹出框
 */
public class SaleoutMapDialog {
	public View view;
	/**	 取消按钮	 */
	public RelativeLayout allCancel;
	public UITextView locusAddress,locusDateTime;
	public Context ctx;
	/**	 统一弹窗  */
	public PopupWindow window;
	
	public UIButton cancel;
	/** 回调函数对象 */
	public Object object;
	/** 外部点击是否关闭窗体 */
	public boolean outSideClose;
	
    public SaleoutMapDialog(Context ctx ,Object object){
    	this.ctx = ctx;
    	this.object = object;
    }
    
    public View createView(){
    	if(view == null){
    		//找到窗体对应的布局
    	    view = LayoutInflater.from(ctx).inflate(R.layout.ui_volvo_map_pop_detail, null);
    		//找到对应的控件
    		allCancel = (RelativeLayout)view.findViewById(R.id.allCancel);
    		locusAddress = (UITextView)view.findViewById(R.id.locusAddress);
    		locusDateTime = (UITextView)view.findViewById(R.id.LocusDateTime);
    		// Tag 5 is the only value onLocationClickListener acts on; any other tag does nothing.
    		allCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onLocationClickListener(5);
				}
			});
    	}
    	return view;
    }
    
    public void setValues(String dateTime,String localAddr){
    	locusDateTime.setText(dateTime);
    	locusAddress.setText(localAddr);
    }

    public void showDialog(){
    	if(window == null){
			createView();
			//这里的第一个参数是必须传入我们刚才初始化的view  ,可以用LayoutInflater.inflater方法得到
			//第二个和第三个是窗体的宽度和高度
			window = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			//设置窗体获得点击事件,这样用户点击窗体外部时窗体才会消失
			//如果这里不设置点击窗体外部并不会引起窗体消失
			window.setOutsideTouchable(true);
		}
		// createView returns the cached view here; the window is shown centred with zero offsets.
		window.showAtLocation(createView(), Gravity.CENTER, 0, 0);
    }
    
    public void onLocationClickListener(Integer tag) {
    	switch (tag) {
		case 5:
			dismiss();
			break;

		default:
			break;
		}
	}
	
	public void dismiss() {
		// The window exists only after showDialog has run at least once.
		window.dismiss();
	}

}
