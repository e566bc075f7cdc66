package app.dialog;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JPanel;

/**
 * The content of a SimpleDialog. It carries the dialog's title, modality and size, and can close
 * the dialog that shows it.
 */
public class DialogContent extends JPanel {

	private String title;
	private boolean modal;
	/**
	 * Null keeps the dialog's own size.
	 */
	private Dimension dialogSize;
	/**
	 * Set by SimpleDialog.setContent; null until the content is placed in a dialog.
	 */
	private Window window;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setModal(boolean modal) {
		this.modal = modal;
	}

	public void setDialogSize(Dimension size) {
		this.dialogSize = size;
	}

	/**
	 * Closes the dialog that shows this content, if any.
	 */
	public void close() {
		Window w = window;
		if (w != null) {
			// Disposing closes the window, and a modal showDialog call then returns.
			w.dispose();
		}
	}

	/** Called when the dialog becomes the active window. */
	protected void onActivate() {
	}

	/** Called when the dialog stops being the active window. */
	protected void onDeactivate() {
	}

	String getTitle() {
		return title;
	}

	boolean isModal() {
		return modal;
	}

	Dimension getDialogSize() {
		return dialogSize;
	}

	void setWindow(Window window) {
		this.window = window;
	}
}
