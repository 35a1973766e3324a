/*
 * Turns camera frames into order actions. Camera delivers Bitmaps to onPicture between onResume
 * and onPause, and each frame is decoded with ZXing. The busy flag drops frames while a request is
 * out. Text of the form "id,code" goes through the pickup path, postAuthshipping then checksend,
 * after which the screen closes. Any other text is looked up with postFittDetail and routed by
 * order status. The loading dialog lives in the shared dialog field, and the handler that ends the
 * chain hides it.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import camera.Camera;
import cn.quaronor.business.R;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.bean.FittOrderDetailBean;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.event.ShouDongYanZhengEvent;
import cn.quaronor.business.res.FittOrderDetailRes;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.UIHelper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

/**
 * 扫描二维码：订单二维码里是订单ID。上门试衣订单待取货时打开确认发货，待回收时打开确认回收；
 * 到店自取用户的取货二维码是"订单ID,取货码"，验证后确认订单并关闭（同手动输入验证）；
 * 认不出二维码或订单不对时提示，留在扫描页面。
 */
public class CaptureActivity extends BaseActivity implements Camera.PictureCallback {

	@BindView(id = R.id.titlebar_img_back, click = true)
	private ImageView titlebar_img_back;
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	// 取景画面
	@BindView(id = R.id.capture_preview)
	private ImageView capture_preview;

	/**
	 * Loading dialog of the current lookup; shown in onPicture and hidden by pickupHandler,
	 * checkHandler or orderHandler, whichever ends the request chain.
	 */
	private Dialog dialog;
	// 正在查询订单时不再处理新的画面
	private boolean busy;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_qr_scan);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_text_title.setText("扫一扫");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Camera.open(this);
	}

	@Override
	protected void onPause() {
		// Closed before super.onPause so frames stop before the activity pauses; onResume opens
		// the camera again.
		Camera.close(this);
		super.onPause();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		if (v.getId() == R.id.titlebar_img_back) {
			finish();
		}
	}

	@Override
	public void onPicture(Bitmap picture) {
		// Stays true from a decoded code until the request's handler ends, so frames arriving
		// meanwhile neither query again nor replace the preview.
		if (busy) {
			return;
		}
		capture_preview.setImageBitmap(picture);
		String orderId = decode(picture);
		if (orderId == null) {
			UIHelper.showToast("未识别到二维码，请对准订单二维码");
			return;
		}
		busy = true;
		MediaPlayer beep = MediaPlayer.create(this, R.raw.qr_sacn);// 扫到二维码的提示音（没有声音设备时为 null）
		if (beep != null) {
			beep.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			beep.start();
		}
		dialog = BasicDialog.loadDialog(this, "正在查询订单...").getDialog();
		dialog.show();
		// String.split on "," picks the path: "1001,8888" gives two parts and goes to pickup.
		// "1001" gives one part and "a,b,c" gives three, and both go to the order lookup with the
		// whole text.
		String[] pickup = orderId.split(",");
		if (pickup.length == 2) { // 到店自取：订单ID,取货码
			// Both parts are trimmed, so spaces around the comma are ignored; the id is also
			// handed to pickupHandler for the later checksend.
			QuaroNorApi.postAuthshipping(pickup[0].trim(), pickup[1].trim(), pickupHandler(pickup[0].trim()));
			return;
		}
		QuaroNorApi.postFittDetail(orderId.trim(), orderHandler);
	}

	/** 二维码的文字，认不出时为 null */
	private static String decode(Bitmap picture) {
		// getPixels fills a row-major ARGB array of w*h ints with stride w, the form
		// RGBLuminanceSource takes.
		int w = picture.getWidth(), h = picture.getHeight();
		int[] pixels = new int[w * h];
		picture.getPixels(pixels, 0, w, 0, 0, w, h);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
					.getText();
		} catch (ReaderException e) {
			// Covers both no code in view and an unreadable one; the null makes onPicture show the
			// hint toast.
			return null;
		}
	}

	/** 到店自取：取货码验证成功后确认订单（同手动输入验证），确认成功时通知详情页关闭；验证失败时留在扫描页面 */
	private AsyncHttpResponseHandler pickupHandler(final String orderId) {
		return new AsyncHttpResponseHandler() {
			// True once checksend is sent; from then on checkHandler owns the dialog and closes
			// the screen, so onFinish here must not clear busy or hide the dialog.
			private boolean checking;

			@Override
			public void onSuccess(String content) {
				Response res = GsonUtil.jsonStrToBean(content, Response.class);
				UIHelper.showToast(res.getMsg());
				if (res.getCode() == 0) {
					// Set before the second request so the onFinish that follows this onSuccess
					// skips its reset.
					checking = true;
					QuaroNorApi.checksend(orderId, checkHandler);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				UIHelper.showToast("验证失败，请重试");
			}

			@Override
			public void onFinish() {
				// Covers refused codes and network failure alike: busy is cleared and the dialog
				// hidden so the next frame can scan again.
				if (!checking) {
					busy = false;
					BasicDialog.hideDialog(dialog);
				}
			}
		};
	}

	/**
	 * Runs only after a successful pickup verify; the event is posted only on code 0.
	 */
	private AsyncHttpResponseHandler checkHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			UIHelper.showToast(res.getMsg());
			if (res.getCode() == 0) {
				EventBus.getDefault().post(new ShouDongYanZhengEvent());
			}
		}

		@Override
		public void onFailure(Throwable error) {
			error.printStackTrace();
		}

		@Override
		public void onFinish() {
			// Ends the pickup path: the dialog is hidden and the screen closed whether the confirm
			// succeeded, failed or returned an error code.
			BasicDialog.hideDialog(dialog);
			finish();
		}
	};

	private AsyncHttpResponseHandler orderHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			FittOrderDetailRes res = GsonUtil.jsonStrToBean(content, FittOrderDetailRes.class);
			FittOrderDetailBean order = res.getResult();
			// A nonzero code or missing result shows the server message; scanning resumes once
			// onFinish clears busy.
			if (res.getCode() != 0 || order == null) {
				UIHelper.showToast(res.getMsg());
				return;
			}
			Bundle bundle = new Bundle();
			// Status arrives as a string and must be a decimal number such as "2" for parseInt.
			switch (Integer.parseInt(order.getStatus())) {
			case 2: // 待取货：确认发货
				bundle.putString(FittConfirmdelivActivity.FITTCONFIRM_KEY, order.getOrderId());
				startActivity(new Intent(CaptureActivity.this, FittConfirmdelivActivity.class).putExtras(bundle));
				finish();
				break;
			case 5: // 待回收：确认回收
				bundle.putString(FittConfirmRecyclActivity.COMFIRMRECYCLE_KEY, order.getOrderId());
				startActivity(new Intent(CaptureActivity.this, FittConfirmRecyclActivity.class).putExtras(bundle));
				finish();
				break;
			default:
				UIHelper.showToast("该订单" + order.getState() + "，无需扫描确认");
				break;
			}
		}

		@Override
		public void onFailure(Throwable error) {
			UIHelper.showToast("查询订单失败，请重试");
		}

		@Override
		public void onFinish() {
			// Runs after success or failure, so any outcome that kept the screen open re-enables
			// scanning.
			busy = false;
			BasicDialog.hideDialog(dialog);
		}
	};
}
