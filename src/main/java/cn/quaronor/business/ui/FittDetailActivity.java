/*
 * Shows the details of one home try-on order and lets the user act on it. The flow has two steps,
 * and setRootView must run before initData. setRootView reads the OrderIntent from the launch
 * extras and picks a layout from the passed order state. initData registers with EventBus, shows a
 * loading dialog and requests either the comment endpoint (state 11) or the detail endpoint.
 * invHandler parses the reply into the shared field fittDetail, chooses a list adapter, then fills
 * or hides views by the status the server returned. The goTo helpers attach click listeners that
 * read fittDetail, so they only work after a successful load.
 */
package cn.quaronor.business.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.FittOrderDetailItemAdapter;
import cn.quaronor.business.adapter.FittOrderOtherDetailItemAdapter;
import cn.quaronor.business.adapter.OfFittOrderCommentDetailItemAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.bean.FittOrderDetailBean;
import cn.quaronor.business.bean.OrderIntent;
import cn.quaronor.business.custom.ListViewForScrollView;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.event.HuiFuPingLunRefreshEvent;
import cn.quaronor.business.event.QueRenFaHuoEvent;
import cn.quaronor.business.res.FittOrderDetailRes;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

import de.greenrobot.event.EventBus;

/**
 * @item 上门试衣详情页面的处理逻辑
 * @类名描述：上门试衣详情页面的处理逻辑
 */

public class FittDetailActivity extends BaseActivity {

	/**
	 * Extras key under which the caller puts the Serializable OrderIntent; setRootView reads it,
	 * and without it the lookup of the order id fails.
	 */
	public static final String FITT_KEY = "fitt_key";

	// 订单信息
	private OrderIntent orderIntent;
	// 订单状态
	private int fittStates;
	// 上门试衣详情接口返回的bean对象
	private FittOrderDetailBean fittDetail;

	/**
	 * click = true sends taps on the back image to widgetClick, which finishes the activity.
	 */
	@BindView(id = R.id.titlebar_img_back, click = true)
	private ImageView titlebar_img_back;

	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;

	// --------订单基本信息---------------
	// 订单状态
	@BindView(id = R.id.fitt_detail_state)
	private TextView fitt_detail_state;

	// 合计：共7件
	@BindView(id = R.id.fitt_detail_total)
	private TextView fitt_detail_total;

	// 合计价格
	@BindView(id = R.id.fitt_detail_price)
	private TextView fitt_detail_price;

	// --------底部提示信息
	// 订单编号
	@BindView(id = R.id.fitt_bottom_code)
	private TextView fitt_bottom_code;

	// 创建时间，支付时间
	@BindView(id = R.id.fitt_bottom_creattime)
	private TextView fitt_bottom_creattime;

	@BindView(id = R.id.fitt_bottom_paytime)
	private TextView fitt_bottom_paytime;

	// 底部二维码订单信息编号
	@BindView(id = R.id.fitt_code_contain)
	private RelativeLayout fitt_code_contain;

	@BindView(id = R.id.fitt_bottom_contain)
	private LinearLayout fitt_bottom_contain;

	// 不适合原因
	@BindView(id = R.id.fitt_bottom_reson)
	private TextView fitt_bottom_reson;

	// 配送费
	@BindView(id = R.id.fitt_detail_peisongfei)
	private TextView fitt_detail_peisongfei;
	// 佣金
	@BindView(id = R.id.fitt_detail_yongjin)
	private TextView fitt_detail_yongjin;
	// Layout————佣金
	@BindView(id = R.id.fitt_yongjin_contain)
	private RelativeLayout fitt_yongjin_contain;
	// 配送人员信息
	@BindView(id = R.id.fitt_detail_peisong)
	private TextView fitt_detail_peisong;
	// 配送人员姓名
	@BindView(id = R.id.fitt_detail_renyuan)
	private TextView fitt_detail_renyuan;
	// 配送人员电话号码
	@BindView(id = R.id.fitt_detail_phone)
	private TextView fitt_detail_phone;
	// layout——买家的手机号
	@BindView(id = R.id.fitt_user_contain)
	private RelativeLayout fitt_user_contain;
	// 提醒
	@BindView(id = R.id.fitt_detail_remind)
	private TextView fitt_detail_remind;
	// 商品列表
	@BindView(id = R.id.fitt_detail_list)
	private ListViewForScrollView fitt_detail_list;

	// 催收商品
	@BindView(id = R.id.fitt_detail_Collec)
	private TextView fitt_detail_Collec;

