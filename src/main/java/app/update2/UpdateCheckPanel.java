/*
 * Update wizard page that, off the event thread, runs the changes check with conflict checking on,
 * and fails when no update file list results.
 */
package app.update2;

import app.navigation.Step;
import app.navigation.StepSequenceImpl;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.update3.ChangesCheckTask;

/**
 * Update page: compares the installed files with the server's list; files the user edited are
 * kept.
 */
public class UpdateCheckPanel extends CheckPage {

	public UpdateCheckPanel() {
		super("Comparing the installed files with the update server's...");
	}

	public String getTitle() {
		return "Check the Files";
	}

	public String getDescription() {
		return "Finding the files to update.";
	}

	String check() {
		PlatformUpdater updater = InstallerContext2.getInstance().getSettings();
		// Clearing first means a null after the run shows the check set nothing, not a leftover
		// from an earlier visit.
		updater.setUpdateFiles(null);
		new StepSequenceImpl(new Step[] { new ChangesCheckTask(true) }).run();
		return updater.getUpdateFiles() == null ? "The update server sent no file list." : null;
	}
}
