package app.stitch;

import java.io.StringWriter;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import annotations.NonNull;
import annotations.Nullable;
import app.core.AppConfig;
import unnamed.AppPaths;
import unnamed.CacheItem;
import unnamed.CopyMode;
import unnamed.DirectoryPaths;
import unnamed.Environment2;
import unnamed.ExportVariant;
import unnamed.FileEntry2;
import unnamed.ImageFormat;
import unnamed.Messages;
import unnamed.ProgressLog;
import unnamed.StreamUtil;

/**
 * A stitching job. Encapsulates calling the external stitching tool
 * with its command line flags.
 */
public class StitchJob {

	private static final Path toolDir; // Directory where the tool is installed
	private static final Boolean legacyMode;

	public static Path getToolPath() {
		int mode = FeatureUtils.mode();
		if (Environment2.isPackaged()) {
			Path t;
			if (isLegacyMode()) {
				t = Paths.get(strings[3], strings[5], strings[33], strings[23], strings[14]);
				if (mode == 0) {
					t = Paths.get(strings[17], strings[15], strings[6], strings[30], strings[27]);
				}
			} else {
				t = Paths.get(strings[17], strings[15], strings[6], strings[30], strings[27]);
			}
			return toolDir.resolve(t);
		}
		return Paths.get(DirectoryPaths.getInstance().getStitchToolPath());
	}

	private static boolean isLegacyMode() {
		return legacyMode;
	}

	/**
	 * Where to take the folder designated for stitching
	 */
	@NonNull
	public final Path inputDir;
	/**
	 * Where to output the final image
	 */
	@NonNull
	public final Path outputDir;
	/**
	 * Type of output desired.
	 */
	@NonNull
	public final OutputType outputType;
	// Tool flags
	public boolean autoCrop;
	public int tileWidth;
	public int tileHeight;
	public int overlap;
	public int threads;
	public int bandCount;
	public float featherRatio;
	public boolean verbose;
	public int gridRows;
	public int gridCols;
	/**
	 * Extra arguments
	 */
	@NonNull
	public String extraArgs;
	@NonNull
	public final CacheItem logger;

	// Preset parameters
	{
		autoCrop = true;
		tileWidth = 16;
		tileHeight = 8;
		overlap = 0;
		threads = 1;
		bandCount = 2;
		featherRatio = 0.5F;
		verbose = true;
		gridRows = 1;
		gridCols = 1;
		extraArgs = "";
	}

	/**
	 * Create a new stitching job for stitching. There are sensible
	 * defaults for all arguments, but you can overwrite them.
	 *
	 * @param inputDir   The directory of images that you want to stitch
	 * @param outputDir  Where to output the stitched image
	 * @param outputType The type of output you desire
	 * @param logger     Where to output logs to
	 */
	public StitchJob(@NonNull Path inputDir,
					 @NonNull Path outputDir,
					 @Nullable OutputType outputType,
					 @Nullable CacheItem logger) {
		this.inputDir = Objects.requireNonNull(inputDir);
		this.outputDir = Objects.requireNonNull(outputDir);

		this.outputType = outputType == null ? OutputType.FOLDER : outputType;
		this.logger = logger == null ? CopyMode.SILENT : logger;
	}

	/**
	 * Create a new stitching job for stitching. There are sensible
	 * defaults for all arguments, but you can overwrite them.
	 *
	 * @param inputDir   The directory of images that you want to stitch
	 * @param outputDir  Where to output the stitched image
	 * @param outputType The type of output you desire (defaults to {@link OutputType#FOLDER})
	 */
	public StitchJob(@NonNull Path inputDir, @NonNull Path outputDir, @Nullable OutputType outputType) {
		this(inputDir, outputDir, outputType, null);
	}

	/**
	 * Create a new stitching job for stitching. There are sensible
	 * defaults for all arguments, but you can overwrite them.
	 *
	 * @param inputDir  The directory of images that you want to stitch
	 * @param outputDir Where to output the stitched image
	 */
	public StitchJob(@NonNull Path inputDir, @NonNull Path outputDir) {
		this(inputDir, outputDir, null);
	}

