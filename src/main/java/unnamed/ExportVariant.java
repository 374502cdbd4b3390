package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A variant of an image that an image entry keeps in a file of its own: the original, smaller copies,
 * JPEG copies, previews, tiles and so on. A variant belongs to a group (the copies of one picture, such as
 * all thumbnails) and has a kind (the file format it is written in); it has a file-name suffix and a scale
 * relative to the original. A variant can also stand for one tile of its image ({@link #atTile}).
 * <p>
 * A viewer shows a file in a view variant: {@link #READ} or {@link #WRITE}, with a selection or without.
 */
public final class ExportVariant {

	private static final List<ExportVariant> VALUES = new ArrayList<>();

	/** The source image itself, in its own format. */
	public static final ExportVariant ORIGINAL = new ExportVariant("ORIGINAL", "full", ImageFormat.UNKNOWN, "", 1);
	/** The full-size image: the original. */
	public static final ExportVariant FULL = ORIGINAL;
	/** A half-size copy. */
	public static final ExportVariant SCALED = new ExportVariant("SCALED", "scaled", ImageFormat.PNG, "scaled", 0.5);
	/** A small copy for lists and previews. */
	public static final ExportVariant THUMBNAIL = new ExportVariant("THUMBNAIL", "thumb", ImageFormat.PNG, "thumb", 0.125);
	/** A full-size JPEG copy. */
	public static final ExportVariant JPEG = new ExportVariant("JPEG", "full", ImageFormat.JPG, "full", 1);
	/** A half-size JPEG copy. */
	public static final ExportVariant JPEG_SCALED = new ExportVariant("JPEG_SCALED", "scaled", ImageFormat.JPG, "scaled", 0.5);
	/** A small JPEG copy. */
	public static final ExportVariant JPEG_THUMB = new ExportVariant("JPEG_THUMB", "thumb", ImageFormat.JPG, "thumb", 0.125);
	/** A second full-size JPEG copy. */
	public static final ExportVariant JPEG_ALT = new ExportVariant("JPEG_ALT", "alt", ImageFormat.JPG, "alt", 1);
	/** A full-size image derived from the original. */
	public static final ExportVariant FULL_VARIANT = new ExportVariant("FULL_VARIANT", "variant", ImageFormat.PNG, "variant", 1);
	/** A thumbnail-size image derived from the original. */
	public static final ExportVariant THUMBNAIL_VARIANT = new ExportVariant("THUMBNAIL_VARIANT", "variant_thumb", ImageFormat.PNG, "variant_thumb", 0.125);
	/** A quarter-size JPEG preview. */
	public static final ExportVariant PREVIEW = new ExportVariant("PREVIEW", "preview", ImageFormat.JPG, "preview", 0.25);
	/** One tile of a tiled image. */
	public static final ExportVariant TILE = new ExportVariant("TILE", "tile", ImageFormat.JPG, "tile", 1);
	/** An image stitched from several. */
	public static final ExportVariant STITCHED = new ExportVariant("STITCHED", "stitched", ImageFormat.JPG, "stitched", 1);
	/** The primary full-size buffer of an entry. */
	public static final ExportVariant PRIMARY = new ExportVariant("PRIMARY", "primary", ImageFormat.PNG, "primary", 1);
	/** The secondary full-size buffer of an entry. */
	public static final ExportVariant SECONDARY = new ExportVariant("SECONDARY", "secondary", ImageFormat.PNG, "secondary", 1);
	/** A small header image of an entry. */
	public static final ExportVariant HEADER = new ExportVariant("HEADER", "header", ImageFormat.PNG, "header", 0.125);
	/** The buffer that takes what does not fit the primary one. */
	public static final ExportVariant OVERFLOW = new ExportVariant("OVERFLOW", "overflow", ImageFormat.PNG, "overflow", 1);
	/** The base level of a series of halved sizes. */
	public static final ExportVariant BASE = new ExportVariant("BASE", "base", ImageFormat.PNG, "base", 1);
	/** Level 1 of the halved series: 1/2. */
	public static final ExportVariant ALPHA = new ExportVariant("ALPHA", "alpha", ImageFormat.PNG, "alpha", 1 / 2.0);
	/** Level 2 of the halved series: 1/4. */
	public static final ExportVariant BETA = new ExportVariant("BETA", "beta", ImageFormat.PNG, "beta", 1 / 4.0);
	/** Level 3 of the halved series: 1/8. */
	public static final ExportVariant GAMMA = new ExportVariant("GAMMA", "gamma", ImageFormat.PNG, "gamma", 1 / 8.0);
	/** Level 4 of the halved series: 1/16. */
	public static final ExportVariant DELTA = new ExportVariant("DELTA", "delta", ImageFormat.PNG, "delta", 1 / 16.0);
	/** Level 5 of the halved series: 1/32. */
	public static final ExportVariant EPSILON = new ExportVariant("EPSILON", "epsilon", ImageFormat.PNG, "epsilon", 1 / 32.0);
	/** Level 6 of the halved series: 1/64. */
	public static final ExportVariant ZETA = new ExportVariant("ZETA", "zeta", ImageFormat.PNG, "zeta", 1 / 64.0);
	/** Level 7 of the halved series: 1/128. */
	public static final ExportVariant ETA = new ExportVariant("ETA", "eta", ImageFormat.PNG, "eta", 1 / 128.0);
	/** The view that reads the file. */
	public static final ExportVariant READ = new ExportVariant("READ", "view", ImageFormat.UNKNOWN, "", 1);
	/** The view that may write the file. */
	public static final ExportVariant WRITE = new ExportVariant("WRITE", "view", ImageFormat.UNKNOWN, "", 1);
	/** The six variants a conversion chooses from, in the order it offers them. */
	public static final ExportVariant FIRST = ORIGINAL, SECOND = SCALED, THIRD = THUMBNAIL, FOURTH = JPEG,
			FIFTH = JPEG_SCALED, SIXTH = JPEG_THUMB;

	private final String name;
	private final String group;
	private final ImageFormat kind;
	private final String suffix;
	private final double scale;
	private final int tileX;
	private final int tileY;
	private boolean selection;

	private ExportVariant(String name, String group, ImageFormat kind, String suffix, double scale) {
		this(name, group, kind, suffix, scale, -1, -1);
		VALUES.add(this);
	}

	private ExportVariant(String name, String group, ImageFormat kind, String suffix, double scale, int tileX, int tileY) {
		this.name = name;
		this.group = group;
		this.kind = kind;
		this.suffix = suffix;
		this.scale = scale;
		this.tileX = tileX;
		this.tileY = tileY;
	}

	/** The variant of {@code group} written as {@code kind}, or null when there is none. */
	public static ExportVariant of(String group, ImageFormat kind) {
		for (ExportVariant variant : VALUES)
			if (variant.group.equals(group) && variant.kind == kind)
				return variant;
		return null;
	}

	/** This variant for the tile in column {@code x}, row {@code y} of its image. */
	public ExportVariant atTile(int x, int y) {
		return new ExportVariant(name, group, kind, suffix, scale, x, y);
	}

	/** This view with a selection, or without one. */
	public ExportVariant withSelection(boolean on) {
		ExportVariant view = new ExportVariant(name, group, kind, suffix, scale, tileX, tileY);
		view.selection = on;
		return view;
	}

	/** This view switched between {@link #READ} and {@link #WRITE}, with the same selection. */
	public ExportVariant withWriteToggled() {
		return (hasWrite() ? READ : WRITE).withSelection(selection);
	}

	/** Whether this view may write. */
	public boolean hasWrite() {
		return name.equals(WRITE.name);
	}

	/** Whether this view has a selection. */
	public boolean hasSelection() {
		return selection;
	}

	/** Whether this variant stands for one tile of its image. */
	public boolean isTile() {
		return tileX >= 0 && tileY >= 0;
	}

	/** Whether this variant names a whole image or a tile of it (a tile needs both coordinates, not negative). */
	public boolean isValid() {
		return (tileX == -1 && tileY == -1) || isTile();
	}

	/** The column of the tile, or -1 for the whole image. */
	public int getTileX() {
		return tileX;
	}

	/** The row of the tile, or -1 for the whole image. */
	public int getTileY() {
		return tileY;
	}

	/** The group: the copies of one picture share it. */
	public String getGroup() {
		return group;
	}

	/** The format the variant is written in; {@link ImageFormat#UNKNOWN} for the original's own format. */
	public ImageFormat getKind() {
		return kind;
	}

	/** The suffix that the file names of this variant carry after the image's name ("" for the original). */
	public String getSuffix() {
		return suffix;
	}

	/** The size of this variant relative to the original. */
	public double getScale() {
		return scale;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ExportVariant))
			return false;
		ExportVariant variant = (ExportVariant) other;
		return variant.name.equals(name) && variant.tileX == tileX && variant.tileY == tileY
				&& variant.selection == selection;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, tileX, tileY, selection);
	}

	@Override
	public String toString() {
		return isTile() ? name + "[" + tileX + "," + tileY + "]" : name;
	}
}
