/*
 * Keeps the program's settings in static fields with built-in defaults and moves them between
 * those fields, a property map and settings files. The static initializer builds a string table,
 * used for property keys and log texts, then seeds the fields. An instance owns a PropertyMap: the
 * constructor fills it from the current fields, and loadFrom reads the install, config and
 * settings files (or a given stream) into it before parsing values back into these fields and into
 * other settings holders. loadFrom also snapshots ranges, zooms and tilts for restoreSaved, and
 * the zoom and tilt steppers round-trip floats through the integer conversion helpers.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.Objects;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Apart from the property map and the file flags, all state is static, so every instance and every
 * caller shares one set of values.
 */
public class DefaultSettings {

  /** Whether the tool bar offers the toggle of the views' preview. */
  public static boolean SHOW_PREVIEW = true;
  /** Whether the tool bar offers the toggle that switches the window's views. */
  public static boolean SHOW_VIEW_SWITCH = true;
  /**
   * optA makes getSizeA and getSizeB return the alternative sizes. optF to optZ mirror fields of
   * App: they are copied from App when the class loads and written back to App by loadFrom.
   */
  public static boolean optA;
  public static boolean optB;
  public static boolean optC;
  public static boolean optD;
  public static boolean optE;
  public static boolean optF;
  public static boolean optG;
  public static boolean optH;
  public static boolean optI;
  public static boolean optJ;
  public static boolean optK;
  public static boolean optL;
  public static boolean optM;
  public static boolean optN;
  public static boolean optO;
  public static boolean optP;
  public static boolean optQ;
  public static boolean optR;
  public static boolean optS;
  public static boolean optT;
  public static boolean optU;
  public static boolean optV;
  public static boolean optW;
  public static boolean optX;
  public static boolean optY;
  public static boolean optZ;

  public static boolean flagA;
  public static boolean flagB;
  public static boolean flagC;

  /**
   * Never null once the class is loaded, because the static block sets HIGH and setQuality rejects
   * null. getQuality callers can therefore dereference it without a check.
   */
  @NonNull
  private static MemoryTier renderQuality;

  public static boolean flagE;
  public static boolean flagF;
  public static boolean flagG;
  public static boolean flagH;
  public static boolean flagI;
  public static boolean flagJ;
  public static boolean flagK;
  public static boolean flagL;
  public static boolean flagM;
  public static boolean flagN;
  public static boolean flagO;

  /**
   * Defaults are 50 and 12, with 100 and 20 as the alternatives that optA selects.
   */
  public static int sizeA;
  public static int sizeB;
  public static int altSizeA;
  public static int altSizeB;
  public static boolean flagT;
  public static boolean flagU;
  public static boolean flagV;
  public static boolean flagW;
  public static boolean flagX;
  public static float opacity;

  public static Color highlight;

  public static boolean flagAa;

  /**
   * Both ranges default to 0..255 and are copied into savedRanges.
   */
  public static int rangeLowA;
  public static int rangeHighA;
  public static int rangeLowB;
  public static int rangeHighB;

  /**
   * populateProperties writes zoomA and zoomB as scale integers and the tilts as percents.
   * loadFrom turns them back with scaleToFloat and percentToFactor, and zoomC with percentToZoom.
   */
  public static float zoomA;
  public static float zoomB;
  public static float tiltA;
  public static float tiltB;
  public static float zoomC;

  /**
     Value is greater than zero (0.0f).
     <pre>
     scale   factor
     0200    2.0f
     0100    1.0f</pre>
     @see #scaleToFloat(int)
  */
  public static final float SCALE_STEP = 2.0f;

  /**
   * percentToZoom returns this for 100 percent and above, and zoomToPercent maps any zoom at or
   * above it to 100.
   */
  public static final float MAX_ZOOM = 5.0f;
  public static CameraMode cameraMode;
  /**
   * Snapshot arrays of fixed length four, three and two. They are filled with the defaults at
   * class load, overwritten near the end of loadFrom and read back by restoreSaved. savedZoom
   * holds zoomA, tiltA and zoomC, while savedTilt holds zoomB and tiltB.
   */
  private static final int[] savedRanges;
  private static final float[] savedZoom;
  private static final float[] savedTilt;

  private static final int VERSION_ONE = 1;

  private static final int VERSION_THREE  = 3;
  public static final boolean TRACE = false;
  /**
   * Created in the constructor and shared by populateProperties, readSettingsFile and loadFrom;
   * every file or stream read goes into this one map.
   */
  private PropertyMap props;

  /** True when the last file passed to readSettingsFile exists. */
  private boolean fileFound;
  private boolean pending;

  public static boolean autoRefresh;

  /**
   * Default 500; loadFrom keeps the current value when its key is absent.
   */
  public static int delayMs;

  public static float zoomStep;
  public static float maxZoom;
  public static boolean lockView;

  // Decoded string table.
  private static final String[] strings;
  /**
   * The same table entry is the file name that loadFrom resolves under the config and settings
   * directories and that saveToFile writes.
   */
  public static final String fileName;

