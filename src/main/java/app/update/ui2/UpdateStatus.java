package app.update.ui2;

/**
 * Outcome of UpdateCheckPage's comparison of the local and the server's product info: a status
 * code, the message to show (null for none) and the server's build.
 */
class UpdateStatus {
    /**
     * Final fields: an outcome is built once and then only read.
     */
    final int status;
    final String message;
    final String build;

    UpdateStatus(int status, String message, String build) {
        this.status = status;
        this.message = message;
        this.build = build;
    }
}
