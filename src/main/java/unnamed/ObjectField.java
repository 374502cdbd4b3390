package unnamed;

/**
 * The fields every object of a project has (its name, id, icon, who made and changed it and when...),
 * as keys of its properties.
 */
public enum ObjectField implements Button {
	NAME,
	ID,
	ICON,
	LOCKED,
	CREATOR,
	DATE_MOD,
	MOD_BY,
	DATE_CREATED,
	COMMENT,
	SHOWCOMMENT,
	TYPE_MS,
	VERSION_SOFT,
	EXPORT
}
