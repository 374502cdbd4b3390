/*
 * Holds the tunable fitting and simulation parameters as mutable static fields, merges up to three
 * settings files into one map in loadSettings, and writes the values back to the data directory in
 * saveSettings. A single instance, enforced by the constructor, binds the settings UI to those
 * fields: getValue, trySetValue and getState map each FitParameter through a lazily built ordinal
 * table to a case number and read or write the matching field. A static initializer decodes the
 * string table that supplies the keys, the file name and the log texts, so it must run before any
 * field that reads strings. Squares and cosines derived from base values are kept current by
 * updateDerivedValues, which must follow any change to a base value. parseModel builds registered
 * model classes from text by reflection.
 */
package unnamed;

import annotations.Nullable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.logging.log4j.Logger;

/**
 * Holds the tunable parameters of the fitting algorithms.
 *
 * <p>Values are read from a defaults file in the configuration directory,
 * the project directory and the data directory, in this order, and are
 * written back to the data directory.</p>
 */
public class Defaults implements Bindings
{
    /** Whether the settings are loaded the first way: from the files and then the user's own. */
    private static volatile boolean primary = true;

    /** decoded string table */
    private static final String[] strings;

    // decodes the string table chunk by chunk
    static
    {
        // Decoded entries are appended in order, and count is the next free slot, so the table
        // holds at most 161 entries and each index used elsewhere refers to an append position.
        String[] decoded = new String[161];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        // This sets the separate initialized field while the class is still being initialized.
        // Because that field is declared further down without an initializer of its own, this true
        // survives the rest of static initialization; giving it one would reset it.
        setInitialized(true);
        // The first chunk's length comes from this char. Each later length is read from the char
        // that follows a chunk in the blob.
        char chunkLength = '\u0011';
        // Starting at -1 lets the pre-increment at the top of the loop land on 0 for the first
        // chunk, and step past the length char for every later chunk.
        int pos = -1;
        // The key is combined with a per-position mask from a cycle of seven values. The second
        // blob uses its own key.
        int key = 39;
        boolean secondBlob = false;
        while (true)
        {
            pos++;
            // toCharArray gives a fresh array, so the XOR below changes only this copy and never
            // the blob.
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                // The mask depends on index mod 7, so the pattern repeats every seven chars. It
                // restarts with each chunk because index starts again at 0.
                switch (index % 7)
                {
                    case 0 :
                        mask = 4;
                        break;
                    case 1 :
                        mask = 78;
                        break;
                    case 2 :
                        mask = 22;
                        break;
                    case 3 :
                        mask = 104;
                        break;
                    case 4 :
                        mask = 99;
                        break;
                    case 5 :
                        mask = 39;
                        break;
                    default :
                        mask = 11;
                        break;
                }
                // Each char is XORed with key^mask. For example, index 0 with key 39 uses 39^4 =
                // 35, and index 7 uses the same 35 again.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            while (++index < chars.length);
            // Interning lets equal decoded texts share one instance. The order of appends fixes
            // the indices that all later lookups depend on.
            decoded[count++] = new String(chars).intern();
            // This moves past the chunk. If blob text remains, the char at the new position is the
            // next chunk's length, and the pre-increment on the next pass skips it.
            if ((pos += chunkLength) < blobLength)
            {
                chunkLength = blob.charAt(pos);
                continue;
            }
            // When the first blob is used up, the loop switches once to the second blob with key
            // 45 and a first chunk length of 27. Using up the second blob ends the loop.
            if (secondBlob)
                break;
            blob = "";
            blobLength = blob.length();
            chunkLength = '\u001b';
            pos = -1;
            key = 45;
            secondBlob = true;
        }
        // The table is published only after both blobs are decoded. Fields further down, such as
        // fileName, read it, which works because static initializers run in textual order.
        strings = decoded;
    }

    /**
     * Holds the per-key observers behind addObserver, removeObserver and publishValue, and is
     * shared by every call on this instance.
     */
    protected final ObserverRegistry observers = new ObserverRegistry();

    // -----------------------------------------------------------
    // - singleton

    /** unique instance of this class */
    @Nullable
    private static Defaults instance = null;

    /** returns unique object */
    public static @Nullable Defaults getInstance() { return instance; }

    /** the settings of the runtime flags, of the unique object (made on first use) */
    public static synchronized SettingItem[] getRuntimeFlags() {
        // If no instance exists yet, the constructor call registers the new object as the
        // instance, so later calls reuse it. The method is synchronized so that two first calls
        // cannot both construct, because the constructor throws for the second.
        return (instance != null ? instance : new Defaults()).getSettings();
    }

    /**
     * Registers this object as the single instance under the class lock. A second construction
     * throws IllegalStateException, so once an instance exists, other code must go through
     * getInstance or getRuntimeFlags.
     */
    public Defaults()
    {
        synchronized (Defaults.class)
        {
            if (instance != null)
                throw new IllegalStateException(strings[111]);
            instance = this;
        }
    }

    @Override
    public String getDisplayName()
    {
        // The display name is taken from the decoded string table.
        return strings[11];
    }

    // -----------------------------------------------------------
    // - file name & logging 

    private boolean fileLoaded = false;

    private boolean started = false;

    /** file name resolved against the project and data directories */
    public static final String fileName = strings[74];

    public static final boolean DEBUG = false;

    // -----------------------------------------------------------
    // - trigonometric values

    /** angle transformation from degrees to radians */
    public static final double DEG_TO_RAD = 0.017453292519943295;

    /** cosine of one degree */
    public static final double cosOneDegree = Math.cos(DEG_TO_RAD);

    // -----------------------------------------------------------
    // - global parameters

    public static double minStepScale = 0.005;
    public static double maxStepScale = 0.15;

    /**
     * trySetValue accepts a new value only when it lies strictly between 0 and 1, so 0.5 is stored
     * but 1.0 is ignored.
     */
    public static double penaltyFactor = 0.2;
    public static int iterationLimit = 20;
    public static double convergenceThreshold = 0.0001;
    /**
     * trySetValue accepts only values greater than 0.
     */
    public static double scaleFactor = 1.0;

    /** The shortest length an item may have (metres). */
    public static double minLength = 0.001;
    /** How far (metres) a constrained point may move before the constraints follow it. */
    public static double constraintTolerance = 0.01;
    /** The gap (metres) kept around an item by path searches. */
    public static double gapWidth = 0.05;

    /** How much larger (a fraction of its size) the copy of a found item is that marks its room as done. */
    public static final double MARGIN = 0.1;

