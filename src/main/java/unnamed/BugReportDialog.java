/*
 * Builds a modal utility dialog that offers two ways to report a problem, each started by its own
 * action button. The constructor stores the extra details and then builds the content in a fixed
 * order: a heading, the browser route, the mail route and finally the close button. The browser
 * button copies report text to the clipboard and then opens a report URL. The mail button builds a
 * subject and a report body from the version, system information, the problem and the stored
 * details, and opens a URI built from them with the desktop browser. Every visible string is
 * looked up by index in a table filled once by the static initializer.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/** Dialog offering ways to report a problem, via the browser or via e-mail */
public class BugReportDialog extends JDialog {

  /**
   * Filled only by the static block below; every text, layout constraint and format pattern in the
   * class is read from it by index.
   */
  private static final String[] STRINGS;
  private static final long serialVersionUID = 1L;

  // Decodes the packed string table: each segment is prefixed by its length
  // and every character is XORed with a rotating mask.
  static {
    // The array has room for 61 entries, and the highest index the class reads is 60.
    String[] decoded = new String[61];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char segmentLength = '%';
    int position = -1;
    // Each character is XORed with key ^ mask, so the same seven-step mask gives different results
    // in the first table (key 46) and the second table (key 8).
    int key = 46;
    boolean secondTable = false;

    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 26;
            break;
          case 1:
            mask = 127;
            break;
          case 2:
            mask = 83;
            break;
          case 3:
            mask = 44;
            break;
          case 4:
            mask = 53;
            break;
          case 5:
            mask = 39;
            break;
          default:
            mask = 62;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);

