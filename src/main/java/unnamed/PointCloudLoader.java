/*
 * Reads point sources, builds a spatial tree over their bounds and writes the resulting point
 * cache and index to the destination folder. runProcessing is the driver: initScan finds the jobs
 * and creates the thread pools, a pool of reusable CacheChunk buffers is preallocated into
 * pending, and a JobRunner2 pipeline fills chunks and pushes them onto queue. drainQueue runs at
 * the same time, copying each queued chunk into an entry cache, handing the chunk back to pending
 * and evicting entries once the cache passes 10 MiB. When the pipeline finishes and the queue is
 * empty, the remaining entries go to disk through writeCache and writeEntries. Byte counters are
 * static, so they add up across every loader in the process, and all console text comes from the
 * strings table.
 */
package unnamed;

import annotations.NonNull;

import config.BuildMode;
import config.FilterType;
import imaging.keys.ImageKeyFactory;

import Services.Point2;
import Services.Point32;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.logging.log4j.Logger;
import org.jogamp.vecmath.Point2f;

/**
 * PointCloudLoader reads point sources, builds the tree and writes the point cache to disk.
 */
public class PointCloudLoader {

    /**
     * Created together, once, by initScan. writePool and readPool are built from the scan's source
     * root and scanPool from the destination root; scanPool later runs both the header write and
     * drainQueue.
     */
    private ExecutorService scanPool, writePool, readPool;
    /**
     * Pool of empty chunks the pipeline takes to fill; drainQueue returns each chunk here after
     * copying it, capped at depthLimit entries.
     */
    private ArrayList<CacheChunk> pending = new ArrayList<>();
    /**
     * Filled chunks waiting for drainQueue; a concurrent deque because the pipeline's writer
     * threads add while the drain thread polls.
     */
    private Queue<CacheChunk> queue = new ConcurrentLinkedDeque<>();
    /**
     * Path registry shared by registerPath and the header task that registers the destination
     * directory.
     */
    private final PathIndex registry;
    private boolean paused;
    /**
     * Cached by initScan so a second call reuses the first scan; scanAsync does not store its
     * result here.
     */
    private ScanResult scanResult;
    private JobRunner2 pipeline;
    /**
     * Worker count worked out by initScan and passed to the pipeline's start2.
     */
    private int threadCount;
    /**
     * Static, so every loader in the process adds to the same totals; drainQueue, writeIndex and
     * writeEntries add to them and the completion ratio is computed from them.
     */
    private static long evictedBytes, processedBytes, totalBytes;
    private ExecutorService singleThread;
    /**
     * Stays null until runProcessing has built the bounding box; getTree returns null before that.
     */
    private TreeIndex tree = null;

    /**
     * Returns the live list, not a copy; callers that change it should lock on the list as the
     * static helpers do.
     */
    public ArrayList<CacheChunk> getPending() { return pending; }

    /**
     * Gets the queue of cache chunks that are waiting to be processed.
     */
    public Queue<CacheChunk> getQueue() { return queue; }

    /**
     * Gets the waiting queue of the current pipeline, or null if there is no pipeline yet.
     */
    public Queue<CacheChunk> getPipelineQueue() {
        // Null until runProcessing has constructed the pipeline.
        return pipeline == null ? null : this.pipeline.getWaitingQueue();
    }

    /**
     * Set when runProcessing starts its scan; the watcher threads format elapsed time from it.
     */
    private long startTime;
    private String name = "";
    /**
     * Taken from the scan result; totalPoints starts equal to it and is later replaced by the
     * pipeline's bytes-left figure.
     */
    private long expectedPoints;
    private long totalPoints;
    /**
     * Written by the progress thread and read from other threads without synchronisation, so
     * readers may see a slightly stale value.
     */
    private float loadProgress = 0f;
    private float completion = 0f;
    private boolean running = false;
    /**
     * Upper bound on the size of the pending pool; runProcessing resets it to DEFAULT_DEPTH_LIMIT
     * and preallocates that many chunks.
     */
    private int depthLimit = 500;

    private SourceType getSourceType() {
        return getSettings().sourceType;
    }

    /**
     * Null until runProcessing reaches the pipeline stage.
     */
    public JobRunner2 getPipeline() {
        return pipeline;
    }

    public long getStartTime() { return startTime; }
    public TreeIndex getTree() {
        return tree;
    }

    /** Returns a progress percent (from 0 to 100) */
    public float getProgressPercent() { return loadProgress * 100f; }

    /** Returns the completion percentage of processing target points. */
    public float getCompletionPercent() {
        return completion * 100f;
    }
    /**
     * Gets the JobRunner assigned to this loader.
     */
    public JobRunner<TreeIndex> getBuilder() {
        return builder;
    }
    /**
     * Every settings lookup in this class goes through here, so a loader whose builder is null
     * returns null for them all.
     */
    public Settings getSettings() {
        return builder == null ? null : builder.settings;
    }
    public int getDepthLimit() {
        return depthLimit;
    }
    /**
     * The job runner owning the settings, the output file and the final cache write; both
     * constructors set it.
     */
    protected JobRunner<TreeIndex> builder;

    public boolean isRunning() {
        return running;
    }

    /**
     * Removes or adds buffers to the pending list and changes the depth limit by the same amount.
     *
     * @see PointCloudLoader#depthLimit
     * @param n      the number of buffers to remove or add
     * @param type   0 removes the buffers and lowers the limit, any other value adds them and raises it
     */
    public void adjustDepthLimit(int n, int type) {
        // Each step removes or adds one buffer, so n=3 with type 0 drops the first three pooled
        // chunks, or fewer if the pool runs out; the limit still drops by the full 3.
        for (int i = 0; i < n; i++) {
            if(type == 0) discardFirst(pending);
            else addBuffer(pending, getSettings().pointFormat);
        }
        // The limit moves by n no matter how many buffers were actually removed, so limit and pool
        // size can differ after an adjustment.
        if(type == 0) depthLimit -= n;
        else depthLimit += n;
    }

    /**
     * Registers a single path on the path registry.
     * @return The ID allocated to this path's name.
     */
    int registerPath(String path) {
        // The ID is looked up after adding, so a path registered twice yields the index that
        // indexOf finds.
        registry.add(path);
        return registry.indexOf(path);
    }