    public static final double LARGE_VALUE = 10.0;

    public static final double SMALL_VALUE = 0.02;

    /**
     * trySetValue keeps cylRadiusMax above cylRadiusMin: with the minimum at 0.02, a new maximum
     * of 0.01 is ignored and 3.0 is stored. loadSettings does not check this order.
     */
    public static double cylRadiusMax = 2.0;
    public static double cylRadiusMin = 0.02;
    /**
     * getState enables the two cylinder radius bounds only while this is true. saveSettings writes
     * it as 1 or 0.
     */
    public static boolean cylEnableRadiusConstraint = true;

    /**
     * The sphere bounds follow the same rule as the cylinder bounds: trySetValue keeps max above
     * min and both positive.
     */
    public static double sphereRadiusMax = 2.0;
    public static double sphereRadiusMin = 0.02;
    /**
     * getState enables the two sphere radius bounds only while this is true. saveSettings writes
     * it as 1 or 0.
     */
    public static boolean sphereEnableRadiusConstraint = true;

    /**
     * Set only through trySetValue by a Boolean cast. loadSettings does not read it and
     * saveSettings does not write it, so it holds for the running session only.
     */
    public static boolean acceptFitDist = false;

    public static int searchVolSize = 6;

    public static int axisRatioTolerance = 10;

    public static double deltaRadiusTolerance = 0.2;

    public static int precisionLowQuality = 30;

    public static int precisionHighQuality = 30;

    public static double searchHalfThickFactor = 1.15;

    public static double axisSearchScale = 2.0;

    public static double ratioTolerancePrecision = 0.003;

    public static double planeTextureRatio = 0.1;

    public static int samplePointCount = 500;

    public static double searchStep = 0.005;

    public static int maxEvaluations = 5000;

    public static int sampleLimit = 1000;

    public static double epsilon = 0.01;

    /**
     * loadSettings still reads this value and saveSettings still writes it, despite the
     * deprecation.
     */
    @Deprecated
    public static int legacyLevel = 5;

    /**
     * loadSettings parses this with Float.parseFloat and widens the result, so a loaded value
     * carries float rounding.
     */
    public static double textureScale = 0.2;

    /**
     * Computed once at class init from the initial searchStep (0.005 squared is 2.5e-5) and
     * recomputed by updateDerivedValues. It goes stale if searchStep is assigned without that
     * call.
     */
    public static double searchStepSquared = searchStep * searchStep;

    public static double minStep = 0.001;

    public static double maxStepRatio = 0.04;

    public static double textureBlend = 0.4;

    public static int maxTextureSize = 20;

    /**
     * Parsed with Short.parseShort, so a file value outside -32768..32767 throws and lands in
     * loadSettings' catch.
     */
    public static short textureFlags = 2;

    public static int pointBudget = 100000;

    public static double radiusJitter = 0.1;

    public static int neighborCount = 3;

    public static int nodeBudget = 10000000;

    public static int minSupport = 2;

    /** step for cylinder optimization */
    public static double cylinderStep = 0.005;

    /** step for sphere optimization */
    public static double sphereStep = 0.001;

    public static int maxTextureDim = 4096;

    public static double angleWeight = 0.2;

    public static int maxRetries = 10;

    /** ten degrees in radians */
    public static double tenDegreesRad = 0.17453292519943295;

    /** Pre-calculated cos(tenDegreesRad). */
    public static double cosTenDegrees = Math.cos(tenDegreesRad);

    public static double normalBound = 2.0;

    public static double thetaStep = 0.1;

    /** thirty degrees in radians */
    public static double thirtyDegreesRad = 0.5235987755982988;

    /** Pre-calculated cos(thirtyDegreesRad). */
    public static double cosThirtyDegrees = Math.cos(thirtyDegreesRad);

    // -----------------------------------------------------------
    // - general settings

    public static double minDelta = 1.0e-10;

    /** the smallest length a box side gets (1 cm) */
    public static double minimumSize = 0.01;

    public static float floatEpsilon = 1.0e-5F;

    public static double minCoverage = 0.05;

    /**
     * Widened from the float 1.0e-5F, so it carries the float's rounding and is not exactly 1.0e-5
     * as a double.
     */
    public static double fallbackEpsilon = floatEpsilon;

    /** the length under which a normal counts as none */
    public static final double DEFAULT_EPSILON = 1.0e-12;

    /**
     * Equals 0.15 degrees in radians (0.15 × π / 180). saveSettings writes it in degrees, and
     * loadSettings converts it back.
     */
    public static double smallAngleRad = 0.002617993877991494;

    /**
     * cos of about 0.15 degrees, which is about 0.9999966. It is recomputed by updateDerivedValues
     * after smallAngleRad changes.
     */
    public static double cosSmallAngle = Math.cos(smallAngleRad);

    public static double smallStep = 0.001;

    public static double hugeValue = 1.0e10;

    public static double tinyValue = 1.0e-6;

    public static double minRadius = 0.001;

    /**
     * 0.001 squared gives 1.0e-6. Like searchStepSquared, it must be refreshed through
     * updateDerivedValues whenever minRadius changes.
     */
    public static double minRadiusSquared = minRadius * minRadius;

    public static int pointsPerAxis = 100;

    public static int pointsPerSide = 50;

    public static double fitWeight = 0.15;

    public static double fitScale = 0.3;

    /** cosine of two degrees */
    public static double defaultAngleCos = Math.cos(0.03490658503988659);

    // -----------------------------------------------------------
    // - simulation settings (edited in SettingsPanel)

    public static int minReactorDistance = 5;

    public static float radiationEquilibrium = 0.5F;

    public static float radiationMultiplier = 0.5F;

    public static int reactorSpread = 10;

    /** decay per step; SettingsPanel shows it in thousandths */
    public static float healthDecay = 0.001F;

    /** five degrees in radians */
    private static double angleLimitRad = 0.08726646259971647;

    /**
     * cos of 5 degrees, about 0.9962, taken from the private angleLimitRad. It is refreshed by
     * updateDerivedValues after loadSettings reads a new angle.
     */
    public static double cosAngleLimit = Math.cos(angleLimitRad);

    public static double outlierRatio = 0.01;

    public static double edgeRatio = 0.2;

    public static double maxLengthScale = 2.5;

    public static double maxRadiusLimit = 10.0;

    public static double minFitRatio = 0.2;

    // -----------------------------------------------------------
    // - pipe detection (PathTracer)

    /** whether a detection run traces the points it reaches */
    public static boolean traceEnabled = false;

