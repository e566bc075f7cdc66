package app.ui.sync;

import app.wizard.Task;
import app.wizard.TaskListener;

/**
 * Brings the progress window to the front when notified of a task change.
 */
class ProgressWindowListener implements TaskListener {
	private final ConfigPanel owner;

	/**
	 * @param owner owning config panel
	 */
	ProgressWindowListener(ConfigPanel owner) {
		this.owner = owner;
	}

	public void onOpen() {}

	public void onStart() {}

	/**
	 * Only a focus change raises the window; the other callbacks are deliberately empty.
	 */
	public void onFocus(Task t1, Task t2) {
		ConfigPanel.getProgressWindow(owner).getFrame().toFront();
	}

	public void onDone() {}

	public void onClose() {}
}
