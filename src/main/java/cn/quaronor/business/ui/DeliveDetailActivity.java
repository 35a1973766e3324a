/*
 * Shows the full details of one delivery order and the action that fits its state. setRootView
 * reads the OrderIntent passed under DELIVE_KEY and picks a normal or refund layout from its
 * state. initData registers with EventBus, shows a loading dialog and requests the detail from one
 * of three endpoints. deliveHandler then parses the reply, fills the views, and sets the title,
 * the visible rows and the button actions from the status the server returns. EventBus events
 * either close the page or reload it through the same handler, and onDestroy unregisters.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.GridViewAdapter;
import cn.quaronor.business.adapter.InviteOrderDetailItemAdapter;
import cn.quaronor.business.adapter.OrderDetailCommentItemAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.bean.DeliveOrderDetailBean;
import cn.quaronor.business.bean.OrderIntent;
import cn.quaronor.business.custom.ListViewForScrollView;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.event.FaHuoWanChengEvent;
import cn.quaronor.business.event.HuiFuPingLunRefreshEvent;
import cn.quaronor.business.res.DeliveOrderDetailRes;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

import de.greenrobot.event.EventBus;

/**
 * 快递订单详情页面
 * 
 */
public class DeliveDetailActivity extends BaseActivity {

	/**
	 * Extras key under which the caller must put a Serializable OrderIntent; setRootView reads it
	 * without checking that it is there.
	 */
	public static final String DELIVE_KEY = "delive_key";

	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;
	@BindView(id = R.id.titlebar_img_back, click = true)
	private ImageView titlebar_img_back;
	@BindView(id = R.id.titlebar_tv_menu2, click = true)
	private TextView titlebar_tv_menu2;

	// 订单的信息
	@BindView(id = R.id.delive_detail_state)
	private TextView delive_detail_state;
	@BindView(id = R.id.delive_bottom_tex1)
	private TextView delive_bottom_tex1;
	@BindView(id = R.id.delive_bottom_tex2)
	private TextView delive_bottom_tex2;
	@BindView(id = R.id.delive_bottom_tex3)
	private TextView delive_bottom_tex3;
	@BindView(id = R.id.delive_detail_peisong)
	private TextView delive_detail_peisong;
	@BindView(id = R.id.delive_detail_total)
	private TextView delive_detail_total;
	@BindView(id = R.id.delive_detail_price)
	private TextView delive_detail_price;
	@BindView(id = R.id.delive_detail_name)
	private TextView delive_detail_name;
	@BindView(id = R.id.delive_detail_phone)
	private TextView delive_detail_phone;
	@BindView(id = R.id.delive_detail_address)
	private TextView delive_detail_address;
	//退款订单独有
	@BindView(id = R.id.delive_detail_refund_reson)
	private TextView delive_detail_refund_reson;
	@BindView(id = R.id.delive_detail_gridview)
	private GridView delive_detail_gridview;
	
	//商品列表，已评论订单使用评论适配器
	@BindView(id = R.id.delive_detail_list)
	private ListViewForScrollView delive_detail_list;
	@BindView(id = R.id.delive_bottom_tex4)
	private TextView delive_bottom_tex4;
	@BindView(id = R.id.delive_bottom_tex5)
	private TextView delive_bottom_tex5;
	
	@BindView(id = R.id.delive_bottom_contain)
	private LinearLayout delive_bottom_contain;
	@BindView(id = R.id.delive_detail_commit,click = true)
	private Button delive_detail_commit;
	
	@BindView(id = R.id.delive_gridview_contain)
	private LinearLayout delive_gridview_contain;
	@BindView(id = R.id.delive_yongjin_contain)
	private RelativeLayout delive_yongjin_contain;
	@BindView(id = R.id.delive_detail_yongjin)
	private TextView delive_detail_yongjin;


	/**
	 * Set in setRootView before initData runs; its order id feeds every detail request and the
	 * logistics screen.
	 */
	private OrderIntent orderIntent;
	/**
	 * Shared loading dialog. initData and the refund confirmation each assign a new one, and
	 * whichever handler's onFinish runs hides the dialog currently held here.
	 */
	private Dialog dialog;
	/**
	 * State from the list screen; it only chooses the layout and the endpoint, while the server's
	 * status drives everything filled in afterwards.
	 */
	private int lisStates;
	/**
	 * Stays null until a response parses with a result; the shipping and refund listeners read its
	 * order id, and they are attached only after it is set.
	 */
	private DeliveOrderDetailBean deliveteDetail;
	
