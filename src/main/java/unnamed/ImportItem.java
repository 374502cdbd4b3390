package unnamed;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.jogamp.vecmath.Matrix3f;

import Services.Matrix3;
import Services.Matrix4;

/**
 * One file to import into a project, with the options of its import. {@link #run()} adds the model to the
 * part of its parent layer as a linked model: a part labelled after the file, that records the file (property
 * {@link Project#FILE}) and, when the placement is applied, holds it as its base transform.
 */
public class ImportItem {

	/** The options of an import. */
	private enum Option {
		USE_MAIN_FOLDER, USE_IMPORT_FOLDER, REPLACE_EXISTING, READ_ONLY, HIDDEN, FIXED, MERGE, CREATE_GROUPS,
		KEEP_NAMES, SHOW_RESULT, SELECT_AFTER, ZOOM_AFTER, APPLY, RENAMED, HIDE_PROGRESS, COPY_LABEL, APPEND, FLAGGED,
		NORMALIZE
	}

	/** The property of a part imported read-only. */
	public static final String READ_ONLY = "readOnly";
	/** The property of a part imported from a flagged file. */
	public static final String FLAGGED = "flagged";

	private final AppContext3 controller;
	private final File file;
	private final ProgressLog log;
	private final Set<Option> options = EnumSet.noneOf(Option.class);
	private LayerBuilder parentLayer;
	private Boolean applyOverride;
	private Matrix3 result;
	private BodyPart imported;
	private ProjectFile2 projectFile;
	private final boolean[] mirror = new boolean[3];
	private Transform filter;
	private BodyPart origin;
	private Task task;
	private Color color;
	private RenderSettings renderSettings;

	/** The import of {@code file}, for the front end {@code controller} (its views are redrawn afterwards). */
	public ImportItem(AppContext3 controller, File file) {
		this.controller = controller;
		this.file = file;
		this.log = (ProgressLog) ItemHost.create(file.getName(), "Import " + file.getName(), 0f);
	}

	/** The import of {@code file} for the front end of {@code session} (see {@link AppContext3#current()}). */
	public ImportItem(AppContext2 session, File file) {
		this(AppContext3.current(), file);
	}

	/** Whether {@code file} can go into the project's import folder: some reader reads it. */
	public static boolean supportsReverse(File file) {
		return FileGroup.GROUP.findImporter(new FileEntry(file)) != null;
	}

	private void set(Option option, boolean on) {
		if (on) {
			this.options.add(option);
		} else {
			this.options.remove(option);
		}
	}

	/** Sets the options of a remote-controlled import: whether it shows its progress. */
	public void setOptions(ImportOptions importOptions) {
		setShowProgress(importOptions.isEnabled());
	}

	/** Sets the colour of the part imported (null: its own). */
	public void setColor(Color color) {
		this.color = color;
	}

	/** Sets whether the part imported is fixed in place. */
	public void setLocked(boolean on) {
		set(Option.FIXED, on);
	}

	/** Sets whether the placement applied to the part is normalised (its axes made unit and square to each other). */
	public void setNormalize(boolean on) {
		set(Option.NORMALIZE, on);
	}

	/** How the model is drawn: the settings given, else the defaults. */
	public RenderSettings getRenderSettings() {
		return renderSettings != null ? renderSettings : new RenderSettings();
	}

	/** Sets how the model is drawn; the log of the import records them. */
	public void setRenderSettings(RenderSettings renderSettings) {
		this.renderSettings = renderSettings;
	}

	public void setUseMainFolder(boolean on) {
		set(Option.USE_MAIN_FOLDER, on);
	}

	public void setUseImportFolder(boolean on) {
		set(Option.USE_IMPORT_FOLDER, on);
	}

	/** Whether a model of the same name in the parent part is replaced (else the new one is added beside it). */
	public void setReplaceExisting(boolean on) {
		set(Option.REPLACE_EXISTING, on);
	}

	/** The state the imported part gets: read-only, hidden, fixed ({@link BodyPart#FIXED}). */
	public void setFlags(boolean readOnly, boolean hidden, boolean fixed) {
		set(Option.READ_ONLY, readOnly);
		set(Option.HIDDEN, hidden);
		set(Option.FIXED, fixed);
	}

	/** Whether the imported part is hidden. */
	public void setHidden(boolean hidden) {
		set(Option.HIDDEN, hidden);
	}

	public void setMerge(boolean on) {
		set(Option.MERGE, on);
	}

	public void setCreateGroups(boolean on) {
		set(Option.CREATE_GROUPS, on);
	}

	/** Whether the part is labelled with the file name as it is (else without its extension). */
	public void setKeepNames(boolean on) {
		set(Option.KEEP_NAMES, on);
	}

	/** Whether the log gets the tree of the imported part at the end. */
	public void setShowResult(boolean on) {
		set(Option.SHOW_RESULT, on);
	}