	// 底部的扫描按钮
	@BindView(id = R.id.fitt_detail_commit, click = true)
	private Button fitt_detail_commit;

	// 底部的手动输入按钮
	@BindView(id = R.id.fitt_detail_shoudong, click = true)
	private Button fitt_detail_shoudong;

	// 网络请求等显示Dialog
	private Dialog dialog;

	// 网络请求过程调用的接口
	private AsyncHttpResponseHandler invHandler = new AsyncHttpResponseHandler() {

		// Numeric form of the status from the latest response, kept on the handler so every reload
		// (including after a reply event) recomputes it before both the adapter choice and the
		// switch below.
		private int stateus;

		@Override
		@SuppressLint("ResourceAsColor")
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, FittDetailActivity.class + "上门试衣订单详情面返回："
					+ "   " + content);

			// The parsed result may be null, in which case the screen keeps whatever it showed
			// before and only onFinish runs.
			FittOrderDetailRes fitDetailRes = GsonUtil.jsonStrToBean(content,
					FittOrderDetailRes.class);
			fittDetail = fitDetailRes.getResult();

			if (fittDetail != null) {
				// The server sends status as a string; parseInt turns it into the number both
				// decisions below use, so a non-numeric status throws here.
				stateus = Integer.parseInt(fittDetail.getStatus());
				fitt_detail_state.setText(fittDetail.getState());
				fitt_detail_total.setText("合计：共" + fittDetail.getTotalNum()
						+ "件");
				fitt_detail_price.setText("￥" + fittDetail.getTotal());

				// Adapter choice: statuses 2 and 14 get the plain item adapter with only a
				// context, 11 gets the comment adapter (which also receives the activity), and
				// every other status, e.g. 5, gets the "other" adapter.
				if (stateus == 2 || stateus == 14) {
					// 待取货，已发货
					fitt_detail_list
							.setAdapter(new FittOrderDetailItemAdapter(
									FittDetailActivity.this, fittDetail
											.getGoodsList()));
				} else if (stateus == 11) {
					fitt_detail_list
							.setAdapter(new OfFittOrderCommentDetailItemAdapter(
									FittDetailActivity.this,
									FittDetailActivity.this, fittDetail
											.getGoodsList()));
				} else {
					fitt_detail_list
							.setAdapter(new FittOrderOtherDetailItemAdapter(
									FittDetailActivity.this,
									FittDetailActivity.this, fittDetail
											.getGoodsList()));
				}

				// Statuses not listed here, such as 7 or 12, leave only state, total count, price
				// and the goods list filled on the default layout; status 1 just clears the title.
				switch (stateus) {
				case 1:
					titlebar_text_title.setText("");
					break;
				case 2:
					// 待取货
					titlebar_text_title.setText("待取货详情");
					fitt_detail_peisongfei.setText("￥"
							+ fittDetail.getDeliveryFee());
					fitt_detail_yongjin.setText("本次佣金：￥"
							+ fittDetail.getBrokerage());
					fitt_bottom_code.setText("订单号：" + fittDetail.getOrderNo());
					// The unfit reason set here does not stay visible, because the later setText
					// on the same view replaces it with the fixed prompt.
					fitt_detail_remind.setText(fittDetail.getUnfitReason());
					// In this status the commit button carries only blank text, and the scan
					// action is attached to the manual button relabelled as scan verification.
					fitt_detail_commit.setText("  ");
					fitt_detail_shoudong.setVisibility(View.VISIBLE);
					fitt_detail_shoudong.setText("扫描验证");
					fitt_detail_remind
							.setText("用户已经支付试衣费，配送员将到店去商品，待试衣后支付商品尾款。");
					goToScanning(fitt_detail_shoudong);
					break;
				case 3:
					// 配送中
					fitt_code_contain.setVisibility(View.GONE);
					fitt_bottom_contain.setVisibility(View.GONE);
					titlebar_text_title.setText("配送中详情");
					fitt_detail_yongjin.setText("本次佣金：￥"
							+ fittDetail.getBrokerage());
					fitt_detail_peisong.setText("配送员："
							+ fittDetail.getShippingState());
					fitt_detail_renyuan.setText("配送人员："
							+ fittDetail.getShippingName());
					fitt_detail_phone.setText("手机号："
							+ fittDetail.getShippingMobile());
					fitt_detail_remind.setVisibility(View.VISIBLE);
					fitt_detail_commit.setVisibility(View.VISIBLE);
					fitt_detail_commit.setText("查看跟踪");
					goToTracking(fitt_detail_commit);
					break;
				case 4:
					// 试衣中
					fitt_code_contain.setVisibility(View.GONE);
					fitt_bottom_contain.setVisibility(View.GONE);
					titlebar_text_title.setText("试衣中详情");
					fitt_detail_yongjin.setText("本次佣金：￥"
							+ fittDetail.getBrokerage());
					fitt_detail_peisong.setText("配送员："
							+ fittDetail.getShippingState());
					fitt_detail_renyuan.setText("配送人员："
							+ fittDetail.getShippingName());
					fitt_detail_phone.setText("手机号："
							+ fittDetail.getShippingMobile());
					fitt_detail_remind.setVisibility(View.VISIBLE);
					break;
				case 5:
					// 不适合
					fitt_detail_peisongfei.setText("￥"
							+ fittDetail.getDeliveryFee());
					fitt_bottom_code.setText("订单号：" + fittDetail.getOrderNo());

					// An empty unfit reason shows "暂无" instead of a blank after the label, e.g. ""
					// gives "不适合原因：暂无".
					if (fittDetail.getUnfitReason().length() > 0) {
						fitt_bottom_reson.setText("不适合原因："
								+ fittDetail.getUnfitReason());
					} else {
						fitt_bottom_reson.setText("不适合原因：暂无");
					}
					fitt_detail_peisong.setText("配送员："
							+ fittDetail.getShippingState());
					fitt_detail_renyuan.setText("配送人员："
							+ fittDetail.getShippingName());
					fitt_detail_phone.setText("手机号："
							+ fittDetail.getShippingMobile());
					titlebar_text_title.setText("不适合订单详情");
					// For unfit orders two actions are wired: the commit button opens the scanner
					// and the collection text view sends the collect-goods request.
					fitt_detail_Collec.setVisibility(View.VISIBLE);
					fitt_yongjin_contain.setVisibility(View.GONE);
					fitt_detail_commit.setVisibility(View.VISIBLE); // 显示按钮
					fitt_detail_Collec.setText("催收商品");
					fitt_detail_remind.setVisibility(View.GONE);
					fitt_detail_commit.setText("扫描配送订单");
					goToScanning(fitt_detail_commit);
					goToCollection(fitt_detail_Collec);
					break;
				case 6:
					// 已购买
					titlebar_text_title.setText("已购买订单详情");
					fitt_detail_yongjin.setText("本次佣金：￥"
							+ fittDetail.getBrokerage());
					fitt_detail_peisongfei.setText("￥"
							+ fittDetail.getDeliveryFee());
					fitt_bottom_code.setText("订单号：" + fittDetail.getOrderNo());
					fitt_bottom_reson
							.setText("支付时间：" + fittDetail.getPayTime());
					fitt_user_contain.setVisibility(View.GONE);
					fitt_detail_commit.setVisibility(View.GONE);
					fitt_detail_remind.setVisibility(View.GONE);
					break;
				case 8:
					// 待回收
					titlebar_text_title.setText("待回收详情");
					fitt_yongjin_contain.setVisibility(View.GONE);
					fitt_detail_peisongfei.setText("￥"
							+ fittDetail.getDeliveryFee());
					break;
				case 11:
					// 已评论
					fitt_detail_peisongfei.setText("￥"
							+ fittDetail.getDeliveryFee());
					titlebar_text_title.setText("已评论订单详情");
					fitt_bottom_creattime.setText("下单时间："
							+ fittDetail.getCreateTime());
					fitt_bottom_paytime.setText("支付时间："
							+ fittDetail.getPayTime());
					fitt_detail_yongjin.setText("本次佣金：￥"
							+ fittDetail.getBrokerage());
					fitt_bottom_code.setText("订单号：" + fittDetail.getOrderNo());
					break;
				case 13:
					// 已回收
					titlebar_text_title.setText("已回收订单详情");
					fitt_detail_peisongfei.setText("￥"
							+ fittDetail.getDeliveryFee());

					fitt_bottom_code.setText("订单号：" + fittDetail.getOrderNo());
					// Here the pay-time view is made visible and reused to show the unfit reason
					// rather than a pay time.
					fitt_bottom_paytime.setVisibility(View.VISIBLE);

					if (fittDetail.getUnfitReason().length() > 0) {
						fitt_bottom_paytime.setText("不适合原因："
								+ fittDetail.getUnfitReason());
					} else {
						fitt_bottom_paytime.setText("不适合原因：暂无");
					}
					fitt_detail_commit.setVisibility(View.GONE);
					fitt_detail_remind.setVisibility(View.GONE);
					fitt_yongjin_contain.setVisibility(View.GONE);
					break;
				case 14:
					fitt_detail_remind.setVisibility(View.GONE);
					// 已商家发货
					fitt_bottom_paytime.setVisibility(View.VISIBLE);
					fitt_detail_peisongfei.setText("￥"
							+ fittDetail.getDeliveryFee());
					fitt_bottom_code.setText("订单号：" + fittDetail.getOrderNo());
					fitt_bottom_paytime
							.setText("支付时间：" + fittDetail.getPayTime());
					titlebar_text_title.setText("已发货订单详情");
					fitt_detail_commit.setVisibility(View.GONE);
					break;
				}
			}
		}

		// On failure nothing is updated but the user is told; onFinish still hides the loading
		// dialog.
		@Override
		public void onFailure(Throwable error) {
			UIHelper.showToast("请检查网络连接！");
		}

		@Override
		public void onFinish() {
			// 请求结束，隐藏加载Dialog
			BasicDialog.hideDialog(dialog);
		}
	};

	@Override
	public void setRootView() {
		super.setRootView();
		// Requires the launching intent to carry extras with an OrderIntent under FITT_KEY; its
		// order id and state drive everything after this.
		orderIntent = (OrderIntent) getIntent().getExtras().getSerializable(
				FITT_KEY);

		LogCp.i(LogCp.CP, FittDetailActivity.class + "上门试衣订单详传过来的ID："
				+ "   " + orderIntent.getOrderId());

		fittStates = orderIntent.getOrderState();

		// Layout follows the state passed in, while the view filling in invHandler follows the
		// status in the response: 2, 14 and 13 share the pickup layout, 11 uses the commented
		// layout, and all others the generic one.
		switch (fittStates) {
		case 2:
			setContentView(R.layout.activity_fitt_daiquhuo_detail);
			break;
		case 14:
			setContentView(R.layout.activity_fitt_daiquhuo_detail);
			break;
		case 13:
			setContentView(R.layout.activity_fitt_daiquhuo_detail);
			break;
		case 11:
			setContentView(R.layout.activity_fitt_iscomment_detail);
			break;
		default:
			setContentView(R.layout.activity_fitt_other_detail);
			break;
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Only the back image is handled; other ids reach this switch and nothing happens for them
		// here.
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			// 返回按钮
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering pairs with the register in initData so EventBus no longer delivers events
		// to a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	// 回复评论刷新事件
	public void onEvent(HuiFuPingLunRefreshEvent freshEvent) {
		// A reply to a comment reloads through the comment endpoint with the same handler, so the
		// whole screen is refilled; no new loading dialog is shown, and onFinish hides whatever
		// the dialog field currently holds.
		QuaroNorApi.postGettrycomment(orderIntent.getOrderId() + "", invHandler);
		LogCp.i(LogCp.CP, FittDetailActivity.class + "回复评论返回---上门试衣-------："
				+ "   ");
	}

	// 是否收到确认发货--》》》》》-------：
	public void onEvent(QueRenFaHuoEvent event) {
		LogCp.i(LogCp.CP, FittDetailActivity.class + "是否收到确认发货---》》》》》-------："
				+ "   ");
		// Once shipment is confirmed elsewhere, this screen is closed rather than refreshed.
		finish();
	}

	@Override
	public void initData() {
		super.initData();
		// Registering here lets EventBus call the two onEvent methods above by their event type
		// until onDestroy unregisters.
		EventBus.getDefault().register(this);
		// Stored in the field so invHandler.onFinish can hide it when the request ends, whether it
		// succeeded or failed.
		dialog = BasicDialog.loadDialog(this, "加载中...").getDialog();
		dialog.show();
		// 加载界面订单详情接口
		switch (fittStates) {
		// State 11 loads from the comment endpoint, others from the detail endpoint; the int id is
		// turned into a string by appending "".
		case 11:
			QuaroNorApi.postGettrycomment(orderIntent.getOrderId() + "",
					invHandler);
			break;
		default:
			QuaroNorApi.postFittDetail(orderIntent.getOrderId() + "", invHandler);
			break;
		}

	}

	/**
	 * 扫描二维码
	 * 
	 * @param scanButton
	 */
	protected void goToScanning(Button scanButton) {
		// Each tap opens the capture scan screen; nothing from this order is passed along.
		scanButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.shwoCaptureScan(FittDetailActivity.this); // 跳转，扫描界面
			}
		});

	}

	/**
	 * 确认已收到商品
	 * 
	 * @param fitt_detail_commit2
	 */
	protected void goToSureReceived(Button fitt_detail_commit2) {
		// Builds a fresh confirmation dialog on every tap; it is kept in a field of the listener
		// so the inner button listener can dismiss it on cancel.
		fitt_detail_commit2.setOnClickListener(new OnClickListener() {
			private Dialog simplecDialog;

			@Override
			public void onClick(View v) {
				simplecDialog = BasicDialog.configDialog(
						FittDetailActivity.this, "温馨提示", "确认已收到买家的商品？", null,
						null, new OnClickListener() {

							@Override
							public void onClick(View v) {

								switch (v.getId()) {
								case R.id.base_config_dialog_cannel_btn:
									simplecDialog.dismiss();
									break;
								case R.id.base_config_dialog_sure_btn:
									// The loading dialog replaces the dialog field, so onFinish
									// below can hide both it and the confirmation dialog.
									dialog = BasicDialog.loadDialog(
											FittDetailActivity.this, "正在确认")
											.getDialog();
									dialog.show();
									QuaroNorApi.postConfirGoods(
											fittDetail.getOrderId(),
											new AsyncHttpResponseHandler() {
												@Override
												public void onSuccess(
														String content) {
													Response res = GsonUtil
															.jsonStrToBean(
																	content,
																	Response.class);
													UIHelper.showToast(res
															.getMsg());
													super.onSuccess(content);
													// A code of 0 closes the screen; any other code only
													// shows the server message as a toast.
													if (res.getCode() == 0) {
														finish();
													}
												}

												@Override
												public void onFailure(
														Throwable error) {
													super.onFailure(error);
													error.printStackTrace();
												}

												@Override
												public void onFinish() {
													super.onFinish();
													BasicDialog
															.hideDialog(simplecDialog);
													BasicDialog.hideDialog(dialog);
												}
											});
									break;
								}

							}
						}).getConfigDialog();
				simplecDialog.show();
			}
		});

	}

	/**
	 * 手动输入
	 * 
	 * @param fitt_detail_shoudong2
	 */
	protected void goToShouDong(Button fitt_detail_shoudong2) {
		fitt_detail_shoudong2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The manual-entry screen receives the order id and the literal "fitt" under
				// ORDER_KEY, which marks the order type.
				bundle.putSerializable(ShouDongShuRuActivity.SHOUDONG_KEY, fittDetail.getOrderId());
				bundle.putString(ShouDongShuRuActivity.ORDER_KEY, "fitt");
				UIHelper.showShouDongShuRu(FittDetailActivity.this, bundle); // 跳转手动输入界面
			}
		});
	}

	/**
	 * 催收商品
	 * 
	 * @param fitt_detail_Collec2
	 */
	protected void goToCollection(TextView fitt_detail_Collec2) {
		fitt_detail_Collec2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 催促接口，返回参数：code msg
				dialog = BasicDialog.loadDialog(FittDetailActivity.this,
						"加载中...").getDialog();
				dialog.show();
				// On code 0 the text and grey background mark the goods as already requested; the
				// success branch writes to the field fitt_detail_Collec, which is the same view
				// passed in for status 5.
				QuaroNorApi.postCollectgoods(fittDetail.getOrderId(),
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								Response res = GsonUtil.jsonStrToBean(content,
										Response.class);
								UIHelper.showToast(res.getMsg());
								if (res.getCode() == 0) {
									fitt_detail_Collec.setText("已催收商品");
									fitt_detail_Collec
											.setBackgroundResource(R.drawable.text_corners_bg_huise);// 设置背景灰色
								}
							}

							@Override
							public void onFailure(Throwable error) {
								super.onFailure(error);
							}

							@Override
							public void onFinish() {
								super.onFinish();
								BasicDialog.hideDialog(dialog);
							}
						});
			}
		});
	}

	// 查看跟踪
	protected void goToTracking(Button fitt_detail_commit2) {

		fitt_detail_commit2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转地图跟踪界面
				Bundle bundle = new Bundle();
				// The entire detail bean is handed to the tracking screen under LOCA_KEY, so it
				// must have been loaded before the button is tapped.
				bundle.putSerializable(LocationOrderActivity.LOCA_KEY, fittDetail);
				UIHelper.LocationOrder(FittDetailActivity.this, bundle);

			}
		});
	}
}