  static {
    // 206 slots, enough for the highest index used, strings[205].
    String[] table = new String[206];
    int index = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    // idx starts at -1 because the substring call pre-increments it, so the first chunk starts at
    // 0 and spans 16 chars.
    int chunkLength = 0x10, idx = -1;
    int key = 23;
    boolean lastPart = false;
    // Decodes two encoded parts; each has its own chunk length and key.
    decode: for (;;) {
      // ++idx is evaluated before idx + chunkLength, so the first call is substring(0, 16).
      // Afterwards idx += 16 lands on position 16, whose char holds the next chunk's length L, and
      // the next chunk is substring(17, 17 + L).
      String chunk = encoded.substring(++idx, idx + chunkLength);
      char[] array = chunk.toCharArray();

      int i = 0;
      do {
        // Each char is XORed with the part's key combined with a mask chosen by position modulo 7.
        // Because XOR undoes itself, this same loop both encodes and decodes.
        array[i] ^= (key ^ switch (i % 7) {
          case 0 -> 0x39;
          case 1 -> 0x6d;
          case 2 -> 0x3f;
          case 3 -> 0x02;
          case 4 -> 0x5c;
          case 5 -> 0x47;
          default -> 0x38;
        });
        i++;
      } while (i < array.length);

      // Interning makes equal table entries share one String instance.
      table[index++] = new String(array).intern();
      idx += chunkLength;
      // While chars remain, the char at idx gives the next chunk's length instead of being decoded
      // itself.
      if (idx < encodedLength) {
        chunkLength = encoded.charAt(idx);
        continue decode;
      }
      // lastPart ends the loop after the second part; the first time through, the block below
      // switches to the second part's string, chunk length 18 and key 3.
      if (lastPart)
        break decode;

      encoded = "";
      encodedLength = encoded.length();
      chunkLength = 0x12;
      idx = -1;
      key = 3;
      lastPart = true;
    }

    strings = table;
    fileName = strings[42];
      
    optA = false;
    optB = false;
    optC = false;
    optD = false;
    optE = true;
    // These start from App's current values so that both copies agree before any file is read.
    optF = App.optF;
    optG = App.optG;
    optH = App.optH;
    optI = App.optI;
    optJ = App.optJ;
    optK = App.optK;
    optL = App.optL;
    optM = App.optM;
    optN = App.optN;
    optO = App.optO;
    optP = App.optP;
    optQ = App.optQ;
    optR = App.optR;
    optS = App.optS;
    optT = App.optT;
    optU = App.optU;
    optV = App.optV;
    optW = App.optW;
    optX = App.optX;
    optY = App.optY;

    optZ = App.optZ;

    flagA = true;
    flagB = true;

    flagC = true;
    renderQuality = MemoryTier.HIGH;
    flagE = true;
    flagF = true;
    // Follows ViewSettings.enabled; loadFrom later keeps the two in step.
    flagG = ViewSettings.enabled;
    flagH = true;
    flagI = false;
    flagJ = true;
    flagK = true;
    flagL = true;
    flagM = false;
    flagN = false;
    flagO = true;

    sizeA = 50;
    sizeB = 12;
    altSizeA = 100;
    altSizeB = 20;

    flagT = false;
    flagU = false;
    flagV = true;
    flagW = true;
    flagX = false;

    opacity = 0.0f;
    highlight = Color.GREEN;
    flagAa = false;

    rangeLowA = 0;
    rangeHighA = 255;
    rangeLowB = 0;
    rangeHighB = 255;

    zoomA = 0.0f;
    zoomB = 0.0f;
    tiltA = 1.0f;
    tiltB = 1.0f;
    zoomC = 1.0f;

    cameraMode = CameraMode.LOOKAT;
    // The snapshots copy the defaults assigned above, so they must come after those assignments;
    // placed earlier, they would capture the zero values the fields hold before the block assigns
    // them.
    savedRanges = new int[]{DefaultSettings.rangeLowA, DefaultSettings.rangeHighA, DefaultSettings.rangeLowB, DefaultSettings.rangeHighB};
    savedZoom = new float[]{DefaultSettings.zoomA, DefaultSettings.tiltA, DefaultSettings.zoomC};
    savedTilt = new float[]{DefaultSettings.zoomB, DefaultSettings.tiltB};

    autoRefresh = false;
    delayMs = 500;
    zoomStep = 1.6f;
    maxZoom = 25.0f;
    lockView = false;
  } // static {}

  /** Returns altSizeA when optA is set, else sizeA. */
  public static int getSizeA() {
    int a;
      
    // With the defaults this returns 50, or 100 once optA is set.
    if (optA)
      a = altSizeA;
    else
      a = sizeA;

    return a;
  } // getSizeA()

  /** Returns altSizeB when optA is set, else sizeB. */
  public static int getSizeB() {
    int b;
      
    if (optA)
      b = altSizeB;
    else
      b = sizeB;

    return b;
  } // getSizeB()

  /**
     Scale is stored as an integer (int).
     @see #scaleToInt(float)
  */
  public static float scaleToFloat(int scale) {
    // Multiplying by 2 and dividing by 200 divides the scale by 100; for example, 150 becomes 1.5
    // and -50 becomes -0.5, since nothing clamps the input.
    float fac = scale * SCALE_STEP / 200.0f;

    return fac;
  } // scaleToFloat(int)

  /** @see #scaleToFloat(int) */
  public static int scaleToInt(float zoom) {
    int zero200;
    // Inverse of scaleToFloat: zoom * 100 rounded, so 1.234f becomes 123 and a round trip keeps
    // two decimals.
    zero200 = Math.round(zoom * 200 / SCALE_STEP);

    return zero200;
  } // scaleToInt(float)

  /**
     Limited precision of float datatype may impact small comparisons.
     <pre>
     percent       factor
      100          2.0f
        2          1.02f
        0          1.0f
       -2          0.98f
     -100          0.001f </pre>
  */
  public static float percentToFactor(int percentZeroMax) {
    // Computed as percent / 100 + 1, so 25 gives 1.25. Only -100 gives exactly zero, and inputs
    // below -100, such as -150, give negative factors because there is no clamp.
    float f =  1.0f * (percentZeroMax / 100.0f) + 1.0f ;
    if (f == 0) {
      // Avoids a zero factor.
      f = 0.001f;
    }

    return f;
  } // percentToFactor(int)

