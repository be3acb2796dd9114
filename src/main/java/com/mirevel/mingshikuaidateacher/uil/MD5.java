/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex, two characters
 * per byte.
 */
package com.mirevel.mingshikuaidateacher.uil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * 字符串的MD5值，32位小写十六进制
	 */
	public static String getMD5Str(String str) throws NoSuchAlgorithmException,
			UnsupportedEncodingException {
		MessageDigest messageDigest = MessageDigest.getInstance("MD5");
		byte[] byteArray = messageDigest.digest(str.getBytes("UTF-8"));
		StringBuilder md5StrBuff = new StringBuilder();
		for (byte b : byteArray) {
			// Masking with 0xff makes byte -1 print as ff rather than a sign-extended value, and
			// %02x pads 10 to 0a.
			md5StrBuff.append(String.format("%02x", b & 0xff));
		}
		return md5StrBuff.toString();
	}
}
