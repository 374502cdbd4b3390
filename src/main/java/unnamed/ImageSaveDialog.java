/*
 * Modal dialog that lets the user pick a destination path and a PNG or JPG format, then writes a
 * given image there. The constructor lays out a path chooser, a format radio group and cancel and
 * confirm buttons. The confirm handler turns a chosen directory into a fresh numbered file name
 * before calling saveImage. On a successful write the owner frame is told the saved path and
 * refreshed, and the dialog hides. Showing and hiding go through setVisible, which registers or
 * unregisters the dialog with the supplied AppContext3 handler; labels and layout constraints come
 * from a string table decoded once when the class loads.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

@Deprecated
public class ImageSaveDialog extends JDialog implements KeyHandler {

  private final JPanel contentPanel = new JPanel();
  private final ButtonGroup buttonGroup = new ButtonGroup();
  private PathChooser pathChooser;

  private ParentFrame owner;

  ActionListener escapeListener = e -> close();
  private AppContext3 dialogHandler;
  private final static String[] encodedStrings;
  protected final static String title;

  static {
    // Decoded segments fill this array slot by slot in order, so the table holds at most 20 of
    // them.
    String[] decoded = new String[20];
    int count = 0;
    // two packed parts, each a sequence of length-prefixed segments
    String packed = "";
    int packedLength = packed.length();
    int segmentLength = 4;
    int position = -1;
    int seed = 58;
    boolean lastPart = false;
    // Each pass takes segmentLength chars just after position, XORs each with seed ^ a key chosen
    // by its index mod 7, and stores the result. The char after a segment gives the next segment's
    // length. When the current part runs out, the loop switches once to the second part with its
    // own first length and seed, then stops when that part ends.
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int i = 0;
      do {
        int value;
        switch (i % 7) {
          case 0:
            value = 101;
            break;
          case 1:
            value = 115;
            break;
          case 2:
            value = 21;
            break;
          case 3:
            value = 20;
            break;
          case 4:
            value = 119;
            break;
          case 5:
            value = 32;
            break;
          default:
            value = 46;
            break;
        }
        chars[i] = (char) (chars[i] ^ (seed ^ value));
        i++;
      } while (i < chars.length);
      decoded[count++] = new String(chars).intern();
      position += segmentLength;
      if (position < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      lastPart = true;
      packed = "";
      packedLength = packed.length();
      segmentLength = 13;
      position = -1;
      seed = 68;
    }

    encodedStrings = decoded;

    // The title is slot 12 of the decoded table, so it is set only after the whole table is built.
    title = encodedStrings[12];
  }

  /**
   * The image is captured by the confirm handler and written only when the user confirms, never
   * during construction.
   */
  public ImageSaveDialog(ParentFrame owner, BufferedImage image, AppContext3 dialogHandler) {
    super(owner);
    this.dialogHandler = dialogHandler;
    this.owner = owner;
    setModal(true);
    Logger3[] loggers = Registry2.getLoggers();
    // Application modality blocks input to every other window of the application while the dialog
    // is open.
    setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
    setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    // Condition 2 is JComponent.WHEN_IN_FOCUSED_WINDOW, so Escape closes the dialog wherever focus
    // sits inside it.
    this.rootPane.registerKeyboardAction(escapeListener, stroke, 2);

    setBounds(100, 100, 450, 247);
    getContentPane().setLayout(new BorderLayout());

    this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    getContentPane().add(contentPanel, encodedStrings[1]);
    contentPanel.setLayout(new MigLayout("", encodedStrings[19], encodedStrings[10]));
    {
      JPanel panel = new JPanel();
      pathChooser = new PathChooser(panel, null, null,
              encodedStrings[11], encodedStrings[14], encodedStrings[6],
              false, false, true);
      contentPanel.add(pathChooser, encodedStrings[7]);
    }
    {
      JPanel panelFormat = new JPanel();
      panelFormat.setBorder(new LineBorder(Color.LIGHT_GRAY));
      contentPanel.add(panelFormat, encodedStrings[8]);
      panelFormat.setLayout(new MigLayout("", encodedStrings[17], encodedStrings[13]));

      panelFormat.add(new JLabel(encodedStrings[5]), encodedStrings[15]);

      JRadioButton png = new JRadioButton(ImageFormat.PNG.toString());
      png.setActionCommand(ImageFormat.PNG.toString());
      buttonGroup.add(png);
      // Preselecting PNG keeps the group's selection non-null, because the user can't clear a
      // radio group by clicking, so the confirm handler can always read an action command.
      png.setSelected(true);
      panelFormat.add(png, encodedStrings[3]);

      JRadioButton jpg = new JRadioButton(ImageFormat.JPG.toString());
      jpg.setActionCommand(ImageFormat.JPG.toString());
      buttonGroup.add(jpg);
      panelFormat.add(jpg, encodedStrings[18]);
    }
    {
      JPanel buttonPane = new JPanel();
      buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
      getContentPane().add(buttonPane, encodedStrings[16]);
      {
        JButton cancelButton = new JButton(encodedStrings[9]);
        cancelButton.addActionListener(e -> setVisible(false));
        buttonPane.add(cancelButton);
      }
      {
        JButton orderButton = new JButton(encodedStrings[0]);
        orderButton.addActionListener((event) -> {
          String actionCommand = buttonGroup.getSelection().getActionCommand();
          ImageFormat format = ImageFormat.fromActionCommand(actionCommand);
          Path path = pathChooser.getPath();
          File file = path.toFile();
          // For a directory, candidate names are the fixed base name, a counter and the format's
          // extension. The first candidate has no number, then 1, 2 and so on until a name not yet
          // on disk turns up. If base.png and base1.png exist, base2.png is used.
          if (file.isDirectory()) {
            // create a unique file name
            int i = 0;
            String sInt = i != 0 ? i + "" : "";

            do {
              String extension = format.getExtension();
              file = path.resolve(encodedStrings[2] + sInt + extension).toFile();
              // The counter rises after the candidate is built, so the next pass tries the
              // following number.
              sInt = ++i + "";
            } while (file.exists());
          }
          // A path that is not a directory is passed on as given.
          saveImage(image, file, format);
        });
        buttonPane.add(orderButton);
        // Making confirm the default button lets Enter trigger the save.
        getRootPane().setDefaultButton(orderButton);
      }
    }
    if (loggers == null) {
      Logger3.warn("");
    }
  }

  @Override
  public boolean handleKey(KeyEvent e) {
    return true;
  }

  /**
   * On a failed write it logs an error and returns with the dialog still open. On success it
   * notifies the owner with the file path, refreshes the owner, then hides.
   */
  public void saveImage(BufferedImage image, File file, ImageFormat format) {
    boolean result = ImageIoUtil.write(image, file, format);
    if (!result) {
      Log.logger.error(encodedStrings[4]);
      return;
    }
    owner.onImageSaved(file.toPath());
    owner.refresh();
    setVisible(false);
  }

  @Override
  public void setVisible(boolean flag) {
    Logger3[] loggers = Registry2.getLoggers();
    if (flag) {
      setLocationRelativeTo(owner);
      dialogHandler.register(this);
      if (loggers == null) {
        dialogHandler.unregister(this);
      }
    } else {
      dialogHandler.unregister(this);
    }
    super.setVisible(flag);
  }

  /**
   * Reached through the Escape key binding; it hides the dialog rather than disposing it.
   */
  private void close() {
    setVisible(false);
  }
}
