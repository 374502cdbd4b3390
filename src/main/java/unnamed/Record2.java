package unnamed;

import Services.Matrix3;
import Services.Matrix4;
import Services.Point2;
import Services.Point3;
import Services.Point32;
import Services.Point33;
import Services.Point4;

import annotations.NonNull;
import annotations.Visible;

import lombok.SneakyThrows;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Contiene un record di dati.
 *
 * <p>L'ordine dei valori è lo stesso dell'header <code>schema</code>.</p>
 */

public class Record2 extends EntryItem implements Comparable<Record2> {
	/** L'array interno in cui vengono salvati i valori. */
	Number[] values;
	
	/** Lo schema dei campi. */
	Layer2 schema;

	/** Le stringhe della classe, decifrate al caricamento. */
	private static final String[] fieldStrings;

    static {
        final var decoded = new String[4];
        final int count = decodeInto(decoded, 0, "", 2, 96);
        decodeInto(decoded, count, "", 2, 6);
        fieldStrings = decoded;
    }

    /**
	 * Crea un nuovo record con l'header specificato.
	 */
	public Record2(Layer2 schema) {
		this.schema = schema;
		this.values = new Number[schema.fieldNames.size()];
	}
	
	/**
	 * Restituisce il valore di un campo cercandolo per nome.
	 *
	 * @param name nome del campo nell'header
	 * @return il valore
	 */
	public Number getValue(String name) {
		return values[schema.fieldNames.indexOf(name)];
	}
	
	/**
	 * Restituisce il valore di un campo cercandolo per indice.
	 *
	 * @param index l'indice nell'header
	 */
	public Number getValue(int index) {
		return values[index];
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer(schema.name);
        buffer.append(fieldStrings[2]);
		for (int i = 0; i < schema.fieldCount(); i++) {
            if (i > 0) {
                buffer.append(fieldStrings[0]);
            }
            buffer.append(schema.fieldNames.get(i));
            buffer.append(fieldStrings[1]);
            buffer.append(values[i]);
        }
        buffer.append(fieldStrings[3]);
		return buffer.toString();
	}

	/**
	 * Decifra i blocchi di <code>packed</code> in <code>target</code> a partire da <code>start</code>;
	 * ogni blocco dopo il primo è preceduto dalla sua lunghezza.
	 *
	 * @return la prima posizione libera in <code>target</code>
	 */
	private static int decodeInto(String[] target, int start, String packed, int firstLength, int key) {
		int count = start;
		int length = firstLength;
		int pos = 0;
		while (true) {
			target[count++] = decode(packed.substring(pos, pos + length), key);
			pos += length;
			if (pos >= packed.length()) {
				return count;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static String decode(String chunk, int key) {
		final char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			chars[i] ^= key ^ mask(i);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int index) {
		switch (index % 7) {
		case 0:
			return 108;
		case 1:
			return 67;
		case 2:
			return 55;
		case 3:
			return 48;
		case 4:
			return 82;
		case 5:
			return 127;
		default:
			return 111;
		}
	}

    public static final long STEP_MILLIS = 10L;
    private boolean sampling = false;
    private List<Matrix4> samples = null;
    private Document2 content;
    public Document2 getContent() {
        return this.content;
    }
    public void setContent(Document2 paramDocument) {
        this.content = paramDocument;
    }
    @Visible
    public String getContentName() {
        return (this.content != null) ? this.content.getName() : "";
    }
    private long startTime = -1L;
    private long duration;
    private Layer3 timing;
    private int level;
    private ArrayList<Record2> children;
    private Record2 parent;
    private Matrix3 parentBase;
    private Matrix3 timeTransform;
    private Matrix3 offsetTransform;
    private Layer owner;
    private ArrayList<Layer> layers;
    private ArrayList<Effect> effects;
    private ArrayList<HistoryEntry> markers;
    private boolean visible;
    private long offset;
    private boolean flagged;
    private PropertyMap properties;
    private Matrix4 baseMatrix;
    private Matrix4 matrix;
    private PropertyMap parentProperties;
    private boolean[] dirtyFlags;
    private ProfileEntry2 shape;
    private Extras extras;
    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] decoded = new String[55];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = 'r';
        int position = -1;
        outer: while (true) {
            int key = 14;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyCopy = key;
                int finished;
                if (charCount <= 1) {
                    finished = 0;
                } else {
                    finished = 1;
                }
                while (true) {
                    if (finished != 0) {
                        int remaining = limit;
                        char[] pending = buffer;
                        int pendingKey = keyCopy;
                        limit = remaining;
                        if (remaining <= charIndex) {
                            String value = new String(buffer).intern();
                            int finalLimit = limit;
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0004';
                                    position = -1;
                                    break;
                            }
                            key = 112;
                            position++;
                            chunk = data.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        finished = 0;
                        continue;
                    }
                    int xorKey = keyCopy;
                    char[] source = buffer;
                    int sourceIndex = charIndex;
                    while (true) {
                        char[] target = source;
                        int targetIndex = sourceIndex;
                        int keyPart = xorKey;
                        char original = source[sourceIndex];
                        int mask;
                        switch (charIndex % 7) {
                            case 0:
                                mask = 122;
                                break;
                            case 1:
                                mask = 9;
                                break;
                            case 2:
                                mask = 39;
                                break;
                            case 3:
                                mask = 6;
                                break;
                            case 4:
                                mask = 48;
                                break;
                            case 5:
                                mask = 87;
                                break;
                            default:
                                mask = 11;
                                break;
                        }
                        target[targetIndex] = (char) (original ^ (keyPart ^ mask));
                        charIndex++;
                        if (keyCopy != 0) {
                            finished = 1;
                            break;
                        }
                        xorKey = keyCopy;
                        source = buffer;
                        sourceIndex = keyCopy;
                    }
                }
            }
        }
    }

    public long getStartTime() {
        return this.startTime;
    }
    public long getDuration() {
        return this.duration;
    }
    @Visible
    public String getKind() {
        if (this.flagged) {
            return strings[39];
        }
        return strings[12];
    }
    public Layer3 getTiming() {
        return this.timing;
    }
    public void setTiming(Layer3 timing) {
        this.timing = timing;
    }
    @Visible
    public String getTimingName() {
        return (this.timing != null) ? this.timing.getName() : "";
    }
    public int getLevel() {
        return this.level;
    }
    public ArrayList<Record2> getChildren() {
        return this.children;
    }
    public void setParent(Record2 record2) {
        if (this.parent != null) {
            if (this.parent.getChildren() != null)
                this.parent.getChildren().remove(this);
        }
        this.parent = record2;
    }

