/*
 * Progress task that checks installed fonts by launching a detector in child processes, once with
 * DirectDraw disabled and once without. Each pass of execute builds the font name list from
 * FontConfig plus the lines of resources/ignorefonts.txt, runs each mode that has not yet exited
 * with code 0, and appends fonts reported as broken to that file. FontDetectorListener parses the
 * child output, and a Swing timer with ProcessKiller ends a child that stalls on one font. cancel
 * blocks on this object's monitor until the loop or the finally block notifies, and execute
 * advances the wizard when it ends.
 */
package app.envcheck;

import com.vp.platform.installer.FontDetector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import app.update.InstallerContext2;
import app.files.FileUtils;
import app.files.ProgressReporter;
import app.util.FileLogWriter;
import app.util.FontConfig;
import app.util.FontNames;
import app.util.Log;
import app.dialog.Dialogs;
import app.process.ChildProcess;
import app.process.ProcessManager;

/**
 * Checks the installed fonts by running the font detector in child processes.
 */
class EnvironmentChecker extends ProgressReporter {

    /**
     * Written by the cancelling thread and read by the check loop on another thread, hence
     * volatile.
     */
    private volatile boolean cancelled = false;
    /**
     * Set under the lock once execute() has ended, so cancel() does not wait for a notify that
     * will never come.
     */
    private boolean done = false;
    private final EnvironmentCheckStep owner;

    public EnvironmentChecker(EnvironmentCheckStep owner) {
        super();
        this.owner = owner;

        setMessage("Checking system environment...");
        setProgress(0);
    }

