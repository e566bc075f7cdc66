package app.steps;

import app.util.Log;

/**
 * Runs a {@link WorkStep}'s work, then moves the wizard past it.
 */
class WorkTask implements Runnable {
    private final WorkStep step;

    WorkTask(WorkStep step) {
        this.step = step;
    }

    public void run() {
        try {
            step.work();
        } catch (RuntimeException e) {
            Log.error(e);
        }
        // Runs even after a RuntimeException, so a failed step does not stall the wizard. An Error
        // is not caught and stops this call.
        step.getNavigator().next(step);
    }
}