    public void setParentBase(Matrix3 m) { this.parentBase = m; }

    public void setTimeTransform(Matrix3 m) { this.timeTransform = m; }

    public void setOffsetTransform(Matrix3 m) { this.offsetTransform = m; }

    public void setOwner(Layer owner) { this.owner = owner; }

    public ArrayList<Layer> getLayers() {
        return this.layers;
    }
    public Layer findLayer(String str) {
        for (Layer layer : this.layers) {
            if (layer.getName().equals(str))
                return layer;
        }
        return null;
    }
    public ArrayList<Effect> getEffects() {
        return this.effects;
    }
    public ArrayList<HistoryEntry> getMarkers() {
        return this.markers;
    }
    @Visible
    public String getNote() {
        return "";
    }
    @Override
    public Calendar getEndTime() {
        long l1 = (this.timing != null) ? this.timing.getLength() : 0L;
        long l2 = (this.startCalendar != null) ? this.startCalendar.getTimeInMillis() : 0L;
        this.endCalendar.setTimeInMillis(l2 + l1);
        return this.endCalendar;
    }
    public long getOffset() {
        return this.offset;
    }
    public void setOffset(long paramLong) {
        this.offset = paramLong;
        refresh();
    }
    public void addOffset(long paramLong) {
        this.offset += paramLong;
        refresh();
    }
    public String getOffsetText() {
        return AmountUtil.formatDuration(this.offset);
    }
    public void setMatrix(Matrix4 paramMatrix4) {
        this.localMatrix = paramMatrix4;
        updateMatrix();
    }
    public void updateMatrix() {
        this.worldMatrix = (this.group != null) ? new Matrix4(this.group.getWorldMatrix()) : AngleCalculator.identityMatrix4();
        if (this.localMatrix != null)
            this.worldMatrix.mul(this.localMatrix);
    }
    public Track getTrackTiming() {
        return (this.group != null) ? this.group.getTrack() : null;
    }
    public void setFlagged(boolean paramBoolean) {
        this.flagged = paramBoolean;
    }
    public void setProperties(PropertyMap propertyMap) {
        this.properties = propertyMap;
    }
    public PropertyMap getProperties() {
        return this.properties;
    }
    public void setMatrixValue(@NonNull Matrix4 m4) {
        this.matrix = m4;
    }
    public Matrix4 getMatrix() {
        return this.matrix;
    }
    public Matrix3 getTransform() {
        return (this.matrix == null) ? null : new Matrix3(this.matrix);
    }
    public void setParentProperties(PropertyMap propertyMap) {
        this.parentProperties = propertyMap;
    }
    public void applyTiming() {
        int i = EntryItem.getPropertyNames();
        if (this.baseMatrix == null)
            return;
        Log.logger.debug(strings[28]);
        Document2 document2 = getContent();
        if (document2 instanceof Project) {
            Project project = (Project) document2;
            Point33 point33 = new Point33();
            this.baseMatrix.transform(point33);
            this.properties = project.propertiesAt(project.getDefaultProperties(), point33);
            if (i != 0)
                return;
        }
        this.properties = new PropertyMap();
        this.properties.put(strings[16], this.baseMatrix);
    }

    @Deprecated
    public static Matrix4 extractMatrix(PropertyMap mp, Document2 content) {
        if (mp == null)
            return null;
        Matrix4 mtx = null;
        if (content instanceof Column3 || content instanceof ItemSource) {
            Matrix4 matrix4 = (Matrix4) mp.b(strings[49]);
            mtx = new Matrix4(matrix4);
        } else {
            Set set = mp.entrySet();
            if (set.size() > 1)
                Log.logger.error(strings[2]);
            for (Object entry : set) {
                PropertyMap propertyMap = (PropertyMap) ((Map.Entry) entry).getValue();
                Matrix4 matrix4 = (Matrix4) propertyMap.b(strings[16]);
                mtx = new Matrix4(matrix4);
                break;
            }
        }
        return mtx;
    }

    public void setShapeValue(@NonNull ProfileEntry2 shape) {
        this.shape = shape;
    }
    public boolean hasShape() {
        if (this.shape != null)
            return true;
        return false;
    }
    @Visible
    public String getShapeName() {
        return (this.shape != null) ? this.shape.getName() : "";
    }
    public Point32 getBounds() {
        if (this.shape == null)
            return new Point32();
        return new Point32(this.shape.positionIn(this.content));
    }
    public Extras getExtras() {
        return this.extras;
    }

