/*
 * Performs one item's transfer and passes each stage to a copy-on-write array of
 * DownloadListeners. execute creates missing parent directories and asks listeners whether the
 * transfer can be skipped. If not, it streams the URL into the target file, offering every chunk
 * to the listeners, which can stop it. It then reports the finish and writes the completed and
 * skipped flags into the caller's arrays. Sources and DownloadProgress add their listeners before
 * execute runs.
 */
package app.download;

import app.files.FileUtils;
import app.files.ProgressReporter;
import app.files.SilentProgressReporter;
import app.settings.ProxySettings;
import app.util.Log;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

public final class DownloadTask {

    private final DownloadItem item;
    /**
     * The array is replaced on every add or remove and never changed in place, so each notify
     * method loops over its own snapshot. Null means there are no listeners.
     */
    private DownloadListener[] listeners;

    public DownloadTask(DownloadItem item) {
        this.item = item;
    }

    public void execute(ProgressReporter progress, boolean[] completeSink, boolean[] cachedSink) {
        boolean completed = false;

        boolean cached = false;

        // With no reporter given, a SilentProgressReporter is used so listeners never receive
        // null.
        if (progress == null) progress = new SilentProgressReporter();

        try {
            final File file = item.getFile();
            if (!file.getParentFile().exists()) {
                // Directories created here reach notifyDiscard through CleanupCallback, so
                // listeners can record them.
                FileUtils.ensureDirectory(file.getParentFile(), new CleanupCallback(this));
            }

            // Listeners are asked before the output stream is opened, because opening it truncates
            // a file that could have been reused.
            if (!canSkipDownload(progress)) {
                // The target is opened before connecting, so a failed connection leaves an empty
                // file. CacheCopyHandler and ZipCopyHandler delete such a file when no cached copy
                // exists.
                OutputStream out = new FileOutputStream(item.getFile());
                InputStream in = null;

                try {
                    URLConnection urlConnection = item.getUrl().openConnection();
                    ProxySettings.apply(urlConnection);
                    // This stops the connection from answering with a response held in a protocol
                    // cache.
                    urlConnection.setUseCaches(false);
                    urlConnection.connect();
                    in = urlConnection.getInputStream();
                    byte[] buffer = new byte[100 * 1024];
                    int bytes = in.read(buffer);
                    // This is the content length that DownloadProgress set, and it is negative
                    // when unknown.
                    int dataLength = progress.getMaximum();
                    int step = 0;
                    // The loop ends at the end of the stream, once the expected byte count is
                    // reached, or when any listener returns false. Each chunk is offered to the
                    // listeners before it is written.
                    while (bytes > -1
                        && (dataLength < 0 || step < dataLength)
                        && allowProgress(progress, bytes)) {
                        out.write(buffer, 0, bytes);
                        step += bytes;
                        bytes = in.read(buffer);
                        Thread.yield();
                    }
                    // With a known length, completion means at least that many bytes were written:
                    // 250000 expected with 204800 written before a cancel gives false. With an
                    // unknown length, only reaching the end of the stream counts.
                    completed = dataLength < 0 ? bytes == -1 : step >= dataLength;
                } catch (Exception throwable) {
                    Log.warn("Download Failed... : " + throwable);
                } finally {
                    if (in != null) in.close();
                }

                // The file is closed before notifyFinish, so handlers that copy, extract or delete
                // it find it released.
                out.close();
            } else {
                // A skipped transfer reports cached true and completed false. The handlers treat
                // that pair as reuse of a file already present.
                cached = true;
            }
        } catch (Exception throwable) {
            Log.warn("Download Failed.. : " + throwable);
        }

        // Failures are caught above, so listeners are also told the outcome after an exception,
        // with completed false.
        notifyFinish(progress, completed);

        // Either sink may be null. Callers that pass arrays read element 0.
        if (completeSink != null) {
            completeSink[0] = completed;
        }
        if (cachedSink != null) {
            cachedSink[0] = cached;
        }
    }

    /**
     * The results are combined with OR, yet every listener is still asked because the call sits
     * left of the ||. FileCheckAction relies on this, since it records its cached state during the
     * call.
     */
    protected final boolean canSkipDownload(ProgressReporter progress) {
        DownloadListener[] snapshot = listeners;
        int listenerSize = snapshot == null ? 0 : snapshot.length;
        boolean skip = false;
        for (int i = 0; i < listenerSize; i++) {
            skip = snapshot[i].canSkipDownload(progress) || skip;
        }
        return skip;
    }

    /**
     * The results are combined with AND, with each call made before the previous result is
     * checked. So every listener sees every chunk, even after another has refused.
     */
    protected final boolean allowProgress(ProgressReporter progress, int bytes) {
        DownloadListener[] snapshot = listeners;
        int listenerSize = snapshot == null ? 0 : snapshot.length;
        boolean allowed = true;
        for (int i = 0; i < listenerSize; i++) {
            allowed = snapshot[i].onProgress(progress, bytes) && allowed;
        }
        return allowed;
    }

    protected final void notifyFinish(ProgressReporter progress, boolean completed) {
        DownloadListener[] snapshot = listeners;
        int listenerSize = snapshot == null ? 0 : snapshot.length;
        for (int i = 0; i < listenerSize; i++) {
            snapshot[i].onFinish(progress, completed);
        }
    }

    protected final void notifyDiscard(File directory) {
        DownloadListener[] snapshot = listeners;
        int listenerSize = snapshot == null ? 0 : snapshot.length;
        for (int i = 0; i < listenerSize; i++) {
            snapshot[i].onDiscard(directory);
        }
    }

    /**
     * Builds a one-larger array and swaps it in, so a notify loop already running keeps its old
     * array. Null is ignored and duplicates are kept.
     */
    public final void addListener(DownloadListener listener) {
        if (listener != null) {
            DownloadListener[] copy;
            if (listeners == null) {
                copy = new DownloadListener[] { listener };
            } else {
                int length = listeners.length;
                copy = new DownloadListener[length + 1];
                System.arraycopy(listeners, 0, copy, 0, length);
                copy[length] = listener;
            }
            listeners = copy;
        }
    }

    /**
     * Removes the first identical entry, and removing the only listener resets the field to null.
     * For example, removing index 1 from [a, b, c] copies a and then c into a two-element array.
     */
    public final void removeListener(DownloadListener listener) {

        if (listener != null) {
            DownloadListener[] original = listeners;
            int index = indexOf(listener, original);

            if (index != -1) {
                DownloadListener[] copy;

                int length = original.length;

                if (length == 1) {
                    copy = null;
                } else {
                    copy = new DownloadListener[length - 1];
                    if (index > 0) {
                        System.arraycopy(original, 0, copy, 0, index);
                    }

                    if (index < length - 1) {
                        System.arraycopy(original, index + 1,
                            copy, index, length - index - 1);
                    }
                }

                listeners = copy;
            }
        }
    }

    /**
     * Compares by identity, not equals.
     */
    private final int indexOf(DownloadListener listener, DownloadListener[] listeners) {
        if (listener == null || listeners == null) return -1;

        int length = listeners.length;
        for (int i = 0; i < length; i++) {
            if (listeners[i] == listener) return i;
        }
        return -1;
    }
}
