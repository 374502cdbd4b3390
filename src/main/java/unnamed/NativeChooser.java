package unnamed;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/**
 * A file chooser that can show the platform's native file dialog (JavaFX's FileChooser) instead of the Swing one.
 */
public interface NativeChooser {

	/**
	 * Shows the native dialog.
	 *
	 * @param mode                       what to choose
	 * @param currentDir                 the folder it opens in
	 * @param extensionFilterDescription the text of the filter
	 * @param extensionFilters           the filters offered
	 * @param messages                   the title
	 * @return the choice
	 */
	ChooserResult showNativeDialog(DialogMode mode, File currentDir, String extensionFilterDescription,
			List<ExtensionFilter> extensionFilters, Messages messages);

	/** The application's chooser, opened in {@code currentDir}. */
	static NativeChooser create(File currentDir) {
		return new FileChooserDialog(currentDir);
	}
}
