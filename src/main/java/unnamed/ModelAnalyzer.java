/*
 * Sets up a logger that writes to the console and to a log file beside the application, then loads
 * a ReportData from a directory through JobRunner. main then counts the descendants of each root
 * child by kind in a parallel stream, and logs the per-kind totals, the children that hold flagged
 * kinds, and size statistics. The constructor sets expectedCount, which keepsEntry and main read;
 * countByKind sets nodeCount and, through countKindsOf, fills countsByNode from several threads.
 * countByKind, totalSize and computeStats dereference model, so callers check isLoaded first.
 * Every message text comes from the strings table built by the static initializer.
 */
package unnamed;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

/**
 * Loads a model from a directory, counts its nodes by kind and logs the results
 * to the console and to a log file next to the application.
 */
public class ModelAnalyzer {

    private ReportData model;
    /**
     * Kind count from the loaded header; keepsEntry flags kinds above it, and it stays 0 when
     * nothing is loaded.
     */
    private short expectedCount;
    /**
     * Concurrent map because countKindsOf writes to it from the worker threads of the parallel
     * stream in countByKind.
     */
    private Map<ChunkNode, Long> countsByNode = new ConcurrentHashMap<>();
    /**
     * Number of root children visited by countByKind, reported next to the size of countsByNode.
     */
    private int nodeCount;
    private Logger logger;
    private Path outputPath;

    public ModelAnalyzer(Path nbModules) {
        // Read before anything else: when not verbose, a header with a non-positive kind count
        // ends construction early and leaves model null.
        boolean wasVerbose = isVerbose();
        // Clearing the root logger stops its default console handler from printing every record a
        // second time; clearing our own logger keeps repeated constructions from stacking
        // handlers.
        clearHandlers(Logger.getLogger(""));
        this.logger = Logger.getLogger(strings[28]);
        clearHandlers(logger);
        boolean isValid = true;
        // An invalid directory still gets full logging set up, so the message reaches the console
        // and the file; only loading is skipped.
        if (!nbModules.toFile().isDirectory()) {
            info(nbModules + strings[29]);
            isValid = false;
        }
        String file = findRootName(nbModules);
        this.outputPath = appDir().resolve(file + strings[15]).toAbsolutePath();
        ConsoleHandler handler = new ConsoleHandler();
        handler.setLevel(Level.FINEST);
        String lineEnd = Environment2.usesNewline() ? "\n" : "\r";
        handler.setFormatter(new LineFormatter(this, lineEnd));
        logger.addHandler(handler);
        logger.setLevel(Level.FINEST);
        // Logged before the file handler is attached, so this record reaches the console only.
        info(strings[1], outputPath);
        try {
            FileHandler fh = new FileHandler(outputPath.toString());
            // FINE on the file handler keeps the FINEST progress traces on the console and out of
            // the file.
            fh.setLevel(Level.FINE);
            fh.setFormatter(new FileFormatter(this));
            logger.addHandler(fh);
        } catch (SecurityException | IOException ex) {
            // A file handler failure is not fatal, and the analysis continues with console output
            // only.
            warn(strings[21]);
            warn(Log.stackTrace(ex));
        }
        if (isValid) {
            JobRunner<ReportData> jl = new JobRunner<>(ReportData.class, nbModules);
            ReportData js = null;
            try {
                js = jl.load();
            } catch (Exception ex) {
                warn(strings[33]);
                warn(Log.stackTrace(ex));
            }
            // a loaded model needs a positive kind count
            if (js != null && jl.header.kindCount <= 0) {
                warn(strings[3] + nbModules + strings[32]);
                if (!wasVerbose) {
                    // Returning here leaves model null, so main reports the model as not loaded;
                    // in verbose mode the model is kept anyway.
                    return;
                }
            }
            expectedCount = jl.header.kindCount;
            model = js;
        }
    }

    private void clearHandlers(Logger logger) {
        for (Handler hd : logger.getHandlers()) {
            logger.removeHandler(hd);
        }
    }

