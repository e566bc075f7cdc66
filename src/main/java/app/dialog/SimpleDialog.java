/*
 * Wraps a JDialog whose content pane holds a bold heading label at the top, hidden until text is
 * set, and one DialogContent in the centre. setContent swaps the content and hands it the window
 * so it can close itself. showDialog reads the content's title, modality and size, packs when
 * needed, places the dialog relative to its owner and shows it. Escape presses and activation
 * events go through small listener classes, which read the content and cancel button back through
 * the static accessors.
 */
package app.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * A dialog showing one DialogContent under an optional heading. The content's title, modality and
 * size apply when the dialog is shown.
 */
public class SimpleDialog {

	/** Style flag: the user can resize the dialog. */
	public static final int RESIZABLE = 4;

	private final JDialog dialog;
	private final JLabel heading;
	private DialogContent content;
	private JButton cancelButton;

	private SimpleDialog(Component parent, boolean modal, int style) {
		// A component parent is resolved to its enclosing window, so the dialog is owned by that
		// window; a null parent gives a dialog with no owner.
		Window owner = (parent instanceof Window) ? (Window) parent
				: (parent == null ? null : SwingUtilities.getWindowAncestor(parent));
		dialog = new JDialog(owner);
		dialog.setModal(modal);
		// Example: a style of 4 or 5 has the RESIZABLE bit set and gives a resizable dialog; a
		// style of 0 does not.
		dialog.setResizable((style & RESIZABLE) != 0);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.addWindowListener(new ContentActivationListener(this));
		heading = new JLabel();
		heading.setFont(heading.getFont().deriveFont(Font.BOLD, 14f));
		heading.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		heading.setVisible(false);
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(heading, BorderLayout.NORTH);
	}

	public static SimpleDialog create(Component parent, boolean modal, int style) {
		return new SimpleDialog(parent, modal, style);
	}

	public static SimpleDialog create(Component parent, int style) {
		return new SimpleDialog(parent, false, style);
	}

	public void setHeading(String text) {
		heading.setText(text);
		heading.setVisible(text != null);
	}

	public void setContent(DialogContent content) {
		if (this.content != null) {
			dialog.getContentPane().remove(this.content);
		}
		this.content = content;
		content.setWindow(dialog);
		dialog.getContentPane().add(content, BorderLayout.CENTER);
	}

	public void setSize(int width, int height) {
		dialog.setSize(width, height);
	}

	public void setDefaultButton(JButton button) {
		dialog.getRootPane().setDefaultButton(button);
	}

	/**
	 * The button pressed when the user hits Escape.
	 */
	public void setCancelButton(JButton button) {
		cancelButton = button;
		dialog.getRootPane().registerKeyboardAction(new EscapeAction(this),
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Shows the dialog; a modal one returns when it is closed.
	 */
	public void showDialog() {
		DialogContent c = content;
		if (c != null) {
			if (c.getTitle() != null) {
				dialog.setTitle(c.getTitle());
			}
			if (c.isModal()) {
				// A modal content can only make the dialog modal; a non-modal content leaves what
				// the constructor set.
				dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
			}
			Dimension size = c.getDialogSize();
			if (size != null) {
				c.setPreferredSize(size);
				dialog.pack();
			}
		}
		// Without an explicit size from setSize or from the content, the dialog is packed to its
		// preferred size before it is shown.
		if (dialog.getWidth() <= 0 || dialog.getHeight() <= 0) {
			dialog.pack();
		}
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
	}

	static DialogContent getContent(SimpleDialog d) {
		return d.content;
	}

	static JButton getCancelButton(SimpleDialog d) {
		return d.cancelButton;
	}
}
