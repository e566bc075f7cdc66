package app.dialog;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JColorChooser;
import javax.swing.JOptionPane;

/**
 * Message, confirmation and color dialogs. Arguments are always
 * (parent, message, title, type).
 */
public class Dialogs {

	/**
	 * No instances; every method is static.
	 */
	private Dialogs() {
	}

	public static void showMessage(Component parent, Object message) {
		// A null parent centres the message on screen.
		JOptionPane.showMessageDialog(parent, message);
	}

	public static void showMessage(Component parent, Object message, String title, int messageType) {
		JOptionPane.showMessageDialog(parent, message, title, messageType);
	}

	/** Returns the JOptionPane option chosen (YES_OPTION, NO_OPTION, CLOSED_OPTION, ...). */
	public static int confirm(Component parent, Object message, String title, int optionType) {
		// Closing the window without a choice gives CLOSED_OPTION (-1), not NO_OPTION.
		return JOptionPane.showConfirmDialog(parent, message, title, optionType);
	}

	public static int confirm(Component parent, Object message, String title, int optionType, int messageType) {
		return JOptionPane.showConfirmDialog(parent, message, title, optionType, messageType);
	}

	/** Returns the chosen color, or null when the dialog is cancelled. */
	public static Color chooseColor(Component parent, String title, Color initial) {
		return JColorChooser.showDialog(parent, title, initial);
	}
}
