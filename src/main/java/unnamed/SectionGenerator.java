package unnamed;

import annotations.NonNull;

import unnamed.ClConstants;
import clip.ClipVolume;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.util.Pair;

import org.jogamp.vecmath.Tuple3d;

import Services.Point32;

/**
 * Builds section shapes from point cloud reports.
 *
 * <p>Points are counted in bins along the Y axis and classified by whether
 * they lie below or above the origin of their source entry. Key plan images
 * split the plan into intervals, for each of which footprint cuboids are
 * created.</p>
 */
public class SectionGenerator {

    /** Interval has significantly more points from the left side. */
    public static final byte KIND_LEFT  = 1;
    /** Interval has significantly more points from the right side. */
    public static final byte KIND_RIGHT = 2;
    /** Interval is balanced or empty. */
    public static final byte KIND_NONE  = 0;

    /** Threshold ratio for detecting a discrete (one-sided) interval.
     *  If one side has more than 5× the points of the other, the interval
     *  is classified as belonging to that side. */
    public static final double RATIO_LIMIT = 5.0;

    private static final String[] labels;

    static {
        // Decodes the label table from two encoded blocks.
        String[] decoded = new String[23];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u000e';
        int position = -1;
        int key = 59;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 39;
                        break;
                    case 1:
                        mask = 62;
                        break;
                    case 2:
                        mask = 29;
                        break;
                    case 3:
                        mask = 51;
                        break;
                    case 4:
                        mask = 26;
                        break;
                    case 5:
                        mask = 39;
                        break;
                    default:
                        mask = 20;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '\u0005';
            position = -1;
            key = 31;
            lastBlock = true;
        }
        labels = decoded;
    }

    /**
     * Creates a shape element from the grown extents of a column.
     *
     * @param source        column to generate a section from
     * @param heightCorrection amount by which the extents are grown
     * @return the created shape element, or null on failure
     */
    public static ShapeElement createSection(Column3 source, double heightCorrection) {
        if (source == null)
            return null;

        GeometryData extents = source.getGeometry();
        if (!GeometryData.isValid(extents)) {
            return null;
        }
        extents.grow(heightCorrection);

        Cuboid hull = Cuboid.fromExtents(extents, source.getDocument());
        if (hull == null) {
            return null;
        }

        ShapeElement section = new ShapeElement(AppContext2.getInstance(), hull);
        section.onCreated();
        section.refresh();
        return section;
    }

    /**
     * Fills a plan with footprint cuboids between its key plans.
     *
     * <p>A histogram of the report's points is classified and logged. Then,
     * for each key plan image, a layer is created and footprint cuboids are
     * added for the slice at the key plan, the block above it and the slice
     * below the next key plan.</p>
     *
     * @param document the plan to fill
     * @return false if the plan has no usable report or a key plan position repeats
     */
    public static boolean fillPlan(@NonNull Document3 document) {
        Project3 project = document.getProject();
        if (project == null)
            return false;
        if (!(document.getNode(document.getActiveNodeId()) instanceof PathRegistry orthophotos))
            return false;
        ReportData report = orthophotos.getReport();
        if (report == null) {
            return false;
        }
        GeometryData bounds = report.getBounds(true);
        if (!GeometryData.isValid(bounds))
            return false;

        // Height of one histogram bin and of a slice around a key plan.
        final double intervalHeight = 0.1;
        final double halfInterval = 0.5 * intervalHeight;
        // Gap kept below the next key plan.
        final double intervalSize = 0.2;
        // Resampling window of the histogram, in bins.
        final double transversalSize = 2.0 * intervalHeight;
        final int transversalCount = (int)Math.ceil(transversalSize / intervalHeight);
        // Neighbouring bins summed up for the classification.
        final int neighbourRange = 0;

        ImageStats stats = buildHistogram(report, intervalHeight);
        if (stats == null)
            return false;
        int[] pointCountsScaled = stats.resample(transversalCount, true, 0.6).getCounts();
        byte[] kinds = new byte[pointCountsScaled.length];
        double posBase = stats.getStart();

        Map map = stats.getSideCounts();
        int[]
            leftBinsOriginal = map != null ? (int[])map.get(Byte.valueOf(KIND_LEFT)) : null,
            rightBinsOriginal = map != null ? (int[])map.get(Byte.valueOf(KIND_RIGHT)) : null;
        int[]
            leftBins = new int[pointCountsScaled.length],
            rightBins = new int[pointCountsScaled.length];

        for (int i = 0; i < pointCountsScaled.length; i++) {
            if (pointCountsScaled[i] <= 0) {
                continue;
            }
            double position = posBase + i * intervalHeight;
            if (null == leftBinsOriginal || null == rightBinsOriginal) {
                Log.LOGGER.debug(position);
                continue;
            }
            int
                lc = 0,
                rc = 0;
            for (int u = i - neighbourRange; u <= i + neighbourRange; u++) {
                if (u <= 0 || u >= pointCountsScaled.length)
                    continue;
                lc += leftBinsOriginal[u];
                rc += rightBinsOriginal[u];
            }
            kinds[i] = classify(lc, rc);
            leftBins[i] += lc;
            rightBins[i] += rc;
            Log.LOGGER.debug(position);
        }
        Log.LOGGER.debug(labels[20]);
        for (int i = 0; i < pointCountsScaled.length; i++) {
            if (pointCountsScaled[i] <= 0)
                continue;
            double position = posBase + i * intervalHeight;
            String kindName = kindLabel(kinds[i]);
            Log.LOGGER.debug(labels[0] + CollectionUtils.format(Double.valueOf(position), 1));
            Log.LOGGER.debug(labels[19] + pointCountsScaled[i]);
            Log.LOGGER.debug(labels[4] + leftBins[i]);
            Log.LOGGER.debug(labels[9] + rightBins[i]);
            Log.LOGGER.debug(labels[7] + kindName);
        }

        List<Integer>
            keyplans = new ArrayList<>();
        List<String>
            keyplanImages = new ArrayList<>();
        AtomicBoolean finished = new AtomicBoolean(false);
        project.getImages().visit((Predicate<Image2>) image -> {
            if (finished.get())
                return false;
            if (image.getType() != ImageType.KEYPLAN)
                return true;
            // Key plan position in millimetres; a repeated position stops the scan.
            final int line = (int)(1000 * image.getPosition());
            if (keyplans.contains(line)) {
                finished.set(true);
                return false;
            }
            // Keep the key plans sorted by position.
            int lineIndex = -1;
            for (int i = 0; i < keyplans.size(); i++) {
                if (line < keyplans.get(i)) {
                    lineIndex = i;
                    break;
                }
            }
            if (lineIndex != -1) {
                keyplans.add(lineIndex, line);
                keyplanImages.add(lineIndex, image.getName());
                return true;
            }
            keyplans.add(line);
            keyplanImages.add(image.getName());
            return true;
        });
        if (finished.get()) {
            return false;
        }
        Services.Point32 pmin = bounds.getMin(), pmax = bounds.getMax();
        double
            minX = pmin.x, minZ = pmin.z,
            maxX = pmax.x, maxZ = pmax.z, maxY = pmax.y;

        final int keyplanCount = keyplans.size();
        // Create a new layer in the plan where all data will be placed.
        LayerBuilder l0 = document.getLayerManager().find(labels[1], Boolean.valueOf(false));
        if (l0 == null) {
            l0 = LayerBuilder.create(AppContext2.getInstance(), labels[1],
                document.getLayerManager(), true, true, new Date());
        }
        // Create a section for each key plan.
        for (int i = 0; i < keyplanCount; i++) {
            String line = keyplanImages.get(i);
            LayerBuilder l1 = LayerBuilder.create(AppContext2.getInstance(), line, l0, true, true, new Date());

            double
                l1y = keyplans.get(i),
                l2y = i + 1 < keyplanCount ? keyplans.get(i + 1) : Double.POSITIVE_INFINITY;
            l1y /= 1000.0;
            l2y /= 1000.0;

            // Block between this key plan and the next one.
            final double blockStart = l1y + intervalHeight;
            final double blockEnd = l2y != Double.POSITIVE_INFINITY ? l2y - intervalSize : maxY;

            {
                // Detect block for transversals.
                Cuboid hull = new Cuboid(null, document);
                GeometryData b = new GeometryData();
                b.addPoint(new Services.Point32(minX, l1y - (halfInterval), minZ));
                b.addPoint(new Services.Point32(maxX, l1y + (halfInterval), maxZ));
                hull.setFromGeometry(b);
                hull.onCreated();

                List<ClipVolume> hulls = new ArrayList<>();
                hulls.add(new ClipVolume(hull));

                List<Sample>
                    intersectionPoints = new ArrayList<>();
                orthophotos.collectPoints(hulls, null, intersectionPoints,
                    Integer.MAX_VALUE, false, 0, null, 0, PointCollector::new, null, 0, 3);

                if (!CollectionUtils.isEmpty(intersectionPoints)) {
                    // Get footprint of block.
                    Bounds2D footprint = new Bounds2D();
                    for (Sample p : intersectionPoints) {
                        footprint.add(p.getX(), p.getZ());
                    }

                    // If footprint is valid, create transversal shape.
                    if (Bounds2D.isValid(footprint)) {
                        Cuboid hull2 = new Cuboid(null, document);
                        GeometryData b2 = new GeometryData();
                        b2.addPoint(new Services.Point32(footprint.getMin().x, l1y - halfInterval, footprint.getMin().y));
                        b2.addPoint(new Services.Point32(footprint.getMax().x, l1y + halfInterval, footprint.getMax().y));
                        hull2.setFromGeometry(b2);
                        hull2.onCreated();
                        hull2.setName(labels[2], false);
                        HullElement iv
                            = HullElement.create(hull2, false, ClConstants.NONE);
                        if (iv != null) {
                            iv.addToLayer(l1,
                                null, false, false, false, true);
                        }}
                }}
            {
                // Detect block above transversal.
                Cuboid hull = new Cuboid(null, document);
                GeometryData b = new GeometryData();
                b.addPoint(new Services.Point32(minX, blockStart + halfInterval, minZ));
                b.addPoint(new Services.Point32(maxX, blockEnd - halfInterval, maxZ));
                hull.setFromGeometry(b);
                hull.onCreated();

                List<ClipVolume> hulls = new ArrayList<>();
                hulls.add(new ClipVolume(hull));

                List<Sample>
                    intersectionPoints = new ArrayList<>();
                orthophotos.collectPoints(hulls, null, intersectionPoints,
                    Integer.MAX_VALUE, false, 0, null, 0, PointCollector::new, null, 0, 3);

                if (!CollectionUtils.isEmpty(intersectionPoints)) {
                    // Get footprint of block.
                    Bounds2D footprint = new Bounds2D();
                    for (Sample p : intersectionPoints) {
                        footprint.add(p.getX(), p.getZ());
                    }

                    // If footprint is valid, create transversal shape.
                    if (Bounds2D.isValid(footprint)) {
                        Cuboid hull2 = new Cuboid(null, document);
                        GeometryData b2 = new GeometryData();
                        b2.addPoint(new Services.Point32(footprint.getMin().x, blockStart + halfInterval, footprint.getMin().y));
                        b2.addPoint(new Services.Point32(footprint.getMax().x, blockEnd - halfInterval, footprint.getMax().y));
                        hull2.setFromGeometry(b2);
                        hull2.onCreated();
                        hull2.setName(labels[22], false);
                        HullElement iv
                            = HullElement.create(hull2, false, ClConstants.NONE);
                        if (iv != null) {
                            iv.addToLayer(l1,
                                null, false, false, false, true);
                        }}
                }
            }
            if (l2y != Double.POSITIVE_INFINITY) {
                // Detect transversal below the next key plan.
                Cuboid hull = new Cuboid(null, document);
                GeometryData b = new GeometryData();
                b.addPoint(new Services.Point32(minX, blockEnd - halfInterval, minZ));
                b.addPoint(new Services.Point32(maxX, blockEnd + halfInterval, maxZ));
                hull.setFromGeometry(b);
                hull.onCreated();

                List<ClipVolume> hulls = new ArrayList<>();
                hulls.add(new ClipVolume(hull));

                List<Sample>
                    intersectionPoints = new ArrayList<>();
                orthophotos.collectPoints(hulls, null, intersectionPoints,
                    Integer.MAX_VALUE, false, 0, null, 0, PointCollector::new, null, 0, 3);

                if (!CollectionUtils.isEmpty(intersectionPoints)) {
                    // Get footprint of block.
                    Bounds2D footprint = new Bounds2D();
                    for (Sample p : intersectionPoints) {
                        footprint.add(p.getX(), p.getZ());
                    }

                    // If footprint is valid, create transversal shape.
                    if (Bounds2D.isValid(footprint)) {
                        Cuboid hull2 = new Cuboid(null, document);
                        GeometryData b2 = new GeometryData();
                        b2.addPoint(new Services.Point32(footprint.getMin().x, blockEnd - halfInterval, footprint.getMin().y));
                        b2.addPoint(new Services.Point32(footprint.getMax().x, blockEnd + halfInterval, footprint.getMax().y));
                        hull2.setFromGeometry(b2);
                        hull2.onCreated();
                        hull2.setName(labels[14], false);
                        HullElement iv
                            = HullElement.create(hull2, false, ClConstants.NONE);
                        if (iv != null) {
                            iv.addToLayer(l1,
                                null, false, false, false, true);
                        }}
                }}}

        return true;
    }

    /**
     * Builds a histogram of the report's points along the Y axis.
     *
     * <p>Each bin represents a horizontal slice, counting the number of
     * points in that slice.</p>
     *
     * @param report         the report containing the node tree
     * @param intervalHeight height of one histogram bin
     * @return the histogram, or null on failure
     */
    private static ImageStats buildHistogram(@NonNull ReportData report, double intervalHeight) {
        GeometryData bounds = report.getBounds(true);

        ChunkNode tree = report.getTree();
        if (tree == null) {
            return null;
        }

        Document3 document
            = report.getDocument();
        Project3 project
            = document != null ? document.getProject() : null;

        final int
            baseLevel = report.getTree().getLevel(),
            maxLevel = baseLevel + 2;

        // Count the points per bin and per side.

        double
            cy = bounds.getMin().y,
            vy = 1 + (int)((bounds.getMax().y - cy) / intervalHeight),
            cz = cy + intervalHeight * vy;
        int[]
            statNumbers = new int[2],
            pointNumbers = new int[(int)vy];
        statNumbers[0]
            = 0 | Integer.MIN_VALUE;
        Map map
            = new HashMap();
        int[]
            leftPointNumbers = new int[(int)vy],
            rightPointNumbers = new int[(int)vy];
        map.put(KIND_LEFT, leftPointNumbers);
        map.put(KIND_RIGHT, rightPointNumbers);
        Consumer<Sample> histogramicConsumer = new Consumer<Sample>() {
            @Override
            public void accept(Sample figure) {
                double p1y = figure.getY();
                int k = (int)((p1y - cy) / intervalHeight);
                if (k < 0 || k >= pointNumbers.length)
                    return;
                pointNumbers[k]++;
                if (pointNumbers[k] > statNumbers[0]) {
                    statNumbers[0] = pointNumbers[k];
                }
                statNumbers[1]++;
                FileEntry2
                    hinge = project != null ? project.findEntry(figure.getFirstIndex()) : null;
                if (hinge != null) {
                    if (p1y < hinge.getOrigin().y) {
                        leftPointNumbers[k]++;
                    } else {
                        rightPointNumbers[k]++;
                    }
                }
            }
        };
        tree.traverse(node -> {
            int l = node.getLevel();
            if (l >= baseLevel && l <= maxLevel) {
                node.forEachPoint(histogramicConsumer, true);
            }
            if (l <= maxLevel) {
                return true;
            }
            return false;
        });
        ImageStats stats
            = new ImageStats(pointNumbers, cy, cz, intervalHeight, statNumbers[1], statNumbers[0]);
        stats.setSideCounts(map);
        return stats;
    }

    /**
     * Finds the horizontal bounding box of the points near a given position
     * along the Y axis and classifies them.
     *
     * @param report    the report to search
     * @param project   project used to look up the source of each point, may be null
     * @param posY      position along the Y axis
     * @param tolerance width of the slice around posY
     * @return pair of (geometry data, classification kind), or null geometry if no point was found
     */
    private static Pair<GeometryData, Byte> findNearestSample(
        @NonNull ReportData report,
        Project3 project,
        double posY, double tolerance) {
        ChunkNode tree = report.getTree();
        if (tree == null) {
            return new Pair(null, (byte)0);
        }
        RenameOptions
            leftSamples = new RenameOptions(0);
        RenameOptions
            rightSamples = new RenameOptions(0);

        GeometryData centerBounds
            = new GeometryData();

        // Levels.
        final int
            baseLevel = report.getTree().getLevel(),
            maxLevel = baseLevel + 2;

        final
        Consumer<Sample> centerConsumer = new Consumer<Sample>() {
            @Override
            public void accept(Sample figure) {
                double p1y = figure.getY();
                if (Math.abs(p1y - posY) < 0.5 * tolerance) {
                    centerBounds.include(figure.getPoint());
                    FileEntry2
                        hinge = project != null ? project.findEntry(figure.getFirstIndex()) : null;
                    if (hinge != null) {
                        if (hinge.getOrigin().y > figure.getY()) {
                            leftSamples.increment();
                        } else {
                            rightSamples.increment();
                        }
                    }
                }
            }
        };
        // Collect the points closest to the given Y line.
        tree.traverse(node -> {
            int l = node.getLevel();
            if (l >= baseLevel && l <= maxLevel) {
                node.forEachPoint(centerConsumer, true);
            }
            if (l <= maxLevel) {
                return true;
            }
            return false;
        });
        if (!GeometryData.isValid(centerBounds)) {
            return new Pair(null, KIND_NONE);
        }

        // Inflate the bounds by the resolution of the deepest level.
        double
            scaleF = report.getResolution(maxLevel);
        centerBounds.inflate(scaleF, 0.0, scaleF);

        // Classify this cross-section.
        byte
            kind = classify(leftSamples.get(), rightSamples.get());

        return new Pair(centerBounds, kind);
    }

    // -----------------------------------------------------------------------
    //  Classification
    // -----------------------------------------------------------------------

    /**
     * Returns a label for an interval kind.
     *
     * @param kind the classification constant
     * @return the label of the kind
     */
    public static String kindLabel(byte kind) {
        return kind == KIND_LEFT ? labels[11] : kind == KIND_RIGHT ? labels[5] : labels[18];
    }

    /**
     * Determines the KIND_* constant for an interval image based on its name.
     *
     * @param intervalName the interval name String
     * @return the KIND_* constant
     */
    public static byte kindOf(String intervalName) {
        if (intervalName == null)
            return KIND_NONE;
        if (intervalName.startsWith(labels[21]))
            return KIND_LEFT;
        if (intervalName.startsWith(labels[13]))
            return KIND_RIGHT;
        return KIND_NONE;
    }

    /**
     * Classifies an interval based on left and right point counts.
     *
     * @param leftCount  number of points from the left
     * @param rightCount number of points from the right
     * @return KIND_LEFT, KIND_RIGHT, or KIND_NONE
     */
    private static byte classify(int leftCount, int rightCount) {
        if (leftCount == 0 && rightCount == 0)
            return KIND_NONE;
        if (leftCount > RATIO_LIMIT * rightCount)
            return KIND_LEFT;
        if (rightCount > RATIO_LIMIT * leftCount)
            return KIND_RIGHT;
        return KIND_NONE;
    }

    // -----------------------------------------------------------------------
    //  Segment connecting (gap filling)
    // -----------------------------------------------------------------------

    /**
     * Creates connecting segments between adjacent cuboids.
     *
     * <p>Between each pair of consecutive cuboids whose centres differ enough
     * in height, a gap-filling cuboid spanning both is created.</p>
     *
     * @param orthophotos the cuboids to connect
     * @return list of connecting cuboids, or null on failure
     */
    private static List<Cuboid> connectSegments(@NonNull List<Cuboid> orthophotos) {
        if (CollectionUtils.isEmpty(orthophotos))
            return null;
        Document3 document = orthophotos.get(0).getDocument();
        for (Cuboid orthophoto : orthophotos) {
            if (orthophoto.getDocument() != document)
                return null;
        }

        double scaleLimit = 1.0;
        int i0 = 0, endOrthophotoI = orthophotos.size() - 1;
        if (endOrthophotoI == 0)
            return null;

        List<Cuboid>
            intervals = new ArrayList<>();
        for (; i0 < endOrthophotoI; i0++) {
            Cuboid
                orthophoto1 = orthophotos.get(i0),
                orthophoto2 = orthophotos.get(i0 + 1);

            GeometryData
                extent1 = orthophoto1.getGeometry(), extent2 = orthophoto2.getGeometry();

            Services.Point32
                coordinate1 = extent1.getMin(),
                targetCoordinate1 = extent1.getMax(),
                coordinate2 = extent2.getMin(),
                targetCoordinate2 = extent2.getMax();

            // If orthophotos' height difference is smaller than defined scale limit, no resize will be added.
            if (!(extent2.getCenter().y - extent1.getCenter().y < scaleLimit))
            {
                GeometryData scaleExtent
                    = new GeometryData();
                scaleExtent.addCoordinates(
                    coordinate1.x, targetCoordinate1.y, coordinate1.z);
                scaleExtent.addCoordinates(
                    targetCoordinate1.x, targetCoordinate1.y, targetCoordinate1.z);
                scaleExtent.addCoordinates(
                    coordinate2.x, coordinate2.y, coordinate2.z);
                scaleExtent.addCoordinates(
                    targetCoordinate2.x, coordinate2.y, targetCoordinate2.z);

                String
                    scaleLabel = CollectionUtils.formatLength(Double.valueOf(targetCoordinate1.y), 1, LengthUnit.METRE),
                    scaleLabel1 = CollectionUtils.formatLength(Double.valueOf(coordinate2.y), 1, LengthUnit.METRE);
                String scaleLabelS
                    = labels[6] + scaleLabel + labels[3] + scaleLabel1;
                Log.LOGGER.debug(labels[17] + scaleLabelS);

                // Place the cuboid at the centre of the combined extents.
                Matrix
                    scaleAffine = new Matrix();
                scaleAffine.setTranslation((Tuple3d) scaleExtent.getCenter());
                scaleAffine.setAxes(CameraMath.defaultForward(), CameraMath.defaultUp(), false, false);
                double
                    scaleHeight = 0.5 * scaleExtent.getHeight();

                double
                    scaleWidth = 0.5 * scaleExtent.getWidth(),
                    scaleLength = 0.5 * scaleExtent.getLength();

                Cuboid scaleCuboid
                    = Cuboid.create(scaleAffine, document,
                    -scaleWidth, -scaleLength, -scaleHeight, scaleWidth, scaleLength, scaleHeight, scaleLabelS, 0.5F, false, false, false, false, false);

                intervals.add(scaleCuboid);
            }
        }
        return intervals;
    }

    public static ShapeElement createDerived(@NonNull Column3 column3) {
        NodeCopier carrier = column3.getDocument().getNodeCopier();
        BodyPart axis = carrier.get(true);
        if (axis == null || axis.isDeleted()) {
            axis = carrier.getMainFolder();
        }
        if (axis == null)
            return null;
        Column3 clone = NodeCopier.copy(column3, column3.getName() + labels[15]);
        clone.setVisible(false, false);
        ShapeElement wall
            = createNamedSection(clone, column3.getTitle() + labels[16], axis);
        column3.setVisible(false, true);
        App.getInstance().a(wall, wall.getDocument(), null);
        return wall;
    }

    public static ShapeElement createNamedSection(@NonNull Column3 profile, String name, @NonNull BodyPart axis) {
        ShapeElement wall
            = new ShapeElement(AppContext2.getInstance(), profile);
        wall.setName(name, false);
        wall.onCreated();
        wall.refresh();
        wall.addToLayer(axis.getLayerBuilder(), null, true, false, false, true);

        Log.LOGGER.debug(labels[10] + profile.getGeometry());
        Log.LOGGER.debug(labels[12] + wall.getGeometry());
        return wall;
    }
    private static Column3 prepareSource(@NonNull Column3 intervalFinal) {
        // Attach the column to a new group of its copier, then run it.
        NodeCopier group
            = intervalFinal.getDocument().getNodeCopier();
        intervalFinal.attachTo(
            group.createGroup(labels[8], 0, group.getMainFolder(), null),
            null, false, false, false, true);
        StageTask.run(intervalFinal);
        return intervalFinal;
    }
}
