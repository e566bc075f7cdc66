/*
 * Stand-in for the install4j runtime's wizard: plays install4j's part for the project's custom
 * screens and actions (com.vp.platform.installer.screen/action).
 */
package standin;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.actions.AbstractUninstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UninstallerContext;
import com.install4j.api.context.UserCanceledException;
import com.install4j.api.context.WizardContext;
import com.install4j.api.events.EventType;
import com.install4j.api.events.InstallerEventListener;
import com.install4j.api.events.InstallerFileEvent;
import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.api.screens.AbstractUninstallerScreen;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.beans.screens.InstallationScreen;

import app.util.Log;

/**
 * Builds the screens in order (the hidden init screen first, whose static block registers the
 * pages), shows each one's component in a frame with Back/Next/Cancel, and runs the actions when
 * the InstallationScreen is reached (in unattended mode: only the actions, without a frame).
 * <p>
 * Start: {@code java standin.Install4jRunner <installer> <installDir> [installerDir] [-unattended]}
 * with an installer named in {@link #INSTALLERS}, or
 * {@code -screens=a,b,.. -actions=c,..} in place of the name.
 */
public class Install4jRunner implements InstallerContext, UninstallerContext, WizardContext, ActionListener {

	public static final int FINISHED = 0;
	public static final int CANCELED = 1;
	public static final int FAILED = 2;

	private static final String SCREEN = "com.vp.platform.installer.screen.";
	private static final String ACTION = "com.vp.platform.installer.action.";
	private static final String BEAN = "com.install4j.runtime.beans.screens.";

	/**
	 * Per installer: name, screen classes, action classes (comma separated), in install4j order.
	 * As the init screens register the pages (next and previous targets).
	 */
	public static final String[][] INSTALLERS = {
			{ "suite", SCREEN + "InitInstallerScreen," + BEAN + "InstallationDirectoryScreen," + SCREEN + "SelectProductScreen,"
					+ SCREEN + "ConfigurationScreen," + SCREEN + "SelectLicenseScreen," + SCREEN + "InternetDownloadScreen,"
					+ BEAN + "InstallationScreen," + SCREEN + "EnvironmentCheckingForJScreen," + SCREEN + "InstallingProductScreen,"
					+ SCREEN + "InstallationFailedFilesScreen," + SCREEN + "InstallingIdeProductFinalizingScreen,"
					+ SCREEN + "CompleteInstallerScreen," + BEAN + "FinishedScreen",
					ACTION + "PreInstallAction," + ACTION + "PostInstallAction" },
			{ "bpva", SCREEN + "BPVAInitInstallerScreen," + BEAN + "InstallationDirectoryScreen," + SCREEN + "SelectProductScreen,"
					+ SCREEN + "ConfigurationScreen," + SCREEN + "InternetDownloadScreen," + BEAN + "InstallationScreen,"
					+ SCREEN + "EnvironmentCheckingForJScreen," + SCREEN + "InstallingProductScreen,"
					+ SCREEN + "InstallationFailedFilesScreen," + SCREEN + "CompleteInstallerScreen," + BEAN + "FinishedScreen",
					ACTION + "BPVAPreInstallAction," + ACTION + "PostInstallAction" },
			{ "fenrilix", SCREEN + "FenriLixInitInstallerScreen," + BEAN + "InstallationDirectoryScreen,"
					+ SCREEN + "InternetDownloadScreen," + BEAN + "InstallationScreen," + SCREEN + "EnvironmentCheckingForJScreen,"
					+ SCREEN + "InstallingProductScreen," + SCREEN + "InstallationFailedFilesScreen,"
					+ SCREEN + "CompleteInstallerScreen," + BEAN + "FinishedScreen", "" },
			{ "licenseserver", SCREEN + "floatinglicense.LicenseServerInitInstallerScreen," + BEAN + "InstallationDirectoryScreen,"
					+ SCREEN + "floatinglicense.ServerConfigScreen," + SCREEN + "floatinglicense.AdminEmailScreen,"
					+ SCREEN + "floatinglicense.PrepareServerInstallerScreen," + BEAN + "InstallationScreen,"
					+ SCREEN + "floatinglicense.CompleteInstallerScreen," + BEAN + "FinishedScreen", "" },
			{ "teamwork", SCREEN + "teamwork.TeamworkServerInitInstallerScreen," + BEAN + "InstallationDirectoryScreen,"
					+ SCREEN + "teamwork.ConfigModeScreen," + SCREEN + "teamwork.ServerConfigScreen,"
					+ SCREEN + "teamwork.AdminConfigScreen," + BEAN + "InstallationScreen,"
					+ SCREEN + "teamwork.CompleteInstallerScreen," + BEAN + "FinishedScreen",
					ACTION + "PrepareServerAction" },
			{ "teamwork-uninstall", SCREEN + "teamwork.TeamworkServerUninstallCheckingScreen," + BEAN + "InstallationScreen,"
					+ BEAN + "FinishedScreen", ACTION + "UninstallTeamworkServerAction" } };

