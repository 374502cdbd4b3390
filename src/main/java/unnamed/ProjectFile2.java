package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import Services.Matrix3;

import java.awt.Color;
import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;

import javax.swing.JOptionPane;

import org.apache.commons.io.FilenameUtils;

public class ProjectFile2 implements PropertyHolder {

    public final Button enabledProperty;
    public final Button lockedProperty;
    public final Button visibleProperty;
    private Button[] properties;

    @NonNull
    protected final Path file;
    @Nullable
    public String label;
    public static final Set<String> specialKeys;
    @Nullable
    protected BodyPart layer;
    public long timeOffset;
    @Nullable
    private BodyPart track;
    public boolean flagged;
    public Settings3 settings;
    private Matrix3 styleSet;
    public boolean hidden;
    @NonNull
    private final VersionInfo2 autoloadMode;
    public byte[] data;

    public String title;
    public String author;
    public boolean finished;
    @NonNull
    public Transform filter;
    private boolean loaded;
    @Nullable
    private ItemOptions renderer;
    /**
     * Cached entries, keyed by their time relative to the track offset.
     */
    @NonNull
    private final Map<Long, CacheEntry3> entries;
    private static final String[] strings;

    @NonNull
    public String getFolderPath() {
        return (this.getFile() != null) ? this.getFile().getParent().toString() : "";
    }

    public long getPageNumber() {
        return (this.getTrack() != null) ? this.getTrack().getPageNumber() : 0;
    }

    @NonNull
    public Path getFile() {
        return this.file;
    }

    public void setLayer(@Nullable BodyPart layer) {
        this.layer = layer;
    }

    @Deprecated
    public long getLayerTime() {
        if (this.layer == null) {
            return 0L;
        }
        return this.layer.getTime();
    }

    @Nullable
    public BodyPart getLayer() {
        return this.layer;
    }

    public boolean setTrack(@Nullable BodyPart track) {
        if (track == null || this.track == track) {
            return false;
        }
        this.track = track;
        this.track.addListener(DrawLocation.DRAWN_IN_3D, (observable, o) -> {
            firePropertyChange(this.enabledProperty, this.getPropertyDisplay(this.enabledProperty));
        });
        this.track.addListener(DrawLocation.DRAWN, (observable, o) -> {
            firePropertyChange(this.lockedProperty, this.getPropertyDisplay(this.lockedProperty));
        });
        this.track.addListener(DrawLocation.DRAWN_IN_MAP, (observable, o) -> {
            firePropertyChange(this.visibleProperty, this.getPropertyDisplay(this.visibleProperty));
        });
        return true;
    }

    public BodyPart getTrack() {
        return this.track;
    }

    public Project getPageContext() {
        return (this.getTrack() != null) ? this.getTrack().getProject() : null;
    }

    public Matrix3 getStyleSet() {
        return this.styleSet;
    }

    public void setStyleSet(Matrix3 styleSet) {
        this.styleSet = styleSet;
    }

    @NonNull
    public VersionInfo2 getAutoloadMode() {
        return this.autoloadMode;
    }

    public void applyTiming(@Nullable Project5 timing) {
        if (timing == null) {
            return;
        }
        this.setLayer(timing.getLayer(this.getAutoloadMode()));
    }

    public void applyOptions(String label) {
        if (this.filter == null) {
            this.filter = new Transform();
        } else {
            this.filter.reset();
        }
        if (Util.isEmpty(label)) {
            return;
        }
        // Known shortcuts expand to a full option list; anything else is used as given
        String expanded = label;
        final String key = label.trim().toUpperCase();
        if (key.equals(ProjectFile2.strings[53])) {
            expanded = ProjectFile2.strings[14];
        } else if (key.equals(ProjectFile2.strings[54])) {
            expanded = ProjectFile2.strings[56];
        } else if (key.equals(ProjectFile2.strings[57]) || key.equals(ProjectFile2.strings[32])) {
            expanded = ProjectFile2.strings[8];
        } else if (key.equals(ProjectFile2.strings[86])) {
            expanded = ProjectFile2.strings[47];
        } else if (key.equals(ProjectFile2.strings[19])) {
            expanded = ProjectFile2.strings[2];
        }
        final String[] parts2 = expanded.split("");
        if (parts2 == null || parts2.length == 0) {
            return;
        }
        final String prefix = ProjectFile2.strings[78];
        for (final String opt : parts2) {
            String s2 = opt.trim().toUpperCase();
            final boolean add = !s2.startsWith(prefix);
            if (!add) {
                s2 = s2.substring(prefix.length());
            }
            if (s2.equals(ProjectFile2.strings[91])) {
                this.filter.setIncludeExtra(add);
            } else if (s2.equals(ProjectFile2.strings[35])) {
                this.filter.setIncludeFirst(add);
            } else if (s2.equals(ProjectFile2.strings[51])) {
                this.filter.setIncludeSecond(add);
            } else if (s2.equals(ProjectFile2.strings[66])) {
                this.filter.setIncludeThird(add);
            } else if (s2.equals(ProjectFile2.strings[22])) {
                this.filter.setIncludeFirst(add);
                this.filter.setIncludeSecond(add);
                this.filter.setIncludeThird(add);
            } else if (s2.equals(ProjectFile2.strings[28])) {
                this.filter.setIncludeRest(add);
            }
        }
    }
    
