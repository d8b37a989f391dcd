/*
 * Hashing, HMAC, Triple DES and masking helpers. MD5 output is built by getMD5 with its own
 * lowercase hex table, while hmacMd5 and Encrypt hex-encode through bytes2Hex; the crtyMd5
 * overloads concatenate their arguments before hashing. The summaryEncrypt methods do not encrypt:
 * they mask a string by replacing its middle with six asterisks.
 */
package com.cz.framework;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.Assert;

public class SecurityUtil {

	private final static String DEFAULT_ENCODING = "UTF-8";
	private static final char[] HEXDIGITS =
			new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
					'b', 'c', 'd', 'e', 'f' };
	private static final String ALGORITHM_DES = "DESede";

	/**
	 * Instance method, unlike the rest; it returns characters 8 to 23 of the 32-character MD5 hex
	 * string.
	 */
	public String encode16(String s) throws Exception {
		String tmp = encryptMd5(s);

		if (tmp != null) {
			return tmp.substring(8, 24);
		}

		return tmp;

	}



	public static String encryptMd5(String content) throws Exception {
		return getMD5(content, DEFAULT_ENCODING);
	}

	/**
	 * md5加密
	 *
	 * @param upper 是否大写 false:小写 true:大写
	 * @param args  加密原始字符串数组
	 * @return String
	 */
	public static String crtyMd5(boolean upper, String... args) {
		// Overloads fall back to UTF-8; the two-argument form also fixes lowercase output.
		return crtyMd5(DEFAULT_ENCODING,upper,args);
	}

	public static String crtyMd5(String... args) {
		return crtyMd5(DEFAULT_ENCODING,false,args);
	}

	/**
	 * md5加密
	 * @param encoding
	 * @param upper 是否大写 false:小写 true:大写
	 * @param args 加密原始字符串数组
	 * @return
	 */
	public static String crtyMd5(String encoding,boolean upper, String... args) {

		if(StringUtil.isBlank(encoding)){
			encoding = DEFAULT_ENCODING;
		}

		StringBuffer sb = new StringBuffer();

		if (args != null) {
			for (String tmp : args) {
				// Null parts count as empty, so ("a", null, "b") is hashed as "ab".
				if (tmp == null){
					tmp = "";
				}
				sb.append(tmp);
			}
		}

		String sign = "";
		try {
			// On failure sign stays "" and the method returns "" rather than throwing.
			sign = getMD5(sb.toString(),encoding);
		} catch (Exception e) {
			LogUtil.error("md5失败:", e);
		}

		if (upper) {
			sign = sign.toUpperCase();
		} else {
			sign = sign.toLowerCase();
		}

		return sign;
	}

	public static String getMD5(String s, String encoding) throws Exception {
		if(StringUtil.isBlank(encoding)){
			encoding = DEFAULT_ENCODING;
		}

		// Algorithm names are matched case-insensitively, so "md5" selects MD5.
		MessageDigest md5 = MessageDigest.getInstance("md5");

		md5.update(s.getBytes(encoding));

		byte[] digest = md5.digest();

		StringBuilder sb = new StringBuilder();

		if (digest == null || digest.length < 1) {
			return null;
		}

		for (byte b : digest) {
			// The high nibble goes first; the mask drops the sign bits a negative byte gains when
			// promoted to int.
			sb.append(HEXDIGITS[(b >>> 4) & 0xf]);
			sb.append(HEXDIGITS[b & 0xf]);
		}

		return sb.toString();

	}

	public static String getMD5(String s) throws Exception {
		return getMD5(s, DEFAULT_ENCODING);
	}

	/**
	 * Perform HmacMD5 encryption.
	 *
	 * @param message a message to encypt
	 * @param key a key to encrypt HmacMD5
	 * @return a hex string of encrypted message
	 */
	public static String hmacMd5(String message, String key) {
		// A null or blank message or key throws IllegalArgumentException before hashing.
		Assert.hasText(message, "message");
		Assert.hasText(key, "key");

		try {
			final SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(DEFAULT_ENCODING), "HmacMD5");
			Mac mac = Mac.getInstance(signingKey.getAlgorithm());
			mac.init(signingKey);

			byte[] digest = mac.doFinal(message.getBytes(DEFAULT_ENCODING));

			return bytes2Hex(digest);
		} catch (Exception ex) {
			LogUtil.error("hmacMd5 error: " + message, ex);
			// Failures return the literal "error" rather than throwing.
			return "error";
		}
	}

	/**
	 * @param strSrc
	 *            待转换的字符
	 * @param encName
	 *            加密算法
	 * @return 加密后的字符
	 */
	public static String Encrypt(String strSrc, String encName) {
		MessageDigest md = null;
		String strDes = null;

		// Uses the platform default charset, so non-ASCII input may hash differently across
		// machines.
		byte[] bt = strSrc.getBytes();

		try {
			if (encName == null || encName.equals("")) {

				// A null or empty algorithm name defaults to SHA-256.
				encName = "SHA-256";

			}

			md = MessageDigest.getInstance(encName);
			md.update(bt);

			strDes = bytes2Hex(md.digest()); // to HexString

		} catch (NoSuchAlgorithmException e) {
			// An unknown algorithm name yields null.
			return null;
		}

		return strDes;
	}

	/**
	 * @param bts
	 *            加密后的字节数组
	 * @return 加密转换后的字符串
	 */
	public static String bytes2Hex(byte[] bts) {
		String des = "";
		String tmp = null;

		for (int i = 0; i < bts.length; i++) {
			// Masking with 0xFF keeps a negative byte's value in 0..255.
			tmp = (Integer.toHexString(bts[i] & 0xFF));

			// Pads one-digit hex values so each byte takes exactly two characters.
			if (tmp.length() == 1) {
				des += "0";
			}
			des += tmp;

		}

		return des;
	}

	/**
	 * 加密信息
	 * 
	 * @param ori 需要加密的信息
	 * @return 
	*/
	public static String summaryEncrypt(String ori){
		// Examples: "x" gives "******", "abc" gives "a******", "abcdef" gives "a******def"; blank
		// input comes back unchanged.
		if(StringUtils.isBlank(ori)){
			return ori;
		}else if(ori.length()==1){
			return "******";
		}else if(ori.length()<=4){
			return ori.charAt(0) + "******";
		}else{
			return ori.charAt(0) + "******" + ori.substring(ori.length() - 3);
		}
		
	}
	
	
	/**
	 * 加密信息
	 * 
	 * @param ori 需要加密的信息
	 * @return 
	*/
	public static String summaryEncrypt(String ori,int start,int end){
		
		if(StringUtils.isBlank(ori)){
			return ori;
		}else if(ori.length()==1){
			return "******";
		}else if(start>ori.length() || end>ori.length()){
			return "******";
		}else{
			// Keeps start leading and end trailing characters, e.g. "abcdefgh", 2, 3 gives
			// "ab******fgh"; the parts may overlap, and negative arguments throw.
			return ori.substring(0,start)+"******"+ori.substring(ori.length()-end);
		}
		
	}

	public static String getTripleDES(String src, String key) throws Exception {
		// The key bytes come from the platform default charset; cipher.init rejects a key whose
		// length the provider does not accept for DESede.
		byte[] keyBytes = key.getBytes();
		byte[] srcBytes = src.getBytes(DEFAULT_ENCODING);

		SecretKey desKey = new SecretKeySpec(keyBytes, ALGORITHM_DES);
		// Without a mode and padding in the name, the provider's defaults for DESede apply.
		Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
		cipher.init(Cipher.ENCRYPT_MODE, desKey);
		byte[] encryptedBytes = cipher.doFinal(srcBytes);
		return Base64.getEncoder().encodeToString(encryptedBytes);
	}

}
