/*
 * Builds the application's main frame: a tabbed window of tree tables, a timeline page and a
 * footer list, each wired into one shared controller, and reacts to clock and player events from
 * that controller. The constructor must run once, since it records the frame as a process-wide
 * singleton and refuses a second instance. It then repeats one recipe per table: take a source
 * tree from the controller, read column settings from the shared settings holder, build a
 * tree-table model and table, attach a renderer, icons and a filter panel, and register the table.
 * Tabs and toolbar buttons are added only when the matching StatusNotifier flags allow, and
 * tabIndexes records where each tab landed so the help text can tell which tab is selected. Clock
 * start and reset events copy the controller's calendar into the timeline panel, and a player
 * request event loads a cache file from a directory.
 */
package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

public class MainWindow4 extends JFrame implements ClockListener, PlayerListener
{
   /**
    * Filled once by the static initializer below; every label, key, layout constraint and message
    * in this class is an index into this array, so each index used must stay below its fixed size.
    */
   private static final String[] strings;

   // Decodes the string table: two encoded blocks of length-prefixed segments, each char XORed with a key.
   static
   {
      // Fixed capacity of 206 decoded entries; the loop writes one entry per segment, and more
      // segments than that would overflow the array.
      String[] decoded = new String[206];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      // Only the first segment of a block has a built-in length; each later length is read from
      // the character that follows the previous segment.
      int segmentLength = 11;
      // Starts at -1 because the loop increments position before reading, which also steps over
      // each length character after the first segment.
      int position = -1;
      int key = 108;
      boolean secondBlock = false;
      while(true) {
         position++;
         char[] chars = data.substring(position, position + segmentLength).toCharArray();
         int index = 0;
         do {
            int mask;
            // The mask cycles through seven values by the character's index within the segment, so
            // the same character decodes differently at index 0 and index 7's neighbours, and the
            // cycle restarts at every segment.
            switch(index % 7) {
            case 0:
               mask = 67;
               break;
            case 1:
               mask = 28;
               break;
            case 2:
               mask = 31;
               break;
            case 3:
               mask = 26;
               break;
            case 4:
               mask = 37;
               break;
            case 5:
               mask = 86;
               break;
            default:
               mask = 59;
               break;
            }
            // Each character is XORed with the block key combined with the position mask; XOR with
            // the same two values would restore the input, so encoding and decoding share this
            // step.
            chars[index] = (char)(chars[index] ^ (key ^ mask));
            index++;
         } while(index < chars.length);

         // Interning makes equal decoded strings share one instance, so they compare equal by
         // identity as well as by equals.
         decoded[count++] = new String(chars).intern();
         position += segmentLength;
         // While characters remain in the block, the one at position holds the next segment length
         // and the loop continues; only when the block is used up does control fall through to the
         // block switch.
         if(position < dataLength) {
            segmentLength = data.charAt(position);
            continue;
         }

         // Two blocks are processed in total; finishing the second one ends the loop.
         if(secondBlock) {
            break;
         }

         // Switching to the second block resets position to -1 and sets its own first segment
         // length and key, while count keeps growing so second-block entries follow the first
         // block's entries in the array.
         secondBlock = true;
         data = "";
         dataLength = data.length();
         segmentLength = 16;
         position = -1;
         key = 85;
      }

      strings = decoded;
   }

   public static final boolean enabled = true;
   public static final String title = strings[50];
   /**
    * Mutable and shared by all windows; it is applied to the vertical scroll bars when the
    * constructor runs and again on each clock start and reset, so a change takes effect at the
    * next of those points.
    */
   public static int scrollUnitIncrement = 30;
   /**
    * FileNameExtensionFilter takes the description first and the accepted extensions after it, and
    * matches extensions without regard to case.
    */
   public static final FileFilter mediaFilter = new FileNameExtensionFilter(strings[184], strings[190]);
   public static final FileFilter imageFilter = new FileNameExtensionFilter(strings[22], strings[34], strings[5]);
   public static final FileFilter archiveFilter = new FileNameExtensionFilter(strings[19], strings[168]);
   public static final FileFilter documentFilter = new FileNameExtensionFilter(strings[66], strings[123]);
   public static final FileFilter playlistFilter = new FileNameExtensionFilter(strings[18], strings[106]);
   public static final FileFilter subtitleFilter = new FileNameExtensionFilter(strings[110], strings[34]);
   /**
    * Default filter-panel headers for the overlap table, used when no saved header setting exists.
    */
   protected static final String[] defaultHeaders = new String[]{strings[125], strings[135]};
   /**
    * Default filter columns for the other tables, used when their saved column setting is absent.
    */
   protected static final String[] defaultColumns = new String[]{strings[36]};
   TimelinePanel listPanel = null;
   private AppContext3 config = null;
   Project4 controller = null;
   JRadioButton alwaysOnTopToggle = null;
   private PropertyMap settingsMap = new PropertyMap();
   private JScrollPane mainScroll;
   boolean fileLoaded = false;
   private JTabbedPane tabs;
   /**
    * Maps a tab key to the tab's position; only tabs that were actually added get an entry, which
    * is why lookups check containsKey before unboxing.
    */
   private HashMap<String, Integer> tabIndexes = new HashMap<String, Integer>();
   private TrackTable trackTable;
   private AlbumTable albumTable;
   private ArtistTable artistTable;
   private PlaylistTable playlistTable;
   private GenreTable genreTable;
   FooterList footerList;
   TimerSettings notifier = null;
   private TreeTableModel treeModel;
   private FolderTable folderTable;
   private SongTable songTable;
   private VideoTable videoTable;
   JButton toggleButton;
   /**
    * Delay between frames in nanoseconds; the initial value is about 1/60 s, and the constructor
    * resets it through setFrameRate at 30 frames per second.
    */
   private long frameDelay = 16666667L;
   /**
    * Set by the constructor inside a class-level lock and read by the static helpers; it stays
    * null until a window is built.
    */
   private static MainWindow4 inst;

   public TimelinePanel getListPanel()
   {
      return this.listPanel;
   }

   public AppContext3 getConfig()
   {
      return this.config;
   }

   public Project4 getController()
   {
      return this.controller;
   }

   public JScrollPane getMainScroll()
   {
      return this.mainScroll;
   }

   public HashMap<String, Integer> getTabIndexes()
   {
      return this.tabIndexes;
   }

   public TrackTable getTrackTable()
   {
      return this.trackTable;
   }

   public AlbumTable getAlbumTable()
   {
      return this.albumTable;
   }

   public PlaylistTable getPlaylistTable()
   {
      return this.playlistTable;
   }

   public GenreTable getGenreTable()
   {
      return this.genreTable;
   }

   public FooterList getFooterList()
   {
      return this.footerList;
   }

   public TimerSettings getNotifier()
   {
      return this.notifier;
   }

   public SongTable getSongTable()
   {
      return this.songTable;
   }

   public VideoTable getVideoTable()
   {
      return this.videoTable;
   }

   public JTabbedPane getTabs()
   {
      return this.tabs;
   }

   public boolean isFileLoaded()
   {
      return this.fileLoaded;
   }

   private void setFrameRate(float frameRate)
   {
      // Clamps the rate to 0.1 to 60 frames per second and turns it into nanoseconds per frame: 30
      // gives about 33,333,333, 60 gives about 16,666,667, and 0 or a negative rate is raised to
      // 0.1, giving 10,000,000,000 (ten seconds).
      this.frameDelay = (long)(1.0F / MathUtil.clamp(frameRate, 0.1F, 60.0F) * 1.0E9F);
   }

   /**
    * Returns the last piece of the stored value split on its own delimiter; a value without the
    * delimiter comes back whole, and a null settings map yields an empty string.
    */
   public String lookupSetting(String key)
   {
      if(this.settingsMap == null) {
         return "";
      }

      // The stored value is cast to String, so the settings map must hold a string under this key.
      String[] parts = ((String)this.settingsMap.b(key)).replace("", "").split(strings[77]);
      // For a value that splits into three pieces, the third is returned.
      return parts[parts.length - 1];
   }

