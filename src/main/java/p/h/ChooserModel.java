package p.h;

import java.io.File;

/**
 * What an EFileChooser offers: its filters, start directory, recent and favorite places, and
 * whether new folders may be made. Null arrays mean none.
 */
public interface ChooserModel {

  ChooserFilter[] getFilters();

  File getDefaultDirectory();

  String[] getRecentPaths();

  String[] getFavoritePaths();

  /**
   * True makes EFileChooser turn off making new folders.
   */
  boolean isReadOnly();
}