    @NonNull
    public Map<Long, CacheEntry3> getEntries() {
        return this.entries;
    }
    
    public void addEntries(final Map<Long, CacheEntry3> map) {
        this.entries.putAll(map);
    }

    public void addEntriesRefreshing(final Map<Long, CacheEntry3> map, final boolean refreshEntries) {
        this.addEntries(map);
        if (refreshEntries) {
            this.refreshEntries();
        }
    }

    public ProjectFile2(@NonNull final Path file, @NonNull VersionInfo2 autoloadMode) {
        this.enabledProperty = Bindings.editable(ControlType.BOOLEAN, ProjectFile2.strings[0], ProjectFile2::getEnabledFlag, ProjectFile2::setEnabledFlag, owner -> Availability.ENABLED);
        this.lockedProperty = Bindings.editable(ControlType.BOOLEAN, ProjectFile2.strings[87], ProjectFile2::getLockedFlag, ProjectFile2::setLocked, owner -> Availability.ENABLED);
        this.visibleProperty = Bindings.editable(ControlType.BOOLEAN, ProjectFile2.strings[94], ProjectFile2::getVisibleFlag, ProjectFile2::setVisible, owner -> Availability.ENABLED);
        this.properties = new Button[] { Bindings.readOnly(ControlType.STRING, ProjectFile2.strings[25], ProjectFile2::getFileName2), Bindings.readOnly(ControlType.STRING, ProjectFile2.strings[97], ProjectFile2::getFolderPath), Bindings.readOnly(ControlType.INTEGER, ProjectFile2.strings[84], ProjectFile2::getPageNumber) };
        this.track = null;
        this.flagged = false;
        this.settings = new Settings3();
        this.styleSet = null;
        this.hidden = false;
        this.data = null;
        this.loaded = false;
        this.entries = new HashMap<Long, CacheEntry3>();
        this.autoloadMode = Objects.requireNonNull(autoloadMode);
        this.layer = null;
        this.file = Objects.requireNonNull(file, ProjectFile2.strings[52]);
    }
    
    public boolean exportTo(final Project project, final BodyPart originBodyPart, final boolean allowSelect, final boolean copyLabel, @Nullable final Task task) {
        if (this.getFile() == null || project == null) {
            return false;
        }
        final Project5 dateObj = project.getTimeline();
        if (dateObj == null) {
            return false;
        }
        final Selector selector = project.getSelector();
        if (selector == null) {
            return false;
        }
        final File exportFile = this.getFile().toFile();
        if (!exportFile.exists()) {
            return false;
        }
        final Matrix3 styleSet = this.getStyleSet();
        final AppContext2 context = AppContext2.getInstance();
        final ImportItem importItem = new ImportItem(context, exportFile);
        if (this.layer == null) {
            return false;
        }
        final LayerBuilder beforeTarget = this.layer.getLayerBuilder();
        if (beforeTarget == null) {
            return false;
        }
        importItem.setLayerBuilder(beforeTarget);
        importItem.setShowProgress(false);
        importItem.setMerge(true);
        importItem.setSelect(false);
        importItem.setProjectFile(this);
        importItem.setCopyLabel(copyLabel);
        importItem.setOverwrite(false);
        importItem.setMirror(false, false, false);
        importItem.setAppend(false);
        importItem.setHidden(this.hidden);
        importItem.setFlagged(this.flagged);
        importItem.setFilter(this.filter);
        importItem.setOrigin(originBodyPart);
        importItem.setTask(task);
        importItem.setStyleSet(styleSet);
        if (ProjectFile2.strings[76].equals(this.label)) {
            importItem.setForced(Boolean.TRUE);
        }
        BodyPart imported = null;
        try {
            imported = importItem.importFile();
        }
        catch (ProcessingException ex) {
            Log.LOGGER.error(ProjectFile2.strings[77] + exportFile);
        }
        boolean success = false;
        if (imported != null) {
            success = true;
            final long time = Project5.normalizeTime((long)(int)imported.getTime());
            this.updateEntries(imported, time);
        } else if (importItem.getLog() != null && context != null) {
            final String message = importItem.getLog().getMessages(LogLevel.ERROR.getKey());
            if (message != null && !message.equals("")) {
                JOptionPane.showMessageDialog(context.getFrame(), message);
            }
        }
        if (success && allowSelect) {
            selector.fireEvent(EventType.STRUCTURE_MODIFIED, null, false, null);
        }
        return success;
    }

