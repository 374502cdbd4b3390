package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

public class LinkPane extends JEditorPane implements HyperlinkListener, MouseListener, MouseMotionListener {
  private HtmlPageEditor controller = null;
  private HTMLEditorKit editorKit = new HTMLEditorKit();
  private int selectedIndex;
  
  public int getSelectedIndex() {
    return this.selectedIndex;
  }
  
  public void setSelectedIndex(int selectedIndex) {
    this.selectedIndex = selectedIndex;
  }
  
  public HTMLEditorKit getKit() {
    return this.editorKit;
  }
  
  public LinkPane(HtmlPageEditor controller) {
    int[] currentFlags = getFlags();
    this.selectedIndex = -1;
    setEditorKit(this.editorKit);
    
    this.controller = controller;
    
    this.selectedIndex = -1;
    
    addHyperlinkListener(this);
    addMouseMotionListener(this);
    addMouseListener(this);
    
    setEditable(false);
    setOpaque(true);
    if (currentFlags == null) {
      Logger3.log("");
    }
  }
  
  @Override
  public void repaint(int x, int y, int width, int height)
  {
    super.repaint(0, 0, getWidth(), getHeight());
  }
  
  @Override
  public void hyperlinkUpdate(HyperlinkEvent e)
  {
    handleLink(e);
  }
  
  @Override
  public void mouseDragged(MouseEvent event) {}
  
  @Override
  public void mouseMoved(MouseEvent event) {}
  
  @Override
  public void mouseClicked(MouseEvent event) {}
  
  @Override
  public void mousePressed(MouseEvent event) {}
  
  @Override
  public void mouseReleased(MouseEvent event) {}
  
  @Override
  public void mouseEntered(MouseEvent event) {}
  
  @Override
  public void mouseExited(MouseEvent event) {}
  
  public void refreshSelection() {}
  
  /** Moves the caret, and the view with it, to the text at {@code offset}; a negative offset goes to the top. */
  public void scrollTo(int offset) {
    setCaretPosition(Math.max(0, Math.min(offset, getDocument().getLength())));
  }
  
  public void handleLink(HyperlinkEvent e)
  {
    HyperlinkEvent.EventType eventType = e.getEventType();
    URL url = e.getURL();
    JEditorPane ed = (JEditorPane)e.getSource();
    String urlstr = url.toString();
    String target = url.getFile();
    
    target = target.replace(strings[0], " ");
    if (target.startsWith(""))
      target = target.substring(1);
    Image2 node = this.controller.getNode();
    if (eventType == HyperlinkEvent.EventType.ENTERED) {
      if ((urlstr.contains(strings[1])) && (node != null)) {
        setSelectedIndex(-1);
        int i = 0;
        for (Object entry : node.getEntries()) {
          if (((FileEntry2) entry).getPath().toString().equals(target)) {
            setSelectedIndex(i);
            repaint();
            break;
          }
          i++;
        }
        refreshSelection();
      }
    }
    
    if (eventType == HyperlinkEvent.EventType.ACTIVATED) {
      if (urlstr.contains(strings[2])) {
        if ((node != null) && (getSelectedIndex() != -1)) {
          this.controller.getModel().perform(ItemCreateMode.CREATE_POV_WINDOW, node.getEntries().get(getSelectedIndex()));
          repaint();
        }
      } else {
        String href = "";
        

        String[] pathSegments = target.replace("", "").split("");
        // The last segment is not part of the lookup key
        for (int i = 0; i < pathSegments.length - 1; i++) {
          if (i == 0) {
            href = pathSegments[i];
          } else {
            href += "" + pathSegments[i];
          }
        }
        Image2 hrefNode = NodeIndex.getInstance().find(href);
        this.controller.applyNode(hrefNode, null, null, true);
      }
    }
    

    if (eventType == HyperlinkEvent.EventType.EXITED) {
      ed.setToolTipText(null);
      if (getSelectedIndex() != -1) {
        setSelectedIndex(-1);
        repaint();
      }
    }
    
    if (Logger3.getCurrent() != null) {
      setFlags(new int[1]);
    }
  }
  
  private static final String[] strings;
  private static int[] flags;

  // Length-prefixed segments; each character is XOR-ed with a key and a repeating 7-entry mask
  static {
    setFlags(new int[5]);
    int[] mask = { 96, 127, 60, 84, 29, 120, 87 };
    String[] decoded = new String[3];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char segmentLength = '\u0003';
    int pos = -1;
    while (true) {
      pos++;
      char[] data = blob.substring(pos, pos + segmentLength).toCharArray();
      int j = 0;
      do {
        data[j] = (char) (data[j] ^ (61 ^ mask[j % 7]));
        j++;
      } while (j < data.length);
      decoded[count++] = new String(data).intern();
      if ((pos += segmentLength) >= blobLength) {
        break;
      }
      segmentLength = blob.charAt(pos);
    }
    strings = decoded;
  }
  
  public static void setFlags(int[] flags) {
    LinkPane.flags = flags;
  }
  
  public static int[] getFlags() {
    return flags;
  }
}