    /**
     * Runs the font checks and records the problem fonts.
     */
    public void execute() {
        File file = null;
        try {
            final File installDir = InstallerContext2.getInstance()
                    .getInstallDirectory();
            final File resourceDir = new File(installDir, "resources");
            final File ignoreFile = new File(resourceDir, "ignorefonts.txt");

            boolean processed2D = false;
            boolean processedDDraw = false;

            // Upper bound on passes: a mode that keeps exiting non-zero is rerun on each pass, up
            // to 1000 times, and the loop ends early once both modes have exited with 0.
            int maxLoop = 1000;
            while (maxLoop-- > 0 && (!processed2D || !processedDDraw)) {
                // Once cancelled, each remaining pass only wakes a waiting cancel() and skips the
                // work, so the loop runs out its count and then reaches the finally block.
                if (cancelled) {
                    synchronized (this) {
                        notifyAll();
                    }
                    continue;
                }

                String[] ignoreNames;
                // The file is re-read on every pass, so fonts appended at the end of one pass are
                // passed to the detector in the next. Any read failure sets the whole list to null
                // and the pass goes on without it.
                if (ignoreFile.exists()) {
                    try {
                        final InputStream in = new FileInputStream(ignoreFile);
                        try {
                            final StringBuffer sb = new StringBuffer();
                            final byte[] buff = new byte[10240];
                            int ret = in.read(buff);
                            while (ret > -1) {
                                sb.append(new String(buff, 0, ret));
                                ret = in.read(buff);
                            }
                            // Splits on newline only, so a trailing carriage return stays in the
                            // name; empty lines produce no tokens.
                            final StringTokenizer st = new StringTokenizer(sb
                                    .toString(), "\n");
                            final int N2 = st.countTokens();
                            ignoreNames = new String[N2];
                            for (int i2 = 0; i2 < N2; ++i2) {
                                ignoreNames[i2] = st.nextToken();
                            }
                        } catch (Exception e) {
                            Log.error("Failed to read font problem log");
                            Log.info(e);
                            ignoreNames = null;
                        }
                        in.close();
                    } catch (Exception e) {
                        Log.error("Failed to read font problem log");
                        Log.info(e);
                        ignoreNames = null;
                    }
                } else {
                    ignoreNames = null;
                }

                // Merges the normalized configured names with the ignore list and skips entries
                // already present; e.g. config names [A, B] and file lines [B, C] give [A, B, C].
                final Collection coll = new ArrayList();
                int N1 = FontConfig.names == null ? 0 : FontConfig.names.length;
                for (int i = 0; i < N1; ++i) {
                    coll.add(FontNames.normalize(FontConfig.names[i]));
                }
                int N3 = ignoreNames == null ? 0 : ignoreNames.length;
                for (int i = 0; i < N3; ++i) {
                    if (!coll.contains(ignoreNames[i]))
                        coll.add(ignoreNames[i]);
                }
                final String[] names = new String[coll.size()];
                coll.toArray(names);

                // The maximum starts at the detector's font count; runFontDetector then sets it to
                // the current progress plus that count for each run.
                final int fontCount = FontDetector.evaluateFontCount();
                this.setMaximum(fontCount);

                final Collection invalidFonts = new ArrayList();
                if (!processed2D)
                    processed2D = runFontDetector(true, names, fontCount,
                            invalidFonts);

                if (!processedDDraw)
                    processedDDraw = runFontDetector(false, names, fontCount,
                            invalidFonts);

                final int N = invalidFonts.size();
                if (N > 0) {
                    final String[] invalids = new String[N];
                    invalidFonts.toArray(invalids);

                    try {
                        // Opened in append mode, so entries from earlier passes and runs are kept.
                        final OutputStream os = new FileOutputStream(ignoreFile, true);
                        try {
                            if (N == 0) {
                                final byte[] b = "\n".getBytes();
                                os.write(b);
                            } else {
                                for (int i = 0; i < N; ++i) {
                                    final byte[] b = new StringBuffer().append(
                                            invalids[i]).append("\n")
                                            .toString().getBytes();
                                    os.write(b);
                                }
                            }
                        } catch (Exception e) {
                            Log.error("Failed to log problem font");
                            Log.info(e);
                        }
                        os.close();
                    } catch (Exception e) {
                        Log.error("Failed to log problem font");
                        Log.info(e);
                    }
                }
            }
        } catch (Exception e) {

            // The report goes to the first writable candidate: system_environment_checking.log in
            // the installer directory, then the same name in the install directory, then a new
            // temporary file. If all of these fail, file stays null.
            if (file == null) {
                final File installDirectory = InstallerContext2.getInstance()
                        .getInstallLocation().getInstallerDir();
                if (installDirectory != null) {
                    File reportFile = new File(installDirectory,
                            "system_environment_checking.log");
                    if (FileUtils.checkWritable(reportFile)) {
                        file = reportFile;
                    }
                }
            }

            if (file == null) {
                final File installDir = InstallerContext2.getInstance()
                        .getInstallDirectory();
                if (installDir != null) {
                    File reportFile = new File(installDir, "system_environment_checking.log");
                    if (FileUtils.checkWritable(reportFile)) {
                        file = reportFile;
                    }
                }
            }

            if (file == null) {
                try {
                    file = File.createTempFile("system_environment_checking", ".log");
                } catch (Exception ex) {
                    file = null;
                }
            }

            // Report text: a banner line, the exception's toString, then one tab-indented line per
            // stack frame.
            final String newLine = System.getProperty("line.separator");
            final StringBuffer returnValue = new StringBuffer(128);

            final StackTraceElement[] traceElements = e.getStackTrace();
            final int count = (traceElements == null) ? 0 : traceElements.length;

            returnValue
                    .append("=============== Failed to check system environment ===============");
            returnValue.append(newLine);

            returnValue.append(e.toString());
            returnValue.append(newLine);

            for (int i = 0; i < count; i++) {
                returnValue.append('\t');
                returnValue.append(traceElements[i].toString());
                returnValue.append(newLine);
            }

            // With a log file, the details are appended there and the dialog shows only its path;
            // otherwise they go to the error log and into the dialog itself.
            if (file != null) {
                final String warning = new StringBuffer()
                        .append(
                                "Failed to check system environment, for more details, please refer to \"")
                        .append(file).append("\"").toString();

                FileLogWriter.append(returnValue.toString(), file
                        .getAbsolutePath());
                Dialogs.showMessage(SwingUtilities
                        .getRoot(EnvironmentCheckStep.getPanel(owner)), warning);
            } else {
                Log.error(returnValue.toString());
                Dialogs.showMessage(SwingUtilities
                        .getRoot(EnvironmentCheckStep.getPanel(owner)),
                        new StringBuffer().append(
                                "Failed to check system environment.").append(
                                newLine).append(returnValue.toString())
                                .toString());
            }
        } finally {
            // Setting done under the lock and notifying releases a cancel() that is already
            // waiting and makes later calls return at once. The wizard then advances whether the
            // check finished, failed or was cancelled.
            synchronized (this) {
                done = true;
                notifyAll();
            }
            EnvironmentCheckStep.getWizardController(owner).next(owner);
        }
    }

