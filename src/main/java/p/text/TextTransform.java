package p.text;

/**
 * Combines each character of a text with the cycled characters of a key.
 */
public class TextTransform {

	public static String transform(String text, String key) {
		StringBuffer buffer = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			// Applying this twice with the same key restores the text; the key must be non-empty.
			buffer.append((char) (text.charAt(i) ^ key.charAt(i % key.length())));
		}
		return buffer.toString();
	}
}
