package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTable;

import Services.Point32;

/**
 * The entries of a profile ({@link Column3}) as rows of a table, one column each of {@link Columns}. The rows are
 * copies of the entries, edited in the table until they are written back to the profile. An enabled entry can be
 * edited in full, a disabled one only in its coordinates; nothing can when the profile is not editable.
 */
public class EntryTableModel2 extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final Column3 profile;
	private final List<ProfileEntry2> entries = new ArrayList<>();
	private final JXTable table;

	public EntryTableModel2(Column3 profile) {
		this.profile = profile;
		this.table = new JXTable(this);
	}

	/** The table that shows the rows. */
	public JXTable getTable() {
		return table;
	}

	/** The model of the rows: this. */
	public EntryTableModel2 getModel() {
		return this;
	}

	/** What gives the entry of a row: this. */
	public EntryTableModel2 getDataProvider() {
		return this;
	}

	/** The rows, as entries. */
	public List<ProfileEntry2> getEntries() {
		return entries;
	}

	/** The entry of row {@code row}, or null when there is no such row. */
	public ProfileEntry2 getEntry(int row) {
		return row >= 0 && row < entries.size() ? entries.get(row) : null;
	}

	/** Adds a row with a copy of {@code entry}. */
	public void addEntry(ProfileEntry2 entry) {
		entries.add(entry.copy());
		fireTableRowsInserted(entries.size() - 1, entries.size() - 1);
	}

	/** Removes row {@code row}. */
	public void removeEntry(int row) {
		entries.remove(row);
		fireTableRowsDeleted(row, row);
	}

	/** Hides the column of model index {@code column}. */
	public void hideColumn(int column) {
		int view = table.convertColumnIndexToView(column);
		if (view >= 0)
			table.getColumnExt(view).setVisible(false);
	}

	/** The widths of the shown columns, by column name. */
	public PropertyMap getColumnSettings() {
		PropertyMap settings = new PropertyMap();
		for (TableColumn column : table.getColumns())
			settings.put(Columns.values()[column.getModelIndex()].name(), column.getWidth());
		return settings;
	}

	/** Gives the shown columns the widths of {@code settings} (see {@link #getColumnSettings()}); null keeps them. */
	public void applyColumnSettings(PropertyMap settings) {
		if (settings == null)
			return;
		for (TableColumn column : table.getColumns()) {
			int width = settings.getInt(Columns.values()[column.getModelIndex()].name(), -1);
			if (width > 0)
				column.setPreferredWidth(width);
		}
	}

	/** The rows are shown anew. */
	public void refresh() {
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return entries.size();
	}

	@Override
	public int getColumnCount() {
		return Columns.values().length;
	}

	@Override
	public String getColumnName(int column) {
		return Messages.get(Columns.values()[column].name());
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return Columns.values()[column].getType();
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		Columns col = Columns.values()[column];
		if (!profile.isEditable() || col == Columns.idColumn || col == Columns.editModeColumn)
			return false;
		return entries.get(row).isEnabled() || col == Columns.XColumn || col == Columns.YColumn || col == Columns.ZColumn;
	}

	@Override
	public Object getValueAt(int row, int column) {
		ProfileEntry2 entry = entries.get(row);
		Point32 p = entry.getCoordinates();
		switch (Columns.values()[column]) {
		case activeColumn:
			return entry.isEnabled();
		case publicColumn:
			return entry.isPublic();
		case idColumn:
			return entry.getId();
		case nameColumn:
			return entry.getName();
		case XColumn:
			return p.x;
		case YColumn:
			return p.y;
		case ZColumn:
			return p.z;
		case inDataSysColumn:
			return entry.isInDataSystem();
		case commentColumn:
			return entry.getDescription();
		default:
			return entry.getType();
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		ProfileEntry2 entry = entries.get(row);
		Point32 p = entry.getCoordinates();
		switch (Columns.values()[column]) {
		case activeColumn:
			entry.setEnabled((Boolean) value);
			break;
		case publicColumn:
			entry.setPublic((Boolean) value);
			break;
		case nameColumn:
			entry.setName((String) value);
			break;
		case XColumn:
			p.x = (Double) value;
			entry.setCoordinates(p);
			break;
		case YColumn:
			p.y = (Double) value;
			entry.setCoordinates(p);
			break;
		case ZColumn:
			p.z = (Double) value;
			entry.setCoordinates(p);
			break;
		case inDataSysColumn:
			entry.setInDataSystem((Boolean) value);
			break;
		case commentColumn:
			entry.setDescription((String) value);
			break;
		default:
			return;
		}
		fireTableCellUpdated(row, column);
	}
}
