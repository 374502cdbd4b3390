package unnamed;

import net.miginfocom.swing.MigLayout;

/**
 * The constraints of a MigLayout: layout constraints (also called the title, label or text of the spec),
 * column constraints (its description) and row constraints (its suffix), plus a prefix put before the layout
 * constraints. The {@code with...} methods change this spec and return it, so that they can be chained.
 */
public class Caption {

	private String layout;
	private String columns;
	private String rows;
	private String prefix;
	private boolean active;

	/** An empty spec: a layout with default constraints. */
	public Caption() {
		this("", "", "");
	}

	/**
	 * @param layout  the layout constraints
	 * @param columns the column constraints
	 * @param rows    the row constraints
	 */
	public Caption(String layout, String columns, String rows) {
		this.layout = layout;
		this.columns = columns;
		this.rows = rows;
		this.prefix = "";
	}

	/** A copy of {@code other}. */
	public Caption(Caption other) {
		this(other.layout, other.columns, other.rows);
		this.prefix = other.prefix;
		this.active = other.active;
	}

	/** Sets the layout constraints. */
	public Caption withText(String layout) {
		this.layout = layout;
		return this;
	}

	/** Same as {@link #withText(String)}. */
	public Caption withTitle(String layout) {
		return withText(layout);
	}

	/** Same as {@link #withText(String)}. */
	public Caption withLabel(String layout) {
		return withText(layout);
	}

	/** Sets the column constraints. */
	public Caption columns(String columns) {
		this.columns = columns;
		return this;
	}

	/** Same as {@link #columns(String)}. */
	public Caption withDescription(String columns) {
		return columns(columns);
	}

	/** Sets the row constraints. */
	public Caption rows(String rows) {
		this.rows = rows;
		return this;
	}

	/** Same as {@link #rows(String)}. */
	public Caption withSuffix(String rows) {
		return rows(rows);
	}

	/** Sets the constraints put before the layout constraints. */
	public Caption withPrefix(String prefix) {
		this.prefix = prefix;
		return this;
	}

	/** Whether the layout paints the outlines of its cells (MigLayout's debug mode), to check a layout. */
	public void setActive(boolean active) {
		this.active = active;
	}

	/** A new MigLayout with these constraints. */
	public MigLayout build() {
		StringBuilder constraints = new StringBuilder();
		append(constraints, prefix);
		append(constraints, layout);
		if (active) {
			append(constraints, "debug");
		}
		return new MigLayout(constraints.toString(), columns == null ? "" : columns, rows == null ? "" : rows);
	}

	/** Same as {@link #build()}. */
	public MigLayout toLayout() {
		return build();
	}

	/** Same as {@link #build()}. */
	public MigLayout layout() {
		return build();
	}

	/** Same as {@link #build()}. */
	public MigLayout createLayout() {
		return build();
	}

	private static void append(StringBuilder constraints, String part) {
		if (part == null || part.isBlank()) {
			return;
		}
		if (constraints.length() > 0) {
			constraints.append(", ");
		}
		constraints.append(part.trim());
	}
}
