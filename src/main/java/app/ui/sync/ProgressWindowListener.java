package app.ui.sync;

import app.wizard.Task2;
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

	public void updateNextButton() {}

	public void updateBackButton() {}

	public void updateCancelButton() {}

	/**
	 * Only a focus change raises the window; the other callbacks are deliberately empty.
	 */
	public void taskChanged(Task2 oldTask, Task2 newTask) {
		ConfigPanel.getProgressWindow(owner).getWindow().toFront();
	}

	public void completed() {}

	public void onClose() {}
}
