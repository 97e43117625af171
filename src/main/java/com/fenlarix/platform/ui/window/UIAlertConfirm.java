/*
 * Builds its content view once from the layout and the stored texts and method names, so every
 * setter must run before showDialog. showDialog shows the dialog, then installs that view and
 * applies outSideClose. Each button's listener comes from initButton, which dismisses and then
 * looks up the named method by reflection.
 */
package com.fenlarix.platform.ui.window;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.fenlarix.jkyz4.main.R;
import com.fenlarix.platform.tools.JEREHCommStrTools;
import com.fenlarix.platform.ui.UIButton;
import com.fenlarix.platform.ui.UITextView;

import java.lang.reflect.Method;

/**
 * Confirmation dialog showing a message, with confirm, cancel and an optional third button. Each
 * button closes the dialog and then calls its method (taking one Integer, given 0) on detegeObj
 * by reflection; an empty method name means no callback.
 */
public class UIAlertConfirm extends AlertDialog implements DialogInterface {
	/**
	 * 回调方法所在的对象
	 */
	public Object detegeObj;
	/**
	 * 显示内容
	 */
	private String message;
	/**
	 * 要显示的view
	 */
	private View view;
	/**
	 * 是否可以点击窗口外的区域关闭窗口
	 */
	public boolean outSideClose;

	private String confirmMethodName;
	private String cancelMethodName;
	private String threeMethodName;

	private String confirmBtnText;
	private String cancelBtnText;
	private String threeBtnText;

	/**
	 * @param ctx
	 *            /Context对象
	 * @param detegeObj
	 *            /回调方法所在的对象
	 * @param message
	 *            /显示内容
	 * @param confirmMethodName
	 *            /确认按钮回调方法名
	 * @param cancelMethodName
	 *            /取消按钮回调方法名, 为空时不回调
	 */
	public UIAlertConfirm(Context ctx, Object detegeObj, String message,
			String confirmMethodName, String cancelMethodName) {
		// threeBtnText starts null, so without setThreeBtnText the third button and its divider
		// stay hidden.
		super(ctx);
		this.detegeObj = detegeObj;
		this.message = message;
		this.confirmMethodName = confirmMethodName;
		this.cancelMethodName = cancelMethodName;
	}

	/**
	 * Content is set after show() because AlertDialog installs its own layout when first shown.
	 */
	public void showDialog() {
		show();
		setContentView(createView());
		// outSideClose is read at this point, so it must be set before showDialog.
		setCanceledOnTouchOutside(outSideClose);
	}

	/**
	 * 显示view布局, 只生成一次
	 */
	public View createView() {
		// Later calls return the same view, so texts changed after the first show do not update
		// it.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.ui_simple_confirm_pop_new, null);
			((UITextView) view.findViewById(R.id.title)).setText("提示");
			((UITextView) view.findViewById(R.id.message)).setText(message);
			// The third button and its divider show only when the formatted threeBtnText is
			// non-empty; its empty default label is then never used.
			boolean hasThree = !JEREHCommStrTools.getFormatStr(threeBtnText)
					.equalsIgnoreCase("");
			UIButton threeBtn = (UIButton) view.findViewById(R.id.threeBtn);
			threeBtn.setVisibility(hasThree ? View.VISIBLE : View.GONE);
			((ImageView) view.findViewById(R.id.threeMargin))
					.setVisibility(hasThree ? View.VISIBLE : View.GONE);
			if (hasThree) {
				initButton(threeBtn, threeBtnText, "", threeMethodName);
			}
			initButton((UIButton) view.findViewById(R.id.confirmBtn), confirmBtnText, "确认",
					confirmMethodName);
			initButton((UIButton) view.findViewById(R.id.cancelBtn), cancelBtnText, "取消",
					cancelMethodName);
		}
		return view;
	}

	private void initButton(UIButton button, String text, String defaultText,
			final String methodName) {
		// An empty formatted text falls back to the given default label, so confirm and cancel
		// always have a caption.
		button.setText(JEREHCommStrTools.getFormatStr(text).equalsIgnoreCase("") ? defaultText
				: text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is already closed when the callback runs; the 0 is boxed to match the
				// Integer parameter.
				dismiss();
				if (methodName != null && !methodName.equalsIgnoreCase("")) {
					try {
						Method cMethod = detegeObj.getClass().getMethod(methodName,
								Class.forName("java.lang.Integer"));
						cMethod.invoke(detegeObj, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public void setConfirmBtnText(String confirmBtnText) {
		this.confirmBtnText = confirmBtnText;
	}

	public void setCancelBtnText(String cancelBtnText) {
		this.cancelBtnText = cancelBtnText;
	}

	public void setThreeBtnText(String threeBtnText) {
		this.threeBtnText = threeBtnText;
	}

	public void setThreeMethodName(String threeMethodName) {
		this.threeMethodName = threeMethodName;
	}
}