    public void refreshEntries() {
        if (this.getTrack() == null) {
            return;
        }
        this.updateEntries(this.getTrack(), Project5.normalizeTime(this.timeOffset));
    }
    
    private void updateEntries(final BodyPart bodyPart, final long postTime) {
        if (!Project5.hasTime(bodyPart)) {
            return;
        }
        final long time = Project5.normalizeTime(bodyPart.getTime()) - postTime;
        final CacheEntry3 cacheEntry = this.entries.get(time);
        if (cacheEntry != null) {
            if (bodyPart.getColumns() != null) {
                if (cacheEntry.drawn || cacheEntry.drawnInMap || cacheEntry.drawnIn3D) {
                    for (final Column3 column3 : bodyPart.getColumns()) {
                        if (cacheEntry.drawn) {
                            column3.setDrawn(true, false);
                        }
                        if (cacheEntry.drawnInMap) {
                            column3.setDrawnInMap(true, false);
                        }
                        if (cacheEntry.drawnIn3D) {
                            column3.setDrawnIn3D(true, false);
                        }
                    }
                }
                if (cacheEntry.subEntries != null && bodyPart.getColumns() != null) {
                    for (final SubEntry subEntry : cacheEntry.subEntries) {
                        for (int n = bodyPart.getColumns().size(), i = 0; i < n; ++i) {
                            final Column3 subColumn = bodyPart.getColumns().get(i);
                            try {
                                // A stored index wins; otherwise the column is matched by its identifier
                                boolean matches = false;
                                if (subEntry.index != -1 && subEntry.index == i) {
                                    matches = true;
                                } else if (subColumn.getIdentifier() != null && subEntry.name != null && subColumn.getIdentifier().equals(subEntry.name)) {
                                    matches = true;
                                }
                                if (matches) {
                                    subColumn.setDrawn(subEntry.drawn, false);
                                    subColumn.setDrawnIn3D(subEntry.drawnIn3D, false);
                                    subColumn.setDrawnInMap(subEntry.drawnInMap, false);
                                    subColumn.setHidden(subEntry.hidden, false, false);
                                    subColumn.setCollapsed(subEntry.collapsed, false, false);
                                    subColumn.setCardText(subEntry.cardText);
                                    break;
                                }
                            }
                            catch (Exception e) {
                                Log.LOGGER.error(ProjectFile2.strings[3] + Log.stackTrace(e));
                            }
                        }
                    }
                }
            }
            if (cacheEntry.color != null && !Palette.isDefault(cacheEntry.color)) {
                bodyPart.applyToAll(part -> {
                    part.setColor(cacheEntry.color);
                });
            }
        }
        bodyPart.forEachChild(child -> {
            this.updateEntries(child, postTime);
        });
    }
    
    public boolean isSameFile(@NonNull final ProjectFile2 other) {
        final Path path = other.getFile();
        final Path file = this.getFile();
        return path != null && file != null && path.normalize().equals(file.normalize());
    }
    
    @Nullable
    public static String getFileType(final String filename) {
        final String extension = FilenameUtils.getExtension(filename).toLowerCase();
        if (extension.equals(ProjectFile2.strings[68])) {
            return ProjectFile2.strings[70];
        }
        if (extension.equals(ProjectFile2.strings[16])) {
            return ProjectFile2.strings[43];
        }
        if (extension.equals(ProjectFile2.strings[42])) {
            return ProjectFile2.strings[15];
        }
        if (extension.equals(ProjectFile2.strings[60])) {
            return ProjectFile2.strings[62];
        }
        if (extension.equals(ProjectFile2.strings[5])) {
            return ProjectFile2.strings[4];
        }
        return null;
    }
    
