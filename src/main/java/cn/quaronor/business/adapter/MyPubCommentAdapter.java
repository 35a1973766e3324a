/*
 * Shows a list of comments, each with avatar, nickname, time and text, and lets a long press
 * delete one. Row views are reused through a ViewHolder kept as the view's tag, and each binding
 * attaches new listeners that capture that position's Comment. A long press opens a confirm
 * dialog, held in simplecDialog, whose confirm button sends a delete request by comment id. A
 * response code of 0 removes the comment from mDatas and redraws the list, and the request's
 * onFinish closes the dialog. context is taken from the parent on each binding and is used to
 * build the dialog.
 */
package cn.quaronor.business.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.api.QuaroNorApi;
import cn.quaronor.business.base.BaseAdapterList;
import cn.quaronor.business.bean.Comment;
import cn.quaronor.business.dialog.BasicDialog;
import cn.quaronor.business.res.Response;
import cn.quaronor.business.uitl.GsonUtil;
import cn.quaronor.business.uitl.LogCp;
import cn.quaronor.business.uitl.UIHelper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.kymjs.kjframe.widget.RoundImageView;

public class MyPubCommentAdapter extends BaseAdapterList<Comment> {

	private Dialog simplecDialog;
	private Context context;
	@Override
	protected View getRealView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh ;
		context = parent.getContext();
		// A recycled view with no holder tag is inflated again, just as when there is no view to
		// reuse.
		if (convertView == null || convertView.getTag() == null){
			convertView = getLayoutInflater(context).inflate(R.layout.home_focus_comment_item, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		final Comment comment = mDatas.get(position);
		LogCp.i(LogCp.CP, MyPubCommentAdapter.class + "哪里为null ，，"+comment+"vh,,"+vh);
		
		// A plain click only writes a log line.
		vh.my_pub_focus_lin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LogCp.i(LogCp.CP, MyPubCommentAdapter.class + " 监听 到 单击，， 事件 ，，，，");
			}
		});
		
		vh.my_pub_focus_lin.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				LogCp.i(LogCp.CP, MyPubCommentAdapter.class + " 监听 到长按事件 ，，，，");
				// One listener serves both dialog buttons and tells them apart by view id.
				simplecDialog = BasicDialog.configDialog(context, "温馨提示", 
						"确认删除", null, 
						null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
							case R.id.base_config_dialog_cannel_btn:
								simplecDialog.dismiss();
							break;
							 // The dialog is not closed here, so it stays open while the request
							 // runs and is closed in onFinish.
							 case R.id.base_config_dialog_sure_btn:
								QuaroNorApi.delcomment(comment.getId()+"", new AsyncHttpResponseHandler(){

									@Override
									public void onSuccess(String content) {
										LogCp.i(LogCp.CP, MyPubCommentAdapter.class + "删除 评论返回，，"+content);
										Response res = GsonUtil.jsonStrToBean(content, Response.class);
										UIHelper.showToast(res.getMsg());
										// The server's message is shown for any code, but only
										// code 0 removes the row.
										if (res.getCode() == 0) {
											// The comment is removed as an object rather than by
											// position, so the right entry goes even if the list
											// shifted while the request ran.
											mDatas.remove(comment);
											notifyDataSetChanged();
										}
									}

									@Override
									public void onFailure(Throwable error) {
										error.printStackTrace();
										UIHelper.showToast("请检查网络连接！");
									}

									@Override
									public void onFinish() {
										simplecDialog.dismiss();
									}
									
								});
							break;	
							default:
								break;
						}			
					}
				}).getConfigDialog();
				simplecDialog.show();
				// Returning true marks the long press as handled.
				return true;
			}
		});
		
		ImageLoader.getInstance().displayImage(comment.getAvatar(), vh.comment_focus_head);
		vh.comment_focus_name.setText(comment.getNickname());
		vh.comment_focus_time.setText(comment.getAddTime()+"");
		vh.comment_focus_content.setText(comment.getComment_content());
		return convertView;
	}
	/**
	 * Looks up the row's five child views once, when the row is inflated.
	 */
	static class ViewHolder {
		RoundImageView comment_focus_head ;
		TextView comment_focus_name;
		TextView comment_focus_time;
		TextView comment_focus_content ;
		RelativeLayout my_pub_focus_lin ;

		public ViewHolder(View rootview) {
			comment_focus_head = (RoundImageView) rootview.findViewById(R.id.comment_focus_head);
			comment_focus_name  = (TextView) rootview.findViewById(R.id.comment_focus_name);
			comment_focus_time = (TextView) rootview.findViewById(R.id.comment_focus_time);
			comment_focus_content = (TextView) rootview.findViewById(R.id.comment_focus_content);
			my_pub_focus_lin = (RelativeLayout) rootview.findViewById(R.id.my_pub_focus_lin);
		}
			
	}
}
