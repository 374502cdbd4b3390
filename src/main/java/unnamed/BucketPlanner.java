/*
 * Sorts the columns of a chunked workspace into cost buckets, and within each bucket into distance
 * slots, relative to a viewpoint. It then picks as many columns as fit a size budget. The
 * constructors place explicit candidates into bucket 0 and then call scanWorld, which visits
 * chunks and hands each matching column to consider. consider computes a cost and an edge
 * distance, and place records the column in a ScoreBucket. selectWithinBudget then walks the grid
 * to fill the selected set. The planned set keeps scans from placing a column twice, while
 * selected and selectedSize are rebuilt after every scan.
 */
package unnamed;

import annotations.NonNull;

import geometry.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class BucketPlanner {

    /**
     * bucketFor maps costs onto indices 0 to BUCKET_COUNT-1, giving higher indices to lower costs.
     */
    public static final int BUCKET_COUNT = 32;

    /**
     * Costs at or above this fall into bucket 0. It is also the chunk item count above which
     * scanWorld logs, and the unit describe uses to label large slots.
     */
    private static final int COST_LIMIT = 1000;

    /**
     * Costs below this are raised to MIN_SIZE-1 before bucketing, so every cost under 5 lands in
     * the top bucket.
     */
    private static final int MIN_SIZE = 5;
    private static final double SCALE = 100.0;

    private static final int SCORE_SLOTS = BUCKET_COUNT;
    /**
     * Width of one distance slot, so 32 slots span distances 0 to 100 before clamping.
     */
    private static final double SCORE_STEP = 3.125;

    private final ScoreBucket[] buckets;

    /**
     * Sum of the sizes returned by ScoreBucket.add2 for every placed column.
     */
    private int placedSize;
    private int placedCount;

    /**
     * consider and addCandidates check this set, so scanning again does not place a column a
     * second time.
     */
    private final Set<Column3> planned = new HashSet<>();
    /**
     * Rebuilt by selectWithinBudget; each column is added only while the running selectedSize
     * stays at or below budget.
     */
    private final Set<Column3> selected = new HashSet<>();

    private int selectedSize;
    private int budget;

    private final Workspace context;

    /**
     * Creates empty buckets only; nothing is placed or selected until addCandidates or scanWorld
     * runs.
     */
    public BucketPlanner(@NonNull Workspace context, int budget) {
        this.context = context;
        this.budget = budget;
        this.placedSize = 0;
        this.buckets = new ScoreBucket[BUCKET_COUNT];
        for (int i = 0; i < BUCKET_COUNT; i++) {
            this.buckets[i] = new ScoreBucket();
        }
    }

    /**
     * Places nothing when the host has no viewpoints or the context is not chunked. forceUpdate
     * sets the forced flag on the document's viewpoint object before scanning.
     */
    public BucketPlanner(@NonNull Workspace context, @NonNull ViewHost viewHost, List<Column3> candidates, Predicate<SceneItem> predicate, boolean trackOnly, int grandTotal, boolean forceUpdate)
    {
        this(context, grandTotal);
        if (viewHost.getViewpoints() == null) { return; }
        Context ctx = context.getContext();
        if (!(ctx instanceof ChunkedContext)) {
            return;
        }

        Viewpoint viewpoint = viewHost.getViewpoints().forDocument(context.getDocument());
        if (forceUpdate) {
            viewpoint.setForced(true);
        }

        addCandidates(viewpoint, candidates, predicate, trackOnly);
    }

    /**
     * Same as the host-based constructor but takes the viewpoint directly; grandTotal becomes the
     * selection budget.
     */
    public BucketPlanner(@NonNull Workspace context, @NonNull Viewpoint viewpoint, List<Column3> candidates, Predicate<SceneItem> predicate, boolean trackOnly, int grandTotal)
    {
        this(context, grandTotal);
        addCandidates(viewpoint, candidates, predicate, trackOnly);

    }

    /**
     * Candidates from the same document instance, compared by identity, go straight into bucket 0
     * at distance 0 with no cost check. consider skips planned columns, so such a candidate keeps
     * that placement even if a chunk also holds it.
     */
    private void addCandidates(@NonNull Viewpoint viewpoint, List<Column3> candidates, Predicate<SceneItem> predicate, boolean trackOnly) {
        Context ctx = context.getContext();
        if (!(ctx instanceof ChunkedContext)) {
            return;
        }

        Document3 document3 = context.getDocument();
        if (!CollectionUtils.isEmpty(candidates)) {
            for (Column3 column: candidates) {
                if (column.getDocument() == document3 && !isPlanned(column)) {
                    this.place(0, column, 0);
                }
            }
        }
        // add chunks over viewpoint
        this.scanWorld(viewpoint, predicate, trackOnly);
    }

    /**
     * Feeds each column that passes the predicate to consider, then recomputes the selection. Does
     * nothing when the viewpoint is inactive or the context is not chunked.
     */
    public void scanWorld(@NonNull Viewpoint viewpoint, Predicate<SceneItem> predicate, boolean trackOnly) {

        if (!viewpoint.isActive()) {
            return;
        }

        ChunkedContext chunked;
        Context ctx = context.getContext();
        if (ctx instanceof ChunkedContext c) {
            chunked = c;
        } else {
            return;
        }

        Consumer<SceneItem> onEachEntity = item -> {
            if (predicate != null) {
                if (!predicate.test(item)) return;
            }

            if ((item instanceof Column3 column)) {
                this.consider(column, viewpoint, trackOnly);
            }
        };

        chunked.visitChunks(chunk -> {
            // With trackOnly, a chunk whose bounds are not within Workspace.maxCost of the
            // viewpoint is skipped without reading its items; without trackOnly every chunk is
            // read.
            boolean isUnlimited = !trackOnly || viewpoint.isWithin(chunk.getBounds(true), Workspace.maxCost);
            if (!isUnlimited) { return false; }
            // Oversized chunks are only logged; their items are still processed below.
            if (chunk.getItemCount() > COST_LIMIT) {
                Log.LOGGER.debug(viewpoint.getName() + MESSAGES[0] + chunk.getItemCount() + MESSAGES[12]
                        + chunk.getName() + MESSAGES[4] + chunk.getBounds(true));
            }
            chunk.forEachItem(onEachEntity);
            return true;
        });
        // The selection is rebuilt from scratch, so it covers columns placed by earlier scans as
        // well.
        this.selectWithinBudget();
    }

    private void consider(@NonNull Column3 column, @NonNull Viewpoint viewpoint, boolean trackOnly)
    {
        if (!viewpoint.isActive()) {
            return;
        }

        if (isPlanned(column)) {
            return;
        }

        double s = Double.POSITIVE_INFINITY;
        int cost;
        double deltaD = 0;

        final GeometryData props = column.getGeometry();
        if (!GeometryData.isValid(props)) { return; }

        // Hidden or disabled columns get the maximum cost and keep distance 0, which puts them in
        // bucket 0, slot 0.
        if (column.isHidden() || column.isDisabled()) {
            cost = Integer.MAX_VALUE;
        } else {
            // distance from the viewpoint to the item's edge
            deltaD = CameraMath.distance(viewpoint.getPosition(), props.getCenter()) - props.getRadius();
            // deltaD is negative when the viewpoint lies inside the radius; ScoreBucket clamps
            // that to slot 0.
            cost = viewpoint.costOf(props);
            // With culling, columns nearer than Workspace.minDistance are pushed to maximum cost.
            if (viewpoint.cullsNearby() && deltaD < Workspace.minDistance) {
                cost = Integer.MAX_VALUE;
            }
        }

        // Without trackOnly every valid column is placed, even at maximum cost; with trackOnly
        // only costs up to Workspace.maxCost are kept.
        if (!trackOnly || cost <= Workspace.maxCost) {
            int p = bucketFor(cost);
            if (p > -1) {
                place(p, column, deltaD);
            }
        }
    }

    /**
     * Walks buckets in index order, so bucket 0 (the costliest costs and explicit candidates)
     * comes first, and walks slots by rising distance. It adds columns until the next one would
     * push selectedSize past budget, then stops entirely rather than trying smaller ones. Example:
     * with budget 100 and sizes 60 then 50 in iteration order, only the first is selected and
     * selectedSize is 60. Order within a slot follows HashSet iteration.
     */
    private void selectWithinBudget() {
        this.selectedSize = 0;
        this.selected.clear();
        for (int i = 0; i < this.buckets.length; i++) {
            Set<Column3>[] b = this.buckets[i].getBuckets();
            if (CollectionUtils.isEmptyArray(b)) continue;
            for (int j = 0; j < b.length; j++) {
                Set<Column3> columns = b[j];
                if (CollectionUtils.isEmpty(columns)) continue;
                boolean stop = false;
                for (Column3 loader : columns) {
                    int size = loader.getSize();
                    if ((this.selectedSize + size) > budget) {
                        stop = true;
                        break;
                    }
                    this.selectedSize += size;
                    this.selected.add(loader);
                }
                if (stop) return;
            }
        }
    }

    public boolean isPlanned(@NonNull Column3 column) {
        return this.planned.contains(column);
    }

    public boolean isSelected(@NonNull Column3 column) {
        return this.selected.contains(column);
    }

    /**
     * Visits every placed column, selected or not, in the same bucket and slot order as
     * selectWithinBudget.
     */
    public void forEachCandidate(@NonNull Consumer<Column3> consumer) {
        for (int i = 0; i < this.buckets.length; i++) {
            Set<Column3>[] b = this.buckets[i].getBuckets();
            if (CollectionUtils.isEmptyArray(b)) continue;
            for (int j = 0; j < b.length; j++) {
                Set<Column3> columns = b[j];
                if (CollectionUtils.isEmpty(columns)) continue;
                for (Column3 column: columns) {
                    consumer.accept(column);
                }
            }
        }
    }

    /**
     * Out-of-range indices are ignored. Otherwise the column goes into that bucket's distance
     * slot, is counted in placedSize and placedCount, and is marked planned.
     */
    private void place(int bucket, @NonNull Column3 column, double deltaD) {
        if (bucket < 0 || bucket >= this.buckets.length) {
            return;
        }
        this.placedSize += this.buckets[bucket].add2(column, deltaD);
        ++this.placedCount;
        this.planned.add(column);
    }

    /**
     * First come the totals for placed and selected columns, then one row per bucket with one cell
     * per distance slot.
     */
    public String describe() {
        List<String> lines = new ArrayList<>();

        lines.add(MESSAGES[5] + placedSize + MESSAGES[11] + placedCount + MESSAGES[6]);
        lines.add(MESSAGES[10] + selectedSize + MESSAGES[3] + selected.size() + MESSAGES[13]);
        lines.add(MESSAGES[14]);

        for (int i = 0; i < BUCKET_COUNT; i++) {
            String row = MESSAGES[7] + i + MESSAGES[2];
            Set<Column3>[] b = this.buckets[i].getBuckets();
            if (b != null) {
                for (int j = 0; j < b.length; j++) {
                    Set<Column3> columns = b[j];
                    int size = 0;
                    if (columns != null) {
                        for (Column3 ch : columns) {
                            size += ch.getSize();
                        }
                    }
                    String label;
                    // Example: a slot totaling 2500 is labeled 2, a count of whole COST_LIMIT
                    // units; smaller non-empty slots get a fixed marker and empty ones a blank.
                    if (size >= COST_LIMIT) {
                        label = (int) (size/(double)COST_LIMIT) + "";
                    } else {
                        label = size > 0? MESSAGES[8]: " ";
                    }
                    row = row +
                        (size > 0? ("" + columns.size() + MESSAGES[1] + label): "") + MESSAGES[9];
                }
            }
            lines.add(row);
        }

        return String.join("\n", lines);
    }

    /**
     * Bucket index plus one when size exceeds 80 percent of budget. With budget 1000, a size-900
     * column at cost 500 gets 15 + 1 = 16. The distance argument does not affect the result.
     */
    private int priority(int rawCost, double distance, int size) {
        int p = bucketFor(rawCost);
        int v = (size > 0.8*budget)? 1 : 0;
        return p + v;
    }

    /**
     * Linear map from cost to bucket, inverted so cheaper costs get higher indices. Cost 500 gives
     * 31*500/995 = 15.58, truncated to 15; cost 5 gives 31; costs under 5 become 4 and give 31.03,
     * truncated to 31. Costs of 1000 or more, Integer.MAX_VALUE included, give 0.
     */
    private static int bucketFor(int rawCost) {

        int cost = (rawCost < MIN_SIZE) ? MIN_SIZE-1 : rawCost;

        if (cost >= COST_LIMIT) {
            return 0;
        } else {
            return (int)(((BUCKET_COUNT - 1) * (COST_LIMIT - cost)) / (double)(COST_LIMIT - MIN_SIZE));
        }
    }

    private final static int CURVE_LIMIT = 1 * 10_000;
    private final static int CURVE_HIGH = CURVE_LIMIT/100;

    private final static double[] WEIGHT_CURVE;
    private final static int CURVE_LOW = 10;

    private static final String[] MESSAGES;

    static {
        // Reads the text in blocks, where the character after each block gives the next block's
        // length. When the first text runs out, a second text is read with its own starting length
        // and key, and then the loop ends.
        String[] decoded = new String[15];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int partLength = 42;
        int key = 31;
        boolean lastBlock = false;
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(data.substring(pos, pos + partLength), key);
            pos += partLength;
            if (pos < dataLength) {
                partLength = data.charAt(pos);
            } else if (lastBlock) {
                break;
            } else {
                data = "";
                dataLength = data.length();
                partLength = 7;
                key = 4;
                lastBlock = true;
                pos = -1;
            }
        }
        MESSAGES = decoded;

        // Builds a per-slot weight table from anchor distances divided by SCORE_STEP: 2, 5, 10 and
        // 50 land in slots 0, 1, 3 and 16, while 100 maps to slot 32 and is dropped.
        WEIGHT_CURVE = new double[BUCKET_COUNT];
        Map<Integer, Double> points = new HashMap<>();
        points.put(2, 0.1);
        points.put(5, 0.5);
        points.put(CURVE_LOW, 1.0);
        points.put(50, 2.0);
        points.put(CURVE_HIGH, 3.0);
        for (int b = 0; b < WEIGHT_CURVE.length; b++) {
            WEIGHT_CURVE[b] = Double.NEGATIVE_INFINITY;
        }
        for (Map.Entry<Integer, Double> entry : points.entrySet()) {
            int distance = entry.getKey();
            double weight = entry.getValue();
            int index = (int) (distance / SCORE_STEP);
            if (index >= 0 && index < WEIGHT_CURVE.length) {
                WEIGHT_CURVE[index] = weight;
            }
        }
        // fill the gaps by interpolating between the known points
        int previous = -1;
        // Gaps are filled linearly between the nearest known slots: slot 2 becomes 0.5 + 0.5*1/2 =
        // 0.75 and slot 4 becomes 1.0 + 1.0/13 ≈ 1.077. Slots after the last known one copy their
        // left neighbour, so slots 17 to 31 are 2.0. previous advances only on known slots.
        for (int b = 0; b < WEIGHT_CURVE.length; b++) {
            if (WEIGHT_CURVE[b] != Double.NEGATIVE_INFINITY) {
                previous = b;
                continue;
            }
            int next = -1;
            double nextValue = 0;
            for (int b1 = b + 1; b1 < WEIGHT_CURVE.length; b1++) {
                if (WEIGHT_CURVE[b1] != Double.NEGATIVE_INFINITY) {
                    next = b1;
                    nextValue = WEIGHT_CURVE[b1];
                    break;
                }
            }
            if (next == -1) {
                WEIGHT_CURVE[b] = WEIGHT_CURVE[b - 1];
                continue;
            } else if (previous == -1) {
                WEIGHT_CURVE[b] = nextValue;
                continue;
            }
            double previousValue = WEIGHT_CURVE[previous];
            double step = (nextValue - previousValue) * (b - previous) / (double) (next - previous);
            WEIGHT_CURVE[b] = previousValue + step;
        }
    }

    /**
     * Each character is XORed with the key combined with one of seven masks picked by position
     * modulo 7, so applying it again with the same key restores the input. The result is interned.
     */
    private static String decode(String part, int key) {
        char[] chars = part.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 108;
                    break;
                case 1:
                    mask = 124;
                    break;
                case 2:
                    mask = 35;
                    break;
                case 3:
                    mask = 18;
                    break;
                case 4:
                    mask = 122;
                    break;
                case 5:
                    mask = 113;
                    break;
                default:
                    mask = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