    /**
     * Reuses the given runner's settings for the path registry.
     */
    public PointCloudLoader(JobRunner<TreeIndex> jl) {
        this.builder = jl;
        registry = new PathIndex(builder.settings, false);
    }

    /**
     * Builds its own runner with no second argument; the registry is built from the same settings.
     */
    public PointCloudLoader(@NonNull Settings settings) {
        this.builder = new JobRunner<>(TreeIndex.class, null, settings);
        registry = new PathIndex(settings, false);
    }

    /**
     * Resets and adds a chunk to the list only if its current size is below `limit`.
     * Useful for restricting buffer sizes via multiple threads.
     * 
     * @param list    byte buffer cache
     * @param limit   max size of the list
     * @param chunk   the buffer to add to the list
     */
    public static void addIfBelowLimit(List<CacheChunk> list, int limit, CacheChunk chunk) {
        // Locking on the list makes the size check and the add atomic, so two threads cannot both
        // pass the check and push the list past limit.
        synchronized (list) {
            if (list == null || list.size() >= limit) return;
            // A chunk that arrives while the list is full is not added; it is simply no longer
            // part of the pool.
            chunk.reset();
            list.add(chunk);
        }
    }

    /** Gets and removes an existing buffer. */
    public static CacheChunk pollBuffer(List<CacheChunk> buffers) {
        synchronized (buffers) {
            if (buffers == null || buffers.isEmpty()) return null;
            // Takes from the front, so buffers come out in the order they were added; an empty
            // list gives null.
            return buffers.remove(0);
        }
    }

    /**
     * Adds a new direct buffer chunk sized for the given point format.
     * 
     * @param buffers byte buffer cache
     * @param cache   the point format that sets the buffer size
     */
    public static void addBuffer(List<CacheChunk> buffers, PointFormat cache) {
        synchronized (buffers) {
            if (buffers == null) return;
            // Capacity is BUFFER_POINTS times the point size: with a 16-byte point that is
            // 1,600,000 bytes of direct (off-heap) memory per chunk.
            buffers.add(new CacheChunk("", ByteBuffer.allocateDirect(BUFFER_POINTS * cache.getPointSize()), BUFFER_POINTS));
        }
    }

    /*
     * Discards the first buffer in the array.
     */
    public static void discardFirst(List<CacheChunk> buffers) {
        // Same locking as the other helpers; an empty list is left as it is.
        synchronized (buffers) {
            if (buffers == null || buffers.isEmpty()) return;
            CacheChunk chunk = buffers.remove(0);
            chunk = null;
        }
    }

    /** Runs `runProcessing` asynchronously. */
    public CompletableFuture<Exception> processAsync(Log2 log, Consumer<String> console) {
        // Both inputs are already completed futures, so thenCombineAsync just runs runProcessing
        // on the common fork-join pool and the future yields its returned Exception, which is null
        // on success.
        return CompletableFuture.completedFuture(log).thenCombineAsync(CompletableFuture.completedFuture(console), this::runProcessing);
    }

    /**
     * Three seconds between status reports.
     */
    public static final long STATUS_INTERVAL_MS = 3000;

    /**
     * Entry cache ceiling for drainQueue: 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private static final int MAX_SUM_BYTES = 10 * 1024 * 1024;
    /**
     * drainQueue runs its eviction pass at least this often, in milliseconds, even while the queue
     * stays busy.
     */
    private static final int FLUSH_INTERVAL_MS = 10_000;

    /** The number of points a buffer holds. */
    static final int BUFFER_POINTS = 100_000;

    /**
     * Filled by the static initialiser: three fixed pairs, then consecutive pairs from (5, 7) up
     * to (49, 51).
     */
    private static final List<Point2f> samplePoints;
    public final static int DEFAULT_DEPTH_LIMIT = 500;

    private static final float MEMORY_THRESHOLD = 0.60f;

    /**
     * Returns how many times the box has to be halved: log2 of the diagonal divided by the
     * reduction factor and by the lowest permissible dimension, rounded up.
     */
    private static int computeLevels(double itemDiagonal, int reductionFactor, double lowestPermissibleDimension) {
        // Example: diagonal 100, factor 200 and lowest dimension 0.003 give scalar 0.5; 0.5 /
        // 0.003 ≈ 166.7 and log2 ≈ 7.38, which rounds up to 8.
        double scalar = itemDiagonal / reductionFactor;
        double log2 = Math.log(scalar / lowestPermissibleDimension) / Math.log(2);
        // The result can be negative when the diagonal is below factor times the lowest dimension;
        // a zero diagonal gives log of zero, negative infinity, which the int cast turns into
        // Integer.MIN_VALUE.
        return (int) Math.ceil(log2);
    }

    /**
     * Creates the {@link GeometryData} box from which voxel boxes will be derived.
     * @param center center of the box
     * @param dimension expected length of the diagonal of this voxel
     * @param reductionFactor the amount this box will be divided by
     * @param minDimension minimum projected edge length of this box
     */
    private GeometryData buildResult(Point32 center, double dimension, int reductionFactor, double minDimension) {
        // Width is the smallest minDimension * reductionFactor * 2^k that is at least the
        // diagonal: with the numbers above it is 0.003 * 200 * 2^8 = 153.6, half size 76.8. A zero
        // diagonal gives 2 to the power Integer.MIN_VALUE, which is 0, so the width is 0.
        double width = minDimension * reductionFactor * Math.pow(2, computeLevels(dimension, reductionFactor, minDimension));
        GeometryData result = new GeometryData();
        result.setCenter(center);
        result.setHalfSize(width / 2);
        return result;
    }

