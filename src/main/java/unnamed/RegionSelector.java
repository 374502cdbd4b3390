/*
 * A display item that models a rectangular region as a ring of points around a width-by-height
 * rectangle placed on a base frame. load restores the name from the attributes and builds the
 * reference ring and its surface from the base frame. selectAt, tryBuildFromSelection, restore and
 * applyPending set the vertex list and then call rebuild, which fits a local frame to the vertices
 * and derives the point ring, its surface and a mitered boundary surface. Distance, bounds, column
 * and point queries prefer the point ring and fall back to the reference ring. Painting,
 * properties, values and info rows read labels and keys from a string table built once when the
 * class loads.
 */
package unnamed;

import Services.Point2;
import Services.Point3;
import Services.Point32;
import Services.Point33;
import Services.Matrix3;
import Services.Node3;
import Services.Vector3;

import annotations.NonNull;
import annotations.Visible;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;

import options.FilterType;

public class RegionSelector extends DisplayItem {

	/**
	 * Returned by getTypeId.
	 */
	public static final int typeId = 3505;

	/**
	 * Multiplied by the largest axis extent of the vertices in rebuild to give pickMargin; for
	 * example, a spread of 2.0 gives a margin of 0.3.
	 */
	private static final float SCALE_FACTOR = 0.15F;
	/**
	 * Offset passed to RingBuilder.build and buildRing, and added to the height in
	 * buildProperties; tryBuildFromSelection and applyPending pass the literal 0.04 instead.
	 */
	private static final double EDGE_TOLERANCE = 0.04;

	/**
	 * Built directly on the base frame in load. paintOverlay indexes it by vertex position for its
	 * guide lines, and tryBuildFromSelection requires exactly four entries.
	 */
	private List<Point33> originalPoints = null;
	/**
	 * Built by buildRing on the base frame without the miter; it is the fallback whenever
	 * pointList is null or empty.
	 */
	private List<Point33> ringPoints = null; // Ring boundary

	/**
	 * Surface over ringPoints; classify and distanceTo use it when no point surface applies.
	 */
	private Surface ringTopology;
	protected List<Integer> ringIndices = null;

	/**
	 * Cleared and rebuilt on every rebuild from the fitted local frame; it stays null while there
	 * are three or fewer vertices.
	 */
	private List<Point33> pointList = null;
	private Surface pointTopology;
	protected List<Integer> pointIndices = null;

	/**
	 * Name read from the attributes in load; getSelectedName returns it when there are no labels.
	 */
	private String savedName = null;

	/**
	 * Surface over the mitered ring; only the surface is kept, not its points, and applyPending
	 * refuses to run while it is null.
	 */
	private Surface boundaryTopology;

	/**
	 * Filled once by the static block and indexed throughout for attribute keys, labels and
	 * message keys.
	 */
	private static final String[] strings;