	/**
	 * Actually call the tool to run this job
	 *
	 * @return the process' exit code, or -1 if the job is not valid
	 */
	public int runTool() {
		if (!isValid()) {
			logger.error(strings[31]);
			return -1;
		}

		List<String> commands = new ArrayList<>();

		// What to be run
		commands.add(getToolPath().toString());

		// Args
		commands.add(inputDir.toString());
		commands.add(outputDir.toString());
		commands.add(outputType.name().toLowerCase());

		if (!isLegacyMode()) {
			commands.add(strings[7]);
			commands.add(Boolean.toString(autoCrop));
			commands.add(strings[19]);
			commands.add(Integer.toString(tileWidth));
			commands.add(strings[11]);
			commands.add(Integer.toString(tileHeight));
			commands.add(strings[12]);
			commands.add(Integer.toString(overlap));
			commands.add(strings[8]);
			commands.add(Integer.toString(threads));
			commands.add(strings[22]);
			commands.add(Integer.toString(bandCount));
			commands.add(strings[24]);
			commands.add(Float.toString(featherRatio));
			commands.add(strings[10]);
			commands.add(Boolean.toString(verbose));
			if (gridRows != 1) {
				commands.add(strings[4]);
				commands.add(Integer.toString(gridRows));
			}
			if (gridCols != 1) {
				commands.add(strings[26]);
				commands.add(Integer.toString(gridCols));
			}
			if (!extraArgs.isEmpty()) {
				commands.add(strings[21]);
				commands.add(extraArgs);
			}
		}

		StringWriter writer = new StringWriter(1000);
		int processCode = StreamUtil.execute(writer, getToolPath().getParent().toFile(),
				commands.toArray(new String[0]));

		logger.info(writer.toString());
		logger.info(strings[32] + processCode);

		logger.finish();

		return processCode;
	}

	/**
	 * Check to see if we can actually run this job
	 *
	 * @return <code>true</code> if ready to run
	 */
	public boolean isValid() {
		Path p = getToolPath();

		if (!p.toFile().exists()) { // Tool
			logger.error(p + strings[9]);
			return false;
		}
		if (!inputDir.toFile().exists()) { // Input directory
			logger.error(inputDir + strings[34]);
			return false;
		}
		if (!(outputType == OutputType.SINGLE_IMAGE ? outputDir.toAbsolutePath().getParent() : outputDir).toFile().exists()) { // Output directory (for one image, its folder)
			logger.error(outputDir + strings[34]);
			return false;
		}
		if (outputType == null) { // Output type
			return false;
		}
		if (tileWidth < 1) {
			return false;
		}
		if (tileHeight < 1) {
			return false;
		}
		if (overlap < 0) {
			return false;
		}
		if (bandCount < 1) {
			return false;
		}
		if (featherRatio < 0.05f) {
			return false;
		}
		if (threads < 1) {
			return false;
		}

		return true;
	}

	public static boolean stitchProject(@NonNull FileEntry2 project) {
		ProgressLog pl = AppConfig.getInstance().startProgress(Messages.get(
				strings[2]) + strings[13]
				+ project.getName());

		pl.setStatus(Messages.get(strings[18]));

		boolean stitched = runStitch(project, pl);

		pl.finish();

		return stitched;
	}

	public static boolean runStitch(@NonNull FileEntry2 stitchableItem,
									@Nullable ProgressLog pl) {
		if (stitchableItem.isInvalid()) {
			pl.error(strings[28]);
			return false;
		}

		Path rawImagePath;

		try {
			rawImagePath = AppPaths.exportImages(stitchableItem.getImages(), 100.0F);
		} catch (FileAlreadyExistsException e) {
			pl.logException(e);

			return false;
		}

		// Compute output
		Path output = stitchableItem.getDirectory();

		if (!stitchableItem.isUhd()) {
			output = output.resolve(
					ImageFormat.JPG.toFileName(stitchableItem.getNaming()
							.nameFor(ExportVariant.STITCHED), false));
		}

		// Create stitch
		StitchJob job = new StitchJob(rawImagePath, output,
				stitchableItem.isUhd()
						? OutputType.STITCHED_UHD_FOLDER : OutputType.SINGLE_IMAGE, pl);

		job.autoCrop = true;

		if (job.runTool() != 0) {
			pl.error(strings[1]);
			return false;
		}

		return true;
	}

	private static final String[] strings;

	// Decodes the string table, then sets up the static state that depends on it
	static {
		String[] decoded = new String[35];
		int decodedIndex = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0004';
		int pos = -1;
		int key = 112;
		boolean lastBlock = false;
		while (true) {
			pos++;
			char[] chunk = data.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 56;
						break;
					case 1:
						mask = 59;
						break;
					case 2:
						mask = 78;
						break;
					case 3:
						mask = 91;
						break;
					case 4:
						mask = 33;
						break;
					case 5:
						mask = 104;
						break;
					default:
						mask = 30;
						break;
				}
				chunk[i] = (char) (chunk[i] ^ (key ^ mask));
				i++;
			} while (i < chunk.length);
			decoded[decodedIndex++] = new String(chunk).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// The second block uses its own key
			data = "";
			dataLength = "".length();
			chunkLength = '\u0004';
			pos = -1;
			key = 58;
			lastBlock = true;
		}
		strings = decoded;
		legacyMode = true;
		toolDir = Paths.get(strings[16], strings[0], strings[25], strings[20], strings[29]);
	}
}
