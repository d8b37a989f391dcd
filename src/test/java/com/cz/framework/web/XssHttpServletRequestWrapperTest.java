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
		String html = "<img src=x onerror=alert(1)><a href=\"javascript:alert(2)\" onclick='go()'>a</a>";
		assertEquals("<img src=x><a href=\"alert(2)\">a</a>", XssHttpServletRequestWrapper.escapeHTML(html));
	}
}