    /** the pause after each traced point, in seconds */
    public static double traceSpeed = 0.0;

    /** the least distance between traced points */
    public static double traceTolerance = 0.01;

    /** the radius searched around a seed point for the surface normals */
    public static double normalSearchRadius = 0.3;

    /** the least number of rows that must be free for a pipe to end there */
    public static int minStepCount = 5;

    /** the band around a pipe's surface whose points count as on it, as a share of the radius */
    public static double clearanceFactor = 0.25;

    /** the greatest distance of a slice point from its arc */
    public static double sliceTolerance = 0.01;

    /** how arcs are fitted to slices: 0 least squares, 1 the arc most points agree with */
    public static int sliceMode = 1;

    /** how far against a segment a candidate direction may point (cosine) */
    public static double directionTolerance = 0.1;

    /** the least number of points that must support a pipe */
    public static int minSupportCount = 50;

    /** the number of points a local surface fit is made from */
    public static int ellipsePointCount = 20;

    /** the radius of the probe cylinder past a pipe's end, as a share of the pipe's radius */
    public static double probeWidthFactor = 1.5;

    /** model classes by model type id */
    private static final Map<Integer, Class<? extends DescriptorUtils>> modelRegistry = new HashMap<>();

    /**
     * Runs after modelRegistry above is created, because static initializers run in textual order.
     * Placed before that field, it would meet a null map.
     */
    static
    {
        registerModels();
    }
    
