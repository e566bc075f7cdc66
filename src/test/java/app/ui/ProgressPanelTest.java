/*
 * Runs a counting ProgressReporter through ProgressPanel in three ways: to its end while the
 * caller waits, in the background until the panel's cancel button stops it, and as a task that
 * refuses to be cancelled. CountTask releases one latch after its first item and another once its
 * closing message is set, so the tests can wait on the task thread without polling. flushEvents
 * waits for the updates the task posted to the event thread, and texts then reads what the labels
 * show.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import app.files.ProgressReporter;

public class ProgressPanelTest {

    /** Counts to its maximum, or until cancelled when it can be. */
    static class CountTask extends ProgressReporter {
        final int count;
        final boolean cancellable;
        /**
         * counting opens after the first item; ended opens only after the final message, and is
         * never released if the sleep is interrupted, because that path returns early.
         */
        final CountDownLatch counting = new CountDownLatch(1);
        final CountDownLatch ended = new CountDownLatch(1);

        CountTask(int count, boolean cancellable) {
            this.count = count;
            this.cancellable = cancellable;
            setTitle("Counting");
        }

        protected boolean canCancel() {
            return cancellable;
        }

        public void execute() {
            setMaximum(count);
            // isCancelled is checked before every item. The 5 ms sleep in cancellable mode keeps
            // an Integer.MAX_VALUE count running long enough for the cancel to arrive.
            for (int i = 0; i < count && !isCancelled(); i++) {
                advance(1);
                setDetail("item " + i);
                counting.countDown();
                if (cancellable) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            setDetail(null);
            // The message is chosen by the cancel state at the end, so a cancelled run shows
            // "Stopped" and a complete one shows "Done".
            setMessage(isCancelled() ? "Stopped" : "Done");
            ended.countDown();
        }
    }

    /**
     * An empty invokeAndWait returns only after every event queued before it has run.
     */
    private static void flushEvents() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Collects the text of every JLabel in the tree, depth-first, into the given list and returns
     * that same list.
     */
    private static List texts(Component c, List into) {
        if (c instanceof JLabel) {
            into.add(((JLabel) c).getText());
        }
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                texts(children[i], into);
            }
        }
        return into;
    }

    /**
     * Returns the first button found depth-first, which the tests take to be the panel's cancel
     * button.
     */
    private static AbstractButton cancelButton(Container c) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof AbstractButton) {
                return (AbstractButton) children[i];
            }
            if (children[i] instanceof Container) {
                AbstractButton b = cancelButton((Container) children[i]);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void runsTheTaskToItsEndAndShowsItsProgress() throws Exception {
        ProgressPanel panel = new ProgressPanel();
        CountTask task = new CountTask(7, false);
        // With true, runTask has already run the task to its end when it returns, as the ended
        // latch at zero shows.
        panel.runTask(task, true);
        assertEquals(0, task.ended.getCount());
        flushEvents();

        assertEquals(7, panel.getProgressBar().getMaximum());
        assertEquals(7, panel.getProgressBar().getValue());
        List shown = texts(panel.getComponent(), new ArrayList());
        assertTrue(shown.toString(), shown.contains("Counting"));
        assertTrue(shown.toString(), shown.contains("Done"));
        assertTrue(panel.isStarted());
        // Nothing runs any more, so there is nothing left to cancel.
        assertTrue(panel.cancel());
    }

    /**
     * The timeout bounds the test if the cancel never reaches the task.
     */
    @Test(timeout = 20000)
    public void cancelButtonReachesTheRunningTask() throws Exception {
        ProgressPanel panel = new ProgressPanel();
        final CountTask task = new CountTask(Integer.MAX_VALUE, true);
        // With false, runTask returns while the task is still counting, so the test waits for its
        // first item before looking for the button.
        panel.runTask(task, false);
        assertTrue(task.counting.await(10, TimeUnit.SECONDS));

        final AbstractButton cancel = cancelButton(panel.getComponent());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                cancel.doClick();
            }
        });
        assertTrue(task.ended.await(10, TimeUnit.SECONDS));
        assertTrue(task.isCancelled());
        flushEvents();
        assertTrue(texts(panel.getComponent(), new ArrayList()).contains("Stopped"));
    }

    @Test
    public void aTaskThatCannotBeCancelledRunsOn() throws Exception {
        ProgressPanel panel = new ProgressPanel();
        CountTask task = new CountTask(3, false);
        // The cancel call reports false because canCancel returns false, and the task still counts
        // all three items afterwards.
        assertFalse(task.cancel());
        panel.runTask(task, true);
        assertFalse(task.isCancelled());
        assertEquals(3, task.getProgress());
    }
}
