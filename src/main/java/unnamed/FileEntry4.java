package unnamed;

import java.beans.PropertyChangeListener;
import java.io.File;

/**
 * A row of the file table ({@link FileTableModel}): the values of its columns, one getter a {@link Column}, and
 * their setters.
 */
public interface FileEntry4 {

	RequirementKind getFileType();

	/** Same as {@link #getFileType()}. */
	RequirementKind getType();

	/** The file of the row. */
	File getFile();

	/** The file the row was made from. */
	File getSourceFile();

	/** The path of the file as the table and the log show it. */
	String getDisplayPath();

	/** The folder that holds the file. */
	String getFilePath();

	String getFileName();

	/** The file's extension, without the dot. */
	String getFileExt();

	int getId();

	String getOutputName();

	int getPosition();

	String getStatus();

	/** The row's status as a {@link RowStatus} code. */
	int getStatusCode();

	String getState();

	String getComment();

	void setFileType(RequirementKind type);

	/** Sets the file of the row. */
	void setPath(String path);

	void setId(int id);

	void setOutputName(String name);

	void setPosition(String position);

	void setStatus(int code);

	void setState(int progress);

	void setComment(String comment);

	/** Takes the "progress" events of the worker on the row into the row. */
	PropertyChangeListener getProgressListener();
}