    public void writeReport(final PrintWriter writer, final String style, final boolean flat, final boolean expanded, final int index) {
        LayerBuilder layers = null;
        if (this.getTrack() != null) {
            layers = this.getTrack().getLayerBuilder();
        }
        if (layers == null) {
            return;
        }
        if (style.equals(ProjectFile2.strings[101])) {
            if (flat) {
                final StringBuilder line = new StringBuilder();
                line.append(ProjectFile2.strings[69] + this.getFile() + ProjectFile2.strings[74] + this.label + ProjectFile2.strings[102] + this.getLayerTime() + ProjectFile2.strings[102] + Project5.normalizeTime((long)(int)this.getTrack().getTime()) + ProjectFile2.strings[102] + (this.flagged ? 1 : 0) + ProjectFile2.strings[85] + ((this.getStyleSet() != null) ? 1 : 0));
                if (this.getStyleSet() != null) {
                    final String matrixText = AngleCalculator.describe(this.getStyleSet());
                    line.append(ProjectFile2.strings[102] + (matrixText != null ? matrixText : ""));
                }
                writer.println(line);
            }
            if (expanded) {
                layers.forEach(part -> {
                    final boolean enabled = part.isDrawn();
                    final boolean visible = part.isDrawnIn3D();
                    final boolean locked = part.isDrawnInMap();
                    final long trackTime = Project5.normalizeTime(this.timeOffset);
                    final long absoluteTime = Project5.normalizeTime(part.getTime()) - trackTime;
                    final Color originalColor = part.getColor();
                    boolean colorChanged = false;
                    if (part.getSource() != null && part.getSource().getColor().getRGB() != originalColor.getRGB()) {
                        colorChanged = true;
                    }
                    if (enabled || visible || locked || colorChanged) {
                        writer.println(ProjectFile2.strings[1] + index + " " + absoluteTime + " " + (enabled ? 1 : 0) + " " + (visible ? 1 : 0) + " " + (locked ? 1 : 0) + " " + part.getColor().getRed() + " " + part.getColor().getGreen() + " " + part.getColor().getBlue());
                    }
                });
            }
            return;
        }
        // Every other style, strings[82] included, uses this layout
        if (flat) {
            Log.LOGGER.info(ProjectFile2.strings[9] + this.getFile());
            final StringBuilder line = new StringBuilder();
            line.append(ProjectFile2.strings[71] + this.getFile() + ProjectFile2.strings[102] + this.label + ProjectFile2.strings[102] + this.getLayerTime() + ProjectFile2.strings[102] + (this.flagged ? 1 : 0) + ProjectFile2.strings[31] + ((this.getStyleSet() != null) ? 1 : 0));
            if (this.getStyleSet() != null) {
                final String matrixText2 = AngleCalculator.describe(this.getStyleSet());
                line.append(ProjectFile2.strings[102] + (matrixText2 != null ? matrixText2 : ""));
            }
            writer.println(line);
        }
        if (expanded && index != -1) {
            layers.forEach(part -> {
                final boolean enabled = part.isDrawn();
                final boolean visible = part.isDrawnIn3D();
                final boolean locked = part.isDrawnInMap();
                final long trackTime = Project5.normalizeTime(this.timeOffset);
                final long absoluteTime2 = Project5.normalizeTime(part.getTime()) - trackTime;
                final Color color = part.getColor();
                boolean colorChanged = false;
                if (part.getSource() != null && part.getSource().getColor().getRGB() != color.getRGB()) {
                    colorChanged = true;
                }
                if (enabled || visible || locked || colorChanged) {
                    writer.println(ProjectFile2.strings[103] + index + " " + absoluteTime2 + " " + (enabled ? 1 : 0) + " " + (visible ? 1 : 0) + " " + (locked ? 1 : 0) + " " + color.getRed() + " " + color.getGreen() + " " + color.getBlue());
                }
                final Counter counter = new Counter(0);
                part.forEachColumn(column -> {
                    final boolean enabled2 = column.isDrawn();
                    final boolean visible2 = column.isDrawnIn3D();
                    final boolean locked2 = column.isDrawnInMap();
                    final boolean hidden = column.isHidden();
                    final boolean collapsed = column.isCollapsed();
                    if (enabled2 != enabled || visible2 != visible || locked2 != locked || hidden || collapsed) {
                        String line = ProjectFile2.strings[34] + index + ProjectFile2.strings[10] + absoluteTime2 + ProjectFile2.strings[10] + column.getIdentifier() + ProjectFile2.strings[10] + (enabled2 ? 1 : 0) + ProjectFile2.strings[10] + (visible2 ? 1 : 0) + ProjectFile2.strings[10] + (locked2 ? 1 : 0) + ProjectFile2.strings[10] + (hidden ? 1 : 0) + ProjectFile2.strings[10] + (collapsed ? 1 : 0);
                        final boolean withCard = column.isHidden() || column.isCollapsed();
                        if (withCard && column.getCard() != null) {
                            final String cardText = column.getCard().getText();
                            line = line + ProjectFile2.strings[10] + cardText;
                        } else {
                            line = line + ProjectFile2.strings[10];
                        }
                        final int position = counter.get();
                        writer.println(line + ProjectFile2.strings[10] + position);
                    }
                    counter.increment();
                });
            });
        }
    }
    
