package unnamed;

import Services.GeoPoint;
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
import java.util.Arrays;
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

    @Override
    public List<Point33> getBasePoints() {
        return basePoints;
    }

    @Override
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
        if (getSetting(stringTable[50]).equals(stringTable[85])) {
            bodyShape = new Cuboid(null, converter());
            ((Cuboid) bodyShape).setBounds(baseFrame, -width / 2, -height / 2, -depth,
                    width / 2, height / 2, 0);
            ((Cuboid) bodyShape).setFlags(new boolean[] { false, false, true, true,
                    true, true });
            bodyShape.setVisible(true);
            basePoints = baseFrame.cornerPoints(0.0, 0.0, 0.0, width, height);
            shape = new PlaneSurface(basePoints.get(0), basePoints.get(1), basePoints.get(2));
        } else {
            bodyShape = new DecimalResult(null, converter());
            ((DecimalResult) bodyShape).setCircle(p0, p1, 0.5 * width);
            ((DecimalResult) bodyShape).setFlags(new boolean[] { false, false });
            bodyShape.rebuild();
            bodyShape.setVisible(true);
            basePoints = Arrays.asList(CircleFactory.createPoints(baseFrame, 0.5 * width,
                    SEGMENT_COUNT));
            shape = new SurfaceTopology(basePoints, false);
        }
        if (bodyShape != null) {
            bodyShape.setFlag(stringTable[55], false);
            bodyShape.setColor(Color.YELLOW, false, false);
            bodyShape.setLabel(stringTable[111]);
        }
        String label = attributes.getValue(stringTable[94]);
        if (getDisplayName() == null || "".equals(getDisplayName())) {
            setDisplayName(label, false);
        }
        cachedName = label;
    }

    @Override
    public PropertyMap createProperties() {
        PropertyMap props = new PropertyMap();
        addShapeMeasurements(props, -1, getBaseKind(), baseFrame, width, height,
                localFrame, converter());
        DisplayItem peer = Validator.findPeer(this);
        Matrix peerFrame = peer != null ? peer.getFrame(1) : null;
        if (peerFrame != null && localFrame != null) {
            Point32 p0 = isMirrored() ? localFrame.origin() : peerFrame.origin();
            Point32 p1 = isMirrored() ? peerFrame.origin() : localFrame.origin();
            Matrix ref = isMirrored() ? baseFrame : peer.baseFrame;
            Vector3 d = CameraMath.difference((GeoPoint) p0, (GeoPoint) p1);
            Vector3 local = ref.transform(d.x, d.y, d.z);
            double dx = Math.abs(local.x);
            double dy = Math.abs(local.y);
            props.putMeasurement(NameParser.createKey(stringTable[126], -1, -1,
                    false, false, false, false, false), dx);
            props.putMeasurement(NameParser.createKey(stringTable[81], -1, -1,
                    false, false, false, false, false), dy);
        }
        return props;
    }

    @Override
    public double getOffsetWeight() {
        if (localFrame == null || baseFrame == null) {
            return 0;
        }
        DisplayItem peer = Validator.findPeer(this);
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
        Vector3 d = CameraMath.difference((GeoPoint) p0, (GeoPoint) p1);
        Vector3 local = ref.transform(d.x, d.y, d.z);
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
        int attr = registry.kind;
        Matrix m = registry.isCompound() ? registry.resolveFrame(this) : localFrame;
        ProjectionPair pp = new ProjectionPair(flt, new Point2(x, y), new Point2(e.x, e.y), converter());
        Point32 sc = pp.getRightView();
        Point32 mw = pp.getLeftView();
        boolean editing = false;
        String kind = getSetting(stringTable[50]);
        if (attr == 2) {
            // in this mode only the corner handles of a rectangle can be dragged
            if (kind.equals(stringTable[6])) {
                editing = dragHandle(fs, m, sc, mw, false);
            }
        } else if (kind.equals(stringTable[6])) {
            boolean allowHandles = fs.getOptions() != null && fs.getOptions().handlesEnabled;
            allowHandles = dragHandle(fs, m, sc, mw, allowHandles);
            editing = allowHandles;
        } else {
            editing = dragShape(fs, m, sc, mw);
        }
        if (editing) {
            notifyChanged();
            refreshState();
            updateGeometry();
        }
        return editing;
    }

    @Override
    public Kind[] getKinds(Filter flt) {
        if (getSetting(stringTable[50]).equals(stringTable[6])) {
            return super.getKinds(flt);
        }
        return EmptyKinds.EMPTY;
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
        String kind = getSetting(stringTable[50]);
        if (kind.equals(stringTable[6])) {
            if (vertices.size() != 4) {
                return;
            }
            sideA = CameraMath.distance((GeoPoint) vertices.get(0), (GeoPoint) vertices.get(1));
            sideB = CameraMath.distance((GeoPoint) vertices.get(1), (GeoPoint) vertices.get(2));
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
            center = new Point33(CameraMath.circleCenter(vertices.get(0), vertices.get(1), vertices.get(2)));
            sideA = 2.0 * CameraMath.distance(center, (GeoPoint) vertices.get(0));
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
            outlinePoints = Arrays.asList(CircleFactory.createPoints(localFrame, getEffectiveWidth() / 2.0,
                    SEGMENT_COUNT));
        }
        pickMargin = SIZE_FACTOR * (float) Math.max(sideA, sideB);
        updateBounds();
    }

    @Override
    public Column3 getBodyShape() {
        return bodyShape;
    }

    @Override
    public void renderScene(BranchGroup group, Filter flt, RenderCache options) {
        int highlight = getHighlightState(true);
        String viewKey = resolveViewKey(flt.getViewName());
        HandlerRegistry registry = new HandlerRegistry(flt);
        if (registry.isCompound()) {
            RingBuilder.render(group, getOutlinePoints(), getBasePoints(), baseFrame, flt, Validator.showGuides,
                    false, false, true, isFilled(), "", true, isSelected(), isHovered(), highlight,
                    getColorKey(), -1);
            addLabels(group, flt);
            return;
        }
        String style = highlight == 1 ? stringTable[1] : highlight == 0 ? stringTable[72] : stringTable[124];
        Color color = AppearanceManager.toColor(Filter.colorFor(ColorRole.UNSELECTED, false, style, null, flt));
        if (Validator.showGuides && bodyShape != null) {
            ShapeNode node = bodyShape.createView(flt, this).node;
            if (node != null) {
                group.addChild(node);
            }
            OutlineRenderer.addPolygon(group, getBasePoints(), color, stringTable[35], true, false, 0.0F, false, flt,
                    isSelected(), isHovered(), false, viewKey);
            double axisSize = 0.3 * Math.min(getExtentU(), getExtentV());
            addCornerLabels(group, flt, baseFrame, axisSize, 1, stringTable[117], getColorKey(), isSelected(),
                    isHovered(), viewKey);
        }
        if (placed && getOutlinePoints() != null && getOutlinePoints().size() >= 3) {
            OutlineRenderer.addPolygon(group, getOutlinePoints(), color, style, true, false, 0.0F, false, flt,
                    isSelected(), isHovered(), false, viewKey);
        }
        addLabels(group, flt);
    }

    @Override
    public void paintOverlay(Filter flt, Graphics2D g) {
        paintBackground(flt, g);
        Color color = Filter.vertexColor(ColorRole.SELECTED_VERTEX, "", getColorKey(), null, flt);
        List<?> points = projectPoints(vertices);
        if (!CollectionUtils.isEmpty(points) && baseFrame != null && getCornerCount() > 1) {
            if (new HandlerRegistry(flt).isCompound() || isSelected()) {
                for (int i = 0; i < points.size(); i++) {
                    int size = i != getSelectedIndex() ? 6 : 12;
                    Composite composite = i != getSelectedIndex() ? AppearanceManager.normalComposite
                            : AppearanceManager.highlightComposite;
                    IconLoader2.drawHandle((Point32) points.get(i), size, flt, g, getColorKey(), color, true, true,
                            composite, false);
                }
            }
        }
        paintForeground(flt, g);
    }

    @Override
    public List<String> describeParams() {
        return super.describeParams();
    }

    @Override
    public void parseParams(List<String> values, Project3 context) {
        super.parseParams(values, context);
        rebuildShape((MultiValueLog) null);
        updateGeometry();
        finishLoading();
    }

    @Override
    public int getTypeId() {
        return TYPE_ID;
    }

    @Override
    public double distanceTo(double aX, double aY, double aZ) {
        Matrix useFrame = placed ? localFrame : baseFrame;
        double d = Double.POSITIVE_INFINITY;
        if (getSetting(stringTable[50]).equals(stringTable[6])) {
            Surface targetShape = placed && customShape != null ? customShape
                    : shape;
            if (targetShape != null && targetShape.isValid()) {
                d = targetShape.distanceAt(aX, aY, aZ);
            }
        } else {
            d = Math.abs(CameraMath.distance(useFrame.projectX(aX, aY, aZ),
                    useFrame.projectY(aX, aY, aZ), 0, 0,
                    0.5 * getEffectiveWidth()));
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
    public GeometryData getGeometry() {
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

    @Override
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
        int r1 = normalizeDimension(NameParser.parse(stringTable[41]));
        if (r1 != 1) {
            return r1;
        }
        int r2 = normalizeDimension(NameParser.parse(stringTable[91]));
        if (r2 != 1) {
            return r2;
        }
        int r3 = normalizeDimension(NameParser.parse(stringTable[83]));
        if (r3 != 1) {
            return r3;
        }
        int r4 = normalizeDimension(NameParser.parse(stringTable[116]));
        if (r4 != 1) {
            return r4;
        }
        int r5 = normalizeDimension(NameParser.parse(stringTable[80]));
        if (r5 != 1) {
            return r5;
        }
        int r6 = normalizeDimension(NameParser.parse(stringTable[110]));
        if (r6 != 1) {
            return r6;
        }
        int r7 = normalizeDimension(NameParser.parse(stringTable[104]));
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
        String mode = getSetting(stringTable[112]);
        if (mode != null && stringTable[74].equalsIgnoreCase(mode)) {
            return stringTable[77];
        }
        String kind = getSetting(stringTable[50]);
        if (stringTable[11].equalsIgnoreCase(kind)) {
            return stringTable[22];
        }
        if (stringTable[6].equalsIgnoreCase(kind)) {
            return stringTable[6];
        }
        return getBaseKind();
    }

    @Override
    public Date getStartDate() {
        if (!isPlaced()
                || !isMirrored()) {
            return null;
        }
        return new Date();
    }

    @Override
    public Date getEndDate() {
        if (!isPlaced()
                || isMirrored()) {
            return null;
        }
        return new Date();
    }

    public boolean isMirrored() {
        return getCode().endsWith(stringTable[76]);
    }

    @Override
    protected NameParser mapName(NameParser parser) {
        if (parser == null) {
            return null;
        }
        boolean mirror = isMirrored();
        NameParser res = null;
        String mapped = renameMap.get(parser.baseName);
        if (mapped != null) {
            if (mirror) {
                res = null;
            } else {
                res = new NameParser(parser.source.replace(parser.baseName, mapped));
            }
        } else if (keepNames.containsKey(parser.baseName)) {
            if (mirror) {
                res = parser;
            } else {
                res = null;
            }
        } else {
            res = parser;
        }
        return res == null ? null : res;
    }

    @Override
    public String getCombinedLabel() {
        DisplayItem peer = Validator.findPeer(this);
        String base = getLabel();
        return joinText(base, peer != null ? peer.getLabel() : null, isMirrored(), stringTable[24]);
    }

    @Override
    public String getCombinedNote() {
        boolean mirror = isMirrored();
        DisplayItem peer = Validator.findPeer(this);
        String value = null;
        String partner = null;
        if (mirror) {
            value = getNote();
            partner = peer != null ? peer.getNote() : null;
        } else {
            value = peer != null ? peer.getNote() : null;
            partner = getNote();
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

    @Override
    public String getCombinedComment() {
        DisplayItem peer = Validator.findPeer(this);
        String base = getComment();
        return joinText(base, peer != null ? peer.getComment() : null, isMirrored(), "");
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

    @Override
    @Visible
    public String getKindLabel() {
        String kind = getKind();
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
        ExportSpec spec = ((ExportSpec) props.get(stringTable[21]));
        spec.enabled = true;
        Path baseDir = Paths.get(Workspace.current().tempDir(), Long.toString(getId()));
        spec.outputPath = baseDir;
        spec.label = stringTable[67];
        spec.sourcePath = baseDir;
        Matrix box = new Matrix(baseFrame);
        box.moveTo((Tuple3d) baseFrame.pointAt(0, 0, -0.5 * depth));
        spec.setFrame(box);
        spec.setProjection(box, converter());
        spec.setResolution(Validator.exportResolution);
        spec.setPadding(Validator.exportPadding);
        spec.setThreshold(Validator.exportThreshold);
        spec.setSmoothing(Validator.exportSmoothing);
        spec.clipToFrame = true;
        spec.shareOutput = isShared() ? Validator.shareExports : false;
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
        Matrix snapFrame = getSnapFrame();
        if (snapFrame == null) {
            return false;
        }
        if (getSetting(stringTable[50]).equals(stringTable[6])) {
            vertices = snapFrame.cornerPoints(0.0, 0.0, 0.0, width, height);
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
        updateGeometry();
        fitToImage();
        updateGeometry();
        savedRevision = revision;
        placed = true;
        markChanged(true);
        return true;
    }

    @Override
    public boolean updateFromImage() {
        if (!isPlaced()) {
            return false;
        }
        if (localFrame == null) {
            return false;
        }
        ImageInfo box = getImageInfo();
        if (box == null) {
            return false;
        }
        Matrix transform = getSnapFrame();
        BufferedImage baseImg = getImage(0).getBufferedImage();
        if (baseImg == null) {
            return false;
        }
        int w = baseImg.getWidth();
        double zoom = box.realWidth / w;
        List<List<Point33>> contours = null;
        if (getSetting(stringTable[50]).equals(stringTable[6])) {
            Point2 extent = new Point2(this.width + 2
                    * Validator.borderMargin, height + 2
                    * Validator.borderMargin);
            contours = ContourTracer.traceRectangle(baseImg, zoom,
                    transform, Validator.imageThreshold, null, extent, null);
        } else {
            double padR = 0.5 * width + Validator.borderMargin;
            contours = ContourTracer.traceCircle(baseImg, zoom,
                    transform, Validator.imageThreshold, null, padR, 0.0);
        }
        if (CollectionUtils.isEmpty(contours)) {
            return false;
        }
        PlaneFit.Fit fit = PlaneFit.fit(contours, Defaults.DEFAULT_EPSILON, true);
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
        updateGeometry();
        savedRevision = revision;
        placed = true;
        markChanged(true);
        refreshState();
        return true;
    }

    @Override
    public int findNearestVertex(int x, int y, Filter flt, Point32 ref, double radius) {
        if (CollectionUtils.isEmpty(vertices)) {
            return -1;
        }
        int res = ScreenPicker.findNearest(x, y, projectPoints(vertices), null, flt, radius);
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
        Layer layer = getLayer();
        if (layer != null) {
            props.put(stringTable[32], getLayerIndex(layer.getKey()));
        }
        return props;
    }

    @Override
    public void loadFromState(SavedState patch, Matrix3 update) {
        if (update == null || patch == null) {
            return;
        }
        ArrayList<Point33> shifts = (ArrayList<Point33>) patch.get(stringTable[15]);
        if (shifts == null) {
            return;
        }
        int idx = patch.getInt(stringTable[48], -1);
        PointerEvent e = patch.getClickEvent();
        boolean ok = e == null ? true : !e.snapping;
        if (patch.getSource() == null) {
            return;
        }
        boolean changed = updateVertices(shifts, update, idx, -1, ok, null, vertices);
        if (changed) {
            refreshState();
            updateGeometry();
            notifyChanged();
        }
    }

    // Moves all points, or only the given vertex or the two ends of the given edge.
    private static boolean updateVertices(List<Point33> list, Matrix3 update, int pos, int edgeIndex, boolean moveAll, PointSink sink, List<Point33> corners) {
        if (sink == null && corners == null) {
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
            Point32 pt = ResultBuilder.build(list.get(k), update);
            if (sink != null) {
                sink.accept(k, pt);
            }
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
            rebuildShape((MultiValueLog) null);
            updateGeometry();
            finishLoading();
            return true;
        } catch (Exception ex) {
            Log.logger.debug(Log.trace(ex));
            return false;
        }
    }

    @Override
    public Map<Button, String> getAttributeNames() {
        Map<Button, String> keys = super.getAttributeNames();
        keys.put(ShapeProperty.CENTER_X, stringTable[19]);
        keys.put(ShapeProperty.CENTER_Y, stringTable[92]);
        keys.put(ShapeProperty.CENTER_Z, stringTable[131]);
        keys.put(ShapeProperty.LENGTH_U, stringTable[129]);
        keys.put(ShapeProperty.LENGTH_V, stringTable[127]);
        keys.put(ShapeProperty.DIR_X_X, stringTable[66]);
        keys.put(ShapeProperty.DIR_X_Y, stringTable[73]);
        keys.put(ShapeProperty.DIR_X_Z, stringTable[47]);
        keys.put(ShapeProperty.DIR_Y_X, stringTable[96]);
        keys.put(ShapeProperty.DIR_Y_Y, stringTable[8]);
        keys.put(ShapeProperty.DIR_Y_Z, stringTable[125]);
        keys.put(ShapeProperty.DIR_Z_X, stringTable[3]);
        keys.put(ShapeProperty.DIR_Z_Y, stringTable[95]);
        keys.put(ShapeProperty.DIR_Z_Z, stringTable[134]);
        return keys;
    }

    @Override
    public Map<Button, String> getTransformValues() {
        Map<Button, String> map = super.getTransformValues();
        CoordinateConverter cv = converter();
        Matrix m1 = getFrame(1);
        if (m1 != null) {
            Point32 center = cv.toDisplay(m1.center(), true);
            Point3 axisX = m1.axisX();
            Point3 axisY = m1.axisY();
            Point3 axisZ = m1.axisZ();
            Vector3 dirX = cv.toDisplayDirection(axisX, true);
            Vector3 dirY = cv.toDisplayDirection(axisY, true);
            Vector3 dirZ = cv.toDisplayDirection(axisZ, true);
            ReportExporter.putValue(ScanPhase.CENTER_X, center.x, map);
            ReportExporter.putValue(ScanPhase.CENTER_Y, center.y, map);
            ReportExporter.putValue(ScanPhase.CENTER_Z, center.z, map);
            ReportExporter.putValue(ShapeProperty.LENGTH_U, sideA, map);
            ReportExporter.putValue(ShapeProperty.LENGTH_V, sideB, map);
            ReportExporter.putValue(ShapeProperty.DIR_X_X, dirX.x, map);
            ReportExporter.putValue(ShapeProperty.DIR_X_Y, dirX.y, map);
            ReportExporter.putValue(ShapeProperty.DIR_X_Z, dirX.z, map);
            ReportExporter.putValue(ShapeProperty.DIR_Y_X, dirY.x, map);
            ReportExporter.putValue(ShapeProperty.DIR_Y_Y, dirY.y, map);
            ReportExporter.putValue(ShapeProperty.DIR_Y_Z, dirY.z, map);
            ReportExporter.putValue(ShapeProperty.DIR_Z_X, dirZ.x, map);
            ReportExporter.putValue(ShapeProperty.DIR_Z_Y, dirZ.y, map);
            ReportExporter.putValue(ShapeProperty.DIR_Z_Z, dirZ.z, map);
        }
        return map;
    }

    @Override
    public Stream<Button> getAttributeKeys() {
        return Stream.concat(super.getAttributeKeys(), Stream.of(ShapeProperty.values()));
    }

    @Override
    public Object getAttribute(Button button) {
        ShapeProperty sp = button.cast(ShapeProperty.class);
        if (sp == null) {
            return super.getAttribute(button);
        }
        switch (sp) {
            case CENTER_X:
                break;
            case CENTER_Y:
                break;
            case CENTER_Z:
                break;
            case LENGTH_U:
                break;
            case LENGTH_V:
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
        }
        Log.logger.error(stringTable[106] + getClass().getSimpleName() + stringTable[43]
                + button
                + "");
        return null;
    }

    @Override
    public boolean setAttribute(Button button, Object value, boolean live) {
        ShapeProperty sp = button.cast(ShapeProperty.class);
        if (sp == null) {
            return super.setAttribute(button, value, live);
        }
        switch (sp) {
            case CENTER_X:
                break;
            case CENTER_Y:
                break;
            case CENTER_Z:
                break;
            case LENGTH_U:
                break;
            case LENGTH_V:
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
        }
        Log.logger.error(stringTable[13] + getClass().getSimpleName() + stringTable[62]
                + button
                + "");
        return false;
    }

    @Override
    public Boundary createBoundary(boolean closed, boolean smooth, double tolerance, int segments, double offset, boolean local, boolean inverted) {
        return BoundaryFactory.fromPoints(getOutlinePoints() != null ? getOutlinePoints() : getBasePoints(), null);
    }

    public Boundary getBoundary() {
        Matrix m = isPlaced() ? getFrame(0)
                : getDefaultFrame();
        if (getSetting(stringTable[50]).equals(stringTable[6])) {
            return BoundaryFactory.rectangle(m, getEffectiveWidth(),
                    getEffectiveHeight());
        }
        return BoundaryFactory.circle(m, 0.5 * getEffectiveWidth());
    }

    public Boundary getPeerBoundary() {
        DisplayItem peer = Validator.findPeer(this);
        if (!(peer instanceof ShapeFeature)) {
            return null;
        }
        ShapeFeature sf = (ShapeFeature) peer;
        Matrix thisFrame = new Matrix(localFrame != null ? localFrame : baseFrame);
        Matrix peerFrame = new Matrix(
                sf.localFrame != null ? sf.localFrame : sf.baseFrame);
        peerFrame.invert();
        if (getSetting(stringTable[50]).equals(stringTable[6])) {
            return BoundaryFactory.rectanglePair(thisFrame, getEffectiveWidth(),
                    getEffectiveHeight(), peerFrame, sf.getEffectiveWidth(),
                    sf.getEffectiveHeight(), false);
        }
        return BoundaryFactory.circlePair(thisFrame, 0.5 * getEffectiveWidth(), peerFrame,
                0.5 * sf.getEffectiveWidth(), false);
    }

    public double getEffectiveWidth() {
        return placed ? sideA : width;
    }

    public double getEffectiveHeight() {
        return placed ? sideB : height;
    }

    @Override
    public List<Pair<String, String>> getExportPairs(String template) {
        DisplayItem peer = Validator.findPeer(this);
        List<Pair<String, String>> result = new ArrayList<Pair<String, String>>();
        result.add(new Pair<String, String>(stringTable[119], getTitle()));
        String mirrorRole = stringTable[138];
        result.add(new Pair<String, String>(mirrorRole,
                getSetting(mirrorRole)));
        String viewerMode = stringTable[42];
        result.add(new Pair<String, String>(viewerMode, getSetting(viewerMode)));
        result.add(new Pair<String, String>(stringTable[136], getCombinedNote()));
        String sizeKey = (int) (1000 * depth) + "" + (int) (1000 * width);
        result.add(new Pair<String, String>(stringTable[103], sizeKey));
        String distance = formatSetting(stringTable[60]);
        if (!placed && template.equals("")
                || (peer != null && !peer.isPlaced() && template.equals(stringTable[120]))) {
            distance = "";
        }
        result.add(new Pair<String, String>(stringTable[108], distance));
        if (template.equals("")) {
            result.add(new Pair<String, String>(stringTable[114], getLabel()));
            result.add(new Pair<String, String>(stringTable[14],
                    formatSetting(stringTable[132])));
            result.add(new Pair<String, String>(stringTable[107],
                    formatSetting(stringTable[56])));
            result.add(new Pair<String, String>(stringTable[101],
                    formatSetting(stringTable[88])));
            result.add(new Pair<String, String>(stringTable[69],
                    formatSetting(stringTable[123])));
            result.add(new Pair<String, String>(stringTable[46],
                    formatSetting(stringTable[90])));
            result.add(new Pair<String, String>(stringTable[10],
                    formatSetting(stringTable[4])));
            return result;
        }
        if (template.equals(stringTable[59])) {
            result.add(new Pair<String, String>(stringTable[102], peer != null ? peer.getLabel()
                    : ""));
            result.add(new Pair<String, String>(stringTable[71], peer != null ? peer.formatSetting(stringTable[17])
                    : ""));
            result.add(new Pair<String, String>(stringTable[27], peer != null ? peer.formatSetting(stringTable[33])
                    : ""));
            result.add(new Pair<String, String>(stringTable[118], peer != null ? peer.formatSetting(stringTable[105])
                    : ""));
            result.add(new Pair<String, String>(stringTable[93], peer != null ? peer.formatSetting(stringTable[58])
                    : ""));
            result.add(new Pair<String, String>(stringTable[65], peer != null ? peer.formatSetting(stringTable[89])
                    : ""));
            result.add(new Pair<String, String>(stringTable[29], peer != null ? peer.formatSetting(stringTable[133])
                    : ""));
            return result;
        }
        if (!template.equals(stringTable[64])) {
            return result;
        }
        if (Validator.hasMeasurement(stringTable[57],
                this) || Validator.hasMeasurement(stringTable[40], this)) {
            result.add(new Pair<String, String>(stringTable[102], getCombinedLabel()));
            if (Validator.hasMeasurement(stringTable[126], this)) {
                result.add(new Pair<String, String>(stringTable[99], formatSetting(stringTable[34])));
            }
            if (Validator.hasMeasurement(stringTable[81], this)) {
                result.add(new Pair<String, String>(stringTable[97], formatSetting(stringTable[28])));
            }
        }
        return result;
    }

    @Override
    public Hit intersect(Point32 l0, Vector3 d) {
        if (!isPickable()) {
            return null;
        }
        Hit result = null;
        if (bodyShape != null) {
            result = bodyShape.intersect(l0, d);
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
