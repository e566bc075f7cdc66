package app.shortcut;

import app.install.ShortcutInstaller;
import app.installer.SetupStep;

/**
 * Setup step that creates the suite tool shortcuts.
 */
class ShortcutStep implements SetupStep {

	public void run() {
		// Added only when getShortcuts() is not null; see ShortcutRegistry.applyConfiguration.
		ShortcutInstaller.createShortcuts(ShortcutRegistry.getShortcuts());
	}
}
