package app.util;

/**
 * Font names in a form that passes a child process's standard output
 * unchanged: characters outside ASCII are written as \\uXXXX escapes.
 */
public class FontNames {

	public static String normalize(String name) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// ASCII characters are kept as they are.
			if (c < 0x80) {
				buffer.append(c);
			} else {
				String hex = Integer.toHexString(c);
				buffer.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					buffer.append('0');
				}
				buffer.append(hex);
			}
		}
		return buffer.toString();
	}

	/** Turns the escapes of normalize back into characters; other text is unchanged. */
	public static String convert(String text) {
		if (text == null || text.indexOf("\\u") < 0) {
			return text;
		}
		StringBuffer buffer = new StringBuffer();
		int i = 0;
		while (i < text.length()) {
			if (text.startsWith("\\u", i) && i + 6 <= text.length()) {
				try {
					buffer.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				} catch (NumberFormatException e) {
				}
			}
			buffer.append(text.charAt(i++));
		}
		return buffer.toString();
	}
}
