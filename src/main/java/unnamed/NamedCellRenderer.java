/*
 * Renders each list entry as a new label showing the entry's name, with a one-pixel black line
 * border when it is selected. Focus is ignored, and no label is reused between calls.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class NamedCellRenderer implements ListCellRenderer<Named>
{
	@Override
	public Component getListCellRendererComponent( final JList<? extends Named> list, final Named value, final int index, final boolean isSelected, final boolean cellHasFocus )
	{
		final JLabel nameLabel = new JLabel( value.getName() );

		if( isSelected )
		{
			nameLabel.setBorder( BorderFactory.createLineBorder( Color.BLACK, 1 ) );
		}

		return nameLabel;
	}
}
