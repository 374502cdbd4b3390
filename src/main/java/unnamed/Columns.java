package unnamed;

/**
 * The columns of a profile's entry table ({@link EntryTableModel2}), in their order; each header is the text of
 * the column's name as a {@link Messages} key.
 */
public enum Columns {
	activeColumn(Boolean.class),
	publicColumn(Boolean.class),
	idColumn(Long.class),
	nameColumn(String.class),
	XColumn(Double.class),
	YColumn(Double.class),
	ZColumn(Double.class),
	inDataSysColumn(Boolean.class),
	commentColumn(String.class),
	editModeColumn(EntryType.class);

	private final Class<?> type;

	Columns(Class<?> type) {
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
