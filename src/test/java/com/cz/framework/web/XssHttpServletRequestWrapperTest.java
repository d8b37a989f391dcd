package com.cz.framework.web;

import static org.junit.Assert.*;

import org.junit.Test;

public class XssHttpServletRequestWrapperTest {

	@Test
	public void dangerousTagsAreStripped() {
		String html = "<SCRIPT type=x>alert(1)</script >ok<iframe src=y>z</iframe><meta charset=u><b>bold</b>";
		assertEquals("ok<b>bold</b>", XssHttpServletRequestWrapper.escapeHTML(html));
	}
}
