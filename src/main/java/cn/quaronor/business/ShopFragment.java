/*
 * Shop-management tab. It asks the server for shop info, shows whether the shop is online, and
 * stores the returned authority list, which gates five of the ten buttons. onCreateView inflates
 * the layout and calls initView, which binds the views, makes the fragment their click listener
 * and starts the request through fillUI. shopInfoHandler then fills the status text and
 * authorityaction. Until a reply with code 0 arrives, authorityaction stays null and every gated
 * button shows a no-permission toast. Feedback, help, settings, phone and messages open without
 * any check.
 */
package cn.quaronor.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quaronor.business.api.ApiHttpClient;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseFragment;
import cn.quaronor.business.res.ShopInfoRes;
import cn.quaronor.business.ui.WebViewActivity;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 
 * 店铺管理 查询店铺状态
 * 
 */
public class ShopFragment extends BaseFragment {

	private TextView shop_state;
	private ImageView shop_mag_mendian;
	
	private ImageView shop_mag_focus;
	private ImageView shop_mag_comment;
	private ImageView shop_mag_dianyuan;
	private ImageView shop_mag_good;
	private ImageView shop_mag_feedback;
	private ImageView shop_mag_help;
	private ImageView shop_mag_setting;
	private ImageView shop_mag_kefu;
	private ImageView shop_mag_msg;
	
	private ImageView titlebar_img_back;
	private TextView titlebar_text_title;
	
	/**
	 * Set only by shopInfoHandler on a code-0 reply; null before then.
	 */
	private String[] authorityaction;
	
	View view_shop = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view_shop = inflater.inflate(R.layout.shop_view_layout, container,
				false);
		
		titlebar_text_title = (TextView) view_shop.findViewById(R.id.titlebar_text_title);
		titlebar_img_back = (ImageView) view_shop.findViewById(R.id.titlebar_img_back);
		
