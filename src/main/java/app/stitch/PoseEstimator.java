/*
 * Estimates camera poses by matching fisheye frames against reference images, then aligns those
 * estimates with parsed calibration transforms. estimatePoses walks calibration frames in a seeded
 * shuffled order and collects reliable matches until RANSAC over at least five of them gives an
 * error below 0.6. From the inlier set it picks two frames and derives a uniform scale and an
 * averaged alignment. A second pass over every calibration frame reports the rotation and
 * translation error between each matched pose and the aligned calibration. Every path, pattern and
 * log text is taken from the strings table that the static initializer fills.
 */
package app.stitch;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.features2d.DescriptorMatcher;
import org.opencv.features2d.Feature2D;

import Services.Matrix3;
import unnamed.AngleCalculator;
import unnamed.CollectionUtils;
import unnamed.ImageFormat;
import unnamed.LoadFilter;
import unnamed.LoadHandler;
import unnamed.LoadProgress;
import unnamed.Log;
import unnamed.NativeLibrary;
import unnamed.PoseFile;

public class PoseEstimator {
	public static void estimatePoses() {
		NativeLibrary.load();
		Map<Integer, CalibrationEntry> cs;
		// parseCalibrations returns null after logging a read failure, and an empty map has no
		// frames to process.
		cs = parseCalibrations(Paths.get(strings[1]));
		if (CollectionUtils.isEmpty(cs)) {
			return;
		}
		List<Integer> fids = new ArrayList<>(cs.keySet());
		Collections.shuffle(fids, new Random(0));  // Deterministic for our purposes.
		Path irp = Paths.get(strings[18]);
		String xp1 = strings[8];
		Path bdp = Paths.get(strings[22]);
		String occ1 = ImageFormat.JPG.getExtension();
		String occ2 = strings[10];
		String occ3 = occ2 + occ1;
		MatOfFloat d = new MatOfFloat(0.054477718f, 0.023057126f, -0.021910382f, 0.0056422194f);
		Mat k = new Mat(3, 3, CvType.CV_32F);
		// The values are written row-major into the 3x3 intrinsic matrix: focal length 847 on both
		// axes and principal point (959.5, 719.5).
		k.put(0, 0, new float[] { 847f, 0, 959.5f, 0, 847, 719.5f, 0, 0, 1 });
		FisheyeCamera fce = new FisheyeCamera(k, d, ClassNames.FISHEYE);
		
		int[] blurs = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18 };
		float[] radii = { 1, 2, 4 };
		FeatureType featureType = FeatureType.SIFT;
		Feature2D fd = FeatureUtils.createDetector(featureType);
		DescriptorMatcher fdm = FeatureUtils.createMatcher(featureType);
		
		List<FrameMatch> fill;
		fill = new ArrayList<>();
		
		List<FrameMatch> mps;
		mps = new ArrayList<>();
		
		Set<Integer> kept;
		kept = null;
		
		for (int fid : fids) {
			Path ip = FeatureUtils.imagePath(bdp, String.format(occ3, fid), fid);
			FrameMatch perm;
			perm = FeatureUtils.estimateFrame(irp, xp1, blurs, fd, fdm, ip, fce, radii);
			Path np = irp.resolve(String.format(strings[3], perm.getFrameId()));
			PoseFile fm = new PoseFile(np);
			fm.load((LoadHandler) null, (LoadProgress) null, (LoadFilter) null);
			if (!perm.isReliable(5, -1)) {
				Log.logger.info(strings[9] + fid + strings[20]);
			} else {
				Matrix3 rm;
				rm = perm.getTransform();
				
				Matrix3 tm, m, pm;
				// m is the loaded pose times the inverse of the match transform, and pm then takes
				// out the calibration transform for this frame.
				m = AngleCalculator.multiply(new Matrix3[] { fm.getPose(), AngleCalculator.inverse(rm) });
				tm = new FrameMatch(cs.get(fid).toTransform()).getTransform();
				pm = AngleCalculator.multiply(new Matrix3[] { m, AngleCalculator.inverse(tm) });
				
				Log.logger.info(strings[19] + fid + strings[27] + perm.getFrameId() + strings[0] + perm.getMatchCount()
						+ strings[28] + pm.toString());
				// fill and mps are always appended together, so index i in one list describes the
				// same frame as index i in the other.
				fill.add(new FrameMatch(m));
				fill.get(fill.size() - 1).setFrameId(fid);
				fill.get(fill.size() - 1).setMatchCount(perm.getMatchCount());
				mps.add(new FrameMatch(pm));
				mps.get(mps.size() - 1).setFrameId(fid);
				mps.get(mps.size() - 1).setMatchCount(perm.getMatchCount());
			}
			
			// RANSAC runs only once at least five reliable frames have been collected, and it is
			// retried after each new frame until it is accepted.
			if (mps.size() < 5) {
				continue;
			}
			
			RansacResult rr;
			rr = FeatureUtils.ransac(mps, 5);
			Log.logger.info(strings[17] + rr.error);
			// The negated comparison also rejects a NaN error, because NaN < 0.6 is false.
			if (!(rr.error < 0.6)) {
				continue;
			}
			
			kept = rr.inliers;
			break;
		}
		// kept stays null when the frames ran out before any RANSAC result was accepted, and the
		// method then ends without output.
		if (kept == null) {
			return;
		}
		
