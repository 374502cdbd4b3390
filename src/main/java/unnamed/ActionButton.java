package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * An item of a host that asks the user to do something: a text with a button. Pressing the button runs the
 * item's listener with an event whose source is the item itself (so the listener can dismiss it).
 */
public class ActionButton implements CacheItem {

	private final ItemHost owner;
	private final JButton button = new JButton();
	private final JLabel label = new JLabel();
	private final JPanel panel = new JPanel(new BorderLayout(6, 0));
	private ActionListener listener;

	/** An item of {@code owner} (may be null for an item of no host) without text or listener yet. */
	public ActionButton(ItemHost owner) {
		this.owner = owner;
		panel.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		panel.add(label, BorderLayout.CENTER);
		panel.add(button, BorderLayout.EAST);
		button.addActionListener(e -> {
			if (listener != null) {
				listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, button.getActionCommand()));
			}
		});
	}

	/** The button of the item. */
	public JButton getButton() {
		return button;
	}

	/** Sets the action command the item's events carry. */
	public void setActionName(String actionName) {
		button.setActionCommand(actionName);
	}

	/** Sets the text of the item (beside the button). */
	public void setLabel(String text) {
		label.setText(text);
	}

	/** Sets the tool tip of the button. */
	public void setTooltip(String tooltip) {
		button.setToolTipText(tooltip);
	}

	/** Sets what pressing the button does. */
	public void setListener(ActionListener listener) {
		this.listener = listener;
	}

	@Override
	public String getTitle() {
		return label.getText();
	}

	@Override
	public AbstractButton getMainButton() {
		return button;
	}

	/** The row of the item: its text and its button (as wide as the spec asks, when it does). */
	@Override
	public Component applyDisplayMode(ComponentSpec displayMode) {
		if (displayMode.getWidth() > 0) {
			panel.setPreferredSize(new Dimension(displayMode.getWidth(), panel.getPreferredSize().height));
		}
		return panel;
	}

	/** Takes the item out of its host. */
	@Override
	public void notifyClosed() {
		if (owner != null) {
			owner.remove(this);
		}
		CacheItem.super.notifyClosed();
	}

	@Override
	public String toString() {
		return "action " + label.getText();
	}
}
