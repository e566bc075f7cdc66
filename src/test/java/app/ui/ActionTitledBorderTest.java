/*
 * Checks that an ActionTitledBorder runs its action only when the click lands on its title. A
 * click in the middle of the panel at (150, 60) leaves the counter at 0, and a click near the
 * top-left corner at (12, 6) runs it once.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.Test;

public class ActionTitledBorderTest {

    static class Counter implements Runnable {
        int runs;

        public void run() {
            runs++;
        }
    }

    private static void click(JPanel panel, int x, int y) {
        // The event is dispatched straight to the panel with time 0, no modifiers, click count 1
        // and no popup trigger, so no window is needed.
        panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
    }

    @Test
    public void onlyAClickOnTheTitleRunsTheAction() {
        JPanel panel = new JPanel();
        Counter action = new Counter();
        panel.setBorder(new ActionTitledBorder(panel, "Pre-Configuration File", action, panel));
        panel.setSize(300, 100);
        BufferedImage image = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
        // The panel is sized and painted into an off-screen image before any click is sent.
        panel.paint(image.getGraphics());

        click(panel, 150, 60);
        assertEquals(0, action.runs);
        click(panel, 12, 6);
        assertEquals(1, action.runs);
    }
}
