/*
 * Builds title-less dialogs from two layouts: a loading dialog with a message, and a confirm
 * dialog with a title, a message and two buttons. Instances come only from the two static
 * factories. Callers show and close the wrapped Dialog themselves, and hideDialog closes one only
 * if it is showing.
 */
package cn.quaronor.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.quaronor.business.R;

/** 加载框与确认框 */
public class BasicDialog {

	private Dialog mDialog;

	private BasicDialog(Context context, int layout) {
		mDialog = new Dialog(context);
		// Must come before setContentView, because window features can't be requested after
		// content is added.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(LayoutInflater.from(context).inflate(layout, null));
	}

	/** 加载框：显示 msg，调用者 getDialog().show() */
	public static BasicDialog loadDialog(Context context, String msg) {
		BasicDialog d = new BasicDialog(context, R.layout.base_load_dialog);
		((TextView) d.mDialog.findViewById(R.id.base_load_txt)).setText(msg);
		return d;
	}

	/**
	 * 确认框：确定、取消两个按钮都交给 listener（按 id 区分），由调用者关闭。
	 * sureText / cancelText 为 null 时用“确定”“取消”。
	 */
	public static BasicDialog configDialog(Context context, String title, String message,
			String sureText, String cancelText, View.OnClickListener listener) {
		BasicDialog d = new BasicDialog(context, R.layout.base_config_dialog);
		((TextView) d.mDialog.findViewById(R.id.base_config_dialog_title)).setText(title);
		((TextView) d.mDialog.findViewById(R.id.base_config_dialog_txt)).setText(message);
		TextView sure = (TextView) d.mDialog.findViewById(R.id.base_config_dialog_sure_btn);
		TextView cancel = (TextView) d.mDialog.findViewById(R.id.base_config_dialog_cannel_btn);
		// Null keeps the layout's default button text, while an empty string would replace it with
		// blank text.
		if (sureText != null) {
			sure.setText(sureText);
		}
		if (cancelText != null) {
			cancel.setText(cancelText);
		}
		sure.setOnClickListener(listener);
		cancel.setOnClickListener(listener);
		return d;
	}

	public Dialog getDialog() {
		return mDialog;
	}

	/**
	 * Returns the same Dialog as getDialog.
	 */
	public Dialog getConfigDialog() {
		return mDialog;
	}

	/** 关闭对话框；null 或已关闭时不做任何事 */
	public static void hideDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