   /**
    * Complements lookupSetting with its own delimiter: it keeps the first piece and appends each
    * middle piece, leaving out the last; a value that does not split comes back as its single
    * piece.
    */
   public String lookupText(String key)
   {
      if(this.settingsMap == null) {
         return "";
      }

      String[] parts = ((String)this.settingsMap.b(key)).replace("", "").split(strings[99]);
      String text = parts[0];
      // The loop starts at 1 and stops before the last index, so with two pieces only the first is
      // kept, and with four pieces the first three are joined.
      for(int i = 1; i < parts.length - 1; i++) {
         text = text + "" + parts[i];
      }

      return text + "";
   }

   public static MainWindow4 getInstance()
   {
      // Returns null until the constructor has run.
      return inst;
   }

   /** Selects, in the schedule of the main window (when there is one), the first item that shows {@code part}. */
   public static void dispatchEvent(Document2 part)
   {
      if(inst == null) {
         return;
      }
      Project4 controller = inst.getController();
      for(ScheduleItem item : controller.getScheduleItems()) {
         // Matches by identity, not equals, so only the very object shown by a schedule item
         // selects it.
         if(item.getContent() == part) {
            // Stops at the first matching item; later items showing the same object are not
            // selected.
            controller.selectScheduleItem(item);
            return;
         }
      }
   }

