package p.h;

import javax.swing.filechooser.FileFilter;

/**
 * A filter a ChooserModel hands to the chooser; EFileChooser adds each one as a choosable filter.
 */
public abstract class ChooserFilter extends FileFilter {
}
