/*
 * Checks that a model product's chosen install path is usable before installing. validate accepts
 * any product that is not a ModelProduct; for a ModelProduct it runs two checks. The path must
 * hold an existing model installation, and it must not clash with installs registered by another
 * suite or product, or with the path of another enabled product in the shared context. Each
 * failing check writes a title and text into the two-slot message array and sets a shared flag,
 * and validate logs the message when that flag is set.
 */
package com.vp.platform.installer.action;

import java.io.File;
import java.util.Iterator;

import app.install.DetectedInstall;
import app.install.InstallationRegistry;
import p.product2.ModelProduct;
import p.product2.Product;
import app.update.InstallerContext2;
import app.util.Log;

/*package*/ class PathValidator {

	PathValidator(PreInstallAction action) {
	}

	public final boolean validate(Product product, String[] message, boolean needContinue) {
		if (product instanceof ModelProduct) {
			// A null message array is replaced by a local one, so the caller then gets no text
			// back.
			message = message == null ? new String[2] : message;
			boolean[] hasMessage = new boolean[]{false};
			// both checks always run so that the conflict check still reports its message
			boolean validHome = checkHomeDirectory((ModelProduct) product, message, hasMessage);
			boolean valid = checkConflicts((ModelProduct) product, message, needContinue, hasMessage) && validHome;
			if (hasMessage[0]) {
				Log.warn(product.getName());
				Log.warn(message[0]);
				Log.warn(message[1]);
			}
			return valid;
		}
		return true;
	}

	private boolean checkHomeDirectory(ModelProduct product, String[] message, boolean[] hasMessage) {
		String home = product.getSettings().getInstallPath();
		boolean valid = product.getModel().isInstalled(new File(home));
		if (!valid) {
			message[0] = "Invalid Path";
			message[1] = "Please select the home directory of an existing " + product.getModelName()
				+ " installation " + "(e.g. " + product.getModel().getDefaultPath() + ").";
			hasMessage[0] = true;
		}
		return valid;
	}

	private boolean checkConflicts(ModelProduct product, String[] message,
		boolean needContinue, boolean[] hasMessage) {

		boolean valid = true;
		String productName = product.getName();
		String home = product.getSettings().getInstallPath();
		try {
			String suite = InstallerContext2.getInstance().getInstallDirectory().getCanonicalPath();

			DetectedInstall[] detects = InstallationRegistry.listInstalledProducts(new File(home));
			// A null result from the registry is treated as zero detected installs.
			int cnt = detects == null ? 0 : detects.length;
			for (int i = 0; i < cnt; i++) {
				if (detects[i] == null) {
					continue;
				}
				// A detected install is accepted only if it belongs to this suite's canonical
				// directory and carries this product's name; anything else in the same home is a
				// clash, and the last such clash sets the message.
				if (!detects[i].getSuitePath().equals(suite) || !detects[i].getProductName().equals(productName)) {
					valid = false;
					message[0] = "Invalid Path";
					message[1] = "\"" + product.getFullDirName() + "\" and " + "\""
						+ detects[i].getDisplayName() + " " + detects[i].getVersion() + "\""
						+ " (installed by Suite " + "\"" + detects[i].getSuitePath() + "\")"
						+ "\r\ncannot be installed in the same " + product.getModelName()
						+ " installation.\n";
					hasMessage[0] = true;
				}
			}
		} catch (Exception ex) {
			Log.error(ex);
		}

		Iterator i = InstallerContext2.getInstance().getProduct().itemIterator();
		if (i != null) {
			Product otherProduct;
			boolean conflict;
			while (i.hasNext()) {
				otherProduct = (Product) i.next();
				if (product == otherProduct || !otherProduct.getSettings().isEnabled()) {
					continue;
				}
				try {
					String otherHome = otherProduct.getSettings().getInstallPath();
					conflict = new File(home).getCanonicalPath().equals(new File(otherHome).getCanonicalPath());
					if (conflict) {
						// The directory-clash message is written only while no clash has been
						// found, so an earlier registry or directory message is kept.
						if (valid) {
							message[0] = "Invalid Path";
							message[1] = "\"" + product.getFullDirName() + "\" and " + "\""
								+ otherProduct.getFullDirName() + "\""
								+ " cannot be installed in the same directory \"" + home + "\".";
							hasMessage[0] = true;
						}
						valid = false;
					}
					// With needContinue set, each other enabled product is validated as well, with
					// needContinue false so the recursion goes one level deep; its result is
					// discarded and only its log output remains.
					if (needContinue) {
						validate(otherProduct, new String[2], false);
					}
				} catch (Exception ex) {
					Log.error("invalid path on checking 2: " + home);
				}
			}
		}
		return valid;
	}
}
