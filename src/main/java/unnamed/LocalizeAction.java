package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
 * The action of the localize button of a settings panel: it asks the views to show where the item is, by telling
 * the observers of the item's {@link ActionKind#LOCALIZE} key. The item is the {@code Bindings.class} client
 * property of the button (see {@link ButtonFactory#createButtons}).
 */
class LocalizeAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final AbstractComponentBuilder owner;

	LocalizeAction(AbstractComponentBuilder owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof JComponent source
				&& source.getClientProperty(Bindings.class) instanceof Bindings bindings) {
			bindings.publishValue(ActionKind.LOCALIZE, Boolean.TRUE);
		}
	}
}
