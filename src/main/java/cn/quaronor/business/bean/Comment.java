/*
 * Holds one comment used both for feed-post comments and for order reviews. Callers read whichever
 * fields their kind fills, and the rest keep their defaults of null or 0. Review images arrive as
 * a list of ImageThumbBean.
 */
package cn.quaronor.business.bean;

import java.util.List;

/**
 * 评论：关注动态的评论（addTime）和订单评论（created_at、评分、图片、订单）共用
 */
public class Comment extends Entity {

	private String avatar;
	private String nickname;
	private String addTime;
	private String comment_content;
	private String created_at;
	private String order_type;
	/**
	 * The review score is an int here, while the goods beans keep theirs as a String.
	 */
	private int comment_score;
	private int send_score;
	private List<ImageThumbBean> comment_img;
	private int order_id;
	private int order_state;
	private String reply_content;

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getComment_content() {
		return comment_content;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getOrder_type() {
		return order_type;
	}

	public int getComment_score() {
		return comment_score;
	}

	public int getSend_score() {
		return send_score;
	}

	public List<ImageThumbBean> getComment_img() {
		return comment_img;
	}

	public int getOrder_id() {
		return order_id;
	}

	public int getOrder_state() {
		return order_state;
	}

	public String getReply_content() {
		return reply_content;
	}
}
