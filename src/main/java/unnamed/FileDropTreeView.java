package unnamed;

import java.util.Map;

import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * The table of the media browser's results, filtered by a {@link FilterPanel}: a row stays while the object in its
 * first column meets the filter's condition.
 */
public class FileDropTreeView extends JTable implements TreeKeyListener {

	private static final long serialVersionUID = 1L;

	/** Shows the rows of {@code data}. */
	public void setData(TableModel data) {
		setModel(data);
	}

	@Override
	public void filterApplied(FilterEvent event) {
		ConditionGroup condition = null;
		if (event.getOptions() != null)
			for (Map.Entry<Object, Object> option : event.getOptions().entrySet())
				if (option.getValue() instanceof ConditionGroup group)
					condition = group;
		setFilter(condition);
	}

	@Override
	public void filterCleared(FilterEvent event) {
		setFilter(null);
	}

	@SuppressWarnings("unchecked")
	private void setFilter(ConditionGroup condition) {
		if (!(getRowSorter() instanceof TableRowSorter))
			return;
		((TableRowSorter<TableModel>) getRowSorter()).setRowFilter(condition == null ? null : new RowFilter<TableModel, Integer>() {
			@Override
			public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
				return condition.matches(entry.getValue(0));
			}
		});
	}
}
