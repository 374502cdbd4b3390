package core;

import java.awt.Component;
import java.awt.Cursor;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import com.jogamp.opencl.CLMemory.Mem;

import org.apache.commons.io.FileUtils;

import Services.Matrix4;
import app.opencl.bench.ClBuffer;
import app.opencl.bench.ClConstants;
import app.opencl.bench.ClContext;

import model.ProjectInfo;
import unnamed.App2;
import unnamed.AngleCalculator;
import unnamed.AppContext4;
import unnamed.Artifact;
import unnamed.ChunkNode;
import unnamed.DirectoryPaths;
import unnamed.GeometryData;
import unnamed.Log;
import unnamed.Messages;
import unnamed.PatchState;
import unnamed.Project;
import unnamed.ProgressListener;
import unnamed.ReportData;
import unnamed.Sample;
import unnamed.ShapeElement;
import unnamed.StatusCode;

/**
 * The demo display of the application: the patch settings stored for each demo type (in the workspace's
 * settings folder, see {@link DirectoryPaths#getSettingsFor}), whether the view shows them, and whether an
 * update of the view is under way. It also knows the projects whose publication details were edited, and compiles
 * the current one (the one in the folder of the open project) into the output folder, one run at a time.
 */
public final class AppConfig {

	/** Whether the offset of the patches is fixed: never, it is edited with the other patch settings. */
	public static final boolean offsetLocked = false;

	private static final AppConfig INSTANCE = new AppConfig();

	private PatchState patchState = PatchState.ORIG;
	private boolean demo;
	private boolean busy;
	private final List<ProjectInfo> projects = new ArrayList<>();
	private CompletableFuture<StatusCode> task;
	private volatile boolean cancelRequested;
	private final List<ReportData> layers = new ArrayList<>();
	private final List<Artifact> artifacts = new ArrayList<>();
	private List<Sample> jobPoints;
	private int passIndex = -1;
	private ClBuffer<?> sceneBuffer;
	private ClBuffer<?> shapeBuffer;
	private ClBuffer<?> depthBuffer;
	private ClBuffer<?> normalBuffer;
	private ClBuffer<?> maskBuffer;

	private AppConfig() {
	}

	public static AppConfig getInstance() {
		return INSTANCE;
	}

	/** Same as {@link #getInstance()}. */
	public static AppConfig getConfig() {
		return getInstance();
	}

	/** What the view shows: the original data until patch settings are stored, then the patched data. */
	public synchronized PatchState getPatchState() {
		return patchState;
	}

	/** The text that describes {@code state} (the {@code Messages} key {@code patchState.NAME}); null for none. */
	public static String getStateInfo(PatchState state) {
		return state == null ? null : Messages.get("patchState." + state.name());
	}

	/**
	 * The stored patch settings of {@code type} (of every type when null) that are drawn at least as opaque
	 * as {@code opacity}.
	 */
	public List<PatchSettings> findPatches(DemoType type, float opacity) {
		List<PatchSettings> found = new ArrayList<>();
		for (DemoType t : DemoType.values()) {
			if ((type == null || type == t) && DirectoryPaths.getInstance().getSettingsFile(t).toFile().isFile()) {
				PatchSettings settings = DirectoryPaths.getInstance().getSettingsFor(t);
				if (settings.getOpacity() >= opacity) {
					found.add(settings);
				}
			}
		}
		return found;
	}

	/** Marks the view as being updated until the next settings are stored or the update is cancelled. */
	public synchronized void prepareUpdate() {
		busy = true;
	}

	/** Stops the update under way. */
	public synchronized void cancel() {
		busy = false;
	}

	public synchronized boolean isBusy() {
		return busy;
	}

	/** Whether the stored settings were last shown as a demo. */
	public synchronized boolean isDemo() {
		return demo;
	}