	public void setSelectAfter(boolean on) {
		set(Option.SELECT_AFTER, on);
	}

	public void setZoomAfter(boolean on) {
		set(Option.ZOOM_AFTER, on);
	}

	/** Whether the placement ({@link #setResult}) is applied to the model. */
	public void setApply(boolean on) {
		set(Option.APPLY, on);
	}

	/** Overrides {@link #setApply} when not null. */
	public void setApplyOverride(Boolean apply) {
		this.applyOverride = apply;
	}

	/** Whether the file was renamed since it was recorded (the log says so). */
	public void setRenamed(boolean on) {
		set(Option.RENAMED, on);
	}

	/** Whether the log's status follows the import (the default). */
	public void setShowProgress(boolean on) {
		set(Option.HIDE_PROGRESS, !on);
	}

	/** Same as {@link #setSelectAfter}. */
	public void setSelect(boolean on) {
		setSelectAfter(on);
	}

	/** Same as {@link #setReplaceExisting}. */
	public void setOverwrite(boolean on) {
		setReplaceExisting(on);
	}

	/** The project file the import is made for: with {@link #setCopyLabel}, the part takes its label. */
	public void setProjectFile(ProjectFile2 projectFile) {
		this.projectFile = projectFile;
	}

	/** Whether the part is labelled as the project file (see {@link #setProjectFile}) when it has a label. */
	public void setCopyLabel(boolean on) {
		set(Option.COPY_LABEL, on);
	}

	/** Whether the applied placement mirrors the model along x, y and z. */
	public void setMirror(boolean x, boolean y, boolean z) {
		this.mirror[0] = x;
		this.mirror[1] = y;
		this.mirror[2] = z;
	}

	/** Whether the model goes into a part of the same label that the parent part holds, rather than beside it. */
	public void setAppend(boolean on) {
		set(Option.APPEND, on);
	}

	/** Whether the part is marked {@link #FLAGGED}. */
	public void setFlagged(boolean on) {
		set(Option.FLAGGED, on);
	}

	/** The content the import takes (named in the log), or null for all. */
	public void setFilter(Transform filter) {
		this.filter = filter;
	}

	/** The part the placement is relative to: its base transform goes before the placement; null for none. */
	public void setOrigin(BodyPart origin) {
		this.origin = origin;
	}

	/** The task that shows the import's progress, or null. */
	public void setTask(Task task) {
		this.task = task;
	}

	/** Same as {@link #setResult}. */
	public void setStyleSet(Matrix3 result) {
		setResult(result);
	}

	/** Same as {@link #setApplyOverride}. */
	public void setForced(Boolean apply) {
		setApplyOverride(apply);
	}

	/** The layer whose part gets the model. */
	public void setParentLayer(LayerBuilder layer) {
		this.parentLayer = layer;
	}

	/** Same as {@link #setParentLayer}. */
	public void setLayer(LayerBuilder layer) {
		setParentLayer(layer);
	}

	/** Same as {@link #setParentLayer}. */
	public void setLayerBuilder(LayerBuilder layer) {
		setParentLayer(layer);
	}

	/** The layer whose part gets the model. */
	public LayerBuilder getLayerBuilder() {
		return this.parentLayer;
	}

	/** The placement of the model: from the file's coordinates to the project's. */
	public void setResult(Matrix3 result) {
		this.result = result;
	}

	public File getFile() {
		return this.file;
	}

	public boolean isReadOnly() {
		return this.options.contains(Option.READ_ONLY);
	}

	/** Whether the model is imported hidden. */
	public boolean isHidden() {
		return this.options.contains(Option.HIDDEN);
	}

	/** The part the placement is relative to, or null. */
	public BodyPart getOrigin() {
		return this.origin;
	}

	/** The name of the model the import makes: the file's name without its extension. */
	public String getTargetName() {
		return FileNames.baseName(this.file.toPath()).toString();
	}

	/** The folder a model converted from the file is written to: the file's folder. */
	public File getTargetDirectory() {
		return this.file.getAbsoluteFile().getParentFile();
	}

	/** The reader of the file, or null when none reads it. */
	public Importer getImporter() {
		return FileGroup.GROUP.findImporter(new FileEntry(this.file));
	}

	/** The log of the import. */
	public ProgressLog getLog() {
		return this.log;
	}

	/** The number of closed loops among the entries of the imported model. */
	public int getLoopCount() {
		int[] loops = new int[1];
		if (this.imported != null) {
			this.imported.forEachEntry(e -> loops[0] += e instanceof NumericResult path && path.isClosedLoop() ? 1 : 0);
		}
		return loops[0];
	}

