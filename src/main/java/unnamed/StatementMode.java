package unnamed;

/** How a statement of a {@link Session2} runs: its result set type and concurrency in JDBC. */
public interface StatementMode {

	/** The JDBC result set type. */
	int resultSetType();

	/** The JDBC result set concurrency. */
	int concurrency();
}