    public Record2(EntryItem paramEntryItem) {
        super(paramEntryItem, paramEntryItem.getGeometry());
        int i = EntryItem.getPropertyNames();
        this.duration = -1L;
        this.timing = null;
        this.level = -1;
        this.children = new ArrayList<>();
        this.parent = null;
        this.parentBase = null;
        this.timeTransform = null;
        this.offsetTransform = null;
        this.owner = null;
        this.layers = new ArrayList<>();
        this.effects = new ArrayList<>();
        this.markers = new ArrayList<>();
        this.visible = true;
        this.offset = 0L;
        this.flagged = false;
        int j = i;
        this.baseMatrix = new Matrix4();
        this.matrix = AngleCalculator.identityMatrix4();
        this.dirtyFlags = new boolean[1];
        this.shape = new ProfileEntry2();
        this.extras = new Extras();
        this.dirtyFlags[0] = false;
        if (Diagnostics.getInstance() != null) {
            j++;
            EntryItem.setPropertyNames(j);
        }
    }
    public void refresh() {
        int k = EntryItem.getPropertyValues();
        if (getTrackTiming() == null)
            return;
        clearSamples();
        resetSamples();
        Calendar calendar = getStartCalendar();
        if (this.predecessors.size() == 0) {
            calendar.setTimeInMillis(getTrackTiming().getStart().getTimeInMillis() + getOffset());
            if (k != 0)
                calendar.setTimeInMillis(getPredecessorsEnd().getTimeInMillis() + getOffset());
        } else {
            calendar.setTimeInMillis(getPredecessorsEnd().getTimeInMillis() + getOffset());
        }
        Layer3 layer3 = getTiming();
        if (layer3 != null) {
            getEndTime().setTimeInMillis(getPredecessorsEnd().getTimeInMillis() + getOffset() + layer3.getLength());
        }
        computeSpan();
        updateStart(getStartCalendar());
        updateEnd(getEndTime());
        updateSpan(computeSpan());
    }
    public boolean setRowY(int y) {
        this.y = y;
        return true;
    }
    public boolean hasErrors() {
        boolean result = false;
        this.issues.clear();
        if (getTrackTiming() != null && this.group.getValidationMode() == 0) {
            boolean startsBeforeTrack = false;
            boolean endsAfterTrack = false;
            if (this.startCalendar != null && getTrackTiming() != null)
                startsBeforeTrack = (this.startCalendar.compareTo(getTrackTiming().getStart()) < 0);
            if (getEndTime() != null && getTrackTiming() != null)
                endsAfterTrack = (getEndTime().compareTo(getTrackTiming().getEnd()) > 0);
            if (startsBeforeTrack) {
                String startStr = DateFormatter.format(this.startCalendar.getTime(), strings[24]);
                String trackStartStr = DateFormatter.format(getTrackTiming().getStart().getTime(), strings[34]);
                String msg1 = strings[17] + startStr + strings[6] + trackStartStr;
                this.issues.add(strings[19], msg1);
                result = true;
            }
            if (endsAfterTrack) {
                String endStr = DateFormatter.format(getEndTime().getTime(), strings[34]);
                String trackEndStr = DateFormatter.format(getTrackTiming().getEnd().getTime(), strings[34]);
                String msg2 = strings[0] + endStr + strings[46] + trackEndStr;
                this.issues.add(strings[25], msg2);
                result = true;
            }
        }
        return result;
    }
    public boolean drawHeader(boolean paint, Point4 point4, Graphics2D paramGraphics2D, Calendar paramCalendar, Theme2 paramTheme2, HitTest paramHitTest, int paramInt) {
        int i = EntryItem.getPropertyNames();
        if (getGeometry() == null)
            return false;
        boolean bool = false;
        new Color(0, 0, 200);
        Color color7 = new Color(0, 0, 200);
        Stroke color8 = null;
        BasicStroke basicStroke1 = new BasicStroke(2.0F);
        Composite object10 = null;
        Composite object11 = null;
        AffineTransform transform = new AffineTransform();
        transform.setToIdentity();
        Geometry4 rect = getGeometry();
        int j = rect.rowHeight;
        int n = rect.headerWidth;
        Color color14 = new Color(255, 255, 255);
        new Color(0, 0, 0);
        Color color0;
        pickTextColor: {
            if (this.marked) {
                color0 = new Color(200, 100, 0);
                if (i != 0)
                    break pickTextColor;
            }
            if (isInvalid()) {
                color0 = new Color(255, 0, 0);
                if (i != 0)
                    break pickTextColor;
            }
            color0 = new Color(0, 0, 0);
        }
        int k = 30;
        if (paramHitTest.selected == this) {
            color14 = this.active ? new Color(200, 200, 200) : new Color(200, 200, 200);
        }
        if (IconLoader2.drawBox(paint, point4, paramGraphics2D, new Point2(k, this.y), (n - k),
                j, FillMode.FILLED, color14, color7, color8, basicStroke1, object10, object11)) {
            bool = true;
            paramHitTest.hovered = this;
            if (paramHitTest.eventId == 500 && paramHitTest.clickCount == 1)
                paramHitTest.selected = this;
        }
        int m = 0;
        if (paint) {
            String str12 = "";
            int i1 = rect.iconSize;
            int i2 = i1;
            String str14 = strings[45];
            int iconOffset = 0;
            String str15;
            pickIcon: {
                if (getTrackTiming() == null) {
                    str15 = "";
                    if (i != 0)
                        break pickIcon;
                }
                if (this.flagged) {
                    str15 = strings[41];
                    if (i == 0)
                        str15 = strings[51];
                } else {
                    str15 = strings[51];
                }
                if (((Booking) this.group).isNested())
                    m = 30;
            }
            BufferedImage bufferedImage = (str15 != null) ? ImageLoader.loadImage(str15) : null;
            if (bufferedImage != null)
                paramGraphics2D.drawImage(bufferedImage, m + iconOffset, (int) (this.y + 0.5D * j - 0.5D * i1), i1, i2, null);
            String str = "" + this.name;
            Font font2 = new Font(strings[42], 0, 14);
            float f = IconLoader2.textHeight(paramGraphics2D, str, font2);
            IconLoader2.drawText(paramGraphics2D, str, new Point2(m + iconOffset + k, this.y + 0.5D * j + 0.5D * f), font2, false, color0, color0, 2.0F, 0.5F, transform);
        }
        return bool;
    }

    public boolean drawRow(boolean bool, Point4 point, Graphics2D graph, Calendar cal, Theme2 theme, HitTest hittest, int width) {
        if (getTrackTiming() == null) {
            return false;
        }
        boolean flag = false;
        Geometry4 geometry = getGeometry();
        if (geometry == null) {
            return false;
        }
        if (drawBody(bool, point, graph, hittest, cal, theme, width - geometry.headerWidth)) {
            flag = true;
            hittest.hovered = this;
            if (hittest.eventId == 500 && hittest.clickCount == 1)
                hittest.selected = this;
        }
        return flag;
    }