    public void reloadEntries() {
        this.loaded = false;
        this.clearEntries();
        LayerBuilder layers = null;
        if (this.getTrack() != null) {
            layers = this.getTrack().getLayerBuilder();
        }
        if (layers == null) {
            return;
        }
        layers.forEach(part -> {
            final long postTime = Project5.normalizeTime(this.timeOffset);
            final long partTime = Project5.normalizeTime(part.getTime());
            final long pageTime = partTime - postTime;
            final Color originalColor = part.getColor();
            boolean colorChanged = false;
            if (part.getSource() != null && part.getSource().getColor().getRGB() != originalColor.getRGB()) {
                colorChanged = true;
            }
            final CacheEntry3[] created = new CacheEntry3[1];
            created[0] = null;
            if (part.isDrawn() || part.isDrawnIn3D() || part.isDrawnInMap() || colorChanged) {
                final CacheEntry3 newCacheEntry = new CacheEntry3();
                newCacheEntry.time = pageTime;
                newCacheEntry.drawn = part.isDrawn();
                newCacheEntry.drawnIn3D = part.isDrawnIn3D();
                newCacheEntry.drawnInMap = part.isDrawnInMap();
                newCacheEntry.color = new Color(originalColor.getRGB());
                this.entries.put(newCacheEntry.time, newCacheEntry);
                created[0] = newCacheEntry;
            }
            final Counter counter = new Counter(0);
            part.forEachColumn(column -> {
                if (column.isDrawn() != part.isDrawn() || column.isDrawnIn3D() != part.isDrawnIn3D() || column.isDrawnInMap() != part.isDrawnInMap() || column.isHidden() || column.isCollapsed()) {
                    CacheEntry3 cacheEntry = created[0];
                    if (cacheEntry == null) {
                        cacheEntry = new CacheEntry3();
                        cacheEntry.time = pageTime;
                        cacheEntry.drawn = part.isDrawn();
                        cacheEntry.drawnIn3D = part.isDrawnIn3D();
                        cacheEntry.drawnInMap = part.isDrawnInMap();
                        cacheEntry.color = new Color(originalColor.getRGB());
                        this.entries.put(cacheEntry.time, cacheEntry);
                        created[0] = cacheEntry;
                    }
                    final SubEntry subEntry = new SubEntry();
                    subEntry.time = pageTime;
                    subEntry.index = counter.get();
                    subEntry.name = column.getName();
                    subEntry.drawn = column.isDrawn();
                    subEntry.drawnIn3D = column.isDrawnIn3D();
                    subEntry.drawnInMap = column.isDrawnInMap();
                    subEntry.hidden = column.isHidden();
                    subEntry.collapsed = column.isCollapsed();
                    subEntry.metadata = column.getMetadata();
                    subEntry.displayName = column.getName();
                    String cardText = null;
                    if (column.getCard() != null) {
                        cardText = column.getCard().getText();
                    }
                    subEntry.cardText = cardText;
                    if (cacheEntry.subEntries == null) {
                        cacheEntry.subEntries = new ArrayList<SubEntry>();
                    }
                    cacheEntry.subEntries.add(subEntry);
                }
                counter.increment();
            });
        });
        this.loaded = true;
    }
    
    public void reset() {
        this.setTrack(null);
        this.data = null;
        if (this.entries != null) {
            this.entries.clear();
        }
    }

    public void clearEntries() {
        this.entries.clear();
    }
    
