package app.update2;

import app.navigation.Step;
import app.navigation.StepSequenceImpl;
import app.release.ReleaseCache;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.update.model.UpdatePackage;

/**
 * Update page: picks the update server the options name (one of the list at random when none is
 * named) and reads its file list.
 */
public class UpdateCheckPage extends CheckPage {

	public UpdateCheckPage() {
		super("Connecting to the update server...");
	}

	public String getTitle() {
		return "Check for Updates";
	}

	public String getDescription() {
		return "Reading the file list of the update server.";
	}

	String check() {
		PlatformUpdater updater = InstallerContext2.getInstance().getSettings();
		// Cleared first, so a release from an earlier entry cannot pass the check.
		updater.setRelease(null);
		// The options directory is applied before the release is read.
		UpdatePackage.setNameOverride(updater.getSettings().getDirectory());
		new StepSequenceImpl(new Step[] { new ReleaseCache() }).run();
		// A release still null after the step means no server answered.
		return updater.getRelease() == null ? "No update server is available." : null;
	}
}
