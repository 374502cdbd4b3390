package unnamed;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The settings of the front end, a row each (name and value), as the context keeps them; read again each time the
 * panel is shown.
 */
class ExtraPanelTwo extends JPanel {

	private static final long serialVersionUID = 1L;

	private final DefaultTableModel rows = new DefaultTableModel(0, 2) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	ExtraPanelTwo(AppContext2 context) {
		super(new BorderLayout());
		JTable table = new JTable(rows);
		table.setTableHeader(null);
		add(new JScrollPane(table), BorderLayout.CENTER);
		addHierarchyListener((e) -> {
			if (isShowing())
				load(context);
		});
		load(context);
	}

	private void load(AppContext2 context) {
		rows.setRowCount(0);
		for (Map.Entry<Object, Object> entry : context.getSettings().entrySet())
			rows.addRow(new Object[] { entry.getKey(), entry.getValue() });
	}
}