   public MainWindow4(AppContext3 config, PropertyMap settingsMap)
   {
      // The class lock makes the null check and the assignment one step, so two windows built at
      // the same time cannot both register; the later one throws IllegalStateException.
      synchronized(MainWindow4.class) {
         if(inst != null) {
            throw new IllegalStateException(strings[89]);
         }

         inst = this;
      }

      this.settingsMap = settingsMap;
      // Copies the given settings into the shared SettingsHolder.g map, which every table built
      // below receives, so the settings must be in place before any table is made.
      SettingsHolder.g.putAll(settingsMap);
      this.config = config;
      // The controller is made from the configuration and then registered back with it and with
      // the global AppContext4, before any table asks the controller for its source.
      this.controller = new Project4(this.config);
      this.config.a(this.controller);
      AppContext4.q().a(this.controller);
      AppContext4.q().a(this);
      // Registering as a clock listener is what makes onClockStart and onClockReset run for this
      // window.
      this.controller.a((ClockListener)this);
      // These bounds also fix frameSize later in the constructor, so the first preferred sizes of
      // the timeline and footer are 1000 pixels wide.
      this.setBounds(0, 0, 1000, 1000);
      this.setTitle(strings[40]);
      URL iconUrl = ResourceLocator.toUrl(strings[146]);
      this.setIconImage(Toolkit.getDefaultToolkit().getImage(iconUrl));
      // Value 2 is WindowConstants.DISPOSE_ON_CLOSE: closing disposes this frame rather than
      // ending the program.
      this.setDefaultCloseOperation(2);
      // Sets frameDelay to about 33 ms worth of nanoseconds; the notifier built near the end of
      // the constructor receives that delay in milliseconds.
      this.setFrameRate(30.0F);
      // First of the table sections; each later section repeats this order: source tree, column
      // settings, per-column maps, model, table, renderer, registration, icons, sorter, filter
      // panel, page panel.
      OverlapModel overlapSource = this.controller.b();
      TreeNode overlapRoot = overlapSource.buildTree();
      // Column names, a flag and a count come from SettingsHolder, and the two PropertyMaps are
      // derived from the same column names by ConfigParser.
      String[] overlapColumns = SettingsHolder.a();
      boolean overlapFlag = SettingsHolder.c();
      int overlapCount = SettingsHolder.b();
      SettingsHolder.d();
      PropertyMap overlapFirstMap = ConfigParser.f(overlapColumns);
      PropertyMap overlapSecondMap = ConfigParser.e(overlapColumns);
      ArrayList overlapList = SettingsHolder.e();
      PropertyMap overlapExtraMap = SettingsHolder.f();
      TreeTableModel overlapTreeModel = new TreeTableModel(overlapRoot, overlapColumns);
      overlapTreeModel.addTreeModelListener(new TreeModelLogger());
      OverlapTable overlapTable = new OverlapTable(overlapSource, overlapTreeModel, overlapColumns, SettingsHolder.g, overlapFlag, overlapCount, overlapFirstMap, overlapSecondMap, overlapList, overlapExtraMap);
      // The table reports which column wants the custom renderer; -1 means none and skips the
      // renderer entirely.
      int overlapRendererColumn = overlapTable.a();
      if(overlapRendererColumn != -1) {
         CellRenderer overlapRenderer = new CellRenderer(overlapTable);

         // A failure while fetching the column, such as an index beyond the column model, is
         // logged at debug level so one table cannot stop the window from being built.
         try {
            overlapTable.getColumnModel().getColumn(overlapRendererColumn).setCellRenderer(overlapRenderer);
         } catch (Exception e) {
            Log.v.debug(Log.a(e));
         }
      }

      // The overlap table is registered with the controller, whereas the track and later tables
      // are registered with their own sources.
      this.controller.a(overlapTable);
      // Icon paths come from the configuration under fixed keys and are loaded at size 20 for
      // expanded and collapsed tree rows.
      overlapTable.setExpandedIcon(IconLoader2.a(ResourceLocator.toUrl((String)this.config.as().b(strings[61])), 20));
      overlapTable.setCollapsedIcon(IconLoader2.a(ResourceLocator.toUrl((String)this.config.as().b(strings[14])), 20));
      // Row sorting is on for each table, so visible row indexes can differ from model indexes.
      overlapTable.setAutoCreateRowSorter(true);
      String[] overlapHeaders = defaultHeaders;
      // A saved header setting, when present, replaces the default headers for this filter panel.
      String savedOverlapHeaders = (String)SettingsHolder.g.b(strings[144]);
      if(savedOverlapHeaders != null) {
         overlapHeaders = savedOverlapHeaders.split("");
      }

      // The filter panel is bound to its table through a(), so typing in the filter acts on that
      // table.
      FilterPanel overlapFilter = new FilterPanel(this.config, overlapHeaders);
      overlapFilter.a(overlapTable);
      JPanel overlapPanel = new JPanel(new BorderLayout());
      // The filter sits in one BorderLayout region and the scrolling table in another, with both
      // region names taken from the string table.
      overlapPanel.add(overlapFilter, strings[177]);
      overlapPanel.add(new JScrollPane(overlapTable), strings[117]);
      SongSource songSource = this.controller.d();
      TreeNode songRoot = songSource.e();
      String[] songColumns = SettingsHolder.g();
      boolean songFlag = SettingsHolder.i();
      int songCount = SettingsHolder.h();
      SettingsHolder.j();
      PropertyMap songFirstMap = ConfigParser.f(songColumns);
      PropertyMap songSecondMap = ConfigParser.e(songColumns);
      SettingsHolder.k();
      SettingsHolder.f();
      // The treeModel field is assigned here and assigned again in the album section, so after
      // construction it holds that later model.
      this.treeModel = new TreeTableModel(songRoot, songColumns);
      overlapTreeModel.addTreeModelListener(new TreeModelLogger());
      // The list and extra-map arguments are null for this table and for the album table, while
      // other tables get values from SettingsHolder.
      this.artistTable = new ArtistTable(songSource, this.treeModel, songColumns, SettingsHolder.g, songFlag, songCount, songFirstMap, songSecondMap, null, null);
      int artistRendererColumn = this.artistTable.a();
      if(artistRendererColumn != -1) {
         CellRenderer artistRenderer = new CellRenderer(this.artistTable);

         try {
            this.artistTable.getColumnModel().getColumn(artistRendererColumn).setCellRenderer(artistRenderer);
         } catch (Exception e) {
            Log.v.debug(Log.a(e));
         }
      }

      // Registered with the controller, like the overlap and album tables.
      this.controller.a(this.artistTable);
      this.artistTable.setExpandedIcon(IconLoader2.a(ResourceLocator.toUrl((String)this.config.as().b(strings[37])), 20));
      this.artistTable.setCollapsedIcon(IconLoader2.a(ResourceLocator.toUrl((String)this.config.as().b(strings[136])), 20));
      this.artistTable.setAutoCreateRowSorter(true);
      String[] artistFilterColumns = defaultColumns;
      // Saved filter columns, when present, override defaultColumns; the same override pattern
      // follows in each later section with its own settings key.
      String savedArtistColumns = (String)SettingsHolder.g.b(strings[73]);
      if(savedArtistColumns != null) {
         artistFilterColumns = savedArtistColumns.split("");
      }

      FilterPanel artistFilter = new FilterPanel(this.config, artistFilterColumns);
      artistFilter.a(this.artistTable);
      JPanel artistPanel = new JPanel(new BorderLayout());
      artistPanel.add(artistFilter, strings[202]);
      artistPanel.add(new JScrollPane(this.artistTable), strings[92]);
      TreeBuilder treeBuilder = this.controller.c();
      TreeNode builderRoot = treeBuilder.buildTree();
      String[] builderColumns = SettingsHolder.m();
      boolean builderFlag = SettingsHolder.o();
      int builderCount = SettingsHolder.n();
      SettingsHolder.p();
      PropertyMap builderFirstMap = ConfigParser.f(builderColumns);
      PropertyMap builderSecondMap = ConfigParser.e(builderColumns);
      SettingsHolder.k();
      SettingsHolder.f();
      this.treeModel = new TreeTableModel(builderRoot, builderColumns);
      overlapTreeModel.addTreeModelListener(new TreeModelLogger());
      this.albumTable = new AlbumTable(treeBuilder, this.treeModel, builderColumns, SettingsHolder.g, builderFlag, builderCount, builderFirstMap, builderSecondMap, null, null);
      int albumRendererColumn = this.albumTable.a();
      if(albumRendererColumn != -1) {
         CellRenderer albumRenderer = new CellRenderer(this.albumTable);

         try {
            this.albumTable.getColumnModel().getColumn(albumRendererColumn).setCellRenderer(albumRenderer);
         } catch (Exception e) {
            Log.v.debug(Log.a(e));
         }
      }

      this.controller.a(this.albumTable);
      this.albumTable.setExpandedIcon(IconLoader2.a(ResourceLocator.toUrl((String)this.config.as().b(strings[37])), 20));
      this.albumTable.setCollapsedIcon(IconLoader2.a(ResourceLocator.toUrl((String)this.config.as().b(strings[136])), 20));
      this.albumTable.setAutoCreateRowSorter(true);
      String[] albumFilterColumns = defaultColumns;
      String savedAlbumColumns = (String)SettingsHolder.g.b(strings[131]);
      if(savedAlbumColumns != null) {
         albumFilterColumns = savedAlbumColumns.split("");
      }

      FilterPanel albumFilter = new FilterPanel(this.config, albumFilterColumns);
      albumFilter.a(this.albumTable);
      JPanel albumPanel = new JPanel(new BorderLayout());
      albumPanel.add(albumFilter, strings[202]);
      albumPanel.add(new JScrollPane(this.albumTable), strings[92]);
      // The track source is registered with the controller before its tree is read, and the table
      // is later handed to the source itself.
      TrackSource trackSource = this.controller.e();
      this.controller.a(trackSource);
      TreeNode trackRoot = trackSource.f();
      String[] trackColumns = SettingsHolder.s();
      boolean trackFlag = SettingsHolder.u();
      int trackCount = SettingsHolder.t();
      SettingsHolder.v();
      PropertyMap trackFirstMap = ConfigParser.f(trackColumns);
      PropertyMap trackSecondMap = ConfigParser.e(trackColumns);
      ArrayList trackList = SettingsHolder.w();
      SettingsHolder.f();
      TreeTableModel trackTreeModel = new TreeTableModel(trackRoot, trackColumns);
      overlapTreeModel.addTreeModelListener(new TreeModelLogger());
      this.trackTable = new TrackTable(trackSource, trackTreeModel, trackColumns, SettingsHolder.g, trackFlag, trackCount, trackFirstMap, trackSecondMap, trackList, null);
      int trackRendererColumn = this.trackTable.a();
      if(trackRendererColumn != -1) {
         CellRenderer trackRenderer = new CellRenderer(this.trackTable);

         try {
            this.trackTable.getColumnModel().getColumn(trackRendererColumn).setCellRenderer(trackRenderer);
         } catch (Exception e) {
            Log.v.debug(Log.a(e));
         }
      }

      // The source keeps the table it feeds, so changes in the source can reach this table.
      trackSource.a(this.trackTable);
      this.trackTable.setExpandedIcon(IconLoader2.a(ResourceLocator.toUrl((String)this.config.as().b(strings[37])), 20));
      this.trackTable.setCollapsedIcon(IconLoader2.a(ResourceLocator.toUrl((String)this.config.as().b(strings[136])), 20));
      this.trackTable.setAutoCreateRowSorter(true);
      String[] trackFilterColumns = defaultColumns;
      String savedTrackColumns = (String)SettingsHolder.g.b(strings[153]);
      if(savedTrackColumns != null) {
         trackFilterColumns = savedTrackColumns.split("");
      }

      FilterPanel trackFilter = new FilterPanel(this.config, trackFilterColumns);
      trackFilter.a(this.trackTable);
      JPanel trackPanel = new JPanel(new BorderLayout());
      trackPanel.add(trackFilter, strings[202]);
      trackPanel.add(new JScrollPane(this.trackTable), strings[92]);
      // Source and table names differ in this section: the album source feeds the playlist table.
      AlbumSource albumSource = this.controller.f();
      this.controller.a(albumSource);
      TreeNode albumRoot = albumSource.e();
      String[] albumColumns = SettingsHolder.x();
      boolean albumFlag = SettingsHolder.z();
      int albumCount = SettingsHolder.y();
      SettingsHolder.A();
      PropertyMap albumFirstMap = ConfigParser.f(albumColumns);
      PropertyMap albumSecondMap = ConfigParser.e(albumColumns);
      ArrayList albumList = SettingsHolder.B();
      PropertyMap albumExtraMap = SettingsHolder.C();
      TreeTableModel albumTreeModel = new TreeTableModel(albumRoot, albumColumns);
      overlapTreeModel.addTreeModelListener(new TreeModelLogger());
      this.playlistTable = new PlaylistTable(albumSource, albumTreeModel, albumColumns, SettingsHolder.g, albumFlag, albumCount, albumFirstMap, albumSecondMap, albumList, albumExtraMap);
      int playlistRendererColumn = this.playlistTable.a();
      if(playlistRendererColumn != -1) {
         CellRenderer playlistRenderer = new CellRenderer(this.playlistTable);

         try {
            this.playlistTable.getColumnModel().getColumn(playlistRendererColumn).setCellRenderer(playlistRenderer);
         } catch (Exception e) {
            Log.v.debug(Log.a(e));
         }
      }

      albumSource.a(this.playlistTable);
      this.playlistTable.setExpandedIcon(IconLoader2.a(ResourceLocator.toUrl((String)this.config.as().b(strings[37])), 20));
      this.playlistTable.setCollapsedIcon(IconLoader2.a(ResourceLocator.toUrl((String)this.config.as().b(strings[136])), 20));
      this.playlistTable.setAutoCreateRowSorter(true);
      String[] playlistFilterColumns = defaultColumns;
      String savedPlaylistColumns = (String)SettingsHolder.g.b(strings[95]);
      if(savedPlaylistColumns != null) {
         playlistFilterColumns = savedPlaylistColumns.split("");
      }

      FilterPanel playlistFilter = new FilterPanel(this.config, playlistFilterColumns);
      playlistFilter.a(this.playlistTable);
      JPanel playlistPanel = new JPanel(new BorderLayout());
      playlistPanel.add(playlistFilter, strings[202]);
      playlistPanel.add(new JScrollPane(this.playlistTable), strings[92]);
      // The playlist source feeds the genre table.
      PlaylistSource playlistSource = this.controller.g();
      this.controller.a(playlistSource);
      TreeNode playlistRoot = playlistSource.e();
      String[] playlistColumns = SettingsHolder.D();
      boolean playlistFlag = SettingsHolder.F();
      int playlistCount = SettingsHolder.E();
      SettingsHolder.G();
      PropertyMap playlistFirstMap = ConfigParser.f(playlistColumns);
      PropertyMap playlistSecondMap = ConfigParser.e(playlistColumns);
      ArrayList playlistList = SettingsHolder.H();
      SettingsHolder.f();
      TreeTableModel playlistTreeModel = new TreeTableModel(playlistRoot, playlistColumns);
      overlapTreeModel.addTreeModelListener(new TreeModelLogger());
      this.genreTable = new GenreTable(playlistSource, playlistTreeModel, playlistColumns, SettingsHolder.g, playlistFlag, playlistCount, playlistFirstMap, playlistSecondMap, playlistList, null);
      int genreRendererColumn = this.genreTable.a();
      if(genreRendererColumn != -1) {
         CellRenderer genreRenderer = new CellRenderer(this.genreTable);

         try {
            this.genreTable.getColumnModel().getColumn(genreRendererColumn).setCellRenderer(genreRenderer);
         } catch (Exception e) {
            Log.v.debug(Log.a(e));
         }
      }

      playlistSource.a(this.genreTable);
      this.genreTable.setExpandedIcon(IconLoader2.a(ResourceLocator.toUrl((String)this.config.as().b(strings[37])), 20));
      this.genreTable.setCollapsedIcon(IconLoader2.a(ResourceLocator.toUrl((String)this.config.as().b(strings[136])), 20));
      this.genreTable.setAutoCreateRowSorter(true);
      String[] genreFilterColumns = defaultColumns;
      String savedGenreColumns = (String)SettingsHolder.g.b(strings[120]);
      if(savedGenreColumns != null) {
         genreFilterColumns = savedGenreColumns.split("");
      }

      FilterPanel genreFilter = new FilterPanel(this.config, genreFilterColumns);
      genreFilter.a(this.genreTable);
      JPanel genrePanel = new JPanel(new BorderLayout());
      genrePanel.add(genreFilter, strings[202]);
      genrePanel.add(new JScrollPane(this.genreTable), strings[92]);
      // The artist source feeds the folder table.
      ArtistSource artistSource = this.controller.h();
      this.controller.a(artistSource);
      TreeNode artistRoot = artistSource.e();
      String[] artistColumns = SettingsHolder.I();
      boolean folderFlag = SettingsHolder.K();
      int artistCount = SettingsHolder.J();
      SettingsHolder.L();
      PropertyMap artistFirstMap = ConfigParser.f(artistColumns);
      PropertyMap artistSecondMap = ConfigParser.e(artistColumns);
      ArrayList artistList = SettingsHolder.M();
      SettingsHolder.f();
      TreeTableModel artistTreeModel = new TreeTableModel(artistRoot, artistColumns);
      overlapTreeModel.addTreeModelListener(new TreeModelLogger());
      this.folderTable = new FolderTable(artistSource, artistTreeModel, artistColumns, SettingsHolder.g, folderFlag, artistCount, artistFirstMap, artistSecondMap, artistList, null);
      int folderRendererColumn = this.folderTable.a();
      if(folderRendererColumn != -1) {
         CellRenderer folderRenderer = new CellRenderer(this.folderTable);

         try {
            this.folderTable.getColumnModel().getColumn(folderRendererColumn).setCellRenderer(folderRenderer);
         } catch (Exception e) {
            Log.v.debug(Log.a(e));
         }
      }

      artistSource.a(this.folderTable);
      this.folderTable.setExpandedIcon(IconLoader2.a(ResourceLocator.toUrl((String)this.config.as().b(strings[37])), 20));
      this.folderTable.setCollapsedIcon(IconLoader2.a(ResourceLocator.toUrl((String)this.config.as().b(strings[136])), 20));
      this.folderTable.setAutoCreateRowSorter(true);
      String[] folderFilterColumns = defaultColumns;
      String savedFolderColumns = (String)SettingsHolder.g.b(strings[25]);
      if(savedFolderColumns != null) {
         folderFilterColumns = savedFolderColumns.split("");
      }

      FilterPanel folderFilter = new FilterPanel(this.config, folderFilterColumns);
      folderFilter.a(this.folderTable);
      JPanel folderPanel = new JPanel(new BorderLayout());
      folderPanel.add(folderFilter, strings[202]);
      folderPanel.add(new JScrollPane(this.folderTable), strings[92]);
      // The genre source feeds the song table.
      GenreSource genreSource = this.controller.i();
      this.controller.a(genreSource);
      TreeNode genreRoot = genreSource.e();
      String[] genreColumns = SettingsHolder.N();
      SettingsHolder.P();
      int genreCount = SettingsHolder.O();
      SettingsHolder.Q();
      PropertyMap genreFirstMap = ConfigParser.f(genreColumns);
      PropertyMap genreSecondMap = ConfigParser.e(genreColumns);
      ArrayList genreList = SettingsHolder.R();
      PropertyMap genreExtraMap = SettingsHolder.S();
      TreeTableModel genreTreeModel = new TreeTableModel(genreRoot, genreColumns);
      overlapTreeModel.addTreeModelListener(new TreeModelLogger());
      this.songTable = new SongTable(genreSource, genreTreeModel, genreColumns, SettingsHolder.g, folderFlag, genreCount, genreFirstMap, genreSecondMap, genreList, genreExtraMap);
      int songRendererColumn = this.songTable.a();
      if(songRendererColumn != -1) {
         CellRenderer songRenderer = new CellRenderer(this.songTable);

         try {
            this.songTable.getColumnModel().getColumn(songRendererColumn).setCellRenderer(songRenderer);
         } catch (Exception e) {
            Log.v.debug(Log.a(e));
         }
      }

      genreSource.a(this.songTable);
      this.songTable.setExpandedIcon(IconLoader2.a(ResourceLocator.toUrl((String)this.config.as().b(strings[37])), 20));
      this.songTable.setCollapsedIcon(IconLoader2.a(ResourceLocator.toUrl((String)this.config.as().b(strings[136])), 20));
      this.songTable.setAutoCreateRowSorter(true);
      // The song table alone has horizontal scrolling switched on.
      this.songTable.setHorizontalScrollEnabled(true);
      String[] songFilterColumns = defaultColumns;
      String savedSongColumns = (String)SettingsHolder.g.b(strings[181]);
      if(savedSongColumns != null) {
         songFilterColumns = savedSongColumns.split("");
      }

      FilterPanel songFilter = new FilterPanel(this.config, songFilterColumns);
      songFilter.a(this.songTable);
      JPanel songPanel = new JPanel(new BorderLayout());
      songPanel.add(songFilter, strings[202]);
      songPanel.add(new JScrollPane(this.songTable), strings[92]);
      // Stays null unless the video feature is on; the video tab is added only under the same
      // StatusNotifier.g() condition, so a null panel is never put into the tabs.
      JPanel videoPanel = null;
      // When this condition is false, videoTable is never assigned and getVideoTable returns null.
      if(StatusNotifier.g()) {
         VideoSource videoSource = this.controller.j();
         this.controller.a(videoSource);
         TreeNode videoRoot = videoSource.e();
         String[] videoColumns = SettingsHolder.T();
         SettingsHolder.V();
         int videoCount = SettingsHolder.U();
         SettingsHolder.W();
         PropertyMap videoFirstMap = ConfigParser.f(videoColumns);
         PropertyMap videoSecondMap = ConfigParser.e(videoColumns);
         ArrayList videoList = SettingsHolder.R();
         PropertyMap videoExtraMap = SettingsHolder.Y();
         TreeTableModel videoTreeModel = new TreeTableModel(videoRoot, videoColumns);
         overlapTreeModel.addTreeModelListener(new TreeModelLogger());
         this.videoTable = new VideoTable(videoSource, videoTreeModel, videoColumns, SettingsHolder.g, folderFlag, videoCount, videoFirstMap, videoSecondMap, videoList, videoExtraMap);
         int videoRendererColumn = this.videoTable.a();
         if(videoRendererColumn != -1) {
            CellRenderer videoRenderer = new CellRenderer(this.videoTable);

            try {
               this.videoTable.getColumnModel().getColumn(videoRendererColumn).setCellRenderer(videoRenderer);
            } catch (Exception e) {
               Log.v.debug(Log.a(e));
            }
         }

         videoSource.a(this.videoTable);
         this.videoTable.setExpandedIcon(IconLoader2.a(ResourceLocator.toUrl((String)this.config.as().b(strings[37])), 20));
         this.videoTable.setCollapsedIcon(IconLoader2.a(ResourceLocator.toUrl((String)this.config.as().b(strings[136])), 20));
         this.videoTable.setAutoCreateRowSorter(true);
         String[] videoFilterColumns = defaultColumns;
         String savedVideoColumns = (String)SettingsHolder.g.b(strings[129]);
         if(savedVideoColumns != null) {
            videoFilterColumns = savedVideoColumns.split("");
         }

         FilterPanel videoFilter = new FilterPanel(this.config, videoFilterColumns);
         videoFilter.a(this.videoTable);
         videoPanel = new JPanel(new BorderLayout());
         videoPanel.add(videoFilter, strings[202]);
         videoPanel.add(new JScrollPane(this.videoTable), strings[92]);
      }

      // The timeline panel receives this window so it can reach the controller and settings.
      this.listPanel = new TimelinePanel(this);
      JPanel timelinePage = new JPanel();
      // MigLayout takes layout, column and row constraints in that order; the first is empty here.
      timelinePage.setLayout(new MigLayout("", strings[68], strings[98]));
      this.mainScroll = new JScrollPane(this.listPanel);
      // Value 31 is HORIZONTAL_SCROLLBAR_NEVER and value 22 below is VERTICAL_SCROLLBAR_ALWAYS, so
      // the timeline scrolls only up and down.
      this.mainScroll.setHorizontalScrollBarPolicy(31);
      this.mainScroll.setVerticalScrollBarPolicy(22);
      // The panel keeps a reference to its scroll pane, so the pane must exist before this call.
      this.listPanel.setScrollPane(this.mainScroll);
      this.listPanel.getContentHeight();
      // Taken from the 1000 by 1000 bounds set earlier, since the frame has not been laid out yet.
      Dimension frameSize = new Dimension(this.getWidth(), this.getHeight());
      this.mainScroll.getVerticalScrollBar().setUnitIncrement(scrollUnitIncrement);
      this.mainScroll.setSize(frameSize);
      timelinePage.add(this.mainScroll, strings[88]);
      JToolBar timelineBar = new JToolBar();
      timelineBar.setFloatable(false);
      JButton modeButton = new JButton(strings[160]);
      // Flips the controller between its two modes, relabels the button for the new mode, relays
      // the timeline with the panel's metrics, and resizes the panel to its new content height so
      // the scroll range matches.
      modeButton.addActionListener((event) -> {
         if(this.getController().u()) {
            this.getController().a(false);
            modeButton.setText(strings[41]);
         } else {
            this.getController().a(true);
            modeButton.setText(strings[149]);
         }

         // The controller lays out schedule items using the timeline panel's static band, header,
         // margin and item measurements, so these must match what the panel draws.
         this.controller.a(TimelinePanel.lowerBandTop, TimelinePanel.headerHeight, TimelinePanel.leftMargin, TimelinePanel.itemHeight, TimelinePanel.itemSpacing, TimelinePanel.itemTextHeight);
         int panelHeight = this.listPanel.getContentHeight();
         Dimension panelSize = new Dimension(this.getWidth(), panelHeight);
         this.listPanel.setPreferredSize(panelSize);
         this.repaint();
      });
      timelineBar.add(modeButton);
      timelinePage.add(timelineBar, strings[81]);
      this.listPanel.setPreferredSize(frameSize);
      this.footerList = null;
      // Called with a null display binding before the footer list is created.
      this.controller.d((DisplayBinding)null);
      this.footerList = new FooterList(this, null);
      JScrollPane footerScroll = new JScrollPane(this.footerList);
      footerScroll.setHorizontalScrollBarPolicy(31);
      footerScroll.setVerticalScrollBarPolicy(22);
      // The footer list keeps its scroll pane, mirroring the timeline panel.
      this.footerList.a(footerScroll);
      // The footer's preferred height comes from its own measure, while its width follows the
      // frame.
      int footerHeight = this.footerList.M();
      Dimension footerSize = new Dimension(this.getWidth(), footerHeight);
      footerScroll.getVerticalScrollBar().setUnitIncrement(scrollUnitIncrement);
      this.footerList.setPreferredSize(footerSize);
      JToolBar toolBar = this.buildToolBar();
      // The centred FlowLayout given here is replaced at once by the MigLayout set on the next
      // line.
      JPanel mainPanel = new JPanel(new FlowLayout(1));
      mainPanel.setLayout(new MigLayout("", strings[87], strings[84]));
      this.tabs = new JTabbedPane();
      // Counts tabs actually added, so each stored index equals the tab's JTabbedPane position.
      // With StatusNotifier.i() and g() both false, the song tab is 0, folder 1, playlist 2 and
      // artist 3; with both true there are eleven tabs and the artist tab is 10.
      int tabIndex = 0;
      if(StatusNotifier.i()) {
         this.tabs.addTab(strings[182], null, timelinePage, strings[178]);
         this.tabIndexes.put(strings[196], Integer.valueOf(tabIndex++));
      }

      if(StatusNotifier.i()) {
         this.tabs.addTab(strings[17], null, overlapPanel, strings[51]);
         this.tabIndexes.put(strings[59], Integer.valueOf(tabIndex++));
      }

      if(StatusNotifier.i()) {
         this.tabs.addTab(strings[113], null, albumPanel, strings[33]);
         this.tabIndexes.put(strings[156], Integer.valueOf(tabIndex++));
         this.tabs.addTab(strings[6], null, trackPanel, strings[193]);
         this.tabIndexes.put(strings[130], Integer.valueOf(tabIndex++));
         this.tabs.addTab(strings[126], null, genrePanel, strings[124]);
         this.tabIndexes.put(strings[45], Integer.valueOf(tabIndex++));
      }

      this.tabs.addTab(strings[175], null, songPanel, strings[79]);
      this.tabIndexes.put(strings[187], Integer.valueOf(tabIndex++));
      if(StatusNotifier.g()) {
         this.tabs.addTab(strings[199], null, videoPanel, strings[78]);
         this.tabIndexes.put(strings[82], Integer.valueOf(tabIndex++));
      }

      this.tabs.addTab(strings[58], null, folderPanel, strings[204]);
      this.tabIndexes.put(strings[8], Integer.valueOf(tabIndex++));
      this.tabs.addTab(strings[201], null, playlistPanel, strings[83]);
      this.tabIndexes.put(strings[43], Integer.valueOf(tabIndex++));
      if(StatusNotifier.g()) {
         this.tabs.addTab(strings[158], null, footerScroll, strings[85]);
         this.tabIndexes.put(strings[194], Integer.valueOf(tabIndex++));
      }

      this.tabs.addTab(strings[122], null, artistPanel, strings[1]);
      this.tabIndexes.put(strings[200], Integer.valueOf(tabIndex++));
      // Tab changes are handled by TabChangeListener, which gets this window.
      this.tabs.addChangeListener(new TabChangeListener(this));
      mainPanel.add(this.tabs, strings[93]);
      int buttonSize = 32;
      // The help text is built once here from the tab selected at construction time.
      Messages helpMessages = new Messages(null, this.buildTabHelpText());
      this.toggleButton = ButtonFactory.a(null, strings[64], strings[64], strings[64], strings[64], strings[4], (String)null, new TabHelpAction(this, ""), helpMessages, buttonSize);
      this.toggleButton.setSelected(false);
      mainPanel.add(this.toggleButton, strings[138]);
      // Label map keys differ from the keys whose values they hold, while the text map is keyed by
      // the same keys it looks up.
      Map settingLabels = new HashMap();
      settingLabels.put(strings[67], this.lookupSetting(strings[164]));
      settingLabels.put(strings[96], this.lookupSetting(strings[195]));
      settingLabels.put(strings[169], this.lookupSetting(strings[74]));
      settingLabels.put(strings[145], this.lookupSetting(strings[183]));
      settingLabels.put(strings[71], this.lookupSetting(strings[26]));
      settingLabels.put(strings[118], this.lookupSetting(strings[109]));
      Map settingTexts = new HashMap();
      settingTexts.put(strings[164], this.lookupText(strings[164]));
      settingTexts.put(strings[195], this.lookupText(strings[195]));
      settingTexts.put(strings[74], this.lookupText(strings[74]));
      settingTexts.put(strings[183], this.lookupText(strings[183]));
      settingTexts.put(strings[26], this.lookupText(strings[26]));
      settingTexts.put(strings[109], this.lookupText(strings[109]));
      // Integer division turns nanoseconds into whole milliseconds: about 33,333,333 ns at 30
      // frames per second gives 33 ms.
      long delayMillis = this.frameDelay / 1000000L;
      this.notifier = new TimerSettings(delayMillis, settingLabels, settingTexts);
      // The notifier receives three controller values, then the timeline panel and footer list it
      // should reach.
      this.notifier.a(this.getController().B(), this.getController().D(), this.getController().E());
      this.notifier.a(this.getListPanel());
      this.notifier.a(this.getFooterList());
      // The configuration manager is added to the notifier only when the application context has a
      // frame.
      if(AppContext2.getInstance().getFrame() != null) {
         ConfigManager configManager = ConfigManager.ck();
         this.notifier.a(configManager);
      }

      this.notifier.a(SequenceDialog.getInstance());
      JPanel contentPanel = new JPanel();
      contentPanel.setLayout(new BorderLayout());
      // This older add(String, Component) form passes the name as the BorderLayout constraint.
      contentPanel.add(strings[202], toolBar);
      contentPanel.add(strings[92], mainPanel);
      this.setContentPane(contentPanel);
      this.tabs.getSelectedIndex();
      // A fixed preferred height of 4000 pixels with the frame's current width.
      Dimension preferredSize = new Dimension(this.getWidth(), 4000);
      this.setPreferredSize(preferredSize);
      this.setFocusable(true);
      // Focus is requested after the content pane is set so the frame can take keyboard input.
      this.requestFocusInWindow();
   }

