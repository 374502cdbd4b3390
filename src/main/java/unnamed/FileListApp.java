/*
 * Lets the user open a file, or, failing that, pick a folder whose file names are collected and
 * written into a list file, then loads that file into a PageProject and builds a docking window
 * for it. main runs the two file dialogs in turn and hands the model to WindowTask on the Swing
 * event thread, while buildWindow lays out the list panel, the title bar with its image panel, and
 * the split pane. All text comes from the string table that the static block fills before main
 * runs.
 */
package unnamed;

import bibliothek.extension.gui.dock.theme.FlatTheme;
import bibliothek.gui.DockFrontend;
import bibliothek.gui.Dockable;
import bibliothek.gui.dock.ScreenDockStation;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.station.split.SplitDockGrid;
import bibliothek.gui.dock.util.PropertyKey;

import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class FileListApp
{	
	/**
	 * Lookup table filled once by the static block; callers read entries only by index.
	 */
	static private final String strings[];

	/**
	 * Name of the list file that chooseAndExport writes into the chosen folder, taken from table
	 * entry 5.
	 */
	private static String outputName;

	// The string table is stored encoded and decoded once when the class loads
	static
	{
		String[] decoded = new String[25];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Each part is prefixed by one char that gives its length; this first length is set here,
		// and later ones are read from the block itself.
		char partLength = '\u009c';
		int pos = -1;
		int key = 82;
		boolean lastBlock = false;
		while (true)
		{
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do
			{
				int mask;
				switch (j % 7)
				{
					case 0:
						mask = 21;
						break;
					case 1:
						mask = 46;
						break;
					case 2:
						mask = 82;
						break;
					case 3:
						mask = 5;
						break;
					case 4:
						mask = 38;
						break;
					case 5:
						mask = 122;
						break;
					default:
						mask = 18;
						break;
				}
				// Each char is XORed with the block key and one of seven masks chosen by its
				// position, so the masks cycle every seven chars.
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			}
			while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			// Moves past the decoded part; while data remains, the char at the new position is the
			// next part's length.
			if ((pos += partLength) < packedLength)
			{
				partLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock) break;
			// Continue with the second encoded block
			packed = "";
			packedLength = packed.length();
			partLength = ',';
			pos = -1;
			key = 99;
			lastBlock = true;
		}
		// Only the filled entries are meaningful; with two blocks, count shows how many parts were
		// decoded.
		strings = decoded;
		outputName = strings[5];
	}
	
	//===============================================
	public static void main(String[] args)
	{
		// Handles decide below whether main returns after scheduling the window, and
		// chooseAndExport checks them too.
		Logger3 logHandles[] = PageProject.getHandles();

		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)
		{
			Log.logger.debug(Log.describe(e));
		}

		ResourceLocator.setBasePath(strings[8]);
		
		// selected starts empty, so the open-file dialog is always shown first.
		String selected = "";
		String initialPath = AppPaths.path.toAbsolutePath().toString();

		if (selected == null || selected.equals(""))
		{
			//Create a file chooser
			final JFileChooser fc = new JFileChooser(initialPath);
			fc.setDialogTitle(strings[22]);
			
			int returnVal = fc.showOpenDialog(null);
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				File file = fc.getSelectedFile();
				selected = file.getAbsolutePath();
			}
		}

		//==================================================
		// If file is not selected, then read folder and create it
		// Whether a file was selected or not establish the selected file before continuing
		//================================================
		if (selected == null || selected.equals(""))
		{
			// Reached when the open dialog was cancelled; the result is the written list file's
			// path, or empty when no folder was chosen.
			selected = chooseAndExport(initialPath);
		}
		
		//================================================
		// Display file
		//================================================
		if (selected != null && ! selected.equals(""))
		{File f = new File(selected);
			if (f.exists())
			{PageProject model = new PageProject();
				boolean isXML = true;
				
				model.openFile(selected, isXML);
				
				// Window building is queued on the event thread after the model has loaded the
				// file here.
				SwingUtilities.invokeLater(new WindowTask(model));
				if (logHandles != null) return;
			}
			// Reached when the chosen path does not exist; the message joins two table entries
			// around the path.
			JOptionPane.showMessageDialog(null, strings[13] + selected + strings[7] , strings[3], JOptionPane.ERROR_MESSAGE);
		}
	}
	//===============================================
	/** Lets the user choose a folder and writes the list of its files into it.
	 * @return  the path of the list file, or an empty string if no folder was chosen */
	private static String chooseAndExport(String initialPath)
	{
		String f1 = "";
		File f = null;
		int returnVal, i = 0;

		JFileChooser fc = new JFileChooser(initialPath);
		fc.setDialogTitle(strings[23]);
		Logger3 logHandles[] = PageProject.getHandles();
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setAcceptAllFileFilterUsed(false);
		fc.setDialogType(JFileChooser.OPEN_DIALOG);

		// Shows the folder dialog at most once: approving sets f, which ends the loop on the next
		// check, and cancelling raises i. For example, approve with handles present: f is set,
		// continue, the check sees f and breaks.
		while (true)
		{
			if (i != 0 || f != null) break;
			returnVal = fc.showOpenDialog(null);
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				f = fc.getSelectedFile();
				if (logHandles != null) continue;
			}
			i++;
		}
		// ==================================================== 
		// Extract file names from chosen folder
		// ===================================================
		if (f != null)
		{
			Path dirPath = Paths.get(f.getAbsolutePath());
			FileCollector fileGetter = new FileCollector(strings[12]);
			try
			{ Files.walkFileTree(dirPath, fileGetter);
			}
			catch (IOException e1)
			{
				Log.logger.debug(Log.describe(e1));
			}
			// finish is called even when the walk failed and only logged its IOException.
			fileGetter.finish();
			if (fileGetter.files != null)
			{
				try
				{int replace = 0;
					f1 = f + File.separator + outputName;
					File f2 = new File(f1);
					// Now rename file if it exists
					if (f2.exists())
					{
						// OK_OPTION is 0, so confirming keeps replace at 0 and the old file is
						// renamed with a suffix; cancelling or closing the dialog leaves a nonzero
						// value and nothing is written.
						if ((replace = JOptionPane.showConfirmDialog(null, strings[0], strings[11], JOptionPane.OK_CANCEL_OPTION)) == JOptionPane.OK_OPTION)
						{f2.renameTo(new File(f1 + strings[10]));
						}
					}
					// Zero when no list file existed yet, or when the user confirmed replacing it;
					// f1 is returned in either case.
					if (replace == 0)
					{
						FileWriter fw = new FileWriter(f1); 
						PrintWriter pw = new PrintWriter(fw);

						String prefix = strings[24];
						{
							// Without handles the first entry is written before checking for more
							boolean checkNext = logHandles != null;
							for (Iterator<String> i1 = fileGetter.files.iterator(); ;)
							{ if (checkNext && !i1.hasNext()) break;
								checkNext = true;
							String path;
								path = i1.next();
								// Each line is a fixed lead, the table prefix, then the collected
								// path.
								pw.println(strings[15] + prefix + path);
							}
							pw.close();
						}
					}
				}
				catch (IOException e)
				{
					Log.logger.debug(Log.describe(e));
				}
			}
		}
		return f1;
	}
	
	//===============================================
	/** Display tree and page panel
	 */
	static void buildWindow(PageProject model)
	{
		ViewFrame frame = new ViewFrame(model, strings[1]);
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Starts at 80% by 90% of the screen, centred; for a 1920 by 1080 screen this gives 1536
		// by 972 at 192, 54.
		int w = (int)Math.round(dim.width * 0.8);
		int h = (int)Math.round(dim.height * 0.9);
		frame.setBounds((dim.width - w) / 2, (dim.height - h) / 2, w, h);
		frame.setLocation((dim.width - w) / 2, (dim.height - h) / 2);
		DockFrontend frontend = new DockFrontend(frame);
		frontend.getController().setTheme(new FlatTheme());
		// enables actionshow/hide
		frontend.setShowHideAction(true);
		ScreenDockStation dockables = new ScreenDockStation(frontend.getOwner());
		frontend.getController().getProperties().set(PropertyKey.DOCK_STATION_TITLE, strings[6]);
		
		// The list view shows the model's tree table and cannot be hidden, so the left side is
		// never left empty.
		FileListPanel titleListView = new FileListPanel(new bibliothek.util.Path(strings[9]), null, model);
		titleListView.setTreeTable(model.treeTable);
		
		frontend.addDockable(strings[19], titleListView);
		frontend.setHideable(titleListView, false);
		ContentDockable titleBar = new ContentDockable(new bibliothek.util.Path(strings[18]), null); 
		frontend.addDockable(strings[14], titleBar);
		frontend.setHideable(titleBar, false);
		// The guard is tied to both the title bar and the model, and the tree controller registers
		// the title bar so it follows tree changes.
		ActionGuardImpl titleBarGuard = new ActionGuardImpl(titleBar, model);
		frontend.getController().addActionGuard(titleBarGuard);
		model.treeController.register(titleBar);
		ImagePanel i = new ImagePanel(null, strings[17], strings[16]);
		i.bind(model);
		i.setPreferredSize(new Dimension(800, 400));
		titleBar.setContent(i);

		GraphicsDevice defaultScreen = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		int screenWidth = defaultScreen.getDisplayMode().getWidth();
		int screenHeight = defaultScreen.getDisplayMode().getHeight();
		// Replaces the earlier bounds with 80% by 80% of the display mode; the top gap is a
		// quarter of the spare height, so for 1080 lines (1080-864)/4 = 54.
		frame.setBounds((screenWidth - (int)(screenWidth * 0.8)) / 2, (screenHeight - (int)(screenHeight * 0.8)) / 4, (int)(screenWidth * 0.8), (int)(screenHeight * 0.8));

		SplitDockGrid lowerLeft = new SplitDockGrid();
		SplitDockGrid lowerRight = new SplitDockGrid();

		// The grid places each dockable in a rectangle x, y, w, h
		lowerLeft.addDockable(0, 0, 1, 3, new Dockable[] { titleListView });

		lowerRight.addDockable(0, 0, 1, 1, new Dockable[] { titleBar });

		SplitDockStation h1 = new SplitDockStation();
		frontend.addRoot(strings[21], h1);
		h1.dropTree(lowerRight.toTree());

		SplitDockStation h3 = new SplitDockStation();
		// The side snap size only affects drops onto the left station h3.
		h3.setSideSnapSize(50f);
		h3.dropTree(lowerLeft.toTree());
		frontend.addRoot(strings[4], h3);

		frontend.addRoot(strings[20], dockables);
		dockables.setShowing(true);

		// ================================================================
		JSplitPane content = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, h3, h1);

		content.setOneTouchExpandable(true);

		content.setContinuousLayout(true);
		// A weight of 0 gives all extra width to the right pane, keeping the list at its 350 pixel
		// divider.
		content.setResizeWeight(0.00);
		content.setDividerLocation(350);
		frame.getContentPane().add(content, strings[2]);
		
		frame.setFocusable(true);
		frame.setFocusTraversalKeysEnabled(true);
		// The panel and title bar are handed to the model before its first page is selected.
		model.imagePanel = i;
		model.titleBar = titleBar;
		model.selectPage(model.pages.get(0), false);

		// Showing is queued again so the frame appears only after this layout has finished.
		SwingUtilities.invokeLater(new ShowWindowTask(frame));
	}
}