    private boolean drawBody(boolean bool, Point4 point, Graphics2D graph, HitTest hits, Calendar cal, Theme2 theme, int offset) {
        int j = EntryItem.getPropertyValues();
        int hovered = (hits.hovered == this) ? 1 : 0;
        int selected = (hits.selected == this) ? 1 : 0;
        Geometry4 geometry = getGeometry();
        if (geometry == null) {
            return false;
        }
        int uu = geometry.rowHeight;
        int t = geometry.headerWidth;
        Color color = new Color(0, 0, 200);
        new Color(200, 0, 0);
        Stroke stroke = null;
        new BasicStroke(1.0F);
        new BasicStroke(1.0F);
        BasicStroke basicStroke;
        pickStroke: {
            if (hovered != 0) {
                new BasicStroke(4.0F);
                basicStroke = new BasicStroke(8.0F);
                if (j == 0)
                    break pickStroke;
            }
            if (selected != 0) {
                new BasicStroke(2.0F);
                basicStroke = new BasicStroke(4.0F);
                if (j == 0)
                    break pickStroke;
            }
            new BasicStroke(1.0F);
            basicStroke = new BasicStroke(2.0F);
        }
        AlphaComposite alphaComposite = (hovered == 0 && selected == 0) ? AlphaComposite.getInstance(3, 0.5F)
                : AlphaComposite.getInstance(3, 0.3F);
        Composite object1 = null;
        new Color(0, 0, 255);
        new Color(0, 0, 100);
        Color color4;
        pickFill: {
            if (this.active) {
                color4 = (hovered != 0) ? new Color(0, 0, 255) : new Color(0, 0, 200);
                Color color5 = (hovered != 0) ? new Color(0, 0, 100) : new Color(0, 0, 100);
                if (j == 0)
                    break pickFill;
            }
            color4 = (hovered != 0) ? new Color(120, 120, 120) : new Color(100, 100, 100);
            Color color5 = (hovered != 0) ? new Color(60, 60, 60) : new Color(50, 50, 50);
        }
        if (isInvalid()) {
            color4 = (hovered != 0) ? new Color(255, 0, 0) : new Color(255, 0, 0);
            color = new Color(255, 0, 0);
        }
        int i1 = 10;
        int j1 = (hovered == 0 && selected == 0) ? (uu - 2 * i1) : (int) (1.5D * (uu - 2 * i1));
        int k1 = (int) (this.y + 0.5F * uu - 0.5D * j1);
        double d1 = 0.0D;
        double d2 = offset;
        double d3 = TimelinePanel.dateToPixel(this.startCalendar, cal, theme.unit, offset);
        double d4 = TimelinePanel.dateToPixel(getEndTime(), cal, theme.unit, offset);
        double d5 = 0.0D;
        double d6 = 0.0D;
        if (getTrackTiming() != null) {
            d5 = TimelinePanel.dateToPixel(getTrackTiming().getStart(), cal, theme.unit, offset);
            d6 = TimelinePanel.dateToPixel(getTrackTiming().getEnd(), cal, theme.unit, offset);
        }
        double d7 = Math.max(d3, d1);
        double d8 = Math.min(d4, d2);
        boolean flag3 = false;
        if (d8 - d7 < 0.0D)
            return flag3;
        double d9 = t + d3 - d1;
        double d10 = t + d4 - d1 - d9;
        double d11 = d6 - (t + d5 - d1);
        if (IconLoader2.drawBox(bool, point, graph, new Point2(d9, k1), (int) d10, j1, FillMode.FILLED_AND_HEDGE, color4, color,
                stroke, basicStroke, alphaComposite, object1)) {
            flag3 = true;
        }
        return flag3;
    }

    public boolean drawSegment(boolean bool, Point4 point, Graphics2D graph, Segment2 segment, HitTest hits, Calendar cal, Theme2 theme, int j, Calendar t, Calendar t1) {
        if (getTrackTiming() == null)
            return false;
        boolean flag = (hits.selectedSegments != null) ? hits.selectedSegments.contains(segment) : false;
        Color color1 = new Color(0, 0, 0);
        Stroke stroke = null;
        BasicStroke basicStroke = flag ? new BasicStroke(3.0F) : new BasicStroke(1.0F);
        Composite object = null;
        Composite object1 = null;
        Color color2 = flag ? new Color(250, 150, 0) : new Color(200, 100, 0);
        int k = 10;
        Geometry4 geometry = getGeometry();
        if (geometry == null)
            return false;
        int m = geometry.rowHeight;
        int n = flag ? (int) (1.5D * (m - 2 * k)) : (m - 2 * k);
        int i1 = (int) (this.y + 0.5F * m - 0.5D * n);
        double d1 = 0.0D;
        double d2 = j - getGeometry().headerWidth;
        double d3 = TimelinePanel.dateToPixel(t, cal, theme.unit, j - getGeometry().headerWidth);
        double d4 = TimelinePanel.dateToPixel(t1, cal, theme.unit, j - getGeometry().headerWidth);
        double d5 = Math.max(d3, d1) - d1;
        double d6 = Math.min(d4, d2) - d1;
        boolean drawn = false;
        if (d6 - d5 < 0.0D)
            return drawn;
        if (IconLoader2.drawBox(bool, point, graph, new Point2(getGeometry().headerWidth + d3 - d1, i1), (int) (d4 - d3), n,
                FillMode.FILLED_AND_HEDGE, color2, color1, stroke, basicStroke, object, object1)) {
            drawn = true;
        }
        return drawn;
    }

    @SneakyThrows
    public boolean writeExport(DataOutputStream paramDataOutputStream) {
        if (!this.marked)
            return false;
        try {
            paramDataOutputStream.writeBytes("");
        } catch (Exception exception) {
            Log.logger.debug(exception.toString());
        }
        return true;
    }
    public void setVisibleState(boolean paramBoolean) {
        int i = EntryItem.getPropertyNames();
        if (this.content instanceof Column3) {
            Column3 column3 = (Column3) this.content;
            if (paramBoolean) {
                column3.show();
                if (i != 0)
                    return;
            }
            column3.hide();
            if (i != 0)
                return;
        }
        if (this.content instanceof BodyPart) {
            LayerBuilder builder = ((BodyPart) this.content).getLayerBuilder();
            if (paramBoolean) {
                builder.show();
                if (i != 0)
                    return;
            }
            builder.hide();
        }
    }

