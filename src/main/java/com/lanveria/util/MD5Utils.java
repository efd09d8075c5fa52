/*
 * Hashes a string or a file's contents with MD5 and writes the 16-byte digest as 32 lowercase hex
 * characters. Both public methods get a fresh MessageDigest and share toHex.
 */
package com.lanveria.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hex.
 */
public class MD5Utils {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * MD5 of the UTF-8 bytes of the text; null text gives null.
	 */
	public static String createMD5(String text) {
		if (text == null) {
			return null;
		}
		// Each call gets its own digest, because MessageDigest instances carry state and are not
		// thread-safe.
		MessageDigest md = getDigest();
		return toHex(md.digest(text.getBytes(Charset.forName("UTF-8"))));
	}

	/**
	 * MD5 of the file's content.
	 */
	public static String generateFileMD5(String path) throws IOException {
		MessageDigest md = getDigest();
		// A missing or unreadable file surfaces as IOException, and the stream is closed either
		// way.
		InputStream in = new FileInputStream(path);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				md.update(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return toHex(md.digest());
	}

	private static MessageDigest getDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// every Java platform has MD5
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The mask turns the signed byte into 0–255, so byte -1 becomes 255 and then "ff".
			int v = bytes[i] & 0xff;
			out[i * 2] = HEX[v >>> 4];
			out[i * 2 + 1] = HEX[v & 0x0f];
		}
		return new String(out);
	}
}
