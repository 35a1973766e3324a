/*
 * Reply whose comments list sits beside the shared code and msg fields.
 */
package cn.quaronor.business.res;

import cn.quaronor.business.bean.Comment;

import java.util.List;

public class MainFocusCommentRes extends Response {
	//评论列表
	private List<Comment> comments;

	public List<Comment> getComments() {
		return comments;
	}
}
