/*
 * Loads and shows the current merchant's shop profile: name, id, address, intro, phone numbers, a
 * count, cover, logo and QR code. initData shows a loading dialog and requests the profile by the
 * logged-in user's shop id. The handler fills the views, stores the bean in shopInfo and wires
 * click listeners for the intro detail and full-size image previews. widgetClick handles back,
 * password change and the map screen, and the map action does nothing until a successful response
 * has set shopInfo.
 */
package cn.quaronor.business.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.app.AppContext;
import cn.quaronor.business.base.BaseActivity;
import cn.quaronor.business.bean.ImageThumbBean;
import cn.quaronor.business.bean.LatitudeLongitude;
import cn.quaronor.business.bean.ShopInfoBean;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.res.ShopInfoRes;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.StringUtils;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.kymjs.kjframe.ui.BindView;

/**
 * 
 * ClassName:ShopInfo **@Description:展示商家信息的界面**
 */
public class ShopInfo extends BaseActivity {
	@BindView(id = R.id.titlebar_img_menu)
	private ImageView titlebar_img_menu;

	@BindView(id = R.id.titlebar_text_title)
	private TextView titlebar_text_title;

	@BindView(click = true, id = R.id.titlebar_img_back)
	private ImageView titlebar_img_back;

	@BindView(click = true, id = R.id.shop_info_change_pass)
	private RelativeLayout shop_info_change_pass;

	@BindView(click = true, id = R.id.shop_info_add_setting)
	private RelativeLayout shop_info_add_setting;

	@BindView(click = true, id = R.id.rl_shop_info_detail)
	private RelativeLayout rl_shop_info_detail;

	@BindView(id = R.id.shop_info_er)
	private ImageView shop_info_er;

	@BindView(id = R.id.shop_info_fengmian)
	private ImageView shop_info_fengmian;

	@BindView(id = R.id.shop_info_logo)
	private ImageView shop_info_logo;

	@BindView(id = R.id.shop_info_name)
	private TextView shop_info_name;
	@BindView(id = R.id.shop_info_sum)
	private TextView shop_info_sum;
	@BindView(id = R.id.shop_info_id)
	private TextView shop_info_id;
	@BindView(id = R.id.shop_info_address)
	private TextView shop_info_address;
	@BindView(id = R.id.shop_info_jieshao)
	private TextView shop_info_jieshao;
	@BindView(id = R.id.shop_info_tell)
	private TextView shop_info_tell;
	@BindView(id = R.id.shop_info_login_tell)
	private TextView shop_info_login_tell;

	private Dialog dialog;
	/**
	 * Null until the first response parses; the location action and the click listeners set in
	 * onSuccess read it.
	 */
	private ShopInfoBean shopInfo;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_shop_info);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titlebar_img_menu.setVisibility(View.GONE);
		titlebar_text_title.setText("门店资料");
		titlebar_text_title.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		super.initData();
		// Shown before the request and hidden in the handler's onFinish, after success or failure.
		dialog = BasicDialog.loadDialog(ShopInfo.this, "加载中...").getDialog();
		dialog.show();
		// Needs a logged-in user with shop info; the shop id is sent in string form.
		QuaroNorApi.getShopInfo(AppContext.getInstance().getLoginUser()
				.getShopinfo().getId()
				+ "", shopInfoHandler);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.titlebar_img_back:
			finish();
			break;
		case R.id.shop_info_add_setting:
			// Taps made before the profile loads are ignored.
			if (shopInfo != null) {
				LatitudeLongitude ll = new LatitudeLongitude();
				ll.setLatitude(StringUtils.toDouble(shopInfo.getLatitude(), 0));
				ll.setLongitude(StringUtils
						.toDouble(shopInfo.getLongitude(), 0));
				Bundle bundle = new Bundle();
				bundle.putSerializable(FocusAddMap.MAPLOCTION, ll);
				UIHelper.showFocusAddMap(ShopInfo.this, bundle);
			}
			break;
		case R.id.shop_info_change_pass:
			UIHelper.showChangePwD(ShopInfo.this);
			break;
		}
	}

	/**
	 * 获取商家信息回调
	 */
	private AsyncHttpResponseHandler shopInfoHandler = new AsyncHttpResponseHandler() {
		public void onSuccess(String content) {
			LogCp.i(LogCp.CP, ShopInfo.class + "取商户 信息返回   " + content);
			ShopInfoRes res = GsonUtil.jsonStrToBean(content, ShopInfoRes.class);
			// Only a null parse result is skipped; no response code is checked before the fields
			// are filled.
			if (res != null) {
				shopInfo = res.getShopdetails();
				shop_info_name.setText(shopInfo.getShop_name());
				shop_info_id.setText(shopInfo.getId() + "");
				shop_info_address.setText(shopInfo.getAddress());
				shop_info_jieshao.setText(shopInfo.getShop_intro());
				// 跳转到商家介绍详情
				rl_shop_info_detail.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// The intro is read from shopInfo at tap time and sent under the "jieshao"
						// key that ShopInfoDetail reads back.
						bundle.putString("jieshao", shopInfo.getShop_intro());
						UIHelper.showShopInfoJieshao(ShopInfo.this, bundle);
					}
				});
				shop_info_tell.setText(shopInfo.getShop_tel());
				shop_info_login_tell.setText(shopInfo.getMobile());
				// Concatenating with an empty string turns the value into text; a bare int passed
				// to setText would be read as a string resource id.
				shop_info_sum.setText(shopInfo.getShop_count() + "");
				// Only the first picture of each list is used. The thumbnail is shown inline and
				// the full src is used for preview; an empty list shows and previews no picture.
				ImageLoader.getInstance().displayImage(shopInfo.getShop_back().isEmpty() ? null
						: shopInfo.getShop_back().get(0).getThumb(),
						shop_info_fengmian);
				ImageLoader.getInstance().displayImage(shopInfo.getShop_logo().isEmpty() ? null
						: shopInfo.getShop_logo().get(0).getThumb(),
						shop_info_logo);
				// The QR code is a single URL string, unlike the cover and logo lists.
				ImageLoader.getInstance().displayImage(shopInfo.getShop_qrcode(),
						shop_info_er);
				// 点击查看大图
				final String[] fengMian = { shopInfo.getShop_back().isEmpty() ? null
						: shopInfo.getShop_back().get(0).getSrc() };
				final String[] logo = { shopInfo.getShop_logo().isEmpty() ? null
						: shopInfo.getShop_logo().get(0).getSrc() };
				shop_info_fengmian.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// 查看大图
						ImagePreviewActivity.showImagePrivew(ShopInfo.this, 0,
								fengMian);
					}
				});
				shop_info_logo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// 查看大图
						ImagePreviewActivity.showImagePrivew(ShopInfo.this, 0,
								logo);
					}

				});
			}
		};

		// Failures are only printed, so the views keep their layout defaults and shopInfo stays
		// null.
		public void onFailure(Throwable error) {
			error.printStackTrace();
		}

		public void onFinish() {
			BasicDialog.hideDialog(dialog);
		};
	};

}
