package unnamed;

/**
 * How an item is shown: in the hover popup that announces it, or as a row of the list of all items. The popup
 * width is set before the popup's components are made.
 */
public enum ComponentSpec {
	/** In the hover popup. */
	HOVER,
	/** As a row of the item list. */
	LIST;

	private volatile int width;

	/** Sets the width, in pixels, that components of this kind are made for. */
	public void setWidth(int width) {
		this.width = width;
	}

	/** The width, in pixels, that components of this kind are made for (0 while none was set). */
	public int getWidth() {
		return width;
	}
}
