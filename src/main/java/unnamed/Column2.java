package unnamed;

/**
 * The columns of the file table of an import ({@link ImportModel#table}), in their order.
 */
public enum Column2 {
	selectionColumn, stateColumn, fileNameColumn, nameColumn, originColumn, dateColumn, idColumn, chargeColumn,
	projectNameColumn, projectIdColumn, originUserColumn, importedIdColumn, filteredColumn, ignoredColumn;

	/** The index of this column in the table model. */
	public int columnIndex() {
		return ordinal();
	}

	/** The header of this column, a {@link Messages} key. */
	public String header() {
		return Messages.get("import." + name());
	}
}
