package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.Observer;
import java.util.WeakHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * An object whose properties, given by their keys, can be read, written and shown for editing. The methods here
 * serve keys that are {@link Property properties}, which carry their own access functions; an object overrides
 * them for keys of its own.
 */
public interface Bindings {

	/** The property that stands for none: it has no value and is not shown. */
	Property NONE = new Property(null, "", null, null, owner -> Availability.HIDDEN);

	/**
	 * A property that can be read and written.
	 *
	 * @param type         the control it is edited with
	 * @param name         its name
	 * @param getter       reads the value from the owner
	 * @param setter       writes a value to the owner
	 * @param availability tells how the property of an owner is offered to the user
	 * @param <T>          the type of the owner
	 * @param <V>          the type of the value
	 */
	@SuppressWarnings("unchecked")
	static <T extends Bindings, V> Property create(ControlType type, String name, Function<T, V> getter,
			BiConsumer<T, V> setter, Function<T, Availability> availability) {
		return new Property(type, name, owner -> getter.apply((T) owner),
				(owner, value) -> setter.accept((T) owner, (V) value), owner -> availability.apply((T) owner));
	}

	/** Same as {@link #create}. */
	static <T extends Bindings, V> Property readWrite(ControlType type, String name, Function<T, V> getter,
			BiConsumer<T, V> setter, Function<T, Availability> availability) {
		return create(type, name, getter, setter, availability);
	}

	/** Same as {@link #create}. */
	static <T extends Bindings, V> Property editable(ControlType type, String name, Function<T, V> getter,
			BiConsumer<T, V> setter, Function<T, Availability> availability) {
		return create(type, name, getter, setter, availability);
	}

	/** A property that can only be read: it is shown read-only. */
	@SuppressWarnings("unchecked")
	static <T extends Bindings, V> Property readOnly(ControlType type, String name, Function<T, V> getter) {
		return new Property(type, name, owner -> getter.apply((T) owner), null, owner -> Availability.READ_ONLY);
	}

	/** A text that names this object, as shown in lists and reports. */
	default String getDescription() {
		return toString();
	}

	/** The value of the property {@code key}, or null when this object has none of that key. */
	default Object getValue(Button key) {
		return key instanceof Property property ? property.get(this) : null;
	}

	/** Same as {@link #getValue(Button)}. */
	default Object getProperty(Button key) {
		return getValue(key);
	}

	/**
	 * Sets the property {@code key}.
	 *
	 * @param notify whether observers of the property are told
	 * @return whether the value was taken
	 */
	default boolean setValue(Button key, Object value, boolean notify) {
		return key instanceof Property property && property.set(this, value);
	}

	/** How the property {@code key} is offered to the user, in {@code context} (may be null). */
	default Availability getAvailability(Button key, Object context) {
		return key instanceof Property property ? property.getAvailability(this) : Availability.HIDDEN;
	}

	/** How the property {@code key} is offered to the user. */
	default Availability getAvailability(Button key) {
		return getAvailability(key, null);
	}

	/** The name this object is shown under in settings lists. */
	default String getDisplayName() {
		return getDescription();
	}

	/** Same as {@link #getAvailability(Button, Object)}. */
	default Availability getState(Button key, Object context) {
		return getAvailability(key, context);
	}

	/** The title of the settings this object offers: its display name, unless it says otherwise. */
	default String getTitle() {
		return getDisplayName();
	}

	/** The settings rows of the parameters this object offers for editing, one each. */
	default SettingItem[] getSettings() {
		return getParameterKeys().map(key -> new ValueSetting((Messages) null, key, this)).toArray(SettingItem[]::new);
	}

	/** The keys of the settings this object offers: its parameter keys, unless it says otherwise. */
	default Stream<Button> getKeys() {
		return getParameterKeys();
	}

	/** The keys of the parameters this object offers for editing: none, unless it says otherwise. */
	default Stream<Button> getParameterKeys() {
		return Stream.empty();
	}

	/** Same as {@link #setValue}. */
	default boolean trySetValue(Button key, Object value, boolean notify) {
		return setValue(key, value, notify);
	}

	/** Adds an observer of the property {@code key}: it is told each value {@link #publishValue published}. */
	default void addObserver(Button key, Observer o) {
		Observers.of(this).register(key, o);
	}

	/** Removes an observer of the property {@code key}. */
	default void removeObserver(Button key, Observer o) {
		Observers.of(this).unregister(key, o);
	}

	/** Tells the observers of the property {@code key} its new value. */
	default void publishValue(Button key, Object value) {
		Observers.of(this).publish(key, value);
	}

	/** The keys of the items this object offers, as a script or a tree lists them: its keys ({@link #getKeys()}). */
	default Stream<Button> streamItems() {
		return getKeys();
	}

	/**
	 * Calls, as a script does, this object's public method {@code methodName} that takes as many text arguments as
	 * {@code args} holds.
	 *
	 * @return what the method returns
	 * @throws IllegalArgumentException when there is no such method or it fails
	 */
	default Object invoke(String methodName, String... args) {
		try {
			Class<?>[] types = new Class<?>[args.length];
			Arrays.fill(types, String.class);
			Method method = getClass().getMethod(methodName, types);
			return method.invoke(this, (Object[]) args);
		} catch (NoSuchMethodException | IllegalAccessException e) {
			throw new IllegalArgumentException(methodName, e);
		} catch (InvocationTargetException e) {
			throw new IllegalArgumentException(methodName, e.getCause());
		}
	}

	/** The id the bindings of this object are known by: by default the simple name of its class. */
	default String getBindingId() {
		return getClass().getSimpleName();
	}

	/** The controls of the properties this object offers for editing ({@link #getParameterKeys()}), one each. */
	default Stream<Binding> bindings() {
		return getParameterKeys().map(key -> new Binding(new Adapter(null, key, this, null)));
	}

	/**
	 * Gives {@code value} to this object through {@code binding}.
	 *
	 * @return {@link BindingResult#UNKNOWN} when the binding is another object's, else whether the value was taken
	 */
	default BindingResult apply(Binding binding, Object value) {
		Adapter adapter = binding.getAdapter();
		if (adapter.getOwner() != this)
			return BindingResult.UNKNOWN;
		return adapter.setValue(value) ? BindingResult.APPLIED : BindingResult.REJECTED;
	}

	/** The observers of each object that keeps none of its own (objects are held weakly). */
	final class Observers {
		private static final Map<Bindings, ObserverRegistry> BY_OWNER = new WeakHashMap<>();

		private Observers() {
		}

		static synchronized ObserverRegistry of(Bindings owner) {
			return BY_OWNER.computeIfAbsent(owner, o -> new ObserverRegistry());
		}
	}
}