  /** @see #percentToFactor(int) */
  public static int factorToPercent(float factorOnePlus) {
    // The inverse rounds (factor - 1) * 100, so 1.25 gives 25, and 0.001 gives round(-99.9) =
    // -100, which means the replaced zero still maps back to -100.
    float ones = factorOnePlus - 1.0f; 
    int percent = Math.round(100.0f * ones / 1.0f);

    return percent;
  } // factorToPercent(float)

  /**
     <pre>
     percent        zoom
     500            5.0
     100            5.0
      25            2.0
       1            1.04
       0            1.0
      -1            0.99
     -25            0.75
     -99            0.01
     -149           0.0 </pre>
  */
  public static float percentToZoom(int percentZeroMax) {
    // Two linear pieces: below zero the zoom moves 0.01 per percent, above zero 0.04 per percent,
    // so 100 reaches MAX_ZOOM. For example, 50 gives 3.0 and -50 gives 0.5. The int input is
    // widened to float for the comparisons.
    float unity = 100.0f;
    float f;
    if (percentZeroMax >= unity) {
      f = MAX_ZOOM;
    } else if (percentZeroMax <= -unity) {
      f = 0.0f;
    } else if (percentZeroMax == 0) {
      f = 1.0f;
    } else if (percentZeroMax < 0) {
      f = 1 + percentZeroMax / unity;
    } else {
      f = 1 + 4 * (percentZeroMax / unity);
    }

    return f;
  } // percentToZoom(int)

  /** @see #percentToZoom(int) */
  public static int zoomToPercent(float zoomMax) {
    int percent;
    // Inverts percentToZoom piece by piece, dividing the positive side by 4: 3.0 gives round(200 /
    // 4) = 50, and 0.5 gives -50.
    if (zoomMax >= MAX_ZOOM) {
      percent = 100;
    } else if (zoomMax <= 0) {
      percent = -100;
    } else if (zoomMax < 1) {
      percent = Math.round(100 * (zoomMax - 1.0f));
    } else {
      percent = Math.round((100 * (zoomMax - 1.0f)) / 4);
    }

    return percent;
  } // zoomToPercent(float)

  /** True when the quality matches NONE. */
  public static boolean isNoneQuality() {
    // The comparison is delegated to MemoryTier.matches rather than done with ==.
    MemoryTier mt = DefaultSettings.getQuality();
    boolean isNoneQ = mt.matches(MemoryTier.NONE);

    return isNoneQ;
  } // isNoneQuality()

  @Deprecated
  public static void setHighLegacy( boolean bable ) {
    // Maps true to HIGH and false to NONE, so this call always replaces the current tier.
    MemoryTier mt = bable ? MemoryTier.HIGH : MemoryTier.NONE;
    DefaultSettings.setQuality(mt);
  } // setHighLegacy(boolean)

  @Deprecated
  public static void setMediumLegacy( boolean bable ) {
    // Maps true to MEDIUM and false to HIGH.
    MemoryTier mt = bable ? MemoryTier.MEDIUM : MemoryTier.HIGH;;
    setQuality(mt);
  } // setMediumLegacy(boolean)

  @NonNull
  public static MemoryTier getQuality() {

    return renderQuality;
  } // getQuality()

  public static boolean setQuality( @NonNull MemoryTier newQuality ) {
    // requireNonNull throws NullPointerException with table message 197 on null, leaving the old
    // tier in place; otherwise the method always returns true.
    renderQuality = Objects.requireNonNull(newQuality, strings[197]);

    return true;
  } // setQuality(MemoryTier)

  public static boolean isOriginalPatch() {
    // Compares the current tier's primary format with ORIG by reference.
    ImageFormat2 orig = ImageFormat2.ORIG;
    ImageFormat2 rf = getQuality().getPrimaryFormat();
    return rf == orig;
  } // isOriginalPatch()

  public static boolean isZPatch() {
    ImageFormat2 znas = ImageFormat2.Z;
    ImageFormat2 rf = getQuality().getSecondaryFormat();
    return rf == znas;
  } // isZPatch()

  /**
   * Populating here means the map starts out holding the current static values before loadFrom
   * reads any file into it.
   */
  public DefaultSettings(App dax) {

    props = new PropertyMap();
    fileFound = false;
    populateProperties(dax);
  } // DefaultSettings(App)

