/*
 * Binds each Comment in the adapter's mDatas list to a reused row of home_focus_comment_item: the
 * avatar goes through the shared ImageLoader, and the name, time and text go into TextViews. A
 * ViewHolder stored as the row's tag keeps the looked-up child views, so a recycled row skips
 * findViewById.
 */
package cn.quaronor.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quaronor.business.R;
import cn.quaronor.business.base.BaseAdapterList;
import cn.quaronor.business.bean.Comment;
import cn.quaronor.business.uitl.LogCp;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.kymjs.kjframe.widget.RoundImageView;

public class CommentAdapter extends BaseAdapterList<Comment> {
	/**
	 * Replaced with the parent's context on every getRealView call and used only to inflate new
	 * rows.
	 */
	private Context context;

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		context = parent.getContext();

		ViewHolder vh;
		// A convertView without a tag is treated like no view at all, and a fresh row is inflated.
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			convertView = getLayoutInflater(context).inflate(
					R.layout.home_focus_comment_item, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}

		Comment comment = mDatas.get(position);
		LogCp.i(LogCp.CP, CommentAdapter.class + "哪里为null ，，" + comment + "vh,,"
				+ vh);
		ImageLoader.getInstance().displayImage(comment.getAvatar(),
				vh.comment_focus_head);
		vh.comment_focus_name.setText(comment.getNickname());
		// Appending an empty string turns the add time into text, so a null time shows as "null"
		// instead of failing.
		vh.comment_focus_time
				.setText(comment.getAddTime() + "");
		vh.comment_focus_content.setText(comment.getComment_content());
		return convertView;
	}

	static class ViewHolder {
		RoundImageView comment_focus_head;
		TextView comment_focus_name;
		TextView comment_focus_time;
		TextView comment_focus_content;

		public ViewHolder(View view) {
			comment_focus_head = (RoundImageView) view
					.findViewById(R.id.comment_focus_head);
			comment_focus_name = (TextView) view
					.findViewById(R.id.comment_focus_name);
			comment_focus_time = (TextView) view
					.findViewById(R.id.comment_focus_time);
			comment_focus_content = (TextView) view
					.findViewById(R.id.comment_focus_content);
		}
	}
}
