/*
 * Reads and rewrites the XML params file kept under the install directory. readApplicationVersion
 * returns the applicationVersion attribute of the general element. updateInstallParams parses the
 * same file and sets the application name and version on general. It then sets selected variable
 * values, renames selected launchers by id and saves; the product type code 'b', 'c' or any other
 * decides which variables and launcher names are used. Variables and launchers are only updated
 * where an element already exists, and none are created.
 */
package app.install;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import app.xml.XmlDocument;
import app.xml.XmlElement;
import app.util.Log;

/**
 *
 *  Update i4jparams.conf file
 */

public class InstallParams
{

    private final static String paramsFilePath = ".install4j" + File.separator + "i4jparams.conf";

    /**
     * Returns null when the file or the general element is missing, or when general has no
     * applicationVersion attribute.
     */
    public static String readApplicationVersion(File installDir)
    {
        final File file = new File(installDir, paramsFilePath);
        if (file.exists()) {
            XmlDocument doc = new XmlDocument();
            XmlElement root = doc.parse(file).getRootElement();

            XmlElement generalNode = root.getNamedElement(LauncherConfigNodes.generalNode, 0);
            if (generalNode != null) {
                return generalNode.getAttribute("applicationVersion", (String) null);
            }
        }
        return null;
    }

    /**
     * Rewrites the application name, version, version variables and launcher names for the
     * versionInfo's product type, then saves. Returns without saving when the general or variables
     * element is missing.
     */
    public static void updateInstallParams(File installDir, ProductVersionInfo versionInfo)
    {
        final String productName = versionInfo.getProductName();
        // For example, name "My Tool" and version "2.0" give the short filename "My_Tool" and the
        // full name "My Tool 2.0".
        final String productShortFilename = productName.replace(' ', '_');
        final String version = versionInfo.getVersion();
        final String fullName = productName + " " + version;

        final File file = new File(installDir, paramsFilePath);
        XmlDocument doc = new XmlDocument();

        XmlElement root = doc.parse(file, true).getRootElement();
        XmlElement generalNode = root.getNamedElement(LauncherConfigNodes.generalNode, 0);
        XmlElement variablesNode = root.getNamedElement(LauncherConfigNodes.variablesNode, 0);
        XmlElement launchersNode = root.getNamedElement(LauncherConfigNodes.launchersNode, 0);

        // Stops before any change when general or variables is missing, so the file is not saved.
        if (generalNode == null || variablesNode == null) {
            Log.warn("Invalid " + paramsFilePath + ", the following node(s) is not found:" +
                "\n\t" + LauncherConfigNodes.generalNode + " : " + (generalNode == null ? "not found" : "found") +
                "\n\t" + LauncherConfigNodes.variablesNode + " : " + (variablesNode == null ? "not found" : "found"));
            return;
        }

        String name = null, value = null, displayName = null;

        // 2.update full name & version
        generalNode.setAttribute("applicationName", fullName);
        generalNode.setAttribute("applicationVersion", version);

        // 3.update values for PRODUCT_VERSION, different products has different linked products
        // find variable
        final Map varMap = new HashMap();
        // Indexes variable elements by their name attribute; a later element with the same name
        // replaces an earlier one in the map, so only the last one gets updated.
        Iterator itr = variablesNode.elementsNamed(LauncherConfigNodes.variableNode);
        while (itr.hasNext()) {
            XmlElement element = (XmlElement) itr.next();
            name = element.getAttribute("name");
            varMap.put(name, element);
        }

        // These three variables are set for every product type; the switch below adds the
        // type-specific ones.
        name = "PRODUCT_VERSION";
        value = version;
        setVariableValue(name, value, varMap);
        name = "sys.version";
        value = version;
        setVariableValue(name, value, varMap);
        name = "sys.fullName";
        value = fullName;
        setVariableValue(name, value, varMap);

        // The int code is compared with char literals, so 'b' and 'c' each pick a set and every
        // other code falls to the default set. The values written are fixed strings, not taken
        // from versionInfo.
        final int type = versionInfo.getProductType();
        switch (type) {
        case 'b':
            name = "BPVA_VERSION";
            value = "4.1";
            setVariableValue(name, value, varMap);
            name = "FENRILIX_VERSION";
            value = "1.0";
            setVariableValue(name, value, varMap);
            break;
        case 'c':
            name = "FENRILIX_VERSION";
            value = "1.0";
            setVariableValue(name, value, varMap);
            break;
        default:
            name = "JALTATOR_VERSION";
            value = "8.1";
            setVariableValue(name, value, varMap);
            name = "BPVA_VERSION";
            value = "4.1";
            setVariableValue(name, value, varMap);
            name = "AG_VERSION";
            value = "3.1";
            setVariableValue(name, value, varMap);
            name = "SDE_VERSION";
            value = "6.1";
            setVariableValue(name, value, varMap);
            name = "DBVA_VERSION";
            value = "6.1";
            setVariableValue(name, value, varMap);
            name = "DBVASQL_VERSION";
            value = "2.0";
            setVariableValue(name, value, varMap);
            name = "FENRILIX_VERSION";
            value = "1.0";
            setVariableValue(name, value, varMap);
        }

        // 4.update launcher names
        final Map launcherMap = new HashMap();
        // Indexes launcher elements by id; a launcher without an id goes under the null key and so
        // never matches a table entry.
        itr = launchersNode.elementsNamed(LauncherConfigNodes.launcherNode);
        while (itr.hasNext()) {
            XmlElement element = (XmlElement) itr.next();
            name = element.getAttribute("id", (String) null);
            launcherMap.put(name, element);
        }

        // Maps a launcher id to its new display name; which ids are renamed depends on the product
        // type.
        final Map nameTable = new HashMap();
        XmlElement launcherElement = null;
        switch (versionInfo.getProductType()) {
        case 'b':
            //3,4,50,51,84,85,415,417,451
            //BPVA General
            displayName = "4.1";
            // Uses the fixed display version, not the versionInfo version. For example, "Foo" gives
            // "Foo 4.1" and "Foo_4.1".
            nameTable.put("3", productName + " " + displayName);
            nameTable.put("4", productName + "_" + displayName);
            //BPVA Update
            nameTable.put("50", "BPVA Update " + version);
            nameTable.put("51", "BPVA_Update_" + version);
            nameTable.put("84", "BPVA Product Edition Manager " + version);
            nameTable.put("85", "BPVA_Product_Edition_Manager_" + version);
            nameTable.put("415", "UpdateSynchronizerConfiguration" + version);
            nameTable.put("417", "UpdateSynchronizer" + version);
            //BPVA Product Selector
            nameTable.put("451", "BPVA_Product_Selector_" + version);
            break;
        case 'c':
            //3,4,50,51,415,417
            //Fenrilix General
            displayName = "1.0";
            // As in the 'b' branch, these two names use the fixed display version rather than the
            // installed version.
            nameTable.put("3", productName + " " + displayName);
            nameTable.put("4", productName + "_" + displayName);
            //Fenrilix Update
            nameTable.put("50", "FenriLix Update " + version);
            nameTable.put("51", "FenriLix_Update_" + version);
            nameTable.put("415", "UpdateSynchronizerConfiguration" + version);
            nameTable.put("417", "UpdateSynchronizer" + version);

            break;
        default:
            //50,51,84,85,127,149,155,163,288,291,296,298,415,417,441,443,447,451,459
            nameTable.put("50", "VP Suite Update " + version);
            nameTable.put("51", "VP_Suite_Update_" + version);
            //dynamic
            nameTable.put("84", productName + " Product Edition Manager " + version);
            // Uses the underscored short filename, so "My Tool" at "2.0" gives
            // "My_Tool_Product_Edition_Manager_2.0".
            nameTable.put("85", productShortFilename + "_Product_Edition_Manager_" + version);
            //hard value
            nameTable.put("127", "Acme_Studio_for_UML_8.1");
            nameTable.put("149", "SDE_for_Eclipse_6.1");
            nameTable.put("155", "SDE_for_NetBeans_6.1");
            nameTable.put("163", "SDE_for_IntelliJ_IDEA_6.1");

            nameTable.put("288", "DB_Visual_ARCHITECT_6.1");
            nameTable.put("291", "DB_Visual_ARCHITECT_for_Eclipse_6.1");
            nameTable.put("296", "DB_Visual_ARCHITECT_for_NetBeans_6.1");
            nameTable.put("298", "DB_Visual_ARCHITECT_for_IntelliJ_6.1");

            nameTable.put("415", "UpdateSynchronizerConfiguration" + version);
            nameTable.put("417", "UpdateSynchronizer" + version);

            nameTable.put("441", "DB_Visual_ARCHITECT_SQL_2.0");
            nameTable.put("443", "Business_Process_Visual_ARCHITECT_4.1");
            nameTable.put("447", "Lordara_3.1");
            nameTable.put("451", productShortFilename + "_Product_Selector_" + version);
            nameTable.put("459", "Acme_Studio_Shape_Editor_" + version);
        }
        // HashMap order is unspecified, but each id is handled on its own, so order does not
        // change the result. An id with no matching launcher is logged and skipped, and the save
        // still happens.
        itr = nameTable.keySet().iterator();
        while (itr.hasNext()) {
            name = (String) itr.next();
            displayName = (String) nameTable.get(name);
            launcherElement = (XmlElement) launcherMap.get(name);
            if (launcherElement != null) {
                launcherElement.setAttribute("name", displayName);
            } else {
                Log.warn("Launcher not found in " + paramsFilePath + " : " + name);
            }
        }

        doc.save(file, true);
        Log.info(paramsFilePath + " updated.");
    }

    /**
     * Sets the value attribute of the variable named varName when it is in varMap; unknown names
     * are ignored, so no variable is ever added.
     */
    private static void setVariableValue(String varName, String varValue, Map varMap)
    {
        XmlElement ele = (XmlElement) varMap.get(varName);
        if (ele != null) {
            ele.setAttribute("value", varValue);
        }
    }

}
