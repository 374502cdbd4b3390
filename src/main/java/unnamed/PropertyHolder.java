package unnamed;

import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Something whose properties a property sheet shows and edits (by their keys, see {@link Bindings}) and reads by
 * name, with a context menu of its own.
 */
public interface PropertyHolder extends Bindings, ActionProvider {

	/** The keys of the properties shown. */
	Stream<Button> propertyStream();

	/** The value of the property named {@code name}, with {@code args} for a property that takes them. */
	Object getProperty(String name, String... args);

	/** The value of the property {@code key} as it is shown. */
	default Object getPropertyDisplay(Button key) {
		return getValue(key);
	}

	/** Tells the observers of the property {@code key} (see {@link #addObserver}) its new value. */
	default void firePropertyChange(Button key, Object value) {
		publishValue(key, value);
	}

	/** The values of the properties named by {@code names}, joined by spaces. */
	default String evaluateArguments(String... names) {
		return Arrays.stream(names).map(name -> String.valueOf(getProperty(name))).collect(Collectors.joining(" "));
	}
}
