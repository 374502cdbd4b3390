package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

/**
 * A tool bar that lists the parts held by a part, each drawn in its colour by {@link ListItemRenderer}; the part
 * picked in the list is the selected one.
 */
public class ToolbarHost extends JToolBar {

	private static final long serialVersionUID = 1L;

	/** The bar of the parts held directly by {@code root}. */
	@SuppressWarnings("unchecked")
	public ToolbarHost(BodyPart root) {
		setFloatable(false);
		JList<BodyPart> partList = new JList<>();
		partList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		partList.setFixedCellWidth(120);
		partList.setCellRenderer(new ListItemRenderer(this, true));
		List<BodyPart> parts = new ArrayList<>();
		root.forEachChild(parts::add);
		partList.setListData(parts.toArray(new BodyPart[0]));
		add(new JScrollPane(partList));
	}
}
