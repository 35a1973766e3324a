/*
 * Asks the server for its latest version and, when that version is newer than the installed one,
 * offers it in a dialog. Accepting the offer downloads the APK into a cache directory while a
 * progress dialog shows the percentage, then hands the file to the system installer. checkUpdate
 * starts the flow, its success callback calls showUpdateDialog, and that dialog's button calls
 * download; all three share mContext. The two flags set at construction decide whether a waiting
 * dialog and the result toasts appear.
 */
package cn.quaronor.business.uitl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import cn.quaronor.business.R;
import cn.quaronor.business.api.ApiHttpClient;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.res.UpdateRes;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

/**
 * 版本检查：向 common/getver 询问服务器上的版本，versionCode 比本应用新时弹框提供下载，
 * 下载进度显示在对话框里，下载完交给系统安装。
 */
public class UpdateManagerUtil {

	/**
	 * Every dialog, the layout inflation, the cache directory and the installer start go through
	 * this context.
	 */
	private Context mContext;
	private boolean isShowMsg;// 已是最新版本或检查失败时是否提示
	private boolean isShowProgress;// 检查时是否显示等待框
	/**
	 * Stays null when isShowProgress is false; onFinish passes it to BasicDialog.hideDialog either
	 * way.
	 */
	private Dialog mCheckDialog;

	public UpdateManagerUtil(Context context, boolean isShowMsg, boolean isShowProgress) {
		this.mContext = context;
		this.isShowMsg = isShowMsg;
		this.isShowProgress = isShowProgress;
	}

	/** 当前应用的版本名 */
	public static String getVersionName() {
		return AppContext.getInstance().getPackageInfo().versionName;
	}

	public void checkUpdate() {
		if (isShowProgress) {
			mCheckDialog = BasicDialog.loadDialog(mContext, "正在检查新版本...").getDialog();
			mCheckDialog.show();
		}
		QuaroNorApi.getver(new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				UpdateRes res = GsonUtil.jsonStrToBean(content, UpdateRes.class);
				// An unparseable reply takes the same path as a network failure, so it gives a
				// toast only when isShowMsg is set.
				if (res == null) {
					onFailure(null);
				} else if (res.getCode() != 0) {
					if (isShowMsg) {
						UIHelper.showToast(res.getMsg());
					}
				} else if (res.getVersionCode() > AppContext.getInstance().getPackageInfo().versionCode) {
					showUpdateDialog(res);
				} else if (isShowMsg) {
					UIHelper.showToast("已经是最新版本");
				}
			}

			@Override
			public void onFailure(Throwable error) {
				if (isShowMsg) {
					UIHelper.showToast("检查更新失败，请稍后再试");
				}
			}

			@Override
			public void onFinish() {
				// Runs after success and after failure, so the waiting dialog closes in both
				// cases.
				BasicDialog.hideDialog(mCheckDialog);
			}
		});
	}

	private void showUpdateDialog(final UpdateRes res) {
		// A missing log becomes empty so that the message never reads "null".
		String log = res.getUpdateLog() == null ? "" : res.getUpdateLog();
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.check_update)
				.setMessage("发现新版本 " + res.getVersionName() + "\n" + log)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(res.getDownloadUrl());
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	private void download(String url) {
		View view = View.inflate(mContext, R.layout.download_notification_show, null);
		final ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb_download);
		final TextView state = (TextView) view.findViewById(R.id.tv_download_state);
		pb.setMax(100);
		state.setText(mContext.getString(R.string.down_state, 0));
		// The user cannot dismiss this dialog; only onSuccess or onFailure closes it.
		final Dialog dialog = new AlertDialog.Builder(mContext).setTitle(R.string.check_update)
				.setView(view).setCancelable(false).show();
		// The file name is fixed, so each download overwrites the previous one.
		File apk = new File(mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir()
				: mContext.getCacheDir(), "update.apk");
		ApiHttpClient.getHttpClient().get(url, new FileAsyncHttpResponseHandler(apk) {
			@Override
			public void onProgress(int written, int total) {
				// The long multiply avoids int overflow: written 30,000,000 of 60,000,000 bytes
				// gives 3,000,000,000 before the division, above Integer.MAX_VALUE, and yields 50.
				// A total of zero or less shows 0.
				int percent = total > 0 ? (int) (written * 100L / total) : 0;
				pb.setProgress(percent);
				state.setText(mContext.getString(R.string.down_state, percent));
			}

			@Override
			public void onSuccess(File file) {
				dialog.dismiss();
				// 以 file:// 交给安装程序（本应用不带 FileProvider）
				StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				// The flag is required when starting an activity from a context that is not an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}

			@Override
			public void onFailure(Throwable e, File file) {
				dialog.dismiss();
				UIHelper.showToast("下载失败，请稍后再试");
			}
		});
	}
}
