package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import model.ImageKind;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.Date;
import java.util.Iterator;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Logger;

public class ImageTiler {

	public Services.Point32 getCenter() {
		return this.center;
	}

	public void setCenter(Services.Point32 p) {
		this.center = p;
	}

	private double getOffset() {
		return this.offset;
	}

	private static int margin;
	private static int padding;
	private static int maxSize;
	private static int scale;

	public int rowTiles = -1;

	protected ImageTiler() {
        this.tiled = true;
        this.saveIntermediate = false;
        this.maxDimension = 4096;
        this.suffix = ImageTiler.strings[30];
        this.counter = 0;
        this.caption = "";
        this.comment = "";
        this.rotation = 0;
        this.watermark = "";
        this.timestamp = new Date();
		this.mode = 0;
		this.step = 1;
		this.maxValue = 255;
		this.threshold = 35000;
		this.offset = -1.25;
		this.center = new Services.Point32(0.0, 0.0, 0.0);
		this.axisX = new Services.Vector3(1.0, 0.0, 0.0);
		this.axisY = new Services.Vector3(0.0, 1.0, 0.0);
		this.axisZ = new Services.Vector3(0.0, 0.0, 1.0);
		this.minSize = 5000;
        this.reporter = CopyMode.DEFAULT;
	}

	public ImageTiler(int format, @NonNull String imageName, @NonNull EntryState options, @NonNull File sourceFile, @NonNull Path inputDir) {
        this.tiled = true;
        this.saveIntermediate = false;
        this.maxDimension = 4096;
        this.suffix = ImageTiler.strings[30];
        this.counter = 0;
        this.caption = "";
        this.comment = "";
        this.rotation = 0;
        this.watermark = "";
        this.timestamp = new Date();
		this.mode = 0;
		this.step = 1;
		this.maxValue = 255;
		this.threshold = 35000;
		this.offset = -1.25;
		this.center = new Services.Point32(0.0, 0.0, 0.0);
		this.axisX = new Services.Vector3(1.0, 0.0, 0.0);
		this.axisY = new Services.Vector3(0.0, 1.0, 0.0);
		this.axisZ = new Services.Vector3(0.0, 0.0, 1.0);
		this.minSize = 5000;
        this.reporter = CopyMode.DEFAULT;
		this.format = format;
		this.imageName = Objects.requireNonNull(imageName);
		this.sourceFile = Objects.requireNonNull(sourceFile);
		this.baseDir = Objects.requireNonNull(inputDir);
		this.options = Objects.requireNonNull(options);

		if (Logger3.current() != null) {
			setSessions(new Logger3[2]);
		}

	}

	public Path getOutputPath() {
		return this.baseDir.resolve(getImageName());
	}

	public Path getTargetPath() {
		return getOutputPath().resolve(FileEntry2.NAMING.toFileName(getImageName(), true));
	}


	public ImageTiler(@NonNull FileEntry2 photo, @Nullable ProgressLog reporter) {
		this(photo.getFormat(), photo.getImageName(), photo.getOptions(), photo.getSourcePath().toFile(), photo.getPath().getParent());
		this.photo = photo;
		this.watermark = FileEntry2.watermarkOf(photo);
        this.tiled = true;
        this.saveIntermediate = false;
        this.maxDimension = 4096;
        this.minSize = 4096;
		if (reporter != null) {
            this.reporter = reporter;
		}

		this.setCenter(photo.getCenter());
	}

	public ImageTiler(@NonNull EntryRow record, @NonNull Path inputDir) {
		Logger3[] activeSessions = getSessions();
        this.tiled = true;
        this.saveIntermediate = false;
        this.maxDimension = 4096;
        this.suffix = ImageTiler.strings[43];
        this.counter = 0;
        this.caption = "";
        this.comment = "";
        this.rotation = 0;
        this.watermark = "";
        this.timestamp = new Date();
		this.mode = 0;
		this.step = 1;
		this.maxValue = 255;
		this.threshold = 35000;
		this.offset = -1.25;
		this.center = new Services.Point32(0.0, 0.0, 0.0);
		this.axisX = new Services.Vector3(1.0, 0.0, 0.0);
		this.axisY = new Services.Vector3(0.0, 1.0, 0.0);
		this.axisZ = new Services.Vector3(0.0, 0.0, 1.0);
		this.minSize = 5000;
        this.reporter = CopyMode.DEFAULT;
		this.photoRecord = Objects.requireNonNull(record);
		this.format = record.getFormat();
		this.imageName = record.getImageName();
		this.baseDir = Objects.requireNonNull(inputDir);
		this.options = record.getOptions();
		this.label = "";
		this.sourceFile = this.photoRecord.getSourceFile();

		if (activeSessions != null) {
			Logger3.trace("");
		}
	}

