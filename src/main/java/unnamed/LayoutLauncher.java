/*
 * Starts the application. main queues the constructor on the Swing event thread. The constructor
 * points logging at a file beside the running code, applies the native look and feel and asks the
 * user to pick a project file. An existing file is opened into a ProjectDocument and handed to a
 * ProjectOpenTask. buildFrame lays out an explorer and two image panels in docking stations, wires
 * action guards and the document's panel fields, shows the first entry, raises the window and
 * starts a ProjectWatcher. A static string table, filled at class load, supplies the titles, keys
 * and file names.
 */
package unnamed;

import bibliothek.extension.gui.dock.theme.FlatTheme;
import bibliothek.gui.DockController;
import bibliothek.gui.DockFrontend;
import bibliothek.gui.Dockable;
import bibliothek.gui.dock.ScreenDockStation;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.station.split.SplitDockGrid;
import bibliothek.gui.dock.util.PropertyKey;
import bibliothek.util.Path;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Paths;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class LayoutLauncher {


    /**
     * Assigned only in buildFrame, so it stays null when the user cancels the chooser or picks a
     * missing file; FrontWindowTask reads it.
     */
    JFrame frame;


    /**
     * Action guards registered with the dock controller in buildFrame: previewGuard wraps the
     * upper image dockable and explorerGuard wraps the explorer.
     */
    public OpenClContext previewGuard;
    public ClBuffer explorerGuard;

    /**
     * Starts true and is cleared only when the user answers yes in the confirm dialog; it is
     * passed as the last argument of openFile.
     */
    private boolean canOverwrite = true;

    /**
     * Stays null until buildFrame has wired the document into the window.
     */
    public ProjectDocument project = null;

    /**
     * Filled once by the static initializer; the constructor and buildFrame read every one of its
     * 24 slots by fixed index.
     */
    private static final String[] strings;

    // Decodes the length-prefixed, XOR-encoded string table
    static {
        String[] decoded = new String[24];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // The first segment has a fixed length of 17; each later length is the char stored just
        // before its segment.
        char segmentLength = '\u0011';
        // Starts at -1 because the loop increments before reading, so the first segment begins at
        // 0 and each later increment steps over a length char.
        int position = -1;
        int salt = 95;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                // The key cycles with period 7 over a segment's chars, so chars 0 and 7 share key
                // 50.
                switch (index % 7) {
                    case 0:
                        key = 50;
                        break;
                    case 1:
                        key = 63;
                        break;
                    case 2:
                        key = 29;
                        break;
                    case 3:
                        key = 93;
                        break;
                    case 4:
                        key = 81;
                        break;
                    case 5:
                        key = 27;
                        break;
                    default:
                        key = 9;
                        break;
                }
                // Each char is XORed with salt ^ key; at index 3 the mask is 95 ^ 93 = 2 in the
                // first run and 111 ^ 93 = 50 in the second.
                chars[index] = (char) (chars[index] ^ (salt ^ key));
                index++;
            } while (index < chars.length);
            // count is the table slot, so results land in the order their segments appear.
            decoded[count++] = new String(chars).intern();
            // Moves to the char after the segment; if data remains, that char is the next segment
            // length and the next pass's increment skips it.
            if ((position += segmentLength) < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            // The loop ends after the second run; after the first, the state below is reset to
            // read a second data run with salt 111.
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            segmentLength = '\u0011';
            position = -1;
            salt = 111;
            secondPart = true;
        }
        strings = decoded;
    }

    public static void main(String[] args) {
        // The whole constructor, including its modal dialogs, runs on the event thread through
        // AppStarter2.
        EventQueue.invokeLater(new AppStarter2());
    }

    public LayoutLauncher() {
        File file = new File(this.getClass().getProtectionDomain().getCodeSource().getLocation().getPath());
        // Replaces each occurrence of one table entry with a space, cuts the path at its last
        // separator to get the containing directory, and resolves a table-named log file there.
        java.nio.file.Path p = Paths.get(file.getAbsolutePath().replace(strings[18], " ").substring(0, file.getAbsolutePath().replace(strings[18], " ").lastIndexOf(File.separator))).resolve(strings[17]);
        // Logging is configured first so the look-and-feel failure below can already be logged.
        Log.configure(p);

        try {
            String nativeLafClass = UIManager.getSystemLookAndFeelClassName();
            UIManager.setLookAndFeel(nativeLafClass);
        } catch (Exception e) {
            Log.logger.debug(Log.format(e));
        }

        // Stays null when the dialog is closed or cancelled, and the constructor then returns
        // without building any window.
        String strekLocation = null;

        String workingDirectory = AppPaths.baseDir.toAbsolutePath().toString();
        JFileChooser chooser = new JFileChooser(workingDirectory);
        chooser.setDialogTitle(strings[13]);

        int result = chooser.showOpenDialog(null);
        if (result == JFileChooser.APPROVE_OPTION) {
            strekLocation = chooser.getSelectedFile().getAbsolutePath();
        }
        if (strekLocation == null) return;
        File strek = new File(strekLocation);

        if (strek.exists()) {
            // Answering yes sets canOverwrite to false before the document is opened.
            if (JOptionPane.showConfirmDialog(null, strings[14], strings[8], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                canOverwrite = false;

            ProjectDocument pd = new ProjectDocument();
            // The file is opened right here in the constructor; only the window setup is deferred,
            // queued on the event thread with this launcher and the document.
            pd.openFile(strekLocation, true, canOverwrite);
            SwingUtilities.invokeLater(new ProjectOpenTask(this, pd));

        } else {
            // The missing path is shown between two table entries in an error dialog.
            JOptionPane.showMessageDialog(null, strings[20] + strekLocation + strings[5], strings[6], JOptionPane.ERROR_MESSAGE);
        }

    }

    void buildFrame(ProjectDocument pd) {

        frame = new JFrame(strings[0]);
        // Closing the window ends the whole JVM.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();

        // Calculate desired width, height, and location
        int desiredWidth = (int) Math.round(screenSize.width * 0.8);
        int desiredHeight = (int) Math.round(screenSize.height * 0.9);
        int locationX = (screenSize.width - desiredWidth) / 2;
        int locationY = (screenSize.height - desiredHeight) / 2;

        // These bounds are replaced later in this method; on a 1920x1080 screen the position is
        // (192, 54) while the size stays 822x513.
        int w = 822;
        int h = 513;

        frame.setBounds(locationX, locationY, w, h);
        frame.setLocation(locationX, locationY);

        // The frontend manages dockables for this frame, which keeps them tracked by key.
        DockFrontend frontend = new DockFrontend(frame);

        frontend.getController().setTheme(new FlatTheme());
        frontend.setShowHideAction(true);

        // Root station for dockables detached into their own windows, owned by the frontend's
        // window.
        ScreenDockStation screen = new ScreenDockStation(frontend.getOwner());

        frontend.getController().getProperties().set(PropertyKey.DOCK_STATION_TITLE, strings[22]);
        ExplorerDockable explorer = new ExplorerDockable(new Path(strings[1]), null, pd);
        explorer.setTable(pd.table);

        frontend.addDockable(strings[9], explorer);
        // Not hideable, so the show/hide action enabled above is not offered for this dockable;
        // the same holds for both content dockables.
        frontend.setHideable(explorer, false);

        explorerGuard = new ClBuffer(explorer, pd);
        frontend.getController().addActionGuard(explorerGuard);

        ContentDockable leftImage = new ContentDockable(new Path(strings[10]), null);
        frontend.addDockable(strings[11], leftImage);
        frontend.setHideable(leftImage, false);

        // Registered as an action guard right after, like explorerGuard; both content dockables
        // are also registered with the document's tree controller.
        previewGuard = new OpenClContext(leftImage, pd, false);


        frontend.getController().addActionGuard(previewGuard);
        pd.treeController.register(leftImage);

        ContentDockable teamDockable = new ContentDockable(new Path(strings[15]), null);
        frontend.addDockable(strings[19], teamDockable);
        frontend.setHideable(teamDockable, false);
        pd.treeController.register(teamDockable);

        ImagePanel p = new ImagePanel(null, strings[12], strings[7]);
        p.setProject(pd);
        // Both image panels ask for 800x400 as their preferred size.
        p.setPreferredSize(new Dimension(800, 400));
        leftImage.setContent(p);

        ImagePanel q = new ImagePanel(null, strings[3], strings[2]);
        q.setProject(pd);
        q.setPreferredSize(new Dimension(800, 400));
        teamDockable.setContent(q);

        GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        int screenWidth = device.getDisplayMode().getWidth();
        int screenHeight = device.getDisplayMode().getHeight();

        // On a 1920x1080 display this gives 1536x864 at (192, 54); dividing the vertical leftover
        // by 4 places the window above center.
        int desiredWIDTH = (int) (screenWidth * 0.8); // 80% of screen width
        int desiredHEIGHT = (int) (screenHeight * 0.8); // 80% of screen height

        int locationxX = (screenWidth - desiredWIDTH) / 2;
        int locationyY = (screenHeight - desiredHEIGHT) / 4;

        frame.setBounds(locationxX, locationyY, desiredWIDTH, desiredHEIGHT);


        // firstGrid holds only the explorer, over a 1x3 cell; secondGrid stacks the two image
        // dockables in rows 0 and 1 at equal height.
        SplitDockGrid firstGrid = new SplitDockGrid();
        SplitDockGrid secondGrid = new SplitDockGrid();

        firstGrid.addDockable(0, 0, 1, 3, new Dockable[]{explorer}); // Explorer
        secondGrid.addDockable(0, 0, 1, 1, new Dockable[]{leftImage});
        secondGrid.addDockable(0, 1, 1, 1, new Dockable[]{teamDockable});

        SplitDockStation ll = new SplitDockStation();
        // Each station is registered as a frontend root under its own table key.
        frontend.addRoot(strings[21], ll);
        ll.dropTree(secondGrid.toTree());

        SplitDockStation rr = new SplitDockStation();
        rr.setSideSnapSize(50); // Explorer snap size
        rr.dropTree(firstGrid.toTree());
        frontend.addRoot(strings[16], rr);

        frontend.addRoot(strings[23], screen);
        screen.setShowing(true);

        // rr with the explorer sits on the left and ll with the images on the right; resize weight
        // 0 gives all extra width to the right pane, and the divider starts 350 pixels from the
        // left.
        JSplitPane center = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, rr, ll);
        center.setOneTouchExpandable(true);
        center.setContinuousLayout(true);
        center.setResizeWeight(0);
        center.setDividerLocation(350);

        // The table entry is the layout constraint for the frame's content pane.
        frame.getContentPane().add(center, strings[4]);

        frame.setFocusable(true);
        frame.setFocusTraversalKeysEnabled(true);

        // The panels and their dockables are stored on the document before its first entry is
        // shown.
        pd.leftImage = p;
        pd.rightImage = q;

        pd.leftTitle = leftImage;
        pd.rightTitle = teamDockable;

        pd.showEntry(pd.entries.get(0), false);

        // Making the frame visible is queued, so it runs after this method has finished building
        // the layout.
        SwingUtilities.invokeLater(new FrontWindowTask(LayoutLauncher.this));

        // project is set before the watcher is created, so the watcher's constructor already sees
        // pd through this launcher.
        project = pd;
        new ProjectWatcher(this);
    }

}
