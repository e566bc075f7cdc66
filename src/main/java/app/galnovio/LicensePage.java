package app.galnovio;

import java.io.File;

import app.widgets.ComponentFactory;
import app.installer.TeamworkServerConfiguration;
import app.licensing.setup.PathChangeListener;
import app.settings.ComponentSettings;

/**
 * Specific license key panel for teamwork server installer.
 */ 
public class LicensePage extends ValidatingRepositoryPanel {
	
	/**
	 * Constructor.
	 * @param settings the associated component settings
	 * @param ext the license key file extension
	 */ 
	public LicensePage(ComponentSettings settings, String ext) {
		super(settings, ext);
	}
	
	protected PathChangeListener createPathListener() {
		return new ForwardingResultListener(this);
	}
	
	public boolean validateInput(String[] message) {
		char status = checkResult(message);
		if (status == '\u0001') {
			return true;
		}
		
		if (ComponentFactory.confirm(message[1] + // First, show the reason for license key panel failed.
				"\n\n" + "The Teamwork Server will not work without a valid license key. " + 
				"\n" + "Do you want to continue without entering the license key path?", message[0], getComponent())) {
			return true;
		}
		
		message[0] = null;
		message[1] = null;
		
		return false;
	}

	/**
	 * Succeeds when a .zvpl license key is already installed, else checks the entered license key path.
	 */ 
	protected char checkResult(String[] result) {
		String errorBrief = null;
		String errorDescription = null;

		boolean found = false;
		File[] zvpl = TeamworkServerConfiguration.getWebInfDir().listFiles();
		int count = zvpl == null ? 0 : zvpl.length;
		for (int i = 0; !found && i < count; i++) {
			if (zvpl[i].getName().toLowerCase().endsWith(".zvpl")) {
				found = true;
			}
		}
		if (!found) {
			String path = getPathField().getPath();
			if (path == null || path.length() == 0) {
				errorBrief = "Invalid Path";
				errorDescription = "Please enter the path of License Key";
			} else {
				File file = new File(path);
				if (!file.exists()) {
					errorBrief = "Invalid Path";
					errorDescription = "License Key not found: \"" + path + "\"";
				} else if (file.isDirectory()) {
					errorBrief = "Invalid Path";
					errorDescription = "License Key cannot be a directory: \"" + path + "\"";
				}
			}
			if (errorBrief != null) {
				result[0] = errorBrief;
				result[1] = errorDescription;
				return '\u0002';
			}
		}
		return '\u0001';
	}
	
}