    private static CacheEntry3 parseEntry(final String s) {
        final String[] parts = s.split(ProjectFile2.strings[6]);
        final String key = parts[0].trim();
        if (!ProjectFile2.strings[12].equals(key)) {
            return null;
        }
        final String[] values = parts[1].trim().split(" ");
        final int time = Integer.parseInt(values[1].trim());
        final boolean drawn = Integer.parseInt(values[2].trim()) == 1;
        final boolean drawnIn3D = Integer.parseInt(values[3].trim()) == 1;
        final boolean drawnInMap = Integer.parseInt(values[4].trim()) == 1;
        final int red = Integer.parseInt(values[5].trim());
        final int green = Integer.parseInt(values[6].trim());
        final int blue = Integer.parseInt(values[7].trim());
        final CacheEntry3 cacheEntry = new CacheEntry3();
        cacheEntry.time = time;
        cacheEntry.drawn = drawn;
        cacheEntry.drawnIn3D = drawnIn3D;
        cacheEntry.drawnInMap = drawnInMap;
        cacheEntry.color = new Color(red, green, blue);
        return cacheEntry;
    }
    
    public void addEntry(final CacheEntry3 cacheEntry) {
        this.entries.put(cacheEntry.time, cacheEntry);
    }
    
    public static CacheEntry3 parseEntryLine(final String line, final String format, final List<ProjectFile2> list) {
        if (Util.isEmpty(line)) {
            return null;
        }
        if (!line.contains(ProjectFile2.strings[6])) {
            return null;
        }
        final String[] parts = line.split(ProjectFile2.strings[6]);
        if (!ProjectFile2.strings[39].equals(parts[0].trim())) {
            return null;
        }
        final int absIndex = Integer.parseInt(parts[1].trim().split(" ")[0].trim());
        ProjectFile2 projectFile = null;
        if (absIndex >= 0 && absIndex < list.size()) {
            projectFile = list.get(absIndex);
        }
        if (projectFile == null) {
            return null;
        }
        final CacheEntry3 entry = parseEntry(line);
        if (entry == null) {
            return null;
        }
        projectFile.addEntry(entry);
        return entry;
    }
    
    public void addSubEntry(final SubEntry subEntry) {
        CacheEntry3 cacheEntry = this.entries.get(subEntry.time);
        if (cacheEntry == null) {
            cacheEntry = new CacheEntry3();
            cacheEntry.time = subEntry.time;
            cacheEntry.drawn = false;
            cacheEntry.drawnIn3D = false;
            cacheEntry.drawnInMap = false;
            cacheEntry.color = null;
            this.entries.put(cacheEntry.time, cacheEntry);
        }
        if (cacheEntry.subEntries == null) {
            cacheEntry.subEntries = new ArrayList<SubEntry>();
        }
        cacheEntry.subEntries.add(subEntry);
    }
    
    private static SubEntry parseSubEntry(final String s, final String format) {
        if (Util.isEmpty(s)) {
            return null;
        }
        if (!s.contains(ProjectFile2.strings[30])) {
            return null;
        }
        final String[] parts = s.split(ProjectFile2.strings[6]);
        if (!ProjectFile2.strings[23].equals(parts[0].trim())) {
            return null;
        }
        final String trim = parts[1].trim();
        final String version = format.trim().toLowerCase();
        if (version.equals(ProjectFile2.strings[73])) {
            return null;
        }
        try {
            final String[] parts2 = trim.split(ProjectFile2.strings[89]);
            final SubEntry subEntry = new SubEntry();
            subEntry.time = Integer.parseInt(parts2[1].trim());
            subEntry.name = parts2[2].trim();
            subEntry.drawn = (Integer.parseInt(parts2[3].trim()) == 1);
            subEntry.drawnIn3D = (Integer.parseInt(parts2[4].trim()) == 1);
            subEntry.drawnInMap = (Integer.parseInt(parts2[5].trim()) == 1);
            if (parts2.length <= 6) {
                return subEntry;
            }
            subEntry.hidden = (Integer.parseInt(parts2[6].trim()) == 1);
            subEntry.collapsed = (Integer.parseInt(parts2[7].trim()) == 1);
            subEntry.cardText = parts2[8].trim();
            if (parts2.length > 9) {
                subEntry.index = Integer.parseInt(parts2[9].trim());
            }
            return subEntry;
        }
        catch (NumberFormatException ex) {
            Log.LOGGER.error(ProjectFile2.strings[64]);
            Log.LOGGER.error(Log.stackTrace(ex));
            return null;
        }
    }
    
    public static SubEntry parseSubEntryLine(final String line, final String format, final List<ProjectFile2> list) {
        final String[] parts = line.split(ProjectFile2.strings[6]);
        if (!ProjectFile2.strings[88].equals(parts[0].trim())) {
            return null;
        }
        final String trim = parts[1].trim();
        final int absIndex = Integer.parseInt(trim.split(ProjectFile2.strings[10])[0].trim());
        ProjectFile2 projectFile = null;
        if (absIndex >= 0 && absIndex < list.size()) {
            projectFile = list.get(absIndex);
        }
        if (projectFile == null) {
            return null;
        }
        final SubEntry subEntry = parseSubEntry(line, format);
        if (subEntry == null) {
            return null;
        }
        projectFile.addSubEntry(subEntry);
        return subEntry;
    }
    
