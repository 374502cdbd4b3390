package unnamed;

import geometry.GeoPoint;
import geometry.Node3;
import geometry.Offset2;
import geometry.Origin2;
import Services.Point2;
import Services.Point3;
import Services.Point32;
import geometry.Size;
import geometry.Vector2;
import Services.Vector3;

import annotations.NonNull;
import annotations.Nullable;

import shapes.ShapeEntry;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.util.Pair;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class PathTracer {
    public static final boolean PRINT_ENABLED = false;
    public static final boolean CHECK_ENABLED = true;
    public static final boolean VERBOSE_TRACE = false;
    public static boolean debugSampling;
    public static boolean legacyFit;
    public static final double MIN_SPACING = 0.08;
    public static final double MAX_SPACING = 0.2;
    public static final double MIN_SPACING_RATIO = 0.08;
    public static final double MAX_SPACING_RATIO = 0.2;
    private static final String[] STRINGS;

    /** The path an instance follows (world points, in order), which items are tested against. */
    private final List<Point32> path;
    /** How near to the path counts as meeting it. */
    private final double tolerance;

    /** A tracer along {@code path} (world points): an item meets it within {@code tolerance}. */
    public PathTracer(List<Point32> path, double tolerance) {
        this.path = new ArrayList<>(path);
        this.tolerance = tolerance;
    }

    /** Whether the path meets the polygon through {@code polygon}: passes one of its edges or crosses it inside. */
    public boolean tracePolygon(List<Point32> polygon, boolean closed) {
        int n = polygon.size();
        int edges = closed && n > 2 ? n : n - 1;
        for (int i = 0; i < edges; i++) {
            if (traceSegment(polygon.get(i), polygon.get((i + 1) % n))) {
                return true;
            }
        }
        Vector3 normal = new Vector3();
        for (int i = 0; i < n; i++) {
            Point32 a = polygon.get(i);
            Point32 b = polygon.get((i + 1) % n);
            normal.add(new Vector3((a.y - b.y) * (a.z + b.z), (a.z - b.z) * (a.x + b.x), (a.x - b.x) * (a.y + b.y)));
        }
        if (!closed || n < 3 || normal.lengthSquared() == 0.0) {
            return false;
        }
        for (int i = 0; i + 1 < path.size(); i++) {
            Point32 p = path.get(i);
            Point32 q = path.get(i + 1);
            double dp = normal.dot(CameraMath.subtract(p, polygon.get(0)));
            double dq = normal.dot(CameraMath.subtract(q, polygon.get(0)));
            if (dp * dq > 0.0 || dp == dq) {
                continue;
            }
            Point32 hit = new Point32(p);
            hit.interpolate(q, dp / (dp - dq));
            boolean inside = true;
            for (int k = 0; k < n && inside; k++) {
                Vector3 edge = CameraMath.subtract(polygon.get((k + 1) % n), polygon.get(k));
                inside = normal.dot(CameraMath.cross(edge, CameraMath.subtract(hit, polygon.get(k)))) >= 0.0;
            }
            if (inside) {
                return true;
            }
        }
        return false;
    }

    /** Whether the path passes within the tolerance of the segment from {@code a} to {@code b}. */
    public boolean traceSegment(Point32 a, Point32 b) {
        for (int i = 0; i + 1 < path.size(); i++) {
            if (segmentDistance(path.get(i), path.get(i + 1), a, b) <= tolerance) {
                return true;
            }
        }
        return false;
    }

    /** The distance between the segments p1-q1 and p2-q2. */
    private static double segmentDistance(Point32 p1, Point32 q1, Point32 p2, Point32 q2) {
        Vector3 d1 = CameraMath.subtract(q1, p1);
        Vector3 d2 = CameraMath.subtract(q2, p2);
        Vector3 r = CameraMath.subtract(p1, p2);
        double a = d1.dot(d1);
        double e = d2.dot(d2);
        double f = d2.dot(r);
        double s = 0.0;
        double t = 0.0;
        if (a > 1e-12 && e <= 1e-12) {
            s = Math.max(0.0, Math.min(1.0, -d1.dot(r) / a));
        } else if (a <= 1e-12 && e > 1e-12) {
            t = Math.max(0.0, Math.min(1.0, f / e));
        } else if (a > 1e-12) {
            double b = d1.dot(d2);
            double c = d1.dot(r);
            double denominator = a * e - b * b;
            s = denominator > 1e-12 ? Math.max(0.0, Math.min(1.0, (b * f - c * e) / denominator)) : 0.0;
            t = (b * s + f) / e;
            if (t < 0.0) {
                t = 0.0;
                s = Math.max(0.0, Math.min(1.0, -c / a));
            } else if (t > 1.0) {
                t = 1.0;
                s = Math.max(0.0, Math.min(1.0, (b - c) / a));
            }
        }
        Point32 c1 = new Point32(p1);
        c1.interpolate(q1, s);
        Point32 c2 = new Point32(p2);
        c2.interpolate(q2, t);
        return c1.distance(c2);
    }

    // Decodes the string table.
    static {
        String[] decoded = new String[85];
        int decodedCount = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0013';
        int offset = -1;
        decode:
        while (true) {
            int key = 126;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                int index = 0;
                boolean checkEnd = length > 1;
                while (true) {
                    if (checkEnd) {
                        if (length <= index) {
                            String value = new String(chars).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[decodedCount++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    debugSampling = false;
                                    legacyFit = false;
                                    break decode;
                                default:
                                    decoded[decodedCount++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue decode;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\u000f';
                                    offset = -1;
                                    break;
                            }
                            key = 3;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int position = index;
                    while (true) {
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 105;
                                break;
                            case 1:
                                mask = 65;
                                break;
                            case 2:
                                mask = 109;
                                break;
                            case 3:
                                mask = 36;
                                break;
                            case 4:
                                mask = 90;
                                break;
                            case 5:
                                mask = 76;
                                break;
                            default:
                                mask = 42;
                                break;
                        }
                        chars[position] = (char) (chars[position] ^ (key ^ mask));
                        index++;
                        if (key != 0) {
                            checkEnd = true;
                            break;
                        }
                        position = key;
                    }
                }
            }
        }
    }

    public static String exportItem(DetectionJob job, int index, Map<ChunkNode, ChunkNode> nodeMap) {
        List inputs = job.inputs;
        Point32 seedPoint = job.seedPoint;
        Document3 document = job.document;
        boolean seedDirection = job.seedDirection;
        int seedPointMode = job.seedPointMode;
        Path outputDir = job.outputDir;
        Object options = job.options;
        LayerBuilder layer = job.layer;
        boolean traceEnabled = Defaults.traceEnabled;
        double traceSpeed = Defaults.traceSpeed;
        double traceTolerance = Defaults.traceTolerance;
        Solver context = new Solver(job, traceEnabled, traceSpeed, traceTolerance);
        context.setSeed(seedPoint, document);
        context.setInputs(inputs);
        context.outputDir = outputDir;
        context.cachedState = null;
        context.active = true;
        String fullName = STRINGS[1] + index;
        context.existingShape = null;
        context.cachedState = null;
        context.traceSides = false;
        context.rerouteEnabled = false;
        boolean selectItem = true;
        assert options instanceof SolverOptions : STRINGS[38];
        SolverOptions solverOptions = options instanceof SolverOptions ? (SolverOptions) options : null;
        if (solverOptions != null) {
            context.traceSides = solverOptions.traceSides;
            context.rerouteEnabled = solverOptions.reroute;
            if (context.rerouteEnabled) {
                context.traceSides = true;
            }
            if (traceEnabled) {
                context.traceSettings.configure(traceEnabled, traceSpeed, traceTolerance);
            }
            if (solverOptions.directionHint != null) {
                context.directionHint = solverOptions.directionHint;
                context.directionDocument = solverOptions.directionDocument;
            }
            if (solverOptions.startPoint != null && solverOptions.endPoint != null) {
                context.startPoint = solverOptions.startPoint;
                context.endPoint = solverOptions.endPoint;
                context.startDocument = solverOptions.startDocument;
                context.endDocument = solverOptions.endDocument;
            }
        }
        TaskStatusDescriptor descriptorStart = new TaskStatusDescriptor(job);
        descriptorStart.setPhase(ScanPhase.DETECT);
        if (job.isCancelled()) {
            descriptorStart.setState(TaskState.DONE_FAIL);
            String cancelled = STRINGS[79];
            TaskRunner.submit(new TaskRunnable(descriptorStart));
            return solverOptions.returnResult ? cancelled : null;
        }
        descriptorStart.setState(TaskState.ONGOING);
        TaskRunner.submit(new TaskRunnable(descriptorStart));
        context.verboseLog.addEntryAndLog(STRINGS[21], STRINGS[41], true);
        List<Artifact> artifacts = null;
        StopWatch timer = new StopWatch();
        Column3 result = fitBestPath(context, artifacts, seedDirection, seedPointMode, layer, nodeMap, solverOptions.addToCanvas, selectItem,
                solverOptions.autoOrient, solverOptions.autoEnd, solverOptions.autoReroute, "\t");
        context.verboseLog.addEntryAndLog(STRINGS[21], STRINGS[50] + Log.formatDuration(timer.elapsed()), true);
        TaskStatusDescriptor finishStatus = new TaskStatusDescriptor(job);
        finishStatus.setPhase(ScanPhase.DETECT);
        String outcome;
        if (result == null) {
            finishStatus.setState(TaskState.DONE_FAIL);
            outcome = STRINGS[32];
        } else {
            context.verboseLog.addEntryAndLog(STRINGS[21], STRINGS[51], true);
            StopWatch describeTimer = new StopWatch();
            DescriptorUtils summary = result.describe(context.getSettingsList(), artifacts, seedDirection, seedPointMode);
            if (summary != null) {
                String summaryText = summary.toString();
                result.setProperty(STRINGS[52], (Object) summaryText, false);
                context.verboseLog.addEntryAndLog(STRINGS[21], STRINGS[62] + summaryText, true);
            }
            context.verboseLog.addEntryAndLog(STRINGS[21], STRINGS[60] + Log.formatDuration(describeTimer.elapsed()), true);
            if (!CollectionUtils.isBlank(job.label)) {
                fullName = job.label;
            }
            if (result instanceof DecimalResult) {
                float diameter = ((DecimalResult) result).getDiameter(false);
                CellType measure = new CellType<>(LengthUnit.METRE, diameter);
                fullName = MessageFormat.format(job.label != null ? job.label : "", measure.to(LengthUnit.INCH).format(1));
            }
            result.setName(fullName, true);
            if (result.getDocument() != null && result.getDocument().getEventBus() != null) {
                result.getDocument().getEventBus().fire(EventType.GROUP_MODIFIED, layer, false);
            }
            if (solverOptions.selectResult) {
                App.getInstance().select(result);
            }
            finishStatus.setState(TaskState.DONE_SUCCESS);
            double length = result instanceof NumericResult ? ((NumericResult) result).getTotalLength() : ((DecimalResult) result).getLength(false);
            int segmentCount = result instanceof NumericResult ? ((NumericResult) result).getSegmentCount() - 1 : 1;
            finishStatus.setLength(length);
            finishStatus.setCount(segmentCount);
            finishStatus.setResult(result);
            outcome = STRINGS[27];
        }
        TaskRunner.submit(new TaskRunnable(finishStatus));
        Log.logger.debug(STRINGS[16] + outcome);
        return solverOptions.returnResult ? outcome : null;
    }

    public static Column3 fitBestPath(@NonNull Solver context, List<Artifact> artifacts, boolean seedDirection, int seedPointMode,
            LayerBuilder seedLayer, Map<ChunkNode, ChunkNode> nodeMap, boolean addToCanvas, boolean selectItem, boolean autoOrient,
            boolean autoEnd, boolean autoReroute, @NonNull String indent) {
        StopWatch timer = new StopWatch();
        LayerBuilder layer = seedLayer;
        if (layer == null) {
            ActiveProjectInfo project = App.getActiveProject();
            PlanarComponent view = project != null ? project.getActiveView() : null;
            layer = view != null && view.getSelectedGroup() != null ? view.getSelectedGroup().getLayer() : null;
        }
        Document3 document = layer != null ? layer.getDocument() : null;
        context.verboseLog.addEntryAndLog(STRINGS[21], indent + STRINGS[19], true);
        DecimalResult shape = buildShape(context, artifacts, seedDirection, seedPointMode, -1.0, false, false, layer, nodeMap, selectItem,
                autoOrient, autoEnd, autoReroute, indent + "\t");
        context.verboseLog.addEntryAndLog(STRINGS[21], indent + STRINGS[65] + Log.formatDuration(timer.elapsed()), true);
        if (shape == null) {
            return null;
        }
        if (context.isCancelled()) {
            return null;
        }
        if (addToCanvas && document != null && document.getItemManager() != null && document.getEventBus() != null) {
            document.getItemManager().addItem(shape, layer, new Transform(autoOrient, autoEnd, autoReroute), selectItem, -1, null);
            document.getEventBus().fire(EventType.ITEM_ADDED, seedLayer, false, shape);
        }
        if (context.traceSides) {
            StopWatch sidesTimer = new StopWatch();
            Path outputPath = context.outputDir != null ? context.outputDir.resolve(STRINGS[35]) : null;
            for (int side = 0; side < 2; side++) {
                Path sideOutputDir = outputPath != null ? outputPath.resolve(STRINGS[8] + side).resolve(STRINGS[53]) : null;
                traceSide(side, shape, artifacts, context.getSettingsList(), context.traceSettings, seedDirection, seedPointMode, addToCanvas,
                        sideOutputDir, context, indent + "\t");
            }
            context.verboseLog.addEntryAndLog(STRINGS[21], indent + STRINGS[73] + Log.formatDuration(sidesTimer.elapsed()), true);
            String points = CollectionUtils.join(shape.getPoints(false), " ");
            String width = CollectionUtils.format(shape.getWidth(false));
            String length = CollectionUtils.format(shape.getLength(false));
            String summary = STRINGS[14] + points + STRINGS[78] + width + STRINGS[80] + length;
            context.verboseLog.addEntryAndLog(STRINGS[21], indent + summary, true);
        }
        if (!context.rerouteEnabled) {
            return shape;
        }
        if (context.isCancelled()) {
            return null;
        }
        context.verboseLog.addEntryAndLog(STRINGS[21], indent + STRINGS[12], true);
        new StopWatch();
        NumericResult rerouted = new NumericResult(null, shape.getDocument());
        List endpoints = new ArrayList<>();
        endpoints.add(shape.getEndpoint(0, false));
        endpoints.add(shape.getEndpoint(1, false));
        rerouted.setPath(endpoints, 0.5F * shape.getDiameter(false));
        rerouted.build();
        List removed = new ArrayList<>();
        removed.add(shape);
        if (AppContext2.getActions() != null) {
            AppContext2.getActions().perform(ItemCreateMode.DELETE_ITEMS, removed);
        }
        if (document != null && seedLayer != null && document.getItemManager() != null && document.getEventBus() != null) {
            document.getItemManager().addItem(rerouted, seedLayer, new Transform(shape.isAutoOrient(), shape.isAutoEnd(), shape.isAutoReroute()),
                    selectItem, -1, null);
            document.getEventBus().fire(EventType.GROUP_MODIFIED, seedLayer, false);
        }
        if (ShapeFitter.fit(context, rerouted, artifacts, seedDirection, seedPointMode, nodeMap, true, true, true, indent) == -1) {
            List discarded = new ArrayList<>();
            discarded.add(rerouted);
            if (AppContext2.getActions() != null) {
                AppContext2.getActions().perform(ItemCreateMode.DELETE_ITEMS, discarded);
            }
            rerouted = null;
        }
        if (rerouted != null) {
            rerouted.setDirty(false);
            rerouted.notifyChange(EventType.RECALCULATE_SHAPE, false);
        }
        return rerouted;
    }

    public static DecimalResult buildShape(@NonNull Solver context, List<Artifact> artifacts, boolean seedDirection, int seedPointMode,
            double lengthOverride, boolean traceSides, boolean addToCanvas, LayerBuilder seedLayer, Map<ChunkNode, ChunkNode> nodeMap,
            boolean selectItem, boolean autoOrient, boolean autoEnd, boolean autoReroute, @NonNull String indent) {
        DecimalResult existing = context.existingShape;
        LayerBuilder layer = seedLayer;
        if (layer == null) {
            if (existing != null && existing.getGroup() != null) {
                layer = existing.getGroup().getLayer();
            } else {
                ActiveProjectInfo project = App.getActiveProject();
                if (project != null) {
                    PlanarComponent view = project.getActiveView();
                    layer = view != null && view.getSelectedGroup() != null ? view.getSelectedGroup().getLayer() : null;
                }
            }
        }
        Document3 document = layer != null ? layer.getDocument() : null;
        if (existing != null && existing.getDocument() != document) {
            String message = indent + STRINGS[24];
            context.verboseLog.addEntryAndLog(STRINGS[43], message, true);
            TaskStatusDescriptor.dispatch(context.taskStatus, ScanPhase.DETECT, TaskState.DONE_FAIL, null, message);
            return null;
        }
        Point32 seedPoint = context.getSeedPoint(document);
        String seedText = seedPoint != null ? CollectionUtils.join(seedPoint, " ") : STRINGS[9];
        context.verboseLog.addEntryAndLog(STRINGS[21], indent + STRINGS[64] + seedText, true);
        StopWatch timer = new StopWatch();
        DecimalResult fitted = fitCurve(context, artifacts, seedDirection, seedPointMode, document, Defaults.normalSearchRadius, lengthOverride,
                legacyFit, nodeMap, indent + "\t");
        context.verboseLog.addEntryAndLog(STRINGS[21], indent + STRINGS[17] + Log.formatDuration(timer.elapsed()), true);
        if (fitted == null) {
            return null;
        }
        if (context.isCancelled()) {
            return null;
        }
        Point32 startPoint = context.getStartPoint(document);
        Point32 endPoint = context.getEndPoint(document);
        if (startPoint != null && endPoint != null && !traceSides) {
            Point32 origin = fitted.getEndpoint(0, false);
            Vector3 direction = fitted.getDirection(false);
            Matrix frame = new Matrix();
            frame.setOrigin((Tuple3d) origin);
            frame.setAxis((Node3) direction, false);
            double startDepth = frame.localZ(startPoint.x, startPoint.y, startPoint.z);
            double endDepth = frame.localZ(endPoint.x, endPoint.y, endPoint.z);
            fitted.setEndpoints(frame.toWorld(0.0, 0.0, startDepth), frame.toWorld(0.0, 0.0, endDepth), 0.5 * fitted.getDiameter(false));
            fitted.updateGeometry();
            fitted.invalidate();
        }
        if (context.isCancelled()) {
            return null;
        }
        if (existing != null) {
            existing.setEndpoints(fitted.getEndpoint(0, false), fitted.getEndpoint(1, false), 0.5 * fitted.getDiameter(false));
            existing.updateGeometry();
            existing.invalidate();
            if (addToCanvas) {
                existing.notifyChange(EventType.RECALCULATE_SHAPE, false);
                existing.notifyChange(EventType.STRUCTURE_MODIFIED, false);
            }
        } else {
            Transform flags = new Transform(autoOrient, autoEnd, autoReroute);
            fitted.setFlags(flags);
            if (addToCanvas && document != null && document.getItemManager() != null && document.getEventBus() != null) {
                document.getItemManager().addItem(fitted, layer, flags, selectItem, -1, null);
                document.getEventBus().fire(EventType.ITEM_ADDED, layer, false, fitted);
            }
        }
        DecimalResult shape = existing != null ? existing : fitted;
        if (!traceSides) {
            return shape;
        }
        StopWatch sidesTimer = new StopWatch();
        Path outputPath = context.outputDir != null ? context.outputDir.resolve(STRINGS[55]) : null;
        for (int side = 0; side < 2; side++) {
            if (context.isCancelled()) {
                return null;
            }
            Path sideOutputDir = outputPath != null ? outputPath.resolve(STRINGS[81] + side).resolve(STRINGS[11]) : null;
            traceSide(side, shape, artifacts, context.getSettingsList(), context.traceSettings, seedDirection, seedPointMode, addToCanvas,
                    sideOutputDir, context, indent + "\t");
        }
        context.verboseLog.addEntryAndLog(STRINGS[21], indent + STRINGS[33] + Log.formatDuration(sidesTimer.elapsed()), true);
        return shape;
    }

    private static List<Matrix> sampleDirections(@NonNull Point3 direction, Point32 origin, double distance, double angle, int rotationCount,
            boolean includeAxes, boolean includeRotations) {
        List<Point3> directions = new ArrayList<>();
        directions.add(direction);
        return sampleDirectionsFrom(directions, origin, distance, angle, rotationCount, includeAxes, includeRotations);
    }

    private static List<Matrix> sampleDirectionsFrom(@Nullable List<Point3> directions, Point32 origin, double distance, double angle,
            int rotationCount, boolean includeAxes, boolean includeRotations) {
        int validCount = 0;
        for (Point3 direction : directions) {
            if (direction != null) {
                validCount++;
            }
        }
        List sampled = new ArrayList<>();
        if (validCount > 0) {
            for (Point3 direction : directions) {
                if (direction == null) {
                    continue;
                }
                DirectionSampler.addUnique(direction, sampled, false);
            }
        }
        if (includeAxes) {
            DirectionSampler.addUnique(new Point3(0.0F, 0.0F, 1.0F), sampled, false);
            DirectionSampler.addUnique(new Point3(0.0F, 0.0F, -1.0F), sampled, false);
            DirectionSampler.addUnique(new Point3(-1.0F, 0.0F, 0.0F), sampled, false);
            DirectionSampler.addUnique(new Point3(1.0F, 0.0F, 0.0F), sampled, false);
            DirectionSampler.addUnique(new Point3(0.0F, -1.0F, 0.0F), sampled, false);
            DirectionSampler.addUnique(new Point3(0.0F, 1.0F, 0.0F), sampled, false);
        }
        if (includeRotations) {
            if (!CollectionUtils.isEmpty((Collection) directions)) {
                for (Point3 direction : directions) {
                    if (direction == null) {
                        continue;
                    }
                    Point3[] rotated = DirectionSampler.sampleAround(rotationCount, direction, angle, true);
                    for (Point3 candidate : rotated) {
                        DirectionSampler.addUnique(candidate, sampled, true);
                    }
                }
            } else {
                Point3[] rotated = DirectionSampler.sampleAround(rotationCount, null, angle, true);
                for (Point3 candidate : rotated) {
                    DirectionSampler.addUnique(candidate, sampled, true);
                }
            }
        }
        List frames = new ArrayList<>();
        for (Object sample : sampled) {
            Point3 direction = (Point3) sample;
            Matrix frame = new Matrix();
            frame.setAxis(direction, true);
            frame.setOrigin((Tuple3d) CameraMath.offset(origin, frame.getAxis(), distance));
            frames.add(frame);
        }
        return frames;
    }

    public static boolean traceSide(int side, @NonNull DecimalResult shape, List<Artifact> artifacts, List<Settings2> settingsList,
            TraceSink traceSettings, boolean seedDirection, int seedPointMode, boolean addToCanvas, Path outputPath, TraceContext context,
            @NonNull String indent) {
        Document3 document = shape.getDocument();
        double width = shape.getWidth(false);
        double searchLength = ArcMath.maxSearchLength(width);
        Point32 start = shape.getEndpoint(0, false);
        Point32 end = shape.getEndpoint(1, false);
        Vector3 direction = shape.getDirection(false);
        Point32 origin = side == 0 ? start : end;
        Vector3 sideNormal = side == 0 ? new Vector3(-direction.x, -direction.y, -direction.z) : new Vector3(direction);
        Matrix frame = new Matrix();
        frame.setOrigin((Tuple3d) origin);
        frame.setAxis((Node3) sideNormal, true);
        double distance = 0.0;
        boolean stopped = false;
        int iteration = 0;
        String message = indent + STRINGS[3] + side;
        if (context != null && context.verboseLog != null) {
            context.verboseLog.addEntryAndLog(STRINGS[21], message, true);
        }
        List pathPoints = new ArrayList<>();
        pathPoints.add(start);
        pathPoints.add(end);
        StopWatch timer = new StopWatch();
        // Advance step by step until a step is cut short before its end.
        while (!stopped) {
            if (TraceContext.shouldStop(context)) {
                return false;
            }
            StepResult step = traceStep(frame, width, document, distance, searchLength, iteration, artifacts, settingsList, seedDirection,
                    seedPointMode, outputPath, context != null ? context.verboseLog : null, indent);
            if (step == null) {
                break;
            }
            for (Object hit : step.hits) {
                pathPoints.add(((Hit) hit).getPoint());
            }
            Matrix fittedLine = PathMerger.fitLine(pathPoints);
            stopped = step.getCutIndex() != step.getStepCount() - 1;
            frame = new Matrix(step.getFrame());
            if (fittedLine != null && step.hits != null && step.hits.size() > 0) {
                Matrix aligned = new Matrix(fittedLine);
                double originDepth = aligned.projectZ(origin);
                aligned.setOrigin((Tuple3d) CameraMath.offset(aligned.getOrigin(), aligned.getDirection(), originDepth));
                frame = aligned;
            }
            distance += step.getAdvance();
            shape.setEndpoint(side, CameraMath.offset(origin, frame.getDirection(), distance));
            shape.updateGeometry();
            if (addToCanvas) {
                shape.invalidate();
                shape.notifyChange(EventType.RECALCULATE_SHAPE, false);
                shape.setDirty(false);
            }
            iteration++;
        }
        long elapsed = timer.elapsed();
        String distanceText = CollectionUtils.formatDecimal(distance, 2);
        String elapsedText = Log.formatDuration(elapsed);
        String summary = indent + STRINGS[44] + side + STRINGS[61] + distanceText + STRINGS[84] + elapsedText;
        if (distance != 0.0) {
            String rate = Log.formatDuration((long) ((float) elapsed / (float) distance));
            summary = summary + STRINGS[67] + rate + STRINGS[82];
        }
        if (context != null && context.verboseLog != null) {
            context.verboseLog.addEntryAndLog(STRINGS[21], summary, true);
        }
        if (distance != 0.0) {
            return true;
        }
        return false;
    }

    private static StepResult traceStep(@NonNull Matrix frame, double width, Document3 document, double startDistance, double searchLength,
            int iteration, List<Artifact> artifacts, List<Settings2> settingsList, boolean seedDirection, int seedPointMode, Path outputPath,
            MultiValueLog verboseLog, @NonNull String indent) {
        double stepSize = ArcMath.stepSize(width);
        Matrix segmentFrame = new Matrix(frame);
        double cellSize = stepSize;
        double minSearchLength = ArcMath.minSearchLength(width);
        int windowRows = (int) (minSearchLength / cellSize);
        if (windowRows < Defaults.minStepCount) {
            windowRows = Defaults.minStepCount;
        }
        int maxStepCount = (int) (searchLength / cellSize);
        segmentFrame.getOrigin();
        List candidates = collectCandidates(segmentFrame, document, width, startDistance, searchLength, artifacts, settingsList, seedDirection,
                seedPointMode, stepSize, 1);
        if (CollectionUtils.isEmpty((Collection) candidates)) {
            return null;
        }
        Matrix sliceFrame = new Matrix(segmentFrame);
        sliceFrame.setOrigin((Tuple3d) CameraMath.offset(segmentFrame.getOrigin(), segmentFrame.getDirection(), startDistance));
        int cutIndex = findCutIndex(sliceFrame, width, iteration, candidates, searchLength, cellSize, stepSize, windowRows,
                Defaults.clearanceFactor, outputPath, verboseLog, indent + "\t");
        if (cutIndex == 0) {
            return null;
        }
        int stepIndex = cutIndex;
        if (stepIndex == -1) {
            stepIndex = maxStepCount - 1;
        }
        double advance = stepIndex * cellSize;
        double windowSize = ArcMath.windowSize(width);
        double bandDepth = ArcMath.bandDepth(width);
        double sliceSpacing = (searchLength - bandDepth - bandDepth) / 6;
        int sliceCount = (int) ((advance - bandDepth) / sliceSpacing);
        List hits = new ArrayList<>();
        for (int slice = 0; slice < sliceCount; slice++) {
            double sliceStart = sliceSpacing * slice;
            List slicePoints = new ArrayList<>();
            List sliceIndices = new ArrayList<>();
            for (int index = 0; index < candidates.size(); index++) {
                Point32 point = ((Sample) candidates.get(index)).getPoint();
                double depth = sliceFrame.projectZ(point);
                if (depth > sliceStart && depth < sliceStart + bandDepth) {
                    double localX = sliceFrame.projectX((GeoPoint) point);
                    double localY = sliceFrame.projectY(point);
                    slicePoints.add(new SlicePoint(localX, localY));
                    sliceIndices.add(index);
                }
            }
            Matrix sliceOrigin = new Matrix(sliceFrame);
            sliceOrigin.setOrigin((Tuple3d) CameraMath.offset(sliceFrame.getOrigin(), sliceFrame.getDirection(), sliceStart));
            double tolerance = Defaults.sliceTolerance;
            ArcTracer tracer = ArcTracer.trace(sliceOrigin, windowSize, windowSize, slicePoints, sliceIndices, tolerance, width, outputPath,
                    STRINGS[56] + iteration + STRINGS[28] + slice, false, null,
                    ArcMath.stepSize(width), ArcMath.lowerTolerance(width), ArcMath.upperTolerance(width), Defaults.sliceMode);
            Hit hit = tracer != null ? tracer.findHit(0.0, 0.0) : null;
            if (hit != null) {
                hits.add(hit);
            }
        }
        return new StepResult(segmentFrame, startDistance, advance, cellSize, maxStepCount, stepIndex, hits);
    }

    public static PathResult newPathNode(Matrix frame, double windowWidth, double windowHeight, List<Sample> samples, String name, double width,
            double lowerTolerance, double upperTolerance, GeoPoint target, boolean fixedDirection, Path outputPath, double extent,
            double threshold) {
        if (CollectionUtils.isEmpty((Collection) samples)) {
            return null;
        }
        double stepSize = ArcMath.stepSize(width);
        PathResult result = new PathResult(frame, name, windowWidth, windowHeight, stepSize, extent, samples);
        result.setFixedDirection(fixedDirection);
        result.configure(width, lowerTolerance, upperTolerance, outputPath, threshold, target);
        result.setTarget(target);
        if (outputPath != null) {
            AppPaths.createDirectories(outputPath);
            result.setDebugImage(outputPath.resolve(STRINGS[36]).toString(), 0);
            result.setDebugImage(outputPath.resolve(STRINGS[15]).toString(), 1);
            result.setDebugPlot(outputPath.resolve(STRINGS[72]).toString(), 0);
            result.setDebugPlot(outputPath.resolve(STRINGS[68]).toString(), 1);
        }
        return result;
    }

    public static DecimalResult createEdge(Point32 p0, Point32 p1, Document3 document, double radius) {
        DecimalResult edge = new DecimalResult(null, document);
        edge.setEndpoints(p0, p1, radius);
        edge.build();
        return edge;
    }

    public static DecimalResult buildSegment(Point32 startPoint, Point32 endPoint, double height, Document3 document, LayerBuilder layer,
            @NonNull Solver context, List<Artifact> artifacts, boolean seedDirection, int seedPointMode, Map<ChunkNode, ChunkNode> nodeMap,
            int segmentIndex, Path outputPath, @NonNull String indent) {
        Vector3 forwardDirection = CameraMath.subtract(endPoint, startPoint);
        Matrix frame = new Matrix();
        frame.setAxis((Node3) CameraMath.subtract(startPoint, endPoint), false);
        frame.setOrigin((Tuple3d) startPoint);
        String name = "";
        context.verboseLog.addEntryAndLog(STRINGS[21], indent + STRINGS[7] + segmentIndex + STRINGS[22] + CollectionUtils.join(startPoint, " "), true);
        DecimalResult edge = null;
        if (debugSampling) {
            double halfRange = 5.0;
            double range = 2.0 * halfRange;
            int steps = 5;
            double stepLength = range / steps;
            for (int step = 0; step < steps; step++) {
                edge = ArcFitter.fit(CameraMath.offset(startPoint, forwardDirection, (-halfRange + step * stepLength) * height), forwardDirection,
                        0.7853981633974483, height, context.getSettingsList(), artifacts, document, layer, seedDirection, seedPointMode,
                        outputPath, name, context.traceSettings, context.verboseLog, indent);
                if (edge != null) {
                    return edge;
                }
            }
            return edge;
        }
        Point32 origin = CameraMath.offset(startPoint, forwardDirection, 1.0 * height);
        Point3 referenceDirection = new Point3(forwardDirection);
        referenceDirection.normalize();
        List<Matrix> candidateSamples = sampleDirections(referenceDirection, origin, 1.5 * height, 1.5707963267948966, 1, true, true);
        List<Matrix> forwardSamples = new ArrayList<>();
        for (Matrix sample : candidateSamples) {
            // Skip directions pointing back against the segment.
            if (CameraMath.dot((Node3) sample.getAxis(), (Node3) referenceDirection) < -Defaults.directionTolerance) {
                continue;
            }
            forwardSamples.add(sample);
        }
        edge = solveBest(forwardSamples, document, context, artifacts, seedDirection, seedPointMode, height, startPoint, false, false, name,
                outputPath, nodeMap, context.verboseLog, "\t" + indent);
        return edge;
    }

    private static DecimalResult solveBest(List<Matrix> candidates, Document3 document, @NonNull Solver context, List<Artifact> artifacts,
            boolean seedDirection, int seedPointMode, double width, @NonNull Point32 target, boolean useTarget, boolean keepAxis, String name,
            Path outputPath, Map<ChunkNode, ChunkNode> nodeMap, MultiValueLog verboseLog, @NonNull String indent) {
        List settingsList = context.getSettingsList();
        int minSupport = Defaults.minSupportCount;
        double stepSize = ArcMath.stepSize(width);
        double boxDepth = ArcMath.boxDepth(width, useTarget);
        double windowSize = ArcMath.windowSize(width);
        Path candidatesDir = outputPath != null ? outputPath.resolve(name + STRINGS[63]) : null;
        if (candidatesDir != null) {
            AppPaths.createDirectories(candidatesDir);
        }
        AppPaths.cleanDirectory(candidatesDir, false);
        PathResult best = null;
        int candidateIndex = -1;
        for (Matrix candidate : candidates) {
            if (context.isCancelled()) {
                return null;
            }
            candidateIndex++;
            Point3 axis;
            if (keepAxis) {
                axis = candidate.getAxis();
            } else {
                // Orient the axis towards the target.
                double facing = CameraMath.dot(CameraMath.subtract(target, candidate.getPosition()), candidate.getAxis());
                axis = new Point3(candidate.getAxis());
                if (facing < 0.0) {
                    axis.negate();
                }
            }
            String axisText = CollectionUtils.join(candidate.getAxis(), "");
            String candidateName = STRINGS[47] + candidateIndex + "" + axisText;
            Path candidateDir = candidatesDir != null ? candidatesDir.resolve(candidateName) : null;
            Matrix candidateFrame = new Matrix();
            candidateFrame.setAxis(axis, true);
            candidateFrame.setOrigin((Tuple3f) candidate.getPosition());
            Cuboid box = Cuboid.create(candidateFrame, document, windowSize / 2.0, windowSize / 2.0, boxDepth / 2.0);
            List shapes = new ArrayList<>();
            shapes.add(new ShapeEntry(box));
            List samples = FlagRegistry.collect(shapes, settingsList, artifacts, document, seedDirection, seedPointMode, null, 0,
                    ProbeSample::new, nodeMap, stepSize, 1);
            if (context.isCancelled()) {
                return null;
            }
            if (candidateDir != null) {
                CollectionUtils.prepareDirectory(candidateDir, candidateName, true);
            }
            PathResult result = solveCandidate(candidateFrame, samples, width, useTarget ? target : null, keepAxis, candidateDir, candidateName);
            if (result == null) {
                continue;
            }
            Pair segment = result.getBestSegment();
            List support = result.getSupport();
            if (segment == null || support == null) {
                continue;
            }
            CameraMath.subtract(((Point32[]) segment.getKey())[0], ((Point32[]) segment.getKey())[1]);
            if (best == null || support.size() > best.getSupport().size()) {
                best = result;
            }
            if (best.getSupport().size() >= minSupport) {
                break;
            }
        }
        if (best != null && best.getBestSegment() != null && best.getSupport().size() >= minSupport) {
            int size = best.getSupport().size();
            String message = indent + STRINGS[42] + size + STRINGS[59];
            if (verboseLog != null) {
                verboseLog.addEntryAndLog(STRINGS[21], message, true);
            }
            return createEdge(best.getBestSegment().getKey()[0], best.getBestSegment().getKey()[1], document,
                    width > 0.0 ? width : best.getBestSegment().getValue());
        }
        return null;
    }

    private static Pair<Matrix, Boundary> fitBoundary(@NonNull Point32 origin, Document3 document, List<Sample> samples, double cellSize,
            Path debugDir) {
        double planeTolerance = 0.02 * cellSize;
        int ellipsePointCount = Defaults.ellipsePointCount;
        List probes = ProbeRunner.probe(origin, document, 100, cellSize, samples, 3 * ellipsePointCount);
        if (probes == null) {
            Log.logger.error(STRINGS[49]);
            return null;
        }
        Circle3 circle = Circle3.fit(probes, ellipsePointCount, true);
        if (circle != null && circle.normal != null) {
            Matrix frame = new Matrix();
            frame.setOrigin((Tuple3d) origin);
            frame.setAxis((Node3) circle.normal, false);
            double maxX = 0.0;
            double maxY = 0.0;
            List planePoints = new ArrayList<>();
            for (Sample sample : samples) {
                if (Math.abs(frame.localZ(sample.getX(), sample.getY(), sample.getZ())) > planeTolerance) {
                    continue;
                }
                double x = frame.localX(sample.getX(), sample.getY(), sample.getZ());
                double y = frame.localY(sample.getX(), sample.getY(), sample.getZ());
                planePoints.add(new Point2(x, y));
                if (Math.abs(x) > maxX) {
                    maxX = Math.abs(x);
                }
                if (Math.abs(y) > maxY) {
                    maxY = Math.abs(y);
                }
            }
            double rangeX = 2.0 * maxX;
            double rangeY = 2.0 * maxY;
            Origin2 gridOrigin = new Origin2(-(float) maxX - 2.0F * (float) cellSize, -(float) maxY - 2.0F * (float) cellSize);
            int gridWidth = (int) Math.ceil(rangeX / cellSize) + 3;
            int gridHeight = (int) Math.ceil(rangeY / cellSize) + 3;
            Renderer grid = new Renderer(gridOrigin, gridWidth, gridHeight, cellSize, false);
            grid.rasterize(planePoints, 1, null, false, true);
            grid.labelRegions();
            Size centerCell = grid.toCell(0.0, 0.0);
            int radius = 1;
            List regions = grid.regionsAround(centerCell.x, centerCell.y, radius, radius);
            if (CollectionUtils.isEmpty((Collection) regions)) {
                Log.logger.debug(STRINGS[46]);
                return null;
            }
            List boundaryPoints = new ArrayList<>();
            for (Object region : regions) {
                List segments = (List) grid.getRegions().get((Integer) region);
                if (CollectionUtils.isEmpty((Collection) segments)) {
                    continue;
                }
                for (Object segment : segments) {
                    List indices = ((Segment) segment).getIndices();
                    if (CollectionUtils.isEmpty((Collection) indices)) {
                        continue;
                    }
                    for (Object pointIndex : indices) {
                        boundaryPoints.add((Offset2) planePoints.get((Integer) pointIndex));
                    }
                }
            }
            if (CollectionUtils.isEmpty((Collection) boundaryPoints)) {
                Log.logger.debug(STRINGS[58]);
                return null;
            }
            Boundary boundary = new Boundary(boundaryPoints);
            if (debugDir != null) {
                int debugWidth = grid.getWidth();
                int debugHeight = grid.getHeight();
                BufferedImage debugImage = grid.render(grid.getRegions(), debugWidth, debugHeight, 50);
                BufferedImage scaledDebugImage = new BufferedImage(debugWidth, debugHeight, debugImage.getType());
                Graphics2D graphics = scaledDebugImage.createGraphics();
                graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                graphics.drawImage(debugImage, 0, 0, debugWidth, debugHeight, null);
                Point2 majorStart = boundary.getMajorStart();
                Point2 majorEnd = boundary.getMajorEnd();
                Size majorStartCell = grid.toCell(majorStart.x, majorStart.y);
                Size majorEndCell = grid.toCell(majorEnd.x, majorEnd.y);
                Point2 majorFrom = new Point2(majorStartCell.x, debugHeight - 1 - majorStartCell.y);
                Point2 majorTo = new Point2(majorEndCell.x, debugHeight - 1 - majorEndCell.y);
                Point2 minorStart = boundary.getMinorStart();
                Point2 minorEnd = boundary.getMinorEnd();
                Size minorStartCell = grid.toCell(minorStart.x, minorStart.y);
                Size minorEndCell = grid.toCell(minorEnd.x, minorEnd.y);
                Point2 minorFrom = new Point2(minorStartCell.x, debugHeight - 1 - minorStartCell.y);
                Point2 minorTo = new Point2(minorEndCell.x, debugHeight - 1 - minorEndCell.y);
                IconLoader2.drawLine(graphics, majorFrom, majorTo, Color.GREEN, null, null);
                IconLoader2.drawLine(graphics, minorFrom, minorTo, Color.RED, null, null);
                graphics.dispose();
                String debugFilePrefix = String.format(STRINGS[25], cellSize * 1000.0);
                String debugFileExtension = ImageFormat.JPG.extension();
                ImageIoUtil.write(scaledDebugImage, debugDir.resolve(STRINGS[70] + debugFilePrefix + debugFileExtension), ImageFormat.JPG);
            }
            return new Pair<>(frame, boundary);
        }
        Log.logger.debug(STRINGS[29]);
        return null;
    }

    private static List<Sample> collectCandidates(Matrix frame, Document3 document, double width, double startDistance, double searchLength,
            List<Artifact> artifacts, List<Settings2> settingsList, boolean seedDirection, int seedPointMode, double stepSize, int sampleMode) {
        double probeWidth = width * Defaults.probeWidthFactor;
        Point32 start = CameraMath.offset(frame.getOrigin(), frame.getDirection(), startDistance);
        Point32 end = CameraMath.offset(start, frame.getDirection(), searchLength);
        DecimalResult probe = new DecimalResult(null, document);
        probe.setEndpoints(start, end, probeWidth);
        probe.build();
        List shapes = new ArrayList<>();
        shapes.add(new ShapeEntry(probe));
        return FlagRegistry.collect(shapes, settingsList, artifacts, document, seedDirection, seedPointMode, null, 0, ProbeSample::new, null,
                stepSize, sampleMode);
    }

    private static int findCutIndex(@NonNull Matrix frame, double width, int iteration, @NonNull List<Sample> samples, double searchLength,
            double cellSize, double stepSize, int windowRows, double clearanceFactor, Path outputPath, MultiValueLog verboseLog,
            @NonNull String indent) {
        StopWatch timer = new StopWatch();
        double clearance = clearanceFactor * width;
        int rowCount = (int) (searchLength / cellSize);
        ImageStats blocked = new ImageStats(rowCount, cellSize, 0.0);
        ImageStats nearby = new ImageStats(rowCount, cellSize, 0.0);
        for (Sample sample : samples) {
            Point32 point = sample.getPoint();
            double x = frame.projectX((GeoPoint) point);
            double y = frame.projectY(point);
            double depth = frame.projectZ(point);
            double offset = Math.sqrt(x * x + y * y) - width;
            if (offset < -clearance) {
                blocked.add(depth);
                continue;
            }
            if (offset < clearance) {
                nearby.add(depth);
            }
        }
        if (verboseLog != null) {
            verboseLog.addEntryAndLog(STRINGS[21], indent + STRINGS[66] + iteration + STRINGS[77] + Log.formatDuration(timer.elapsed()), true);
        }
        int cutIndex = -1;
        double freeThreshold = windowRows * ArcMath.freeThreshold(width, cellSize);
        double blockedThreshold = ArcMath.blockedThreshold(width, cellSize);
        if (verboseLog != null) {
            verboseLog.addEntryAndLog(STRINGS[21], STRINGS[13] + width + STRINGS[54] + cellSize, true);
            verboseLog.addEntryAndLog(STRINGS[21], STRINGS[74] + freeThreshold + STRINGS[48] + blockedThreshold, true);
            verboseLog.addEntryAndLog(STRINGS[21], STRINGS[37] + windowRows, true);
        }
        int freeRows = 0;
        int firstFreeRow = -1;
        int lastRow = rowCount - windowRows;
        StopWatch scanTimer = new StopWatch();
        for (int row = 0; row < lastRow; row++) {
            int nearbyCount = 0;
            int blockedCount = 0;
            int lastBlockedRow = -1;
            for (int windowRow = 0; windowRow < windowRows; windowRow++) {
                if (row + windowRow < nearby.size()) {
                    nearbyCount += nearby.get(row + windowRow);
                }
                if (row + windowRow < blocked.size()) {
                    int count = blocked.get(row + windowRow);
                    blockedCount += count;
                    if (count > 0) {
                        lastBlockedRow = row + windowRow;
                    }
                }
            }
            if (nearbyCount < freeThreshold) {
                if (firstFreeRow == -1) {
                    firstFreeRow = row;
                }
                freeRows++;
            }
            if (blockedCount > blockedThreshold) {
                String message = indent + STRINGS[18] + iteration + STRINGS[34] + row + STRINGS[10] + blockedCount + STRINGS[6] + blockedThreshold + "";
                if (verboseLog != null) {
                    verboseLog.addEntryAndLog(STRINGS[21], message, true);
                }
                cutIndex = Math.max(lastBlockedRow > -1 ? (lastBlockedRow + row - 1) / 2 : row - 1, 0);
                break;
            }
            if (freeRows == windowRows) {
                String message = indent + STRINGS[18] + iteration + STRINGS[26] + row + STRINGS[4] + nearbyCount + STRINGS[69] + freeThreshold + "";
                if (verboseLog != null) {
                    verboseLog.addEntryAndLog(STRINGS[21], message, true);
                }
                cutIndex = Math.max(firstFreeRow - 1, 0);
                break;
            }
            if (row == lastRow - 1 && firstFreeRow != -1) {
                cutIndex = Math.max(firstFreeRow - 1, 0);
                break;
            }
        }
        if (verboseLog != null) {
            verboseLog.addEntryAndLog(STRINGS[21], indent + STRINGS[18] + iteration + STRINGS[45] + cutIndex + STRINGS[30]
                    + Log.formatDuration(scanTimer.elapsed()), true);
        }
        if (outputPath != null) {
            int max = Math.max(blocked.max(), nearby.max());
            blocked.saveChart(rowCount, max, outputPath.resolve(STRINGS[71] + iteration + "" + CollectionUtils.join(frame.getAxis(), "")).toString(),
                    List.of(cutIndex));
            nearby.saveChart(rowCount, max, outputPath.resolve(STRINGS[83] + iteration + "" + CollectionUtils.join(frame.getAxis(), "")).toString(),
                    List.of(cutIndex));
        }
        return cutIndex;
    }

    private static PathResult solveCandidate(Matrix frame, List<Sample> samples, double width, GeoPoint target, boolean keepAxis,
            Path outputPath, String name) {
        if (outputPath != null) {
            CollectionUtils.prepareDirectory(outputPath, name, true);
        }
        if (CollectionUtils.isEmpty((Collection) samples)) {
            return null;
        }
        Point32 origin = frame.getOrigin();
        Vector3 direction = new Vector3(frame.getDirection());
        Matrix workerFrame = new Matrix();
        workerFrame.setOrigin((Tuple3d) origin);
        workerFrame.setAxis((Node3) direction, false);
        double windowSize = ArcMath.windowSize(width);
        double lowerTolerance = ArcMath.lowerTolerance(width);
        double upperTolerance = ArcMath.upperTolerance(width);
        double[] bandDepths;
        if (width == -1.0) {
            bandDepths = ArcMath.defaultSizes();
        } else {
            bandDepths = new double[1];
            bandDepths[0] = ArcMath.bandDepth(width);
        }
        Map results = new HashMap<>();
        Map finished = new HashMap<>();
        for (int i = 0; i < bandDepths.length; i++) {
            finished.put(i, new AtomicBoolean(false));
        }
        for (int i = 0; i < bandDepths.length; i++) {
            double bandDepth = bandDepths[i];
            new FitWorker(null, outputPath, bandDepth, workerFrame, windowSize, samples, name, width, lowerTolerance, upperTolerance, target,
                    keepAxis, finished, i, results).execute();
        }
        // Wait until every worker has finished.
        boolean done = false;
        while (!done) {
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                Log.logger.error(STRINGS[20]);
                Log.logger.error(Log.stackTrace(e));
            }
            int pending = 0;
            for (Object flag : finished.values()) {
                if (!((AtomicBoolean) flag).get()) {
                    pending++;
                }
            }
            if (pending == 0) {
                done = true;
            }
        }
        PathResult best = null;
        for (int i = 0; i < bandDepths.length; i++) {
            PathResult result = (PathResult) results.get(i);
            if (result == null || result.getSupport() == null) {
                continue;
            }
            if (best != null && result.getSupport().size() <= best.getSupport().size()) {
                continue;
            }
            best = result;
        }
        if (best == null || best.getBestSegment() == null) {
            return null;
        }
        Point32 start = best.getBestSegment().getKey()[0];
        Point32 end = best.getBestSegment().getKey()[1];
        return (start != null && end != null ? CameraMath.subtract(start, end) : null) != null ? best : null;
    }

    private static List<Matrix> generateNormals(Point32 basePoint, Document3 document, double width, Vector3 directionHint,
            Document3 hintDocument, double maxAngle, List<Settings2> settingsList, List<Artifact> artifacts, boolean seedDirection,
            int seedPointMode, Map<ChunkNode, ChunkNode> nodeMap, Path outputPath) {
        List frames = new ArrayList<>();
        List normals = new ArrayList<>();
        if (directionHint != null) {
            Vector3 mapped = CoordinateMapper.mapDirection(directionHint, hintDocument, document);
            Vector3 unit = new Vector3(mapped);
            unit.normalize();
            Point3 axis = new Point3(unit);
            Matrix frame = new Matrix();
            frame.setOrigin((Tuple3d) basePoint);
            frame.setAxis(axis, true);
            frames.add(frame);
            return frames;
        }
        double cos = Math.cos(CameraMath.toRadians(2.0F));
        List<Vector3> sampled = sampleNormals(width, basePoint, document, FlagRegistry.collectAround(basePoint, document,
                ArcMath.queryRadius(width), null, settingsList, artifacts, seedDirection, seedPointMode, ProbeSample::new, 2, nodeMap), cos,
                outputPath);
        if (!CollectionUtils.isEmpty((Collection) sampled)) {
            for (Vector3 normal : sampled) {
                Point3 direction = normal != null ? new Point3(normal) : null;
                if (direction == null) {
                    continue;
                }
                direction.normalize();
                normals.add(direction);
            }
        }
        frames = sampleDirectionsFrom(normals, basePoint, 0.0, maxAngle, 2, true, true);
        return frames;
    }

    public static List<Vector3> sampleNormals(double width, @NonNull Point32 point, Document3 document, List<Sample> samples,
            double similarity, Path debugDir) {
        if (CollectionUtils.isEmpty((Collection) samples)) {
            return null;
        }
        double[] scales = ArcMath.sampleScales(width);
        List normals = new ArrayList<>();
        for (double scale : scales) {
            Pair<Matrix, Boundary> fit = fitBoundary(point, document, samples, 2.0 * scale, debugDir);
            Matrix frame = fit != null ? fit.getKey() : null;
            Boundary boundary = fit != null ? fit.getValue() : null;
            if (frame != null && boundary != null) {
                Vector2 center = boundary.getCenter();
                Vector3 normal = frame.toWorldVector(center.x, center.y, 0.0);
                boolean duplicate = false;
                for (Object accepted : normals) {
                    if (CameraMath.isSimilarDirection(normal, (Vector3) accepted, similarity, true)) {
                        duplicate = true;
                        break;
                    }
                }
                if (!duplicate) {
                    normals.add(normal);
                }
            }
        }
        return normals;
    }

    public static DecimalResult fitCurve(@NonNull Solver context, List<Artifact> artifacts, boolean seedDirection, int seedPointMode,
            Document3 document, double normalSearchRadius, double width, boolean useLegacyFit, Map<ChunkNode, ChunkNode> nodeMap,
            @NonNull String indent) {
        Point32 layerPoint = context.getSeedPoint(document);
        if (layerPoint == null) {
            String message = indent + STRINGS[75];
            context.verboseLog.addEntryAndLog(STRINGS[21], message, true);
            TaskStatusDescriptor.dispatch(context.taskStatus, ScanPhase.DETECT, TaskState.DONE_FAIL, null, message);
            return null;
        }
        context.verboseLog.addEntryAndLog(STRINGS[21], indent + STRINGS[23], true);
        if (context.directionHint != null) {
            context.verboseLog.addEntryAndLog(STRINGS[21], indent + STRINGS[31] + CollectionUtils.join(context.directionHint, " "), true);
        }
        if (context.startPoint != null) {
            context.verboseLog.addEntryAndLog(STRINGS[21], indent + STRINGS[5] + CollectionUtils.join(context.startPoint, " "), true);
        }
        if (context.endPoint != null) {
            context.verboseLog.addEntryAndLog(STRINGS[21], indent + STRINGS[39] + CollectionUtils.join(context.endPoint, " "), true);
        }
        List<Matrix> candidates = generateNormals(layerPoint, document, width, context.directionHint, context.directionDocument,
                0.5235987755982988, context.getSettingsList(), artifacts, seedDirection, seedPointMode, nodeMap, context.outputDir);
        context.verboseLog.addEntryAndLog(STRINGS[21], indent + STRINGS[2], true);
        DecimalResult candidate = solveBest(candidates, document, context, artifacts, seedDirection, seedPointMode, width, layerPoint, true, true,
                STRINGS[57], context.outputDir, nodeMap, context.verboseLog, "\t" + indent);
        if (candidate == null) {
            String message = indent + STRINGS[76];
            context.verboseLog.addEntryAndLog(STRINGS[21], message, true);
            TaskStatusDescriptor.dispatch(context.taskStatus, ScanPhase.DETECT, TaskState.DONE_FAIL, null, message);
            return null;
        }
        String points = CollectionUtils.join(candidate.getPoints(false), " ");
        String candidateWidth = CollectionUtils.format(candidate.getWidth(false));
        String solved = indent + STRINGS[0] + points + STRINGS[40] + candidateWidth;
        context.verboseLog.addEntryAndLog(STRINGS[21], solved, true);
        return candidate;
    }

    @Deprecated
    public static boolean traceNodes(DecimalResult shape, NodeKindList nodes, TraceSink traceSettings, boolean addToCanvas,
            Map<ChunkNode, ChunkNode> nodeMap, int seedPointMode, TraceContext context, @NonNull String indent) {
        if (nodes != null && nodes.getSource() != null && nodes.getSource().getSettings() != null) {
            List settingsList = new ArrayList<>();
            settingsList.add(nodes.getSource().getSettings());
            List artifacts = nodes.getArtifacts();
            boolean traced = traceSide(0, shape, artifacts, settingsList, traceSettings, false, 0, addToCanvas, null, context, indent);
            boolean tracedOpposite = traceSide(1, shape, artifacts, settingsList, traceSettings, false, 0, addToCanvas, null, context, indent);
            if (!traced && !tracedOpposite) {
                return false;
            }
            return true;
        }
        return false;
    }
}
