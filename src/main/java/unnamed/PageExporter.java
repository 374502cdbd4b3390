/*
 * Pairs each image item with a matching file found in a second directory, places one marker on
 * each of the two images shown in two panels, and derives a rotation angle from the two marker
 * positions. It then writes a rotated, cropped and rescaled copy of the matched image into the
 * item's full, thumbnail and derived variants. classify walks the source tree, builds one exporter
 * per image through resolverFor and groups them by canProcess. attach wires panels, button and
 * label; marker moves then reach updateRotation through setLeftPiece and setRightPiece, and detach
 * undoes the wiring. A NaN rotation means no angle is set.
 */
package unnamed;

import imaging.Binding;
import imaging.LoadMode;
import imaging.keys.ImageKeyFactory;
import Services.Point4;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JLabel;

public class PageExporter {

	/**
	 * The item whose variants export rewrites; export may switch to a copied entry in a local
	 * variable, but this field keeps the original.
	 */
	private final FileEntry2 item;
	/**
	 * File matched by resolverFor; it is null when no match exists, and canProcess then returns
	 * false.
	 */
	private Path path;

	/**
	 * One switch shared by every instance; class initialization sets it to true, and the static
	 * query methods below read it.
	 */
	private static boolean enabled;

	private static final boolean ALWAYS = true;
	private static final boolean NEVER = false;
	/**
	 * No-op listeners are installed before attach and after detach, so updateRotation can call
	 * them without null checks.
	 */
	private static final Consumer<Boolean> NO_OP_BOOLEAN = b -> {
	};
	private static final Consumer<Double> NO_OP_DOUBLE = d -> {
	};

	private static final String[] messages;

	// Decodes the message table from two blobs of length-prefixed segments.
	static {
		// Nineteen slots; the rest of the class reads messages by index 0 to 18.
		String[] decoded = new String[19];
		int count = 0;
		setEnabled(true);
		String blob = "";
		int blobLength = "".length();
		// The first blob starts with a segment length of 8 and key modifier 1, and the second with
		// 34 and modifier 5; position starts at -1 because each pass first steps over the length
		// character.
		int segmentLength = '\b';
		int position = -1;
		int keyModifier = 1;
		boolean secondBlob = false;
		while (true) {
			position++;
			String segment = blob.substring(position, position + segmentLength);
			decoded[count++] = decode(segment, keyModifier);
			position += segmentLength;
			// After a segment, the character at position gives the next segment's length; once a
			// blob is used up, the loop moves to the second blob or stops.
			if (position < blobLength) {
				segmentLength = blob.charAt(position);
				continue;
			}
			if (secondBlob)
				break;
			blob = "";
			blobLength = "".length();
			segmentLength = '"';
			position = -1;
			keyModifier = 5;
			secondBlob = true;
		}
		messages = decoded;
	}

	/**
	 * XORs each character with keyModifier ^ key, where key cycles with period 7 by index; for
	 * example index 9 gives 9 % 7 = 2, key 17, and with modifier 1 a mask of 16.
	 */
	private static String decode(String segment, int keyModifier) {
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 7) {
				case 0:
					key = 74;
					break;
				case 1:
					key = 96;
					break;
				case 2:
					key = 17;
					break;
				case 3:
					key = 61;
					break;
				case 4:
					key = 110;
					break;
				case 5:
					key = 116;
					break;
				default:
					key = 85;
					break;
			}
			chars[index] = (char) (chars[index] ^ (keyModifier ^ key));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * attach replaces these with the button's enable switch and the label text; detach restores
	 * the no-ops.
	 */
	private Consumer<Boolean> enabledListener = NO_OP_BOOLEAN;
	private Consumer<Double> rotationListener = NO_OP_DOUBLE;

	/**
	 * Radians; set by setRotation, by the markers through updateRotation, or by settings.angle in
	 * export.
	 */
	private double rotation;
	Binding<BufferedImage> binding = Binding.create(this);

	private Marker leftPiece;
	private Marker rightPiece;

	/**
	 * The left panel's events update rightPiece and the right panel's update leftPiece; they are
	 * kept as fields so detach removes the same instances it added.
	 */
	private PieceListener leftListener = this::setRightPiece;
	private PieceListener rightListener = this::setLeftPiece;

	public PageExporter(FileEntry2 item, Path path) {
		this.item = item;
		this.path = path;
		rotation = Double.NaN;
	}

