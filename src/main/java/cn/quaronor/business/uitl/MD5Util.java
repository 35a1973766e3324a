/*
 * Hashes the UTF-8 bytes of s into a 32-character hex string.
 */
package cn.quaronor.business.uitl;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 摘要（小写十六进制） */
public class MD5Util {

	public static String getMD5(String s) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// b & 0xff turns byte -1 into 255, printed "ff"; %02x pads 10 to "0a".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
