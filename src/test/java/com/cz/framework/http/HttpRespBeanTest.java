/*
 * Checks that HttpRespBean parses its body as XML only when the status is 200, and gives null for
 * other statuses or for text that isn't XML.
 */
package com.cz.framework.http;

import static org.junit.Assert.*;

import org.junit.Test;

public class HttpRespBeanTest {

	@Test
	public void bodyIsParsedAsXmlOnlyOn200() {
		String xml = "<resp><code>0</code></resp>";
		assertEquals("0", new HttpRespBean(200, xml).getXml().getRootElement().elementText("code"));
		assertNull(new HttpRespBean(500, xml).getXml());
		assertNull(new HttpRespBean(200, "not xml").getXml());
	}
}
