package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A simple panel for GUI number controls. Has a slider between min and max value and either a
 * spinner or a combo box.
 *
 */
public class ValueSelectorPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private JSlider slider;
	private JSpinner spinner;
	private JLabel label;
	// adjusting guards against feedback while the slider and the other control sync each other;
	// programmatic suppresses listener notification while a value is set in code
	private boolean adjusting;
	private boolean programmatic;
	private int value;
	private JComboBox<String> combo;
	private JComponent control; // either spinner or combo
	private final List<ActionListener> actionListeners = new ArrayList<ActionListener>();
	private static final String[] labels;

	// Decodes the string table.
	static {
		String[] decoded = new String[8];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0007';
		int pos = -1;
		outer: while (true) {
			int key = 53;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 54;
							break;
						case 1:
							mask = 12;
							break;
						case 2:
							mask = 8;
							break;
						case 3:
							mask = 71;
							break;
						case 4:
							mask = 86;
							break;
						case 5:
							mask = 35;
							break;
						default:
							mask = 5;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				String text = new String(chars).intern();
				switch (mode) {
					case 0:
						decoded[count++] = text;
						if ((pos += chunkLength) < dataLength) {
							chunkLength = data.charAt(pos);
							break;
						}
						break outer;
					default:
						decoded[count++] = text;
						if ((pos += chunkLength) < dataLength) {
							chunkLength = data.charAt(pos);
							continue outer;
						}
						data = "";
						dataLength = "".length();
						chunkLength = '\b';
						pos = -1;
						break;
				}
				key = 94;
				pos++;
				chunk = data.substring(pos, pos + chunkLength);
				mode = 0;
			}
		}
		labels = decoded;
	}

	/**
	 * Create a slider with the passed label and a combo box of the given options.
	 *
	 */
	public ValueSelectorPanel(String label, String[] options, int defl) {
		initSlider(label, 0, options.length - 1, defl);
		combo = new JComboBox<String>(options);
		combo.setSelectedIndex(defl);
		combo.addActionListener((e) -> {
			int s = combo.getSelectedIndex();
			if (s >= options.length || s < 0) {
				return; // fail fast
			}
			if (!adjusting) {
				adjusting = true;
				slider.setValue(s);
				adjusting = false;
			}
		});
		String toSet = "";
		for (String s : options) {
			if (s.length() > toSet.length()) {
				toSet = s;
			}
		}
		// We don't want any horizontal movement here
		combo.setPrototypeDisplayValue(toSet + labels[0]);

		spinner = null;

		add(combo, labels[4]);
		control = combo;
	}

	public ValueSelectorPanel(String string, int min, int max, int initial) {
		initSlider(string, min, max, initial);
		SpinnerNumberModel m = new SpinnerNumberModel(value, min, max, 1);
		spinner = new JSpinner(m);
		spinner.addChangeListener(e -> {
			int v = (Integer) spinner.getValue();
			if (v > max || v < min || programmatic) return; // don't bomb
			adjusting = true;
			slider.setValue(v);
			adjusting = false;
		});
		spinner.setAlignmentY(0.5f);
		combo = null;
		add(spinner, labels[6]);
		control = spinner;
	}

	/**
	 * Initialise slider and label components.
	 *
	 */
	private void initSlider(String label, int min, int max, int initial) {
		if (initial > max) {
			initial = max; // no bombing by default
		}
		if (initial < min) {
			initial = min; // no bombing by default
		}
		value = initial;
		slider = new JSlider(min, max, initial);
		// Add change listener
		slider.addChangeListener(e -> {
			int m = slider.getValue();
			
			// Sync the other control unless it triggered this change
			if (!adjusting) {
				adjusting = true;
				// Update the spinner
				if (spinner != null) {
					spinner.setValue(m);
				}
				// Update combo box
				if (combo != null) {
					combo.setSelectedIndex(m);
				}
				adjusting = false;
			}
			
			// Return if we don't want to generate an event
			if (programmatic || m == value) return;
			
			// Fire an event for this control
			value = m;
			if (actionListeners.size() > 0) {
				final ActionEvent event = new ActionEvent(this, 0, labels[1], m);
				for (ActionListener listener : actionListeners) {
					listener.actionPerformed(event);
				}
			}
		});
		// Layout the slider
		this.label = new JLabel(label);
		String[] s = labels;
		setLayout(new Caption(s[3],
				s[5],
				s[7]).toLayout());
		add(this.label);
		add(slider, s[2]);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		control.setEnabled(enabled);
		slider.setEnabled(enabled);
		label.setEnabled(enabled);
	}

	public Integer getMaximum() {
		return slider.getMaximum();
	}

	public Integer getMinimum() {
		return slider.getMinimum();
	}

	public Integer getValue() {
		return value;
	}

	/**
	 * Sets the value, the slider and the spinner or combo box without notifying the action listeners.
	 *
	 */
	public void setValue(int value) {
		programmatic = true;
		if (spinner != null) {
			spinner.setValue(value);
		}
		if (combo != null) {
			combo.setSelectedIndex(value);
		}
		slider.setValue(value);
		this.value = slider.getValue();
		programmatic = false;
	}

	/**
	 * Set only the slider value to touch off an event
	 *
	 */
	public void setSliderValue(int value) {
		slider.setValue(value);
	}

	public void setMaximum(int n) { 
		slider.setMaximum(n);
	}

	public void setMinimum(int n) { 
		slider.setMinimum(n);
	}

	public void addActionListener(ActionListener listener) {
		if (!actionListeners.contains(listener)) {
			actionListeners.add(listener);
		}
	}

	public void removeActionListener(ActionListener listener) { 
		actionListeners.remove(listener);
	}
}