	// Decodes the string table.
	static {
		// Holds 62 entries; the highest index used below is 61.
		String[] values = new String[62];
		int valueIndex = 0;
		String encoded = "";
		int encodedLength = "".length();
		// Length of the first chunk; every later chunk length is read from the encoded text
		// itself.
		char chunkLength = '\r';
		// Starts at -1 because the loop increments it before reading; after a chunk it is advanced
		// onto the character that holds the next chunk's length.
		int position = -1;
		int key = 112;
		boolean secondBlock = false;
		while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			// a chunk of at most one character is decoded before the bound is checked
			boolean decode = chars.length <= 1;
			while (decode || index < chars.length) {
				decode = false;
				int mask;
				// The mask cycles through seven constants by position within the chunk, and each
				// character is XORed with key ^ mask; for example, position 0 in the first block
				// uses 112 ^ 11 = 123.
				switch (index % 7) {
				case 0:
					mask = 11;
					break;
				case 1:
					mask = 32;
					break;
				case 2:
					mask = 23;
					break;
				case 3:
					mask = 45;
					break;
				case 4:
					mask = 27;
					break;
				case 5:
					mask = 76;
					break;
				default:
					mask = 60;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			// Interned, so equal entries share one instance.
			String value = new String(chars).intern();
			values[valueIndex++] = value;
			position += chunkLength;
			// While characters remain, the character at position gives the next chunk's length and
			// decoding continues.
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			// After the first block runs out, the loop restarts once on a second block with key 26
			// and a first chunk length of 23; when that block runs out, the loop ends.
			if (secondBlock) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\u0017';
			position = -1;
			key = 26;
			secondBlock = true;
		}
		strings = values;
	}

	public RegionSelector() {
	}

	public RegionSelector(AppContext2 owner, Document3 template) {
		super(owner, template);
	}

	/**
	 * Restores the name and rebuilds the reference rings from the settings.
	 */
	@Override
	public void load(MultiValueLog settings) {
		// The superclass loads first, so attributes and baseFrame reflect the settings before they
		// are checked.
		super.load(settings);

		// Without attributes or a base frame, the rings, surfaces and saved name keep their
		// previous values.
		if (this.attributes == null || this.baseFrame == null) {
			return;
		}

		String selectedValue = this.attributes.getValue(strings[43]);

		// The stored name is applied only when the item has no name yet, so an existing label is
		// not overwritten.
		if (getSelectedName() == null || getSelectedName().isEmpty()) {
			applyName(selectedValue, false);
		}

		// Kept even when it was not applied, so getSelectedName can fall back to it once the
		// labels are empty.
		this.savedName = selectedValue;

		this.originalPoints = RingBuilder.build(this.baseFrame, this.width, this.height, EDGE_TOLERANCE);

		// The reference ring and its indices must be rebuilt together, because classify passes
		// ringIndices along with ringTopology.
		this.ringPoints = buildRing(this.baseFrame, this.width, this.height, EDGE_TOLERANCE, this.depth, false);
		this.ringTopology = new SurfaceTopology(this.ringPoints, false);
		this.ringIndices = this.ringTopology.indices(true);
	}

	@Override
	public String getTitle() {
		return getName();
	}

	public Column3 buildColumn() {
		// pointList is preferred whenever it is non-null; an empty pointList therefore yields null
		// rather than the reference ring.
		List<Point33> items = (pointList != null) ? pointList : this.ringPoints;
		if (CollectionUtils.isEmpty(items)) {
			return null;
		}

		// A ring needs at least three points to enclose an area, so shorter lists give no column.
		if (items.size() < 3) {
			return null;
		}

		ColumnBuilder builder = new ColumnBuilder(null);

		builder.rings = Arrays.asList(new RingPath(items));

		return builder.build(true, null, null, true, false);
	}

	/**
	 * Builds the eight-point ring around the rectangle, optionally widened by a miter.
	 */
	private static List<Point33> buildRing(Matrix base, double width, double height, double offset2D, double depth,
			boolean includeMiter) {
		Point3 dirX = CameraMath.unitX();
		Point3 dirY = CameraMath.unitY();

		List<Point33> ringPoints = RingBuilder.build(null, width, height, offset2D);
		Point33 originalP0 = RingBuilder.firstCorner(ringPoints);
		Point33 originalP1 = RingBuilder.secondCorner(ringPoints);
		Point33 originalP2 = RingBuilder.thirdCorner(ringPoints);
		Point33 originalP3 = RingBuilder.fourthCorner(ringPoints);

		// With the miter, P0 and P1 rise by 0.2 × height, P2 and P3 rise by halfDepth, and the
		// P0/P3 side moves by -halfDepth in x while the P1/P2 side moves by +halfDepth. These
		// corner objects are modified in place.
		double halfDepth = depth * 0.30;
		if (includeMiter) {
			originalP0.y += height * 0.20;
			originalP1.y += height * 0.20;
			originalP3.y += halfDepth;
			originalP2.y += halfDepth;
			originalP0.x -= halfDepth;
			originalP1.x += halfDepth;
			originalP3.x -= halfDepth;
			originalP2.x += halfDepth;
		}
		// With the miter, the outward step shrinks by both miter shifts: for depth 1.0, halfDepth
		// is 0.3 and the step is 1.0 - 0.6 = 0.4. Without the miter the step is the full 1.0.
		double distance = includeMiter ? (depth - 2.0 * halfDepth) : depth;
		// p0 steps from P0 along -X, p1 steps from P1 along +X, and p3 steps from P3 along +Y, all
		// by the same distance.
		Point33 p0 = CameraMath.offset(originalP0, dirX, -distance);
		Point33 p1 = CameraMath.offset(originalP1, dirX, distance);
		Point33 p3 = CameraMath.offset(originalP3, dirY, distance);

		// p00 is the corner where the Y-direction line through p0 meets the X-direction line
		// through p3; if those lines do not meet, the whole ring is abandoned and null is
		// returned.
		Point32 intersection = CameraMath.intersect(p0, dirY, p3, dirX, false);
		if (intersection == null) {
			return null;
		}
		Point33 p00 = new Point33(intersection);

		// pin1 is the matching corner on the other side, where the Y-direction line through p1
		// meets the same X-direction line through p3.
		intersection = CameraMath.intersect(p1, dirY, p3, dirX, false);
		Point33 pin1 = new Point33(intersection);

		// Output order walks P0, p0, p00, pin1, p1, P1, P2 and P3, so the outward bulge sits
		// between P0 and P1.
		List<Point33> transformedPoints = new ArrayList<Point33>();
		transformedPoints.add((base != null) ? base.toWorld(originalP0) : originalP0);
		transformedPoints.add((base != null) ? base.toWorld(p0) : p0);
		transformedPoints.add((base != null) ? base.toWorld(p00) : p00);
		transformedPoints.add((base != null) ? base.toWorld(pin1) : pin1);
		transformedPoints.add((base != null) ? base.toWorld(p1) : p1);
		transformedPoints.add((base != null) ? base.toWorld(originalP1) : originalP1);
		transformedPoints.add((base != null) ? base.toWorld(originalP2) : originalP2);
		transformedPoints.add((base != null) ? base.toWorld(originalP3) : originalP3);

		return transformedPoints;
	}

	@Override
	public PropertyMap buildProperties() {
		PropertyMap properties = new PropertyMap();
		// Frame properties are always added; the measured extents below need a fitted local frame.
		addFrameProperties(properties, -1, getObjectType(), baseFrame, width, height, localFrame, getReferenceSystem());

		if (localFrame != null) {
			// The height axis is lengthened by the edge tolerance; for example, a height of 1.0 is
			// measured as 1.04.
			double metricHeight = height + EDGE_TOLERANCE;
			Vector3 dirX = localFrame.transformVector(width, 0.0, 0.0);
			Vector3 dirY = localFrame.transformVector(0.0, metricHeight, 0.0);
			// Both axis vectors are taken from localFrame but measured by baseFrame, so the
			// results are in the base frame's units.
			double depthXMeters = baseFrame.measure(dirX.x, dirX.y, dirX.z);
			double depthYMeters = baseFrame.measure(dirY.x, dirY.y, dirY.z);
			properties.put(NameParser.buildKey(strings[35], -1, -1, false, false, false, false, false), depthXMeters);
			properties.put(NameParser.buildKey(strings[49], -1, -1, false, false, false, false, false), depthYMeters);
		}

		return properties;
	}

	@Override
	public void selectAt(Matrix contact, double width, double height) {
		// With no base frame or no contact frame, nothing changes and the item stays unplaced.
		if (baseFrame == null || contact == null) {
			return;
		}

		Matrix normalized = new Matrix(contact);
		// normalized is flipped when its normal points away from the base frame's normal (negative
		// dot product), so the region faces the same side as the base.
		if (CameraMath.dot((Node3) baseFrame.getNode(), (Node3) normalized.getNode()) < 0.0) {
			normalized.flip();
		}

		// Vertices are replaced before rebuild so the derived rings follow them; savedRevision is
		// then set to the current revision.
		this.vertices = RingBuilder.build(normalized, width, height, EDGE_TOLERANCE);
		rebuild();
		savedRevision = revision;
		placed = true;
		setEditable(true);
	}

	@Override
	public List<Point33> getRingPoints() {
		return ringPoints;
	}

	@Override
	public List<Point33> getPointList() {
		return pointList;
	}

	@Override
	public boolean canStart(FilterState state, Filter filter) {
		if (isDegenerate()) {
			return false;
		}

		return true;
	}

	@Override
	public boolean handleMouse(FilterState state, Filter filter, PointerEvent event, int imageX, int imageY,
			Point32 position, boolean down, FileEntry2 entry) {
		boolean edgeChanged = false;
		boolean compactMode = RingBuilder.isCompact();

		HandlerRegistry view = new HandlerRegistry(filter);
		int viewMode = view.mode;
		// When the handler registry is active, the frame it supplies for this item is used;
		// otherwise the fitted local frame is used.
		Matrix targetFrame = view.isActive() ? view.frameFor(this) : localFrame;

		ProjectionPair projectionPair = new ProjectionPair(filter, new Point2(imageX, imageY),
				new Point2(event.x, event.y), getProjectionMatrix());

		Point32 rightVoxel = projectionPair.getRightView();
		Point32 leftVoxel = projectionPair.getLeftView();

		// The projections above are computed first, but no hit is handled without a state that
		// holds a document.
		if (((state != null) ? state.getDocument() : null) == null) {
			return edgeChanged;
		}

		switch (viewMode) {
		// In mode 2 a hit is first handled without the shift modifier. Outside compact mode it is
		// handled again with the shift state, and edgeChanged then reports only that second call.
		case 2:
			edgeChanged = handleHit(state, targetFrame, rightVoxel, leftVoxel, false);
			if (!compactMode) {
				edgeChanged = handleHit(state, targetFrame, rightVoxel, leftVoxel,
						(state.getModifiers() != null) ? state.getModifiers().shiftDown : false);
			}
			break;
		default: {
			edgeChanged = handleHit(state, targetFrame, rightVoxel, leftVoxel,
					(state.getModifiers() != null) ? state.getModifiers().shiftDown : false);
			break;
		}
		}

		// A change notifies listeners, marks the item dirty and rebuilds it, so the point ring and
		// surfaces match the edited vertices.
		if (edgeChanged) {
			notifyChanged();
			markDirty();
			rebuild();
		}

		return edgeChanged;
	}

	@Override
	public void rebuild() {
		super.rebuild();

		// Derived fields are cleared before the early return, so with three or fewer vertices the
		// item has no local frame, point ring or surfaces, and queries fall back to the reference
		// ring.
		this.localFrame = null;
		this.pointList = null;
		this.pointTopology = null;
		this.pointIndices = null;
		this.boundaryTopology = null;

		if (vertices == null || vertices.size() <= 3) {
			return;
		}

		this.localFrame = RingBuilder.fitFrame(vertices, EDGE_TOLERANCE);

		// The dot test below reads baseFrame, so load is asked to set it up first when it is
		// missing.
		if (baseFrame == null) {
			load((MultiValueLog) null);
		}

		// Same orientation rule as selectAt: the fitted frame is flipped to face the base frame's
		// side.
		if (CameraMath.dot((Node3) baseFrame.getNode(), (Node3) localFrame.getNode()) < 0.0) {
			this.localFrame.flip();
		}

		// Each vertex is converted with localFrame.toLocal and its per-axis minimum and maximum
		// are gathered; only the resulting largest extent is used, for pickMargin.
		double minX = Double.POSITIVE_INFINITY;
		double minY = Double.POSITIVE_INFINITY;
		double minZ = Double.POSITIVE_INFINITY;
		double maxX = Double.NEGATIVE_INFINITY;
		double maxY = Double.NEGATIVE_INFINITY;
		double maxZ = Double.NEGATIVE_INFINITY;

		Iterator<Point33> iterator = this.vertices.iterator();
		while (iterator.hasNext()) {
			Point33 localPoint = iterator.next();
			Point33 globalPoint = localFrame.toLocal(localPoint);

			if (globalPoint.x < minX) {
				minX = globalPoint.x;
			}
			if (globalPoint.y < minY) {
				minY = globalPoint.y;
			}
			if (globalPoint.z < minZ) {
				minZ = globalPoint.z;
			}

			if (globalPoint.x > maxX) {
				maxX = globalPoint.x;
			}
			if (globalPoint.y > maxY) {
				maxY = globalPoint.y;
			}
			if (globalPoint.z > maxZ) {
				maxZ = globalPoint.z;
			}
		}

		this.pointList = buildRing(localFrame, width, height, EDGE_TOLERANCE, this.depth, false);
		this.pointTopology = new SurfaceTopology(this.pointList, false);
		this.pointIndices = pointTopology.indices(true);

		// The same ring with the miter; only its surface is kept, and applyPending uses it to
		// accept image points.
		List<Point33> boundingPoints = buildRing(localFrame, width, height, EDGE_TOLERANCE, this.depth, true);
		boundaryTopology = new SurfaceTopology(boundingPoints, false);

		// The largest of the three extents; for example, extents of 2.0, 1.0 and 0.1 give a spread
		// of 2.0 and a pickMargin of 0.3.
		double spread = Math.max(maxX - minX, Math.max(maxY - minY, maxZ - minZ));

		pickMargin = SCALE_FACTOR * (float) spread;

		refreshView();
	}

	@Override
	public void paintSelection(BranchGroup parent, Filter filter, RenderCache context) {
		// Both the point ring and the reference ring are passed to RingBuilder.render, and
		// children are drawn after them.
		int surfaceResolution = getSubdivisions(true);
		RingBuilder.render(parent, getPointList(), getRingPoints(), baseFrame, filter, Validator.showGuides,
				false, false, true, isFilled(), "", true, isBoundsVisible(), getPointSize(), surfaceResolution,
				getDisplayMode(), -1);
		renderChildren(parent, filter);
	}

	@Override
	public void paintOverlay(Filter filter, Graphics2D graphics) {
		App app = App.instance();
		Color highlightColor = Filter.colorFor(SelectionState.SELECTED_VERTEX, "", getDisplayMode(), null, filter);
		FilterState state = FilterState.current();
		boolean compactMode = RingBuilder.isCompact();

		// Vertices are projected to screen points first; every exit path below ends with
		// paintBase2, after the paintBase call that comes next.
		List<Point32> boundsPoints = toScreenPoints(vertices);

		paintBase(filter, graphics);

		// With no projected vertices or no base frame, only the two base layers are painted.
		if (CollectionUtils.isEmpty(boundsPoints) || baseFrame == null) {
			paintBase2(filter, graphics);
			return;
		}

		HandlerRegistry view = new HandlerRegistry(filter);
		int viewMode = view.mode;

		if (view.isActive()) {
			Iterator<Point32> iterator = boundsPoints.iterator();
			int index = 0;
			while (iterator.hasNext()) {
				iterator.next();
				// The handle at the bound index is drawn at twice the size (12 instead of 6) and
				// with the highlight composite.
				int handleSize = (index != getBoundIndex()) ? 6 : 12;
				Composite composite = (index != getBoundIndex()) ? AppearanceManager.normalComposite
						: AppearanceManager.highlightComposite;
				Painter.drawVertex(boundsPoints.get(index), handleSize, filter, graphics, getDisplayMode(),
						highlightColor, true, true, composite);
				++index;
			}

			switch (viewMode) {
			case 2:
				// In mode 2, four vertical cyan guides run from minZ to maxZ of the geometry box,
				// at its corners (minX,minY), (minX,maxY), (maxX,maxY) and (maxX,minY) in
				// base-frame coordinates.
				if (!state.hidden && baseFrame != null && Validator.showGuides) {
					GeometryData geometry = GeometryData.fromFrame(localFrame, baseFrame, width, height);
					if (GeometryData.isValid(geometry)) {
						double minX = geometry.getMin().x;
						double minY = geometry.getMin().y;
						double minZ = geometry.getMin().z;
						double maxX = geometry.getMax().x;
						double maxY = geometry.getMax().y;
						double maxZ = geometry.getMax().z;

						Point32 base1 = baseFrame.pointAt(minX, minY, minZ);
						Point32 end1 = baseFrame.pointAt(minX, minY, maxZ);

						drawGuideLine(new Point33(base1), new Point33(end1), baseFrame, filter, graphics, Color.cyan);

						Point32 top1 = baseFrame.pointAt(minX, maxY, minZ);
						Point32 toptop1 = baseFrame.pointAt(minX, maxY, maxZ);

						drawGuideLine(new Point33(top1), new Point33(toptop1), baseFrame, filter, graphics, Color.cyan);

						Point32 top2 = baseFrame.pointAt(maxX, maxY, minZ);
						Point32 toptop2 = baseFrame.pointAt(maxX, maxY, maxZ);

						drawGuideLine(new Point33(top2), new Point33(toptop2), baseFrame, filter, graphics, Color.cyan);

						Point32 base2 = baseFrame.pointAt(maxX, minY, minZ);
						Point32 end2 = baseFrame.pointAt(maxX, minY, maxZ);

						drawGuideLine(new Point33(base2), new Point33(end2), baseFrame, filter, graphics, Color.cyan);
					}
				}
				paintBase2(filter, graphics);
				return;
			case 1: {
				boolean flag = state.hidden;
				if (!flag) {
					index = 0;
					Iterator<Point32> iterator2 = boundsPoints.iterator();
					while (iterator2.hasNext()) {
						Point32 current = iterator2.next();

						// Consecutive points are joined, and the closing edge from the last point
						// to the first is drawn only when there are exactly four points. Four
						// points give edges 0-1, 1-2, 2-3 and 3-0; five give 0-1 through 3-4 with
						// no closing edge.
						if (index < boundsPoints.size() - 1 || boundsPoints.size() == 4) {
							Point32 next = boundsPoints.get((index + 1) % vertices.size());
							double width = 0.01;
							Painter.drawEdge(current, next, width, Color.white, filter, graphics);
						}

						++index;
					}

					if (getSelectedIndex() != -1) {
						Painter.paintPoint(getSelectedPoint(getSelectedIndex()), null, app.getStyle(),
								getSelectionColor(SelectionState.SELECTED), filter, graphics);
					}

					if (baseFrame != null && Validator.showGuides) {
						// Each vertex is dropped onto the base plane (z = 0 in base coordinates)
						// and joined to the originalPoints entry at the same index, so
						// originalPoints must have at least as many entries as vertices.
						for (int i = 0; i < vertices.size(); ++i) {
							Point33 vertex = vertices.get(i);
							Point33 rawCenter = this.originalPoints.get(i);
							Point33 normalizeVertex = baseFrame.toLocal(vertex);
							Point33 flatVertex = baseFrame.toWorldPoint(normalizeVertex.x, normalizeVertex.y,
									0.0F);
							Point33 verticalVertex = new Point33(flatVertex);
							drawGuideLine(verticalVertex, rawCenter, baseFrame, filter, graphics, Color.cyan);
						}

						if (originalPoints != null && placed && vertices.size() > 2) {
							// A centre guide joins the midpoint of vertices 0 and 2, dropped onto
							// the base plane, to the midpoint of original points 0 and 2.
							Point33 recPointA = CameraMath.midpoint(vertices.get(0), vertices.get(2));
							Point33 recPointB = CameraMath.midpoint(originalPoints.get(0), originalPoints.get(2));
							Point32 referenceTop2D = baseFrame.toLocal(new Point32(recPointA));
							Point32 referenceTop2DVert = baseFrame.pointAt(referenceTop2D.x, referenceTop2D.y, 0.0);
							Point33 referenceTopVertical2 = new Point33(referenceTop2DVert);
							drawGuideLine(referenceTopVertical2, recPointB, baseFrame, filter, graphics, Color.cyan);
						}
					}
				}
				paintBase2(filter, graphics);
				return;
			}
			default:
				// Other modes stop here in compact mode; otherwise they continue to the selection
				// drawing below, which is also reached when the registry is inactive.
				if (compactMode) {
					paintBase2(filter, graphics);
					return;
				}
				break;
			}
		}

		// Handles, edges and the selected point follow the same rules as mode 1, but only when
		// bounds are visible and more than one item is selected.
		if (isBoundsVisible() && getSelectionCount() > 1) {
			int index = 0;
			Iterator<Point32> iterator = boundsPoints.iterator();
			while (iterator.hasNext()) {
				iterator.next();
				int handleSize = (index != getBoundIndex()) ? 6 : 12;
				Composite composite = (index != getBoundIndex()) ? AppearanceManager.normalComposite
						: AppearanceManager.highlightComposite;
				Painter.drawVertex(boundsPoints.get(index), handleSize, filter, graphics, getDisplayMode(),
						highlightColor, true, true, composite);
				boolean flag = state.hidden;
				if (!flag && (index < boundsPoints.size() - 1 || boundsPoints.size() == 4)) {
					Point32 current = boundsPoints.get(index);
					Point32 next = boundsPoints.get((index + 1) % vertices.size());
					Painter.drawEdge(current, next, 0.01, Color.white, filter, graphics);
				}

				++index;
			}

			if (!state.hidden && getSelectedIndex() != -1) {
				Painter.paintPoint(getSelectedPoint(getSelectedIndex()), null, app.getStyle(),
						getSelectionColor(SelectionState.SELECTED), filter, graphics);
			}
		}
		paintBase2(filter, graphics);
	}

	@Override
	public List<String> getFlags() {
		return super.getFlags();
	}

	@Override
	public void refreshFrom(List<String> projectNames, Project3 project) {
		// Order matters: the superclass refresh runs first, then load reads the refreshed state,
		// rebuild rederives the rings, and the flags are updated last.
		super.refreshFrom(projectNames, project);
		load((MultiValueLog) null);
		rebuild();
		updateFlags();
	}

	@Override
	public int getTypeId() {
		return typeId;
	}

	@Override
	public double distanceTo(double targetX, double targetY, double targetZ) {
		// The point surface is preferred. With neither surface, infinity is returned, so this item
		// compares as farther than any finite distance.
		Surface topology = (pointTopology != null) ? pointTopology : ringTopology;
		return (topology != null) ? topology.valueAt(targetX, targetY, targetZ) : Double.POSITIVE_INFINITY;
	}

	@Override
	public GeometryData getGeometry() {
		// The point ring is used only once the item is placed and the ring is non-empty.
		return placed && !CollectionUtils.isEmpty(this.pointList) ? BoundsFactory.of(this.pointList)
				: BoundsFactory.of(ringPoints);
	}

	@Override
	public List<Point32> toPointsFrom(Point32 reference) {
		// Each point is converted to a Point32 in ring order; null is returned when both rings are
		// empty.
		List<Point33> source = !CollectionUtils.isEmpty(this.pointList) ? this.pointList : ringPoints;
		if (CollectionUtils.isEmpty(source)) {
			return null;
		}

		List<Point32> pixels = new ArrayList<Point32>();

		Iterator<Point33> iterator = source.iterator();
		while (iterator.hasNext()) {
			Point33 point = iterator.next();
			Point32 pixelPoint = new Point32(point);
			pixels.add(pixelPoint);
		}

		return pixels;
	}

	@Override
	public boolean overlaps(GeometryData data) {
		Containment cls = classify(data);

		// classify only ever returns PARTIALLY or EXCLUDED, so this is true exactly when the
		// result is PARTIALLY.
		if ((cls == Containment.INCLUDED) || (cls == Containment.PARTIALLY)) {
			return true;
		}

		return false;
	}

	@Override
	public Containment classify(GeometryData data) {
		boolean compactMode = RingBuilder.isCompact();

		Surface shape;
		List<Integer> indices;
		// The point surface is used only in compact mode and only when it exists; in every other
		// case the reference ring and its indices are used.
		if (this.pointTopology != null && compactMode) {
			shape = this.pointTopology;
			indices = this.pointIndices;
		} else {
			shape = ringTopology;
			indices = this.ringIndices;
		}

		// A missing or invalid surface counts as no overlap.
		if ((shape == null) || (!shape.isValid())) {
			return Containment.EXCLUDED;
		}

		Containment cls = data.classify(shape, indices, null);

		// Full inclusion is reported as PARTIALLY too, so callers see only two outcomes.
		if ((cls == Containment.INCLUDED) || (cls == Containment.PARTIALLY)) {
			return Containment.PARTIALLY;
		}

		return Containment.EXCLUDED;
	}

	@Override
	public String getSelectedName() {
		// The first label wins; otherwise the name saved by load is used, or an empty string when
		// there is none.
		if (!CollectionUtils.isEmpty(labels)) {
			return labels.get(0);
		} else {
			return (savedName != null) ? savedName : "";
		}
	}

	@Override
	public int getRank() {
		// Six keys are tried in a fixed order, and the first rank other than 1 is returned; 1 is
		// returned when all of them give 1.
		int rank = rankOf(NameParser.normalizeBase(strings[21]));
		if (rank != 1) {
			return rank;
		}

		rank = rankOf(NameParser.normalizeBase(strings[59]));
		if (rank != 1) {
			return rank;
		}

		rank = rankOf(NameParser.normalizeBase(strings[6]));
		if (rank != 1) {
			return rank;
		}

		rank = rankOf(NameParser.normalizeBase(strings[52]));
		if (rank != 1) {
			return rank;
		}

		rank = rankOf(NameParser.normalizeBase(strings[8]));
		if (rank != 1) {
			return rank;
		}

		rank = rankOf(NameParser.normalizeBase(strings[33]));
		if (rank != 1) {
			return rank;
		}

		return 1;
	}

	@Override
	@Visible
	public String getName() {
		// A fixed entry from the string table, which getTitle also returns.
		return strings[19];
	}

	@Override
	@Visible
	public String getDescription() {
		return Messages.get(strings[60]);
	}

	@Override
	public PropertyMap extendProperties(String groupName, PropertyMap base) {
		PropertyMap properties = super.extendProperties(groupName, base);

		// Expects the superclass map to hold TransformOptions under this key; the scale limits
		// come from the quad settings and the snap settings from the plane settings.
		TransformOptions spec = (TransformOptions) properties.get(strings[50]);
		spec.setMaxScaleX(Validator.quadMaxScaleX);
		spec.setMaxScaleY(Validator.quadMaxScaleY);
		spec.setMinScaleX(Validator.quadMinScaleX);
		spec.setMinScaleY(Validator.quadMinScaleY);
		spec.rotation = 0.0;
		spec.keepAspectRatio = true;
		spec.allowFreeScale = true;
		spec.handleMode = 3;
		spec.filterType = FilterType.STANDARD;
		// Snapping follows the plane setting only when the item has a texture; otherwise it is
		// disabled.
		spec.snapEnabled = hasTexture() ? Validator.planeSnapEnabled : false;
		spec.snapDistance = Validator.planeSnapDistance;
		spec.snapAngle = Validator.planeSnapAngle;
		spec.snapScale = Validator.planeSnapScale;

		return properties;
	}

	@Override
	public boolean tryBuildFromSelection() {
		// Requires exactly four original points and a target frame; otherwise nothing changes.
		if (this.originalPoints.size() != 4) {
			return false;
		}
		Matrix plane = this.getTargetFrame();
		if (plane == null) {
			return false;
		}
		Matrix frame = new Matrix(plane);
		// Same orientation rule as selectAt. Here placed is set before rebuild, and savedRevision
		// is updated after it.
		if (CameraMath.dot((Node3) this.baseFrame.getNode(), (Node3) frame.getNode()) < 0.0) {
			frame.flip();
		}
		this.vertices = RingBuilder.build(frame, this.getFrameWidth(), this.getFrameHeight(), 0.04);
		this.placed = true;
		this.rebuild();
		this.savedRevision = this.revision;
		this.setEditable(true);
		return true;
	}

	@Override
	public int hitTestVertex(int x, int y, Filter filter, Point32 point, double depth) {
		// Both hit tests return -1 with no vertices; otherwise they return the index that
		// ScreenPicker finds among the vertices projected to screen space.
		if (CollectionUtils.isEmpty(this.vertices)) {
			return -1;
		}
		return ScreenPicker.nearestVertex(x, y, this.toScreenPoints(this.vertices), null, true, filter, depth);
	}

	@Override
	public int hitTestEdge(int x, int y, Filter filter, Point32 point, double depth) {
		if (CollectionUtils.isEmpty(this.vertices)) {
			return -1;
		}
		return ScreenPicker.nearestEdge(x, y, this.toScreenPoints(this.vertices), null, filter, depth);
	}

	@Override
	public PropertyMap getBaseProperties() {
		boolean fastMode = RingBuilder.isFastMode();
		PropertyMap properties = super.getBaseProperties();
		// With no vertices, the superclass properties are returned without a point list.
		if (this.vertices == null) {
			return properties;
		}
		List<Point33> points = new ArrayList<Point33>();
		// in fast mode the first point is read before the size is checked
		for (int index = 0; (fastMode && index == 0) || index < this.vertices.size(); index++) {
			// Each vertex is read through getPoint and wrapped in a new Point33 before it is
			// stored.
			Point33 global = new Point33(this.getPoint(index));
			points.add(global);
		}
		properties.put(strings[24], points);
		return properties;
	}

	@Override
	public void restore(SavedState snapshot, Matrix3 transform) {
		// When RingBuilder cannot restore points from the snapshot, the current vertices are kept.
		List<Point33> restoredPoints = RingBuilder.restorePoints((List) snapshot.get(strings[27]), transform);
		if (restoredPoints == null) {
			return;
		}
		// Listeners are notified only after rebuild, so they see the derived rings of the restored
		// vertices.
		this.vertices = restoredPoints;
		this.markDirty();
		this.rebuild();
		this.notifyChanged();
	}

	@Override
	public void setBounds(@NonNull GeometryData extent) {
		super.setBounds(extent);
	}

	@Override
	public boolean readFrom(DataInputStream in, String objectPath, String dataPath) {
		return super.readFrom(in, objectPath, dataPath);
	}

	@Override
	public Map<Button, String> getFieldLabels() {
		Map labels = super.getFieldLabels();
		// Labels cover the centre, three components for each of the three axes, and the width,
		// depth and height; getValues fills the same keys.
		labels.put(ScanPhase.CENTER_X, strings[41]);
		labels.put(ScanPhase.CENTER_Y, strings[58]);
		labels.put(ScanPhase.CENTER_Z, strings[53]);
		labels.put(PlaneAttribute.DIR_X_X, strings[57]);
		labels.put(PlaneAttribute.DIR_X_Y, strings[30]);
		labels.put(PlaneAttribute.DIR_X_Z, strings[54]);
		labels.put(PlaneAttribute.DIR_Y_X, strings[15]);
		labels.put(PlaneAttribute.DIR_Y_Y, strings[48]);
		labels.put(PlaneAttribute.DIR_Y_Z, strings[44]);
		labels.put(PlaneAttribute.DIR_Z_X, strings[46]);
		labels.put(PlaneAttribute.DIR_Z_Y, strings[45]);
		labels.put(PlaneAttribute.DIR_Z_Z, strings[55]);
		labels.put(PlaneAttribute.WIDTH, strings[56]);
		labels.put(PlaneAttribute.DEPTH, strings[16]);
		labels.put(PlaneAttribute.HEIGHT, strings[28]);
		return labels;
	}

	@Override
	public Map<Button, String> getValues() {
		Map values = super.getValues();
		// Values are added only when frame 1 exists; otherwise only the superclass values are
		// returned.
		Matrix currentFrame = this.getFrame(1);
		if (currentFrame != null) {
			Point33 center = currentFrame.getCenter();
			// The centre is projected as a point, while the X axis, the Y axis and the node (used
			// as Z) are projected as directions.
			Point32 cc = this.getProjectionMatrix().project(center, true);
			Point3 dirX = currentFrame.getAxisX();
			Point3 dirY = currentFrame.getAxisY();
			Point3 dirZ = currentFrame.getNode();
			Vector3 dirXcc = this.getProjectionMatrix().projectDirection(dirX, true);
			Vector3 dirYcc = this.getProjectionMatrix().projectDirection(dirY, true);
			Vector3 dirZcc = this.getProjectionMatrix().projectDirection(dirZ, true);

			ReportExporter.putFormattedValue(ScanPhase.CENTER_X, cc.x, values);
			ReportExporter.putFormattedValue(ScanPhase.CENTER_Y, cc.y, values);
			ReportExporter.putFormattedValue(ScanPhase.CENTER_Z, cc.z, values);
			ReportExporter.putFormattedValue(PlaneAttribute.DIR_X_X, dirXcc.x, values);
			ReportExporter.putFormattedValue(PlaneAttribute.DIR_X_Y, dirXcc.y, values);
			ReportExporter.putFormattedValue(PlaneAttribute.DIR_X_Z, dirXcc.z, values);
			ReportExporter.putFormattedValue(PlaneAttribute.DIR_Y_X, dirYcc.x, values);
			ReportExporter.putFormattedValue(PlaneAttribute.DIR_Y_Y, dirYcc.y, values);
			ReportExporter.putFormattedValue(PlaneAttribute.DIR_Y_Z, dirYcc.z, values);
			ReportExporter.putFormattedValue(PlaneAttribute.DIR_Z_X, dirZcc.x, values);
			ReportExporter.putFormattedValue(PlaneAttribute.DIR_Z_Y, dirZcc.y, values);
			ReportExporter.putFormattedValue(PlaneAttribute.DIR_Z_Z, dirZcc.z, values);

			// The sizes are reported as stored, without projection.
			ReportExporter.putFormattedValue(PlaneAttribute.WIDTH, this.width, values);
			ReportExporter.putFormattedValue(PlaneAttribute.HEIGHT, this.height, values);
			ReportExporter.putFormattedValue(PlaneAttribute.DEPTH, this.depth, values);
		}
		return values;
	}

	@Override
	public Stream<Button> getKeys() {
		// All PlaneAttribute values are appended after the superclass keys.
		return Stream.concat(super.getKeys(), Stream.of(PlaneAttribute.values()));
	}

	@Override
	public Object getValue(Button key) {
		// Keys without a PlaneAttribute go to the superclass. Every PlaneAttribute key reaches the
		// default branch, which logs the class name and key and returns null.
		PlaneAttribute p = key.getAttribute(PlaneAttribute.class);
		if (p == null) {
			return super.getValue(key);
		}
		switch (p) {
		default: {
			Log.logger
					.error(strings[7] + this.getClass().getSimpleName() + strings[14] + key + "");
			return null;
		}
		}
	}

	@Override
	public boolean setValue(Button key, Object newValue, boolean refresh) {
		// Same routing as getValue: PlaneAttribute keys are logged and rejected with false, and
		// nothing is set.
		PlaneAttribute p = key.getAttribute(PlaneAttribute.class);
		if (p == null) {
			return super.setValue(key, newValue, refresh);
		}
		switch (p) {
		default: {
			Log.logger
					.error(strings[12] + this.getClass().getSimpleName() + strings[20] + key + "");
			return false;
		}
		}
	}

	@Override
	public List<Pair<String, String>> getInfoRows(String rowClanCo) {
		List<Pair<String, String>> rowRows = new ArrayList<Pair<String, String>>();

		// Rows follow a fixed order: area first, then two optional rows with an empty value when
		// absent, then the size rows.
		rowRows.add(new Pair<String, String>(strings[61], getAreaText()));
		
		List<String> maybeNULLs = new ArrayList<String>();
		maybeNULLs.add(strings[17]);
		maybeNULLs.add(strings[26]);
		
		Iterator<String> ng = maybeNULLs.iterator();
		while (ng.hasNext()) {
			String rtx = ng.next();
			String sepRowRow = getOptionalText(rtx);
			if (sepRowRow == null) {
				sepRowRow = "";
			}
			rowRows.add(new Pair<String, String>(rtx, sepRowRow));
		}
		
		rowRows.add(new Pair<String, String>(strings[51], getWidthText()));
		rowRows.add(new Pair<String, String>(strings[39], getHeightText()));
		// The truncated millimetre values of width and height are joined with no separator; for
		// example, width 1.25 and height 0.8 give "1250800".
		String depthText = (int) (width * 1000) + "" + (int) (height * 1000);
		rowRows.add(new Pair<String, String>(strings[37], depthText));
		rowRows.add(new Pair<String, String>(strings[10], lookupText(strings[5])));
		rowRows.add(new Pair<String, String>(strings[34], lookupText(strings[42])));
		rowRows.add(new Pair<String, String>(strings[13], lookupText(strings[0])));
		rowRows.add(new Pair<String, String>(strings[11], lookupText(strings[22])));
		rowRows.add(new Pair<String, String>(strings[47], lookupText(strings[1])));
		rowRows.add(new Pair<String, String>(strings[23], lookupText(strings[3])));
		rowRows.add(new Pair<String, String>(strings[36], lookupText(strings[38])));
		// Each of these last three rows is added only when Validator allows its key for this item.
		if (Validator.isAllowedFor(strings[4], this)) {
			rowRows.add(new Pair<String, String>(strings[25], lookupText(strings[2])));
		}
		if (Validator.isAllowedFor(strings[9], this)) {
			rowRows.add(new Pair<String, String>(strings[29], lookupText(strings[31])));
		}
		if (Validator.isAllowedFor(strings[18], this)) {
			rowRows.add(new Pair<String, String>(strings[40], lookupText(strings[32])));
		}
		return rowRows;
	}

	@Override
	public boolean applyPending() {
		// Each missing prerequisite (readiness, local frame, boundary surface, image info or image
		// buffer) returns false before anything is changed.
		if (!this.isReady()) {
			return false;
		}
		if (this.localFrame == null) {
			return false;
		}
		if (this.boundaryTopology == null) {
			return false;
		}
		ImageInfo handle = this.getImageInfo();
		if (handle == null) {
			return false;
		}
		Matrix previousFrame = this.getTargetFrame();
		BufferedImage image = this.getPanel(0).getImageBuffer();
		if (image == null) {
			return false;
		}
		int imageWidth = image.getWidth();
		// Real width per image pixel, passed to the fit so that pixel positions can be scaled to
		// real units.
		double scale = handle.realWidth / imageWidth;
		Matrix bounds = this.boundaryTopology.getMatrix();
		// A point is accepted only when its absolute signed distance from the boundary plane is
		// within Validator.distanceTolerance and it lies inside the mitered boundary surface.
		Predicate<Point32> headTopLoc = (Point32 px) -> {
			if (Math.abs(bounds.signedDistance(px)) > Validator.distanceTolerance) {
				return false;
			}
			return this.boundaryTopology.contains(px.x, px.y, px.z);
		};
		// If the fit fails, false is returned and no rebuild, placement or dirty marking happens.
		if (!RingBuilder.fitToImage(image, scale, previousFrame, this.localFrame, this.vertices, this.width,
				this.height, 0.04, headTopLoc)) {
			return false;
		}
		// After a successful fit, rebuild runs first so the derived rings match; the item is then
		// recorded as saved, placed, editable and dirty.
		this.rebuild();
		this.savedRevision = this.revision;
		this.placed = true;
		this.setEditable(true);
		this.markDirty();
		return true;
	}
}