	/**
	 * Reused across responses; it is cleared before each refill so a reload does not duplicate the
	 * refund images.
	 */
	List<String> picsLis = new ArrayList<String>();

	
	/**
	 * Closes this page when another screen reports shipping done; events arrive only between the
	 * register call in initData and onDestroy.
	 */
	public void onEvent(FaHuoWanChengEvent event)
	{
		finish();
	}

	@Override
	public void setRootView() {
		super.setRootView();
		
		orderIntent = (OrderIntent) getIntent().getExtras().getSerializable(
				DELIVE_KEY);
		lisStates = orderIntent.getOrderState();
		
		LogCp.i(LogCp.CP, DeliveDetailActivity.class + "快递订单列表传过来的states：   "
				+ lisStates);
		
		// States 6, 7 and 10 get the refund layout; every other state the normal layout.
		switch (lisStates) {
		case 2:
		case 3:
		case 4:
		case 5:
		default:
			
			setContentView(R.layout.activity_delive_detail);
			break;

		case 6:
		case 7:
		case 10:
			
			setContentView(R.layout.activity_delive_detail_refund);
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
		switch (v.getId()) {
		// Only the back icon is handled here; the menu text and commit button get their own
		// listeners from goToFaHuo, goToLookWuLiu and goToSureCommit once data arrives.
		case R.id.titlebar_img_back:
			finish();
			

			break;
		}
	}
	
	/**
	 * Shared by the first load in initData and the reload in the HuiFuPingLunRefreshEvent handler,
	 * so both repaint the same views.
	 */
	private AsyncHttpResponseHandler deliveHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFinish() {
			// onFinish follows both success and failure, so the loading dialog is hidden in either
			// case.
			BasicDialog.hideDialog(dialog);
		}

		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, DeliveDetailActivity.class + "快递订单详情面返回：   "	+ content);
			// The parsed response is used without a null check; only its result is tested below.
			DeliveOrderDetailRes detailRes = GsonUtil.jsonStrToBean(content,
					DeliveOrderDetailRes.class);
			LogCp.i(LogCp.CP, DeliveDetailActivity.class + "快递订单详情解析返回返回：   "	+ content);
			
			deliveteDetail = detailRes.getResult();
			int stateus;
			
