/*
 * Turns shortcut files copied by the installer into registered shortcuts: after each installed
 * file, the file name is matched against fixed prefixes to build a ShortcutSpec with an id, a
 * title, a target executable and, on Windows, an icon. That spec is handed to
 * ShortcutInstaller.createShortcuts. Windows handles ".lnk" files by name alone. Linux handles
 * ".desktop" files, adds an id suffix taken from the applications folder the file landed in, and
 * picks the name table from the product stored in InstallerContext2. That product must be set
 * before files are installed, or the general table is used. Any failure is logged and not
 * rethrown.
 */
package app.update;

import com.install4j.api.events.EventType;
import com.install4j.api.events.InstallerEvent;
import com.install4j.api.events.InstallerEventListener;
import com.install4j.api.events.InstallerFileEvent;

import java.io.File;

import app.installer.BpvaSetup;
import app.installer.FenriLixInstaller;
import app.installer.ProductSetup;
import app.install.ShortcutInstaller;
import app.shortcut.ShortcutSpec;
import p.product2.AbstractProduct;
import app.util.Log;
import app.util.Platform;

public class ShortcutListener implements InstallerEventListener {

    /**
     * Every other event type, and any event that is not an InstallerFileEvent, is ignored.
     */
    public void installerEvent(InstallerEvent installerEvent) {
        if (EventType.AFTER_INSTALL_FILE.equals(installerEvent.getType()) && installerEvent instanceof InstallerFileEvent) {
            InstallerFileEvent fileEvent = (InstallerFileEvent) installerEvent;
            try {
                File destinationFile = fileEvent.getDestinationFile();
                String name = destinationFile.getName();
                // Stays null when no prefix matches, and then nothing is created for the file.
                ShortcutSpec shortcut = null;
                // A ".lnk" on Linux or a ".desktop" on Windows matches neither branch and is
                // skipped.
                if (Platform.isWindows() && name.endsWith(".lnk")) {
                    // Drops the extension, e.g. "X Uninstaller.lnk" gives the title "X
                    // Uninstaller".
                    String title = name.substring(0, name.length() - ".lnk".length());
                    // The first matching branch wins, so order matters: an update shortcut whose
                    // name starts with "FenriLix Update " is caught here before the wider
                    // "FenriLix " launcher test below would take it.
                    if (name.startsWith("VP Suite Update ")) {
                        shortcut = new ShortcutSpec("vpupdate", title,
                                AbstractProduct.LAUNCHER_DIR + "VP Suite Update.exe",
                                AbstractProduct.RESOURCES_DIR + "productupdate.ico");
                    } else if (name.startsWith("BPVA Update ")) {
                        shortcut = new ShortcutSpec("bpva_vpupdate", title,
                                AbstractProduct.BIN_DIR + "BPVA Update.exe",
                                AbstractProduct.RESOURCES_DIR + "productupdate.ico");
                    } else if (name.startsWith("FenriLix Update ")) {
                        shortcut = new ShortcutSpec("fenrilix_vpupdate", title,
                                AbstractProduct.BIN_DIR + "FenriLix Update.exe",
                                AbstractProduct.RESOURCES_DIR + "productupdate.ico");
                    } else if (name.startsWith("VP Suite ") && name.endsWith(" Uninstaller.lnk")) {
                        // The uninstaller target is the bare "uninstall.exe", with no directory
                        // constant in front of it.
                        shortcut = new ShortcutSpec("vpsuite_uninstall", title,
                                "uninstall.exe",
                                AbstractProduct.RESOURCES_DIR + "installer.ico");
                    } else if (name.startsWith("Business Process Visual ARCHITECT ") && name.endsWith(" Uninstaller.lnk")) {
                        shortcut = new ShortcutSpec("bpva_uninstall", title,
                                "uninstall.exe",
                                AbstractProduct.RESOURCES_DIR + "installer.ico");
                    } else if (name.startsWith("FenriLix ") && name.endsWith(" Uninstaller.lnk")) {
                        shortcut = new ShortcutSpec("fenrilix_uninstall", title,
                                "uninstall.exe",
                                AbstractProduct.RESOURCES_DIR + "installer.ico");
                    } else if (name.startsWith("Business Process Visual ARCHITECT ") && !name.endsWith(" Uninstaller.lnk")) {
                        shortcut = new ShortcutSpec("bpva_launcher", title,
                                AbstractProduct.BIN_DIR + "Business Process Visual ARCHITECT " + "4.1" + ".exe",
                                AbstractProduct.RESOURCES_DIR + "bpva.ico");
                    } else if (name.startsWith("FenriLix ") && !name.endsWith(" Uninstaller.lnk")) {
                        shortcut = new ShortcutSpec("fenrilix_launcher", title,
                                AbstractProduct.BIN_DIR + "FenriLix " + "1.0" + ".exe",
                                AbstractProduct.RESOURCES_DIR + "FenriLix.ico");
                    } else if (name.startsWith("VP Suite Product Edition Manager ")) {
                        shortcut = new ShortcutSpec("product-edition-manager", title,
                                AbstractProduct.LAUNCHER_DIR + "VP Suite Product Edition Manager.exe",
                                AbstractProduct.RESOURCES_DIR + "editionmanager.ico");
                    } else if (name.startsWith("BPVA Product Edition Manager ")) {
                        shortcut = new ShortcutSpec("bpva_product-edition-manager", title,
                                AbstractProduct.BIN_DIR + "BPVA Product Edition Manager.exe",
                                AbstractProduct.RESOURCES_DIR + "editionmanager.ico");
                    }
                    // The same three links are set for every match: the title, the full path of
                    // the installed file, and its parent directory.
                    if (shortcut != null) {
                        shortcut.setLinuxLink(title);
                        shortcut.setWindowsLink(destinationFile.getPath());
                        shortcut.setMacLink(destinationFile.getParent());
                        // Specs are created one at a time, each wrapped in a one-element array.
                        ShortcutInstaller.createShortcuts(new ShortcutSpec[]{shortcut});
                    }
                } else if (Platform.isLinux() && name.endsWith(".desktop")) {

                    // The title is the name without ".desktop", e.g. "FenriLix_1.0.desktop"
                    // gives "FenriLix_1.0".
                    String title = name.substring(0, name.length() - ".desktop".length());
                    // Stays empty when the file lies outside all three folders, so the id has no
                    // suffix.
                    String suffix = "";
                    // Paired by index with appShareSuffixes; both arrays must keep the same length
                    // and order.
                    String[] appSharePaths = new String[]{
                        "/usr/share/applications",
                        "/usr/local/share/applications",
                        System.getProperty("user.home") + "/.local/share/applications"
                    };
                    String[] appShareSuffixes = new String[]{
                        "|all-share",
                        "|local-share",
                        "|user-share"
                    };
                    for (int i = 0; i < appSharePaths.length; i++) {
                        // A plain prefix test on the path string, e.g.
                        // "/usr/share/applications/a.desktop" gives "|all-share"; the loop stops
                        // at the first match.
                        if (destinationFile.getPath().startsWith(appSharePaths[i])) {
                            suffix = appShareSuffixes[i];
                            break;
                        }
                    }

                    // 98: BPVA, 99: FenriLix, 97: any other product
                    ProductSetup product = InstallerContext2.getInstance().getProduct();
                    int target;
                    if (product instanceof BpvaSetup) {
                        target = 98;
                    } else if (product instanceof FenriLixInstaller) {
                        target = 99;
                    } else {
                        target = 97;
                    }
                    // Each case tests only its own product's names; a file from another table
                    // leaves shortcut null.
                    switch (target) {
                        case 97:
                            // Linux specs pass a null icon. "VP_Suite_Update_" is tested before
                            // the broader "VP_Suite_" uninstaller test.
                            if (name.startsWith("VP_Suite_Update_")) {
                                shortcut = new ShortcutSpec("vpupdate" + suffix, title,
                                        AbstractProduct.LAUNCHER_DIR + "VP_Suite_Update", null);
                            } else if (name.startsWith("VP_Suite_") && name.endsWith("_Uninstaller.desktop")) {
                                shortcut = new ShortcutSpec("vpsuite_uninstall" + suffix, title,
                                        "uninstall", null);
                            } else if (name.startsWith("VP_Suite_Product_Edition_Manager_")) {
                                shortcut = new ShortcutSpec("product-edition-manager" + suffix, title,
                                        AbstractProduct.LAUNCHER_DIR + "VP_Suite_Product_Edition_Manager", null);
                            } else if (name.startsWith("VP_Suite_Product_Selector_")) {
                                shortcut = new ShortcutSpec("product-selector" + suffix, title,
                                        AbstractProduct.LAUNCHER_DIR + "VP_Suite_Product_Selector", null);
                            } else if (name.startsWith("Acme_Modeler_Shape_Editor_")) {
                                shortcut = new ShortcutSpec("shape-editor" + suffix, title,
                                        AbstractProduct.LAUNCHER_DIR + "Acme_Modeler_Shape_Editor", null);
                            } else if (name.startsWith("Acme_Modeler_for_UML_")) {
                                shortcut = new ShortcutSpec("run-jaltator" + suffix, title,
                                        AbstractProduct.LAUNCHER_DIR + "run_jaltator", null);
                            } else if (name.startsWith("Business_Process_Visual_ARCHITECT_")) {
                                shortcut = new ShortcutSpec("run-bpva" + suffix, title,
                                        AbstractProduct.LAUNCHER_DIR + "run_bpva", null);
                            } else if (name.startsWith("Lordara_")) {
                                shortcut = new ShortcutSpec("run-ag" + suffix, title,
                                        AbstractProduct.LAUNCHER_DIR + "run_ag", null);
                            } else if (name.startsWith("SDE_for_Eclipse_")) {
                                shortcut = new ShortcutSpec("run-sdeec" + suffix, title,
                                        AbstractProduct.LAUNCHER_DIR + "run_sdeec", null);
                            } else if (name.startsWith("SDE_for_IntelliJ_IDEA_")) {
                                shortcut = new ShortcutSpec("run-sdeij" + suffix, title,
                                        AbstractProduct.LAUNCHER_DIR + "run_sdeij", null);
                            } else if (name.startsWith("SDE_for_NetBeans_")) {
                                shortcut = new ShortcutSpec("run-sdenb" + suffix, title,
                                        AbstractProduct.LAUNCHER_DIR + "run_sdenb", null);
                            } else if (name.startsWith("DB_Visual_ARCHITECT_") && !name.startsWith("DB_Visual_ARCHITECT_for_") && !name.startsWith("DB_Visual_ARCHITECT_SQL_")) {
                                shortcut = new ShortcutSpec("run-dbva" + suffix, title,
                                        AbstractProduct.LAUNCHER_DIR + "run_dbva", null);
                            } else if (name.startsWith("DB_Visual_ARCHITECT_for_Eclipse_")) {
                                shortcut = new ShortcutSpec("run-dbvaec" + suffix, title,
                                        AbstractProduct.LAUNCHER_DIR + "run_dbvaec", null);
                            } else if (name.startsWith("DB_Visual_ARCHITECT_for_IntelliJ_")) {
                                shortcut = new ShortcutSpec("run-dbvaij" + suffix, title,
                                        AbstractProduct.LAUNCHER_DIR + "run_dbvaij", null);
                            } else if (name.startsWith("DB_Visual_ARCHITECT_for_NetBeans_")) {
                                shortcut = new ShortcutSpec("run-dbvanb" + suffix, title,
                                        AbstractProduct.LAUNCHER_DIR + "run_dbvanb", null);
                            } else if (name.startsWith("DB_Visual_ARCHITECT_SQL_")) {
                                shortcut = new ShortcutSpec("run-dbvasql" + suffix, title,
                                        AbstractProduct.LAUNCHER_DIR + "run_dbvasql", null);
                            }
                            break;
                        case 98://for bpva
                            if (name.startsWith("BPVA_Update_")) {
                                shortcut = new ShortcutSpec("bpva_vpupdate" + suffix, title,
                                        AbstractProduct.LAUNCHER_DIR + "BPVA_Update", null);
                            } else if (name.startsWith("Business_Process_Visual_ARCHITECT_") && name.endsWith("_Uninstaller.desktop")) {
                                shortcut = new ShortcutSpec("bpva_uninstall" + suffix, title,
                                        "uninstall", null);
                            } else if (name.startsWith("Business_Process_Visual_ARCHITECT_")) {
                                shortcut = new ShortcutSpec("bpva_launcher" + suffix, title,
                                        AbstractProduct.LAUNCHER_DIR + "Business_Process_Visual_ARCHITECT_" + "4.1", null);
                            } else if (name.startsWith("BPVA_Product_Edition_Manager_")) {
                                shortcut = new ShortcutSpec("bpva_product-edition-manager" + suffix, title,
                                        AbstractProduct.LAUNCHER_DIR + "BPVA_Product_Edition_Manager", null);
                            } else if (name.startsWith("BPVA_Product_Selector_")) {
                                shortcut = new ShortcutSpec("bpva_product-selector" + suffix, title,
                                        AbstractProduct.LAUNCHER_DIR + "BPVA_Product_Selector", null);
                            }
                            break;
                        case 99://for FenriLix
                            // Update shortcuts are matched first because their names also start
                            // with "FenriLix_", which the launcher branch would otherwise take.
                            if (name.startsWith("FenriLix_Update_")) {
                                shortcut = new ShortcutSpec("fenrilix_vpupdate" + suffix, title,
                                        AbstractProduct.LAUNCHER_DIR + "FenriLix_Update", null);
                            } else if (name.startsWith("FenriLix_") && name.endsWith("_Uninstaller.desktop")) {
                                shortcut = new ShortcutSpec("fenrilix_uninstall" + suffix, title,
                                        "uninstall", null);
                            } else if (name.startsWith("FenriLix_")) {
                                shortcut = new ShortcutSpec("fenrilix_launcher" + suffix, title,
                                        AbstractProduct.LAUNCHER_DIR + "FenriLix_" + "1.0", null);
                            }
                            break;
                    }
                    if (shortcut != null) {
                        shortcut.setLinuxLink(title);
                        // On Linux the full ".desktop" path is passed as the Windows link, just as
                        // the ".lnk" path is on Windows.
                        shortcut.setWindowsLink(destinationFile.getPath());
                        shortcut.setMacLink(destinationFile.getParent());
                        ShortcutInstaller.createShortcuts(new ShortcutSpec[]{shortcut});
                    }
                }
            } catch (Throwable t) {
                // Catching Throwable keeps any error from this file out of the installer's event
                // dispatch; it is only logged.
                Log.error(t);
            }
        }
    }
}
