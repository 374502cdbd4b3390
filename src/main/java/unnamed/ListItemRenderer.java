/*
 * Renders every list cell with this one panel, which holds a centred text field. For BodyPart
 * values it shows the part's label and, when borders are on, a matte border in the part's colour.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

class ListItemRenderer extends JPanel
		implements
			ListCellRenderer {

	private static final long serialVersionUID = 1L;
	private boolean showBorder;
	private JTextField textField;
	final ToolbarHost owner;
	
	public ListItemRenderer(ToolbarHost owner, boolean show_border) {
		this.owner = owner;
		this.showBorder = show_border;
		this.textField = new JTextField();
		textField.setHorizontalAlignment(JTextField.CENTER);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(textField);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean hasFocus) {
		if (value instanceof BodyPart ) {
			BodyPart bp = (BodyPart) value;
			if (bp != null) {
				if (showBorder) {
					// Selected cells get 10-pixel side borders and others get 2, so a selected
					// cell shows thicker colour bars.
					int side_size = isSelected ? 10 : 2;
					int y_size = 2;
					
					this.textField.setBorder(BorderFactory
							.createMatteBorder(y_size, side_size,
							y_size, side_size, bp.getColor()));
				}
				
				this.textField.setText(bp.getLabel());
			}

			
		}
		// Values that are not BodyPart leave the field's text and border as the previous cell set
		// them.
		return this;
	}
}
