/*
 * Drives the file chooser demo frame through real Swing dialogs. Each test presses a frame button,
 * polls the open windows for the modal chooser, sets the selection on the event thread and
 * approves it. It then polls the captured log for the frame's report. Log output goes to an
 * in-memory buffer set before the frame is built and reset afterwards, and all windows are
 * disposed after each test.
 */
package app.chooser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.util.Log;

public class FileChooserFrameTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private FileChooserFrame frame;

	@Before
	public void openFrame() throws Exception {
		// Autoflush makes each log line reach the buffer at once, so the polling in waitForLog can
		// see it.
		Log.setOutput(new PrintStream(out, true));
		// invokeAndWait guarantees the frame field is set before the test method starts.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame = new FileChooserFrame();
			}
		});
	}

	@After
	public void closeFrame() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Disposing every window also closes a chooser dialog left open by a test that
				// failed before approving.
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++) {
					windows[i].dispose();
				}
			}
		});
		Log.setOutput(null);
		Log.setDebug(false);
	}

	/**
	 * Depth-first search that returns the first match. With text null, the first component of the
	 * type matches; otherwise the cast means text may only be used with button types.
	 */
	private static Component find(Container c, Class type, String text) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i]) && (text == null
					|| text.equals(((AbstractButton) children[i]).getText()))) {
				return children[i];
			}
			if (children[i] instanceof Container) {
				Component found = find((Container) children[i], type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits for the modal chooser dialog the button opened and returns its chooser. */
	private JFileChooser waitForChooser() throws Exception {
		// Up to 100 polls, 100 ms apart, so about ten seconds; the frame itself is skipped and any
		// other showing window is searched for a chooser.
		for (int n = 0; n < 100; n++) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				if (windows[i] != frame && windows[i].isShowing()) {
					JFileChooser fc = (JFileChooser) find(windows[i], JFileChooser.class, null);
					if (fc != null) {
						return fc;
					}
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no chooser dialog");
	}

	private void waitForLog(String text) throws Exception {
		// Polls for up to about ten seconds; on failure the assertion message prints the whole
		// log.
		for (int n = 0; n < 100 && out.toString().indexOf(text) < 0; n++) {
			Thread.sleep(100);
		}
		assertTrue(out.toString(), out.toString().indexOf(text) >= 0);
	}

	private void press(final String button) {
		// invokeLater is used because doClick opens a modal dialog that blocks the event thread
		// until it closes; waiting for it here would hang the test thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				((AbstractButton) find(frame, AbstractButton.class, button)).doClick();
			}
		});
	}

	@Test
	public void openDialogReturnsTheChosenFile() throws Exception {
		final File png = tmp.newFile("picture.png");
		press("EFileChooser Open");
		final JFileChooser fc = waitForChooser();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				fc.setSelectedFile(png);
				fc.approveSelection();
			}
		});
		// The frame logs the chosen file's absolute path and the dialog's return status; approving
		// yields APPROVE_OPTION.
		waitForLog("Selected file " + png.getAbsolutePath());
		assertTrue(out.toString(), out.toString().indexOf("status " + JFileChooser.APPROVE_OPTION) >= 0);
	}

	@Test
	public void directoryDialogLogsEveryChosenDirectory() throws Exception {
		final File a = tmp.newFolder("a");
		final File b = tmp.newFolder("b");
		// The checkbox is ticked before the dialog opens, so the chooser comes up with
		// multi-selection enabled.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((AbstractButton) find(frame, AbstractButton.class, "MultiSelectionEnabled")).setSelected(true);
			}
		});
		press("show Directory File Chooser");
		final JFileChooser fc = waitForChooser();
		assertNotNull(fc);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				assertTrue(fc.isMultiSelectionEnabled());
				assertTrue(fc.isDirectorySelectionEnabled() && !fc.isFileSelectionEnabled());
				fc.setCurrentDirectory(tmp.getRoot());
				fc.setSelectedFiles(new File[] { a, b });
				fc.approveSelection();
			}
		});
		// Each chosen directory is logged with its index, as "0 a" and "1 b". The test waits for
		// the last entry and then checks the first.
		waitForLog("1 " + b);
		assertTrue(out.toString(), out.toString().indexOf("0 " + a) >= 0);
	}
}
