package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import Services.Point32;
import Services.Point33;

/**
 * Reroutes a path along a pipe: from the path's start, straight pieces of the pipe are fitted one after the
 * other towards the path's end (see {@link PathTracer#buildSegment}), and their far ends become the path's
 * points.
 */
public final class ShapeFitter {

	/** The most pieces fitted. */
	private static final int MAX_SEGMENTS = 100;
	/** Points where the path turns by less than this (radians) are dropped when merging. */
	private static final double STRAIGHT_ANGLE = Math.toRadians(5.0);

	private ShapeFitter() {
	}

	/**
	 * Fits the path again.
	 *
	 * @param context        the run
	 * @param path           the path: its first and last points and its radius are used
	 * @param artifacts      the rooms left out (with {@code skipArtifacts}), or null
	 * @param skipArtifacts  whether points within the artifacts are left out
	 * @param pointClass     the class of the points used (0 for all)
	 * @param nodeMap        receives the tree nodes that gave points, or null
	 * @param keepEnds       whether the path's first and last points stay its ends (else the ends of the pieces)
	 * @param mergeStraight  whether points where the path hardly turns are dropped
	 * @param build          whether the path is built after it was changed
	 * @param indent         the indent of the log lines
	 * @return the number of pieces of the new path, or -1 when no piece was found (the path is then unchanged)
	 */
	public static int fit(Solver context, NumericResult path, List<Artifact> artifacts, boolean skipArtifacts, int pointClass,
			Map<ChunkNode, ChunkNode> nodeMap, boolean keepEnds, boolean mergeStraight, boolean build, String indent) {
		List<Point33> points = path.getPoints(false);
		if (points.size() < 2) {
			return -1;
		}
		double radius = path.getRadius();
		Document3 document = path.getDocument();
		Point32 start = new Point32(points.get(0));
		Point32 end = new Point32(points.get(points.size() - 1));
		List<Point32> vertices = new ArrayList<>();
		vertices.add(start);
		Point32 current = start;
		for (int i = 0; i < MAX_SEGMENTS && !context.isCancelled(); i++) {
			Path outputPath = context.outputDir != null ? context.outputDir.resolve("segment-" + i) : null;
			DecimalResult piece = PathTracer.buildSegment(current, end, radius, document, null, context, artifacts, skipArtifacts, pointClass,
					nodeMap, i, outputPath, indent);
			if (piece == null) {
				break;
			}
			Point32 a = piece.getEndpoint(0, false);
			Point32 b = piece.getEndpoint(1, false);
			Point32 near = a.distance(current) <= b.distance(current) ? a : b;
			Point32 far = near == a ? b : a;
			if (i == 0 && !keepEnds) {
				vertices.set(0, near);
			}
			if (far.distance(current) < radius) {
				break;
			}
			vertices.add(far);
			current = far;
			if (current.distance(end) <= 2 * radius) {
				break;
			}
		}
		if (vertices.size() < 2) {
			context.verboseLog.addEntryAndLog("reroute", indent + "no piece of the pipe found", true);
			return -1;
		}
		if (keepEnds) {
			if (vertices.get(vertices.size() - 1).distance(end) <= 2 * radius) {
				vertices.set(vertices.size() - 1, end);
			} else {
				vertices.add(end);
			}
		}
		if (mergeStraight) {
			for (int i = vertices.size() - 2; i > 0; i--) {
				Point32 p = vertices.get(i - 1);
				Point32 q = vertices.get(i);
				Point32 r = vertices.get(i + 1);
				double angle = CameraMath.subtract(q, p).angle(CameraMath.subtract(r, q));
				if (angle < STRAIGHT_ANGLE) {
					vertices.remove(i);
				}
			}
		}
		path.setPath(vertices, (float) radius);
		if (build) {
			path.build();
		}
		context.verboseLog.addEntryAndLog("reroute", indent + (vertices.size() - 1) + " pieces", true);
		return vertices.size() - 1;
	}
}
