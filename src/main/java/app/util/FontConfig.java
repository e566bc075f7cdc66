package app.util;

/**
 * The font check settings.
 */
public class FontConfig {

	/** The text each font must display. */
	public static final String SAMPLE_TEXT = "Sample Text.";

	/** Fonts known to stop the font check; they are always skipped. */
	public static String[] names = new String[0];
}
