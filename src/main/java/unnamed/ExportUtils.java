/*
 * Exports an image to a file the user picks in a save dialog, and assembles a result matrix for an
 * export. exportWithNewLog creates a log item, hands it to exportToChosenFile and then marks the
 * item with the outcome. exportToChosenFile fills the dialog with the format's filters, proposes a
 * file name and, for an image with a document, the project directory, then exports only once the
 * user confirms.
 */
package unnamed;

import annotations.MaybeNull;
import annotations.NeverNull;
import Services.Matrix3;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;

/*
 *  Utility methods for exporting through a file chooser
 */

public class ExportUtils {
  public static boolean exportWithNewLog(@NeverNull ExportFormat format, @NeverNull Image2 target, @NeverNull Messages message) {
    CacheItem log = ItemHost.create("", message.toString(), null);
    boolean exported = exportToChosenFile(format, target, log);
    // Also runs when the dialog is cancelled, so the log item is then marked as failed.
    log.setSuccess(exported);
    return exported;
  }

  // export to a file chosen by the user
  public static boolean exportToChosenFile(@NeverNull ExportFormat format, @NeverNull Image2 target, @NeverNull CacheItem log) {
    // open a save dialog with the filters of the format
    ArrayList filters = new ArrayList<>();
    format.addFilters(false, filters, new ArrayList<>());
    var document = target.getDocument();
    File selectedDirectory = null;
    // Runs before the null check, so FileNames.build receives the document even when it is null.
    String name = FileNames.build(document, target.getName(), true);
    if (document != null) {
      // Without a document the dialog gets a null directory.
      selectedDirectory = ProjectFiles.resolveProjectDir(document).toFile();
    }
    var picker = FileChooserHelper.show(DialogMode.SAVE_ONE,selectedDirectory, name, filters);
    if (picker.isConfirmed()){
      Path dstPath = picker.getSelectedFile().toPath();
      final boolean succeeded = target.exportTo(format, dstPath, log);
      // The outcome is recorded for the chosen path whether the export succeeded or failed.
      ProjectFiles.recordResult(
        dstPath,
        succeeded,
        null,
        null);
      return succeeded;
    }

    // Cancelling leaves the file system untouched and reports false.
    return false;
  }

  public static Matrix3 buildResult(ExportKind kind, @MaybeNull Path file, ImportFormat importFormat, double resolution, CoordinateConverter mapper) {
    Matrix3 calibration = null;
    // only MSZ exports of an existing file take the stored matrix
    if (kind == ExportFormat.MSZ && !CollectionUtils.isEmptyPath(file)) {
      var options = ItemOptions.load(file, VersionInfo2.ImportedFiles);
      // A file with no stored options gives a null calibration.
      calibration = (options != null) ? options.getMatrix() : null;
    }
    // A null import format or mapper passes null for the sample name or transform.
    return ResultBuilder.build(resolution, calibration, (importFormat != null) ? importFormat.getSampleName() : null,
        (mapper != null) ? mapper.getTransform(false) : null);
  }
}