    /**
     * Reads the configuration-directory file, then the project file, then the data-directory file
     * into one PropertyMap, then assigns each field whose key is present and refreshes the derived
     * values. Any exception, such as a NumberFormatException from a malformed number, skips the
     * remaining assignments and updateDerivedValues and shows an error dialog. Fields assigned
     * before the failure keep their new values.
     */
    public void loadSettings()
    {
        String errorText = null;
        int errorLine = 0;
        // Collects the key/value pairs from every file found. It is logged at the end whether or
        // not loading succeeded.
        var overwrite = new PropertyMap();
        // The configuration-directory file is looked up under strings[141], while the project and
        // data files use strings[74], which is also fileName.
        Path confFile = DirectoryPaths.getInstance().getConfigDirectory()
                .resolve(strings[141]);
        try
        {
            // - global settings
            fileLoaded = false;
            // fileLoaded starts false for each call and turns true as soon as any one of the three
            // files exists.
            File f = confFile.toFile();
            if (f.exists())
            {
                fileLoaded = true;
                // Log.logger may still be null at this stage, so messages fall back to standard
                // output.
                if (Log.logger != null)
                    Log.logger.info(strings[109] + confFile);
                else
                    System.out.println(strings[5] + confFile);
                NumberParser.load(f, overwrite);
            }
            else
            {
                if (Log.logger != null)
                    Log.logger.error(strings[38] + confFile);
                else
                    System.out.println(strings[157] + confFile);
            }

            // - project settings
            CoordinateConverter coConverter = App2.getContext().getProject();
            Path projectPath = coConverter.getRootPath();
            var projectName = coConverter.getProjectName();
            // The project file sits in a folder named after the project under the project root:
            // root/projectName/fileName.
            confFile = projectPath.resolve(Paths.get(projectName, strings[74]));

            Log.logger.info(strings[77] + confFile);
            f = confFile.toFile();
            if (f.exists())
            {
                fileLoaded = true;
                if (Log.logger != null)
                    Log.logger.info(strings[80] + confFile);
                else
                    System.out.println(strings[143] + confFile);
                NumberParser.load(f, overwrite);
            }
            else
            {
                if (Log.logger != null)
                    Log.logger.warn(strings[90] + confFile);
                else
                    System.out.println(strings[23] + confFile);
            }

            // - user settings
            DirectoryPaths coPaths = DirectoryPaths.getInstance();
            // This is the same path that saveSettings writes, so values saved by the user are read
            // here last.
            confFile = coPaths.getDataDirectory().resolve(strings[74]);
            Log.logger.info(strings[53] + confFile);
            f = confFile.toFile();
            if (f.exists())
            {
                fileLoaded = true;
                if (Log.logger != null)
                    Log.logger.info(strings[130] + confFile);
                else
                    System.out.println(strings[48] + confFile);
                NumberParser.load(f, overwrite);
            }
            else
            {
                if (Log.logger != null)
                    Log.logger.warn(strings[79] + confFile);
                else
                    System.out.println(strings[82] + confFile);
            }

            // Each field changes only if its key is present. Absent keys leave the current value,
            // which is either the field's initializer or a value set earlier in the session.
            if (overwrite.has(strings[96]))
                minStepScale = Double
                        .parseDouble(overwrite.get(strings[88]));
            if (overwrite.has(strings[91]))
                maxStepScale = Double.parseDouble(overwrite.get(strings[8]));
            if (overwrite.has(strings[120]))
                penaltyFactor = Double.parseDouble(overwrite.get(strings[121]));
            if (overwrite.has(strings[139]))
                iterationLimit = Integer.parseInt(overwrite.get(strings[128]));
            if (overwrite.has(strings[30]))
                convergenceThreshold = Double
                        .parseDouble(overwrite.get(strings[63]));
            if (overwrite.has(strings[86]))
                scaleFactor = Double
                        .parseDouble(overwrite.get(strings[117]));
            if (overwrite.has(strings[87]))
                cylRadiusMax = Double
                        .parseDouble(overwrite.get(strings[28]));
            if (overwrite.has(strings[136]))
                cylRadiusMin = Double
                        .parseDouble(overwrite.get(strings[61]));
            if (overwrite.has(strings[122]))
                sphereRadiusMax = Double
                        .parseDouble(overwrite.get(strings[18]));
            if (overwrite.has(strings[114]))
                sphereRadiusMin = Double
                        .parseDouble(overwrite.get(strings[54]));
            if (overwrite.has(strings[19]))
                sphereEnableRadiusConstraint = "".equals(overwrite.get(strings[99]));
            if (overwrite.has(strings[35]))
                cylEnableRadiusConstraint = "".equals(overwrite.get(strings[59]));
            if (overwrite.has(strings[125]))
                searchVolSize = Integer.parseInt(overwrite.get(strings[49]));
            if (overwrite.has(strings[42]))
                deltaRadiusTolerance = Double.parseDouble(overwrite.get(strings[7]));
            if (overwrite.has(strings[155]))
                precisionLowQuality = Integer.parseInt(overwrite.get(strings[67]));
            if (overwrite.has(strings[66]))
                precisionHighQuality = Integer.parseInt(overwrite.get(strings[85]));
            if (overwrite.has(strings[145]))
                searchHalfThickFactor = Double.parseDouble(overwrite.get(strings[69]));
            if (overwrite.has(strings[137]))
                axisSearchScale = Double.parseDouble(overwrite.get(strings[95]));
            if (overwrite.has(strings[101]))
                ratioTolerancePrecision = Double.parseDouble(overwrite.get(strings[10]));
            if (overwrite.has(strings[2]))
                planeTextureRatio = Double.parseDouble(overwrite.get(strings[14]));
            if (overwrite.has(strings[3]))
                samplePointCount = Integer.parseInt(overwrite.get(strings[47]));
            if (overwrite.has(strings[148]))
                searchStep = Double.parseDouble(overwrite.get(strings[127]));
            if (overwrite.has(strings[39]))
                maxEvaluations = Integer.parseInt(overwrite.get(strings[113]));
            if (overwrite.has(strings[45]))
                sampleLimit = Integer.parseInt(overwrite.get(strings[97]));
            if (overwrite.has(strings[104]))
                epsilon = Double.parseDouble(overwrite.get(strings[40]));
            if (overwrite.has(strings[32]))
                legacyLevel = Integer.parseInt(overwrite.get(strings[142]));
            // Float.parseFloat is used here although the field is double, so the loaded value
            // carries float rounding.
            if (overwrite.has(strings[78]))
                textureScale = Float.parseFloat(overwrite.get(strings[147]));
            if (overwrite.has(strings[55]))
                minStep = Double.parseDouble(overwrite.get(strings[83]));
            if (overwrite.has(strings[89]))
                maxStepRatio = Double.parseDouble(overwrite.get(strings[65]));
            if (overwrite.has(strings[98]))
                textureBlend = Double.parseDouble(overwrite.get(strings[158]));
            if (overwrite.has(strings[150]))
                maxTextureSize = Integer.parseInt(overwrite.get(strings[15]));
            // A value outside the short range makes parseShort throw, which ends loading at this
            // point.
            if (overwrite.has(strings[134]))
                textureFlags = Short.parseShort(overwrite.get(strings[24]));
            if (overwrite.has(strings[26]))
                pointBudget = Integer.parseInt(overwrite.get(strings[16]));
            if (overwrite.has(strings[107]))
                radiusJitter = Double.parseDouble(overwrite.get(strings[108]));
            if (overwrite.has(strings[93]))
                neighborCount = Integer.parseInt(overwrite.get(strings[131]));
            if (overwrite.has(strings[140]))
                nodeBudget = Integer.parseInt(overwrite.get(strings[132]));
            if (overwrite.has(strings[152]))
                minSupport = Integer.parseInt(overwrite.get(strings[81]));
            if (overwrite.has(strings[146]))
                cylinderStep = Double.parseDouble(overwrite.get(strings[36]));
            if (overwrite.has(strings[20]))
                sphereStep = Double.parseDouble(overwrite.get(strings[149]));
            if (overwrite.has(strings[1]))
                maxTextureDim = Integer.parseInt(overwrite.get(strings[12]));
            if (overwrite.has(strings[70]))
                angleWeight = Double.parseDouble(overwrite.get(strings[31]));
            if (overwrite.has(strings[118]))
                maxRetries = Integer.parseInt(overwrite.get(strings[106]));
            if (overwrite.has(strings[57]))
                normalBound = Double.parseDouble(overwrite.get(strings[123]));
            if (overwrite.has(strings[100]))
                thetaStep = Double.parseDouble(overwrite.get(strings[29]));
            // The file holds degrees and the field holds radians. For example, 30 in the file
            // becomes 30 × π / 180 ≈ 0.5236.
            if (overwrite.has(strings[4]))
                thirtyDegreesRad = Double.parseDouble(
                        overwrite.get(strings[33])) * Math.PI / 180.0;
            if (overwrite.has(strings[43]))
                minDelta = Double.parseDouble(overwrite.get(strings[13]));
            if (overwrite.has(strings[75]))
                minCoverage = Double.parseDouble(overwrite.get(strings[37]));
            if (overwrite.has(strings[151]))
                smallAngleRad = Double.parseDouble(
                        overwrite.get(strings[72])) * Math.PI / 180.0;
            if (overwrite.has(strings[112]))
                smallStep = Double.parseDouble(overwrite.get(strings[115]));
            if (overwrite.has(strings[17]))
                tinyValue = Double.parseDouble(overwrite.get(strings[56]));
            if (overwrite.has(strings[102]))
                minRadius = Double.parseDouble(overwrite.get(strings[0]));
            if (overwrite.has(strings[135]))
                pointsPerAxis = Integer.parseInt(overwrite.get(strings[138]));
            if (overwrite.has(strings[25]))
                pointsPerSide = Integer.parseInt(overwrite.get(strings[6]));
            if (overwrite.has(strings[27]))
                fitWeight = Double.parseDouble(overwrite.get(strings[156]));
            if (overwrite.has(strings[41]))
                fitScale = Double.parseDouble(overwrite.get(strings[22]));
            if (overwrite.has(strings[154]))
                angleLimitRad = Double.parseDouble(
                        overwrite.get(strings[50])) * Math.PI / 180.0;
            if (overwrite.has(strings[116]))
                outlierRatio = Double.parseDouble(overwrite.get(strings[52]));
            if (overwrite.has(strings[84]))
                edgeRatio = Double.parseDouble(overwrite.get(strings[62]));
            if (overwrite.has(strings[110]))
                maxLengthScale = Double.parseDouble(overwrite.get(strings[34]));
            if (overwrite.has(strings[133]))
                maxRadiusLimit = Double.parseDouble(overwrite.get(strings[21]));
            if (overwrite.has(strings[68]))
                minFitRatio = Double.parseDouble(overwrite.get(strings[76]));

            // Brings the squares and cosines in line with the values just loaded. This line is not
            // reached if any parse above throws.
            updateDerivedValues();
        }
        catch (Exception ex2)
        {
            // Builds the message from localized texts, then shows a modal error dialog. The dialog
            // is parented on the application frame when an application exists, and on no frame
            // otherwise.
            var msg = Messages.format(strings[51], new Object[0]) + confFile
                + strings[73] + errorLine + strings[144] + errorText + "";
            var tit = Messages.format(strings[105], new Object[0]);
            JFrame frame = null;
            if (AppContext2.getApplication() != null)
                frame = AppContext2.getApplication().getFrame();
            JOptionPane.showMessageDialog(frame, msg, tit,
                JOptionPane.ERROR_MESSAGE);
            if (Log.logger != null)
            {
                Log.logger.error(strings[126] + confFile
                    + strings[92] + errorLine + strings[58] + errorText + "");
                Log.logger.error(Log.stackTraceOf(ex2));
            }
        }

        // Logs every merged key with its value, whichever files were found and whether or not
        // parsing failed.
        Log.logger.info(strings[124]);
        Log.logger.info(strings[159]);
        for (Object key : overwrite.keys())
            Log.logger.info(String.format(strings[60], key,
                    overwrite.valueOf(key)));
    }

