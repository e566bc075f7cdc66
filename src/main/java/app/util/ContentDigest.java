/*
 * Accumulates bytes or UTF-8 text into one MD5 digest and returns it as lower case hex; digestFile
 * streams a file through a fresh instance in 8 KB blocks.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of text, bytes and files, as lower case hex.
 */
public class ContentDigest {

	private final MessageDigest md;

	public ContentDigest() {
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so the checked exception is only rethrown
			// unchecked.
			throw new IllegalStateException(e.toString());
		}
	}

	public void updateText(String text) {
		try {
			md.update(text.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	public void update(byte[] b, int off, int len) {
		md.update(b, off, len);
	}

	public String digest() {
		// digest() also resets the MessageDigest, so a later update starts a new sum.
		byte[] bytes = md.digest();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			String hex = Integer.toHexString(bytes[i] & 0xff);
			// Pads single-digit bytes, so 0x0a becomes "0a" rather than "a" and the result is
			// always 32 characters.
			if (hex.length() == 1) {
				buffer.append('0');
			}
			buffer.append(hex);
		}
		return buffer.toString();
	}

	public static String digestFile(File file) throws IOException {
		ContentDigest digest = new ContentDigest();
		InputStream in = new FileInputStream(file);
		try {
			byte[] b = new byte[8192];
			for (int n = in.read(b); n > -1; n = in.read(b)) {
				digest.update(b, 0, n);
			}
		} finally {
			in.close();
		}
		return digest.digest();
	}
}
