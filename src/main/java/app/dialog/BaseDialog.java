package app.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog content made of an optional header (title and icon), the subclass's content, an optional
 * footer and a button panel with an OK button that closes the dialog. The parts are built when the
 * content is first shown.
 */
public class BaseDialog extends DialogContent {

	/** An OK button in the button panel. */
	public static final int DEFAULT_STYLE = 0;

	private final String heading;
	private final Icon icon;
	private final JPanel buttonPanel;
	/**
	 * Guards against building twice, since addNotify runs again each time the panel is re-added.
	 */
	private boolean built;

	public BaseDialog(String heading, Icon icon, int style) {
		// Calls JPanel's setLayout directly, so a subclass override of setLayout is not used here.
		super.setLayout(new BorderLayout());
		this.heading = heading;
		this.icon = icon;
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		ok.addActionListener(new CloseListener(this));
		buttonPanel.add(ok);
	}

	public JComponent getButtonPanel() {
		return buttonPanel;
	}

	/**
	 * The main part of the dialog; empty unless a subclass gives one.
	 */
	public Component createContent() {
		return new JPanel();
	}

	/**
	 * Shown between the content and the buttons; null for none.
	 */
	public Component getFooter() {
		return null;
	}

	public void refreshView() {
		revalidate();
		repaint();
	}

	public void addNotify() {
		// createContent and getFooter run here, after subclass constructors, so they can use the
		// subclass's fields.
		if (!built) {
			built = true;
			// JLabel takes a null text or icon, so either one alone is enough.
			if (heading != null || icon != null) {
				add(new JLabel(heading, icon, JLabel.LEADING), BorderLayout.NORTH);
			}
			add(createContent(), BorderLayout.CENTER);
			JPanel bottom = new JPanel(new BorderLayout());
			Component footer = getFooter();
			if (footer != null) {
				bottom.add(footer, BorderLayout.NORTH);
			}
			bottom.add(buttonPanel, BorderLayout.SOUTH);
			add(bottom, BorderLayout.SOUTH);
		}
		// Called after the parts are added, so they become displayable together with the panel.
		super.addNotify();
	}
}
