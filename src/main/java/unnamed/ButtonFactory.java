package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

/**
 * Describes a row of buttons: its label and tooltip, an icon, the options (one button each; none: one button with
 * the label), the width of a button, how the buttons are offered, whether they are drawn flat (as in a tool bar),
 * the class of the buttons, and what a button does: its action, a listener, or, bound to a property of an object
 * ({@link #createButtons}), setting the property. Toggle buttons of several options are exclusive; a single check
 * box stands for a yes/no property.
 */
public class ButtonFactory {

	private final Messages label;
	private final Messages description;
	private final String icon;
	private final List<String> options;
	private final int width;
	private final Availability availability;
	private final boolean flat;
	private final Class<? extends AbstractButton> type;
	private final ActionListener listener;
	private final Icon selectedIcon;
	private final TextSpec placement;
	private final Action action;

	private ButtonFactory(Messages label, Messages description, String icon, List<String> options, int width,
			Availability availability, boolean flat, Class<? extends AbstractButton> type, ActionListener listener,
			Icon selectedIcon, TextSpec placement, Action action) {
		this.label = label;
		this.description = description;
		this.icon = icon;
		this.options = options == null ? Collections.emptyList() : options;
		this.width = width;
		this.availability = availability;
		this.flat = flat;
		this.type = type;
		this.listener = listener;
		this.selectedIcon = selectedIcon;
		this.placement = placement;
		this.action = action;
	}

	/**
	 * Buttons for {@code options}, placed with the constraints of {@code placement}.
	 *
	 * @param label        the label of the single button (when there are no options)
	 * @param description  the tooltip
	 * @param icon         the name of the icon (see {@link IconLoader}), or null for none
	 * @param options      the texts of the buttons, one each (null or empty: a single button)
	 * @param width        the width of a button in pixels (0: as wide as it needs)
	 * @param availability how the buttons are offered
	 * @param flat         whether they are drawn flat
	 * @param type         the class of the buttons
	 * @param listener     told when a button is pressed, or null
	 * @param selectedIcon the icon of a selected button, or null
	 * @param placement    gives the constraints the buttons are placed with, or null
	 */
	public ButtonFactory(Messages label, Messages description, String icon, List<String> options, int width,
			Availability availability, boolean flat, Class<? extends AbstractButton> type, ActionListener listener,
			Icon selectedIcon, TextSpec placement) {
		this(label, description, icon, options, width, availability, flat, type, listener, selectedIcon, placement,
				null);
	}

	/** Buttons for {@code options} that run {@code action} (see the other constructors for the rest). */
	public ButtonFactory(Messages label, Messages description, String icon, List<String> options, int width,
			Availability availability, boolean flat, Class<? extends AbstractButton> type, ActionListener listener,
			Icon selectedIcon, Action action) {
		this(label, description, icon, options, width, availability, flat, type, listener, selectedIcon, null,
				action);
	}

	/** A single button with the text {@code text} that runs {@code action}. */
	public ButtonFactory(Messages label, Messages description, String icon, String text, int width,
			Availability availability, boolean flat, Class<? extends AbstractButton> type, ActionListener listener,
			Icon selectedIcon, Action action) {
		this(label, description, icon, text == null ? null : List.of(text), width, availability, flat, type,
				listener, selectedIcon, null, action);
	}

	/** A single button showing {@code label} (see the first constructor for the rest). */
	public ButtonFactory(Messages label, Messages description, String icon, int width, Availability availability,
			boolean flat, Class<? extends AbstractButton> type) {
		this(label, description, icon, null, width, availability, flat, type, null, null, null, null);
	}

	/** Buttons for {@code options}, without icon (see the first constructor for the rest). */
	public ButtonFactory(Messages label, Messages description, List<String> options, int width,
			Availability availability, boolean flat, Class<? extends AbstractButton> type) {
		this(label, description, null, options, width, availability, flat, type, null, null, null, null);
	}

	/** A modifiable list of the option texts. */
	public static List<String> createOptions(String[] options) {
		return new ArrayList<>(Arrays.asList(options));
	}

	/**
	 * The icon names of the states of a button, in the order normal, rollover, pressed, selected (a state without
	 * a name has no icon of its own).
	 */
	public static List<String> listOf(String... icons) {
		return new ArrayList<>(Arrays.asList(icons));
	}

	/** Same as {@link #listOf}. */
	public static List<String> iconList(String... icons) {
		return listOf(icons);
	}

	/** Same as {@link #listOf}. */
	public static List<String> createStates(String... icons) {
		return listOf(icons);
	}

	/** Same as {@link #listOf}. */
	public static List<String> createIconSet(String... icons) {
		return listOf(icons);
	}

	/** Same as {@link #listOf}. */
	public static List<String> createIconList(String... icons) {
		return listOf(icons);
	}

