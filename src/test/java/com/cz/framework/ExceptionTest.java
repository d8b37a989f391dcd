/*
 * Pins the status and code each framework exception reports. PermissionException defaults to 403
 * with code "403", and ParaException built with a message gives 400 with "400". The no-argument
 * and message-only exceptions listed keep BaseException's 500 and a null code but still carry a
 * message.
 */
package com.cz.framework;

import static org.junit.Assert.*;

import org.junit.Test;

import com.cz.framework.exception.*;

public class ExceptionTest {

	@Test
	public void statusAndCode() {
		PermissionException permission = new PermissionException();
		assertEquals(403, permission.getStatus());
		assertEquals("403", permission.getCode());
		assertEquals("no", new PermissionException("no").getMessage());
		assertEquals("c1", new PermissionException("c1", "no").getCode());
		ParaException para = new ParaException("bad");
		assertEquals(400, para.getStatus());
		assertEquals("400", para.getCode());
		BaseException[] messageOnly = { new ParaException(), new NoMehtodException(), new PageNoFoundException(),
				new TimeoutException(), new UrlLimitException(), new BusinessException("b") };
		for (BaseException e : messageOnly) {
			assertEquals(500, e.getStatus());
			assertNull(e.getCode());
			assertNotNull(e.getMessage());
		}
	}
}
