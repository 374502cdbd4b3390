package app.stitch;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.opencv.calib3d.Calib3d;
import org.opencv.core.CvType;
import org.opencv.core.DMatch;
import org.opencv.core.KeyPoint;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.MatOfDMatch;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.features2d.BFMatcher;
import org.opencv.features2d.DescriptorMatcher;
import org.opencv.features2d.Feature2D;
import org.opencv.features2d.SIFT;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Vector3d;

import Services.Matrix3;
import unnamed.AngleCalculator;
import unnamed.Log;

/**
 * The image feature work of the stitching and pose tools: preparing images, detecting and matching features,
 * keeping key points in files, estimating a frame's transform against reference images, and comparing transforms
 * (RANSAC consensus, distances, rotation and translation errors).
 */
public final class FeatureUtils {

	/** The ratio of Lowe's test: a match is kept when it is this much closer than the second best. */
	static final float RATIO = 0.75f;
	/** The rotation, in degrees, within which a transform agrees with a consensus. */
	static final double ROTATION_TOLERANCE = 2.0;
	/** The fewest matches a relative pose is found from. */
	private static final int MIN_POSE_POINTS = 5;
	/** The folder, in a folder of reference images, where their features are kept (see {@link FeatureCache}). */
	static final String FEATURE_CACHE = "features";

	private FeatureUtils() {
	}

	/**
	 * The feature mode of the run ({@code -Dapp.featureMode}): 1, the default, takes the features kept in the
	 * cache and the installed tool; 0 computes the features again and takes the other tool build.
	 */
	public static int mode() {
		return Integer.getInteger("app.featureMode", 1);
	}

	/**
	 * {@code image} made ready for feature detection: grey, and, for a quality below 100, passed through a JPEG of
	 * that quality (so that the features are those of the compressed image).
	 */
	public static Mat prepareImage(Mat image, int compressionQuality) {
		Mat grey = new Mat();
		if (image.channels() == 3) {
			Imgproc.cvtColor(image, grey, Imgproc.COLOR_BGR2GRAY);
		} else if (image.channels() == 4) {
			Imgproc.cvtColor(image, grey, Imgproc.COLOR_BGRA2GRAY);
		} else {
			image.copyTo(grey);
		}
		if (compressionQuality > 0 && compressionQuality < 100) {
			MatOfByte jpeg = new MatOfByte();
			Imgcodecs.imencode(".jpg", grey, jpeg, new MatOfInt(Imgcodecs.IMWRITE_JPEG_QUALITY, compressionQuality));
			grey = Imgcodecs.imdecode(jpeg, Imgcodecs.IMREAD_GRAYSCALE);
		}
		return grey;
	}

