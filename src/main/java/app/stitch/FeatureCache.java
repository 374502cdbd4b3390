/*
 * Holds one image together with its keypoints, descriptors and the index, scale, weights and
 * transform that go with it. Features come from a Feature2D detectAndCompute run, or are loaded
 * from three files in a cache directory whose names are built from the data set name and index.
 * loadOrCompute ties these together: it loads the files when all three exist and returns, unless
 * FeatureUtils.mode() is 0, in which case it recomputes and overwrites them. Every load and
 * compute path starts with reset, so no earlier state carries over.
 */
package app.stitch;

import java.nio.file.Files;
import java.nio.file.Path;

import org.opencv.core.Mat;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.features2d.Feature2D;
import org.opencv.imgcodecs.Imgcodecs;

import unnamed.Log;

public class FeatureCache {

	/**
	 * Filled once by the static block with five entries; entries 2, 0 and 3 are format patterns
	 * for the keypoint, descriptor and image file names, and entries 4 and 1 frame the log
	 * message.
	 */
	private static final String[] formats;

	// Decodes the string table
	static {
		String[] decoded = new String[5];
		int decodedIndex = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0012';
		int pos = -1;
		int key = 35;
		boolean lastBlock = false;
		while (true) {
			pos++;
			char[] chunk = data.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 57;
						break;
					case 1:
						mask = 43;
						break;
					case 2:
						mask = 31;
						break;
					case 3:
						mask = 100;
						break;
					case 4:
						mask = 41;
						break;
					case 5:
						mask = 124;
						break;
					default:
						mask = 81;
						break;
				}
				// The mask repeats every 7 characters, so position 8 uses the same mask as
				// position 1; with the first block's key 35 and mask 43, that character is XORed
				// with 35 ^ 43 = 8.
				chunk[i] = (char) (chunk[i] ^ (key ^ mask));
				i++;
			} while (i < chunk.length);
			decoded[decodedIndex++] = new String(chunk).intern();
			pos += chunkLength;
			// The character right after each chunk gives the next chunk's length, and the pos++ at
			// the top of the loop steps past it.
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// Only two blocks are read: the first run through here swaps in the second block with
			// key 20, and the second run ends the loop.
			if (lastBlock) {
				break;
			}
			// The second block uses its own key
			data = "";
			dataLength = "".length();
			chunkLength = '\u0012';
			pos = -1;
			key = 20;
			lastBlock = true;
		}
		formats = decoded;
	}

	/**
	 * An index and scale of -1 mean unset; the instance initializer sets these defaults and reset
	 * restores them.
	 */
	int index;
	double scale;
	Mat image;
	double[] weights;
	Mat descriptors;
	MatOfKeyPoint keypoints;
	double[] transform;

	{
		index = -1;
		scale = -1;
		image = null;
		weights = null;
		descriptors = new Mat();
		keypoints = new MatOfKeyPoint();
		transform = null;
	}

	FeatureCache() {
	}

	FeatureCache(Mat image, Feature2D testExtractor, int index, double scale, double[] weights) {
		this.index = index;
		this.scale = scale;
		this.image = image;
		this.weights = weights;

		// The empty Mat is a mask that covers the whole image, and the results go into the
		// keypoints and descriptors the initializer created.
		testExtractor.detectAndCompute(this.image, new Mat(), keypoints, descriptors);
	}

	FeatureCache(Mat image, Mat descriptors, MatOfKeyPoint keypoints) {
		this.image = image;
		this.descriptors = descriptors;
		this.keypoints = keypoints;
	}

	FeatureCache(int index, Path keypointsPath, Path descriptorsPath, Path imagePath) {
		loadFromFiles(index, keypointsPath, descriptorsPath, imagePath);
	}

	FeatureCache(Path cacheDir, String dataSetName, int index, Mat preparedImage,
				 int compressionQuality, Feature2D testExtractor) {
		loadOrCompute(cacheDir, dataSetName, index, preparedImage, compressionQuality, testExtractor);
	}

	FeatureCache(int index, double scale, Mat image, Mat descriptors, MatOfKeyPoint keypoints, double[] weights, double[] transform) {
		this.index = index;
		this.scale = scale;
		this.image = image;
		this.weights = weights;
		this.descriptors = descriptors;
		this.keypoints = keypoints;
		this.transform = transform;
	}

	/**
	 * Resets all fields to the original state.
	 */
	private void reset() {
		this.index = -1;
		this.scale = -1;
		this.image = null;
		this.weights = null;
		this.descriptors = new Mat();
		this.keypoints = new MatOfKeyPoint();
		this.transform = null;
	}

	/**
	 * Calculate outputs.
	 */
	public void compute(Mat image, Feature2D testExtractor, int compressionQuality) {
		// Clearing first drops any earlier scale, weights and transform, and the stored image
		// becomes the prepared copy, not the one passed in.
		reset();

		this.image = FeatureUtils.prepareImage(image, compressionQuality);

		testExtractor.detectAndCompute(this.image, new Mat(), keypoints, descriptors);
	}

	/**
	 * Calculates outputs if they are not already stored on the file system.
	 */
	private void loadOrCompute(Path cacheDir, String dataSetName, int index, Mat preparedImage,
							   int compressionQuality, Feature2D testExtractor) {
		reset();
		// A mode of 0 forces recomputation even when all three cache files exist.
		int mode = FeatureUtils.mode();

		Path keypointsPath = cacheDir.resolve(String.format(formats[2], dataSetName, index));
		Path descriptorsPath = cacheDir.resolve(String.format(formats[0], dataSetName, index));
		Path imagePath = cacheDir.resolve(String.format(formats[3], dataSetName, index));

		if (Files.exists(keypointsPath) && Files.exists(descriptorsPath) && Files.exists(imagePath)) { // Load cached features to avoid recomputing
			loadFromFiles(index, keypointsPath, descriptorsPath, imagePath);
			if (mode != 0) {
				return;
			}
		}
		// Write to the cache
		compute(preparedImage, testExtractor, compressionQuality);
		// The index is set after compute because compute's reset puts it back to -1.
		this.index = index;

		saveToFiles(keypointsPath, descriptorsPath, imagePath);
		Log.LOGGER.info(formats[4] + index + formats[1] + dataSetName);
	}

	/**
	 * Load outputs from file system.
	 */
	private void loadFromFiles(int index, Path keypointsPath, Path descriptorsPath, Path imagePath) {
		reset();

		this.index = index;

		// IMREAD_UNCHANGED keeps the stored channels and depth, which the descriptors need since
		// they are saved as an image file.
		image = Imgcodecs.imread(imagePath.toString(), Imgcodecs.IMREAD_UNCHANGED);
		descriptors = Imgcodecs.imread(descriptorsPath.toString(), Imgcodecs.IMREAD_UNCHANGED);
		keypoints = FeatureUtils.readKeyPoints(keypointsPath.toString());
	}

	/**
	 * Write outputs to file system.
	 */
	private void saveToFiles(Path keypointsPath, Path descriptorsPath, Path imagePath) {
		FeatureUtils.writeKeyPoints(keypointsPath.toString(), keypoints);
		Imgcodecs.imwrite(descriptorsPath.toString(), descriptors);
		Imgcodecs.imwrite(imagePath.toString(), image);
	}

	void setTransform(double[] transform) {
		this.transform = transform;
	}

	void saveImage(String directoryString, String baseFileName) {
		// The pattern receives the index, and the directory is joined by plain concatenation, so
		// it needs a trailing separator.
		Imgcodecs.imwrite(directoryString + String.format(baseFileName, index), this.image);
	}

	int pixelCount() {
		// Rows times columns, for example 480 × 640 = 307200; this throws a NullPointerException
		// when no image is set, as after the no-argument constructor.
		return this.image.size(0) * this.image.size(1);
	}
}