			// With a null result nothing is filled in, and the layout keeps its default texts and
			// visibility.
			if(deliveteDetail!=null)
			{
				// The status arrives as a string; a non-numeric value makes parseInt throw a
				// NumberFormatException here.
				stateus = Integer.parseInt(deliveteDetail.getStatus());
				/**订单状态*/
				delive_detail_state.setText(deliveteDetail.getState());
				/**订单编号*/
				delive_bottom_tex1.setText("订单号："+deliveteDetail.getOrderNo());
				/**支付时间*/
				delive_bottom_tex2.setText("支付时间："+deliveteDetail.getPayTime());
				/**下单时间*/
				delive_bottom_tex3.setText("下单时间："+deliveteDetail.getCreateTime());
				/**配送费用*/
				delive_detail_peisong.setText("￥"+deliveteDetail.getPostage());
				/**所有商品一共有几件*/
				delive_detail_total.setText("合计：共"+deliveteDetail.getTotalNum()+"件");
				/**费用统计*/
				delive_detail_price.setText("￥"+Float.parseFloat(deliveteDetail.getTotal()));

				//退款订单显示买家电话，其他订单显示收件人信息
				if(stateus==6||stateus==7||stateus==10)
				{
					/**买家电话*/
					delive_detail_phone.setText("购买人手机："+deliveteDetail.getBuyerMobile());
					/**退款原因*/
					delive_detail_refund_reson.setText("退款原因："+deliveteDetail.getRefundReason());
					// Refund images: a non-empty array is copied into picsLis and shown in the
					// grid, for example three paths giving three cells; an empty array hides the
					// whole grid container instead.
					if(deliveteDetail.getRefundImg().length>0)
					{
						String[] pics = deliveteDetail.getRefundImg();
						// Cleared first because a reload reuses the same list.
						picsLis.clear();
						for(int i = 0;i<pics.length;i++)
						{
							picsLis.add( pics[i]);
						}
						
						GridViewAdapter adapter = new GridViewAdapter(mContext, picsLis);
						delive_detail_gridview.setAdapter(adapter);
					}
					else
					{
						delive_gridview_contain.setVisibility(View.GONE);
					}
					
				}
				else
				{
					
					/**收件人*/
					delive_detail_name.setText("收件人："+deliveteDetail.getReceiver());
					/**收件人电话*/
					delive_detail_phone.setText("收件人手机："+deliveteDetail.getReceiveMobile());
					/**收件地址*/
					delive_detail_address.setText("收件地址："+deliveteDetail.getReceiveAddr());
				}
				
				//统一适配器绑定
				if( deliveteDetail.getGoodsList()!=null)
				{
					// Status 5 lists the goods through the comment adapter; every other status
					// uses InviteOrderDetailItemAdapter.
					if(stateus==5)
					{
						delive_detail_list.setAdapter(new OrderDetailCommentItemAdapter(DeliveDetailActivity.this, DeliveDetailActivity.this, deliveteDetail.getGoodsList()));

					}
					else {
						
						delive_detail_list.setAdapter(new InviteOrderDetailItemAdapter(DeliveDetailActivity.this, deliveteDetail.getGoodsList()));
					}
					
				}
				
				// Title and extra rows follow the server status. A status with no case, such as 9,
				// leaves the title as the layout set it.
				switch (stateus) {
				case 1:
					
					titlebar_text_title.setText("待付款详情");
					break;
				case 2:
					
					titlebar_text_title.setText("待发货详情");
					titlebar_tv_menu2.setVisibility(View.VISIBLE);
					titlebar_tv_menu2.setText("去发货");
					
					// The click sends the server detail's order id to the shipping-info screen.
					goToFaHuo(titlebar_tv_menu2);
					
					break;
				case 3:
					
					titlebar_text_title.setText("待收货详情");
					delive_yongjin_contain.setVisibility(View.VISIBLE);
					delive_bottom_tex4.setVisibility(View.VISIBLE);
					delive_bottom_tex5.setVisibility(View.VISIBLE);
					
					delive_detail_commit.setVisibility(View.VISIBLE);
					delive_bottom_tex4.setText("快递公司："+deliveteDetail.getExpressName());
					delive_bottom_tex5.setText("快递号："+deliveteDetail.getExpressNo());
					
					/**佣金等于几*/
					delive_detail_yongjin.setText("本次佣金：￥"+deliveteDetail.getBrokerage());
					delive_detail_commit.setText("查看物流");
					
					// The button opens logistics tracking for this order.
					goToLookWuLiu(delive_detail_commit);
					
					break;
				case 4:
					
					titlebar_text_title.setText("待评论详情");
					delive_yongjin_contain.setVisibility(View.VISIBLE);
					delive_bottom_tex4.setVisibility(View.VISIBLE);
					delive_bottom_tex5.setVisibility(View.VISIBLE);
					
					delive_bottom_tex4.setText("快递公司:"+deliveteDetail.getExpressName());
					delive_bottom_tex5.setText("快递号："+deliveteDetail.getExpressNo());
					/**佣金等于几*/
					delive_detail_yongjin.setText("本次佣金：￥"+deliveteDetail.getBrokerage());
					
					break;
				// Status 8 only sets the title; express rows and commission stay as the layout set
				// them.
				case 8:
					titlebar_text_title.setText("已评论详情");
					
					break;
				case 5:
					
					titlebar_text_title.setText("已评论订单详情");
					delive_yongjin_contain.setVisibility(View.VISIBLE);
					delive_bottom_tex4.setVisibility(View.VISIBLE);
					delive_bottom_tex5.setVisibility(View.VISIBLE);
					
					delive_bottom_tex4.setText("快递公司:"+deliveteDetail.getExpressName());
					delive_bottom_tex5.setText("快递号："+deliveteDetail.getExpressNo());
					delive_detail_yongjin.setText("本次佣金：￥"+deliveteDetail.getBrokerage());
					// The express texts are filled in and then hidden, so for status 5 only the
					// commission row stays visible.
					delive_bottom_tex4.setVisibility(View.GONE);
					delive_bottom_tex5.setVisibility(View.GONE);
					
					break;
				case 6:
					
					titlebar_text_title.setText("申请退款订单详情");
					delive_detail_commit.setVisibility(View.VISIBLE);
					delive_detail_commit.setText("确认退款");
					delive_bottom_tex4.setVisibility(View.VISIBLE);
					delive_bottom_tex5.setVisibility(View.VISIBLE);
					/**快递公司*/
					delive_bottom_tex4.setText("快递公司："+deliveteDetail.getExpressName());
					/**快递单号*/
					delive_bottom_tex5.setText("快递号："+deliveteDetail.getExpressNo());
					
					// The button opens a confirmation dialog before the refund request is sent.
					goToSureCommit(delive_detail_commit);
					
					break;
				case 7:
					
					titlebar_text_title.setText("已退款订单详情");
					delive_bottom_tex4.setVisibility(View.VISIBLE);
					delive_bottom_tex5.setVisibility(View.VISIBLE);
					/**快递公司*/
					delive_bottom_tex4.setText("快递公司："+deliveteDetail.getExpressName());
					/**快递单号*/
					delive_bottom_tex5.setText("快递号："+deliveteDetail.getExpressNo());
					break;
				case 10:
					
					titlebar_text_title.setText("退款处理订单详情");
					delive_bottom_tex4.setVisibility(View.VISIBLE);
					delive_bottom_tex5.setVisibility(View.VISIBLE);

					/**快递公司*/
					delive_bottom_tex4.setText("快递公司："+deliveteDetail.getExpressName());
					/**快递单号*/
					delive_bottom_tex5.setText("快递号："+deliveteDetail.getExpressNo());
					
					break;

				default:
					break;
				}
				
				
			}
		}

		@Override
		public void onFailure(Throwable error) {
			// Only a toast is shown here; the dialog is closed by onFinish.
			UIHelper.showToast("请检查网络连接！");
		}

	};
	/**
	 * Passes the intent's order id, converted to a string, under CHECKLOGIS_KEY and opens the
	 * tracking screen.
	 */
	protected void goToLookWuLiu(Button commitButton)
	{
		commitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString(CheckLogisticsActivity.CHECKLOGIS_KEY, orderIntent.getOrderId()+"");
				UIHelper.showOrdertrackiActivity(DeliveDetailActivity.this, bundle);
			}
		});
	}
	/**
	 * Unlike goToLookWuLiu, this uses the order id from the server detail, stored as a
	 * Serializable under the WuLiuXinXi key.
	 */
	protected void goToFaHuo(TextView menuView)
	{
		menuView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable(WuLiuXinXiActivity.WuLiuXinXi, deliveteDetail.getOrderId());
				UIHelper.showWuLiuXinxi(DeliveDetailActivity.this, bundle);
			}
		});
	}
	
	/**
	 * Two steps: a confirm dialog first. Cancel only dismisses it. Sure shows a loading dialog,
	 * posts the refund confirmation and dismisses the confirm dialog at once, without waiting for
	 * the reply.
	 */
	protected void goToSureCommit(Button commitButton)
	{
		commitButton.setOnClickListener(new View.OnClickListener() {
			// Kept as a field of the listener so the inner button listener can dismiss it; it is
			// assigned before show, so it is set by the time any button is pressed.
			private Dialog simplecDialog;
			
			@Override
			public void onClick(View v) {
				simplecDialog = BasicDialog.configDialog(DeliveDetailActivity.this, "温馨提示", "确认已收到买家的商品？", null, null, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.base_config_dialog_cannel_btn:
							
							simplecDialog.dismiss();
							break;
							
						case R.id.base_config_dialog_sure_btn:

							// Replaces the shared dialog field; the onFinish of this request hides
							// the new dialog.
							dialog = BasicDialog.loadDialog(DeliveDetailActivity.this, "正在确认").getDialog();
							dialog.show();
							QuaroNorApi.postDrawbackpost(deliveteDetail.getOrderId(), new AsyncHttpResponseHandler(){

								@Override
								public void onSuccess(String content) {
									Response res = GsonUtil.jsonStrToBean(content, Response.class);
									UIHelper.showToast(res.getMsg());
									super.onSuccess(content);
									// Only code 0 closes the page; any other code leaves the
									// server's message in a toast and the page stays open.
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
									BasicDialog.hideDialog(dialog);
								}
								
							});
							// Runs right after the request is sent, while the loading dialog stays
							// up until onFinish.
							simplecDialog.dismiss();
							break;
							
						}
						
					}
				}).getConfigDialog();
				simplecDialog.show();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering before super stops events from reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * After a comment reply, this always reloads through the comment endpoint, whatever lisStates
	 * was, and reuses deliveHandler so the views repaint. No new loading dialog is shown for it.
	 */
	public void onEvent(HuiFuPingLunRefreshEvent freshEvent)
	{
		QuaroNorApi.postGetpostcomment(orderIntent.getOrderId()+"", deliveHandler);
		LogCp.i(LogCp.CP, InviteDetailActivity.class + "回复评论返回---快递-------：   ");
		
	}
	


	@Override
	public void initData() {
		super.initData();
		// Registration here pairs with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		
		dialog = BasicDialog.loadDialog(this, "加载中...").getDialog();
		dialog.show();
		
		// Endpoint choice: state 5 fetches the comment detail; 6, 7 and 10 fetch the refund
		// detail, so 7 goes to postDeliveteReFundDetail; any other state gets the plain detail.
		switch (lisStates) {
		case 5:
			
			QuaroNorApi.postGetpostcomment(orderIntent.getOrderId()+"", deliveHandler);
			break;
			
		case 6:
		case 7:
		case 10:
			
			QuaroNorApi.postDeliveteReFundDetail(orderIntent.getOrderId()+"", deliveHandler);
			break;

		default:
			QuaroNorApi.postDeliveteDetail(orderIntent.getOrderId()+"", deliveHandler);
			break;
		}
		
	}

}
