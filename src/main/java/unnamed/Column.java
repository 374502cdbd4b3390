package unnamed;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Locale;

/**
 * The columns of a table of files to rename or import ({@link FileTableModel3}), in their order, then the record
 * columns of the project database.
 */
public enum Column {

	FILETYPE(RequirementKind.class),
	FILEPATH(String.class),
	FILENAME(String.class),
	FILEEXT(String.class),
	ID(Integer.class),
	OUTPUTNAME(String.class),
	POSITION(Integer.class),
	STATUS(String.class),
	STATE(String.class),
	COMMENT(String.class),
	/** Record columns of the project database (not shown in the file table). */
	CONSTITUANTID(Integer.class),
	GROUPID(Integer.class),
	IDDE(Integer.class),
	METADATA(String.class),
	NAME(String.class),
	PICKINGCONTRIBUTOR(Boolean.class),
	SITENODEPATH(String.class),
	SPECIFICDATA(String.class),
	SRCLOCATORID(Integer.class),
	SRCLOCATORNAME(String.class),
	STATIONDRAWORDERS(String.class),
	SRCLOCATORACQUISITIONKEY(String.class),
	ALLOWCOMMENTEDITING(Boolean.class),
	ATTACHEDFILE(String.class),
	CLASSID(Integer.class),
	CLASSNAME(String.class),
	COMMENTS(String.class),
	CREATORID(Integer.class),
	CREATORNAME(String.class),
	DATECREATION(Date.class),
	DATECREATIONTS(Timestamp.class),
	DATELASTMODIFIED(Date.class),
	DATELASTMODIFIEDTS(Timestamp.class),
	DISPLAYEDBYDEFAULT(Boolean.class),
	DISPLAYEDIN3D(Boolean.class),
	DISPLAYEDINPOVVIEW(Boolean.class),
	DISPLAYEDINTOPVIEW(Boolean.class),
	HYPERLINK(String.class),
	/** A field that is none of the others. */
	UNKNOW(Object.class);

	private final Class<?> valueClass;

	Column(Class<?> valueClass) {
		this.valueClass = valueClass;
	}

	/** The index of the column in the table model. */
	public int index() {
		return ordinal();
	}

	/** The column's header: the text of the key "column." and the column's name in lower case. */
	public String getTitle() {
		return Messages.get("column." + name().toLowerCase(Locale.ROOT));
	}

	/** The class of the column's values. */
	public Class<?> getValueClass() {
		return valueClass;
	}
}
