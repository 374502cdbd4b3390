package unnamed;

/**
 * The columns of the item picker's table ({@link ResultTable}), in their order; each header is the text of the
 * column's name as a {@link Messages} key.
 */
public enum ItemColumn {
	activeColumn(Boolean.class),
	inDataSysColumn(Boolean.class),
	itemNameColumn(String.class),
	nameColumn(String.class),
	commentColumn(String.class);

	private final Class<?> type;

	ItemColumn(Class<?> type) {
		this.type = type;
	}

	/** The index of the column in the model. */
	public int getIndex() {
		return ordinal();
	}

	/** The class of the column's values. */
	public Class<?> getType() {
		return type;
	}
}
