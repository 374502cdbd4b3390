/*
 * Builds an always-on-top window that lists the points of one layer in an eight-column table, with
 * a label showing the layer's name and two buttons that both hide the window. A static initializer
 * decodes a fixed table of label strings once, when the class loads. The constructor reads that
 * table by index for the title, the layout constraints, the column headers and the button texts.
 * Each point becomes one table row, with its angle shown in degrees and its duration formatted.
 * Every key is reported as handled, and the frame's own mouse callbacks do nothing.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class EntryListFrame extends JFrame implements KeyHandler, MouseListener
{
  private static final String[] labels;
  private static String[] stringTable;

  static
  {
    // Holds 23 labels filled in order; count carries over, so the second block's entries follow
    // the first block's.
    String[] decoded = new String[23];
    // The four-slot string table is separate from labels and is left empty here.
    setStringTable(new String[4]);
    int count = 0;

    // Each encoded block is a sequence of segments, every further segment
    // preceded by a character holding its length
    String encoded = "";
    int length = encoded.length();
    // The first segment's length is fixed; each later length is read from the character that
    // follows a segment.
    int segmentLength = 12;
    // Starting at -1 makes the first increment land on 0; each later increment steps past the
    // length character.
    int offset = -1;
    while (true)
    {
      offset++;
      decoded[count++] = decode(encoded.substring(offset, offset + segmentLength), 93);
      offset += segmentLength;
      if (offset >= length)
      {
        break;
      }
      // The character's numeric value, not its digit, becomes the next segment length.
      segmentLength = encoded.charAt(offset);
    }

    encoded = "";
    length = encoded.length();
    // The second block decodes with a first segment of 9 and key 118, against 12 and 93 for the
    // first.
    segmentLength = 9;
    offset = -1;
    while (true)
    {
      offset++;
      decoded[count++] = decode(encoded.substring(offset, offset + segmentLength), 118);
      offset += segmentLength;
      if (offset >= length)
      {
        break;
      }
      segmentLength = encoded.charAt(offset);
    }

    labels = decoded;
  }

  // XORs every character with the key and a mask cycling over seven values
  private static String decode(String segment, int key)
  {
    // Each character is XORed with key ^ mask[index % 7]; for key 93 at index 8 that is 93 ^ 94 =
    // 3. Applying the same key again restores the input.
    int[] mask = { 58, 94, 31, 17, 105, 113, 42 };
    char[] chars = segment.toCharArray();
    int index = 0;
    do
    {
      chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
      index++;
    }
    while (index < chars.length);
    // intern() returns the canonical shared instance of the decoded text.
    return new String(chars).intern();
  }

  public static void setStringTable(String[] newStringTable)
  {
    stringTable = newStringTable;
  }

  public static String[] getStringTable()
  {
    return stringTable;
  }

  public static void main(String[] args)
  {
    // Startup runs on the Swing event dispatch thread.
    EventQueue.invokeLater(new AppLauncher6());
  }

  private JPanel contentPanel;
  private Project4 project = null;
  private Layer3 layer = null;
  private JTextField searchField;
  private JTable table;
  private DefaultTableModel tableModel;
  /**
   * Neither map is filled by this class; both are exposed through getters.
   */
  private HashMap<String, Resource> styleByName = new HashMap<>();
  private HashMap<String, Layer3> layerByName = new HashMap<>();

  public Project4 getProject()
  {
    return project;
  }

  public void setProject(Project4 project)
  {
    this.project = project;
  }

  public HashMap<String, Resource> getStyleByName()
  {
    return styleByName;
  }

  public HashMap<String, Layer3> getLayerByName()
  {
    return layerByName;
  }

  /**
   * Delegates to the project, so a project must be set before this is called.
   */
  public List<Layer3> getEntries()
  {
    return project.getLayers();
  }

  public EntryListFrame(Project4 aProject, Layer3 aLayer)
  {
    String[] labels = EntryListFrame.labels;
    setTitle(labels[12]);
    setAlwaysOnTop(true);
    setBounds(100, 100, 450, 300);
    contentPanel = new JPanel();
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    setContentPane(contentPanel);
    contentPanel.setLayout(new MigLayout("", labels[10], labels[17]));
    addWindowFocusListener(new DialogWindowFocusHandler(this, aProject));
    {
      JPanel filterExportPanel = new JPanel();
      contentPanel.add(filterExportPanel, labels[15]);
      filterExportPanel.setLayout(new MigLayout("", labels[1], labels[3]));

      project = aProject;

      layer = aLayer;
      // aLayer must be non-null, since its name is read here.
      filterExportPanel.add(new JLabel(layer.getName()), labels[22]);
    }
    {
      JScrollPane scrollPane = new JScrollPane();
      contentPanel.add(scrollPane, labels[2]);
      // Replaces the EmptyBorder set above with an etched, untitled border.
      contentPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), "", TitledBorder.CENTER, TitledBorder.TOP, null, null));

      // Header order must match the order of values in each rowData array below.
      Object[] columnNames = { labels[13], labels[11], labels[7], labels[5], labels[19], labels[21], labels[8], labels[6] };
      // Null data yields a model with no rows; one row per point is added below.
      Object[][] sampleData = null;
      tableModel = new RouteTableModel(this, sampleData, columnNames);
      table = new RouteTable(this, tableModel);

      Iterator<Point2> rows = layer.getPoints().iterator();
      while (rows.hasNext())
      {
        Point2 row = rows.next();

        int id = row.getIndex();
        double posX = row.getPosition().x;
        double posY = row.getPosition().y;
        double posZ = row.getPosition().z;
        double angle = row.getAngle();
        String composition = row.getAxis();
        long duration = row.getDuration();
        String description = row.getLabel();

        // Radians become degrees: an angle of 1.5708 shows as about 90.0.
        Object[] rowData = new Object[] { id, posX, posY, posZ, angle * 180.0 / Math.PI, composition, AmountUtil.formatDuration(duration), description };
        tableModel.addRow(rowData);
      }

      scrollPane.setViewportView(table);

      table.addMouseListener(new DialogMouseHandler(this));

    }
    {
      JPanel buttonPane = new JPanel();
      contentPanel.add(buttonPane, labels[20]);
      {
        JButton okButton = new JButton(labels[4]);
        // OK only hides the window and writes nothing back, exactly like cancel.
        okButton.addActionListener(event -> {
          setVisible(false);
        });
        buttonPane.setLayout(new MigLayout("", labels[0], labels[16]));
        buttonPane.add(okButton, labels[9]);
      }
      {
        JButton cancelButton = new JButton(labels[18]);
        cancelButton.addActionListener(event -> {
          setVisible(false);
        });
        buttonPane.add(cancelButton, labels[14]);
      }
    }
  }

  @Override
  public boolean handleKey(KeyEvent aKeyEvent)
  {
    // Both branches return true, so every key is reported as handled.
    switch (aKeyEvent.getKeyCode())
    {
      case KeyEvent.VK_CONTROL:
      {
        return true;
      }
      default:
      {

        return true;
      }
    }
  }

  /**
   * This frame is never registered as a mouse listener in this class; table clicks go to the
   * DialogMouseHandler attached in the constructor.
   */
  @Override
  public void mouseClicked(MouseEvent e)
  {

  }

  @Override
  public void mousePressed(MouseEvent e)
  {

  }

  @Override
  public void mouseReleased(MouseEvent e)
  {

  }

  @Override
  public void mouseEntered(MouseEvent e)
  {

  }

  @Override
  public void mouseExited(MouseEvent e)
  {

  }
}
