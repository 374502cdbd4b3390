package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * A session on a database: the JDBC connection that the item table's statements ({@link RecordDao}) run on.
 */
public class Session2 {

	private final Connection connection;

	/** A session on {@code connection}. */
	public Session2(Connection connection) {
		this.connection = connection;
	}

	public Connection getConnection() {
		return connection;
	}

	/** Whether the statements run for real, as they always do. */
	public static boolean isEnabled() {
		return true;
	}

	/** The opposite of {@link #isEnabled()}. */
	public static boolean isDisabled() {
		return !isEnabled();
	}

	/** A statement on the session for queries on {@code table}, run as {@code mode} says. */
	public Statement createStatement(String table, StatementMode mode) {
		try {
			return connection.createStatement(mode.resultSetType(), mode.concurrency());
		} catch (SQLException e) {
			Log.logger.error(table + ": " + e.getMessage());
			return null;
		}
	}

	/** The number of rows of {@code table} whose {@code column} is one of {@code values}; -1 when it fails. */
	public static int countIn(Session2 session, String table, String column, List<?> values) {
		if (values.isEmpty())
			return 0;
		String sql = "SELECT COUNT(*) FROM " + table + " WHERE " + column + " IN (" + SqlExecutor.marks(values.size()) + ")";
		try (PreparedStatement statement = session.connection.prepareStatement(sql)) {
			for (int i = 0; i < values.size(); i++)
				statement.setObject(i + 1, values.get(i));
			try (ResultSet result = statement.executeQuery()) {
				return result.next() ? result.getInt(1) : 0;
			}
		} catch (SQLException e) {
			Log.logger.error(table + ": " + e.getMessage());
			return -1;
		}
	}
}
