package unnamed;

import Services.Point32;

/**
 * A named point of a profile (a handle of an item, a point the user added): its kind, name, id and coordinates, a
 * description, and whether it is locked or enabled. The coordinates of an item's handles are given for a box of
 * size 1 and scaled to the item.
 */
public class ProfileEntry2 {

	private EntryType type;
	private String name;
	private long id;
	private final Point32 coordinates = new Point32();
	private boolean locked;
	private String description;
	private boolean enabled;
	private boolean shared;
	private boolean inDataSystem;

	/** A point the user adds: enabled, at the origin, without name. */
	public ProfileEntry2() {
		this(EntryType.USER_DEFINED, "", 0L, 0.0, 0.0, 0.0, false, "", true);
	}

	public ProfileEntry2(EntryType type, String name, long id, double x, double y, double z, boolean locked, String description,
			boolean enabled) {
		this.type = type;
		this.name = name;
		this.id = id;
		this.coordinates.set(x, y, z);
		this.locked = locked;
		this.description = description;
		this.enabled = enabled;
	}

	public EntryType getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** Whether the point is shown to everyone who opens the project. */
	public boolean isPublic() {
		return shared;
	}

	public void setPublic(boolean shared) {
		this.shared = shared;
	}

	/** Whether the coordinates are given in the data's coordinate system rather than the item's. */
	public boolean isInDataSystem() {
		return inDataSystem;
	}

	public void setInDataSystem(boolean inDataSystem) {
		this.inDataSystem = inDataSystem;
	}

	/** The coordinates, as a new point. */
	public Point32 getCoordinates() {
		return new Point32(coordinates);
	}

	public void setCoordinates(Point32 coordinates) {
		this.coordinates.set(coordinates);
	}

	/** A copy of this entry. */
	public ProfileEntry2 copy() {
		ProfileEntry2 entry = new ProfileEntry2();
		entry.copyFrom(this);
		return entry;
	}

	/** Takes over all settings of {@code other}. */
	public void copyFrom(ProfileEntry2 other) {
		this.type = other.type;
		this.name = other.name;
		this.id = other.id;
		this.coordinates.set(other.coordinates);
		this.locked = other.locked;
		this.description = other.description;
		this.enabled = other.enabled;
		this.shared = other.shared;
		this.inDataSystem = other.inDataSystem;
	}

	/** A copy with the coordinates multiplied by (x, y, z): the handle of a unit box put on a box of that size. */
	public ProfileEntry2 scaled(float x, float y, float z) {
		ProfileEntry2 entry = copy();
		entry.coordinates.set(coordinates.x * x, coordinates.y * y, coordinates.z * z);
		return entry;
	}

	/**
	 * The coordinates placed on the box around {@code document}'s content: taken for a box of size 1 centred at the
	 * origin (as they are when the box is empty).
	 */
	public Point32 positionIn(Document2 document) {
		GeometryData box = document != null ? document.getBoundingBox() : null;
		if (box == null || !box.isValid()) {
			return getCoordinates();
		}
		Point32 centre = new Point32(box.getCenter());
		return new Point32(centre.x + coordinates.x * box.getSizeX(), centre.y + coordinates.y * box.getSizeY(),
				centre.z + coordinates.z * box.getSizeZ());
	}
}