    public void clearSamples() {
        if (this.timing != null)
            this.timing.clearCache();
    }
    @Deprecated
    public void writeWithDocuments(DataOutputStream paramDataOutputStream, String paramString, boolean paramBoolean, List<Document2> paramList, Path paramPath) {
        clearSamples();
        try {
            super.writeLegacy(paramDataOutputStream, paramString, paramBoolean, paramPath);
            String string1 = (this.content != null) ? this.content.getName() : "";
            paramDataOutputStream.writeUTF(string1);
            paramDataOutputStream.writeBoolean(this.timing != null);
            if (this.timing != null)
                this.timing.write(paramDataOutputStream, paramString, paramBoolean, paramPath);
            paramDataOutputStream.writeLong(this.offset);
            paramDataOutputStream.writeFloat(this.worldMatrix.m00);
            paramDataOutputStream.writeFloat(this.worldMatrix.m01);
            paramDataOutputStream.writeFloat(this.worldMatrix.m02);
            paramDataOutputStream.writeFloat(this.worldMatrix.m03);
            paramDataOutputStream.writeFloat(this.worldMatrix.m10);
            paramDataOutputStream.writeFloat(this.worldMatrix.m11);
            paramDataOutputStream.writeFloat(this.worldMatrix.m12);
            paramDataOutputStream.writeFloat(this.worldMatrix.m13);
            paramDataOutputStream.writeFloat(this.worldMatrix.m20);
            paramDataOutputStream.writeFloat(this.worldMatrix.m21);
            paramDataOutputStream.writeFloat(this.worldMatrix.m22);
            paramDataOutputStream.writeFloat(this.worldMatrix.m23);
            paramDataOutputStream.writeFloat(this.worldMatrix.m30);
            paramDataOutputStream.writeFloat(this.worldMatrix.m31);
            paramDataOutputStream.writeFloat(this.worldMatrix.m32);
            paramDataOutputStream.writeFloat(this.worldMatrix.m33);
            int i1 = 0;
            if (this.layers != null)
                i1 = this.layers.size();
            paramDataOutputStream.writeInt(i1);
            if (this.layers != null && this.layers.size() > 0) {
                for (Layer layer : this.layers)
                    layer.writeLegacy(paramDataOutputStream, paramString, paramBoolean, paramPath);
            }
            this.extras.writeLegacy(paramDataOutputStream, paramString, paramBoolean, paramPath);
            Matrix4 object = extractMatrix(getProperties(), this.content);
            paramDataOutputStream.writeBoolean(object != null);
            if (object != null) {
                paramDataOutputStream.writeFloat(object.m00);
                paramDataOutputStream.writeFloat(object.m01);
                paramDataOutputStream.writeFloat(object.m02);
                paramDataOutputStream.writeFloat(object.m03);
                paramDataOutputStream.writeFloat(object.m10);
                paramDataOutputStream.writeFloat(object.m11);
                paramDataOutputStream.writeFloat(object.m12);
                paramDataOutputStream.writeFloat(object.m13);
                paramDataOutputStream.writeFloat(object.m20);
                paramDataOutputStream.writeFloat(object.m21);
                paramDataOutputStream.writeFloat(object.m22);
                paramDataOutputStream.writeFloat(object.m23);
            }
        } catch (Exception exception) {
        }
    }
    @Override
    @SneakyThrows
    public void write(DataOutputStream paramDataOutputStream, String paramString, boolean paramBoolean, Path paramPath) {
        int i = EntryItem.getPropertyNames();
        clearSamples();
        super.write(paramDataOutputStream, paramString, paramBoolean, paramPath);
        String format = (paramString != null) ? paramString : strings[31];
        String key = format.trim().toLowerCase();
        try {
            paramDataOutputStream.writeInt((this.timing != null) ? this.timing.getIndex() : -1);
            if (paramString.equals(strings[44]) || paramString.equals(strings[9])) {
                writeType: {
                    if (this.content instanceof Column3) {
                        paramDataOutputStream.writeInt(0);
                        if (i != 0)
                            break writeType;
                    }
                    if (this.content instanceof BodyPart) {
                        paramDataOutputStream.writeInt(1);
                        if (i != 0)
                            break writeType;
                    }
                    if (this.content instanceof ItemSource) {
                        paramDataOutputStream.writeInt(2);
                        if (i != 0)
                            break writeType;
                    }
                    paramDataOutputStream.writeInt(-1);
                }
            }
            paramDataOutputStream.writeLong((this.content != null) ? this.content.getId() : 0L);
            paramDataOutputStream.writeLong(this.offset);
            paramDataOutputStream.writeFloat(this.worldMatrix.m00);
            paramDataOutputStream.writeFloat(this.worldMatrix.m01);
            paramDataOutputStream.writeFloat(this.worldMatrix.m02);
            paramDataOutputStream.writeFloat(this.worldMatrix.m03);
            paramDataOutputStream.writeFloat(this.worldMatrix.m10);
            paramDataOutputStream.writeFloat(this.worldMatrix.m11);
            paramDataOutputStream.writeFloat(this.worldMatrix.m12);
            paramDataOutputStream.writeFloat(this.worldMatrix.m13);
            paramDataOutputStream.writeFloat(this.worldMatrix.m20);
            paramDataOutputStream.writeFloat(this.worldMatrix.m21);
            paramDataOutputStream.writeFloat(this.worldMatrix.m22);
            paramDataOutputStream.writeFloat(this.worldMatrix.m23);
            paramDataOutputStream.writeFloat(this.worldMatrix.m30);
            paramDataOutputStream.writeFloat(this.worldMatrix.m31);
            paramDataOutputStream.writeFloat(this.worldMatrix.m32);
            paramDataOutputStream.writeFloat(this.worldMatrix.m33);
            paramDataOutputStream.writeDouble(getBounds().x);
            paramDataOutputStream.writeDouble(getBounds().y);
            paramDataOutputStream.writeDouble(getBounds().z);
            if (key.equals(strings[21]) || key.equals(strings[50]) || key.equals(strings[44]) || key.equals(strings[9])) {
                paramDataOutputStream.writeInt((this.layers != null) ? this.layers.size() : 0);
                if (this.layers != null && this.layers.size() > 0) {
                    for (Layer layer : this.layers)
                        layer.write(paramDataOutputStream, paramString, paramBoolean, paramPath);
                }
            }
            if (key.equals(strings[50]) || key.equals(strings[44]) || key.equals(strings[9]))
                this.extras.write(paramDataOutputStream, paramString, paramBoolean, paramPath);
            if (!key.equals(strings[44]) && !key.equals(strings[9]))
                return;
            Matrix4 matrix4 = extractMatrix(getProperties(), this.content);
            paramDataOutputStream.writeBoolean(matrix4 != null);
            if (matrix4 != null) {
                paramDataOutputStream.writeFloat(matrix4.m00);
                paramDataOutputStream.writeFloat(matrix4.m01);
                paramDataOutputStream.writeFloat(matrix4.m02);
                paramDataOutputStream.writeFloat(matrix4.m03);
                paramDataOutputStream.writeFloat(matrix4.m10);
                paramDataOutputStream.writeFloat(matrix4.m11);
                paramDataOutputStream.writeFloat(matrix4.m12);
                paramDataOutputStream.writeFloat(matrix4.m13);
                paramDataOutputStream.writeFloat(matrix4.m20);
                paramDataOutputStream.writeFloat(matrix4.m21);
                paramDataOutputStream.writeFloat(matrix4.m22);
                paramDataOutputStream.writeFloat(matrix4.m23);
            }
        } catch (Exception exception) {
        }
    }