    /**
     * Rewrites the data-directory settings file with one line per parameter in the form key,
     * separator, space, value, using the same keys that loadSettings reads, so a saved file loads
     * back into the same fields.
     */
    public void saveSettings(AppContext2 coContext)
    {
        Path confFile = null;

        // - user settings

        confFile = DirectoryPaths.getInstance().getDataDirectory()
            .resolve(strings[74]);
        // Try-with-resources closes the PrintWriter and the FileWriter even if writing throws.
        // Opening the FileWriter replaces any existing content of the file.
        try(var wr = new FileWriter(confFile.toFile());
                var pw = new PrintWriter(wr);)
        {
            String sep = strings[71];
            pw.println(strings[88] + sep + " " + minStepScale);
            pw.println(strings[8] + sep + " " + maxStepScale);
            pw.println(strings[121] + sep + " " + penaltyFactor);
            pw.println(strings[128] + sep + " " + iterationLimit);
            pw.println(strings[63] + sep + " " + convergenceThreshold);
            pw.println(strings[117] + sep + " " + scaleFactor);
            pw.println(strings[28] + sep + " " + cylRadiusMax);
            pw.println(strings[61] + sep + " " + cylRadiusMin);
            pw.println(strings[18] + sep + " " + sphereRadiusMax);
            pw.println(strings[54] + sep + " " + sphereRadiusMin);
            // Booleans are written as 1 or 0 rather than true or false.
            pw.println(strings[99] + sep + " " + (sphereEnableRadiusConstraint?1:0));
            pw.println(strings[59] + sep + " " + (cylEnableRadiusConstraint?1:0));
            pw.println(strings[49] + sep + " " + searchVolSize);
            pw.println(strings[7] + sep + " " + deltaRadiusTolerance);
            pw.println(strings[67] + sep + " " + precisionLowQuality);
            pw.println(strings[85] + sep + " " + precisionHighQuality);
            pw.println(strings[69] + sep + " " + searchHalfThickFactor);
            pw.println(strings[95] + sep + " " + axisSearchScale);
            pw.println(strings[10] + sep + " " + ratioTolerancePrecision);
            pw.println(strings[14] + sep + " " + planeTextureRatio);
            pw.println(strings[47] + sep + " " + samplePointCount);
            pw.println(strings[127] + sep + " " + searchStep);
            pw.println(strings[113] + sep + " " + maxEvaluations);
            pw.println(strings[97] + sep + " " + sampleLimit);
            pw.println(strings[40] + sep + " " + epsilon);
            pw.println(strings[142] + sep + " " + legacyLevel);
            pw.println(strings[147] + sep + " " + textureScale);
            pw.println(strings[83] + sep + " " + minStep);
            pw.println(strings[65] + sep + " " + maxStepRatio);
            pw.println(strings[158] + sep + " " + textureBlend);
            pw.println(strings[15] + sep + " " + maxTextureSize);
            pw.println(strings[24] + sep + " " + textureFlags);
            pw.println(strings[16] + sep + " " + pointBudget);
            pw.println(strings[108] + sep + " " + radiusJitter);
            pw.println(strings[131] + sep + " " + neighborCount);
            pw.println(strings[132] + sep + " " + nodeBudget);
            pw.println(strings[81] + sep + " " + minSupport);
            pw.println(strings[36] + sep + " " + cylinderStep);
            pw.println(strings[149] + sep + " " + sphereStep);
            pw.println(strings[12] + sep + " " + maxTextureDim);
            pw.println(strings[31] + sep + " " + angleWeight);
            pw.println(strings[106] + sep + " " + maxRetries);
            pw.println(strings[123] + sep + " " + normalBound);
            pw.println(strings[29] + sep + " " + thetaStep);
            // Radians are converted back to degrees so that the file holds what loadSettings
            // expects. For example, 0.5236 is written as about 30.
            final var THIRTY_DEGREES_DEG = thirtyDegreesRad * 180.0 / Math.PI;
            pw.println(strings[33] + sep + " " + THIRTY_DEGREES_DEG);
            pw.println(strings[13] + sep + " " + minDelta);
            pw.println(strings[37] + sep + " " + minCoverage);
            // 0.0026179938... radians is written as about 0.15.
            final var SMALL_ANGLE_DEG = smallAngleRad * 180.0 / Math.PI;
            pw.println(strings[72] + sep + " " + SMALL_ANGLE_DEG);
            pw.println(strings[115] + sep + " " + smallStep);
            pw.println(strings[56] + sep + " " + tinyValue);
            pw.println(strings[0] + sep + " " + minRadius);
            pw.println(strings[138] + sep + " " + pointsPerAxis);
            pw.println(strings[6] + sep + " " + pointsPerSide);
            pw.println(strings[156] + sep + " " + fitWeight);
            pw.println(strings[22] + sep + " " + fitScale);
            // The angle limit of 0.0873 radians is written as about 5.
            final var ANGLE_LIMIT_DEG = angleLimitRad * 180.0 / Math.PI;
            pw.println(strings[50] + sep + " " + ANGLE_LIMIT_DEG);
            pw.println(strings[52] + sep + " " + outlierRatio);
            pw.println(strings[62] + sep + " " + edgeRatio);
            pw.println(strings[34] + sep + " " + maxLengthScale);
            pw.println(strings[21] + sep + " " + maxRadiusLimit);
            pw.println(strings[76] + sep + " " + minFitRatio);
        }
        catch (IOException e)
        {
            // PrintWriter reports write errors only through checkError, so this catch sees
            // failures from opening the FileWriter or closing it.
            Logger l = Log.logger;
            var msg = Log.stackTraceOf(e);
            l.error(strings[64] + msg);
        } // try
    } // saveSettings()

    // lazily built ordinal-to-case tables
    private static volatile int dTIndexMap[] = null;

