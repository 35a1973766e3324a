/*
 * Holds two addresses for an uploaded image, the actual URL and the reference address, as plain
 * strings.
 */
package cn.quaronor.business.bean;

/**
 * 上传图片bean
 * 
 */

public class UpLoadImageBean extends Entity {
	/**
	 * 图片实际URL
	 */
	private String imgUrl;
	/**
	 * 图片引用地址
	 */
	private String imgsrc;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgsrc() {
		return imgsrc;
	}

	public void setImgsrc(String imgsrc) {
		this.imgsrc = imgsrc;
	}

}
