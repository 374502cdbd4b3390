/*
 * Builds an undecorated main window that shows the heading, name and version of a FileEntry3, the
 * program version, its location and resolved directory, the current language, build details, and a
 * status line with a progress bar. The frame is the ProgressSink and KeyHandler, so callers push
 * status text and fractional progress into the labels and bar created by the constructor. Layout
 * constraints, font names and message keys come from the static strings table, which the class's
 * static initializer fills before any constructor runs. The static dragStart field is reset by
 * each constructor before mouse listeners are registered.
 */
package unnamed;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class MainFrame3
  extends JFrame
  implements ProgressSink, KeyHandler
{
  private static final long serialVersionUID = 1L;
  private AppContext controller;
  static ResourceLocator resources;
  static boolean initialized;
  private ProgressPanel progress;
  private JLabel statusLabel;
  
  @Override
  public void setStatusText(String text)
  {
    this.statusLabel.setText(text + " ");
  }
  
  @Override
  public void setProgress(double pct)
  {
    // pct is a fraction of the bar's range, and the cast truncates: with min 0, max 100 and pct
    // 0.257, the value is (int)(0 + 25.7) = 25.
    int prange = this.progress.getProgressBar().getMaximum() - this.progress.getProgressBar().getMinimum();
    this.progress.getProgressBar().setValue((int)(this.progress.getProgressBar().getMinimum() + pct * prange));
  }
  
  @Override
  public void hideFrame()
  {
    setVisible(false);
  }
  
  public MainFrame3(AppContext controller, String title, FileEntry3 base)
  {
    try
    {
      Image iconImage = Toolkit.getDefaultToolkit().getImage(ResourceLocator.getDefaultUrl());
      
      setIconImage(iconImage);
      
      this.controller = controller;
      Container root = getContentPane();
      // 3 is JFrame.EXIT_ON_CLOSE, so closing this frame ends the JVM.
      setDefaultCloseOperation(3);
      setTitle(title);
      
      // With no decorations there is no title bar, so mouse and motion listeners are added on the
      // frame itself; setUndecorated must run before the frame becomes displayable.
      setUndecorated(true);
      // dragStart is static, so it is shared by every instance and cleared here on each
      // construction.
      dragStart = null;
      
      addMouseListener(new DragStartListener( this));
      addMouseMotionListener(new DragMoveListener( this));
      Container contentPane = getContentPane();
      contentPane.setLayout(new MigLayout("", strings[17], strings[46]));
      
      JPanel panel = new JPanel();
      // 1 is EtchedBorder.LOWERED.
      panel.setBorder(new EtchedBorder(1, null, null));
      panel.setBackground(UIManager.getColor(strings[41]));
      root.add(panel, strings[9]);
      panel.setLayout(new MigLayout("", strings[34], strings[1]));
      
      JPanel panel_1 = new JPanel();
      try
      {
        panel.add(panel_1, strings[36]);
        panel_1.setLayout(new MigLayout("", strings[37], strings[31]));
        // A null base is logged and ends the process with status 1 before any getter on base below
        // is reached.
        if (base == null)
        {
          Log.logger.error(strings[20]);
          System.exit(1);
        }
      }
      catch (IllegalArgumentException ex)
      {
        // wrapException returns its argument, so the same exception is rethrown and lands in the
        // outer catch, which logs it and exits with status 0.
        throw wrapException(ex);
      }
      JLabel productLabel = new JLabel(base.getHeading());
      panel_1.add(productLabel, strings[12]);
      // 0 is SwingConstants.CENTER; font style 1 is Font.BOLD.
      productLabel.setHorizontalAlignment(0);
      productLabel.setFont(new Font(strings[39], 1, 14));
      
      JLabel title0 = new JLabel(base.getName() + strings[28] + base.getVersion());
      panel_1.add(title0, strings[2]);
      title0.setHorizontalAlignment(0);
      title0.setFont(new Font(strings[5], 1, 14));
      
      JLabel title1 = new JLabel(Localizer.translate(strings[25]) + strings[44] + base.getVersion());
      panel_1.add(title1, strings[47]);
      title1.setHorizontalAlignment(0);
      title1.setFont(new Font(strings[5], 1, 14));
      

      JPanel panel_2 = new JPanel();
      panel.add(panel_2, strings[8]);
      panel_2.setLayout(new MigLayout("", strings[14], strings[11]));
      
      JLabel programLabel = new JLabel(Localizer.translate(strings[21]));
      panel_2.add(programLabel, strings[32]);
      // Font style 0 is Font.PLAIN.
      programLabel.setFont(new Font(strings[43], 0, 10));
      
      JLabel versionLabel = new JLabel(controller.getProgramVersion());
      panel_2.add(versionLabel, strings[18]);
      versionLabel.setFont(new Font(strings[35], 0, 10));
      
      JLabel licenceLabel = new JLabel(Localizer.translate(strings[29]));
      panel_2.add(licenceLabel, strings[0]);
      licenceLabel.setFont(new Font(strings[35], 0, 10));
      
      // The text comes from getLocationText while the path handler receives getLocation, so what
      // is shown and what is acted on may differ; the tooltip repeats the full text when the
      // 430-pixel maximum width cuts it off.
      JLabel passwordLabel = new JLabel(base.getLocationText());
      panel_2.add(passwordLabel, strings[33]);
      passwordLabel.setToolTipText(passwordLabel.getText());
      passwordLabel.setFont(new Font(strings[35], 0, 10));
      passwordLabel.setMaximumSize(new Dimension(430, 20));
      GuiUtils.addPathHandler(this, passwordLabel, base.getLocation());
      
      JLabel pathCaptionLabel = new JLabel(Localizer.translate(strings[4]));
      panel_2.add(pathCaptionLabel, strings[19]);
      pathCaptionLabel.setFont(new Font(strings[35], 0, 10));
      
      // The directory is resolved with false as the flag, shown as text, and passed to the same
      // path handler as the location label.
      Path path = controller.resolveDir(base, false);
      JLabel pathLabel = new JLabel(path.toString());
      panel_2.add(pathLabel, strings[6]);
      pathLabel.setToolTipText(pathLabel.getText());
      pathLabel.setFont(new Font(strings[35], 0, 10));
      pathLabel.setMaximumSize(new Dimension(430, 20));
      

      GuiUtils.addPathHandler(this, pathLabel, path);
      

      JPanel panel_3 = new JPanel();
      panel_3.setBorder(null);
      getContentPane().add(panel_3, strings[7]);
      panel_3.setLayout(new MigLayout("", strings[22], strings[30]));
      
      JLabel label = new JLabel("");
      label.setIcon(ResourceLocator.getVariantIcon(false));
      panel_3.add(label, strings[15]);
      

      Locale l = Localizer.getLocale();
      String s = l.getDisplayLanguage(l);
      JLabel languageLabel = new JLabel();
      languageLabel.setText(s);
      // 2 is SwingConstants.LEFT; font style 2 is Font.ITALIC.
      languageLabel.setHorizontalAlignment(2);
      languageLabel.setFont(new Font(strings[5], 2, 9));
      panel_3.add(languageLabel, strings[23]);
      
      JLabel buildLabel = new JLabel();
      // The message is a formatted prefix, then the environment name, version info and build date,
      // with strings[26] between the last three.
      String msg =  Messages.format(strings[40], new Object[0]) + controller
      
        .getConfiguration()
        .getEnvironment()
        .getName() + strings[26] + SystemInfo.getVersionInfo() + strings[26] + 

        SystemInfo.getBuildDate();
      // In safe mode a second formatted message is appended after the separator strings[3].
      if (Feature.SafeMode.isEnabled())
      {
        String s2 =  Messages.format(strings[42], new Object[0]);
        
        msg = msg + strings[3] + s2 + "";
      }
      buildLabel.setText(msg);
      // 4 is SwingConstants.RIGHT.
      buildLabel.setHorizontalAlignment(4);
      buildLabel.setFont(new Font(strings[5], 2, 9));
      panel_3.add(buildLabel, strings[45]);
      
      JPanel panel_4 = new JPanel();
      getContentPane().add(panel_4, strings[16]);
      panel_4.setLayout(new MigLayout(strings[27], strings[38], strings[49]));
      
      this.statusLabel = new JLabel(strings[24]);
      this.statusLabel.setFont(new Font(strings[35], 2, 10));
      panel_4.add(this.statusLabel, strings[10]);
      
      this.progress = new ProgressPanel();
      // 3 is Cursor.WAIT_CURSOR, shown while the pointer is over the progress panel.
      this.progress.setCursor(Cursor.getPredefinedCursor(3));
      // MigLayout sets component bounds when panel_4 is laid out, so these bounds are replaced.
      this.progress.getProgressBar().setBounds(10, 260, 348, 18);
      panel_4.add(this.progress.getProgressBar(), strings[13]);
      // pack resizes the frame to its preferred size, so the 508 by 375 set here applies only
      // until pack runs.
      setSize(508, 375);
      pack();
      // A null reference centers the frame on the screen.
      setLocationRelativeTo(null);
      // In touch-screen mode the window stays above other windows and is raised at once.
      if (Feature.TOUCH_SCREEN.isEnabled())
      {
        setAlwaysOnTop(true);
        toFront();
      }
    }
    catch (IllegalArgumentException | SecurityException ex)
    {
      // Any IllegalArgumentException or SecurityException during construction, including the one
      // rethrown from the inner catch, is logged and ends the process with status 0.
      Log.logger.error(ex.getMessage());
      Log.logger.info(strings[48]);
      System.exit(0);
    }
  }

    
  static Point dragStart;
  
  @Override
  public boolean handleKey(KeyEvent ke)
  {
    // Every key event is reported as handled, and nothing else is done with it.
    return true;
  }
  
  /**
   * Holds the 50 entries filled by the static initializer; every index used in the constructor
   * must be below 50.
   */
  private static final String[] strings;
  
  private static IllegalArgumentException wrapException(IllegalArgumentException ex)
  {
    return ex;
  }
  
  // decodes the string table in chunks, each xor-ed with a key and a position mask
  static
  {
    // count grows by one per decoded chunk, so the number of chunks across both data passes must
    // not exceed 50.
    String[] decoded = new String[50];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The first chunk is 8 characters long; each later length is read from the character just
    // after the previous chunk.
    char chunkLength = '\b';
    int pos = -1;
    chunks:
    while (true)
    {
      int key = 7;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true)
      {
        char[] chars = chunk.toCharArray();
        int k = 0;
        do
        {
          int mask;
          // Each character is xor-ed with key ^ mask, where the mask cycles with k % 7 and cases 5
          // and 6 share 49; for key 7 and k = 0 that is 7 ^ 90 = 93.
          switch (k % 7)
          {
          case 0:
            mask = 90;
            break;
          case 1:
            mask = 83;
            break;
          case 2:
            mask = 41;
            break;
          case 3:
            mask = 110;
            break;
          case 4:
            mask = 92;
            break;
          case 5:
            mask = 49;
            break;
          default:
            mask = 49;
            break;
          }
          chars[k] = (char)(chars[k] ^ (key ^ mask));
          k++;
        } while (k < chars.length);
        String value = new String(chars).intern();
        decoded[count++] = value;
        // Stage -1 walks the first data string; when it runs out, the second data string is loaded
        // with chunk length 19, key 21 and stage 0, and running out in stage 0 ends the loop.
        if (stage == 0)
        {
          if ((pos += chunkLength) >= dataLength) {
            break chunks;
          }
          chunkLength = data.charAt(pos);
        }
        else
        {
          if ((pos += chunkLength) < dataLength)
          {
            chunkLength = data.charAt(pos);
            continue chunks;
          }
          data = "";
          dataLength = "".length();
          chunkLength = '\u0013';
          pos = -1;
        }
        key = 21;
        pos++;
        chunk = data.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
    // The table is published before ResourceLocator is created, so both are ready before any
    // instance is built.
    strings = decoded;
    resources = new ResourceLocator();
  }
}