		List<FrameMatch> rm1s, mp1s;
		rm1s = new ArrayList<>();
		mp1s = new ArrayList<>();
		
		int km = 0;
		while (true) {
			if (!(km < mps.size())) {
				break;
			}
			
			// Only inlier frame ids are copied, and both lists keep the same order, so indices
			// from selectPair apply to rm1s and mp1s alike.
			if (kept.contains(mps.get(km).getFrameId())) {
				rm1s.add(fill.get(km));
				mp1s.add(mps.get(km));
			}
			
			++km;
		}
		
		int[] is;
		is = FeatureUtils.selectPair(mp1s);
		
		int fid1 = mp1s.get(is[0]).getFrameId();
		int fid2 = mp1s.get(is[1]).getFrameId();
		FrameMatch fm3 = rm1s.get(is[0]);
		FrameMatch fm4 = rm1s.get(is[1]);
		FrameMatch mp1 = new FrameMatch(cs.get(fid1).toTransform());
		FrameMatch mp2 = new FrameMatch(cs.get(fid2).toTransform());
		double d1 = FeatureUtils.distance(mp1, mp2, -1);
		double d2 = FeatureUtils.distance(fm3, fm4, -1);
		// The ratio of estimated to calibrated distance gives the scale; for example, a
		// calibration distance of 2.0 and an estimated distance of 1.0 give dd = 0.5.
		double dd = d2 / d1;
		// Uniform scale as a homogeneous 4x4 matrix.
		Matrix3 dm = new Matrix3(new double[] { dd, 0, 0, 0, 0, dd, 0, 0, 0, 0, dd, 0, 0, 0, 0, 1 });
		Matrix3 emi1, emi2, emi3, emi4, emi5, emi6, emi7, emi8;
		emi7 = mp1.getTransform();
		emi8 = mp2.getTransform();
		emi1 = fm3.getTransform();
		emi2 = dm;
		emi3 = AngleCalculator.inverse(emi7);
		// emi4 = fm3 · scale · inverse(calibration of fid1), and emi2 below is the same product
		// built from fid2, so both estimate one alignment that is then averaged.
		emi4 = AngleCalculator.multiply(new Matrix3[] { emi1, emi2, emi3 });
		emi5 = fm4.getTransform();
		emi6 = dm;
		emi1 = AngleCalculator.inverse(emi8);
		emi2 = AngleCalculator.multiply(new Matrix3[] { emi5, emi6, emi1 });
		Matrix3 mean = FrameMatch.average(emi4, emi2);
		FrameMatch fmc1 = new FrameMatch(emi4);
		FrameMatch fmc2 = new FrameMatch(emi2);
		FrameMatch fm5 = new FrameMatch(mean);
		Log.logger.info(strings[11] + fid1 + strings[25] + fmc1.describe());
		Log.logger.info(strings[14] + fid2 + strings[7] + fmc2.describe());
		Log.logger.info(strings[24] + fm5.describe());
		