      decoded[count++] = new String(chars).intern();
      // Advances past the segment just decoded; if input remains, the next character is the length
      // of the following segment.
      if ((position += segmentLength) < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      // After the first table runs out, the loop resets its state once for the second table, and
      // it stops when that one is exhausted too.
      if (secondTable) {
        break;
      }
      secondTable = true;
      packed = "";
      packedLength = "".length();
      segmentLength = '\u0014';
      position = -1;
      key = 8;
    }
    STRINGS = decoded;
  }

  /** Open a URL after URL encoding parts of the request */
  public static void urlEncodeAndOpen(String address, String subject, String message)
      throws IOException, URISyntaxException {
    // The table pattern is filled with three arguments in order: the address as given, then the
    // encoded subject and the encoded message.
    String sb =
        String.format(
            STRINGS[32], address, urlEncode(subject), urlEncode(message));
    URI uri = new URI(sb);
    Desktop.getDesktop().browse(uri);
  }

  private static final String urlEncode(String text) {
    try {
      // The charset name comes from the table; if it is not supported, the checked exception is
      // rethrown unchecked.
      return URLEncoder.encode(text, STRINGS[35]).replace("", STRINGS[16]);
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }

  protected final JPanel contentPanel = new JPanel();
  /**
   * Overwritten by the constructor argument, which may be null, and only read when buildReport
   * appends it at mail time.
   */
  public String details = "";
  /**
   * Holds this same dialog so lambdas can dispose or hide it.
   */
  private JDialog dialog;
  protected final ButtonGroup optionGroup = new ButtonGroup();
  /** Create the dialog. */
  public BugReportDialog(
      JDialog parent, boolean developer, String problem, String details, Checks2 version) {
    super(parent);
    setResizable(false);
    setType(Window.Type.UTILITY);
    setTitle(Localizer.translate(STRINGS[58]));
    dialog = this;
    setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    this.details = details;
    initContent(developer, problem, version);

    // pack resizes the dialog to the layout's preferred size, replacing the 672x425 bounds set in
    // initContent, and the position is then centred on the parent.
    pack();
    setLocationRelativeTo(parent);
  }

  protected void initContent(boolean developer, String problem, Checks2 version) {
    setBounds(100, 100, 672, 425);
    getContentPane().setLayout(new BorderLayout());
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    getContentPane().add(contentPanel, STRINGS[8]);

    contentPanel.setLayout(new MigLayout("", STRINGS[11], STRINGS[44]));
    String label0 = Localizer.translate(STRINGS[13]);
    // The developer flag only chooses the heading text; it is then passed on as the reportable
    // flag for both options.
    if (!developer) {
      label0 = Localizer.translate(STRINGS[3]);
    }
    JLabel lblNewLabel = new JLabel(label0);
    contentPanel.add(lblNewLabel, STRINGS[37]);

    initOptionsPanel(developer, problem, version);

    initButtons();
  }

  protected void initButtons() {
    JPanel buttons = new JPanel();
    getContentPane().add(buttons, STRINGS[53]);

    JButton closeButton = new JButton(Localizer.translate(STRINGS[25]));
    closeButton.setActionCommand(STRINGS[45]);
    // Disposing is enough here because the default close operation is also DISPOSE_ON_CLOSE.
    closeButton.addActionListener(event -> dialog.dispose());

    buttons.setLayout(new MigLayout("", STRINGS[18], STRINGS[34]));
    closeButton.setIcon(IconLoader.loadIcon(STRINGS[51], STRINGS[10], 16));
    buttons.add(closeButton, STRINGS[33]);
    // Makes Enter trigger the close button.
    getRootPane().setDefaultButton(closeButton);
  }

  private void initOptionsPanel(boolean reportable, String variant, Checks2 version) {
    JLabel selectLabel = new JLabel(Localizer.translate(STRINGS[14]));
    contentPanel.add(selectLabel, STRINGS[29]);

    // The browser option is added before the mail option, and that order sets their order in the
    // MigLayout rows.
    initBrowserOption(reportable, version);

    initMailOption(reportable, variant, version);
  }

  protected void initBrowserOption(boolean reportable, Checks2 version) {
    JRadioButton browserButton = new JRadioButton(Localizer.translate(STRINGS[23]));
    // Starts selected; the shared ButtonGroup deselects it when the mail option is chosen.
    browserButton.setSelected(true);
    optionGroup.add(browserButton);
    contentPanel.add(browserButton, STRINGS[5]);
    // The URL is fetched once when the dialog is built and only its host appears in the button
    // text, while getReportText is called at click time so it reflects that moment.
    URL httpAddress = version.getReportUrl(reportable);
    String str7 = Localizer.translate(STRINGS[38]);
    String str9 = httpAddress.getHost();
    String buttonText = STRINGS[59] + str7 + STRINGS[26] + str9 + STRINGS[60];
    JButton browserButtonButton = new JButton(buttonText);
    browserButtonButton.setVerticalAlignment(SwingConstants.TOP);
    browserButtonButton.addActionListener(
        event -> copyAndOpen(httpAddress, version.getReportText(reportable)));
    contentPanel.add(browserButtonButton, STRINGS[27]);

    JLabel infoLabel = new JLabel(Localizer.translate(STRINGS[36]));
    contentPanel.add(infoLabel, STRINGS[39]);
    JLabel infoL2 = new JLabel(Localizer.translate(STRINGS[48]));
    contentPanel.add(infoL2, STRINGS[56]);

    String label2 = Localizer.translate(STRINGS[21]);
    // Each of these texts takes the non-reportable variant when reportable is false.
    if (!reportable) {
      label2 = Localizer.translate(STRINGS[7]);
    }
    JLabel logCopyLabel = new JLabel(label2);
    contentPanel.add(logCopyLabel, STRINGS[4]);
    JLabel logClipLabel = new JLabel(Localizer.translate(STRINGS[46]));
    contentPanel.add(logClipLabel, STRINGS[9]);
    String logLabel2 = Localizer.translate(STRINGS[19]);
    if (!reportable) {
      logLabel2 = Localizer.translate(STRINGS[41]);
    }
    JLabel logCopyLabel2 = new JLabel(logLabel2);
    contentPanel.add(logCopyLabel2, STRINGS[12]);
  }

  protected void copyAndOpen(URL httpAddress, String details) {
    StringSelection stringSelection = new StringSelection(details);
    // The clipboard is set before any browser check, so the text is copied even when no browser
    // can be opened.
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
    try {
      URI uri = httpAddress.toURI();
      // Without desktop or BROWSE support the method returns quietly and the dialog stays visible.
      Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
      if (desktop == null) return;
      if (!desktop.isSupported(Desktop.Action.BROWSE)) return;
      desktop.browse(uri);
      // Hidden only after browse returns without throwing; any failure is logged and leaves the
      // dialog open.
      dialog.setVisible(false);
    } catch (Exception ex) {
      Log.logger.error(STRINGS[52] + ex.getMessage());
    }
  }

  protected void initMailOption(boolean reportable, String problem, Checks2 version) {
    JRadioButton mailButton = new JRadioButton(Localizer.translate(STRINGS[24]));
    optionGroup.add(mailButton);
    contentPanel.add(mailButton, STRINGS[30]);
    JLabel selectLabel = new JLabel(Localizer.translate(STRINGS[49]));
    contentPanel.add(selectLabel, STRINGS[22]);

    String label1 = Localizer.translate(STRINGS[42]);
    if (!reportable) {
      label1 = Localizer.translate(STRINGS[43]);
    }
    JButton writeMailButton = new JButton(label1);
    // Subject and body are built on each click, so restriction state and details are read at that
    // time.
    writeMailButton.addActionListener(event -> sendMail(reportable, problem, version));
    contentPanel.add(writeMailButton, STRINGS[15]);
    JLabel label0 = new JLabel(Localizer.translate(STRINGS[40]));
    contentPanel.add(label0, STRINGS[47]);
  }

  protected void sendMail(boolean reportable, String problem, Checks2 version) {
    boolean t = Checks2.isRestricted();
    try {
      String address = STRINGS[2];
      String fmt = "";
      String subject;
      // Subject choice: reportable and not restricted uses pattern 55, while restricted or
      // non-reportable uses pattern 0; the version text fills the pattern in both cases.
      if (reportable) {
        fmt = Localizer.translate(STRINGS[55]);
        subject = String.format(fmt, version.getVersionText());
        if (t) {
          fmt = Localizer.translate(STRINGS[0]);
          subject = String.format(fmt, version.getVersionText());
        }
      } else {
        fmt = Localizer.translate(STRINGS[0]);
        subject = String.format(fmt, version.getVersionText());
      }
      String message = buildReport(reportable, problem, version);
      urlEncodeAndOpen(address, subject, message);
    } catch (IOException e1) {
      Log.logger.error(STRINGS[50] + e1.getMessage());
    } catch (URISyntaxException e2) {
      Log.logger.error(STRINGS[1] + e2.getMessage());
    }
  }

  protected String buildReport(boolean reportable, String problem, Checks2 version) {
    boolean t = Checks2.isRestricted();
    StringBuilder sb = new StringBuilder();

    // Header choice: reportable and unrestricted gives pattern 6 only; reportable and restricted
    // gives pattern 6 followed by pattern 57; non-reportable gives pattern 57 only.
    if (reportable) {
      String fmt = Localizer.translate(STRINGS[6]);
      sb.append(String.format(fmt, version.getVersionText()));
      if (t) {
        fmt = Localizer.translate(STRINGS[57]);
        sb.append(String.format(fmt, version.getVersionText()));
      }
    } else {
      String fmt = Localizer.translate(STRINGS[57]);
      sb.append(String.format(fmt, version.getVersionText()));
    }

    // Then come the version info and build date, the summary, the version details, the problem and
    // the stored details, each block closed by the same separator from index 20.
    sb.append(STRINGS[17]);
    sb.append(STRINGS[28]);
    sb.append(SystemInfo.getVersionInfo());
    sb.append("");
    sb.append(SystemInfo.getBuildDate());
    sb.append(STRINGS[20]);

    sb.append(version.getSummary());
    sb.append(STRINGS[20]);

    sb.append(version.getDetails());
    sb.append(STRINGS[20]);

    sb.append(STRINGS[31]);
    sb.append(problem);
    sb.append(STRINGS[20]);

    sb.append(STRINGS[54]);
    // If details is null, StringBuilder appends the text "null".
    sb.append(details);
    sb.append(STRINGS[20]);
    return sb.toString();
  }
}