	public void setRotation(double rotation) {
		this.rotation = rotation;
	}
	public double getRotation() {
		return rotation;
	}
	public boolean hasRotation() {
		return !Double.isNaN(rotation);
	}
	/**
	 * Returns false without an item, without a matched path, when that file no longer exists, or
	 * when neither this exporter nor the settings supply an angle.
	 */
	public boolean canProcess(Settings6 settings) {
		if(getItem() == null) return NEVER;
		if(path == null) return NEVER;
		if(!path.toFile().exists()) return NEVER;
		if(!hasRotation() && Double.isNaN(settings.angle)) return NEVER;
		return ALWAYS;
	}

	/**
	 * Reverses attach but leaves rotation unchanged, so an angle computed from the markers still
	 * counts in canProcess and export.
	 */
	public void detach(ImagePanel left, ImagePanel right) {
		left.removeListener(leftListener);
		right.removeListener(rightListener);
		getItem().detach(binding);
		left.clear();
		right.clear();
		left.setImage((BufferedImage) null);
		right.setImage((BufferedImage) null);
		enabledListener = NO_OP_BOOLEAN;
		rotationListener = NO_OP_DOUBLE;
		leftPiece = null;
		rightPiece = null;
	}

	/**
	 * The listeners are set before the markers are placed, so the setRightPiece and setLeftPiece
	 * calls below already drive the button and the label. Without a reader the method returns
	 * after logging, with the binding attached but no markers or panel listeners.
	 */
	public void attach(ImagePanel left, ImagePanel right, JButton button, JLabel label) {
		this.enabledListener = button::setEnabled;
		this.rotationListener = d -> label.setText(formatAngle(d));

		getItem().attach(binding);

		var reader = getItem().getReader();
		if( reader == null ) {
			Log.logger.error(messages[17] + getItem().getName());
			return;
		}

		var image = reader.readImage(ExportVariant.FULL);

		left.setImage(image);
		var marker = new Marker(image);
		// normalizeAngle(PI) is 0.5, so the left marker starts at mid-width, e.g. x = 400 for an
		// image 800 wide.
		double angle = normalizeAngle(Math.PI);
		double x = image.getWidth() * angle;
		marker.setPosition(new Point4((float) x, 0.0F));
		left.addMarker(marker, ALWAYS);
		// On a fresh or detached exporter leftPiece is still null here, so the button is disabled
		// and no angle is computed yet.
		setRightPiece(marker);

		image = ImageKeyFactory.of(path).toImage();

		right.setImage(image);
		marker = new Marker(image);

		// The right marker reflects the saved angle shifted by half a turn: with no angle it sits
		// at mid-width, and with PI/2 the fraction is 0.75, giving x = 600 for a width of 800.
		angle = rotation;
		if( Double.isNaN(angle) ) {
			angle = 0;
		}
		angle = normalizeAngle(angle + Math.PI);
		x = image.getWidth() * angle;
		marker.setPosition(new Point4((float) x, 0.0F));
		right.addMarker(marker, ALWAYS);
		// Both pieces are now set, so the angle is recomputed from the two markers, replacing any
		// saved rotation, and the label is updated.
		setLeftPiece(marker);

		left.addListener(leftListener);
		right.addListener(rightListener);
	}

	// Debug hook for intermediate images; does nothing.
	private static void dumpImage(BufferedImage image, String description) {
	}

	/**
	 * Degrees are truncated toward zero, so 1.0 rad shows as 57.
	 */
	private String formatAngle(Double angle) {
		if(Double.isNaN(angle)) {
			return messages[4];
		}

		int ang = (int) Math.toDegrees(angle);
		return messages[8] + ang + "";
	}

