/*
 * Implements TaskListener for the license-server TaskGroup. Each update method reads one flag from
 * the group's current task and passes it to the wizard context. It reaches that context by casting
 * InstallerContext2's install location to InstallerInstallTarget.
 */
package com.vp.platform.installer.screen.floatinglicense;

import app.update.InstallerInstallTarget;
import app.update.InstallerContext2;
import app.wizard.Task2;
import app.wizard.TaskGroup;
import app.wizard.TaskListener;

// keeps the wizard's next, back and cancel buttons in step with the current task
final class NavigationButtonUpdater implements TaskListener {
	private final TaskGroup taskGroup;

	NavigationButtonUpdater(TaskGroup taskGroup) {
		this.taskGroup = taskGroup;
	}
	
	/**
	 * Does nothing; buttons change only through the three update methods.
	 */
	public void taskChanged(Task2 taskBefore, Task2 taskAfter) {
	}

	/**
	 * Next is enabled only while the current task reports done. An install location of any other
	 * type throws ClassCastException at the cast.
	 */
	public void updateNextButton() {
		((InstallerInstallTarget) InstallerContext2.getInstance().getInstallLocation()).getWizardContext().setNextButtonEnabled(taskGroup.getCurrentTask().isDone());
	}

	public void updateBackButton() {
		((InstallerInstallTarget) InstallerContext2.getInstance().getInstallLocation()).getWizardContext().setBackButtonEnabled(taskGroup.getCurrentTask().isBackAllowed());
	}

	public void updateCancelButton() {
		((InstallerInstallTarget) InstallerContext2.getInstance().getInstallLocation()).getWizardContext().setCancelButtonEnabled(taskGroup.getCurrentTask().isCancelable());
	}

	/**
	 * Nothing happens when the group completes.
	 */
	public void completed() {
	}
}
