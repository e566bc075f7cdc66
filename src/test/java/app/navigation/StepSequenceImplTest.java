/*
 * Runs StepSequenceImpl over three recording steps, varying only the middle step's outcome, and
 * reads the log to see which steps ran. All three run when the middle step calls next. Only the
 * first two run when it does nothing, calls back, or throws.
 */
package app.navigation;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import app.action.WizardAction;

public class StepSequenceImplTest {
    /**
     * Outcome codes for RecordingStep; STAY makes no navigator call at all.
     */
    static final int NEXT = 0;
    static final int STAY = 1;
    static final int BACK = 2;
    static final int THROW = 3;

    static class RecordingStep extends WizardAction {
        private final String name;
        private final List log;
        private final int outcome;

        RecordingStep(String name, List log, int outcome) {
            this.name = name;
            this.log = log;
            this.outcome = outcome;
        }

        public void run() {
            // Logged before acting, so a step that stops the sequence still appears in the log.
            log.add(name);
            if (outcome == NEXT) {
                getNavigator().next(this);
            } else if (outcome == BACK) {
                getNavigator().back(this);
            } else if (outcome == THROW) {
                throw new IllegalStateException("step failed");
            }
        }
    }

    private static List runSequence(int secondOutcome) {
        List log = new ArrayList();
        Step[] steps = {
                new RecordingStep("a", log, NEXT),
                new RecordingStep("b", log, secondOutcome),
                new RecordingStep("c", log, NEXT)};
        // For THROW the test passes only if run returns normally, so the sequence must stop
        // without passing the exception on.
        new StepSequenceImpl(steps).run();
        return log;
    }

    @Test
    public void runRunsTheStepsInOrder() {
        assertEquals(Arrays.asList(new String[] {"a", "b", "c"}), runSequence(NEXT));
    }

    @Test
    public void runStopsAtAStepThatDoesNotFinish() {
        List stopped = Arrays.asList(new String[] {"a", "b"});
        assertEquals(stopped, runSequence(STAY));
        assertEquals(stopped, runSequence(BACK));
        assertEquals(stopped, runSequence(THROW));
    }
}
