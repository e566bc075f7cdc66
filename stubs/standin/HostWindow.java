/*
 * Stand-in for the windows of the host programs (teamwork admin and control panel, floating
 * licence server control panel, licence viewer): a plain frame titled with the host class that
 * lists the arguments it was started with.
 */
package standin;

import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

public class HostWindow implements Runnable {

	private final String title;
	private final String[] args;

	private HostWindow(String title, String[] args) {
		this.title = title;
		this.args = args;
	}

	public static void show(String title, String[] args) {
		EventQueue.invokeLater(new HostWindow(title, args));
	}

	public void run() {
		JFrame frame = new JFrame(title);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.getContentPane().add(new JScrollPane(new JList(args)));
		frame.setSize(400, 200);
		frame.setVisible(true);
	}
}
