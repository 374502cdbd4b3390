/*
 * Keeps a 3D cursor point tied to a target's camera and builds a Java 3D scene graph for it. The
 * constructor reads colors, shininess, transparency, radius and line width from the context
 * settings, using keys from a table filled at class load. Direct placement, projection through
 * CameraMath.intersectPlane against a horizontal plane, and distance changes along the camera
 * direction all write into one shared Point32 and then call parent.perform with
 * PROPAGATE_CURSOR3D_CHANGE. The camera-based methods do nothing until setTarget has accepted a
 * source. buildGraph turns the loaded settings into a translucent sphere plus a line.
 */
package unnamed;

import geometry.GeoPoint;
import Services.Point32;
import Services.Vector3;
import Services.Vector3f;

import java.awt.Color;
import java.util.ArrayList;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.java3d.utils.geometry.Primitive;
import org.jogamp.java3d.utils.geometry.Sphere;

public class Cursor3D {

    /**
     * Initializers run before the constructor body, and loadSettings then overwrites both colors
     * outright while passing the current numeric values as second arguments to getDouble.
     */
    private Vector3f baseColor;
    {
        baseColor = new Vector3f(1.0F, 0.9529412F, 0.60784316F);
    }

    private Vector3f highlightColor;
    {
        highlightColor = new Vector3f(0f, 1f, 0f);
    }

    /**
     * A null color is ignored; otherwise the existing vector is changed in place to the Color's
     * red, green and blue components.
     */
    public void setHighlightColor(Color color) {
        if (color != null)
            highlightColor.set(color.getRed(), color.getGreen(),
                               color.getBlue());
    }

    private double shininess;
    {
        shininess = 64f;
    }
    private double transparency;

    {
        transparency = .6f;
    }
    private double radius;
    {
        radius = .02f;
    }
    private double lineWidth;
    {
        lineWidth = 2f;
    }

    /**
     * Assigned only in the constructor, so every move copies coordinates into this same object and
     * callers holding getPosition's result see updates.
     */
    private Point32 position;

    public Point32 getPosition() {
        return position;
    }

    /**
     * Returns zero without a target. Both points are cast to GeoPoint, so they must be GeoPoint
     * instances at runtime.
     */
    public double getDistance() {
        if (target == null)
            return 0;
        return CameraMath.distance((GeoPoint) this.position, (GeoPoint) target.getCamera().getPosition(null));
    }

    public ItemSource getTarget() {
        return target;
    }

    private AppContext2 parent;
    private ItemSource target;
    protected ArrayList<Filter> observers;
    public Cursor3D(AppContext2 context) {
        // construct from defaults;
        position = new Point32(0, 0, -1);
        target = null;
        observers = new ArrayList<Filter>();
        // flagged is read before settings load, and when a Logger3 instance exists the flag is set
        // to the inverse of that reading.
        boolean flagged = RuntimeFlags.isUnflagged();
        parent = context;
        // Settings are read here, so the context and its settings must be available at
        // construction.
        loadSettings(parent.getSettings());
        if (Logger3.getInstance() != null)
            RuntimeFlags.setFlag(!flagged);
    }

    /**
     * Colors are fetched by key with no second argument, while each numeric property passes its
     * current value. Keys come from lookupKeys, which the static initializer fills before any
     * instance exists.
     */
    private void loadSettings(PropertyMap settings) {
        baseColor = settings.getValue(
                                        Cursor3D.lookupKeys[6],
                                        Vector3f.class);
        highlightColor = settings.getValue(
                                        Cursor3D.lookupKeys[10],
                                        Vector3f.class);
        shininess = settings.getDouble(Cursor3D.lookupKeys[3], shininess);
        transparency = settings.getDouble(Cursor3D.lookupKeys[9], transparency);
        radius = settings.getDouble(Cursor3D.lookupKeys[5], radius);
        lineWidth = settings.getDouble(Cursor3D.lookupKeys[0], lineWidth);
    }

    public void setTarget(ItemSource source) {
        // Repeating the current target, passing null, or passing a source without a camera all
        // leave target unchanged, so it can never be cleared back to null here.
        if (target == source)
            return;
        if ((source == null) || (source.getCamera() == null))
            return;
        target = source;
    }

