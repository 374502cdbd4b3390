package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A key of a property of an object (a column, attribute or parameter that can be shown and edited).
 * Enums of keys implement it; keys met only at run time (such as the columns of a read file) are
 * registered for the object they belong to.
 */
public interface Button {

	/** The key that stands for all keys. */
	Button ALL = Special.ALL;
	/** The key that stands for the handlers. */
	Button HANDLERS = Special.HANDLERS;

	/** The key's name. */
	String name();

	/** The key's name (same as {@link #name()}). */
	default String getName() {
		return name();
	}

	/**
	 * The control the key's values are shown and edited with, or null for a key without a control of its
	 * own (its values are plain text).
	 */
	default ControlType getType() {
		return null;
	}

	/** What describes the key's values: the key itself, unless it says otherwise. */
	default Button getDescriptor() {
		return this;
	}

	/** The type of the key's values, or null for values of no declared type. */
	default ValueType getValueType() {
		return null;
	}

	/** This key as a {@code type}, or null when it is not one. */
	default <T> T as(Class<T> type) {
		return type.isInstance(this) ? type.cast(this) : null;
	}

	/** This key as a {@code type}, or null when it is not one (same as {@link #as}). */
	default <T> T cast(Class<T> type) {
		return as(type);
	}

	/** This key as a {@code type}, or null when it is not one (same as {@link #as}). */
	default <T> T asKey(Class<T> type) {
		return as(type);
	}

	/** This key as a {@code type}, or null when it is not one (same as {@link #as}). */
	default <T> T getAttribute(Class<T> type) {
		return as(type);
	}

	/**
	 * Registers the key {@code key} for {@code owner}, unless it has one of that name already or the key
	 * comes without a value.
	 *
	 * @return the owner's key of that name, or null when none was registered
	 */
	static Button register(Object owner, String key, String value) {
		synchronized (Registry.KEYS) {
			Map<String, Button> keys = Registry.KEYS.computeIfAbsent(owner, o -> new LinkedHashMap<>());
			if (key != null && !key.isEmpty() && value != null) {
				keys.computeIfAbsent(key, Named::new);
			}
			return keys.get(key);
		}
	}

	/** The key named {@code key} registered for {@code owner}, or null. */
	static Button find(String key, Object owner) {
		synchronized (Registry.KEYS) {
			return Registry.KEYS.getOrDefault(owner, Collections.emptyMap()).get(key);
		}
	}

	/** The keys that stand for groups. */
	enum Special implements Button {
		ALL, HANDLERS
	}

	/** A key registered at run time. */
	final class Named implements Button {
		private final String name;

		Named(String name) {
			this.name = name;
		}

		@Override
		public String name() {
			return name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/** The keys registered per owner (owners are held weakly). */
	final class Registry {
		static final Map<Object, Map<String, Button>> KEYS = new WeakHashMap<>();

		private Registry() {
		}
	}
}
