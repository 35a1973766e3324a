/*
 * Holds one image as a thumbnail source, a full-size source and its pixel size. It is Serializable
 * so that beans holding lists of it can themselves be serialized.
 */
package cn.quaronor.business.bean;

import java.io.Serializable;

/**
 * 图片：缩略图 thumb，原图 src，宽高
 */
public class ImageThumbBean implements Serializable {
	private String thumb;
	private String src;
	private int width;
	private int height;

	public String getThumb() {
		return thumb;
	}

	public String getSrc() {
		return src;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
