/*
 * Holds one appearance description (line, point, polygon, transparency, texture and material
 * settings) and converts it both ways: from key/value text into fields and from fields back into
 * text lines, and from fields into a Java 3D Appearance. Each attribute group has a presence flag
 * plus either a named setting or explicit values; the named setting wins when writing text. The
 * static helpers work from the other direction. They build an Appearance straight from style text
 * by looking up shared attribute objects in caller-supplied maps, and they build that style text
 * for a selection state. Every key, prefix and separator comes from a string table filled once in
 * the static initializer, so members that use it depend on that block having run first.
 */
package unnamed;

import annotations.Nullable;
import textures.TextureHolder;

import java.awt.Color;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TexCoordGeneration;
import org.jogamp.java3d.Texture;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.vecmath.Color3f;

public class AppearanceStyle {
	/**
	 * Splits each parsed line into exactly one key and one value; it is set from the string table
	 * in the static initializer.
	 */
	private static final String SEPARATOR;
	public static final String FIRST_STYLE_KEY;
	public static final String SECOND_STYLE_KEY;
	public static final String THIRD_STYLE_KEY;
	public static final String FOURTH_STYLE_KEY;
	public static final String FIFTH_STYLE_KEY;
	public static final String SIXTH_STYLE_KEY;
	public static final String SEVENTH_STYLE_KEY;
	/**
	 * Filled with seven table entries when the class loads; no shown member reads it.
	 */
	private static final Map<String, String> defaults;
	/**
	 * Table of 61 strings decoded at class load; keys, prefixes and separators used throughout the
	 * class are read from it by index.
	 */
	private static final String[] STRINGS;
	private String name;
	/**
	 * Each has-flag decides whether its group is written by toLines and built by createAppearance;
	 * the matching setting or numeric fields are ignored while the flag is false.
	 */
	private boolean hasLineAttributes;
	private String lineSetting;
	private float lineWidth;
	private boolean hasPointAttributes;
	private String pointSetting;
	private float pointSize;
	private boolean hasPolygonAttributes;
	private String polygonSetting;
	private boolean backFaceNormalFlip;
	/**
	 * The polygon fields start at 0 and 2 and are passed unchanged to PolygonAttributes when the
	 * polygon group is enabled.
	 */
	private int cullFace = 0;
	private int polygonMode = 2;
	private boolean hasTransparency;
	private String transparencySetting;
	private float transparency;
	private String description;
	/**
	 * Colors are kept as 0-255 RGB and written that way by toLines; the float setters below scale
	 * from 0-1 through the Color(float, float, float) constructor.
	 */
	private Color ambientColor = new Color(51, 51, 51);
	private Color emissiveColor = new Color(0, 0, 0);
	private Color diffuseColor = new Color(255, 255, 255);
	private Color specularColor = new Color(255, 255, 255);
	private float shininess = 64.0F;
	private boolean hasTexture;
	private String textureSetting;
	private String textureName;
	/**
	 * Directory that texture loading resolves against in createAppearance unless the caller
	 * supplies another one.
	 */
	private Path basePath;
	private Path texturePath;
	private boolean texCoordGeneration;
	/**
	 * Null means no lighting mode was given, which createAppearance treats as lighting enabled
	 * with the material colors unchanged.
	 */
	private Integer lightingMode;

	public String getName() {
		return this.name;
	}

	public boolean isTextureEnabled() {
		return this.hasTexture;
	}

	public void setTexCoordGeneration(boolean texCoordGeneration) {
		this.texCoordGeneration = texCoordGeneration;
	}

	public boolean isTexCoordGeneration() {
		return this.texCoordGeneration;
	}

	public void setLightingMode(int lightingMode) {
		this.lightingMode = lightingMode;
	}

	/**
	 * Call this before getLightingMode, which unboxes the field and throws NullPointerException
	 * when no mode is set.
	 */
	public boolean hasLightingMode() {
		return this.lightingMode != null;
	}

	public int getLightingMode() {
		return this.lightingMode;
	}

	/**
	 * The setting setters each turn their group on as well as storing the name, so a later toLines
	 * writes the named setting instead of the numeric fields.
	 */
	public void setLineSetting(String lineSetting) {
		this.hasLineAttributes = true;
		this.lineSetting = lineSetting;
	}

	public void setPointSetting(String pointSetting) {
		this.hasPointAttributes = true;
		this.pointSetting = pointSetting;
	}

	public void setPolygonSetting(String polygonSetting) {
		this.hasPolygonAttributes = true;
		this.polygonSetting = polygonSetting;
	}