		titlebar_img_back.setVisibility(View.GONE);
		titlebar_text_title.setText("店铺管理");
		// Called directly with the inflated view so the widgets are bound and the status request
		// starts before the view is returned.
		initView(view_shop);
		return view_shop;
	}

	@Override
	public void initView(View view) {
		super.initView(view);

		shop_state = (TextView) view.findViewById(R.id.shop_state);
		shop_mag_mendian = (ImageView) view.findViewById(R.id.shop_mag_mendian);
		shop_mag_focus = (ImageView) view.findViewById(R.id.shop_mag_focus);
		shop_mag_comment = (ImageView) view.findViewById(R.id.shop_mag_comment);
		shop_mag_dianyuan = (ImageView) view.findViewById(R.id.shop_mag_dianyuan);
		shop_mag_good = (ImageView) view.findViewById(R.id.shop_mag_good);
		shop_mag_feedback = (ImageView) view.findViewById(R.id.shop_mag_feedback);
		shop_mag_help = (ImageView) view.findViewById(R.id.shop_mag_help);
		shop_mag_setting = (ImageView) view.findViewById(R.id.shop_mag_setting);
		shop_mag_kefu = (ImageView) view.findViewById(R.id.shop_mag_kefu);
		shop_mag_msg = (ImageView) view.findViewById(R.id.shop_mag_msg);

		shop_mag_mendian.setOnClickListener(this);
		shop_mag_focus.setOnClickListener(this);
		shop_mag_comment.setOnClickListener(this);
		shop_mag_dianyuan.setOnClickListener(this);
		shop_mag_good.setOnClickListener(this);
		shop_mag_feedback.setOnClickListener(this);
		shop_mag_help.setOnClickListener(this);
		shop_mag_kefu.setOnClickListener(this);
		shop_mag_msg.setOnClickListener(this);
		shop_mag_setting.setOnClickListener(this);

		fillUI();
	}

	private void fillUI() {
		// 查询店铺状态
		QuaroNorApi.getShopInfo(shopInfoHandler);

	}
	
	/**
	 * Async reply handler for getShopInfo. It writes both the status text and the authority list
	 * that widgetClick reads.
	 */
	private AsyncHttpResponseHandler shopInfoHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(String content) {
			ShopInfoRes res = GsonUtil.jsonStrToBean(content,
					ShopInfoRes.class);
			LogCp.i(LogCp.CP, ShopFragment.class + " 店铺状态 返回 。。." + content);
			// Only code 0 is used. online_state 1 shows online; any other value shows offline.
			if (res.getCode() == 0) {//goods_admin/shop_admin/withdraw_admin/
			                        //comment_admin/attention_admin
				if (res.getOnline_state() == 1) {
					shop_state.setText("店铺状态：已上线");
				} else {
					shop_state.setText("店铺状态：已下线");
				}
				authorityaction = res.getAuthorityaction();
			}
		}

		@Override
		public void onFailure(Throwable error) {
			// A failure is only printed; the status text is left as is and authorityaction stays
			// as it was.
			error.printStackTrace();
		}

		@Override
		public void onFinish() {
		}
	};

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.shop_mag_mendian://店铺管理
			// The loop scans every entry with no break, so a duplicate matching entry opens the
			// screen again. The flag triggers the toast when nothing matched. This button is gated
			// on "withdraw_admin"; for example, ["shop_admin","withdraw_admin"] opens shop info.
			boolean isAuthor = false;
			LogCp.i(LogCp.CP, ShopFragment.class + " authorityaction  。。."+ (authorityaction == null ? 0 : authorityaction.length));
			// The null check in the loop condition skips the scan while authority is not yet
			// loaded.
			for(int i = 0;authorityaction != null && i < authorityaction.length;i++){
				if(authorityaction[i].equals("withdraw_admin")){
					UIHelper.showShopInfo(getActivity());
					isAuthor = true;
				}
			}
			if(!isAuthor){
				UIHelper.showToast("您没有店铺管理的的权限");
			}
			break;
		case R.id.shop_mag_focus:
			boolean isAuthorFocux = false;
			for(int i = 0;authorityaction != null && i < authorityaction.length;i++){
				// The fans list needs "attention_admin".
				if(authorityaction[i].equals("attention_admin")){
					UIHelper.showFansList(getActivity());
					isAuthorFocux = true;
				}
			}
			if(!isAuthorFocux){
				UIHelper.showToast("您没有关注管理的的权限");
			}
			
			break;
		case R.id.shop_mag_comment:
			boolean isAuthorComment = false;
			for(int i = 0;authorityaction != null && i < authorityaction.length;i++){
				// Comment messages need "comment_admin".
				if(authorityaction[i].equals("comment_admin")){
					UIHelper.showCommentMsg(getActivity());
					isAuthorComment = true;
				}
			}
			if(!isAuthorComment){
				UIHelper.showToast("您没有评论的权限");
			}
			break;
		case R.id.shop_mag_dianyuan:
			boolean isAuthorDianYuan = false;
			for(int i = 0;authorityaction != null && i < authorityaction.length;i++){
				// Staff management needs "shop_admin".
				if(authorityaction[i].equals("shop_admin")){
					UIHelper.showStaffMag(getActivity());
					isAuthorDianYuan = true;
				}
			}
			if(!isAuthorDianYuan){
				UIHelper.showToast("您没有店员管理的权限");
			}
			
			break;
		case R.id.shop_mag_good:
			boolean isAuthorGood = false;
			for(int i = 0;authorityaction != null && i < authorityaction.length;i++){
				// This button needs "goods_admin" and opens showGoodsComment.
				if(authorityaction[i].equals("goods_admin")){
					UIHelper.showGoodsComment(getActivity());
					isAuthorGood = true;
				}
			}
			if(!isAuthorGood){
				UIHelper.showToast("您没有商品管理的权限");
			}
			break;
		case R.id.shop_mag_feedback:
			UIHelper.showFeecBack(getActivity());
			break;
		case R.id.shop_mag_help:
			Bundle bundle = new Bundle();
			// The help page URL is the IMAGE_URL base plus "shop/shopfaq", shown in a web view
			// with its title.
			bundle.putString(WebViewActivity.URL, ApiHttpClient.IMAGE_URL+"shop/shopfaq");
			bundle.putString(WebViewActivity.URL_TITLE, "帮助手册");
			UIHelper.showWebView(getActivity(),bundle);
			break;
		case R.id.shop_mag_setting:
			UIHelper.showSetting(getActivity());
			break;
		case R.id.shop_mag_kefu:
			// Passes a fixed number string to the phone screen.
			UIHelper.showTellPhone(getActivity(),"55501234");
			break;
		case R.id.shop_mag_msg:
			UIHelper.showMsgs(getActivity());
			break;
		}
	}
}
