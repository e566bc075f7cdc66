package app.files;

/**
 * The attributes object
 *  
 */
public class Attributes {

  /**
   * Attributes hold plain strings; no field is checked or defaulted, so each getter returns null
   * until its setter has run.
   */
  private String title;

  private String path;

  private String version;

  private String author;

  /**
   * Sets the title
   */
  private void setTitle(String title) {
    this.title = title;
  }

  /**
   * Gets the title
   */
  public String getTitle() {
    return title;
  }

  /**
   * Sets the path
   */
  private void setPath(String path) {
    this.path = path;
  }

  /**
   * Gets the path
   */
  public String getPath() {
    return path;
  }

  /**
   * Sets the version
   */
  private void setVersion(String version) {
    this.version = version;
  }

  /**
   * Gets the version
   */
  public String getVersion() {
    return version;
  }

  /**
   * Sets the author
   */
  private void setAuthor(String author) {
    this.author = author;
  }

  /**
   * Gets the author
   */
  public String getAuthor() {
    return author;
  }

  /* begin internal */
  static void setTitle(Attributes a, String t) {
    a.setTitle(t);
  }

  static void setPath(Attributes a, String p) {
    a.setPath(p);
  }

  static void setVersion(Attributes a, String v) {
    a.setVersion(v);
  }
  static void setAuthor(Attributes a, String v) {
    a.setAuthor(v);
  }

  /* end internal */
}
