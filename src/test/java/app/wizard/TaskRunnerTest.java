/*
 * Builds a three-step wizard of two TestPages and a MessageStep over a StepSequenceImpl navigator,
 * runs it in a TaskRunner, and clicks its buttons on the event thread. A ScriptedPrompt, set as
 * the static cancel prompt, counts how often cancel is confirmed and gives a scripted answer.
 * closeWizard restores a CancelPrompt and disposes the window. The tests check that Next obeys
 * canProceed, that Back re-enters a page, that Finish closes without asking, and that Cancel
 * closes only on a yes.
 */
package app.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import app.navigation.Navigator;
import app.navigation.Step;
import app.navigation.StepSequenceImpl;
import app.steps.MessageStep;

public class TaskRunnerTest {
    static class TestPage extends WizardPage {
        private final JLabel label;
        /**
         * allowNext is what canProceed returns; entered counts the calls to onEnter.
         */
        boolean allowNext = true;
        int entered;

        TestPage(String title) {
            label = new JLabel(title);
        }

        public Component getComponent() {
            return label;
        }

        public String getTitle() {
            return label.getText();
        }

        public String getDescription() {
            return "";
        }

        public boolean canProceed() {
            return allowNext;
        }

        public void onEnter() {
            entered++;
        }
    }

    static class ScriptedPrompt extends CancelHandler {
        boolean answer;
        int asked;

        /**
         * Counts each request and returns the scripted answer.
         */
        public boolean confirmCancel(Task2 task) {
            asked++;
            return answer;
        }
    }

    static class Click implements Runnable {
        private final AbstractButton button;

        Click(AbstractButton button) {
            this.button = button;
        }

        public void run() {
            button.doClick();
        }
    }

    static class Idle implements Runnable {
        public void run() {
        }
    }

    private TestPage one;
    private TestPage two;
    private MessageStep three;
    private TaskRunner runner;
    private ScriptedPrompt prompt;

    @Before
    public void openWizard() throws Exception {
        // The test is skipped without a display, since it opens a window.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        prompt = new ScriptedPrompt();
        // The prompt is static, so it would carry over into later tests unless closeWizard resets
        // it.
        WizardPage.setCancelPrompt(prompt);
        one = new TestPage("One");
        two = new TestPage("Two");
        three = new MessageStep("Three", "Done.", true);
        Task2[] tasks = {one, two, three};
        Step[] steps = new Step[tasks.length];
        // The same objects serve as tasks and steps; the copy works only because each element is
        // also a Step.
        System.arraycopy(tasks, 0, steps, 0, tasks.length);
        Navigator navigator = new StepSequenceImpl(steps);
        runner = new TaskRunner(tasks, navigator);
        runner.run();
        navigator.start();
        // Waiting for an empty event lets the events queued by start run, so page one is showing
        // before a test begins.
        EventQueue.invokeAndWait(new Idle());
    }

    @After
    public void closeWizard() throws Exception {
        WizardPage.setCancelPrompt(new CancelPrompt());
        if (runner != null && runner.getWindow() != null) {
            runner.getWindow().dispose();
        }
    }

    private void click(String text) throws Exception {
        // Searches the runner's window tree; the button text is the failure message if nothing
        // matches.
        AbstractButton button = find(runner.getWindow(), text);
        assertNotNull(text, button);
        EventQueue.invokeAndWait(new Click(button));
    }

    /**
     * Depth-first: each child is tested before its descendants, and null is returned if no button
     * has the text.
     */
    private static AbstractButton find(Container parent, String text) {
        Component[] children = parent.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof AbstractButton && text.equals(((AbstractButton) children[i]).getText())) {
                return (AbstractButton) children[i];
            }
            if (children[i] instanceof Container) {
                AbstractButton found = find((Container) children[i], text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void nextAndBackMoveThroughThePages() throws Exception {
        Window window = runner.getWindow();
        assertSame(one, runner.getCurrentTask());
        assertTrue(one.getComponent().isShowing());

        // With canProceed false, Next leaves page one current.
        one.allowNext = false;
        click("Next >");
        assertSame(one, runner.getCurrentTask());

        one.allowNext = true;
        click("Next >");
        assertSame(two, runner.getCurrentTask());
        assertTrue(two.getComponent().isShowing());

        click("< Back");
        assertSame(one, runner.getCurrentTask());
        // Two entries: one when the wizard started and one after Back.
        assertEquals(2, one.entered);

        // Two Next clicks from page one reach the MessageStep, whose Finish disposes the window
        // without asking the prompt.
        click("Next >");
        click("Next >");
        assertSame(three, runner.getCurrentTask());
        click("Finish");
        assertFalse(window.isDisplayable());
        assertEquals(0, prompt.asked);
    }

    @Test
    public void cancelClosesOnlyWhenThePromptSaysYes() throws Exception {
        Window window = runner.getWindow();
        // With a no answer the window stays open on the same page; the second Cancel, answered
        // yes, closes it, and both requests are counted.
        prompt.answer = false;
        click("Cancel");
        assertEquals(1, prompt.asked);
        assertTrue(window.isDisplayable());
        assertSame(one, runner.getCurrentTask());

        prompt.answer = true;
        click("Cancel");
        assertEquals(2, prompt.asked);
        assertFalse(window.isDisplayable());
    }
}
