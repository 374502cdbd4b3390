package unnamed;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JPanel;

/**
 * The content panel of a {@link ScanImportDialog}: when a part is added or removed, the dialog is fitted to its
 * content.
 */
public class ScanPanel extends JPanel implements ContainerListener {

	private static final long serialVersionUID = 1L;

	private final ScanImportDialog owner;

	public ScanPanel(ScanImportDialog owner) {
		this.owner = owner;
		addContainerListener(this);
	}

	@Override
	public void componentAdded(ContainerEvent e) {
		owner.resizeToContent();
	}

	@Override
	public void componentRemoved(ContainerEvent e) {
		owner.resizeToContent();
	}
}
