package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

import org.jdesktop.swingx.JXTreeTable;

/**
 * The tree table of a {@link ProjectDocument}'s entries: selecting an entry shows it in the document. Its header
 * shows the tips of the model's columns; the {@link TreeSettings} give its node icons, name, width and the property
 * sets it carries (as client properties).
 */
public class EntryTreeTable extends JXTreeTable {

	private static final long serialVersionUID = 1L;

	/**
	 * A table of {@code model} for {@code document}, set up by {@code settings}, with rows at least {@code rowHeight}
	 * pixels high.
	 */
	public EntryTreeTable(ProjectDocument document, TreeTableModel model, TreeSettings settings, int rowHeight) {
		super(model);
		settings.applyTo(this, rowHeight);
		getSelectionModel().addListSelectionListener(event -> {
			if (event.getValueIsAdjusting() || getSelectedRow() < 0 || document.leftImage == null)
				return;
			Object node = getPathForRow(getSelectedRow()).getLastPathComponent();
			if (node instanceof ProjectTreeNode entry && entry.hasData())
				document.showEntry(entry.getData(), true);
		});
	}

	@Override
	protected JTableHeader createDefaultTableHeader() {
		return new JTableHeader(columnModel) {
			private static final long serialVersionUID = 1L;

			@Override
			public String getToolTipText(MouseEvent event) {
				int column = columnAtPoint(event.getPoint());
				if (column < 0 || !(getTreeTableModel() instanceof TreeTableModel model))
					return null;
				return model.getToolTip(convertColumnIndexToModel(column));
			}
		};
	}
}