    /**
     * Maps FitParameter ordinals to the case numbers used in getState, getValue and trySetValue.
     * It is built on first use by getHQIndexMap.
     */
    private static volatile int HQIndexMap[] = null;

    /**
     * Recomputes the squared and cosine values derived from the editable
     * parameters.
     */
    public static void updateDerivedValues()
    {
        // Squares follow their bases: searchStep 0.005 gives 2.5e-5, and minRadius 0.001 gives
        // 1.0e-6.
        searchStepSquared = searchStep * searchStep;
        minRadiusSquared = minRadius * minRadius;

        // Cosines are recomputed from the radian fields, which loadSettings may have replaced from
        // degree values in the file.
        cosAngleLimit = Math.cos(angleLimitRad);
        cosThirtyDegrees = Math.cos(thirtyDegreesRad);
        cosSmallAngle = Math.cos(smallAngleRad);
        cosTenDegrees = Math.cos(tenDegreesRad);
    }

    /**
     * Gets state of model or object
     */
    @Override
    public Availability getState(Button key, Object e)
    {
        // A key carrying a FitParameter is handled by the switch further down. Otherwise an
        // ObjectField attribute is tried, and a key with neither attribute gets null.
        var coFitParameter = key
                .getAttribute(FitParameter.class);
        if (coFitParameter == null)
        {
            var coObjectField = key
                    .getAttribute(ObjectField.class);
            if (coObjectField == null)
                return null;
            // Only NAME maps to case 1, so NAME is read-only. Every other object field, including
            // those mapped to other numbers, gets null.
            switch (Defaults.getDTIndexMap()[coObjectField
                    .ordinal()])
            {
                case 1 :
                    return Availability.READ_ONLY;
                default :
                    return null;
            }
        }

        // The cylinder radius bounds (cases 4 and 5) and the sphere radius bounds (cases 7 and 8)
        // are enabled only while their constraint switch is on. Every other parameter, including
        // any left at 0 in the table, is enabled.
        switch (Defaults.getHQIndexMap()[coFitParameter
                .ordinal()])
        {
            case 4 :
            case 5 :
                return Defaults.cylEnableRadiusConstraint
                        ? Availability.ENABLED
                        : Availability.DISABLED;
            case 7 :
            case 8 :
                return Defaults.sphereEnableRadiusConstraint
                        ? Availability.ENABLED
                        : Availability.DISABLED;
            default :
                return Availability.ENABLED;
        }
    }

    @Override
    public Stream<Button> getParameterKeys()
    {

        // Every FitParameter constant is offered as a key, so the UI lists all of them whether or
        // not the switches below handle them.
        return Stream.of(FitParameter.values());
    }

    @Override
    public Object getValue(Button coButton)
    {

        // Keys without a FitParameter attribute yield null and are not logged.
        FitParameter coFitParameter = coButton
                .getAttribute(FitParameter.class);
        if (coFitParameter == null)
            return null;

        // Without a value type, the generic scalar type supplies the bounds that the CellType
        // wrappers below carry.
        ValueType coValueType = coButton.getDescriptor().getValueType();
        if (coValueType == null)
            coValueType = ValueType.SCALAR_GENERIC;

        // - get scalar bounds
        Bounds2 coRange = coValueType.getBounds();
        // The ordinal goes through the table to a case number. For example, CYL_RADIUS_ALLOWED_MAX
        // maps to 4, which returns cylRadiusMax wrapped with the type's bounds.
        switch (Defaults.getHQIndexMap()[coFitParameter.ordinal()])
        {
            case 1 :
                return penaltyFactor;
            case 2 :
                return scaleFactor;
            case 3 :
                return new CellType<>(coRange, searchStep);
            case 4 :
                return new CellType<>(coRange, cylRadiusMax);
            case 5 :
                return new CellType<>(coRange, cylRadiusMin);
            case 6 :
                return cylEnableRadiusConstraint;
            case 7 :
                return new CellType<>(coRange, sphereRadiusMax);
            case 8 :
                return new CellType<>(coRange, sphereRadiusMin);
            case 9 :
                return sphereEnableRadiusConstraint;
            case 10 :
                return planeTextureRatio;
            case 11 :
                return new CellType<>(coRange, maxStepRatio);
            case 12 :
                return cylinderStep;
            case 13 :
                return sphereStep;
            case 14 :
                return acceptFitDist;
            default :
                // Parameters without a case, whose table entry is 0, are logged as errors, and the
                // method falls through to return null.
                Logger l = Log.logger;
                String msg = strings[160] + getClass().getSimpleName()
                        + strings[103] + coButton + "";
                l.error(msg);
        }
        return null;
    }

