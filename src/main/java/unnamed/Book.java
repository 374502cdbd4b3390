package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import Services.Matrix3;

/**
 * A book of a project: a record (id, name, text, revision, group, colour, status, dates, parent, enabled) that
 * holds a tree of node properties: the properties of its root, and its tagged nodes in order, found by tag through
 * its {@link TagLookup}. A project keeps a book for each kind of content ({@link NodeCopier#getBook}).
 */
public class Book implements Action2 {

	/** The keys of the record's fields in {@link #toPropertyMap()}. */
	public static final String ID = "id", NAME = "name", TEXT = "text", VERSION = "version", REVISION = "revision",
			GROUP = "group", COLOR = "color", STATUS = "status", CREATED = "created", MODIFIED = "modified",
			ENABLED = "enabled";
	/** The key of the root property that holds the transform of the book's nodes. */
	public static final String TRANSFORM = "transform";

	private long id;
	private String name;
	private String text;
	private String version;
	private int revision;
	private int group;
	private Color color = Color.WHITE;
	private String status = "";
	private Date created = new Date();
	private Date modified;
	private Book parent;
	private boolean enabled = true;

	private final History history = new History();
	private final NodeProperties root = new NodeProperties((String) null);
	private final List<NodeProperties> tagged = new ArrayList<>();

	/** A book {@code name} of format {@code version} with the id {@code id}, whose root has {@code properties}. */
	public Book(long id, String name, String version, PropertyMap properties) {
		this.id = id;
		this.name = name;
		this.version = version;
		if (properties != null)
			root.putAll(properties);
	}

	/** A book read from a record: the fields under the keys of {@link #toPropertyMap()}; missing ones keep defaults. */
	public static Book fromPropertyMap(PropertyMap row) {
		Object idValue = row.getProperty(ID);
		Book book = new Book(idValue instanceof Number number ? number.longValue() : row.getInt(ID, 0),
				row.getText(NAME), row.getText(VERSION), null);
		book.text = row.getText(TEXT);
		book.revision = row.getInt(REVISION, 0);
		book.group = row.getInt(GROUP, 0);
		book.color = new Color(row.getInt(COLOR, Color.WHITE.getRGB()));
		book.status = row.getString(STATUS, "");
		book.enabled = row.getBoolean(ENABLED, true);
		Object created = row.getProperty(CREATED);
		if (created instanceof Date date)
			book.created = date;
		Object modified = row.getProperty(MODIFIED);
		if (modified instanceof Date date)
			book.modified = date;
		return book;
	}

	/** The record's fields by key (the parent and the nodes are left out). */
	public PropertyMap toPropertyMap() {
		PropertyMap row = new PropertyMap();
		row.put(ID, id);
		row.put(NAME, name);
		row.put(TEXT, text);
		row.put(VERSION, version);
		row.put(REVISION, revision);
		row.put(GROUP, group);
		row.put(COLOR, color.getRGB());
		row.put(STATUS, status);
		row.put(CREATED, created);
		row.put(MODIFIED, modified);
		row.put(ENABLED, enabled);
		return row;
	}

	/** A new book with this one's record and copies of its nodes (the copies have no listeners). */
	public Book copy(long newId, PropertyMap properties) {
		Book copy = new Book(newId, name, version, root);
		if (properties != null)
			copy.root.putAll(properties);
		copy.text = text;
		copy.revision = revision;
		copy.group = group;
		copy.color = color;
		copy.status = status;
		copy.parent = parent;
		copy.enabled = enabled;
		for (NodeProperties node : tagged)
			copy.tagged.add(new NodeProperties(node));
		return copy;
	}

	/** Removes the tagged nodes and the root's properties, and counts a new revision. */
	public void reset() {
		tagged.clear();
		root.clear();
		revision++;
		modified = new Date();
		history.record(revision, modified);
	}

	/** The properties of the root. */
	public NodeProperties getRootProperties() {
		return root;
	}

	/** Same as {@link #getRootProperties()}. */
	@Override
	public NodeProperties getProperties() {
		return root;
	}

	/** The attributes of the book: the properties of its root. */
	@Override
	public PropertyMap getAttributes() {
		return root;
	}

	/** The lookup of the tagged nodes by tag. */
	public TagLookup getTagLookup() {
		return new TagLookup(Collections.unmodifiableList(tagged));
	}

	/** The number of tagged nodes. */
	public int getTagCount() {
		return tagged.size();
	}

	/** The transform of the book's nodes: the root's {@link #TRANSFORM} property; none (the identity) without it. */
	public Matrix3 getTransform() {
		Object transform = root.get(TRANSFORM);
		if (transform instanceof Matrix3 matrix)
			return matrix;
		return AngleCalculator.identity();
	}

	/** Hands the root, then each tagged node in order, to {@code action}. */
	public void forEachNode(Consumer<NodeProperties> action) {
		action.accept(root);
		tagged.forEach(action);
	}

	@Override
	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public int getRevision() {
		return revision;
	}

	public int getGroup() {
		return group;
	}

	public Color getColor() {
		return color;
	}

	public String getStatus() {
		return status;
	}

	public Date getCreated() {
		return created;
	}

	/** When the book last changed, or null when it never did. */
	public Date getModified() {
		return modified;
	}

	/** The book this one belongs to, or null. */
	public Book getParent() {
		return parent;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** The revisions the record went through. */
	public History getHistory() {
		return history;
	}

	/** The revisions of a record, each with the time it was made. */
	public static final class History {

		private final List<String> entries = new ArrayList<>();

		void record(int revision, Date date) {
			entries.add(revision + "@" + date.getTime());
		}

		/** The revisions as one text: "revision@milliseconds" entries separated by ";". */
		public String serialize() {
			return String.join(";", entries);
		}
	}
}
