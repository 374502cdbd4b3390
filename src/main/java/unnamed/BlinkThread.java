package unnamed;

import javax.swing.SwingUtilities;

/**
 * Makes a {@link StyledLabel} blink: every blink period (in milliseconds) it is shown or hidden in turn, until
 * blinking is stopped; the label is then left shown.
 */
public class BlinkThread extends Thread {

	private final StyledLabel label;

	public BlinkThread(StyledLabel label) {
		this.label = label;
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			while (label.blinking && label.blinkThread == this) {
				Thread.sleep(Math.max(1, label.blinkPeriod));
				if (label.blinkThread != this && label.blinkThread != null) {
					return;
				}
				label.blinkPhase = 1 - label.blinkPhase;
				boolean shown = label.blinkPhase == 0;
				SwingUtilities.invokeLater(() -> label.setVisible(shown));
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		SwingUtilities.invokeLater(() -> label.setVisible(true));
	}
}
