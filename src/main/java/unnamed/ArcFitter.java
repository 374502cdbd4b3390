package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;

import Services.Point3;
import Services.Point32;
import Services.Vector3;
import shapes.ShapeEntry;

/**
 * Fits a straight pipe of known radius that starts near a point and runs within a cone around a direction:
 * each direction of the cone is tried with the points of a cylinder along it, and the fit most points support
 * wins.
 */
public final class ArcFitter {

	/** The rings of directions tried within the cone. */
	private static final int RINGS = 2;

	private ArcFitter() {
	}

	/**
	 * The pipe found, or null.
	 *
	 * @param origin         where the pipe starts
	 * @param forward        the direction it runs in
	 * @param angle          the half angle of the cone of directions tried
	 * @param height         the radius of the pipe
	 * @param settingsList   the point sources
	 * @param artifacts      the rooms left out (with {@code skipArtifacts}), or null
	 * @param document       the document of the points and of the pipe; null for the one of {@code layer}
	 * @param layer          the layer the pipe is meant for, or null
	 * @param skipArtifacts  whether points within the artifacts are left out
	 * @param pointClass     the class of the points used (0 for all)
	 * @param outputPath     the folder of the debug output, or null
	 * @param name           the name of the fit
	 * @param trace          where the ends of the pipe found are traced
	 * @param log            the run's log, or null
	 * @param indent         the indent of the log lines
	 */
	public static DecimalResult fit(Point32 origin, Vector3 forward, double angle, double height, List<Settings2> settingsList,
			List<Artifact> artifacts, Document3 document, LayerBuilder layer, boolean skipArtifacts, int pointClass, Path outputPath,
			String name, TraceSink trace, MultiValueLog log, String indent) {
		Document3 target = document != null ? document : layer != null ? layer.getDocument() : null;
		double stepSize = ArcMath.stepSize(height);
		double length = ArcMath.boxDepth(height, false);
		double window = ArcMath.windowSize(height);
		PathResult best = null;
		int index = 0;
		for (Point3 direction : DirectionSampler.sampleAround(RINGS, new Point3(forward), angle, true)) {
			Vector3 axis = new Vector3(direction);
			Point32 end = CameraMath.offset(origin, axis, length);
			DecimalResult probe = new DecimalResult(null, target);
			probe.setEndpoints(origin, end, 0.5 * window);
			probe.build();
			List<ShapeEntry> shapes = new ArrayList<>();
			shapes.add(new ShapeEntry(probe));
			List<Sample> samples = FlagRegistry.collect(shapes, settingsList, artifacts, target, skipArtifacts, pointClass, null, 0,
					ProbeSample::new, null, stepSize, 1);
			Matrix frame = new Matrix();
			frame.setOrigin((Tuple3d) origin);
			frame.setAxis(axis, true);
			String fitName = name + "-" + index++;
			PathResult result = PathTracer.newPathNode(frame, window, window, samples, fitName, height, ArcMath.lowerTolerance(height),
					ArcMath.upperTolerance(height), null, false, outputPath != null ? outputPath.resolve(fitName) : null,
					ArcMath.bandDepth(height), stepSize);
			if (result == null) {
				continue;
			}
			result.solve();
			if (result.getBestSegment() != null && (best == null || result.getSupport().size() > best.getSupport().size())) {
				best = result;
			}
		}
		if (best == null) {
			if (log != null) {
				log.addEntryAndLog(name, indent + "no pipe near " + origin, true);
			}
			return null;
		}
		Point32[] ends = best.getBestSegment().getKey();
		if (trace != null) {
			trace.record(name, ends[0]);
			trace.record(name, ends[1]);
		}
		if (log != null) {
			log.addEntryAndLog(name, indent + best.getSupport().size() + " points support the pipe", true);
		}
		return PathTracer.createEdge(ends[0], ends[1], target, height);
	}
}
