/*
 * Models a solid box item whose three edge lengths, lengthU, lengthV and lengthW, are kept in
 * instance space beside the transform and scale held by ActiveItem; a world-space value is the
 * length multiplied by getScale(). The box is centred on its local origin, with lengthU along
 * local x, lengthW along local y and lengthV along local z, and getCorner, getRing, getAxisHandle,
 * updateBounds, buildMesh and the handle table all share that layout. Factories and setters such
 * as create, setBounds and setFromPoints derive lengths and a transform, after which updateBounds
 * refreshes the cached bounds and bound radius. Interactive resizing stores a snapshot in the
 * FilterState parameters on the first drag event and sends each drag's changes through
 * setPropertyValue, so change notifications and undo records follow one path. The same corner and
 * ring points feed painting, picking, intersection tests, mesh building and file export.
 */
package unnamed;

import Services.GeoPoint;
import Services.Matrix3;
import Services.Matrix4;
import Services.Point2;
import Services.Point3;
import Services.Point32;
import Services.Point33;
import Services.Vector3;

import annotations.ParamNotNull;
import annotations.ResultNotNull;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.TexCoord2f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class Cuboid extends ActiveItem
{
    /**
     * Type code returned by getTypeId.
     */
    public static final int TYPE_ID = 3431;

    /**
     * Total handle count: eight corner handles (0 to 7) followed by six axis handles (8 to 13).
     * getTypeCount, getHandlePoint, getHandleList and paint use the literal 14, 8 and 6 instead of
     * this constant, so any change here must be matched there.
     */
    public static final int HANDLE_COUNT = 14;

    /**
     * Holds the same value that handleKey compares mode against with a literal 2.
     */
    private static final int MODE_VALUE = 2;

    /**
     * Interaction mode; handleKey reports a key as handled only while this equals 2.
     */
    protected int mode = 0;

    /**
     * Radius set by updateBounds to 1.1 times the scaled largest side of the local box, and
     * returned by getBoundRadius.
     */
    protected float boundRadius;

    /**
     * Instance-space length on local x; the world value is this times getScale(). Zero is replaced
     * by Defaults.minimumSize in updateBounds.
     */
    private float lengthU = 0.0F;

    /**
     * Instance-space length placed on local z by getCorner, getRing and getAxisHandle.
     */
    private float lengthV = 0.0F;

    /**
     * Instance-space length placed on local y; it separates ring 0 (y = -W/2) from ring 1 (y =
     * +W/2).
     */
    private float lengthW = 0.0F;

    /**
     * Array stored by setFlags and passed unchanged into getSnapshot; nothing else in this class
     * reads it.
     */
    private boolean flags[] = null;

    /**
     * Profile entries for the 14 handles, built in the static initializer and installed by
     * initProfile.
     */
    private static final ProfileEntry2 handles[];

    /**
     * Lookup table filled once by the static initializer; its entries serve as parameter keys, log
     * text, labels, format patterns and line separators throughout the class.
     */
    private static final String strings[];

    /**
     * Keeps the caller's array itself, so later changes the caller makes to it show up in
     * getSnapshot.
     */
    public void setFlags(boolean flags[])
    {
        this.flags = flags;
    }

    /**
     * Builds the box from a base quad and a height: points 0 to 2 must be three consecutive base
     * corners. For base points (0,0,0), (4,0,0), (4,3,0) and height 2, lengthU is 4, lengthV is 3
     * and lengthW is 2, and the centre is the base midpoint (2,1.5,0) moved one unit along the
     * base normal.
     */
    public void setFromPoints(List<Point33> points, double height)
    {
        lengthU = (float)CameraMath.distance((GeoPoint)points.get(0), (GeoPoint)points.get(1));
        lengthV = (float)CameraMath.distance((GeoPoint)points.get(1), (GeoPoint)points.get(2));
        lengthW = (float)height;
        // The polygon normal becomes the box's second axis, so the height is measured along it and
        // the winding of the points decides which side the box grows on.
        Vector3 c = PolygonMath.normal(points);
        Point3 cc = new Point3(c);
        // The first base edge gives the U direction and the cross product with the normal
        // completes the third axis.
        Point3 ln = CameraMath.direction(points.get(0), points.get(1));
        Point3 cv = CameraMath.cross(ln, cc);
        // Midpoint of the diagonal from point 0 to point 2 is the centre of the base rectangle;
        // offsetting it by half the height puts it at the centre of the box.
        Point33 centroid = CameraMath.midpoint(points.get(0), points.get(2));
        centroid = CameraMath.offset(centroid, cc, 0.5D * (double)lengthW);
        setTransform(AngleCalculator.fromAxes((GeoPoint)centroid, ln, cc, cv));
    }

    /**
     * Copies the geometry's min and max corners into an axis-aligned box; the null matrix makes
     * setBounds use the unit axes and treat the midpoint as a world position.
     */
    public void setFromGeometry(GeometryData gd)
    {
        Point33 min = new Point33(gd.getMin());
        Point33 max = new Point33(gd.getMax());
        setBounds(null, min.x, min.y, min.z, max.x, max.y, max.z);
    }

    /**
     * Derives the three lengths as max minus min per axis and centres the box on the midpoint of
     * the bounds. Example: min (-1,-2,-3) and max (1,2,3) give lengths 2, 4 and 6 with centre
     * (0,0,0), which the matrix, if given, maps to world space.
     */
    public void setBounds(Matrix matrix, double minU, double minV, double minW, double maxU, double maxV, double maxW)
    {
        lengthU = (float)(maxU - minU);
        lengthV = (float)(maxV - minV);
        lengthW = (float)(maxW - minW);
        Point33 center = null;
        // With a matrix the midpoint is taken in the matrix's own frame and converted to world
        // coordinates; without one it is used as a world point directly.
        if(matrix != null)
            center = matrix.toWorldPoint((float)(0.5D * (minU + maxU)), (float)(0.5D * (minV + maxV)), (float)(0.5D * (minW + maxW)));
        else
            center = new Point33((float)(0.5D * (minU + maxU)), (float)(0.5D * (minV + maxV)), (float)(0.5D * (minW + maxW)));
        // Axes come from the matrix when present, otherwise the unit axes, so a null matrix yields
        // an unrotated box.
        Point3 axisU = matrix == null ? CameraMath.unitX() : matrix.getAxisX();
        Point3 axisW = matrix == null ? CameraMath.unitZ() : matrix.getAxisZ();
        // The Z axis is negated before being passed as the second axis, and Y is passed third;
        // fromAxes receives them in the order X, negated Z, Y.
        axisW.negate();
        setTransform(AngleCalculator.fromAxes((GeoPoint)center, axisU, axisW, matrix != null ? matrix.getAxisY() : CameraMath.unitY()));
    }

    public void setBoundsWithMatrixAlt(Matrix matrix, double minU, double minV, double minW, double maxU, double maxV, double maxW)
    {
        // the second pair of bounds gives W, the third gives V
        lengthU = (float)(maxU - minU);
        lengthW = (float)(maxV - minV);
        lengthV = (float)(maxW - minW);
        // The midpoint is built in the bounds' own coordinates first and only then mapped through
        // toWorld when a matrix is given.
        Point33 center = new Point33((float)(0.5D * (minU + maxU)), (float)(0.5D * (minV + maxV)), (float)(0.5D * (minW + maxW)));
        GeoPoint defCenter = matrix != null ? (GeoPoint)matrix.toWorld(center) : (GeoPoint)center;
        // Unlike setBounds, the three matrix axes are passed in X, Y, Z order without negation.
        setTransform(AngleCalculator.fromAxes(defCenter, matrix != null ? matrix.getAxisX() : CameraMath.unitX(), matrix != null ? matrix.getAxisY() : CameraMath.unitY(), matrix != null ? matrix.getAxisZ() : CameraMath.unitZ()));
    }

    /**
     * Stores the lengths either as given (instanceSpace true) or divided by the current scale.
     * Example: scale 2 and u = 6 with instanceSpace false gives lengthU 3, which reads back as 6
     * through getLengthU(false).
     */
    public void setScaledLengths(double u, double v, double w, boolean instanceSpace)
    {
        float scale = getScale();
        lengthU = instanceSpace ? (float)u : (float)u / scale;
        lengthV = instanceSpace ? (float)v : (float)v / scale;
        lengthW = instanceSpace ? (float)w : (float)w / scale;
    }

    /**
     * Applies a new centre and new lengths in one step and notifies listeners with the values from
     * before the change. position becomes the matrix translation and dimensions the instance
     * lengths.
     */
    private void applyTransform(Point3 position, Point3 dimensions, boolean instanceSpace)
    {
        // Dimensions, area and volume are captured before setLengths so the notifications carry
        // the old values.
        Point33 dims = getDimensionsVector(instanceSpace);
        Quantity area = new Quantity<>(AreaUnit.METRE2, getAreaUV(instanceSpace));
        Quantity volume = new Quantity<>(VolumeUnit.METRE3, getVolume(instanceSpace));
        Matrix4 vcm = new Matrix4(getTransform());
        // setLengths takes absolute values, so negative dimensions produce a positive box.
        setLengths(dimensions);
        Matrix4 vcmNew = new Matrix4(vcm);
        // Only the translation is replaced; the rotation and scale of the previous transform are
        // kept.
        vcmNew.setTranslation(position);
        // Routing the matrix through setPropertyValue lets the superclass handle its own
        // notification; the instanceSpace flag (false here) is passed as the addUndo argument, so
        // no separate undo entry is recorded for the matrix.
        setPropertyValue(ItemProperty.MATRIX, vcmNew, instanceSpace);
        notifyChanged(CuboidProperty.DIMENSIONS, dims);
        notifyChanged(CuboidProperty.AREAUV, area);
        notifyChanged(CuboidProperty.VOLUME, volume);
    }

    /**
     * Appends every CuboidProperty key to the superclass keys, so property editors see both sets.
     */
    @Override
    public Stream<Item> getPropertyKeys()
    {
        return Stream.concat(super.getPropertyKeys(), Stream.of(CuboidProperty.values()));
    }

    /**
     * Of the cuboid's own properties only DIMENSIONS is editable, and only while the item is not
     * checked out; lengths, area and volume are derived and always read-only. Other keys go to the
     * superclass.
     */
    @Override
    public Availability getAvailability(Item prop, Object obj)
    {
        CuboidProperty subProp = prop.asType(CuboidProperty.class);
        if(subProp != null)
        {
            Availability avail = isCheckedOut() ? Availability.READ_ONLY : Availability.ENABLED;
            switch(subProp)
            {
            case DIMENSIONS:
                return avail;

            default:
                return Availability.READ_ONLY;
            }
        } else
        {
            return super.getAvailability(prop, obj);
        }
    }

    /**
     * Answers cuboid properties in world space, because instanceSpace is fixed to false; other
     * keys go to the superclass. An unknown cuboid key is logged and yields null.
     */
    @Override
    public Object getPropertyValue(Item prop)
    {
        boolean instanceSpace = false;
        CuboidProperty subProp = prop.asType(CuboidProperty.class);
        if(subProp == null)
            return super.getPropertyValue(prop);
        switch(subProp)
        {
        case DIMENSIONS:
            // Returns a new point, so callers can change it without touching the box.
            return getDimensionsPoint(instanceSpace);

        case CENTER_AND_DIMS:
            // Six floats: centre x, y, z followed by world lengths U, V, W, the format
            // setPropertyValue expects for CENTER_AND_DIMS.
            return toCenterAndDims(getCenter(instanceSpace), getDimensionsPoint(instanceSpace));

        case LENGTH_U:
            return PropertyValues.ofLength(getLengthU(false));

        case LENGTH_V:
            return PropertyValues.ofLength(getLengthV(false));

        case LENGTH_W:
            return PropertyValues.ofLength(getLengthW(false));

        case AREAUV:
            // Area of the U by V face only, not the full surface area.
            return PropertyValues.ofArea(AreaUnit.PIVOT, getAreaUV(instanceSpace));

        case VOLUME:
            return PropertyValues.ofVolume(VolumeUnit.PIVOT, getVolume(instanceSpace));

        default:
            // Reached only for a CuboidProperty constant without a case here, for example one
            // added to the enum later.
            Log.logger.error(strings[93] + getClass().getSimpleName() + strings[19] + prop + "");
            return null;
        }
    }

    /**
     * Packs the three lengths as (U, V, W), scaled unless instanceSpace is true.
     */
    private Point3 getDimensionsPoint(boolean instanceSpace)
    {
        return new Point3(getLengthU(instanceSpace), getLengthV(instanceSpace), getLengthW(instanceSpace));
    }

    /**
     * Sets a cuboid property, notifies listeners and records the change for undo when addUndo is
     * true. A value that can't be read is logged and returns false; AREAUV and VOLUME are derived
     * and always refused.
     */
    @Override
    public boolean setPropertyValue(Item prop, Object newValue, boolean addUndo)
    {
        String as[] = Guard.get();
        CuboidProperty subProp = prop.asType(CuboidProperty.class);
        if(subProp == null)
            return super.setPropertyValue(prop, newValue, addUndo);
        boolean instanceSpace = false;
        // The old value is read before any change so recordChange can restore it on undo.
        Object oldValue = getPropertyValue(prop);
        switch(subProp)
        {
        case DIMENSIONS:
            // The new value is converted to a point and its three components are written straight
            // into the instance lengths, as (U, V, W).
            Point33 dimensions = CollectionUtils.toPoint(newValue);
            if(dimensions != null)
            {
                Quantity area = new Quantity<>(AreaUnit.METRE2, getAreaUV(instanceSpace));
                Quantity volume = new Quantity<>(VolumeUnit.METRE3, getVolume(instanceSpace));
                Matrix4 vcm = getTransform();
                // Area, volume and matrix are captured before the lengths change, so listeners
                // receive the previous values.
                setLengths(new Point3(dimensions));
                notifyChanged(CuboidProperty.AREAUV, area);
                notifyChanged(CuboidProperty.VOLUME, volume);
                notifyChanged(ItemProperty.MATRIX, vcm);
                if(as == null)
                    break;
            }
            Log.logger.error(getTitle() + strings[17] + prop + strings[7]);
            return false;

        case CENTER_AND_DIMS:
            // Expects a list of six Float objects in the order built by toCenterAndDims: centre x,
            // y, z, then lengths U, V, W; other element types fail the casts.
            if(newValue instanceof ArrayList)
            {
                ArrayList points = (ArrayList)newValue;
                Point3 minPoint = new Point3(((Float)points.get(0)).floatValue(), ((Float)points.get(1)).floatValue(), ((Float)points.get(2)).floatValue());
                Point3 maxPoint = new Point3(((Float)points.get(3)).floatValue(), ((Float)points.get(4)).floatValue(), ((Float)points.get(5)).floatValue());
                // Despite their names, the first triple is the new centre and the second the new
                // dimensions, matching applyTransform's parameters.
                applyTransform(minPoint, maxPoint, instanceSpace);
                if(as == null)
                    break;
            }
            Log.logger.error(getTitle() + strings[5] + prop + strings[51]);
            return false;

        case AREAUV:
        case VOLUME:
            // Area and volume follow from the lengths, so they can't be set directly.
            return false;

        default:
            Log.logger.error(strings[85] + getClass().getSimpleName() + strings[79] + prop + "");
            return false;
        }
        // Both successful cases reach this point; the third argument is true in every call made
        // here.
        recordChange(prop, oldValue, true, addUndo, false);
        return true;
    }

    /**
     * World length is the instance length times the scale; for example lengthW 2 with scale 1.5
     * reads 3 when instanceSpace is false.
     */
    public float getLengthW(boolean instanceSpace)
    {
        return instanceSpace ? lengthW : lengthW * getScale();
    }

    public float getLengthU(boolean instanceSpace)
    {
        return instanceSpace ? lengthU : lengthU * getScale();
    }

    public float getLengthV(boolean instanceSpace)
    {
        return instanceSpace ? lengthV : lengthV * getScale();
    }

    /**
     * Starts from local +y (the lengthW axis), rotates it by the item transform and normalizes it,
     * so scaling in the transform does not change its length. In instance space the raw unit y is
     * returned.
     */
    public Point3 getNormalU(boolean instanceSpace)
    {
        Point3 normal = CameraMath.unitY();
        if(!instanceSpace)
        {
            Matrix4 tm = getTransform();
            tm.transform(normal);
            normal.normalize();
        }
        return normal;
    }

    /**
     * Same as getNormalU but from local +x, the axis carrying lengthU.
     */
    public Point3 getNormalV(boolean instanceSpace)
    {
        Point3 normal = CameraMath.unitX();
        if(!instanceSpace)
        {
            Matrix4 tm = getTransform();
            tm.transform(normal);
            normal.normalize();
        }
        return normal;
    }

    /**
     * Same as getNormalU but from local +z, the axis carrying lengthV.
     */
    public Point3 getNormalW(boolean instanceSpace)
    {
        Point3 normal = CameraMath.unitZ();
        if(!instanceSpace)
        {
            Matrix4 tm = getTransform();
            tm.transform(normal);
            normal.normalize();
        }
        return normal;
    }

    /**
     * Returns the centre of one of the two faces across local y: index 0 gives y = -W/2, any other
     * index y = +W/2; for example lengthW 4 gives (0,-2,0) and (0,2,0) before transforming.
     */
    public Point33 getHandlePosition(int i, boolean instanceSpace)
    {
        boolean top = i == 0;
        Point33 position = top ? new Point33(0.0F, -lengthW / 2.0F, 0.0F) : new Point33(0.0F, lengthW / 2.0F, 0.0F);
        if(!instanceSpace)
        {
            Matrix4 tm = getTransform();
            tm.transform(position);
        }
        return position;
    }

    /**
     * The box is centred on its local origin, so the world centre is the transform applied to
     * (0,0,0).
     */
    public Point33 getCenter(boolean instanceSpace)
    {
        Point33 center = new Point33(0.0F, 0.0F, 0.0F);
        if(!instanceSpace)
            getTransform().transform(center);
        return center;
    }

    /**
     * Unlike getCorner, this keeps the order (U, V, W) rather than the local axis order.
     */
    public Point33 getDimensionsVector(boolean instanceSpace)
    {
        Point33 dimensions = new Point33(lengthU, lengthV, lengthW);
        if(!instanceSpace)
            dimensions.scale(getScale());
        return dimensions;
    }

    /**
     * Absolute values keep the lengths non-negative, so a drag that passes through zero flips into
     * a positive size instead of an inverted box.
     */
    private void setLengths(Point3 lengths)
    {
        lengthU = Math.abs(lengths.x);
        lengthV = Math.abs(lengths.y);
        lengthW = Math.abs(lengths.z);
    }

    /**
     * Bounds are computed before the display is marked dirty so the next redraw uses the current
     * size.
     */
    @Override
    public void onCreated()
    {
        updateBounds();
        setDisplayDirty(true);
    }

    /**
     * Leaves all three lengths at 0; updateBounds later replaces each zero with
     * Defaults.minimumSize.
     */
    public Cuboid()
    {
    }

    /**
     * Gives the item id 0 and loads its display state through refresh.
     */
    public Cuboid(App application, Document3 document)
    {
        super(application, document);
        setId(0L, false);
        refresh();
    }

    /**
     * Builds the box from a copy of the geometry, so the caller's geometry is never resized.
     */
    public Cuboid(App application, Document3 document, GeometryData geometry)
    {
        super(application, document);
        setId(0L, false);
        GeometryData geo = new GeometryData(geometry);
        // Any side below Defaults.minimumSize makes the copy grow to at least that size before its
        // corners are read.
        if(geo.getSizeX() < Defaults.minimumSize || geo.getSizeY() < Defaults.minimumSize || geo.getSizeZ() < Defaults.minimumSize)
            geo.ensureMinimumSize(Defaults.minimumSize);
        List points = Arrays.asList(geo.getBasePoints());
        // The base points give the footprint and the Y size of the geometry gives the height along
        // the base normal.
        setFromPoints(points, geo.getSizeY());
        refresh();
        onCreated();
    }

    /**
     * Reloads after attaching so the display matches the new application and document.
     */
    @Override
    public void attach(App application, Document3 document)
    {
        super.attach(application, document);
        refresh();
    }

    /**
     * Reads a property file and, if it sets all three lengths, applies them as instance-space
     * lengths. Keys are compared in lower case, so their case in the file does not matter. A blank
     * name returns true without reading; any unrecognized key makes the result false, though the
     * recognized ones are still applied.
     */
    @Override
    @Deprecated
    public boolean applyMaterialFile(String fileName)
    {
        String as[] = Guard.get();
        boolean result = true;
        if(CollectionUtils.isBlank(fileName))
            return true;
        PropertyMap properties = FileConfig.load(fileName);
        if(properties != null)
        {
            Set entrySet = properties.entries();
            // Negative infinity marks a length not yet seen in the file; only when all three have
            // been replaced is the box resized.
            float minU = Float.NEGATIVE_INFINITY;
            float minV = Float.NEGATIVE_INFINITY;
            float minW = Float.NEGATIVE_INFINITY;
            Iterator ei = entrySet.iterator();
            boolean checkBound = as == null;
            while(true)
            {
                if(checkBound && !ei.hasNext())
                    break;
                checkBound = true;
                Map.Entry entry = (Map.Entry)ei.next();
                String key = (String)entry.getKey();
                String value = (String)entry.getValue();
                String lowerKey = key.toLowerCase();
                if(lowerKey.equals(strings[64]))
                {
                    // A value that is not a number makes Float.parseFloat throw
                    // NumberFormatException, which is not caught here.
                    minU = Float.parseFloat(value);
                    if(as == null)
                        continue;
                    minV = Float.parseFloat(value);
                    minW = Float.parseFloat(value);
                } else
                if(lowerKey.equals(strings[4]))
                {
                    minV = Float.parseFloat(value);
                    if(as == null)
                        continue;
                    minW = Float.parseFloat(value);
                } else
                if(lowerKey.equals(strings[42]))
                {
                    minW = Float.parseFloat(value);
                    if(as == null)
                        continue;
                }
                // Reached when a key matches none of the three length names.
                result = false;
            }
            if(minU != Float.NEGATIVE_INFINITY && minV != Float.NEGATIVE_INFINITY && minW != Float.NEGATIVE_INFINITY)
                setScaledLengths(minU, minV, minW, true);
        }
        return result;
    }

    /**
     * Reloads without forcing, delegating all work to reload(false).
     */
    @Override
    public void refresh()
    {
        reload(false);
    }

    /**
     * Recomputes two bounding boxes: boundsMax is the box in local coordinates, and boundsMin is
     * the axis-aligned box around its eight corners after the item transform. Example: lengths U
     * 2, V 1, W 4 at scale 1 give local extents 2, 4 and 1 along x, y and z, and a bound radius of
     * 1.1 × 4 = 4.4.
     */
    @Override
    public void updateBounds()
    {
        String as[] = Guard.get();
        // Any length still 0 (for example after the no-argument constructor or an empty property
        // list) gets Defaults.minimumSize so the box never collapses.
        if(lengthU == 0.0F)
            lengthU = (float)Defaults.minimumSize;
        if(lengthV == 0.0F)
            lengthV = (float)Defaults.minimumSize;
        if(lengthW == 0.0F)
            lengthW = (float)Defaults.minimumSize;
        // Re-applying the current transform presumably lets the superclass refresh anything
        // derived from it before the corners are transformed.
        setTransform(getTransform());
        Matrix4 mat = getTransform();
        boundsMax = new GeometryData();
        boundsMin = new GeometryData();
        // The half-lengths are mapped to local axes here: U/2 on x, W/2 on y and V/2 on z,
        // matching getCorner.
        float minU = lengthW / 2.0F;
        float minV = lengthU / 2.0F;
        float minW = lengthV / 2.0F;
        boundsMax.extend(-minV, -minU, -minW);
        boundsMax.extend(minV, minU, minW);
        Point33 point = new Point33();
        boolean checkBound = as == null;
        int i = 0;
        // Each of the eight corners of the local box is transformed and added to boundsMin; a
        // corner that can't be read is logged and the previous point is reused.
        while(true)
        {
            if(checkBound && i >= 8)
                break;
            checkBound = true;
            try
            {
                point.set(boundsMax.getCorner(i));
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            mat.transform(point);
            boundsMin.include(point);
            i++;
        }
        if(boundsMin.isValid())
            boundRadius = 1.1F * getScale() * (float)Math.max(boundsMax.getSizeX(), Math.max(boundsMax.getSizeY(), boundsMax.getSizeZ()));
        boundsChanged();
    }

    /**
     * Lengths go into the snapshot in local axis order x, y, z, that is U, W, V, together with the
     * flags array.
     */
    @Override
    public Object getSnapshot()
    {
        return SnapshotBuilder.create(lengthU, lengthW, lengthV, flags);
    }

    /**
     * Builds an overlay scene group for the selected edge. The group is empty unless the item is
     * visible, an edge is selected and the filter is idle, absent or of the default kind; a null
     * canvas returns null.
     */
    @Override
    public BranchGroup buildGroup(Holder canvas)
    {
        if(canvas == null)
            return null;
        FilterState properties = FilterState.current();
        Kind selTypeValue = FilterState.currentKind();
        Selection selected = null;
        boolean visible = isVisible();
        boolean editable = isEditable();
        boolean parentGrouped = visible ? isGrouped() : false;
        // Selection is only looked up when the filter state allows it, so an active non-default
        // filter hides the edge overlay.
        if(visible && (properties == null || properties.isIdle() || selTypeValue == Kind.DEFAULT))
            selected = getSelection();
        Object effect = null;
        BranchGroup group = new BranchGroup();
        Cuboid self = this;
        // Index -1 means an edge selection with no particular edge, which draws nothing.
        if(selected != null && selected.type == SelectionType.EDGE && selected.index != -1)
        {
            String id = strings[82];
            Point33 pfLine[] = getLocalEdge(selected.index);
            if(pfLine != null)
            {
                // The edge points come from getLocalEdge in local coordinates, so the shape is
                // placed by the group's owner rather than by baking in the transform.
                Shape3D mesh = FileConfig.createEdgeShape(new Point33(pfLine[0]), new Point33(pfLine[1]), getColor(), id, getEdgeStyle(), 0.0F, false, canvas, visible, editable, parentGrouped, getAppearance(canvas.getView()));
                if(mesh != null)
                    group.addChild(mesh);
                PropertyMap parameters = properties == null ? null : properties.getParameters();
                String id2 = parameters != null ? (String)parameters.get(strings[88]) : null;
                // A guide is added only when the filter parameters name one particular operation
                // and carry start and end points and normals.
                if(id2 != null && id2.equals(strings[26]))
                {
                    Point33 startPoint = (Point33)parameters.get(strings[70]);
                    Point33 endPoint = (Point33)parameters.get(strings[25]);
                    Point3 startN = (Point3)parameters.get(strings[11]);
                    Point3 endN = (Point3)parameters.get(strings[12]);
                    // The stored normals are first rotated by the item's rotation, then every
                    // point and normal is moved into local space with the inverse world transform
                    // so it lines up with the local edge shape.
                    Matrix4 tm = getRotationTransform();
                    Point3 finalN = new Point3(startN);
                    tm.transform(finalN);
                    Point3 finalE = new Point3(endN);
                    tm.transform(finalE);
                    if(startPoint != null && endPoint != null && finalN != null && finalE != null)
                    {
                        Matrix4 itm = getWorldTransform();
                        Matrix4 itmc = new Matrix4(itm);
                        itmc.invert();
                        Point33 startPoint2 = new Point33(startPoint);
                        itmc.transform(startPoint2);
                        Point33 endPoint2 = new Point33(endPoint);
                        itmc.transform(endPoint2);
                        Point3 finalN2 = new Point3(finalN);
                        itmc.transform(finalN2);
                        Point3 finalE2 = new Point3(finalE);
                        itmc.transform(finalE2);
                        FilterState.addGuide(group, startPoint2.x, startPoint2.y, startPoint2.z, endPoint2.x, endPoint2.y, endPoint2.z, finalN2.x, finalN2.y, finalN2.z, finalE2.x, finalE2.y, finalE2.z, getColor(), strings[2], strings[22],
                            null, true, true, "");
                    }
                }
            }
        }
        return group;
    }

    /**
     * Rebuilds the box from text lines of the form key, separator, value. The lengths are reset to
     * 0 and the matrix to identity first, so keys missing from the list leave a zero length (later
     * replaced by Defaults.minimumSize) and an identity transform.
     */
    @Override
    public void applyProperties(List<String> lines, Project3 project)
    {
        String as[] = Guard.get();
        lengthU = 0.0F;
        lengthV = 0.0F;
        lengthW = 0.0F;
        Matrix4 mat = new Matrix4();
        mat.setIdentity();
        Iterator ei = lines.iterator();
        boolean checkBound = as == null;
        while(true)
        {
            if(checkBound && !ei.hasNext())
                break;
            checkBound = true;
            // Each line is split on a table string; a line without exactly two parts gets an empty
            // value.
            String parts[] = ((String)ei.next()).split(strings[35]);
            String key = parts[0];
            String value;
            if(parts.length == 2)
            {
                value = parts[1];
                if(as != null)
                    value = "";
            } else
            {
                value = "";
            }
            int target;
            // Four keys carry matrix rows, three others carry U, V and W; any other key is
            // skipped.
            if(key.equals(strings[66]) || key.equals(strings[62]) || key.equals(strings[67]) || key.equals(strings[57]))
                target = 0;
            else
            if(key.equals(strings[45]))
                target = 1;
            else
            if(key.equals(strings[32]))
                target = 2;
            else
            if(key.equals(strings[15]))
                target = 3;
            else
                continue;
            // Matrix rows are read from the whole split line, and lengths from the trimmed value;
            // a length key with an empty or non-numeric value makes Float.parseFloat throw
            // NumberFormatException.
            switch(target)
            {
            case 0:
                AngleCalculator.readMatrixRow(parts, mat);
                if(as == null)
                    continue;
                // fall through

            case 1:
                lengthU = Float.parseFloat(value.trim());
                if(as == null)
                    continue;
                // fall through

            case 2:
                lengthV = Float.parseFloat(value.trim());
                if(as == null)
                    continue;
                // fall through

            default:
                lengthW = Float.parseFloat(value.trim());
                break;
            }
        }
        // Transform and bounds are applied only after all lines are read, so partial input never
        // leaves a half-updated transform.
        setTransform(mat);
        updateBounds();
        setDisplayDirty(true);
    }

    /**
     * Adds one line per length after the header lines, using the raw instance-space values rather
     * than the scaled ones.
     */
    @Override
    public List<String> describeLengths()
    {
        List list = AngleCalculator.headerLines(getId());
        float lu = lengthU;
        list.add(strings[44] + lu);
        float lv = lengthV;
        list.add(strings[30] + lv);
        float lw = lengthW;
        list.add(strings[59] + lw);
        return list;
    }

    @Override
    public void prepare()
    {
    }

    /**
     * Edits are never started by this item.
     */
    @Override
    public boolean canStartEdit(FilterState state, Holder holder)
    {
        return false;
    }

    @Override
    public void setScreenMode(boolean screenMode)
    {
        this.screenMode = screenMode;
    }

    /**
     * Adds a point at the hit position, passing the unprojected press position as the origin, then
     * recomputes bounds; it always reports the event as handled.
     */
    @Override
    public boolean handleInsert(FilterState properties, Holder canvas, Pointer originPointer, int x, int y,
            Point32 hitPoint, boolean modifier, Workplane workplane)
    {
        Vector3 originInCell = canvas.unproject(originPointer.originX, originPointer.originY, null);
        canvas.unproject(x, y, null);
        addPoint(properties, canvas, hitPoint, originInCell, workplane, false);
        updateBounds();
        return true;
    }

    /**
     * Appends at index getTypeCount() - 1, which is 13, and always reports the event as handled.
     */
    @Override
    public boolean handleAppend(FilterState properties, Holder canvas, Pointer originPointer, int x, int y,
            Point32 hitPoint, boolean modifier, Workplane workplane)
    {
        addPointAt(properties, canvas, hitPoint, getTypeCount() - 1, workplane, false);
        updateBounds();
        return true;
    }

    /**
     * Keys are consumed only while mode is 2; otherwise the caller may pass them on.
     */
    @Override
    public boolean handleKey(String intent, FilterState properties, Holder canvas, Pointer originPointer, int x,
            int y, Point32 point, boolean modifier, Workplane workplane)
    {
        return mode == 2;
    }

    /**
     * Resizes the box while a handle is dragged. Corner handles (0 to 7) scale all three lengths
     * by a single factor; axis handles (8 to 13) move one face and keep the opposite face fixed.
     * Returns false when no handle is active, when the filter has no parameters or when nothing
     * changed.
     */
    @Override
    public boolean handleDrag(FilterState properties, Holder canvas, Pointer originPointer, int x, int y,
            Point32 point, boolean modifier, Workplane workplane)
    {
        String as[] = Guard.get();
        boolean changed = false;
        if(getHandleIndex() == -1)
            return false;
        Document3 project = getDocument();
        PropertyMap parameters = properties == null ? null : properties.getParameters();
        if(parameters == null)
            return false;
        // On the first event of a drag the handle position, transform, scale, world lengths and
        // all 14 handle points are stored, so later events measure from the state at drag start
        // rather than compounding each change.
        if(!parameters.containsKey(strings[18]))
        {
            parameters.put(strings[29], getHandlePoint(getHandleIndex(), false));
            parameters.put(strings[23], new Matrix4(getTransform()));
            parameters.put(strings[91], Float.valueOf(getScale()));
            parameters.put(strings[77], Float.valueOf(getLengthU(false)));
            parameters.put(strings[40], Float.valueOf(getLengthV(false)));
            parameters.put(strings[37], Float.valueOf(getLengthW(false)));
            parameters.put(strings[92], getHandleList(false));
        }
        // Lengths and handle points are always taken from the stored values; the scale is read
        // from parameters and divides the world lengths back to instance lengths below.
        float initialScale = ((Float)parameters.get(strings[74])).floatValue();
        float lengthW = ((Float)parameters.get(strings[37])).floatValue();
        float lengthU = ((Float)parameters.get(strings[77])).floatValue();
        float lengthV = ((Float)parameters.get(strings[40])).floatValue();
        List handlePoints = (List)parameters.get(strings[92]);
        if(getHandleIndex() < 8)
        {
            // dragDistance turns the pointer movement relative to the handle and item position
            // into a factor for the stored size.
            double dist = FileConfig.dragDistance(originPointer.originX, originPointer.originY, x, y, canvas, new Point32((Tuple3f)handlePoints.get(getHandleIndex())), new Point32(getPosition()), project);
            // A factor that is zero, negative or NaN leaves the box unchanged.
            if(!(dist > 0.0D))
                return changed;
            // Uniform scaling: stored world lengths 2, 4, 6 at scale 1 with factor 1.5 give new
            // lengths 3, 6, 9.
            Point3 nwDimensions = new Point3((float)dist * lengthU / initialScale, (float)dist * lengthV / initialScale, (float)dist * lengthW / initialScale);
            setPropertyValue(CuboidProperty.DIMENSIONS, nwDimensions, false);
            changed = true;
            if(as == null)
                return changed;
        }
        // Axis handles pair up as 8/9, 10/11 and 12/13, and the even/odd test picks the other
        // member of the pair.
        if(getHandleIndex() <= 13)
        {
            Point33 handleCurrentPoint = (Point33)handlePoints.get(getHandleIndex());
            Point33 handleOppositePoint = (Point33)handlePoints.get(getHandleIndex() % 2 != 0 ? getHandleIndex() - 1 : getHandleIndex() + 1);
            // Direction runs from the opposite face centre towards the dragged one, along the axis
            // the pair controls.
            Point3 handleDirection = CameraMath.direction(handleOppositePoint, handleCurrentPoint);
            // The pointer movement is projected onto that axis line; an invalid projection cancels
            // the event with false.
            Point33 handleNwPoint = FileConfig.projectOnLine(handleCurrentPoint, handleDirection, new Point2(originPointer.originX, originPointer.originY), new Point2(x, y), canvas, getDocument());
            if(CollectionUtils.isInvalid(handleNwPoint))
                return false;
            // The new length is the distance from the fixed face to the projected point along the
            // axis, never less than Defaults.minimumSize, so the box can't turn inside out.
            double dist = Math.max(CameraMath.dot(handleDirection, CameraMath.difference(handleOppositePoint, handleNwPoint)), Defaults.minimumSize);
            // The new centre sits halfway between the fixed face and the moved face; for a new
            // length of 5 it lies 2.5 units from the fixed face along the axis.
            Point33 handleNwPoint2 = CameraMath.midpoint(handleOppositePoint, CameraMath.offset(handleOppositePoint, handleDirection, dist));
            // Only the dragged pair's length changes: 8/9 set U, 10/11 set V and 12/13 set W; the
            // other two keep their stored values.
            float handleLengthU = getHandleIndex() != 8 && getHandleIndex() != 9 ? lengthU : (float)dist;
            float handleLengthV = getHandleIndex() != 10 && getHandleIndex() != 11 ? lengthV : (float)dist;
            float handleLengthW = getHandleIndex() != 12 && getHandleIndex() != 13 ? lengthW : (float)dist;
            Point3 nwDimensions = new Point3(handleLengthU / initialScale, handleLengthV / initialScale, handleLengthW / initialScale);
            // NaN dimensions are logged but still applied.
            if(Double.isNaN(nwDimensions.x) || Double.isNaN(nwDimensions.y) || Double.isNaN(nwDimensions.z))
                Log.logger.error(strings[68] + nwDimensions);
            List geoVect6 = toCenterAndDims(handleNwPoint2, nwDimensions);
            // Centre and dimensions go through the combined property, so the translation and the
            // lengths change together and notify once.
            setPropertyValue(CuboidProperty.CENTER_AND_DIMS, geoVect6, false);
            changed = true;
        }
        return changed;
    }

    /**
     * Packs centre and dimensions into the six-float list format used by the CENTER_AND_DIMS
     * property.
     */
    private List<Float> toCenterAndDims(Point33 center, Point3 dimensions)
    {
        List geoVect6 = new ArrayList(6);
        geoVect6.add(Float.valueOf(center.x));
        geoVect6.add(Float.valueOf(center.y));
        geoVect6.add(Float.valueOf(center.z));
        geoVect6.add(Float.valueOf(dimensions.x));
        geoVect6.add(Float.valueOf(dimensions.y));
        geoVect6.add(Float.valueOf(dimensions.z));
        return geoVect6;
    }

    /**
     * Resizes the box by dragging one of its 12 edges while the corner diagonally across the box
     * stays fixed. Needs an edge selection with a concrete index and filter parameters; otherwise
     * returns false.
     */
    @Override
    public boolean handleEdgeDrag(FilterState properties, Holder canvas, Pointer originPointer, int x, int y,
            Point32 point, boolean modifier, Workplane workplane)
    {
        String as[] = Guard.get();
        Selection selected = getSelection();
        if(selected.type != SelectionType.EDGE)
            return false;
        int selEdgeIndex = selected.index;
        if(selEdgeIndex == -1)
            return false;
        Document3 project = getDocument();
        Point32 pointerRayOrigin = new Point32();
        Point32 pointerRayDirection = new Point32();
        Vector3 offset = new Vector3();
        Vector3 rayDirection = new Vector3();
        // Builds the pointer ray from the press position to the current position in the camera of
        // the document.
        canvas.getCamera(project).computeRay(originPointer.originX, originPointer.originY, x, y, project, pointerRayOrigin, pointerRayDirection, offset, rayDirection);
        Point2 currentP = new Point2(originPointer.originX, originPointer.originY);
        Point2 nextP = new Point2(x, y);
        PropertyMap parameters = properties == null ? null : properties.getParameters();
        if(parameters == null)
            return false;
        // On the first event the edge index, the point on the edge closest to the pointer ray, the
        // edge direction, transform, world lengths and handle points are stored, so the whole drag
        // is measured against the state at its start.
        if(!parameters.containsKey(strings[61]))
        {
            parameters.put((Object)strings[63], (Object)strings[52]);
            parameters.put(strings[81], Integer.valueOf(selEdgeIndex));
            Point33 edgePoints[] = getEdgePoints(selEdgeIndex, false);
            Point3 handleDirection = CameraMath.direction(edgePoints[0], edgePoints[1]);
            // The anchor on the edge is the point nearest the pointer ray, so later movement is
            // measured from where the edge was grabbed.
            Point32 glueEdgeOffset = CameraMath.closestPointOnLine(pointerRayDirection, rayDirection, edgePoints[0], handleDirection, false);
            parameters.put(strings[14], new Point33(glueEdgeOffset));
            parameters.put(strings[33], handleDirection);
            parameters.put(strings[39], new Matrix4(getTransform()));
            parameters.put(strings[31], Float.valueOf(getLengthU(false)));
            parameters.put(strings[75], Float.valueOf(getLengthV(false)));
            parameters.put(strings[16], Float.valueOf(getLengthW(false)));
            parameters.put(strings[0], getHandleList(false));
        }
        Point3 glueEdgeDirection = (Point3)parameters.get(strings[10]);
        Point33 glueEdgeOffset = (Point33)parameters.get(strings[14]);
        int glueEdgeIndex = ((Integer)parameters.get(strings[81])).intValue();
        Matrix4 transformSnapshot = (Matrix4)parameters.get(strings[23]);
        float snapshotLengthW = ((Float)parameters.get(strings[37])).floatValue();
        float snapshotLengthU = ((Float)parameters.get(strings[77])).floatValue();
        float snapshotLengthV = ((Float)parameters.get(strings[40])).floatValue();
        // The current pointer is projected onto a line through the anchor along the stored edge
        // direction, and the result is put back into the parameters.
        Point33 edgeCurrentOffset = FileConfig.projectOnAxis(glueEdgeOffset, glueEdgeDirection, currentP, nextP, canvas, project);
        parameters.put(strings[21], edgeCurrentOffset);
        // The drag vector runs from the anchor to the projected pointer.
        Point3 distanceVector = CameraMath.difference(glueEdgeOffset, edgeCurrentOffset);
        int axisIndex = -1;
        edgeSetup:
        {
            // Edges 0 to 3 lie on ring 0 (corners i and i+1); the fixed corner is the one
            // diagonally across the box on ring 1, for example edge 0 (corners 0 and 1) keeps
            // corner 6.
            if(glueEdgeIndex < 4)
            {
                Log.logger.debug(strings[76]);
                axisIndex = (glueEdgeIndex + 2) % 4 + 4;
                if(glueEdgeIndex == 0 || glueEdgeIndex == 2)
                {
                    parameters.put(strings[3], CameraMath.unitZ());
                    parameters.put(strings[34], CameraMath.unitY());
                    if(as == null)
                        break edgeSetup;
                }
                parameters.put(strings[3], CameraMath.unitX());
                parameters.put(strings[34], CameraMath.unitY());
                if(as == null)
                    break edgeSetup;
            }
            if(glueEdgeIndex < 8)
            {
                Log.logger.debug(strings[1]);
                // Edges 4 to 7 lie on ring 1; the fixed corner is on ring 0, two places round, for
                // example edge 5 (corners 5 and 6) keeps corner 3.
                axisIndex = glueEdgeIndex - 4;
                axisIndex = (axisIndex + 2) % 4;
                if(glueEdgeIndex - 4 == 0 || glueEdgeIndex - 4 == 2)
                {
                    parameters.put(strings[3], CameraMath.unitZ());
                    parameters.put(strings[34], CameraMath.unitY());
                    if(as == null)
                        break edgeSetup;
                }
                parameters.put(strings[3], CameraMath.unitX());
                parameters.put(strings[34], CameraMath.unitY());
                if(as == null)
                    break edgeSetup;
            }
            // Edges 8 to 11 join corner i-8 to corner i-4; the fixed corner is the ring-0 corner
            // two places round, for example edge 9 keeps corner 3.
            axisIndex = glueEdgeIndex - 8;
            axisIndex = (axisIndex + 2) % 4;
            parameters.put(strings[3], CameraMath.unitX());
            parameters.put(strings[34], CameraMath.unitZ());
        }
        // Bounds are only recomputed when the resize reports success.
        boolean result = resizeFromEdge(glueEdgeOffset, distanceVector, transformSnapshot, snapshotLengthU, snapshotLengthV, snapshotLengthW, axisIndex);
        if(result)
            updateBounds();
        return result;
    }

    /**
     * Grows or shrinks the box by a drag vector applied at an edge point, then moves the transform
     * so corner axisIndex stays in place. Snapshot lengths are world values and are divided by the
     * current scale before use.
     */
    public boolean resizeFromEdge(Point33 edgeOffSet, Point3 distanceVector3, Matrix4 transformSnapshot, float snapshotLengthU, float snapshotLengthV, float snapshotLengthW, int axisIndex)
    {
        float scale = getScale();
        float snapshotLengthU2 = snapshotLengthU / scale;
        float snapshotLengthV2 = snapshotLengthV / scale;
        float snapshotLengthW2 = snapshotLengthW / scale;
        // The edge point and drag vector are moved into the local frame of the snapshot transform,
        // so each component lines up with one box axis.
        Matrix4 inverseTransform = new Matrix4(transformSnapshot);
        inverseTransform.invert();
        Point33 edgeOffSetInVcm = new Point33(edgeOffSet);
        inverseTransform.transform(edgeOffSetInVcm);
        Point3 distanceVector3InVcm = new Point3(distanceVector3);
        inverseTransform.transform(distanceVector3InVcm);
        // Direction from the box centre to the grabbed edge tells which side of the centre the
        // edge lies on for each axis.
        Point3 distanceVector3NInVcm = CameraMath.direction(new Point33(), edgeOffSetInVcm);
        String as[] = Guard.get();
        Point3 vectorU = new Point3(distanceVector3InVcm.x, 0.0F, 0.0F);
        Point3 vectorV = new Point3(0.0F, distanceVector3InVcm.y, 0.0F);
        Point3 vectorW = new Point3(0.0F, 0.0F, distanceVector3InVcm.z);
        // Each local component becomes a signed growth: positive when the drag points the same way
        // as the edge lies from the centre, negative when it points back towards the centre. Local
        // x feeds U, local y feeds W and local z feeds V.
        float lengthUSigned = (float)Math.signum(CameraMath.dot(vectorU, distanceVector3NInVcm)) * Math.abs(distanceVector3InVcm.x);
        float lengthWSigned = (float)Math.signum(CameraMath.dot(vectorV, distanceVector3NInVcm)) * Math.abs(distanceVector3InVcm.y);
        float lengthVSigned = (float)Math.signum(CameraMath.dot(vectorW, distanceVector3NInVcm)) * Math.abs(distanceVector3InVcm.z);
        // Each new length is clamped to at least Defaults.minimumSize; for example snapshot U of 2
        // with a growth of -3 gives the minimum, not -1.
        Point3 lengthDims = new Point3(Math.max(snapshotLengthU2 + lengthUSigned, (float)Defaults.minimumSize), Math.max(snapshotLengthV2 + lengthVSigned, (float)Defaults.minimumSize), Math.max(snapshotLengthW2 + lengthWSigned, (float)Defaults.minimumSize));
        // After this call the fields hold the new instance lengths, which the corner computation
        // below reads.
        setPropertyValue(CuboidProperty.DIMENSIONS, lengthDims, false);
        // The fixed corner is placed twice with the snapshot transform: once with the snapshot
        // lengths and once with the new lengths.
        Point33 edgeStartPoint = getCorner(axisIndex, snapshotLengthU2, snapshotLengthV2, snapshotLengthW2);
        Point33 newEdgeStartPoint = new Point33(edgeStartPoint);
        transformSnapshot.transform(newEdgeStartPoint);
        Point33 edgeStartPointVcm = getCorner(axisIndex, lengthU, lengthV, lengthW);
        Point33 newEdgeStartPointVcm = new Point33(edgeStartPointVcm);
        transformSnapshot.transform(newEdgeStartPointVcm);
        // The translation is shifted by the offset between those two placements, so the fixed
        // corner ends where it was at the start of the drag.
        Point3 moveVcm = CameraMath.difference(newEdgeStartPointVcm, newEdgeStartPoint);
        Matrix4 newTransformSnapshot = new Matrix4(transformSnapshot);
        newTransformSnapshot.m03 += moveVcm.x;
        newTransformSnapshot.m13 += moveVcm.y;
        newTransformSnapshot.m23 += moveVcm.z;
        // The adjusted transform goes through the property path without an undo record.
        setPropertyValue(ItemProperty.MATRIX, newTransformSnapshot, false);
        if(Diagnostics.getSession() != null)
            Guard.set(new String[4]);
        // Returns true in every case reached here; callers use it to decide whether to update
        // bounds.
        return true;
    }

    /**
     * Releasing a handle does nothing here and is never reported as handled.
     */
    @Override
    public boolean handleRelease(FilterState properties, Holder canvas, Pointer originPointer, int x, int y,
            Point32 point, boolean modifier, Workplane workplane)
    {
        return false;
    }

    /**
     * Hit-tests the cursor against the screen positions of the handle points within the given
     * pixel distance.
     */
    @Override
    public int pickHandle(int x, int y, Holder canvas, Point32 rawCanvasBounds, double cursorProximityPx)
    {
        return HitTest.findHandle(x, y, getHandlePoints(), null, canvas, cursorProximityPx);
    }

    /**
     * Edge indices returned here follow the order built by getEdgeSegments, which is the same
     * order getEdgePoints and getLocalEdge use.
     */
    @Override
    public int pickEdge(int x, int y, Holder canvas, Point32 rawCanvasBounds, double cursorProximityPx)
    {
        int edgeIndex = HitTest.findEdge(x, y, getEdgeSegments(getModelToWorld()), null, canvas, cursorProximityPx);
        return edgeIndex;
    }

    /**
     * Lists the 12 edges as point pairs: four ring-0 edges, four ring-1 edges, then four edges
     * joining ring-0 point i to ring-1 point i. Edge k here joins the same corners as edge k in
     * getEdgePoints, so picked indices can be used there directly.
     */
    private List<Pair<Point32, Point32>> getEdgeSegments(Matrix3 modelToAbsMatrix)
    {
        String as[] = Guard.get();
        List lowerRingPointList = getRingPoints(0, modelToAbsMatrix);
        List upperRingPointList = getRingPoints(1, modelToAbsMatrix);
        if(CollectionUtils.isEmpty(lowerRingPointList) || CollectionUtils.isEmpty(upperRingPointList))
            return null;
        int n = lowerRingPointList.size();
        List<Pair<Point32, Point32>> returnList = new ArrayList();
        boolean checkBound = as == null;
        int i = 0;
        while(true)
        {
            if(checkBound && i >= n)
                break;
            checkBound = true;
            returnList.add(new Pair(lowerRingPointList.get(i), lowerRingPointList.get((i + 1) % n)));
            i++;
        }
        checkBound = as == null;
        int ii = 0;
        while(true)
        {
            if(checkBound && ii >= n)
                break;
            checkBound = true;
            returnList.add(new Pair(upperRingPointList.get(ii), upperRingPointList.get((ii + 1) % n)));
            ii++;
        }
        checkBound = as == null;
        int iii = 0;
        while(true)
        {
            if(checkBound && iii >= n)
                break;
            checkBound = true;
            returnList.add(new Pair(lowerRingPointList.get(iii), upperRingPointList.get(iii)));
            iii++;
        }
        return returnList;
    }

    /**
     * Returns the two corner points of edge i: 0 to 3 join corners i and (i+1) mod 4, 4 to 7 join
     * i and i+1 with 8 wrapping to 4, and 8 to 11 join corner i-8 to corner i-4. Indices outside 0
     * to 11 give null.
     */
    @Override
    public Point33[] getEdgePoints(int i, boolean instanceSpace)
    {
        String as[] = Guard.get();
        if(i < 0 || i >= 12)
            return null;
        Point33 edge[] = new Point33[2];
        int index = 0;
        int j = 0;
        if(i < 4)
        {
            index = i;
            j = (index + 1) % 4;
            if(as == null)
            {
                edge[0] = getHandlePoint(index, instanceSpace);
                edge[1] = getHandlePoint(j, instanceSpace);
                return edge;
            }
        }
        if(i < 8)
        {
            index = i;
            j = index + 1;
            if(j == 8)
            {
                j = 4;
                if(as != null)
                {
                    index = i - 8;
                    j = i - 4;
                }
            }
        } else
        {
            index = i - 8;
            j = i - 4;
        }
        edge[0] = getHandlePoint(index, instanceSpace);
        edge[1] = getHandlePoint(j, instanceSpace);
        return edge;
    }

    /**
     * Same edge numbering as getEdgePoints, but the corners are taken straight from getCorner in
     * local coordinates with no transform.
     */
    private Point33[] getLocalEdge(int i)
    {
        String as[] = Guard.get();
        if(i < 0 || i >= 12)
            return null;
        Point33 edge[] = new Point33[2];
        int index = 0;
        int j = 0;
        if(i < 4)
        {
            index = i;
            j = (index + 1) % 4;
            if(as == null)
            {
                edge[0] = getCorner(index, lengthU, lengthV, lengthW);
                edge[1] = getCorner(j, lengthU, lengthV, lengthW);
                return edge;
            }
        }
        if(i < 8)
        {
            index = i;
            j = index + 1;
            if(j == 8)
            {
                j = 4;
                if(as != null)
                {
                    index = i - 8;
                    j = i - 4;
                }
            }
        } else
        {
            index = i - 8;
            j = i - 4;
        }
        edge[0] = getCorner(index, lengthU, lengthV, lengthW);
        edge[1] = getCorner(j, lengthU, lengthV, lengthW);
        return edge;
    }

    /**
     * Installs the shared 14-entry handle table; getProfileEntry scales each entry to the current
     * lengths.
     */
    @Override
    public void initProfile()
    {
        setProfileEntries(handles);
    }

    /**
     * Unit offsets in the table are scaled per axis by (U, W, V), the local x, y, z lengths, so
     * entry positions follow the current size.
     */
    @Override
    public ProfileEntry2 getProfileEntry(int index)
    {
        ProfileEntry2 entry = super.getProfileEntry(index);
        if(entry != null)
            entry = entry.scaled(lengthU, lengthW, lengthV);
        return entry;
    }

    @Override
    public int getTypeCount()
    {
        return 14;
    }

    /**
     * Indices 0 to 7 are corners and 8 to 13 face centres; anything outside 0 to 13 gives null.
     */
    @Override
    public Point33 getHandlePoint(int gh, boolean instanceSpace)
    {
        if(gh < 0 || gh >= 14)
            return null;
        if(gh < 8)
            return getCornerHandle(gh, instanceSpace);
        else
            return getAxisHandle(gh - 8, instanceSpace);
    }

    /**
     * Collects all 14 handle points in index order, so a list index equals a handle index.
     */
    private List<Point33> getHandleList(boolean vcm)
    {
        String as[] = Guard.get();
        List rc = new ArrayList();
        boolean checkBound = as == null;
        int i = 0;
        while(true)
        {
            if(checkBound && i >= 14)
                break;
            checkBound = true;
            rc.add(getHandlePoint(i, vcm));
            i++;
        }
        return rc;
    }

    /**
     * Places corner i from getCorner, transformed to world space unless instanceSpace is true or
     * no transform is set.
     */
    private Point33 getCornerHandle(int i, boolean instanceSpace)
    {
        Matrix4 tm = getTransform();
        float xlen = 0.5F * lengthU;
        float ylen = 0.5F * lengthV;
        float zlen = 0.5F * lengthW;
        Point33 point = getCorner(i, lengthU, lengthV, lengthW);
        if(!instanceSpace && tm != null)
            tm.transform(point);
        return point;
    }

    /**
     * Returns corner i of a box with lengths u, v and w centred on the origin, with u on x, w on y
     * and v on z. Corners 0 to 3 have y = -w/2 and corners 4 to 7 y = +w/2; round each ring the
     * order is (-x,-z), (+x,-z), (+x,+z), (-x,+z). Example: u 2, v 4, w 6 puts corner 2 at (1, -3,
     * 2).
     */
    public static Point33 getCorner(int i, float u, float v, float w)
    {
        float xlen = 0.5F * u;
        String as[] = Guard.get();
        float ylen = 0.5F * v;
        float zlen = 0.5F * w;
        Point33 point = new Point33();
        if(i == 0)
        {
            point.set(-xlen, -zlen, -ylen);
            if(as == null)
                return point;
        }
        if(i == 1)
        {
            point.set(xlen, -zlen, -ylen);
            if(as == null)
                return point;
        }
        if(i == 2)
        {
            point.set(xlen, -zlen, ylen);
            if(as == null)
                return point;
        }
        if(i == 3)
        {
            point.set(-xlen, -zlen, ylen);
            if(as == null)
                return point;
        }
        if(i == 4)
        {
            point.set(-xlen, zlen, -ylen);
            if(as == null)
                return point;
        }
        if(i == 5)
        {
            point.set(xlen, zlen, -ylen);
            if(as == null)
                return point;
        }
        if(i == 6)
        {
            point.set(xlen, zlen, ylen);
            if(as == null)
                return point;
        }
        if(i == 7)
            point.set(-xlen, zlen, ylen);
        return point;
    }

    /**
     * Returns face centre i: 0 and 1 lie at -U/2 and +U/2 on x, 2 and 3 at -V/2 and +V/2 on z, 4
     * and 5 at -W/2 and +W/2 on y. Each pair differs only by sign, which handleDrag relies on when
     * it finds the opposite handle.
     */
    private Point33 getAxisHandle(int i, boolean instanceSpace)
    {
        String as[] = Guard.get();
        Matrix4 tm = getTransform();
        float xlen = 0.5F * lengthU;
        float ylen = 0.5F * lengthV;
        float zlen = 0.5F * lengthW;
        Point33 point = new Point33();
        placed:
        {
            if(i == 0)
            {
                point.set(-xlen, 0.0F, 0.0F);
                if(as == null)
                    break placed;
            }
            if(i == 1)
            {
                point.set(xlen, 0.0F, 0.0F);
                if(as == null)
                    break placed;
            }
            if(i == 2)
            {
                point.set(0.0F, 0.0F, -ylen);
                if(as == null)
                    break placed;
            }
            if(i == 3)
            {
                point.set(0.0F, 0.0F, ylen);
                if(as == null)
                    break placed;
            }
            if(i == 4)
            {
                point.set(0.0F, -zlen, 0.0F);
                if(as == null)
                    break placed;
            }
            if(i == 5)
                point.set(0.0F, zlen, 0.0F);
        }
        if(!instanceSpace && tm != null)
            tm.transform(point);
        return point;
    }

    /**
     * Returns the four corners of the face at y = -W/2 for index 0, or y = +W/2 for any other
     * index, in the same order as getCorner, transformed unless instanceSpace is true or no
     * transform is set.
     */
    private List<Point33> getRing(int i, boolean instanceSpace)
    {
        Matrix4 tm = getTransform();
        float xlen = 0.5F * lengthU;
        float ylen = 0.5F * lengthV;
        float zlen = 0.5F * lengthW;
        float ypos = i == 0 ? -1F : 1.0F;
        List rectPointList = new ArrayList();
        Point33 p = new Point33(-xlen, ypos * zlen, -ylen);
        if(!instanceSpace && tm != null)
            tm.transform(p);
        rectPointList.add(p);
        p = new Point33(xlen, ypos * zlen, -ylen);
        if(!instanceSpace && tm != null)
            tm.transform(p);
        rectPointList.add(p);
        p = new Point33(xlen, ypos * zlen, ylen);
        if(!instanceSpace && tm != null)
            tm.transform(p);
        rectPointList.add(p);
        p = new Point33(-xlen, ypos * zlen, ylen);
        if(!instanceSpace && tm != null)
            tm.transform(p);
        rectPointList.add(p);
        return rectPointList;
    }

    /**
     * Same ring as getRing but built from Point32 values and mapped by the given matrix, which may
     * be null to keep local coordinates.
     */
    private List<Point32> getRingPoints(int i, Matrix3 tm)
    {
        float xlen = 0.5F * lengthU;
        float ylen = 0.5F * lengthV;
        float zlen = 0.5F * lengthW;
        float ypos = i == 0 ? -1F : 1.0F;
        List rectPointList = new ArrayList();
        Point32 p = new Point32(-xlen, ypos * zlen, -ylen);
        if(tm != null)
            tm.transform(p);
        rectPointList.add(p);
        p = new Point32(xlen, ypos * zlen, -ylen);
        if(tm != null)
            tm.transform(p);
        rectPointList.add(p);
        p = new Point32(xlen, ypos * zlen, ylen);
        if(tm != null)
            tm.transform(p);
        rectPointList.add(p);
        p = new Point32(-xlen, ypos * zlen, ylen);
        if(tm != null)
            tm.transform(p);
        rectPointList.add(p);
        return rectPointList;
    }

    /**
     * Faces 0 and 1 are the two rings; faces 2 to 5 are side quads joining ring-0 points i and i+1
     * with the matching ring-1 points, where i = quadIndex - 2. Example: quadIndex 3 uses ring-0
     * points 1 and 2 and ring-1 points 2 and 1. Only 0 to 5 are valid.
     */
    public List<Point33> getFacePoints(int quadIndex, boolean instanceSpace)
    {
        if(quadIndex == 0 || quadIndex == 1)
            return getRing(quadIndex, instanceSpace);
        List upperRingPointList = getRing(0, instanceSpace);
        List lowerRingPointList = getRing(1, instanceSpace);
        int i = quadIndex - 2;
        int i1 = (i + 1) % upperRingPointList.size();
        List rectPointList = new ArrayList();
        rectPointList.add(upperRingPointList.get(i));
        rectPointList.add(upperRingPointList.get(i1));
        rectPointList.add(lowerRingPointList.get(i1));
        rectPointList.add(lowerRingPointList.get(i));
        return rectPointList;
    }

    /**
     * Draws handles and axis guides in 2D on top of whatever the superclass paints. Handles appear
     * only when showsHandles() is true and onion skinning is off; the dashed axis lines and the
     * axis gizmo appear only for the default filter kind.
     */
    @Override
    public void paint(Holder canvas, Graphics2D g2)
    {
        PaintTracker.mark();
        boolean selected = isSelected(canvas.getView(), false, true);
        Color handleFillColor = Holder.resolveColor(Kind2.SELECTED_VERTEX, "", getColor(), null, canvas);
        Color handleFrameColor = Color.DARK_GRAY;
        String as[] = Guard.get();
        int drawSizeSelectedPxDflt = 5;
        int drawSizeSelectedPxMax = 8;
        Composite edgeComposite = null;
        FilterState properties = FilterState.current();
        Document3 project = getDocument();
        List handleList = getHandlePoints();
        // With onion skinning on, handle markers are skipped and only the dashed line of the pair
        // being dragged is drawn.
        boolean onionSkinningOverride = properties.onionSkinning;
        if(showsHandles())
        {
            if(!onionSkinningOverride)
            {
                boolean checkBound = as == null;
                int i = 0;
                while(true)
                {
                    if(checkBound && i >= 8)
                        break;
                    checkBound = true;
                    Point32 p = (Point32)handleList.get(i);
                    // The active corner handle is drawn at 8 px instead of 5 px and with the
                    // selected composite.
                    int handleDrawSizePx = getHandleIndex() != i ? drawSizeSelectedPxDflt : drawSizeSelectedPxMax;
                    Composite composite = getHandleIndex() != i ? Composites.unselected : Composites.selected;
                    HandlePainter.drawHandle(p, handleDrawSizePx, canvas, g2, Color.WHITE, handleFrameColor, true, true, composite);
                    i++;
                }
                checkBound = as == null;
                int ii = 0;
                while(true)
                {
                    if(checkBound && ii >= 6)
                        break;
                    checkBound = true;
                    Point32 p = (Point32)handleList.get(8 + ii);
                    // Face-centre handles are drawn at 6 px, or 12 px when active.
                    int handleDrawSizePx = getHandleIndex() != 8 + ii ? 6 : 12;
                    Composite composite = getHandleIndex() != 8 + ii ? Composites.unselected : Composites.selected;
                    Color fillColor = handleFrameColor;
                    Color frameColor = Color.WHITE;
                    // Fill colours mark axes only while the item is selected: pair 8/9 red, 10/11
                    // blue, 12/13 green; otherwise the frame is white and the fill dark grey.
                    if(selected)
                    {
                        frameColor = getColor();
                        fillColor = handleFillColor;
                        if(ii == 0 || ii == 1)
                            fillColor = Color.RED;
                        else
                        if(ii == 2 || ii == 3)
                            fillColor = Color.BLUE;
                        else
                        if(ii == 4 || ii == 5)
                            fillColor = Color.GREEN;
                    }
                    HandlePainter.drawAxisHandle(p, handleDrawSizePx, canvas, g2, frameColor, fillColor, true, true, composite, true);
                    ii++;
                }
            }
            // The dashed lines join each face-centre pair through the box, using 1.5 px when
            // selected and 0.5 px otherwise.
            if(properties.kind == Kind.DEFAULT)
            {
                float dash[] = {
                    5F
                };
                float lineWidth = selected ? 1.5F : 0.5F;
                BasicStroke edgeDashedStroke = new BasicStroke(lineWidth, 0, 0, 5F, dash, 0.0F);
                if(!onionSkinningOverride || getHandleIndex() == 8 || getHandleIndex() == 9)
                {
                    Point32 p1 = (Point32)handleList.get(8);
                    Point32 p2 = (Point32)handleList.get(9);
                    HandlePainter.drawLine(p1.x, p1.y, p1.z, p2.x, p2.y, p2.z, false, false, 0.0D, true, true, Color.RED, Color.RED, null, edgeDashedStroke, null, edgeComposite, canvas, g2);
                }
                if(!onionSkinningOverride || getHandleIndex() == 10 || getHandleIndex() == 11)
                {
                    Point32 p1 = (Point32)handleList.get(10);
                    Point32 p2 = (Point32)handleList.get(11);
                    HandlePainter.drawLine(p1.x, p1.y, p1.z, p2.x, p2.y, p2.z, false, false, 0.0D, true, true, Color.GREEN, Color.GREEN, null, edgeDashedStroke, null, edgeComposite, canvas, g2);
                }
                if(!onionSkinningOverride || getHandleIndex() == 12 || getHandleIndex() == 13)
                {
                    Point32 p1 = (Point32)handleList.get(12);
                    Point32 p2 = (Point32)handleList.get(13);
                    HandlePainter.drawLine(p1.x, p1.y, p1.z, p2.x, p2.y, p2.z, false, false, 0.0D, true, true, Color.BLUE, Color.BLUE, null, edgeDashedStroke, null, edgeComposite, canvas, g2);
                }
                // The axis gizmo spans corner 0 to corner 6, which lie diagonally across the box.
                Point32 r11p1 = (Point32)handleList.get(0);
                Point32 r11p2 = (Point32)handleList.get(6);
                // Each transformed axis is converted to a screen direction before drawing.
                Vector3 redEdge = ViewMath.toScreen(getNormalV(false), project);
                Vector3 greenEdge = ViewMath.toScreen(getNormalW(false), project);
                Vector3 blueEdge = ViewMath.toScreen(getNormalU(false), project);
                HandlePainter.drawAxes(r11p1, r11p2, canvas, g2, redEdge, greenEdge, blueEdge, strings[73], strings[24], strings[58],
                    Color.RED, Color.GREEN, Color.BLUE);
            }
        }
        // The superclass paints last, so its output is drawn over these handles.
        super.paint(canvas, g2);
    }

    /**
     * Maps the world point into local coordinates with the inverse transform (w = 1, so
     * translation applies) and asks the local shape; unpickable items never contain a point.
     */
    @Override
    public boolean containsPoint(double x, double y, double z)
    {
        if(!isPickable())
            return false;
        double cx = AngleCalculator.transformX(x, y, z, 1.0D, getInverseTransform());
        double cy = AngleCalculator.transformY(x, y, z, 1.0D, getInverseTransform());
        double cz = AngleCalculator.transformZ(x, y, z, 1.0D, getInverseTransform());
        return getShape().contains(cx, cy, cz);
    }

    /**
     * The distance is measured in local coordinates and multiplied by the scale to return it in
     * world units; unpickable items report 1e10 so they lose any nearest-item comparison.
     */
    @Override
    public double distanceTo(double x, double y, double z)
    {
        if(!isPickable())
            return 1e+10D;
        double cx = AngleCalculator.transformX(x, y, z, 1.0D, getInverseTransform());
        double cy = AngleCalculator.transformY(x, y, z, 1.0D, getInverseTransform());
        double cz = AngleCalculator.transformZ(x, y, z, 1.0D, getInverseTransform());
        double dist = getShape().distance(cx, cy, cz);
        return getScale() * dist;
    }

    @Override
    @ResultNotNull
    public String getName()
    {
        // The name comes from the lookup table, so it is the same for every instance.
        return strings[69];
    }

    @Override
    public String getDisplayName()
    {
        return getName();
    }

    @Override
    public int getFaceCount()
    {
        return 8;
    }

    @Override
    public int getEdgeCount()
    {
        return 12;
    }

    @Override
    public int getFaceCountAlt()
    {
        return 8;
    }

    @Override
    public int getEdgeCountAlt()
    {
        return 12;
    }

    @Override
    public int getTypeId()
    {
        return TYPE_ID;
    }

    /**
     * Surface area from world lengths; for local space it is divided by the scale squared.
     * Example: world lengths 1, 2, 3 give 2 × (2 + 3 + 6) = 22.
     */
    public double getSurfaceAreaScaled(boolean localSpace)
    {
        double surfaceArea = getSurfaceArea();
        if(localSpace)
            surfaceArea /= getScale() * getScale();
        return surfaceArea;
    }

    /**
     * Sum of the three face pairs, each computed from world lengths.
     */
    public double getSurfaceArea()
    {
        float u = getLengthU(false);
        float v = getLengthV(false);
        float w = getLengthW(false);
        return (double)(2.0F * u * v + 2.0F * u * w + 2.0F * v * w);
    }

    /**
     * Product of the three world lengths.
     */
    @Override
    public double getVolumeScaled()
    {
        return getLengthU(false) * getLengthV(false) * getLengthW(false);
    }

    /**
     * Area of the U by V face, scaled unless instanceSpace is true.
     */
    public double getAreaUV(boolean instanceSpace)
    {
        return getLengthU(instanceSpace) * getLengthV(instanceSpace);
    }

    /**
     * World volume, or divided by the scale cubed for local space; at scale 2 a world volume of 48
     * becomes 6.
     */
    public double getVolume(boolean localSpace)
    {
        double volume = getVolumeScaled();
        if(localSpace)
            volume /= getScale() * getScale() * getScale();
        return volume;
    }

    /**
     * Adds display labels for the five cuboid properties to the superclass labels.
     */
    @Override
    public Map<Item, String> describeLabels()
    {
        Map map = super.describeLabels();
        map.put(CuboidProperty.LENGTH_U, Messages.get(strings[56], new Object[0]));
        map.put(CuboidProperty.LENGTH_V, Messages.get(strings[50], new Object[0]));
        map.put(CuboidProperty.LENGTH_W, Messages.get(strings[83], new Object[0]));
        map.put(CuboidProperty.AREAUV, Messages.get(strings[49], new Object[0]));
        map.put(CuboidProperty.VOLUME, Messages.get(strings[71], new Object[0]));
        return map;
    }

    /**
     * Report values use world lengths, the U by V area and the world volume.
     */
    @Override
    public Map<Item, String> getLabelValues()
    {
        Map propValueMap = super.getLabelValues();
        ReportExporter.putValue(CuboidProperty.LENGTH_U, Float.valueOf(getLengthU(false)), propValueMap);
        ReportExporter.putValue(CuboidProperty.LENGTH_V, Float.valueOf(getLengthV(false)), propValueMap);
        ReportExporter.putValue(CuboidProperty.LENGTH_W, Float.valueOf(getLengthW(false)), propValueMap);
        ReportExporter.putValue(CuboidProperty.AREAUV, Double.valueOf(getAreaUV(false)), propValueMap);
        ReportExporter.putValue(CuboidProperty.VOLUME, Double.valueOf(getVolume(false)), propValueMap);
        return propValueMap;
    }

    @Override
    public int getDecimals()
    {
        return 2;
    }

    /**
     * Builds one summary line from the world lengths multiplied by 1000, in the order U, then W,
     * then V; a world length of 0.25 prints from 250.
     */
    @Override
    public List<String> describeDimensions()
    {
        List dimensions = new ArrayList();
        float lengthU = getLengthU(false) * 1000F;
        float lengthV = getLengthV(false) * 1000F;
        float lengthW = getLengthW(false) * 1000F;
        String width = String.format(Locale.US, strings[87], new Object[] {
            Float.valueOf(lengthU)
        });
        String height = String.format(Locale.US, strings[47], new Object[] {
            Float.valueOf(lengthW)
        });
        String length = String.format(Locale.US, strings[47], new Object[] {
            Float.valueOf(lengthV)
        });
        dimensions.add(strings[41] + width + strings[46] + height + strings[78] + length);
        return dimensions;
    }

    /**
     * Report lines hold a heading with the optional plan name, the file name when one is set,
     * position, orientation and the three world lengths, all formatted with the given matrix.
     */
    @Override
    public List<String> getReportLines(Matrix3 cpm, String unitType, String plan)
    {
        List description = new ArrayList();
        String drawingId = plan == null ? "" : " " + plan;
        description.add(strings[48] + drawingId);
        if(!CollectionUtils.isBlank(getFileName()))
        {
            String fileName = ReportExporter.escape(getFileName());
            description.add(strings[55] + fileName + "");
        }
        String transform = formatPosition(getPosition(), cpm, null);
        description.add(strings[84] + transform);
        String origin = formatOrientation(cpm);
        description.add(strings[65] + origin);
        String lengthU = ReportExporter.formatLength(getLengthU(false), cpm);
        description.add(strings[72] + lengthU);
        String lengthV = ReportExporter.formatLength(getLengthV(false), cpm);
        description.add(strings[86] + lengthV);
        String lengthW = ReportExporter.formatLength(getLengthW(false), cpm);
        description.add(strings[28] + lengthW);
        return description;
    }

    /**
     * Writes the box in one of two layouts. The native format holds the transform followed by the
     * three instance lengths in U, V, W order, which read expects. Any other format holds the
     * ring-0 outline in world coordinates and W as a height. Write errors are logged at debug
     * level and not rethrown.
     */
    @Override
    public void export(@ParamNotNull Tracker exporter)
    {
        String as[] = Guard.get();
        String fileName = exporter.getFileName();
        // The file format is chosen from the file name the exporter holds.
        if(FormatSet.contains(FileEntry2.formatOf(fileName), FileFormats.NATIVE))
        {
            try
            {
                DataOutputStream stream = exporter.getOutput();
                AngleCalculator.writeMatrix(getTransform(), stream, exporter.getVersion(), exporter.getOptions());
                stream.writeFloat(getLengthU(true));
                stream.writeFloat(getLengthV(true));
                stream.writeFloat(getLengthW(true));
            }
            catch(Exception e)
            {
                Log.logger.debug(Log.stackTrace(e));
            }
        } else
        {
            try
            {
                // Ring 0 lies at y = -W/2 and is taken in world coordinates, since instanceSpace
                // is false.
                List pfVertices = getRing(0, false);
                DataOutputStream stream = exporter.getOutput();
                stream.writeInt(pfVertices.size());
                boolean checkBound = as == null;
                // Vertices are written in reverse ring order, each with an empty name, the point
                // and a false flag.
                int i = pfVertices.size() - 1;
                while(true)
                {
                    if(checkBound && i < 0)
                        break;
                    checkBound = true;
                    Point33 pfVertex = (Point33)pfVertices.get(i);
                    stream.writeUTF("");
                    PropertyReader.writePoint(pfVertex, null, stream);
                    stream.writeBoolean(false);
                    i--;
                }
                // Fixed flags follow the vertex list, then the world W length is written as the
                // height value.
                stream.writeBoolean(true);
                stream.writeBoolean(false);
                stream.writeBoolean(true);
                stream.writeBoolean(true);
                float pfBaseRadius = getLengthW(false);
                stream.writeBoolean(true);
                stream.writeFloat(pfBaseRadius);
            }
            catch(Exception e)
            {
                Log.logger.debug(Log.stackTrace(e));
            }
        }
    }

    /**
     * Reads the native layout written by export: the transform, then U, V and W. Any exception is
     * logged and returns false, possibly after some lengths were already replaced.
     */
    @Override
    public boolean read(DataInputStream data, String pilPath, String styleMapPath)
    {
        try
        {
            Matrix4 transformSnapshot = AngleCalculator.readMatrix(data, false);
            lengthU = data.readFloat();
            lengthV = data.readFloat();
            lengthW = data.readFloat();
            // A null transform keeps the current one while the lengths still change.
            if(transformSnapshot != null)
                setTransform(transformSnapshot);
            updateBounds();
            setDisplayDirty(true);
            return true;
        }
        catch(Exception e)
        {
            Log.logger.debug(Log.stackTrace(e));
        }
        return false;
    }

    /**
     * Builds a closed box mesh of 8 vertices and 6 polygons in instance coordinates; the item
     * transform is attached to the mesh rather than applied to the vertices. Vertices 0 to 3 are
     * ring 0 and 4 to 7 ring 1, in getCorner order.
     */
    @Override
    public MeshData buildMesh(boolean combineMesh, boolean tesselate, double tesselationMultiplier, int primitiveResolution, double offset, boolean morphActive, boolean detailActive)
    {
        String as[] = Guard.get();
        String ownerKey = getOwner() != null ? getOwner().getKey() : null;
        List planes = App2.getPlanes();
        int n = 4;
        MeshData mesh = new MeshData(null);
        // Two rings of n = 4 points give 8 vertices; four side normals plus one per cap give 6
        // normals.
        mesh.vertices = new Point32[n * 2];
        mesh.normals = new Point3[n + 2];
        int polygonIndex = 0;
        if(combineMesh)
            mesh.texCoords = new TexCoord2f[n * 2 + n * 4];
        Matrix4 vcm = getTransform();
        // The transform is stored on the mesh, so the vertices below stay in local coordinates.
        mesh.setTransform(new Matrix3(vcm));
        List r200vertList = getRing(0, true);
        List rr200vertList = getRing(1, true);
        boolean checkBound = as == null;
        int i = 0;
        while(true)
        {
            if(checkBound && i >= n)
                break;
            checkBound = true;
            mesh.vertices[i] = new Point32((Tuple3f)r200vertList.get(i));
            mesh.vertices[n + i] = new Point32((Tuple3f)rr200vertList.get(i));
            i++;
        }
        checkBound = as == null;
        int i1 = 0;
        while(true)
        {
            if(checkBound && i1 >= n)
                break;
            checkBound = true;
            // Each side normal is computed from the quad ring-0 i, ring-0 i+1, ring-1 i+1, ring-1
            // i.
            List rectPoints = new ArrayList();
            rectPoints.add((Point33)r200vertList.get(i1));
            rectPoints.add((Point33)r200vertList.get((i1 + 1) % n));
            rectPoints.add((Point33)rr200vertList.get((i1 + 1) % n));
            rectPoints.add((Point33)rr200vertList.get(i1));
            Vector3 normal = PolygonMath.normal(rectPoints);
            mesh.normals[i1] = new Point3(normal);
            i1++;
        }
        // Normal 4 is +y for the ring-1 cap and normal 5 is -y for the ring-0 cap, matching the
        // rings' y positions.
        mesh.normals[n] = CameraMath.unitY();
        mesh.normals[n + 1] = CameraMath.unitY();
        mesh.normals[n + 1].negate();
        mesh.groups = new ArrayList();
        MeshGroup face = new MeshGroup("");
        mesh.groups.add(face);
        // side quads
        checkBound = as == null;
        // Side quads are added from i = 3 down to 0, each listing ring-1 i, ring-1 i+1, ring-0
        // i+1, ring-0 i, and all four corners share side normal i.
        int i2 = n - 1;
        while(true)
        {
            if(checkBound && i2 < 0)
                break;
            checkBound = true;
            MeshPolygon side = new MeshPolygon();
            face.addPolygon(side);
            side.addVertex(n + i2);
            side.addNormal(i2);
            side.addVertex(n + (i2 + 1) % n);
            side.addNormal(i2);
            side.addVertex((i2 + 1) % n);
            side.addNormal(i2);
            side.addVertex(i2);
            side.addNormal(i2);
            i2--;
        }
        // top cap
        MeshPolygon top = new MeshPolygon();
        face.addPolygon(top);
        checkBound = as == null;
        int i3 = 0;
        while(true)
        {
            if(checkBound && i3 >= n)
                break;
            checkBound = true;
            // The ring-1 cap lists vertices 7, 6, 5, 4, the reverse of the ring-0 cap's 0, 1, 2,
            // 3, so the two caps wind in opposite directions.
            top.addVertex(n + (n - 1 - i3));
            top.addNormal(n);
            i3++;
        }
        // bottom cap
        MeshPolygon bottom = new MeshPolygon();
        face.addPolygon(bottom);
        checkBound = as == null;
        int i4 = 0;
        while(true)
        {
            if(checkBound && i4 >= n)
                break;
            checkBound = true;
            bottom.addVertex(i4);
            bottom.addNormal(n + 1);
            i4++;
        }
        // When tessellation is requested, each polygon is tessellated in turn, and the running
        // polygon index is threaded through each call.
        if(tesselate)
        {
            Iterator iterator = face.polygons.iterator();
            checkBound = as == null;
            while(true)
            {
                if(checkBound && !iterator.hasNext())
                    break;
                checkBound = true;
                MeshPolygon polygon = (MeshPolygon)iterator.next();
                // A global sequence number gives each tessellated polygon a distinct name.
                String sequence = String.valueOf(Log.sequence());
                String polygonName = strings[53] + sequence;
                polygonIndex = mesh.tessellate(polygon, getDocument(), ownerKey, polygonName, polygonIndex, planes, tesselate, tesselationMultiplier,
                        offset, primitiveResolution, false, null);
            }
        }
        mesh.finish();
        return mesh;
    }

    @Override
    public boolean isSolid()
    {
        return true;
    }

    @Override
    public float getBoundRadius()
    {
        return boundRadius;
    }

    /**
     * Tests the tracer against the box in world coordinates: first the ring-0 polygon, then the
     * ring-1 polygon, then the four edges joining them. It returns true at the first hit and false
     * if none of the nine tests hits.
     */
    public boolean intersects(PathTracer hePathTracerWrapper)
    {
        Matrix3 cpm = getModelToWorld();
        String as[] = Guard.get();
        List<Point32> r200pointsList = getRingPoints(0, cpm);
        if(CollectionUtils.isEmpty(r200pointsList))
            return false;
        if(hePathTracerWrapper.tracePolygon(r200pointsList, true))
            return true;
        List<Point32> rr200pointsList = getRingPoints(1, cpm);
        if(CollectionUtils.isEmpty(rr200pointsList))
            return false;
        if(hePathTracerWrapper.tracePolygon(rr200pointsList, true))
            return true;
        boolean checkBound = as == null;
        int i = 0;
        while(true)
        {
            if(checkBound && i >= 4)
                break;
            checkBound = true;
            if(hePathTracerWrapper.traceSegment(r200pointsList.get(i), rr200pointsList.get(i)))
                return true;
            i++;
        }
        return false;
    }

    @Override
    public boolean isClosed()
    {
        return true;
    }

    @Override
    public boolean supportsSnapping()
    {
        return true;
    }

    @Override
    public boolean supportsScaling()
    {
        return true;
    }

    @Override
    public int getDimensionCount()
    {
        return 3;
    }

    /**
     * Writes the three half-lengths in U, V, W order in instance space, not in local x, y, z
     * order; the call always returns true.
     */
    @Override
    public boolean writeExtents(ByteBuffer dst)
    {
        dst.putFloat(lengthU / 2.0F).putFloat(lengthV / 2.0F).putFloat(lengthW / 2.0F);
        return true;
    }

    @Override
    public boolean isFlat()
    {
        return false;
    }

    /**
     * Builds a frame at the active handle in local coordinates, turned about Y for some corner
     * handles. With no active handle the offset is zero.
     */
    @Override
    public Matrix getHandleFrame()
    {
        String as[] = Guard.get();
        Matrix matrix = createFrame();
        int handleId = getHandleIndex();
        Matrix3 sideDirMat = matrix.getBaseTransform();
        Matrix3 offsetMat = AngleCalculator.identity();
        Matrix3 orientAdjustMat = AngleCalculator.identity();
        Vector3 offset;
        if(handleId == -1 && as == null)
            offset = new Vector3();
        else
            offset = new Vector3(getHandlePoint(handleId, true));
        offsetMat.setTranslation(offset);
        // Corners 0 and 4 turn by 90°, 2 and 6 by 270°, 3 and 7 by 180°; every other handle has a
        // null adjustment matrix, which is passed to multiply as it is.
        switch(handleId)
        {
        case 0:
        case 4:
            orientAdjustMat.rotY(1.5707963267948966D);
            if(as == null)
                break;
            // fall through

        case 2:
        case 6:
            orientAdjustMat.rotY(4.71238898038469D);
            if(as == null)
                break;
            // fall through

        case 3:
        case 7:
            orientAdjustMat.rotY(3.141592653589793D);
            if(as == null)
                break;
            // fall through

        default:
            orientAdjustMat = null;
            break;
        }
        // The frame is the base transform, then the handle offset, then the turn, in that
        // multiplication order.
        matrix.applyTransform(AngleCalculator.multiply(new Matrix3[] {
            sideDirMat, offsetMat, orientAdjustMat
        }));
        return matrix;
    }

    /**
     * Intersects a world line with the local box boundsMax: the point is mapped with w = 1 so
     * translation applies, the direction with w = 0 so it only rotates and scales. A hit is tagged
     * with this item's id and colour; unhittable items and misses return null.
     */
    @Override
    public Intersection intersectLine(Point32 linePoint, Vector3 lineVector)
    {
        if(!isHittable())
            return null;
        Matrix4 itm = getInverseTransform();
        double x = AngleCalculator.transformX(linePoint.x, linePoint.y, linePoint.z, 1.0D, itm);
        double y = AngleCalculator.transformY(linePoint.x, linePoint.y, linePoint.z, 1.0D, itm);
        double z = AngleCalculator.transformZ(linePoint.x, linePoint.y, linePoint.z, 1.0D, itm);
        double mx = AngleCalculator.transformX(lineVector.x, lineVector.y, lineVector.z, 0.0D, itm);
        double my = AngleCalculator.transformY(lineVector.x, lineVector.y, lineVector.z, 0.0D, itm);
        double mz = AngleCalculator.transformZ(lineVector.x, lineVector.y, lineVector.z, 0.0D, itm);
        Point32 pointOnPlane = new Point32(x, y, z);
        Vector3 lineVcm = new Vector3(mx, my, mz);
        Intersection result = boundsMax.intersect(pointOnPlane, lineVcm);
        if(result == null)
        {
            return null;
        } else
        {
            result.setItemId(getId());
            // A missing colour is stored as 0.
            result.setColor(getColor() == null ? 0 : getColor().getRGB());
            return result;
        }
    }

    /**
     * Creates a box matching the geometry's size, centred on its centre with the default forward
     * and up axes. Half sizes are passed because create takes half-lengths: a size of 4 becomes
     * bounds -2 to 2 and a length of 4. Unusable geometry returns null.
     */
    public static Cuboid fromExtents(GeometryData blockMesh, Document3 project)
    {
        if(!GeometryData.isUsable(blockMesh))
            return null;
        Matrix transform = new Matrix();
        transform.setOrigin((Tuple3d)blockMesh.getCenter());
        transform.setAxes(CameraMath.defaultForward(), CameraMath.defaultUp(), false, false);
        Cuboid block = create(transform, project, 0.5D * blockMesh.getSizeX(), 0.5D * blockMesh.getSizeY(), 0.5D * blockMesh.getSizeZ(), "", -1F, false, false, false, false, false);
        return block;
    }

    /**
     * Arguments are half-lengths; see the overload below.
     */
    public static Cuboid create(Matrix transform, Document3 project, double lengthX, double lengthY, double lengthZ)
    {
        return create(transform, project, lengthX, lengthY, lengthZ, "", -1F, false, false, false, false, false);
    }

    /**
     * Passes explicit bounds, so each length is max minus min.
     */
    public static Cuboid createFromBounds(Matrix transform, Document3 project, double minX, double minY, double minZ, double maxX, double maxY, double maxZ)
    {
        return create(transform, project, minX, minY, minZ, maxX, maxY, maxZ, "", -1F, false, false, false, false, false);
    }

    /**
     * Turns each argument into symmetric bounds from -length to +length, so lengthX 1.5 produces a
     * lengthU of 3.
     */
    public static Cuboid create(Matrix transform, Document3 project, double lengthX, double lengthY, double lengthZ, String layerId, float labelFontBoost, boolean isLabel, boolean enabled, boolean isLocked, boolean isDimension, boolean isPlan)
    {
        return create(transform, project, -lengthX, -lengthY, -lengthZ, lengthX, lengthY, lengthZ, layerId, labelFontBoost, isLabel, enabled, isLocked, isDimension, isPlan);
    }

    /**
     * Creates and registers a box: bounds and transform first, then creation date, layer, bounds
     * via onCreated, creator when an application exists, and label scale. Only when isLabel is
     * true and the document has a layer manager is it added to the active layer.
     */
    public static Cuboid create(Matrix transform, Document3 project, double minX, double minY, double minZ, double maxX, double maxY, double maxZ, String layerId, float labelFontBoost, boolean isLabel, boolean enabled, boolean isLocked, boolean isDimension, boolean isPlan)
    {
        App application = App.getInstance();
        Cuboid block = new Cuboid(application, project);
        block.setBounds(transform, minX, minY, minZ, maxX, maxY, maxZ);
        block.setCreated(new Date());
        block.setLayer(layerId, false);
        block.onCreated();
        if(application != null)
            block.setCreator(application.getCurrentUser());
        block.setLabelScale(labelFontBoost, false);
        // The active layer is requested with true, and the lock, dimension, plan and enabled flags
        // are passed on to addToLayer.
        if(isLabel && project != null && project.getLayerManager() != null)
            block.addToLayer(project.getLayerManager().getActiveLayer(true), null, isLocked, isDimension, isPlan, enabled);
        return block;
    }

    /**
     * Returns a new box whose instance lengths each grow by amount times the scale, carrying this
     * item's id. Example: lengths 2, 3, 4 with amount 0.5 at scale 2 become 3, 4, 5. No transform
     * is copied here, and the copy has no application.
     */
    public ActiveItem createOffsetCopy(double amount)
    {
        double scaledAmount = amount * getScale();
        Cuboid block = new Cuboid(null, getDocument());
        block.setScaledLengths(lengthU + scaledAmount, lengthV + scaledAmount, lengthW + scaledAmount, true);
        block.assignId(getId());
        block.onCreated();
        return block;
    }

    static
    {
        // Decodes the string table from two encoded blobs; each chunk after the first is preceded by its length.
        String decoded[] = new String[94];
        int count = 0;
        int mask[] = {
            57, 78, 70, 3, 77, 103, 76
        };
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\016';
        int pos = -1;
        int key = 74;
        boolean secondBlob = false;
        while(true)
        {
            pos++;
            char chars[] = blob.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do
            {
                chars[j] ^= key ^ mask[j % 7];
                j++;
            } while(j < chars.length);
            decoded[count++] = (new String(chars)).intern();
            if((pos += chunkLength) < blobLength)
            {
                chunkLength = blob.charAt(pos);
                continue;
            }
            if(secondBlob)
                break;
            blob = "";
            blobLength = "".length();
            chunkLength = '\016';
            pos = -1;
            key = 54;
            secondBlob = true;
        }
        // The decoded table is published only after both blobs have been read, so the handle
        // entries below can index it.
        strings = decoded;
        // Fourteen handle entries with ids 10 to 23 and unit offsets in the same order as
        // getCorner (entries 0 to 7) and getAxisHandle (entries 8 to 13); getProfileEntry scales
        // them by (U, W, V).
        handles = (new ProfileEntry2[] {
            new ProfileEntry2(EntryType.STRUCTURE, strings[8], 10L, -0.5D, -0.5D, -0.5D, false, "", true), new ProfileEntry2(EntryType.STRUCTURE, strings[13], 11L, 0.5D, -0.5D, -0.5D, false, "", true), new ProfileEntry2(EntryType.STRUCTURE, strings[6], 12L, 0.5D, -0.5D, 0.5D, false, "", true), new ProfileEntry2(EntryType.STRUCTURE, strings[36], 13L, -0.5D, -0.5D, 0.5D, false, "", true), new ProfileEntry2(EntryType.STRUCTURE, strings[27], 14L, -0.5D, 0.5D, -0.5D, false, "", true), new ProfileEntry2(EntryType.STRUCTURE, 
            strings[89], 15L, 0.5D, 0.5D, -0.5D, false, "", true), new ProfileEntry2(EntryType.STRUCTURE, strings[9], 16L, 0.5D, 0.5D, 0.5D, false, "", true), new ProfileEntry2(EntryType.STRUCTURE, strings[90], 17L, -0.5D, 0.5D, 0.5D, false, "", true), new ProfileEntry2(EntryType.STRUCTURE, strings[20], 18L, -0.5D, 0.0D, 0.0D, false, "", true), new ProfileEntry2(EntryType.STRUCTURE, strings[80], 19L, 0.5D, 0.0D, 0.0D, false, "", true), new ProfileEntry2(EntryType.STRUCTURE, 
            strings[38], 20L, 0.0D, 0.0D, -0.5D, false, "", true), new ProfileEntry2(EntryType.STRUCTURE, strings[60], 21L, 0.0D, 0.0D, 0.5D, false, "", true), new ProfileEntry2(EntryType.STRUCTURE, strings[43], 22L, 0.0D, -0.5D, 0.0D, false, "", true), new ProfileEntry2(EntryType.STRUCTURE, strings[54], 23L, 0.0D, 0.5D, 0.0D, false, "", true)
        });
    }

    /** A box of the given lengths centred in {@code frame}, in {@code document}, with the given name and look. */
    public static Cuboid create(Frame3 frame, Document3 document, double width, double height, double depth, String name,
            String material, boolean hidden, boolean notify, Color fill, java.awt.Stroke stroke, String lineStyle)
    {
        // No application is given, so the box is built only against the document.
        Cuboid box = new Cuboid(null, document);
        // width becomes lengthU, height lengthV and depth lengthW, centred on the frame origin;
        // setBounds passes the frame's Z axis negated.
        box.setBounds(frame.toMatrix(), -0.5 * width, -0.5 * height, -0.5 * depth, 0.5 * width, 0.5 * height, 0.5 * depth);
        // A null or empty name leaves the existing name in place.
        if (name != null && !name.isEmpty()) box.setName(name, notify);
        box.setMaterial(material, notify);
        box.setPlacement(null, null, fill, stroke, lineStyle, notify);
        box.setHidden(hidden, notify);
        return box;
    }

    /** The frame of the box: its centre, its X axis as direction and its Y axis as up (world coordinates). */
    public Frame3 getFrame()
    {
        Frame3 frame = new Frame3();
        frame.setOrigin(getCenter(false));
        // getNormalV transforms local +x and getNormalU local +y, both normalized, so the axes
        // ignore scale.
        frame.setAxes(getNormalV(false), getNormalU(false), false, false);
        return frame;
    }

    /** The length along X (U in {@link #setBounds}). */
    public float getWidth(boolean instanceSpace)
    {
        return getLengthU(instanceSpace);
    }

    /** The length along Y (V). */
    public float getHeight(boolean instanceSpace)
    {
        // getCorner, getRing and getAxisHandle place this length on the local z axis.
        return getLengthV(instanceSpace);
    }

    /** The length along Z (W). */
    public float getDepth(boolean instanceSpace)
    {
        // getCorner, getRing and getAxisHandle place this length on the local y axis.
        return getLengthW(instanceSpace);
    }
}
