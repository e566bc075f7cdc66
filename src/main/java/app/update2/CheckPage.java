package app.update2;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

import app.wizard.WizardPage;

/**
 * A page of the update that does its check off the event thread when entered: the wizard moves on
 * when the check passes, else the page shows why and Next stays disabled.
 */
abstract class CheckPage extends WizardPage {
	private final String message;
	private final JLabel label;
	private final JPanel panel;
	/**
	 * Set only by finished. onEnter clears it, so re-entering the page runs the check again.
	 */
	private boolean done;

	CheckPage(String message) {
		this.message = message;
		label = new JLabel(message);
		panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		panel.add(label, BorderLayout.NORTH);
	}

	public Component getComponent() {
		return panel;
	}

	public boolean isDone() {
		return done;
	}

	public void onEnter() {
		done = false;
		label.setText(message);
		// A new thread is started for each entry; the runner calls finished back on the event
		// thread.
		new Thread(new CheckRunner(this)).start();
	}

	/**
	 * Runs off the event thread; null when the check passed, else the message to show.
	 */
	abstract String check();

	void finished(String error) {
		if (error == null) {
			done = true;
			// The wizard moves on by itself, with no press of Next.
			getNavigator().next(this);
		} else {
			label.setText(error);
			// Refreshes the buttons so Next shows isDone, which is still false.
			getWizard().updateButtons();
		}
	}
}
