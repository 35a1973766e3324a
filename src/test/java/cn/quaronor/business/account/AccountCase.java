/*
 * Adds to the shared app test base a helper that fetches a URL and returns its body as UTF-8 text.
 */
package cn.quaronor.business.account;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import cn.quaronor.business.AppTestCase;

/** What the account tests share: a page's HTML. */
abstract class AccountCase extends AppTestCase {

	static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
			// "\A" matches only at the start of input, so next() returns the whole stream as one
			// token.
			return s.useDelimiter("\\A").next();
		}
	}
}
