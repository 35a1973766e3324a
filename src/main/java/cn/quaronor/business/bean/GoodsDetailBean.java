/*
 * Holds one goods item in a mail or pickup order detail, with price, count, the buyer's review and
 * images, and the shop's reply. It has the same review fields as FittGoodsBean but no total price
 * or delivery photos.
 */
package cn.quaronor.business.bean;

import java.util.List;

/**
 * 邮寄快递、到店自取订单详情里的商品（含评论）
 */
public class GoodsDetailBean extends Entity {
	private String goodsAvatar;
	private String goodsName;
	private String goodsColor;
	private String goodsSize;
	private String price;
	private String buyNum;
	/**
	 * Text score from 0 to 5; parse it before numeric use.
	 */
	private String commentSore;//评分0-5
	private String commentContent;
	private List<ImageThumbBean> commentImg;
	private int replyState;//0未回复
	private String replyContent;
	/**
	 * Review id as a String, used apart from Entity's int id.
	 */
	private String commentId;

	public String getGoodsAvatar() {
		return goodsAvatar;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsColor() {
		return goodsColor;
	}

	public String getGoodsSize() {
		return goodsSize;
	}

	public String getPrice() {
		return price;
	}

	public String getBuyNum() {
		return buyNum;
	}

	public String getCommentSore() {
		return commentSore;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public List<ImageThumbBean> getCommentImg() {
		return commentImg;
	}

	public int getReplyState() {
		return replyState;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public String getCommentId() {
		return commentId;
	}
}