  /** Puts the current settings into the property map. */
  public void populateProperties( App dax ) {
    final String o = strings[82];
    props.put(o, "");

    props.put(strings[48], String.valueOf(optB));
    props.put(strings[190], String.valueOf(flagA));
    props.put(strings[101], String.valueOf(flagE));

    // Read once here; it only decides whether an empty log line is written at the end.
    boolean inspect = Defaults.isSecondary();
    props.put(strings[11], String.valueOf(flagC));
    props.put(strings[198], String.valueOf(optF));
    props.put(strings[7], String.valueOf(optG));
    props.put(strings[116], String.valueOf(optH));
    props.put(strings[148], String.valueOf(optI));
    props.put(strings[168], String.valueOf(optJ));
    props.put(strings[171], String.valueOf(optK));
    props.put(strings[146], String.valueOf(optL));
    props.put(strings[50], String.valueOf(optM));

    props.put(strings[9], String.valueOf(flagF));
    props.put(strings[61], String.valueOf(optN));
    props.put(strings[176], String.valueOf(optO));
    props.put(strings[55], String.valueOf(optP));
    props.put(strings[65], String.valueOf(optQ));
    props.put(strings[119], String.valueOf(optR));
    props.put(strings[8], String.valueOf(optS));
    props.put(strings[131], String.valueOf(optT));
    props.put(strings[201], String.valueOf(optU));
    props.put(strings[117], String.valueOf(optV));
    props.put(strings[99], String.valueOf(optY));
    props.put(strings[185], String.valueOf(optZ));
    props.put(strings[100], String.valueOf(optW));
    props.put(strings[183], String.valueOf(optX));
    props.put(strings[31], String.valueOf(flagG));
    props.put(strings[133], String.valueOf(flagI));
    props.put(strings[108], String.valueOf(flagM));
    props.put(strings[3], String.valueOf(flagN));
    props.put(strings[114], String.valueOf(flagO));

    props.put(strings[76], String.valueOf(flagB));
    // The tier is stored by its constant name.
    props.put(strings[13], String.valueOf(getQuality().name()));

    props.put(strings[177], String.valueOf(flagJ));
    props.put(strings[71], String.valueOf(flagK));
    props.put(strings[140], String.valueOf(flagL));

    // Values held by other settings classes go into the same map, so one map describes the whole
    // configuration.
    props.put(strings[83], String.valueOf(ViewSettings.level));
    props.put(strings[73], String.valueOf(CountSettings.getCount(false)));
    props.put(strings[172], String.valueOf(CountSettings.getCount(true)));

    props.put(strings[93], String.valueOf(sizeA));
    props.put(strings[19], String.valueOf(sizeB));
    props.put(strings[14], String.valueOf(altSizeA));
    props.put(strings[134], String.valueOf(altSizeB));
    props.put(strings[34], String.valueOf(rangeLowA));
    props.put(strings[90], String.valueOf(rangeHighA));
    // Scale and percent forms: zoomB 1.5 is stored as 150 and tiltB 1.02 as 2.
    props.put(strings[75], String.valueOf(scaleToInt(zoomB)));
    props.put(strings[112], String.valueOf(factorToPercent(tiltB)));
    props.put(strings[193], String.valueOf(rangeLowB));
    props.put(strings[149], String.valueOf(rangeHighB));
    props.put(strings[20], String.valueOf(scaleToInt(zoomA)));
    props.put(strings[113], String.valueOf(factorToPercent(tiltA)));
    props.put(strings[138], String.valueOf(factorToPercent(zoomC)));

    // These four entries are stored as objects rather than as the strings used above.
    props.put(strings[155], Boolean.valueOf(flagT));
    props.put(strings[88], Boolean.valueOf(flagU));
    props.put(strings[205], LabelSettings.text);
    props.put(strings[123], String.valueOf(flagW));

    String s = strings[33];
    // Preference values are read with the fallbacks 0.1 or 10.0 when a preference is unset.
    props.put(strings[28], Double.valueOf(dax.getPreferences().getDouble(s, 0.1)));

    s = strings[174];
    props.put(strings[163], Double.valueOf(dax.getPreferences().getDouble(s, 0.1)));

    s = strings[94];
    props.put(strings[104], Double.valueOf(dax.getPreferences().getDouble(s, 10.0)));

    s = strings[128];
    props.put(strings[4], Double.valueOf(dax.getPreferences().getDouble(s, 10.0)));

    props.put(strings[199], Integer.valueOf(TimeSettings.interval));
    props.put(strings[164], Float.valueOf(NavigationSettings.factor));
    props.put(strings[129], Integer.valueOf(NavigationSettings.minimum));
    props.put(strings[204], Integer.valueOf(NavigationSettings.maximum));

    props.put(strings[194], Integer.valueOf(InputSettings.count));
    props.put(strings[202], Integer.valueOf(InputSettings.limit));
    props.put(strings[17], Double.valueOf(InputSettings.ratio));
    props.put(strings[74], Boolean.valueOf(Column3.enabled));

    props.put(strings[60], String.valueOf(flagV));
    props.put(strings[166], String.valueOf(flagX));
    props.put(strings[41], String.valueOf(opacity));

    // Stored as three decimal components separated by single spaces; Color.GREEN gives "0 255 0".
    // loadFrom parses the same form.
    String a = highlight.getRed() + " " + highlight.getGreen() + " " + highlight.getBlue();
    props.put(strings[152], String.valueOf(a));
    props.put(strings[147], String.valueOf(flagAa));

    if (inspect)
      Logger3.log("");
  } // populateProperties(App)

