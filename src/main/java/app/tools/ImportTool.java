package app.tools;

/**
 * The DB-VA import tool, a component of DB-VA.
 */
public class ImportTool extends DbvaTool {

	/**
	 * Product id "dbvaimport", record under resources/dbva/import, script ImportXML.sh.
	 */
	public ImportTool() {
		super("import", "Import Tool", "ImportXML.sh");
	}
}
