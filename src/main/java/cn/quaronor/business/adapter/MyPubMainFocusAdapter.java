/*
 * Binds MainFocus posts into list rows that show author, time, text, images, buy address and like
 * and comment counts, and wires each row's actions. Those actions delete the post, toggle a like,
 * open the comment screen, open the author's page or open a map. Delete and like requests go
 * through QuaroNorApi, and on response code 0 they change mDatas and redraw the list.
 * updateItemData lets other code replace a post by id. It then posts a message to han, whose
 * handler redraws only that row's comment count through updateItem, and this needs setListView to
 * have been called first. The loading dialog field is shared by the delete and like requests.
 */
package cn.quaronor.business.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseAdapterList;
import cn.quaronor.business.bean.LatitudeLongitude;
import cn.quaronor.business.bean.MainFocus;
import cn.quaronor.business.custom.GridViewForScrollView;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.ui.FocusAddMap;
import cn.quaronor.business.ui.HerPublic;
import cn.quaronor.business.ui.MyPubFocusComment;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.StringUtils;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.kymjs.kjframe.widget.RoundImageView;

public class MyPubMainFocusAdapter extends BaseAdapterList<MainFocus> {

	private Context mContext;
	private Activity myActivity;
	/**
	 * Set to the post whose comment screen was opened last. Because it is static, it lives outside
	 * any one adapter.
	 */
	public static MainFocus CommentMianFocus;
	private Dialog dialog;
	private Dialog simpleDialog;
	private ListView mListView ;
	
	@SuppressLint("HandlerLeak")
	private Handler han = new Handler(){
		public void handleMessage(Message msg) {
			updateItem(msg.arg1);
		};
	};
	
	/**
	 * The Activity goes to the image grid adapter and the delete dialog, while the Context is used
	 * for inflating, the loading dialog and navigation.
	 */
	public MyPubMainFocusAdapter(Activity activity, Context context) {
		mContext = context;
		myActivity = activity;
	}
	
	/**
	 * Without this, updateItem does nothing.
	 */
	public void setListView(ListView lisv){
		this.mListView = lisv ;
	}
	
	/**
	 * 修改 评论 数目  并刷新单个 item
	 */
	public void updateItemData(MainFocus item){
		Message  msg = Message.obtain();
		int ids = -1 ;
		// The loop does not stop at a match, so if ids repeat, the last matching index wins.
		for (int i = 0; i < mDatas.size(); i++) {
			if ( mDatas.get(i).getId()== item.getId() ) {
				ids = i ;
			}
		}
		// With no match, nothing is replaced and no message is sent.
		if (ids == -1) {
			return;
		}
		msg.arg1 = ids;
		// The item is replaced before the message is handled, so updateItem reads the new count.
		mDatas.set(ids, item);
		han.sendMessage(msg);
	}
	
	/**
	 * 刷新单个item
	 */
	private void updateItem(int index) {
		if (mListView != null) {
			int visiblePosition = mListView.getFirstVisiblePosition(); //获取当前显示的列表顶部的position
			// getChildAt counts only attached rows, so the adapter index is shifted by the first
			// visible position. For example, with first visible 5, index 7 maps to child 2. A row
			// that has scrolled out of view gives null.
			View view = mListView.getChildAt(index - visiblePosition); //根据那个view的position来得到
			if (view == null) {
				return;
			}
			TextView  item_mfocus_comment= (TextView)view.findViewById(R.id.item_mfocus_comment);
			MainFocus data = getItem(index);
			// Only the comment count is redrawn, and the other fields change on the next full
			// binding.
			item_mfocus_comment.setText(data.getComment_num()+"");
		}
	}