   /**
    * Builds the help text for the selected tab: a common header, then the block for whichever
    * known tab is selected, then a common trailer. Each branch checks containsKey before unboxing,
    * because tabs that were not added have no entry and unboxing a missing value would throw
    * NullPointerException. The else-if chain lets at most one block apply; the video tab key has
    * no branch, so that tab, or no selection at all, gets only the header and trailer.
    */
   final String buildTabHelpText()
   {
      String suffix = strings[80];
      String text = strings[49] + strings[112];
      if(suffix != null) {
         text = text + strings[179] + suffix + strings[13];
      }

      // The timeline tab gets the longest block; its entries are appended in the fixed order
      // shown.
      if(this.tabIndexes.containsKey(strings[196]) && this.tabs.getSelectedIndex() == this.tabIndexes.get(strings[196]).intValue()) {
         text = text + strings[52];
         text = text + strings[10];
         text = text + strings[165];
         text = text + strings[152];
         text = text + strings[30];
         text = text + strings[172];
         text = text + strings[32];
         text = text + strings[101];
         text = text + strings[20];
         text = text + strings[172];
         text = text + strings[32];
         text = text + strings[186];
         text = text + strings[69];
         text = text + strings[191];
         text = text + strings[32];
         text = text + strings[197];
         text = text + strings[192];
         text = text + strings[32];
         text = text + strings[47];
         text = text + strings[127];
         text = text + strings[143];
         text = text + strings[32];
      } else if(this.tabIndexes.containsKey(strings[194]) && this.tabs.getSelectedIndex() == this.tabIndexes.get(strings[194]).intValue()) {
         text = text + strings[31];
         text = text + strings[172];
         text = text + strings[32];
         text = text + strings[137];
         text = text + strings[28];
         text = text + strings[172];
         text = text + strings[32];
         text = text + strings[104];
         text = text + strings[39];
         text = text + strings[161];
         text = text + strings[32];
         text = text + strings[162];
         text = text + strings[154];
         text = text + strings[32];
      } else if(this.tabIndexes.containsKey(strings[59]) && this.tabs.getSelectedIndex() == this.tabIndexes.get(strings[59]).intValue()) {
         text = text + strings[163];
         text = text + strings[60];
         text = text + strings[32];
         text = text + strings[198];
         text = text + strings[150];
         text = text + strings[32];
      } else if(this.tabIndexes.containsKey(strings[200]) && this.tabs.getSelectedIndex() == this.tabIndexes.get(strings[200]).intValue()) {
         text = text + strings[105];
         text = text + strings[70];
         text = text + strings[32];
         text = text + strings[100];
         text = text + strings[173];
         text = text + strings[32];
      } else if(this.tabIndexes.containsKey(strings[156]) && this.tabs.getSelectedIndex() == this.tabIndexes.get(strings[156]).intValue()) {
         text = text + strings[107];
         text = text + strings[76];
         text = text + strings[32];
      } else if(this.tabIndexes.containsKey(strings[130]) && this.tabs.getSelectedIndex() == this.tabIndexes.get(strings[130]).intValue()) {
         text = text + strings[57];
         text = text + strings[48];
         text = text + strings[32];
         text = text + strings[115];
         text = text + strings[42];
         text = text + strings[32];
         text = text + strings[9];
         text = text + strings[128];
         text = text + strings[32];
      } else if(this.tabIndexes.containsKey(strings[45]) && this.tabs.getSelectedIndex() == this.tabIndexes.get(strings[45]).intValue()) {
         text = text + strings[44];
         text = text + strings[65];
         text = text + strings[32];
         text = text + strings[23];
         text = text + strings[2];
         text = text + strings[32];
         text = text + strings[38];
         text = text + strings[141];
         text = text + strings[32];
      } else if(this.tabIndexes.containsKey(strings[43]) && this.tabs.getSelectedIndex() == this.tabIndexes.get(strings[43]).intValue()) {
         text = text + strings[155];
         text = text + strings[203];
         text = text + strings[32];
         text = text + strings[24];
         text = text + strings[94];
         text = text + strings[32];
         text = text + strings[11];
         text = text + strings[142];
         text = text + strings[32];
         text = text + strings[12];
         text = text + strings[180];
         text = text + strings[32];
         text = text + strings[75];
         text = text + strings[29];
         text = text + strings[32];
      } else if(this.tabIndexes.containsKey(strings[8]) && this.tabs.getSelectedIndex() == this.tabIndexes.get(strings[8]).intValue()) {
         text = text + strings[103];
         text = text + strings[16];
         text = text + strings[32];
      } else if(this.tabIndexes.containsKey(strings[187]) && this.tabs.getSelectedIndex() == this.tabIndexes.get(strings[187]).intValue()) {
         text = text + strings[176];
         text = text + strings[132];
         text = text + strings[32];
      }

      // The common trailer is appended whichever branch ran.
      text = text + strings[159];
      text = text + strings[188];
      return text;
   }

