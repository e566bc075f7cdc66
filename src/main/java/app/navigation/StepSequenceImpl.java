package app.navigation;

import java.awt.EventQueue;

import app.util.Log;

/**
 * The steps of a wizard in their order. With a UI, start() shows the first step and every move
 * runs on the event thread; without one, run() runs the steps in order on the calling thread and
 * stops at the first step that does not finish.
 */
public class StepSequenceImpl implements Navigator {
    private final Step[] steps;
    private Step current;
    private boolean running;
    private boolean advanced;

    public StepSequenceImpl(Step[] steps) {
        // A null array gives an empty sequence, and start() then does nothing.
        this.steps = (steps == null) ? new Step[0] : steps;
        for (int i = 0; i < this.steps.length; i++) {
            if (this.steps[i] != null) {
                // Every step gets this navigator before any step runs.
                this.steps[i].setNavigator(this);
            }
        }
    }

    public void start() {
        if (steps.length == 0) {
            return;
        }
        // On the event thread the first step starts at once; from any other thread it is posted.
        if (EventQueue.isDispatchThread()) {
            activateStep(steps[0]);
        } else {
            EventQueue.invokeLater(new StepMove(this, steps[0], StepMove.ACTIVATE));
        }
    }

    /**
     * Runs the steps in order without UI. A step that does not call next(this) while it runs, or
     * that throws, ends the run; the steps after it are not run.
     */
    public void run() {
        // While running is set, next and back called from the step act at once on this thread, and
        // they only record whether the step finished.
        running = true;
        try {
            for (int i = 0; i < steps.length; i++) {
                Step step = steps[i];
                current = step;
                // Reset for each step, so a next from the previous step cannot carry over.
                advanced = false;
                try {
                    step.run();
                } catch (RuntimeException e) {
                    Log.error(e);
                    // A step that throws counts as not finished, even if it called next before
                    // throwing.
                    advanced = false;
                }
                // Every step that ran is cleaned up, including the one that stops the run.
                step.cleanup();
                if (!advanced) {
                    break;
                }
            }
        } finally {
            // Cleared in finally so that later calls of next and back take the UI path again.
            current = null;
            running = false;
        }
    }

    public void next(Step step) {
        // With a UI, a call made off the event thread is posted, so moves only happen on the event
        // thread.
        if (running || EventQueue.isDispatchThread()) {
            onProgressCompleted(step);
        } else {
            EventQueue.invokeLater(new StepMove(this, step, StepMove.COMPLETED));
        }
    }

    public void back(Step step) {
        if (running || EventQueue.isDispatchThread()) {
            onProgressFailed(step);
        } else {
            EventQueue.invokeLater(new StepMove(this, step, StepMove.FAILED));
        }
    }

    public Step getCurrentStep() {
        return current;
    }

    /**
     * Leaves the current step and starts the given one.
     */
    public void activateStep(Step step) {
        Step old = current;
        // Re-activating the current step does not clean it up first.
        if (old != null && old != step) {
            old.cleanup();
        }
        current = step;
        if (step != null) {
            step.run();
        }
    }

    /**
     * Goes on to the step after the given one, if it is the current step.
     */
    public void onProgressCompleted(Step step) {
        // A call from a step that is no longer current is ignored, e.g. a second next from the
        // same page.
        if (step == null || step != current) {
            return;
        }
        if (running) {
            advanced = true;
            return;
        }
        int index = indexOf(step);
        if (index + 1 < steps.length) {
            activateStep(steps[index + 1]);
        } else {
            step.cleanup();
            current = null;
        }
    }

    /**
     * Goes back to the step before the given one, if it is the current step. Without UI the run
     * stops instead.
     */
    public void onProgressFailed(Step step) {
        if (step == null || step != current) {
            return;
        }
        if (running) {
            advanced = false;
            return;
        }
        int index = indexOf(step);
        // On the first step back does nothing, and the step stays current.
        if (index > 0) {
            activateStep(steps[index - 1]);
        }
    }

    private int indexOf(Step step) {
        for (int i = 0; i < steps.length; i++) {
            if (steps[i] == step) {
                return i;
            }
        }
        return -1;
    }
}
