package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The cancel button of a {@link ProgressFrame}: closes its window.
 */
public class CancelListener implements ActionListener {

	private final ProgressFrame owner;

	public CancelListener(ProgressFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.frame != null)
			owner.frame.dispose();
	}
}
