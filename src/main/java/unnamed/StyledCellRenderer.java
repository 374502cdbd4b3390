package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/*
 *  A list cell renderer that takes font, color, icon and text from an Object[] entry
 */

class StyledCellRenderer implements ListCellRenderer {
  // default
  protected DefaultListCellRenderer defaultRenderer;
  // the owner of the list
  final ProjectFiles owner;

  // creates the new renderer
  StyledCellRenderer(ProjectFiles owner) {
    this.owner = owner;
    defaultRenderer = new DefaultListCellRenderer();
  }

  // return the current cell as a label
  @Override
  public Component getListCellRendererComponent(JList jlist, Object obj, int num, boolean isSelected,
      boolean hasFocus) {
    JLabel label =
        (JLabel) defaultRenderer.getListCellRendererComponent(jlist, obj, num, isSelected, hasFocus);
    // font, color, and text of entry
    Font font;
    Color color;
    Icon icon = null;
    String text;
    // if the object passed is an object array, it will have styling information
    if (obj instanceof Object[]) {
      var params = (Object[]) obj;
      font = (Font) params[0];
      color = (Color) params[1];
      icon = (Icon) params[2];
      text = (String) params[3];
    } else {
      // take the default styling
      font = jlist.getFont();
      color = jlist.getForeground();
      // no text by default
      text = "";
    }
    // set the foreground and text
    if (!isSelected) {
      label.setForeground(color);
    }
    if (icon != null) {
      label.setIcon(icon);
    }
    label.setText(text);
    label.setFont(font);
    return label;
  }
}
