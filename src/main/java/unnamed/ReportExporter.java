package unnamed;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

import org.jogamp.vecmath.Tuple3f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ReportExporter {
    private static final Locale FORMAT_LOCALE = Locale.FRENCH;
    private static final int DECIMAL_PLACES = 5;

    public static final Messages UNIT_SLOT_C;
    public static final Messages UNIT_SLOT_D;
    public static final Messages UNIT_SLOT_E;
    public static final Messages UNIT_SLOT_F;
    public static final Messages UNIT_SLOT_G;
    public static final Messages UNIT_SLOT_H;
    public static final Messages UNIT_SLOT_I;
    public static final Messages UNIT_SLOT_J;
    public static final Messages UNIT_SLOT_K;
    public static final Messages UNIT_SLOT_L;
    public static final Messages UNIT_SLOT_M;
    public static final Messages UNIT_SLOT_N;
    public static final Messages UNIT_SLOT_O;
    public static final Messages UNIT_SLOT_P;
    public static final Messages UNIT_SLOT_Q;
    public static final Messages UNIT_SLOT_R;
    public static final Messages UNIT_SLOT_S;
    public static final Messages UNIT_SLOT_T;
    public static final Messages UNIT_SLOT_U;

    public static final String HEADER_TITLE;
    public static final String HEADER_AUTHOR;
    public static final String HEADER_DATE;
    public static final String HEADER_VERSION;
    public static final String HEADER_FOOTER;

    public static final String EMPTY_TEXT = "";
    public static final String EMPTY_TEXT_B = "";
    public static final String EMPTY_TEXT_C = "";

    public static final String NEWLINE = "\n";
    public static final String SECTION_TITLE;
    public static final String LINE_SEPARATOR;
    public static final String TAB = "\t";
    public static final String SECTION_LABEL;

    public static final FileEntry QUANTITY_MM;
    public static final FileEntry QUANTITY_CM;
    public static final FileEntry QUANTITY_M;
    public static final FileEntry QUANTITY_KM;
    public static final FileEntry QUANTITY_INCH;
    public static final FileEntry QUANTITY_FOOT;
    public static final FileEntry QUANTITY_YARD;
    public static final FileEntry QUANTITY_SQM;
    public static final FileEntry QUANTITY_SQFT;
    public static final FileEntry QUANTITY_R;
    public static final FileEntry QUANTITY_ACRE;
    public static final FileEntry QUANTITY_M3;
    public static final FileEntry QUANTITY_L;
    public static final FileEntry QUANTITY_GAL;
    public static final FileEntry QUANTITY_KG;
    public static final FileEntry QUANTITY_G;
    public static final FileEntry QUANTITY_LB;
    public static final FileEntry QUANTITY_SEC;
    public static final FileEntry QUANTITY_MIN;
    public static final FileEntry QUANTITY_HOUR;
    public static final FileEntry QUANTITY_DEG;
    public static final FileEntry QUANTITY_RAD;
    public static final FileEntry QUANTITY_PERCENT;
    public static final FileEntry QUANTITY_SLOPE;
    public static final FileEntry QUANTITY_AREA_FACTOR;
    public static final FileEntry QUANTITY_VOLUME_FACTOR;
    public static final FileEntry QUANTITY_DENSITY;
    public static final FileEntry QUANTITY_FLOW;
    public static final FileEntry QUANTITY_PRESSURE;
    public static final FileEntry QUANTITY_FORCE;
    public static final FileEntry QUANTITY_POWER;
    public static final FileEntry QUANTITY_ENERGY;
    public static final FileEntry QUANTITY_TEMP;
    public static final FileEntry QUANTITY_SPEED;
    public static final FileEntry QUANTITY_ACCEL;
    public static final FileEntry QUANTITY_TORQUE;
    public static final FileEntry QUANTITY_ANGLE_DEG;
    public static final FileEntry QUANTITY_CURRENT;
    public static final FileEntry QUANTITY_VOLTAGE;

    public static final FileEntry DEFAULT_UNIT_SYSTEM_A;
    public static final FileEntry DEFAULT_UNIT_SYSTEM_B;
    public static final FileEntry ACTIVE_UNIT_SYSTEM;

    public static final MassUnit[] UNIT_KINDS = {MassUnit.STANDARD};
    private static final String[] LOOKUP_TABLE;

    private ReportExporter() {
    }

    /** Whether {@code entry} names a model file the program reads (one of the {@link ExportFormat}s). */
    public static boolean accepts(FileEntry entry) {
        return FileGroup.GROUP.findImporter(entry) instanceof ExportFormat;
    }

    /** Whether the files of {@code importer} are turned from Y up to Z up when the option is ticked. */
    public static boolean accepts(Importer importer) {
        return importer.isOptionSupported();
    }

    public static boolean exportXmlFile(File output, Project project, Services.Matrix3 transform) {
        Logger3[] savedDiag = Settings7.getDiagnostics();

        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement(LOOKUP_TABLE[128]);
            doc.appendChild(root);

            if (project instanceof BodyPart) {
                ((BodyPart) project).forEachPart(part ->
                        root.appendChild(doc.createElement(part.getLabel())));
            }

            List<Column3> entries = BodyPart.flatten(project);
            boolean groupsDone = savedDiag == null;
            Iterator<Column3> it = entries.iterator();
            while (true) {
                if (groupsDone) {
                    if (!it.hasNext()) {
                        break;
                    }
                    groupsDone = false;
                } else {
                    Column3 entry = it.next();
                    String name = entry.getIdentifier();
                    root.appendChild(doc.createElement(name));
                    groupsDone = true;
                }
            }

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(LOOKUP_TABLE[66], LOOKUP_TABLE[4]);
            transformer.setOutputProperty(LOOKUP_TABLE[75], "");
            return true;

        } catch (ParserConfigurationException | TransformerException e) {
            Log.logger.debug(Log.stackTraceOf(e));
            return false;
        }
    }

    private static Charset charsetForFiles() {
        return Charset.forName(LOOKUP_TABLE[2]);
    }

    public static BufferedWriter openWriter(Path path) throws IOException {
        File f = resolveFile(path);
        Charset cs = charsetForFiles();
        return new BufferedWriter(new FileWriter(f, cs));
    }

    private static File resolveFile(Path path) {
        return QUANTITY_CM.resolve(path, true).toFile();
    }

    public static BufferedReader openReader(Path path) throws IOException {
        File f = resolveFile(path);
        Charset cs = charsetForFiles();
        return new BufferedReader(new FileReader(f, cs));
    }

    public static List<String> readAllLines(Path path) throws IOException {
        return Files.readAllLines(path, charsetForFiles());
    }

    public static boolean writeEntriesByType(Path destDir, Map<String, List<Column3>> groups) {
        boolean cursed = Settings7.getDiagnostics() == null;
        Iterator<Map.Entry<String, List<Column3>>> it = groups.entrySet().iterator();
        while (true) {
            if (cursed) {
                if (!it.hasNext()) {
                    return true;
                }
                cursed = false;
            }
            Map.Entry<String, List<Column3>> entry = it.next();
            String typeName = entry.getKey();
            List<Column3> entries = entry.getValue();
            Log.logger.info(LOOKUP_TABLE[64], typeName);
            if (!EntryWriter.writeEntries(destDir, typeName, entries, CopyMode.OVERWRITE)) {
                Log.logger.error(LOOKUP_TABLE[47], typeName);
                return false;
            }
            cursed = true;
        }
    }

    public static void putFormattedValue(Button key, Object value, Map<Button, String> target) {
        String formatted = formatValue(value, FORMAT_LOCALE, DECIMAL_PLACES);
        target.put(key, formatted);
    }

    /** Puts {@code value}, formatted as in reports, into {@code target} under {@code key}. */
    public static <K extends Button> void putValue(K key, Object value, Map<K, String> target) {
        target.put(key, formatValue(value, FORMAT_LOCALE, DECIMAL_PLACES));
    }

    /** {@code text} kept on one line of a report: backslashes, tabs and line breaks written as escapes. */
    public static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\t", "\\t").replace("\r", "\\r").replace("\n", "\\n");
    }

    /** The length {@code metres}, scaled by {@code transform} (null for none), in the current length unit. */
    public static String formatLength(float metres, Services.Matrix3 transform) {
        double length = transform != null ? metres * transform.getScale() : metres;
        return formatQuantity(new CellType<>(LengthUnit.METRE, length).to(LengthUnit.getCurrent()), FORMAT_LOCALE, DECIMAL_PLACES);
    }

    public static String formatValue(Object value, Locale locale, int precision) {
        Logger3[] savedDiag = Settings7.getDiagnostics();

        if (value == null) {
            return null;
        }

        String result;

        if (value instanceof CellType) {
            result = formatQuantity((CellType<?>) value, locale, precision);
        } else if (value instanceof Color) {
            result = ValueUtils.colorToText((Color) value);
        } else if (value instanceof Number) {
            Number num = (Number) value;
            result = ValueUtils.isIntegral(num)
                    ? num.toString()
                    : Bounds2.formatNumber(num, precision, 1, locale);
        } else if (value instanceof FeatureFlag) {
            result = value.toString();
        } else {
            if (value instanceof String) {
                return (String) value;
            }
            if (value instanceof Boolean || value instanceof Path || value.getClass().isEnum()) {
                return value.toString();
            }
            Log.logger.error(LOOKUP_TABLE[37], value);
            result = value.toString();
        }
        result = CollectionUtils.normalize(result);
        return result;
    }

    private static String formatQuantity(CellType<?> p, Locale locale, int precision) {
        Logger3[] savedDiag = Settings7.getDiagnostics();

        String formatted;
        switch (p.getUnitType()) {
            case ANGLE:
                formatted = p.inUnit(AngleUnit.RADIAN).format(precision, locale);
                if (savedDiag == null) {
                    return formatted;
                }
            case LENGTH:
                formatted = p.inUnit(LengthUnit.METRE).format(precision, locale);
                if (savedDiag == null) {
                    return formatted;
                }
            case SURFACE:
                formatted = p.inUnit(AreaUnit.METRE2).format(precision, locale);
                if (savedDiag == null) {
                    return formatted;
                }
            case TIME:
                formatted = p.inUnit(TimeUnit2.SECONDS).format(precision, locale);
                if (savedDiag == null) {
                    return formatted;
                }
            case VOLUME:
                formatted = p.inUnit(VolumeUnit.METRE3).format(precision, locale);
                if (savedDiag == null) {
                    return formatted;
                }
            default:
                formatted = p.format(precision, locale);
        }
        return formatted;
    }

    public static Map<String, List<Column3>> groupEntriesByName(Project project) {
        return groupListByName(BodyPart.flatten(project));
    }

    public static Map<String, List<Column3>> groupListByName(List<Column3> input) {
        Logger3[] savedDiag = Settings7.getDiagnostics();
        Map<String, List<Column3>> result = new HashMap<>();

        if (input != null) {
            Iterator<Column3> entryIt = input.iterator();
            boolean done = savedDiag == null;

            while (true) {
                if (done) {
                    if (!entryIt.hasNext()) {
                        break;
                    }
                    done = false;
                }

                Column3 curve = entryIt.next();
                String key = curve.getIdentifier();
                List<Column3> group;
                if ((group = result.get(key)) == null) {
                    group = new ArrayList<>();
                    result.put(key, group);
                    if (savedDiag != null) {
                        group = (List) result.get(key);
                    }
                } else {
                    group = (List) result.get(key);
                }

                group.add(curve);
                done = true;
            }
        }

        return result;
    }

    public static boolean exportReportText(File file, Project project, ArrayList<Color> colors, Services.Matrix3 matrix) {
        List<String> lines = new ArrayList<>();
        AppContext2 ctx = AppContext2.getInstance();
        String appName = ctx.getName();
        String appVersion = ctx.getVersion();
        String timestampPattern = LOOKUP_TABLE[17];
        lines.add(LOOKUP_TABLE[53] + appName + LOOKUP_TABLE[90] + appVersion + "");
        lines.add("");
        lines.add((new SimpleDateFormat(timestampPattern)).format(new Date()));
        lines.add(LOOKUP_TABLE[57]);
        Logger3[] savedDiag = Settings7.getDiagnostics();
        lines.add(LOOKUP_TABLE[119]);
        lines.add(LOOKUP_TABLE[54]);
        lines.add(LOOKUP_TABLE[6]);
        lines.add(LOOKUP_TABLE[85]);
        lines.add("" + project.getLabel());
        project.collect(lines, 0, project, colors, matrix);
        lines.add(LOOKUP_TABLE[26]);
        lines.add(LOOKUP_TABLE[60]);
        lines.add("");
        String text = String.join("\n", lines);

        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(file));

            try {
                writer.write(text);
            } catch (Throwable t) {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Throwable suppressed) {
                        t.addSuppressed(suppressed);
                    }
                }

                throw t;
            }

            if (writer != null) {
                writer.close();
            }

            return true;
        } catch (IOException err) {
            String stackTrace = Log.stackTraceOf(err);
            Log.logger.error(LOOKUP_TABLE[28] + stackTrace);
            return false;
        }
    }

    public static boolean isMassUnit(MassUnit val) {
        return ExportFormat.MSZ.equals(val) || ExportFormat.VSZ.equals(val);
    }

    public static boolean isMassUnitOf(FileMatcher matches) {
        return ExportFormat.MSZ.matches(matches) || ExportFormat.VSZ.matches(matches);
    }

    public static boolean exportReportDefault(File file, Project project, Services.Matrix3 matrix) {
        ArrayList<Color> colors = new ArrayList<>(64);
        colors.add(null);
        return exportReportText(file, project, colors, matrix);
    }

    public static void exportReport(File file, Project project, Services.Matrix3 matrix, boolean delta) {
        writeReportWithSummary(file, project, matrix, delta);
    }

    public static boolean writeReportWithSummary(File file, Project project, Services.Matrix3 matrix, boolean delta) {
        Logger3[] savedDiag = Settings7.getDiagnostics();
        SimpleDateFormat formatter = new SimpleDateFormat(LOOKUP_TABLE[70]);

        List<String> lines = new ArrayList<>();
        String pathDisplay = DirectoryPaths.currentDirectory();
        DirectoryPaths paths = DirectoryPaths.getInstance();
        if (paths != null) {
            pathDisplay = paths.getRootPath() + "" + paths.getSuffix();
        }

        lines.add(LOOKUP_TABLE[104]);
        String appName = AppContext2.getInstance().getName();
        lines.add(LOOKUP_TABLE[132] + appName);
        lines.add(LOOKUP_TABLE[44]);
        lines.add(LOOKUP_TABLE[14]);
        String timestamp = formatter.format(new Date());
        lines.add(LOOKUP_TABLE[82] + timestamp);
        lines.add(LOOKUP_TABLE[86] + pathDisplay);
        lines.add(LOOKUP_TABLE[20]);
        lines.add(LOOKUP_TABLE[31]);
        project.collect(lines, 0, project, matrix, LOOKUP_TABLE[32], delta);
        boolean success = false;
        String text = String.join("\n", lines);

        try {
            BufferedWriter w = new BufferedWriter(new FileWriter(file));

            try {
                w.write(text);
                success = true;
            } catch (Throwable t) {
                if (w != null) {
                    try {
                        w.close();
                    } catch (Throwable suppressed) {
                        t.addSuppressed(suppressed);
                    }
                }

                throw t;
            }

            if (w != null) {
                w.close();
            }
        } catch (IOException e) {
            String stackTrace = Log.stackTraceOf(e);
            Log.logger.error(LOOKUP_TABLE[102] + stackTrace);
        }

        boolean wrote = true;
        BodyPart plane = null;
        List<NumericResult> allResults = new ArrayList<>();
        if (project instanceof NumericResult) {
            plane = ((NumericResult) project).getBodyPart();
            allResults.add((NumericResult) project);
        } else if (project instanceof BodyPart) {
            ((BodyPart) project).forEachEntry(col -> {
                if (col instanceof NumericResult) {
                    allResults.add((NumericResult) col);
                }
            });
            plane = (BodyPart) project;
        }

        if (!CollectionUtils.isEmpty(allResults) && plane != null) {
            boolean hasSegments = false;
            String lineEnd = "\t";
            String delimiter = "";
            List<String> summaryLines = new ArrayList<>();
            summaryLines.add(LOOKUP_TABLE[71]);
            String appName2 = AppContext2.getInstance().getName();
            summaryLines.add(LOOKUP_TABLE[74] + appName2);
            summaryLines.add(LOOKUP_TABLE[63]);
            summaryLines.add(LOOKUP_TABLE[8]);
            String timestamp2 = formatter.format(new Date());
            summaryLines.add(LOOKUP_TABLE[67] + timestamp2);
            summaryLines.add(LOOKUP_TABLE[19] + pathDisplay);
            summaryLines.add(LOOKUP_TABLE[106]);
            Iterator<NumericResult> resultIt = allResults.iterator();
            boolean resultDone = savedDiag == null;

            while (true) {
                if (resultDone) {
                    if (!resultIt.hasNext()) {
                        break;
                    }
                    resultDone = false;
                }

                NumericResult result = resultIt.next();
                if (result.isVisible() || savedDiag != null) {
                    List inner = result.getPoints(false);
                    if (CollectionUtils.isEmpty(inner) || inner.size() < 2 && savedDiag == null) {
                        resultDone = true;
                        continue;
                    }
                    hasSegments = true;

                    String baseLabel = result.getBodyPart().getLocalFrame().toFrame(plane.getLocalFrame());
                    String suffix = result.getLabel();
                    String label = suffix.replaceAll(" ", "");
                    String header = LOOKUP_TABLE[46] + label + lineEnd + LOOKUP_TABLE[9] + delimiter + baseLabel + delimiter;
                    String note = stripNewlines(result.getNote());
                    if (!CollectionUtils.isBlank(note)) {
                        note = note.replace(delimiter, "");
                        header = header + lineEnd + LOOKUP_TABLE[38] + delimiter + note + delimiter;
                    }

                    summaryLines.add(header);
                    int count = inner.size() + (result.isClosedLoop() ? 1 : 0);

                    for (int idx = 0; idx < count - 1; ++idx) {
                        Services.Point32 start = new Services.Point32((Tuple3f) inner.get(idx));
                        Services.Point32 end = new Services.Point32((Tuple3f) inner.get((idx + 1) % inner.size()));
                        String lineA = formatPoint(start, result.getCoordinateConverter(), matrix, null);
                        String lineB = formatPoint(end, result.getCoordinateConverter(), matrix, null);
                        String length = formatScaledDouble((double) (2.0F * result.getLength(false)), matrix);
                        summaryLines.add(LOOKUP_TABLE[115] + lineEnd + LOOKUP_TABLE[80] + lineA + lineEnd + LOOKUP_TABLE[34] + lineB + lineEnd + LOOKUP_TABLE[121] + delimiter + length + delimiter);
                    }
                }

                resultDone = true;
            }

            if (hasSegments) {
                String base = FileTools.stripExtension(file.getAbsolutePath());
                File summaryFile = new File(base + LOOKUP_TABLE[0]);
                String joined = String.join("\n", summaryLines);

                try {
                    BufferedWriter sw = new BufferedWriter(new FileWriter(summaryFile));

                    try {
                        sw.write(joined);
                    } catch (Throwable px) {
                        if (sw != null) {
                            try {
                                sw.close();
                            } catch (Throwable suppressed) {
                                px.addSuppressed(suppressed);
                            }
                        }

                        throw px;
                    }

                    if (sw != null) {
                        sw.close();
                    }
                } catch (IOException e) {
                    String stackTrace = Log.stackTraceOf(e);
                    Log.logger.error(LOOKUP_TABLE[35] + stackTrace);
                    wrote = false;
                }
            }
        }

        if (!success || !wrote) {
            return false;
        }
        return true;
    }

    public static String buildLabel(String rawName, int index, Project project, boolean flag) {
        String baseName = "" + CollectionUtils.sanitize(!CollectionUtils.isBlank(rawName) ? rawName : Column3.defaultName(index));
        if (flag && project instanceof BodyPart) {
            baseName = ((BodyPart) project).getPrefix(project, flag) + baseName;
        }

        baseName = baseName.replaceAll(" ", "");
        return baseName;
    }

    public static String stripNewlines(String text) {
        return text != null ? CollectionUtils.sanitize(text.replace("\n", "")) : "";
    }

    public static String formatPoint(Services.Point32 point, CoordinateConverter converter, Services.Matrix3 mx, String suffix) {
        Logger3[] savedDiag = Settings7.getDiagnostics();
        Services.Point32 transformed = CoordinateFactory.transformPoint(new Services.Point32(point), mx);
        float x = (float) transformed.x * 1000.0F;
        float y = (float) transformed.y * 1000.0F;
        float z = (float) transformed.z * 1000.0F;

        String xText = String.format(Locale.US, LOOKUP_TABLE[58], x);
        String yText = String.format(Locale.US, LOOKUP_TABLE[58], y);
        String zText = String.format(Locale.US, LOOKUP_TABLE[58], z);
        String suffixText = CollectionUtils.isBlank(suffix) ? "" : LOOKUP_TABLE[42] + suffix;
        String text = LOOKUP_TABLE[51] + xText + LOOKUP_TABLE[69] + yText + LOOKUP_TABLE[98] + zText + LOOKUP_TABLE[105] + suffixText;
        if (Logger3.currentDiagnostics() != null) {
            Logger3[] diagnostics = new Logger3[3];
            Settings7.setDiagnostics(diagnostics);
        }

        return text;
    }

    public static String formatVector(Services.Matrix4 vec, Services.Matrix3 mx, CoordinateConverter converter) {
        Services.Matrix3 combined = AngleCalculator.combine(new Object[]{mx, vec});
        Services.Matrix3 full = AngleCalculator.combine(new Services.Matrix3[]{converter.getTransform(false), combined});
        return CoordinateFactory.formatMatrix(new Services.Matrix4(full), true, false);
    }

    public static String formatDouble(double value) {
        value = CameraMath.wrapAngle(value);
        return String.format(Locale.US, LOOKUP_TABLE[41], value) + LOOKUP_TABLE[11];
    }

    public static String formatScaledDouble(double value, Services.Matrix3 mx) {
        double scaled = (mx != null ? mx.getScale() : (double) 1.0F) * value * 1000.0;
        return String.format(Locale.US, LOOKUP_TABLE[58], scaled) + LOOKUP_TABLE[100];
    }

    public static String unitSymbolFor(String label) {
        Logger3[] savedDiag = Settings7.getDiagnostics();
        String upper = label.toUpperCase();
        byte kind = -1;
        switch (upper.hashCode()) {
            case 2136128:
                if (upper.equals(LOOKUP_TABLE[116])) {
                    kind = 2;
                }
                break;
            case 2545479:
                if (upper.equals(LOOKUP_TABLE[30])) {
                    kind = savedDiag == null ? (byte) 1 : (byte) 2;
                }
                break;
            case 2759596:
                if (upper.equals(LOOKUP_TABLE[99])) {
                    kind = savedDiag == null ? (byte) 0 : (byte) 2;
                }
        }

        String symbol;
        switch (kind) {
            case 0:
                symbol = LOOKUP_TABLE[18];
                break;
            case 1:
                symbol = LOOKUP_TABLE[99];
                break;
            case 2:
                symbol = LOOKUP_TABLE[129];
                break;
            default:
                symbol = LOOKUP_TABLE[129];
        }

        return symbol;
    }

    public static boolean writeEntriesPlain(Path dir, Map<String, List<Column3>> trees) {
        boolean isClean = Settings7.getDiagnostics() == null;
        Iterator<Map.Entry<String, List<Column3>>> it = trees.entrySet().iterator();

        while (true) {
            if (isClean) {
                if (!it.hasNext()) {
                    return true;
                }
                isClean = false;
            }
            Map.Entry<String, List<Column3>> e = it.next();
            if (!writeSpecFile(dir, e.getKey(), e.getValue())) return false;
            isClean = true;
        }
    }

    public static boolean writeEntriesAll(Path dir, Map<String, List<Column3>> trees) {
        boolean isClean = Settings7.getDiagnostics() == null;
        Iterator<Map.Entry<String, List<Column3>>> it = trees.entrySet().iterator();

        while (true) {
            if (isClean) {
                if (!it.hasNext()) {
                    return true;
                }
                isClean = false;
            }
            Map.Entry<String, List<Column3>> e = it.next();
            if (!writeSurfaceFile(dir, e.getKey(), e.getValue())) return false;
            isClean = true;
        }
    }

    public static boolean copyFileToPath(File src, Path destDir) {
        Path resolved = src.toPath().resolve(LOOKUP_TABLE[117]);

        if (CollectionUtils.isEmpty(destDir) || !destDir.toFile().exists()) {
            Log.logger.error(LOOKUP_TABLE[16] + destDir);
            return false;
        }

        if (!FileTools.ensureFolder(resolved, true)) return false;

        int code = StreamUtil.runProcess(destDir.toString(), src.toString(), resolved.toString());
        return code == 0;
    }

    public static boolean writeSpecFile(Path dir, String name, List<Column3> curves) {
        boolean cursed = Settings7.getDiagnostics() == null;
        if (curves.isEmpty()) {
            return true;
        } else {
            Column3 sample = curves.get(0);
            if (!sample.isSpecEnabled()) {
                return true;
            } else {
                Path target = dir.resolve(QUANTITY_MM.resolve(name, true));
                File out = target.toFile();

                try {
                    BufferedWriter writer = new BufferedWriter(new FileWriter(out));

                    try {
                        String header = HeaderFormat.instance.prefix();
                        writer.write(header + LOOKUP_TABLE[76] + DateFormatter.timestamp() + "\n");

                        header = HeaderFormat.instance.prefix();
                        writer.write(header + CollectionUtils.prefixLines("\t", sample.getSpecSuffix()) + LOOKUP_TABLE[50]);

                        Iterator<Column3> it = curves.iterator();
                        boolean iterDone = cursed;

                        while (true) {
                            if (iterDone) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                iterDone = false;
                            }

                            Column3 cd = it.next();
                            cd.writeSpec(writer);
                            iterDone = true;
                        }
                    } catch (Throwable e) {
                        if (writer != null) {
                            try {
                                writer.close();
                            } catch (Throwable suppressed) {
                                e.addSuppressed(suppressed);
                            }
                        }

                        throw e;
                    }

                    if (writer != null) {
                        writer.close();
                    }

                    return true;
                } catch (IOException e) {
                    String stackMsg = Log.stackTraceOf(e);
                    Log.logger.error(LOOKUP_TABLE[130] + stackMsg);
                    return false;
                }
            }
        }
    }

    public static boolean writeSurfaceFile(Path dir, String name, List<Column3> trees) {
        boolean cursed = Settings7.getDiagnostics() == null;
        if (trees.isEmpty()) {
            return true;
        } else {
            Column3 tree = trees.get(0);
            if (!tree.isSurfaceEnabled()) {
                return true;
            } else {
                Path target = dir.resolve(QUANTITY_M.resolve(name, true));
                File out = target.toFile();

                try {
                    BufferedWriter writer = new BufferedWriter(new FileWriter(out));

                    try {
                        String prefix = SurfaceHeaderFormat.instance.prefix();
                        String header = SurfaceHeaderFormat.instance.format(LOOKUP_TABLE[109], DateFormatter.timestamp());
                        writer.write(prefix + header + "\n");

                        writer.write("\n");
                        Iterator<Column3> it = trees.iterator();

                        boolean iterDone = cursed;
                        while (true) {
                            if (iterDone) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                iterDone = false;
                            }

                            Column3 entry = it.next();
                            entry.writeSurface(writer);
                            iterDone = true;
                        }
                    } catch (Throwable e) {
                        if (writer != null) {
                            try {
                                writer.close();
                            } catch (Throwable suppressed) {
                                e.addSuppressed(suppressed);
                            }
                        }

                        throw e;
                    }

                    if (writer != null) {
                        writer.close();
                    }

                    return true;
                } catch (IOException e) {
                    String stackMsg = Log.stackTraceOf(e);
                    Log.logger.error(LOOKUP_TABLE[10] + stackMsg);
                    return false;
                }
            }
        }
    }

    public static boolean writeEntriesToFile(File out, Project project, Services.Matrix3 matrix) {
        Logger3[] savedDiag = Settings7.getDiagnostics();

        try {
            ExportWriter writer = new ExportWriter(out);

            try {
                List<Column3> entries = BodyPart.flatten(project);
                if (entries != null) {
                    Iterator<Column3> it = entries.iterator();
                    boolean iterDone = savedDiag == null;

                    while (true) {
                        if (iterDone) {
                            if (!it.hasNext()) {
                                break;
                            }
                            iterDone = false;
                        }

                        Column3 entry = it.next();
                        entry.writeTo(writer, matrix);
                        iterDone = true;
                    }
                }
            } catch (Throwable e) {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Throwable suppressed) {
                        e.addSuppressed(suppressed);
                    }
                }

                throw e;
            }

            if (writer != null) {
                writer.close();
            }

            return true;
        } catch (IOException e) {
            Log.logger.debug(Log.stackTraceOf(e));
            return false;
        }
    }

    public static boolean writeReportDelegate(File file, Project project, Services.Matrix3 matrix, boolean delta) {
        return writeReportWithSummary(file, project, matrix, delta);
    }
    public static boolean exportNothing(File file, Project project, Services.Matrix3 matrix) {
        return false;
    }

    static {
        // Decodes the string table: two encoded blocks of length-prefixed segments, each XOR-masked
        String[] table = new String[134];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char segmentLength = '\u0004';
        int position = -1;
        int key = 13;
        int mode = -1;

        while (true) {
            String segment = data.substring(++position, position + segmentLength);
            char[] chars = segment.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 33;
                        break;
                    case 1:
                        mask = 25;
                        break;
                    case 2:
                        mask = 56;
                        break;
                    case 3:
                        mask = 36;
                        break;
                    case 4:
                        mask = 62;
                        break;
                    case 5:
                        mask = 39;
                        break;
                    default:
                        mask = 1;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);

            table[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (mode != 0) {
                data = "";
                dataLength = ""
                        .length();
                segmentLength = '7';
                position = -1;
                key = 109;
                mode = 0;
                continue;
            }
            break;
        }

        LOOKUP_TABLE = table;
        SECTION_TITLE = LOOKUP_TABLE[114];
        HEADER_AUTHOR = LOOKUP_TABLE[29];
        HEADER_FOOTER = LOOKUP_TABLE[97];
        HEADER_DATE = LOOKUP_TABLE[15];
        HEADER_TITLE = LOOKUP_TABLE[133];
        HEADER_VERSION = LOOKUP_TABLE[61];
        SECTION_LABEL = LOOKUP_TABLE[1];
        UNIT_SLOT_C = new Messages(LOOKUP_TABLE[103]);
        UNIT_SLOT_D = new Messages(LOOKUP_TABLE[118]);
        UNIT_SLOT_E = new Messages(LOOKUP_TABLE[39]);
        UNIT_SLOT_F = new Messages(LOOKUP_TABLE[87]);
        UNIT_SLOT_G = new Messages(LOOKUP_TABLE[94]);
        UNIT_SLOT_H = new Messages(LOOKUP_TABLE[78]);
        UNIT_SLOT_I = new Messages(LOOKUP_TABLE[43]);
        UNIT_SLOT_J = new Messages(LOOKUP_TABLE[49]);
        UNIT_SLOT_K = new Messages(LOOKUP_TABLE[73]);
        UNIT_SLOT_L = new Messages(LOOKUP_TABLE[81]);
        UNIT_SLOT_M = new Messages(LOOKUP_TABLE[52]);
        UNIT_SLOT_N = new Messages(LOOKUP_TABLE[48]);
        UNIT_SLOT_O = new Messages(LOOKUP_TABLE[83]);
        UNIT_SLOT_P = new Messages(LOOKUP_TABLE[89]);
        UNIT_SLOT_Q = new Messages(LOOKUP_TABLE[88]);
        UNIT_SLOT_R = new Messages(LOOKUP_TABLE[22]);
        UNIT_SLOT_S = new Messages(LOOKUP_TABLE[5]);
        UNIT_SLOT_T = new Messages(LOOKUP_TABLE[84]);
        UNIT_SLOT_U = new Messages(LOOKUP_TABLE[23]);
        LINE_SEPARATOR = System.lineSeparator();
        QUANTITY_MM = new FileEntry(LOOKUP_TABLE[124]);
        QUANTITY_CM = new FileEntry(LOOKUP_TABLE[77]);
        QUANTITY_M = new FileEntry(LOOKUP_TABLE[13]);
        QUANTITY_KM = new FileEntry(LOOKUP_TABLE[107]);
        QUANTITY_INCH = new FileEntry(LOOKUP_TABLE[25]);
        QUANTITY_FOOT = new FileEntry(LOOKUP_TABLE[36]);
        QUANTITY_YARD = new FileEntry(LOOKUP_TABLE[126]);
        QUANTITY_SQM = new FileEntry(LOOKUP_TABLE[24]);
        QUANTITY_SQFT = new FileEntry(LOOKUP_TABLE[101]);
        QUANTITY_R = new FileEntry(LOOKUP_TABLE[112]);
        QUANTITY_ACRE = new FileEntry(LOOKUP_TABLE[92]);
        QUANTITY_M3 = new FileEntry(LOOKUP_TABLE[93]);
        QUANTITY_L = new FileEntry(LOOKUP_TABLE[56]);
        QUANTITY_GAL = new FileEntry(LOOKUP_TABLE[45]);
        QUANTITY_KG = new FileEntry(LOOKUP_TABLE[59]);
        QUANTITY_G = new FileEntry(LOOKUP_TABLE[113]);
        QUANTITY_LB = new FileEntry(LOOKUP_TABLE[108]);
        QUANTITY_SEC = new FileEntry(LOOKUP_TABLE[122]);
        QUANTITY_MIN = new FileEntry(LOOKUP_TABLE[91]);
        QUANTITY_HOUR = new FileEntry(LOOKUP_TABLE[62]);
        QUANTITY_DEG = new FileEntry(LOOKUP_TABLE[68]);
        QUANTITY_RAD = new FileEntry(LOOKUP_TABLE[40]);
        QUANTITY_PERCENT = new FileEntry(LOOKUP_TABLE[110]);
        QUANTITY_SLOPE = new FileEntry(LOOKUP_TABLE[3]);
        QUANTITY_AREA_FACTOR = new FileEntry(LOOKUP_TABLE[95]);
        QUANTITY_VOLUME_FACTOR = new FileEntry(LOOKUP_TABLE[127]);
        QUANTITY_DENSITY = new FileEntry(LOOKUP_TABLE[79]);
        QUANTITY_FLOW = new FileEntry(LOOKUP_TABLE[120]);
        QUANTITY_PRESSURE = new FileEntry(LOOKUP_TABLE[72]);
        QUANTITY_FORCE = new FileEntry(LOOKUP_TABLE[55]);
        QUANTITY_POWER = new FileEntry(LOOKUP_TABLE[125]);
        QUANTITY_ENERGY = new FileEntry(LOOKUP_TABLE[27]);
        QUANTITY_TEMP = new FileEntry(LOOKUP_TABLE[12]);
        QUANTITY_SPEED = new FileEntry(LOOKUP_TABLE[21]);
        QUANTITY_ACCEL = new FileEntry(LOOKUP_TABLE[123]);
        QUANTITY_TORQUE = new FileEntry(LOOKUP_TABLE[131]);
        QUANTITY_ANGLE_DEG = new FileEntry(LOOKUP_TABLE[33]);
        QUANTITY_CURRENT = new FileEntry(LOOKUP_TABLE[111]);
        QUANTITY_VOLTAGE = new FileEntry(LOOKUP_TABLE[96]);
        DEFAULT_UNIT_SYSTEM_A = new FileEntry(LOOKUP_TABLE[65]);
        DEFAULT_UNIT_SYSTEM_B = new FileEntry(LOOKUP_TABLE[7]);
        ACTIVE_UNIT_SYSTEM = SystemDetector.isMetric() ? DEFAULT_UNIT_SYSTEM_A : DEFAULT_UNIT_SYSTEM_B;
    }
}
