/*
 * An UpdateCheckPage titled "Check patch" whose shouldCheckUpdate hook always returns false.
 */
package app.update.ui2;

import app.collapse.UpdateWizard;

public class CheckPatchStep extends UpdateCheckPage {
    public CheckPatchStep(UpdateWizard wizard) {
        super(wizard, "Check patch");
    }

    protected boolean shouldCheckUpdate() {
        return false;
    }
}
