/*
 * Holds one goods item in a home try-on order detail. It carries buy figures, delivery photos, the
 * buyer's review and the shop's reply. Review fields are null or 0 unless they were set.
 */
package cn.quaronor.business.bean;

import java.util.List;

/**
 * 上门试衣订单详情里的商品（含评论）
 */
public class FittGoodsBean extends Entity {
	private String goodsAvatar;
	private String goodsName;
	private String goodsColor;
	private String goodsSize;
	private String buyNum;
	private String totalPrice;
	private String price;
	private String[] shippingImgs;//配送照片
	/**
	 * Score from 0 to 5 kept as text, so it must be parsed before any numeric comparison.
	 */
	private String commentSore;//评分0-5
	private String commentContent;
	/**
	 * 0 means no reply yet, in which case replyContent is not expected to hold one.
	 */
	private int replyState;//0未回复
	private String replyContent;
	private List<ImageThumbBean> commentImg;
	/**
	 * Review id kept as a String, separate from the int id inherited from Entity.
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

	public String getBuyNum() {
		return buyNum;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getPrice() {
		return price;
	}

	public String[] getShippingImgs() {
		return shippingImgs;
	}

	public String getCommentSore() {
		return commentSore;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public int getReplyState() {
		return replyState;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public List<ImageThumbBean> getCommentImg() {
		return commentImg;
	}

	public String getCommentId() {
		return commentId;
	}
}
