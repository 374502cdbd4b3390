/*
 * Builds and caches Java 3D Appearance objects for drawn items, and converts colours between AWT
 * Color and 0..1 vector form. The static initializer fills the lookup keys and font attributes.
 * loadSettings then sets static sizes, shininess, alpha-test values and axis colours. The
 * constructor reads those statics, fills per-instance tables of named attribute clones and the
 * shared hover-colour map, and builds an unselected appearance. getAppearance turns an item's
 * state and style into a key through AppearanceStyle, serves or fills appearanceCache, and for
 * items with their own alpha or in wireframe mode returns a modified copy. loadSettings should run
 * before any manager is constructed, because the constructor captures what it set.
 */
package unnamed;

import annotations.NonNull;

import Services.Vector3f;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Shape;
import java.awt.font.TextAttribute;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TextureAttributes;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.vecmath.Color3f;

public class AppearanceManager {

    /**
     * Each palette colour is kept in two forms taken from the same PaletteColor constant: an AWT
     * Color for 2D drawing and a Vector3f for Java 3D attributes.
     */
    public final static Color WHITE_COLOR = PaletteColor.COLOR_WHITE.getColor();
    public final static Vector3f WHITE_VECTOR = PaletteColor.COLOR_WHITE.getVector();

    public final static Color RED_COLOR = PaletteColor.COLOR_RED.getColor();
    public static final Vector3f RED_VECTOR = PaletteColor.COLOR_RED.getVector();

    public final static Color GREEN_COLOR = PaletteColor.COLOR_GREEN.getColor();
    public final static Vector3f GREEN_VECTOR = PaletteColor.COLOR_GREEN.getVector();

    /**
     * A darker Green.
     */
    public final static Color DARK_GREEN_COLOR = PaletteColor.COLOR_DARK_GREEN.getColor();
    public final static Vector3f DARK_GREEN_VECTOR = PaletteColor.COLOR_DARK_GREEN.getVector();

    public final static Color BLUE_COLOR = PaletteColor.COLOR_BLUE.getColor();
    public final static Vector3f BLUE_VECTOR = PaletteColor.COLOR_BLUE.getVector();

    public final static Color YELLOW_COLOR = PaletteColor.COLOR_YELLOW.getColor();
    public final static Vector3f YELLOW_VECTOR = PaletteColor.COLOR_YELLOW.getVector();

    public final static Color LIGHT_GRAY_COLOR = PaletteColor.COLOR_LIGHT_GRAY.getColor();
    public final static Vector3f LIGHT_GRAY_VECTOR = PaletteColor.COLOR_LIGHT_GRAY.getVector();

    /**
     * A darker gray.
     */
    public final static Color DARK_GRAY_COLOR = PaletteColor.COLOR_DARK_GRAY.getColor();
    public final static Vector3f DARK_GRAY_VECTOR = PaletteColor.COLOR_DARK_GRAY.getVector();

    public final static Color BLACK_COLOR = PaletteColor.COLOR_BLACK.getColor();
    public final static Vector3f BLACK_VECTOR = PaletteColor.COLOR_BLACK.getVector();

    // Appearance built in the constructor for the unselected state.
    public Appearance unselectedAppearance;

    // Lookup keys, decoded once when the class is loaded.
    private static final String[] strings;

    /**
     * This contains general attributes for text within the app.
     */
    public final static Hashtable<TextAttribute, Object> fontAttributes;

    public final static int FIVE = 5;
    public final static int ZERO = 0;