	public boolean tiled;
	public boolean saveIntermediate;
	public  int maxDimension;
	private String suffix;
	@Nullable
	private EntryRow photoRecord;
	private int counter;
	float progress;
	FileEntry2 photo;
	@NonNull
	private Path baseDir;
	@NonNull private File sourceFile;
	private int format;
	@NonNull
	private String imageName;
	public EntryState options;
	private String label;
	public String caption;
	public String comment;
	public int rotation;
	public String watermark;
	public Date timestamp;
	private int mode;
	private int step;
	private int maxValue;
	public int threshold;
	private double offset;
	private Services.Point32 center;
	private Services.Vector3 axisX;
	private Services.Vector3 axisY;
	private Services.Vector3 axisZ;
	public int minSize;
	@NonNull
	private ProgressLog reporter;

	public String getFileBaseName() {
		return FilenameUtils.getBaseName(this.sourceFile.getName());
	}

	public String getImageName() {
		return this.imageName;
	}

	@Nullable
	protected Dimension getImageSize() {
		return ImageIoUtil.readSize(this.sourceFile);
	}

	final void updateProgress(Task task, boolean absolute, float base, float delta, String status) {
		Logger3[] activeSessions = getSessions();
		if (task != null) {
			int current = task.getProgress();
			float target;
			if (absolute) {
				target = base + delta;
				if (activeSessions != null) {
					target += delta;
				}
			} else {
				target = (float)current + delta;
			}

			if (current != (int)target) {
				 int value = (int)target;
				task.setProgress(value);
				if (this.photoRecord != null) {
					this.photoRecord.setProgress(value);
					if (status != null) {
						this.photoRecord.setStatus(status);
					}
				}

			}
		}
	}

	public BufferedImage readRegion(Task task, float progressWeight, Rectangle region, boolean partial) {
		BufferedImage image = null;
		this.progress = task != null ? (float)task.getProgress() : 0.0F;

		try {
			FileInputStream stream = new FileInputStream(this.sourceFile);
			Throwable failure = null;

			try {
				String extension = FilenameUtils.getExtension(this.sourceFile.toString()).toUpperCase();
				Iterator readers = ImageIO.getImageReadersBySuffix(extension);
				ImageReader reader = (ImageReader)readers.next();
				reader.setInput(ImageIO.createImageInputStream(stream), false);
				reader.addIIOReadProgressListener(new TileReadListener(this, progressWeight, task, partial, reader));
				if (region == null) {
					image = reader.read(0);
				} else {
					ImageReadParam param = reader.getDefaultReadParam();
					param.setSourceRegion(region);

					try {
						image = reader.read(0, param);
					} catch (Exception e) {
						Log.LOGGER.debug(Log.stackTrace(e));
					}
				}

				try {
					reader.removeAllIIOReadProgressListeners();
					if (reader.getInput() != null) {
						if (reader.getInput() instanceof ImageInputStream) {
							((ImageInputStream)reader.getInput()).close();
						}
					}

					reader.dispose();
					return image;
				} catch (Exception e) {
					throw e;
				}
			} catch (Throwable e) {
				failure = e;
				throw e;
			} finally {
				if (stream != null) {
					if (failure != null) {
						try {
							stream.close();
						} catch (Throwable closeFailure) {
							failure.addSuppressed(closeFailure);
						}
					} else {
						stream.close();
					}
				}

			}
		} catch (Exception e) {
			Logger logger = Log.LOGGER;
			logger.error(Log.stackTrace(e));
			return null;
		}
	}

	public static Diagnostics[] getProgressRanges() {
		return new Diagnostics[]{new Diagnostics(0.0F, 1.0F), new Diagnostics(1.0F, 14.0F), new Diagnostics(14.0F, 20.0F), new Diagnostics(20.0F, 30.0F), new Diagnostics(30.0F, 70.0F, 50), new Diagnostics(70.0F, 85.0F), new Diagnostics(85.0F, 100.0F)};
	}

