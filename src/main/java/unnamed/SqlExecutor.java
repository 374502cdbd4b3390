package unnamed;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.UnaryOperator;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The statements of the record tables ({@link RecordDao} on a {@link Session2}, {@link RecordQueries} on a
 * {@link Session}), over JDBC. A table is given by its name, the catalog and the schema it is in (empty for the
 * connection's own), and its columns: their names and SQL types in turn, the first column being the table's key.
 * Values always go into the statements as parameters. Statements are logged while {@link Session#getFlag()} is set.
 */
public final class SqlExecutor {

	private SqlExecutor() {
	}

	// ---- on the program's session (RecordQueries)

	/** Makes the table, with the primary key {@code keys}, unless it is there. */
	public static boolean createTable(Session db, String table, String catalog, String schema, String[] columns,
			String[] keys) {
		return run(db, c -> create(c, name(schema, table), columns, keys));
	}

	/** Adds the column {@code column} (of the type {@code columns} give it) to the table, unless it has it. */
	public static boolean addColumn(Session db, String table, String catalog, String schema, String[] columns,
			String column) {
		return run(db, c -> addColumn(c, catalog, schema, table, columns, column));
	}

	/** Deletes the rows of the table that have a value in {@code column}. */
	public static boolean executeForColumn(Session db, String table, String catalog, String schema, String[] columns,
			String column) {
		return run(db, c -> update(c, "DELETE FROM " + name(schema, table) + " WHERE " + column + " IS NOT NULL") >= 0);
	}

	/** Adds {@code row} (its values of the table's columns) to the table. */
	public static boolean writeRow(Session db, String table, String schema, String[] columns, PropertyMap row) {
		return run(db, c -> insert(c, name(schema, table), columns, row));
	}

	/** Writes {@code row} over the row of the same {@code key}, or adds it when there is none. */
	public static boolean writeRowByKey(Session db, String table, String schema, String[] columns, String key,
			PropertyMap row) {
		return run(db, c -> upsert(c, name(schema, table), columns, key, row));
	}

	/**
	 * The rows of the table, sorted by {@code sortColumn} compared as {@code sortType} and then by {@code key}, at
	 * most {@code limit} of them (all when it is not positive). The session has one connection, for reading and
	 * writing alike, so {@code readOnly} (a read-only copy may serve them) changes nothing. Null when the query fails.
	 */
	public static ResultSet select(Session db, String table, String catalog, String schema, String[] columns,
			String sortColumn, int limit, ColumnType sortType, boolean readOnly, String key) {
		try {
			String sql = "SELECT " + String.join(", ", names(columns)) + " FROM " + name(schema, table) + " ORDER BY CAST("
					+ sortColumn + " AS " + sortType.sql() + "), " + key;
			return limit > 0 ? query(db.getConnection(), sql + " LIMIT ?", limit) : query(db.getConnection(), sql);
		} catch (SQLException e) {
			Log.logger.error(table + ": " + e.getMessage());
			return null;
		}
	}

	/** The values of the current row of {@code result} under the names of {@code columns}. */
	public static PropertyMap readRow(ResultSet result, String[] columns) {
		PropertyMap row = new PropertyMap();
		try {
			for (String column : names(columns))
				row.put(column, result.getObject(column));
		} catch (SQLException e) {
			Log.logger.error(e.getMessage());
		}
		return row;
	}

	/** Sets the columns {@code keys} to {@code values} in the rows whose {@code key} is one of {@code ids}. */
	public static boolean updateRows(Session db, String table, String catalog, String schema, String[] columns,
			String[] keys, String[] values, String key, String[] ids) {
		return run(db, c -> updateRows(c, name(schema, table), keys, values, key, ids));
	}

	/** Writes the table into a new sheet of {@code workbook} named after it: a header row of names, then its rows. */
	public static boolean exportWorkbook(Session db, String table, String catalog, String schema, String[] columns,
			XSSFWorkbook workbook) {
		return run(db, c -> {
			List<String> names = names(columns);
			XSSFSheet sheet = workbook.createSheet(table);
			Row header = sheet.createRow(0);
			for (int i = 0; i < names.size(); i++)
				header.createCell(i).setCellValue(names.get(i));
			try (ResultSet result = query(c, "SELECT " + String.join(", ", names) + " FROM " + name(schema, table))) {
				int r = 1;
				while (result.next()) {
					Row row = sheet.createRow(r++);
					for (int i = 0; i < names.size(); i++) {
						Object value = result.getObject(i + 1);
						if (value instanceof Number number)
							row.createCell(i).setCellValue(number.doubleValue());
						else if (value != null)
							row.createCell(i).setCellValue(value.toString());
					}
				}
			}
			return true;
		});
	}

	// ---- on a database session (RecordDao)

	/** Adds the column {@code column} (of the type {@code columns} give it) to the table, unless it has it. */
	public static boolean execute(Session2 session, String table, String catalog, String schema, String[] columns,
			String column) {
		return run(session, c -> addColumn(c, catalog, schema, table, columns, column));
	}

	/** Makes the table, with the primary key {@code keys}, unless it is there. */
	public static boolean execute(Session2 session, String table, String catalog, String schema, String[] columns,
			String[] keys) {
		return run(session, c -> create(c, name(schema, table), columns, keys));
	}

	/** Same as {@link #execute(Session2, String, String, String, String[], String)}: adds the column {@code column}. */
	public static boolean executeUpdate(Session2 session, String table, String catalog, String schema, String[] columns,
			String column) {
		return execute(session, table, catalog, schema, columns, column);
	}

	/** Sets {@code column} to {@code value} in the row whose key (the first column) is {@code id}. */
	public static boolean execute(Session2 session, String table, String schema, String[] columns, String column,
			Object value, Object id) {
		return run(session, c -> update(c, "UPDATE " + name(schema, table) + " SET " + column + " = ? WHERE " + columns[0]
				+ " = ?", value, id) >= 0);
	}

	/** Sets the columns {@code fields} to {@code values} in the rows whose {@code key} is one of {@code ids}. */
	public static boolean execute(Session2 session, String table, String catalog, String schema, String[] columns,
			String[] fields, String[] values, String key, String[] ids) {
		return run(session, c -> updateRows(c, name(schema, table), fields, values, key, ids));
	}

	/** Writes {@code row} over the row of the same {@code key}, or adds it when there is none. */
	public static boolean execute(Session2 session, String table, String schema, String[] columns, String key,
			PropertyMap row) {
		return run(session, c -> upsert(c, name(schema, table), columns, key, row));
	}

	/** Writes {@code row} over the row of the same key (the first column). */
	public static boolean execute(Session2 session, String table, String schema, String[] columns, PropertyMap row) {
		return run(session, c -> update(c, name(schema, table), columns, columns[0], row) > 0);
	}

	/**
	 * The rows whose {@code field} is {@code value} (bound by its own type; {@code bind} names no other), sorted by
	 * {@code key}: all their columns when {@code allColumns}, else the key alone. Closing them closes their statement.
	 * Null when the query fails.
	 */
	public static ResultSet execute(Session2 session, String table, String catalog, String schema, String[] columns,
			String field, Object value, BindType bind, boolean allColumns, String key) {
		String sql = "SELECT " + (allColumns ? String.join(", ", names(columns)) : key) + " FROM " + name(schema, table)
				+ " WHERE " + field + " = ? ORDER BY " + key;
		try {
			return query(session.getConnection(), sql, value);
		} catch (SQLException e) {
			Log.logger.error(table + ": " + e.getMessage());
			return null;
		}
	}

	/** Same as {@link #readRow(ResultSet, String[])}. */
	public static PropertyMap mapRow(ResultSet result, String[] columns) {
		return readRow(result, columns);
	}

	/**
	 * Adds the rows of the first sheet of {@code workbook} to the table: its first row names the columns, and the
	 * cells under names that are not columns of the table are left out.
	 */
	public static boolean execute(Session2 session, String table, String catalog, String schema, String[] columns,
			XSSFWorkbook workbook) {
		return run(session, c -> {
			XSSFSheet sheet = workbook.getSheetAt(0);
			Row header = sheet.getRow(sheet.getFirstRowNum());
			List<String> names = names(columns);
			DataFormatter formatter = new DataFormatter();
			boolean done = true;
			for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
				Row cells = sheet.getRow(r);
				if (cells == null)
					continue;
				PropertyMap row = new PropertyMap();
				for (Cell title : header) {
					String column = title.getStringCellValue();
					Cell cell = cells.getCell(title.getColumnIndex());
					if (cell != null && names.contains(column))
						row.put(column, cell.getCellType() != CellType.NUMERIC ? formatter.formatCellValue(cell)
								: DateUtil.isCellDateFormatted(cell) ? cell.getDateCellValue() : cell.getNumericCellValue());
				}
				done &= insert(c, name(schema, table), columns, row);
			}
			return done;
		});
	}

	// ---- the statements

	/** "?, ?, …", {@code count} times. */
	static String marks(int count) {
		return String.join(", ", Collections.nCopies(count, "?"));
	}

	private static String name(String schema, String table) {
		return schema == null || schema.isEmpty() ? table : schema + "." + table;
	}

	/** The names among {@code columns} (names and types in turn). */
	private static List<String> names(String[] columns) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < columns.length; i += 2)
			names.add(columns[i]);
		return names;
	}

	private static void trace(String sql) {
		if (Session.getFlag())
			Log.logger.debug(sql);
	}

	private static boolean create(Connection c, String name, String[] columns, String[] keys) throws SQLException {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
		for (int i = 0; i + 1 < columns.length; i += 2)
			sql.append(columns[i]).append(' ').append(columns[i + 1]).append(", ");
		sql.append("PRIMARY KEY (").append(String.join(", ", keys)).append("))");
		return update(c, sql.toString()) >= 0;
	}

	private static boolean addColumn(Connection c, String catalog, String schema, String table, String[] columns,
			String column) throws SQLException {
		DatabaseMetaData meta = c.getMetaData();
		String owner = schema == null || schema.isEmpty() ? c.getSchema() : schema;
		String place = catalog == null || catalog.isEmpty() ? c.getCatalog() : catalog;
		for (UnaryOperator<String> form : List.<UnaryOperator<String>>of(id -> id,
				id -> id.toLowerCase(Locale.ROOT), id -> id.toUpperCase(Locale.ROOT))) {
			try (ResultSet found = meta.getColumns(place, owner == null ? null : form.apply(owner), form.apply(table),
					form.apply(column))) {
				if (found.next())
					return true;
			}
		}
		int index = names(columns).indexOf(column) * 2;
		String type = index >= 0 && index + 1 < columns.length ? columns[index + 1] : "VARCHAR(255)";
		return update(c, "ALTER TABLE " + name(schema, table) + " ADD COLUMN " + column + " " + type) >= 0;
	}

	private static int update(Connection c, String sql, Object... values) throws SQLException {
		trace(sql);
		try (PreparedStatement statement = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				statement.setObject(i + 1, values[i]);
			return statement.executeUpdate();
		}
	}

	/** The rows {@code sql} selects, {@code values} bound to its parameters; closing them closes their statement. */
	private static ResultSet query(Connection c, String sql, Object... values) throws SQLException {
		trace(sql);
		PreparedStatement statement = c.prepareStatement(sql);
		try {
			statement.closeOnCompletion();
			for (int i = 0; i < values.length; i++)
				statement.setObject(i + 1, values[i]);
			return statement.executeQuery();
		} catch (SQLException e) {
			statement.close();
			throw e;
		}
	}

	private static boolean insert(Connection c, String name, String[] columns, PropertyMap row) throws SQLException {
		List<String> keys = new ArrayList<>();
		List<Object> values = new ArrayList<>();
		for (String column : names(columns))
			if (row.containsKey(column)) {
				keys.add(column);
				values.add(row.get(column));
			}
		return update(c, "INSERT INTO " + name + " (" + String.join(", ", keys) + ") VALUES (" + marks(keys.size()) + ")",
				values.toArray()) > 0;
	}

	/** Writes the values of {@code row} into the row of the same {@code key}; the number of rows changed. */
	private static int update(Connection c, String name, String[] columns, String key, PropertyMap row)
			throws SQLException {
		List<String> sets = new ArrayList<>();
		List<Object> values = new ArrayList<>();
		for (String column : names(columns))
			if (row.containsKey(column) && !column.equals(key)) {
				sets.add(column + " = ?");
				values.add(row.get(column));
			}
		values.add(row.get(key));
		return update(c, "UPDATE " + name + " SET " + String.join(", ", sets) + " WHERE " + key + " = ?", values.toArray());
	}

	private static boolean upsert(Connection c, String name, String[] columns, String key, PropertyMap row)
			throws SQLException {
		return update(c, name, columns, key, row) > 0 || insert(c, name, columns, row);
	}

	private static boolean updateRows(Connection c, String name, String[] keys, Object[] values, String key,
			Object[] ids) throws SQLException {
		if (ids.length == 0)
			return false;
		List<String> sets = new ArrayList<>();
		for (String k : keys)
			sets.add(k + " = ?");
		Object[] all = new Object[values.length + ids.length];
		System.arraycopy(values, 0, all, 0, values.length);
		System.arraycopy(ids, 0, all, values.length, ids.length);
		return update(c, "UPDATE " + name + " SET " + String.join(", ", sets) + " WHERE " + key + " IN (" + marks(ids.length)
				+ ")", all) >= 0;
	}

	/** A piece of database work on a connection. */
	private interface Work {
		boolean run(Connection c) throws SQLException;
	}

	private static boolean run(Session db, Work work) {
		try {
			return work.run(db.getConnection());
		} catch (SQLException | RuntimeException e) {
			Log.logger.error(e.getMessage());
			return false;
		}
	}

	private static boolean run(Session2 session, Work work) {
		try {
			return work.run(session.getConnection());
		} catch (SQLException | RuntimeException e) {
			Log.logger.error(e.getMessage());
			return false;
		}
	}
}