	/**
	 * Reads key points written by {@link #writeKeyPoints}: one a line, as x, y, size, angle, response, octave and
	 * class id.
	 *
	 * @throws UncheckedIOException when the file cannot be read
	 */
	public static MatOfKeyPoint readKeyPoints(String path) {
		List<KeyPoint> points = new ArrayList<>();
		try (Stream<String> lines = Files.lines(Paths.get(path))) {
			lines.map(String::trim).filter(line -> !line.isEmpty()).forEach(line -> {
				String[] v = line.split("\\s+");
				points.add(new KeyPoint(Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2]),
						Float.parseFloat(v[3]), Float.parseFloat(v[4]), Integer.parseInt(v[5]), Integer.parseInt(v[6])));
			});
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		MatOfKeyPoint result = new MatOfKeyPoint();
		result.fromList(points);
		return result;
	}

	/**
	 * Writes key points, one a line (see {@link #readKeyPoints}).
	 *
	 * @throws UncheckedIOException when the file cannot be written
	 */
	public static void writeKeyPoints(String path, MatOfKeyPoint keyPoints) {
		try (BufferedWriter out = Files.newBufferedWriter(Paths.get(path))) {
			for (KeyPoint k : keyPoints.toList()) {
				out.write(String.format(Locale.ROOT, "%s %s %s %s %s %d %d%n", k.pt.x, k.pt.y, k.size, k.angle,
						k.response, k.octave, k.class_id));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A detector of features of {@code type}. */
	public static Feature2D createDetector(FeatureType type) {
		switch (type) {
		case SIFT:
			return SIFT.create();
		default:
			throw new IllegalArgumentException("no detector for " + type);
		}
	}

	/** A matcher of the descriptors of {@code type}: brute force, by the type's norm. */
	public static DescriptorMatcher createMatcher(FeatureType type) {
		return BFMatcher.create(type.normType, false);
	}

	/** The image {@code fileName} of frame {@code frameId} in {@code dir}; a missing file is logged. */
	public static Path imagePath(Path dir, String fileName, int frameId) {
		Path path = dir.resolve(fileName);
		if (!Files.isRegularFile(path)) {
			Log.logger.warn("no image of frame " + frameId + ": " + path);
		}
		return path;
	}

	/**
	 * Estimates the transform of the image {@code imagePath} against the reference images in {@code referenceDir}
	 * whose names match {@code referencePattern} (a regular expression whose first group is the frame id). The
	 * image and the references are undistorted by {@code camera} (the features of the references are kept in the
	 * {@value #FEATURE_CACHE} folder of their folder, see {@link FeatureCache}); the image is matched blurred at each level of
	 * {@code blurs} in turn (the kernel is 2 * level + 1 wide) until a match rests on enough points; the reference
	 * with the most matches wins, and its relative pose is found from the essential matrix, trying each RANSAC
	 * threshold of {@code radii} (in pixels) and keeping the one with the most inliers.
	 *
	 * @return the transform, its frame, its inlier count and blur level; frame -1 and 0 matches when no reference
	 *         matched
	 */
	public static FrameMatch estimateFrame(Path referenceDir, String referencePattern, int[] blurs, Feature2D detector,
			DescriptorMatcher matcher, Path imagePath, FisheyeCamera camera, float[] radii) {
		Matrix3 identity = AngleCalculator.identity();
		FrameMatch none = new FrameMatch(identity);
		Mat image = Imgcodecs.imread(imagePath.toString(), Imgcodecs.IMREAD_GRAYSCALE);
		if (image.empty()) {
			Log.logger.warn("cannot read " + imagePath);
			return none;
		}
		Mat undistorted = camera.undistort(image);
		Map<Integer, Features> references = readReferences(referenceDir, referencePattern, detector, camera);
		FrameMatch best = none;
		for (int blur : blurs) {
			Mat query = undistorted;
			if (blur > 0) {
				query = new Mat();
				Imgproc.GaussianBlur(undistorted, query, new Size(2 * blur + 1, 2 * blur + 1), 0);
			}
			Features features = Features.of(query, detector);
			for (Map.Entry<Integer, Features> reference : references.entrySet()) {
				FrameMatch match = matchPair(features, reference.getValue(), matcher, camera, radii);
				if (match != null && match.getMatchCount() > best.getMatchCount()) {
					match.setFrameId(reference.getKey());
					match.setBlur(blur);
					best = match;
				}
			}
			if (best.isReliable(MIN_POSE_POINTS, -1)) {
				break;
			}
		}
		return best;
	}

	private static Map<Integer, Features> readReferences(Path dir, String pattern, Feature2D detector,
			FisheyeCamera camera) {
		Pattern names = Pattern.compile(pattern);
		Map<Integer, Features> references = new HashMap<>();
		Path cacheDir = dir.resolve(FEATURE_CACHE);
		String dataSet = dir.toAbsolutePath().getFileName().toString();
		try (Stream<Path> files = Files.list(dir)) {
			Files.createDirectories(cacheDir);
			files.sorted().forEach(file -> {
				Matcher m = names.matcher(file.getFileName().toString());
				if (!m.matches()) {
					return;
				}
				Mat reference = Imgcodecs.imread(file.toString(), Imgcodecs.IMREAD_GRAYSCALE);
				if (reference.empty()) {
					Log.logger.warn("cannot read " + file);
					return;
				}
				int id = Integer.parseInt(m.group(1));
				FeatureCache cached = new FeatureCache(cacheDir, dataSet, id, camera.undistort(reference), 100, detector);
				references.put(id, new Features(cached.keypoints, cached.descriptors));
			});
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return references;
	}

	private static FrameMatch matchPair(Features query, Features reference, DescriptorMatcher matcher,
			FisheyeCamera camera, float[] radii) {
		if (query.descriptors.empty() || reference.descriptors.empty()) {
			return null;
		}
		List<MatOfDMatch> knn = new ArrayList<>();
		matcher.knnMatch(query.descriptors, reference.descriptors, knn, 2);
		List<Point> from = new ArrayList<>();
		List<Point> to = new ArrayList<>();
		KeyPoint[] queryPoints = query.keyPoints.toArray();
		KeyPoint[] referencePoints = reference.keyPoints.toArray();
		for (MatOfDMatch pair : knn) {
			DMatch[] m = pair.toArray();
			if (m.length == 2 && m[0].distance < RATIO * m[1].distance) {
				from.add(referencePoints[m[0].trainIdx].pt);
				to.add(queryPoints[m[0].queryIdx].pt);
			}
		}
		if (from.size() < MIN_POSE_POINTS) {
			return null;
		}
		MatOfPoint2f points1 = new MatOfPoint2f();
		MatOfPoint2f points2 = new MatOfPoint2f();
		points1.fromList(from);
		points2.fromList(to);
		FrameMatch best = null;
		for (float radius : radii) {
			Mat mask = new Mat();
			Mat essential = Calib3d.findEssentialMat(points1, points2, camera.getMatrix(), Calib3d.RANSAC, 0.999,
					radius, 1000, mask);
			if (essential.rows() != 3 || essential.cols() != 3) {
				continue;
			}
			Mat r = new Mat();
			Mat t = new Mat();
			int inliers = Calib3d.recoverPose(essential, points1, points2, camera.getMatrix(), r, t, mask);
			if (best == null || inliers > best.getMatchCount()) {
				best = new FrameMatch(toTransform(r, t));
				best.setMatchCount(inliers);
			}
		}
		return best;
	}

	private static Matrix3 toTransform(Mat r, Mat t) {
		Mat r64 = new Mat();
		Mat t64 = new Mat();
		r.convertTo(r64, CvType.CV_64F);
		t.convertTo(t64, CvType.CV_64F);
		Matrix3 m = AngleCalculator.identity();
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				m.setElement(row, col, r64.get(row, col)[0]);
			}
			m.setElement(row, 3, t64.get(row, 0)[0]);
		}
		return m;
	}

	/**
	 * The largest set of frames whose transforms agree: each transform is taken in turn as the hypothesis, and the
	 * frames whose rotation is within {@link #ROTATION_TOLERANCE} degrees of it agree. A set smaller than
	 * {@code minInliers} does not count.
	 *
	 * @return the inlier frame ids and their mean rotation error from the hypothesis; no inliers and an infinite
	 *         error when no set is large enough
	 */
	public static RansacResult ransac(List<FrameMatch> frames, int minInliers) {
		Set<Integer> bestInliers = new LinkedHashSet<>();
		double bestError = Double.POSITIVE_INFINITY;
		for (FrameMatch hypothesis : frames) {
			Matrix3 h = hypothesis.getTransform();
			Set<Integer> inliers = new LinkedHashSet<>();
			double sum = 0;
			for (FrameMatch frame : frames) {
				double error = rotationError(h, frame.getTransform());
				if (error <= ROTATION_TOLERANCE) {
					inliers.add(frame.getFrameId());
					sum += error;
				}
			}
			if (inliers.size() < minInliers) {
				continue;
			}
			double error = sum / inliers.size();
			if (inliers.size() > bestInliers.size() || inliers.size() == bestInliers.size() && error < bestError) {
				bestInliers = inliers;
				bestError = error;
			}
		}
		return new RansacResult(bestError, bestInliers);
	}

	/**
	 * The indexes of the two frames farthest apart (by translation).
	 *
	 * @throws IllegalArgumentException for fewer than two frames
	 */
	public static int[] selectPair(List<FrameMatch> frames) {
		if (frames.size() < 2) {
			throw new IllegalArgumentException("a pair needs two frames, got " + frames.size());
		}
		int[] pair = { 0, 1 };
		double farthest = -1;
		for (int i = 0; i < frames.size(); i++) {
			for (int j = i + 1; j < frames.size(); j++) {
				double d = distance(frames.get(i), frames.get(j), -1);
				if (d > farthest) {
					farthest = d;
					pair = new int[] { i, j };
				}
			}
		}
		return pair;
	}

	/** The distance between the translations of two frames: along {@code axis} (0 to 2), or in space for -1. */
	public static double distance(FrameMatch a, FrameMatch b, int axis) {
		Vector3d d = translation(a.getTransform());
		d.sub(translation(b.getTransform()));
		switch (axis) {
		case -1:
			return d.length();
		case 0:
			return Math.abs(d.x);
		case 1:
			return Math.abs(d.y);
		case 2:
			return Math.abs(d.z);
		default:
			throw new IllegalArgumentException("no axis " + axis);
		}
	}

	/** The angle, in degrees, of the rotation that takes the rotation of {@code a} to that of {@code b}. */
	public static double rotationError(Matrix3 a, Matrix3 b) {
		Matrix3d ra = new Matrix3d();
		Matrix3d rb = new Matrix3d();
		a.getRotationScale(ra);
		b.getRotationScale(rb);
		ra.transpose();
		ra.mul(rb);
		double cos = (ra.m00 + ra.m11 + ra.m22 - 1) / 2;
		return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos))));
	}

	/** The distance between the translations of {@code a} and {@code b}. */
	public static double translationError(Matrix3 a, Matrix3 b) {
		Vector3d d = translation(a);
		d.sub(translation(b));
		return d.length();
	}

	private static Vector3d translation(Matrix3 m) {
		Vector3d t = new Vector3d();
		m.get(t);
		return t;
	}

	/** The key points and descriptors of an image. */
	private static final class Features {
		final MatOfKeyPoint keyPoints;
		final Mat descriptors;

		Features(MatOfKeyPoint keyPoints, Mat descriptors) {
			this.keyPoints = keyPoints;
			this.descriptors = descriptors;
		}

		static Features of(Mat image, Feature2D detector) {
			Features f = new Features(new MatOfKeyPoint(), new Mat());
			detector.detectAndCompute(image, new Mat(), f.keyPoints, f.descriptors);
			return f;
		}
	}
}
