package unnamed;

/**
 * The columns of a table of files to rename or import ({@link FileTableModel3}), in their order, then the record
 * columns of the project database.
 */
public enum Column {

	FILETYPE("Type", RequirementKind.class),
	FILEPATH("Path", String.class),
	FILENAME("Name", String.class),
	FILEEXT("Extension", String.class),
	ID("Id", Integer.class),
	OUTPUTNAME("New name", String.class),
	POSITION("Position", Integer.class),
	STATUS("Status", String.class),
	STATE("State", String.class),
	COMMENT("Comment", String.class),
	/** Record columns of the project database (not shown in the file table). */
	CONSTITUANTID("Constituant id", Integer.class),
	GROUPID("Group id", Integer.class),
	IDDE("Projection code", Integer.class);

	private final String title;
	private final Class<?> valueClass;

	Column(String title, Class<?> valueClass) {
		this.title = title;
		this.valueClass = valueClass;
	}

	/** The index of the column in the table model. */
	public int index() {
		return ordinal();
	}

	/** The column's header. */
	public String getTitle() {
		return title;
	}

	/** The class of the column's values. */
	public Class<?> getValueClass() {
		return valueClass;
	}
}
