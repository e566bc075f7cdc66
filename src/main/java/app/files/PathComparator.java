package app.files;

import java.io.File;
import java.util.Comparator;

/**
 * Comparator for File objects that orders them by absolute path in reverse order, so "/a/b" sorts
 * before its parent "/a".
 */
final class PathComparator implements Comparator {

  public boolean equals(Object obj) {
    return super.equals(obj);
  }

  // orders files by absolute path, descending
  public int compare(Object o1, Object o2) {
    // A non-File argument on either side always gives -1.
    if (!(o1 instanceof File) || !(o2 instanceof File))
      return -1;
    String p1 = ((File) o1).getAbsolutePath();
    String p2 = ((File) o2).getAbsolutePath();

    return (p1.compareTo(p2)) * -1;
  }
}
