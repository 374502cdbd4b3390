package unnamed;

import Services.Matrix3;
import Services.Point2;
import Services.Point3;
import Services.Point32;
import Services.Point33;
import Services.Vector3;

import annotations.Visible;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class ShapeFeature extends DisplayItem {

    public static final int TYPE_ID = 3504;

    private static final float SIZE_FACTOR = 0.15f;

    private double sideA;

    private double sideB;

    private Column3 bodyShape = null;

    public static final int SEGMENT_COUNT = 32;

    private String cachedName = null;

    private static final String[] stringTable = extractStringTable();

    private static final String LABEL_KEY = stringTable[25];

    private static final Map<String, String> keepNames;

    private static final Map<String, String> renameMap;

    public static final String TITLE_KEY = stringTable[22];

    public static final String KIND_KEY = stringTable[6];

    static {
        keepNames = new HashMap<String, String>();
        keepNames.put(stringTable[52], stringTable[49]);
        keepNames.put(stringTable[36], stringTable[16]);
        keepNames.put(stringTable[61], stringTable[135]);
        keepNames.put(stringTable[75], stringTable[51]);
        keepNames.put(stringTable[115], stringTable[139]);
        keepNames.put(stringTable[0], stringTable[30]);
        keepNames.put(stringTable[63], stringTable[79]);
        keepNames.put(stringTable[86], stringTable[26]);
        keepNames.put(stringTable[53], stringTable[23]);
        keepNames.put(stringTable[84], stringTable[121]);
        renameMap = new HashMap<String, String>();
        renameMap.put(stringTable[5], stringTable[100]);
        renameMap.put(stringTable[122], stringTable[78]);
        renameMap.put(stringTable[37], stringTable[7]);
        renameMap.put(stringTable[140], stringTable[109]);
        renameMap.put(stringTable[113], stringTable[39]);
        renameMap.put(stringTable[2], stringTable[31]);
        renameMap.put(stringTable[44], stringTable[9]);
        renameMap.put(stringTable[54], stringTable[18]);
        renameMap.put(stringTable[128], stringTable[87]);
        renameMap.put(stringTable[68], stringTable[38]);
    }

    @Override
    public void applyState(AppContext2 mainFrame, Document3 document) {
        super.applyState(mainFrame, document);
    }

    public ShapeFeature(AppContext2 mainFrame, Document3 document) {
        super(mainFrame, document);
    }

    private List<Point33> basePoints = new ArrayList<Point33>();

    private List<Point33> outlinePoints = new ArrayList<Point33>();

    public List<Point33> getBasePoints() {
        return basePoints;
    }

    public List<Point33> getOutlinePoints() {
        return outlinePoints;
    }

    private Surface shape;

    public ShapeFeature() {
        super();
    }

    @Override
    public void loadProperties(MultiValueLog log) {
        super.loadProperties(log);
        if (attributes == null) {
            return;
        }
        bodyShape = null;
        Point32 p0 = baseFrame.pointAt(0.0, 0.0, -depth);
        Point32 p1 = baseFrame.pointAt(0.0, 0.0, 0.0);
        if (getExportValue(stringTable[50]).equals(stringTable[85])) {
            bodyShape = new Cuboid(null, getModel());
            ((Cuboid) bodyShape).setBounds(baseFrame, -width / 2, -height / 2, -depth,
                    width / 2, height / 2, 0);
            ((Cuboid) bodyShape).setFlags(new boolean[] { false, false, true, true,
                    true, true });
            bodyShape.setVisible(true);
            basePoints = baseFrame.cornerList(0.0, 0.0, 0.0, width, height);
            shape = new PlaneSurface(basePoints.get(0), basePoints.get(1), basePoints.get(2));
        } else {
            bodyShape = new DecimalResult(null, getModel());
            ((DecimalResult) bodyShape).setCircle(p0, p1, 0.5 * width);
            bodyShape.rebuild();
            bodyShape.setVisible(true);
            basePoints = baseFrame.circleList(0.5 * width, SEGMENT_COUNT);
            shape = new SurfaceTopology(basePoints, false);
        }
        if (bodyShape != null) {
            bodyShape.setFlag(stringTable[55], false);
            bodyShape.setColor(Color.YELLOW, false, false);
            bodyShape.setLabel(stringTable[111]);
        }
        String label = (String) attributes.getValue(stringTable[94]);
        if (getLabel() == null || "".equals(getLabel())) {
            setLabel(label, false);
        }
        cachedName = label;
    }

    @Override
    public PropertyMap createProperties() {
        PropertyMap props = new PropertyMap();
        addFrameProperties(props, -1, getObjectType(), baseFrame, width, height,
                localFrame, getReferenceSystem());
        DisplayItem peer = Validator.findParent(this);
        Matrix peerFrame = peer != null ? peer.getFrame(1) : null;
        if (peerFrame != null && localFrame != null) {
            Point32 p0 = isMirrored() ? localFrame.origin() : peerFrame.origin();
            Point32 p1 = isMirrored() ? peerFrame.origin() : localFrame.origin();
            Matrix ref = isMirrored() ? baseFrame : peer.baseFrame;
            Vector3 local = CameraMath.difference(ref.toLocal(p0), ref.toLocal(p1));
            double dx = Math.abs(local.x);
            double dy = Math.abs(local.y);
            props.put(NameParser.buildKey(stringTable[126], -1, -1,
                    false, false, false, false, false), dx);
            props.put(NameParser.buildKey(stringTable[81], -1, -1,
                    false, false, false, false, false), dy);
        }
        return props;
    }

    public double getOffsetWeight() {
        if (localFrame == null || baseFrame == null) {
            return 0;
        }
        DisplayItem peer = Validator.findParent(this);
        if (peer == null) {
            return 0;
        }
        Matrix peerFrame = peer != null ? peer.getFrame(1) : null;
        if (peerFrame == null) {
            return 0;
        }
        Point32 p0 = isMirrored() ? localFrame.origin() : peerFrame.origin();
        Point32 p1 = isMirrored() ? peerFrame.origin() : localFrame.origin();
        Matrix ref = isMirrored() ? baseFrame : peer.baseFrame;
        Vector3 local = CameraMath.difference(ref.toLocal(p0), ref.toLocal(p1));
        double dz = Math.abs(local.z);
        return Math.min(Validator.primaryWeight * dz, Validator.secondaryWeight);
    }

    @Override
    public boolean canSelect(FilterState fs, Filter flt) {
        return !isLocked();
    }

    @Override
    public boolean dragCorner(FilterState fs, Filter flt,
            PointerEvent e, int x, int y, Point32 near,
            boolean first, FileEntry2 trace) {
        HandlerRegistry registry = new HandlerRegistry(flt);
        int attr = registry.mode;
        Matrix m = registry.hasFrame() ? registry.frameFor(this) : localFrame;
        ProjectionPair pp = new ProjectionPair(flt, new Point2(x, y), new Point2(e.x, e.y), getReferenceSystem());
        Point32 sc = pp.getRightView();
        Point32 mw = pp.getLeftView();
        boolean editing = false;
        String kind = getExportValue(stringTable[50]);
        if (attr == 2) {
            // in this mode only the corner handles of a rectangle can be dragged
            if (kind.equals(stringTable[6])) {
                editing = applyDrag(fs, m, sc, mw, false);
            }
        } else if (kind.equals(stringTable[6])) {
            boolean allowHandles = fs.getModifiers() != null && fs.getModifiers().shiftDown;
            allowHandles = applyDrag(fs, m, sc, mw, allowHandles);
            editing = allowHandles;
        } else {
            editing = applyDrag(fs, m, sc, mw, false);
        }
        if (editing) {
            fireChanged();
            setModified(true);
            rebuildOutline();
        }
        return editing;
    }

    public Kind[] getKinds(Filter flt) {
        if (getExportValue(stringTable[50]).equals(stringTable[6])) {
            return Kind.values();
        }
        return new Kind[0];
    }

    @Override
    public void rebuildOutline() {
        super.rebuildOutline();
        localFrame = null;
        outlinePoints = null;
        if (vertices == null || !placed) {
            return;
        }
        Vector3 normal = PolygonMath.normal(vertices);
        Point33 center;
        Vector3 dirU;
        Vector3 dirV;
        String kind = getExportValue(stringTable[50]);
        if (kind.equals(stringTable[6])) {
            if (vertices.size() != 4) {
                return;
            }
            sideA = CameraMath.distance(vertices.get(0), vertices.get(1));
            sideB = CameraMath.distance(vertices.get(1), vertices.get(2));
            center = CameraMath.midpoint(vertices.get(0), vertices.get(2));
            Point3 edgeU = CameraMath.direction(vertices.get(0), vertices.get(1));
            Point3 edgeV = CameraMath.direction(vertices.get(1), vertices.get(2));
            dirU = CameraMath.cross(edgeU, normal, false);
            dirU.normalize();
            dirV = CameraMath.cross(edgeV, normal, false);
            dirV.normalize();
        } else {
            // a circle through the first three corners
            if (vertices.size() <= 2) {
                return;
            }
            center = CameraMath.circleCenter(vertices.get(0), vertices.get(1), vertices.get(2));
            if (center == null) {
                return;
            }
            sideA = 2.0 * CameraMath.distance(center, vertices.get(0));
            sideB = sideA;
            dirU = CameraMath.cross(baseFrame.axisX(), normal, false);
            dirU.normalize();
            dirV = CameraMath.cross(baseFrame.axisY(), normal, false);
            dirV.normalize();
        }
        localFrame = new Matrix();
        localFrame.setOrigin((Tuple3f) center);
        localFrame.setAxes(dirU, dirV, false, false);
        if (kind.equals(stringTable[6])) {
            outlinePoints = vertices;
        } else {
            outlinePoints = localFrame.circleList(getEffectiveWidth() / 2.0, SEGMENT_COUNT);
        }
        pickMargin = SIZE_FACTOR * (float) Math.max(sideA, sideB);
        resetCache();
    }

    public Column3 getBodyShape() {
        return bodyShape;
    }

    @Override
    public void renderScene(BranchGroup group, Filter flt, RenderCache options) {
        int highlight = getDisplayMode(true);
        String viewKey = flt != null ? getViewKey(flt.getViewId()) : "";
        HandlerRegistry registry = new HandlerRegistry(flt);
        if (registry.hasFrame()) {
            OutlineRenderer.addPolygon(group, getOutlinePoints() != null ? getOutlinePoints() : getBasePoints(),
                    getColor(), "", Validator.showGuides, true, 0f, false, flt, isSelected(), isHovered(), false,
                    viewKey);
            addOverlays(group, flt);
            return;
        }
        String style = highlight == 1 ? stringTable[1] : highlight == 0 ? stringTable[72] : stringTable[124];
        Color color = Filter.handleColor(SelectionState.UNSELECTED, style, getColor(), null, flt);
        if (Validator.showGuides && bodyShape != null) {
            OutlineRenderer.addPolygon(group, getBasePoints(), color, stringTable[35], true, false, 0.0F, false, flt,
                    isSelected(), isHovered(), false, viewKey);
            double axisSize = 0.3 * Math.min(getEffectiveWidth(), getEffectiveHeight());
            addCornerLabels(group, flt, baseFrame, axisSize, 1, stringTable[117], getColor(), isSelected(),
                    isHovered(), viewKey);
        }
        if (placed && getOutlinePoints() != null && getOutlinePoints().size() >= 3) {
            OutlineRenderer.addPolygon(group, getOutlinePoints(), color, style, true, false, 0.0F, false, flt,
                    isSelected(), isHovered(), false, viewKey);
        }
        addOverlays(group, flt);
    }

    @Override
    public void paintOverlay(Filter flt, Graphics2D g) {
        paintBefore(flt, g);
        Color color = Filter.handleColor(SelectionState.SELECTED_VERTEX, "", getColor(), null, flt);
        List<Point32> points = toScreenPoints(vertices);
        if (!CollectionUtils.isEmpty(points) && baseFrame != null && vertices.size() > 1) {
            if (new HandlerRegistry(flt).hasFrame() || isSelected()) {
                for (int i = 0; i < points.size(); i++) {
                    int size = i != getActiveVertex() ? 6 : 12;
                    Composite composite = i != getActiveVertex() ? AppearanceManager.normalComposite
                            : AppearanceManager.highlightComposite;
                    IconLoader2.drawHandle(points.get(i), size, flt, g, getColor(), color, true, true,
                            composite);
                }
            }
        }
        paintAfter(flt, g);
    }

    @Override
    public List<String> describeParams() {
        return super.describeParams();
    }

    @Override
    public void parseParams(List<String> values, Project3 context) {
        super.parseParams(values, context);
        loadProperties((MultiValueLog) null);
        rebuildOutline();
    }

    @Override
    public int getTypeId() {
        return TYPE_ID;
    }

    @Override
    public double distanceToPoint(double aX, double aY, double aZ) {
        Matrix useFrame = placed && localFrame != null ? localFrame : baseFrame;
        double d = Double.POSITIVE_INFINITY;
        if (getExportValue(stringTable[50]).equals(stringTable[6])) {
            Surface targetShape = placed && vertices != null && vertices.size() >= 3
                    ? new PlaneSurface(vertices.get(0), vertices.get(1), vertices.get(2))
                    : shape;
            if (targetShape != null && targetShape.isValid()) {
                d = targetShape.distanceTo(aX, aY, aZ);
            }
        } else {
            d = Math.abs(Math.hypot(useFrame.projectX(aX, aY, aZ),
                    useFrame.projectY(aX, aY, aZ)) - 0.5 * getEffectiveWidth());
        }
        if (bodyShape != null) {
            double dSamp = bodyShape.distanceTo(aX, aY, aZ);
            if (Math.abs(dSamp) < Math.abs(d)) {
                d = dSamp;
            }
        }
        return d;
    }

    @Override
    public GeometryData getBoundingBox() {
        GeometryData g = new GeometryData();
        if (bodyShape != null) {
            g.add(bodyShape.getGeometry());
        }
        List<Point33> polygon = getOutlinePoints();
        if (!CollectionUtils.isEmpty(polygon)) {
            g.add(BoundsFactory.of(polygon));
        }
        return g;
    }

    public List<Point32> getSnapPoints(Point32 active) {
        return null;
    }

    @Override
    public String getDisplayName() {
        return CollectionUtils.isEmpty(labels) ? cachedName != null ? cachedName : ""
                : labels.get(0);
    }

    @Override
    public int findMatch() {
        int r1 = checkAnchor(NameParser.lookup(stringTable[41]));
        if (r1 != 1) {
            return r1;
        }
        int r2 = checkAnchor(NameParser.lookup(stringTable[91]));
        if (r2 != 1) {
            return r2;
        }
        int r3 = checkAnchor(NameParser.lookup(stringTable[83]));
        if (r3 != 1) {
            return r3;
        }
        int r4 = checkAnchor(NameParser.lookup(stringTable[116]));
        if (r4 != 1) {
            return r4;
        }
        int r5 = checkAnchor(NameParser.lookup(stringTable[80]));
        if (r5 != 1) {
            return r5;
        }
        int r6 = checkAnchor(NameParser.lookup(stringTable[110]));
        if (r6 != 1) {
            return r6;
        }
        int r7 = checkAnchor(NameParser.lookup(stringTable[104]));
        if (r7 != 1) {
            return r7;
        }
        return 1;
    }

    @Override
    public String getDescription() {
        return super.getDescription();
    }

    @Override
    @Deprecated
    public String getTypeName() {
        String mode = getExportValue(stringTable[112]);
        if (mode != null && stringTable[74].equalsIgnoreCase(mode)) {
            return stringTable[77];
        }
        String kind = getExportValue(stringTable[50]);
        if (stringTable[11].equalsIgnoreCase(kind)) {
            return stringTable[22];
        }
        if (stringTable[6].equalsIgnoreCase(kind)) {
            return stringTable[6];
        }
        return getObjectType();
    }

    public Date getStartDate() {
        if (!isReady()
                || !isMirrored()) {
            return null;
        }
        return new Date();
    }

    public Date getEndDate() {
        if (!isReady()
                || isMirrored()) {
            return null;
        }
        return new Date();
    }

    public boolean isMirrored() {
        return getIdentifier().endsWith(stringTable[76]);
    }

    // The name a measured key goes under for this side of the pair: renamed, kept or dropped (null).
    protected String mapName(String name) {
        if (name == null) {
            return null;
        }
        boolean mirror = isMirrored();
        String res = null;
        String mapped = renameMap.get(name);
        if (mapped != null) {
            if (mirror) {
                res = null;
            } else {
                res = mapped;
            }
        } else if (keepNames.containsKey(name)) {
            if (mirror) {
                res = name;
            } else {
                res = null;
            }
        } else {
            res = name;
        }
        return res == null ? null : res;
    }

    public String getCombinedLabel() {
        DisplayItem peer = Validator.findParent(this);
        String base = getLabel();
        return joinText(base, peer != null ? peer.getLabel() : null, isMirrored(), stringTable[24]);
    }

    public String getCombinedNote() {
        boolean mirror = isMirrored();
        DisplayItem peer = Validator.findParent(this);
        String value = null;
        String partner = null;
        if (mirror) {
            value = getDescription();
            partner = peer != null ? peer.getDescription() : null;
        } else {
            value = peer != null ? peer.getDescription() : null;
            partner = getDescription();
        }
        if (value == null && partner == null) {
            return null;
        }
        if ("".equals(value) && "".equals(partner)) {
            return "";
        }
        String joined = !CollectionUtils.isBlank(value) ? value : "";
        if (!CollectionUtils.isBlank(partner)) {
            if (!CollectionUtils.isBlank(joined)) {
                joined = joined + "\n" + partner;
            } else {
                joined = partner;
            }
        }
        return joined;
    }

    public String getCombinedComment() {
        DisplayItem peer = Validator.findParent(this);
        String base = getSubCategory();
        return joinText(base, peer != null ? peer.getSubCategory() : null, isMirrored(), "");
    }

    private static String joinText(String base, String peer, boolean reversed, String separator) {
        String first = null;
        String second = null;
        if (reversed) {
            first = base;
            second = peer;
        } else {
            first = peer;
            second = base;
        }
        if (first == null && second == null) {
            return null;
        }
        if ("".equals(first) && "".equals(second)) {
            return "";
        }
        if (CollectionUtils.isBlank(first)) {
            first = "";
        }
        if (CollectionUtils.isBlank(second)) {
            second = "";
        }
        String result = first + separator + second;
        return result;
    }

    @Override
    @Visible
    public String getCategory() {
        return stringTable[70];
    }

    @Visible
    public String getKindLabel() {
        String kind = getTypeName();
        if (kind.equals(stringTable[45])) {
            return Messages.get(stringTable[82], new Object[0]);
        }
        if (kind.equals(stringTable[22])) {
            return Messages.get(stringTable[137], new Object[0]);
        }
        if (kind.equals(stringTable[6])) {
            return Messages.get(stringTable[20], new Object[0]);
        }
        return Messages.get(stringTable[12], new Object[0]);
    }

    @Override
    public PropertyMap fillProperties(String note, PropertyMap hints) {
        if (baseFrame == null) {
            return null;
        }
        PropertyMap props = super.fillProperties(note, hints);
        ExportSpec spec = new ExportSpec();
        props.put(stringTable[21], spec);
        spec.enabled = true;
        Path baseDir = Paths.get(Workspace.current().tempDir(), getIdentifier());
        spec.outputPath = baseDir;
        spec.label = stringTable[67];
        spec.sourcePath = baseDir;
        Matrix box = new Matrix(baseFrame);
        box.moveTo((Tuple3d) baseFrame.pointAt(0, 0, -0.5 * depth));
        spec.setFrame(box);
        spec.setProjection(box, getReferenceSystem());
        spec.setResolution(Validator.exportResolution);
        spec.setPadding(Validator.exportPadding);
        spec.setThreshold(Validator.imageThreshold);
        spec.setSmoothing(Validator.exportSmoothing);
        spec.clipToFrame = true;
        spec.shareOutput = Validator.findParent(this) != null ? Validator.shareExports : false;
        spec.fillHoles = Validator.exportFillHoles;
        spec.simplify = Validator.exportSimplify;
        spec.mergeParts = Validator.exportMergeParts;
        spec.passCount = 2;
        return props;
    }

    @Override
    public boolean updateCorners() {
        if (baseFrame == null) {
            return false;
        }
        Matrix snapFrame = getTargetFrame();
        if (snapFrame == null) {
            return false;
        }
        if (getExportValue(stringTable[50]).equals(stringTable[6])) {
            vertices = snapFrame.cornerList(0.0, 0.0, 0.0, width, height);
        } else {
            // three points on the circle, 120 degrees apart
            double clipR = 0.5 * width;
            vertices = new ArrayList<Point33>();
            double clipAngle = 0;
            vertices.add(new Point33(snapFrame.pointAt(clipR
                    * Math.cos(clipAngle), clipR
                    * Math.sin(clipAngle), 0)));
            clipAngle = 2.0943951023931953;
            vertices.add(new Point33(snapFrame.pointAt(clipR
                    * Math.cos(clipAngle), clipR
                    * Math.sin(clipAngle), 0)));
            clipAngle = 4.1887902047863905;
            vertices.add(new Point33(snapFrame.pointAt(clipR
                    * Math.cos(clipAngle), clipR
                    * Math.sin(clipAngle), 0)));
        }
        placed = true;
        rebuildOutline();
        updateFromImage();
        rebuildOutline();
        savedRevision = revision;
        placed = true;
        setModified(true);
        return true;
    }

    @Override
    public boolean updateFromImage() {
        if (!isReady()) {
            return false;
        }
        if (localFrame == null) {
            return false;
        }
        ImageInfo box = getImageInfo();
        if (box == null) {
            return false;
        }
        Matrix transform = getBaseFrame();
        BufferedImage baseImg = getTexture(0).getImage();
        if (baseImg == null) {
            return false;
        }
        int w = baseImg.getWidth();
        double zoom = box.realWidth / w;
        List<List<Point33>> contours = null;
        if (getExportValue(stringTable[50]).equals(stringTable[6])) {
            Point2 extent = new Point2((double) this.width + 2
                    * Validator.borderMargin, height + 2
                    * Validator.borderMargin);
            contours = ContourTracer.traceRectangle(baseImg, zoom,
                    transform, Validator.imageThreshold, extent);
        } else {
            double padR = 0.5 * width + Validator.borderMargin;
            contours = ContourTracer.traceCircle(baseImg, zoom,
                    transform, Validator.imageThreshold, padR);
        }
        if (CollectionUtils.isEmpty(contours)) {
            return false;
        }
        PlaneFit.Fit fit = PlaneFit.fit(contours);
        if (fit.residual > 0.00001 || fit.planeNormal == null) {
            return false;
        }
        List<Point33> adjustedPoints = new ArrayList<Point33>();
        for (Point33 p : vertices) {
            Point32 snapped = CameraMath.projectOnPlane(fit.planePoint, fit.planeNormal, p,
                    fit.planeNormal);
            if (snapped == null) {
                return false;
            }
            adjustedPoints.add(new Point33(snapped));
        }
        vertices = adjustedPoints;
        rebuildOutline();
        savedRevision = revision;
        placed = true;
        setModified(true);
        return true;
    }

    @Override
    public int findNearestVertex(int x, int y, Filter flt, Point32 ref, double radius) {
        if (CollectionUtils.isEmpty(vertices)) {
            return -1;
        }
        int res = ScreenPicker.nearestVertex(x, y, toScreenPoints(vertices), null, true, flt, radius);
        return res;
    }

    @Override
    public PropertyMap getGeometryProperties() {
        PropertyMap props = super.getGeometryProperties();
        List<Point33> polygon = new ArrayList<Point33>(vertices.size());
        for (Point33 p : vertices) {
            polygon.add(new Point33(p));
        }
        props.put(stringTable[130], polygon);
        return props;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadFromState(SavedState patch, Matrix3 update) {
        if (update == null || patch == null) {
            return;
        }
        ArrayList<Point33> shifts = (ArrayList<Point33>) patch.get(stringTable[15]);
        if (shifts == null) {
            return;
        }
        Object index = patch.get(stringTable[48]);
        int idx = index instanceof Integer ? (Integer) index : -1;
        boolean ok = true;
        boolean changed = updateVertices(shifts, update, idx, -1, ok, vertices);
        if (changed) {
            setModified(true);
            rebuildOutline();
            fireChanged();
        }
    }

    // Moves all points, or only the given vertex or the two ends of the given edge.
    private static boolean updateVertices(List<Point33> list, Matrix3 update, int pos, int edgeIndex, boolean moveAll, List<Point33> corners) {
        if (corners == null) {
            return false;
        }
        boolean hasTarget = pos != -1 || edgeIndex != -1;
        List<Integer> levels = new ArrayList<Integer>();
        if (moveAll || !hasTarget) {
            for (int i = 0; i < list.size(); i++) {
                levels.add(i);
            }
        } else if (pos != -1) {
            levels.add(pos);
        } else if (edgeIndex != -1) {
            levels.add(edgeIndex);
            levels.add((edgeIndex + 1) % list.size());
        }
        if (CollectionUtils.isEmpty(levels)) {
            return false;
        }
        for (int k : levels) {
            Point32 pt = new Point32(list.get(k));
            update.transform(pt);
            if (corners != null) {
                corners.set(k, new Point33(pt));
            }
        }
        return true;
    }

    @Override
    public boolean readState(DataInputStream stream, String version, String sub) {
        super.readState(stream, version, sub);
        String subtype = version != null ? version
                : stringTable[98];
        String kind = subtype.trim().toLowerCase();
        try {
            loadProperties((MultiValueLog) null);
            rebuildOutline();
            return true;
        } catch (Exception ex) {
            Log.LOGGER.debug(Log.describe(ex));
            return false;
        }
    }

    @Override
    public Map<Button, String> getAttributeNames() {
        Map<Button, String> keys = super.getAttributeNames();
        keys.put(ScanPhase.CENTER_X, stringTable[19]);
        keys.put(ScanPhase.CENTER_Y, stringTable[92]);
        keys.put(ScanPhase.CENTER_Z, stringTable[131]);
        keys.put(PlaneAttribute.WIDTH, stringTable[129]);
        keys.put(PlaneAttribute.HEIGHT, stringTable[127]);
        keys.put(PlaneAttribute.DIR_X_X, stringTable[66]);
        keys.put(PlaneAttribute.DIR_X_Y, stringTable[73]);
        keys.put(PlaneAttribute.DIR_X_Z, stringTable[47]);
        keys.put(PlaneAttribute.DIR_Y_X, stringTable[96]);
        keys.put(PlaneAttribute.DIR_Y_Y, stringTable[8]);
        keys.put(PlaneAttribute.DIR_Y_Z, stringTable[125]);
        keys.put(PlaneAttribute.DIR_Z_X, stringTable[3]);
        keys.put(PlaneAttribute.DIR_Z_Y, stringTable[95]);
        keys.put(PlaneAttribute.DIR_Z_Z, stringTable[134]);
        return keys;
    }

    @Override
    public Map<Button, String> getTransformValues() {
        Map<Button, String> map = super.getTransformValues();
        CoordinateConverter cv = getReferenceSystem();
        Matrix m1 = getFrame(1);
        if (m1 != null && cv != null) {
            Point32 center = cv.a(m1.getCenter(), true);
            Point3 axisX = m1.axisX();
            Point3 axisY = m1.axisY();
            Point3 axisZ = m1.axisZ();
            Vector3 dirX = cv.a(axisX, true);
            Vector3 dirY = cv.a(axisY, true);
            Vector3 dirZ = cv.a(axisZ, true);
            ReportExporter.putValue(ScanPhase.CENTER_X, center.x, map);
            ReportExporter.putValue(ScanPhase.CENTER_Y, center.y, map);
            ReportExporter.putValue(ScanPhase.CENTER_Z, center.z, map);
            ReportExporter.putValue(PlaneAttribute.WIDTH, sideA, map);
            ReportExporter.putValue(PlaneAttribute.HEIGHT, sideB, map);
            ReportExporter.putValue(PlaneAttribute.DIR_X_X, dirX.x, map);
            ReportExporter.putValue(PlaneAttribute.DIR_X_Y, dirX.y, map);
            ReportExporter.putValue(PlaneAttribute.DIR_X_Z, dirX.z, map);
            ReportExporter.putValue(PlaneAttribute.DIR_Y_X, dirY.x, map);
            ReportExporter.putValue(PlaneAttribute.DIR_Y_Y, dirY.y, map);
            ReportExporter.putValue(PlaneAttribute.DIR_Y_Z, dirY.z, map);
            ReportExporter.putValue(PlaneAttribute.DIR_Z_X, dirZ.x, map);
            ReportExporter.putValue(PlaneAttribute.DIR_Z_Y, dirZ.y, map);
            ReportExporter.putValue(PlaneAttribute.DIR_Z_Z, dirZ.z, map);
        }
        return map;
    }

    @Override
    public Stream<Button> getAttributeKeys() {
        return Stream.concat(super.getAttributeKeys(), Stream.of(PlaneAttribute.values()));
    }

    @Override
    public Object getAttribute(Button button) {
        PlaneAttribute sp = button.as(PlaneAttribute.class);
        if (sp == null) {
            return super.getAttribute(button);
        }
        switch (sp) {
            case WIDTH:
                break;
            case HEIGHT:
                break;
            case DIR_X_X:
                break;
            case DIR_X_Y:
                break;
            case DIR_X_Z:
                break;
            case DIR_Y_X:
                break;
            case DIR_Y_Y:
                break;
            case DIR_Y_Z:
                break;
            case DIR_Z_X:
                break;
            case DIR_Z_Y:
                break;
            case DIR_Z_Z:
                break;
            default:
                break;
        }
        Log.LOGGER.error(stringTable[106] + getClass().getSimpleName() + stringTable[43]
                + button
                + "");
        return null;
    }

    @Override
    public boolean setAttribute(Button button, Object value, boolean live) {
        PlaneAttribute sp = button.as(PlaneAttribute.class);
        if (sp == null) {
            return super.setAttribute(button, value, live);
        }
        switch (sp) {
            case WIDTH:
                break;
            case HEIGHT:
                break;
            case DIR_X_X:
                break;
            case DIR_X_Y:
                break;
            case DIR_X_Z:
                break;
            case DIR_Y_X:
                break;
            case DIR_Y_Y:
                break;
            case DIR_Y_Z:
                break;
            case DIR_Z_X:
                break;
            case DIR_Z_Y:
                break;
            case DIR_Z_Z:
                break;
            default:
                break;
        }
        Log.LOGGER.error(stringTable[13] + getClass().getSimpleName() + stringTable[62]
                + button
                + "");
        return false;
    }

    public double getEffectiveWidth() {
        return placed ? sideA : width;
    }

    public double getEffectiveHeight() {
        return placed ? sideB : height;
    }

    @Override
    public List<Pair<String, String>> getExportPairs(String template) {
        DisplayItem peer = Validator.findParent(this);
        List<Pair<String, String>> result = new ArrayList<Pair<String, String>>();
        result.add(new Pair<String, String>(stringTable[119], getIdentifier()));
        String mirrorRole = stringTable[138];
        result.add(new Pair<String, String>(mirrorRole,
                getExportValue(mirrorRole)));
        String viewerMode = stringTable[42];
        result.add(new Pair<String, String>(viewerMode, getExportValue(viewerMode)));
        result.add(new Pair<String, String>(stringTable[136], getCombinedNote()));
        String sizeKey = (int) (1000 * depth) + "" + (int) (1000 * width);
        result.add(new Pair<String, String>(stringTable[103], sizeKey));
        String distance = getExportValue(stringTable[60]);
        if (!placed && template.equals("")
                || (peer != null && !peer.isReady() && template.equals(stringTable[120]))) {
            distance = "";
        }
        result.add(new Pair<String, String>(stringTable[108], distance));
        if (template.equals("")) {
            result.add(new Pair<String, String>(stringTable[114], getLabel()));
            result.add(new Pair<String, String>(stringTable[14],
                    getExportValue(stringTable[132])));
            result.add(new Pair<String, String>(stringTable[107],
                    getExportValue(stringTable[56])));
            result.add(new Pair<String, String>(stringTable[101],
                    getExportValue(stringTable[88])));
            result.add(new Pair<String, String>(stringTable[69],
                    getExportValue(stringTable[123])));
            result.add(new Pair<String, String>(stringTable[46],
                    getExportValue(stringTable[90])));
            result.add(new Pair<String, String>(stringTable[10],
                    getExportValue(stringTable[4])));
            return result;
        }
        if (template.equals(stringTable[59])) {
            result.add(new Pair<String, String>(stringTable[102], peer != null ? peer.getLabel()
                    : ""));
            result.add(new Pair<String, String>(stringTable[71], peer != null ? peer.getExportValue(stringTable[17])
                    : ""));
            result.add(new Pair<String, String>(stringTable[27], peer != null ? peer.getExportValue(stringTable[33])
                    : ""));
            result.add(new Pair<String, String>(stringTable[118], peer != null ? peer.getExportValue(stringTable[105])
                    : ""));
            result.add(new Pair<String, String>(stringTable[93], peer != null ? peer.getExportValue(stringTable[58])
                    : ""));
            result.add(new Pair<String, String>(stringTable[65], peer != null ? peer.getExportValue(stringTable[89])
                    : ""));
            result.add(new Pair<String, String>(stringTable[29], peer != null ? peer.getExportValue(stringTable[133])
                    : ""));
            return result;
        }
        if (!template.equals(stringTable[64])) {
            return result;
        }
        if (Validator.isAllowedFor(stringTable[57],
                this) || Validator.isAllowedFor(stringTable[40], this)) {
            result.add(new Pair<String, String>(stringTable[102], getCombinedLabel()));
            if (Validator.isAllowedFor(stringTable[126], this)) {
                result.add(new Pair<String, String>(stringTable[99], getExportValue(stringTable[34])));
            }
            if (Validator.isAllowedFor(stringTable[81], this)) {
                result.add(new Pair<String, String>(stringTable[97], getExportValue(stringTable[28])));
            }
        }
        return result;
    }

    // Decodes the string table: two length-prefixed blocks, each character xored with a block key and a 7-step mask.
    private static String[] extractStringTable() {
        String[] st = new String[141];
        int n = 0;
        String rawString = "";
        int rawLength = "".length();
        char chunkLength = '\u0003';
        int offset = -1;
        int key = 46;
        boolean secondBlock = false;
        while (true) {
            offset++;
            char[] fragments = rawString.substring(offset, offset + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 108;
                        break;
                    case 1:
                        mask = 81;
                        break;
                    case 2:
                        mask = 28;
                        break;
                    case 3:
                        mask = 86;
                        break;
                    case 4:
                        mask = 70;
                        break;
                    case 5:
                        mask = 44;
                        break;
                    default:
                        mask = 12;
                        break;
                }
                fragments[i] = (char) (fragments[i] ^ (key ^ mask));
                i++;
            } while (i < fragments.length);
            st[n++] = new String(fragments).intern();
            if ((offset += chunkLength) < rawLength) {
                chunkLength = rawString.charAt(offset);
                continue;
            }
            if (secondBlock) {
                return st;
            }
            rawString = "";
            rawLength = "".length();
            chunkLength = '\u0004';
            offset = -1;
            key = 44;
            secondBlock = true;
        }
    }
}
