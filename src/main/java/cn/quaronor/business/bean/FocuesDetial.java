/*
 * Holds one feed post in detail view: author, time, text, avatar, images, address, counts, and the
 * viewer's follow and like flags. Only isattention and likeState have setters, so those two can be
 * changed on the held object while everything else stays as set.
 */
package cn.quaronor.business.bean;

import java.util.List;

/**
 * 关注动态详情（attention/info 的 articledetail）
 */
public class FocuesDetial extends Entity {

	private String name;
	private String addTime;
	private String content;
	private String avatar;
	private List<ImageThumbBean> img_url;
	private String sell_address;
	/**
	 * The like count is a String here but an int in MainFocus, so moving a value between them
	 * needs a parse.
	 */
	private String like_num;
	private int comment_num;
	private int isattention;
	private int likeState;
	private int attention_id;

	public String getName() {
		return name;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getContent() {
		return content;
	}

	public String getAvatar() {
		return avatar;
	}

	public List<ImageThumbBean> getImg_url() {
		return img_url;
	}

	public String getSell_address() {
		return sell_address;
	}

	public String getLike_num() {
		return like_num;
	}

	public int getComment_num() {
		return comment_num;
	}

	public int getIsattention() {
		return isattention;
	}

	public void setIsattention(int isattention) {
		this.isattention = isattention;
	}

	public int getLikeState() {
		return likeState;
	}

	public void setLikeState(int likeState) {
		this.likeState = likeState;
	}

	public int getAttention_id() {
		return attention_id;
	}
}