    public void setPosition(Point32 rkPosition, CoordinateConverter converter) {
        if (rkPosition == null)
            return;
        setPosition(rkPosition.x, rkPosition.y,
                    rkPosition.z, converter);
    }

    public void setPosition(double x, double y, double z, CoordinateConverter converter) {
        // Conversion happens first, then the copy into the shared position, and only then is the
        // parent notified, so listeners see the new coordinates.
        Point32 converted = CoordinateConverter.convertPoint(x, y, z, converter);
        position.set(converted);
        parent.perform(ItemCreateMode.PROPAGATE_CURSOR3D_CHANGE,  null);
    }

    public void projectOntoSurface(Vector3 rkVector, CoordinateConverter converter) {
        if (target == null)
            return;

        if (target.getCamera() == null)
            return;

        Vector3 direction = null;
        try {
            // The converter receives a new Vector3 built from rkVector, and the converted
            // direction is normalized before use.
            Vector3 copy = new Vector3(rkVector);
            direction = CoordinateConverter.convertVector(copy, converter);
            direction.normalize();
            Point32 rkOrigin = target.getCamera().getPosition(null);

            // The plane goes through the cursor's current height with normal +Y, and the ray
            // starts at the camera position, so a hit keeps the cursor's y.
            Point32 planePoint = new Point32(0, position.y, 0);
            Vector3 planeNormal = new Vector3(0, 1, 0);
            Point32 hit = CameraMath.intersectPlane(planePoint, planeNormal, rkOrigin,
                                                  direction);
            // A null hit leaves the position unchanged and sends no notification.
            if (hit != null) {
                position.set(hit);
                parent.perform(ItemCreateMode.PROPAGATE_CURSOR3D_CHANGE, null);
            }
        } catch (Exception exc) {
            Log.logger.debug(Log.formatException(exc));
            Log.logger.debug(lookupKeys[7]);
            Log.logger.debug(lookupKeys[4] + rkVector);
            Log.logger.debug(direction == null ? lookupKeys[12]
                                                : lookupKeys[1] + direction);
            Log.logger.debug(position == null ? lookupKeys[13]
                                                   : lookupKeys[8] + position);
            Log.logger.debug(target.getCamera() == null ? lookupKeys[2]
                                        : target.getCamera().getPosition(null) == null ? lookupKeys[14]
                                                                              : lookupKeys[11] + target.getCamera().getPosition(null));
            if (exc.getMessage() != null) {
                Log.logger.error(exc.getMessage());
            }
        }
    }

    public void adjustDistance(double f) {
        if (target == null)
            return;
        // With d from CameraMath.distance, the new point is camera + (d + f) times the unit
        // camera-to-cursor direction; e.g. camera (0,0,0), cursor (0,0,-1), d = 1, f = 0.5 gives
        // (0,0,-1.5).
        Point32 cameraPos = target.getCamera().getPosition(null);
        double distance = CameraMath.distance((GeoPoint) this.position, (GeoPoint) cameraPos);
        distance += f;
        Vector3 v = new Vector3(
                this.position.x - cameraPos.x, this.position.y
                        - cameraPos.y, this.position.z - cameraPos.z);
        v.normalize();
        position.set(
                cameraPos.x + distance * v.x,
                cameraPos.y + distance * v.y,
                cameraPos.z + distance * v.z);
        parent.perform(ItemCreateMode.PROPAGATE_CURSOR3D_CHANGE,  null);
    }

    public void setDistance(double dist) {
        if (target == null)
            return;
        // Unlike adjustDistance, dist is absolute: camera (0,0,0), cursor (0,0,-1) and dist 3 give
        // (0,0,-3).
        Point32 newpos = target.getCamera().getPosition(null);
        Vector3 v = new Vector3(
                this.position.x - newpos.x, this.position.y
                        - newpos.y, this.position.z - newpos.z);
        v.normalize();
        position.set(
                newpos.x + dist * v.x, newpos.y + dist * v.y,
                newpos.z + dist * v.z);
        parent.perform(ItemCreateMode.PROPAGATE_CURSOR3D_CHANGE, null);
    }