	/**
	 * Returns false when no angle is available or when a copy or reader step fails; throws
	 * IOException when cropping or writing fails. A non-NaN settings.angle overrides and stores
	 * rotation.
	 */
	public boolean export(Settings6 settings) throws IOException {

		if( !Double.isNaN(settings.angle) ) {
			rotation = settings.angle;
		}

		if( !hasRotation() )
			return false;

		var angle = rotation;

		var item = getItem();
		var itemPath = item.getPath();
		var itemParent = itemPath.getParent();

		// Mirrors the item's folder under pathThree at its position relative to pathOne, e.g.
		// pathOne /in with item /in/a/b.png gives /out/a; the writes still target the original
		// item.
		if( settings.pathThree != null ) {
			var relative = settings.pathOne.relativize(itemParent);
			var outputDir = settings.pathThree.resolve(relative);

			if( !copyTree(itemParent, outputDir, NEVER) ) {
				Log.logger.error(() -> MessageFormat.format(messages[18], outputDir));
				return false;
			}
		}

		// Same mirroring under pathFour, but afterwards item points to the copy, so every variant
		// below is written into that copy.
		if( settings.pathFour != null ) {
			var relative = settings.pathOne.relativize(itemParent);
			var outputDir = settings.pathFour.resolve(relative);

			if( !copyTree(itemParent, outputDir, NEVER) ) {
				Log.logger.error(() -> MessageFormat.format(messages[15], outputDir));
				return false;
			}

			var filename = getItem().getPath().getFileName();
			var outputItemPath = outputDir.resolve(filename);
			item = new FileEntry2(outputItemPath, null, ALWAYS);
		}

		// The matched file, not the item, is the image being transformed.
		var image = ImageKeyFactory.of(path).toImage();

		double desiredScale = settings.scale;

		int width = image.getWidth();
		int height = image.getHeight();
		// Keeps at most width * scale rows from the top: width 1000 and scale 1.4 give 1400, so an
		// image 1200 high is logged and kept whole.
		int cropHeight = (int)(width * desiredScale);

		if( height < cropHeight ) {
			Log.logger.info(CollectionUtils.format(messages[11],
					new Object[]{desiredScale, width, cropHeight, width, height}));
			Log.logger.info(messages[3]);
		}

		image = ImageIoUtil.crop(image, 0, 0, width, Math.min(height, cropHeight));
		if( null == image )
			throw new IOException(messages[12]);

		cropHeight = image.getHeight();
		dumpImage(image, messages[6] + width + "" + cropHeight);

		var size = new Dimension(item.getWidth(), item.getHeight());
		// rotateImage passes a fraction of a full turn in [0, 1), not radians.
		image = rotateImage(image, angle);
		cropHeight = image.getHeight();
		dumpImage(image, messages[5] + width + "" + cropHeight);

		var reader = item.getReader();

		if( reader == null ) {
			Log.logger.error(messages[14] + item.getName());
			return false;
		}

		var fullHandle = reader.getBuffer(ExportVariant.FULL);

		// The canvas takes the size of the item's current full variant and the pixel type of the
		// rotated image; the black fill shows wherever the drawn image does not reach.
		var bi = new BufferedImage(fullHandle.getWidth(), fullHandle.getHeight(), image.getType());

		var graphics = bi.createGraphics();
		graphics.setColor(Color.BLACK);
		graphics.fillRect(0, 0, bi.getWidth(), bi.getHeight());
		// Scales to the canvas width while keeping the aspect ratio; the source rectangle uses the
		// pre-rotation width. For example, a 2000-wide canvas with width 1000 and height 1200
		// draws 2400 rows, clipped at the canvas height.
		double scaledHeight = (double) bi.getWidth() * image.getHeight() / width;
		graphics.drawImage(image,
				0, 0, bi.getWidth(), (int) scaledHeight,
				0, 0, width, image.getHeight(),
				Color.black, null);
		graphics.dispose();
		image = bi;
		cropHeight = image.getHeight();
		dumpImage(image, messages[1] + width + "" + cropHeight);

		// This local variable shadows the path field from here on.
		var path = reader.getPath(ExportVariant.FULL).toFile();

		if( !ImageIoUtil.write(image, path, ImageFormat.forFile(path) ) )
			throw new IOException(messages[2] + path);

		var factor = ImageFormat2.THUMBNAIL;

		var thumb = ImageIoUtil.scale(image, factor.getWidth(), factor.getHeight());

		path = reader.getPath(ExportVariant.THUMBNAIL).toFile();

		if( !ImageIoUtil.write(thumb, path, ImageFormat.forFile(path) ) )
			throw new IOException(messages[13] + path);

		// The item is reloaded only after both files are written, with one call per variant.
		item.update(LoadMode.RELOAD, new ExportVariant[]{ExportVariant.FULL});
		item.update(LoadMode.RELOAD, new ExportVariant[]{ExportVariant.THUMBNAIL});

		// The derived variants come from the reader: the thumbnail variant from thumb and the full
		// variant from the canvas bi.
		image = reader.derive(ExportVariant.THUMBNAIL_VARIANT, thumb);
		path = reader.getPath(ExportVariant.THUMBNAIL_VARIANT).toFile();

		dumpImage(image, this.item.getName() + messages[0]);
		if( !ImageIoUtil.write(image, path, ImageFormat.forFile(path) ) )
			throw new IOException(messages[13] + path);

		image = reader.derive(ExportVariant.FULL_VARIANT, bi);
		path = reader.getPath(ExportVariant.FULL_VARIANT).toFile();

		dumpImage(image, this.item.getName() + messages[9]);
		if( !ImageIoUtil.write(image, path, ImageFormat.forFile(path) ) )
			throw new IOException(messages[13] + path);


		return true;
	}

