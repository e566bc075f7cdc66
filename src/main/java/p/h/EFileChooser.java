package p.h;

import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JFileChooser;
import javax.swing.UIManager;

/**
 * The project's file chooser: a JFileChooser that starts in the model's default directory, offers
 * the model's filters, and shows the provider's projects directory and the model's recent and
 * favorite paths as places beside the file list. Places that are not existing directories are
 * left out. A read-only model turns off making new folders.
 */
public class EFileChooser extends JFileChooser {

  private final JPanel places = new JPanel();

  public EFileChooser(ChooserModel model, DirectoryProvider provider) {
    // With a null default directory, JFileChooser starts in the user's default directory.
    super(model.getDefaultDirectory());

    if (model.isReadOnly()) {
      // The look and feel reads this flag when its UI is installed, so the UI is made again.
      Object old = UIManager.get("FileChooser.readOnly");
      // UIManager is global, so the old value is put back once the UI is rebuilt. Choosers made
      // later are not affected.
      UIManager.put("FileChooser.readOnly", Boolean.TRUE);
      updateUI();
      UIManager.put("FileChooser.readOnly", old);
    }

    ChooserFilter[] filters = model.getFilters();
    if (filters != null) {
      for (int i = 0; i < filters.length; i++) {
        // Filters are added in array order, after the accept-all filter JFileChooser already has.
        addChoosableFileFilter(filters[i]);
      }
    }

    places.setLayout(new BoxLayout(places, BoxLayout.Y_AXIS));
    places.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
    addPlace("Projects", provider.getDirectory());
    addPlaces("Recent", model.getRecentPaths());
    addPlaces("Favorites", model.getFavoritePaths());
    // The accessory is set only when there is at least one place, so no empty side panel shows.
    if (places.getComponentCount() > 0) {
      setAccessory(places);
    }
  }

  private void addPlaces(String title, String[] paths) {
    if (paths == null) {
      return;
    }
    boolean titled = false;
    for (int i = 0; i < paths.length; i++) {
      if (paths[i] == null) {
        continue;
      }
      File dir = new File(paths[i]);
      if (dir.isDirectory()) {
        // A heading appears only above the first existing directory, so a section with no valid
        // paths has no title.
        if (!titled) {
          places.add(new JLabel(title));
          titled = true;
        }
        // A root such as "/" has an empty name, so its path "/" is shown instead.
        addPlace(dir.getName().length() > 0 ? dir.getName() : dir.getPath(), dir);
      }
    }
  }

  private void addPlace(String text, File dir) {
    // Checked here as well, because the Projects directory comes straight from the provider.
    if (dir == null || !dir.isDirectory()) {
      return;
    }
    JButton b = new JButton(text);
    b.setToolTipText(dir.getAbsolutePath());
    b.addActionListener(new PlaceListener(this, dir));
    places.add(b);
  }
}