   /**
    * Builds the horizontal toolbar: the always-on-top toggle and a disabled spacer come first,
    * then buttons gated by StatusNotifier flags, then buttons added in every case. Each button
    * takes its label from lookupSetting and its tooltip from lookupText, and the label is passed
    * four times, one for each text slot ButtonFactory accepts.
    */
   private JToolBar buildToolBar()
   {
      // Orientation 0 is SwingConstants.HORIZONTAL.
      JToolBar bar = new JToolBar(0);
      bar.setFloatable(false);
      int buttonSize = 32;
      Messages alwaysOnTopMessages = new Messages(strings[119]);
      this.alwaysOnTopToggle = ButtonFactory.b(null, strings[91], strings[151], strings[63], strings[157], strings[53], (String)null, new AlwaysOnTopAction(this, "", this), alwaysOnTopMessages, buttonSize);
      // The toggle starts out matching the frame's current always-on-top state.
      this.alwaysOnTopToggle.setSelected(this.isAlwaysOnTop());
      bar.add(this.alwaysOnTopToggle);
      // A button with blank texts and no action, disabled so it acts only as a gap.
      JButton spacer = ButtonFactory.a(Messages.g, "", "", "", "", "", "", null, null, buttonSize);
      spacer.setEnabled(false);
      bar.add(spacer);
      // This group appears only when StatusNotifier.i() is true, the same flag that controls the
      // timeline, overlap, album, track and genre tabs.
      if(StatusNotifier.i()) {
         String label = this.lookupSetting(strings[62]);
         String tip = this.lookupText(strings[0]);
         Messages messages = new Messages(strings[170]);
         ThirdToolbarAction action = new ThirdToolbarAction(this, "", this);
         bar.add(ButtonFactory.a(Messages.g, label, label, label, label, tip, (String)null, action, messages, buttonSize));
      }

      // The load-file button appears only when StatusNotifier.h() is false.
      if(!StatusNotifier.h()) {
         String label = this.lookupSetting(strings[121]);
         String tip = this.lookupText(strings[54]);
         Messages messages = new Messages(strings[185]);
         LoadFileAction action = new LoadFileAction(this, "", this);
         bar.add(ButtonFactory.a(Messages.g, label, label, label, label, tip, (String)null, action, messages, buttonSize));
      }

      if(StatusNotifier.i()) {
         String label = this.lookupSetting(strings[35]);
         String tip = this.lookupText(strings[148]);
         Messages messages = new Messages(strings[7]);
         OpenFilesAction action = new OpenFilesAction(this, "", this);
         bar.add(ButtonFactory.a(Messages.g, label, label, label, label, tip, (String)null, action, messages, buttonSize));
      }

      if(StatusNotifier.i()) {
         String label = this.lookupSetting(strings[90]);
         String tip = this.lookupText(strings[140]);
         Messages messages = new Messages(strings[205]);
         SixthToolbarAction action = new SixthToolbarAction(this, "", this);
         bar.add(ButtonFactory.a(Messages.g, label, label, label, label, tip, (String)null, action, messages, buttonSize));
      }

      if(!StatusNotifier.h()) {
         String label = this.lookupSetting(strings[56]);
         String tip = this.lookupText(strings[15]);
         Messages messages = new Messages(strings[55]);
         SeventhToolbarAction action = new SeventhToolbarAction(this, "", this);
         bar.add(ButtonFactory.a(Messages.g, label, label, label, label, tip, (String)null, action, messages, buttonSize));
      }

      // Two buttons share this condition, so they appear or vanish together.
      if(StatusNotifier.i()) {
         String label = this.lookupSetting(strings[109]);
         String tip = this.lookupText(strings[109]);
         Messages messages = new Messages(strings[86]);
         CreateItemAction action = new CreateItemAction(this, "");
         bar.add(ButtonFactory.a(Messages.g, label, label, label, label, tip, (String)null, action, messages, buttonSize));
         String nextLabel = this.lookupSetting(strings[108]);
         String nextTip = this.lookupText(strings[111]);
         Messages nextMessages = new Messages(strings[133]);
         NinthToolbarAction nextAction = new NinthToolbarAction(this, "", this);
         bar.add(ButtonFactory.a(Messages.g, nextLabel, nextLabel, nextLabel, nextLabel, nextTip, (String)null, nextAction, nextMessages, buttonSize));
      }

      // These two buttons depend on StatusNotifier.g(), the flag that also controls the video and
      // footer tabs.
      if(StatusNotifier.g()) {
         String label = this.lookupSetting(strings[111]);
         String tip = this.lookupText(strings[111]);
         Messages messages = new Messages(strings[72]);
         TenthToolbarAction action = new TenthToolbarAction(this, "", this);
         bar.add(ButtonFactory.a(Messages.g, label, label, label, label, tip, (String)null, action, messages, buttonSize));
         String nextLabel = this.lookupSetting(strings[111]);
         String nextTip = this.lookupText(strings[111]);
         Messages nextMessages = new Messages(strings[166]);
         EleventhToolbarAction nextAction = new EleventhToolbarAction(this, "", this);
         bar.add(ButtonFactory.a(Messages.g, nextLabel, nextLabel, nextLabel, nextLabel, nextTip, (String)null, nextAction, nextMessages, buttonSize));
      }

      // From here the buttons are added whatever the flags are, apart from the one guarded by
      // StatusNotifier.h().
      String label = this.lookupSetting(strings[21]);
      String tip = this.lookupText(strings[97]);
      Messages messages = new Messages(strings[116]);
      TwelfthToolbarAction action = new TwelfthToolbarAction(this, "");
      bar.add(ButtonFactory.a(Messages.g, label, label, label, label, tip, (String)null, action, messages, buttonSize));
      String nextLabel = this.lookupSetting(strings[27]);
      String nextTip = this.lookupText(strings[167]);
      Messages nextMessages = new Messages(strings[134]);
      OpenWindowAction nextAction = new OpenWindowAction(this, "");
      bar.add(ButtonFactory.a(Messages.g, nextLabel, nextLabel, nextLabel, nextLabel, nextTip, (String)null, nextAction, nextMessages, buttonSize));
      if(!StatusNotifier.h()) {
         String optionalLabel = this.lookupSetting(strings[3]);
         String optionalTip = this.lookupText(strings[147]);
         Messages optionalMessages = new Messages(strings[174]);
         FourteenthToolbarAction optionalAction = new FourteenthToolbarAction(this, "", this);
         bar.add(ButtonFactory.a(Messages.g, optionalLabel, optionalLabel, optionalLabel, optionalLabel, optionalTip, (String)null, optionalAction, optionalMessages, buttonSize));
      }

      String lastLabel = this.lookupSetting(strings[164]);
      String lastTip = this.lookupText(strings[164]);
      Messages lastMessages = new Messages(strings[102]);
      FifteenthToolbarAction lastAction = new FifteenthToolbarAction(this, "");
      bar.add(ButtonFactory.a(Messages.g, lastLabel, lastLabel, lastLabel, lastLabel, lastTip, (String)null, lastAction, lastMessages, buttonSize));
      return bar;
   }