  /**
     Reads the settings files and, if given, the stream into the property
     map and applies the values.  Shows an error dialog if loading fails.
     @see #readSettingsFile(Path,String,String)
  */
  public void loadFrom( App dax, @Nullable InputStream stream ) {
    // Captured once at the start. It decides how the stream, the legacy tier keys and the camera
    // mode are handled, and the end of the method flips it through Defaults.setPrimary.
    boolean z = Defaults.isPrimary();
    String entry = null;
    int line = 0;
    final String source;
    Path path;
    Object o;
    String key;

    // Sources are read in a fixed order into the same map: the install directory file, then the
    // config directory file, then the settings directory file or the given stream.
    path = DirectoryPaths.getInstance().getInstallDirectory();
    path = path.resolve(strings[51]);
    // One try covers all reading and parsing. The first exception, such as parseInt on a missing
    // key (null throws NumberFormatException) or an unknown enum name, skips every later
    // assignment. Fields set before it keep their loaded values, and the rest keep their previous
    // values.
    try {
    // The returned loader result is not used; a missing file is only logged by readSettingsFile.
    readSettingsFile(path, strings[153], strings[57]);

    path = AppContext4.current().getEnvironment().getConfigDirectory().resolve(strings[42]);
    source = String.valueOf(path);
    Log.info(strings[79] + source);
    readSettingsFile(path, strings[91], strings[12]);

    // With no stream, the per-user file in the settings directory is read; with a stream, that
    // stream is loaded instead of the file.
    if (stream == null) {
      path = DirectoryPaths.getInstance().getSettingsDirectory().resolve(strings[42]);
      Log.logger.info(strings[62] + String.valueOf(path));

      readSettingsFile(path, strings[107], strings[156]);

      if (z == false) {
        Log.info(strings[64]);
        NumberParser.loadStream(stream, props, strings[22]);
      }
    } else {
      Log.info(strings[64]);
      NumberParser.loadStream(stream, props, strings[22]);
    }

    // The converted value is null when the key is absent, in which case the tier keeps its
    // previous value.
    String constantName = CollectionUtils.convert(props.get(strings[15]), String.class, false);
    if (constantName != null) {
      // An unrecognised name falls back to MEDIUM.
      MemoryTier quality = CollectionUtils.parseEnum(MemoryTier.class, constantName, MemoryTier.MEDIUM);
      setQuality(quality);
    }
    // The legacy keys are applied when no tier name was found, and also whenever z is false, in
    // which case they replace a tier that was just parsed.
    if (constantName == null || z == false) {
      Log.warn(strings[175]);

      String legacyOrig = strings[47];
      o = props.get(legacyOrig);
      // parseBoolean returns false for a missing key, so absent legacy keys act as false: this
      // call then sets HIGH.
      setMediumLegacy(Boolean.parseBoolean((String)o));

      legacyOrig = strings[120];
      o = props.get(legacyOrig);
      // This call always sets a tier, so after this path the tier is HIGH or NONE; with both keys
      // absent it ends at NONE.
      setHighLegacy(Boolean.parseBoolean((String)o));

      legacyOrig = strings[132];
      // The instanceof test skips absent or non-string entries; a string value is only logged, not
      // applied.
      if ((o = props.get(legacyOrig)) instanceof String) {
        String f = (String) o;
        Log.error(strings[80] + f);
      }
    }

    // parseBoolean accepts only "true", ignoring case. A missing key yields false, so these flags
    // switch off when their key is absent, unlike the getOrDefault reads further down, which keep
    // the current value.
    optB = Boolean.parseBoolean((String) props.get(strings[106]));

    flagA = Boolean.parseBoolean((String) props.get(strings[200]));

    flagE = Boolean.parseBoolean((String) props.get(strings[77]));

    flagC = Boolean.parseBoolean((String) props.get(strings[196]));

    flagF = Boolean.parseBoolean((String) props.get(strings[145]));

    optB = Boolean.parseBoolean((String) props.get(strings[48]));

    // Each option is written back to App so that both copies hold the loaded value.
    optF = Boolean.parseBoolean((String) props.get(strings[195]));
    App.optF = optF;

    optG = Boolean.parseBoolean((String) props.get(strings[169]));
    App.optG = optG;

    optH = Boolean.parseBoolean((String) props.get(strings[96]));
    App.optH = optH;

    optI = Boolean.parseBoolean((String) props.get(strings[191]));
    App.optI = optI;

    optJ = Boolean.parseBoolean((String) props.get(strings[135]));
    App.optJ = optJ;

    optK = Boolean.parseBoolean((String) props.get(strings[63]));
    App.optK = optK;

    optL = Boolean.parseBoolean((String) props.get(strings[45]));
    App.optL = optL;

    // optM is forced to true in both places, whatever the files contain.
    App.optM = optM = true;

    optN = Boolean.parseBoolean((String) props.get(strings[203]));
    App.optN = optN;

    optO = Boolean.parseBoolean((String) props.get(strings[16]));
    App.optO = optO;

    optP = Boolean.parseBoolean((String) props.get(strings[186]));
    App.optP = optP;

    optQ = Boolean.parseBoolean((String) props.get(strings[179]));
    App.optQ = optQ;

    optR = Boolean.parseBoolean((String) props.get(strings[78]));
    App.optR = optR;

    optS = Boolean.parseBoolean((String) props.get(strings[161]));
    App.optS = optS;

    optT = Boolean.parseBoolean((String) props.get(strings[159]));
    App.optT = optT;

    optU = Boolean.parseBoolean((String) props.get(strings[97]));
    App.optU = optU;

    optV = Boolean.parseBoolean((String) props.get(strings[127]));
    App.optV = optV;

    optY = Boolean.parseBoolean((String) props.get(strings[115]));
    App.optY = optY;

    optZ = Boolean.parseBoolean((String) props.get(strings[30]));
    App.optZ = optZ;

    optW = Boolean.parseBoolean((String) props.get(strings[40]));
    App.optW = optW;

    optX = Boolean.parseBoolean((String) props.get(strings[46]));
    App.optX = optX;

    // ViewSettings.enabled is set first and flagG copied from it, so the two always agree.
    ViewSettings.enabled = Boolean.parseBoolean((String) props.get(strings[26]));
    flagG = ViewSettings.enabled;

    flagI = Boolean.parseBoolean((String) props.get(strings[6]));

    flagM = Boolean.parseBoolean((String) props.get(strings[92]));

    flagN = Boolean.parseBoolean((String) props.get(strings[56]));
    flagO = Boolean.parseBoolean((String) props.get(strings[111]));

    flagT = Boolean.parseBoolean((String) props.get(strings[187]));

    // flagU changes only when the key tested here is present; otherwise it keeps its value.
    if (props.containsKey(strings[43]) == true) {
      flagU = Boolean.parseBoolean((String) props.get(strings[88]));
    }

    flagB = Boolean.parseBoolean((String) props.get(strings[5]));

    // Missing keys fall back to table strings, which parseBoolean then reads.
    boolean b = Boolean.parseBoolean(props.getOrDefault(strings[0], strings[167]));
    flagJ = b;
    b = Boolean.parseBoolean(props.getOrDefault(strings[141], strings[125]));
    flagK = b;
    b = Boolean.parseBoolean(props.getOrDefault(strings[66], strings[125]));
    flagL = b;

    // Absent sizes keep their current values, but a present value that is not a number throws and
    // ends the load.
    sizeA = Integer.parseInt(props.getOrDefault(strings[18], String.valueOf(sizeA)));
    sizeB = Integer.parseInt(props.getOrDefault(strings[24], String.valueOf(sizeB)));
    altSizeA = Integer.parseInt(props.getOrDefault(strings[142], String.valueOf(altSizeA)));
    altSizeB = Integer.parseInt(props.getOrDefault(strings[136], String.valueOf(altSizeB)));

    // No fallback here: a missing key makes parseInt fail and sends control to the catch block.
    ViewSettings.level = Integer.parseInt((String) props.get(strings[150]));

    CountSettings.setCount(false, Integer.parseInt((String) props.get(strings[95])));
    CountSettings.setCount(true, Integer.parseInt((String) props.get(strings[105])));

    key = strings[44];
    // Runs only when the key is present. valueOf throws on an unknown name. The loaded mode is
    // kept only in a development environment, when it is not NOP and z is true; every other case
    // resets the mode to LOOKAT.
    o = props.getOrDefault(key, (String) null);
    if (o != null) {
      String name = (String) o;
      CameraMode cameraMode1 = CameraMode.valueOf(name);
      Log.warn(strings[67], name);

      if (Environment2.isDevelopment() && cameraMode1 != CameraMode.NOP) {
        Log.info(strings[29]);
        cameraMode = cameraMode1;
        if (z == false) {
          Log.info(strings[25]);
          cameraMode = CameraMode.LOOKAT;
        }
      } else {
        Log.info(strings[25]);
        cameraMode = CameraMode.LOOKAT;
      }
    }

    LabelSettings.text = props.getOrDefault(strings[165], LabelSettings.text);

    key = strings[10];
    o = props.get(key);
    flagW = Boolean.parseBoolean((String) o);

    key = strings[188];
    o = props.get(key);
    rangeLowA = Integer.parseInt((String) o);
    key = strings[69];
    o = props.get(key);
    rangeHighA = Integer.parseInt((String) o);

    key = strings[49];
    o = props.get(key);
    int percentZeroMax = Integer.parseInt((String) o);
    key = strings[35];
    o = props.get(key);
    int tenthsZeroMax = Integer.parseInt((String) o);
    // Scale 150 gives zoomB 1.5, and percent 2 gives tiltB 1.02.
    zoomB = scaleToFloat(percentZeroMax);
    tiltB = percentToFactor(tenthsZeroMax);

    key = strings[59];
    o = props.get(key);
    rangeLowB = Integer.parseInt((String) o);
    key = strings[72];
    o = props.get(key);
    rangeHighB = Integer.parseInt((String) o);

    key = strings[81];
    o = props.get(key);
    int percentAsMax = Integer.parseInt((String) o);
    key = strings[130];
    o = props.get(key);
    tenthsZeroMax = Integer.parseInt((String) o);
    key = strings[126];
    o = props.get(key);
    percentZeroMax = Integer.parseInt((String) o);
    zoomA = scaleToFloat(percentAsMax);
    tiltA = percentToFactor(tenthsZeroMax);
    // Unlike the other two, zoomC uses the two-slope conversion, so percent 25 gives 2.0.
    zoomC = percentToZoom(percentZeroMax);

    /* Remember the loaded ranges for restoreSaved(). */
    savedRanges[0] = rangeLowA;
    savedRanges[1] = rangeHighA;
    savedRanges[2] = rangeLowB;
    savedRanges[3] = rangeHighB;

    /* Remember the loaded zoom values for restoreSaved(). */
    savedZoom[0] = zoomA;
    savedZoom[1] = tiltA;
    savedZoom[2] = zoomC;

    /* Remember the loaded tilt values for restoreSaved(). */
    savedTilt[0] = zoomB;
    savedTilt[1] = tiltB;

    String d = strings[178];
    // Each limit and step falls back to 10.0 or 0.1 when its key is absent.
    dax.setPrimaryLimit(props.getOrDefault(d, 10.0), false);

    d = strings[52];
    dax.setSecondaryLimit(props.getOrDefault(d, 10.0), false);

    d = strings[1];
    dax.setPrimaryStep(props.getOrDefault(d, 0.1),false);

    d = strings[84];
    dax.setSecondaryStep(props.getOrDefault(d, 0.1),false);

    key = strings[162];
    // These typed getOrDefault calls pass the current value as the fallback, so absent keys leave
    // the target unchanged.
    TimeSettings.interval = props.getOrDefault(key, TimeSettings.interval);

    key = strings[36];
    NavigationSettings.factor = props.getOrDefault(key, NavigationSettings.factor);

    key = strings[182];
    NavigationSettings.minimum = props.getOrDefault(key, NavigationSettings.minimum);

    key = strings[58];
    NavigationSettings.maximum = props.getOrDefault(key, NavigationSettings.maximum);

    key = strings[118];
    InputSettings.count = props.getOrDefault(key, InputSettings.count);

    key = strings[157];
    InputSettings.limit = props.getOrDefault(key, InputSettings.limit);

    key = strings[160];
    InputSettings.ratio = props.getOrDefault(key, InputSettings.ratio);

    key = strings[192];
    // Each quality level's limit, step and scale fall back to that level's current value.
    QualityLevels.POWERFUL.setLimit(props.getOrDefault(key, QualityLevels.POWERFUL.getLimit()));
    key = strings[2];
    QualityLevels.POWERFUL.setStep(props.getOrDefault(key, QualityLevels.POWERFUL.getStep()));
    key = strings[184];
    QualityLevels.POWERFUL.setScale(props.getOrDefault(key, QualityLevels.POWERFUL.getScale()));

    key = strings[109];
    QualityLevels.MEDIUM.setLimit(props.getOrDefault(key, QualityLevels.MEDIUM.getLimit()));
    key = strings[27];
    QualityLevels.MEDIUM.setStep(props.getOrDefault(key, QualityLevels.MEDIUM.getStep()));
    key = strings[143];
    QualityLevels.MEDIUM.setScale(props.getOrDefault(key, QualityLevels.MEDIUM.getScale()));

    key = strings[89];
    QualityLevels.SMALL.setLimit(props.getOrDefault(key, QualityLevels.SMALL.getLimit()));
    key = strings[54];
    QualityLevels.SMALL.setStep(props.getOrDefault(key, QualityLevels.SMALL.getStep()));
    key = strings[53];
    QualityLevels.SMALL.setScale(props.getOrDefault(key, QualityLevels.SMALL.getScale()));

    key = strings[85];
    Column3.enabled = props.getOrDefault(key, Column3.enabled);

    flagV = props.getOrDefault(strings[158], flagV);

    key = strings[70];
    o = props.get(key);
    flagX = Boolean.parseBoolean((String) o);

    key = strings[151];
    opacity = NumberParser.parseNumber(props.getOrDefault(key, "")).floatValue();

    key = strings[102];
    // Example: " 255 128 0 " is trimmed and split into three parts, giving Color(255, 128, 0).
    // "255  128 0", with a double space, splits into four parts, so the colour is left unchanged.
    // Components outside 0..255 make the Color constructor throw, which ends the load.
    String rgb = props.getText(key);
    if ( ! CollectionUtils.isEmpty(rgb)) {
      rgb = rgb.trim();
      String[] comp = rgb.split( " " );
      if (comp.length == 3) {
        // Each component passes 0 as the parser's fallback value.
        int red = NumberParser.parseInt( comp[0].trim(), Integer.valueOf( 0 ) ).intValue();
        int green = NumberParser.parseInt( comp[1].trim(), Integer.valueOf( 0 ) ).intValue();
        int blue = NumberParser.parseInt( comp[2].trim(), Integer.valueOf( 0 ) ).intValue();
        highlight = new Color( red, green, blue );
      }
    }

    key = strings[137];
    delayMs = props.getOrDefault(key,delayMs);

    key = strings[23];
    zoomStep = props.getOrDefault(key,zoomStep);

    key = strings[139];
    maxZoom = props.getOrDefault(key,maxZoom);

    key = strings[98];
    // Unlike its neighbours, this falls back to false rather than to the current value.
    lockView = props.getOrDefault(key,false);

    key = strings[68];
    flagAa = Boolean.parseBoolean((String) props.get(key));

    key = strings[37];
    // The limit falls back to 250 when the key is absent.
    ExtraSettings.setLimit(props.getOrDefault(key, 250));
    } catch (Exception e) {
      // path holds whichever path was assigned last before the failure. line and entry keep their
      // initial values within this method.
      String message = Messages.format(strings[180]) + path + strings[124] + line + strings[122] + entry;
      String title = Messages.format(strings[38]);
      JFrame frame = null;
      if (App.getInstance() != null) {
        frame = App.getInstance().getFrame();
      }
      // Message type 0 is JOptionPane.ERROR_MESSAGE; when there is no App instance, the frame is
      // null and the dialog has no owner.
      JOptionPane.showMessageDialog(frame, message, title, 0);
      Log.error(strings[173] + String.valueOf(path) + strings[189] + line + strings[39] + entry);
      Log.error(Log.stackTrace(e));
    }

    // The whole map is logged after the try, whether or not loading failed.
    Log.info(strings[121]);
    Log.info(strings[154]);
    for (Object property : props.keys()) {
      Log.info(String.format(strings[21], property, props.get(property)));
      // An extra log line is written when one particular key holds one particular table value.
      if (property.equals(strings[103]) && props.get(property).equals(strings[125]))
        Log.info(strings[170]);
    }

    // The primary state is inverted from the value captured at the start, but only while Logger3
    // has a current instance.
    if (Logger3.current() != null)
      Defaults.setPrimary( ! z);
  } // loadFrom(App, InputStream)