	public boolean renderTiles(@NonNull Task task) {
		Logger3[] activeSessions = getSessions();
		ProgressSteps taskSteps = task.getProgressSteps();
        ProgressSteps steps = null;
		if (taskSteps != null) {
			Diagnostics current = taskSteps.getCurrent();
			if (current != null) {
				Diagnostics parent = current.getTracker().getCurrent();
				if (parent == null) {
					parent = current;
				}

				steps = new ProgressSteps(parent, getProgressRanges());
			}
		}

		float setupShare = 0.01F;
		float readShare = 0.14F;
		float scaleShare = 0.05F;
		float stepShare = 0.1F;
		float tileShare = 0.69F;
		int startProgress = task != null ? task.getProgress() : 0;
		float startValue = (float)startProgress;
		float remaining = (float)(100 - startProgress);
		this.updateProgress(task, false, 0.0F, remaining * setupShare, ImageTiler.strings[1]);
		if (steps != null) {
			steps.setMessage(new LocalizedText(ImageTiler.strings[24]));
		}

		Dimension size = this.getImageSize();
		if (this.photo != null) {
			this.photo.getTileInfo().setTargetSize(size);
		}

		if (size == null) {
			String sourceName = String.valueOf(this.sourceFile);
			String message = ImageTiler.strings[36] + sourceName;
            this.reporter.error(message);
			this.updateProgress(task, false, 0.0F, -1.0F, message);
			return false;
		} else {
			BufferedImage previous = null;
			BufferedImage image;
			if (size.width >= this.threshold) {
				image = this.readSplitImage(task, readShare, size, previous);
			} else {
				image = this.readFullImage(task, readShare, previous);
			}

            if (image == null) {
                return false;
            }

            if (steps != null) {
                steps.setMessage(new LocalizedText(ImageTiler.strings[6]));
            }

            Path outputPath = this.getOutputPath();
			AppPaths.createDirectories(outputPath);
			Path tileDir = outputPath.resolve(ImageTiler.strings[19]);
			AppPaths.createDirectories(tileDir);
			int width = size.width;
			int height = size.height;
			Dimension tiledSize = new Dimension(size);
			if (this.saveIntermediate) {
				Log.LOGGER.debug(ImageTiler.strings[42]);
				BufferedImage preview = ImageIoUtil.resize(image, this.maxDimension, this.maxDimension / 2);
				Log.LOGGER.debug(ImageTiler.strings[26]);
				Path previewPath = tileDir.resolve(this.imageName + this.suffix + this.photoRecord.getImageType().getExtension());
				boolean written = ImageIoUtil.write(preview, previewPath, ImageFormat.JPG);
				Log.LOGGER.debug(ImageTiler.strings[38] + written);
				preview = null;
			}

			this.updateProgress(task, false, 0.0F, remaining * scaleShare, ImageTiler.strings[45]);
			if (steps != null) {
				steps.setMessage(new LocalizedText(ImageTiler.strings[3]));
			}

			int tileSize = maxSize - 2 * margin;
			int rows = height / tileSize;
			this.rowTiles = 2 * rows;
			int scaledWidth = tileSize * this.rowTiles;
			int scaledHeight = scaledWidth / 2;
			if (scaledWidth != width) {
                this.reporter.info(ImageTiler.strings[21]);
				BufferedImage scaled = ImageIoUtil.resize(image, scaledWidth, scaledHeight);
				Log.LOGGER.debug(ImageTiler.strings[9]);
				image = null;
				BusyIndicator.setBusy(true);
				Runtime runtime = Runtime.getRuntime();
				runtime.freeMemory();
				runtime.gc();
				Log.LOGGER.debug(ImageTiler.strings[29]);
				BusyIndicator.setBusy(true);
				image = scaled;
				width = scaledWidth;
				height = scaledHeight;
				tiledSize.setSize(scaledWidth, scaledHeight);
			}

			this.updateProgress(task, false, 0.0F, remaining * stepShare, ImageTiler.strings[28]);
			if (steps != null) {
				steps.setMessage(new LocalizedText(ImageTiler.strings[33]));
			}

			if (this.tiled) {
				BufferedImage rightEdge;
				BufferedImage leftEdge;
				if (margin != 0) {
					leftEdge = ImageIoUtil.crop(image, 0, 0, margin, height);
				} else {
					leftEdge = null;
				}

				if (margin != 0) {
					rightEdge = ImageIoUtil.crop(image, width - 1 - margin, 0, margin, height);
				} else {
					rightEdge = null;
				}

				BufferedImage leftCopy = null;
				if (leftEdge != null) {
					leftCopy = ImageIoUtil.copy(leftEdge);
				}

				BufferedImage rightCopy = null;
				if (rightEdge != null) {
					rightCopy = ImageIoUtil.copy(rightEdge);
				}

				Log.LOGGER.debug(ImageTiler.strings[32]);
				ProgressSteps tracker = null;
				int tileStart = task != null ? task.getProgress() : 0;
				this.progress = (float)tileStart;
				remaining = (float)(100 - tileStart);
				int tileCount = this.rowTiles * rows;
				if (steps != null) {
					Diagnostics current = steps.getCurrent();
					tracker = current.getTracker();
					current.getTracker().setTotal(tileCount);
				}

				int tile = 0;
				// With active sessions the first tile is written before the count is checked.
				if (activeSessions != null || tile < tileCount) {
					do {
						this.writeTile(image, margin, this.rowTiles, rows, tile, tileDir, this.label, ImageTiler.strings[27], this.getImageName(), leftCopy, rightCopy);
						float tileProgress = (float)(tile * 100 / tileCount);
						tileProgress *= tileShare;
						this.updateProgress(task, true, this.progress, tileProgress, ImageTiler.strings[16] + tile + "");
						if (tracker != null) {
							tracker.setMessage(new LocalizedText(String.format(ImageTiler.strings[40], tile + 1, tileCount)));
						}

						++tile;
					} while (tile < tileCount);
				}
			}

			this.updateProgress(task, false, 0.0F, remaining * stepShare, ImageTiler.strings[4]);
			if (steps != null) {
				steps.setMessage(new LocalizedText(ImageTiler.strings[12]));
			}

			int previewWidth = scale * this.rowTiles;
			if (size.width <= this.minSize) {
				previewWidth = size.width;
			}

			if (previewWidth < this.minSize) {
				previewWidth = this.minSize;
			}

			int previewHeight = previewWidth / 2;
			BusyIndicator.setBusy(true);
            this.reporter.info(ImageTiler.strings[25]);
			BufferedImage resized = ImageIoUtil.resize(image, previewWidth, previewHeight);
            this.reporter.info(ImageTiler.strings[46]);
			BusyIndicator.setBusy(true);
			Runtime runtime = Runtime.getRuntime();
			runtime.freeMemory();
			runtime.gc();
			Log.LOGGER.debug(ImageTiler.strings[29]);
			BusyIndicator.setBusy(true);
			BufferedImage filtered = ImageIoUtil.resizeFiltered(resized, previewWidth, previewHeight, padding);
			File previewFile = tileDir.resolve(FileEntry.of(this.sourceFile).withName(Names.build(ExportVariant.PREVIEW, this.imageName, true), true)).toFile();
			ImageFormat previewFormat = ImageFormat.forFile(previewFile);
			boolean saved = ImageIoUtil.writeFile(filtered, previewFile, previewFormat);
            this.reporter.info(ImageTiler.strings[34] + saved);
			int angle = 0;
			String extra = "";
			Services.Matrix3 orientation = AngleCalculator.toMatrix(this.axisX, this.axisY, this.axisZ, this.center);
			if (this.photo != null) {
				this.photo.setOrientation(orientation);
				Names tileInfo = this.photo.getTileInfo();
				tileInfo.setSourceSize(size);
				tileInfo.setTargetSize(tiledSize);
				tileInfo.setImageName(this.imageName);
				tileInfo.setRowTiles(this.rowTiles);
				tileInfo.setMargin(margin);
				tileInfo.setOffset(this.offset);
				tileInfo.setAngle(angle);
				this.photo.setTiled(true);
				tileInfo.setLayout(ImageTiler.strings[0]);
				this.photo.setMode(this.mode);
				this.photo.setStep(this.step);
				this.photo.setMaxValue(this.maxValue);
				this.photo.setComment(this.comment);
				this.photo.setCaption(new Desktop2(this.caption, Path.class));
				this.photo.setTimestamp(this.timestamp);
				this.photo.setBaseName(this.getFileBaseName());
				this.photo.getProperties().put(ImageTiler.strings[23], (Object)ImageTiler.strings[39]);
				this.photo.setModified(false);
			}

			if (this.photo == null || activeSessions != null) {
				Services.Matrix3 exportOrientation = CoordinateFactory.convert(orientation);
				ExportPlanner.export(this.format, Resolution.UHD, outputPath.resolve(FileEntry2.NAMING.toFileName(this.getImageName(), false)), this.getImageName(), exportOrientation, size, tiledSize, this.rowTiles, margin, this.offset, angle, true, extra, ImageTiler.strings[22], this.mode, this.step, this.maxValue, this.comment, this.caption, this.rotation, this.watermark, this.timestamp, null, this.options, this.getFileBaseName(), ImageKind.UNDEFINED, null);
			}

			float lastProgress = this.progress;
			this.updateProgress(task, true, lastProgress, 100.0F, ImageTiler.strings[8]);
			if (steps != null) {
				steps.setMessage(new LocalizedText(ImageTiler.strings[5]));
			}

			return true;
		}
	}

