/*
 * Describes one goods item: its id, name, category, prices, stock, style, delivery flags, size and
 * color choices, pictures and per-size-and-color inventory. Every price and count is a string, so
 * parsing is left to callers. Setters store the given arrays and lists by reference, so later
 * changes by the caller show through the getters.
 */
package cn.quaronor.business.bean;

import java.util.List;

public class GoodsCommentDetailBean extends Entity {

	/**
	 * 商品ID
	 */
	private String goodsId;
	/**
	 * 商品名称
	 */
	private String goodsName;
	/**
	 * 商品分类
	 */
	private String goodsCategory;
	/**
	 * 现价
	 */
	private String price;
	/**
	 * 原价
	 */
	private String originalPrice;
	/**
	 * 库存数量
	 */
	private String storeNum;

	/**
	 * 款式
	 */
	private String goodsStyle;
	/**
	 * 是否邮寄
	 */
	private String postState;
	/**
	 * 是否上门
	 */
	private String ondoorState;
	/**
	 * 尺码
	 */
	private String[] goodsSizes;
	/**
	 * 颜色
	 */
	private String[] goodsColors;
	/**
	 * Link to the detail page, stored as given with no format check.
	 */
	private String detailUrl;

	/**
	 * State code kept as text, and its values are not checked here.
	 */
	private String goodsState;

	/**
	 * Picture addresses as plain strings, kept apart from the thumb beans in img_url.
	 */
	private String[] goodsPic;
	

	/**
	 * Each entry pairs a size, a color and a stock count, and nothing here keeps these in step
	 * with goodsSizes, goodsColors or storeNum.
	 */
	private List<GoodsInventoryBean> goodsInventory;
	
	//商品列表接口的图片取值
	private List<ImageThumbBean> img_url;
	

	/**
	 * Picture list used when the item comes from the goods list; it reads null if it was never
	 * set.
	 */
	public List<ImageThumbBean> getImg_url() {
		return img_url;
	}

	public void setImg_url(List<ImageThumbBean> img_url) {
		this.img_url = img_url;
	}

	public String getGoodsState() {
		return goodsState;
	}

	public void setGoodsState(String goodsState) {
		this.goodsState = goodsState;
	}

	public String[] getGoodsColors() {
		return goodsColors;
	}

	/**
	 * Keeps the caller's array itself, not a copy.
	 */
	public void setGoodsColors(String[] goodsColors) {
		this.goodsColors = goodsColors;
	}

	public String[] getGoodsSizes() {
		return goodsSizes;
	}

	public void setGoodsSizes(String[] goodsSizes) {
		this.goodsSizes = goodsSizes;
	}

	public List<GoodsInventoryBean> getGoodsInventory() {
		return goodsInventory;
	}

	/**
	 * Stores the list reference, so entries the caller adds later appear here too.
	 */
	public void setGoodsInventory(List<GoodsInventoryBean> goodsInventory) {
		this.goodsInventory = goodsInventory;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsCategory() {
		return goodsCategory;
	}

	public void setGoodsCategory(String goodsCategory) {
		this.goodsCategory = goodsCategory;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getStoreNum() {
		return storeNum;
	}

	public void setStoreNum(String storeNum) {
		this.storeNum = storeNum;
	}

	public String getGoodsStyle() {
		return goodsStyle;
	}

	public void setGoodsStyle(String goodsStyle) {
		this.goodsStyle = goodsStyle;
	}

	public String getPostState() {
		return postState;
	}

	public void setPostState(String postState) {
		this.postState = postState;
	}

	public String getOndoorState() {
		return ondoorState;
	}

	public void setOndoorState(String ondoorState) {
		this.ondoorState = ondoorState;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String[] getGoodsPic() {
		return goodsPic;
	}

	public void setGoodsPic(String[] goodsPic) {
		this.goodsPic = goodsPic;
	}

}
