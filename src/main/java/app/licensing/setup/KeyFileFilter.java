package app.licensing.setup;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for licence key files: directories and the files of one extension
 * (e.g. ".zvpl").
 */
class KeyFileFilter extends FileFilter {

    private final String extension;

    KeyFileFilter(String extension) {
        this.extension = extension;
    }

    public boolean accept(File f) {
        // The extension match ignores case. With a null extension, only folders are shown.
        return f.isDirectory()
                || (extension != null && f.getName().toLowerCase().endsWith(extension.toLowerCase()));
    }

    public String getDescription() {
        return "License Key (*" + extension + ")";
    }
}