    public void update(Point32 rkCenter, CoordinateConverter centerConverter, Vector3 rkNormal, CoordinateConverter normalConverter, boolean useGeom, boolean useSnapPoint) {
        // When both snap flags are set, the cursor jumps to the center, and projection along the
        // normal still runs only if RuntimeFlags.isUnflagged() was true at entry; otherwise only
        // the projection runs.
        boolean flagged = RuntimeFlags.isUnflagged();
        if (useSnapPoint && useGeom) {
            setPosition(rkCenter, centerConverter);
            if (!flagged)
                return;
        }
        projectOntoSurface(rkNormal, normalConverter);
    }

    private static final String[] lookupKeys;

    // decodes the string table when the class is loaded
    static {
        String[] decoded = new String[15];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char partLength = '\u0016';
        int offset = -1;
        int seed = 83;
        boolean lastBlock = false;
        // Each pass takes partLength characters after offset, XORs each with seed ^ a mask picked
        // by its index modulo 7, and interns the result into the next of the fifteen slots; the
        // character after a part gives the next part's length.
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 104;
                        break;
                    case 1:
                        mask = 78;
                        break;
                    case 2:
                        mask = 5;
                        break;
                    case 3:
                        mask = 16;
                        break;
                    case 4:
                        mask = 40;
                        break;
                    case 5:
                        mask = 10;
                        break;
                    default:
                        mask = 98;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += partLength;
            if (offset < dataLength) {
                partLength = data.charAt(offset);
                continue;
            }
            // When the first run ends, a second run with its own seed and starting part length is
            // loaded, and the loop stops once that run ends too.
            if (lastBlock)
                break;
            data = "";
            dataLength = ""
                    .length();
            partLength = '\u0010';
            offset = -1;
            seed = 57;
            lastBlock = true;
        }
        lookupKeys = decoded;
    }

    public BranchGroup buildGraph(Color color, Point32 rkStart, Point32 rkEnd) {
        // Converts the AWT color into a Vector3f and delegates to the overload below.
        return buildGraph(new Vector3f(color), rkStart, rkEnd);
    }

    public BranchGroup buildGraph(Vector3f lineColor, Point32 rkStart, Point32 rkEnd) {
        BranchGroup root = new BranchGroup();
        // The whole cursor graph is excluded from picking, so it does not intercept pick rays
        // aimed at the scene.
        root.setPickable(false);
        Transform3D transform = new Transform3D();
        transform.setTranslation(new Vector3(rkEnd));
        TransformGroup transformGroup = new TransformGroup(transform);
        // Transform writes stay allowed so the sphere's translation can be changed after the graph
        // goes live.
        transformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
        Appearance appearance = new Appearance();

        Material material = new Material();
        material.setAmbientColor(baseColor);
        material.setEmissiveColor(0, 0, 0);
        material.setDiffuseColor(baseColor);
        material.setSpecularColor(baseColor);
        material.setShininess((float) shininess);
        appearance.setMaterial(material);
        TransparencyAttributes transparencyAttributes = new TransparencyAttributes();
        transparencyAttributes.setTransparencyMode(TransparencyAttributes.BLENDED);
        transparencyAttributes.setTransparency((float) transparency);
        boolean flagged = RuntimeFlags.isUnflagged();
        // The sphere and the line share one TransparencyAttributes object, so changing it alters
        // both.
        appearance.setTransparencyAttributes(transparencyAttributes);
        // The sphere, placed at rkEnd through the transform, uses the loaded radius, generated
        // normals and 20 divisions.
        transformGroup.addChild(new Sphere((float) radius, Primitive.GENERATE_NORMALS, 20, appearance));
        root.addChild(transformGroup);
        // The line runs from rkEnd back to rkStart with the loaded width, a solid pattern and
        // antialiasing.
        ArrayList points = new ArrayList();
        points.add(rkEnd);
        points.add(rkStart);
        Appearance lineAppearance = new Appearance();
        LineAttributes lineAttributes = new LineAttributes(
                (float) lineWidth, LineAttributes.PATTERN_SOLID, true);
        lineAppearance.setLineAttributes(lineAttributes);
        lineAppearance.setTransparencyAttributes(transparencyAttributes);
        root.addChild(LineFactory.create(points, false, lineColor, (float) radius, lineAppearance, false));
        if (flagged) {
            Logger3.log("");
        }
        return root;
    }
}