    @Override
    public boolean trySetValue(Button coButton, Object e, boolean bForce)
    {

        // Writes a value from the UI into the field selected by the ordinal table. Numeric cases
        // store the value only if it passes its range check, yet return true either way. Boolean
        // cases cast e directly.
        FitParameter coFitParameter = coButton
                .getAttribute(FitParameter.class);
        if (coFitParameter == null)
        {
            Log.logger.error(coButton + strings[94]);
            return false;
        }

        ValueType coValueType = coButton.getDescriptor().getValueType();
        // The input is converted against the value type's bounds. Without a value type it becomes
        // 0.0, which fails every "greater than 0" check below, so numeric fields stay unchanged.
        Double dValueB = coValueType != null
                ? CellType.convert(e, coValueType.getBounds())
                        .doubleValue()
                : 0.0;

        if (dValueB == null)
        {
            Logger l = Log.logger;
            String msg = strings[9] + getClass().getSimpleName()
                    + strings[44] + coButton + "";
            l.error(msg);
            return false;
        }

        // values out of range are ignored but still reported as handled
        switch (Defaults.getHQIndexMap()[coFitParameter.ordinal()])
        {
            case 1 :
                if (dValueB > 0.0 && dValueB < 1.0)
                {
                    Defaults.penaltyFactor = dValueB;
                    updateDerivedValues();
                }
                return true;
            case 2 :
                if (dValueB > 0.0)
                {
                    Defaults.scaleFactor = dValueB;
                    updateDerivedValues();
                }
                return true;
            case 3 :
                if (dValueB > 0.0)
                {
                    Defaults.searchStep = dValueB;
                    updateDerivedValues();
                }
                return true;
            case 4 :
                // The new maximum must exceed the current minimum. With cylRadiusMin at 0.02, an
                // input of 0.02 is ignored and 0.5 is stored.
                if (dValueB > 0.0 && dValueB > Defaults.cylRadiusMin)
                {
                    Defaults.cylRadiusMax = dValueB;
                    updateDerivedValues();
                }
                return true;
            case 5 :
                // The new minimum must stay below the current maximum. With cylRadiusMax at 2.0,
                // an input of 2.0 is ignored.
                if (dValueB > 0.0 && dValueB < Defaults.cylRadiusMax)
                {
                    Defaults.cylRadiusMin = dValueB;
                    updateDerivedValues();
                }
                return true;
            case 6 :
                // The cast throws ClassCastException if e is not a Boolean, and a null e throws on
                // unboxing.
                cylEnableRadiusConstraint = (Boolean) e;
                updateDerivedValues();
                // Sends the current radius bounds to their observers after the switch changes.
                // getState ties those bounds' availability to this flag.
                publishValue(FitParameter.CYL_RADIUS_ALLOWED_MAX,
                        cylRadiusMax);
                publishValue(FitParameter.CYL_RADIUS_ALLOWED_MIN,
                        cylRadiusMin);
                return true;
            case 7 :
                if (dValueB > 0.0 && dValueB > Defaults.sphereRadiusMin)
                {
                    sphereRadiusMax = dValueB;
                    updateDerivedValues();
                }
                return true;
            case 8 :
                if (dValueB > 0.0 && dValueB < Defaults.sphereRadiusMax)
                {
                    sphereRadiusMin = dValueB;
                    updateDerivedValues();
                }
                return true;
            case 9 :
                // Like case 6, the cast needs a Boolean in e, and the two sphere bounds are then
                // republished.
                sphereEnableRadiusConstraint = (Boolean) e;
                updateDerivedValues();
                publishValue(FitParameter.SPHERE_RADIUS_ALLOWED_MAX,
                        sphereRadiusMax);
                publishValue(FitParameter.SPHERE_RADIUS_ALLOWED_MIN,
                        sphereRadiusMin);
                return true;
            case 10 :
                if (dValueB > 0.0)
                {
                    Defaults.planeTextureRatio = dValueB;
                    updateDerivedValues();
                }
                return true;
            case 11 :
                if (dValueB > 0.0)
                {
                    Defaults.maxStepRatio = dValueB;
                    updateDerivedValues();
                }
                return true;
            case 12 :
                if (dValueB > 0.0)
                {
                    Defaults.cylinderStep = dValueB;
                    updateDerivedValues();
                }
                return true;
            case 13 :
                if (dValueB > 0.0)
                {
                    Defaults.sphereStep = dValueB;
                    updateDerivedValues();
                }
                return true;
            case 14 :
                // The cast needs a Boolean in e. This flag is not persisted by saveSettings.
                acceptFitDist = (Boolean) e;
                updateDerivedValues();
                return true;
            default :
                // Parameters without a case are logged and reported as not handled.
                Logger l = Log.logger;
                String msg = strings[46] + getClass().getSimpleName()
                        + strings[103] + coButton + "";
                l.error(msg);
                return false;
        }
    }

    /**
     * Registers the model classes under their model type ids.
     */
    public static void registerModels()
    {
        // Repeated calls re-put the same four classes, so the registry stays the same size.
        modelRegistry.put(100001, Model100001.class);
        modelRegistry.put(100002, Model100002.class);
        modelRegistry.put(100003, Model100003.class);
        modelRegistry.put(100004, Model100004.class);
    }

    /**
     * Creates a model from its text lines.
     *
     * @param sList text of the model, one entry per line
     * @return the model, or null if no known model type id is found
     */
    public static DescriptorUtils parseModel(String sList)
    {
        // Returns null when no type line is found or its number does not parse, because both cases
        // give 0. It also returns null when the id is not registered or construction fails.
        DescriptorUtils coModel = null;

        // CR characters from CRLF text stay on each line, but the trims below remove them from the
        // type name and the number.
        String[] asList = sList.split("\n");
        int iFullClassName = findModelId(asList);
        if (iFullClassName == 0)
            return null;

        coModel = createModel(iFullClassName, asList);
        return coModel;
    }

    /**
     * Searches the lines for the model type entry and returns its id.
     * 
     * @param asList lines containing model specification
     * @return model identifier, 0 if none is found
     */
    private static int findModelId(String[] asList)
    {
        if (asList == null)
            return 0;

        // The first line whose name part matches decides the result, and later lines are not
        // examined.
        for (var item : asList)
        {
            String[] as = item.split(strings[129]);
            // The name part is trimmed and upper-cased before comparison, so matching ignores case
            // and surrounding spaces.
            if (as[0].trim().toUpperCase().equals(strings[119]))
            {
                int iFullClassName = 0;
                try
                {
                    // A non-numeric value is logged and 0 is returned, and parseModel treats 0 as
                    // no model.
                    iFullClassName = Integer.parseInt(as[1].trim());
                }
                catch (NumberFormatException ex)
                {
                    Log.logger.error(strings[153]);
                    Log.logger.error(Log.stackTraceOf(ex));
                }
                return iFullClassName;
            }
        }
        return 0;
    }

    /**
     * Creates a new model of the given type and loads the lines into it.
     * 
     * @param iClassId model type id
     * @param asList lines containing model specification
     * @return the model, or null if the type id is not registered
     */
    private static DescriptorUtils createModel(int iClassId, String[] asList)
    {
        // Ids that registerModels did not register give null, with nothing logged.
        final Class<? extends DescriptorUtils> target = modelRegistry.get(iClassId);
        if (target == null)
            return null;

        // Build model instance via constructor with zero arguments
        DescriptorUtils coModel = null;
        try
        {
            // Needs a no-argument constructor. load receives all lines, including the type line.
            coModel = target.getDeclaredConstructor().newInstance();
            coModel.load(asList);
        }
        catch (NoSuchMethodException | SecurityException
                | InstantiationException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException e)
        {
            Logger l = Log.logger;
            // Reflection failures are logged only at debug level. If the instance was created but
            // load threw IllegalArgumentException, that partly loaded model is still returned.
            l.debug(Log.stackTraceOf(e));
        }
        return coModel;
    }

    // -----------------------------------------------------------
    // - bindings

    @Override
    public void addObserver(Button key, Observer o)
    {
        // Observers are held in the shared registry under the given key.
        observers.register(key, o);
    }

    @Override
    public void removeObserver(Button key, Observer o)
    {
        observers.unregister(key, o);
    }

    @Override
    public void publishValue(Button key, Object value)
    {
        // Each observer registered for the key receives the value through the registry.
        observers.publish(key, value);
    }