   /**
    * Makes a plain button with text, tooltip and one action listener.
    */
   private static JButton createButton(String text, String toolTip, ActionListener listener)
   {
      JButton button = new JButton(text);
      button.setToolTipText(toolTip);
      button.addActionListener(listener);
      return button;
   }

   /**
    * Passes the name to the controller, relays the timeline when the panel exists, and returns the
    * controller's answer unchanged.
    */
   private boolean checkState(String name)
   {
      boolean result = this.controller.d(name);
      if(this.listPanel != null) {
         this.controller.a(TimelinePanel.lowerBandTop, TimelinePanel.headerHeight, TimelinePanel.leftMargin, TimelinePanel.itemHeight, TimelinePanel.itemSpacing, TimelinePanel.itemTextHeight);
      }

      return result;
   }

   /**
    * Looks for a file with a fixed name inside the directory the source reports, and hands it to
    * the controller as a cache reader. The directory must not be null, because Paths.get runs
    * before the try block. The return value only says the file existed and was read without an
    * exception; the controller's own result is kept in fileLoaded.
    */
   public boolean loadFromFile(@NonNull CoordinateConverter source)
   {
      String directory = source.av();
      Path path = Paths.get(directory, new String[]{strings[171]});
      File file = path.toFile();
      // A missing file is logged at debug level with its absolute path and reported as false.
      if(!file.exists()) {
         Log.v.debug(strings[114] + file.getAbsolutePath());
         return false;
      }

      // The stream is closed when the block ends, whether or not the controller throws.
      try (FileInputStream stream = new FileInputStream(path.toFile())) {
         CacheReader reader = new CacheReader(stream);
         // Without a timeline panel the stream is opened and closed unread, and the method still
         // returns true.
         if(this.listPanel != null) {
            CachePanel cachePanel = CachePanel.f();
            cachePanel.d(cachePanel.b(strings[189]));
            // The controller's answer becomes fileLoaded; the schedule is then relaid with the
            // panel's metrics.
            this.fileLoaded = this.controller.a(reader, null, source.aw());
            this.controller.a(TimelinePanel.lowerBandTop, TimelinePanel.headerHeight, TimelinePanel.leftMargin, TimelinePanel.itemHeight, TimelinePanel.itemSpacing, TimelinePanel.itemTextHeight);
         }
      } catch (Exception e) {
         // Any exception while opening or reading is logged as an error and reported as false.
         Log.v.error(strings[139] + Log.a(e));
         return false;
      }

      return true;
   }