    private Path appDir() {
        try {
            // Resolves to the directory that contains the jar or classes directory this class was
            // loaded from, with a system property as the fallback when the location is not a valid
            // URI.
            return Paths.get(ModelAnalyzer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
        } catch (URISyntaxException ex) {
            return Paths.get(System.getProperty(strings[34]));
        }
    }

    /**
     * Walks up from the given path, skipping generic directory names, and returns the first
     * remaining name.
     */
    private static String findRootName(Path x) {
        String curr = null;
        // x has already moved to the parent when the condition is tested, so the result is the
        // deepest name that matches none of the three skipped names.
        do {
            curr = x.getFileName().toString();
            x = x.getParent();
        } while (strings[18].equals(curr) || strings[5].equals(curr) || curr.equals(strings[10]));
        String file = curr;
        return file;
    }

    void warn(String msg, Object... objs) {
        logger.log(Level.WARNING, msg, objs);
    }

    void error(String msg, Object... objs) {
        logger.log(Level.SEVERE, msg, objs);
    }

    void trace(String msg, Object... objs) {
        logger.log(Level.FINEST, msg, objs);
    }

    void info(String msg, Object... objs) {
        logger.log(Level.INFO, msg, objs);
    }

    public static void main(String... args) {
        boolean wasVerbose = isVerbose();
        String nm = "";
        // A single argument names the model directory unless verbose mode is on; otherwise the
        // default path is used.
        if (args.length == 1) {
            nm = args[0];
            if (wasVerbose) {
                nm = strings[24];
            }
        } else {
            nm = strings[24];
        }
        Path nbModules = Paths.get(nm);
        ModelAnalyzer analyzer = new ModelAnalyzer(nbModules);
        try {
            if (analyzer.isLoaded()) {
                long start = System.currentTimeMillis();
                Map<Integer, Long> countsByNodeType = analyzer.countByKind((cur, max) -> {
                    // Runs on stream worker threads, so cur values can arrive out of order; for
                    // example, cur 300 of max 1200 traces 25.0 percent, and the final call always
                    // traces.
                    if (cur >= max || cur % 100 == 0) {
                        analyzer.trace(strings[16], 100D * ((double) cur) / ((double) max), cur, max);
                    }
                });

                analyzer.info(strings[26], analyzer.totalSize(), Log.formatElapsed(start));
                analyzer.info(strings[11], countsByNodeType.size());
                // A mismatch between the distinct kinds found and the header's count is reported
                // but does not stop the report.
                if (countsByNodeType.size() != analyzer.expectedCount) {
                    analyzer.info(strings[7] + analyzer.expectedCount);
                }
                if (countsByNodeType.containsKey(0)) {
                    analyzer.info(strings[22] + countsByNodeType.get(0) + strings[2]);
                }
                // Lists kinds in ascending key order, one line per kind.
                countsByNodeType.entrySet().stream()
                        .sorted(Comparator.comparing(Map.Entry::getKey))
                        .map(ModelAnalyzer::formatEntry)
                        .forEach(analyzer::info);

                Map<ChunkNode, Long> culprits = analyzer.countsByNode;
                if (!culprits.isEmpty()) {
                    int culpritCount = culprits.size();
                    int totalNodeCount = analyzer.nodeCount;
                    analyzer.info(strings[13]
                            + culpritCount + strings[27]
                            + totalNodeCount);
                    String culpritInfo = culprits.entrySet().stream()
                            .map((en) -> {
                                // Name and count are concatenated with no separator in between.
                                return en.getKey().getName() + "" + en.getValue();
                            })
                            .collect(Collectors.joining(strings[20], strings[4], strings[0]));
                    analyzer.info(culpritInfo);
                }
                // Holds the middle element, the mean, and the mean of the upper half of the sorted
                // data sizes.
                long[] stats = analyzer.computeStats();
                analyzer.info(strings[31], stats[0]);
                analyzer.info(strings[14], stats[1]);
                analyzer.info(strings[23], stats[2]);
                analyzer.info(strings[6]);
                if (wasVerbose) {
                    analyzer.warn(strings[12]);
                }
            } else {
                analyzer.warn(strings[12]);
            }
        } catch (Exception ex) {
            analyzer.warn(strings[19]);
            analyzer.warn(Log.stackTrace(ex));
        }
        // Runs whether or not the analysis succeeded; closing the handlers flushes and releases
        // the log file before the program waits for input.
        analyzer.info(strings[8], analyzer.outputPath.toString());
        analyzer.closeHandlers();
        StreamUtil.waitForInput(System.in, strings[30]);
        if (Logger3.current() == null) {
            return;
        }
        setQuiet(!wasVerbose);
    }

    /**
     * Each handler is removed before it is closed so that no later record is routed to a closed
     * handler.
     */
    private void closeHandlers() {
        Handler[] all = logger.getHandlers();
        for (Handler hd : all) {
            logger.removeHandler(hd);
            hd.close();
        }

    }

    private boolean isLoaded() {
        return model != null;
    }

    private long totalSize() {
        return model.root().byteSize();
    }

    private static String formatEntry(Map.Entry<Integer, Long> en) {
        return MessageFormat.format(strings[17], en.getKey(), en.getValue());
    }

    private long[] computeStats() {
        // The array is sized from nodeCount, and the visitor fills one slot per visited child, so
        // more visits than that count would overrun it; with zero nodes, the read of longs[0]
        // below throws, and main catches that and logs it.
        int c = (int) model.nodeCount();
        long[] longs = new long[c];
        AtomicInteger ai = new AtomicInteger();
        AtomicLong sum = new AtomicLong(0);

        model.root().visitChildren((ChunkNode t) -> {
            long dataSize = t.getDataSize();
            longs[ai.getAndIncrement()] = dataSize;
            sum.addAndGet(dataSize);

            return true;
        });
        // Example: sizes 10, 2, 9, 5 sort to 2, 5, 9, 10, giving longs[2] = 9, mean 26/4 truncated
        // to 6, and upper-half mean (9+10)/2 truncated to 9.
        Arrays.sort(longs);
        long[] result = new long[3];
        result[0] = longs[longs.length / 2]; // not truly a median for even counts
        result[1] = (long) LongStream.of(longs).average().orElse(0);
        result[2] = (long) LongStream.of(Arrays.copyOfRange(longs, longs.length / 2, longs.length)).average().orElse(0);
        return result;
    }

    private Map<Integer, Long> countByKind(ProgressListener pl) {
        // childCount serves only as the progress maximum, while nodeCount comes from the collected
        // list.
        int total = (int) model.root().childCount();
        List<ChunkNode> nodes = new ArrayList<>(total);

        // Children are gathered sequentially first because visitChildren works through a callback,
        // and only the list can feed a parallel stream.
        model.root().visitChildren((ChunkNode t) -> {
            nodes.add(t);
            return true;
        });
        nodeCount = nodes.size();

        AtomicInteger count = new AtomicInteger(0);

        // Serves as both accumulator and combiner: it adds map2's counts into map1, so partial
        // maps from different threads sum per kind.
        BiConsumer<Map<Integer, Long>, Map<Integer, Long>> action = (map1, map2) -> {
            map2.forEach((k, v) -> {
                map1.merge(k, v, (v1, v2) -> {
                    return v1 + v2;
                });
            });
        };

        // collect gives each thread its own HashMap and merges them afterwards, so the result map
        // is never shared while threads are still writing to it.
        Map<Integer, Long> kindCounts = nodes.parallelStream()
                .map(this::countKindsOf)
                .map((t) -> {
                    int value = count.incrementAndGet();
                    pl.onProgress(value, total);
                    return t;
                })
                .collect(HashMap::new, action, action);

        return kindCounts;
    }

    /**
     * Counts the descendants of the node by kind and records the node if it holds kinds that
     * {@link #keepsEntry} flags.
     */
    private Map<Integer, Long> countKindsOf(ChunkNode x) {
        try {
            // The node is expanded before its descendants are read, and the finally block releases
            // it even on failure; a failure logs the name and yields an empty map, so the node
            // adds nothing to the totals.
            x.expand();
            Map<Integer, Long> m = x.descendants(1, false).collect(Collectors.groupingBy(NodeKind::getKind, Collectors.counting()));
            // Example: with expectedCount 5 and m = {0:2, 3:4, 7:1}, kinds 0 and 7 qualify, so l =
            // 3 and the node is recorded with 3.
            long l = m.entrySet().stream().filter(this::keepsEntry).mapToLong(Map.Entry::getValue).sum();
            if (l > 0) {
                countsByNode.put(x, l);
            }
            return m;
        } catch (Exception ex) {
            info(strings[25] + x.getName());
            error(Log.stackTrace(ex));
        } finally {
            x.release(true);
        }
        return new HashMap<>();
    }

    /**
     * True for kinds above the expected count and for kind 0.
     */
    private boolean keepsEntry(Map.Entry en) {
        // The raw entry key is cast to int, so the keys must be Integers, as the groupingBy in
        // countKindsOf produces.
        if ((int) en.getKey() > expectedCount) {
            return true;
        } else if ((int) en.getKey() == 0) {
            return true;
        }
        return false;
    }

    private static boolean quiet = true;

    /**
     * The argument is stored as the quiet flag as it stands; isVerbose returns its negation.
     */
    public static void setQuiet(boolean verbose) {
        ModelAnalyzer.quiet = verbose;
    }

    public static boolean isQuiet() {
        return quiet;
    }

    public static boolean isVerbose() {
        return !isQuiet();
    }
    /**
     * Filled once by the static initializer below; every log message and path constant is looked
     * up here by index.
     */
    private static final String[] strings;

    private static final String decodedTag;

    static {
        String[] inStrings = new String[35];
        int intIndex = 0;

        // Set during class initialization, so isVerbose is false until setQuiet is called with
        // false.
        setQuiet(true);

        String cacheLine = "";
        int len = cacheLine.length();
        int frm = -1;
        int charsToRead = 22;
        int keys = 43;
        int state = -1;
        // Each pass cuts a segment of charsToRead chars, takes the char that follows it as the
        // next segment's length, and XORs every char with keys and a value that cycles over seven
        // positions. When the first source ends, a second pass starts with a new key, a new first
        // length and state 0; when that pass ends, the 35 slots are published as strings.
        interpreter:
        while (true) {
            frm += 1;
            String cached = cacheLine.substring(frm, frm += charsToRead);
            final char[] obfuscated = cached.toCharArray();
            // decode chars array
            for (int i = 0, keyLength = 7; i < obfuscated.length; i++) {
                obfuscated[i] ^= keys ^ switch (i % keyLength) {
                    case 0 ->
                        66;
                    case 1 ->
                        12;
                    case 2 ->
                        95;
                    case 3 ->
                        125;
                    case 4 ->
                        73;
                    case 5 ->
                        5;
                    default ->
                        40;
                };
            }

            String modified = new String(obfuscated).intern();
            switch (state) {
                case 0 -> {
                    inStrings[intIndex++] = modified;
                    if (frm < len) {
                        charsToRead = cacheLine.charAt(frm);
                        continue;
                    } else {
                        strings = inStrings;
                        decodedTag = strings[9];
                        break interpreter;
                    }
                }
                default -> {
                    inStrings[intIndex++] = modified;
                    if (frm < len) {
                        charsToRead = cacheLine.charAt(frm);
                        continue;
                    } else {
                        charsToRead = 31;
                        frm = -1;
                        cacheLine = "";
                        len = cacheLine.length();
                        keys = 17;
                        state = 0;
                        continue;
                    }
                }
            }
        }
    }
}
