/*
 * Reads install_config.xml from the installer directory to drive an unattended install. Each
 * Product element with install=true is matched by id against the known products, checked, given an
 * install path and an optional edition, and marked selected. After the products, the first
 * WorkspaceSetting element becomes WorkspaceSettings stored on the current ProductSetup, and
 * programGroup sets the program group name. readConfig returns false when the file is missing,
 * cannot be parsed, selects no product, or has a product that fails its checks.
 */
package com.vp.platform.installer.action;

import com.install4j.api.context.InstallerContext;

import java.io.File;
import java.util.Iterator;

import app.update.ProgramGroupVariables;
import app.update.Install4jInstallContext;
import app.update.InstallerContext2;
import app.xml.XmlDocument;
import app.xml.XmlElement;
import app.sde.VisualStudioEdition;
import app.selvebex.DbvaVisualStudio;
import app.settings.WorkspaceSettings;
import app.util.Log;
import p.product2.ModelProduct;
import p.product2.Product;

class PreInstallAction$ConfigReader {

    private PreInstallAction$ConfigReader() {

    }

    PreInstallAction$ConfigReader(PreInstallLogListener listener) {
        this();
    }

    /**
     * The product elements are handled first, then the check that some product was selected, then
     * the workspace and program group settings, which are applied only after that check passes.
     */
    public boolean readConfig(final Install4jInstallContext i4jInstallContext,
            final InstallerContext context, Product[] products) {
        File configFile = new File(i4jInstallContext.getInstallerDir(),
                "install_config.xml");
        if (!configFile.exists()) {
            String message = "Config file not found in \""
                    + i4jInstallContext.getInstallerDir().getAbsolutePath()
                    + "\"";
            Log.error(message);
            Log.getStream().println(message);
            return false;
        }

        try {
            XmlElement parentElement = (new XmlDocument()).parse(configFile)
                    .getRootElement();
            boolean passed = true;

            // set when any product is configured to be installed
            boolean[] foundRequired = new boolean[1];

            // get install dir
            String homePath = InstallerContext2.getInstance()
                    .getInstallDirectory().getAbsolutePath();

            XmlElement productEle;
            Iterator productElements = parentElement.elementsNamed("Product");
            while (productElements.hasNext()) {
                productEle = (XmlElement) productElements.next();
                // The non-short-circuit &= calls configureProduct for every element, so all
                // problems are logged, and any single false makes the result false.
                passed &= configureProduct(productEle, products, homePath,
                        foundRequired);
            }
            if (!foundRequired[0]) {
                // don't allow unattended installer to be launched with empty
                // config
                String message = "Please select product(s) to "
                        + "be installed (set @install=true).";
                Log.error(message);
                Log.getStream().println(message);
                return false;
            }

            // Only the first WorkspaceSetting element is read. Missing attributes become null
            // strings or false flags.
            XmlElement ele = parentElement.getNamedElement("WorkspaceSetting", 0);
            if (ele != null) {
                WorkspaceSettings workspaceSettings = new WorkspaceSettings();
                workspaceSettings.setWorkspaceDir(ele.getAttribute("workspaceDir", (String) null));
                workspaceSettings.setUserLanguage(ele.getAttribute("userLanguage", (String) null));
                workspaceSettings.setUseProxy(ele.getBooleanAttribute("useProxy", false));
                workspaceSettings.setProxyHost(ele.getAttribute("proxyHost", (String) null));
                workspaceSettings.setProxyPort(ele.getAttribute("proxyPort", (String) null));
                workspaceSettings.setProxyNeedLogin(ele.getBooleanAttribute("proxyNeedLogin", false));
                workspaceSettings.setProxyUsername(ele.getAttribute("proxyUsername", (String) null));
                workspaceSettings.setProxyPassword(ele.getAttribute("proxyPassword", (String) null));

                // PostInstallAction reads this back through getProgressMonitor to write the
                // workspace info and appConfig.properties.
                InstallerContext2.getInstance().getProduct().setProgressMonitor(
                        workspaceSettings);
            }

            String programGroup = parentElement.getAttribute("programGroup",
                    (String) null);

            // A missing or empty programGroup leaves the program group name unchanged.
            if (programGroup != null && programGroup.length() > 0) {
                ProgramGroupVariables.setProgramGroupName(context,
                        programGroup);
            }

            return passed;
        } catch (Exception e) {
            // Parse and other errors are logged, and the method falls through to return false.
            Log.error(e);
        }
        return false;
    }

