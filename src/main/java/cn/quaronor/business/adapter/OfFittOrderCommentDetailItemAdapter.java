/*
 * Binds a list of FittGoodsBean items into comment rows, each showing a goods image, name, color,
 * size, price, quantity, a star image picked from the comment score, the comment text, any comment
 * images in a nested grid, and either a reply button or the reply already given. getView reuses
 * rows through ViewHolder, loads the image through setGoodsLogo, and wires the reply button to
 * open a PopuWindows popup for that row's comment id. The popup sends the typed text with
 * QuaroNorApi.replycomment while the adapter's dialog field holds a loading dialog. On a response
 * code of 0 it posts a HuiFuPingLunRefreshEvent on the default EventBus so subscribers can reload
 * the list.
 */
package cn.quaronor.business.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.bean.FittGoodsBean;
import cn.quaronor.business.custom.GridViewForScrollView;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.event.HuiFuPingLunRefreshEvent;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.ImageUtils;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OfFittOrderCommentDetailItemAdapter extends BaseAdapter {

	private Context context;

	/**
	 * The caller's list reference is kept, not copied, so changes to it appear after
	 * notifyDataSetChanged.
	 */
	private List<FittGoodsBean> goodsList;

	private LayoutInflater inflater;

	/**
	 * Only handed on to FocusGridViewAdapter for the comment image grid.
	 */
	private Activity activity;

	/**
	 * Shared by every popup this adapter opens: each submit overwrites it before showing it, and
	 * the request's onFinish hides whatever it refers to at that moment.
	 */
	private Dialog dialog;

	public OfFittOrderCommentDetailItemAdapter(Activity activity,
			Context context, List<FittGoodsBean> goodsList) {
		this.activity = activity;
		this.context = context;
		this.goodsList = goodsList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, not an id taken from the bean.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mHolder = null;
		// A recycled view without a tag gets a fresh inflate too, so the cast in the else branch
		// only sees views this method tagged.
		if (convertView == null || convertView.getTag() == null) {
			// Inflated with a null root, so the row root's own layout params are not resolved
			// against the list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_commentdetail_list, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the reply click listener below can capture this row's bean.
		final FittGoodsBean goodListBean = goodsList.get(position);
		setGoodsLogo(goodListBean.getGoodsAvatar(), mHolder.goods_logo);
		
		mHolder.item_fitt_name.setText(goodListBean.getGoodsName());
		mHolder.item_fitt_color.setText("颜色："+goodListBean.getGoodsColor());
		mHolder.item_fitt_size.setText("尺码："+goodListBean.getGoodsSize());
		mHolder.item_fitt_price.setText("￥"+goodListBean.getPrice());
		mHolder.item_fitt_number.setText("数量："+goodListBean.getBuyNum()+"件");
		
		
		// The score arrives as a string and a non-numeric value throws NumberFormatException; for
		// example "3" parses to 3 and selects pingluan_xingshu3.
		int commentNumber = Integer.parseInt(goodListBean.getCommentSore());
		switch (commentNumber) {
		// Scores 0 and 1 both show pingluan_xingshu1.
		case 0:
			mHolder.pinlun_xingshu.setImageResource(R.drawable.pingluan_xingshu1);
			break;
		case 1:
			mHolder.pinlun_xingshu.setImageResource(R.drawable.pingluan_xingshu1);
			break;
		case 2:
			mHolder.pinlun_xingshu.setImageResource(R.drawable.pingluan_xingshu2);
			break;
		case 3:
			mHolder.pinlun_xingshu.setImageResource(R.drawable.pingluan_xingshu3);
			break;
		case 4:
			mHolder.pinlun_xingshu.setImageResource(R.drawable.pingluan_xingshu4);
			break;
		case 5:
			mHolder.pinlun_xingshu.setImageResource(R.drawable.pingluan_xingshu5);
			break;
			
		// Scores outside 0 to 5 set no image, so the view keeps the one from its layout or from
		// the row it last showed.
		default:
			break;
		}
		
		// An empty comment shows the fixed placeholder text instead of a blank line.
		if(goodListBean.getCommentContent().toString().equals("")){
			
			mHolder.item_fitt_comment.setText("暂无评论");
		}else{
			mHolder.item_fitt_comment.setText(goodListBean.getCommentContent());
		}
		
		LogCp.i(LogCp.CP, OfFittOrderCommentDetailItemAdapter.class+"判断是否回复情况--------》：   "+
				goodListBean.getReplyState());
		
		// State 0 shows the reply button and hides the reply text; any other value does the
		// reverse and shows the stored reply content.
		if (goodListBean.getReplyState() == 0) {
			mHolder.item_commentdetail_huifu.setVisibility(View.VISIBLE);
			mHolder.item_commentdetail_huifu.setText("回复");
			mHolder.item_fitt_huifu.setVisibility(View.GONE);
		} else {
			mHolder.item_commentdetail_huifu.setVisibility(View.GONE);
			mHolder.item_fitt_huifu.setVisibility(View.VISIBLE);
			mHolder.item_fitt_huifu.setText("回复内容："+goodListBean.getReplyContent());
		}
		
		// Each bind builds a new FocusGridViewAdapter for the row's images; an empty list hides
		// the grid so a recycled row shows no stale images.
		if (goodListBean.getCommentImg().size() > 0) {
			mHolder.focus_commentdetail_gridview.setVisibility(View.VISIBLE);
			mHolder.focus_commentdetail_gridview.setAdapter(new FocusGridViewAdapter(activity,context, goodListBean
					.getCommentImg()));
		} else {
			mHolder.focus_commentdetail_gridview.setVisibility(View.GONE);
		}
	
		
		// 只需要将有点击事件的控件设置为最终变量就ok了
		final ViewHolder holder = mHolder;
		// Set on every bind so a recycled button opens the popup for the comment of its current
		// row.
		holder.item_commentdetail_huifu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new PopuWindows(context,holder.item_commentdetail_huifu,goodListBean.getCommentId());
					}
				});
			
		
		return convertView;
	}

	
	/**
	 * Shows the default image while loading, on failure and on cancel, and on success shows what
	 * ImageUtils.getRoundedCornerBitmap returns for the loaded bitmap and 5.
	 */
	private void setGoodsLogo(String goodsAvatar, final ImageView goods_logo) {
		ImageLoader.getInstance().displayImage(goodsAvatar,
				goods_logo, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						goods_logo.setImageResource(R.drawable.default_80_80);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						goods_logo.setImageResource(R.drawable.default_80_80);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						Bitmap b = ImageUtils.getRoundedCornerBitmap(loadedImage,
								5);
						goods_logo.setImageBitmap(b);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						goods_logo.setImageResource(R.drawable.default_80_80);
					}
				});
	}
	
	/**
	 * Caches the row's child views once per inflated row so rebinding skips findViewById.
	 */
	static class ViewHolder {
		ImageView goods_logo;
		TextView item_fitt_name;
		TextView item_fitt_comment;
		TextView item_fitt_huifu;
		TextView item_fitt_color;
		TextView item_fitt_size;
		TextView item_fitt_price;
		TextView item_fitt_number;
		TextView item_commentdetail_huifu;
		GridViewForScrollView focus_commentdetail_gridview;
		ImageView pinlun_xingshu;

		public ViewHolder(View view) {
			// goods_logo is bound to the view with id item_fitt_img.
			goods_logo = (ImageView) view
					.findViewById(R.id.item_fitt_img);
			item_fitt_name = (TextView) view
					.findViewById(R.id.item_fitt_name);
			item_fitt_comment=(TextView) view
					.findViewById(R.id.item_fitt_comment);
			item_fitt_huifu = (TextView) view
					.findViewById(R.id.item_fitt_huifu);
			item_fitt_color=(TextView) view
					.findViewById(R.id.item_fitt_color);
			item_fitt_size = (TextView) view
					.findViewById(R.id.item_fitt_size);
			item_fitt_price = (TextView) view
					.findViewById(R.id.item_fitt_price);
			item_fitt_number = (TextView) view
					.findViewById(R.id.item_fitt_number);
			item_commentdetail_huifu = (TextView) view.findViewById(R.id.item_commentdetail_huifu);
			focus_commentdetail_gridview=(GridViewForScrollView) view
					.findViewById(R.id.focus_commentdetail_gridview);
			pinlun_xingshu = (ImageView) view.findViewById(R.id.pinlun_xingshu);
		}
	}
	

	/**
	 * The constructor builds, shows and wires the popup, so creating one is all a caller does.
	 */
	public class PopuWindows extends PopupWindow {
		private String inputpwd;
		private String surepwd;

		@SuppressWarnings("deprecation")
		public PopuWindows(final Context context, View parent,final String commentId) {
			// The whole content fades in while the inner ll_popup slides in with its own
			// animation.
			View view = View.inflate(context, R.layout.huifu_pinglun_pop, null);
			view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));

			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			// Full-screen size with a non-null background and focus lets the EditText take input
			// and lets outside touches and Back dismiss the window.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			// Centered on the screen; parent only supplies the window token.
			showAtLocation(parent, Gravity.CENTER, 0, 0);
			update();

			final Button button=(Button) view.findViewById(R.id.tixian_popupwindows_title);
			final EditText tixian_pop_newPwd = (EditText) view.findViewById(R.id.tixian_pop_newPwd);
			TextView tixian_pop_cancel = (TextView) view.findViewById(R.id.tixian_pop_cancel);
			TextView tixian_pop_sure = (TextView) view.findViewById(R.id.tixian_pop_sure);
			
			LogCp.i(LogCp.CP, OfFittOrderCommentDetailItemAdapter.class+"输入回复内容：   "+tixian_pop_newPwd.getText());
			

			tixian_pop_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					PopuWindows.this.dismiss();
				}
			});

			tixian_pop_sure.setOnClickListener(new OnClickListener() {
				
				private String re_content;

				public void onClick(View v) {
					 re_content = tixian_pop_newPwd.getText().toString();
					// Only an exactly empty string is refused, so whitespace-only text is still
					// sent.
					if (re_content.equals("")) {
						UIHelper.showToast("回复内容不能为空");
					} else {
						
						// The loading dialog is shown before the request starts and hidden in
						// onFinish.
						dialog = BasicDialog.loadDialog(context, "加载中...").getDialog();
						dialog.show();
						QuaroNorApi.replycomment(commentId, re_content,new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(String content) {
								Response res = GsonUtil.jsonStrToBean(content,
										Response.class);
								UIHelper.showToast(res.getMsg());
								// The server message is shown for any code, but only code 0
								// triggers the refresh event.
								if(res.getCode()==0){
									EventBus.getDefault().post(new HuiFuPingLunRefreshEvent());
								}
								// Any response that reaches onSuccess closes the popup, whatever
								// its code.
								PopuWindows.this.dismiss();
							}

							// A failed request keeps the popup open with the typed reply.
							@Override
							public void onFailure(Throwable error) {
								UIHelper.showToast("请检查网络连接！");
							}

							@Override
							public void onFinish() {
								// onFinish follows success and failure alike, so the dialog is
								// hidden on either outcome.
								BasicDialog.hideDialog(dialog);
							}
						});
					}
				}
		
			});
		}
	}
}
