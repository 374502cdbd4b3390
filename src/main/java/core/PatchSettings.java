package core;

import java.awt.Color;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * How the patches of one demo display are drawn: the display mode (0 virtual, 1 patch, 2 high quality,
 * 3 flatten), two colours, alpha (0 to 100) and threshold (0 to 1), offset, scale, gamma, level and opacity
 * (1 to 128). They are kept as a properties file.
 */
public class PatchSettings {

	private final DemoType type;
	private byte mode;
	private Color color = new Color(255, 0, 0, 128);
	private Color altColor = new Color(0, 0, 255, 128);
	private float alpha = 50f;
	private float threshold = 0.5f;
	private float offset = 0f;
	private float scale = 1f;
	private float gamma = 1f;
	private byte level = 1;
	private byte opacity = 64;

	/** The default settings of {@code type}: its own display mode, the other values at their defaults. */
	public PatchSettings(DemoType type) {
		this.type = type;
		switch (type) {
		case DEMO_PATCH:
			mode = 1;
			break;
		case DEMO_HQ_FLATTEN:
			mode = 2;
			break;
		default:
			mode = 0;
			break;
		}
	}

	/** A copy of {@code other}. */
	public PatchSettings(PatchSettings other) {
		this.type = other.type;
		this.mode = other.mode;
		this.color = other.color;
		this.altColor = other.altColor;
		this.alpha = other.alpha;
		this.threshold = other.threshold;
		this.offset = other.offset;
		this.scale = other.scale;
		this.gamma = other.gamma;
		this.level = other.level;
		this.opacity = other.opacity;
	}

	/** The settings of {@code type} kept in {@code file}, or its defaults while there is no such file. */
	public static PatchSettings load(DemoType type, Path file) throws IOException {
		PatchSettings settings = new PatchSettings(type);
		if (!Files.isRegularFile(file)) {
			return settings;
		}
		Properties p = new Properties();
		try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			p.load(reader);
		}
		settings.mode = Byte.parseByte(p.getProperty("mode", String.valueOf(settings.mode)));
		settings.color = new Color(Integer.parseUnsignedInt(p.getProperty("color", hex(settings.color)), 16), true);
		settings.altColor = new Color(Integer.parseUnsignedInt(p.getProperty("altColor", hex(settings.altColor)), 16), true);
		settings.alpha = Float.parseFloat(p.getProperty("alpha", String.valueOf(settings.alpha)));
		settings.threshold = Float.parseFloat(p.getProperty("threshold", String.valueOf(settings.threshold)));
		settings.offset = Float.parseFloat(p.getProperty("offset", String.valueOf(settings.offset)));
		settings.scale = Float.parseFloat(p.getProperty("scale", String.valueOf(settings.scale)));
		settings.gamma = Float.parseFloat(p.getProperty("gamma", String.valueOf(settings.gamma)));
		settings.level = (byte) Integer.parseInt(p.getProperty("level", String.valueOf(settings.getLevel())));
		settings.opacity = (byte) Integer.parseInt(p.getProperty("opacity", String.valueOf(settings.getOpacity())));
		return settings;
	}

	/** Writes these settings to {@code file}, making its folder when needed. */
	public void save(Path file) throws IOException {
		Properties p = new Properties();
		p.setProperty("mode", String.valueOf(mode));
		p.setProperty("color", hex(color));
		p.setProperty("altColor", hex(altColor));
		p.setProperty("alpha", String.valueOf(alpha));
		p.setProperty("threshold", String.valueOf(threshold));
		p.setProperty("offset", String.valueOf(offset));
		p.setProperty("scale", String.valueOf(scale));
		p.setProperty("gamma", String.valueOf(gamma));
		p.setProperty("level", String.valueOf(getLevel()));
		p.setProperty("opacity", String.valueOf(getOpacity()));
		Files.createDirectories(file.toAbsolutePath().getParent());
		try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
			p.store(writer, type.name());
		}
	}

	private static String hex(Color c) {
		return Integer.toHexString(c.getRGB());
	}

	public DemoType getType() {
		return type;
	}

	public byte getMode() {
		return mode;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public Color getAltColor() {
		return altColor;
	}

	public void setAltColor(Color altColor) {
		this.altColor = altColor;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public float getThreshold() {
		return threshold;
	}

	public void setThreshold(float threshold) {
		this.threshold = threshold;
	}

	public float getOffset() {
		return offset;
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getGamma() {
		return gamma;
	}

	public void setGamma(float gamma) {
		this.gamma = gamma;
	}

	/** The level, read as an unsigned byte. */
	public int getLevel() {
		return level & 0xFF;
	}

	public void setLevel(byte level) {
		this.level = level;
	}

	/** The opacity, read as an unsigned byte (so 128 stays 128). */
	public int getOpacity() {
		return opacity & 0xFF;
	}

	public void setOpacity(byte opacity) {
		this.opacity = opacity;
	}
}
