package unnamed;

import Services.Matrix3;
import Services.Matrix4;
import Services.Point2;
import Services.Point3;
import Services.Point32;
import Services.Point33;
import Services.Vector3;

import annotations.NonNull;
import annotations.Visible;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;

import options.FilterType;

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

    public List<Point33> getBasePoints() {
        return this.basePoints;
    }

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
        return 3503;
    }

    @Override
    @Visible
    public String getDisplayName() {
        return STRINGS[26];
    }

    @Override
    @Visible
    public String getDescription() {
        return Messages.get(STRINGS[36], new Object[0]);
    }

    @Override
    public PropertyMap fillProperties(String name, PropertyMap state) {
        PropertyMap result = super.fillProperties(name, state);
        TransformOptions style = (TransformOptions)result.get(STRINGS[38]);
        style.setMaxScaleX(Validator.planeMaxScaleX);
        style.setMaxScaleY(Validator.planeMaxScaleY);
        style.setMinScaleX(Validator.planeMinScaleX);
        style.setMinScaleY(Validator.planeMinScaleY);
        style.rotation = 0.0;
        style.keepAspectRatio = false;
        style.allowFreeScale = true;
        style.handleMode = 3;
        style.filterType = FilterType.STANDARD;
        style.snapEnabled = this.hasTexture() ? Validator.planeSnapEnabled : false;
        style.snapDistance = Validator.planeSnapDistance;
        style.snapAngle = Validator.planeSnapAngle;
        style.snapScale = Validator.planeSnapScale;
        return result;
    }

    @Override
    public void loadProperties(MultiValueLog log) {
        super.loadProperties(log);
        if (this.attributes == null) {
            return;
        }
        String cfgName = (String)this.attributes.getValue(STRINGS[37]);
        if (this.getLabel() == null || this.getLabel().isEmpty()) {
            this.setLabel(cfgName, false);
        }
        if (this.getBaseFrame() == null) {
            return;
        }
        this.startHandle = new Sphere2(null, this.getModel());
        this.startHandle.moveTo(this.baseFrame.getOrigin());
        this.startHandle.setRadius(0.5f, false);
        this.startHandle.update();
    }

    @Override
    public PropertyMap createProperties() {
        PropertyMap state = new PropertyMap();
        addFrameProperties(state, -1, this.getObjectType(), this.baseFrame, this.width, this.height, this.localFrame, this.getReferenceSystem());
        return state;
    }

    @Override
    public boolean dragCorner(FilterState filterState, Filter filter, PointerEvent event, int screenX, int screenY, Point32 cursorPos, boolean clear, FileEntry2 selected) {
        boolean result = false;
        if (this.localFrame == null) {
            return result;
        }
        PropertyMap props = filterState != null ? filterState.getProperties() : null;
        if (props == null) {
            return result;
        }
        HandlerRegistry handlerRegistry = new HandlerRegistry(filter);
        Matrix matrix = handlerRegistry.hasFrame() ? handlerRegistry.frameFor(this) : (Matrix)props.get(STRINGS[46]);
        if (matrix == null) {
            matrix = new Matrix(this.localFrame);
            props.put(STRINGS[46], matrix);
        }
        ProjectionPair projection = new ProjectionPair(filter, new Point2(screenX, screenY), new Point2(event.x, event.y), this.getReferenceSystem());
        Point32 point = projection.getRightView();
        Point32 pressPtInLocal = projection.getLeftView();
        double radius = Math.max(this.width, this.height);
        SurfacePoint pressPointAtRadius = pressPtInLocal == null ? null : SphereSolver.intersect(pressPtInLocal, projection.leftGeometry, matrix.getOrigin(), radius);
        if (pressPointAtRadius == null) {
            return result;
        }
        SurfacePoint curPointAtRadius = point == null ? null : SphereSolver.intersect(point, projection.rightGeometry, matrix.getOrigin(), radius);
        if (curPointAtRadius == null) {
            return result;
        }
        Vector3 direction = new Vector3(curPointAtRadius.x - pressPointAtRadius.x, curPointAtRadius.y - pressPointAtRadius.y, curPointAtRadius.z - pressPointAtRadius.z);
        this.localFrame.setTranslation((Tuple3d) CameraMath.plus(matrix.getOrigin(), direction));
        result = true;
        if (result) {
            this.resetCache();
            this.setModified(true);
            this.rebuildOutline();
        }
        return result;
    }

    @Override
    public void rebuildOutline() {
        super.rebuildOutline();
        if (this.baseFrame == null) {
            return;
        }
        this.basePoints = this.baseFrame.circleList(SAMPLE_STEP, 32);
        if (this.localFrame == null) {
            return;
        }
        this.vertices = new ArrayList<Point33>();
        this.vertices.add(this.localFrame.getPosition());
        this.placed = true;
        this.curvePoints = this.localFrame.circleList(SAMPLE_STEP, 32);
        if (this.endHandle == null) {
            this.endHandle = new Sphere2(null, this.getModel());
        }
        this.endHandle.moveTo(this.localFrame.getOrigin());
        this.endHandle.setRadius(0.5f, false);
        this.endHandle.update();
        this.pickMargin = 1.1f * (float)Math.max(this.width, this.height);
        this.resetCache();
    }

    @Override
    public void renderScene(BranchGroup parent, Filter filter, RenderCache context) {
        boolean debug = BuildPrimitive.isActive();
        Color baseColor = this.getColor();
        int selState = this.getDisplayMode(true);
        String viewKey = filter != null ? this.getViewKey(filter.getViewId()) : "";
        HandlerRegistry handlerRegistry = new HandlerRegistry(filter);
        if (handlerRegistry.hasFrame()) {
            OutlineRenderer.addPolygon(parent, this.curvePoints, baseColor, "", Validator.showGuides, true, 0f, false, filter, this.isSelected(), this.isHovered(), false, viewKey);
            if (debug) {
                this.addOverlays(parent, filter);
                return;
            }
        }
        String colorKey = selState == 1 ? STRINGS[40] : (selState == 0 ? STRINGS[39] : STRINGS[15]);
        Color displayColor = Filter.handleColor(SelectionState.UNSELECTED, colorKey, this.getColor(), null, filter);
        if (Validator.showGuides && this.startHandle != null) {
            BranchGroup node = this.startHandle.createBranchGroup(filter);
            if (node != null) {
                parent.addChild(node);
            }
        }
        if (this.endHandle != null) {
            this.endHandle.setColor(displayColor, false, false);
            this.endHandle.setRadius(0.5f, false);
            BranchGroup node = this.endHandle.createBranchGroup(filter);
            if (node != null) {
                parent.addChild(node);
            }
        }
        this.addOverlays(parent, filter);
    }

    @Override
    public void paintOverlay(Filter filter, Graphics2D g) {
        this.paintBefore(filter, g);
        FilterState filterState = FilterState.current();
        Color normalColor = Color.DARK_GRAY;
        Color hoverColor = Filter.handleColor(SelectionState.SELECTED_VERTEX, "", this.getColor(), null, filter);
        Filter.handleColor(SelectionState.UNSELECTED, "", this.getColor(), null, filter);
        HandlerRegistry handlerRegistry = new HandlerRegistry(filter);
        boolean isSelected = this.isSelected();
        handlerRegistry.hasFrame();
        Color outerColor = normalColor;
        Color circleColor = Color.WHITE;
        if (isSelected) {
            outerColor = hoverColor;
            circleColor = this.getColor();
        }
        Point32 icon = this.getVertexMarker(0);
        if (!filterState.active && icon != null) {
            IconLoader2.drawHandle(icon, this.getSelectionCount() == 0 ? 12 : 6, filter, g, circleColor, outerColor, true, true, AppearanceManager.normalComposite);
        }
        this.paintAfter(filter, g);
    }

    @Override
    public List<String> describeParams() {
        List<String> result = super.describeParams();
        if (this.localFrame != null) {
            String label = frameText(this.localFrame);
            result.add(STRINGS[51] + label);
        }
        return result;
    }

    @Override
    public void parseParams(List<String> lines, Project3 project) {
        boolean debug = BuildPrimitive.isActive();
        super.parseParams(lines, project);
        Iterator<String> iterator = lines.iterator();
        boolean skipCheck = !debug;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            String[] parts = iterator.next().split(STRINGS[4]);
            String key = parts[0];
            String attr = parts.length == 2 && debug ? parts[1] : "";
            if (key.equals(STRINGS[2])) {
                this.localFrame = parseFrame(attr.trim());
            }
        }
        this.loadProperties(null);
        this.rebuildOutline();
        this.resetCache();
    }

    // The frame as text: its sixteen values, row by row.
    private static String frameText(Matrix m) {
        StringBuilder text = new StringBuilder();
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                text.append(text.length() == 0 ? "" : " ").append(m.getElement(row, col));
            }
        }
        return text.toString();
    }

    // The frame written by frameText; null when the text does not hold sixteen numbers.
    private static Matrix parseFrame(String text) {
        String[] values = text.split("\\s+");
        if (values.length != 16) {
            return null;
        }
        double[] m = new double[16];
        for (int i = 0; i < 16; i++) {
            m[i] = Double.parseDouble(values[i]);
        }
        return new Matrix(new Matrix3(m));
    }

    @Override
    public double distanceToPoint(double x, double y, double z) {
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
    public GeometryData getBoundingBox() {
        GeometryData result = new GeometryData();
        if (this.startHandle != null) {
            GeometryData b = this.startHandle.getGeometry();
            if (GeometryData.isNonEmpty(b)) {
                result.include(b);
            }
        }
        if (this.endHandle != null) {
            GeometryData b = this.endHandle.getGeometry();
            if (GeometryData.isNonEmpty(b)) {
                result.include(b);
            }
        }
        return result;
    }

    @Override
    public List<Point32> getOutlinePoints(Point32 point) {
        if (this.endHandle != null) {
            return Collections.singletonList(this.endHandle.getOrigin());
        }
        if (this.startHandle != null) {
            return Collections.singletonList(this.startHandle.getOrigin());
        }
        return null;
    }

    @Override
    public int findMatch() {
        int priority = this.checkAnchor(NameParser.lookup(STRINGS[35]));
        if (priority != 1) {
            return priority;
        }
        priority = this.checkAnchor(NameParser.lookup(STRINGS[31]));
        if (priority != 1) {
            return priority;
        }
        priority = this.checkAnchor(NameParser.lookup(STRINGS[30]));
        if (priority != 1) {
            return priority;
        }
        priority = this.checkAnchor(NameParser.lookup(STRINGS[3]));
        if (priority != 1) {
            return priority;
        }
        priority = this.checkAnchor(NameParser.lookup(STRINGS[55]));
        if (priority != 1) {
            return priority;
        }
        priority = this.checkAnchor(NameParser.lookup(STRINGS[7]));
        if (priority != 1) {
            return priority;
        }
        priority = this.checkAnchor(NameParser.lookup(STRINGS[19]));
        if (priority != 1) {
            return priority;
        }
        return 1;
    }

    @Override
    public boolean updateCorners() {
        Matrix source = this.baseFrame;
        if (source == null) {
            return false;
        }
        this.localFrame = new Matrix(source);
        this.placed = true;
        this.rebuildOutline();
        this.savedRevision = this.revision;
        this.setModified(true);
        return true;
    }

    @Override
    public int findNearestVertex(int screenX, int screenY, Filter filter, Point32 clickPos, double tolerance) {
        if (this.localFrame == null || filter == null) {
            return -1;
        }
        Point32 localPoint = new Point32(this.localFrame.getOrigin());
        int hit = ScreenPicker.nearestVertex(screenX, screenY, Collections.singletonList(localPoint), null, false, filter, tolerance);
        return hit == 0 ? 0 : -1;
    }

    @Override
    public PropertyMap getGeometryProperties() {
        PropertyMap result = super.getGeometryProperties();
        result.put(STRINGS[46], new Matrix(this.localFrame));
        return result;
    }

    @Override
    public void loadFromState(SavedState state, Matrix3 delta) {
        Matrix m;
        if (delta == null || state == null || this.localFrame == null) {
            return;
        }
        Matrix savedMatrix = (Matrix)state.get(STRINGS[46]);
        if (savedMatrix == null) {
            return;
        }
        boolean modified = false;
        m = this.localFrame;
        modified = true;
        Point32 moved = savedMatrix.getOrigin();
        delta.transform(moved);
        m.setTranslation((Tuple3d) moved);
        if (modified) {
            this.setModified(true);
            this.rebuildOutline();
            this.resetCache();
        }
    }

    @Override
    public void saveState(@NonNull StateWriter sink) {
        super.saveState(sink);
        try {
            DataOutputStream out = sink.getStream();
            boolean hasMatrix = this.localFrame != null;
            out.writeBoolean(hasMatrix);
            if (hasMatrix) {
                AngleCalculator.writeMatrix(new Matrix4(this.localFrame), out);
            }
        }
        catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }
    }

    @Override
    public boolean readState(DataInputStream in, String imgDir, String imgName) {
        super.readState(in, imgDir, imgName);
        (imgDir != null ? imgDir : STRINGS[48]).trim().toLowerCase();
        try {
            if (in.readBoolean()) {
                Matrix4 data = AngleCalculator.readMatrix(in, false);
                this.localFrame = data != null ? new Matrix(data) : null;
            }
            this.loadProperties(null);
            this.rebuildOutline();
            this.resetCache();
            return true;
        }
        catch (Exception e) {
            Log.logger.debug(Log.describe(e));
            return false;
        }
    }

    public Point33 getAnchorPoint() {
        return this.localFrame == null ? null : this.localFrame.getPosition();
    }

    @Override
    public Map<Button, String> getAttributeNames() {
        Map<Button, String> result = super.getAttributeNames();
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
    public Map<Button, String> getTransformValues() {
        Map<Button, String> result = super.getTransformValues();
        CoordinateConverter transform = this.getReferenceSystem();
        if (this.localFrame != null && transform != null) {
            Point33 pointOnCable = this.localFrame.getPosition();
            Point32 pointInWorld = transform.a(pointOnCable, true);
            Point3 axisX = this.localFrame.getAxisX();
            Point3 axisY = this.localFrame.getAxisY();
            Point3 axisZ = this.localFrame.getAxisZ();
            Vector3 axisXWorld = transform.a(axisX, true);
            Vector3 axisYWorld = transform.a(axisY, true);
            Vector3 axisZWorld = transform.a(axisZ, true);
            ReportExporter.putFormattedValue(ScanPhase.CENTER_X, Double.valueOf(pointInWorld.x), result);
            ReportExporter.putFormattedValue(ScanPhase.CENTER_Y, Double.valueOf(pointInWorld.y), result);
            ReportExporter.putFormattedValue(ScanPhase.CENTER_Z, Double.valueOf(pointInWorld.z), result);
            ReportExporter.putFormattedValue(PlaneAttribute.DIR_X_X, Double.valueOf(axisXWorld.x), result);
            ReportExporter.putFormattedValue(PlaneAttribute.DIR_X_Y, Double.valueOf(axisXWorld.y), result);
            ReportExporter.putFormattedValue(PlaneAttribute.DIR_X_Z, Double.valueOf(axisXWorld.z), result);
            ReportExporter.putFormattedValue(PlaneAttribute.DIR_Y_X, Double.valueOf(axisYWorld.x), result);
            ReportExporter.putFormattedValue(PlaneAttribute.DIR_Y_Y, Double.valueOf(axisYWorld.y), result);
            ReportExporter.putFormattedValue(PlaneAttribute.DIR_Y_Z, Double.valueOf(axisYWorld.z), result);
            ReportExporter.putFormattedValue(PlaneAttribute.DIR_Z_X, Double.valueOf(axisZWorld.x), result);
            ReportExporter.putFormattedValue(PlaneAttribute.DIR_Z_Y, Double.valueOf(axisZWorld.y), result);
            ReportExporter.putFormattedValue(PlaneAttribute.DIR_Z_Z, Double.valueOf(axisZWorld.z), result);
        }
        return result;
    }

    /**
     * Snaps the cable's end onto the surface it hangs from (the plane of its base frame) when it lies within 0.1
     * of it and not already on it; true when it moved.
     */
    public boolean snapToSurface() {
        boolean changed;
        block12: {
            if (!this.isReady()) {
                return false;
            }
            if (this.localFrame == null || this.baseFrame == null) {
                return false;
            }
            changed = false;
            Point32 hangPointWorld = this.localFrame.getOrigin();
            Point32 local = this.baseFrame.toLocal(hangPointWorld);
            double distance = Math.abs(local.z);
            if (distance > 0.1) break block12;
            if (distance > 0.0) {
                this.localFrame.setTranslation((Tuple3d) this.baseFrame.toWorld(local.x, local.y, 0.0));
                changed = true;
            }
        }
        if (changed) {
            this.setModified(true);
            this.rebuildOutline();
            return true;
        }
        return false;
    }

    @Override
    public Stream<Button> getAttributeKeys() {
        return Stream.concat(super.getAttributeKeys(), Stream.of(PlaneAttribute.values()));
    }

    @Override
    public Object getAttribute(Button Button) {
        PlaneAttribute bone = Button.as(PlaneAttribute.class);
        if (bone == null) {
            return super.getAttribute(Button);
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
    public boolean setAttribute(Button Button, Object value, boolean forward) {
        PlaneAttribute bone = Button.as(PlaneAttribute.class);
        if (bone == null) {
            return super.setAttribute(Button, value, forward);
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
    public List<Pair<String, String>> getExportPairs(String configName) {
        boolean debug = BuildPrimitive.isSuspended();
        ArrayList<Pair<String, String>> result = new ArrayList<Pair<String, String>>();
        result.add(new Pair<String, String>(STRINGS[20], this.getIdentifier()));
        ArrayList<String> exactProps = new ArrayList<String>();
        exactProps.add(STRINGS[27]);
        exactProps.add(STRINGS[52]);
        Iterator<String> iterator = exactProps.iterator();
        boolean skipCheck = debug;
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            String key = iterator.next();
            String text = this.getMetadata(key);
            result.add(new Pair<String, String>(key, text != null ? text : ""));
        }
        result.add(new Pair<String, String>(STRINGS[50], this.getCategory()));
        result.add(new Pair<String, String>(STRINGS[29], this.getSubCategory()));
        result.add(new Pair<String, String>(STRINGS[0], this.getExportValue(STRINGS[6])));
        result.add(new Pair<String, String>(STRINGS[43], this.getExportValue(STRINGS[49])));
        result.add(new Pair<String, String>(STRINGS[54], this.getExportValue(STRINGS[10])));
        result.add(new Pair<String, String>(STRINGS[34], this.getExportValue(STRINGS[47])));
        result.add(new Pair<String, String>(STRINGS[11], this.getExportValue(STRINGS[21])));
        result.add(new Pair<String, String>(STRINGS[42], this.getExportValue(STRINGS[8])));
        result.add(new Pair<String, String>(STRINGS[24], this.getExportValue(STRINGS[41])));
        result.add(new Pair<String, String>(STRINGS[56], this.getExportValue(STRINGS[45])));
        return result;
    }

    public SurfacePoint intersect(Point32 origin, Vector3 direction) {
        if (!this.canEdit()) {
            return null;
        }
        SurfacePoint nearest = null;
        if (this.startHandle != null) {
            SurfacePoint hit = this.startHandle.intersect(origin, direction);
            if (hit != null && (nearest == null || CameraMath.distanceBetween(origin.x, origin.y, origin.z, hit.x, hit.y, hit.z) < CameraMath.distanceBetween(origin.x, origin.y, origin.z, nearest.x, nearest.y, nearest.z))) {
                nearest = hit;
            }
        }
        if (this.endHandle != null) {
            SurfacePoint hit = this.endHandle.intersect(origin, direction);
            if (hit != null && (nearest == null || CameraMath.distanceBetween(origin.x, origin.y, origin.z, hit.x, hit.y, hit.z) < CameraMath.distanceBetween(origin.x, origin.y, origin.z, nearest.x, nearest.y, nearest.z))) {
                nearest = hit;
            }
        }
        return nearest;
    }

    public void clearReferences(boolean destroy) {
        this.endHandle = null;
        this.curvePoints = null;
        this.localFrame = null;
    }
}