	public BufferedImage readFullImage(Task task, float progressWeight, BufferedImage previous) {
		try {
			BufferedImage image = this.readRegion(task, progressWeight, (Rectangle)null, false);
			if (image != null) {
				String baseName = this.getFileBaseName();
                this.reporter.info(ImageTiler.strings[44] + baseName);
				return image;
			}
		} catch (Exception e) {
			Logger logger = Log.LOGGER;
			logger.error(Log.stackTrace(e));
		}

		String baseName = this.getFileBaseName();
        this.reporter.error(ImageTiler.strings[41] + baseName);
		return null;
	}

	@Deprecated
	public BufferedImage readSplitImage(Task task, float progressWeight, Dimension size, BufferedImage previous) {
		try {
			int width = size.width;
			int height = size.height;
			int half = (int)(0.5D * (double)width);
			Rectangle leftRegion = new Rectangle(0, 0, half, height);
			Logger leftLogger = Log.LOGGER;
			leftLogger.info(ImageTiler.strings[35]);
			BufferedImage left = this.readRegion(task, progressWeight, leftRegion, false);
			if (left == null) {
                this.reporter.error(ImageTiler.strings[10]);
				return null;
			}

			BusyIndicator.setBusy(true);
			Rectangle rightRegion = new Rectangle(half, 0, width - half, height);
			Logger rightLogger = Log.LOGGER;
			rightLogger.debug(ImageTiler.strings[37]);
			BufferedImage right = this.readRegion(task, progressWeight, rightRegion, false);
			if (right == null) {
                this.reporter.error(ImageTiler.strings[17]);
				return null;
			}

			BusyIndicator.setBusy(true);
			Log.LOGGER.debug(ImageTiler.strings[18]);
			BufferedImage combined = new BufferedImage(width, height, 1);
			BusyIndicator.setBusy(true);
			Graphics2D graphics = combined.createGraphics();
			graphics.setComposite(AlphaComposite.getInstance(2, 1.0F));
			graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			Log.LOGGER.debug(ImageTiler.strings[31]);
			graphics.drawImage(left, 0, 0, half, height, null);
			BusyIndicator.setBusy(true);
			Log.LOGGER.debug(ImageTiler.strings[15]);
			graphics.drawImage(right, half, 0, width - half, height, null);
			BusyIndicator.setBusy(true);
			graphics.dispose();
			Log.LOGGER.debug(ImageTiler.strings[11]);
			BusyIndicator.setBusy(true);
			graphics = null;
			left = null;
			right = null;
			Runtime runtime = Runtime.getRuntime();
			runtime.freeMemory();
			runtime.gc();
			Log.LOGGER.debug(ImageTiler.strings[20]);
			BusyIndicator.setBusy(true);
			return combined;
		} catch (Exception e) {
			String baseName = this.getFileBaseName();
            this.reporter.error(ImageTiler.strings[2] + baseName);
			return null;
		}
	}

