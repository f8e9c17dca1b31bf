package kr.ixtevio.lib.zoneplayer.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.LinkedHashMap;

/** Query building of the info-url / LMS requests. */
public class HttpUtilTest {

	@Test
	public void paramsAreAppendedAndOnlyUnsafeCharactersEncoded() {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("data", "a b&c");
		// The percent sign of an existing escape is not encoded again to %25.
		params.put("ext-info", "%EA%B0%80"); // already encoded by the caller, kept as is
		params.put("name", "가");
		// Params follow the existing query with &, a space becomes %20, & is escaped and Korean
		// goes as UTF-8 bytes.
		assertEquals("http://h/info?x=1&data=a%20b%26c&ext-info=%EA%B0%80&name=%EA%B0%80",
				HttpUtil.buildUrl("http://h/info?x=1", params));
		// Null params leave the URL unchanged, with no trailing "?".
		assertEquals("http://h/info", HttpUtil.buildUrl("http://h/info", null));
	}
}
