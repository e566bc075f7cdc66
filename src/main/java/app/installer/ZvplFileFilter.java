package app.installer;

import java.io.File;
import java.io.FilenameFilter;

/**
 * File filter for plugin (extension *.zvpl).
 */
class ZvplFileFilter implements FilenameFilter {


  private final TeamworkServerConfiguration configuration;


  /**
   * Create ZvplFileFilter.
   *
   * @param config the server configuration.
   */
  ZvplFileFilter(TeamworkServerConfiguration config) {
    configuration = config;

  } // ()


  /**
   * Accepts the file names ending with "zvpl".
   *
   * @param aDirectory the directory to filter.
   * @param aFilename the file name to filter.
   *
   * @return <code>true</code> if accept the plugin file.
   */
  public boolean accept(File aDirectory, String aFilename) {
    // Matches any name that ends in "zvpl", with or without a dot before it.
    if (aFilename.endsWith("zvpl")) {
      return true;
    }

    return false;

  } // accept()


} // ZvplFileFilter
