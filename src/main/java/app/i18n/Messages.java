package app.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The user interface texts of the messages bundle; a key without text is
 * shown as it is.
 */
public class Messages {

	private static final Messages INSTANCE = new Messages();

	private ResourceBundle bundle;

	private Messages() {
		try {
			bundle = ResourceBundle.getBundle("app.i18n.messages");
		} catch (MissingResourceException e) {
			// Without the bundle, every key is returned unchanged instead of failing at startup.
			bundle = null;
		}
	}

	public static Messages getInstance() {
		return INSTANCE;
	}

	public String getMessage(String key) {
		try {
			return bundle == null ? key : bundle.getString(key);
		} catch (MissingResourceException e) {
			// A key missing from the bundle is shown as the key itself.
			return key;
		}
	}
}
