/*
 * Shows one goods item's details to the merchant and lets them edit per-spec inventory or request
 * delisting. initData shows a loading dialog and requests the details using the goods id from the
 * intent's GoodsCommentBean. goodsHandle then fills the text views, the image grid and the
 * inventory list, and sets the title and buttons from the goods state. The menu button toggles the
 * list between view and edit mode through the shared static sFlag, and on save it posts the
 * entries collected in the static chgoodsInventory. The commit button asks for confirmation, then
 * posts an unshelf request and closes the screen when the server returns code 0.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.adapter.FocusGridViewAdapter;
import cn.quaronor.business.adapter.GoodsKuCunAdapter;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.bean.GoodsCommentBean;
import cn.quaronor.business.bean.GoodsCommentDetailBean;
import cn.quaronor.business.bean.GoodsInventoryBean;
import cn.quaronor.business.bean.GoodsstoreBean;
import cn.quaronor.business.custom.GridViewForScrollView;
import cn.quaronor.business.custom.ListViewForScrollView;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.res.GoodsCommentDetailRes;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class GoodsCommentDetailActivity extends BaseActivity {

	/**
	 * Intent extra key under which the caller must put a Serializable GoodsCommentBean;
	 * setRootView reads it without a null check.
	 */
	public static final String GOODSCOMMENT_KEY = "comment_key";

	// 标题
	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;

	// 返回
	@BindView(id = R.id.titlebar_img_back, click = true)
	private ImageView titlebar_img_back;

	// 右边menu
	@BindView(id = R.id.titlebar_tv_menu2, click = true)
	private TextView titlebar_tv_menu2;

	/**
	 * Passed-in list item; only its goods id and goods state are read here.
	 */
	private GoodsCommentBean commentBean;

	/**
	 * Set only by goodsHandle, so it stays null until a detail response with a result arrives.
	 */
	private GoodsCommentDetailBean goodsBean; // 商品详细

	@BindView(id = R.id.goods_detail_contain, click = true)
	private RelativeLayout goods_detail_contain; // 商品详情

	private int lisStates;

	/**
	 * Parsed from the server's goods state string; values 1, 2 and 3 pick the title and buttons in
	 * goodsHandle, and the value is also passed to GoodsKuCunAdapter.
	 */
	private int detailstate; // 商品状态

	@BindView(id = R.id.goods_comment_list)
	private ListViewForScrollView goods_comment_list;

	@BindView(id = R.id.goods_comment_name)
	private TextView goods_comment_name;// 商品名称

	@BindView(id = R.id.goods_comment_leibie)
	private TextView goods_comment_leibie;// 类别

	@BindView(id = R.id.goods_comment_price)
	private TextView goods_comment_price;// 商品价格

	@BindView(id = R.id.goods_comment_kucun)
	private TextView goods_comment_kucun;// 库存

	@BindView(id = R.id.goods_comment_shuxing)
	private TextView goods_comment_shuxing;// 属性

	@BindView(id = R.id.goods_comment_gridview)
	private GridViewForScrollView goods_comment_gridview;// 图片

	@BindView(id = R.id.goods_comment_postage)
	private TextView goods_comment_postage;// 快递费用

	@BindView(id = R.id.goods_comment_fitt)
	private TextView goods_comment_fitt; // 是否上门安装

	@BindView(id = R.id.goods_comment_yuanjia)
	private TextView goods_comment_yuanjia; // 原价

	@BindView(id = R.id.goods_comment_commit, click = true)
	private Button goods_comment_commit; // 提交申请

	/**
	 * Current loading dialog, reused for the detail load and the unshelf submit, so each handler's
	 * onFinish hides whichever one was shown last.
	 */
	private Dialog dialog;

	/**
	 * Delisting confirmation dialog, closed by its cancel button or when the unshelf request
	 * finishes.
	 */
	private Dialog simplecDialog;

	private List<GoodsInventoryBean> goodsInventory;// 商品规格-库存

	/**
	 * Static, so it outlives this activity; it is cleared after every menu tap, whether that tap
	 * enters edit mode or saves.
	 */
	public static List<GoodsInventoryBean> chgoodsInventory = new ArrayList<GoodsInventoryBean>();// 待提交商品规格-库存

	/**
	 * Reset to false whenever details arrive and after each save, so a fresh load always starts in
	 * view mode.
	 */
	public static boolean sFlag = false;// 是否处于修改库存状态

	// 获取商品详情
	AsyncHttpResponseHandler goodsHandle = new AsyncHttpResponseHandler() {
		private String kuCun;

		@Override
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, GoodsCommentDetailActivity.class + "详情--------》》：   "
					+ content);
			GoodsCommentDetailRes goodsRes = GsonUtil.jsonStrToBean(content,
					GoodsCommentDetailRes.class);
			LogCp.i(LogCp.CP, GoodsCommentDetailActivity.class + "详情--------》》：   "
					+ content);
			// Each successful load starts in view mode, which matches the adapter built below with
			// sFlag false.
			sFlag = false;
			goodsBean = goodsRes.getResult();
			if (goodsBean != null) {
				// A state of "2" gives detailstate 2, which below sets the title to 申请下架中 and
				// hides both the menu and the commit button; a value outside 1 to 3 matches no
				// case and leaves the title and buttons unchanged.
				detailstate = Integer.parseInt(goodsBean.getGoodsState());
				goodsInventory = goodsBean.getGoodsInventory();
				goods_comment_name.setText(goodsBean.getGoodsName());
				goods_comment_leibie.setText(goodsBean.getGoodsCategory());
				// The price gets a yuan sign prefix, so 99.00 is shown as ￥99.00.
				goods_comment_price.setText("￥" + goodsBean.getPrice());
				goods_comment_kucun.setText(goodsBean.getStoreNum());
				goods_comment_shuxing.setText(goodsBean.getGoodsStyle());
				goods_comment_postage.setText(goodsBean.getPostState());
				goods_comment_fitt.setText(goodsBean.getOndoorState());
				goods_comment_yuanjia.setText("￥"
						+ goodsBean.getOriginalPrice());
				// 原价加删除线
				goods_comment_yuanjia.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				LogCp.i(LogCp.CP, GoodsCommentDetailActivity.class
						+ "详情----detailstate----》》：   " + detailstate);
				// Rebuilds the inventory list now that goodsInventory and detailstate are known;
				// it must run after both are assigned.
				setAdapterData(
						GoodsCommentDetailActivity.this, sFlag);
				switch (detailstate) {
				case 1:// 未下架
					titlebar_text_title.setText("商品信息");
					titlebar_tv_menu2.setText("修改");
					titlebar_tv_menu2.setVisibility(View.VISIBLE);
					goods_comment_commit.setText("申请下架");
					break;
				case 2:// 申请下架
					titlebar_text_title.setText("申请下架中");
					titlebar_tv_menu2.setVisibility(View.GONE);
					goods_comment_commit.setVisibility(View.GONE);
					break;
				case 3:// 已下架

					titlebar_text_title.setText("商品信息");
					titlebar_tv_menu2.setVisibility(View.GONE);
					goods_comment_commit.setVisibility(View.GONE);
					break;
				}
				LogCp.i(LogCp.CP, GoodsCommentDetailActivity.class
						+ "详情-------goodsInventory-》》：   " + goodsInventory);
				// The grid is shown only when there is at least one image URL; otherwise it is
				// removed from the layout.
				if (goodsBean.getImg_url().size() > 0) {
					goods_comment_gridview.setVisibility(View.VISIBLE);
					goods_comment_gridview
							.setAdapter(new FocusGridViewAdapter(
									GoodsCommentDetailActivity.this,
									GoodsCommentDetailActivity.this, goodsBean
											.getImg_url()));
				} else {
					goods_comment_gridview.setVisibility(View.GONE);
				}

			}

		}

		@Override
		public void onFailure(Throwable error) {
			UIHelper.showToast("请检查网络连接！");
		}

		@Override
		public void onFinish() {
			// Runs after success or failure, so the loading dialog closes either way.
			BasicDialog.hideDialog(dialog);
		}

	};

	// 商品申请下架
	AsyncHttpResponseHandler shelHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			UIHelper.showToast(res.getMsg());
			// Code 0 closes the screen; any other code only shows the server's message.
			if (res.getCode() == 0) {
				finish();
			}
		}

		@Override
		public void onFailure(Throwable error) {
		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
			// Also closes the confirmation dialog, which stays open while the request runs.
			simplecDialog.dismiss();
		}

	};

	// 提交商品库存
	AsyncHttpResponseHandler storeHnadler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(String content) {
			Response res = GsonUtil.jsonStrToBean(content, Response.class);
			UIHelper.showToast(res.getMsg());
			if (res.getCode() == 0) {

			}
		}

		@Override
		public void onFailure(Throwable error) {
		}

		@Override
		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		}

	};

	@Override
	public void setRootView() {
		super.setRootView();
		// The goods bean is read before the layout is inflated; commentBean must be set before
		// initData sends its goods id.
		commentBean = (GoodsCommentBean) getIntent().getExtras()
				.getSerializable(GoodsCommentDetailActivity.GOODSCOMMENT_KEY);
		setContentView(R.layout.activity_goods_comment);
		lisStates = commentBean.getGoodsState();
	}

	@Override
	public void initWidget() {
		super.initWidget();

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back: // 返回
			finish();
			break;
		case R.id.goods_detail_contain: // 商品详情
			// goodsBean is set only when the detail response arrives; before that the tap does nothing.
			if (goodsBean == null) {
				break;
			}
			Bundle bundle = new Bundle();
			bundle.putString(WebViewActivity.URL,
					goodsBean.getDetailUrl());
			bundle.putString(WebViewActivity.URL_TITLE, "商品详情页");
			UIHelper.showWebView(GoodsCommentDetailActivity.this, bundle);
			break;
		case R.id.goods_comment_commit: // 申请下架
			goToShenQingXiaJia(goods_comment_commit);

			break;
		case R.id.titlebar_tv_menu2: // 修改-保存 保存提交服务器
			// Builds the payload from the loaded goods id and the pending changes before the
			// branch below decides whether to send it.
			GoodsstoreBean storeBean = new GoodsstoreBean();
			storeBean.setGoodsId(goodsBean.getGoodsId());
			storeBean.setGoodsInventory(chgoodsInventory);
			// The JSON string is captured here, so clearing chgoodsInventory at the end does not
			// change the posted body.
			String jsonStr = GsonUtil.beanTojsonStr(storeBean);
			LogCp.i(LogCp.CP, GoodsCommentDetailActivity.class
					+ "详情-----打印sFlag--》》：   " + sFlag);
			LogCp.i(LogCp.CP, GoodsCommentDetailActivity.class
					+ "详情-----jsonStr---》》：   " + jsonStr + "storeBean---id:"
					+ chgoodsInventory);
			// On the second tap (saving) with, say, two changed specs, it posts them and returns
			// to view mode; with none it only shows a toast, but it still returns to view mode.
			if (sFlag) {
				if (chgoodsInventory.size() > 0) {
					QuaroNorApi.postGoodsstore(this, jsonStr, storeHnadler);
				} else {
					UIHelper.showToast("您还没有修改任何库存");
				}
				titlebar_text_title.setText("商品信息");
				titlebar_tv_menu2.setText("修改");
				setAdapterData(this, false);
				sFlag = false;
			} else {
				// On the first tap it switches to edit mode and rebuilds the list with sFlag true.
				titlebar_text_title.setText("修改商品库存");
				titlebar_tv_menu2.setText("保存");
				sFlag = true;
				setAdapterData(this, sFlag);
			}
			// Runs in both branches, so edit mode always starts with no pending changes and a save
			// never resends old ones.
			chgoodsInventory.clear();
			break;
		}
	}

	@Override
	public void initData() {
		super.initData();
		dialog = BasicDialog.loadDialog(this, "加载中...").getDialog();
		dialog.show();
		// The goods id comes from the bean read in setRootView; goodsHandle fills the screen when
		// the response arrives.
		QuaroNorApi.pGetgoodsstore(commentBean.getGoodsId(), goodsHandle);
	}

	// 申请下架
	public void goToShenQingXiaJia(Button button) {

		// The sure button starts the unshelf request and the cancel button only closes the dialog;
		// other view ids are ignored.
		simplecDialog = BasicDialog.configDialog(this, "温馨提示", "是否要确定下架？",
				null, null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.base_config_dialog_cannel_btn:
							simplecDialog.dismiss();
							break;
						case R.id.base_config_dialog_sure_btn:
							// Replaces the shared loading dialog reference, which shelHandler
							// hides when the request finishes.
							dialog = BasicDialog.loadDialog(
									GoodsCommentDetailActivity.this, "正在提交申请").getDialog();
							dialog.show();
							QuaroNorApi.postUnshelf(commentBean.getGoodsId(),
									shelHandler);
							break;
						default:
							break;
						}
					}
				}).getConfigDialog();
		simplecDialog.show();
	}

	// 适配器
	protected void setAdapterData(GoodsCommentDetailActivity activity,
			boolean sFlag) {
		// A new adapter is created on every call, so a change of sFlag takes effect by rebuilding
		// the list rather than updating it in place.
		GoodsKuCunAdapter kcAdapter = new GoodsKuCunAdapter(activity,
				goodsInventory, detailstate, sFlag);
		goods_comment_list.setAdapter(kcAdapter);

	}
}
