package app.ui;

import javax.swing.UIManager;

import app.util.Log;

/**
 * Installs the platform's look and feel for the standalone windows.
 */
public class LookAndFeel {

	/**
	 * Only the static install is used; no instances.
	 */
	private LookAndFeel() {
	}

	/** A failed change is only logged; Swing keeps its default look. */
	public static void install() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			Log.error(e);
		}
	}
}
