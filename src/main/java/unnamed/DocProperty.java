package unnamed;

/**
 * The properties a part of a project keeps about the document it was saved in (see {@link FileSetupDialog}), under
 * their own names among the part's properties.
 */
public final class DocProperty {

	/** The document's file. */
	public static final Property PATH = Bindings.readOnly(null, "documentPath", (Project p) -> p.getValue("documentPath"));
	/** The document's version. */
	public static final Property VERSION = Bindings.readOnly(null, "documentVersion",
			(Project p) -> p.getValue("documentVersion"));
	/** The document's state in the validation history, a {@link DialogResult.FileResult} name. */
	public static final Property STATE = Bindings.readOnly(null, "documentState", (Project p) -> p.getValue("documentState"));

	private DocProperty() {
	}
}
