package unnamed;

import Services.Size;

/**
 * One entry (page) of a project: the image files it stands for, the names shown for it, and the markers
 * the user placed on its images. A page project uses {@link #path} and {@link #marker}; a two-image
 * project the left and right image with a marker on each.
 */
public class FileNode2 implements DockNode {

	/** The image file of a page. */
	public String path;
	/** The image file's name without folder and extension. */
	public String fileName;
	/** The title shown for a page. */
	public String title;
	/** The marker on a page's image, or null. */
	public Marker marker;
	/** Whether a page's marker is hidden. */
	public boolean markerHidden;
	/** The size of a page's image in pixels, once it was read; else null. */
	public Size imageSize;

	/** The file the entry was read from, and its folder. */
	public String sourceName;
	public String parentDir;
	/** The points file of the entry, its folder, and its name without extension. */
	public String pointsPath;
	public String pointsDir;
	public String baseName;
	/** The label shown for the entry. */
	public String label;
	/** The left and the right image file. */
	public String leftImagePath;
	public String rightImagePath;
	/** The markers on the left and the right image, or null. */
	public Marker leftMarker;
	public Marker rightMarker;
	/** Whether the user has marked (checked) the entry. */
	public boolean marked;
	/** The sizes of the left and the right image in pixels, once they were shown; else null. */
	public Size leftSize;
	public Size rightSize;

	/** The page itself: a page stands for itself in its project's tree. */
	@Override
	public FileNode2 getFileNode() {
		return this;
	}

	/** Drops the image pixels its markers hold; positions and sizes stay. */
	public void release() {
		for (Marker m : new Marker[] { marker, leftMarker, rightMarker })
			if (m != null)
				m.release();
	}

	/**
	 * The rotation that takes the marker {@code from} onto the marker {@code to} on images that show a full
	 * turn across their width (a panorama): the difference of their shares of the width, as an angle in
	 * radians in [-pi, pi). NaN when either marker has no position or no image width.
	 */
	public static double angleBetween(Marker from, Marker to) {
		double turns = to.getShareOfWidth() - from.getShareOfWidth();
		if (Double.isNaN(turns))
			return Double.NaN;
		turns -= Math.floor(turns + 0.5);
		return turns * 2 * Math.PI;
	}
}
