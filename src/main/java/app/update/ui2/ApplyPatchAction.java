/*
 * Update wizard page titled "Apply patch"; all behaviour comes from UpdateApplyPage.
 */
package app.update.ui2;

import app.collapse.UpdateWizard;

public class ApplyPatchAction extends UpdateApplyPage {
    public ApplyPatchAction(UpdateWizard owner) {
        super(owner, "Apply patch");
    }
}
