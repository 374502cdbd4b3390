package session;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import Services.Matrix3;
import imaging.Shape2;
import unnamed.AngleCalculator;
import unnamed.BodyPart;
import unnamed.EntryState;
import unnamed.ImageIoUtil;
import unnamed.Log;
import unnamed.PrepareResult;
import unnamed.ProgressListener;
import unnamed.StatusCode;
import unnamed.ViewModel;

/**
 * The import of one scan image into the folder of a project: its name, kind, resolution, placement and target
 * project; the stored image prepared at the chosen resolution; and the import itself, run in the background, which
 * writes the image as {@code <folder>/<name>.jpg} and its view ({@link ViewModel}) beside it.
 */
public class ScanSession {

	private final BodyPart root;
	private final boolean overwrite;
	private final AtomicInteger activeTasks = new AtomicInteger();
	private Matrix3 transform;
	private EntryState entryState;
	private Shape2 shape;
	private String name;
	private boolean activate;
	private String description = "";
	private String location = "";
	private volatile StatusCode status = StatusCode.UNKNOWN;
	private volatile ViewModel view;
	private BodyPart project;

	private ScanSession(BodyPart root, Matrix3 transform, EntryState entryState, Shape2 shape, String name,
			boolean overwrite, boolean activate) {
		this.root = root;
		this.transform = transform != null ? transform : AngleCalculator.identity();
		this.entryState = entryState;
		this.shape = shape;
		this.name = name != null ? name : "";
		this.overwrite = overwrite;
		this.activate = activate;
	}

	/**
	 * A session for the scan {@code name} in the folder of {@code root}: an existing one when its view is stored
	 * there.
	 *
	 * @param overwrite whether a stored scan of the same name may be replaced
	 * @param activate  whether the target project is refreshed once the scan is imported
	 */
	public static ScanSession create(BodyPart root, Matrix3 transform, EntryState entryState, Shape2 shape,
			String name, boolean overwrite, boolean activate) {
		ScanSession session = new ScanSession(root, transform, entryState, shape, name, overwrite, activate);
		try {
			session.view = ViewModel.read(session.imageFile());
		} catch (IOException e) {
			Log.logger.error(Log.toMessage(e));
		}
		return session;
	}

	/** Whether an image is a panorama the viewer shows: twice as wide as high. */
	public static boolean isValidImage(BufferedImage image) {
		return image != null && image.getHeight() > 0 && image.getWidth() == 2 * image.getHeight();
	}

	/** Whether the scan is stored already (its view is). */
	public boolean isExisting() {
		return view != null;
	}

	/** The stored view of the scan, or null while it is not stored. */
	public ViewModel getView() {
		return view;
	}

	/** The folder the scans are stored in: the project's folder (the working folder when it has none). */
	public Path getDirectory() {
		Path dir = root != null ? root.getDirectory() : null;
		return dir != null ? dir : Paths.get("").toAbsolutePath();
	}

	/** The parts of the project a scan can be put in: the root part and every part below it. */
	public List<BodyPart> getProjects() {
		List<BodyPart> parts = new ArrayList<>();
		if (root != null)
			root.applyToAll(parts::add);
		return parts;
	}

	/** The project files of {@link #getProjects()}, in the same order. */
	public List<Path> getProjectPaths() {
		List<Path> paths = new ArrayList<>();
		for (BodyPart part : getProjects())
			paths.add(part.getPath());
		return paths;
	}

	/** The part the scan was imported into, or null before. */
	public BodyPart getProject() {
		return project;
	}

	/**
	 * Whether the scan {@code name} can be written: its folder is, or can be made, a writable folder and, with
	 * {@code mustBeNew}, no other scan of that name is stored there unless the session may replace it.
	 */
	public boolean checkTarget(boolean mustBeNew, String name) {
		Path dir = getDirectory();
		Path existing = dir;
		while (existing != null && !Files.exists(existing))
			existing = existing.getParent();
		boolean writable = existing != null && Files.isDirectory(existing) && Files.isWritable(existing);
		return writable && (!mustBeNew || overwrite || !Files.exists(dir.resolve(name + ViewModel.FILE_TYPE.getExtension())));
	}