    /**
     * Walks the tree breadth first while the job file is open for appending.
     */
    private void saveTree(TreeIndex tree, File jobFile) {
        // The file is opened in append mode, so content the runner already wrote to the output
        // file is kept.
        try (PrintWriter writer = new PrintWriter(new BufferedOutputStream(new FileOutputStream(jobFile, true)))) {
            // The visitor returns true for every node; it reads each node's key and point count.
            tree.getRoot().traverse(ColorMode.BREADTH_FIRST, n -> {
                ChunkNode node = (ChunkNode) n;
                node.getKey();
                long pts = node.getPointCount();
                return true;
            });
        } catch (IOException e) {
            // I/O failures and any other Throwable are logged under different messages and never
            // rethrown, so the caller goes on to complete the builder either way.
            Log.logger.error(strings[86]);
            Log.logger.error(Log.stackTrace(e));
        } catch (Throwable e) {
            Log.logger.error(strings[7]);
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /**
     * Asks the configured source type for its jobs and picks the root path the read and write
     * pools are built from.
     */
    private ScanResult scan() {
        SourceType type = getSourceType();
        List<Job> allFiles = type.findJobs(this, getSettings());

        // No jobs gives a result with null jobs and a null root; runProcessing treats that as
        // empty input.
        if (allFiles.isEmpty()) return new ScanResult(null, null);
        Path commonPath = null;
        // PTS, LOCATORS and MULTI_SOURCE take the root of the source path; E57 takes the root of
        // the first listed file, so it needs settings.files to be non-empty; any other type leaves
        // the root null.
        switch (type) {
            case PTS:
            case LOCATORS:
            case MULTI_SOURCE:
                commonPath = getSettings().source.getRoot();
                break;
            case E57:
                commonPath = getSettings().files.get(0).getFile().toPath().getRoot();
                break;
        }
        return new ScanResult(allFiles, commonPath);
    }

    /**
     * Synchronized so that concurrent callers share one scan and one set of pools.
     */
    private synchronized List<Job> initScan() {
        if (scanResult == null) scanResult = scan();

        List<Job> files = scanResult.jobs;

        // writePool doubles as the marker that all four executors already exist, so later calls
        // skip creating them.
        if (writePool == null) {
            Path sourceDirectory = scanResult.root;
            Path destinationDirectory = getSettings().destination.getRoot();

            int cores;
            int threads;

            writePool = AppRuntime.newPool(sourceDirectory);
            scanPool = AppRuntime.newPool(destinationDirectory);
            readPool = AppRuntime.newPool(sourceDirectory);
            singleThread = Executors.newSingleThreadExecutor();

            cores = AppRuntime.reservedThreads();
            // Leaves the reserved threads plus one more free: with 8 processors and 2 reserved
            // threads, 8 - 3 = 5 workers.
            threads = Runtime.getRuntime().availableProcessors() - (cores + 1);

            // At least one worker is always kept, with a warning.
            if (threads < 1) {
                threads = 1;
                Log.logger.warn(strings[40]);
            }

            // The configured maximum wins over the processor count; since this check runs after
            // the floor, a maximum below 1 still lowers the count.
            if (threads > getSettings().maxThreads) {
                Log.logger.warn(String.format(strings[88], threads, cores + 1, getSettings().maxThreads, cores + 1));
                threads = getSettings().maxThreads;
            }

            threadCount = threads;
        }

        return files;
    }

    /**
     * Appends text to a log file in the given directory.
     */
    public static void appendLog(String baseDirectory, String suffix, String text) {
        try {
            // Base directory and suffix are joined with no separator, so the directory string must
            // end with one for the file to land inside it. The writer opens in append mode.
            BufferedWriter writer = new BufferedWriter(new FileWriter(baseDirectory + "" + suffix + strings[79], true));
            writer.append(text);
            writer.close();
        } catch (Exception e) {
            Log.logger.debug(Log.stackTrace(e));
        }
    }

    /**
     * Takes the processed chunks from the queue, copies them into the entry cache and evicts
     * the smallest entries once the cache grows too large.
     */
    private static boolean drainQueue(CountDownLatch finishFlag, Queue<CacheChunk> queue, ArrayList<CacheChunk> pending,
        PointCloudLoader loader, AtomicBoolean finishEnabled, Settings settings, JobRunner<TreeIndex> builder, Log2 log, Consumer<String> console) {
        // Stops only when finishEnabled is set and the queue is empty, or when a Throwable escapes
        // the loop; the finally block counts down finishFlag in both cases so runProcessing's
        // await can return.
        try {
            // Entry cache keyed by source node, filled by each chunk's copyInto and trimmed by the
            // eviction pass below.
            Map<Source2, CacheEntry> cache = new HashMap<>();
            String destinationDirectory = settings.destination.toString();
            long lastFlush = System.currentTimeMillis();
            long flushBytes = 0L;
            int flushedChunks = 0;
            long idleNanos = 0;
            long copyNanos = 0;
            // One scratch array the size of a full chunk, reused for every copy.
            byte[] buffer = new byte[BUFFER_POINTS * settings.pointFormat.getPointSize()];

            while (true) {
                // check finish flag
                if (finishEnabled.get() && queue.isEmpty()) {
                    reportStats(queue, settings, builder, console, cache);
                    return true;
                }
                try {
                    long idleStart = System.nanoTime();
                    // poll does not block, so an empty queue sends the loop straight back to the
                    // finish check.
                    CacheChunk buffer2 = queue.poll();

                    if (buffer2 == null) continue;
                    // The first and last flags mark the start and end of a named source; they only
                    // drive logging, the console and the Log2 callbacks.
                    if (buffer2.first) {
                        String msg = strings[53] + buffer2.name;
                        appendLog(destinationDirectory, strings[84], msg + "\n");
                        Log.logger.debug(msg + "\n");
                        console.accept(msg);
                        log.chunkStarted(buffer2.name);
                    }
                    idleNanos += System.nanoTime() - idleStart;

                    long copyStart = System.nanoTime();
                    // Returns the number of bytes it moved into the cache; that number feeds the
                    // flush counters.
                    int chunkSize = buffer2.copyInto(cache, buffer);

                    if (chunkSize + buffer2.processedSize() != buffer2.totalSize()) {
                        System.out.println();
                    }

                    copyNanos += System.nanoTime() - copyStart;
                    flushBytes += chunkSize;
                    flushedChunks++;
                    // Adds to the static totals that the completion ratio is computed from.
                    processedBytes += buffer2.processedSize();
                    totalBytes += buffer2.totalSize();

                    if (buffer2.last) {
                        appendLog(destinationDirectory, strings[2], strings[51] + buffer2.name + "\n");
                        Log.logger.debug(strings[85] + buffer2.name + "\n");
                        console.accept(strings[85] + buffer2.name);
                    }

                    // The chunk goes back to the pool only after its data is in the cache, so the
                    // pipeline can refill it; if the pool is at the depth limit it is dropped.
                    addIfBelowLimit(pending, loader.getDepthLimit(), buffer2);

                    long time = System.currentTimeMillis();
                    // The eviction pass is skipped while chunks are still waiting, unless more
                    // than FLUSH_INTERVAL_MS has passed since the last one.
                    if (!queue.isEmpty() && time <= lastFlush + FLUSH_INTERVAL_MS) continue;

                    // Elapsed seconds and megabytes since the last pass, figured just before the
                    // counters are reset.
                    double flushTime = (time - lastFlush) / 1000.0;
                    int mb = (int) (flushBytes / (1024 * 1024));
                    flushedChunks = 0;
                    flushBytes = 0;
                    lastFlush = time;

                    /* If the entry cache is larger than the pre-defined size,
                     * evict the smallest entries. */
                    List<CacheEntry> entries = cache.values().stream().collect(Collectors.toList());
                    // Sorting uses CacheEntry's natural ordering, and eviction removes entries
                    // from the front of that order.
                    Collections.sort(entries);
                    Deque<CacheEntry> sortedList = new ArrayDeque<>(entries);

                    // Total size of all cached entries, the number the 10 MiB cap is checked
                    // against.
                    long sortedSum = entries.stream().mapToLong(CacheEntry::size).sum();
                    int newFlushChunks = 0;
                    long newFlushBytes = 0;

                    // Example: entries of 4, 4 and 4 MiB sum to 12 MiB; the first is evicted,
                    // leaving 8 MiB, which is under the 10 MiB cap, so the loop stops.
                    while (sortedSum > MAX_SUM_BYTES) {
                        CacheEntry cacheEntry = sortedList.remove();
                        int size = cacheEntry.size();
                        flushBytes += size;
                        evictedBytes += size;
                        sortedSum -= size;
                        CacheChunk.evict(cacheEntry.getNode(), null, cacheEntry);
                        // Removes the entry only if it is still the one mapped to that node.
                        cache.remove(cacheEntry.getNode(), cacheEntry);
                        newFlushChunks++;
                        newFlushBytes += size;
                    }
                } catch (IOException e) {
                    Log.logger.error(strings[30]);
                    Log.logger.error(Log.stackTrace(e));
                } catch (Exception e) {
                    Log.logger.error(strings[11]);
                    Log.logger.error(Log.stackTrace(e));
                }
            }
        } catch (Throwable t) {
            // Reached only by a Throwable that escapes the per-chunk handlers; the method then
            // reports failure to runProcessing.
            Log.logger.error(strings[69]);
            Log.logger.error(Log.stackTrace(t));
            return false;
        } finally {
            finishFlag.countDown();
        }
    }

    /**
     * Runs once, when draining ends: everything still in the entry cache is written through
     * writeCache, then the timing, eviction totals and queue size are reported.
     */
    private static void reportStats(Queue<CacheChunk> queue, Settings settings, JobRunner<TreeIndex> builder, Consumer<String> console, Map<Source2, CacheEntry> cache)
        throws IOException, FileNotFoundException {
        long copiedStart = System.currentTimeMillis();
        List<CacheEntry> entries = cache.values().stream().collect(Collectors.toList());
        long totalSize = entries.stream().mapToLong(CacheEntry::size).sum();
        Log.logger.debug(String.format(strings[90], totalSize, entries.size()));

        // This is where the final cache file is written; runProcessing does not complete the
        // builder until drainQueue has returned.
        writeCache(settings, builder, entries);
        long copiedTimeMs = System.currentTimeMillis() - copiedStart;
        Duration duration = Duration.ofMillis(copiedTimeMs);
        Log.logger.debug(String.format(strings[38], duration.toString()));
        console.accept(String.format(strings[66], duration.toString()));

        Log.logger.debug(String.format(strings[95], evictedBytes));
        console.accept(String.format(strings[37], evictedBytes));

        // Reports one twentieth of the evicted byte total.
        Log.logger.debug(String.format(strings[4], evictedBytes / 20));
        console.accept(String.format(strings[33], evictedBytes / 20));
        Log.logger.debug(String.format(strings[13], queue.size()));
        console.accept(String.format(strings[47], queue.size()));
    }

    /**
     * Writes the index and location files for entries whose cache file does not exist and whose point
     * count is within the limit; all other entries are evicted.
     */
    private static void writeIndex(Settings settings, List<CacheEntry> deletedFiles) throws IOException, FileNotFoundException {
        // Writes two files under the destination, a text index and a binary data file, both
        // prepared before writing.
        Path dest = settings.destination;
        File cacheFile = dest.resolve(strings[80]).toFile();
        File locCacheFile = dest.resolve(strings[31]).toFile();
        FileOps.prepare(locCacheFile);
        FileOps.prepare(cacheFile);

        // Both streams are try-with-resources, so each file is closed even when an entry write
        // fails.
        try (PrintWriter writer = new PrintWriter(new BufferedOutputStream(new FileOutputStream(cacheFile)))) {
            try (BufferedOutputStream locWriter = new BufferedOutputStream(new FileOutputStream(locCacheFile))) {
                // Running byte offset into the data file: entries of 100 and 50 bytes are recorded
                // at offsets 0 and 100.
                long locPosition = 0;
                for (CacheEntry deletedFile : deletedFiles) {
                    int memoryEntrySize = deletedFile.size();
                    evictedBytes += memoryEntrySize;

                    Source2 rcs = deletedFile.getNode();
                    long rcsPointCount = rcs.getPointCount();
                    // Entries already on disk, or with more points than maxCachedPoints, are
                    // evicted and get no index line, so offsets only count the entries that were
                    // written.
                    if (rcs.getCacheFile().exists() || rcsPointCount > settings.maxCachedPoints) {
                        CacheChunk.evict(rcs, null, deletedFile);
                        continue;
                    }
                    // Text record of node key, offset and size, laid out by a format string from
                    // the table.
                    writer.printf(strings[45], rcs.getKey(), locPosition, memoryEntrySize);
                    deletedFile.writeTo(locWriter);
                    locPosition += memoryEntrySize;
                }
                locWriter.flush();
            }
        }
    }

    /**
     * Writes the cache file, overwriting what's currently there.
     */
    private static void writeCache(Settings settings, JobRunner<TreeIndex> builder, List<CacheEntry> entries)
        throws IOException, FileNotFoundException {
        // File name comes from the point format's storage setting; FileOps.prepare runs before the
        // stream opens, and the stream overwrites the file.
        File cacheFile = settings.destination.resolve(settings.pointFormat.getStorage().getFileName()).toFile();
        FileOps.prepare(cacheFile);
        Log.logger.info(strings[10] + cacheFile);
        long pointsWritten = 0;
        
        // The data stream stays open while builder.write runs, so the cacheWriter callback can
        // write into it.
        try (DataOutputStream cache = new DataOutputStream(new FileOutputStream(cacheFile))) {
            ByteArrayOutputStream locCache = new ByteArrayOutputStream();
            
            // The runner is put into cache output mode before it receives the index and the
            // writer.
            builder.outputMode = JobRunner.CACHE_OUTPUT;
            // Builds the binary index in memory and evicts the entries that will not be written.
            WriteStats result = writeEntries(entries, settings.maxCachedPoints, locCache);
            long totalWritten = result.totalSize;
            int registered = (int) result.entryCount;
            
            builder.entryCount = registered;
            builder.indexBuffer = locCache;
            builder.totalSize = totalWritten;
            // Deferred writer called by the runner; it must skip exactly the entries writeEntries
            // skipped, or the offsets in the index would not match the data. Its total is the sum
            // of written entry sizes, in bytes.
            builder.cacheWriter = () -> {
                        long pointsWrittenCached = 0L;
                        
                        try {
                            for (CacheEntry deletedFile : entries) {
                                int memoryEntrySize = deletedFile.size();
                                Source2 rcs = deletedFile.getNode();
                                long rcsPointCount = rcs.getPointCount();
                                // Same skip rule as writeEntries: a cache file that already
                                // exists, or a point count above maxCachedPoints.
                                if (rcs.getCacheFile().exists() || rcsPointCount > settings.maxCachedPoints) continue;
                                deletedFile.writeTo(cache);
                                pointsWrittenCached += memoryEntrySize;
                            }
                        } catch (IOException e) {
                            Log.logger.debug(Log.stackTrace(e));
                        }
                        return pointsWrittenCached;
            };
            // prepareWrite runs after the output mode, index, sizes and writer are set, since all
            // of them are assigned just above.
            builder.prepareWrite();
            
            // The returned count is compared with the file length below, so it is read as bytes
            // written.
            pointsWritten = builder.write(cache, written -> {});
            Log.logger.info(strings[50] + pointsWritten + strings[67]);
        }

        long cacheLength = cacheFile.length();
        
        // A match between the count and the file length is the success case and logs nothing.
        if (pointsWritten == cacheLength) return;
        // On a mismatch, the file being over maxCacheSize and under it are logged with different
        // messages.
        if (cacheLength > builder.settings.maxCacheSize) {
            Log.logger.error(strings[15] + pointsWritten + strings[68] + cacheLength + strings[48]);
            return;
        }
        Log.logger.error(strings[52] + pointsWritten + strings[12] + cacheLength + strings[72]);
    }

    /**
     * Writes the index records of the entries to keep and evicts the others.
     * Returns the total size written and the number of entries registered.
     */
    private static WriteStats writeEntries(List<CacheEntry> entries, long skipAfter, ByteArrayOutputStream indexCache)
        throws IOException {
        // Each kept entry adds a 16-byte record: an 8-byte ID, a 4-byte offset and a 4-byte size.
        DataOutputStream output = new DataOutputStream(indexCache);
        long lastWritePos = 0;
        int registered = 0;

        for (CacheEntry entry : entries) {
            int memoryEntrySize = entry.size();
            evictedBytes += memoryEntrySize;
            Source2 rcs = entry.getNode();
            long rcsPointCount = rcs.getPointCount();
            // Skipped entries are evicted and take up no space, so the next kept entry's offset
            // does not move.
            if (rcs.getCacheFile().exists() || rcsPointCount > skipAfter) {
                CacheChunk.evict(rcs, null, entry);
            }
            else {
                output.writeLong(rcs.getId());
                // The offset is written as a 32-bit int, cast from the long running position.
                output.writeInt((int) lastWritePos);
                output.writeInt(memoryEntrySize);
                lastWritePos += memoryEntrySize;
                registered++;
            }
        }
        // Returns the total bytes that the data file will hold and the number of records written.
        return new WriteStats(lastWritePos, registered);
    }

    /**
     * The asynchronous scan method.
     * 
     * @return A CompletableFuture that yields a ScanResult object containing
     *         the scan results
     */
    public CompletableFuture<ScanResult> scanAsync() {
        // Runs on the common pool and returns the result without storing it in scanResult.
        return CompletableFuture.supplyAsync(this::scan);
    }

    static {
        // Three fixed pairs, then (i, i + 2) for i = 5, 7, ..., 49, which makes 23 more pairs and
        // 26 points in total.
        samplePoints = new ArrayList<>();
        samplePoints.add(new Point2f(1, 3));
        samplePoints.add(new Point2f(0, 1));
        samplePoints.add(new Point2f(3, 5));
        float start = 5;
        float step = 2;
        float end = 50;
        for (float i = start; i < end; i += step) {
            samplePoints.add(new Point2f(i, i + step));
        }

        // Resets the shared byte counters when the class loads.
        evictedBytes = 0;
        processedBytes = 0;
        totalBytes = 0;
    }

    /**
     * Runs the whole processing pipeline.
     * 
     * @return the failure reported by the pipeline, or the exception that stopped processing
     */
    public Exception runProcessing(Log2 log, Consumer<String> console) {
        // A null log or console is replaced by a default and the method calls itself again, so the
        // code below never sees either one null.
        if(log == null) {
            return runProcessing(new Log2(), console);
        }
        if(console == null) {
            return runProcessing(log, System.out::println);
        }
        // The console goes into the shared settings so code that only has the settings can print.
        getSettings().console = console;
        builder.setTimestamp(getSettings().date.getTime());
        
        long totalTime = System.currentTimeMillis();
        String msg = strings[73];
        console.accept(msg);

        console.accept(strings[18]);
        startTime = System.currentTimeMillis();
        // Creates the pools and the thread count as a side effect; the code below needs scanPool,
        // writePool and threadCount from it.
        List<Job> jobs = initScan();

        // An empty scan is returned as an exception, not thrown, and nothing has been allocated
        // yet.
        if(CollectionUtils.isEmpty(jobs)) return new IllegalArgumentException(strings[81]);

        expectedPoints = scanResult.pointCount;
        totalPoints = expectedPoints;

        String originStr = getSourceType().name();
        console.accept(strings[96] + originStr);
        console.accept(strings[32] + totalPoints);
        console.accept(strings[5] + jobs.size());

        // set once the pipeline future has completed
        AtomicBoolean phase1Finished = new AtomicBoolean(false);

        // The runner has to be begun before the header task and the pipeline use its output file.
        builder.begin();

        // maxMemory is the heap ceiling; the memory watchdog compares its free figure against
        // fractions of it.
        long freeMem = Runtime.getRuntime().maxMemory();
        // Resets the limit so a second run starts from the default and not from an earlier
        // adjustment.
        depthLimit = DEFAULT_DEPTH_LIMIT;

        try {
            // Preallocates the full pool of chunks so the pipeline never allocates while it runs:
            // 500 chunks of BUFFER_POINTS points each.
            for(int i = 0; i < depthLimit; i++) {
                pending.add(new CacheChunk("", ByteBuffer.allocateDirect(BUFFER_POINTS * getSettings().pointFormat.getPointSize()), BUFFER_POINTS));
            }
        } catch (Exception e) {
            running = false;
            Log.logger.debug(Log.stackTrace(e));
            final Exception e2 = e;
            console.accept(strings[20] + e2.getMessage());
            return e;
        }

        running = true;

        console.accept(strings[34]);

        GeometryData sourceBox;

        // Bounds are computed from the jobs for multi-source input, or when the configured bounds
        // are invalid; otherwise the configured bounds are used as given.
        if (getSourceType().equals(SourceType.MULTI_SOURCE) || !GeometryData.isValid(builder.settings.bounds)) {
            sourceBox = GeometryData.of(getSourceType().computeBounds(jobs, getSettings()));
        } else {
            sourceBox = GeometryData.of(builder.settings.bounds);
        }

        // The box is enlarged to minSpacing * reductionFactor * 2^k, the smallest such size
        // covering the source diagonal; see buildResult.
        final GeometryData box = buildResult(sourceBox.getCenter(), sourceBox.getDiagonal(), getSettings().reductionFactor, getSettings().minSpacing);
        console.accept(strings[14] + box);

        builder.bounds = box;
        // The header write and directory registration run in the background, while the tree and
        // pipeline are set up here; a failure there only clears running and logs.
        scanPool.submit(() -> {
            try {
                Settings3 headerSettings = new Settings3();
                headerSettings.put(strings[92], getSettings().source.getFileName());
                AsyncIndexWriter.write(
                    box,
                    new FileOutputStream(builder.getOutputFile()),
                    getSettings().reductionFactor,
                    LayoutType.FLAT, getSettings(),
                    headerSettings
                );
                registry.addDirectory(getSettings().destination);
                int registeredCount = registry.count();
                console.accept(strings[0] + registeredCount + strings[42]);
            } catch (IOException e) {
                running = false;
                Log.logger.error(strings[55]);
                Log.logger.error(Log.stackTrace(e));
                console.accept(strings[27]);
            }
        });

        console.accept("");
        console.accept(strings[49]);
        try {
            // Any Throwable from building the tree, including errors, ends the run here.
            tree = new TreeIndex(box, getSettings());
        } catch (Throwable e) {
            Log.logger.debug(Log.stackTrace(e));
            console.accept(strings[20] + e.getMessage());
            running = false;
            return new Exception(e);
        }

        // Two countdowns are needed: one from the end of the pipeline chain and one from
        // drainQueue's finally block.
        CountDownLatch counter = new CountDownLatch(2);
        
        Source2 root = tree.getRoot();
        
        try {
            // Guards the pipeline constructor, which needs the root as a Source2.
            if(!(root instanceof Source2)) {
                msg = strings[63];
                Log.logger.error(msg);
                console.accept(strings[20] + msg);
                running = false;
                return new IllegalArgumentException(msg);
            }
            
            // The pipeline shares queue and pending with drainQueue: it takes empty chunks from
            // pending and pushes filled ones onto queue.
            pipeline = new JobRunner2(writePool, BUFFER_POINTS, queue, pending, getSettings(), root);
            pipeline.registerProgress(log, console);

            // Reports progress about once a second until running is cleared or the pipeline
            // reports a failure; it keeps looping while the pipeline itself is not running.
            Thread progressListener = new Thread(() -> {
                Exception e = null;
                while (e == null && isRunning()) {
                    if (!pipeline.isRunning()) {
                        continue;
                    }
                    System.out.printf(strings[65]);

                    loadProgress = pipeline.getProgress();
                    totalPoints = pipeline.getBytesLeft();
                    // Completion is bytes already handled, evicted plus processed, divided by the
                    // bytes expected for the points left.
                    completion = (float) (evictedBytes + processedBytes) / (totalPoints * getSettings().pointFormat.getPointSize());
                    log.accept(loadProgress, completion);

                    int pc = pending.size();
                    int wc = pipeline.getWaitingQueue().size();
                    int pl = queue.size();

                    String durationStr = DateFormatter.formatClock(startTime);
                    console.accept(strings[23] + pc + strings[58] + wc + strings[89] + pl + strings[35] + durationStr + "\r");
                    System.out.printf(String.format(strings[94], 100 * loadProgress, 100 * completion) + strings[71]);
                    try {
                        if (pipeline.hasFailed()) {
                            e = pipeline.getFailure();
                            continue;
                        }
                        
                        // The one-second sleep is skipped once a failure is seen, so the loop
                        // exits on its next check.
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        e = ex;
                    }
                }

                if (e != null) {
                    console.accept(strings[19] + e.getMessage());
                }
            });
            progressListener.start();

            // Memory watchdog: pauses the pipeline when free memory drops below 5% and resumes it above 30%.
            Thread memoryCheck = new Thread(() -> {
                boolean keepChecking = true;
                while (keepChecking) {
                    // Checked at the top of each pass, so the watchdog runs one last pass after
                    // running clears or the pipeline fails.
                    keepChecking = isRunning() && !pipeline.hasFailed();
                    Runtime thisRuntime = Runtime.getRuntime();
                    // Free heap relative to the ceiling: free memory plus the heap not yet
                    // committed (max minus total).
                    long free = thisRuntime.freeMemory() + freeMem - thisRuntime.totalMemory();

                    final long endTime = getStartTime();
                    String threadText = DateFormatter.formatElapsed(endTime);
                    String fStr;

                    // Example with a 4 GiB ceiling: the pipeline pauses when headroom falls under
                    // about 205 MiB (5%).
                    if (free < freeMem * 0.05 && !pipeline.paused) {
                        fStr = String.format(strings[54], free);
                        Log.logger.debug(fStr + threadText);
                        appendLog(getSettings().destination.toString(), strings[61], fStr + threadText + "\n");
                        console.accept(strings[62] + fStr);
                        pipeline.paused = true;
                    }

                    // It resumes only above about 1.2 GiB (30%); the gap between the two
                    // thresholds stops it from flipping between paused and running near a single
                    // threshold.
                    if (pipeline.paused && free > freeMem * 0.3) {
                        fStr = String.format(strings[59], free);
                        appendLog(getSettings().destination.toString(), strings[91], fStr + threadText + "\n");
                        Log.logger.debug(fStr + threadText + "\n");
                        console.accept(strings[28] + fStr);
                        pipeline.paused = false;
                    }
                }
            });
            memoryCheck.start();

            // start2 receives the jobs as a deque along with the point total, the pool limit and
            // the worker count.
            Future<Boolean> pipelineFuture = pipeline.start2(new ArrayDeque<>(jobs), totalPoints, depthLimit, threadCount)
                    .thenApplyAsync(b -> {
                        Log.logger.info(strings[82]);
                        return true;
                    })
                    .exceptionally(
                            (Throwable ex) -> {
                                // Logs the failure and turns it into false, so the next stage
                                // still runs; without this, an exceptional completion would skip
                                // the countdown and counter.await would block forever.
                                Log.logger.error(strings[8]);
                                Log.logger.error(Log.stackTrace(ex));
                                Log.logger.error(strings[77]);
                                String errorText = Log.stackTrace(ex);
                                console.accept(strings[20] + errorText);
                                return false;
                            }
                    ).thenApplyAsync(b -> {
                        // Setting the flag lets drainQueue finish once the queue empties; this
                        // stage runs whether the pipeline succeeded or failed.
                        phase1Finished.set(true);
                        counter.countDown();
                        return b;
                    });
            
            // Turns a write position into a fraction of the expected total bytes.
            Consumer<Long> consumer = in_write_pos -> {
                float writeProgress = (float) in_write_pos / (totalPoints * getSettings().pointFormat.getPointSize());
            };

            // The drain loop runs on scanPool while this thread waits; it gets phase1Finished as
            // its finish flag and counter as its latch.
            Future<Boolean> future2 = scanPool
                    .submit(() -> drainQueue(counter, queue, pending, this, phase1Finished, getSettings(),
                            builder, log, console)
                    );
            // Returns once the pipeline chain and the drain loop have both counted down.
            counter.await();
            // Both futures are already done after the await, so these get calls do not block; a
            // failure in either surfaces as an ExecutionException.
            boolean success1 = pipelineFuture.get();
            boolean success2 = future2.get();

            if (!success1) {
                final String err = strings[76];
                Log.logger.error(err);
                console.accept(strings[20] + err);
            }
            if (!success2) {
                final String err = strings[17];
                Log.logger.error(err);
                console.accept(strings[20] + err);
            }
        }
        catch(InterruptedException ie) {
            // Clears running so both watcher threads stop, and restores the interrupt flag before
            // returning the exception.
            running = false;
            msg = strings[43];
            Log.logger.error(msg);
            Thread.currentThread().interrupt();
            return ie;
        }
        catch (ExecutionException e) {
            running = false;
            msg = strings[29];
            Log.logger.error(msg);
            Log.logger.error(Log.stackTrace(e));
            return e;
        }
        catch(Throwable t) {
            running = false;
            msg = strings[87];
            Log.logger.error(msg);
            Log.logger.error(Log.stackTrace(t));
            return new Exception(t);
        }

        // Final progress and completion use the same formula as the progress thread.
        loadProgress = pipeline.getProgress();
        // Use the cached bytes and the total bytes per pass to estimate the completion
        completion = (float) (evictedBytes + processedBytes) / (totalPoints * getSettings().pointFormat.getPointSize());
        
        System.out.println(strings[57]);
        Log.logger.debug(String.format(strings[46], (System.currentTimeMillis() - totalTime) / 1000.0));
        console.accept(String.format(strings[16], (System.currentTimeMillis() - totalTime) / 1000.0));

        Logger log2 = Log.logger;
        log2.debug(String.format(strings[21], totalPoints));
        console.accept(String.format(strings[78], totalPoints));

        // The tree pass runs after draining, so the cache file is already written when the output
        // file is appended to.
        saveTree(tree, builder.getOutputFile());
        
        builder.complete();
        builder.shutdown();
        // Clearing running is what stops the progress and memory threads.
        running = false;

        String timeStr = DateFormatter.formatElapsed(startTime);
        Log.logger.info(strings[60] + timeStr);

        System.out.println(strings[1]);
        System.out.println(strings[24]);
        
        // Null when the pipeline reported no failure, so callers treat a null result as success.
        return pipeline.getFailure();
    }

    /**
     * Console entry point: asks for a source and a destination folder, then processes the point cloud.
     */
    public static void main(String[] args) {
        // Runs a whole conversion from the console and exits the JVM when it is done.
        double time = System.currentTimeMillis();
        ImageKeyFactory.initialize();
        InputStreamReader ir = new InputStreamReader(System.in);
        BufferedReader reader = new BufferedReader(ir);
        Path sourceLocation = null;
        Path destinationLocation = null;
        double defVal = 0.0;

        // Asks again until the source path exists; an unreadable line is logged and the prompt
        // repeats.
        while (sourceLocation == null) {
            System.out.println(strings[83]);
            try {
                sourceLocation = Paths.get(reader.readLine());
                if (!sourceLocation.toFile().exists()) {
                    System.out.println(strings[56]);
                    sourceLocation = null;
                }
            } catch (InvalidPathException e) {
                System.out.println(strings[6]);
                sourceLocation = null;
            } catch (IOException e) {
                Log.logger.debug(Log.stackTrace(e));
            }
        }

        // A destination is accepted if it does not exist or exists and is empty; a non-empty
        // folder is refused.
        while (destinationLocation == null) {
            System.out.println(strings[22]);
            try {
                destinationLocation = Paths.get(reader.readLine());
                // listFiles is only reached for an existing path.
                if (destinationLocation.toFile().exists() && destinationLocation.toFile().listFiles().length > 0) {
                    System.out.println(strings[75]);
                    destinationLocation = null;
                }
            } catch (InvalidPathException e) {
                System.out.println(strings[70]);
                destinationLocation = null;
            } catch (IOException e) {
                Log.logger.debug(Log.stackTrace(e));
            }
        }

        // Defaults for a console run; applyArgs may then override some of them.
        Settings settings = new Settings();

        settings.files = null;
        settings.destination = destinationLocation;
        settings.name = ""; // No name given
        settings.source = sourceLocation;

        settings.center = new Point2(defVal, defVal);     // No center was given
        settings.setResolution(50);
        settings.dimension = defVal;
        settings.buildMode = BuildMode.DEFAULT;
        settings.filter = FilterType.octreeFilterPointQuality;
        settings.minSpacing = 0.003f;
        settings.minDistance = 0.001f;
        settings.maxDepth = 4;
        settings.minDepth = 2;
        settings.depthStep = 1;
        settings.useFilter = true;
        settings.maxCachedPoints = 200;
        // Together with minSpacing 0.003 this gives a base box edge of 0.6 before doubling; see
        // buildResult.
        settings.reductionFactor = 200;
        settings.useOctree = true;
        int threads = Runtime.getRuntime().availableProcessors();
        // Two processors are left free: 8 processors give a cap of 6 workers.
        settings.maxThreads = threads - 2;
        // Only sources with an index other than -1 pass the filter.
        settings.sourceFilter = rcs -> rcs.getIndex() != -1;

        settings.sourceType = SourceType.LOCATORS;

        settings.date = new Date();

        // Arguments are applied last, so they override the defaults above.
        applyArgs(settings, args);

        PointCloudLoader pcl = new PointCloudLoader(settings);
        final Log2 threadLog = new Log2();
        Runnable cmd = () -> {};
        // A periodic task that does nothing, first run after 10 seconds and then every 100 ms,
        // cancelled once processing ends.
        ScheduledFuture<?> updater = Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(
                cmd,
                10000, 100, TimeUnit.MILLISECONDS);
        final CountDownLatch latch = new CountDownLatch(1);
        // thenAccept only runs on normal completion; runProcessing returns its errors instead of
        // throwing them, so the latch is released in those cases too.
        pcl.processAsync(threadLog, System.out::println)
                .thenAccept(__ -> latch.countDown());
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String elapsedTime = DateFormatter.formatElapsed(Log.startTime);
        updater.cancel(false);
        System.out.println(strings[41]);
        Log.logger.info(strings[93] + elapsedTime);
        System.out.printf(strings[74]);

        try {
            // Waits for one key press before exiting.
            reader.read();
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
        // The executors' threads are non-daemon, so the JVM is ended explicitly.
        System.exit(0);
    }

    /**
     * Matches each argument against option names from the strings table; value options consume the
     * following argument.
     */
    private static void applyArgs(Settings settings, String[] args) {
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.equals(strings[44])) {
                try {
                    // ++i makes the value argument count as used, so the outer loop does not treat
                    // it as an option; a bad number prints a message and keeps the current value.
                    settings.setResolution(Integer.parseInt(args[++i]));
                } catch (NumberFormatException e) {
                    System.out.println(strings[64] + args[i]);
                }
            } else if (arg.equals(strings[3])) {
                // Toggle options flip the current value, so giving the same option twice restores
                // the default.
                settings.useFilter = !settings.useFilter;
            } else if (arg.equals(strings[25])) {
                try {
                    settings.reductionFactor = Integer.parseInt(args[++i]);
                } catch (NumberFormatException e) {
                    System.out.println(strings[26] + args[i]);
                }
            } else if (arg.equals(strings[39])) {
                try {
                    settings.minSpacing = Float.parseFloat(args[++i]);
                } catch (NumberFormatException e) {
                    System.out.println(strings[36] + args[i]);
                }
            } else if (arg.equals(strings[9])) {
                settings.useOctree = !settings.useOctree;
            }
        }
    }
    /**
     * Sets the checks-disabled flag.
     */
    public static void setChecksDisabled(boolean disabled) {
        // A process-wide flag; the second static initialiser sets it to false when the class
        // loads.
        checksDisabled = disabled;
    }
    
    public static boolean areChecksDisabled() {
        return checksDisabled;
    }
    
    public static boolean areChecksEnabled() {
        return !areChecksDisabled();
    }
    

/**
 * Static and unsynchronised; read through areChecksDisabled and areChecksEnabled.
 */
private static boolean checksDisabled;

/**
 * Holds all 97 message texts indexed by position; every strings[n] use in this class reads from
 * it.
 */
private static final String[] strings;

/**
 * Fills the strings table in two passes over encoded text, each with its own key.
 */
static
{
    String[] table = new String[97];
    int idx = 0;

    String text = "";

    int textLength = "".length();

    char c = ',';

    setChecksDisabled(false);

    // First-pass key; the second pass sets another one.
    int key = 85;
    boolean secondPart = false;
    int i = -1;
    while (true) {
        i++;
        // c holds the length of the next segment: it starts at 44 (the comma), after which each
        // length is read from the character that precedes its segment.
        char[] array = text.substring(i, i + c).toCharArray();
        int n = 0;
        do {
            int mask;
            // The mask cycles over seven positions, so a character's mask depends on its position
            // within its segment.
            switch (n % 7) {
                case 0:
                    mask = 83;
                    break;
                case 1:
                    mask = 10;
                    break;
                case 2:
                    mask = 82;
                    break;
                case 3:
                    mask = 100;
                    break;
                case 4:
                    mask = 124;
                    break;
                case 5:
                    mask = 108;
                    break;
                default:
                    mask = 124;
                    break;
            }
            // Each character is XORed with the key combined with its position's mask.
            array[n] = (char) (array[n] ^ (key ^ mask));
        } while (++n < array.length);
        // Interning means equal texts share one String instance.
        table[idx++] = new String(array).intern();
        // Moves past the segment; if text remains, the next character gives the next segment's
        // length.
        if ((i += c) < textLength) {
            c = text.charAt(i);
            continue;
        }
        // Two passes in all: after the second text the loop ends.
        if (secondPart) {
            break;
        }
        // Resets the position, starting length and key for the second pass.
        text = "";
        textLength = "".length();
        c = '7';
        i = -1;
        key = 119;
        secondPart = true;
    }

    // The table is published to the static field only after both passes finish.
    strings = table;
}

}
