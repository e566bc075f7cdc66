/*
 * Defers one StepSequenceImpl move to the event thread: the sequence creates it with a step and a
 * kind, and run() calls the matching sequence method.
 */
package app.navigation;

/**
 * A move of a step sequence, posted to the event thread.
 */
class StepMove implements Runnable {
    /**
     * ACTIVATE starts the step, COMPLETED moves past it and FAILED goes back.
     */
    static final int ACTIVATE = 0;
    static final int COMPLETED = 1;
    static final int FAILED = 2;

    private final StepSequenceImpl sequence;
    private final Step step;
    private final int kind;

    StepMove(StepSequenceImpl sequence, Step step, int kind) {
        this.sequence = sequence;
        this.step = step;
        this.kind = kind;
    }

    /**
     * Any kind other than ACTIVATE or COMPLETED is handled as FAILED.
     */
    public void run() {
        if (kind == ACTIVATE) {
            sequence.activateStep(step);
        } else if (kind == COMPLETED) {
            sequence.onProgressCompleted(step);
        } else {
            sequence.onProgressFailed(step);
        }
    }
}