	private final String[] screenClasses;
	private final String[] actionClasses;
	private final File installDir;
	private final File installerFile;
	private final boolean unattended;
	private final Map variables = new HashMap();
	private final List eventListeners = new ArrayList();
	private final List screens = new ArrayList();
	private int current = -1;
	private int result = -1;

	private JFrame frame;
	private final CardLayout cardLayout = new CardLayout();
	private final JPanel cards = new JPanel(cardLayout);
	private final JLabel title = new JLabel();
	private final JLabel subTitle = new JLabel();
	private final JButton back = new JButton("< Back");
	private final JButton next = new JButton("Next >");
	private final JButton cancel = new JButton("Cancel");

	/**
	 * @param installerDir the directory the installer runs from (install_config.xml, licence files)
	 */
	public Install4jRunner(String[] screenClasses, String[] actionClasses, File installDir, File installerDir, boolean unattended) {
		this.screenClasses = screenClasses;
		this.actionClasses = actionClasses;
		this.installDir = installDir;
		this.installerFile = new File(installerDir, "installer");
		this.unattended = unattended;
	}

	/** The runner for an installer named in {@link #INSTALLERS}, or null. */
	public static Install4jRunner forInstaller(String name, File installDir, File installerDir, boolean unattended) {
		for (int i = 0; i < INSTALLERS.length; i++) {
			if (INSTALLERS[i][0].equals(name)) {
				return new Install4jRunner(split(INSTALLERS[i][1]), split(INSTALLERS[i][2]), installDir, installerDir, unattended);
			}
		}
		return null;
	}

	private static String[] split(String list) {
		return list.length() == 0 ? new String[0] : list.split(",");
	}

	public static void main(String[] args) throws Exception {
		List plain = new ArrayList();
		String screens = null;
		String actions = "";
		boolean unattended = false;
		for (int i = 0; i < args.length; i++) {
			if (args[i].startsWith("-screens=")) {
				screens = args[i].substring("-screens=".length());
			} else if (args[i].startsWith("-actions=")) {
				actions = args[i].substring("-actions=".length());
			} else if (args[i].equals("-unattended")) {
				unattended = true;
			} else {
				plain.add(args[i]);
			}
		}
		if (screens != null) {
			plain.add(0, null);
		}
		if (plain.size() < 2) {
			System.err.println("usage: Install4jRunner <installer>|-screens=a,b -actions=c <installDir> [installerDir] [-unattended]");
			System.exit(FAILED);
		}
		File installDir = new File((String) plain.get(1)).getAbsoluteFile();
		File installerDir = new File(plain.size() > 2 ? (String) plain.get(2) : ".").getAbsoluteFile();
		Install4jRunner runner = screens != null
				? new Install4jRunner(split(screens), split(actions), installDir, installerDir, unattended)
				: forInstaller((String) plain.get(0), installDir, installerDir, unattended);
		if (runner == null) {
			System.err.println("unknown installer: " + plain.get(0));
			System.exit(FAILED);
		}
		runner.start();
		System.exit(runner.waitFor());
	}