    @Override
    @SneakyThrows
    public void read(DataInputStream paramDataInputStream, String paramString) {
        super.read(paramDataInputStream, paramString);
        if (paramDataInputStream == null)
            return;
        try {
            this.level = paramDataInputStream.readInt();
            if (paramString.equals(strings[18]) || paramString.equals(strings[37]))
                this.duration = paramDataInputStream.readInt();
            this.startTime = paramDataInputStream.readLong();
            this.offset = paramDataInputStream.readLong();
            this.worldMatrix.m00 = paramDataInputStream.readFloat();
            this.worldMatrix.m01 = paramDataInputStream.readFloat();
            this.worldMatrix.m02 = paramDataInputStream.readFloat();
            this.worldMatrix.m03 = paramDataInputStream.readFloat();
            this.worldMatrix.m10 = paramDataInputStream.readFloat();
            this.worldMatrix.m11 = paramDataInputStream.readFloat();
            this.worldMatrix.m12 = paramDataInputStream.readFloat();
            this.worldMatrix.m13 = paramDataInputStream.readFloat();
            this.worldMatrix.m20 = paramDataInputStream.readFloat();
            this.worldMatrix.m21 = paramDataInputStream.readFloat();
            this.worldMatrix.m22 = paramDataInputStream.readFloat();
            this.worldMatrix.m23 = paramDataInputStream.readFloat();
            this.worldMatrix.m30 = paramDataInputStream.readFloat();
            this.worldMatrix.m31 = paramDataInputStream.readFloat();
            this.worldMatrix.m32 = paramDataInputStream.readFloat();
            this.worldMatrix.m33 = paramDataInputStream.readFloat();
            double d1 = paramDataInputStream.readDouble();
            double d2 = paramDataInputStream.readDouble();
            double d3 = paramDataInputStream.readDouble();
            ProfileEntry2 shape1 = new ProfileEntry2(EntryType.STRUCTURE, "", 0L, d1, d2, d3, false, "", true);
            setShapeValue(shape1);

            if (paramString.equals(strings[20]) || paramString.equals(strings[50]) || paramString.equals(strings[44]) || paramString.equals(strings[9])) {
                int k = paramDataInputStream.readInt();
                for (int j = 0; j < k; j++) {
                    Layer layer = new Layer();
                    layer.read(paramDataInputStream, paramString);
                    this.layers.add(layer);
                }
            }
            if (paramString.equals(strings[50]) || paramString.equals(strings[44]) || paramString.equals(strings[9]))
                this.extras.read(paramDataInputStream, paramString);
            if (!paramString.equals(strings[44]) && !paramString.equals(strings[9]))
                return;
            if (paramDataInputStream.readBoolean()) {
                this.baseMatrix.m00 = paramDataInputStream.readFloat();
                this.baseMatrix.m01 = paramDataInputStream.readFloat();
                this.baseMatrix.m02 = paramDataInputStream.readFloat();
                this.baseMatrix.m03 = paramDataInputStream.readFloat();
                this.baseMatrix.m10 = paramDataInputStream.readFloat();
                this.baseMatrix.m11 = paramDataInputStream.readFloat();
                this.baseMatrix.m12 = paramDataInputStream.readFloat();
                this.baseMatrix.m13 = paramDataInputStream.readFloat();
                this.baseMatrix.m20 = paramDataInputStream.readFloat();
                this.baseMatrix.m21 = paramDataInputStream.readFloat();
                this.baseMatrix.m22 = paramDataInputStream.readFloat();
                this.baseMatrix.m23 = paramDataInputStream.readFloat();
                this.baseMatrix.m30 = 0.0F;
                this.baseMatrix.m31 = 0.0F;
                this.baseMatrix.m32 = 0.0F;
                this.baseMatrix.m33 = 1.0F;
            }
        } catch (Exception exception) {
        }
    }
    public String toDescription() {
        StringBuilder stringBuilder = new StringBuilder(strings[5] + this.name + strings[13]);
        stringBuilder.append(strings[38]);
        if (getEndTime() != null && this.startCalendar != null) {
            String startStr = DateFormatter.format(this.startCalendar.getTime(), strings[10]);
            String endStr = DateFormatter.format(getEndTime().getTime(), strings[32]);
            stringBuilder.append(strings[1] + startStr + strings[35] + endStr + strings[7]);
        }
        String parentName = getParentName();
        stringBuilder.append(strings[14] + parentName + strings[8]);
        if (this.successors != null && this.successors.size() > 0) {
            stringBuilder.append(strings[40]);
            for (Object successor : getSuccessors()) {
                stringBuilder.append(strings[43] + ((EntryItem) successor).name + strings[8]);
            }
        }
        if (this.predecessors != null && this.predecessors.size() > 0) {
            stringBuilder.append(strings[52]);
            for (Object predecessor : getPredecessors()) {
                String str = ((EntryItem) predecessor).name;
                stringBuilder.append(strings[33] + str + strings[8]);
            }
        }
        if (this.content != null) {
            stringBuilder.append(strings[26]);
            String str = this.content.getName();
            stringBuilder.append(strings[4] + str + strings[8]);
        }
        if (this.timing != null) {
            stringBuilder.append(strings[48]);
            String str = this.timing.getName();
            stringBuilder.append(strings[4] + str + strings[8]);
        }
        stringBuilder.append(strings[22]);
        String offsetStr = AmountUtil.formatDuration(this.offset);
        stringBuilder.append(strings[4] + offsetStr + strings[8]);
        stringBuilder.append(strings[15]);
        String boundsStr = getBounds().toString();
        stringBuilder.append(strings[4] + boundsStr + strings[8]);
        if (isInvalid()) {
            stringBuilder.append(strings[47]);
            stringBuilder.append(getIssues().describe(strings[23], true));
        }
        return stringBuilder.toString();
    }
    public List<MenuEntry> getActions(ContextRequest contextRequest) {
        Session session = (AppContext2.getCurrent() != null) ? AppContext2.getCurrent().getSession() : null;
        if (session != null) {
            ColumnValueReader columnValueReader = new ColumnValueReader(strings[27], session);
            if (columnValueReader.read(session, contextRequest) != null)
                return (List) columnValueReader.getEntries(contextRequest);
        }
        return null;
    }

