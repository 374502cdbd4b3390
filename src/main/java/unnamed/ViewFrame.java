/*
 * Frame bound to a PageProject: setUp creates a KeyHandler2 for the project and adds a window
 * listener, and the default close action does nothing.
 */
package unnamed;

import javax.swing.JFrame;

public class ViewFrame extends JFrame
{
  
  private static final long serialVersionUID = 1L;
  
  PageProject project = null;
  private KeyHandler2 keyHandler;
  
  public ViewFrame(PageProject project, String title)
  {
    setTitle(title);
    this.project = project;
    setUp();
    // 0 is DO_NOTHING_ON_CLOSE, so closing is left to the registered window listener.
    setDefaultCloseOperation(0);
  }
  
  private void setUp() {
    this.keyHandler = new KeyHandler2( this.project);
    addWindowListener(new WindowCloseHandler( this));
  }
}
