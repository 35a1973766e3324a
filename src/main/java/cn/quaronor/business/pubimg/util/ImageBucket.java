/*
 * Groups a named set of ImageItem entries with a count field.
 */
package cn.quaronor.business.pubimg.util;

import java.util.List;

public class ImageBucket {
	/**
	 * A separate field that starts at 0; nothing here keeps it equal to the size of imageList.
	 */
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
