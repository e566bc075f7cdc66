/*
 * Checks ProgressReporter's listener handoff and arithmetic with a recorder. The recorder keeps
 * every message in order and the latest title, progress and maximum.
 */
package app.files;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ProgressReporterTest {

    static class Recorder implements ProgressListener {
        final List messages = new ArrayList();
        String title;
        /**
         * -1 marks a value the reporter never sent.
         */
        int progress = -1;
        int maximum = -1;

        public void setMessage(String message) {
            messages.add(message);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setMaximum(int maximum) {
            this.maximum = maximum;
        }

        public void setStep(int step) {
        }

        public void setIndeterminate(boolean indeterminate) {
        }
    }

    @Test
    public void aLateListenerGetsTheCurrentStateAndProgressCountsFromTheMinimum() {
        ProgressReporter task = new SilentProgressReporter();
        task.setTitle("Copying");
        task.setMaximum(12);
        task.setMinimum(2);
        // With a minimum of 2 and a maximum of 12, the listener sees a maximum of 10. Progress 5
        // reaches it as 3.
        task.setProgress(5);
        task.setMessage("Working");

        Recorder r = new Recorder();
        task.setListener(r);
        assertEquals("Copying", r.title);
        assertEquals(10, r.maximum);
        assertEquals(3, r.progress);
        assertEquals("Working", r.messages.get(0));

        // Advancing by 4 gives 3 + 4 = 7 relative progress; the reporter is at 9 of 12, so 3
        // remain.
        task.advance(4);
        assertEquals(7, r.progress);
        assertEquals(3, task.getRemaining());
    }

    @Test
    public void theDetailIsShownWhileSetThenTheMessageAgain() {
        ProgressReporter task = new SilentProgressReporter();
        Recorder r = new Recorder();
        task.setListener(r);
        task.setMessage("Checking changes...");
        task.setDetail("a.jar");
        task.setMessage("Checking finished");
        task.setDetail(null);
        // Entries 0 and 1 precede the detail. While a detail is set, a new message still shows the
        // detail (entry 3); clearing the detail shows the latest message (entry 4).
        assertEquals("a.jar", r.messages.get(2));
        assertEquals("a.jar", r.messages.get(3));
        assertEquals("Checking finished", r.messages.get(4));
    }
}