	public void writeTile(BufferedImage image, int overlap, int columns, int rows, int index, Path dir, String label, String kind, String name, BufferedImage leftEdge, BufferedImage rightEdge) {
		int type = image.getType();
		int tileSize = image.getWidth() / columns;
		int row = index / columns;
		int column = index - row * columns;
		int x = (columns - 1 - column) * tileSize;
		int y = (rows - 1 - row) * tileSize;
		int paddedSize = tileSize + 2 * overlap;
		boolean atSide = false;
		boolean atTop = false;
		String side = "";
		boolean hasOverlap = overlap != 0;
		Rectangle region;
		if (hasOverlap) {
			if (column == columns - 1) {
				atSide = true;
				side = ImageTiler.strings[13];
				if (row == rows - 1) {
					region = new Rectangle(x, y, paddedSize - overlap, paddedSize);
				} else if (row == 0) {
					region = new Rectangle(x, y - overlap, paddedSize - overlap, paddedSize - overlap);
					atTop = true;
				} else {
					region = new Rectangle(x, y - overlap, paddedSize - overlap, paddedSize);
				}
			} else if (column == 0) {
				atSide = true;
				side = ImageTiler.strings[47];
				if (row == rows - 1) {
					region = new Rectangle(x - overlap, y, paddedSize - overlap, paddedSize);
				} else if (row == 0) {
					region = new Rectangle(x - overlap, y - overlap, paddedSize - overlap, paddedSize - overlap);
					atTop = true;
				} else {
					region = new Rectangle(x - overlap, y - overlap, paddedSize - overlap, paddedSize);
				}
			} else if (row == rows - 1) {
				region = new Rectangle(x - overlap, y, paddedSize, paddedSize);
			} else if (row == 0) {
				region = new Rectangle(x - overlap, y - overlap, paddedSize, paddedSize - overlap);
				atTop = true;
			} else {
				region = new Rectangle(x - overlap, y - overlap, paddedSize, paddedSize);
			}
		} else {
			region = new Rectangle(x, y, paddedSize, paddedSize);
		}

		BufferedImage cropped = ImageIoUtil.crop(image, region.x, region.y, region.width, region.height);
		BufferedImage tile = ImageIoUtil.copy(cropped);
		BufferedImage result;
		if (!atSide && !atTop) {
			result = tile;
		} else {
			Object pixels = ImageIoUtil.getPixelData(tile);
			result = new BufferedImage(paddedSize, paddedSize, type);
			int offsetX = 0;
			if (side.equals(ImageTiler.strings[14])) {
				offsetX = overlap;
			}

			result.getRaster().setDataElements(offsetX, 0, tile.getWidth(), tile.getHeight(), pixels);
			int edgeY = y - overlap;
			if (row == rows - 1) {
				edgeY = y;
			}

			int edgeHeight = paddedSize;
			if (row == 0) {
				edgeHeight = paddedSize - overlap;
			}

			int targetX = 0;
			BufferedImage edge = null;
			// Fill the overlap strip from the opposite border of the panorama.
			switch (side.hashCode()) {
			    case 2332679:
                    if (!side.equals(ImageTiler.strings[14])) {
                        break;
                    }
                    edge = ImageIoUtil.crop(rightEdge, 0, edgeY, overlap, edgeHeight);
                    targetX = 0;
                    break;
                case 77974012:
                    if (!side.equals(ImageTiler.strings[48])) {
                        break;
                    }
                    edge = ImageIoUtil.crop(leftEdge, 0, edgeY, overlap, edgeHeight);
                    targetX = paddedSize - overlap;
                    break;
                default:
                    break;
            }
            if (edge != null) {
                Object edgePixels = ImageIoUtil.getPixelData(edge);
                result.getRaster().setDataElements(targetX, 0, overlap, edgeHeight, edgePixels);
            }
        }

        File tileFile = ImageReader2.tilePath(row, column, dir, label, kind, name, ExportVariant.TILE).toFile();
        ImageIoUtil.writeFile(result, tileFile, ImageFormat.JPG);
    }

