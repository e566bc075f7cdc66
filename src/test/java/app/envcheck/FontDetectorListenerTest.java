package app.envcheck;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Timer;

import org.junit.Test;

public class FontDetectorListenerTest {

	/** A font is bad when it does not end before the next starts, or ends without or out of turn. */
	@Test
	public void fontsWithoutTheirOwnEndAreBad() {
		EnvironmentChecker checker = new EnvironmentChecker(new EnvironmentCheckStep());
		List bad = new ArrayList();
		String[] current = new String[1];
		Timer timer = new Timer(10000, null);
		FontDetectorListener listener = new FontDetectorListener(checker, current, bad, timer);
		// Hangs is bad once Next starts; Next and Other, because E:Other ends the wrong font;
		// Stray, because it ends nothing. Err:Last leaves Last current.
		String[] lines = {"S:Good", "E:Good", "S:Hangs", "S:Next", "E:Other", "E:Stray", "S:Last", "Err:Last"};
		for (int i = 0; i < lines.length; i++) {
			listener.onOutput(lines[i]);
		}
		timer.stop();
		assertEquals(Arrays.asList(new String[] {"Hangs", "Next", "Other", "Stray"}), bad);
		assertEquals("Last", current[0]);
		assertEquals(3, checker.getProgress());
	}
}