  /**
     Loads the file into the property map if it exists, else logs the
     missing path.
     @return The loader's result, or null when the file does not exist.
  */
  private String readSettingsFile(
    Path path, String taskHeader, String exceptionMessage) {
    String exPath = null;

    // Reset on every call, so after loadFrom it describes only the last file tried.
    fileFound = false;
    File file = path.toFile();
    if (file.exists()) {
      fileFound = true;
      Log.info(taskHeader + path);
      // The loader reads the file into the shared map, and its result becomes the return value.
      exPath = NumberParser.loadFile(file, props);
    } else {
      Log.error(exceptionMessage + path);
    }

    return exPath;
  } // readSettingsFile(Path,String,String)

  /**
     Writes the properties to the stream and closes it.
     @see #writeProperties(App,PrintWriter)
  */
  public static void writeStream(App dax, OutputStream out) {
    // try-with-resources closes the writer and, through it, the given stream once writing ends.
    try (PrintWriter writer = new PrintWriter(out)) {
      writeProperties(dax, writer);
    }
  } // writeStream(App, OutputStream)

  public static void saveToFile( App dax ) {
    // This is the same settings-directory file that loadFrom reads when no stream is given.
    Path path = DirectoryPaths.getInstance().getSettingsDirectory().resolve(strings[42]);

    // FileWriter truncates an existing file, so afterwards the file holds only the lines that
    // writeProperties prints.
    try (FileWriter fileWriter = new FileWriter(path.toFile());
         PrintWriter writer = new PrintWriter(fileWriter)) {
      writeProperties(dax, writer);
    } catch (IOException e) {
      String exStr = Log.stackTrace(e);
      Log.error(strings[32] + exStr);
    }
  } // saveToFile(App)

