package unnamed;

import java.sql.ResultSet;

/** The statement modes of a {@link Session2}. */
public enum StatementKind implements StatementMode {
	/** Read forward once, without changing the rows through the results. */
	SIMPLE;

	@Override
	public int resultSetType() {
		return ResultSet.TYPE_FORWARD_ONLY;
	}

	@Override
	public int concurrency() {
		return ResultSet.CONCUR_READ_ONLY;
	}
}
