package com.vp.platform.installer;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import app.install.InstallationRegistry;
import app.install.ProductEditions;
import app.installer.EditionManagerInstaller;
import app.update.DirectoryInstallContext;
import app.update.InstallerContext2;
import p.product2.Product;

/**
 * Installed sample products in an install directory: the installation marker, the products with
 * their editions registered as EditionManagerInstaller does it (registry file in dir/home, the
 * user home of the JVMs that ServerFixture.runIn starts), a launcher/run_NAME script each that
 * writes launcher/started_NAME with its arguments, and the launcher's icons.
 */
public class ProductFixture {

	private ProductFixture() {
	}

	public static void install(File dir, Product[] products) throws Exception {
		new File(dir, "resources").mkdirs();
		new File(dir, "launcher").mkdirs();
		new File(dir, "home").mkdirs();
		ServerFixture.write(new File(dir, "resources/vpproductinstallation.xml"), "<productupdate/>\n");
		// 16×16, so LauncherMainTest can check for an icon of width 16.
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "resources/sde.png"));
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "resources/vpsuite.png"));
		// The registry and editions are written under user.home, so it points at dir/home only for
		// the duration and is restored even when a step throws.
		String home = System.getProperty("user.home");
		System.setProperty("user.home", new File(dir, "home").getPath());
		try {
			InstallerContext2.getInstance().setInstallLocation(new DirectoryInstallContext(dir));
			InstallerContext2.getInstance().setProduct(new EditionManagerInstaller());
			for (int i = 0; i < products.length; i++) {
				products[i].getSettings().setInstallPath(dir.getAbsolutePath());
				new File(dir, products[i].getFeatureNames()[0]).mkdirs();
				ProductEditions.saveEdition(products[i]);
				InstallationRegistry.registerProduct(products[i]);
				File script = new File(dir, products[i].getTitle());
				// The script writes to "starting" and only then renames the file to started_NAME,
				// so a poller never reads a half-written file. The file holds the script's
				// arguments on one line.
				ServerFixture.write(script, "#!/bin/sh\necho \"$@\" > \"$(dirname \"$0\")/starting\" && mv \"$(dirname \"$0\")/starting\" \"$(dirname \"$0\")/started_" + products[i].getName() + "\"\n");
				script.setExecutable(true);
			}
		} finally {
			System.setProperty("user.home", home);
		}
	}
}