    /**
     * SRC_OVER blends the source over what is already drawn, with the source scaled by the given
     * alpha: 0.5, 0.2 and 0.1 here.
     */
    public final static Composite ALPHA_HALF = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
    public final static Composite ALPHA_FIFTH = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f);
    public final static Composite ALPHA_TENTH = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1f);
    /** How the handles of a shape are drawn over the view: half see-through, and opaque for the highlighted one. */
    public final static Composite normalComposite = ALPHA_HALF;
    /**
     * An alpha of 1.0 draws the highlighted handle fully opaque.
     */
    public final static Composite highlightComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
    /** How the icon of an item is drawn over the view: as its handles are. */
    public final static Composite iconStyle = normalComposite;
    /** The look of a small (unselected) handle. */
    public static Shape smallHandle = new Ellipse2D.Double(-3, -3, 6, 6);
    /** The look of a large (selected) handle. */
    public static Shape largeHandle = new Rectangle2D.Double(-6, -6, 12, 12);

    public final static int TWELVE = 12;
    public final static int SIX = 6;
    public final static int FOUR = 4;
    public final static int SECOND_TWELVE = 12;

    private static final boolean DEBUG = false;

    /**
     * The static block sets this to white, and loadSettings can replace it. It is kept paired with
     * selectedVertexVector so that the Color and vector results of the colour lookups agree.
     */
    public static Color selectedVertexColor;

    // Nodes that are selected will be white.
    public static Vector3f selectedVertexVector;

    /**
     * This is the last fallback in hoverVector, and it is used by colorFor when an item has no
     * colour of its own.
     */
    public static Vector3f defaultVector = BLUE_VECTOR;

    /**
     * This seeds sizeOne, sizeTwo and sizeThree when loadSettings finds its property. More
     * specific properties then override the individual sizes.
     */
    private static float sizeBase = 1.0f;

    private static float sizeOne = 1.0f;
    private static float sizeTwo = 1.0f;
    private static float sizeThree = 1.0f;

    /**
     * loadSettings sets these three sizes, and buildAppearance passes them on. highlightSize
     * always ends up as twice outlineSize.
     */
    private static float edgeSize = 1.0f;
    private static float outlineSize = 1.0f;
    private static float highlightSize = 1.0f;

    /**
     * The constructor copies these into its RenderingAttributes. A later loadSettings call
     * therefore affects only managers built after it.
     */
    private static int alphaTestFunction = 2;
    private static float alphaTestValue = 1.0f;

    /**
     * The constructor reads this for its Material, and buildAppearance reads it each time it
     * builds an appearance.
     */
    private static float shininess = 64.0f;

    public static float extraScale1 = 1.0f;
    public static float extraScale2 = 2.0f;
    public static float extraScale3 = 5.0f;

    /**
     * This table is static and shared by all instances, and each constructor run adds entries to
     * it. diffuseVector and diffuseColor consult it by name when no Material is given.
     */
    public static Map<String, Vector3f> diffuseColors = new HashMap<>();

    public static Map<String, Vector3f> ambientColors = new HashMap<>();

    /**
     * Each constructor run re-puts the same names. hoverVector reads this table by name.
     */
    public static Map<String, Vector3f> hoverColors = new HashMap<>();

    /**
     * Only lineAttributes and renderingAttributes are handed on, to every buildAppearance call.
     */
    private LineAttributes lineAttributes = null;
    private Material material = null;
    private ColoringAttributes coloringAttributes = null;
    private RenderingAttributes renderingAttributes = null;
    private TextureAttributes textureAttributes = null;

    /**
     * Only loadSettings assigns these. They stay null until it runs, and the constructor stores
     * them as hover colours.
     */
    private static Vector3f xAxisColor;
    private static Vector3f yAxisColor;
    private static Vector3f zAxisColor;

    private PropertyMap properties = new PropertyMap();

    /**
     * These per-instance tables map a style name to an attribute object. Each entry is a deep
     * clone made by a cache method, so later edits to the object passed in do not reach the table.
     */
    private Map<String, TransparencyAttributes> transparencyAttributesByName = new HashMap<>();

    private Map<String, PolygonAttributes> polygonAttributesByName = new HashMap<>();

    private Map<String, LineAttributes> lineAttributesByName = new HashMap<>();

    private Map<String, PointAttributes> pointAttributesByName = new HashMap<>();

    private Map<String, Material> materialByName = new HashMap<>();

    /**
     * This maps a full style key to its built Appearance and is never trimmed. Callers receive the
     * shared instance, so changing it in place changes every item that uses the same key.
     */
    private Map<String, Appearance> appearanceCache = new HashMap<>();

    static {
        // The lookup keys must be filled before the font family at strings[7] is read on the next
        // lines.
        strings = decodeStrings();

        fontAttributes = new Hashtable<>();

        fontAttributes.put(TextAttribute.FAMILY, strings[7]);
        fontAttributes.put(TextAttribute.FOREGROUND, Color.WHITE);

        // This is a 15-point font size.
        fontAttributes.put(TextAttribute.SIZE, new Float(15));

        // These are the selection defaults until loadSettings reads its own values.
        selectedVertexColor = WHITE_COLOR;
        selectedVertexVector = WHITE_VECTOR;
    }

    /**
     * Decodes the packed string table: two packed parts, each holding pieces prefixed by their length.
     */
    private static String[] decodeStrings() {
        // The table has room for 106 entries, and the highest index read elsewhere is 105.
        String[] decoded = new String[106];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first piece's length is given here. Each later piece's length is read from the
        // character just before that piece.
        int pieceLength = '\u0014';
        int key = 57;
        int position = -1;
        boolean secondPart = false;

        while (true) {
            // position starts one before the piece, so the pre-increment lands on its first
            // character. The end bound is computed from the already-updated position. With
            // position -1 and length 20, the piece is characters 0 to 19.
            String piece = packed.substring(++position, position + pieceLength);
            decoded[count++] = decodePiece(piece, key);

            // After skipping the piece, position points at the length character of the next piece.
            // The next pass's ++position then steps over it.
            if ((position += pieceLength) < packedLength) {
                pieceLength = packed.charAt(position);
                continue;
            }

            // When the first part is used up, the second part restarts with its own first length
            // and key. When the second part is used up, the table is returned.
            if (secondPart) {
                return decoded;
            }

            packed = "";
            packedLength = packed.length();
            pieceLength = '$';
            position = -1;
            key = 21;
            secondPart = true;
        }
    }

    /**
     * Each character is XORed with the key combined with a mask that cycles every seven positions;
     * for example, index 9 gives 9 % 7 = 2 and uses mask 63. XOR with the same value twice
     * restores a character. The loop body runs before the length test, so a piece needs at least
     * one character.
     */
    private static String decodePiece(String piece, int key) {
        char[] chars = piece.toCharArray();
        int index = 0;

        do {
            int mask;

            switch (index % 7) {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 63;
                    break;
                case 3:
                    mask = 94;
                    break;
                case 4:
                    mask = 4;
                    break;
                case 5:
                    mask = 19;
                    break;
                default:
                    mask = 54;
                    break;
            }

            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);

        // Interning makes equal keys share one String instance.
        return new String(chars).intern();
    }

    public static Appearance createAppearance() {
        return new Appearance();
    }

    /**
     * The palette is scanned in declaration order, and an exact match returns the palette's Color.
     * Otherwise each 0..1 component is scaled by 255 and truncated, so 0.5 gives 127. A component
     * above 1 or below 0 makes the Color constructor throw IllegalArgumentException.
     */
    public static Color paletteColorOf(Vector3f vector) {
        for (PaletteColor paletteColor : PaletteColor.values()) {
            if (paletteColor.getVector().equals(vector)) {
                return paletteColor.getColor();
            }
        }

        int r = (int) (255f * vector.x);
        int g = (int) (255f * vector.y);
        int b = (int) (255f * vector.z);

        return new Color(r, g, b);
    }

    /** The Java 3D colour of an AWT colour. */
    public static Color3f toColor3f(Color color) {
        // Passing null makes AWT allocate a new three-element array of components in the 0..1
        // range.
        return new Color3f(color.getRGBColorComponents(null));
    }

    /** The AWT colour of a Java3D colour. */
    public static Color toColor(Color3f color) {
        // Each component is clamped to [0, 1] because Color's float constructor rejects values
        // outside that range. For example, 1.2 becomes 1.0 and -0.1 becomes 0.0.
        return new Color(Math.min(1f, Math.max(0f, color.x)), Math.min(1f, Math.max(0f, color.y)),
                Math.min(1f, Math.max(0f, color.z)));
    }

    /** The AWT colour of a colour vector: the palette's colour when it is one, else the vector's own. */
    public static Color fromColor(Vector3f vector) {
        return paletteColorOf(vector);
    }

    /**
     * The colour an item whose kind is named {@code name} is drawn in, in {@code state}: a selected, hovered or
     * vertex-selected item takes its hover colour; any other its own {@code color} with {@code uniqueColoring},
     * else the diffuse colour of its kind (its own colour, or the default one, when the kind has none).
     */
    public static Color3f colorFor(SelectionState state, boolean uniqueColoring, String name, Color color) {
        // Every state other than UNSELECTED, including HOVERED, SELECTED and SELECTED_VERTEX, is
        // resolved by hoverVector.
        if (state != SelectionState.UNSELECTED) {
            return hoverVector(state, uniqueColoring, name, color);
        }
        if (uniqueColoring && color != null) {
            return toColor3f(color);
        }
        // No Appearance is passed, so the diffuse lookup never reads a Material. The state is
        // UNSELECTED here, so it cannot take the vertex branch either. It uses the kind's diffuse
        // entry, else the given colour, else the default colour.
        return diffuseVector(state, name, (color != null) ? color : paletteColorOf(defaultVector), null);
    }

    public static Vector3f colorToVector(Color color) {
        // Alpha is dropped, and 0..255 maps to 0..1; for example, 128 becomes about 0.502.
        return new Vector3f(color.getRed() / 255.0f, color.getGreen() / 255.0f, color.getBlue() / 255.0f);
    }

    /**
     * cloneNodeComponent(true) deep-copies the component, so the table owns its own copy. A second
     * call with the same name replaces the earlier entry.
     */
    private void cacheMaterial(Material material, String copy) {
        this.materialByName.put(copy, (Material) material.cloneNodeComponent(true));
    }

    private void cachePointAttributes(PointAttributes paToCopy, String name) {
        this.pointAttributesByName.put(name, (PointAttributes) paToCopy.cloneNodeComponent(true));
    }

    private void cacheLineAttributes(LineAttributes laToCopy, String name) {
        this.lineAttributesByName.put(name, (LineAttributes) laToCopy.cloneNodeComponent(true));
    }

    private void cacheTransparency(TransparencyAttributes taToCopy, String name) {
        this.transparencyAttributesByName.put(name, (TransparencyAttributes) taToCopy.cloneNodeComponent(true));
    }

    private void cachePolygon(PolygonAttributes paToCopy, String name) {
        this.polygonAttributesByName.put(name, (PolygonAttributes) paToCopy.cloneNodeComponent(true));
    }

    /**
     * Null entries are skipped. Only the cloned attributes held in the table change.
     */
    private void setTransparencyAll(float transparency) {
        for (Map.Entry<String, TransparencyAttributes> entry : transparencyAttributesByName.entrySet()) {
            TransparencyAttributes ta = entry.getValue();

            if (ta != null) {
                ta.setTransparency(transparency);
            }
        }
    }

    private static void putDiffuse(Vector3f vector, String name) {
        diffuseColors.put(name, vector);
    }

    public static void putAmbient(Vector3f vector, String name) {
        ambientColors.put(name, vector);
    }

    /**
     * The lookup order is: the Material's ambient colour when the Appearance has one, then the
     * ambientColors entry for rgb, then color converted to 0..1. color must be non-null when
     * neither of the first two applies.
     */
    public static Vector3f ambientVector(SelectionState currentSelectionState, String rgb, Color color, Appearance appearance) {
        if (appearance != null) {
            Material material = appearance.getMaterial();

            if (material != null) {
                Vector3f vector = new Vector3f();
                material.getAmbientColor(vector);
                return vector;
            }
        }

        Vector3f vector = null;

        // A key mapped to null also falls through to color, because the null check below is what
        // decides.
        if (ambientColors.containsKey(rgb)) {
            vector = ambientColors.get(rgb);
        }

        return (vector != null) ? vector : new Vector3f(color.getRed() / 255.0f, color.getGreen() / 255.0f,
                color.getBlue() / 255.0f);
    }

    /**
     * The vertex-selection check comes before the Material check. A selected vertex therefore
     * always gets the shared static selectedVertexVector instance, whatever its Appearance says.
     */
    public static Vector3f diffuseVector(SelectionState currentSelectionState, String rgb, Color color,
                                         Appearance appearance) {
        if (currentSelectionState == SelectionState.SELECTED_VERTEX) {
            return selectedVertexVector;
        }

        if (appearance != null) {
            Material material = appearance.getMaterial();

            if (material != null) {
                Vector3f vector = new Vector3f();
                material.getDiffuseColor(vector);
                return vector;
            }
        }

        Vector3f vector = null;

        if (diffuseColors.containsKey(rgb)) {
            vector = diffuseColors.get(rgb);
        }

        return (vector != null) ? vector : new Vector3f(color.getRed() / 255.0f, color.getGreen() / 255.0f,
                color.getBlue() / 255.0f);
    }

    /**
     * This follows the same order as diffuseVector but returns an AWT Color. Vectors go through
     * paletteColorOf, and the final fallback returns color unchanged, which may be null.
     */
    public static Color diffuseColor(SelectionState currentSelectionState, String rgb, Color color, Appearance appearance) {
        if (currentSelectionState == SelectionState.SELECTED_VERTEX) {
            return selectedVertexColor;
        }

        if (appearance != null) {
            Material material = appearance.getMaterial();

            if (material != null) {
                Vector3f vector = new Vector3f();
                material.getDiffuseColor(vector);
                return paletteColorOf(vector);
            }
        }

        Vector3f vector = null;

        if (diffuseColors.containsKey(rgb)) {
            vector = diffuseColors.get(rgb);
        }

        return (vector != null) ? paletteColorOf(vector) : color;
    }

    private static void putHover(Vector3f vector, String name) {
        hoverColors.put(name, vector);
    }

    /**
     * Unlike toColor, this does not clamp, so a component outside 0..1 makes Color throw.
     * Truncation turns 0.999 into 254.
     */
    public static Color vectorToColor(Vector3f vector) {
        return new Color((int) (255f * vector.x), (int) (255f * vector.y), (int) (255f * vector.z));
    }

    public static Vector3f colorToVectorValue(Color color) {
        return new Vector3f(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f);
    }

    /**
     * A null app yields an empty PropertyMap. Every guarded setting is then skipped, and the axis
     * colours fall back to red, green and blue. Numeric settings are read as Double, and the
     * alpha-test function as Integer. A value stored as another type throws ClassCastException.
     */
    public static void loadSettings(App app) {
        PropertyMap props = (app == null) ? new PropertyMap() : app.getProperties();

        if (props.hasProperty(strings[9])) {
            shininess = (float) ((Double) props.getProperty(strings[40])).doubleValue();
        }

        if (props.hasProperty(strings[98])) {
            selectedVertexVector = (Vector3f) props.getProperty(strings[63]);
            selectedVertexColor = paletteColorOf(selectedVertexVector);
        }

        // The edge size seeds the highlight and outline sizes, and the more specific properties
        // below override them in turn.
        if (props.hasProperty(strings[48])) {
            edgeSize = (float) ((Double) props.getProperty(strings[79])).doubleValue();
            highlightSize = edgeSize;
            outlineSize = edgeSize;
        }

        if (props.hasProperty(strings[34])) {
            highlightSize = (float) ((Double) props.getProperty(strings[38])).doubleValue();
            outlineSize = highlightSize;
        }

        if (props.hasProperty(strings[37])) {
            outlineSize = (float) ((Double) props.getProperty(strings[25])).doubleValue();
        }

        // This runs unconditionally, so any highlight size read above is replaced. An outline size
        // of 1.5 gives a highlight size of 3.0.
        highlightSize = 2.0f * outlineSize;

        // Scaling.
        if (props.hasProperty(strings[67])) {
            // The sizes cascade the same way. For example, if the base size is 2 and only
            // sizeOne's property is also present with 3, the result is sizeOne 3, sizeTwo 2 and
            // sizeThree 2.
            sizeBase = (float) ((Double) props.getProperty(strings[13])).doubleValue();
            sizeTwo = sizeBase;
            sizeOne = sizeBase;
            sizeThree = sizeBase;
        }

        if (props.hasProperty(strings[36])) {
            sizeTwo = (float) ((Double) props.getProperty(strings[60])).doubleValue();
            sizeOne = sizeTwo;
            sizeThree = sizeTwo;
        }

        if (props.hasProperty(strings[58])) {
            sizeOne = (float) ((Double) props.getProperty(strings[27])).doubleValue();
        }

        if (props.hasProperty(strings[105])) {
            sizeThree = (float) ((Double) props.getProperty(strings[94])).doubleValue();
        }

        if (props.hasProperty(strings[80])) {
            alphaTestFunction = (Integer) props.getProperty(strings[72]);
        }

        if (props.hasProperty(strings[21])) {
            alphaTestValue = (float) ((Double) props.getProperty(strings[64])).doubleValue();
        }

        // Now some axis settings.
        xAxisColor = (Vector3f) props.getProperty(strings[55]);
        // The axis colours are read without a hasProperty guard; a missing property is handled by
        // the null checks below.
        yAxisColor = (Vector3f) props.getProperty(strings[49]);
        zAxisColor = (Vector3f) props.getProperty(strings[24]);

        // Any axis colour the properties do not supply is built from the matching AWT primary
        // colour.
        if (xAxisColor == null) {
            xAxisColor = new Vector3f(Color.red);
        }

        if (yAxisColor == null) {
            yAxisColor = new Vector3f(Color.green);
        }

        if (zAxisColor == null) {
            zAxisColor = new Vector3f(Color.blue);
        }
    }

    /**
     * Creates the shared attributes, fills the attribute and hover color caches and builds the unselected appearance.
     */
    public AppearanceManager() {
        // Line width 1 and a solid pattern are used here. ALLOW_WIDTH_WRITE lets the width change
        // after the attributes are in a live scene graph.
        lineAttributes = new LineAttributes(1.0f, LineAttributes.PATTERN_SOLID, true);
        lineAttributes.setLineAntialiasingEnable(true);
        lineAttributes.setCapability(LineAttributes.ALLOW_WIDTH_WRITE);

        material = new Material();
        // These capabilities let the Material's colours be read and changed once it is live.
        // Shininess comes from the static value set by loadSettings.
        material.setCapability(Material.ALLOW_COMPONENT_READ);
        material.setCapability(Material.ALLOW_COMPONENT_WRITE);
        material.setLightingEnable(true);
        material.setShininess(shininess);

        coloringAttributes = new ColoringAttributes();
        coloringAttributes.setShadeModel(ColoringAttributes.NICEST);

        renderingAttributes = new RenderingAttributes();
        renderingAttributes.setCapability(3);
        renderingAttributes.setCapability(11);
        renderingAttributes.setCapability(1);
        renderingAttributes.setCapability(13);
        renderingAttributes.setCapability(10);
        // The alpha-test function and value come from the statics that loadSettings may have
        // changed.
        renderingAttributes.setAlphaTestFunction(alphaTestFunction);
        renderingAttributes.setAlphaTestValue(alphaTestValue);

        textureAttributes = new TextureAttributes();
        textureAttributes.setTextureMode(TextureAttributes.REPLACE);

        PointAttributes pa = new PointAttributes();
        pa.setPointSize(20f);
        pa.setPointAntialiasingEnable(false);
        cachePointAttributes(pa, strings[90]);

        putDiffuse(RED_VECTOR, strings[101]);

        // A fresh LineAttributes is made for each style group. Caching one object under several
        // names is harmless, because every name receives its own clone.
        LineAttributes la = new LineAttributes();
        la.setLineAntialiasingEnable(true);
        la.setLineWidth(2f);
        la.setLinePattern(LineAttributes.PATTERN_DOT);
        cacheLineAttributes(la, strings[100]);

        la = new LineAttributes();
        la.setLineAntialiasingEnable(true);
        la.setLineWidth(1.5f);
        cacheLineAttributes(la, strings[45]);
        cacheLineAttributes(la, strings[33]);
        cacheLineAttributes(la, strings[56]);

        la = new LineAttributes();
        la.setLineAntialiasingEnable(true);
        la.setLineWidth(1.0f);
        la.setLinePattern(LineAttributes.PATTERN_SOLID);
        cacheLineAttributes(la, strings[16]);
        cacheLineAttributes(la, strings[3]);
        cacheLineAttributes(la, strings[35]);
        cacheLineAttributes(la, strings[31]);

        la = new LineAttributes();
        la.setLineAntialiasingEnable(true);
        la.setLineWidth(2f);
        la.setLinePattern(LineAttributes.PATTERN_SOLID);
        cacheLineAttributes(la, strings[61]);

        la = new LineAttributes();
        la.setLineAntialiasingEnable(true);
        la.setLineWidth(2f);
        la.setLinePattern(LineAttributes.PATTERN_DOT);
        cacheLineAttributes(la, strings[5]);
        cacheLineAttributes(la, strings[39]);

        la = new LineAttributes();
        la.setLineAntialiasingEnable(true);
        la.setLineWidth(1f);
        la.setLinePattern(LineAttributes.PATTERN_DOT);
        int[] arrBacksridi = Painter.getFlags();
        cacheLineAttributes(la, strings[65]);
        cacheLineAttributes(la, strings[12]);

        la = new LineAttributes();
        la.setLineAntialiasingEnable(true);
        la.setLineWidth(3f);

        cacheLineAttributes(la, strings[88]);
        cacheLineAttributes(la, strings[95]);
        cacheLineAttributes(la, strings[78]);
        cacheLineAttributes(la, strings[18]);

        la = new LineAttributes();
        la.setLineAntialiasingEnable(true);
        la.setLineWidth(3f);
        cacheLineAttributes(la, strings[47]);
        cacheLineAttributes(la, strings[0]);
        cacheLineAttributes(la, strings[99]);
        cacheLineAttributes(la, strings[20]);

        la = new LineAttributes();
        la.setLineAntialiasingEnable(true);
        la.setLineWidth(2f);
        cacheLineAttributes(la, strings[75]);

        la = new LineAttributes();
        la.setLineAntialiasingEnable(true);
        la.setLineWidth(6f);
        cacheLineAttributes(la, strings[15]);

        la = new LineAttributes();
        la.setLineAntialiasingEnable(true);
        la.setLineWidth(2f);
        cacheLineAttributes(la, strings[86]);
        cacheLineAttributes(la, strings[59]);

        // Filled polygons with no culling draw both sides, and back-face normal flip lights the
        // back side with reversed normals.
        PolygonAttributes pa2 = new PolygonAttributes();
        pa2.setPolygonMode(PolygonAttributes.POLYGON_FILL);
        pa2.setCullFace(PolygonAttributes.CULL_NONE);
        pa2.setBackFaceNormalFlip(true);

        // Some names are used in several tables, such as the polygon, transparency and hover
        // tables. Each table keeps its own entry per name.
        cachePolygon(pa2, strings[1]);

        cachePolygon(pa2, strings[29]);

        cachePolygon(pa2, strings[93]);

        cachePolygon(pa2, strings[53]);

        cachePolygon(pa2, strings[17]);

        cachePolygon(pa2, strings[68]);

        cachePolygon(pa2, strings[84]);

        cachePolygon(pa2, strings[52]);

        // This style culls back faces, so only front-facing polygons are filled.
        pa2 = new PolygonAttributes();
        pa2.setPolygonMode(PolygonAttributes.POLYGON_FILL);
        pa2.setCullFace(PolygonAttributes.CULL_BACK);
        cachePolygon(pa2, strings[51]);
        cachePolygon(pa2, strings[74]);
        cachePolygon(pa2, strings[43]);

        // POLYGON_LINE draws only polygon edges, without fill.
        pa2 = new PolygonAttributes();
        pa2.setPolygonMode(PolygonAttributes.POLYGON_LINE);
        pa2.setCullFace(PolygonAttributes.CULL_NONE);
        cachePolygon(pa2, strings[89]);

        TransparencyAttributes ta2 = new TransparencyAttributes();

        // In Java 3D a transparency of 0 is opaque and 1 is fully transparent, so 0.1 is nearly
        // opaque.
        ta2.setTransparencyMode(TransparencyAttributes.FASTEST);
        ta2.setTransparency(0.1f);
        cacheTransparency(ta2, strings[96]);

        ta2 = new TransparencyAttributes();

        ta2.setTransparencyMode(TransparencyAttributes.FASTEST);
        ta2.setTransparency(0.3f);

        cacheTransparency(ta2, strings[22]);
        cacheTransparency(ta2, strings[62]);

        cacheTransparency(ta2, strings[73]);
        cacheTransparency(ta2, strings[76]);

        cacheTransparency(ta2, strings[28]);
        cacheTransparency(ta2, strings[19]);
        cacheTransparency(ta2, strings[11]);

        cacheTransparency(ta2, strings[26]);
        cacheTransparency(ta2, strings[53]);
        cacheTransparency(ta2, strings[17]);
        cacheTransparency(ta2, strings[68]);
        cacheTransparency(ta2, strings[66]);
        cacheTransparency(ta2, strings[57]);
        cacheTransparency(ta2, strings[54]);
        cacheTransparency(ta2, strings[4]);
        cacheTransparency(ta2, strings[71]);
        cacheTransparency(ta2, strings[103]);

        cacheTransparency(ta2, strings[2]);
        cacheTransparency(ta2, strings[23]);
        cacheTransparency(ta2, strings[70]);
        cacheTransparency(ta2, strings[85]);
        cacheTransparency(ta2, strings[82]);

        ta2 = new TransparencyAttributes();
        ta2.setTransparencyMode(TransparencyAttributes.FASTEST);
        ta2.setTransparency(0.7f);
        cacheTransparency(ta2, strings[102]);

        ta2 = new TransparencyAttributes();
        ta2.setTransparencyMode(TransparencyAttributes.FASTEST);
        ta2.setTransparency(1.0f);
        // A transparency of 1.0 makes surfaces using these names fully transparent.
        cacheTransparency(ta2, strings[97]);
        cacheTransparency(ta2, strings[29]);
        cacheTransparency(ta2, strings[41]);
        cacheTransparency(ta2, strings[30]);

        // Now we indicate all the hover colors.
        putHover(WHITE_VECTOR, strings[96]);

        putHover(WHITE_VECTOR, strings[91]);

        putHover(WHITE_VECTOR, strings[6]);

        // If loadSettings has not run, the axis colours are null and HashMap stores null.
        // hoverVector then treats these names as having no entry.
        putHover(xAxisColor, strings[77]);

        putHover(yAxisColor, strings[44]);

        putHover(zAxisColor, strings[69]);

        putHover(RED_VECTOR, strings[8]);

        putHover(BLUE_VECTOR, strings[10]);

        putHover(GREEN_VECTOR, strings[92]);

        putHover(RED_VECTOR, strings[42]);

        putHover(YELLOW_VECTOR, strings[81]);

        putHover(YELLOW_VECTOR, strings[46]);

        putHover(YELLOW_VECTOR, strings[29]);
        putHover(DARK_GREEN_VECTOR, strings[53]);

        putHover(GREEN_VECTOR, strings[17]);

        putHover(RED_VECTOR, strings[68]);

        putHover(WHITE_VECTOR, strings[87]);

        putHover(RED_VECTOR, strings[32]);

        // The unselected appearance uses yellow, empty name parts and no geometry. It is built
        // directly rather than through getAppearance, so it is never stored in appearanceCache.
        String fullKey = buildKey(SelectionState.UNSELECTED, strings[83], "", false, "", YELLOW_COLOR, null, false);
        unselectedAppearance = buildAppearance(fullKey);
        if (arrBacksridi == null) {
            Diagnostics.report("");
        }
    }

    /**
     * The precedence is: a vertex selection first; then, for SELECTED when SelectionStyle asks for
     * it, the custom colour; then the name's hover entry; then color; then defaultVector. A
     * hovered item with no entry and a null colour therefore gets the default blue vector. Stored
     * vectors are returned as shared instances.
     */
    public static Vector3f hoverVector(SelectionState currentSelectionState, boolean flag, String name, Color color) {
        if (currentSelectionState == SelectionState.SELECTED_VERTEX) {
            return selectedVertexVector;
        }

        if (SelectionStyle.useCustomSelectionColor && currentSelectionState == SelectionState.SELECTED) {
            return colorToVector(SelectionStyle.customSelectionColor);
        }

        Vector3f vector = null;

        if (hoverColors.containsKey(name)) {
            vector = hoverColors.get(name);
        }

        if (vector != null) {
            return vector;
        }

        return (color != null) ? colorToVector(color) : defaultVector;
    }

    /**
     * The key text is built by AppearanceStyle from the item's values together with this manager's
     * five attribute tables.
     */
    private String buildKey(SelectionState currentSelectionState, String pre, String subscript, boolean forcePerspective,
                            String name, Color color, Filter geometry, boolean keepCoincident) {
        return AppearanceStyle.buildStyleText(currentSelectionState, pre, subscript, forcePerspective, name, color,
                geometry, keepCoincident, transparencyAttributesByName, polygonAttributesByName, lineAttributesByName,
                pointAttributesByName, materialByName);
    }

    /**
     * The sizes and shininess are read at call time. Appearances built after a loadSettings call
     * see its values, but cached ones keep what they were built with.
     */
    private Appearance buildAppearance(String key) {
        return AppearanceStyle.buildAppearance(key, transparencyAttributesByName, polygonAttributesByName, lineAttributesByName,
                pointAttributesByName, materialByName, lineAttributes, renderingAttributes, edgeSize, outlineSize,
                highlightSize, shininess);
    }

    /**
     * Each 0..255 input is divided by 255, so (255, 128, 0) gives a diffuse colour of about (1.0,
     * 0.502, 0.0). Ambient is black and specular is mid-grey.
     */
    public static Material createMaterial(int r, int g, int b, float shininess) {
        Vector3f color = new Vector3f(r / 255.0f, g / 255.0f, b / 255.0f);

        Material material = new Material();
        material.setCapability(Material.ALLOW_COMPONENT_READ);
        material.setCapability(Material.ALLOW_COMPONENT_WRITE);
        material.setLightingEnable(true);
        material.setShininess(shininess);
        material.setDiffuseColor(color);
        material.setAmbientColor(new Vector3f(0, 0, 0));
        material.setSpecularColor(new Vector3f(0.5f, 0.5f, 0.5f));
        return material;
    }

    /**
     * Returns the cached Appearance for the key built from these values, building and caching it when missing.
     * Without a geometry a fresh, empty Appearance is returned.
     */
    public Appearance getAppearance(SelectionState currentSelectionState, String pre, String role, boolean forcePerspective,
                                    String name, Color color, Filter geometry, boolean keepCoincident) {
        // Without a geometry the method logs and returns a new, empty Appearance on every call. It
        // never touches the cache.
        if (geometry == null) {
            Log.logger.debug(strings[104]);
            return newAppearance();
        }

        String fullKey = buildKey(currentSelectionState, pre, role, forcePerspective, name, color, geometry, keepCoincident);

        // On a cache miss the appearance is built once and stored under its full key. Later calls
        // with the same values then get the same instance.
        Appearance appearance = appearanceCache.get(fullKey);

        if (appearance == null) {
            appearance = buildAppearance(fullKey);
            appearanceCache.put(fullKey, appearance);

            // The cache size is logged each time it reaches a multiple of ten, for example at 10
            // and 20 entries.
            if (appearanceCache.size() % 10 == 0) {
                Log.logger.debug(strings[50] + appearanceCache.size());
            }
        }

        return appearance;
    }

    public static Appearance newAppearance() {
        return createAppearance();
    }

    public Appearance getAppearance(@NonNull RenderItem renderItem) {
        // The state comes from the item's flags. If an item is both selected and hovered, it stays
        // SELECTED when Painter.getFlags() returned non-null, and becomes HOVERED otherwise.
        int[] arrBacksridi = Painter.getFlags();
        SelectionState currentSelectionState = SelectionState.UNSELECTED;

        m1:
        {
            if (renderItem.selected) {
                currentSelectionState = SelectionState.SELECTED;
                if (arrBacksridi != null) {
                    break m1;
                }
            }

            if (renderItem.hovered) {
                currentSelectionState = SelectionState.HOVERED;
            }
        }

        // No kind name is passed, so name-keyed lookups in AppearanceStyle receive null. The
        // item's role fills the subscript position of the key.
        Appearance appearance = getAppearance(currentSelectionState, renderItem.pre, renderItem.role,
                renderItem.forcePerspective, null, renderItem.color, renderItem.geometry, renderItem.keepCoincident);

        // An item with its own alpha gets a copy with its own transparency.
        if (!strings[14].equals(renderItem.role) && !renderItem.selected && !renderItem.hovered
                && renderItem.alpha != -1f) {
            // The copy is a deep clone, so the cached shared Appearance keeps its transparency.
            // The copy is not cached, so each such call allocates a new one. An alpha of -1 means
            // the item has no alpha of its own, and selected or hovered items keep the cached
            // transparency.
            Appearance dupAppearance = (Appearance) appearance.cloneNodeComponent(true);
            TransparencyAttributes ta = new TransparencyAttributes();
            ta.setTransparencyMode(TransparencyAttributes.FASTEST);
            ta.setTransparency(renderItem.alpha);
            dupAppearance.setTransparencyAttributes(ta);
            appearance = dupAppearance;
        }

        if (App.getInstance() != null && App.getInstance().isWireframe()) {
            // Wireframe mode is applied after any alpha copy and clones again, leaving the cached
            // instance untouched. The new PolygonAttributes sets only the line mode and keeps Java
            // 3D defaults for the rest, not the cached polygon style.
            Appearance dupAppearance = (Appearance) appearance.cloneNodeComponent(true);
            PolygonAttributes pa = new PolygonAttributes();
            pa.setPolygonMode(PolygonAttributes.POLYGON_LINE);
            dupAppearance.setPolygonAttributes(pa);
            appearance = dupAppearance;
        }

        return appearance;
    }

    /**
     * Returns the cached Appearance for these values, copied with its own transparency when an alpha is given and
     * with line polygons in wireframe mode.
     */
    public Appearance getAppearance(String name, SelectionState currentSelectionState, boolean combined, float alpha,
                                    String pre, String name2, Color color, Filter geometry, boolean keepCoincident) {
        // The arguments are forwarded in a shifted order: name fills the pre position, pre fills
        // the role position, and combined fills forcePerspective. The transparency test below is
        // therefore checked against the value in the role position.
        Appearance appearance = getAppearance(currentSelectionState, name, pre, combined, null, color, geometry, keepCoincident);

        // Here the selection state, rather than item flags, decides whether the caller's alpha
        // gets its own transparency copy. As before, -1 means no alpha.
        if (!strings[14].equals(pre) && currentSelectionState != SelectionState.SELECTED
                && currentSelectionState != SelectionState.HOVERED && alpha != -1f) {
            Appearance dupAppearance = (Appearance) appearance.cloneNodeComponent(true);
            TransparencyAttributes ta = new TransparencyAttributes();
            ta.setTransparencyMode(TransparencyAttributes.FASTEST);
            ta.setTransparency(alpha);
            dupAppearance.setTransparencyAttributes(ta);
            appearance = dupAppearance;
        }

        // This is the same wireframe copy as in the RenderItem overload, made after any alpha copy
        // so that the cached Appearance is never modified.
        if (App.getInstance() != null && App.getInstance().isWireframe()) {
            Appearance dupAppearance = (Appearance) appearance.cloneNodeComponent(true);
            PolygonAttributes pa = new PolygonAttributes();
            pa.setPolygonMode(PolygonAttributes.POLYGON_LINE);
            dupAppearance.setPolygonAttributes(pa);
            appearance = dupAppearance;
        }

        return appearance;
    }
}
