package unnamed;

import Services.Matrix3;

/**
 * A coordinate format: a named frame in which the positions of a file, or the positions shown to the user,
 * are given. Its transform takes coordinates in the format to world coordinates.
 */
public interface ImportFormat {

	/** The name shown for the format. */
	String getName();

	/** The name the format is looked up by among the known formats ({@link App#getFormats(boolean)}). */
	String getSampleName();

	/** A copy of the transform from this format's coordinates to world coordinates. */
	Matrix3 getFormatTransform();

	/** The settings that keep the format the user chose among the formats ({@link AppContext#getDefaultFormat()}). */
	default AppContext getGroup() {
		return App.getPreferences();
	}

	/** Whether {@code other} is the same format: same name and transform. */
	default boolean matches(ImportFormat other) {
		return other != null && getSampleName().equals(other.getSampleName())
				&& getFormatTransform().epsilonEquals(other.getFormatTransform(), 1.0E-12);
	}
}