    @Override
    public Stream<Button> propertyStream() {
        return Stream.of(this.properties);
    }
    
    @Override
    public String getDisplayName() {
        return this.getTypeName();
    }
    
    public String getTypeName() {
        return ProjectFile2.strings[33];
    }
    
    public String getFileName2() {
        if (this.getTrack() != null) {
            return this.getTrack().getName();
        }
        return (this.getFile() != null) ? this.getFile().getFileName().toString() : null;
    }
    
    @Override
    public Object getProperty(final String s, final String... args) {
        if (s.equals(ProjectFile2.strings[75])) {
            return this.getSetting(ProjectFile2.strings[13]);
        }
        if (s.equals(ProjectFile2.strings[99])) {
            if (args.length > 0) {
                return this.getSetting(args[0]);
            }
            return this.getTypeName();
        }
        if (s.equals(ProjectFile2.strings[83])) {
            return this.getEnabledLabel();
        }
        if (s.equals(ProjectFile2.strings[92])) {
            return this.getVisibleLabel();
        }
        if (s.equals(ProjectFile2.strings[100])) {
            if (this.autoloadMode == VersionInfo2.AutoloadFiles) {
                return true;
            }
            return false;
        }
        if (s.equals(ProjectFile2.strings[36])) {
            return this.getSetting(ProjectFile2.strings[50]);
        }
        if (s.equals(ProjectFile2.strings[17])) {
            return this.getDisplayName();
        }
        if (s.equals(ProjectFile2.strings[37])) {
            return this.getLockedLabel();
        }
        if (s.equals(ProjectFile2.strings[44])) {
            return this.author;
        }
        if (s.equals(ProjectFile2.strings[45])) {
            return this.getTypeName();
        }
        if (s.equals(ProjectFile2.strings[55]) || s.equals(ProjectFile2.strings[93])) {
            if (args.length > 0) {
                return evaluateArguments(args);
            }
            return "";
        }
        if (s.equals(ProjectFile2.strings[26]) || s.equals(ProjectFile2.strings[29]) || s.equals(ProjectFile2.strings[7]) || s.equals(ProjectFile2.strings[58])) {
            return this.getFileName2();
        }
        if (s.equals(ProjectFile2.strings[11])) {
            return this.getSetting(ProjectFile2.strings[81]);
        }
        if (s.equals(ProjectFile2.strings[21])) {
            if (this.getFile() == null) {
                return "";
            }
            return this.getFile().toFile().getAbsolutePath();
        }
        if (s.equals(ProjectFile2.strings[61])) {
            return this.hidden;
        }
        if (s.equals(ProjectFile2.strings[24])) {
            return this.label;
        }
        if (s.equals(ProjectFile2.strings[96])) {
            return this.title;
        }
        return "";
    }
    
    public String getSetting(final String key) {
        if (this.settings == null) {
            return "";
        }
        return this.settings.get(key);
    }
    
    public Object getSettingValue(final String key) {
        if (this.settings == null) {
            return "";
        }
        return this.settings.getObject(key);
    }
    
    public String getEnabledLabel() {
        if (this.getTrack() != null && this.getTrack().isDrawnIn3D()) {
            return ProjectFile2.strings[98];
        }
        return ProjectFile2.strings[18];
    }
    
    public String getVisibleLabel() {
        if (this.getTrack() != null && this.getTrack().isDrawnInMap()) {
            return ProjectFile2.strings[49];
        }
        return ProjectFile2.strings[20];
    }
    
    public String getLockedLabel() {
        if (this.getTrack() != null && this.getTrack().isDrawn()) {
            return ProjectFile2.strings[49];
        }
        return ProjectFile2.strings[20];
    }
    
    @Override
    public Collection<MenuEntry> getActions(final ContextRequest request) {
        final List<MenuEntry> list = new ArrayList<MenuEntry>();
        if (this.track != null) {
            MenuItems.addPartItems(list, (Project) this.track);
            MenuItems.addPartActions(list, (Project) this.track);
            MenuItems.addBodyPartItems(list, this.track);
            this.addExportItem(list, this.getPageContext());
            MenuItems.addBodyPartActions(list, this.track);
            this.addOpenItem(list, this.getPageContext());
        }
        return list;
    }
    
