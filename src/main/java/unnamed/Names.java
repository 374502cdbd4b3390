package unnamed;

import java.awt.Dimension;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import imaging.ImageInput;
import imaging.ImageQuality;

/**
 * The names and settings of one image entry: the stem and prefix that the files of its variants are named
 * with, where those files are, how its levels are read for statistics, and its metadata (such as the tile
 * layout a tiler wrote it with).
 * <p>
 * The original is the source file itself; every other variant is a file in a folder named after the stem,
 * next to the source, named prefix + variant suffix + the variant's extension.
 */
public class Names {

	private final Path source;
	private final String stem;
	private final String label;
	private final Map<String, Object> metadata = new LinkedHashMap<>();
	/** Levels are read as luminance. */
	private final ImageInput.Mode inputMode = ImageInput.Mode.LUMINANCE;
	/** Statistics count the pixels of the small input image. */
	private final ImageStats.Mode statsMode = ImageStats.Mode.SAMPLED;

	/** The names of the image entry whose source file is {@code source}. */
	public Names(Path source) {
		this.source = source.toAbsolutePath().normalize();
		String fileName = this.source.getFileName().toString();
		int dot = fileName.lastIndexOf('.');
		this.stem = dot > 0 ? fileName.substring(0, dot) : fileName;
		this.label = dot > 0 ? fileName.substring(dot + 1) : "";
	}

	/** The source file name without its extension. */
	public String getStem() {
		return stem;
	}

	/** The start of the names of the variant files: the stem and an underscore. */
	public String getPrefix() {
		return stem + "_";
	}

	/** The source file's extension (its format), without the dot; "" when it has none. */
	public String getLabel() {
		return label;
	}

	/** The name, without extension, of the file of {@code variant} made from this entry: the stem, "_" and its suffix. */
	public String nameFor(ExportVariant variant) {
		return build(variant, stem, false);
	}

	/** The folder that holds the files of the variants other than the original. */
	public Path getFolder() {
		return source.resolveSibling(stem);
	}

	/** The file of a variant: the source itself for the original. */
	public Path getPath(ExportVariant variant) {
		if (variant.equals(ExportVariant.ORIGINAL))
			return source;
		return getFolder().resolve(getFileName(variant, "", variant.getKind()));
	}

	/**
	 * The file name of a variant written as {@code format}: prefix, {@code infix}, the variant's suffix and
	 * tile, and the format's extension.
	 */
	public String getFileName(ExportVariant variant, String infix, ImageFormat format) {
		return format.withExtension(toName(variant, getPrefix() + (infix != null ? infix : ""), true), false);
	}

	/**
	 * The quality the file name gives: the last part of the stem after an underscore, when it names one
	 * (ignoring case); null when it names none.
	 */
	public ImageQuality getQuality() {
		String last = stem.substring(stem.lastIndexOf('_') + 1);
		for (ImageQuality quality : ImageQuality.values())
			if (quality.name().equalsIgnoreCase(last))
				return quality;
		return null;
	}

	/** How the levels of the image are read for its statistics. */
	public ImageInput.Mode getInputMode() {
		return inputMode;
	}

	/** Which pixels the statistics of the image count. */
	public ImageStats.Mode getStatsMode() {
		return statsMode;
	}

	/** The metadata entries of the image, in the order they were set. */
	public Map<String, Object> getMetadata() {
		return metadata;
	}

	public void setSourceSize(Dimension size) {
		metadata.put("sourceSize", size.width + "x" + size.height);
	}

	public void setTargetSize(Dimension size) {
		metadata.put("targetSize", size.width + "x" + size.height);
	}

	public void setImageName(String name) {
		metadata.put("imageName", name);
	}

	public void setRowTiles(int tiles) {
		metadata.put("rowTiles", tiles);
	}

	public void setMargin(int margin) {
		metadata.put("margin", margin);
	}

	public void setOffset(double offset) {
		metadata.put("offset", offset);
	}

	public void setAngle(int angle) {
		metadata.put("angle", angle);
	}

	public void setLayout(String layout) {
		metadata.put("layout", layout);
	}

	/**
	 * The name of a variant's file without extension: {@code base}, then (with {@code withSuffix}) the
	 * variant's suffix, then for a tile its column and row.
	 */
	public static String toName(ExportVariant variant, String base, boolean withSuffix) {
		StringBuilder name = new StringBuilder(base != null ? base : "");
		if (withSuffix)
			name.append(variant.getSuffix());
		if (variant.isTile())
			name.append('_').append(variant.getTileX()).append('_').append(variant.getTileY());
		return name.toString();
	}

	/**
	 * The file name of a variant of the image {@code imageName}: the name, an underscore and the variant's
	 * suffix, with the variant's extension when {@code withExtension} is set.
	 */
	public static String build(ExportVariant variant, String imageName, boolean withExtension) {
		String name = toName(variant, imageName + "_", true);
		return withExtension ? variant.getKind().withExtension(name, false) : name;
	}
}
