package unnamed;

/**
 * The header format of surface files, whose comment lines start with "//".
 */
public class SurfaceHeaderFormat extends HeaderFormat {

	/** The header format of surface files. */
	public static final SurfaceHeaderFormat instance = new SurfaceHeaderFormat();

	private SurfaceHeaderFormat() {
		super("// ");
	}
}