	public void setTransparencySetting(String transparencySetting) {
		this.hasTransparency = true;
		this.transparencySetting = transparencySetting;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTextureSetting(String textureSetting) {
		this.hasTexture = true;
		this.textureSetting = textureSetting;
	}

	public AppearanceStyle() {

	}

	/**
	 * Null text or a null glue leaves every field at its default; otherwise the text is split on
	 * the glue as a regular expression and each piece is parsed as one line.
	 */
	public AppearanceStyle(final String stylesText, final boolean texturing, @Nullable final Path basePath, final String glue) {
		if (stylesText == null || glue == null) {
			return;
		}
		final String[] lines = stylesText.split(glue);
		parseLines(lines, texturing, basePath);
	}

	/**
	 * Parses lines of the form key, separator, value. Entries that cannot be read are skipped, but
	 * a malformed number reaches Float.parseFloat or Integer.parseInt and its
	 * NumberFormatException leaves the constructor. The basePath argument is stored first and also
	 * takes precedence over any base path given in the text.
	 */
	private void parseLines(List<String> lines, boolean texturing, @Nullable Path basePath) {
		if (CollectionUtils.isEmpty(lines)) {
			return;
		}
		this.basePath = basePath;
		for (final String line2 : lines) {
			final String line = line2.trim();
			if (line == null) {
				continue;
			}
			// A line without the separator, or one that splits into anything other than two
			// pieces, is ignored silently.
			if (line.contains(SEPARATOR)) {
				final String[] pieces = line.split(SEPARATOR);
				if (pieces.length != 2) {
					continue;
				}

				final String key = pieces[0].trim();
				final String value = pieces[1].trim();
				final String[] styles = value.split("");
				if (styles == null) {
					continue;
				}
				if (styles.length == 0) {
					continue;
				}

				// Mark which attribute group the entry configures.
				switch (key.hashCode()) {
				case 3373707:
					if (key.equals(STRINGS[21])) {
						name = value;
					}
					break;
				case 76:
					if (key.equals("")) {
						hasLineAttributes = true;
					}
					break;
				case 80:
					if (key.equals("")) {
						hasPointAttributes = true;
					}
					break;
				case 83:
					if (key.equals("")) {
						hasPolygonAttributes = true;
					}
					break;
				case 84:
					if (key.equals("")) {
						hasTransparency = true;
					}
					break;
				case 73:
					if (key.equals("") && texturing) {
						hasTexture = true;
					}
					break;
				}

				// A single plain value names a predefined setting.
				if (styles.length == 1 && !styles[0].contains("")) {
					final String setting = styles[0];
					switch (key.hashCode()) {
					case 76:
						if (key.equals("")) {
							lineSetting = setting;
						}
						break;
					case 80:
						if (key.equals("")) {
							pointSetting = setting;
						}
						break;
					case 83:
						if (key.equals("")) {
							polygonSetting = setting;
						}
						break;
					case 84:
						if (key.equals("")) {
							transparencySetting = setting;
						}
						break;
					case 73:
						if (key.equals("") && texturing) {
							textureSetting = setting;
						}
						break;
					case 77:
						if (key.equals("")) {
							description = setting;
						}
						break;
					}
					continue;
				}

				// Otherwise the value is a list of individual assignments.
				for (int z = 0; z < styles.length; z++) {
					final String[] combo = styles[z].trim().split("");
					if (combo == null) {
						continue;
					}
					if (combo.length != 2) {
						continue;
					}

					final String leftHandSide = combo[0].trim();
					final String rightHandSide = combo[1].trim();
					switch (leftHandSide.hashCode()) {
					case 119:
						if (leftHandSide.equals("")) {
							lineWidth = Float.parseFloat(rightHandSide);
						}
						break;
					case 115:
						if (leftHandSide.equals("")) {
							pointSize = Float.parseFloat(rightHandSide);
						}
						break;
					case 3512:
						if (leftHandSide.equals(STRINGS[3])) {
							backFaceNormalFlip = Integer.parseInt(rightHandSide) == 1;
						}
						break;
					case 99:
						if (leftHandSide.equals("")) {
							cullFace = Integer.parseInt(rightHandSide);
						}
						break;
					case 109:
						if (leftHandSide.equals("")) {
							polygonMode = Integer.parseInt(rightHandSide);
						}
						break;
					case 116:
						if (leftHandSide.equals("")) {
							transparency = Float.parseFloat(rightHandSide);
						}
						break;
					case 97: {
						if (!leftHandSide.equals("")) {
							break;
						}
						// A color needs exactly three space-separated integers; with another count
						// the assignment is skipped and the previous color stays. Values outside
						// 0-255 make the Color constructor throw IllegalArgumentException.
						final String[] rgb = rightHandSide.split(" ");
						if (rgb == null) {
							continue;
						}
						if (rgb.length != 3) {
							continue;
						}
						ambientColor = new Color(Integer.parseInt(rgb[0].trim()),
								Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim()));
						break;
					}
					case 100: {
						if (!leftHandSide.equals("")) {
							break;
						}
						final String[] rgb = rightHandSide.split(" ");
						if (rgb == null) {
							continue;
						}
						if (rgb.length != 3) {
							continue;
						}
						diffuseColor = new Color(Integer.parseInt(rgb[0].trim()),
								Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim()));
						break;
					}
					case 101: {
						if (!leftHandSide.equals("")) {
							break;
						}
						final String[] rgb = rightHandSide.split(" ");
						if (rgb == null) {
							continue;
						}
						if (rgb.length != 3) {
							continue;
						}
						emissiveColor = new Color(Integer.parseInt(rgb[0].trim()),
								Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim()));
						break;
					}
					case 3677: {
						if (!leftHandSide.equals(STRINGS[25])) {
							break;
						}
						final String[] rgb = rightHandSide.split(" ");
						if (rgb == null) {
							continue;
						}
						if (rgb.length != 3) {
							continue;
						}
						specularColor = new Color(Integer.parseInt(rgb[0].trim()),
								Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim()));
						break;
					}
					case 3669:
						if (leftHandSide.equals(STRINGS[37])) {
							shininess = Float.parseFloat(rightHandSide);
						}
						break;
					case 3363:
						if (leftHandSide.equals(STRINGS[35])) {
							lightingMode = Integer.parseInt(rightHandSide);
						}
						break;
					case 110:
						if (!leftHandSide.equals("")) {
							break;
						}
						// Texture assignments are dropped when texturing is off, so a style parsed
						// without texturing never carries a texture name or base path from text.
						if (!texturing) {
							continue;
						}
						textureName = rightHandSide;
						break;
					case 102:
						if (!leftHandSide.equals("")) {
							break;
						}
						if (!texturing) {
							continue;
						}
						// The directory passed to the constructor overrides the one written in the
						// text; the text's path is used only when the caller gave none.
						this.basePath = (basePath != null) ? basePath : Paths.get(rightHandSide);
						break;
					case 3284:
						if (!leftHandSide.equals(STRINGS[13])) {
							break;
						}
						if (texturing) {
							texturePath = Paths.get(rightHandSide);
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Array form of the parser: an empty array returns early, otherwise it is wrapped as a list
	 * and parsed the same way.
	 */
	private void parseLines(String[] lines, boolean texturing, @Nullable Path basePath) {
		if (CollectionUtils.isEmpty(lines)) {
			return;
		}
		parseLines(Arrays.asList(lines), texturing, basePath);
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Setting explicit polygon values clears the named polygon setting, because toLines prefers a
	 * non-empty named setting and would otherwise write that instead.
	 */
	public void setPolygonAttributes(boolean backFaceNormalFlip, int cullFace, int polygonMode) {
		this.hasPolygonAttributes = true;
		this.polygonSetting = null;
		this.backFaceNormalFlip = backFaceNormalFlip;
		this.cullFace = cullFace;
		this.polygonMode = polygonMode;
	}

	/**
	 * Like setPolygonAttributes, this clears the named transparency setting so the numeric value
	 * is what toLines writes.
	 */
	public void setTransparency(float transparency) {
		this.hasTransparency = true;
		this.transparencySetting = null;
		this.transparency = transparency;
	}

	public void setAmbientColor(float r, float g, float b) {
		this.ambientColor = new Color(r, g, b);
	}

	public void setDiffuseColor(float r, float g, float b) {
		this.diffuseColor = new Color(r, g, b);
	}

	public void setSpecularColor(float r, float g, float b) {
		this.specularColor = new Color(r, g, b);
	}

	public void setShininess(float shininess) {
		this.shininess = shininess;
	}

	/**
	 * Turns texturing on and replaces all three texture source fields at once, including with
	 * nulls.
	 */
	public void setTextureSource(String textureName, Path basePath, Path texturePath) {
		this.hasTexture = true;
		this.textureName = textureName;
		this.basePath = basePath;
		this.texturePath = texturePath;
	}

	/**
	 * Serializes the style in a fixed order: name, then line, point, polygon, transparency and
	 * texture groups that are enabled, then either the description or an explicit material line.
	 * The name line is added even when the name is null, using an empty string.
	 */
	public List<String> toLines() {
		List<String> lines = new ArrayList<>();
		String sn = (name != null) ? name : "";
		lines.add(STRINGS[48] + sn);
		if (hasLineAttributes) {
			if (!CollectionUtils.isEmpty(lineSetting)) {
				lines.add(STRINGS[20] + lineSetting);
			} else {
				lines.add(STRINGS[4] + CollectionUtils.round(lineWidth));
			}
		}
		if (hasPointAttributes) {
			if (!CollectionUtils.isEmpty(pointSetting)) {
				lines.add(STRINGS[54] + pointSetting);
			} else {
				lines.add(STRINGS[41] + CollectionUtils.round(pointSize));
			}
		}
		if (hasPolygonAttributes) {
			if (!CollectionUtils.isEmpty(polygonSetting)) {
				lines.add(STRINGS[38] + polygonSetting);
			} else {
				// The flip flag is written as 1 or 0, matching how the parser reads it back by
				// comparing the parsed integer with 1.
				int backFaceFlip = backFaceNormalFlip ? 1 : 0;
				int cullFace = this.cullFace;
				int polygonMode = this.polygonMode;
				lines.add(STRINGS[2] + backFaceFlip + STRINGS[12] + cullFace + STRINGS[44] + polygonMode);
			}
		}
		if (hasTransparency) {
			if (!CollectionUtils.isEmpty(transparencySetting)) {
				lines.add(STRINGS[18] + transparencySetting);
			} else {
				lines.add(STRINGS[5] + CollectionUtils.round(transparency));
			}
		}
		if (hasTexture) {
			if (!CollectionUtils.isEmpty(textureSetting)) {
				lines.add(STRINGS[32] + textureSetting);
			} else {
				String ss = STRINGS[43];
				boolean appended = false;

				// Only the texture parts that are non-null are appended, so a texture with only a
				// base path produces a line with just that part.
				if (textureName != null) {
					ss += (appended ? "" : "") + STRINGS[33] + textureName;
					appended = true;
				}

				if (basePath != null) {
					ss += (appended ? "" : "") + STRINGS[6] + basePath.toString();
					appended = true;
				}

				if (texturePath != null) {
					ss += (appended ? "" : "") + STRINGS[51] + texturePath.toString();
					appended = true;
				}

				lines.add(ss);
			}
		}
		// A description stands in for the material, so the explicit color line is skipped entirely
		// when one is set.
		if (description != null) {
			lines.add(STRINGS[14] + description);
			return lines;
		}
		// The material line holds each color as three 0-255 integers, then shininess rounded
		// through CollectionUtils, then the lighting mode only when one is set.
		String ss = STRINGS[55];
		ss += STRINGS[46] + ambientColor.getRed() + " " + ambientColor.getGreen() + " " + ambientColor.getBlue();
		ss += STRINGS[16] + diffuseColor.getRed() + " " + diffuseColor.getGreen() + " " + diffuseColor.getBlue();
		ss += STRINGS[49] + emissiveColor.getRed() + " " + emissiveColor.getGreen() + " " + emissiveColor.getBlue();
		ss += STRINGS[59] + specularColor.getRed() + " " + specularColor.getGreen() + " " + specularColor.getBlue();
		ss += STRINGS[15] + CollectionUtils.round(shininess);
		if (lightingMode != null) {
			ss += STRINGS[52] + lightingMode;
		}
		lines.add(ss);
		return lines;
	}

	/**
	 * Joins the lines from toLines with the caller's separator, for example "\n" to get one entry
	 * per line.
	 */
	public String toText(String newline) {
		List<String> lines = toLines();
		if (CollectionUtils.isEmpty(lines)) {
			return null;
		}
		return String.join(newline, lines);
	}

	/**
	 * Builds a new Appearance from the current fields and enables a fixed set of capability bits
	 * on it. It adds only the attribute groups whose flags are set. The material is always
	 * created. This call can change the object itself: a lighting mode of 1 or lower overwrites
	 * the stored specular color and shininess, and that change carries over to later calls and to
	 * toLines.
	 */
	public Appearance createAppearance(Filter colorFilter, Path alternativeBasePath) {
		Appearance appearance = new Appearance();
		appearance.setCapability(0);
		appearance.setCapability(1);
		appearance.setCapability(14);
		appearance.setCapability(15);
		appearance.setCapability(8);
		appearance.setCapability(9);
		appearance.setCapability(16);
		appearance.setCapability(17);
		appearance.setCapability(18);
		appearance.setCapability(19);
		appearance.setCapability(12);
		appearance.setCapability(13);
		appearance.setCapability(10);
		appearance.setCapability(11);
		appearance.setCapability(6);
		appearance.setCapability(7);
		appearance.setCapability(2);
		appearance.setCapability(3);
		// A caller-supplied directory wins; otherwise the stored base path is used, and with
		// neither no texture is loaded even when texturing is on.
		alternativeBasePath = (alternativeBasePath != null) ? alternativeBasePath : basePath;
		if (name != null) {
			appearance.setName(name);
		}
		if (hasLineAttributes) {
			LineAttributes lineAttributes = new LineAttributes();
			lineAttributes.setLineWidth(lineWidth);
			appearance.setLineAttributes(lineAttributes);
		}
		if (hasPointAttributes) {
			PointAttributes pointAttributes = new PointAttributes();
			pointAttributes.setPointSize(pointSize);
			appearance.setPointAttributes(pointAttributes);
		}
		if (hasPolygonAttributes) {
			PolygonAttributes polygonAttributes = new PolygonAttributes();
			polygonAttributes.setBackFaceNormalFlip(backFaceNormalFlip);
			polygonAttributes.setCullFace(cullFace);
			polygonAttributes.setPolygonMode(polygonMode);
			appearance.setPolygonAttributes(polygonAttributes);
		}
		if (hasTransparency) {
			TransparencyAttributes transparencyAttributes = new TransparencyAttributes();
			transparencyAttributes.setTransparencyMode(0);
			transparencyAttributes.setTransparency(transparency);
			appearance.setTransparencyAttributes(transparencyAttributes);
		}
		if (hasTexture && alternativeBasePath != null) {
			TextureHolder th = TextureHolder.load(alternativeBasePath, this.texturePath);
			// The texture is applied only when the holder exists and reports itself loaded; on
			// failure the appearance simply has no texture and no TexCoordGeneration.
			Texture texture = ((th != null) && th.isLoaded()) ? th.getTexture() : null;
			if (texture != null) {
				if (texCoordGeneration) {
					appearance.setTexCoordGeneration(new TexCoordGeneration());
				}
				if (textureName != null) {
					texture.setName(textureName);
				}
				appearance.setTexture(texture);
			}
		}
		// Example: mode 0 sets specular to black and shininess to 1 and disables lighting below;
		// mode 1 does the same reset but keeps lighting on; mode 2 or more leaves the colors
		// alone.
		if (lightingMode != null) {
			if (lightingMode <= 1) {
				setSpecularColor(0, 0, 0);
				setShininess(1);
			}
		}
		Material material = new Material();
		material.setAmbientColor(AppearanceManager.toColor3f(ambientColor));
		material.setEmissiveColor(AppearanceManager.toColor3f(emissiveColor));
		material.setDiffuseColor(AppearanceManager.toColor3f(diffuseColor));
		material.setSpecularColor(AppearanceManager.toColor3f(specularColor));
		material.setShininess(shininess);
		// Lighting is on when no mode is set or the mode is at least 1, so only modes below 1
		// produce an unlit material.
		material.setLightingEnable(lightingMode == null || lightingMode >= 1);
		appearance.setMaterial(material);
		return appearance;
	}

	/**
	 * Sets both paths without touching the texture flag or texture name.
	 */
	public void setPaths(Path mainPath, Path texturePath) {
		this.basePath = mainPath;
		this.texturePath = texturePath;
	}

	/**
	 * Copies a texture file into a directory under its own file name; for example, a source of
	 * a/b/wood.png and a directory out gives out/wood.png. It returns null for an empty name, a
	 * null directory or a missing source, and also when the directory cannot be created or the
	 * copy fails. In that case the error is logged, not thrown.
	 */
	public static Path copyTextureTo(String textureName, Path destPath) {
		if (CollectionUtils.isEmpty(textureName) || destPath == null) {
			return null;
		}
		File file = new File(textureName);
		if (!file.exists()) {
			return null;
		}

		Path destFile = destPath.resolve(file.getName());
		try {
			AppPaths.ensureDirectory(destPath);
			FileUtils.copyFile(new File(textureName), destFile.toFile());
			return destFile;
		} catch (Exception e2) {
			Log.logger.error(STRINGS[29] + textureName + STRINGS[30] + destFile);
		}
		return null;
	}

	/**
	 * Plain map lookup, giving null for an unknown key; the callers cast the result to the map's
	 * attribute type.
	 */
	private static Object lookupValue(String key, Map<String, ?> map) {
		return map.get(key);
	}

	/**
	 * Returns the value of the first key present, in array order. A key that is present but mapped
	 * to null still stops the search and yields null.
	 */
	private static Object lookupFirstValue(String[] potentialKeys, Map<String, ?> map) {
		for (int z = 0; z < potentialKeys.length; z++) {
			if (map.containsKey(potentialKeys[z])) {
				return map.get(potentialKeys[z]);
			}
		}
		return null;
	}

	/**
	 * Same search as lookupFirstValue but returns the matching key, which callers then store as a
	 * named setting.
	 */
	private static String findFirstKey(String[] potentialKeys, Map<String, ?> map) {
		for (int z = 0; z < potentialKeys.length; z++) {
			if (map.containsKey(potentialKeys[z])) {
				return potentialKeys[z];
			}
		}
		return null;
	}

	/**
	 * Builds an Appearance straight from style text, one entry per line, with the same capability
	 * bits as createAppearance. Attribute objects are taken from the shared maps and set on the
	 * appearance without copying. The one exception is predefined line widths, which are applied
	 * to a clone of the default line attributes. Unknown keys are ignored, and a later line for
	 * the same key replaces the earlier result.
	 */
	public static Appearance buildAppearance(String styleText, Map<String, TransparencyAttributes> transparencyAttrs,
											 Map<String, PolygonAttributes> polygonAttrs,
											 Map<String, LineAttributes> lineAttrs, Map<String, PointAttributes> pointAttrs,
											 Map<String, Material> materials, LineAttributes defaultLineAttributes,
											 RenderingAttributes renderingAttributes, float lineWidth, float lineSizeA,
											 float lineSizeB, float shininess) {
		Appearance a = new Appearance();
		a.setCapability(0);
		a.setCapability(1);
		a.setCapability(14);
		a.setCapability(15);
		a.setCapability(8);
		a.setCapability(9);
		a.setCapability(16);
		a.setCapability(17);
		a.setCapability(18);
		a.setCapability(19);
		a.setCapability(12);
		a.setCapability(13);
		a.setCapability(10);
		a.setCapability(11);
		a.setCapability(6);
		a.setCapability(7);
		a.setCapability(2);
		a.setCapability(3);
		for (String line : styleText.split("\n")) {
			String[] split = line.trim().split(STRINGS[27]);
			// A line needs at least a key and a value; any extra separator pieces past the second
			// are ignored.
			if (split == null || split.length < 2) {
				continue;
			}
			String key = split[0].trim();
			String value = split[1].trim();
			switch (key.hashCode()) {
			case 76: {
				if (!key.equals("")) {
					break;
				}
				boolean sized = false;
				boolean skip = false;
				switch (value.hashCode()) {
				case 100:
					sized = value.equals("");
					break;
				case 110:
					skip = value.equals("");
					break;
				case 3172:
					sized = value.equals(STRINGS[19]);
					break;
				case 3183:
					sized = value.equals(STRINGS[22]);
					break;
				}
				// One line value means no line attributes at all, so nothing is set and any
				// earlier line attributes stay.
				if (skip) {
					break;
				}
				if (sized) {
					// Predefined line styles only vary the width of the default attributes.
					LineAttributes la = (LineAttributes) defaultLineAttributes.cloneNodeComponent(true);
					switch (value.hashCode()) {
					case 3172:
						if (value.equals(STRINGS[23])) {
							la.setLineWidth(lineSizeA);
						} else {
							la.setLineWidth(lineWidth);
						}
						break;
					case 3183:
						if (value.equals(STRINGS[7])) {
							la.setLineWidth(lineSizeB);
						} else {
							la.setLineWidth(lineWidth);
						}
						break;
					default:
						la.setLineWidth(lineWidth);
						break;
					}
					a.setLineAttributes(la);
					break;
				}
				// Any other value is treated as a map name; an unknown name sets nothing, leaving
				// the appearance's previous line attributes.
				LineAttributes lineAttr = (LineAttributes) lookupValue(value, lineAttrs);
				if (lineAttr != null) {
					a.setLineAttributes(lineAttr);
				}
				break;
			}
			case 80: {
				if (!key.equals("")) {
					break;
				}
				// Reserved point values are skipped. Any other value is looked up and set
				// directly, so an unknown name passes null to the appearance.
				boolean reserved = false;
				switch (value.hashCode()) {
				case 100:
					reserved = value.equals("");
					break;
				case 110:
					reserved = value.equals("");
					break;
				case 3172:
					reserved = value.equals(STRINGS[23]);
					break;
				case 3183:
					reserved = value.equals(STRINGS[7]);
					break;
				case 98759:
					reserved = value.equals(STRINGS[50]);
					break;
				}
				if (!reserved) {
					a.setPointAttributes((PointAttributes) lookupValue(value, pointAttrs));
				}
				break;
			}
			case 83: {
				if (!key.equals("")) {
					break;
				}
				// Only the single excluded value skips the polygon lookup; every other value,
				// unknown names included, sets whatever the map returns.
				if (value.hashCode() != 110 || !value.equals("")) {
					a.setPolygonAttributes((PolygonAttributes) lookupValue(value, polygonAttrs));
				}
				break;
			}
			case 82: {
				if (!key.equals("")) {
					break;
				}
				if (value.hashCode() != 110 || !value.equals("")) {
					// The value itself is not looked up here: any value other than the excluded
					// one applies the shared rendering attributes passed in by the caller.
					a.setRenderingAttributes(renderingAttributes);
				}
				break;
			}
			case 84: {
				if (!key.equals("")) {
					break;
				}
				TransparencyAttributes transparencyAttributes = (TransparencyAttributes) lookupValue(value, transparencyAttrs);
				// For this one value, the looked-up attributes are applied only when their
				// transparency is exactly 0 or exactly 1; in-between values leave transparency
				// unset.
				if (value.hashCode() == 110 && value.equals("")) {
					if ((transparencyAttributes != null) && (transparencyAttributes.getTransparency() == 0.0F
							|| transparencyAttributes.getTransparency() == 1.0F)) {
						a.setTransparencyAttributes(transparencyAttributes);
					}
					break;
				}
				a.setTransparencyAttributes(transparencyAttributes);
				break;
			}
			case 77: {
				if (!key.equals("")) {
					break;
				}
				// With the prefix, three integers after it make a new material using the caller's
				// shininess. Fewer than three parts throws ArrayIndexOutOfBoundsException, and a
				// non-numeric part throws NumberFormatException.
				if (value.startsWith(STRINGS[53])) {
					String[] rgb = value.substring(STRINGS[10].length()).trim().split("");
					Material material = AppearanceManager.createMaterial(Integer.parseInt(rgb[0].trim()),
							Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim()), shininess);
					a.setMaterial(material);
				} else {
					a.setMaterial((Material) lookupValue(value, materials));
				}
				break;
			}
			}
		}
		return a;
	}

	/**
	 * Produces style text for an item in a given selection state. It finds the most specific key
	 * present in each attribute map, falls back to state-based defaults, and writes the results as
	 * named settings through a temporary AppearanceStyle.
	 */
	public static String buildStyleText(SelectionState state, String stateText, String styleText, boolean uniqueColoring,
										String monochromatic, Color singleColor, Filter set, boolean showColor,
										Map<String, TransparencyAttributes> transparencyAttrs, Map<String, PolygonAttributes> polygonAttrs,
										Map<String, LineAttributes> lineAttrs, Map<String, PointAttributes> pointAttrs,
										Map<String, Material> materials) {
		String[] keys;
		// Candidate keys run from most to least specific: text with state and style, text with
		// state, text with style, then the text alone. findFirstKey therefore picks the most
		// specific one that any map contains.
		keys = new String[] { stateText + "" + AppContext2.stateKey(state) + "" + styleText, stateText + "" + AppContext2.stateKey(state), stateText + "" + styleText, stateText };
		AppearanceStyle style = new AppearanceStyle();
		// With no map entry, the selected states and the hovered state get their own predefined
		// line setting, and every other state falls back to the default setting.
		String lineAttribute = findFirstKey(keys, lineAttrs);
		if (lineAttribute == null) {
			switch (state) {
			case SELECTED:
				lineAttribute = STRINGS[7];
				break;
			case SELECTED_VERTEX:
				lineAttribute = STRINGS[7];
				break;
			case HOVERED:
				lineAttribute = STRINGS[23];
				break;
			default:
				lineAttribute = "";
				break;
			}
		}
		style.setLineSetting(lineAttribute);
		String pointAttribute = findFirstKey(keys, pointAttrs);
		if (pointAttribute == null) {
			switch (state) {
			case SELECTED:
				pointAttribute = STRINGS[7];
				break;
			case SELECTED_VERTEX:
				pointAttribute = STRINGS[47];
				break;
			case HOVERED:
				pointAttribute = STRINGS[23];
				break;
			default:
				pointAttribute = "";
				break;
			}
		}
		style.setPointSetting(pointAttribute);
		String polygonAttribute = findFirstKey(keys, polygonAttrs);
		if (polygonAttribute == null) {
			polygonAttribute = "";
		}
		style.setPolygonSetting(polygonAttribute);
		String transparencyAttribute = null;
		// For this one style text the transparency setting depends only on whether the item is
		// unselected, and the map is not consulted.
		if (STRINGS[8].equals(styleText)) {
			if (state == SelectionState.UNSELECTED) {
				transparencyAttribute = STRINGS[31];
			} else {
				transparencyAttribute = STRINGS[11];
			}
		} else {
			transparencyAttribute = findFirstKey(keys, transparencyAttrs);
		}
		// With a filter that does not match the table entry and color display off, transparency is
		// reset to the default setting unless the first matching transparency attributes are fully
		// transparent (exactly 1.0).
		if ((set != null) && !set.matches(STRINGS[9]) && !showColor) {
			TransparencyAttributes transparencyAttributes = (TransparencyAttributes) lookupFirstValue(keys,
					transparencyAttrs);
			if ((transparencyAttributes != null) && transparencyAttributes.getTransparency() != 1.0F)
				transparencyAttribute = "";
		}
		if (transparencyAttribute == null) {
			transparencyAttribute = "";
		}
		style.setTransparencySetting(transparencyAttribute);
		String materialKey = findFirstKey(keys, materials);
		// Selected vertices always use a color-derived material key, even when a material entry
		// exists. The 0-1 color components are scaled and truncated, so a component of 0.5 gives
		// 127.
		if (materialKey == null || state == SelectionState.SELECTED_VERTEX) {
			Color3f color = AppearanceManager.colorFor(state, uniqueColoring, stateText, singleColor);
			int r = (int) (color.x * 255.0F);
			int g = (int) (color.y * 255.0F);
			int b = (int) (color.z * 255.0F);
			materialKey = STRINGS[28] + r + "" + g + "" + b;
		}
		// Storing the material key as the description makes toLines write it in place of the
		// explicit material color line.
		style.setDescription(materialKey);
		style.setTextureSetting("");
		return style.toText("\n");
	}

	public Path getBasePath() {
		return this.basePath;
	}

	/**
	 * Creates a style with the given name and polygon values (flip on, 0, 2). When culled is true
	 * it also sets transparency to 1.0. The single path string becomes both the texture name and
	 * the base path, and the texture path is left null.
	 */
	public static AppearanceStyle create(String appearanceName, boolean culled, String baseOrTexturePath) {
		AppearanceStyle style = new AppearanceStyle();
		if (culled) {
			style.setTransparency(1.0F);
		}
		style.setPolygonAttributes(true, 0, 2);
		style.setName(appearanceName);
		// Paths.get throws InvalidPathException for a string that is not a valid path, and
		// NullPointerException for null.
		Path texturePath = Paths.get(baseOrTexturePath);
		style.setTextureSource(texturePath.toString(), texturePath, null);
		return style;
	}

	static {
		// Each chunk's characters are XORed with the block key combined with a mask chosen by the
		// character's index modulo 7. The character right after a chunk gives the length of the
		// next chunk. When the first block runs out, the second is read with its own starting
		// length and key, and decoding stops after the second block ends.
		final String[] strings = new String[61];
		int count = 0;
		// The string table is decoded from two XOR-masked blocks of chunks.
		String data = "";
		int dataLength = data.length();
		int chunkLength = 14;
		int key = 23;
		int position = -1;
		boolean secondBlock = false;
		while (true) {
			position++;
			final char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 4;
					break;
				case 1:
					mask = 27;
					break;
				case 2:
					mask = 65;
					break;
				case 3:
					mask = 28;
					break;
				case 4:
					mask = 45;
					break;
				case 5:
					mask = 101;
					break;
				default:
					mask = 71;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			strings[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondBlock) {
				break;
			}
			secondBlock = true;
			data = "";
			dataLength = data.length();
			chunkLength = 4;
			key = 18;
			position = -1;
		}
		// Public keys and the separator are read from the table only after it is complete, so
		// their values depend on this ordering inside the initializer.
		STRINGS = strings;
		THIRD_STYLE_KEY = STRINGS[45];
		FOURTH_STYLE_KEY = STRINGS[17];
		SEPARATOR = STRINGS[26];
		SECOND_STYLE_KEY = STRINGS[36];
		FIFTH_STYLE_KEY = STRINGS[58];
		SIXTH_STYLE_KEY = STRINGS[39];
		SEVENTH_STYLE_KEY = STRINGS[24];
		FIRST_STYLE_KEY = STRINGS[34];
		defaults = new HashMap<>();
		AppearanceStyle.defaults.put(STRINGS[0], "");
		AppearanceStyle.defaults.put(STRINGS[1], "");
		AppearanceStyle.defaults.put(STRINGS[42], "");
		AppearanceStyle.defaults.put(STRINGS[40], "");
		AppearanceStyle.defaults.put(STRINGS[56], "");
		AppearanceStyle.defaults.put(STRINGS[57], "");
		AppearanceStyle.defaults.put(STRINGS[60], "");
	}
}
