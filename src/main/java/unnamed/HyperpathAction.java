package unnamed;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;

import javax.swing.AbstractAction;

/**
 * The action of a link row of a settings panel: it opens what the link property of the item leads to, a web
 * address in the browser, a file or folder with the program the desktop chooses. A link that leads nowhere is
 * logged.
 */
class HyperpathAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final AbstractComponentBuilder owner;
	private final Bindings bindings;
	private final Button key;

	HyperpathAction(AbstractComponentBuilder owner, String name, Bindings bindings, Button key) {
		super(name);
		this.owner = owner;
		this.bindings = bindings;
		this.key = key;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object value = bindings.getValue(key);
		String target = value == null ? "" : value.toString().trim();
		try {
			if (target.startsWith("http://") || target.startsWith("https://")) {
				Desktop.getDesktop().browse(URI.create(target));
			} else if (!target.isEmpty() && new File(target).exists()) {
				Desktop.getDesktop().open(new File(target));
			} else {
				Log.logger.warn("the link " + key.name() + " leads nowhere: '" + target + "'");
			}
		} catch (IOException | UnsupportedOperationException | IllegalArgumentException ex) {
			Log.logger.warn("cannot open " + target + ": " + Log.describe(ex));
		}
	}
}
