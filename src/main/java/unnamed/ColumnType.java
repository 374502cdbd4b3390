package unnamed;

/** The SQL type a column's values are compared as. */
public enum ColumnType {
	INT("INTEGER");

	private final String sql;

	ColumnType(String sql) {
		this.sql = sql;
	}

	/** The type's name in SQL. */
	public String sql() {
		return sql;
	}
}
