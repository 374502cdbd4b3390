/*
 * Models a flat four-cornered display item whose shape is held three ways: reference corners taken
 * from the base frame, editable vertices, and an optional controller plane read from attribute
 * text. loadProperties builds the reference corners and a plane surface. computeCorners and
 * updateCorners copy a new frame's corners into the vertices, at the rotation closest to the
 * reference corners. rebuildOutline then derives localFrame, the offset and base point lists and
 * the pick margin from those vertices. Rendering, overlay painting, picking, bounds and
 * containment read these lists and localFrame, using the vertices once the item is placed and the
 * reference corners before that.
 */
package unnamed;

import Services.GeoPoint;
import Services.Matrix3;
import Services.Node3;
import Services.Point2;
import Services.Point3;
import Services.Point32;
import Services.Point33;
import Services.Vector3;

import annotations.NonNull;
import annotations.Visible;

import options.FilterType;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class PlanarQuad extends DisplayItem
{
	/**
	 * Numeric type tag returned by getTypeId.
	 */
	public static final int typeId = 3501;

	/**
	 * Fraction of the largest local extent that rebuildOutline stores as pickMargin; a 2 by 1 quad
	 * gets a margin of 0.15 * 2 = 0.3.
	 */
	private static final float EDGE_RATIO = 0.15f;

	private boolean fixedSize = true;
	/**
	 * Multiplies the offset distance in rebuildOutline. saveState writes it, readState reads it
	 * back, and it is reset to 1 whenever the vertices are snapped to a new frame.
	 */
	private int subdivisions = 1;

	/**
	 * Vertices pushed back along the outline normal by getOffsetDistance() times subdivisions;
	 * refilled on every rebuildOutline.
	 */
	private List<Point33> offsetPoints = new ArrayList<Point33>();
	/**
	 * Copies of the vertices, refilled alongside offsetPoints.
	 */
	private List<Point33> basePoints = new ArrayList<Point33>();
	/**
	 * Reference corners built by loadProperties from baseFrame; computeCorners and updateCorners
	 * need exactly four of them to match a new frame against.
	 */
	private List<Point33> corners = null;

	/**
	 * Plane through reference corners 0, 1 and 2; distanceToPoint and classify use it while the
	 * item is not yet placed.
	 */
	private Surface surface;
	protected List<Integer> surfaceIndices = null;

	/**
	 * Label read from the attributes; getLabel falls back to it when the labels list is empty.
	 */
	private String label = null;
	/**
	 * Length of controller edge 0 to 1, checked with secondEdgeLength against width and height by
	 * getValidationState; 0 when there is no controller plane.
	 */
	private double firstEdgeLength = 0.0;
	private double secondEdgeLength = 0.0;
	/**
	 * Controller-plane corners parsed from attribute text by parseCornerPoints, in the order given
	 * there.
	 */
	private List<Point32> cornerPoints = null;
	/**
	 * Frame spanned by the controller-plane edges, rebuilt by parseCornerPoints.
	 */
	private Matrix frame = null;

	/**
	 * Lookup table read by index throughout the class as attribute keys, object-type names,
	 * message keys and export labels; entries 67 and 72 are the two object types with dedicated
	 * branches.
	 */
	private static final String[] stringTable;

	static
	{
		// decodes the packed, xor-masked string table
		String[] table = new String[115];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\r';
		int pos = -1;
		int mask = 1;
		boolean secondPart = false;
		while (true)
		{
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do
			{
				int key;
				switch (i % 7)
				{
					case 0:
						key = 16;
						break;
					case 1:
						key = 20;
						break;
					case 2:
						key = 77;
						break;
					case 3:
						key = 4;
						break;
					case 4:
						key = 4;
						break;
					case 5:
						key = 27;
						break;
					default:
						key = 110;
						break;
				}
				chars[i] = (char) (chars[i] ^ (mask ^ key));
			}
			while (++i < chars.length);
			// Interning makes each entry the same instance as an equal string literal.
			table[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(pos);
				continue;
			}
			// The first time the source runs out, the loop switches to the second source with a
			// new chunk length and mask; running out a second time ends the loop.
			if (secondPart)
			{
				break;
			}
			secondPart = true;
			packed = "";
			packedLength = "".length();
			chunkLength = '\n';
			pos = -1;
			mask = 127;
		}
		stringTable = table;
	}

	public PlanarQuad()
	{
		super();
	}

	public PlanarQuad(AppContext2 app, Document3 model)
	{
		super(app, model);
	}

	@Override
	public void applyState(AppContext2 app, Document3 model)
	{
		super.applyState(app, model);
	}

	@Override
	@SuppressWarnings({"unchecked"})
	public void loadProperties(MultiValueLog props)
	{
		super.loadProperties(props);
		if (attributes == null)
		{
			return;
		}

		// The attribute label is stored on every load, but it replaces the displayed label only
		// when none is set yet.
		String label = attributes.getValue(stringTable[61]);

		if (getLabel() == null || getLabel().isEmpty())
		{
			setLabel(label, false);
		}
		this.label = label;

		// Corners follow the base frame's corner list for the current width and height; the
		// surface is defined by corners 0, 1 and 2.
		if (baseFrame != null)
		{
			corners = baseFrame.cornerList(0, 0, 0, width, height);
			this.surface = new PlaneSurface(corners.get(0), corners.get(1), corners.get(2));
			this.surfaceIndices = this.surface.getIndices(true);
		}
	}

	@Override
	public void parseCornerPoints()
	{
		super.parseCornerPoints();

		// Derived controller values are cleared first, so an item without a controller plane ends
		// with zero lengths and a null frame and corner list.
		firstEdgeLength = 0.0;
		secondEdgeLength = 0.0;
		cornerPoints = null;
		frame = null;
		if (!hasControllerPlane())
		{
			return;
		}

		String planeQuad;
		planeQuad = controllerAttributes.getValue(stringTable[3]);
		cornerPoints = new ArrayList<Point32>();
		String[] result;
		result = planeQuad.trim().split(" ");

		// each corner is stored as (-x, z, y)
		int linePos = 0;
		// Twelve tokens are read, three per corner, but the middle read uses linePos+1 and the
		// last linePos-1, so tokens a b c give the point (-a, c, b); text 1 2 3 yields (-1, 3, 2).
		cornerPoints.add(new Point32(
				-Double.parseDouble(result[linePos++].trim()),
				Double.parseDouble(result[linePos++ + 1].trim()),
				Double.parseDouble(result[linePos++ - 1].trim())));

		cornerPoints.add(new Point32(
				-Double.parseDouble(result[linePos++].trim()),
				Double.parseDouble(result[linePos++ + 1].trim()),
				Double.parseDouble(result[linePos++ - 1].trim())));

		cornerPoints.add(new Point32(
				-Double.parseDouble(result[linePos++].trim()),
				Double.parseDouble(result[linePos++ + 1].trim()),
				Double.parseDouble(result[linePos++ - 1].trim())));

		cornerPoints.add(new Point32(
				-Double.parseDouble(result[linePos++].trim()),
				Double.parseDouble(result[linePos++ + 1].trim()),
				Double.parseDouble(result[linePos++ - 1].trim())));
		// The edge lengths 0 to 1 and 1 to 2 feed getValidationState and the corner projection in
		// updateFromImage.
		firstEdgeLength = CameraMath.distance((GeoPoint) cornerPoints.get(0), (GeoPoint) cornerPoints.get(1));
		secondEdgeLength = CameraMath.distance((GeoPoint) cornerPoints.get(1), (GeoPoint) cornerPoints.get(2));

		frame = new Matrix();
		Vector3 edgeA = new Vector3(cornerPoints.get(1).x - cornerPoints.get(0).x,
				cornerPoints.get(1).y - cornerPoints.get(0).y,
				cornerPoints.get(1).z - cornerPoints.get(0).z);

		edgeA.normalize();
		Vector3 edgeB = new Vector3(cornerPoints.get(2).x - cornerPoints.get(1).x,
				cornerPoints.get(2).y - cornerPoints.get(1).y,
				cornerPoints.get(2).z - cornerPoints.get(1).z);

		edgeB.normalize();
		// (A×B)×A lies in the plane, perpendicular to A and on B's side, so the frame keeps a
		// right angle even when edge B is skewed; A=(1,0,0) with B along (1,1,0) gives a vector
		// along (0,1,0).
		Vector3 edgeC = CameraMath.cross(CameraMath.cross(edgeA, edgeB), edgeA);
		frame.setAxes(edgeA, edgeC, false, false);
		// Origin is the midpoint of diagonal 0 to 2, the centre of the quad when it is a
		// parallelogram.
		frame.setOrigin((Tuple3d) CameraMath.midpoint(new Point32(cornerPoints.get(0)),
				new Point32(cornerPoints.get(2))));
	}

	@Override
	public PropertyMap createProperties()
	{
		PropertyMap rawProperties = new PropertyMap();
		// Frame properties are added first; the measured sizes and, for a child plane, the UV
		// properties are layered on top.
		addFrameProperties(rawProperties, -1, getObjectType(),
			baseFrame, width, height, localFrame, getReferenceSystem());
		if (localFrame != null)
		{
			// Width and height are turned into world vectors by localFrame and measured by
			// baseFrame, so the stored sizes are the base frame's measure of the local edges.
			Vector3 edgeA = localFrame.transformVector(width, 0, 0);
			Vector3 edgeB = localFrame.transformVector(0, height, 0);
			double w = baseFrame.measure(edgeA.x, edgeA.y, edgeA.z);
			double h = baseFrame.measure(edgeB.x, edgeB.y, edgeB.z);
			rawProperties.put(NameParser.buildKey(stringTable[106], -1, -1, false, false, false, false, false), w);
			rawProperties.put(NameParser.buildKey(stringTable[26], -1, -1, false, false, false, false, false), h);
		}
		// UV properties are added only when this item and its parent item both have object type
		// stringTable[67]; the parent's base frame, frame 1 and frame size are passed with this
		// item's own.
		if (stringTable[67].equals(getObjectType()))
		{
			DisplayItem parent = Validator.findParent(this);
			if (parent != null && parent instanceof PlanarQuad && stringTable[67].equals(parent.getObjectType()))
			{
				PlanarQuad planeParent = (PlanarQuad) parent;
				PropertyMap uvRawProperties = BuildPrimitive.createUvProperties(
					baseFrame, planeParent.getBaseFrame(),
					localFrame, planeParent.getFrame(1),
					width, height, planeParent.getFrameWidth(), planeParent.getFrameHeight(),
					getReferenceSystem());
				if (uvRawProperties != null)
				{
					rawProperties.putAll(uvRawProperties);
				}
			}
		}
		return rawProperties;
	}

	@Override
	public int getValidationState()
	{
		// Without a controller plane, plane mode 0 gives 1 and any other mode gives -1. With one,
		// the result is 0 when width and height fail to match the two edge lengths within
		// Validator.edgeTolerance, else 1.
		if (!hasControllerPlane())
		{
			if (getPlaneMode() == 0)
			{
				return 1;
			}
			else
			{
				return -1;
			}
		}
		else
		{
			if (!SizeValidator.matches(width, height, firstEdgeLength, secondEdgeLength, Validator.edgeTolerance))
			{
				return 0;
			}
			return 1;
		}
	}

	@Override
	public void computeCorners(Matrix newFrame, double w, double h)
	{
		final boolean simdFlag = BuildPrimitive.isSuspended();
		// Four reference corners are needed to score rotations against; otherwise the vertices are
		// left as they are.
		if (corners.size() != 4)
		{
			return;
		}
		double fW = getFrameWidth();
		double fH = getFrameHeight();
		List<Point33> newCorners = newFrame.cornerList(0, 0, 0, fW, fH);

		// pick the rotation of the new corners that lies closest to the current ones
		int offset = 0;
		// Any of the four cyclic offsets keeps a square's shape, so each offset is scored by the
		// mean squared distance between newCorners[(i+j)%4] and corners[j]. The lowest score wins
		// and earlier offsets win ties; if newCorners[k+1] equals corners[k] for every k, offset 1
		// scores 0.
		if (fW == fH)
		{
			double[] sums = new double[4];
			for (int i = 0; i < 4; ++i)
			{
				sums[i] = 0;
				for (int j = 0; j < 4; ++j)
				{
					double diff = CameraMath.distance(newCorners.get((i + j) % 4), corners.get(j));
					sums[i] += diff * diff;
				}
				sums[i] /= 4;
			}
			offset = 0;
			double minValue = sums[offset];
			for (int i = 1; i < 4; ++i)
			{
				if (sums[i] < minValue)
				{
					offset = i;
					minValue = sums[i];
				}
			}
		}
		// A non-square rectangle maps onto itself only by a half turn, so only offsets 0 and 2 are
		// compared; when this block runs for a square it replaces the four-way choice.
		if (fW != fH || simdFlag)
		{
			double[] sums = new double[2];
			for (int i = 0; i < 2; ++i)
			{
				sums[i] = 0;
				for (int j = 0; j < 4; ++j)
				{
					double diff = CameraMath.distance(newCorners.get((i * 2 + j) % 4), corners.get(j));
					sums[i] += diff * diff;
				}
				sums[i] /= 4;
			}
			offset = 0;
			if (sums[1] < sums[0])
			{
				offset = 2;
			}
		}

		vertices = new ArrayList<Point33>();

		// vertices[i] takes newCorners[(i+offset)%4], so vertex numbering stays closest to the
		// reference corners.
		for (int i = 0; i < 4; ++i)
		{
			vertices.add(newCorners.get((i + offset) % 4));
		}

		// Subdivisions go back to 1 before the rebuild, so the offset lists use a single step.
		// placed then switches distance, bounds, outline and classify to the vertices.
		this.subdivisions = 1;
		rebuildOutline();
		savedRevision = revision;
		placed = true;

		setModified(true);
	}

	@Override
	public List<Point33> getCorners()
	{
		return corners;
	}

	@Override
	public List<Point33> getVertices()
	{
		return vertices;
	}

	@Override
	public boolean canSelect(FilterState state, Filter filter)
	{
		// Locked items are never selectable; any other item always is.
		if (isLocked())
		{
			return false;
		}
		return true;
	}

	@Override
	public boolean dragCorner(FilterState state, Filter filter, PointerEvent evt,
		int handleOrigin, int handleID, Point32 anchor, boolean in3D, FileEntry2 dragPlane)
	{
		final boolean simdFlag = BuildPrimitive.isActive();
		HandlerRegistry helper = new HandlerRegistry(filter);
		int op = helper.mode;

		Matrix frame;
		// A frame supplied by the helper takes precedence over localFrame for converting drag
		// positions.
		if (helper.hasFrame())
		{
			frame = helper.frameFor(this);
		}
		else
		{
			frame = localFrame;
		}

		// Both views are built from the handle's origin and ID pair and the pointer position; the
		// right view is the reference position and the left view the new one.
		ProjectionPair epds = new ProjectionPair(filter,
			new Point2(handleOrigin, handleID),
			new Point2(evt.x, evt.y), getReferenceSystem());

		Point32 refPos = epds.getRightView();
		Point32 newPos = epds.getLeftView();

		List positions = this.vertices;

		// No drag happens unless the filter state has a current position.
		if ((state != null ? state.getPosition() : null) == null)
		{
			return false;
		}

		Point32 localRef = frame.toLocal(refPos);
		Point32 localNew = frame.toLocal(newPos);
		frame.transformVector(localNew.x - localRef.x, localNew.y - localRef.y, 0.0);

		boolean returnValue;
		// In mode 2 the drag is first applied without the shift constraint; when simdFlag is false
		// it is applied again with shift honoured, and that second result is returned.
		switch (op)
		{
			case 2:
				returnValue =
					applyDrag(state, frame, refPos, newPos, false);
				if (!simdFlag)
				{
					returnValue =
						applyDrag(state, frame, refPos, newPos, state.getModifiers() != null && state.getModifiers().shiftDown);
				}
				break;
			default:
				returnValue =
					applyDrag(state, frame, refPos, newPos, state.getModifiers() != null && state.getModifiers().shiftDown);
				break;
		}

		// Only a successful drag notifies listeners, clears the cache and rebuilds localFrame and
		// the margins.
		if (returnValue)
		{
			fireChanged();
			resetCache();
			rebuildOutline();
		}
		return returnValue;
	}

	private void resetFrame()
	{
		// rebuildOutline nulls localFrame and then calls this before orienting it, so within this
		// class this is the only place localFrame gets a value.
		localFrame = new Matrix();
	}

	@Override
	public void rebuildOutline()
	{
		super.rebuildOutline();

		// Both point lists and localFrame are reset up front, so with fewer than four vertices
		// they stay empty and null, and getCornerPoint then returns null.
		offsetPoints.clear();
		final boolean simdFlag = BuildPrimitive.isSuspended();
		basePoints.clear();
		localFrame = null;
		double offsetAmount = getOffsetDistance();

		if (vertices != null && vertices.size() > 3)
		{
			List<Point33> outer = new ArrayList<Point33>();
			outer.add(getVertex(0));
			outer.add(getVertex(1));
			outer.add(getVertex(2));
			// The normal comes from the first three vertices only and is flipped to agree with the
			// base frame's Z axis, so the offset direction does not depend on vertex winding.
			Vector3 n = PlaneFit.normalOf(outer);
			Point3 normal = (n != null) ? new Point3(n) : null;

			if (CameraMath.dot((Node3) normal, (Node3) baseFrame.getAxisZ()) < 0)
			{
				normal.negate();
			}
			Point3 rightVector = CameraMath.direction(getVertex(0), getVertex(1));
			Point3 upVector = CameraMath.direction(getVertex(1), getVertex(2));

			// Each vertex moves by offsetAmount * subdivisions against the normal; with offset
			// 0.01 and 2 subdivisions, a vertex at z=0 with a +Z normal ends at z=-0.02.
			double resizeWidth = offsetAmount * subdivisions;
			for (int j = 0; j < 4; ++j)
			{
				Point33 pointOffset = new Point33((float) (getVertex(j).x - resizeWidth * normal.x),
					(float) (getVertex(j).y - resizeWidth * normal.y), (float) (getVertex(j).z - resizeWidth * normal.z));
				offsetPoints.add(pointOffset);
			}
			for (int j = 0; j < 4; ++j)
			{
				Point33 pointOfs = new Point33(getVertex(j).x, getVertex(j).y, getVertex(j).z);
				basePoints.add(pointOfs);
			}
			// localFrame is built only when both edge directions exist; otherwise it stays null
			// even though the point lists were filled.
			if (rightVector != null && upVector != null)
			{
				Point3 refNormal = baseFrame.getAxisX();
				Point3 refUp = baseFrame.getAxisY();
				// Both axes are negated together when either one disagrees with the base frame,
				// which leaves their cross product, and so the plane's facing, unchanged.
				if (CameraMath.dot((Node3) rightVector, (Node3) refNormal) < 0 ||
					CameraMath.dot((Node3) upVector, (Node3) refUp) < 0)
				{
					rightVector.negate();
					upVector.negate();
				}
				resetFrame();
				localFrame.setAxes(rightVector, upVector, false, false);
				localFrame.setOrigin((Tuple3f) CameraMath.midpoint(getVertex(0), getVertex(2)));

				// Vertex extents in localFrame coordinates set the pick margin from the largest
				// extent; a flat 2 by 1 quad yields 0.15 * 2 = 0.3.
				double minO = Double.POSITIVE_INFINITY;
				double minV = Double.POSITIVE_INFINITY;
				double minA = Double.POSITIVE_INFINITY;
				double maxO = Double.NEGATIVE_INFINITY;
				double maxV = Double.NEGATIVE_INFINITY;
				double maxA = Double.NEGATIVE_INFINITY;
				for (Iterator it = vertices.iterator(); it.hasNext(); )
				{
					Point33 p = (Point33) it.next();
					Point33 op = localFrame.toLocal(p);
					if (op.x < minO)
					{
						minO = op.x;
					}
					if (op.y < minV)
					{
						minV = op.y;
					}
					if (op.z < minA)
					{
						minA = op.z;
					}
					if (op.x > maxO)
					{
						maxO = op.x;
					}
					if (op.y > maxV)
					{
						maxV = op.y;
					}
					if (op.z > maxA)
					{
						maxA = op.z;
					}
				}
				pickMargin = EDGE_RATIO * (float) Math.max(maxO - minO, Math.max(maxV - minV, maxA - minA));
			}
			// Bounds are refreshed whenever there are four or more vertices, whether or not
			// localFrame was built.
			refreshBounds();
		}
	}

	@Override
	public void renderScene(BranchGroup node, Filter filter,
		RenderCache cache)
	{
		boolean showText = true;
		boolean mainRendering = true;
		boolean showLabels = true;
		boolean picking = false;

		// Arguments are positional: Validator.showGuides fills drawShape's mainRendering parameter
		// and the local mainRendering value fills doFill; picking and calibration are off.
		drawShape(node, filter, Validator.showGuides, showText, mainRendering, showLabels, picking, false, true);

		addOverlays(node, filter);
	}

	private boolean drawShape(BranchGroup node, Filter filter, boolean mainRendering,
		boolean showText, boolean doFill, boolean showLabels,
		boolean picking, boolean calibration, boolean fillVerts)
	{
		// Picking drops the selected and hovered highlights; calibration or a missing filter
		// leaves the view key empty.
		boolean flat = picking ? false : isSelected();
		boolean white = picking ? false : isHovered();
		String localId = !calibration && filter != null ? getViewKey(filter.getViewId())
			: "";

		// The same width, height and thickness fill both size slots of buildQuad, and subdivisions
		// is forwarded as well.
		return BuildPrimitive.buildQuad(node, baseFrame, localFrame, width, height, thickness,
			width, height, thickness,
			filter, mainRendering, showText, doFill, showLabels,
			getAppearance(), localId, fillVerts,
			flat, white,
			getDisplayMode(true), getColor(),
			getSelectedVertex(), getObjectType(), subdivisions);
	}

	@Override
	public void renderSelection(BranchGroup node, Filter filter, int handleID,
		int numVertices)
	{
		super.renderSelection(node, filter, handleID, numVertices);

		// With no filter only the superclass selection is drawn, because the view key below needs
		// the filter's view ID.
		if (filter == null)
		{
			return;
		}

		String selectionType = stringTable[114];
		// Display mode 1 switches the vertex polygon to the style key stringTable[34].
		if (getDisplayMode(true) == 1)
		{
			selectionType = stringTable[34];
		}
		boolean whiteFlag = isSelected();
		boolean flatFlag = isHovered();
		String typeForVertices = getViewKey(filter.getViewId());
		OutlineRenderer.addPolygon(node, vertices, getColor(), selectionType, true, false, 0.0f,
			false, filter, whiteFlag, flatFlag, false, typeForVertices);

		// The reference-corner outline and the corner labels appear only when corners exist and
		// guides are on; that outline is drawn open, and a selected or hovered item uses the
		// overlay style.
		List<Point33> drawPoints = corners;

		if (drawPoints != null && Validator.showGuides)
		{
			String surfaceSelection = stringTable[57];
			boolean overlayFlag = false;
			if (whiteFlag || flatFlag)
			{
				surfaceSelection = stringTable[46];
				overlayFlag = true;
			}
			boolean closed = false;
			OutlineRenderer.addPolygon(node, drawPoints, getColor(),
				surfaceSelection, true, closed,
				0.0f, overlayFlag, filter, whiteFlag, flatFlag, false, typeForVertices);

			// corner labels
			double scale = 0.3 * Math.min(getFrameWidth(), getFrameHeight());
			addCornerLabels(node, filter, baseFrame,
					scale, subdivisions,
					stringTable[31], getColor(),
					whiteFlag, flatFlag, getViewKey(filter.getViewId()));
		}

		addOverlays(node, filter);
	}

	private Point32 getCornerPoint(int pos)
	{
		// Corners are computed from localFrame, so none exist until rebuildOutline has built it.
		// Indices run counter-clockwise in the local plane from (-w/2, -h/2); for width 2 and
		// height 1, index 2 maps (1, 0.5, 0) to world. Indices outside 0..3 give null.
		if (localFrame == null)
		{
			return null;
		}
		if (pos == 0)
		{
			return localFrame.toGlobal(-.5 * width, -.5 * height, 0);
		}
		else if (pos == 1)
		{
			return localFrame.toGlobal(.5 * width, -.5 * height, 0);
		}
		else if (pos == 2)
		{
			return localFrame.toGlobal(.5 * width, .5 * height, 0);
		}
		else if (pos == 3)
		{
			return localFrame.toGlobal(-.5 * width, .5 * height, 0);
		}
		return null;
	}

	@Override
	public void paintOverlay(Filter filter, Graphics2D g2)
	{
		final boolean simdFlag = BuildPrimitive.isSuspended();
		// Every return path below calls paintAfter, keeping it paired with this paintBefore.
		paintBefore(filter, g2);
		final double iconSize = 0.01;
		App pActive = App.getInstance();
		Color oldColor = Filter.resolveColor(ColorRole.SELECTED_VERTEX, "",
			getColor(), null, filter);
		FilterState state = FilterState.current();
		List<Point32> screenPoints = toScreenPoints(vertices);
		// Without screen points or a base frame, nothing is drawn between the before and after
		// calls.
		if (CollectionUtils.isEmpty((Collection<?>) screenPoints) || baseFrame == null)
		{
			paintAfter(filter, g2);
			return;
		}

		HandlerRegistry helper = new HandlerRegistry(filter);
		int op = helper.mode;

		// With a helper frame, handles are drawn first, 12 pixels for the selected vertex and 6
		// for the others, and then the mode decides which guides follow.
		if (helper.hasFrame())
		{
			for (int i = 0; i < screenPoints.size(); ++i)
			{
				int iconSize2 = i != getSelectedVertex() ? 6 : 12;
				Composite composite = i != getSelectedVertex()
					? AppearanceManager.normalComposite : AppearanceManager.highlightComposite;
				IconLoader2.drawHandle(screenPoints.get(i), iconSize2, filter,
					g2, getColor(), oldColor, true, true, composite);
			}

			switch (op)
			{
				case 1:
					if (!state.dragging)
					{
						boolean plane = stringTable[67].equals(getObjectType());
						if (plane)
						{
							IconLoader2.drawLine(screenPoints.get(0), screenPoints.get(1), iconSize, Color.white, filter, g2);
						}
						if (!plane || simdFlag)
						{
							for (int i = 0; i < screenPoints.size(); ++i)
							{
								// A segment from i to i+1 is drawn for every point but the last,
								// and the closing segment only when there are exactly four points,
								// so three points give an open two-segment path.
								if (i < screenPoints.size() - 1 || screenPoints.size() == 4)
								{
									IconLoader2.drawLine(screenPoints.get(i), screenPoints.get((i + 1) % vertices.size()),
										iconSize, Color.white, filter, g2);
								}
							}
						}
						if (getActiveVertex() != -1)
						{
							IconLoader2.drawMarker(getVertexMarker(getActiveVertex()), null,
								pActive.getMarkerSize(), getRoleColor(ColorRole.SELECTED), filter, g2);
						}
						// Each guide runs from a localFrame corner, dropped onto the base frame's
						// z=0 plane by zeroing its local z, to the matching reference corner; type
						// stringTable[67] draws only corners 0 and 1 unless simdFlag is true.
						if (baseFrame != null && Validator.showGuides)
						{
							for (int i = 0; i < vertices.size() || (simdFlag && i == 0); ++i)
							{
								if (!stringTable[67].equals(getObjectType()) || i == 0 || i == 1 || simdFlag)
								{
									Point32 point0 = getCornerPoint(i);
									Point33 point1 = corners.get(i);

									point0 = baseFrame.toLocal(point0);
									point0 = baseFrame.toGlobal(point0.x, point0.y, 0.0);

									drawGuideLine(new Point33(point0), point1, baseFrame, filter,
										g2, Color.cyan);
								}
							}
							// Other types get one more guide, from the dropped midpoint of vertex
							// diagonal 0 to 2 to the midpoint of the reference diagonal.
							if (corners != null && placed && vertices.size() > 2 && !stringTable[67].equals(getObjectType()))
							{
								Point33 vect1 = CameraMath.midpoint(vertices.get(0), vertices.get(2));
								Point33 vect2 = CameraMath.midpoint(corners.get(0), corners.get(2));
								Point32 center = baseFrame.toLocal(new Point32(vect1));
								Point32 end = baseFrame.toGlobal(center.x, center.y, 0.0);
								drawGuideLine(new Point33(end), vect2, baseFrame, filter,
									g2, Color.cyan);
							}
						}
					}
					paintAfter(filter, g2);
					return;
				case 2:
					if (!state.dragging && baseFrame != null && Validator.showGuides)
					{
						// The box spans localFrame's rectangle in base-frame coordinates, and each
						// guide is a vertical edge from zMin to zMax.
						GeometryData bb = GeometryData.fromFrame(localFrame, baseFrame, width, height);

						if (GeometryData.isUsable(bb))
						{
							double xMin = bb.getMin().x;
							double yMin = bb.getMin().y;
							double zMin = bb.getMin().z;
							double xMax = bb.getMax().x;
							double yMax = bb.getMax().y;
							double zMax = bb.getMax().z;

							// Other types get all four vertical edges. Type stringTable[67], and
							// other types when simdFlag is true, get the edges at (xMin, yMin) and
							// (xMax, yMax).
							if (!stringTable[67].equals(getObjectType()))
							{
								Point32 start = baseFrame.toGlobal(xMin, yMin, zMin); //top
								Point32 end = baseFrame.toGlobal(xMin, yMin, zMax); //bottom
								drawGuideLine(new Point33(start), new Point33(end), baseFrame,
									filter, g2, Color.cyan);

								start = baseFrame.toGlobal(xMin, yMax, zMin); //top
								end = baseFrame.toGlobal(xMin, yMax, zMax); //bottom
								drawGuideLine(new Point33(start), new Point33(end), baseFrame,
									filter, g2, Color.cyan);

								start = baseFrame.toGlobal(xMax, yMax, zMin); //top
								end = baseFrame.toGlobal(xMax, yMax, zMax); //bottom
								drawGuideLine(new Point33(start), new Point33(end), baseFrame,
									filter, g2, Color.cyan);

								start = baseFrame.toGlobal(xMax, yMin, zMin); //top
								end = baseFrame.toGlobal(xMax, yMin, zMax); //bottom
								drawGuideLine(new Point33(start), new Point33(end), baseFrame,
									filter, g2, Color.cyan);
								if (!simdFlag)
								{
									paintAfter(filter, g2);
									return;
								}
							}
							Point32 start = baseFrame.toGlobal(xMin, yMin, zMin); //top
							Point32 end = baseFrame.toGlobal(xMin, yMin, zMax); //bottom
							drawGuideLine(new Point33(start), new Point33(end), baseFrame,
								filter, g2, Color.cyan);
							start = baseFrame.toGlobal(xMax, yMax, zMin); //top
							end = baseFrame.toGlobal(xMax, yMax, zMax); //bottom
							drawGuideLine(new Point33(start), new Point33(end), baseFrame,
								filter, g2, Color.cyan);
						}
					}
					paintAfter(filter, g2);
					return;
				// Other modes draw only the handles, unless simdFlag is true, in which case the
				// multi-selection pass below also runs.
				default:
					if (!simdFlag)
					{
						paintAfter(filter, g2);
						return;
					}
					break;
			}
		}

		// When more than one item is selected, handles are drawn again; outline segments and the
		// active-vertex marker are skipped while dragging.
		if (isSelected() && getSelectionCount() > 1)
		{
			for (int i = 0; i < screenPoints.size(); ++i)
			{
				int iconSize2 = i != getSelectedVertex() ? 6 : 12;
				Composite composite = i != getSelectedVertex()
					? AppearanceManager.normalComposite : AppearanceManager.highlightComposite;

				IconLoader2.drawHandle(screenPoints.get(i), iconSize2, filter,
					g2, getColor(), oldColor, true, true, composite);
				if (!state.dragging && (i < screenPoints.size() - 1 || screenPoints.size() == 4))
				{
					IconLoader2.drawLine(screenPoints.get(i), screenPoints.get((i + 1) % vertices.size()),
						iconSize, Color.white, filter, g2);
				}
			}
			if (!state.dragging && getActiveVertex() != -1)
			{
				IconLoader2.drawMarker(getVertexMarker(getActiveVertex()), null,
					pActive.getMarkerSize(), getRoleColor(ColorRole.SELECTED), filter, g2);
			}
		}
		paintAfter(filter, g2);
	}

	@Override
	public List<String> describeParams()
	{
		List<String> params = super.describeParams();
		int subDivisions = this.subdivisions;

		// The subdivision count is appended as decimal text after the key prefix, so 3 becomes
		// stringTable[105] followed by 3.
		params.add(stringTable[105] + subDivisions);
		String fixedSize = this.fixedSize ? "" : "";
		params.add(stringTable[45] + fixedSize);

		return params;
	}

	@Override
	public void parseParams(List<String> params, Project3 project)
	{
		final boolean simdFlag = BuildPrimitive.isActive();
		super.parseParams(params, project);
		// fixedSize is reset to true before the list is scanned.
		this.fixedSize = true;
		String[] info;
		boolean skipCheck = !simdFlag;
		for (Iterator<String> it = params.iterator(); skipCheck || it.hasNext(); skipCheck = false)
		{
			String field = it.next();
			// Each entry is split on the separator stringTable[27]; an entry that does not split
			// into exactly two parts gets an empty value.
			info = field.split(stringTable[27]);
			String type = info[0];
			String value;
			if (info.length == 2)
			{
				value = info[1];
				if (!simdFlag)
				{
					value = "";
				}
			}
			else
			{
				value = "";
			}
			if (type.equals(stringTable[32]))
			{
				// Integer.parseInt throws NumberFormatException on an empty or non-numeric
				// subdivision value.
				this.subdivisions = Integer.parseInt(value.trim());
				if (simdFlag)
				{
					continue;
				}
			}
			else if (!type.equals(stringTable[23]))
			{
				continue;
			}
			if (value.trim().equals(""))
			{
				this.fixedSize = true;
				if (!simdFlag)
				{
					this.fixedSize = false;
				}
			}
			else
			{
				this.fixedSize = false;
			}
			if (type.equals(stringTable[32]))
			{
				this.subdivisions = Integer.parseInt(value.trim());
			}
		}
		// Rebuild order matters: loadProperties sets corners and surface, rebuildOutline then
		// derives localFrame from the vertices, and parseCornerPoints recomputes the controller
		// values last; readState uses the same order.
		loadProperties(null);
		rebuildOutline();
		parseCornerPoints();
	}

	@Override
	public int getTypeId()
	{
		return typeId;
	}

	@Override
	public double distanceToPoint(double fX, double fY, double fZ)
	{
		// Placed items measure against their vertices through the superclass, and unplaced ones
		// against the reference surface; with no valid surface, the infinite distance loses to any
		// finite one.
		if (this.placed)
		{
			return super.distanceToPoint(fX, fY, fZ);
		}
		else if (this.surface != null && this.surface.isValid())
		{
			return this.surface.distanceTo(fX, fY, fZ);
		}
		return Double.POSITIVE_INFINITY;
	}

	@Override
	public GeometryData getBoundingBox()
	{
		// The box covers the vertices once the item is placed and has vertices, and the reference
		// corners otherwise.
		if (this.placed
			&& !CollectionUtils.isEmpty((Collection<?>) vertices))
		{
			return BoundsFactory.of(vertices);
		}
		return BoundsFactory.of(corners);
	}

	@Override
	public List<Point32> getOutlinePoints(Point32 axis)
	{
		final boolean simdFlag = BuildPrimitive.isSuspended();
		// Unplaced items outline their reference corners, each wrapped in a new Point32.
		if (this.placed)
		{
			return super.getOutlinePoints(axis);
		}
		List<Point32> results = new ArrayList<Point32>();
		boolean skipCheck = simdFlag;
		for (Iterator<Point33> it = corners.iterator(); skipCheck || it.hasNext(); skipCheck = false)
		{
			Point33 corner = it.next();
			results.add(new Point32(corner));
		}
		return results;
	}

	@Override
	public boolean intersects(GeometryData bb)
	{
		Containment type = classify(bb);
		if (type == Containment.INCLUDED || type == Containment.PARTIALLY)
		{
			return true;
		}
		return false;
	}

	@Override
	public Containment classify(GeometryData bb)
	{
		if (this.placed)
		{
			return super.classify(bb);
		}
		else if (this.surface != null && this.surface.isValid())
		{
			// An unplaced item tested against its surface reports at most PARTIALLY, even when the
			// box fully includes the surface, so intersects still returns true in that case.
			Containment part = bb.classify(this.surface, this.surfaceIndices, null);
			if (part == Containment.INCLUDED
				|| part == Containment.PARTIALLY)
			{
				return Containment.PARTIALLY;
			}
		}
		return Containment.EXCLUDED;
	}

	@Override
	public String getLabel()
	{
		// The first entry of labels wins; otherwise the stored attribute label, and an empty
		// string if that is null.
		if (CollectionUtils.isEmpty((Collection<?>) labels))
		{
			return label != null ? label : "";
		}
		return labels.get(0);
	}

	@Override
	public int findMatch()
	{
		// Ten anchors are checked in a fixed order; the first result other than 1 is returned, and
		// 1 is returned only when every check gives 1.
		int intMatch = checkAnchor(
				NameParser.lookup(stringTable[113]));
		if (intMatch != 1)
		{
			return intMatch;
		}
		intMatch = checkAnchor(NameParser.lookup(stringTable[17]));

		if (intMatch != 1)
		{
			return intMatch;
		}
		intMatch = checkAnchor(NameParser.lookup(stringTable[71]));
		if (intMatch != 1)
		{
			return intMatch;
		}
		intMatch = checkAnchor(NameParser.lookup(stringTable[100]));
		if (intMatch != 1)
		{
			return intMatch;
		}
		intMatch = checkAnchor(NameParser.lookup(stringTable[62]));
		if (intMatch != 1)
		{
			return intMatch;
		}
		intMatch = checkAnchor(NameParser.lookup(stringTable[24]));
		if (intMatch != 1)
		{
			return intMatch;
		}
		intMatch = checkAnchor(NameParser.lookup(stringTable[5]));
		if (intMatch != 1)
		{
			return intMatch;
		}
		intMatch = checkAnchor(NameParser.lookup(stringTable[42]));
		if (intMatch != 1)
		{
			return intMatch;
		}
		intMatch = checkAnchor(NameParser.lookup(stringTable[82]));
		if (intMatch != 1)
		{
			return intMatch;
		}
		intMatch = checkAnchor(NameParser.lookup(stringTable[112]));
		if (intMatch != 1)
		{
			return intMatch;
		}
		return 1;
	}

	@Override
	@Visible
	public String getDisplayName()
	{
		String objectType = getObjectType();
		// Types stringTable[67] and [72] have their own display names; all other types defer to
		// the superclass.
		if (objectType.equals(stringTable[67]))
		{
			return stringTable[94];
		}
		if (objectType.equals(stringTable[72]))
		{
			return stringTable[49];
		}
		return super.getDisplayName();
	}

	@Override
	@Visible
	public String getDescription()
	{
		String objectType = getObjectType();
		// Description message keys are chosen by type, and every other type gets the message for
		// stringTable[70].
		if (objectType.equals(stringTable[44]))
		{
			return Messages.get(stringTable[21], new Object[0]);
		}
		if (objectType.equals(stringTable[38]))
		{
			return Messages.get(stringTable[84], new Object[0]);
		}
		return Messages.get(stringTable[70], new Object[0]);
	}

	@Override
	public PropertyMap fillProperties(String id, PropertyMap propertyMap)
	{
		final boolean simdFlag = BuildPrimitive.isActive();
		PropertyMap defaultProperties = super.fillProperties(id, propertyMap);
		// The transform options are taken from the superclass map and edited in place, so the
		// returned map carries the changes.
		TransformOptions properties = (TransformOptions) defaultProperties.get(stringTable[48]);

		// Type stringTable[67] gets plane scale limits, a locked aspect ratio, rotation and
		// texture-dependent snapping; when simdFlag is false, control continues below and the quad
		// settings overwrite these values.
		if (getObjectType().equals(stringTable[67]))
		{
			properties.setMinScaleX(Validator.planeMinScaleX);
			properties.setMinScaleY(Validator.planeMinScaleY);
			properties.setMaxScaleX(Validator.planeMaxScaleX);
			properties.setMaxScaleY(Validator.planeMaxScaleY);

			properties.keepAspectRatio = true;
			properties.allowFreeScale = false;
			properties.handleMode = 2;
			properties.filterType = FilterType.STANDARD;

			properties.allowRotation = true;
			properties.snapEnabled = hasTexture() ? Validator.planeSnapEnabled : false;
			properties.snapDistance = Validator.planeSnapDistance;
			properties.snapAngle = Validator.planeSnapAngle;
			properties.snapScale = Validator.planeSnapScale;
			if (simdFlag)
			{
				return defaultProperties;
			}
		}

		properties.setMaxScaleX(Validator.quadMaxScaleX);
		properties.setMaxScaleY(Validator.quadMaxScaleY);
		properties.setMinScaleX(Validator.quadMinScaleX);
		properties.setMinScaleY(Validator.quadMinScaleY);

		// A stored position string names parent items, and their corners, in this base frame's
		// coordinates, raise the minimum scale to twice their extent over this item's size; extent
		// X 0.5 with width 2 gives max(0.5, quadMinScaleX).
		String positionString = (String) getStoredValue(stringTable[16]);
		if (positionString != null)
		{
			List parentItems = Validator.findItems(positionString);
			if (parentItems != null)
			{
				boolean sameImage = true;
				GeometryData parentGeometry = new GeometryData();

				boolean skipCheck = !simdFlag;
				for (Iterator it = parentItems.iterator(); skipCheck || it.hasNext(); skipCheck = false)
				{
					DisplayItem parentItem = (DisplayItem) it.next();
					if (!(parentItem instanceof PlanarQuad))
					{
						sameImage = false;
						if (simdFlag)
						{
							break;
						}
					}
					// A parent counts as on the same image only if its base frame aligns with this
					// one within Validator.alignTolerance and 0.05.
					if (parentItem != this
						&& !((PlanarQuad) parentItem).getBaseFrame().isAligned(baseFrame, Validator.alignTolerance, 0.05))
					{
						sameImage = false;
						if (simdFlag)
						{
							break;
						}
					}

					boolean skipCornerCheck = !simdFlag;
					for (Iterator it2 = ((PlanarQuad) parentItem).getCorners().iterator();
						skipCornerCheck || it2.hasNext(); skipCornerCheck = false)
					{
						Point33 corner = (Point33) it2.next();
						parentGeometry.add(baseFrame.toLocal(corner));
					}
				}

				if (!simdFlag || sameImage && parentGeometry.hasPoints())
				{
					double minSize = 2.0 * parentGeometry.getExtentX();
					double maxSize = 2.0 * parentGeometry.getExtentY();
					properties.setMinScaleX(Math.max(minSize / width, Validator.quadMinScaleX));
					properties.setMinScaleY(Math.max(maxSize / height, Validator.quadMinScaleY));
				}
			}
		}

		// Quad defaults: free scaling, no rotation, handle mode 3, and snapping only when a
		// texture exists.
		properties.rotation = 0;
		properties.keepAspectRatio = false;
		properties.allowFreeScale = true;
		properties.handleMode = 3;
		properties.filterType = FilterType.STANDARD;
		properties.snapEnabled = hasTexture() ? Validator.quadSnapEnabled : false;
		properties.snapDistance = Validator.quadSnapDistance;
		properties.snapAngle = Validator.quadSnapAngle;
		properties.snapScale = Validator.quadSnapScale;
		return defaultProperties;
	}


	@Override
	public boolean updateCorners()
	{
		final boolean simdFlag = BuildPrimitive.isActive();
		// Works like computeCorners, but takes the frame from getTargetFrame and reports the
		// outcome; false means the vertices were left untouched because there were not four
		// reference corners or no target frame.
		if (corners.size() != 4)
		{
			return false;
		}
		Matrix frame = getTargetFrame();
		if (frame == null)
		{
			return false;
		}

		double fW = getFrameWidth();
		double fH = getFrameHeight();
		List<Point33> newCorners = frame.cornerList(0, 0, 0, getFrameWidth(), getFrameHeight());

		// pick the rotation of the new corners that lies closest to the current ones
		int offset = 0;
		if (fW == fH)
		{
			double[] sums = new double[4];
			for (int i = 0; i < 4; ++i)
			{
				sums[i] = 0;
				for (int j = 0; j < 4; ++j)
				{
					double diff = CameraMath.distance(newCorners.get((i + j) % 4), corners.get(j));
					sums[i] += diff * diff;
				}
				sums[i] /= 4;
			}
			offset = 0;
			double minValue = sums[offset];
			for (int i = 1; i < 4; ++i)
			{
				if (sums[i] < minValue)
				{
					offset = i;
					minValue = sums[i];
				}
			}
		}
		// Here the two-offset comparison runs for non-square frames and also whenever simdFlag is
		// false, replacing the four-way choice for squares in that case.
		if (fW != fH || !simdFlag)
		{
			double[] sums = new double[2];
			for (int i = 0; i < 2; ++i)
			{
				sums[i] = 0;
				for (int j = 0; j < 4; ++j)
				{
					double diff = CameraMath.distance(newCorners.get((i * 2 + j) % 4), corners.get(j));
					sums[i] += diff * diff;
				}
				sums[i] /= 4;
			}
			offset = 0;
			if (sums[1] < sums[0])
			{
				offset = 2;
			}
		}

		vertices = new ArrayList<Point33>();

		for (int i = 0; i < 4; ++i)
		{
			vertices.add(newCorners.get((i + offset) % 4));
		}

		this.subdivisions = 1;
		// placed is set before rebuildOutline here, while computeCorners sets it after; both mark
		// the revision as saved and the item as modified.
		this.placed = true;

		rebuildOutline();
		savedRevision = revision;

		setModified(true);
		return true;
	}

	@Override
	public int findNearestVertex(int sX, int sY, Filter filter, Point32 direction,
		double rubberBandSwipeSize)
	{
		// Empty vertices give -1; otherwise the vertices are projected to screen and ScreenPicker
		// picks among them.
		if (CollectionUtils.isEmpty((Collection<?>) vertices))
		{
			return -1;
		}
		return ScreenPicker.nearestVertex(sX, sY, toScreenPoints(vertices), null, true,
			filter, rubberBandSwipeSize);
	}

	@Override
	public int findNearestEdge(int screenX, int screenY, Filter filter,
		Point32 viewDirection, double rubberBandSwipeSize)
	{
		// Same rule as findNearestVertex, applied to the edges between projected vertices.
		if (CollectionUtils.isEmpty((Collection<?>) vertices))
		{
			return -1;
		}
		return ScreenPicker.nearestEdge(screenX, screenY, toScreenPoints(vertices), null, filter,
			rubberBandSwipeSize);
	}

	@Override
	public PropertyMap getGeometryProperties()
	{
		final boolean simdFlag = BuildPrimitive.isSuspended();
		PropertyMap props = super.getGeometryProperties();
		if (vertices == null)
		{
			return props;
		}

		// Each vertex is wrapped in a new Point33 and the list is stored under stringTable[58].
		List<Point33> cornerList = new ArrayList<Point33>();
		for (int i = 0; i < vertices.size() || (simdFlag && i == 0); ++i)
		{
			cornerList.add(new Point33(getVertex(i)));
		}
		props.put(stringTable[58], cornerList);

		return props;
	}


	@Override
	public void loadFromState(SavedState savedState, Matrix3 transform)
	{
		// Stored vertices are run through the transform; a null result leaves the item unchanged
		// and fires no event.
		List<Point33> movedCorners = BuildPrimitive.transformVertices((List<Point33>) savedState.get(stringTable[59]), transform);
		if (movedCorners == null)
		{
			return;
		}
		vertices = movedCorners;

		// Cache and outline are refreshed before fireChanged, so listeners see the new localFrame.
		resetCache();
		rebuildOutline();

		fireChanged();
	}


	@Override
	public void saveState(@NonNull StateWriter out)
	{
		super.saveState(out);
		try
		{
			// Written after the superclass data in the order readState reads them: subdivisions as
			// an int, then fixedSize as a boolean. A write failure is logged and rethrown as
			// IllegalStateException.
			out.getStream().writeInt(subdivisions);
			out.getStream().writeBoolean(fixedSize);
		}
		catch (Exception ex)
		{
			Log.LOGGER.error(Log.describe(ex));
			throw new IllegalStateException(ex);
		}
	}

	@Override
	public boolean readState(DataInputStream in, String comment,
		String project)
	{
		super.readState(in, comment, project);

		String activeProject = comment != null
			? comment.trim().toLowerCase() : stringTable[74];

		try
		{
			// A read failure is logged at debug level and reported as false; values read before
			// the failure stay assigned.
			this.subdivisions = in.readInt();
			this.fixedSize = in.readBoolean();

			loadProperties(null);
			rebuildOutline();
			parseCornerPoints();
			return true;
		}
		catch (Exception ex)
		{
			Log.LOGGER.debug(Log.describe(ex));
			return false;
		}
	}


	@Override
	public Map<Button, String> getAttributeNames()
	{
		// Adds names for the centre, the nine axis components and the three sizes;
		// getTransformValues stores values under the same keys.
		Map<Button, String> names = super.getAttributeNames();
		names.put(ScanPhase.CENTER_X, stringTable[47]);
		names.put(ScanPhase.CENTER_Y, stringTable[66]);
		names.put(ScanPhase.CENTER_Z, stringTable[9]);
		names.put(PlaneAttribute.DIR_X_X, stringTable[1]);
		names.put(PlaneAttribute.DIR_X_Y, stringTable[97]);
		names.put(PlaneAttribute.DIR_X_Z, stringTable[87]);
		names.put(PlaneAttribute.DIR_Y_X, stringTable[52]);
		names.put(PlaneAttribute.DIR_Y_Y, stringTable[4]);
		names.put(PlaneAttribute.DIR_Y_Z, stringTable[99]);
		names.put(PlaneAttribute.DIR_Z_X, stringTable[11]);
		names.put(PlaneAttribute.DIR_Z_Y, stringTable[36]);
		names.put(PlaneAttribute.DIR_Z_Z, stringTable[15]);
		names.put(PlaneAttribute.WIDTH, stringTable[13]);
		names.put(PlaneAttribute.DEPTH, stringTable[92]);
		names.put(PlaneAttribute.HEIGHT, stringTable[43]);
		return names;
	}

	@Override
	public Map<Button, String> getTransformValues()
	{
		Map<Button, String> backup = super.getTransformValues();

		// Nothing is added when frame 1 is missing. Centre and axes are converted through the
		// reference system, while width, height and depth are stored unconverted.
		Matrix itemFrame = getFrame(1);
		if (itemFrame != null)
		{
			Point33 p33Center = itemFrame.getCenter();
			Point32 center = getReferenceSystem().a(p33Center, true);

			Point3 p3DirX = itemFrame.getAxisX();
			Point3 p3DirY = itemFrame.getAxisY();
			Point3 p3DirZ = itemFrame.getAxisZ();

			Vector3 dirX = getReferenceSystem().a(p3DirX, true);
			Vector3 dirY = getReferenceSystem().a(p3DirY, true);
			Vector3 dirZ = getReferenceSystem().a(p3DirZ, true);

			ReportExporter.putFormattedValue(ScanPhase.CENTER_X,
				center.x, backup);
			ReportExporter.putFormattedValue(ScanPhase.CENTER_Y,
				center.y, backup);
			ReportExporter.putFormattedValue(ScanPhase.CENTER_Z,
				center.z, backup);

			ReportExporter.putFormattedValue(PlaneAttribute.DIR_X_X,
				dirX.x, backup);
			ReportExporter.putFormattedValue(PlaneAttribute.DIR_X_Y,
				dirX.y, backup);
			ReportExporter.putFormattedValue(PlaneAttribute.DIR_X_Z,
				dirX.z, backup);

			ReportExporter.putFormattedValue(PlaneAttribute.DIR_Y_X,
				dirY.x, backup);
			ReportExporter.putFormattedValue(PlaneAttribute.DIR_Y_Y,
				dirY.y, backup);
			ReportExporter.putFormattedValue(PlaneAttribute.DIR_Y_Z,
				dirY.z, backup);

			ReportExporter.putFormattedValue(PlaneAttribute.DIR_Z_X,
				dirZ.x, backup);
			ReportExporter.putFormattedValue(PlaneAttribute.DIR_Z_Y,
				dirZ.y, backup);
			ReportExporter.putFormattedValue(PlaneAttribute.DIR_Z_Z,
				dirZ.z, backup);

			ReportExporter.putFormattedValue(PlaneAttribute.WIDTH,
				width, backup);
			ReportExporter.putFormattedValue(PlaneAttribute.HEIGHT,
				height, backup);
			ReportExporter.putFormattedValue(PlaneAttribute.DEPTH,
				depth, backup);
		}

		return backup;
	}

	@Override
	public boolean updateFromImage()
	{
		final boolean simdFlag = BuildPrimitive.isActive();
		String objectType = getObjectType();
		// Only types stringTable[72] and [67] can be refit, and only with an image, a localFrame,
		// image info and a texture image; each missing piece returns false before anything
		// changes.
		if (!stringTable[72].equals(objectType)
			&& !stringTable[67].equals(objectType))
		{
			return false;
		}
		if (!hasImage())
		{
			return false;
		}

		if (localFrame == null)
		{
			return false;
		}

		ImageInfo imageInfo = getImageInfo();
		if (imageInfo == null)
		{
			return false;
		}

		Matrix oldFrame = getTargetFrame();
		BufferedImage oldTexture = getTexture(0).getImage();
		if (oldTexture == null)
		{
			return false;
		}

		// The scale passed on is the real width per texture pixel; a real width of 0.5 over 1000
		// pixels gives 0.0005.
		int origW = oldTexture.getWidth();
		if (!fitImageRegion(oldTexture, imageInfo.realWidth / origW,
			oldFrame, localFrame, vertices, width, height, objectType))
		{
			return false;
		}

		// move the controller plane corners along with the new frame
		if (cornerPoints != null && controllerAttributes != null &&
			getPlaneMode() == 1)
		{
			// Controller corners go to projectPoints together with localFrame's position and
			// normal, the target frame's normal and both controller edge lengths.
			Point32 refPoint = new Point32(localFrame.getPosition());
			Vector3 refNormal = localFrame.getNormal();
			Vector3 newNormal = oldFrame.getNormal();
			List<Point33> newPoints = new ArrayList<Point33>();
			boolean skipCheck = !simdFlag;
			for (Iterator it = cornerPoints.iterator(); skipCheck || it.hasNext(); skipCheck = false)
			{
				Point32 origPoint = (Point32) it.next();
				Point33 p = new Point33(origPoint);
				newPoints.add(p);
			}
			BuildPrimitive.projectPoints(refNormal, refPoint, newNormal, newPoints,
				firstEdgeLength, secondEdgeLength, 0.0);
			cornerPoints.clear();
			skipCheck = !simdFlag;
			for (Iterator it = newPoints.iterator(); skipCheck || it.hasNext(); skipCheck = false)
			{
				Point33 origPoint = (Point33) it.next();
				Point32 p = new Point32(origPoint);
				cornerPoints.add(p);
			}
			// Coordinates are rounded to three decimals, so 1.23456 becomes 1.235, and each corner
			// is written as -x z y with single spaces. This reverses parseCornerPoints' mapping:
			// the point (-1, 3, 2) is written as 1 2 3.
			double fDecimal = 1000;
			String s = "";
			skipCheck = !simdFlag;
			for (Iterator it = cornerPoints.iterator(); skipCheck || it.hasNext(); skipCheck = false)
			{
				Point32 point = (Point32) it.next();
				double pointX = Math.round(point.x * fDecimal) / fDecimal;
				double pointY = Math.round(point.y * fDecimal) / fDecimal;
				double pointZ = Math.round(point.z * fDecimal) / fDecimal;
				String newCorner = -pointX + " "
					+ pointZ + " " + pointY;
				if (s.equals(""))
				{
					s = newCorner;
					if (simdFlag)
					{
						continue;
					}
				}
				s += " " + newCorner;
			}
			// The joined text is stored in the controller attributes, and parseCornerPoints then
			// rebuilds the lengths and frame.
			controllerAttributes.setValue((Object) stringTable[30], (Object) s);
			parseCornerPoints();
		}

		// Every successful refit clears the cache and rebuilds the outline.
		resetCache();
		rebuildOutline();
		return true;
	}


	private static boolean fitImageRegion(BufferedImage image, double newScale,
		Matrix oldFrame, Matrix position, List<Point33> vertices, double width, double height,
		String outputControllerType)
	{
		if (position == null || oldFrame == null || vertices == null || image == null)
		{
			return false;
		}

		Point2 ulCorner = null;
		Point2 lrCorner = null;

		// For type stringTable[67], the region grows past the half-size: ulCorner by inner plus
		// outer margin, lrCorner by the inner margin alone. Other types shrink the half-size by
		// the border margin, leave lrCorner null, and reject sizes under twice that margin; width
		// 0.2 with margin 0.02 gives 0.08.
		if (stringTable[67].equals(outputControllerType))
		{
			ulCorner = new Point2(0.5 * width + Validator.innerMargin + Validator.outerMargin,
				0.5 * height + Validator.innerMargin + Validator.outerMargin);
			lrCorner = new Point2(0.5 * width + Validator.innerMargin,
				0.5 * height + Validator.innerMargin);
		}
		else
		{
			if (width < 2 * Validator.borderMargin)
			{
				return false;
			}
			if (height < 2 * Validator.borderMargin)
			{
				return false;
			}
			ulCorner = new Point2(0.5 * width - Validator.borderMargin,
				0.5 * height - Validator.borderMargin);
		}

		return BuildPrimitive.fitToImage(image, newScale, oldFrame,
			Validator.imageOrigin,
			position, vertices, width, height, 0.0, ulCorner, lrCorner);
	}


	@Override
	@Deprecated
	public String getTypeName()
	{
		String name = getObjectType();
		// A plane-type item with a parent is reported under stringTable[96], and getSizeLabel
		// compares against the name returned here.
		if (stringTable[67].equals(name) &&
			Validator.findParent(this) != null)
		{
			name = stringTable[96];
		}
		return name;
	}

	@Override
	public String getSizeLabel()
	{
		final boolean simdFlag = BuildPrimitive.isActive();
		String typeName = getTypeName();
		// Type stringTable[72] sizes are in thousandths, truncated by the int cast; a 0.25 square
		// gives 250. When sides differ or simdFlag is false, the result is stringTable[60] plus
		// the smaller side, so 0.2 by 0.1 gives the prefix followed by 100. Unrecognised types
		// give an empty label.
		if (typeName.equals(stringTable[67]))
		{
			return stringTable[19];
		}
		if (typeName.equals(stringTable[72]))
		{
			String sizeLabel = "";
			if (width == height)
			{
				sizeLabel += String.valueOf((int) Math.max(width * 1000,
					height * 1000));
				if (simdFlag)
				{
					return sizeLabel;
				}
			}

			sizeLabel = stringTable[60] +
				String.valueOf((int) Math.min(width * 1000, height * 1000));
			return sizeLabel;
		}
		if (typeName.equals(stringTable[68]))
		{
			return stringTable[29];
		}

		return "";
	}

	@Override
	public Stream<Button> getAttributeKeys()
	{
		// Plane attributes follow the superclass keys in declaration order.
		return Stream.concat(super.getAttributeKeys(), Stream.of(PlaneAttribute.values()));
	}

	@Override
	public Object getAttribute(Button key)
	{
		PlaneAttribute vertexAttribute = key.as(PlaneAttribute.class);
		// Keys that are not a PlaneAttribute go to the superclass; no PlaneAttribute has a case,
		// so each one is logged as an error and yields null.
		if (vertexAttribute == null)
		{
			return super.getAttribute(key);
		}

		switch (vertexAttribute)
		{
			default:
				break;
		}

		Log.LOGGER.error(stringTable[75] + getClass().getSimpleName()
			+ stringTable[77] + key + "");
		return null;
	}

	@Override
	public boolean setAttribute(Button key, Object value,
		boolean doRollbackOnError)
	{
		PlaneAttribute vertexAttribute = key.as(PlaneAttribute.class);
		if (vertexAttribute == null)
		{
			// As in getAttribute, plane keys are not handled here: each is logged as an error and
			// reported as false.
			return super.setAttribute(key, value, doRollbackOnError);
		}

		switch (vertexAttribute)
		{
			default:
				break;
		}

		Log.LOGGER.error(stringTable[65] + getClass().getSimpleName()
			+ stringTable[95] + key + "");
		return false;
	}


	@Override
	public List<Pair<String, String>> getExportPairs(String exportType)
	{
		List<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();

		// Pairs come in a fixed order: identifier, two metadata values (empty when missing),
		// category, subcategory, scaling, then a type-dependent tail.
		pairs.add(new Pair(stringTable[35], getIdentifier()));
		List<String> pairKeys = new ArrayList<String>();
		pairKeys.add(stringTable[22]);
		final boolean simdFlag = BuildPrimitive.isActive();
		pairKeys.add(stringTable[104]);

		for (Iterator<String> it = pairKeys.iterator(); it.hasNext(); )
		{
			String key = it.next();
			String value = getMetadata(key);
			pairs.add(new Pair(key, value != null ? value : ""));
		}
		pairs.add(new Pair(stringTable[37], getCategory()));
		pairs.add(new Pair(stringTable[28], getSubCategory()));
		String scalingValue = "";
		String objectType = getObjectType();
		// Scaling joins sizes in thousandths with no separator, so 0.2 by 0.1 gives 200100. Type
		// stringTable[67], and [72] when simdFlag is false, also append thickness, so 0.005 makes
		// it 2001005.
		if (objectType.equals(stringTable[72]))
		{
			scalingValue =
				(int) (1000 * width) + "" +
				(int) (1000 * height);
		}
		if (objectType.equals(stringTable[67]) || objectType.equals(stringTable[72]) && !simdFlag)
		{
			scalingValue =
				(int) (1000 * width) + "" +
				(int) (1000 * height) + "" +
				(int) (1000 * thickness);
		}
		pairs.add(new Pair(stringTable[39], scalingValue));
		pairs.add(new Pair(stringTable[101], getExportValue(stringTable[76])));
		objectType = getObjectType();
		// Type stringTable[72] adds nine pairs and stops there when simdFlag is true; types other
		// than 67 and 72 stop after the common pairs.
		if (objectType.equals(stringTable[72]))
		{
			pairs.add(new Pair(stringTable[78], getExportValue(stringTable[88])));
			pairs.add(new Pair(stringTable[90], getExportValue(stringTable[63])));
			pairs.add(new Pair(stringTable[98], getExportValue(stringTable[33])));
			pairs.add(new Pair(stringTable[7], getExportValue(stringTable[73])));
			pairs.add(new Pair(stringTable[108], getExportValue(stringTable[41])));
			pairs.add(new Pair(stringTable[93], getExportValue(stringTable[89])));
			pairs.add(new Pair(stringTable[10], getExportValue(stringTable[102])));
			pairs.add(new Pair(stringTable[20], getExportValue(stringTable[8])));
			pairs.add(new Pair(stringTable[69], getExportValue(stringTable[110])));
			if (simdFlag)
			{
				return pairs;
			}
		}
		else if (!objectType.equals(stringTable[67]))
		{
			return pairs;
		}
		// The remaining thirteen pairs are added for type stringTable[67], and for [72] when
		// simdFlag is false.
		pairs.add(new Pair(stringTable[91], getExportValue(stringTable[6])));
		pairs.add(new Pair(stringTable[54], getExportValue(stringTable[18])));
		pairs.add(new Pair(stringTable[50], getExportValue(stringTable[79])));
		pairs.add(new Pair(stringTable[53], getExportValue(stringTable[51])));
		pairs.add(new Pair(stringTable[86], getExportValue(stringTable[81])));
		pairs.add(new Pair(stringTable[56], getExportValue(stringTable[40])));
		pairs.add(new Pair(stringTable[109], getExportValue(stringTable[0])));
		pairs.add(new Pair(stringTable[14], getExportValue(stringTable[80])));
		pairs.add(new Pair(stringTable[111], getExportValue(stringTable[55])));
		pairs.add(new Pair(stringTable[83], getExportValue(stringTable[25])));
		pairs.add(new Pair(stringTable[2], getExportValue(stringTable[12])));
		pairs.add(new Pair(stringTable[103], getExportValue(stringTable[64])));
		pairs.add(new Pair(stringTable[107], getExportValue(stringTable[85])));
		return pairs;
	}
}
