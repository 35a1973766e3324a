/*
 * Reply that adds a list of Comment beans to code and msg.
 */
package cn.quaronor.business.res;

import java.util.List;

import cn.quaronor.business.bean.Comment;

public class CommentRes extends Response {
	private List<Comment> comments;

	public List<Comment> getComments() {
		return comments;
	}
}