    @Override
    public int compareTo(Record2 paramRecord2) {
        if (this.startCalendar != null && paramRecord2.getStartCalendar() != null)
            return this.startCalendar.compareTo(paramRecord2.getStartCalendar());
        return 0;
    }
    public void resetProperties() {
        this.properties = (this.content != null) ? this.content.getDefaultProperties() : null;
    }
    public String getTypeName() {
        return strings[29];
    }
    @Deprecated
    private Matrix3 resolveTransform(long time, boolean[] dirtyFlags) {
        int t = EntryItem.getPropertyValues();
        Matrix3 transform;
        if (time >= this.endCalendar.getTimeInMillis() && time <= this.group.getEndTime().getTimeInMillis()) {
            int i = this.timing.getFrames().size();
            transform = this.timing.frameTransform(i - 1, 1.0F);
            if (t == 0)
                return transform;
        }
        if (this.owner != null && this.owner.isConstrained()) {
            Matrix4 m4 = AmountUtil.buildTransformMatrix(this.owner.getPosition(), this.owner.getTarget(),
                    new Point3(0.0F, 0.0F, 1.0F), new Point3(0.0F, 1.0F, 0.0F), this.owner.getRoll(),
                    this.parent.getTiming().getPivot(), this.owner.isAbsolute());
            transform = new Matrix3(m4);
            if (t == 0)
                return transform;
        }
        transform = this.timing.interpolate(getStartCalendar().getTimeInMillis(), time, dirtyFlags);
        return transform;
    }
    @Deprecated
    private Matrix3 parentTransform(long time, boolean[] dirtyFlags) {
        if (this.parent == null)
            return null;
        Matrix3 transform = new Matrix3();
        transform.setIdentity();
        Matrix3 parentTransform = this.parent.worldTransform(time, dirtyFlags);
        if (parentTransform != null)
            transform.mul(new Matrix3(parentTransform));
        return transform;
    }
    @Deprecated
    private Matrix3 composeTransform(long time, boolean[] dirtyFlags) {
        Log.logger.error(strings[11]);
        int o = EntryItem.getPropertyNames();
        Matrix3 parentTransform = null;
        Matrix4 parentColumnMatrix = null;
        if (this.parent != null) {
            parentTransform = parentTransform(time, dirtyFlags);
            parentColumnMatrix = extractMatrix(this.parent.getProperties(), this.parent.getContent());
        }
        Matrix3 localTransform = resolveTransform(time, dirtyFlags);
        Matrix4 attachMatrix = null;
        Matrix4 detachMatrix = null;
        if (this.owner != null && this.owner.isAttached()) {
            attachMatrix = this.owner.getAttachMatrix();
            detachMatrix = this.owner.getDetachMatrix();
        }
        Matrix3 composite = new Matrix3();
        composite.setIdentity();
        if (parentTransform != null) {
            Matrix3 parentPart = new Matrix3(parentTransform);
            if (parentColumnMatrix != null) {
                Matrix3 inverseParentBase = new Matrix3(parentColumnMatrix);
                inverseParentBase.invert();
                if (inverseParentBase != null)
                    parentPart.mul(inverseParentBase);
            }
            applyParent: {
                if (this.owner != null && this.owner.isConstrained()) {
                    new Matrix3().setIdentity();
                    composite.mul(new Matrix3(parentPart));
                    if (o != 0)
                        break applyParent;
                }
                composite.mul(new Matrix3(parentPart));
            }
            if (parentColumnMatrix != null)
                composite.mul(new Matrix3(parentColumnMatrix));
        }
        if (this.owner != null && this.owner.isAttached() && attachMatrix != null)
            composite.mul(new Matrix3(attachMatrix));
        if (this.owner != null && !this.owner.isAttached()) {
            if (parentColumnMatrix != null) {
                Matrix3 inverseParentColumnMatrix = new Matrix3(parentColumnMatrix);
                inverseParentColumnMatrix.invert();
                composite.mul(inverseParentColumnMatrix);
            }
            if (this.parentBase != null) {
                Matrix3 inverseParentBase = new Matrix3(this.parentBase);
                inverseParentBase.invert();
                composite.mul(inverseParentBase);
            }
        }
        if (this.owner == null || !this.owner.isAttached()) {
            Matrix4 ownerMatrix = extractMatrix(this.parentProperties, this.content);
            if (ownerMatrix != null)
                composite.mul(new Matrix3(ownerMatrix));
        }
        if (localTransform != null) {
            Matrix3 localPart = new Matrix3();
            localPart.setIdentity();
            if (this.owner != null && this.owner.isConstrained()) {
                Matrix4 ownerCalcMatrix = AmountUtil.buildTransformMatrix(this.owner.getPosition(), this.owner.getTarget(),
                        new Point3(0.0F, 0.0F, 1.0F), new Point3(0.0F, 1.0F, 0.0F), this.owner.getRoll(),
                        this.parent.getTiming().getPivot(), this.owner.isAbsolute());
                if (this.timeTransform != null && !this.owner.isAbsolute())
                    localPart.mul(this.timeTransform);
                localPart.mul(new Matrix3(ownerCalcMatrix));
                if (o == 0)
                    localPart.mul(localTransform);
            } else {
                localPart.mul(localTransform);
            }
            if ((this.owner == null || (this.owner != null && !this.owner.isAbsolute())) && this.offsetTransform != null) {
                Matrix3 inverseOffset = new Matrix3(this.offsetTransform);
                inverseOffset.invert();
                localPart.mul(inverseOffset);
            }
            if (this.owner != null && this.owner.isAttached() && detachMatrix != null)
                localPart.mul(new Matrix3(detachMatrix));
            composite.mul(new Matrix3(localPart));
        }
        return composite;
    }
    private Matrix3 localTransform(long time, boolean[] dirtyFlags) {
        int t = EntryItem.getPropertyValues();
        Matrix3 localTransform;
        if (time >= this.endCalendar.getTimeInMillis() && time <= this.group.getEndTime().getTimeInMillis()) {
            localTransform = this.timing.getLastTransform();
            if (t != 0)
                localTransform = this.timing.interpolate(getStartCalendar().getTimeInMillis(), time, dirtyFlags);
        } else {
            localTransform = this.timing.interpolate(getStartCalendar().getTimeInMillis(), time, dirtyFlags);
        }
        return (localTransform != null) ? localTransform : AngleCalculator.identityMatrix3();
    }
    private Matrix3 worldTransform(long time, boolean[] dirtyFlags) {
        if (this.parent != null || this.owner != null)
            return composeTransform(time, dirtyFlags);
        return localTransform(time, dirtyFlags);
    }
    public Matrix4 sampleMatrix(long time) {
        int o = EntryItem.getPropertyNames();
        Matrix3 transform = worldTransform(time, this.dirtyFlags);
        Matrix4 sampledMatrix = null;
        if (this.owner != null && this.owner.isAttached()) {
            sampledMatrix = this.content.applyAttached(transform, this.parentProperties, true, true);
        } else {
            if (this.content instanceof Project) {
                Calculation.commit((Project) this.content, transform, false);
                if (o != 0)
                    return sampledMatrix;
            }
            sampledMatrix = this.content.apply(AngleCalculator.multiply(this.matrix, transform), this.properties, false, true, true);
        }
        return sampledMatrix;
    }
    private boolean interpolateSamples(long time) {
        if (this.samples == null || !this.sampling)
            return false;
        int count = this.samples.size();
        Booking booking = (Booking) getGroup();
        if (booking == null || booking.getStartCalendar() == null)
            return false;
        double elapsed = (time - booking.getStartCalendar().getTimeInMillis()) / 10.0D;
        int indexBefore = (int) elapsed;
        double fraction = elapsed - indexBefore;
        int indexAfter = indexBefore + 1;
        if (indexBefore < 0) {
            indexBefore = 0;
            indexAfter = 0;
            fraction = 0.0D;
        }
        if (indexBefore >= count) {
            indexBefore = count - 1;
            indexAfter = count - 1;
            fraction = 0.0D;
        }
        if (indexAfter >= count)
            indexAfter = count - 1;
        Matrix4 matrixBefore = this.samples.get(indexBefore);
        Matrix4 matrixAfter = this.samples.get(indexAfter);
        Matrix3 transform = new Matrix3(matrixBefore);
        this.content.applyAttached(transform, this.parentProperties, true, true);
        return true;
    }
    @Deprecated
    @SneakyThrows
    public boolean sampleOrRecord(long previousTime, long time, DataOutputStream dataOutputStream, boolean record) {
        if (this.timing == null || this.content == null)
            return false;
        if (record && this.sampling)
            return interpolateSamples(time);
        updateVisibility(time);
        Matrix4 sampledMatrix = sampleMatrix(time);
        if (dataOutputStream != null || record) {
            Log.logger.error(strings[54]);
            Matrix4 matrixToSave = (sampledMatrix != null) ? sampledMatrix : this.content.getCurrentMatrix();
            if (dataOutputStream != null)
                AngleCalculator.writeMatrix(matrixToSave, dataOutputStream, strings[53], "");
            if (record)
                addSample(matrixToSave);
        }
        return true;
    }
    private boolean isOutsideEffects(long time) {
        int o = EntryItem.getPropertyValues();
        boolean outside = false;
        for (Effect effect : this.effects) {
            outside = effect.isActiveAt(time);
            if (!outside)
                continue;
            if (o != 0)
                continue;
            break;
        }
        return !outside;
    }
    private void updateVisibility(long time) {
        if (!(this.content instanceof Showable))
            return;
        boolean outside = isOutsideEffects(time);
        if (this.visible == !outside) {
            ((Showable) this.content).setVisible(outside, true);
            this.visible = outside;
        }
    }
    @Deprecated
    public boolean updateParent(long previousTime, long time) {
        if (this.layers.size() == 0) {
            if (this.parent != null) {
                this.parent.getChildren().remove(this);
                this.parent = null;
                setOwner((Layer) null);
            }
            return false;
        }
        if (this.owner != null && this.owner.isActiveAt(time))
            return true;
        if (this.owner != null) {
            this.offsetTransform = resolveTransform(time, this.dirtyFlags);
            this.parentProperties = getContent().getDefaultProperties();
        }
        for (Layer layer : this.layers) {
            if (layer.isActiveAt(time)) {
                if (this.name.equals(strings[3]))
                    System.out.println("");
                if (this.parent != null)
                    this.parent.getChildren().remove(this);
                setOwner(layer);
                this.parent = this.owner.record;
                Matrix4 parentColumnMatrix = extractMatrix(this.parent.getProperties(), this.parent.getContent());
                Matrix4 inverseParentColumnMatrix = new Matrix4(parentColumnMatrix);
                inverseParentColumnMatrix.invert();
                this.parentBase = this.parent.worldTransform(time, this.dirtyFlags);
                this.parentBase.mul(new Matrix3(inverseParentColumnMatrix));
                this.timeTransform = resolveTransform(time, this.dirtyFlags);
                this.parent.getChildren().add(this);
                return true;
            }
        }
        if (this.parent != null) {
            this.parentBase = null;
            this.timeTransform = null;
            this.offsetTransform = resolveTransform(time, this.dirtyFlags);
            this.parentProperties = getContent().getDefaultProperties();
        }
        this.parent = null;
        setOwner((Layer) null);
        return false;
    }
    public void resetSamples() {
        this.samples = null;
        this.sampling = false;
    }
    private void addSample(Matrix4 matrix) {
        if (this.samples == null)
            this.samples = new ArrayList<>();
        this.samples.add(matrix);
    }
    public void startSampling() {
        this.sampling = true;
    }
    public void reconfigure(long offset, String name, Layer3 timing, Document2 content, @NonNull PropertyMap properties, Matrix3 transform, List<Record2> predecessors) {
        setName(name);
        setContent(content);
        setTiming(timing);
        setOffset(offset);
        this.properties = properties;
        this.matrix = (transform != null) ? new Matrix4(transform) : AngleCalculator.identityMatrix4();
        if (predecessors == null)
            return;
        for (Object item : new ArrayList<>(getPredecessors())) {
            EntryItem predecessor = (EntryItem) item;
            if (!predecessors.contains(predecessor)) {
                predecessor.removeSuccessor(this);
                removePredecessor(predecessor);
            }
        }
        for (Record2 record : predecessors) {
            if (!getPredecessors().contains(record)) {
                addPredecessor(record);
                record.addSuccessor(this);
            }
        }
        refresh();
    }
    public void applyTransformKey(@NonNull String transform) {
        if (this.content == null)
            return;
        String key = transform.toLowerCase();
        Matrix3 matrix3;
        if (key.equals(strings[30])) {
            matrix3 = AngleCalculator.identityMatrix3();
        } else if (key.equals(strings[36])) {
            matrix3 = getTransform();
        } else {
            return;
        }
        applyTransform(this.content, matrix3, this.properties);
    }
    public static void applyTransform(Document2 content, Matrix3 matrix, PropertyMap properties) {
        int o = EntryItem.getPropertyNames();
        if (content == null)
            return;
        if (content instanceof BodyPart) {
            BodyPart bodyPart = (BodyPart) content;
            if (bodyPart.isDetached())
                bodyPart.reattach();
            Matrix3 baseTransform = AngleCalculator.toMatrix3(bodyPart.getBase());
            Calculation.applyToBody(bodyPart, AngleCalculator.multiplyAll(new Matrix3[]{matrix, baseTransform}), true);
            if (o != 0)
                return;
        }
        content.apply(matrix, properties, false, true, true);
    }
}
