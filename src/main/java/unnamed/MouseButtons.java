package unnamed;

import java.awt.event.MouseEvent;
import java.util.EnumMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Which mouse button does what: the button number (1 to 3) of each {@link ControlType#MOUSE_BUTTON} key of a
 * settings store, shown and edited as a group of settings rows.
 */
public class MouseButtons implements Bindings {

	private final Map<SettingKey2, Integer> buttons = new EnumMap<>(SettingKey2.class);

	/** Assigns {@code button} to {@code key}, as the default of the store. */
	MouseButtons with(SettingKey2 key, int button) {
		buttons.put(key, button);
		return this;
	}

	@Override
	public Stream<Button> getParameterKeys() {
		return buttons.keySet().stream().map(Button.class::cast);
	}

	@Override
	public Object getValue(Button key) {
		return buttons.get(key);
	}

	/** Takes a button number from 1 to 3 for one of the store's keys; anything else is refused. */
	@Override
	public boolean setValue(Button key, Object value, boolean notify) {
		Integer button = value instanceof Number n ? Integer.valueOf(n.intValue())
				: NumberParser.isNumeric(String.valueOf(value)) ? NumberParser.parseInteger(String.valueOf(value)) : null;
		if (!buttons.containsKey(key) || button == null || button < MouseEvent.BUTTON1 || button > MouseEvent.BUTTON3)
			return false;
		buttons.put((SettingKey2) key, button);
		return true;
	}

	@Override
	public SettingItem[] getSettings() {
		return getParameterKeys().map(key -> new ValueSetting(new Messages(key.name()), key, this))
				.toArray(SettingItem[]::new);
	}
}
