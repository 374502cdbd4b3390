package unnamed;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/** How a value is bound to a parameter of a statement. */
public enum BindType {
	INT(Types.INTEGER), LONG(Types.BIGINT), TEXT(Types.VARCHAR), TIMESTAMP(Types.TIMESTAMP);

	private final int sqlType;

	BindType(int sqlType) {
		this.sqlType = sqlType;
	}

	/** Binds {@code value} to the parameter {@code index} of {@code statement} as this type. */
	public void bind(PreparedStatement statement, int index, Object value) throws SQLException {
		statement.setObject(index, value, sqlType);
	}
}
