/*
 * Ties the wizard's Next, Back and Cancel buttons to the current task of one TaskGroup. Each
 * update method asks that task whether it is done, allows going back, or is cancelable. The other
 * callbacks do nothing.
 */
package com.vp.platform.installer.screen;

import app.update.InstallerContext2;
import app.update.InstallerInstallTarget;
import app.wizard.Task2;
import app.wizard.TaskListener;
import app.wizard.TaskGroup;

final class NextBackCancelListenerC implements TaskListener {
    private final TaskGroup sequence;

    NextBackCancelListenerC(TaskGroup sequence) {
        this.sequence = sequence;
    }

    public void taskChanged(Task2 oldTask, Task2 newTask) {
    }

    /**
     * Depends on the install location in InstallerContext2 being an InstallerInstallTarget, as set
     * by the manager.
     */
    public void updateNextButton() {
        ((InstallerInstallTarget)InstallerContext2.getInstance().getInstallLocation()).getWizardContext().setNextButtonEnabled(sequence.getCurrentTask().isDone());
    }

    public void updateBackButton() {
        ((InstallerInstallTarget)InstallerContext2.getInstance().getInstallLocation()).getWizardContext().setBackButtonEnabled(sequence.getCurrentTask().isBackAllowed());
    }

    public void updateCancelButton() {
        ((InstallerInstallTarget)InstallerContext2.getInstance().getInstallLocation()).getWizardContext().setCancelButtonEnabled(sequence.getCurrentTask().isCancelable());
    }

    public void completed() {
    }
}
