/*
 * Holds the element names of the params file that InstallParams reads: the root, the general,
 * variables and launchers sections, and their child elements.
 */
package app.install;

/**
 *  i4jparams.conf file nodes name
 */

class LauncherConfigNodes
{

    public static final String configNode = "config";
    public static final String generalNode = "general";
    public static final String variablesNode = "variables";
    public static final String variableNode = "variable";
    public static final String entryNode = "entry";
    public static final String launchersNode = "launchers";
    public static final String launcherNode = "launcher";

    private LauncherConfigNodes()
    {
    }
}
