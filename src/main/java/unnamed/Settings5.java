package unnamed;

/**
 * The options of the scan-conversion tools, as edited in {@link SettingsDialog}.
 * The defaults match the form's first state, so that the dialog shows them on opening.
 */
public class Settings5 {

	/** The widest image the tools take without large-image support (the largest image size offered). */
	private static final int MAX_IMAGE_WIDTH = 20480;

	public boolean flagA;
	public boolean flagBCheck;
	public boolean flagE;
	public boolean flagF;
	public boolean flagG = true;
	public boolean flagH = true;
	public boolean flagJ;
	public boolean flagK = true;
	public boolean flagL;
	public boolean flagM = true;
	public boolean flagN;
	public boolean flagP;
	public boolean flagPBox;
	public boolean flagS;
	public boolean flagSBox;
	public boolean flagT = true;
	public boolean flagU;
	public boolean flagV;
	public boolean flagW = true;
	public boolean flagX = true;

	/** Whether coplanar faces are merged on import. */
	public boolean mergeFaces;

	public String path = "";

	/** Tile size. */
	public int tValue = 512;
	/** Image size. */
	public int sizeValue = 8192;
	/** Second image size. */
	public int sizeY = 4096;
	public int kValue = 74;
	/** Threshold 0..255. */
	public int oValue = 255;
	/** Point limit, -1 for none. */
	public int limit = -1;
	/** Rotation in radians. */
	public double angle;

	/** @return the widest image the tools take without large-image support */
	public static int getMaxImageWidth() {
		return MAX_IMAGE_WIDTH;
	}
}
