/*
 * Wraps a source FileEntry2 and copies its state into this item at construction, keeping a
 * modified flag that is set whenever the item no longer matches that source. pushToSource and
 * pullFromSource copy state in either direction. Attribute reads go through a fixed column list
 * and fall back from computed field values to survey properties, then to the parent class, then to
 * "". loadEntries applies positional key/value pairs from settings. publishTo copies or moves the
 * data tree to a new root and marks the item PUBLISHED. exportTo exports only UNCONVERTED items,
 * then pushes to the source, saves the container and reloads.
 */
package unnamed;

import annotations.NonNull;

import annotations.Nullable;

import edithistory.ExportJob;

import geometry.Locatable;
import Services.Matrix3;

import imaging.ImageQuality;
import imaging.Shape2;

import java.awt.Color;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import org.jogamp.vecmath.Point2d;

public class ScanItem
extends FileEntry2 {
    /**
     * Wrapped entry, never null after construction; equals compares it by identity.
     */
    @NonNull
    final FileEntry2 source;
    /**
     * Attribute columns in display order, streamed by attributeStream.
     */
    private List<Button> columns;
    
    private boolean handpicked = false;
    /**
     * Manual pick position; null means no pick, and setHandpicked always resets it.
     */
    private Point2d pixelPoint;
    
    /**
     * Lookup table filled by the static block below and indexed by position everywhere in this
     * class.
     */
    private static final String[] STRINGS;
    
    // Decodes the packed string table
    static {
        String[] decoded = new String[58];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\t';
        int offset = -1;
        int key = 43;
        boolean secondBlock = false;
        // Each pass steps offset past the length char (from -1 to 0 on the first chunk), reads
        // chunkLength chars and XORs each with key ^ maskAt(index). It then reads the next length
        // char while still inside the block, and switches to the second block exactly once before
        // stopping.
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                // For index 8, maskAt gives 46 (8 % 7 = 1), so with key 43 each char is XORed with
                // 43 ^ 46 = 5.
                chars[index] = (char) (chars[index] ^ (key ^ maskAt(index)));
            } while (++index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (secondBlock)
                break;
            packed = "";
            packedLength = "".length();
            chunkLength = '\f';
            offset = -1;
            key = 42;
            secondBlock = true;
        }
        STRINGS = decoded;
    }
    
    private static int
    maskAt(int index) {
        // The mask repeats every seven positions, so index 7 uses the same value as index 0.
        switch (index % 7) {
        case 0:
            return 85;
        case 1:
            return 46;
        case 2:
            return 85;
        case 3:
            return 81;
        case 4:
            return 93;
        case 5:
            return 47;
        default:
            return 58;
        }
    }
    
    public
    ScanItem() {
        this(new FileEntry2());
    }
    
    public
    ScanItem(@NonNull FileEntry2 source) {
        // requireNonNull throws NullPointerException for a null source; copyFrom must run after
        // the field is set because it reads from it.
        this.source = Objects.requireNonNull(source);
        this.copyFrom(this.source);
        
        this.columns = new ArrayList<>();
        this.columns.add(LocatorColumn.LOC_ID);
        this.columns.add(BaseColumn.NAME);
        this.columns.add(LocatorColumn.LOC_STATUS);
        this.columns.addAll(Arrays.asList(FieldKey.values()));
        this.columns.add(BaseColumn.COMMENT);
        this.columns.addAll(Arrays.asList(SurveyField.values()));
        
        // Runs after columns is built, so initialization can see the full column list.
        this.initialize();
    }
    
    public
    ScanItem(@NonNull Path loc) {
        this();
        
        // openFile must succeed on both this item and the source; otherwise a new entry is created
        // at loc. initialize runs again below after it already ran in the delegated constructor.
        if (!this.openFile(loc, false))
            this.createAt(loc);
        else
            this.loadFrom(null);
        
        this.initialize();
    }
    
    @Override
    public boolean
    loadFrom(MultiValueLog log) {
        // If the source fails to load, this item keeps its previous state and nothing is copied.
        if (!this.source.loadFrom(log))
            return false;
        this.copyFrom(this.source);
        return true;
    }
    
    @Override
    public boolean
    openFile(@Nullable Path loc, boolean keepAttributes) {
        // Short-circuits: the source is not opened when the parent open fails.
        if (!super.openFile(loc, keepAttributes)
         || !this.source.openFile(loc, keepAttributes)
        )
            return false;
        
        return true;
    }
    
    @Override
    public boolean
    equals(Object obj) {
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof ScanItem))
            return false;
        
        ScanItem other = (ScanItem) obj;
        // Identity check, so two items wrapping equal but distinct sources are unequal; hashCode
        // still hashes the source's own hashCode.
        if (this.source != other.source)
            return false;
        
        return true;
    }
    
    @Override
    public int
    hashCode() {
        return Objects.hash(
            super.hashCode(),
            this.source
        );
    }
    
    /**
     * Always returns true; callers such as exportTo still check the result.
     */
    public boolean
    pushToSource() {
        this.source.copyFrom(this);
        return true;
    }
    
    public boolean
    pullFromSource() {
        this.copyFrom(this.source);
        return true;
    }
    
    @Override
    public Object
    readAttribute(Button at) {
        // Lookup order is FieldKey, then SurveyField, then the parent class, and finally "", so
        // this method never returns null.
        FieldKey gsField = at.asKey(FieldKey.class);
        Object ret = null;
        if (gsField != null)
            ret = this.readFieldValue(gsField);
        if (ret == null) {
            SurveyField ftslam = at.asKey(SurveyField.class);
            if (ftslam != null)
                ret = this.readSurveyValue(ftslam);
        }
        if (ret == null)
            ret = super.readAttribute(at);
        
        if (ret == null)
            ret = "";
        return ret;
    }
    
    private Object
    readFieldValue(FieldKey gsField) {
        Path noExt;
        Matrix3 m;
        Object ret;
        ret = null;
        switch (gsField) {
        case TYPE:
            // Oriented takes precedence over derived; an item that is neither gets the third
            // label.
            ret = this.isOriented() ? STRINGS[2]
                : this.isDerived() ? STRINGS[50]
                : STRINGS[32];
            break;
        case PATH:
        case FILENAME:
        case EXTENSION:
            // UNCONVERTED items report their original path, and every other status reports the
            // data path. A null path leaves ret null, so the lookup falls through.
            noExt = this.getStatus() == ScanStatus.UNCONVERTED ? this.getOriginalPath()
                : this.getDataPath();
            if (noExt != null) {
                // PATH yields a Path object (the parent), while FILENAME and EXTENSION yield the
                // values from FileNames.
                if (gsField == FieldKey.PATH)
                    ret = noExt.getParent();
                else if (gsField == FieldKey.FILENAME)
                    ret = FileNames.baseName(noExt.getFileName()).toString();
                else if (gsField == FieldKey.EXTENSION)
                    ret = FileNames.extension(noExt);
            }
            break;
        case LEVEL:
            ret = this.getLevel().getName();
            break;
        case X:
        case Y:
        case Z:
            // The coordinates are the m03, m13 and m23 entries of the transform's matrix.
            m = Transforms.toMatrix(this.getTransform());
            double[] xyz = new double[3];
            xyz[0] = m.m03;
            xyz[1] = m.m13;
            xyz[2] = m.m23;
            ret = gsField == FieldKey.X ? xyz[0]
                : gsField == FieldKey.Y ? xyz[1]
                : xyz[2];
            break;
        case NORTH_ANGLE:
            // Unoriented items report 0.0, not the stored angle.
            ret = this.isOriented()
                ? CameraMath.toDisplayValue(this.getNorthAngle())
                : 0.0;
            break;
        case LINKED_LOCATOR:
            FileEntry2 l = this.getLinkedLocator();
            // With no linked locator this is null, so readAttribute continues to the survey and
            // parent lookups.
            ret = l == null ? null : l.getIndex();
            break;
        case COLOR:
            Color c = this.getColor();
            ret = String.format(STRINGS[48], c.getRed(), c.getGreen(), c.getBlue());
            break;
        case HANDPICKED:
            ret = String.format(STRINGS[29], this.handpicked);
            break;
        // Math.round on a double gives a long. With no pixel point the value "" is non-null, so it
        // is returned without any fallback.
        case PIXEL_X:
            ret = "";
            if (this.pixelPoint != null)
                ret = Math.round(this.pixelPoint.x);
            break;
        case PIXEL_Y:
            ret = "";
            if (this.pixelPoint != null)
                ret = Math.round(this.pixelPoint.y);
            break;
        }
        
        return ret;
    }
    
    private Object
    readSurveyValue(SurveyField prop) {
        Object ret;
        ret = null;
        switch (prop) {
        case SURVEY_NAME:
            ret = this.getProperty(STRINGS[24]);
            break;
        case EDF_PALIER:
            ret = this.getProperty(STRINGS[25]);
            break;
        case EDF_CNPE:
            ret = this.getProperty(STRINGS[31]);
            break;
        case EDF_TRANCHE:
            ret = this.getProperty(STRINGS[39]);
            break;
        case EDF_BATIMENT:
            ret = this.getProperty(STRINGS[36]);
            break;
        case EDF_PLANCHER:
            ret = this.getProperty(STRINGS[40]);
            break;
        case EDF_LOCAL:
            ret = this.getProperty(STRINGS[16]);
            break;
        case EDF_INDEX:
            ret = this.getProperty(STRINGS[43]);
            break;
        case EDF_NIVEAU:
            ret = this.getProperty(STRINGS[33]);
            break;
        case EDF_DED:
            ret = this.getProperty(STRINGS[20]);
            break;
        case EDF_DATESCAN:
            ret = this.getProperty(STRINGS[35]);
            break;
        case SCANNER_MODEL:
            ret = this.getProperty(STRINGS[7]);
            break;
        case PRODUCER_NAME:
            ret = this.getProperty(STRINGS[21]);
            break;
        }
        return ret;
    }
    
    @Override
    public Stream<Button>
    attributeStream() {
        return this.columns.stream();
    }
    
    public void
    loadEntries(List<String> entries, Settings7 prefs, int layer) {
        String key, val;
        
        // Keys and preference values are paired by position i within the given layer.
        for (int i = 0; i < entries.size(); ++i) {
            key = entries.get(i);
            val = prefs.getValue(layer, i);
            
            // Applied before the Button lookup, so known keys take effect even when no Button is
            // found and only an error is logged.
            this.applyAttribute(key, val);
            
            Button.register(this, key, val);
            Button at = Button.find(key, this);
            if (at == null) {
                Log.LOGGER.error(STRINGS[23] +key+STRINGS[5] +this.getName());
            } else
                this.setAttribute(at, val, false);
        }
    }
    
    private void
    applyAttribute(String key, String val) {
        // Skip empty values
        if ("".equals(val))
            return;
        if (key.equals(STRINGS[46]))
            this.setProperty(STRINGS[15], val, false);
        else if (key.equals(STRINGS[4]))
            this.setProperty(STRINGS[53], val, false);
        else if (key.equals(STRINGS[22])) {
            // Stores the raw value and also a reformatted copy under a second property.
            this.setProperty(STRINGS[22], val, false);
            this.setProperty(STRINGS[19], TextFormats.reformat(val, STRINGS[11], STRINGS[44]), false);
        } else if (key.equals(STRINGS[12]))
            this.setProperty(STRINGS[12], val, false);
        else if (key.equals(STRINGS[57]))
            this.setProperty(STRINGS[57], val, false);
        else if (key.equals(STRINGS[41]))
            this.setProperty(STRINGS[41], val, false);
        else if (key.equals(STRINGS[10]))
            this.setProperty(STRINGS[10], val, false);
        else if (key.equals(STRINGS[49]))
            this.setProperty(STRINGS[49], val, false);
        else if (key.equals(STRINGS[0]))
            this.setProperty(STRINGS[0], val, false);
        else if (key.equals(STRINGS[51]))
            this.setProperty(STRINGS[51], val, false);
        else if (key.equals(STRINGS[54]))
            this.setProperty(STRINGS[54], val, false);
        else if (key.equals(STRINGS[1]))
            this.setProperty(STRINGS[1], val, false);
        else if (key.equals(STRINGS[8])) {
            // The angle is ignored unless the item is oriented. Commas become dots, so "12,5"
            // parses as 12.5 degrees, about 0.2182 radians.
            if (!this.isOriented())
                return;
            this.setNorthAngle(Math.toRadians(Double.parseDouble(val.replace(',', '.'))), true);
        } else if (key.equals(STRINGS[13]))
            this.setColor(Color.decode(val));
        else if (key.equals(STRINGS[14]))
            this.setHandpicked(Boolean.parseBoolean(val));
        else if (key.equals(STRINGS[34]))
            this.setProperty(STRINGS[56], val, false);
        else if (key.equals(STRINGS[47]))
            this.setPixelPoint(Double.parseDouble(val), this.pixelPoint != null ? this.pixelPoint.y : 0);
        else if (key.equals(STRINGS[28]))
            this.setPixelPoint(this.pixelPoint != null ? this.pixelPoint.x : 0, Double.parseDouble(val));
    }
    
    public void
    setHandpicked(boolean value) {
        this.handpicked = value;
        // Any change to the handpicked flag discards the stored pick position.
        this.pixelPoint = null;
    }
    
    private void
    setPixelPoint(double x, double y) {
        this.pixelPoint = new Point2d(x, y);
    }
    
    public void
    setStatus(ScanStatus foo) {
        // Writes the field directly, with no change notification or modified update.
        this.status = foo;
    }
    
    public static ScanItem
    ofName(String loc) {
        return ScanItem.create(loc, 0);
    }
    
    public static ScanItem
    create(String name, int treeIndex) {
        // New items start as UHD kind and quality with UNCONVERTED status, which is the only
        // status exportTo will export.
        ScanItem ret = new ScanItem(new FileEntry2(name));
        ret.setKind(RequirementKind.UHD);
        ret.setQuality(ImageQuality.UHD);
        ret.setTreeIndex(treeIndex);
        ret.initDefaults();
        ret.setStatus(ScanStatus.UNCONVERTED);
        return ret;
    }
    
    public boolean
    publishTo(ProgressLog target, Path objectRoot) {
        // PATCH items report success without moving anything.
        if (this.hasStatus(new ScanStatus[] { ScanStatus.PATCH }))
            return true;
        
        // Accessible items get a warning and are always copied, never moved.
        boolean isAccessible = Project3.isAccessible(this);
        if (isAccessible) {
            String msg = String.format(STRINGS[27],
                this
            );
            Log.LOGGER.warn(msg);
            target.warn(msg);
        }
        
        Path currentRoot = this.getRoot();
        
        // Fails when there is no current root or when the item is already at objectRoot.
        if (CollectionUtils.isEmpty(currentRoot)
         || objectRoot.equals(currentRoot)
        )
            return false;
        
        Log.LOGGER.info(STRINGS[45] +currentRoot+STRINGS[42] +objectRoot);
        
        // Captured before setLocation so the location can be restored if the copy or move fails.
        Path noExt = this.getDataPath();
        
        if (!this.setLocation(objectRoot))
            return false;
        
        boolean ret = false;
        // Only a LOC_RAW item that is not accessible is moved; every other case copies.
        if (isAccessible
         || !this.hasStatus(new ScanStatus[] { ScanStatus.LOC_RAW })
        ) {
            if (AppPaths.copyTree(currentRoot.toFile(), objectRoot.toFile(), true))
                ret = true;
        } else {
            if (AppPaths.moveTree(currentRoot.toFile(), objectRoot.toFile(), true))
                ret = true;
        }
        // Restores the location to the data path captured earlier and returns false.
        if (!ret) {
            this.setLocation(noExt);
            return ret;
        }
        
        // For example, a data file named scan1 under a new root R gives itemRoot R/scan1.
        Path itemRoot = objectRoot.resolve(noExt.getFileName());
        AppPaths.prepareTree(itemRoot.toFile(), true);
        
        // The path is registered only if validation passes and it differs from the new data path.
        if (this.validate(true)
         && !itemRoot.equals(this.getDataPath())
        )
            AppPaths.registerPath(itemRoot);
        
        this.relocate(null, this.getContainer(), null);
        // A successful publish ends as PUBLISHED and unchanged, which makes later exportTo calls
        // return true immediately.
        this.setStatus(ScanStatus.PUBLISHED);
        this.setChanged(false);
        
        return ret;
    }
    
    public boolean
    exportTo(ExportTarget target, Task target2) {
        // Already published, DE or LOC_RAW items, and exported items, count as done.
        if (this.hasStatus(new ScanStatus[] {
            ScanStatus.PUBLISHED,
            ScanStatus.DE,
            ScanStatus.LOC_RAW
        }) || this.isExported()
        )
            return true;
        else if (!this.hasStatus(new ScanStatus[] {
            ScanStatus.UNCONVERTED
        })) {
            ProgressLog target3 = target2.getLog();
            target3.fail(STRINGS[55] +this+STRINGS[17]);
            return false;
        } else if (target == null) {
            ProgressLog target3 = target2.getLog();
            target3.fail(STRINGS[38] +this+STRINGS[52]);
            return false;
        } else
            switch (this.getKind()) {
            case PANO:
            case UHD:
                if (!PanoramaExporter.export(this, target, target2))
                    return false;
                break;
            case POI:
                if (!this.exportDe(target2))
                    return false;
                break;
            default:
                return false;
            }
        // Marked changed so the container save below writes the pushed state. After saving, the
        // export cache is cleared, the item reloads from the source and listeners are notified.
        this.setChanged(true);
        
        if (!this.pushToSource())
            return false;
        
        if (this.getContainer().save(target2.getLog())) {
            this.exportCache = null;
            this.loadFrom((MultiValueLog) null);
            this.setChanged(false);
            this.notifyChanged();
            return true;
        }
        
        return false;
    }
    
    private boolean
    exportDe(Task target) {
        ProgressLog target2 = target.getLog();
        target2.step(STRINGS[18],
            new LocalizedText(STRINGS[6] +this.getName()+STRINGS[30])
        );
        // POI exports always use the Shape2._8K format.
        Shape2 poiFmt = Shape2._8K;
        ExportJob job = ExportJob.create(
            this.getContainer(),
            this.getDataPath(),
            RequirementKind.POI,
            poiFmt,
            this.getName(),
            false, true
        );
        job.withOrigin(this.getOrigin())
            .withLabel(this.getUuid().toString())
            .overwrite(true)
        ;
        // The output is stored whether or not the job succeeds.
        boolean ret = job.run(new JobReport(null, null, null, ReportState.SUCCESS), null, target.getLog(), false);
        this.setOutput(job.getOutput());
        if (ret) {
            target.getLog().step(STRINGS[3],
                new LocalizedText(STRINGS[26] +this.getName()+STRINGS[9])
            );
            
            // The DE status makes any later exportTo return true at once.
            this.setStatus(ScanStatus.DE);
        }
        else
            target.getLog().failLocalized(new LocalizedText(STRINGS[37]));
        return ret;
    }
    
    public static ScanItem
    createEmpty() {
        ScanItem ret = new ScanItem();
        // Items from createEmpty start disabled.
        ret.setEnabled(false);
        return ret;
    }
    
    @Override
    public boolean
    isHandpicked() {
        return this.handpicked;
    }
    
    public Point2d
    getPixelPoint() {
        return this.pixelPoint;
    }
    
    @Override
    public boolean
    applyHandle(@Nullable Locatable point) {
        // Delegates with pixelOnly false, so the handpicked state and pixel point are left as they
        // are.
        return this.applyHandleAndPoint(point, false);
    }
    
    @Override
    public boolean
    applyHandleAndPoint(@Nullable Locatable handle, boolean pixelOnly) {
        // With pixelOnly, only a ManualPick handle (never null) becomes a handpicked pixel point.
        // That path returns true without marking the item changed or calling the parent. Other
        // handles clear the point and fall through.
        if (pixelOnly) {
            this.setHandpicked(handle instanceof ManualPick);
            if (this.isHandpicked()) {
                this.setPixelPoint(handle.getX(), handle.getY());
                return true;
            }
            this.pixelPoint = null;
        }
        this.setChanged(true);
        
        return super.applyHandle(handle);
    }
    
    @Override
    public boolean
    setAttribute(Button at, Object val, boolean dirty) {
        // The parent's result is ignored; the caller gets the modified state instead.
        super.setAttribute(at, val, dirty);
        return this.updateModified();
    }
    
    @Override
    public boolean
    updateModified() {
        // A null source counts as modified; otherwise the item is modified when it no longer
        // matches the source.
        this.modified = this.source == null
            ? true
            : !this.matches(this.source);
        return this.modified;
    }
}
