package unnamed;

/**
 * The entry of a view stored in a cache file, by its name.
 */
public class ViewEntry extends CacheEntry2 {

	private final String name;

	/** A view named {@code name} (none for null), made in {@code context}. */
	public ViewEntry(Bindings context, String name) {
		super(context);
		this.name = name;
	}

	public ViewEntry(ViewEntry entry) {
		super(entry);
		this.name = entry.name;
	}

	@Override
	public ViewEntry copy() {
		return new ViewEntry(this);
	}

	@Override
	public DataType getDataType() {
		return DataType.VIEW;
	}

	@Override
	public String getLabel() {
		return name == null ? super.getLabel() : super.getLabel() + " " + name;
	}
}
