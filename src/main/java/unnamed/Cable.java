package unnamed;

import Services.GeoPoint;
import Services.Matrix3;
import Services.Matrix4;
import Services.Point2;
import Services.Point3;
import Services.Point32;
import Services.Point33;
import Services.Vector3;
import Services.Vector33;
import Services.Vector3f;

import annotations.NonNull;
import annotations.Visible;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;

public class Cable extends DisplayItem {
    public static final int TYPE_ID = 3503;
    private Sphere2 startHandle;
    private Sphere2 endHandle;
    private List<Point33> curvePoints = new ArrayList<>();
    private List<Point33> basePoints = new ArrayList<>();
    public static final int SEGMENT_COUNT = 32;
    public static final double SAMPLE_STEP = 0.05;
    public static final double HANDLE_SIZE_SMALL = 0.03;
    public static final double HANDLE_SIZE_LARGE = 0.08;
    private static final String[] STRINGS;

    // Decodes the packed string table: each chunk is XORed with a key and a seven-step mask.
    static {
        String[] decoded = new String[57];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u000b';
        int pos = -1;
        int key = 64;
        boolean lastPart = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 104;
                        break;
                    case 1:
                        mask = 100;
                        break;
                    case 2:
                        mask = 24;
                        break;
                    case 3:
                        mask = 20;
                        break;
                    case 4:
                        mask = 60;
                        break;
                    case 5:
                        mask = 39;
                        break;
                    default:
                        mask = 97;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                STRINGS = decoded;
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\n';
            pos = -1;
            key = 28;
            lastPart = true;
        }
    }

    @Override
    public List<Point33> getBasePoints() {
        return this.basePoints;
    }

    @Override
    public List<Point33> getCurvePoints() {
        return this.curvePoints;
    }

    public Cable() {
        this.revision = 1;
    }

    public Cable(AppContext2 ctx, Document3 doc) {
        super(ctx, doc);
        this.revision = 1;
    }

    @Override
    public int getTypeId() {
        return TYPE_ID;
    }

    @Override
    @Visible
    public String getDisplayName() {
        return STRINGS[26];
    }

    @Override
    @Visible
    public String getDescription() {
        return Messages.format(STRINGS[36], new Object[0]);
    }

    @Override
    public PropertyMap applyDefaults(String name, PropertyMap state) {
        PropertyMap result = super.applyDefaults(name, state);
        TransformOptions style = (TransformOptions)result.get(STRINGS[38]);
        style.setMaxScaleX(Validator.planeMaxScaleX);
        style.setMaxScaleY(Validator.planeMaxScaleY);
        style.setMinScaleX(Validator.planeMinScaleX);
        style.setMinScaleY(Validator.planeMinScaleY);
        style.rotation = 0.0;
        style.keepAspectRatio = false;
        style.allowFreeScale = true;
        style.handleMode = 3;
        style.filterType = options.FilterType.STANDARD;
        style.snapEnabled = this.hasTexture() ? Validator.planeSnapEnabled : false;
        style.snapDistance = Validator.planeSnapDistance;
        style.snapAngle = Validator.planeSnapAngle;
        style.snapScale = Validator.planeSnapScale;
        return result;
    }

    @Override
    public void initialize(MultiValueLog log) {
        super.initialize(log);
        if (this.attributes == null) {
            return;
        }
        String cfgName = this.attributes.get(STRINGS[37]);
        if (this.getTitle() == null || this.getTitle().isEmpty()) {
            this.setTitle(cfgName, false);
        }
        if (this.getHandle() == null) {
            return;
        }
        this.startHandle = new Sphere2(null, this.getModel());
        this.startHandle.setStep(0.05, false);
        this.startHandle.setCenterPoint(this.getCenterPoint(), false);
        this.startHandle.setRadius(0.5f, false);
        this.startHandle.commit();
    }

    @Override
    public PropertyMap newState() {
        PropertyMap state = new PropertyMap();
        this.fillProperties(state, -1, this.getDepth(), this.baseFrame, this.width, this.height, this.localFrame, this.getTransform());
        return state;
    }

    @Override
    public boolean pickAt(FilterState filterState, Filter filter, PointerEvent event, int screenX, int screenY, Point32 cursorPos, boolean clear, FileEntry2 selected) {
        boolean result = false;
        if (this.localFrame == null) {
            return result;
        }
        PropertyMap props = filterState != null ? filterState.getProperties() : null;
        if (props == null) {
            return result;
        }
        HandlerRegistry handlerRegistry = new HandlerRegistry(filter);
        Matrix matrix = handlerRegistry.isActive() ? handlerRegistry.findMatrix(this) : (Matrix)props.get(STRINGS[46]);
        if (matrix == null) {
            matrix = new Matrix(this.localFrame);
            props.put(STRINGS[46], matrix);
        }
        ProjectionPair projection = new ProjectionPair(filter, new Point2(screenX, screenY), new Point2(event.x, event.y), this.getReferenceSystem());
        Point32 point = projection.getRightView();
        Point32 pressPtInLocal = projection.getLeftView();
        Point32 pressPointAtRadius = Camera.projectPoint(matrix.getOrigin(), matrix.getRadius(), pressPtInLocal, projection.leftGeometry);
        if (pressPointAtRadius == null) {
            return result;
        }
        Point32 curPointAtRadius = Camera.projectPoint(matrix.getOrigin(), matrix.getRadius(), point, projection.rightGeometry);
        if (curPointAtRadius == null) {
            return result;
        }
        Vector33 direction = Camera.directionBetween((GeoPoint) curPointAtRadius, (GeoPoint) pressPointAtRadius);
        this.localFrame.setTranslation((Tuple3d) Camera.offsetBy((GeoPoint) curPointAtRadius, direction));
        result = true;
        if (result) {
            this.invalidateBounds();
            this.invalidateCache();
            this.rebuildGeometry();
        }
        return result;
    }

    @Override
    public void rebuildGeometry() {
        super.rebuildGeometry();
        if (this.baseFrame == null) {
            return;
        }
        this.basePoints = Arrays.asList(CurveSampler.sample(this.baseFrame, SAMPLE_STEP, SEGMENT_COUNT));
        if (this.localFrame == null) {
            return;
        }
        this.vertices = new ArrayList<Point33>();
        this.vertices.add(this.localFrame.getPoint());
        this.placed = true;
        this.curvePoints = Arrays.asList(CurveSampler.sample(this.localFrame, SAMPLE_STEP, SEGMENT_COUNT));
        if (this.endHandle == null) {
            this.endHandle = new Sphere2(null, this.getModel());
        }
        this.endHandle.setStep(SAMPLE_STEP, false);
        this.endHandle.setCenterPoint((GeoPoint) this.localFrame.getPoint(), false);
        this.endHandle.setRadius(0.5f, false);
        this.endHandle.commit();
        this.pickMargin = 1.1f * (float)Math.max(this.width, this.height);
        this.refreshState();
    }

    @Override
    public void addToScene(BranchGroup parent, Filter filter, RenderCache context) {
        boolean debug = BuildPrimitive.isTracing();
        Color baseColor = this.getColor();
        boolean showLabels = this.isShowNames();
        int selState = this.getSelectionState(true);
        this.setEffects(filter.getView());
        HandlerRegistry handlerRegistry = new HandlerRegistry(filter);
        if (handlerRegistry.isActive()) {
            BuildPrimitive.addCurveNodes(parent, this.curvePoints, this.basePoints, null, filter, Validator.showGuides, false, false, true, showLabels, "", true, this.getLabelText(), this.getLabelFont(), selState, baseColor, -1);
            if (debug) {
                this.paintOverlayTo(parent, filter);
                return;
            }
        }
        String colorKey = selState == 1 ? STRINGS[40] : (selState == 0 ? STRINGS[39] : STRINGS[15]);
        Vector3f normalGeom = Filter.findVector(SelectionState.UNSELECTED, false, colorKey, null, filter);
        Color displayColor = normalGeom != null ? AppearanceManager.fromColor(normalGeom) : this.getColor();
        if (Validator.showGuides && this.startHandle != null) {
            BranchResult node = this.startHandle.buildNode(filter, this);
            if (node.branch != null) {
                parent.addChild(node.branch);
            }
        }
        if (this.endHandle != null) {
            this.endHandle.setColor(displayColor, false, false);
            this.endHandle.setRadius(0.5f, false);
            BranchResult node = this.endHandle.buildNode(filter, this);
            if (node.branch != null) {
                parent.addChild(node.branch);
            }
        }
        this.paintOverlayTo(parent, filter);
    }

    @Override
    public void paintOverlay(Filter filter, Graphics2D g) {
        this.paintBase(filter, g);
        FilterState filterState = FilterState.current();
        Color normalColor = Color.DARK_GRAY;
        Color hoverColor = Filter.colorFor(SelectionState.SELECTED_VERTEX, "", this.getColor(), null, filter);
        Filter.colorFor(SelectionState.UNSELECTED, "", this.getColor(), null, filter);
        HandlerRegistry handlerRegistry = new HandlerRegistry(filter);
        boolean isSelected = this.isHighlighted(filter.getView(), false, true);
        handlerRegistry.isActive();
        Color outerColor = normalColor;
        Color circleColor = Color.WHITE;
        if (isSelected) {
            outerColor = hoverColor;
            circleColor = this.getColor();
        }
        if (!filterState.active) {
            IconLoader2.paint(this.getIcon(), this.getSelectionCount() == 0 ? 12 : 6, filter, g, circleColor, outerColor, true, true, AppearanceManager.iconStyle);
        }
        this.paintHandles(filter, g);
    }

    @Override
    public List<String> getInfoLines() {
        List result = super.getInfoLines();
        if (this.localFrame != null) {
            String label = this.localFrame.getLabel();
            result.add(STRINGS[51] + label);
        }
        return result;
    }

    @Override
    public void readInfoLines(List<String> lines, Project3 project) {
        boolean debug = BuildPrimitive.isTracing();
        super.readInfoLines(lines, project);
        Iterator<String> iterator = lines.iterator();
        boolean skipCheck = !debug;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            String[] parts = iterator.next().split(STRINGS[4]);
            String key = parts[0];
            String attr = parts.length == 2 && debug ? parts[1] : "";
            if (key.equals(STRINGS[2])) {
                this.localFrame = new Matrix();
                this.localFrame.setLabel(attr.trim());
            }
        }
        this.initialize(null);
        this.rebuildGeometry();
        this.refreshView();
    }

    @Override
    public double distanceTo(double x, double y, double z) {
        double bestDist = Double.POSITIVE_INFINITY;
        if (this.startHandle != null) {
            double d = this.startHandle.distanceTo(x, y, z);
            if (Math.abs(d) < Math.abs(bestDist)) {
                bestDist = d;
            }
        }
        if (this.endHandle != null) {
            double d = this.endHandle.distanceTo(x, y, z);
            if (Math.abs(d) < Math.abs(bestDist)) {
                bestDist = d;
            }
        }
        return bestDist;
    }

    @Override
    public GeometryData getBounds() {
        GeometryData result = new GeometryData();
        if (this.startHandle != null) {
            GeometryData b = this.startHandle.getBounds();
            if (GeometryData.isNonEmpty(b)) {
                result.include(b);
            }
        }
        if (this.endHandle != null) {
            GeometryData b = this.endHandle.getBounds();
            if (GeometryData.isNonEmpty(b)) {
                result.include(b);
            }
        }
        return result;
    }

    @Override
    public List<Point32> getPointsNear(Point32 point) {
        if (this.endHandle != null) {
            return this.endHandle.getPointsNear(point);
        }
        if (this.startHandle != null) {
            return this.startHandle.getPointsNear(point);
        }
        return null;
    }

    @Override
    public int getPriority() {
        int priority = this.priorityOfNormalizedBase(NameParser.normalizeBase(STRINGS[35]));
        if (priority != 1) {
            return priority;
        }
        priority = this.priorityOfNormalizedBase(NameParser.normalizeBase(STRINGS[31]));
        if (priority != 1) {
            return priority;
        }
        priority = this.priorityOfNormalizedBase(NameParser.normalizeBase(STRINGS[30]));
        if (priority != 1) {
            return priority;
        }
        priority = this.priorityOfNormalizedBase(NameParser.normalizeBase(STRINGS[3]));
        if (priority != 1) {
            return priority;
        }
        priority = this.priorityOfNormalizedBase(NameParser.normalizeBase(STRINGS[55]));
        if (priority != 1) {
            return priority;
        }
        priority = this.priorityOfNormalizedBase(NameParser.normalizeBase(STRINGS[7]));
        if (priority != 1) {
            return priority;
        }
        priority = this.priorityOfNormalizedBase(NameParser.normalizeBase(STRINGS[19]));
        if (priority != 1) {
            return priority;
        }
        return 1;
    }

    @Override
    public boolean resetFromSource() {
        Matrix source = this.attributes != null ? this.loadMatrix() : this.baseFrame;
        if (source == null) {
            return false;
        }
        this.localFrame = new Matrix(source);
        this.placed = true;
        this.rebuildGeometry();
        this.savedRevision = this.revision;
        this.setModified(true);
        return true;
    }

    @Override
    public int hitTest(int screenX, int screenY, Filter filter, Point32 clickPos, double tolerance) {
        if (this.localFrame == null || this.getTransform() == null) {
            return -1;
        }
        Point32 localPoint = new Point32(this.localFrame.getOrigin());
        this.getTransform().setLocalPoint(localPoint, false);
        double dist = ScreenPicker.pickDistance(screenX, screenY, localPoint.x, localPoint.y, localPoint.z, filter, tolerance);
        return dist != Double.POSITIVE_INFINITY ? 0 : -1;
    }

    @Override
    public PropertyMap saveState() {
        PropertyMap result = super.saveState();
        result.put(STRINGS[46], new Matrix(this.localFrame));
        return result;
    }

    @Override
    public void applyState(SavedState state, Matrix3 delta) {
        Matrix m;
        if (delta == null || state == null || this.localFrame == null) {
            return;
        }
        Matrix savedMatrix = (Matrix)state.get(STRINGS[23]);
        if (savedMatrix == null) {
            return;
        }
        boolean modified = false;
        m = this.localFrame;
        if (state.getSource() == null) {
            return;
        }
        modified = true;
        m.setTranslation((Tuple3d) ResultBuilder.build(savedMatrix.getOrigin(), delta));
        if (modified) {
            this.invalidateCache();
            this.rebuildGeometry();
            this.invalidateBounds();
        }
    }

    @Override
    public void writeData(@NonNull StateWriter sink) {
        super.writeData(sink);
        try {
            DataOutputStream out = sink.openStream();
            boolean hasMatrix = this.localFrame != null;
            out.writeBoolean(hasMatrix);
            if (hasMatrix) {
                AngleCalculator.writeMatrix(this.localFrame.getData(), out);
            }
        }
        catch (Exception e) {
            Log.logger.error(Log.stackTraceOf(e));
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean readData(DataInputStream in, String imgDir, String imgName) {
        super.readData(in, imgDir, imgName);
        (imgDir != null ? imgDir : STRINGS[48]).trim().toLowerCase();
        try {
            if (in.readBoolean()) {
                Matrix4 data = AngleCalculator.readMatrix(in, false);
                this.localFrame = new Matrix(data);
            }
            this.initialize(null);
            this.rebuildGeometry();
            this.refreshView();
            return true;
        }
        catch (Exception e) {
            Log.logger.debug(Log.stackTraceOf(e));
            return false;
        }
    }

    @Override
    public Point33 getAnchorPoint() {
        return this.localFrame == null ? null : this.localFrame.getPoint();
    }

    @Override
    public Map<Button, String> getPropertyLabels() {
        Map result = super.getPropertyLabels();
        result.put(ScanPhase.CENTER_X, STRINGS[32]);
        result.put(ScanPhase.CENTER_Y, STRINGS[44]);
        result.put(ScanPhase.CENTER_Z, STRINGS[22]);
        result.put(PlaneAttribute.DIR_X_X, STRINGS[16]);
        result.put(PlaneAttribute.DIR_X_Y, STRINGS[5]);
        result.put(PlaneAttribute.DIR_X_Z, STRINGS[14]);
        result.put(PlaneAttribute.DIR_Y_X, STRINGS[18]);
        result.put(PlaneAttribute.DIR_Y_Y, STRINGS[12]);
        result.put(PlaneAttribute.DIR_Y_Z, STRINGS[17]);
        result.put(PlaneAttribute.DIR_Z_X, STRINGS[25]);
        result.put(PlaneAttribute.DIR_Z_Y, STRINGS[1]);
        result.put(PlaneAttribute.DIR_Z_Z, STRINGS[28]);
        return result;
    }

    @Override
    public Map<Button, String> getPropertyValues() {
        Map result = super.getPropertyValues();
        if (this.localFrame != null) {
            Point33 pointOnCable = this.localFrame.getPoint();
            Point32 pointInWorld = this.getTransform().transformPoint(pointOnCable, true);
            Point3 axisX = this.localFrame.getAxisX();
            Point3 axisY = this.localFrame.getAxisY();
            Point3 axisZ = this.localFrame.getAxisZ();
            Vector3 axisXWorld = this.getTransform().transformVector(axisX, true);
            Vector3 axisYWorld = this.getTransform().transformVector(axisY, true);
            Vector3 axisZWorld = this.getTransform().transformVector(axisZ, true);
            CameraMath.putFormattedValue(ScanPhase.CENTER_X, Double.valueOf(pointInWorld.x), result);
            CameraMath.putFormattedValue(ScanPhase.CENTER_Y, Double.valueOf(pointInWorld.y), result);
            CameraMath.putFormattedValue(ScanPhase.CENTER_Z, Double.valueOf(pointInWorld.z), result);
            CameraMath.putFormattedValue(PlaneAttribute.DIR_X_X, Double.valueOf(axisXWorld.x), result);
            CameraMath.putFormattedValue(PlaneAttribute.DIR_X_Y, Double.valueOf(axisXWorld.y), result);
            CameraMath.putFormattedValue(PlaneAttribute.DIR_X_Z, Double.valueOf(axisXWorld.z), result);
            CameraMath.putFormattedValue(PlaneAttribute.DIR_Y_X, Double.valueOf(axisYWorld.x), result);
            CameraMath.putFormattedValue(PlaneAttribute.DIR_Y_Y, Double.valueOf(axisYWorld.y), result);
            CameraMath.putFormattedValue(PlaneAttribute.DIR_Y_Z, Double.valueOf(axisYWorld.z), result);
            CameraMath.putFormattedValue(PlaneAttribute.DIR_Z_X, Double.valueOf(axisZWorld.x), result);
            CameraMath.putFormattedValue(PlaneAttribute.DIR_Z_Y, Double.valueOf(axisZWorld.y), result);
            CameraMath.putFormattedValue(PlaneAttribute.DIR_Z_Z, Double.valueOf(axisZWorld.z), result);
        }
        return result;
    }

    @Override
    public boolean snapToSurface() {
        boolean changed;
        block12: {
            if (!this.isAvailable()) {
                return false;
            }
            if (this.localFrame == null) {
                return false;
            }
            changed = false;
            Point32 hangPointWorld = this.localFrame.getOrigin();
            SnapFinder result = SnapFinder.findSnap(hangPointWorld, this.getTransform(), 0.1, App2.getTolerance(), 2, null, false, 0, true, true);
            if (result == null || result.surface == null) break block12;
            if (result.distance < 0.01) {
                this.localFrame = this.localFrame.withOrigin(this.localFrame.getOrigin(), result.surface);
                double length = this.localFrame.getLengthAt(result.parameter);
                this.localFrame.setTranslation((Tuple3d) this.localFrame.makeVector(0.0, 0.0, length));
                changed = true;
            }
        }
        if (changed) {
            this.invalidateCache();
            this.rebuildGeometry();
            return true;
        }
        return false;
    }

    @Override
    public Stream<Button> getAllProperties() {
        return Stream.concat(super.getAllProperties(), Stream.of(PlaneAttribute.values()));
    }

    @Override
    public Object getValue(Button Button) {
        PlaneAttribute bone = Button.as(PlaneAttribute.class);
        if (bone == null) {
            return super.getValue(Button);
        }
        switch (bone) {
            case DIR_X_X:
            case DIR_X_Y:
            case DIR_X_Z:
            case DIR_Y_X:
            case DIR_Y_Y:
            case DIR_Y_Z:
            case DIR_Z_X:
            case DIR_Z_Y:
            case DIR_Z_Z:
            default: {
                Log.logger.error(STRINGS[9] + this.getClass().getSimpleName() + STRINGS[53] + Button + "");
                break;
            }
        }
        return null;
    }

    @Override
    public boolean setValue(Button Button, Object value, boolean forward) {
        PlaneAttribute bone = Button.as(PlaneAttribute.class);
        if (bone == null) {
            return super.setValue(Button, value, forward);
        }
        switch (bone) {
            case DIR_X_X:
            case DIR_X_Y:
            case DIR_X_Z:
            case DIR_Y_X:
            case DIR_Y_Y:
            case DIR_Y_Z:
            case DIR_Z_X:
            case DIR_Z_Y:
            case DIR_Z_Z:
            default: {
                Log.logger.error(STRINGS[33] + this.getClass().getSimpleName() + STRINGS[13] + Button + "");
                break;
            }
        }
        return false;
    }

    @Override
    public List<Pair<String, String>> getDisplayPairs(String configName) {
        boolean debug = BuildPrimitive.isVerbose();
        ArrayList<Pair<String, String>> result = new ArrayList<Pair<String, String>>();
        result.add(new Pair<String, String>(STRINGS[20], this.getNameValue()));
        ArrayList<String> exactProps = new ArrayList<String>();
        exactProps.add(STRINGS[27]);
        exactProps.add(STRINGS[52]);
        Iterator<String> iterator = exactProps.iterator();
        boolean skipCheck = debug;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            String key = iterator.next();
            String text = this.propertyText(key);
            result.add(new Pair<String, String>(key, text != null ? text : ""));
        }
        result.add(new Pair<String, String>(STRINGS[50], this.getLengthValue()));
        result.add(new Pair<String, String>(STRINGS[29], this.getAngleValue()));
        result.add(new Pair<String, String>(STRINGS[0], this.resolveText(STRINGS[6])));
        result.add(new Pair<String, String>(STRINGS[43], this.resolveText(STRINGS[49])));
        result.add(new Pair<String, String>(STRINGS[54], this.resolveText(STRINGS[10])));
        result.add(new Pair<String, String>(STRINGS[34], this.resolveText(STRINGS[47])));
        result.add(new Pair<String, String>(STRINGS[11], this.resolveText(STRINGS[21])));
        result.add(new Pair<String, String>(STRINGS[42], this.resolveText(STRINGS[8])));
        result.add(new Pair<String, String>(STRINGS[24], this.resolveText(STRINGS[41])));
        result.add(new Pair<String, String>(STRINGS[56], this.resolveText(STRINGS[45])));
        return result;
    }

    @Override
    public RayHit intersect(Point32 origin, Vector3 direction) {
        if (!this.isPickable()) {
            return null;
        }
        RayHit nearest = null;
        if (this.startHandle != null) {
            RayHit hit = this.startHandle.intersect(origin, direction);
            if (hit != null && (nearest == null || Camera.distance((GeoPoint) origin, (GeoPoint) hit.getPoint()) < Camera.distance((GeoPoint) origin, (GeoPoint) nearest.getPoint()))) {
                nearest = hit;
            }
        }
        if (this.endHandle != null) {
            RayHit hit = this.endHandle.intersect(origin, direction);
            if (hit != null && (nearest == null || Camera.distance((GeoPoint) origin, (GeoPoint) hit.getPoint()) < Camera.distance((GeoPoint) origin, (GeoPoint) nearest.getPoint()))) {
                nearest = hit;
            }
        }
        return nearest;
    }

    @Override
    public void clearReferences(boolean destroy) {
        this.endHandle = null;
        this.curvePoints = null;
        this.localFrame = null;
        super.clearReferences(destroy);
    }
}
