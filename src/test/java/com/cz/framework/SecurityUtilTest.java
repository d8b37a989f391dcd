/*
 * Checks SecurityUtil's digests, hex encoding, Triple DES encryption and masking against fixed
 * expected strings. The Triple DES output is decrypted here with the JDK's own DESede cipher to
 * confirm that it is Base64 text of the UTF-8 bytes.
 */
package com.cz.framework;

import static org.junit.Assert.*;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class SecurityUtilTest {

	@Test
	public void digestsAndCiphers() throws Exception {
		String md5 = "900150983cd24fb0d6963f7d28e17f72";
		assertEquals(md5, SecurityUtil.encryptMd5("abc"));
		assertEquals(md5, SecurityUtil.getMD5("abc"));
		// Null parts are skipped, so a, null, bc digests the same as abc.
		assertEquals(md5, SecurityUtil.crtyMd5("a", null, "bc"));
		// A leading true switches to uppercase hex, while false with an empty part still gives the
		// lowercase digest of abc.
		assertEquals(md5.toUpperCase(), SecurityUtil.crtyMd5(true, "abc"));
		assertEquals(md5, SecurityUtil.crtyMd5("", false, "abc"));
		// encode16 returns characters 8 to 23 of the 32-character hex digest.
		assertEquals(md5.substring(8, 24), new SecurityUtil().encode16("abc"));
		assertEquals("750c783e6ab0b503eaa86e310a5db738", SecurityUtil.hmacMd5("what do ya want for nothing?", "Jefe"));
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", SecurityUtil.Encrypt("abc", null));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", SecurityUtil.Encrypt("abc", "SHA-1"));
		// An unknown algorithm name yields null rather than an exception, and a null name gives a
		// 64-character digest.
		assertNull(SecurityUtil.Encrypt("abc", "NO-SUCH"));
		// Each byte becomes two lowercase hex digits, so -1 becomes ff.
		assertEquals("000fff", SecurityUtil.bytes2Hex(new byte[] { 0, 15, -1 }));

		String key = "0123456789abcdef01234567";
		String encrypted = SecurityUtil.getTripleDES("你好 des", key);
		Cipher cipher = Cipher.getInstance("DESede");
		// The 24-character ASCII key gives 24 bytes, the DESede key length.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "DESede"));
		assertEquals("你好 des", new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), "UTF-8"));
	}

	@Test
	public void maskingByLength() {
		// A single space comes back unchanged.
		assertEquals(" ", SecurityUtil.summaryEncrypt(" "));
		// In these cases the mask is always six asterisks: 1 character keeps nothing, 4 keep the
		// first, and 9 keep the first one and the last three.
		assertEquals("******", SecurityUtil.summaryEncrypt("a"));
		assertEquals("a******", SecurityUtil.summaryEncrypt("abcd"));
		assertEquals("1******789", SecurityUtil.summaryEncrypt("123456789"));
		// With explicit counts, null stays null, zero counts or counts that would cover the whole
		// text (4 + 1 for 3 characters) give only the mask, and 2, 2 keeps two characters at each
		// end.
		assertNull(SecurityUtil.summaryEncrypt(null, 1, 1));
		assertEquals("******", SecurityUtil.summaryEncrypt("a", 0, 0));
		assertEquals("******", SecurityUtil.summaryEncrypt("abc", 4, 1));
		assertEquals("12******89", SecurityUtil.summaryEncrypt("123456789", 2, 2));
	}
}
