package app.tools;

/**
 * The DB-VA export tool, a component of DB-VA.
 */
public class ExportTool extends DbvaTool {

	/**
	 * Product id "dbvaexport", record under resources/dbva/export, script ExportXML.sh.
	 */
	public ExportTool() {
		super("export", "Export Tool", "ExportXML.sh");
	}
}