  /** Writes the preference values as lines and closes the writer. */
  public static void writeProperties( App dax, PrintWriter writer ) {
    // Each line is a map key, the separator from table entry 86 and a preference value, e.g. key,
    // separator, 10.0. The preferences are read with fallbacks of 10.0, 0.1 or true.
    String o = strings[86];
    String key = strings[144];
    Object v = dax.getPreferences().getDouble(key, 10.0);
    writer.println(strings[104] + o + v);

    key = strings[181];
    v = dax.getPreferences().getDouble(key, 10.0);
    writer.println(strings[4] + o + v);

    key = strings[87];
    v = dax.getPreferences().getDouble(key, 0.1);
    writer.println(strings[163] + o + v);

    key = strings[110];
    v = dax.getPreferences().getDouble(key, 0.1);
    writer.println(strings[28] + o + v);

    key = strings[60];
    v = dax.getPreferences().getBoolean(key, true);
    writer.println(strings[60] + o + v);
    // The callers' try-with-resources close the writer again; closing an already closed
    // PrintWriter has no further effect.
    writer.close();
  } // writeProperties(App, PrintWriter)

  /** Restores the ranges, zooms and tilts saved at load time. */
  public static void restoreSaved() {
    // Before any loadFrom, the snapshots hold the class defaults, so this resets to them.
    DefaultSettings.rangeLowA = savedRanges[0];
    DefaultSettings.rangeHighA = savedRanges[1];
    DefaultSettings.rangeLowB = savedRanges[2];
    DefaultSettings.rangeHighB = savedRanges[3];

    DefaultSettings.zoomA = savedZoom[0];
    DefaultSettings.tiltA = savedZoom[1];
    DefaultSettings.zoomC = savedZoom[2];

    DefaultSettings.zoomB = savedTilt[0];
    DefaultSettings.tiltB = savedTilt[1];
  } // restoreSaved()