		// This pass covers every calibration frame in ascending key order from the TreeMap,
		// including frames that were never used for the alignment.
		for (int fid : cs.keySet()) {
			Path ip = FeatureUtils.imagePath(bdp, String.format(occ3, fid), fid);
			FrameMatch ef = FeatureUtils.estimateFrame(irp, xp1, blurs, fd, fdm, ip, fce, radii);
			Path np = irp.resolve(String.format(strings[29], ef.getFrameId()));
			PoseFile cen = new PoseFile(np);
			cen.load((LoadHandler) null, (LoadProgress) null, (LoadFilter) null);
			if (!ef.isReliable(5, -1)) {
				Log.logger.info(strings[6] + fid + strings[13] + ef.getFrameId() + strings[5] + ef.getMatchCount()
						+ strings[26]);
				continue;
			}
			
			Matrix3 a1;
			a1 = ef.getTransform();
			Matrix3 newMatrix, newMatrix2;
			newMatrix = AngleCalculator.multiply(new Matrix3[] { cen.getPose(), AngleCalculator.inverse(a1) });
			a1 = new FrameMatch(cs.get(fid).toTransform()).getTransform();
			newMatrix2 = AngleCalculator.inverse(dm);
			// The expected pose is the mean alignment applied to the calibration transform with
			// the scale undone, so it is compared in the same frame as newMatrix.
			a1 = AngleCalculator.multiply(new Matrix3[] { mean, a1, newMatrix2 });
			double fd1 = FeatureUtils.rotationError(newMatrix, a1);
			double fd2 = FeatureUtils.translationError(newMatrix, a1);
			
			Log.logger.info(strings[2] + fid + strings[13] + ef.getFrameId() + strings[5] + ef.getMatchCount()
					+ strings[12] + fd1 + strings[4] + fd2);
		}
	}
	
	/**
	 * Reads the whole file, replaces one separator pattern with newlines, and builds a TreeMap
	 * keyed by a second frame number that is looked up for each entry.
	 */
	private static Map<Integer, CalibrationEntry> parseCalibrations(Path path) {
		Map<Integer, CalibrationEntry> map = new TreeMap<>();
		String t;
		try {
			t = new String(Files.readAllBytes(path));
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
		
		String rs = t.replace(strings[23], "\n");
		String rc = rs;
		Matcher rr = Pattern.compile(strings[21]).matcher(rc);
		while (true) {
			if (!rr.find()) {
				break;
			}
			
			// Group 1 is the entry's frame number, groups 2 to 10 are the nine rotation values and
			// groups 11 to 13 are the translation.
			int f = Integer.parseInt(rr.group(1));
			double[] rv = new double[9];
			for (int ri = 0; ri < 9; ++ri) {
				rv[ri] = Double.parseDouble(rr.group(2 + ri));
			}
			double[] tv = new double[3];
			for (int ti = 0; ti < 3; ++ti) {
				tv[ti] = Double.parseDouble(rr.group(11 + ti));
			}
			
			// A second pattern built around f finds the number in group 2 that becomes the map
			// key, and a later entry with the same key replaces the earlier one.
			Matcher tr = Pattern.compile(strings[16] + f + strings[15]).matcher(rc);
			tr.find();
			int nf = Integer.parseInt(tr.group(2));
			map.put(nf, new CalibrationEntry(f, nf, rv, tv));
		}
		return map;
	}

	private static final String[] strings;
	static {
	    // Fills up to 30 slots by XOR-decoding length-prefixed blocks of the composite text, one
	    // block per slot.
	    String[] decoded = new String[30];
	    int length = 0;
	    String composite = "";
	    int compositeLen = composite.length();
	    char chunk = 6;
	    int offset = -1;
	    char key = 29;
	    int type = -1;
	    // Each block is prefixed by its length; the data comes in two parts with different keys.
	    while (true) {
	        // offset starts at -1, so after this increment the first block begins at index 0 with
	        // the initial chunk length, and later chunk lengths are read from the character just
	        // before each block.
	        offset++;
	        String block;
	        block = composite.substring(offset, offset + chunk);
	        char[] arr = block.toCharArray();
	        int n = arr.length;
	        int i = 0;
	        do {
	            int e;
	            // Each character is XORed with key ^ e, where e cycles through seven constants by
	            // position, so both the position and the current part's key determine the result.
	            switch (i % 7) {
	            case 0:
	                e = 45;
	                break;
	            case 1:
	                e = 44;
	                break;
	            case 2:
	                e = 84;
	                break;
	            case 3:
	                e = 28;
	                break;
	            case 4:
	                e = 71;
	                break;
	            case 5:
	                e = 66;
	                break;
	            default:
	                e = 86;
	            }
	            arr[i] = (char) (arr[i] ^ (key ^ e));
	            i++;
	        } while (n > i);
	        // The decoded text is interned before it is stored, and length advances by one slot
	        // for each block.
	        block = new String(arr).intern();
	        decoded[length++] = block;
	        offset += chunk;
	        if (offset < compositeLen) {
	            chunk = composite.charAt(offset);
	            continue;
	        }
	        // type moves from -1 to 0 when the second part is set up, so the loop stops at the end
	        // of that second part.
	        if (type == 0) {
	            break;
	        }
	        composite = "";
	        compositeLen = composite.length();
	        chunk = 16;
	        offset = -1;
	        // The second part starts with block length 16 and key 91, while the first part used 6
	        // and 29.
	        key = 91;
	        type = 0;
	    }
	    strings = decoded;
	}

}