	private BufferedImage rotateImage(BufferedImage image, double angle) {
		angle = normalizeAngle(angle);
		return ImageIoUtil.rotate(image, (float) angle);
	}

	/**
	 * Gives a fraction of a turn in [0, 1), so negative angles wrap: -PI/2 gives -0.25 -
	 * floor(-0.25) = 0.75.
	 */
	private double normalizeAngle(double angle) {
		double t = angle / (Math.PI * 2);
		return t - Math.floor(t);
	}

	/**
	 * allowOverwrite reaches only the root directory; the visitor creates subfolders with false.
	 * An IOException from the walk is logged and turns into false.
	 */
	private boolean copyTree(Path sourceDir, Path targetDir, boolean allowOverwrite) {

		AppPaths.ensureDirectory(targetDir, allowOverwrite);

		var visitor = new TreeCopyVisitor(this, sourceDir, targetDir);

		try {
			Files.walkFileTree(sourceDir, visitor);
		} catch (IOException e) {
			Log.logger.error(messages[10]);
			Log.logger.error(Log.stackTrace(e));
			return false;
		}

		return true;
	}

	void setRightPiece(Marker rightPiece) {
		this.rightPiece = rightPiece;
		updateRotation();
	}

	void setLeftPiece(Marker leftPiece) {
		this.leftPiece = leftPiece;
		updateRotation();
	}

	private void updateRotation() {
		// The button is enabled only when both markers exist; otherwise rotation keeps its
		// previous value.
		boolean ready = rightPiece != null && leftPiece != null;
		enabledListener.accept(ready);

		if( !ready )
			return;

		rotation = FileNode2.angleBetween(rightPiece, leftPiece);
		rotationListener.accept(rotation);
	}

	/**
	 * The true key holds exporters that canProcess accepts, and a key is absent when it has no
	 * entries. An UncheckedIOException raised by the resolver is unwrapped back into its
	 * IOException.
	 */
	public static Map<Boolean, List<PageExporter>> classify(Settings6 settings) throws IOException {
		var disabled = PageExporter.isDisabled();

		try (var fileStream = Files.walk(settings.pathOne)) {
			return fileStream
					.filter(FileEntry2.imageFilter())
					.map(p -> new FileEntry2(p, null, ALWAYS))
					.map(resolverFor(settings.pathTwo))
					.collect(Collectors.groupingBy(e -> e.canProcess(settings)));
		} catch( UncheckedIOException e) {
			throw e.getCause();
		}
	}

	/**
	 * For each item, walks dir and accepts a file whose name equals the item name plus one of two
	 * suffixes, ignoring case. findAny picks an arbitrary match when several exist, and the path
	 * is null when none does; the tree is walked once per item.
	 */
	private static Function<FileEntry2, PageExporter> resolverFor(Path dir) {
		return p -> {
			var name = p.getName();
			Path path = null;

			try(var stream = Files.walk(dir).filter(p2 -> {
				if( p2.getFileName().toString().equalsIgnoreCase(name + messages[16]) )
					return true;
				if( p2.getFileName().toString().equalsIgnoreCase(name + messages[7]) )
					return true;
				return false;
			})) {
				path = stream.findAny().orElse(null);
			} catch (IOException e) {
				// The lambda cannot throw a checked exception, so it wraps the error here and
				// classify unwraps it.
				throw new UncheckedIOException(e);
			}
			return new PageExporter(p, path);
		};
	}

	public FileEntry2 getItem() {
		return item;
	}

	public static void setEnabled(boolean b) {
		PageExporter.enabled = b;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isDisabled() {
		return !isEnabled();
	}

	/** Whether items may be processed on several threads at once (read with the switch of {@link #isEnabled()}). */
	public static boolean isParallelSupported() {
		return isEnabled();
	}

	/** Whether the interactive check of doubtful items is switched off (read with {@link #isDisabled()}). */
	public static boolean isCheckerDisabled() {
		return isDisabled();
	}

	/** Whether a key of a dialog stops after its own move instead of running on into the next one (the switch of {@link #isEnabled()}). */
	public static boolean isSwapped() {
		return isEnabled();
	}
}
