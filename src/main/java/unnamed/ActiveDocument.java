package unnamed;

/**
 * The document shown in the first 3-D view of the program, as far as the options of its drawing go.
 */
final class ActiveDocument {

	private final PerfView appearance;

	private ActiveDocument(PerfView appearance) {
		this.appearance = appearance;
	}

	/** The document of the first 3-D view shown, or null when none is shown. */
	static ActiveDocument current() {
		for (ItemSource source : AppContext2.current().getViews(ViewType.VIEW3D)) {
			PerfView view = source.getContent().getCanvas().getPerfView();
			if (view != null)
				return new ActiveDocument(view);
		}
		return null;
	}

	/** The drawing options of the view, its colour mode among them. */
	PerfView getAppearance() {
		return appearance;
	}
}
