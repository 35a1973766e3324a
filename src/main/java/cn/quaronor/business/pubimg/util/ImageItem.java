/*
 * Holds one picked picture: its local cache path and uploaded URL.
 */
package cn.quaronor.business.pubimg.util;

/**
 * 一张待发布的图片：本地文件和上传后的地址
 */
public class ImageItem {
	public String imagePath;
	public String imgUrl;
}
