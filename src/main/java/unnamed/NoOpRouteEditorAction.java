/*
 * Swing action that holds only a display name and an owning RouteEditor reference; triggering it
 * does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpRouteEditorAction extends AbstractAction {
  final RouteEditor owner;

  NoOpRouteEditorAction(RouteEditor owner, String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // no-op
  }
}
