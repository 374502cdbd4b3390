package unnamed;

/**
 * The state of one 3-D view that items are drawn in, as their looks read it: the name of the view (a plan, a
 * section, the perspective view...). A look may depend on the view it is drawn in
 * ({@link AppearanceStyle#buildStyleText}).
 * <p>
 * Still to come with the files that use them: the camera of the view (eye, rays, projection, transform and
 * scale) and the colour look-ups by state.
 */
public class Filter {

	private final String viewName;

	/** The state of the view named {@code viewName}. */
	public Filter(String viewName) {
		this.viewName = viewName;
	}

	/** The name of the view. */
	public String getViewName() {
		return viewName;
	}

	/** Whether this is the view named {@code name} (compared without case). */
	public boolean matches(String name) {
		return viewName != null && viewName.equalsIgnoreCase(name);
	}
}
