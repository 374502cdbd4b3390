/*
 * Wraps a ThreadLocal whose per-thread initial value comes from the supplier and is also appended
 * to a shared copy-on-write list. A single reader can then see the values created on all threads.
 */
package unnamed;

import annotations.NonNull;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

/**
 * ThreadLocal with tracked access to all values it contains.
 */
public class TrackedThreadLocal<T>
{
	@NonNull
	protected final List<T> allValues = new CopyOnWriteArrayList<>();
	@NonNull
	protected final ThreadLocal<T> threadLocal;

	TrackedThreadLocal(Supplier<? extends T> supplier)
	{
		// A null supplier throws NullPointerException at construction.
		Supplier<? extends T> requiredSupplier = Objects.requireNonNull(supplier);
		threadLocal = ThreadLocal.withInitial(
			() ->
			{
				T value = requiredSupplier.get();
				allValues.add(value);
				return value;
			});
	}

	public T get()
	{
		return threadLocal.get();
	}

	@NonNull
	public List<T> getAllValues()
	{
		// Returns the live list rather than a copy.
		return allValues;
	}
}
