/*
 * Holds one feed post as shown in list screens: text, author, time, images, place and coordinates,
 * counts, and the viewer's like and follow flags. The like count, like state, comment count,
 * attention count and follow flag have setters, so a post held in a list can be updated in place.
 * The remaining fields have getters only.
 */
package cn.quaronor.business.bean;

import java.util.List;

/**
 * 关注动态（首页、我发布的、摩咖说的一条）
 */
public class MainFocus extends Entity {

	private String content;
	private String sell_address;
	private int like_num;
	private int likeState;
	private int comment_num;
	private String name;
	private String created_at;
	private int attention_num;
	private String avatar;
	private List<ImageThumbBean> img_url;
	private int isattention;
	private int attention_id;
	private int type;
	/**
	 * Doubles default to 0.0 when not set, which can't be told apart from a real zero coordinate.
	 */
	private double latitude;
	private double longitude;

	public String getContent() {
		return content;
	}

	public String getSell_address() {
		return sell_address;
	}

	public int getLike_num() {
		return like_num;
	}

	/**
	 * Same value as getLike_num: both read like_num, and setLikeNum writes it.
	 */
	public int getLikeNum() {
		return like_num;
	}

	public void setLikeNum(int likeNum) {
		this.like_num = likeNum;
	}

	public int getLikeState() {
		return likeState;
	}

	public void setLikeState(int likeState) {
		this.likeState = likeState;
	}

	public int getComment_num() {
		return comment_num;
	}

	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}

	public String getName() {
		return name;
	}

	public String getCreated_at() {
		return created_at;
	}

	public int getAttention_num() {
		return attention_num;
	}

	public void setAttention_num(int attention_num) {
		this.attention_num = attention_num;
	}

	public String getAvatar() {
		return avatar;
	}

	public List<ImageThumbBean> getImg_url() {
		return img_url;
	}

	public int getIsattention() {
		return isattention;
	}

	public void setIsattention(int isattention) {
		this.isattention = isattention;
	}

	public int getAttention_id() {
		return attention_id;
	}

	public int getType() {
		return type;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