    private boolean configureProduct(XmlElement productEle,
            Product[] products, String parentDir, boolean[] foundRequired) {
        if (productEle.getBooleanAttribute("install", false)) {
            Product product;
            String productId = productEle.getAttribute("id", (String) null);
            for (int index = 0, length = products.length; index < length; index++) {
                if (products[index].getName().equals(productId)) {
                    product = products[index];

                    if (!product.isAvailable()) {
                        String message = product.getFullDirName()
                                + " is not available to be installed.";
                        Log.error(message);
                        Log.getStream().println(message);
                        return false;
                    }

                    // read @location
                    if (!(product instanceof VisualStudioEdition || product instanceof DbvaVisualStudio)) {
                        if (product instanceof ModelProduct) {
                            String location = productEle.getAttribute("location",
                                    (String) null);
                            if (location == null) {
                                String message = "Missing @location on <Product id=\""
                                        + productId + "\" ...";
                                String notify = "Please specify @locaion for "
                                        + ((ModelProduct) product)
                                                .getModelName();
                                Log.error(message);
                                Log.error(notify);
                                Log.getStream().println(message);
                                Log.getStream().println(notify);
                                return false;
                            }
                            product.getSettings().setInstallPath(location);
                        } else {
                            product.getSettings().setInstallPath(parentDir);
                        }
                    } else {
                        // visual studio support
                        String vs = productEle.getAttribute("vs-version", (String) null);
                        if (vs == null) {
                            String message = "Missing @vs-version on <Product id=\""
                                    + productId + "\" ...";
                            String notify = "Please specify @vs-version for "
                                    + ((ModelProduct) product).getModelName()
                                    + " (available value: 2003, 2005, 2008 or 2010)";
                            Log.error(message);
                            Log.error(notify);
                            Log.getStream().println(message);
                            Log.getStream().println(notify);
                            return false;
                        } else {
                            if (!(vs.equals("2003") || vs.equals("2005") || vs.equals("2008") || vs.equals("2010"))) {
                                String message = "Incorrect @vs-version on <Product id=\""
                                        + productId
                                        + "\" ... (available value: 2003, 2005, 2008 or 2010)";
                                Log.error(message);
                                Log.getStream().println(message);
                                return false;
                            }
                        }
                        // 2003 maps to a plain visualstudio folder and later versions to
                        // visualstudio_ plus the year. Example: parentDir C:\VP with vs-version
                        // 2008 gives C:\VP\visualstudio_2008.
                        if (vs.equals("2003")) {
                            product.getSettings().setInstallPath(
                                    parentDir + File.separator
                                            + "visualstudio");
                        } else if (vs.equals("2005")) {
                            product.getSettings().setInstallPath(
                                    parentDir + File.separator
                                            + "visualstudio_2005");
                        } else if (vs.equals("2008")) {
                            product.getSettings().setInstallPath(
                                    parentDir + File.separator
                                            + "visualstudio_2008");
                        } else {
                            product.getSettings().setInstallPath(
                                    parentDir + File.separator
                                            + "visualstudio_2010");
                        }
                    }

                    // read @edition
                    String edition = productEle.getAttribute("edition",
                            (String) null);
                    // The edition is optional and matched case-insensitively, and the product's
                    // own spelling is stored. Setting i2 to length2 ends the loop after the first
                    // match. Example: editions {Enterprise, Professional} with "professional" sets
                    // "Professional".
                    if (edition != null && edition.length() > 0) {
                        String[] editions = product.getEditions();
                        int length2 = (editions == null ? 0
                                : editions.length);
                        if (length2 > 0) {
                            boolean matched = false;
                            for (int i2 = 0; i2 < length2; i2++) {
                                if (editions[i2].equalsIgnoreCase(edition)) {
                                    product.getSettings().setEdition(editions[i2]);
                                    i2 = length2;
                                    matched = true;
                                }
                            }
                            // An unknown edition is only logged with the supported list. The
                            // product keeps its current edition and is still selected. A product
                            // with no editions ignores the attribute silently.
                            if (!matched) {
                                String message = "Unknown @edition on <Product id=\""
                                        + productId
                                        + "\" ...,"
                                        + " which supports: ";
                                StringBuffer sb = new StringBuffer();
                                sb.append("   ");
                                for (int i2 = 0; i2 < length2; i2++) {
                                    if (i2 > 0)
                                        sb.append(", ");
                                    sb.append(editions[i2]);
                                }
                                String notify = "It will be installed "
                                        + "as the default edition: "
                                        + product.getSettings().getEdition();
                                Log.error(message);
                                Log.error(sb.toString());
                                Log.error(notify);
                                Log.getStream().println(message);
                                Log.getStream().println(sb.toString());
                                Log.getStream().println(notify);
                            }
                        }
                    }

                    // The selected flag is what PreInstallAction validates and PostInstallAction
                    // uses when deciding what to copy.
                    product.getSettings().setSelected(true);

                    String message = "Install " + product.getFullDirName()
                            + " at " + product.getSettings().getInstallPath();
                    Log.info(message);
                    Log.getStream().println(message);

                    foundRequired[0] = true;

                    return true;
                }
            }
            if (productId != null) {
                String message = "Unknown @id on <Product id=\"" + productId
                        + "\" ...";
                Log.error(message);
                Log.getStream().println(message);
            } else {
                String message = "Unknown @id on <Product ...";
                Log.error(message);
                Log.getStream().println(message);
            }
        }

        return true;
    }
    }