	/** Unattended: runs the actions now. Otherwise builds the screens and opens the frame. */
	public void start() throws Exception {
		if (unattended) {
			finish(runActions() ? FINISHED : FAILED);
			return;
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				open();
			}
		});
	}

	/** Waits until the wizard finished, was canceled or failed, and returns which. */
	public synchronized int waitFor() throws InterruptedException {
		while (result < 0) {
			wait();
		}
		return result;
	}

	public JFrame getFrame() {
		return frame;
	}

	public InstallerScreen getCurrentScreen() {
		return current < 0 ? null : screen(current);
	}

	private void open() {
		for (int i = 0; i < screenClasses.length; i++) {
			InstallerScreen screen = (InstallerScreen) newInstance(screenClasses[i]);
			if (screen instanceof AbstractInstallerScreen) {
				((AbstractInstallerScreen) screen).setInstallerContext(this);
			} else if (screen instanceof AbstractUninstallerScreen) {
				((AbstractUninstallerScreen) screen).setUninstallerContext(this);
			}
			screens.add(screen);
		}
		for (int i = 0; i < screens.size(); i++) {
			InstallerScreen screen = screen(i);
			JComponent component = screen.createComponent();
			JPanel card = new JPanel(new BorderLayout());
			card.add(component, screen.isFillVertical() ? BorderLayout.CENTER : BorderLayout.NORTH);
			cards.add(card, String.valueOf(i));
		}
		title.setFont(title.getFont().deriveFont(Font.BOLD));
		JPanel header = new JPanel(new BorderLayout());
		header.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		header.add(title, BorderLayout.NORTH);
		header.add(subTitle, BorderLayout.SOUTH);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(back);
		buttons.add(next);
		buttons.add(cancel);
		back.addActionListener(this);
		next.addActionListener(this);
		cancel.addActionListener(this);
		frame = new JFrame("Setup");
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (current == screens.size() - 1) {
					finish(FINISHED);
				} else {
					cancel.doClick();
				}
			}
		});
		frame.getContentPane().add(header, BorderLayout.NORTH);
		frame.getContentPane().add(cards, BorderLayout.CENTER);
		frame.getContentPane().add(buttons, BorderLayout.SOUTH);
		frame.setSize(640, 480);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		show(0, true);
	}

	private InstallerScreen screen(int index) {
		return (InstallerScreen) screens.get(index);
	}

	private static Object newInstance(String className) {
		try {
			return Class.forName(className.trim()).newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("cannot create " + className + ": " + e);
		}
	}

	/** Shows the screen at index, skipping hidden ones in the direction of travel. */
	private void show(int index, boolean forward) {
		while (index >= 0 && index < screens.size() && (screen(index).isHidden()
				|| (forward ? screen(index).isHiddenForNext() : screen(index).isHiddenForPrevious()))) {
			index += forward ? 1 : -1;
		}
		if (index < 0) {
			return;
		}
		if (index >= screens.size()) {
			finish(FINISHED);
			return;
		}
		if (current >= 0) {
			screen(current).deactivated();
		}
		current = index;
		InstallerScreen screen = screen(index);
		Log.info("[install4j] screen " + screen.getClass().getName());
		cardLayout.show(cards, String.valueOf(index));
		title.setText(screen.getTitle());
		subTitle.setText(screen.getSubTitle());
		next.setText(index == screens.size() - 1 ? "Finish" : "Next >");
		back.setEnabled(true);
		next.setEnabled(true);
		cancel.setEnabled(true);
		updateButtons();
		screen.activated();
		if (screen instanceof InstallationScreen) {
			back.setEnabled(false);
			next.setEnabled(false);
			new Thread(new Runnable() {
				public void run() {
					final boolean ok = runActions();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if (ok) {
								show(current + 1, true);
							} else {
								finish(FAILED);
							}
						}
					});
				}
			}, "install-actions").start();
		}
	}

	private void updateButtons() {
		if (current >= 0) {
			back.setVisible(screen(current).isPreviousVisible());
			next.setVisible(screen(current).isNextVisible());
			cancel.setVisible(screen(current).isCancelVisible());
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (current < 0 || result >= 0) {
			return;
		}
		InstallerScreen screen = screen(current);
		if (e.getSource() == next) {
			if (screen.next()) {
				show(current + 1, true);
			}
		} else if (e.getSource() == back) {
			if (screen.previous()) {
				show(current - 1, false);
			}
		} else if (screen.cancel()) {
			finish(CANCELED);
		}
	}

	/** Runs each action's install() or uninstall() with this context; false at the first failure. */
	private boolean runActions() {
		for (int i = 0; i < actionClasses.length; i++) {
			try {
				Object action = newInstance(actionClasses[i]);
				boolean ok = action instanceof AbstractInstallAction ? ((AbstractInstallAction) action).install(this)
						: ((AbstractUninstallAction) action).uninstall(this);
				if (!ok) {
					Log.error("action failed: " + actionClasses[i]);
					return false;
				}
			} catch (UserCanceledException e) {
				Log.info("action canceled the installation: " + actionClasses[i]);
				return false;
			} catch (RuntimeException e) {
				Log.error(e);
				return false;
			}
		}
		return true;
	}

	private void finish(int code) {
		if (current >= 0 && result < 0) {
			screen(current).deactivated();
		}
		if (frame != null) {
			frame.dispose();
		}
		synchronized (this) {
			if (result < 0) {
				result = code;
			}
			notifyAll();
		}
	}

	// Context

	public File getInstallationDirectory() {
		return installDir;
	}

	public Object getVariable(String name) {
		return variables.get(name);
	}

	public void setVariable(String name, Object value) {
		variables.put(name, value);
	}

	public boolean getBooleanVariable(String name) {
		Object value = variables.get(name);
		return value instanceof Boolean ? ((Boolean) value).booleanValue() : "true".equals(value);
	}

	public void addInstallerEventListener(InstallerEventListener listener) {
		eventListeners.add(listener);
	}

	/** Jumps to the screen after the current event is handled. */
	public void gotoScreen(InstallerScreen screen) {
		final int index = screens.indexOf(screen);
		if (index < 0) {
			Log.warn("gotoScreen: not a screen of this installer: " + screen);
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				show(index, index >= current);
			}
		});
	}

	public InstallerScreen getFirstScreen(Class screenClass) {
		for (int i = 0; screenClass != null && i < screens.size(); i++) {
			if (screenClass.isInstance(screens.get(i))) {
				return screen(i);
			}
		}
		return null;
	}

	// InstallerContext

	public File getInstallerFile() {
		return installerFile;
	}

	public WizardContext getWizardContext() {
		return this;
	}

	/**
	 * A failed copy is only logged and the method returns without firing AFTER_INSTALL_FILE, while
	 * install4j's own installFile returns a boolean that tells whether the file was installed.
	 */
	public void installFile(File source, File destination) throws UserCanceledException {
		try {
			destination.getAbsoluteFile().getParentFile().mkdirs();
			InputStream in = new FileInputStream(source);
			try {
				OutputStream out = new FileOutputStream(destination);
				try {
					byte[] buffer = new byte[8192];
					for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.error(e);
			return;
		}
		InstallerFileEvent event = new InstallerFileEvent(EventType.AFTER_INSTALL_FILE, destination);
		for (int i = 0; i < eventListeners.size(); i++) {
			((InstallerEventListener) eventListeners.get(i)).installerEvent(event);
		}
	}

	public boolean isUnattended() {
		return unattended;
	}

	// UninstallerContext

	public boolean goForward(final int count, boolean checkCondition, boolean executeActions) {
		if (checkCondition && !screen(current).next()) {
			return false;
		}
		final int from = current;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				show(from + count, true);
			}
		});
		return true;
	}

	// WizardContext: enables the button and shows the current screen's visibility flags again

	public void setNextButtonEnabled(boolean enabled) {
		setEnabled(next, enabled);
	}

	public void setBackButtonEnabled(boolean enabled) {
		setEnabled(back, enabled);
	}

	public void setCancelButtonEnabled(boolean enabled) {
		setEnabled(cancel, enabled);
	}

	private void setEnabled(final JButton button, final boolean enabled) {
		Runnable update = new Runnable() {
			public void run() {
				button.setEnabled(enabled);
				updateButtons();
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			update.run();
		} else {
			SwingUtilities.invokeLater(update);
		}
	}
}