    /**
     * Runs the font detector in a child process.
     * 
     * @param noDDraw whether to start the detector with DirectDraw disabled
     * @param names the font names passed to the detector
     * @return true if the detector exited normally
     */
    private boolean runFontDetector(boolean noDDraw, String[] names,
            int totalCount, Collection invalidFonts) {
        ChildProcess process = ProcessManager.getInstance().createProcess();
        process.clear();

        if (noDDraw) {
            // The flag is added when noDDraw is true, which is the first (2D) run.
            process.setJvmOptions(new String[] { "-Dsun.java2d.noddraw=true" });
        }

        process
                .setMainClass(EnvironmentCheckStep.detectorClass == null ? (EnvironmentCheckStep.detectorClass = EnvironmentCheckStep
                        .loadClass("com.vp.platform.installer.FontDetector"))
                        : EnvironmentCheckStep.detectorClass);

        process.setArguments(names);

        try {
            // A temporary file name is turned into a directory that serves as the child's working
            // directory; if any of these steps throws, no working directory is set.
            final File file = File.createTempFile("suite_environmentchecking",
                    ".tmp");
            file.delete();
            file.mkdir();
            process.setWorkingDirectory(file.getAbsolutePath());
            file.deleteOnExit();

        } catch (Exception e) {
            // Run without a dedicated working directory
        }

        // The timer is not started here. The listener restarts it on each font start marker and
        // stops it on each end marker, so a single font that takes over 10 seconds gets the child
        // destroyed.
        final Timer timer = new Timer(10000, new ProcessKiller(this, process));
        // One-element holder, shared with the listener, for the font whose end marker has not yet
        // arrived.
        final String[] currentFonts = new String[1];
        process.addListener(new FontDetectorListener(this, currentFonts,
                invalidFonts, timer));

        setProgress(getProgress());
        // Extends the maximum from the current progress by this run's count; e.g. with progress
        // 150 after the first run and 150 fonts, the second run's maximum is 300.
        setMaximum(getProgress() + totalCount);

        process.execute(true);
        // exitValue is read right after execute(true) returns. A destroyed or crashed child gives
        // a non-zero code, so its mode runs again in the next pass.
        final int exitCode = process.getProcess().exitValue();

        // Collect the last broken font
        if (currentFonts[0] != null) {
            // A font still open when the child ended, for example after the timer killed it, is
            // counted as broken.
            invalidFonts.add(currentFonts[0]);
        }

        // 0 means success, otherwise failed
        if (exitCode == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @see ProgressReporter#canCancel()
     */
    @Override
    protected boolean canCancel() {
        return true;
    }

    /**
     * @see ProgressReporter#cancel()
     */
    @Override
    public boolean cancel() {
        // Blocks the caller until the check loop calls notifyAll or the check ends; false if the
        // wait is interrupted.
        synchronized (this) {
            // The flag is set and done is checked while holding the lock, so a notify from the
            // finally block cannot slip in between that check and wait().
            cancelled = true;
            try {
                if (!done)
                    wait();
            } catch (Exception e) {
                Log.info("Cancel Font Detector Action Failed: " + e);
                return false;
            }
        }
        return true;
    }

    /**
     * @see ProgressReporter#isCancelled()
     */
    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