    private void addOpenItem(final List<MenuEntry> list, final Project project) {
        if (!AppContext2.getInstance().isOpenEnabled()) {
            return;
        }
        final Messages messages = new Messages(ProjectFile2.strings[67]);
        list.add(new ActionMenuItem(messages, false, ProjectFile2.strings[38], () -> {
            final int viewResult = JOptionPane.showConfirmDialog(AppContext2.getInstance().getFrame(), Messages.format(ProjectFile2.strings[95], new Object[0]), ProjectFile2.strings[48], 2);
            if (viewResult == 2) {
                return;
            }
            final String startMessage = Messages.format(ProjectFile2.strings[46], new Object[0]);
            final ProgressListener progress = AppContext2.getInstance().getProgressFactory().create(startMessage, 0);
            progress.setTitle(messages.toString());
            project.getFileActions().open(this, progress);
            progress.finish();
        }));
    }
    
    public void addExportItem(@NonNull final List<MenuEntry> list, @NonNull final Project project) {
        final Messages messages = new Messages(ProjectFile2.strings[63]);
        this.track.refresh();
        list.add(new ActionMenuItem(messages, false, ProjectFile2.strings[79], () -> {
            this.sendCommand(project, messages);
        }));
    }
    
    private void sendCommand(final Project project, final Messages messages) {
        final ProgressListener progress = AppContext2.getInstance().getProgressFactory().create(Messages.format(ProjectFile2.strings[40], new Object[0]), 0);
        progress.start();
        progress.setTitle(messages.toString());
        progress.addMessage(Messages.format(ProjectFile2.strings[80], this.track.getName()));
        final boolean success = project.getFileActions().send(this, progress);
        String msg;
        if (success) {
            msg = ProjectFile2.strings[72];
        }
        else {
            msg = ProjectFile2.strings[59];
        }
        progress.addMessage(Messages.format(msg, new Object[0]));
        progress.finish();
    }
    
    private boolean setEnabledFlag(final Boolean value) {
        if (this.getTrack() != null) {
            this.getTrack().setDrawnIn3D(value, true);
        }
        return true;
    }
    
    private Boolean getEnabledFlag() {
        return this.getTrack() != null && this.getTrack().isDrawnIn3D();
    }
    
    private Boolean getLockedFlag() {
        return this.getTrack() != null && this.getTrack().isDrawn();
    }
    
    private boolean setLocked(final Boolean value) {
        if (this.getTrack() != null) {
            this.getTrack().setDrawn(value, true);
        }
        return true;
    }
    
    private Boolean getVisibleFlag() {
        return this.getTrack() != null && this.getTrack().isDrawnInMap();
    }
    
    private boolean setVisible(final Boolean value) {
        if (this.getTrack() != null) {
            this.getTrack().setDrawnInMap(value, true);
        }
        return true;
    }
    
    @Override
    public Object getPropertyDisplay(final Button bo) {
        if (bo instanceof ObjectField && bo == ObjectField.TYPE_MS) {
            return Messages.format(ProjectFile2.strings[65], new Object[0]);
        }
        return PropertyHolder.super.getPropertyDisplay(bo);
    }
    
    @Override
    public String toString() {
        return ProjectFile2.strings[90] + this.autoloadMode + ProjectFile2.strings[41] + this.file;
    }

    public void setRenderer(@Nullable final ItemOptions renderer) {
        this.renderer = renderer;
    }

    @Nullable
    public ItemOptions getRenderer() {
        return this.renderer;
    }

    public ItemOptions getOrCreateRenderer() {
        if (this.renderer == null) {
            this.renderer = new ItemOptions(this);
            final ItemOptionsRegistry registry = AppContext2.getInstance().getItemOptionsRegistry();
            if (registry != null) {
                registry.register(this.renderer);
            }
        }
        return this.renderer;
    }
    
    // Decodes the string table
    static {
        final String[] decoded = new String[104];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = '\f';
        int key = 118;
        boolean lastPart = false;
        int offset = -1;
        while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 34;
                        break;
                    case 1:
                        mask = 122;
                        break;
                    case 2:
                        mask = 27;
                        break;
                    case 3:
                        mask = 50;
                        break;
                    case 4:
                        mask = 39;
                        break;
                    case 5:
                        mask = 67;
                        break;
                    default:
                        mask = 103;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0003';
            key = 78;
            offset = -1;
            lastPart = true;
        }
        strings = decoded;
        specialKeys = Set.of(ExportFormat.MSZ.getDescriptor().getKey(), ExportFormat.VSZ.getDescriptor().getKey());
    }
}