   @Override
   public void onClockStart(TimelineEvent event)
   {
      // Unlike onClockReset, this handler has no fallback, so the controller must already hold a
      // calendar. Fields 11, 12, 13, 1, 2 and 5 are HOUR_OF_DAY, MINUTE, SECOND, YEAR, MONTH and
      // DAY_OF_MONTH.
      Calendar calendar = this.controller.J();
      int hour = calendar.get(11);
      int minute = calendar.get(12);
      int second = calendar.get(13);
      int year = calendar.get(1);
      int month = calendar.get(2);
      int day = calendar.get(5);
      // MONTH is zero-based both where it is read and in set, so no adjustment is needed.
      this.listPanel.getDisplayDate().set(year, month, day, hour, minute, second);
      // Resizing the panel to its content height and revalidating lets the scroll pane adopt the
      // new scroll range.
      int panelHeight = this.listPanel.getContentHeight();
      Dimension panelSize = new Dimension(this.getWidth(), panelHeight);
      this.mainScroll.getVerticalScrollBar().setUnitIncrement(scrollUnitIncrement);
      this.listPanel.setPreferredSize(panelSize);
      this.listPanel.revalidate();
   }

   /**
    * Among the clock callbacks, only start and reset do work in this window; this one and the
    * other empty ones ignore their events.
    */
   @Override
   public void onClockStop(TimelineEvent event)
   {
   }

