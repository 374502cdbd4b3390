package unnamed;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javafx.util.Pair;

import org.apache.commons.io.FilenameUtils;

import cadex.Base_Reader;
import cadex.ModelData_Appearance;
import cadex.ModelData_Model;
import cadex.ModelData_Representation;
import cadex.ModelData_SceneGraphElement;
import cadex.ModelData_Transformation;

/**
 * Turns a CAD model file into the project's parts: the SDK reader registered for the file's extension reads it, and
 * the model is saved as a model stream that {@link ProjectLoader} reads. The names come from the file's name. A walk
 * over the model ({@link SceneWalker}) would hand it the shape of each part, but no walk is made: the parts are read
 * from the stream.
 */
public class NameResolver {

	/** The SDK readers of the model files, by extension (in lower case). */
	private static final Map<String, Class<? extends Base_Reader>> READERS = new ConcurrentHashMap<>();

	private final String modelFile;
	private Document3 document;
	private Class<? extends Base_Reader> reader;
	private boolean modified;

	/** @param modelFile the path of the model file */
	public NameResolver(String modelFile) {
		this.modelFile = modelFile;
	}

	/**
	 * The conversion of the model file {@code modelFile}, imported by {@code item} into {@code document}.
	 *
	 * @param model the model the SDK reads the file into
	 */
	public NameResolver(String modelFile, ImportItem item, ModelData_Model model, Document3 document) {
		this(modelFile);
		this.document = document;
	}

	/** Registers {@code readerClass} as the SDK reader of the model files with {@code extension}. */
	public static void register(String extension, Class<? extends Base_Reader> readerClass) {
		READERS.put(extension.toLowerCase(Locale.ROOT), readerClass);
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

	/**
	 * The number (from 1) of the part whose shapes a walk hands over next; the parts come from the stream, so it is
	 * not kept.
	 */
	public void setPartIndex(int partIndex) {
	}

	/** A shape of the current part, as a walk hands it over; the parts come from the stream, so it is not kept. */
	public void addRepresentation(ModelData_Representation representation, ModelData_Transformation transformation,
			ModelData_Appearance appearance) {
	}

	/** The model stream the model file is converted to: beside it, with the extension ".brep" added. */
	public File getOutputFile() {
		return new File(modelFile + ".brep");
	}

	/**
	 * Converts the model file to the model stream {@link #getOutputFile()}: the SDK reader registered for its
	 * extension reads it into {@code model}, which is saved as the stream. A stream newer than the model file is used
	 * as it is ({@link #isModified()} false). False, logged to the import's log, when no reader is registered for the
	 * file or the SDK cannot read or save it.
	 */
	public boolean load(String name, ModelData_Model model, boolean impactAnalysis, boolean fullLoad, ImportItem item) {
		this.modified = false;
		if (getOutputFile().lastModified() > new File(modelFile).lastModified())
			return true;
		this.reader = READERS.get(getExtension().toLowerCase(Locale.ROOT));
		if (this.reader == null) {
			item.getLog().error("no reader for " + name);
			return false;
		}
		try {
			Base_Reader sdk = this.reader.getDeclaredConstructor().newInstance();
			this.modified = sdk.ReadFile(modelFile) && sdk.Transfer(model) && model.Save(getOutputFile().getPath());
		} catch (ReflectiveOperationException e) {
			item.getLog().exception(e);
			return false;
		}
		if (!this.modified)
			item.getLog().error(name + " could not be converted");
		return this.modified;
	}

	/**
	 * Converts the model file ({@link #load}) and reads the stream into parts of the import's layer, as the project
	 * file {@code target}; null when the conversion or the read fails (logged to {@code progress}).
	 */
	public BodyPart convert(File target, ModelData_Model model, boolean impactAnalysis, boolean fullLoad,
			ImportItem item, ProgressLog progress) {
		if (!load(target.getName(), model, impactAnalysis, fullLoad, item))
			return null;
		try (CacheReader input = new CacheReader(new FileInputStream(getOutputFile()))) {
			ProjectLoader loader = new ProjectLoader(AppContext2.getInstance(), this.document, getBaseName(), progress);
			LoadOptions options = new LoadOptions();
			options.layer = item.getLayerBuilder();
			options.projectFile = target;
			loader.setOptions(options);
			return loader.load(input);
		} catch (Exception e) {
			progress.exception(e);
			return null;
		}
	}

	/** Whether the last {@link #load} converted the model file anew. */
	public boolean isModified() {
		return this.modified;
	}

	/** The model file and whether the last {@link #load} converted it anew. */
	public Pair<Path, Boolean> getProcessedFile() {
		return new Pair<>(Paths.get(modelFile), this.modified);
	}

	/** What the model was converted from: the model file's name. */
	public String getPrimaryInfo() {
		return new File(modelFile).getName();
	}

	/** What converted the model: the SDK reader's name, or empty when the stream was used as it was. */
	public String getSecondaryInfo() {
		return this.reader != null ? this.reader.getSimpleName() : "";
	}

	/**
	 * The files the looks of the shapes link to (their textures), each with its path in a project: none, as no walk
	 * hands over the shapes and their looks.
	 */
	public Map<Path, Path> getLinkedFiles() {
		return Collections.emptyMap();
	}
}
