/*
 * Checks that escapeHTML removes script and iframe elements with their content in any letter case,
 * as well as meta tags. It also expects on-event attributes and the "javascript:" prefix of link
 * values to be stripped, while b and img markup is kept.
 */
package com.cz.framework.web;

import static org.junit.Assert.*;

import org.junit.Test;

public class XssHttpServletRequestWrapperTest {

	@Test
	public void dangerousTagsAreStripped() {
		String html = "<SCRIPT type=x>alert(1)</script >ok<iframe src=y>z</iframe><meta charset=u><b>bold</b>";
		assertEquals("ok<b>bold</b>", XssHttpServletRequestWrapper.escapeHTML(html));
	}

	@Test
	public void eventHandlersAndScriptLinksAreStripped() {
		String html = "<img src=a.png onload=show()><a href=\"javascript:open()\" onclick='go()'>a</a>";
		assertEquals("<img src=a.png><a href=\"open()\">a</a>", XssHttpServletRequestWrapper.escapeHTML(html));
	}
}
