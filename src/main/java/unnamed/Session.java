package unnamed;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import javax.json.Json;
import javax.json.JsonObjectBuilder;
import javax.json.JsonWriter;

/**
 * The session of the running program (there is one, see {@link #current()}), and the maker of the entries of the
 * context menus that the session's views offer ({@link #create}). Its database is the one that the system properties
 * {@value #URL}, {@value #USER} and {@value #PASSWORD} name.
 */
public final class Session {

	/** The system properties naming the JDBC address of the session's database and the account on it. */
	public static final String URL = "database.url", USER = "database.user", PASSWORD = "database.password";

	private static final Session CURRENT = new Session();

	private static boolean flag;

	private Connection connection;

	/** The item tree: the property keys of the scene items, by kind. */
	private final RootItem root = new RootItem();

	private TreeNodeView view;

	private Session() {
	}

	/** The session of the running program. */
	public static Session current() {
		return CURRENT;
	}

	/** The root of the session's item tree. */
	public RootItem getRoot() {
		return root;
	}

	/** The node of the item tree whose key path is {@code keyPath} (see {@link NodeRef#getKeyPath()}), or null. */
	public NodeRef findNode(String keyPath) {
		return root.find(keyPath);
	}

	/** Lets {@code view} show the item tree: its selected keys are the session's (see {@link #getSelectedItems()}). */
	public void attach(TreeNodeView view) {
		this.view = view;
	}

	/** The keys selected in the view attached, none without a view. */
	public List<Item> getSelectedItems() {
		return view == null ? List.of() : view.getSelectedNodes();
	}

	/**
	 * Writes the item tree to {@code writer}: an object with a member for each kind, that holds a member for each of
	 * its keys, true for a favourite.
	 */
	public void writeTo(JsonWriter writer) {
		JsonObjectBuilder kinds = Json.createObjectBuilder();
		for (NodeRef kind : root.getChildren()) {
			JsonObjectBuilder keys = Json.createObjectBuilder();
			for (NodeRef key : kind.getChildren())
				keys.add(key.getName(), key.getData().isFavorite());
			kinds.add(kind.getName(), keys);
		}
		writer.writeObject(kinds.build());
	}

	/** Draws the session's windows again (after a setting they depend on changed). */
	public void refresh() {
		AppContext2.getInstance().refresh();
	}

	/**
	 * A context menu entry.
	 *
	 * @param label     its text (also its key)
	 * @param icon      the name of its icon (see {@link IconLoader}), empty or null for none
	 * @param enabled   whether it can be chosen
	 * @param checkable whether it is shown as a check box (then checked)
	 * @param action    run when it is chosen
	 */
	public static MenuEntry create(String label, String icon, boolean enabled, boolean checkable, Runnable action) {
		ActionMenuItem entry = new ActionMenuItem(label, icon, action);
		entry.setEnabled(enabled);
		if (checkable)
			entry.setChecked(true);
		return entry;
	}

	/** The connection to the session's database, opened on first use. */
	public synchronized Connection getConnection() throws SQLException {
		if (connection == null || connection.isClosed()) {
			String url = System.getProperty(URL);
			if (url == null)
				throw new SQLException("no database: the system property " + URL + " is not set");
			connection = DriverManager.getConnection(url, System.getProperty(USER), System.getProperty(PASSWORD));
		}
		return connection;
	}

	/** Whether the statements of the database layer ({@link SqlExecutor}) are written to the log. */
	public static boolean getFlag() {
		return flag;
	}

	public static void setFlag(boolean trace) {
		flag = trace;
	}

	/**
	 * Deletes the rows of {@code table} whose {@code column} is one of {@code ids}, in one statement.
	 *
	 * @return the number of rows deleted, 0 when it fails
	 */
	public static int arrayDeleteRows(Session database, String table, String column, List<String> ids) {
		if (ids.isEmpty())
			return 0;
		String sql = "DELETE FROM " + table + " WHERE " + column + " IN (" + SqlExecutor.marks(ids.size()) + ")";
		try (PreparedStatement statement = database.getConnection().prepareStatement(sql)) {
			for (int i = 0; i < ids.size(); i++)
				statement.setLong(i + 1, Long.parseLong(ids.get(i)));
			return statement.executeUpdate();
		} catch (SQLException e) {
			Log.logger.error(table + ": " + e.getMessage());
			return 0;
		}
	}
}
