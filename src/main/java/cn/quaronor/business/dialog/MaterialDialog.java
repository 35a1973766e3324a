/*
 * Wraps a title-less Dialog whose content the caller supplies. Its setters return this so calls
 * can chain, and show and dismiss pass straight through.
 */
package cn.quaronor.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/** 显示调用者给出的内容视图的对话框 */
public class MaterialDialog {

	private Dialog mDialog;

	public MaterialDialog(Context context) {
		mDialog = new Dialog(context);
		// Done in the constructor so it always precedes setContentView, after which the feature
		// could no longer be requested.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public MaterialDialog setContentView(View view) {
		mDialog.setContentView(view);
		return this;
	}

	public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
		mDialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
