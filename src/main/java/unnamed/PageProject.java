/*
 * Loads a line-based list of page images into FileNode2 entries, shows them in a tree table,
 * displays a chosen page's image with its marker, and writes the list back to disk. openFile
 * records the project path and a backup name, and can call loadPages; loadPages rebuilds the pages
 * list and then calls refreshTree. showPage sets currentPage and fills in the marker and image
 * size that savePages later writes out. saveAndExit moves the old file aside, saves, moves the
 * backup back if saving fails, and ends the process. A static handles array, read through
 * getHandles, decides which control path loadPages, savePages and refreshTree take.
 */
package unnamed;

import Services.Point4;
import geom.Size;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JTable;

public class PageProject implements DataListener {

	/**
	 * Replaced with a new list by every loadPages call; savePages writes the entries in list
	 * order.
	 */
	public ArrayList<FileNode2> pages = null;
	public ImagePanel imagePanel = null;
	public TreeController treeController = null;
	public PageTreeTable treeTable = null;
	/**
	 * Set by showPage before the image is read, so it points at the requested page even when
	 * loading that image fails.
	 */
	public FileNode2 currentPage = null;

	/**
	 * Set by openFile; saveAndExit uses it both as the save target and as the base for the name of
	 * its own backup.
	 */
	public String filePath = null;
	public String backupPath = null;
	public ContentDockable titleBar = null;

	/**
	 * Filled once by the static initializer; every strings[n] used in this class indexes this
	 * table.
	 */
	private static final String[] strings;

