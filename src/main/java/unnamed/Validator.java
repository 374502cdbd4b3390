package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Validator {

    public static final double computeThreshold = 0.03;
    public static final double minRate = 0.01;
    public static final double maxRate = 0.05;
    public static final double defaultTilt = 0.05;
    public static final double unitScale = 1.0;
    public static double currentThreshold;
    public static double currentMinRate;
    public static double currentMaxRate;
    public static double currentUnitScale;
    public static double currentTilt;
    public static final double oneValue = 1.0;
    public static final double halfValue = 0.5;
    public static final double maxDistance = 20.0;
    public static final boolean enabledFlag = true;
    public static final int retryCount = 3;
    public static final double scaleThousand = 1000.0;
    public static final double degreesToRadians = 0.017453292519943295;
    public static final double smallTolerance = 0.05;
    public static final double cosOfDegree;

    public static Layout layoutTable;

    public static final String text185;
    public static final String text250;
    public static final String text260;
    public static final String text213;
    public static final String text169;
    public static final String text142;
    public static final String text218;
    public static final String text231;
    public static final String text285;
    public static final String text197;
    public static final String text195;
    public static final String text1;
    public static final String text54;
    public static final String text179;
    public static final String text296;
    public static final String text340;
    public static final String text182;
    public static final String text351;
    public static final String text245;
    public static final String text264;
    public static final String text2;
    public static final String text317;
    public static final String text12;
    public static final String text221;
    public static final String text39;
    public static final String text360;
    public static final String text86;
    public static final String text174;
    public static final String text183;
    public static final String text267;
    public static final String text65;
    public static final String text361;
    public static final String text168;
    public static final String text6;
    public static final String text347;
    public static List<Double> thresholdList;
    public static List<Double> valueList;
    public static double primaryWeight;
    public static double secondaryWeight;
    public static boolean enabled;
    public static final String text348;
    public static final String text189;
    public static final String text32;
    public static final String text344;
    public static final String text262;
    public static final String text308;
    public static final String text280;
    public static final String text133;
    public static final String text116;
    public static final String text313;
    public static final String text152;
    public static final String text355;
    public static final String text71;
    public static final String text20;
    public static final String text306;
    public static final String text226;
    public static final String text114;
    public static final String text92;
    public static final String text187;
    public static final String text275;
    public static final int defaultFontSize = 18;
    public static final String text64;
    public static final String text177;
    public static final String text248;
    public static final String text95;
    public static final String text139;
    public static final String text75;
    public static final String text322;
    public static final String text98;
    public static final String text328;
    public static double cosWideAngle;
    public static double cosWideAngleAlt;
    public static double cosNarrowAngle;
    public static double lowerLimit;
    public static double upperLimit;
    public static int bufferSize;
    public static boolean alternateMode;
    public static boolean groupOneEnabled;
    public static boolean groupTwoEnabled;
    public static boolean groupThreeEnabled;
    public static boolean groupFourEnabled;
    public static int groupOneCount;
    public static int groupTwoCount;
    public static int groupThreeCount;
    public static int groupFourCount;
    public static int pairFirst;
    public static int pairSecond;
    public static double groupOneRatio;
    public static double groupTwoRatio;
    public static double groupThreeRatio;
    public static double groupFourRatio;
    public static int groupOneLimit;
    public static int groupTwoLimit;
    public static int groupThreeLimit;
    public static int groupFourLimit;
    public static Map<String, List<String>> allowedNames;
    public static Map<String, RangePair> rangeByName;
    public static Map<String, Services.Point2> pointByName;
    public static Map<String, Double> angleByName;
    public static double baseTolerance;
    public static double displayTolerance;
    private static double defaultRange;
    private static Services.Point2 defaultPoint;
    public static double stepValue;
    public static double marginFirst;
    public static double marginSecond;
    public static double marginThird;
    public static double marginFourth;
    public static double factorOne;
    public static double factorTwo;
    public static double factorThree;
    public static double factorFour;
    public static double factorFive;
    public static double factorSix;
    public static double factorSeven;
    public static double factorEight;
    public static double factorNine;
    public static double factorTen;
    public static double factorEleven;
    public static double factorTwelve;
    public static double factorThirteen;
    public static double factorFourteen;
    public static double factorFifteen;
    public static double factorSixteen;
    public static double factorSeventeen;
    public static double factorEighteen;
    public static double factorNineteen;
    public static double factorTwenty;
    public static double factorTwentyOne;
    public static double defaultAngle;
    public static double angleTolerance;
    public static double distanceTolerance;
    public static double fineTolerance;
    public static double fineAngleTolerance;
    public static double positionTolerance;
    public static double layoutSpacing;
    public static int maxIterations;
    public static String presetOne;
    public static String presetTwo;
    public static String presetThree;
    public static String presetFour;
    public static String presetFive;
    public static String presetSix;
    public static int precisionDigits;
    public static boolean displayEnabled;
    public static double epsilon;
    public static boolean extendedMode;
    public static double minLimit;
    public static double maxLimit;
    public static double stepFraction;
    public static int intervalCount;
    public static double secondFraction;
    public static double scaleLimit;
    public static double halfFraction;
    public static int outerCount;
    public static int innerCount;
    public static int outerCountAlt;
    public static int innerCountAlt;
    public static double smallFraction;
    public static double baseFraction;
    public static int sampleCount;
    public static Color highlightColor;
    public static String[] primaryNames;
    public static PropertyMap primaryConfig;
    public static String[] secondaryNames;
    public static PropertyMap secondaryConfig;
    public static String[] tertiaryNames;
    public static PropertyMap tertiaryConfig;
    public static String[] quaternaryNames;
    public static PropertyMap quaternaryConfig;
    /** The columns of the delimited exports: of single items, of detailed items and of groups (see {@link Settings#getColumnKeys(String)}). */
    public static String[] standardColumns = Settings.getColumnKeys(Settings.STANDARD_COLUMNS);
    public static String[] detailColumns = Settings.getColumnKeys(Settings.DETAIL_COLUMNS);
    public static String[] groupColumns = Settings.getColumnKeys(Settings.GROUP_COLUMNS);
    public static boolean primaryOption;
    public static boolean secondaryOption;
    public static double minimumStep;
    public static PropertyMap activeConfig;
    public static String[] labels;
    public static final String text299;
    public static final String text136;
    public static final String text46;
    public static final String text227;
    public static String[] labelDetails;
    public static boolean featureEnabled;
    public static boolean debugMode;
    public static boolean strictChecks;
    public static List<PlaybackContext> playbackContexts;
    private static Map<String, BindingKey[]> pointCache;
    private static boolean cacheDirty;
    public static boolean showGuides = true;
    public static double edgeTolerance = 0.01;
    public static double alignTolerance = 0.0175;
    public static double borderMargin = 0.01;
    public static double innerMargin = 0.005;
    public static double outerMargin = 0.005;
    public static Services.Point2 imageOrigin = new Services.Point2(0.0, 0.0);
    public static double planeMinScaleX = 0.1;
    public static double planeMinScaleY = 0.1;
    public static double planeMaxScaleX = 10.0;
    public static double planeMaxScaleY = 10.0;
    public static boolean planeSnapEnabled = true;
    public static double planeSnapDistance = 0.01;
    public static double planeSnapAngle = 0.0873;
    public static double planeSnapScale = 0.1;
    public static double quadMinScaleX = 0.1;
    public static double quadMinScaleY = 0.1;
    public static double quadMaxScaleX = 10.0;
    public static double quadMaxScaleY = 10.0;
    public static boolean quadSnapEnabled = true;
    public static double quadSnapDistance = 0.01;
    public static double quadSnapAngle = 0.0873;
    public static double quadSnapScale = 0.1;
    public static double imageThreshold = 0.5;
    public static double exportResolution = 0.001;
    public static double exportPadding = 0.01;
    public static double exportSmoothing = 0.0;
    public static boolean shareExports = false;
    public static boolean exportFillHoles = true;
    public static boolean exportSimplify = true;
    public static boolean exportMergeParts = false;
    public static double exportThreshold = 0.5;
    private static final String[] stringTable;

    static {
        String[] table = new String[367];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char partLength = '!';
        int position = -1;
        int key = 13;
        boolean secondBlob = false;
        // Decodes both encoded blobs into the string table, one length-prefixed part at a time
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 2;
                        break;
                    case 1:
                        mask = 109;
                        break;
                    case 2:
                        mask = 45;
                        break;
                    case 3:
                        mask = 24;
                        break;
                    case 4:
                        mask = 2;
                        break;
                    case 5:
                        mask = 79;
                        break;
                    default:
                        mask = 14;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            position += partLength;
            if (position < blobLength) {
                partLength = blob.charAt(position);
                continue;
            }
            if (secondBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            partLength = '\u0006';
            position = -1;
            key = 39;
            secondBlob = true;
        }
        stringTable = table;
        text348 = stringTable[348];
        text46 = stringTable[46];
        text296 = stringTable[296];
        text267 = stringTable[267];
        text177 = stringTable[177];
        text95 = stringTable[95];
        text187 = stringTable[187];
        text1 = stringTable[1];
        text142 = stringTable[142];
        text308 = stringTable[308];
        text313 = stringTable[313];
        text355 = stringTable[355];
        text136 = stringTable[136];
        text179 = stringTable[179];
        text340 = stringTable[340];
        text71 = stringTable[71];
        text185 = stringTable[185];
        text139 = stringTable[139];
        text361 = stringTable[361];
        text280 = stringTable[280];
        text226 = stringTable[226];
        text221 = stringTable[221];
        text360 = stringTable[360];
        text2 = stringTable[2];
        text306 = stringTable[306];
        text92 = stringTable[92];
        text152 = stringTable[152];
        text322 = stringTable[322];
        text299 = stringTable[299];
        text183 = stringTable[183];
        text231 = stringTable[231];
        text39 = stringTable[39];
        text262 = stringTable[262];
        text86 = stringTable[86];
        text168 = stringTable[168];
        text260 = stringTable[260];
        text116 = stringTable[116];
        text264 = stringTable[264];
        text213 = stringTable[213];
        text54 = stringTable[54];
        text12 = stringTable[12];
        text75 = stringTable[75];
        text275 = stringTable[275];
        text245 = stringTable[245];
        text32 = stringTable[32];
        text317 = stringTable[317];
        text218 = stringTable[218];
        text189 = stringTable[189];
        text114 = stringTable[114];
        text197 = stringTable[197];
        text347 = stringTable[347];
        text250 = stringTable[250];
        text20 = stringTable[20];
        text174 = stringTable[174];
        text195 = stringTable[195];
        text169 = stringTable[169];
        text248 = stringTable[248];
        text65 = stringTable[65];
        text182 = stringTable[182];
        text98 = stringTable[98];
        text328 = stringTable[328];
        text64 = stringTable[64];
        text6 = stringTable[6];
        text133 = stringTable[133];
        text344 = stringTable[344];
        text227 = stringTable[227];
        text285 = stringTable[285];
        text351 = stringTable[351];
        currentThreshold = 0.03;
        currentMinRate = 0.01;
        currentMaxRate = 0.05;
        currentUnitScale = 1.0;
        currentTilt = 0.05;
        cosOfDegree = Math.cos(0.017453292519943295);
        thresholdList = new ArrayList<>();
        valueList = new ArrayList<>();
        primaryWeight = 0.01;
        secondaryWeight = 0.01;
        enabled = true;
        cosWideAngle = Math.abs(Math.cos(0.8726646259971648));
        cosWideAngleAlt = Math.abs(Math.cos(0.8726646259971648));
        cosNarrowAngle = Math.abs(Math.cos(0.3490658503988659));
        lowerLimit = 5.0;
        upperLimit = 10.0;
        bufferSize = 8192;
        alternateMode = false;
        groupOneEnabled = true;
        groupTwoEnabled = true;
        groupThreeEnabled = true;
        groupFourEnabled = true;
        groupOneCount = 1;
        groupTwoCount = 1;
        groupThreeCount = 1;
        groupFourCount = 1;
        groupOneRatio = 0.65;
        groupTwoRatio = 0.65;
        groupThreeRatio = 0.65;
        groupFourRatio = 0.65;
        groupOneLimit = 5;
        groupTwoLimit = 5;
        groupThreeLimit = 5;
        groupFourLimit = 5;
        allowedNames = null;
        rangeByName = new HashMap<>();
        pointByName = new HashMap<>();
        angleByName = new HashMap<>();
        baseTolerance = 0.01;
        displayTolerance = 0.01;
        defaultRange = 0.02;
        defaultPoint = new Services.Point2(-0.05, 0.05);
        stepValue = 0.05;
        marginFirst = 0.02;
        marginSecond = 0.02;
        marginThird = 0.02;
        marginFourth = 0.02;
        factorOne = 1.5;
        factorTwo = 1.5;
        factorThree = 0.8;
        factorFour = 0.8;
        factorFive = 1.5;
        factorSix = 2.5;
        factorSeven = 0.8;
        factorEight = 2.0;
        factorNine = 1.5;
        factorTen = 1.5;
        factorEleven = 0.8;
        factorTwelve = 0.8;
        factorThirteen = 1.5;
        factorFourteen = 1.5;
        factorFifteen = 1.5;
        factorSixteen = 1.5;
        factorSeventeen = 1.5;
        factorEighteen = 1.5;
        factorNineteen = 1.5;
        factorTwenty = 1.5;
        factorTwentyOne = 1.0;
        defaultAngle = 0.010000736613927507;
        angleTolerance = 0.017453292519943295;
        distanceTolerance = 0.05;
        fineTolerance = 0.005;
        fineAngleTolerance = 0.010000736613927507;
        positionTolerance = 0.01;
        layoutSpacing = 0.001;
        maxIterations = 100;
        presetOne = stringTable[359];
        presetTwo = stringTable[16];
        presetThree = stringTable[109];
        presetFour = stringTable[154];
        presetFive = stringTable[81];
        presetSix = stringTable[336];
        precisionDigits = 3;
        displayEnabled = true;
        epsilon = 0.003;
        extendedMode = false;
        minLimit = 5.0;
        maxLimit = 20.0;
        stepFraction = 0.1;
        intervalCount = 60;
        secondFraction = 0.1;
        scaleLimit = 4.0;
        halfFraction = 0.5;
        outerCount = 5;
        innerCount = 2;
        outerCountAlt = 5;
        innerCountAlt = 2;
        smallFraction = 0.05;
        baseFraction = 0.1;
        sampleCount = 100;
        highlightColor = new Color(0.0f, 0.5f, 0.0f);
        primaryNames = null;
        primaryConfig = null;
        secondaryNames = null;
        secondaryConfig = null;
        tertiaryNames = null;
        tertiaryConfig = null;
        quaternaryNames = null;
        quaternaryConfig = null;
        primaryOption = true;
        secondaryOption = true;
        minimumStep = 0.002;
        activeConfig = new PropertyMap();
        labels = null;
        labelDetails = null;
        featureEnabled = true;
        debugMode = FeatureFlag.DebugMode.isEnabled();
        strictChecks = false;
        playbackContexts = new ArrayList<>();
        pointCache = new HashMap<>();
        cacheDirty = true;
    }

    public static double valueForAngle(double d) {
        int i = 0;
        Iterator<Double> it = valueList.iterator();
        while (it.hasNext()) {
            if (d <= it.next().doubleValue()) {
                return thresholdList.get(i).doubleValue();
            }
            i++;
        }
        return thresholdList.get(thresholdList.size() - 1).doubleValue();
    }

    public static Services.Point2 rangeForAngle(double d) {
        if (thresholdList.isEmpty()) {
            return null;
        }
        double valueForAngle = valueForAngle(d);
        return new Services.Point2(-valueForAngle, valueForAngle);
    }

    public static String stripMarkers(String str) {
        return str.replace(stringTable[129], "").replace(stringTable[331], "");
    }

    public static boolean hasFirstMarker(String str) {
        return str.contains(stringTable[126]);
    }

    public static boolean hasSecondMarker(String str) {
        return str.contains(stringTable[365]);
    }

    public static boolean hasThirdMarker(String str) {
        return str.contains(stringTable[203]);
    }

    public static boolean hasFourthMarker(String str) {
        return str.contains(stringTable[240]);
    }

    public static boolean hasFifthMarker(String str) {
        return str.contains(stringTable[354]);
    }

    public static boolean hasSixthMarker(String str) {
        return str.contains(stringTable[225]);
    }

    public static boolean hasSeventhMarker(String str) {
        return str.contains(stringTable[311]);
    }

    public static boolean hasEighthMarker(String str) {
        return str.contains(stringTable[220]);
    }

    private static boolean isAllowedName(String str, String str2) {
        if (allowedNames == null) {
            return true;
        }
        List<String> list = allowedNames.get(str);
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            if (it.next().equalsIgnoreCase(str2)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAllowedFor(String str, BindingKey binding) {
        if (binding == null) {
            return false;
        }
        return isAllowedName(str, binding.getTypeName());
    }

    public static boolean isAllowedFor(String str, DisplayItem item) {
        if (item == null) {
            return false;
        }
        return isAllowedName(str, item.getTypeName());
    }

    public static List<String> keysContaining(String str) {
        if (allowedNames == null) {
            return null;
        }
        List<String> arrayList = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : allowedNames.entrySet()) {
            String key = entry.getKey();
            List<String> value = entry.getValue();
            if (!CollectionUtils.isEmpty(value)) {
                if (value.contains(str)) {
                    arrayList.add(key);
                }
            }
        }
        return arrayList;
    }

    /** Same as {@link #isAllowedFor(String, DisplayItem)}. */
    public static boolean hasMeasurement(String str, DisplayItem item) {
        return isAllowedFor(str, item);
    }

    /** Same as {@link #findParent(DisplayItem)}. */
    public static DisplayItem findPeer(DisplayItem item) {
        return findParent(item);
    }

    /** The item that {@code item} lies on: the one of its project labelled as its "parent" attribute names, or null. */
    public static DisplayItem findParent(DisplayItem item) {
        String name = item.getMetadata("parent");
        if (name == null) {
            return null;
        }
        for (DisplayItem other : DisplayItem.itemsOf(item.getModel())) {
            if (other != item && name.equals(other.getLabel())) {
                return other;
            }
        }
        return null;
    }

    /** The items of the open projects labelled with one of the comma-separated {@code names}, or null when none is. */
    public static List<DisplayItem> findItems(String names) {
        List<DisplayItem> found = new ArrayList<>();
        for (String name : names.split(",")) {
            for (DisplayItem item : DisplayItem.itemsOf(null)) {
                if (name.trim().equals(item.getLabel()) && !found.contains(item)) {
                    found.add(item);
                }
            }
        }
        return found.isEmpty() ? null : found;
    }

    public static void markCacheDirty() {
        cacheDirty = true;
    }

    public static void rebuildPointCache() {
        if (!cacheDirty) {
            return;
        }
        pointCache.clear();
        for (PlaybackContext context : playbackContexts) {
            if (context == null) {
                continue;
            }
            List<BindingKey> bindings = context.getBindings();
            if (CollectionUtils.isEmpty(bindings)) {
                continue;
            }
            for (BindingKey next : bindings) {
                String str = (String) next.getProperty(stringTable[11]);
                if (str == null) {
                    str = (String) next.getProperty(stringTable[294]);
                    if (str != null && str.equals(next.getName())) {
                        str = null;
                    }
                }
                if (str == null) {
                    continue;
                }
                BindingKey[] pair = pointCache.get(str);
                if (pair == null) {
                    pair = new BindingKey[2];
                    pair[0] = null;
                    pair[1] = null;
                    pointCache.put(str, pair);
                }
                if (pair[0] == null) {
                    pair[0] = next;
                    continue;
                }
                pair[1] = next;
            }
        }
        cacheDirty = false;
    }

    public static BindingKey counterpartOf(BindingKey binding) {
        if (binding == null) {
            return null;
        }
        if (cacheDirty) {
            rebuildPointCache();
        }
        String str = (String) binding.getProperty(stringTable[11]);
        if (str == null) {
            str = (String) binding.getProperty(stringTable[125]);
            if (str != null && str.equals(binding.getName())) {
                str = null;
            }
        }
        if (str == null) {
            return null;
        }
        BindingKey[] pair = pointCache.get(str);
        if (pair == null) {
            return null;
        }
        return pair[0] != binding ? pair[0] : pair[1] != binding ? pair[1] : null;
    }

    public static DisplayItem counterpartOf(DisplayItem item) {
        if (item == null) {
            return null;
        }
        Object str = item.getValue(stringTable[11]);
        if (str == null) {
            return null;
        }
        for (DisplayItem other : DisplayItem.itemsOf(item.getModel())) {
            if (other != item && str.equals(other.getValue(stringTable[11]))) {
                return other;
            }
        }
        return null;
    }

    public static List<BindingKey> bindingsWithProperty(String str) {
        List<BindingKey> arrayList = null;
        for (PlaybackContext context : playbackContexts) {
            if (context == null) {
                continue;
            }
            List<BindingKey> bindings = context.getBindings();
            if (CollectionUtils.isEmpty(bindings)) {
                continue;
            }
            for (BindingKey binding : bindings) {
                String str2 = (String) binding.getProperty(stringTable[73]);
                if (str2 != null && str2.equals(str)) {
                    if (arrayList == null) {
                        arrayList = new ArrayList<>();
                    }
                    arrayList.add(binding);
                }
            }
        }
        return arrayList;
    }

    public static void loadSettings(PropertyMap config) {
        activeConfig = config;
        if (activeConfig.containsKey(stringTable[84])) {
            baseFraction = ((Double) activeConfig.get(stringTable[66])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[170])) {
            cosWideAngleAlt = Math.abs(Math.cos((((Double) activeConfig.get(stringTable[362])).doubleValue() * 3.141592653589793d) / 180.0d));
        }
        if (activeConfig.containsKey(stringTable[178])) {
            cosNarrowAngle = Math.abs(Math.cos((((Double) activeConfig.get(stringTable[200])).doubleValue() * 3.141592653589793d) / 180.0d));
        }
        if (activeConfig.containsKey(stringTable[273])) {
            cosWideAngle = Math.abs(Math.cos((((Double) activeConfig.get(stringTable[253])).doubleValue() * 3.141592653589793d) / 180.0d));
        }
        if (activeConfig.containsKey(stringTable[140])) {
            upperLimit = ((Double) activeConfig.get(stringTable[49])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[138])) {
            lowerLimit = ((Double) activeConfig.get(stringTable[198])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[40])) {
            alternateMode = ((Boolean) activeConfig.get(stringTable[9])).booleanValue();
        }
        if (activeConfig.containsKey(stringTable[130])) {
            bufferSize = ((Integer) activeConfig.get(stringTable[50])).intValue();
        }
        if (activeConfig.containsKey(stringTable[191])) {
            defaultRange = ((Double) activeConfig.get(stringTable[345])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[112])) {
            double doubleValue = ((Double) activeConfig.get(stringTable[337])).doubleValue();
            defaultPoint.x = -doubleValue;
            defaultPoint.y = doubleValue;
        }
        if (activeConfig.containsKey(stringTable[254])) {
            defaultAngle = (((Double) activeConfig.get(stringTable[301])).doubleValue() * 3.141592653589793d) / 180.0d;
        }
        if (activeConfig.containsKey(stringTable[141])) {
            angleTolerance = (((Double) activeConfig.get(stringTable[155])).doubleValue() * 3.141592653589793d) / 180.0d;
        }
        if (activeConfig.containsKey(stringTable[332])) {
            stepValue = ((Double) activeConfig.get(stringTable[265])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[234])) {
            distanceTolerance = ((Double) activeConfig.get(stringTable[48])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[106])) {
            fineTolerance = ((Double) activeConfig.get(stringTable[101])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[10])) {
            fineAngleTolerance = (((Double) activeConfig.get(stringTable[256])).doubleValue() * 3.141592653589793d) / 180.0d;
        }
        if (activeConfig.containsKey(stringTable[207])) {
            positionTolerance = ((Double) activeConfig.get(stringTable[316])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[162])) {
            baseTolerance = ((Double) activeConfig.get(stringTable[113])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[110])) {
            displayTolerance = ((Double) activeConfig.get(stringTable[201])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[153])) {
            layoutSpacing = ((Double) activeConfig.get(stringTable[53])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[82])) {
            marginFirst = ((Double) activeConfig.get(stringTable[166])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[68])) {
            marginSecond = ((Double) activeConfig.get(stringTable[279])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[286])) {
            marginThird = ((Double) activeConfig.get(stringTable[329])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[62])) {
            marginFourth = ((Double) activeConfig.get(stringTable[312])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[236])) {
            presetOne = (String) activeConfig.get(stringTable[88]);
        }
        if (activeConfig.containsKey(stringTable[293])) {
            precisionDigits = ((Integer) activeConfig.get(stringTable[193])).intValue();
        }
        if (activeConfig.containsKey(stringTable[51])) {
            epsilon = ((Double) activeConfig.get(stringTable[309])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[290])) {
            stepFraction = ((Double) activeConfig.get(stringTable[102])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[4])) {
            extendedMode = activeConfig.getBoolean(stringTable[87], false);
        }
        if (activeConfig.containsKey(stringTable[18])) {
            minLimit = activeConfig.getDouble(stringTable[363], minLimit);
        }
        if (activeConfig.containsKey(stringTable[190])) {
            maxLimit = activeConfig.getDouble(stringTable[199], maxLimit);
        }
        if (activeConfig.containsKey(stringTable[43])) {
            intervalCount = ((Integer) activeConfig.get(stringTable[33])).intValue();
        }
        if (activeConfig.containsKey(stringTable[222])) {
            secondFraction = ((Double) activeConfig.get(stringTable[356])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[165])) {
            scaleLimit = ((Double) activeConfig.get(stringTable[164])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[270])) {
            halfFraction = ((Double) activeConfig.get(stringTable[41])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[327])) {
            outerCount = ((Integer) activeConfig.get(stringTable[266])).intValue();
        }
        if (activeConfig.containsKey(stringTable[274])) {
            innerCount = ((Integer) activeConfig.get(stringTable[124])).intValue();
        }
        if (activeConfig.containsKey(stringTable[127])) {
            outerCountAlt = ((Integer) activeConfig.get(stringTable[228])).intValue();
        }
        if (activeConfig.containsKey(stringTable[131])) {
            innerCountAlt = ((Integer) activeConfig.get(stringTable[149])).intValue();
        }
        if (activeConfig.containsKey(stringTable[357])) {
            smallFraction = ((Double) activeConfig.get(stringTable[83])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[96])) {
            Services.Vector3f vector3f = activeConfig.getAs(stringTable[180], Services.Vector3f.class, new Services.Vector3f(0.0f, 0.5882353f, 0.0f));
            highlightColor = new Color(vector3f.getX(), vector3f.getY(), vector3f.getZ());
        }
        if (activeConfig.containsKey(stringTable[63])) {
            sampleCount = ((Integer) activeConfig.get(stringTable[242])).intValue();
        }
        if (activeConfig.containsKey(stringTable[246])) {
            displayEnabled = ((Boolean) activeConfig.get(stringTable[319])).booleanValue();
        }
        if (activeConfig.containsKey(stringTable[151])) {
            factorOne = ((Double) activeConfig.get(stringTable[268])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[284])) {
            factorTwo = ((Double) activeConfig.get(stringTable[241])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[342])) {
            factorThree = ((Double) activeConfig.get(stringTable[28])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[103])) {
            factorFour = ((Double) activeConfig.get(stringTable[224])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[120])) {
            factorFive = ((Double) activeConfig.get(stringTable[107])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[13])) {
            factorSix = ((Double) activeConfig.get(stringTable[15])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[119])) {
            factorSeven = ((Double) activeConfig.get(stringTable[235])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[146])) {
            factorEight = ((Double) activeConfig.get(stringTable[93])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[22])) {
            factorNine = ((Double) activeConfig.get(stringTable[100])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[122])) {
            factorTen = ((Double) activeConfig.get(stringTable[99])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[364])) {
            factorEleven = ((Double) activeConfig.get(stringTable[67])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[304])) {
            factorTwelve = ((Double) activeConfig.get(stringTable[315])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[23])) {
            factorThirteen = ((Double) activeConfig.get(stringTable[85])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[34])) {
            factorFourteen = ((Double) activeConfig.get(stringTable[211])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[111])) {
            factorFifteen = ((Double) activeConfig.get(stringTable[30])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[35])) {
            factorSixteen = ((Double) activeConfig.get(stringTable[44])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[7])) {
            factorSeventeen = ((Double) activeConfig.get(stringTable[108])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[55])) {
            factorEighteen = ((Double) activeConfig.get(stringTable[302])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[196])) {
            factorNineteen = ((Double) activeConfig.get(stringTable[326])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[261])) {
            factorTwenty = ((Double) activeConfig.get(stringTable[349])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[69])) {
            factorTwentyOne = ((Double) activeConfig.get(stringTable[366])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[257])) {
            featureEnabled = ((Boolean) activeConfig.get(stringTable[105])).booleanValue();
        }
        if (activeConfig.containsKey(stringTable[330])) {
            currentThreshold = ((Double) activeConfig.get(stringTable[0])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[17])) {
            currentMinRate = ((Double) activeConfig.get(stringTable[90])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[186])) {
            currentMaxRate = ((Double) activeConfig.get(stringTable[333])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[229])) {
            currentUnitScale = ((Double) activeConfig.get(stringTable[318])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[31])) {
            primaryWeight = ((Double) activeConfig.get(stringTable[21])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[353])) {
            secondaryWeight = ((Double) activeConfig.get(stringTable[338])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[320])) {
            groupOneEnabled = activeConfig.getBoolean(stringTable[14], true);
        }
        if (activeConfig.containsKey(stringTable[104])) {
            groupTwoEnabled = activeConfig.getBoolean(stringTable[175], true);
        }
        if (activeConfig.containsKey(stringTable[210])) {
            groupThreeEnabled = activeConfig.getBoolean(stringTable[42], true);
        }
        if (activeConfig.containsKey(stringTable[158])) {
            groupFourEnabled = activeConfig.getBoolean(stringTable[60], true);
        }
        if (activeConfig.containsKey(stringTable[26])) {
            groupOneCount = ((Integer) activeConfig.get(stringTable[258])).intValue();
        }
        if (activeConfig.containsKey(stringTable[243])) {
            groupTwoCount = ((Integer) activeConfig.get(stringTable[56])).intValue();
        }
        if (activeConfig.containsKey(stringTable[291])) {
            groupThreeCount = ((Integer) activeConfig.get(stringTable[247])).intValue();
        }
        if (activeConfig.containsKey(stringTable[204])) {
            groupFourCount = ((Integer) activeConfig.get(stringTable[281])).intValue();
        }
        if (activeConfig.containsKey(stringTable[167])) {
            groupOneRatio = ((Double) activeConfig.get(stringTable[346])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[205])) {
            groupTwoRatio = ((Double) activeConfig.get(stringTable[358])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[202])) {
            groupThreeRatio = ((Double) activeConfig.get(stringTable[350])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[72])) {
            groupFourRatio = ((Double) activeConfig.get(stringTable[176])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[263])) {
            groupOneLimit = ((Integer) activeConfig.get(stringTable[163])).intValue();
        }
        if (activeConfig.containsKey(stringTable[132])) {
            groupTwoLimit = ((Integer) activeConfig.get(stringTable[59])).intValue();
        }
        if (activeConfig.containsKey(stringTable[206])) {
            groupThreeLimit = ((Integer) activeConfig.get(stringTable[295])).intValue();
        }
        if (activeConfig.containsKey(stringTable[232])) {
            groupFourLimit = ((Integer) activeConfig.get(stringTable[324])).intValue();
        }
        if (activeConfig.containsKey(stringTable[143])) {
            secondaryOption = activeConfig.getBoolean(stringTable[160], false);
        }
        if (activeConfig.containsKey(stringTable[137])) {
            minimumStep = ((Double) activeConfig.get(stringTable[314])).doubleValue();
        }
        if (activeConfig.containsKey(stringTable[29])) {
            strictChecks = activeConfig.getBoolean(stringTable[277], false);
        }
        if (activeConfig.containsKey(stringTable[321])) {
            allowedNames = new HashMap<>();
            String[] split = ((String) activeConfig.get(stringTable[335])).split("");
            if (split != null) {
                for (String str : split) {
                    if (CollectionUtils.isNullOrEmpty(str)) {
                        continue;
                    }
                    String[] split2 = str.split("");
                    if (split2 == null || split2.length != 2) {
                        continue;
                    }
                    String str2 = null;
                    String str3 = null;
                    for (int i = 0; i < 2; i++) {
                        String trim = split2[i].trim();
                        if (trim.contains("")) {
                            if (trim.toLowerCase().startsWith(stringTable[57])) {
                                String[] split3 = trim.split("");
                                if (split3.length == 2 && split3[0].trim().equalsIgnoreCase(stringTable[121])) {
                                    str2 = split3[1].trim();
                                }
                                continue;
                            }
                            if (trim.toLowerCase().startsWith(stringTable[117])) {
                                String[] split4 = trim.split("");
                                if (split4.length == 2 && split4[0].trim().equalsIgnoreCase(stringTable[269])) {
                                    str3 = split4[1].trim();
                                }
                            }
                        }
                    }
                    if (!CollectionUtils.isNullOrEmpty(str2) && !CollectionUtils.isNullOrEmpty(str3)) {
                        if (!str3.contains("")) {
                            str3 = str3 + "";
                        }
                        String[] split5 = str3.split("");
                        if (split5 != null && split5.length != 0) {
                            List<String> arrayList = new ArrayList<>();
                            for (String str4 : split5) {
                                arrayList.add(str4.trim());
                            }
                            if (!CollectionUtils.isEmpty(arrayList)) {
                                allowedNames.put(str2, arrayList);
                            }
                        }
                    }
                }
            }
        }
        if (activeConfig.containsKey(stringTable[115])) {
            String[] split6 = ((String) activeConfig.get(stringTable[237])).split("");
            labels = new String[split6.length];
            labelDetails = new String[split6.length];
            for (int i2 = 0; i2 < labelDetails.length; i2++) {
                labelDetails[i2] = stringTable[215];
            }
            for (int i3 = 0; i3 < labels.length; i3++) {
                String trim2 = split6[i3].trim();
                if (trim2.contains(stringTable[339])) {
                    String[] split7 = trim2.split(stringTable[78]);
                    labels[i3] = split7[0].trim();
                    if (split7[1].trim().startsWith(stringTable[334])) {
                        labelDetails[i3] = split7[1].substring(stringTable[37].length()).trim();
                    }
                } else {
                    labels[i3] = trim2;
                }
            }
            BindingKey.labels = labels;
            BindingKey.labelDetails = labelDetails;
            BindingKey.defaultLabel = labels[0];
        }
        if (activeConfig.containsKey(stringTable[27])) {
            if (primaryConfig == null) {
                primaryConfig = new PropertyMap();
            }
            primaryConfig.put(stringTable[159], ((String) activeConfig.get(stringTable[150])).split(""));
        }
        if (activeConfig.containsKey(stringTable[307])) {
            if (primaryConfig == null) {
                primaryConfig = new PropertyMap();
            }
            primaryConfig.load((String) activeConfig.get(stringTable[97]));
        }
        if (activeConfig.containsKey(stringTable[297])) {
            if (primaryConfig == null) {
                primaryConfig = new PropertyMap();
            }
            String str5 = (String) activeConfig.get(stringTable[209]);
            if (str5 != null) {
                primaryConfig.put(stringTable[171], NameParser.parse(str5));
            }
        }
        if (activeConfig.containsKey(stringTable[288])) {
            if (primaryConfig == null) {
                primaryConfig = new PropertyMap();
            }
            primaryConfig.put(stringTable[128], NameParser.parseMap((String) activeConfig.get(stringTable[89])));
        }
        if (activeConfig.containsKey(stringTable[70])) {
            primaryNames = ((String) activeConfig.get(stringTable[287])).split("");
        }
        if (activeConfig.containsKey(stringTable[323])) {
            if (secondaryConfig == null) {
                secondaryConfig = new PropertyMap();
            }
            secondaryConfig.put(stringTable[74], ((String) activeConfig.get(stringTable[230])).split(""));
        }
        if (activeConfig.containsKey(stringTable[223])) {
            if (secondaryConfig == null) {
                secondaryConfig = new PropertyMap();
            }
            secondaryConfig.load((String) activeConfig.get(stringTable[305]));
        }
        if (activeConfig.containsKey(stringTable[272])) {
            if (secondaryConfig == null) {
                secondaryConfig = new PropertyMap();
            }
            String str6 = (String) activeConfig.get(stringTable[341]);
            if (str6 != null) {
                secondaryConfig.put(stringTable[255], NameParser.parse(str6));
            }
        }
        if (activeConfig.containsKey(stringTable[289])) {
            if (secondaryConfig == null) {
                secondaryConfig = new PropertyMap();
            }
            secondaryConfig.put(stringTable[128], NameParser.parseMap((String) activeConfig.get(stringTable[310])));
        }
        if (activeConfig.containsKey(stringTable[194])) {
            secondaryNames = ((String) activeConfig.get(stringTable[47])).split("");
        }
        if (activeConfig.containsKey(stringTable[24])) {
            if (tertiaryConfig == null) {
                tertiaryConfig = new PropertyMap();
            }
            tertiaryConfig.put(stringTable[74], ((String) activeConfig.get(stringTable[123])).split(""));
        }
        if (activeConfig.containsKey(stringTable[278])) {
            if (tertiaryConfig == null) {
                tertiaryConfig = new PropertyMap();
            }
            tertiaryConfig.load((String) activeConfig.get(stringTable[233]));
        }
        if (activeConfig.containsKey(stringTable[91])) {
            if (tertiaryConfig == null) {
                tertiaryConfig = new PropertyMap();
            }
            String str7 = (String) activeConfig.get(stringTable[172]);
            if (str7 != null) {
                tertiaryConfig.put(stringTable[255], NameParser.parse(str7));
            }
        }
        if (activeConfig.containsKey(stringTable[36])) {
            if (tertiaryConfig == null) {
                tertiaryConfig = new PropertyMap();
            }
            tertiaryConfig.put(stringTable[128], NameParser.parseMap((String) activeConfig.get(stringTable[25])));
        }
        if (activeConfig.containsKey(stringTable[251])) {
            tertiaryNames = ((String) activeConfig.get(stringTable[325])).split("");
        }
        if (activeConfig.containsKey(stringTable[239])) {
            if (quaternaryConfig == null) {
                quaternaryConfig = new PropertyMap();
            }
            quaternaryConfig.put(stringTable[74], ((String) activeConfig.get(stringTable[76])).split(""));
        }
        if (activeConfig.containsKey(stringTable[52])) {
            if (quaternaryConfig == null) {
                quaternaryConfig = new PropertyMap();
            }
            quaternaryConfig.load((String) activeConfig.get(stringTable[45]));
        }
        if (activeConfig.containsKey(stringTable[118])) {
            if (quaternaryConfig == null) {
                quaternaryConfig = new PropertyMap();
            }
            String str8 = (String) activeConfig.get(stringTable[5]);
            if (str8 != null) {
                quaternaryConfig.put(stringTable[255], NameParser.parse(str8));
            }
        }
        if (activeConfig.containsKey(stringTable[292])) {
            if (quaternaryConfig == null) {
                quaternaryConfig = new PropertyMap();
            }
            quaternaryConfig.put(stringTable[128], NameParser.parseMap((String) activeConfig.get(stringTable[219])));
        }
        if (activeConfig.containsKey(stringTable[188])) {
            quaternaryNames = ((String) activeConfig.get(stringTable[216])).split("");
        }
        float spacing = (float) layoutSpacing;
        layoutTable = new Layout(-30.0f * spacing, -10.0f * spacing, -spacing, 0.0f, spacing, 10.0f * spacing, 30.0f * spacing);
        if (activeConfig.containsKey(stringTable[3])) {
            valueList.clear();
            thresholdList.clear();
            String[] split8 = ((String) activeConfig.get(stringTable[252])).split("");
            if (split8 != null) {
                for (String str9 : split8) {
                    if (CollectionUtils.isNullOrEmpty(str9)) {
                        continue;
                    }
                    String[] split9 = str9.split("");
                    if (split9 == null || split9.length != 2) {
                        continue;
                    }
                    double d = Double.POSITIVE_INFINITY;
                    double d2 = Double.POSITIVE_INFINITY;
                    for (int i4 = 0; i4 < 2; i4++) {
                        String trim3 = split9[i4].trim();
                        if (trim3.contains("")) {
                            if (trim3.toLowerCase().startsWith(stringTable[192])) {
                                String[] split10 = trim3.split("");
                                if (split10.length == 2 && split10[0].trim().equalsIgnoreCase(stringTable[134])) {
                                    d = Double.parseDouble(split10[1].trim());
                                }
                                continue;
                            }
                            if (trim3.toLowerCase().startsWith(stringTable[271])) {
                                String[] split11 = trim3.split("");
                                if (split11.length == 2 && split11[0].trim().equalsIgnoreCase(stringTable[144])) {
                                    d2 = Double.parseDouble(split11[1].trim());
                                }
                            }
                        }
                    }
                    if (d != Double.POSITIVE_INFINITY && d2 != Double.POSITIVE_INFINITY) {
                        // Keeps both lists sorted by the parsed threshold
                        int i5 = -1;
                        for (int i6 = 0; i6 < valueList.size(); i6++) {
                            if (d < valueList.get(i6).doubleValue()) {
                                i5 = i6;
                                break;
                            }
                        }
                        if (i5 != -1) {
                            valueList.add(i5, Double.valueOf(d));
                            thresholdList.add(i5, Double.valueOf(d2));
                        } else {
                            valueList.add(Double.valueOf(d));
                            thresholdList.add(Double.valueOf(d2));
                        }
                    }
                }
            }
        }
        if (activeConfig.containsKey(stringTable[217])) {
            rangeByName.clear();
            String[] split12 = ((String) activeConfig.get(stringTable[214])).split("");
            if (split12 != null) {
                for (String str10 : split12) {
                    if (CollectionUtils.isNullOrEmpty(str10)) {
                        continue;
                    }
                    String[] split13 = str10.split("");
                    if (split13 == null || split13.length != 2) {
                        continue;
                    }
                    String str11 = null;
                    RangePair rangePair = null;
                    for (int i7 = 0; i7 < 2; i7++) {
                        String trim4 = split13[i7].trim();
                        if (trim4.contains("")) {
                            if (trim4.toLowerCase().startsWith(stringTable[181])) {
                                String[] split14 = trim4.split("");
                                if (split14.length == 2 && split14[0].trim().equalsIgnoreCase(stringTable[282])) {
                                    str11 = split14[1].trim();
                                }
                                continue;
                            }
                            if (trim4.toLowerCase().startsWith(stringTable[144])) {
                                String[] split15 = trim4.split("")[1].split(stringTable[94]);
                                String[] split16 = split15[0].trim().split(" ");
                                double parseDouble = Double.parseDouble(split16[0].trim());
                                double parseDouble2 = Double.parseDouble(split16[1].trim());
                                Services.Point2 firstPoint = new Services.Point2(parseDouble, parseDouble2);
                                Services.Point2 secondPoint;
                                if (split15.length == 1) {
                                    secondPoint = firstPoint;
                                } else {
                                    String[] split17 = split15[1].trim().split(" ");
                                    double parseDouble3 = Double.parseDouble(split17[0].trim());
                                    double parseDouble4 = Double.parseDouble(split17[1].trim());
                                    secondPoint = new Services.Point2(parseDouble3, parseDouble4);
                                }
                                rangePair = new RangePair(firstPoint, secondPoint);
                            }
                        }
                    }
                    if (!CollectionUtils.isNullOrEmpty(str11) && rangePair != null) {
                        rangeByName.put(str11.toLowerCase(), rangePair);
                    }
                }
            }
        }
        if (activeConfig.containsKey(stringTable[161])) {
            pointByName.clear();
            String[] split18 = ((String) activeConfig.get(stringTable[244])).split("");
            if (split18 != null) {
                for (String str12 : split18) {
                    if (CollectionUtils.isNullOrEmpty(str12)) {
                        continue;
                    }
                    String[] split19 = str12.split("");
                    if (split19 == null || split19.length != 2) {
                        continue;
                    }
                    String str13 = null;
                    Services.Point2 point = null;
                    for (int i8 = 0; i8 < 2; i8++) {
                        String trim5 = split19[i8].trim();
                        if (trim5.contains("")) {
                            if (trim5.toLowerCase().startsWith(stringTable[282])) {
                                String[] split20 = trim5.split("");
                                if (split20.length == 2 && split20[0].trim().equalsIgnoreCase(stringTable[282])) {
                                    str13 = split20[1].trim();
                                }
                                continue;
                            }
                            if (trim5.toLowerCase().startsWith(stringTable[144])) {
                                String[] split21 = trim5.split("");
                                if (split21.length == 2 && split21[0].trim().equalsIgnoreCase(stringTable[144])) {
                                    String[] split22 = split21[1].trim().split(" ");
                                    point = new Services.Point2(Double.parseDouble(split22[0].trim()), Double.parseDouble(split22[1].trim()));
                                }
                            }
                        }
                    }
                    if (!CollectionUtils.isNullOrEmpty(str13) && point != null) {
                        if (stringTable[184].equalsIgnoreCase(str13)) {
                            defaultPoint = point;
                        } else {
                            pointByName.put(str13.toLowerCase(), point);
                        }
                    }
                }
            }
        }
        if (activeConfig.containsKey(stringTable[61])) {
            angleByName.clear();
            String[] split23 = ((String) activeConfig.get(stringTable[80])).split("");
            if (split23 != null) {
                for (String str14 : split23) {
                    if (CollectionUtils.isNullOrEmpty(str14)) {
                        continue;
                    }
                    String[] split24 = str14.split("");
                    if (split24 == null || split24.length != 2) {
                        continue;
                    }
                    String str15 = null;
                    double d3 = 0.0d;
                    for (int i9 = 0; i9 < 2; i9++) {
                        String trim6 = split24[i9].trim();
                        if (trim6.contains("")) {
                            if (trim6.toLowerCase().startsWith(stringTable[282])) {
                                String[] split25 = trim6.split("");
                                if (split25.length == 2 && split25[0].trim().equalsIgnoreCase(stringTable[282])) {
                                    str15 = split25[1].trim();
                                }
                                continue;
                            }
                            if (trim6.toLowerCase().startsWith(stringTable[144])) {
                                String[] split26 = trim6.split("");
                                if (split26.length == 2 && split26[0].trim().equalsIgnoreCase(stringTable[144])) {
                                    d3 = CameraMath.toRadians(Double.parseDouble(split26[1].trim()));
                                }
                            }
                        }
                    }
                    if (!CollectionUtils.isNullOrEmpty(str15)) {
                        if (stringTable[147].equalsIgnoreCase(str15)) {
                            defaultAngle = d3;
                        } else {
                            angleByName.put(str15.toLowerCase(), Double.valueOf(d3));
                        }
                    }
                }
            }
        }
    }

    public static String angleRadiansText(String str) {
        return String.valueOf(1000L * Math.round(CameraMath.toDegrees(formatRateAngle(str)) * 1000.0d) / 1000.0d / 1000.0d) + "";
    }

    public static double formatRateAngle(String str) {
        if (str == null) {
            return defaultAngle;
        }
        String lowerCase = str.toLowerCase();
        return angleByName.containsKey(lowerCase) ? angleByName.get(lowerCase).doubleValue() : defaultAngle;
    }

    public static Services.Point2 rangeForName(String str, String str2) {
        String lowerCase = str2 != null ? str2.toLowerCase() : "";
        RangePair rangePair = rangeByName.get(lowerCase);
        if (rangePair == null) {
            return new Services.Point2(-defaultRange, defaultRange);
        }
        return str != stringTable[173] && str != stringTable[283] ? str == stringTable[156] ? rangePair.getSecond() : null : rangePair.getFirst();
    }

    public static Services.Point2 pointForName(String str) {
        if (str == null) {
            return defaultPoint;
        }
        String lowerCase = str.toLowerCase();
        return !pointByName.containsKey(lowerCase) ? defaultPoint : pointByName.get(lowerCase);
    }

    public static String[] primaryNameList() {
        if (primaryConfig == null) {
            return null;
        }
        return (String[]) primaryConfig.get(stringTable[74]);
    }

    public static int primaryFontSize() {
        if (primaryConfig == null) {
            return 18;
        }
        if (primaryConfig.containsKey(stringTable[145])) {
            return Integer.parseInt((String) primaryConfig.get(stringTable[343]));
        }
        return 18;
    }

    public static boolean primaryFlag() {
        if (primaryConfig == null) {
            return true;
        }
        if (primaryConfig.containsKey(stringTable[303]) && ((String) primaryConfig.get(stringTable[303])).equalsIgnoreCase(stringTable[8])) {
            return false;
        }
        return true;
    }

    public static String primaryName() {
        if (primaryConfig == null) {
            return null;
        }
        return (String) primaryConfig.get(stringTable[238]);
    }

    public static ArrayList<PropertyMap> primaryList() {
        if (primaryConfig == null) {
            return null;
        }
        return (ArrayList) primaryConfig.get(stringTable[255]);
    }

    public static PropertyMap primaryConfigValue() {
        if (primaryConfig == null) {
            return null;
        }
        return (PropertyMap) primaryConfig.get(stringTable[128]);
    }

    public static String[] tertiaryNameList() {
        if (tertiaryConfig == null) {
            return null;
        }
        return (String[]) tertiaryConfig.get(stringTable[74]);
    }

    public static int tertiaryFontSize() {
        if (tertiaryConfig == null) {
            return 18;
        }
        if (tertiaryConfig.containsKey(stringTable[343])) {
            return Integer.parseInt((String) tertiaryConfig.get(stringTable[343]));
        }
        return 18;
    }

    public static boolean tertiaryFlag() {
        if (tertiaryConfig == null) {
            return true;
        }
        if (tertiaryConfig.containsKey(stringTable[303]) && ((String) tertiaryConfig.get(stringTable[303])).equalsIgnoreCase(stringTable[8])) {
            return false;
        }
        return true;
    }

    public static String tertiaryName() {
        if (tertiaryConfig == null) {
            return null;
        }
        return (String) tertiaryConfig.get(stringTable[249]);
    }

    public static ArrayList<PropertyMap> tertiaryList() {
        if (tertiaryConfig == null) {
            return null;
        }
        return (ArrayList) tertiaryConfig.get(stringTable[255]);
    }

    public static PropertyMap tertiaryConfigValue() {
        if (tertiaryConfig == null) {
            return null;
        }
        return (PropertyMap) tertiaryConfig.get(stringTable[128]);
    }

    public static String[] quaternaryNameList() {
        if (quaternaryConfig == null) {
            return null;
        }
        return (String[]) quaternaryConfig.get(stringTable[74]);
    }

    public static int quaternaryFontSize() {
        if (quaternaryConfig == null) {
            return 18;
        }
        if (quaternaryConfig.containsKey(stringTable[343])) {
            return Integer.parseInt((String) quaternaryConfig.get(stringTable[343]));
        }
        return 18;
    }

    public static boolean quaternaryFlag() {
        if (quaternaryConfig == null) {
            return true;
        }
        if (quaternaryConfig.containsKey(stringTable[303]) && ((String) quaternaryConfig.get(stringTable[303])).equalsIgnoreCase(stringTable[8])) {
            return false;
        }
        return true;
    }

    public static String quaternaryName() {
        if (quaternaryConfig == null) {
            return null;
        }
        return (String) quaternaryConfig.get(stringTable[249]);
    }

    public static ArrayList<PropertyMap> quaternaryList() {
        if (quaternaryConfig == null) {
            return null;
        }
        return (ArrayList) quaternaryConfig.get(stringTable[255]);
    }

    public static PropertyMap quaternaryConfigValue() {
        if (quaternaryConfig == null) {
            return null;
        }
        return (PropertyMap) quaternaryConfig.get(stringTable[157]);
    }

    public static String[] secondaryNameList() {
        if (secondaryConfig == null) {
            return null;
        }
        return (String[]) secondaryConfig.get(stringTable[74]);
    }

    public static int secondaryFontSize() {
        if (secondaryConfig == null) {
            return 18;
        }
        if (secondaryConfig.containsKey(stringTable[343])) {
            return Integer.parseInt((String) secondaryConfig.get(stringTable[343]));
        }
        return 18;
    }

    public static boolean secondaryFlag() {
        if (secondaryConfig == null) {
            return true;
        }
        if (secondaryConfig.containsKey(stringTable[352]) && ((String) secondaryConfig.get(stringTable[303])).equalsIgnoreCase(stringTable[276])) {
            return false;
        }
        return true;
    }

    public static String secondaryName() {
        if (secondaryConfig == null) {
            return null;
        }
        return (String) secondaryConfig.get(stringTable[249]);
    }

    public static ArrayList<PropertyMap> secondaryList() {
        if (secondaryConfig == null) {
            return null;
        }
        return (ArrayList) secondaryConfig.get(stringTable[255]);
    }

    public static PropertyMap secondaryConfigValue() {
        if (secondaryConfig == null) {
            return null;
        }
        return (PropertyMap) secondaryConfig.get(stringTable[128]);
    }

    public static String angleDegreesText() {
        return String.valueOf(1000L * Math.round(angleTolerance * 180.0d / 3.141592653589793d * 1000.0d) / 1000.0d / 1000.0d) + "";
    }

    public static String formatRangeFor(String str, String str2) {
        return formatRangeText(rangeForName(str, str2));
    }

    public static String formatPointFor(String str) {
        return formatRangeText(pointForName(str));
    }

    public static String formatRangeText(Services.Point2 point) {
        String str = "";
        if (point == null) {
            return str;
        }
        if (point.x == (-point.y)) {
            return str + stringTable[298] + String.valueOf((int) ((1000 * Math.round(Math.abs(1000.0d * point.x))) / 1000.0f)) + stringTable[259];
        }
        return str + String.valueOf((int) ((1000 * Math.round(1000.0d * point.x)) / 1000.0f)) + stringTable[208] + String.valueOf((int) ((1000 * Math.round(1000.0d * point.y)) / 1000.0f)) + stringTable[212];
    }

    public static String formatStepValue() {
        return formatValue(stepValue);
    }

    public static String formatDistanceTolerance() {
        return formatValue(distanceTolerance);
    }

    public static String formatFineTolerance() {
        return formatValue(fineTolerance);
    }

    public static String formatRange(double d) {
        return formatRangeText(rangeForAngle(d));
    }

    public static String formatPositionTolerance() {
        return formatValue(positionTolerance);
    }

    public static String formatPointValue(BindingKey binding) {
        return formatValue(binding.getOffset());
    }

    public static String formatPointValue(DisplayItem item) {
        return formatValue(item.getOffsetDistance());
    }

    public static String formatDisplayTolerance() {
        return formatValue(displayTolerance);
    }

    public static String formatLayoutSpacing() {
        return formatValue(layoutSpacing);
    }

    public static String formatValue(double d) {
        String str = "";
        if (d == Double.POSITIVE_INFINITY || d == Double.NEGATIVE_INFINITY) {
            return "";
        }
        return str + String.valueOf((int) ((1000 * Math.round(1000.0d * d)) / 1000.0d)) + stringTable[212];
    }

    public static String angleRadiansText() {
        return String.valueOf(1000L * Math.round(fineAngleTolerance * 180.0d / 3.141592653589793d * 1000.0d) / 1000.0d / 1000.0d) + "";
    }

    /** Same as {@link #nameListFor(String)}: the columns of the tables of the attribute group {@code group}. */
    public static String[] getColumns(String group) {
        return nameListFor(group);
    }

    /** Same as {@link #flagFor(String)}: the flag of the tables of the attribute group {@code group}. */
    public static boolean isSplit(String group) {
        return flagFor(group);
    }

    /** Same as {@link #fontSizeFor(String)}: the size the tables of the attribute group {@code group} are drawn in. */
    public static int getAlignment(String group) {
        return fontSizeFor(group);
    }

    /** Same as {@link #listFor(String)}: the list of the tables of the attribute group {@code group}. */
    public static ArrayList<PropertyMap> getLinkableColumns(String group) {
        return listFor(group);
    }

    /** Same as {@link #configFor(String)}: the map of the tables of the attribute group {@code group}. */
    public static PropertyMap getEditors(String group) {
        return configFor(group);
    }

    /** Same as {@link #nameFor(String)}: the name text of the tables of the attribute group {@code group}. */
    public static String getFilterString(String group) {
        return nameFor(group);
    }

    public static String[] nameListFor(String str) {
        String str2 = str;
        switch (str2.hashCode()) {
            case 1117485280:
                if (str2.equals(stringTable[135])) {
                    return tertiaryNameList();
                }
                break;
            case 2048542086:
                if (str2.equals(stringTable[77])) {
                    return secondaryNameList();
                }
                break;
            default:
                break;
        }
        return primaryNameList();
    }

    public static boolean flagFor(String str) {
        String str2 = str;
        switch (str2.hashCode()) {
            case 1117485280:
                if (str2.equals(stringTable[135])) {
                    return tertiaryFlag();
                }
                break;
            case 2048542086:
                if (str2.equals(stringTable[77])) {
                    return secondaryFlag();
                }
                break;
            default:
                break;
        }
        return primaryFlag();
    }

    public static int fontSizeFor(String str) {
        String str2 = str;
        switch (str2.hashCode()) {
            case 1708914125:
                if (str2.equals(stringTable[148])) {
                    return tertiaryFontSize();
                }
                break;
            case 2048542086:
                if (str2.equals(stringTable[77])) {
                    return secondaryFontSize();
                }
                break;
            default:
                break;
        }
        return primaryFontSize();
    }

    public static String nameFor(String str) {
        String str2 = str;
        switch (str2.hashCode()) {
            case 1117485280:
                if (str2.equals(stringTable[135])) {
                    return tertiaryName();
                }
                break;
            case 2048542086:
                if (str2.equals(stringTable[77])) {
                    return secondaryName();
                }
                break;
            default:
                break;
        }
        return primaryName();
    }

    public static ArrayList<PropertyMap> listFor(String str) {
        String str2 = str;
        switch (str2.hashCode()) {
            case 1117485280:
                if (str2.equals(stringTable[135])) {
                    return tertiaryList();
                }
                break;
            case 2048542086:
                if (str2.equals(stringTable[77])) {
                    return secondaryList();
                }
                break;
            default:
                break;
        }
        return primaryList();
    }

    public static PropertyMap configFor(String str) {
        String str2 = str;
        switch (str2.hashCode()) {
            case 1117485280:
                if (str2.equals(stringTable[135])) {
                    return tertiaryConfigValue();
                }
                break;
            case 2048542086:
                if (str2.equals(stringTable[77])) {
                    return secondaryConfigValue();
                }
                break;
            default:
                break;
        }
        return primaryConfigValue();
    }

    public static String configValueFor(String str) {
        String str2 = str;
        switch (str2.hashCode()) {
            case 1117485280:
                if (str2.equals(stringTable[38])) {
                    return (String) activeConfig.get(stringTable[300]);
                }
                break;
            case 2048542086:
                if (str2.equals(stringTable[58])) {
                    return (String) activeConfig.get(stringTable[79]);
                }
                break;
            default:
                break;
        }
        return (String) activeConfig.get(stringTable[19]);
    }

    /** Same as {@link #formatDistanceTolerance()}. */
    public static String primaryRateText() {
        return formatDistanceTolerance();
    }

    /** Same as {@link #formatFineTolerance()}. */
    public static String secondaryRateText() {
        return formatFineTolerance();
    }

    /** Same as {@link #formatPositionTolerance()}. */
    public static String tertiaryRateText() {
        return formatPositionTolerance();
    }

    /** Same as {@link #formatDisplayTolerance()}. */
    public static String coordinateUnitText() {
        return formatDisplayTolerance();
    }

    /** Same as {@link #angleRadiansText(String)}. */
    public static String formatAngle(String str) {
        return angleRadiansText(str);
    }
}
