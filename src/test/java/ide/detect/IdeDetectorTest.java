/*
 * Checks the IDE detectors on home directories built in a temporary folder. Each test creates only
 * the folders and files a layout needs, then asks a detector whether it sees an install, which
 * kind or layout it is, or where NetBeans placeholder jars go. The negative cases drop one
 * required part at a time, so each assertion pins down a part the detector needs.
 */
package ide.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IdeDetectorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Returns a new folder with each given relative path created as a directory. Nested paths also
	 * create their parents, so "features/x" makes "features" too.
	 */
	private File home(String[] paths) throws Exception {
		File home = tmp.newFolder();
		for (int i = 0; i < paths.length; i++) {
			new File(home, paths[i]).mkdirs();
		}
		return home;
	}

	@Test
	public void eclipseHomeNeedsFeaturesAndPlugins() throws Exception {
		EclipseDetector d = new EclipseDetector();
		File home = home(new String[] {"features/org.eclipse.jdt_3.5.0", "plugins"});
		assertTrue(d.isInstalled(home));
		assertTrue(d.hasJdtFeature(home));
		assertEquals(EclipseDetector.PLAIN_KIND, EclipseDetector.detectKind(home));
		// An empty home, a home with features but no plugins, and a path that does not exist are
		// all rejected.
		assertFalse(d.isInstalled(home(new String[0])));
		assertFalse(d.isInstalled(home(new String[] {"features"})));
		// hasJdtFeature looks at feature names: an org.eclipse.platform feature alone does not
		// count.
		assertFalse(d.hasJdtFeature(home(new String[] {"features/org.eclipse.platform_3.5.0", "plugins"})));
		assertFalse(d.isInstalled(new File(home, "missing")));
	}

	@Test
	public void myEclipseHomeIsRecognisedByLauncherAndDropins() throws Exception {
		File home = home(new String[] {"dropins"});
		// The myeclipse marker is an empty file next to dropins. With no features or plugins
		// folders present, isInstalled still accepts this home.
		new File(home, "myeclipse").createNewFile();
		assertEquals(EclipseDetector.MYECLIPSE_KIND, EclipseDetector.detectKind(home));
		assertTrue(new EclipseDetector().isInstalled(home));
	}

	@Test
	public void intelliJHomeNeedsBinLibAndPlugins() throws Exception {
		IntelliJDetector d = new IntelliJDetector();
		assertTrue(d.isInstalled(home(new String[] {"bin", "lib", "plugins"})));
		assertFalse(d.isInstalled(home(new String[0])));
		assertFalse(d.isInstalled(home(new String[] {"bin", "lib"})));
		// A null home gives false rather than an exception.
		assertFalse(d.isInstalled(null));
	}

	@Test
	public void netBeansHomeIsKnownByItsLayout() throws Exception {
		NetBeansDetector d = new NetBeansDetector();
		// modules, lib and etc together with etc/netbeans.conf form the layout reported as
		// LAYOUT_MODULES.
		File modules = home(new String[] {"modules", "lib", "etc"});
		new File(modules, "etc/netbeans.conf").createNewFile();
		assertTrue(d.isInstalled(modules));
		assertEquals(NetBeansDetector.LAYOUT_MODULES, NetBeansDetector.layoutOf(modules));
		File nb69 = home(new String[] {"ide", "platform"});
		assertTrue(d.isInstalled(nb69));
		assertEquals(NetBeansDetector.LAYOUT_IDE, NetBeansDetector.layoutOf(nb69));
		assertEquals(NetBeansDetector.LAYOUT_IDE7, NetBeansDetector.layoutOf(home(new String[] {"ide7", "platform6"})));
		assertFalse(d.isInstalled(home(new String[0])));
		// Pairing ide with platform6 is rejected by isInstalled.
		assertFalse(d.isInstalled(home(new String[] {"ide", "platform6"})));
	}

	@Test
	public void netBeansPlaceholderJarsGoIntoTheNewestLayoutsOnly() throws Exception {
		// The ide/lib/vpumlnb folder is made beforehand; createPlaceholderJars writes both the
		// named jar and d1.jar into it.
		File nb69 = home(new String[] {"ide", "platform", "ide/lib/vpumlnb"});
		NetBeansDetector.createPlaceholderJars(nb69.getPath(), "vpumlnb", "jaltator-help.jar");
		assertTrue(new File(nb69, "ide/lib/vpumlnb/jaltator-help.jar").isFile());
		assertTrue(new File(nb69, "ide/lib/vpumlnb/d1.jar").isFile());
		File nb36 = home(new String[] {"modules", "lib"});
		NetBeansDetector.createPlaceholderJars(nb36.getPath(), "vpumlnb", "jaltator-help.jar");
		// In the modules/lib layout nothing is added, so the home still holds only its two
		// folders.
		assertEquals(2, nb36.list().length);
	}
}
