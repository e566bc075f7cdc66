package app.steps;

import app.update.InstallerContext2;

/**
 * Update page after the files are updated: runs the product's finish(), which writes the new
 * version information, clears the saved update state and makes the shortcuts again.
 */
public class CleanupStep extends WorkStep {
    public CleanupStep() {
        super("Finishing the update...");
    }

    public String getTitle() {
        return "Finishing";
    }

    public String getDescription() {
        return "Finishing the update.";
    }

    void work() {
        // Runs on WorkTask's thread. A RuntimeException from finish() is logged, and the wizard
        // still moves on.
        InstallerContext2.getInstance().getProduct().finish();
    }
}
