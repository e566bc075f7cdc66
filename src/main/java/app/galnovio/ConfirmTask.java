package app.galnovio;

class ConfirmTask implements Runnable {
	private final FileDigest digest;
	
	ConfirmTask(FileDigest digest) {
		this.digest = digest;
	}
	
	public void run() {
		// Runs the confirm step of the checker that FileDigest returns for this digest.
		FileDigest.getChecker(digest).back(digest);
	}
	
}
