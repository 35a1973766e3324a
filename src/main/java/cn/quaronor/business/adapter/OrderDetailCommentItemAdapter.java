/*
 * Binds GoodsDetailBean items into the same comment row layout used for fitting orders, with the
 * goods image, details, a star image from the comment score, the comment text, a grid of comment
 * images and either a reply button or the existing reply. getView recycles rows through ViewHolder
 * and calls setGoodsLogo for the image. The reply button opens a PopuWindows popup that posts the
 * reply through QuaroNorApi.replycomment with a loading dialog stored in its submit listener. A
 * response code of 0 posts a HuiFuPingLunRefreshEvent on the default EventBus.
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
import cn.quaronor.business.bean.GoodsDetailBean;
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

public class OrderDetailCommentItemAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Held by reference, so edits made by the caller show once notifyDataSetChanged is called.
	 */
	private List<GoodsDetailBean> goodsList;

	private LayoutInflater inflater;

	/**
	 * Used only to build FocusGridViewAdapter instances for the comment images.
	 */
	private Activity activity;

	public OrderDetailCommentItemAdapter(Activity activity, Context context,
			List<GoodsDetailBean> goodsList) {
		this.context = context;
		this.goodsList = goodsList;
		inflater = LayoutInflater.from(context);
		this.activity=activity;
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
		// Row ids are positions, so they change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder mHolder = null;
		// Rows lacking a tag are inflated again, which keeps the ViewHolder cast below limited to
		// views this adapter tagged.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_commentdetail_list, null);
			mHolder = new ViewHolder(convertView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Final so the reply listener can read this bean's comment id when clicked.
		final GoodsDetailBean goodListBean = goodsList.get(position);
		setGoodsLogo(goodListBean.getGoodsAvatar(), mHolder.goods_logo);
		
		mHolder.item_fitt_name.setText(goodListBean.getGoodsName());
		mHolder.item_fitt_color.setText("颜色："+goodListBean.getGoodsColor());
		mHolder.item_fitt_size.setText("尺码："+goodListBean.getGoodsSize());
		mHolder.item_fitt_price.setText("￥"+goodListBean.getPrice());
		mHolder.item_fitt_number.setText("数量："+goodListBean.getBuyNum()+"件");
		
		// Integer.parseInt throws on a non-numeric score; for example "5" gives 5 and selects
		// pingluan_xingshu5.
		int commentNumber = Integer.parseInt(goodListBean.getCommentSore());
		switch (commentNumber) {
		// 0 shares the single-star image with 1.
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
			
		// Any other number leaves the star view untouched, keeping the layout image or the last
		// one set on this recycled row.
		default:
			break;
		}
		
		// An empty comment string is swapped for the fixed placeholder text.
		if(goodListBean.getCommentContent().toString().equals("")){
			
			mHolder.item_fitt_comment.setText("暂无评论");
		}else{
			mHolder.item_fitt_comment.setText(goodListBean.getCommentContent());
		}
		
		// A new grid adapter is built on each bind; with no images the grid is hidden so a reused
		// row cannot show old pictures.
		if (goodListBean.getCommentImg().size() > 0) {
			mHolder.focus_commentdetail_gridview.setVisibility(View.VISIBLE);
			mHolder.focus_commentdetail_gridview.setAdapter(new FocusGridViewAdapter(activity,context,goodListBean.getCommentImg()));
		} else {
			mHolder.focus_commentdetail_gridview.setVisibility(View.GONE);
		}
		// Reply state 0 means no reply yet: the button shows and the reply text hides; any other
		// state shows the reply content.
		if (goodListBean.getReplyState() == 0) {
			mHolder.item_commentdetail_huifu.setVisibility(View.VISIBLE);
			mHolder.item_commentdetail_huifu.setText("回复");
			mHolder.item_fitt_huifu.setVisibility(View.GONE);
		} else {
			mHolder.item_fitt_huifu.setVisibility(View.VISIBLE);
			mHolder.item_fitt_huifu.setText("回复内容："+goodListBean.getReplyContent());
			mHolder.item_commentdetail_huifu.setVisibility(View.GONE);
		}
		
		final ViewHolder holder = mHolder;
		// Reattached on each bind so a reused button targets the comment of its current row.
		holder.item_commentdetail_huifu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Appending an empty string turns the comment id into the String the popup
						// expects; an id of 42 becomes "42".
						new PopuWindows(context,holder.item_commentdetail_huifu,goodListBean.getCommentId()+"");
					}
				});

		return convertView;
	}


	/**
	 * The default image covers the start, failure and cancel callbacks; on success the view gets
	 * ImageUtils.getRoundedCornerBitmap of the loaded bitmap with 5.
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
	 * Holds the row's child views, found once per inflated row and reused on each rebind.
	 */
	static class ViewHolder {
		ImageView goods_logo;
		TextView item_fitt_name;
		TextView item_fitt_color;
		TextView item_fitt_size;
		TextView item_fitt_price;
		TextView item_fitt_number;
		TextView item_fitt_comment;
		TextView item_fitt_huifu;
		ImageView pinlun_xingshu;
		TextView item_commentdetail_huifu;
		GridViewForScrollView focus_commentdetail_gridview;

		public ViewHolder(View view) {
			// goods_logo maps to the id item_fitt_img.
			goods_logo = (ImageView) view
					.findViewById(R.id.item_fitt_img);
			item_fitt_name = (TextView) view
					.findViewById(R.id.item_fitt_name);
			item_fitt_color = (TextView) view
					.findViewById(R.id.item_fitt_color);
			item_fitt_size = (TextView) view
					.findViewById(R.id.item_fitt_size);
			item_fitt_price = (TextView) view
					.findViewById(R.id.item_fitt_price);
			item_fitt_number=(TextView) view
					.findViewById(R.id.item_fitt_number);
			item_fitt_comment=(TextView) view
					.findViewById(R.id.item_fitt_comment);
			item_fitt_huifu = (TextView) view
					.findViewById(R.id.item_fitt_huifu);
			pinlun_xingshu = (ImageView)view.findViewById(R.id.pinlun_xingshu);
			item_commentdetail_huifu = (TextView) view.findViewById(R.id.item_commentdetail_huifu);
			focus_commentdetail_gridview=(GridViewForScrollView) view
					.findViewById(R.id.focus_commentdetail_gridview);
		}
	}
		
	/**
	 * Everything happens in the constructor: it inflates, shows and wires the popup in one call.
	 */
	public class PopuWindows extends PopupWindow {
		private String inputpwd;
		private String surepwd;

		@SuppressWarnings("deprecation")
		public PopuWindows(final Context context, View parent,final String commentId) {
			View view = View.inflate(context, R.layout.huifu_pinglun_pop, null);
			// The outer view fades in while ll_popup plays its own slide-in animation.
			view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));

			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			// The non-null background together with focus lets the EditText get input and lets
			// touches outside or Back dismiss the window.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			// Shown centered; parent only provides the window token for the popup.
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
				// Belongs to this listener, so each popup keeps its own loading dialog.
				private Dialog dialog;

				public void onClick(View v) {
					re_content = tixian_pop_newPwd.getText().toString();
					// Only exactly empty input is refused; spaces alone still go to the server.
					if (re_content.equals("")) {
						UIHelper.showToast("回复内容不能为空");
					} else {
						
						// Shown before the request so the user sees progress until onFinish hides
						// it.
						dialog = BasicDialog.loadDialog(context, "加载中...").getDialog();
						dialog.show();
						QuaroNorApi.replycomment(commentId, re_content,new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(String content) {
								
								// The raw response is logged before parsing it into Response.
								LogCp.i(LogCp.CP, OrderDetailCommentItemAdapter.class+"回复评论返回：   "+content);
								
								Response res = GsonUtil.jsonStrToBean(content,
										Response.class);
								UIHelper.showToast(res.getMsg());
								// The server message is shown for every code; only 0 sends the
								// refresh event.
								if(res.getCode()==0){
									EventBus.getDefault().post(new HuiFuPingLunRefreshEvent());
								}
								// The popup closes after any response that reaches onSuccess,
								// regardless of its code.
								PopuWindows.this.dismiss();
							}

							// A failed request keeps the popup open with the typed reply.
							@Override
							public void onFailure(Throwable error) {
								UIHelper.showToast("请检查网络连接！");
							}

							@Override
							public void onFinish() {
								// Called after both success and failure, so the loading dialog
								// always closes once the request ends.
								BasicDialog.hideDialog(dialog);
							}
						});
					}
				}
		
			});
		}
	}
}
