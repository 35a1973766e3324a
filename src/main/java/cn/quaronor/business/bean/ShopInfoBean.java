/*
 * Holds a shop's profile: logo and background images, map position, staff count, phone numbers, QR
 * code, name, intro and address. Every value except the staff count is a string or list stored as
 * given, with no checks in the setters.
 */
package cn.quaronor.business.bean;

import java.util.List;

public class ShopInfoBean extends Entity {

	/**
	 * 店铺logo
	 */
	private List<ImageThumbBean> shop_logo;
	/**
	 * 店铺背景图
	 */
	private List<ImageThumbBean> shop_back;

	/**
	 * 经度
	 */
	private String longitude;
	/**
	 * 纬度
	 */
	private String latitude;

	/**
	 * 店铺人数
	 */
	private int shop_count;

	/**
	 * 店铺电话
	 */
	private String mobile;
	/**
	 * 二维码
	 */
	private String shop_qrcode;
	/**
	 * 店铺名称
	 */
	private String shop_name;

	/**
	 * 店铺描述
	 */
	private String shop_intro;
	/**
	 * 客服电话
	 */
	private String shop_tel;
	/**
	 * 店铺地址
	 */
	private String address;

	/**
	 * Logo images are kept as thumb beans, and the list is returned as stored, so edits by a
	 * caller change this bean.
	 */
	public List<ImageThumbBean> getShop_logo() {
		return shop_logo;
	}

	public void setShop_logo(List<ImageThumbBean> shop_logo) {
		this.shop_logo = shop_logo;
	}

	public List<ImageThumbBean> getShop_back() {
		return shop_back;
	}

	public void setShop_back(List<ImageThumbBean> shop_back) {
		this.shop_back = shop_back;
	}

	/**
	 * Longitude is kept as text and is neither parsed nor range-checked, so read it together with
	 * latitude before placing the shop on a map.
	 */
	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * This is a primitive int, so an unset count reads 0 rather than null.
	 */
	public int getShop_count() {
		return shop_count;
	}

	public void setShop_count(int shop_count) {
		this.shop_count = shop_count;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getShop_qrcode() {
		return shop_qrcode;
	}

	public void setShop_qrcode(String shop_qrcode) {
		this.shop_qrcode = shop_qrcode;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_intro() {
		return shop_intro;
	}

	public void setShop_intro(String shop_intro) {
		this.shop_intro = shop_intro;
	}

	/**
	 * Customer service phone, kept separate from the shop's own mobile field.
	 */
	public String getShop_tel() {
		return shop_tel;
	}

	public void setShop_tel(String shop_tel) {
		this.shop_tel = shop_tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
