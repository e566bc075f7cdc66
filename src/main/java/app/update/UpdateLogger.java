/*
 * Progress sink that prints every message to standard output in debug mode. Otherwise it appends
 * messages to a log file, vpupdate.log unless another is named, and skips level 1 messages unless
 * verbose.
 */
package app.update;

import app.util.FileLogWriter;
import app.util.Log;
import app.util.ProgressSink;

class UpdateLogger  implements ProgressSink{
	private final boolean verbose;
	private final String logFile;
	public UpdateLogger(boolean verbose, String logFile) {
		this.verbose=verbose;
		if(logFile==null||logFile.length()==0)
				logFile="vpupdate.log";
		this.logFile=logFile;
	}
	public void log(String text, int level) {
		if(Log.isDebug())
			System.out.println(text);
		else if(verbose||level!=1)
			FileLogWriter.append(text, logFile);
	}
}
