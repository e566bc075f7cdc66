package app.tools;

/**
 * The DB-VA report tool, a component of DB-VA.
 */
public class ReportTool extends DbvaTool {

	/**
	 * Product id "dbvareport", record under resources/dbva/report, script GenerateReport.sh.
	 */
	public ReportTool() {
		super("report", "Report Tool", "GenerateReport.sh");
	}
}