	/** Stores {@code settings} for their demo type, shown as a demo when {@code isDemo}; ends the update. */
	public synchronized void storeSettings(PatchSettings settings, boolean isDemo) {
		try {
			settings.save(DirectoryPaths.getInstance().getSettingsFile(settings.getType()));
			patchState = PatchState.PATCHED;
			demo = isDemo;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
		busy = false;
	}

	/** Sets whether an update or a compile run is under way. */
	public synchronized void setBusy(boolean busy) {
		this.busy = busy;
	}

	/** Shows the original data again: the stored patch settings are no longer shown. */
	public synchronized void resetPreview() {
		patchState = PatchState.ORIG;
	}

	/**
	 * Takes the details of {@code changed} as the known ones of their folders; with {@code replaceAll}, the other
	 * known projects are forgotten.
	 */
	public synchronized void refreshProjects(Collection<ProjectInfo> changed, boolean replaceAll) {
		if (replaceAll) {
			projects.clear();
		}
		for (ProjectInfo info : changed) {
			projects.removeIf(p -> p.getFolder().equals(info.getFolder()));
			projects.add(info);
		}
	}

	/** Forgets the known projects whose folder is gone. */
	public synchronized void refresh() {
		projects.removeIf(p -> !Files.isDirectory(p.getFolder()));
	}

	/** The known project in the folder of the open project, or null. */
	public synchronized ProjectInfo getCurrentProject() {
		Path open = App2.getInstance().getConverter().getWorkDirectory().toAbsolutePath().normalize();
		for (ProjectInfo info : projects) {
			if (info.getFolder().toAbsolutePath().normalize().equals(open)) {
				return info;
			}
		}
		return null;
	}

	/** The files a compile run takes: the contents of the current project (none without one). */
	public Set<Path> getSelectedItems() {
		ProjectInfo current = getCurrentProject();
		return current != null ? new LinkedHashSet<>(current.getContents()) : new LinkedHashSet<>();
	}

	/** The folder a compile run writes into: {@code output} in the data folder. */
	public Path getOutputDirectory() {
		return DirectoryPaths.getInstance().getDataDirectory().resolve("output");
	}

	/**
	 * Compiles the current project on a background thread: its files are copied into the emptied output folder,
	 * each counted on {@code listener} (may be null). The run ends with SUCCESS, UNPREPARED without a current
	 * project, SKIPPED while another run is going, ABORT when it was cancelled, EXCEPTION when a file cannot be
	 * written.
	 */
	public synchronized CompletableFuture<StatusCode> compile(ProgressListener listener) {
		if (isTaskRunning()) {
			return CompletableFuture.completedFuture(StatusCode.SKIPPED);
		}
		Set<Path> files = getSelectedItems();
		Path output = getOutputDirectory();
		cancelRequested = false;
		task = CompletableFuture.supplyAsync(() -> {
			if (getCurrentProject() == null) {
				return StatusCode.UNPREPARED;
			}
			try {
				FileUtils.deleteDirectory(output.toFile());
				Files.createDirectories(output);
				int done = 0;
				for (Path file : files) {
					if (cancelRequested) {
						return StatusCode.ABORT;
					}
					if (Files.isDirectory(file)) {
						FileUtils.copyDirectoryToDirectory(file.toFile(), output.toFile());
					} else {
						FileUtils.copyFileToDirectory(file.toFile(), output.toFile());
					}
					if (listener != null) {
						listener.onProgress(++done, files.size());
					}
				}
				return StatusCode.SUCCESS;
			} catch (IOException e) {
				Log.logger.error(Log.stackTrace(e));
				return StatusCode.EXCEPTION;
			}
		});
		return task;
	}

	/** Whether a compile run is going. */
	public synchronized boolean isTaskRunning() {
		return task != null && !task.isDone();
	}

	/** Asks the compile run to stop after the file it is copying. */
	public void cancelTask() {
		cancelRequested = true;
	}

	/** Whether the compile run was asked to stop. */
	public boolean isCancelRequested() {
		return cancelRequested;
	}

	/** Same as {@link #cancelTask()}. */
	public void abort() {
		cancelTask();
	}

	/** Same as {@link #isCancelRequested()}. */
	public boolean isAborted() {
		return isCancelRequested();
	}

	/**
	 * Stops the compile run: asks it to stop when {@code cancel}, and waits for its end when {@code wait}, with a
	 * wait cursor over {@code owner} (may be null).
	 */
	public void stopTask(boolean cancel, boolean wait, Component owner) {
		CompletableFuture<StatusCode> running;
		synchronized (this) {
			running = task;
		}
		if (cancel) {
			cancelTask();
		}
		if (wait && running != null) {
			if (owner != null) {
				owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
			running.exceptionally(e -> StatusCode.EXCEPTION).join();
			if (owner != null) {
				owner.setCursor(Cursor.getDefaultCursor());
			}
		}
	}

	/** Forgets the last compile run. */
	public synchronized void clearTask() {
		task = null;
		cancelRequested = false;
	}

	/** Takes {@code folder} as where the open project was published: the next publication starts in its parent. */
	public void setPublishedPath(Path folder) {
		Project project = AppContext4.getInstance().getActiveProject();
		if (project != null && folder != null) {
			project.setProperty(Project.PUBLISH_DIRECTORY, folder.getParent(), false);
		}
	}

	/** The demo type of the current project; null without one, or when it is published without a demo display. */
	public DemoType getDemoType() {
		ProjectInfo current = getCurrentProject();
		return current == null || current.getDemoType() == DemoType.DISABLED ? null : current.getDemoType();
	}

	/** The stored patch settings of {@code type} (the defaults when none are stored). */
	public PatchSettings getDemoSettings(DemoType type) {
		return DirectoryPaths.getInstance().getSettingsFor(type);
	}

	/** Whether a render can show {@code type}: none is set, or its settings have a scale to divide by. */
	public boolean prepareDemo(DemoType type) {
		return type == null || getDemoSettings(type).getScale() != 0;
	}

	/**
	 * Takes {@code job} as the report a render pass draws: its points in {@code clip} (all with null) on the levels
	 * of its tree up to {@code level} (all when negative), the shapes of the open project as its artifacts, and
	 * its place among the reports drawn as the pass index. A new job clears a request to stop.
	 *
	 * @return whether the job has points
	 */
	public synchronized boolean loadJob(ReportData job, GeometryData clip, int level) {
		cancelRequested = false;
		if (!layers.contains(job)) {
			layers.add(job);
		}
		passIndex = layers.indexOf(job);
		List<Sample> points = new ArrayList<>();
		ChunkNode tree = job.getTree();
		tree.traverse(node -> {
			if (level >= 0 && node.getLevel() - tree.getLevel() > level) {
				return false;
			}
			for (Sample sample : node) {
				if (clip == null || clip.contains(sample.getX(), sample.getY(), sample.getZ())) {
					points.add(sample);
				}
			}
			return true;
		});
		jobPoints = points;
		artifacts.clear();
		for (ShapeElement shape : App2.getInstance().getShapes()) {
			artifacts.add(new Artifact(shape));
		}
		return !points.isEmpty();
	}

	/** The place of the loaded job among the reports drawn; -1 before a job is loaded. */
	public synchronized int getPassIndex() {
		return passIndex;
	}

	/** The reports drawn, one layer each. */
	public synchronized List<ReportData> getLayers() {
		return layers;
	}

	/** The shapes of the loaded job. */
	public synchronized List<Artifact> getArtifacts() {
		return artifacts;
	}

	/**
	 * Makes the OpenCL buffers of the loaded job: the scene (x, y, z and class of each point), the depth (one
	 * float a point) and normal (four floats a point) that the kernels write, the shapes (for each shape and layer
	 * its transform, the inverse and the layer's index: 33 floats) and the mask (1 for each shape drawn); without
	 * shapes these two hold one empty record, as a buffer cannot be empty.
	 *
	 * @return false without a loaded job or when a buffer cannot be made
	 */
	public synchronized boolean createBuffers() {
		if (jobPoints == null) {
			return false;
		}
		ClContext context = ClContext.getInstance();
		releaseBuffers(context);
		List<ShapeElement> shapes = App2.getInstance().getShapes();
		try {
			ClBuffer<FloatBuffer> scene = context.createBuffer(jobPoints.size(), ClConstants.CL_FLOAT, 4, Mem.READ_ONLY);
			for (Sample sample : jobPoints) {
				scene.getBuffer().put(sample.getX()).put(sample.getY()).put(sample.getZ()).put(sample.getSecondIndex());
			}
			scene.getBuffer().rewind();
			ClBuffer<FloatBuffer> shape = context.createBuffer(Math.max(1, shapes.size() * layers.size()), ClConstants.CL_FLOAT, 33, Mem.READ_ONLY);
			for (ShapeElement element : shapes) {
				Matrix4 transform = element.getTransform();
				Matrix4 inverse = AngleCalculator.inverse(transform);
				for (int layer = 0; layer < layers.size(); layer++) {
					putMatrix(shape.getBuffer(), transform);
					putMatrix(shape.getBuffer(), inverse);
					shape.getBuffer().put(layer);
				}
			}
			shape.getBuffer().rewind();
			ClBuffer<ByteBuffer> mask = context.createBuffer(Math.max(1, shapes.size()), ClConstants.CL_CHAR, 1, Mem.READ_ONLY);
			for (int i = 0; i < shapes.size(); i++) {
				mask.getBuffer().put((byte) 1);
			}
			mask.getBuffer().rewind();
			sceneBuffer = scene;
			shapeBuffer = shape;
			maskBuffer = mask;
			depthBuffer = context.createBuffer(jobPoints.size(), ClConstants.CL_FLOAT, 1, Mem.READ_WRITE);
			normalBuffer = context.createBuffer(jobPoints.size(), ClConstants.CL_FLOAT, 4, Mem.READ_WRITE);
			return context.writeBuffer(sceneBuffer) && context.writeBuffer(shapeBuffer) && context.writeBuffer(maskBuffer);
		} catch (RuntimeException e) {
			Log.logger.error(Log.stackTrace(e));
			releaseBuffers(context);
			return false;
		}
	}

	private static void putMatrix(FloatBuffer out, Matrix4 matrix) {
		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				out.put(matrix.getElement(row, column));
			}
		}
	}

	private void releaseBuffers(ClContext context) {
		sceneBuffer = context.release(sceneBuffer);
		shapeBuffer = context.release(shapeBuffer);
		depthBuffer = context.release(depthBuffer);
		normalBuffer = context.release(normalBuffer);
		maskBuffer = context.release(maskBuffer);
	}

	public synchronized ClBuffer<?> getSceneBuffer() {
		return sceneBuffer;
	}

	public synchronized ClBuffer<?> getShapeBuffer() {
		return shapeBuffer;
	}

	public synchronized ClBuffer<?> getDepthBuffer() {
		return depthBuffer;
	}

	public synchronized ClBuffer<?> getNormalBuffer() {
		return normalBuffer;
	}

	public synchronized ClBuffer<?> getMaskBuffer() {
		return maskBuffer;
	}
}
