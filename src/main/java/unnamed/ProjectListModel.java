package unnamed;

import java.nio.file.Path;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * The project files a {@link ScanImportDialog} offers as the target of a scan; choosing one checks the dialog's
 * inputs again.
 */
public class ProjectListModel extends DefaultComboBoxModel<Path> {

	private static final long serialVersionUID = 1L;

	private final ScanImportDialog owner;

	public ProjectListModel(ScanImportDialog owner, List<Path> paths) {
		super(paths.toArray(new Path[0]));
		this.owner = owner;
	}

	@Override
	public void setSelectedItem(Object item) {
		super.setSelectedItem(item);
		owner.validateInputs();
	}
}