    static int[] getDTIndexMap()
    {

        {
            // Built lazily without a lock. Two first calls may each build a table, but both hold
            // the same entries and the last write is kept.
            int[] ret = dTIndexMap;
            if (ret != null)
                return ret;

            // Sized to the enum. Entries not set below stay 0, which matches no case and so falls
            // to the default branches.
            int[] aiMap = new int[ObjectField.values().length];
            try
            {
                // NoSuchFieldError is caught so that a constant missing from the ObjectField enum
                // at run time leaves its entry 0 instead of failing the whole table.
                aiMap[ObjectField.COMMENT.ordinal()] = 9;
            }
            catch (NoSuchFieldError ex)
            {
            }
            try
            {
                aiMap[ObjectField.CREATOR.ordinal()] = 5;
            }
            catch (NoSuchFieldError ex)
            {
            }
            try
            {
                aiMap[ObjectField.DATE_CREATED.ordinal()] = 8;
            }
            catch (NoSuchFieldError ex)
            {
            }
            try
            {
                aiMap[ObjectField.DATE_MOD.ordinal()] = 6;
            }
            catch (NoSuchFieldError ex)
            {
            }
            try
            {
                aiMap[ObjectField.EXPORT.ordinal()] = 13;
            }
            catch (NoSuchFieldError ex)
            {
            }
            try
            {
                aiMap[ObjectField.ICON.ordinal()] = 3;
            }
            catch (NoSuchFieldError ex)
            {
            }
            try
            {
                aiMap[ObjectField.ID.ordinal()] = 2;
            }
            catch (NoSuchFieldError ex)
            {
            }
            try
            {
                aiMap[ObjectField.LOCKED.ordinal()] = 4;
            }
            catch (NoSuchFieldError ex)
            {
            }
            try
            {
                aiMap[ObjectField.MOD_BY.ordinal()] = 7;
            }
            catch (NoSuchFieldError ex)
            {
            }
            try
            {
                aiMap[ObjectField.NAME.ordinal()] = 1;
            }
            catch (NoSuchFieldError ex)
            {
            }
            try
            {
                aiMap[ObjectField.SHOWCOMMENT.ordinal()] = 10;
            }
            catch (NoSuchFieldError ex)
            {
            }
            try
            {
                aiMap[ObjectField.TYPE_MS.ordinal()] = 11;
            }
            catch (NoSuchFieldError ex)
            {
            }
            try
            {
                aiMap[ObjectField.VERSION_SOFT.ordinal()] = 12;
            }
            catch (NoSuchFieldError ex)
            {
            }
            // Stored in the volatile field so that other threads see the finished array.
            ret = dTIndexMap = aiMap;
            return aiMap;
        }
    }

    static int[] getHQIndexMap()
    {

        {
            int[] ret = HQIndexMap;
            if (ret != null)
                return ret;

            // Entries left at 0, for constants not listed here or missing at run time, reach the
            // default branches of the switches.
            int[] aiMap = new int[FitParameter.values().length];
            try
            {
                aiMap[FitParameter.ACCEPT_FIT_DIST.ordinal()] = 3;
            }
            catch (NoSuchFieldError ex)
            {
            }
            try
            {
                aiMap[FitParameter.CYL_ENABLE_RADIUS_CONSTRAINT.ordinal()] = 6;
            }
            catch (NoSuchFieldError ex)
            {
            }
            try
            {
                aiMap[FitParameter.CYL_RADIUS_ALLOWED_MAX.ordinal()] = 4;
            }
            catch (NoSuchFieldError ex)
            {
            }
            try
            {
                aiMap[FitParameter.CYL_RADIUS_ALLOWED_MIN.ordinal()] = 5;
            }
            catch (NoSuchFieldError ex)
            {
            }
            try
            {
                aiMap[FitParameter.PLANE_WITH_TEXTURE_HQ.ordinal()] = 14;
            }
            catch (NoSuchFieldError ex)
            {
            }
            try
            {
                aiMap[FitParameter.PRECISION_HIGH_QUALITY.ordinal()] = 13;
            }
            catch (NoSuchFieldError ex)
            {
            }
            try
            {
                aiMap[FitParameter.PRECISION_LOW_QUALITY.ordinal()] = 12;
            }
            catch (NoSuchFieldError ex)
            {
            }
            try
            {
                aiMap[FitParameter.RATIO_TOLERANCE_AXIS.ordinal()] = 10;
            }
            catch (NoSuchFieldError ex)
            {
            }
            try
            {
                aiMap[FitParameter.RATIO_TOLERANCE_DELTA_RADIUS.ordinal()] = 1;
            }
            catch (NoSuchFieldError ex)
            {
            }
            try
            {
                aiMap[FitParameter.SEARCH_HALF_THICK_DEFAULT.ordinal()] = 11;
            }
            catch (NoSuchFieldError ex)
            {
            }
            try
            {
                aiMap[FitParameter.SEARCH_VOL_SIZE.ordinal()] = 2;
            }
            catch (NoSuchFieldError ex)
            {
            }
            try
            {
                aiMap[FitParameter.SPHERE_ENABLE_RADIUS_CONSTRAINT.ordinal()] = 9;
            }
            catch (NoSuchFieldError ex)
            {
            }
            try
            {
                aiMap[FitParameter.SPHERE_RADIUS_ALLOWED_MAX.ordinal()] = 7;
            }
            catch (NoSuchFieldError ex)
            {
            }
            try
            {
                aiMap[FitParameter.SPHERE_RADIUS_ALLOWED_MIN.ordinal()] = 8;
            }
            catch (NoSuchFieldError ex)
            {
            }
            // Published through the volatile field after every entry is set.
            ret = HQIndexMap = aiMap;
            return aiMap;
        }
    }

    /**
     * Has no initializer, so the true set at the start of the string-table decoding stays in
     * force.
     */
    private static boolean initialized;

    public static void setInitialized(boolean value)
    {
        initialized = value;
    }

    public static boolean isInitialized()
    {
        return initialized;
    }

    public static boolean isUninitialized()
    {
        return !isInitialized();
    }

    /** Whether the settings are loaded the first way: from the files and then the user's own. */
    public static boolean isPrimary()
    {
        // Read and written without a lock. The volatile field makes a change visible to other
        // threads.
        return primary;
    }

    /** Sets whether the settings are loaded the first way. */
    public static void setPrimary(boolean primary)
    {
        Defaults.primary = primary;
    }

    /** Whether the settings run the second way, in which a step up leaves a value as it was: never. */
    public static boolean isSecondary()
    {
        return false;
    }
}