   @Override
   public void onClockUpdate(TimelineEvent event)
   {
   }

   @Override
   public void onClockTick(TimelineEvent event)
   {
   }

   @Override
   public void onClockShift(TimelineEvent event)
   {
   }

   @Override
   public void onClockAlign(TimelineEvent event)
   {
   }

   @Override
   public void onClockScale(TimelineEvent event)
   {
   }

   @Override
   public void onClockRefresh(TimelineEvent event)
   {
   }

   @Override
   public void onClockReset(TimelineEvent event)
   {
      // Falls back to the current time when the controller has no calendar, then updates the panel
      // exactly as onClockStart does.
      Calendar calendar = this.controller.J();
      if(calendar == null) {
         calendar = Calendar.getInstance();
      }

      int hour = calendar.get(11);
      int minute = calendar.get(12);
      int second = calendar.get(13);
      int year = calendar.get(1);
      int month = calendar.get(2);
      int day = calendar.get(5);
      this.listPanel.getDisplayDate().set(year, month, day, hour, minute, second);
      int panelHeight = this.listPanel.getContentHeight();
      Dimension panelSize = new Dimension(this.getWidth(), panelHeight);
      this.mainScroll.getVerticalScrollBar().setUnitIncrement(scrollUnitIncrement);
      this.listPanel.setPreferredSize(panelSize);
      this.listPanel.revalidate();
   }

   @Override
   public void onClockPause(TimelineEvent event)
   {
   }

   @Override
   public void onClockResume(TimelineEvent event)
   {
   }

   @Override
   public void onClockLoop(TimelineEvent event)
   {
   }

   @Override
   public void onClockWrap(TimelineEvent event)
   {
   }

   @Override
   public void onClockSkip(TimelineEvent event)
   {
   }

   @Override
   public void onClockSeek(TimelineEvent event)
   {
   }

   @Override
   public void onClockMark(TimelineEvent event)
   {
   }

   @Override
   public void onClockHold(TimelineEvent event)
   {
   }

   @Override
   public void onClockHalt(TimelineEvent event)
   {
   }

   @Override
   public void onClockRelease(TimelineEvent event)
   {
   }

   @Override
   public void onClockSync(TimelineEvent event)
   {
   }

   @Override
   public void onClockDrift(TimelineEvent event)
   {
   }

   @Override
   public void onClockJump(TimelineEvent event)
   {
   }

   @Override
   public void onClockBlend(TimelineEvent event)
   {
   }

   /**
    * These player callbacks do nothing; of the player callbacks, only b(RequestEvent) acts.
    */
   @Override
   public void h(StateEvent event)
   {
   }

   @Override
   public void i(StateEvent event)
   {
   }

   @Override
   public void a(RequestEvent event)
   {
   }

   @Override
   public void a(UpdateEvent event)
   {
   }

   @Override
   public void b(RequestEvent event)
   {
      // Reads a CoordinateConverter from the event's attributes under a fixed key; an absent value
      // means nothing is loaded, and the load result is discarded.
      CoordinateConverter source = (CoordinateConverter)event.a().b(strings[46]);
      if(source != null) {
         this.loadFromFile(source);
      }

   }

   @Override
   public void c(RequestEvent event)
   {
   }

   /**
    * Hands the given attributes to the running App: a Column3 is first passed to c() as a Project
    * and then, if the app's ak() is non-null, to a(); a BodyPart is passed to a() only when ak()
    * is non-null. Any other type, or no running App, is ignored.
    */
   public static void attachToApp(Attributes2 attributes)
   {
      App app = App.ba();
      if(app != null) {
         if(attributes instanceof Column3) {
            // The cast requires every Column3 to also be a Project, and c() runs before the ak()
            // check, so it happens even when ak() is null.
            app.c((Project)attributes);
            if(app.ak() == null) {
               return;
            }

            app.a((Column3)attributes, app.ak(), null);
         } else {
            if(!(attributes instanceof BodyPart)) {
               return;
            }

            if(app.ak() == null) {
               return;
            }

            app.a((BodyPart)attributes, app.ak(), null);
         }

      }
   }
}
