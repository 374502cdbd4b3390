package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Reacts to text changes in the path field. When the text differs from its form as a path,
 * a check task is queued on the EDT.
 */
class PathFieldListener implements DocumentListener {
  @Override
  public void changedUpdate(DocumentEvent event) {
    checkPath();
  }
  @Override public void removeUpdate(DocumentEvent event) {
    checkPath();
  }
  @Override
  public void insertUpdate(DocumentEvent event) {
    checkPath();
  }

  // validate the path
  public void checkPath() {
    Path dir = Paths.get(owner.pathField.getText());
    // the text changes when converted to a path
    if (!dir.toString().equals(owner.pathField.getText())) {
      SwingUtilities.invokeLater(new PathCheckTask(this, dir));
    }
  }

  final ScanImportDialog owner;

  PathFieldListener(ScanImportDialog owner) {
    this.owner = owner;
  }
}
