package app.galnovio;

class ReloadTask implements Runnable {
	private final FileDigest digest;
	
	ReloadTask(FileDigest digest) {
		this.digest = digest;
	}
	
	public void run() {
		// Runs the reload step of the loader that FileDigest returns for this digest.
		FileDigest.getLoader(digest).next(digest);
	}
	
}
