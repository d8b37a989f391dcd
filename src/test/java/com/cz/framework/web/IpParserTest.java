/*
 * Starts stubs/IpLookupStub.java in a separate JVM on a free port and routes IpParser's HTTP calls
 * to it through the http.proxyHost and http.proxyPort properties. It then checks the address text
 * built from the lookup answers and the isIP format check.
 */
package com.cz.framework.web;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class IpParserTest {

	@Test
	public void addressesComeFromTheLookupStandIn() throws Exception {
		int port;
		// Binds port 0 to get a free port from the OS, then closes the socket so the child process
		// can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process stub = new ProcessBuilder(java, "stubs/IpLookupStub.java", String.valueOf(port)).inheritIO().start();
		try {
			// Waits up to 300 × 100 ms, about 30 s, for the child JVM to accept connections.
			for (int i = 0; i < 300; i++) {
				try (Socket probe = new Socket("127.0.0.1", port)) {
					break;
				} catch (java.io.IOException notYet) {
					Thread.sleep(100);
				}
			}
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(port));
			// The lookup answers with country, area, region, city and isp fields. The expected
			// text joins them in that order, and area and city are empty.
			assertEquals("保留地址TEST-NET-3IANA", IpParser.getAddressByIp("203.0.113.66"));
			assertEquals("unknown ip", IpParser.getAddressByIp("100.64.0.1"));
			assertEquals("内网地址或者无法解析", IpParser.getAddressByIp(" "));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			stub.destroy();
		}
		assertTrue(IpParser.isIP("203.0.113.66"));
		assertFalse(IpParser.isIP("203.0.113"));
		assertFalse(IpParser.isIP(null));
	}
}
