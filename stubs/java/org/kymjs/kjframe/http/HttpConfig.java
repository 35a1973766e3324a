// Stand-in for KJFrame (org.kymjs.kjframe): HttpConfig, only the session cookie the app keeps there.
package org.kymjs.kjframe.http;

public class HttpConfig {
	public static String sCookie;
}