	static {
		// decodes the string table from two blocks of length-prefixed chunks
		String[] decoded = new String[28];
		int count = 0;
		// Handles start as a two-element array of nulls, so getHandles returns non-null until
		// setHandles is given null.
		setHandles(new Logger3[2]);
		int[] mask = { 10, 84, 95, 13, 122, 57, 83 };
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u001b';
		int position = -1;
		int key = 126;
		boolean lastBlock = false;
		while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] ^= key ^ mask[index % 7];
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
			} else if (lastBlock) {
				break;
			} else {
				encoded = "";
				encodedLength = "".length();
				chunkLength = '\f';
				position = -1;
				key = 103;
				lastBlock = true;
			}
		}
		strings = decoded;
	}

	/**
	 * imagePanel and titleBar stay null here and must be assigned before showPage is called;
	 * treeTable is created by the first refreshTree.
	 */
	public PageProject() {
		this.pages = new ArrayList();
		this.treeController = new TreeController(this);
		if (Logger3.current() != null) {
			setHandles(new Logger3[2]);
		}
	}

	/**
	 * Open the page file from path
	 * 
	 * @param path
	 */
	public void openFile(String path, boolean load) {
		this.filePath = path;
		int lastIndex = this.filePath.replace("", "").lastIndexOf("");
		String parentPath = this.filePath.substring(0, lastIndex + 1);
		String filename = this.filePath.substring(lastIndex + 1);
		// The backup name is the parent directory plus strings[11] plus the file name.
		this.backupPath = parentPath + strings[11] + filename;
		if (load) {
			loadPages(this.filePath, false);
		}
	}

	/**
	 * Read the pages from the file at path
	 * 
	 * @param path
	 * @param buildPathMode
	 */
	public void loadPages(String path, boolean buildPathMode) {
		// Read once per load; whether it is null decides if each section ends at its break or
		// continues into the next case.
		Logger3[] currentHandles = getHandles();
		this.pages = new ArrayList();

		try {
			String searchingFolder = "";
			if (buildPathMode) {
				File file = new File(path);
				searchingFolder = file.getParent().replace("", "") + "";
			}

			FileReader fr = new FileReader(path);
			BufferedReader br = new BufferedReader(fr);
			String line = null;
			FileNode2 lastFileNode = null;
			// Each line is split on strings[6]; lines with fewer than two parts are skipped, the
			// first part picks the section and the trimmed second part is its value.
			while ((line = br.readLine()) != null) {
				String[] parts = line.split(strings[6]);
				if (parts.length <= 1) {
					continue;
				}
				String identifier = parts[0];
				String data = parts[1].trim();

				int branch = -1;
				// The hash is matched first and then confirmed with equals; identifiers that match
				// nothing keep branch -1 and are ignored.
				switch (identifier.hashCode()) {
				case 1008846556:
					if (identifier.equals(strings[14])) {
						branch = 0;
					}
					break;
				case 1573025553:
					if (identifier.equals(strings[2])) {
						branch = 1;
					}
					break;
				case 877512457:
					if (identifier.equals(strings[7])) {
						branch = 2;
					}
					break;
				}

				// without handles a section falls through to the next one
				switch (branch) {
				case 0:
					lastFileNode = new FileNode2();
					this.pages.add(lastFileNode);
					lastFileNode.path = data;
					
					Dimension imgBounds = ImageIoUtil.sizeOf(lastFileNode.path);
					lastFileNode.imageSize = new Size(imgBounds.width, imgBounds.height);

					int lastSlashIndex = lastFileNode.path.lastIndexOf("");
					lastFileNode.fileName = lastFileNode.path.substring(lastSlashIndex + 1);
					int indexExtension = lastFileNode.fileName.lastIndexOf("");
					lastFileNode.fileName = lastFileNode.fileName.substring(0, indexExtension);
					// The title uses the page's 1-based position, so the third page read gets
					// strings[9] followed by 3.
					lastFileNode.title = strings[9] + this.pages.size();

					if (currentHandles != null) {
						break;
					}
				case 1:
					// The value is two space-separated floats: "12.5 40" gives a marker at (12.5,
					// 40) on the most recently added page, which therefore must come from an
					// earlier page line.
					float markerX = Float.parseFloat(data.split(" ")[0].trim());
					float markerY = Float.parseFloat(data.split(" ")[1].trim());

					lastFileNode.marker = new Marker(null);
					lastFileNode.marker.setPosition(new Point4(markerX, markerY));

					if (currentHandles != null) {
						break;
					}
				case 2:
					if (data.equals("")) {
						lastFileNode.markerHidden = true;
					}
					break;
				}
			}
			br.close();
			fr.close();
			fr = null;
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		refreshTree(this.pages);
	}

	/**
	 * Save the page file to path
	 * 
	 * @param path
	 * @return false when the file cannot be opened for writing
	 */
	public boolean savePages(String path) {
		Logger3[] currentHandles = getHandles();

		FileWriter writer = null;
		PrintWriter pw = null;

		// False is returned only when the file cannot be opened; later write errors are not
		// reported, because PrintWriter does not throw them.
		try {
			writer = new FileWriter(path);
			pw = new PrintWriter(writer);
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
			return false;
		}

		if (pw != null) {
			Iterator<FileNode2> iterator = this.pages.iterator();
			// without handles the first entry is taken without checking
			boolean unchecked = currentHandles == null;
			while (unchecked || iterator.hasNext()) {
				unchecked = false;
				FileNode2 fileNode = iterator.next();

				String imgPath = fileNode.path;
				pw.println(strings[8] + imgPath);
				if (fileNode.marker != null) {
					if (fileNode.marker.getPosition() != null) {
						Point4 markerPos = fileNode.marker.getPosition();
						String markerXY = markerPos.x + " " + markerPos.y;
						pw.println(strings[10] + markerXY);

						// Relative x is the marker's x over the stored image width; x 250 on a
						// width of 1000 writes 0.25, so imageSize must already be set by loadPages
						// or showPage.
						float markerRelative = (markerPos.x / fileNode.imageSize.x);
						pw.println(strings[0] + markerRelative);
					}
				}

				if (fileNode.markerHidden) {
					pw.println(strings[16]);
				}

				pw.println("\n");
			}

			pw.close();
			try {
				writer.close();
			} catch (IOException e) {
				Log.logger.debug(Log.stackTrace(e));
			}
			writer = null;
			pw = null;
		}
		return true;
	}

	/**
	 * Loads the pages into the controller and wraps its root in a three-column model; the first
	 * call builds, configures and registers the tree table, later calls only swap in the new
	 * model.
	 */
	public void refreshTree(ArrayList<FileNode2> pages) {
		Logger3[] currentHandles = getHandles();

		this.treeController.loadItems(pages);

		String[] columnNames = { strings[21], strings[12], strings[20] };
		String[] headerKeys = new String[] { strings[5], strings[17], strings[23] };
		TreeNode rootNode = this.treeController.buildRoot();

		TreeTableModel treeTableModel = new TreeTableModel(rootNode, Arrays.asList(columnNames),
				Arrays.asList(headerKeys));
		treeTableModel.addTreeModelListener(new TreeModelLogger());
		if (this.treeTable == null) {
			int minHeight = 20;
			// build properties
			PropertyMap datalayer = new PropertyMap();
			PropertyMap propertiesMap = new PropertyMap();
			datalayer.put(strings[13], propertiesMap);
			List<String> propertiesGroups = new ArrayList();
			propertiesGroups.add(strings[15]);
			TreeSettings settings = new TreeSettings(null, datalayer, propertiesGroups, strings[25], 500);
			this.treeTable = new PageTreeTable(this, treeTableModel, settings, minHeight);
			this.treeTable.setSortable(true);

			// triggers the manual mode to disable auto fitting span
			this.treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			this.treeController.register(treeTable);

			if (currentHandles == null) {
				Logger3.info("");
				this.treeTable.setTreeTableModel(treeTableModel);
			}

		} else {
			this.treeTable.setTreeTableModel(treeTableModel);
		}

		this.treeTable.getColumnModel().getColumn(0).setPreferredWidth(80);
		this.treeTable.getColumnModel().getColumn(1).setPreferredWidth(150);
		this.treeTable.getColumnModel().getColumn(2).setPreferredWidth(100);
	}

	/**
	 * Show the page of this node on the imagePanel
	 * 
	 * @param dockNode
	 * @param buildMode
	 */
	public void selectPage(DockNode dockNode, boolean buildMode) {
		FileNode2 fileNode = dockNode.getFileNode();
		showPage(fileNode, true);
	}

	private double targetWidth = 10000;

	/**
	 * Show the selected page on the imagePanel and retain the marker
	 * 
	 * @param fileNode
	 * @param buildMode
	 */
	public void showPage(FileNode2 fileNode, boolean buildMode) {
		this.currentPage = fileNode;
		BufferedImage img = null;
		String imagePath = "";
		try {
			imagePath = fileNode.path;
			this.titleBar.setTitleText(strings[24] + imagePath);
			img = ImageIO.read(new File(imagePath));

			// The image is rescaled to targetWidth; a width of 2000 gives a scale of 0.2, so the
			// result is 10000 wide and the height grows by the same factor.
			double scale = (img.getWidth() / this.targetWidth);
			img = ImageIoUtil.scale(img, (int) (img.getWidth() / scale), (int) (img.getHeight() / scale));

			this.imagePanel.setImage(img);
			// A page without a marker gets one centred on the scaled image; 10000 by 7500 gives
			// (5000, 3750).
			if (fileNode.marker == null) {
				fileNode.marker = new Marker(img);
				if (img != null) {
					fileNode.marker.setPosition(new Point4(img.getWidth() / 2, img.getHeight() / 2));

				}
			}
			if (img != null) {
				// The scaled size is stored, so the relative x that savePages writes is measured
				// against the scaled width.
				fileNode.imageSize = new Size(img.getWidth(), img.getHeight());
			}

			this.imagePanel.place(0, fileNode.marker, buildMode);
		} catch (Exception e) {
			System.out.println(strings[4] + imagePath);
			this.imagePanel.setImage((BufferedImage) null);
			this.titleBar.setTitleText(strings[22] + imagePath + strings[27]);
		}
	}

	private static Logger3[] handles;

	@Override
	public void onEvent(DataEvent dataEvent) {
		// Both the panel and the world position are read from the event's properties, but only the
		// position is printed.
		PropertyMap userData = dataEvent.getProperties();
		ImagePanel imagePanel = (ImagePanel) userData.get(strings[18]);
		Point4 worldPos = (Point4) userData.get(strings[26]);
		System.out.println(strings[1] + worldPos);
	}

	/**
	 * Back up the history file and save project file and then exit. When the project file cannot be written, the
	 * backup is moved back first.
	 */
	public void saveAndExit() {
		try {
			// This local backup name is the project path plus strings[3], separate from the
			// backupPath field that openFile sets.
			String backupPath = this.filePath + strings[3];
			
			try {
				// If the move fails it is only logged and saving still goes ahead.
				Files.move(Paths.get(this.filePath), Paths.get(backupPath), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e3) {
				Log.logger.debug(strings[19]);
			}

			// Only a failed open in savePages makes the backup move back into place.
			if (!savePages(this.filePath)) {
				try {
					Files.move(Paths.get(backupPath), Paths.get(this.filePath));
				} catch (IOException e4) {
					Log.logger.debug(Log.stackTrace(e4));
				}
			}
			
			Log.flush();
		} finally {
			// Runs whether or not an exception was thrown, so this method always ends the process.
			System.exit(0);
		}
	}

	public static void setHandles(Logger3[] handles) {
		PageProject.handles = handles;
	}

	public static Logger3[] getHandles() {
		return handles;
	}
}