	/** The number of parts the imported model is split into. */
	public int getSplitCount() {
		int[] parts = new int[1];
		if (this.imported != null) {
			this.imported.forEachPart(p -> parts[0]++);
		}
		return parts[0];
	}

	/**
	 * Imports the file: adds the linked model to the part of the parent layer, and logs what was done.
	 *
	 * @return whether the model was added (or skipped, as the import settings ask)
	 */
	public boolean run() {
		if (!this.options.contains(Option.HIDE_PROGRESS)) {
			this.log.setStatus(this.file.getPath());
		}
		Importer importer = getImporter();
		if (importer == null) {
			this.log.error("no reader for " + this.file.getName());
			return false;
		}
		if (!this.file.isFile()) {
			this.log.error("no such file: " + this.file);
			return false;
		}
		if (this.parentLayer == null) {
			this.log.error("no folder to import " + this.file.getName() + " into");
			return false;
		}
		BodyPart target = this.parentLayer.getBody();
		String label = this.options.contains(Option.COPY_LABEL) && this.projectFile != null
				&& this.projectFile.label != null ? this.projectFile.label
				: this.options.contains(Option.KEEP_NAMES) ? this.file.getName()
				: FileNames.baseName(this.file.toPath()).toString();
		List<BodyPart> existing = new ArrayList<>();
		target.forEachChild(p -> {
			if (label.equals(p.getLabel())) {
				existing.add(p);
			}
		});
		if (!existing.isEmpty() && ImportSettings.getInstance().isSkipSelected()) {
			this.log.addLine("skipped " + this.file.getName() + ": " + target.getLabel() + " holds " + label + " already");
			return true;
		}
		if (this.options.contains(Option.REPLACE_EXISTING)) {
			existing.forEach(target::remove);
			existing.clear();
		}
		BodyPart into = this.options.contains(Option.APPEND) && !existing.isEmpty() ? existing.get(0) : target;
		if (this.filter != null) {
			this.log.addLine(this.file.getName() + ": " + this.filter);
		}
		if (this.options.contains(Option.RENAMED)) {
			this.log.addLine(this.file.getName() + " was renamed since it was recorded");
		}
		BodyPart model = new BodyPart(AppContext2.getInstance());
		model.setLabel(label);
		model.setProperty(Project.FILE, this.file.toPath(), false);
		model.setProperty(READ_ONLY, isReadOnly() ? Boolean.TRUE : null, false);
		model.setProperty(BodyPart.FIXED, this.options.contains(Option.FIXED) ? Boolean.TRUE : null, false);
		model.setProperty(FLAGGED, this.options.contains(Option.FLAGGED) ? Boolean.TRUE : null, false);
		model.setHidden(this.options.contains(Option.HIDDEN), false);
		if (this.color != null) {
			model.setColor(this.color);
		}
		boolean apply = this.applyOverride != null ? this.applyOverride : this.options.contains(Option.APPLY);
		if (apply && this.result != null) {
			Matrix4 base = new Matrix4(this.result);
			Matrix4 flip = new Matrix4();
			flip.setIdentity();
			flip.m00 = this.mirror[0] ? -1 : 1;
			flip.m11 = this.mirror[1] ? -1 : 1;
			flip.m22 = this.mirror[2] ? -1 : 1;
			base.mul(flip);
			if (this.origin != null) {
				Matrix4 originBase = new Matrix4(this.origin.getBase());
				originBase.mul(base);
				base = originBase;
			}
			if (this.options.contains(Option.NORMALIZE)) {
				Matrix3f axes = new Matrix3f();
				base.getRotationScale(axes);
				axes.normalize();
				base.setRotationScale(axes);
			}
			model.setBase(base);
		}
		into.add(model);
		this.imported = model;
		this.log.addLine("imported " + this.file.getName() + " (" + importer.getType().getName() + ") into "
				+ into.getLabel() + " as " + label + (apply ? ", placed" : ""));
		if (this.renderSettings != null) {
			this.log.addLine(this.file.getName() + ": " + this.renderSettings);
		}
		if (this.options.contains(Option.SHOW_RESULT)) {
			List<String> lines = new ArrayList<>();
			model.collect(lines, 0, model, AngleCalculator.identity(), "\t", false);
			lines.forEach(this.log::addLine);
		}
		if (!this.options.contains(Option.HIDE_PROGRESS)) {
			this.log.setStatus("done");
		}
		if (this.task != null) {
			this.task.setProgress(100);
		}
		this.controller.getView().refresh();
		return true;
	}

	/**
	 * Runs the import (see {@link #run()}).
	 *
	 * @return the part added, or null when none was (the log says why)
	 * @throws ProcessingException when no reader reads the file
	 */
	public BodyPart importFile() throws ProcessingException {
		if (getImporter() == null) {
			throw new ProcessingException("no reader for " + this.file.getName());
		}
		return run() ? this.imported : null;
	}
}
