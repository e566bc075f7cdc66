package com.vp.platform.installer.screen;

import app.update.InstallerContext2;
import app.update.InstallerInstallTarget;
import p.bh.Task2;
import p.bh.TaskListener;
import p.bh.TaskSequence;

/**
 * Enables the wizard buttons from the current task's state. It needs the install location to be an
 * InstallerInstallTarget with a wizard context.
 */
final class NextBackCancelListenerA implements TaskListener {
    private final TaskSequence sequence;

    NextBackCancelListenerA(TaskSequence sequence) {
        this.sequence = sequence;
    }

    public void onTaskChanged(Task2 oldTask, Task2 newTask) {
    }

    public void updateNextButton() {
        ((InstallerInstallTarget)InstallerContext2.getInstance().getInstallLocation()).getWizardContext().setNextButtonEnabled(sequence.getCurrentTask().isDone());
    }

    public void updateBackButton() {
        ((InstallerInstallTarget)InstallerContext2.getInstance().getInstallLocation()).getWizardContext().setBackButtonEnabled(sequence.getCurrentTask().isBackAllowed());
    }

    public void updateCancelButton() {
        ((InstallerInstallTarget)InstallerContext2.getInstance().getInstallLocation()).getWizardContext().setCancelButtonEnabled(sequence.getCurrentTask().isCancelable());
    }

    public void onTasksFinished() {
    }
}