	@Override
	protected View getRealView(int position, View converView, ViewGroup parent) {
		ViewHolder mholder ;
		if (converView == null || converView.getTag() == null){
			converView = getLayoutInflater(mContext).inflate(R.layout.item_focus, null);
			mholder = new ViewHolder(converView);
			converView.setTag(mholder);
		}else{
			mholder = (ViewHolder) converView.getTag();
		}
		final MainFocus focus = mDatas.get(position);
		// The action button of every row is labelled and used as delete.
		mholder.item_mfocus_attenction.setText("删除");
		mholder.item_mfocus_content.setText(focus.getContent());
		mholder.item_focus_buy_address.setText("购买地址："+focus.getSell_address()+" (查看地图)");
		mholder.item_mfocus_like.setText(focus.getLike_num()+"");
		mholder.item_mfocus_comment.setText(focus.getComment_num()+"");
		mholder.item_mfocus_name.setText(focus.getName());
		mholder.item_mfocus_time.setText(StringUtils.friendly_time(focus.getCreated_at()));
		mholder.item_mfocus_count.setText("已摩拜： "+focus.getAttention_num());
		ImageLoader.getInstance().displayImage(focus.getAvatar(), mholder.item_mfocus_head);
		
		// Each binding with images builds a new grid adapter, and a post without images hides the
		// grid.
		if (focus.getImg_url().size() > 0) {
			mholder.focus_fragment_gridview.setVisibility(View.VISIBLE);
			mholder.focus_fragment_gridview.setAdapter(new FocusGridViewAdapter(myActivity, mContext, focus.getImg_url()));
		}else{
			mholder.focus_fragment_gridview.setVisibility(View.GONE);
		}
		mholder.item_mfocus_attenction.setVisibility(View.VISIBLE);
		mholder.item_mfocus_count.setVisibility(View.VISIBLE);
		mholder.item_mfocus_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable(HerPublic.HER_INFO, focus);
				UIHelper.showHerPublic(mContext ,bundle);
			}
		});
		// State 0 shows the not-liked drawable and any other value shows the liked one, which
		// matches the drawables set after a like request.
		if (focus.getLikeState() == 0) {
			mholder.item_mfocus_like_img.setImageResource(R.drawable.current_likepeople);
		}else{
			mholder.item_mfocus_like_img.setImageResource(R.drawable.item_focus_love);
		}
		//删除吧
		mholder.item_mfocus_attenction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirm dialog closes first, then a loading dialog stays up until the
				// request's onFinish.
				simpleDialog = BasicDialog.configDialog(myActivity, "温馨提示", "确认删除", null, null, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						switch(v.getId()){
							case R.id.base_config_dialog_cannel_btn :
								simpleDialog.dismiss();
							break;
							case R.id.base_config_dialog_sure_btn :
								simpleDialog.dismiss();
								dialog = BasicDialog.loadDialog(mContext, "提交中...").getDialog();
								dialog.show();
								QuaroNorApi.del(focus.getId()+"", new AsyncHttpResponseHandler(){

									@Override
									public void onSuccess(String content) {
										super.onSuccess(content);
										Response res = GsonUtil.jsonStrToBean(content, Response.class);
										UIHelper.showToast(res.getMsg());
										// Any other code leaves the list unchanged apart from the
										// message toast.
										if (res.getCode() == 0) {//删除成功
											// The post is removed as an object rather than by
											// position, so the right entry goes even if the list
											// changed during the request.
											mDatas.remove(focus);
											notifyDataSetChanged();
										}
									}

									@Override
									public void onFailure(Throwable error) {
										super.onFailure(error);
										error.printStackTrace();
										UIHelper.showToast("请检查网络连接！");
									}

									@Override
									public void onFinish() {
										super.onFinish();
										BasicDialog.hideDialog(dialog);
									}
								});
							break;
						}
					}
				}).getConfigDialog();
				simpleDialog.show();
			}
		});
		
		/**
		 * 点赞
		 */
		final ViewHolder holder = mholder;
		// The local like state is flipped before the request, and back if the like is refused or
		// fails. Type 1 asks the server to like and 0 to unlike.
		mholder.item_mfocus_like_rel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// type is fixed before the request, so both callbacks can restore the state that
				// was there before the click.
				int type  ;
				if (focus.getLikeState() == 0) {
					type = 1;
					focus.setLikeState(1);
				}else{
					focus.setLikeState(0);
					type = 0;
				}
				dialog = BasicDialog.loadDialog(mContext, "提交中...").getDialog();
				dialog.show();
				// The post id and type are sent as strings.
				QuaroNorApi.like(focus.getId()+"", type+"", new AsyncHttpResponseHandler(){
					public void onSuccess(String content) {
						LogCp.i(LogCp.CP, MyPubMainFocusAdapter.class +"点赞操作返回，，"+content);
						Response res = GsonUtil.jsonStrToBean(content, Response.class);
						UIHelper.showToast(res.getMsg());
						if (res.getCode() == 0) {
							// On code 0 the item's count moves by one step. For example, 12
							// becomes 13 after a like and 11 after an unlike.
							if ( focus.getLikeState() == 1) {
								holder.item_mfocus_like_img.setImageResource(R.drawable.item_focus_love);
								focus.setLikeNum(focus.getLike_num()+1);
							}else{
								holder.item_mfocus_like_img.setImageResource(R.drawable.current_likepeople);
								focus.setLikeNum(focus.getLike_num()-1);
							}
							holder.item_mfocus_like.setText(focus.getLike_num()+"");
							// the row may show another item by now: every visible row is drawn again
							notifyDataSetChanged();
						}else{
							// The flipped state is put back, while the drawable and count were
							// never changed.
							focus.setLikeState(type == 1 ? 0 : 1);
						}
					};
					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						error.printStackTrace();
						UIHelper.showToast("请检查网络连接！");
						focus.setLikeState(type == 1 ? 0 : 1);
					}
					@Override
					public void onFinish() {
						super.onFinish();
						BasicDialog.hideDialog(dialog);
					}
				});
			}
		});
		mholder.item_mfocus_comment_rel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable(MyPubFocusComment.BUNDLE_KEY, focus);
				// The post is also kept in the static field alongside the bundle.
				CommentMianFocus = focus ;
				UIHelper.showMyPubFocusComment(mContext,bundle);
			}
		});
		mholder.item_focus_buy_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the post's coordinates into a LatitudeLongitude and passes it to the map
				// screen under FocusAddMap.MAPLOCTION.
				LatitudeLongitude ll =new LatitudeLongitude();
				ll.setLatitude(focus.getLatitude());
				ll.setLongitude(focus.getLongitude());
				Bundle bundle = new Bundle();
				bundle.putSerializable(FocusAddMap.MAPLOCTION, ll);
				UIHelper.showFocusAddMap(mContext,bundle);
			}
		});
		return converView;
	}
	/**
	 * Holds one row's child views, looked up once when the row is inflated.
	 */
	static class ViewHolder
	{
		RoundImageView item_mfocus_head ;
		TextView item_mfocus_name ;
		TextView item_mfocus_time ;
		TextView item_mfocus_content ;
		TextView item_mfocus_count ;
		TextView item_mfocus_like ;
		TextView item_mfocus_comment ;
		TextView item_focus_buy_address;
		TextView item_mfocus_attenction ;
		GridViewForScrollView focus_fragment_gridview ;
		ImageView focus_fragment_img_one;
		TextView focus_buy_address_map;
		ImageView item_mfocus_like_img ;
		RelativeLayout item_mfocus_comment_rel ;
		RelativeLayout item_mfocus_like_rel ;
		public ViewHolder(View rootview){
			 item_mfocus_head = (RoundImageView) rootview.findViewById(R.id.item_mfocus_head);
			 item_mfocus_name = (TextView) rootview.findViewById(R.id.item_mfocus_name);
			 item_mfocus_time = (TextView) rootview.findViewById(R.id.item_mfocus_time);
			 item_mfocus_content = (TextView) rootview.findViewById(R.id.item_mfocus_content);
			 item_focus_buy_address = (TextView) rootview.findViewById(R.id.item_focus_buy_address);
			 item_mfocus_count = (TextView) rootview.findViewById(R.id.item_mfocus_count);
			 item_mfocus_like = (TextView) rootview.findViewById(R.id.item_mfocus_like);
			 item_mfocus_comment = (TextView) rootview.findViewById(R.id.item_mfocus_comment);
			 item_mfocus_attenction = (TextView) rootview.findViewById(R.id.item_mfocus_attenction);
			 focus_fragment_gridview = (GridViewForScrollView) rootview.findViewById(R.id.focus_fragment_gridview);
			 item_mfocus_like_img = (ImageView) rootview.findViewById(R.id.item_mfocus_like_img);
			 item_mfocus_comment_rel = (RelativeLayout) rootview.findViewById(R.id.item_mfocus_comment_rel);
			 item_mfocus_like_rel = (RelativeLayout) rootview.findViewById(R.id.item_mfocus_like_rel);
		}
			
	}
}