  /** @param up True to increase.
      @param alt True to adjust zoomA and tiltA instead of zoomB and tiltB.
  */
  public static void adjustZoom( boolean up, boolean alt ) {
    // Read once; when it is false, the stepping below is neutralised or redirected to zoomB.
    boolean g = Defaults.isPrimary();

    // Works in scale units: a zoom of 0.5 becomes 50. When g is false, the start is always taken
    // from zoomB, even if alt is set.
    int startPercent = scaleToInt(alt ? zoomA : zoomB);
    if ( ! g)
      startPercent = scaleToInt(zoomB);
    int zoomPercent = startPercent;

    if (up) {
      ++zoomPercent;
      // When g is false, an upward step is undone, so the net change is zero and the tilt block
      // below is skipped.
      if ( ! g)
        --zoomPercent;
    } else {
      --zoomPercent;
    }
    // The clamp keeps the scale within -100..100, which scaleToFloat turns into a zoom of
    // -1.0..1.0.
    if (zoomPercent < -100)
      zoomPercent = -100;
    if (zoomPercent > 100)
      zoomPercent = 100;
    if (alt) {
      zoomA = scaleToFloat(zoomPercent);
      // When g is false, the alternative adjustment also writes zoomB.
      if ( ! g)
        zoomB = scaleToFloat(zoomPercent);
    } else {
      zoomB = scaleToFloat(zoomPercent);
    }

    // The delta is zero when the step was undone or clamped away; for example, starting at 100 and
    // stepping up clamps back to 100.
    int percentDelta = zoomPercent - startPercent;
    if (percentDelta != 0) {
      // The tilt moves by the same number of percent as the zoom.
      int tiltPercent
           = (alt) ? factorToPercent(tiltA) : factorToPercent(tiltB);
      tiltPercent += percentDelta;
      if (tiltPercent < -100)
        tiltPercent = -100;
      if (tiltPercent > 100)
        tiltPercent = 100;
      // A tilt percent that lands on zero is replaced by the delta, so the tilt never becomes
      // exactly 1.0 here: tiltB 0.99 (-1) stepped up once becomes 1 percent, i.e. 1.01.
      if (tiltPercent == 0)
        tiltPercent = percentDelta;
      if (alt) {
        tiltA = percentToFactor(tiltPercent);
        // With g true, the alternative path changes only tiltA. In every other case, tiltB is also
        // set.
        if (g)
          return;
      }
      tiltB = percentToFactor(tiltPercent);
    }
  } // adjustZoom(boolean, boolean)

  /** Steps zoomC by three percent up or down, limited to -100..100 percent. */
  public static void adjustTilt( boolean up ) {
    boolean h = Defaults.isSecondary();

    // zoomC is converted to percent with the two-slope mapping; for example, 2.0 gives 25.
    int zoomCPercent = zoomToPercent(zoomC);
    
    if (up) {
      final int increment = 3;
      zoomCPercent += increment;
      // When h is true, an upward step is cancelled, so only downward steps take effect.
      if (h)
        zoomCPercent -= increment;
    } else {
      final int decrement = 3;
      zoomCPercent -= decrement;
    }
    if (zoomCPercent > 100)
      zoomCPercent = 100;
    if (zoomCPercent < -100)
      zoomCPercent = -100;

    // Example: 25 + 3 = 28 gives 1 + 4 * 0.28 = 2.12. The clamped ends map to MAX_ZOOM and 0.0.
    zoomC = percentToZoom(zoomCPercent);
  } // adjustTilt(boolean)
} // class
