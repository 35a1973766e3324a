/*
 * Shows the detail page of one fitting order and lets the user act on it. setRootView reads the
 * OrderIntent from the launching intent, inflates a header and a footer, and binds the footer's
 * views. initData shows a loading dialog and asks one of two endpoints for the order. fittHandler
 * parses the reply into fittDetail, sets the title and footer from the numeric status, attaches
 * the header and footer, and picks an adapter for the goods list. The button helpers attach
 * listeners that read fittDetail, so they only work after a successful reply; the dialog field is
 * shared by every request.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.event.HuiFuPingLunRefreshEvent;
import cn.quaronor.business.event.QueRenFaHuoEvent;
import cn.quaronor.business.res.FittOrderDetailRes;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.kymjs.kjframe.ui.BindView;

public class FittDetailListActivity extends BaseActivity {
	
	/**
	 * Bound by the BindView annotation once the root view is set; the title text is filled later,
	 * per status, by fittHandler.
	 */
	@BindView(id=R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	/**
	 * click=true marks only this view, so in this class the back image is the one tap that reaches
	 * widgetClick.
	 */
	@BindView(click=true,id=R.id.titlebar_img_back)
	private ImageView titlebar_img_back;
	@BindView(id=R.id.detail_listview)
	private ListView listview;

	/**
	 * Both layouts are inflated once in setRootView and reused for every reply, so text and
	 * visibility set for one status stay until a later reply changes them.
	 */
	private View myFootViewLayout;
	private View hearderViewLayout;
	/**
	 * Shared loading dialog: initData, goToCollection and goToSureReceived each store a new one
	 * here, and fittHandler.onFinish hides whichever one this field holds at that moment.
	 */
	private Dialog dialog;
	private TextView fitt_detail_total;
	private TextView fitt_detail_peisongfei;
	private TextView fitt_detail_price;
	private RelativeLayout fitt_yongjin_contain;
	private TextView fitt_detail_yongjin;
	private RelativeLayout fitt_user_contain;
	private TextView fitt_detail_peisong;
	private TextView fitt_detail_renyuan;
	private TextView fitt_detail_phone;
	private TextView fitt_detail_Collec;
	private LinearLayout fitt_bottom_contain;
	private TextView fitt_bottom_code;
	private TextView fitt_bottom_reson;
	private TextView fitt_detail_remind;
	private Button fitt_detail_commit;
	private Button fitt_detail_shoudong;
	/**
	 * Null until the first successful reply and replaced by each later one; every click listener
	 * below reads it when tapped, not when attached.
	 */
	private FittOrderDetailBean fittDetail;
	/**
	 * Order state from the launching intent; it only chooses the endpoint in initData, while the
	 * screen's layout follows the status the server returns.
	 */
	private int fittStates;
	private RelativeLayout fitt_code_contain;
	private TextView fitt_bottom_paytime;
	private TextView fitt_bottom_creattime;
	/**
	 * Extras key; the launching intent must carry a Serializable OrderIntent under it, because
	 * setRootView reads it with no check.
	 */
	public static final String FITT_KEY = "fitt_key";
	private OrderIntent orderIntent;
	private TextView fitt_detail_state;

	@Override
	public void setRootView() {
		super.setRootView();
		// Read before setContentView so that fittStates and the order id are ready for initData.
		orderIntent = (OrderIntent) getIntent().getExtras().getSerializable(
				FITT_KEY);
		fittStates = orderIntent.getOrderState();
		setContentView(R.layout.activity_fittorder_listdetail);
		// Inflated with a null parent; the ListView supplies the layout params once the view is
		// added as a header.
		hearderViewLayout = LayoutInflater.from(this).inflate(
				R.layout.detail_head, null);
		// The status text sits in the header, unlike every other per-order view, which is in the
		// footer.
		fitt_detail_state = (TextView) hearderViewLayout.findViewById(R.id.fitt_detail_state); 
		myFootViewLayout = LayoutInflater.from(this).inflate(
				R.layout.detail_foot, null);
		// Footer views must be bound here, before initData starts a request, because fittHandler
		// writes to them directly.
		inifootView(myFootViewLayout);
	}

	/**
	 * Looks up each footer field by id inside the given footer layout, not in the activity's
	 * content view, since the footer is not yet attached to the list.
	 */
	private void inifootView(View myFootViewLayout) {
		fitt_detail_total = (TextView) myFootViewLayout.findViewById(R.id.fitt_detail_total);
		fitt_detail_peisongfei = (TextView) myFootViewLayout.findViewById(R.id.fitt_detail_peisongfei);
		fitt_detail_price = (TextView) myFootViewLayout.findViewById(R.id.fitt_detail_price);
		fitt_yongjin_contain = (RelativeLayout) myFootViewLayout.findViewById(R.id.fitt_yongjin_contain);
		fitt_detail_yongjin = (TextView) myFootViewLayout.findViewById(R.id.fitt_detail_yongjin);
		fitt_user_contain = (RelativeLayout) myFootViewLayout.findViewById(R.id.fitt_user_contain);
		fitt_detail_peisong = (TextView) myFootViewLayout.findViewById(R.id.fitt_detail_peisong);
		fitt_detail_renyuan = (TextView) myFootViewLayout.findViewById(R.id.fitt_detail_renyuan);
		fitt_detail_phone = (TextView) myFootViewLayout.findViewById(R.id.fitt_detail_phone);
		fitt_detail_Collec = (TextView) myFootViewLayout.findViewById(R.id.fitt_detail_Collec);
		fitt_bottom_contain = (LinearLayout) myFootViewLayout.findViewById(R.id.fitt_bottom_contain);
		fitt_bottom_code = (TextView) myFootViewLayout.findViewById(R.id.fitt_bottom_code);
		fitt_bottom_reson = (TextView) myFootViewLayout.findViewById(R.id.fitt_bottom_reson);
		fitt_detail_remind = (TextView) myFootViewLayout.findViewById(R.id.fitt_detail_remind);
		fitt_detail_commit = (Button) myFootViewLayout.findViewById(R.id.fitt_detail_commit);
		fitt_detail_shoudong = (Button) myFootViewLayout.findViewById(R.id.fitt_detail_shoudong);
		fitt_code_contain = (RelativeLayout) myFootViewLayout.findViewById(R.id.fitt_code_contain);
		fitt_bottom_contain = (LinearLayout) myFootViewLayout.findViewById(R.id.fitt_bottom_contain);
		fitt_bottom_paytime = (TextView) myFootViewLayout.findViewById(R.id.fitt_bottom_paytime);
		fitt_bottom_creattime = (TextView) myFootViewLayout.findViewById(R.id.fitt_bottom_creattime);
	}

	/**
	 * The back image finishes the activity; any other id is ignored.
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			finish();
			break;
		default:
			break;
		}
	}

	
	
	/**
	 * One handler for both endpoints and for the comment refresh, so every reply redraws the whole
	 * page in the same way.
	 */
	private AsyncHttpResponseHandler fittHandler=new AsyncHttpResponseHandler(){
		
		// Kept on the handler instance and overwritten on each reply; it decides both the footer
		// layout and the adapter.
		private int stateus;
			@Override
			public void onSuccess(String content) {
				LogCp.i(LogCp.CP,FittDetailActivity.class+"上门试衣订单详情面返回：   "+content);
				FittOrderDetailRes fitDetailRes = GsonUtil.jsonStrToBean(content, FittOrderDetailRes.class);
				// Overwrites the shared order, so listeners attached by earlier replies see the
				// newest data.
				fittDetail=fitDetailRes.getResult();
				if (fittDetail!=null) {
					// The status arrives as a decimal string, e.g. "5" becomes 5 and selects the
					// pending-recycle branch; a non-numeric value makes parseInt throw.
					stateus = Integer.parseInt(fittDetail.getStatus());
					LogCp.i(LogCp.CP,FittDetailListActivity.class+"上门试衣订单详情状态：   "+stateus);
					// The header shows the server's own state text, while the switch below goes by
					// the numeric status.
					fitt_detail_state.setText(fittDetail.getState());
					// Header and footer are added before the first setAdapter, and only once: older
					// ListView versions reject header or footer views added after an adapter is set,
					// and a later response (the comment refresh) must not add the same views again.
					if (listview.getHeaderViewsCount() == 0) {
						listview.addHeaderView(hearderViewLayout);
					}
					fitt_detail_total.setText("合计：共"+fittDetail.getTotalNum()+"件");
					fitt_detail_price.setText("￥"+fittDetail.getTotal());
					// Each case shows or hides footer parts and fills its texts; statuses with no
					// case, such as 7, 9 or 10, leave the footer as it is and still show totals
					// and price.
					switch (stateus) {
					// Status 1 clears the title and changes nothing else.
					case 1:
						titlebar_text_title.setText("");
						break;
					case 2:
						// 待取货
						titlebar_text_title.setText("待取货详情");
						fitt_detail_remind.setVisibility(View.VISIBLE);
						fitt_detail_peisongfei.setText("￥"+fittDetail.getDeliveryFee());
						fitt_detail_yongjin.setText("本次佣金：￥"+fittDetail.getBrokerage());
						fitt_bottom_code.setText("订单号："+fittDetail.getOrderNo());
						fitt_detail_remind.setText(fittDetail.getUnfitReason());
						fitt_detail_commit.setVisibility(View.VISIBLE);
						fitt_detail_commit.setText("扫描验证");
						fitt_detail_remind.setText("用户已经支付试衣费，配送员将到店去商品，待试衣后支付商品尾款。");
						// The commit button opens the scanner here; setOnClickListener replaces
						// any earlier listener, so the last branch taken decides what the button
						// does.
						goToScanning(fitt_detail_commit);
						break;
					case 3:
						//配送中
						fitt_code_contain.setVisibility(View.GONE);
						fitt_user_contain.setVisibility(View.VISIBLE);//展示用户的信息
						fitt_bottom_contain.setVisibility(View.GONE);
						titlebar_text_title.setText("配送中详情");
						fitt_detail_yongjin.setText("本次佣金：￥"+fittDetail.getBrokerage());
						fitt_detail_peisong.setText("配送员："+fittDetail.getShippingState());
						fitt_detail_renyuan.setText("配送人员："+fittDetail.getShippingName());
						fitt_detail_phone.setText("手机号："+fittDetail.getShippingMobile());
						fitt_detail_remind.setVisibility(View.VISIBLE);
						fitt_detail_commit.setVisibility(View.VISIBLE);
						fitt_detail_commit.setText("查看跟踪");
						// In this branch the same commit button opens tracking instead of the
						// scanner.
						goToTracking(fitt_detail_commit);
						break;
					case 4:
						fitt_code_contain.setVisibility(View.GONE);
						fitt_user_contain.setVisibility(View.VISIBLE);
						fitt_bottom_contain.setVisibility(View.GONE);
						titlebar_text_title.setText("试衣中详情");
						fitt_detail_yongjin.setText("本次佣金：￥"+fittDetail.getBrokerage());
						fitt_detail_peisong.setText("配送员："+fittDetail.getShippingState());
						fitt_detail_renyuan.setText("配送人员："+fittDetail.getShippingName());
						fitt_detail_phone.setText("手机号："+fittDetail.getShippingMobile());
						fitt_detail_remind.setVisibility(View.VISIBLE);
						break;
					case 5:
						//待回收
						fitt_user_contain.setVisibility(View.VISIBLE);
						fitt_detail_peisongfei.setText("￥"+fittDetail.getDeliveryFee());
					 	fitt_bottom_reson.setVisibility(View.VISIBLE);
						fitt_bottom_code.setText("订单号："+fittDetail.getOrderNo());
						// An empty reason shows the "none yet" text; e.g. "" has length 0 and
						// takes the else branch.
						if (fittDetail.getUnfitReason().length()>0) {
							fitt_bottom_reson.setText("不适合原因："+fittDetail.getUnfitReason());
						}else{
							fitt_bottom_reson.setText("不适合原因：暂无");
						}
						
						fitt_detail_peisong.setText("配送员："+fittDetail.getShippingState());
						fitt_detail_renyuan.setText("配送人员："+fittDetail.getShippingName());
						fitt_detail_phone.setText("手机号："+fittDetail.getShippingMobile());
						titlebar_text_title.setText("待回收订单详情");
						fitt_detail_Collec.setVisibility(View.VISIBLE);
						fitt_yongjin_contain.setVisibility(View.GONE);
						fitt_detail_commit.setVisibility(View.VISIBLE);
						fitt_detail_Collec.setText("催收商品");
						fitt_detail_remind.setVisibility(View.GONE);
						fitt_detail_commit.setText("扫描配送订单");
						goToScanning(fitt_detail_commit);
						// The collection text is made clickable only in this branch, which is also
						// the only one that shows it.
						goToCollection(fitt_detail_Collec);
						break;
					case 6:
						// 已购买
						titlebar_text_title.setText("已购买订单详情");
						fitt_detail_yongjin.setText("本次佣金：￥"+fittDetail.getBrokerage());
						fitt_detail_peisongfei.setText("￥"+fittDetail.getDeliveryFee());
						fitt_bottom_code.setText("订单号："+fittDetail.getOrderNo());
						fitt_bottom_reson.setVisibility(View.VISIBLE);
						fitt_bottom_reson.setText("支付时间："+fittDetail.getPayTime());
						fitt_detail_commit.setVisibility(View.GONE);
						fitt_detail_remind.setVisibility(View.GONE);
						break;
					// Status 8 sets no title, so the title keeps its layout default or a value
					// from an earlier reply.
					case 8:
						fitt_yongjin_contain.setVisibility(View.GONE);
						fitt_detail_peisongfei.setText("￥"+fittDetail.getDeliveryFee());
						break;
					case 13:
						//已回收
						titlebar_text_title.setText("已回收订单详情");
						fitt_detail_peisongfei.setText("￥"+fittDetail.getDeliveryFee());
						fitt_bottom_code.setText("订单号："+fittDetail.getOrderNo());
						fitt_bottom_paytime.setVisibility(View.VISIBLE);
						if (fittDetail.getUnfitReason().length()>0) {
							fitt_bottom_paytime.setText("不适合原因："+fittDetail.getUnfitReason());
						}else{
							fitt_bottom_paytime.setText("不适合原因：暂无");
						}
						fitt_detail_commit.setVisibility(View.GONE);
						fitt_detail_remind.setVisibility(View.GONE);
						fitt_yongjin_contain.setVisibility(View.GONE);
						break;
					case 11:
						// 已评论
						fitt_bottom_creattime.setVisibility(View.VISIBLE);
						fitt_bottom_paytime.setVisibility(View.VISIBLE);
						fitt_detail_peisongfei.setText("￥"+fittDetail.getDeliveryFee());
						titlebar_text_title.setText("已评论订单详情");
						fitt_bottom_creattime.setText("下单时间："+fittDetail.getCreateTime());
						fitt_bottom_paytime.setText("支付时间："+fittDetail.getPayTime());
						fitt_detail_yongjin.setText("本次佣金：￥"+fittDetail.getBrokerage());
						fitt_bottom_code.setText("订单号："+fittDetail.getOrderNo());
						break;
					case 14:
						//已发货
						fitt_detail_remind.setVisibility(View.GONE);
						fitt_bottom_paytime.setVisibility(View.VISIBLE);
						fitt_detail_peisongfei.setText("￥"+fittDetail.getDeliveryFee());
						fitt_bottom_code.setText("订单号："+fittDetail.getOrderNo());
						fitt_bottom_paytime.setText("支付时间："+fittDetail.getPayTime());
						titlebar_text_title.setText("已发货订单详情");
						fitt_detail_commit.setVisibility(View.GONE);
						fitt_detail_yongjin.setText("本次佣金：￥"+fittDetail.getBrokerage());
						break;
					default:
						break;
					}
					if (listview.getFooterViewsCount() == 0) {
						listview.addFooterView(myFootViewLayout);
					}
					// Adapter by status: 2 and 14 use the plain item adapter, 11 the comment
					// adapter, and every other status the other-items adapter; e.g. status 5 gets
					// the other-items adapter.
					if(stateus==2||stateus==14){
						listview.setAdapter(new FittOrderDetailItemAdapter(FittDetailListActivity.this,fittDetail.getGoodsList()));
					}else if (stateus==11) {
						listview.setAdapter(new OfFittOrderCommentDetailItemAdapter(FittDetailListActivity.this,FittDetailListActivity.this,fittDetail.getGoodsList()));
					}else{
						listview.setAdapter(new FittOrderOtherDetailItemAdapter(FittDetailListActivity.this,FittDetailListActivity.this, fittDetail.getGoodsList()));
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error) {
			}
			
			// In this HTTP library onFinish runs after success or failure, so the loading dialog
			// is hidden either way.
			@Override
			public void onFinish() {
				BasicDialog.hideDialog(dialog);
			}
	};
	
	/**
	 * A comment-reply refresh asks the comment endpoint again through fittHandler, with no new
	 * dialog, so the page is redrawn in place.
	 */
	public void onEvent(HuiFuPingLunRefreshEvent freshEvent) {
		QuaroNorApi.postGettrycomment(orderIntent.getOrderId()+"", fittHandler);
	}
	/**
	 * A confirm-shipment event closes this page.
	 */
	public void onEvent(QueRenFaHuoEvent event) {
		LogCp.i(LogCp.CP,	FittDetailActivity.class+"是否收到确认发货---》》》》》-------：   ");
		FittDetailListActivity.this.finish();
	}
	@Override
	public void initData() {
		super.initData();
		
		
		// Shown before the request and hidden in fittHandler.onFinish.
		dialog = BasicDialog.loadDialog(this, "加载中...").getDialog();
		dialog.show();
		// Intent state 11 loads through the comment endpoint, any other state through the general
		// detail endpoint; the numeric id is turned into a string by concatenation.
		switch (fittStates) {
		case 11://已评论
			QuaroNorApi.postGettrycomment(orderIntent.getOrderId()+"",fittHandler);
			break;
		default:
			QuaroNorApi.postFittDetail(orderIntent.getOrderId()+"", fittHandler);
			break;
		}
	}

	/**
	 * Sets the button to open the capture scan screen through UIHelper.
	 */
	protected void goToScanning(Button scanButton) {
		scanButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIHelper.shwoCaptureScan(FittDetailListActivity.this);
				
			}
		});
	}
	/**
	 * Asks for confirmation in a dialog; Sure posts the confirm-goods request, and a reply code of
	 * 0 closes this page.
	 */
	protected void goToSureReceived(Button fitt_detail_commit2) {
		fitt_detail_commit2.setOnClickListener(new View.OnClickListener() {
			// Stored on the listener so that the dialog's own click handler can reach it; it is
			// set before show is called.
			private Dialog simplecDialog;
			@Override
			public void onClick(View v) {
				simplecDialog=	BasicDialog.configDialog(FittDetailListActivity.this, "温馨提示", "确认已收到买家的商品？", null, null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.base_config_dialog_cannel_btn:
							simplecDialog.dismiss();
							break;
						case R.id.base_config_dialog_sure_btn:
							// The loading dialog replaces the shared field, so fittHandler's
							// onFinish would hide this one if it ran later.
							dialog = BasicDialog.loadDialog(FittDetailListActivity.this, "正在确认").getDialog();
							dialog.show();
							QuaroNorApi.postConfirGoods(fittDetail.getOrderId(), new AsyncHttpResponseHandler(){
								@Override
								public void onSuccess(String content) {
									// The reply is parsed as a generic Response whose message is
									// always shown as a toast, whatever the code.
									cn.quaronor.business.res.Response res = GsonUtil.jsonStrToBean(content, cn.quaronor.business.res.Response.class);
									UIHelper.showToast(res.getMsg());
									super.onSuccess(content);
									if (res.getCode() == 0) {
										finish();
									}

								}

								@Override
								public void onFailure(Throwable error) {
									super.onFailure(error);
									error.printStackTrace();
								}

								@Override
								public void onFinish() {
									super.onFinish();
									// Hides the confirmation dialog once the request ends, whether
									// it succeeded or failed.
									BasicDialog.hideDialog(simplecDialog);
								}
							});
							break;
						default:
							break;
						}
					}
				}).getConfigDialog();
				simplecDialog.show();
			
				
			}
		});	
	}
	/**
	 * Opens the manual-entry screen with the order id and the marker "fitt", read there through
	 * its two keys.
	 */
	protected void goToShouDong(Button fitt_detail_shoudong2) {
		fitt_detail_shoudong2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable(ShouDongShuRuActivity.SHOUDONG_KEY, fittDetail.getOrderId());
				bundle.putString(ShouDongShuRuActivity.ORDER_KEY, "fitt");
				UIHelper.showShouDongShuRu(FittDetailListActivity.this, bundle );	
			}
		});
	}
	/**
	 * Posts a collection request for the current order; on code 0 the text reads as already
	 * collected and turns gray.
	 */
	protected void goToCollection(TextView fitt_detail_Collec2) {
		fitt_detail_Collec2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stored in the shared field so that this request's onFinish hides it.
				dialog=	BasicDialog.loadDialog(FittDetailListActivity.this, "加载中...").getDialog();
				dialog.show();
				
				QuaroNorApi.postCollectgoods(fittDetail.getOrderId(),  new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						cn.quaronor.business.res.Response result = GsonUtil.jsonStrToBean(content, cn.quaronor.business.res.Response.class);
						UIHelper.showToast(result.getMsg());
						// Any code other than 0 leaves the text and background unchanged, but the
						// toast still shows the server message.
						if (result.getCode() == 0) {
							fitt_detail_Collec.setText("已催收商品");
							fitt_detail_Collec.setBackgroundResource(R.drawable.text_corners_bg_huise);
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
	/**
	 * Passes the whole current order as a Serializable under the tracking screen's key, so the
	 * tracking screen gets the order as it stood at tap time.
	 */
	protected void goToTracking(Button fitt_detail_commit2) {
		fitt_detail_commit2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable(LocationOrderActivity.LOCA_KEY, fittDetail);
				UIHelper.LocationOrder(FittDetailListActivity.this, bundle );
			}
		});
	}
}