	/**
	 * Reads the stored image at the session's resolution, in the background.
	 *
	 * @return the result: the image with SUCCESS, else EXCEPTION (logged)
	 */
	public CompletableFuture<PrepareResult> prepare() {
		Shape2 at = shape;
		return CompletableFuture.supplyAsync(() -> {
			try {
				BufferedImage image = ImageIO.read(imageFile().toFile());
				if (image == null)
					throw new IOException("not an image: " + imageFile());
				PrepareResult result = PrepareResult.of(StatusCode.SUCCESS);
				result.setImage(scale(image, at));
				return result;
			} catch (IOException e) {
				Log.logger.error(Log.toMessage(e));
				return PrepareResult.of(StatusCode.EXCEPTION);
			}
		});
	}

	/**
	 * Imports the scan in the background: writes the prepared image (else the one read from {@code file}) and its
	 * view into the folder, then, with {@code activate}, refreshes {@code target}. Nothing is started unless
	 * {@code scanning}.
	 *
	 * @return the import under way, or null when none was started
	 */
	public CompletableFuture<Void> start(PrepareResult prepared, File file, BodyPart target, boolean scanning,
			ProgressListener progress) {
		if (!scanning)
			return null;
		activeTasks.incrementAndGet();
		progress.start();
		return CompletableFuture.runAsync(() -> {
			try {
				BufferedImage image = prepared != null ? prepared.getImage() : null;
				if (image == null && file != null)
					image = ImageIoUtil.load(file.getPath());
				Path out = imageFile();
				if (!ImageIoUtil.write(image, out, ViewModel.FILE_TYPE)) {
					status = StatusCode.EXCEPTION;
					return;
				}
				progress.onProgress(50, 100);
				ViewModel stored = new ViewModel(transform, description, location);
				stored.write(out);
				view = stored;
				project = target;
				if (activate && target != null)
					target.refresh();
				status = StatusCode.SUCCESS;
			} catch (IOException | RuntimeException e) {
				Log.logger.error(Log.toMessage(e));
				status = StatusCode.EXCEPTION;
			} finally {
				activeTasks.decrementAndGet();
			}
		});
	}

	/** The number of imports under way. */
	public int getActiveTaskCount() {
		return activeTasks.get();
	}

	/** How the last import ended (UNKNOWN before one ended). */
	public StatusCode getStatus() {
		return status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public EntryState getEntryState() {
		return entryState;
	}

	public void setEntryState(EntryState entryState) {
		this.entryState = entryState;
	}

	public Shape2 getShape() {
		return shape;
	}

	public void setShape(Shape2 shape) {
		this.shape = shape;
	}

	/** Sets the placement of the scan: from the image's centre to the project's coordinates. */
	public void setTransform(Matrix3 transform) {
		this.transform = transform;
	}

	/** Sets whether the target project is refreshed once the scan is imported. */
	public void setActivate(boolean activate) {
		this.activate = activate;
	}

	public ScanSession setDescription(String description) {
		this.description = description;
		return this;
	}

	public ScanSession setLocation(String location) {
		this.location = location;
		return this;
	}

	private Path imageFile() {
		return getDirectory().resolve(name + ViewModel.FILE_TYPE.getExtension());
	}

	private static BufferedImage scale(BufferedImage image, Shape2 shape) {
		if (shape == null || image.getWidth() <= shape.getWidth())
			return image;
		int w = shape.getWidth(), h = Math.max(1, image.getHeight() * w / image.getWidth());
		BufferedImage scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		scaled.getGraphics().drawImage(image.getScaledInstance(w, h, Image.SCALE_SMOOTH), 0, 0, null);
		return scaled;
	}
}
