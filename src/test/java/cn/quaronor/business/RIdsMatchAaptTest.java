/*
 * Compares the R.java that aapt generates under target/aapt/gen with the R class compiled into the
 * app, resource by resource. The test fails with a list of every id that differs or is missing.
 * One regex scans the file, matching both class headers and int constants, and the last header
 * seen names the nested class for the constants that follow.
 */
package cn.quaronor.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Every resource that aapt builds from res/ has the id that the hand-kept R.java gives it. */
public class RIdsMatchAaptTest {
	@Test
	public void aaptIdsAreTheHandKeptOnes() throws Exception {
		String built = new String(Files.readAllBytes(Paths.get("target/aapt/gen/R.java")), StandardCharsets.UTF_8);
		// Only plain int constants match; int array fields never do.
		Matcher m = Pattern.compile("class (\\w+) \\{|public static final int (\\w+)=(0x[0-9a-fA-F]+);").matcher(built);
		String type = null;
		List<String> wrong = new ArrayList<String>();
		int checked = 0;
		while (m.find()) {
			if (m.group(1) != null) {
				type = m.group(1);
				continue;
			}
			// Styleable ints are indexes into attribute arrays, not resource ids.
			if ("styleable".equals(type)) {
				continue;
			}
			int id = Integer.decode(m.group(3));
			try {
				int kept = R.class.getClassLoader().loadClass("cn.quaronor.business.R$" + type).getField(m.group(2)).getInt(null);
				if (kept != id) {
					wrong.add(type + "." + m.group(2) + " is " + Integer.toHexString(id) + " in aapt's R, " + Integer.toHexString(kept) + " in R.java");
				}
			} catch (NoSuchFieldException e) {
				wrong.add(type + "." + m.group(2) + " built by aapt but missing from R.java");
			}
			checked++;
		}
		// Keeps the test from passing when the file yields no matches.
		assertTrue("aapt built no resources", checked > 0);
		// Comparing the joined list with the empty string puts every mismatch into the failure
		// message.
		assertEquals("", String.join("\n", wrong));
	}
}
