package unnamed;

/**
 * Render flags shared by the painting code. A cache of flags is only present while a render pass
 * installs one; labels that find it paint their box and leave the text to that pass.
 */
public final class RenderFlags {

	/** The flag cache of the running render pass, or null outside one. */
	private static volatile int[] flagCache;

	private RenderFlags() {
	}

	/** The flag cache of the running render pass, or null (the ordinary case). */
	public static int[] getFlagCache() {
		return flagCache;
	}
}
