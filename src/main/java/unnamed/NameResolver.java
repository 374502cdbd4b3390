package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

import cadex.ModelData_Appearance;
import cadex.ModelData_Representation;
import cadex.ModelData_SceneGraphElement;
import cadex.ModelData_Transformation;

/**
 * Turns a CAD model file into the project's parts: the names come from the file's name, and a walk over the model
 * ({@link SceneWalker}) hands it the shape of each part with its placement and look.
 */
public class NameResolver {

	private final String modelFile;
	private int partIndex;
	private final List<Shape> shapes = new ArrayList<>();

	/** The shape of a part as the walk handed it over: its representation, placement, look and number. */
	private record Shape(ModelData_Representation representation, ModelData_Transformation transformation,
			ModelData_Appearance appearance, int partIndex) {
	}

	/** @param modelFile the path of the model file */
	public NameResolver(String modelFile) {
		this.modelFile = modelFile;
	}

	/** The colour of {@code element}'s own look, or null when it sets none. */
	public static Color colorOf(ModelData_SceneGraphElement element) {
		ModelData_Appearance appearance = element.Appearance();
		return appearance != null ? appearance.Color() : null;
	}

	/** The model file's name without its folder and extension. */
	public String getBaseName() {
		return FilenameUtils.getBaseName(modelFile);
	}

	/** The model file's extension, without the dot. */
	public String getExtension() {
		return FilenameUtils.getExtension(modelFile);
	}

	/** Sets the number (from 1) of the part whose shapes come next. */
	public void setPartIndex(int partIndex) {
		this.partIndex = partIndex;
	}

	/** Takes the shape {@code representation} of the current part, placed by {@code transformation}. */
	public void addRepresentation(ModelData_Representation representation, ModelData_Transformation transformation,
			ModelData_Appearance appearance) {
		shapes.add(new Shape(representation, transformation, appearance, partIndex));
	}
}