    public void incrementCounter() {
        ++this.counter;
        Logger logger = Log.LOGGER;
        int count = this.counter;
        String message = ImageTiler.strings[7] + count;
        logger.info(message);
    }

    public static void setSessions(Logger3[] value) {
        sessions = value;
    }

    public static Logger3[] getSessions() {
        return sessions;
    }

	private static Logger3[] sessions;
    private static final String[] strings;

    // Decodes the string table from its packed, XOR-masked form.
    static {
        String[] decoded = new String[49];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\t';
        setSessions(null);
        int position = -1;
        outer:
        while (true) {
            int key = 5;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 62;
                            break;
                        case 1:
                            mask = 33;
                            break;
                        case 2:
                            mask = 3;
                            break;
                        case 3:
                            mask = 35;
                            break;
                        case 4:
                            mask = 36;
                            break;
                        case 5:
                            mask = 45;
                            break;
                        default:
                            mask = 114;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);

                String value = new String(chars).intern();
                if (stage == 0) {
                    decoded[count++] = value;
                    if ((position += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(position);
                    } else {
                        break outer;
                    }
                } else {
                    decoded[count++] = value;
                    if ((position += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(position);
                        continue outer;
                    }
                    packed = "";
                    packedLength = "".length();
                    chunkLength = '\u0005';
                    position = -1;
                }

                key = 125;
                position++;
                chunk = packed.substring(position, position + chunkLength);
                stage = 0;
            }
        }
        strings = decoded;
        margin = 0;
        padding = 0;
        maxSize = 1024;
        scale = 128;
    }

}
