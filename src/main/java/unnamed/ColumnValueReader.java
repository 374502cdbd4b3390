package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes a value of an object by its column key, through the object's public methods. A key names a
 * method without parameters ("getNote"), or a property whose getter is {@code get<Key>} or {@code is<Key>}
 * ("note"); its setter is {@code set<Key>(String)}. A dotted key ("owner.name") reads each part from the value of
 * the one before.
 */
public class ColumnValueReader {

	/** The method signatures taken into use, at most 100 ({@link MethodSignature#acquire()}). */
	public static final List<MethodSignature> acquiredSignatures = new ArrayList<>();
	/** The method signatures given back, at most 100 ({@link MethodSignature#release()}). */
	public static final List<MethodSignature> releasedSignatures = new ArrayList<>();

	private final String path;
	private final Object owner;

	/** A reader of the key {@code path} of {@code owner}. */
	public ColumnValueReader(String path, Object owner) {
		this.path = path;
		this.owner = owner;
	}

	/** The value of {@code name} of {@code target}, or null when it has none. */
	public static Object readValue(String name, Object target) {
		return new ColumnValueReader(name, target).readValue(target);
	}

	/** Same as {@link #readValue(String, Object)}. */
	public static Object read(String name, Object target) {
		return readValue(name, target);
	}

	/** The value of the key of {@code target}, asked for the context {@code request}; null when it has none. */
	public Object read(Object target, ContextRequest request) {
		return readValue(target);
	}

	/** The menu entries that the value of the key of the owner offers for {@code request}; none when it is no {@link ActionProvider}. */
	public List<MenuEntry> getEntries(ContextRequest request) {
		Object value = readValue(owner);
		return value instanceof ActionProvider ? new ArrayList<>(((ActionProvider) value).getActions(request)) : new ArrayList<>();
	}

	/** The value of the key of the owner, or null when it has none. */
	public Object getValue() {
		return readValue(owner);
	}

	/** The value of the key of {@code target}, or null when it (or a value along a dotted key) has none. */
	public Object readValue(Object target) {
		Object value = target;
		for (String part : path.split("\\.")) {
			if (value == null)
				return null;
			Method getter = findGetter(value.getClass(), part);
			if (getter == null)
				return null;
			try {
				value = invoke(getter, value);
			} catch (ReflectiveOperationException e) {
				return null;
			}
		}
		return value;
	}

	/**
	 * Sets the key of {@code target} to {@code text} through its setter (for a dotted key: of the value the
	 * parts before the last one lead to).
	 *
	 * @return whether a setter took the text
	 */
	public boolean writeValue(Object target, String text) {
		int dot = path.lastIndexOf('.');
		Object holder = dot < 0 ? target : new ColumnValueReader(path.substring(0, dot), target).readValue(target);
		if (holder == null)
			return false;
		String name = path.substring(dot + 1);
		try {
			invoke(holder.getClass().getMethod("set" + capitalize(name), String.class), holder, text);
			return true;
		} catch (NoSuchMethodException e) {
			Log.logger.warn("no setter for {} in {}", name, holder.getClass().getSimpleName());
			return false;
		} catch (ReflectiveOperationException e) {
			return false;
		}
	}

	private static Method findGetter(Class<?> type, String name) {
		for (String candidate : new String[] { name, "get" + capitalize(name), "is" + capitalize(name) }) {
			try {
				return type.getMethod(candidate);
			} catch (NoSuchMethodException e) {
				// try the next form
			}
		}
		return null;
	}

	/** Calls {@code method}; when that fails, logs why and throws. */
	private static Object invoke(Method method, Object target, Object... args) throws ReflectiveOperationException {
		method.trySetAccessible();
		try {
			return method.invoke(target, args);
		} catch (IllegalAccessException e) {
			Log.logger.warn("cannot call {}: {}", method.getName(), e.getMessage());
			throw e;
		} catch (InvocationTargetException e) {
			Log.logger.warn("{} failed: {}", method.getName(), Log.describe(e.getCause()));
			throw e;
		}
	}

	private static String capitalize(String name) {
		return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}
}