	/** Same as {@link #listOf}. */
	public static List<String> createIcons(String... icons) {
		return listOf(icons);
	}

	/** Same as {@link #listOf}. */
	public static List<String> createIcon(String... icons) {
		return listOf(icons);
	}

	/** An action that runs {@code task}. */
	public static Action toAction(Runnable task) {
		return new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				task.run();
			}
		};
	}

	/** Same as {@link #toAction}. */
	public static Action createAction(Runnable task) {
		return toAction(task);
	}

	/**
	 * A tool bar button with icons for its states.
	 *
	 * @param label    its text, or null (or empty) for an icon-only button
	 * @param icons    the icon names of its states (see {@link #listOf})
	 * @param folder   the folder of the icons (see {@link IconLoader}), or null
	 * @param suffix   put after each icon name, or null
	 * @param action   told when it is pressed, or null
	 * @param tooltip  its tooltip, or null
	 * @param size     the height of the icons in pixels
	 */
	public static JButton createButton(Messages label, List<String> icons, String folder, String suffix,
			ActionListener action, Messages tooltip, int size) {
		return decorate(new JButton(), label, icons, folder, suffix, action, tooltip, size);
	}

	/** A tool bar button with the icons {@code normal}, {@code rollover}, {@code pressed} and {@code selected}. */
	public static JButton createButton(Messages label, String normal, String rollover, String pressed,
			String selected, String folder, String suffix, ActionListener action, Messages tooltip, int size) {
		return createButton(label, listOf(normal, rollover, pressed, selected), folder, suffix, action, tooltip, size);
	}

	/** Same as {@link #createButton(Messages, String, String, String, String, String, String, ActionListener, Messages, int)}. */
	public static JButton create(Messages label, String normal, String rollover, String pressed, String selected,
			String folder, String suffix, ActionListener action, Messages tooltip, int size) {
		return createButton(label, normal, rollover, pressed, selected, folder, suffix, action, tooltip, size);
	}

	/** Same as {@link #createButton(Messages, String, String, String, String, String, String, ActionListener, Messages, int)}. */
	public static JButton a(Messages label, String normal, String rollover, String pressed, String selected,
			String folder, String suffix, ActionListener action, Messages tooltip, int size) {
		return createButton(label, normal, rollover, pressed, selected, folder, suffix, action, tooltip, size);
	}

	/** A plain button with the text {@code label} that tells {@code listener}. */
	public static JButton createButton(Messages label, Messages tooltip, ActionListener listener) {
		return decorate(new JButton(), label, List.of(), null, null, listener, tooltip, 0);
	}

	/** A tool bar button that stays pressed until pressed again (see {@link #createButton(Messages, List, String, String, ActionListener, Messages, int)}). */
	public static JRadioButton createToggleButton(Messages label, List<String> icons, String folder, String suffix,
			ActionListener action, Messages tooltip, int size) {
		return decorate(new JRadioButton(), label, icons, folder, suffix, action, tooltip, size);
	}

	/** A toggle with the icons {@code normal}, {@code rollover}, {@code pressed} and {@code selected}. */
	public static JRadioButton createToggleButton(Messages label, String normal, String rollover, String pressed,
			String selected, String folder, String suffix, ActionListener action, Messages tooltip, int size) {
		return createToggleButton(label, listOf(normal, rollover, pressed, selected), folder, suffix, action, tooltip,
				size);
	}

	/** Same as {@link #createToggleButton(Messages, String, String, String, String, String, String, ActionListener, Messages, int)}. */
	public static JRadioButton b(Messages label, String normal, String rollover, String pressed, String selected,
			String folder, String suffix, ActionListener action, Messages tooltip, int size) {
		return createToggleButton(label, normal, rollover, pressed, selected, folder, suffix, action, tooltip, size);
	}

	/** A toggle with icons from {@code folder}, drawn flat when {@code flat}. */
	public static JRadioButton createToggleButton(Messages label, List<String> icons, String folder,
			Messages tooltip, int size, boolean flat) {
		JRadioButton toggle = createToggleButton(label, icons, folder, null, null, tooltip, size);
		if (flat) {
			toggle.setContentAreaFilled(false);
			toggle.setFocusPainted(false);
		}
		return toggle;
	}

	/** Same as {@link #createToggleButton(Messages, List, String, String, ActionListener, Messages, int)}. */
	public static JRadioButton createRadioButton(Messages label, List<String> icons, String folder, String suffix,
			ActionListener action, Messages tooltip, int size) {
		return createToggleButton(label, icons, folder, suffix, action, tooltip, size);
	}

	/** Same as {@link #createToggleButton(Messages, List, String, String, ActionListener, Messages, int)}. */
	public static JRadioButton createToggle(Messages label, List<String> icons, String folder, String suffix,
			ActionListener action, Messages tooltip, int size) {
		return createToggleButton(label, icons, folder, suffix, action, tooltip, size);
	}

	private static <B extends AbstractButton> B decorate(B button, Messages label, List<String> icons, String folder,
			String suffix, ActionListener action, Messages tooltip, int size) {
		String text = label == null ? "" : label.toString();
		if (!text.isEmpty()) {
			button.setText(text);
		}
		String tip = tooltip == null ? "" : tooltip.toString();
		button.setToolTipText(tip.isEmpty() ? null : tip);
		for (int state = 0; state < icons.size() && state < 4; state++) {
			String name = icons.get(state);
			if (name == null || name.isEmpty()) {
				continue;
			}
			Icon icon = IconLoader.load(folder, suffix == null ? name : name + suffix, size);
			switch (state) {
			case 0:
				button.setIcon(icon);
				break;
			case 1:
				button.setRolloverIcon(icon);
				break;
			case 2:
				button.setPressedIcon(icon);
				break;
			default:
				button.setSelectedIcon(icon);
				break;
			}
		}
		if (action != null) {
			button.addActionListener(action);
		}
		return button;
	}

	/** The single button (the first one when there are options), unbound. */
	public JComponent createComponent() {
		return createButtons(null, null).get(0);
	}

	/** A menu item that runs {@code action}, showing the label and the icon of these buttons. */
	public JMenuItem toPopupItem(Action action) {
		JMenuItem item = new JMenuItem(action);
		String text = label == null ? "" : label.toString();
		item.setText(text.isEmpty() && !options.isEmpty() ? options.get(0) : text);
		if (icon != null && !icon.isEmpty()) {
			item.setIcon(IconLoader.getIcon(icon, 16));
		}
		String tip = description == null ? "" : description.toString();
		item.setToolTipText(tip.isEmpty() ? null : tip);
		return item;
	}

	/** The option texts (empty for a single button). */
	public List<String> getOptions() {
		return Collections.unmodifiableList(options);
	}

	/** How the buttons are offered. */
	public Availability getAvailability() {
		return availability;
	}

	/** What a button does when pressed: its action, else the listener (null when it has neither). */
	public ActionListener getListener() {
		return action != null ? action : listener;
	}

	/** The constraints the buttons are placed with in their row. */
	public String getConstraints() {
		return placement == null ? "" : placement.getConstraints();
	}

	/**
	 * Makes the buttons. A button with an action runs it (the action finds {@code owner} as the button's
	 * {@code Bindings.class} client property). Otherwise, bound to the property {@code key} of {@code owner}: a
	 * toggle of an option is selected when the property has that option as value and sets it when pressed; a
	 * single check box shows and sets a yes/no value; another button sets its option (or label).
	 *
	 * @param owner the object whose property the buttons set, or null for unbound buttons
	 * @param key   the property, or null for unbound buttons
	 */
	public List<AbstractButton> createButtons(Bindings owner, Button key) {
		boolean toggle = JToggleButton.class.isAssignableFrom(type);
		boolean single = options.isEmpty();
		List<String> texts = single ? List.of(label == null ? "" : label.toString()) : options;
		ButtonGroup group = toggle && texts.size() > 1 ? new ButtonGroup() : null;
		boolean bound = owner != null && key != null;
		Object value = bound ? owner.getValue(key) : null;
		List<AbstractButton> buttons = new ArrayList<>();
		for (String text : texts) {
			AbstractButton button = newButton();
			if (action != null) {
				button.setAction(action);
				button.putClientProperty(Bindings.class, owner);
			} else if (bound) {
				if (toggle && single && button instanceof JCheckBox) {
					button.setSelected(Boolean.TRUE.equals(value));
					button.addActionListener(e -> owner.setValue(key, button.isSelected(), true));
				} else {
					button.setSelected(toggle && text.equals(String.valueOf(value)));
					button.addActionListener(e -> owner.setValue(key, text, true));
				}
			}
			if (listener != null) {
				button.addActionListener(listener);
			}
			button.setText(text);
			if (group != null) {
				group.add(button);
			}
			style(button);
			buttons.add(button);
		}
		return buttons;
	}

	private AbstractButton newButton() {
		try {
			return type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(type.getName(), e);
		}
	}

	private void style(AbstractButton button) {
		String tip = description == null ? "" : description.toString();
		button.setToolTipText(tip.isEmpty() ? null : tip);
		if (icon != null && !icon.isEmpty()) {
			button.setIcon(IconLoader.getIcon(icon, width > 0 ? width : 16));
		}
		if (selectedIcon != null) {
			button.setSelectedIcon(selectedIcon);
		}
		if (width > 0) {
			Dimension size = button.getPreferredSize();
			button.setPreferredSize(new Dimension(width, size.height));
		}
		if (flat) {
			button.setContentAreaFilled(false);
			button.setFocusPainted(false);
		}
		availability.applyTo(button);
	}
}
