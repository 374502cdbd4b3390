/*
 * Builds the application window, with a three-button toolbar above a 3D scene viewer, and main
 * shows it at a fixed size. Each button opens a file chooser. Its label, tooltip, title, start
 * folder and mode come from the string table, picked by whether an environment variable is set.
 * After approval, showFileDialog dispatches on the mode: openFile loads a scene, showImage swaps
 * the viewer for an image panel, and a third mode hands the selection to a codec. All text comes
 * from the string table, which is filled once when the class loads.
 */
package unnamed;

import imaging.Binding;

import imaging.BufferHandle;
import imaging.BuildMode;
import imaging.ImageInput;
import imaging.LoadMode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class MainFrame extends JFrame {

	private SceneViewer viewer;
	private JButton openButton;
	private JButton saveButton;
	private JButton exportButton;
	private BufferedImage image = null;
	/**
	 * The component currently in the centre of the content pane; showImage removes exactly this
	 * one before adding its replacement.
	 */
	private Component view = null;
	/**
	 * Filled by the static initializer with 42 entries and always read by fixed index.
	 */
	private static final String[] strings;

	public MainFrame() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		viewer = new SceneViewer(null, null, true, false);
        viewer.getCanvas().getView().setFrontClipPolicy(2);
        viewer.getCanvas().getView().setBackClipPolicy(2);
        // The far plane is 136.0 and the near plane is 0.1, so the far-to-near ratio is 1360.
        viewer.getCanvas().setBackClipDistance(136.0);
        viewer.getCanvas().setFrontClipDistance(0.1);
		
		openButton = createOpenButton();
		saveButton = createSaveButton();
		exportButton = createExportButton();

		JToolBar bar = new JToolBar(JToolBar.HORIZONTAL);
		bar.add(openButton);
		bar.add(saveButton);
		bar.add(exportButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(strings[3], bar);
		getContentPane().add(strings[21], viewer);
		
		view = viewer;
        pack();
	}

	private JButton createButton(String label, String tooltip, ActionListener action) {
		final JButton button = new JButton(label);
		button.setToolTipText(tooltip);
		button.addActionListener(action);

		return button;
	}

	private JButton createOpenButton() {
		// All five values are chosen once when the button is built, and the lambda captures them,
		// so every click reuses them.
		String openLabel = System.getenv(strings[34]) != null ? strings[26] : strings[8];
		String openTooltip = System.getenv(strings[34]) != null ? strings[36] : strings[1];
		String title = System.getenv(strings[34]) != null ? strings[14] : strings[14];
		String defaultPath = System.getenv(strings[34]) != null ? strings[38] : strings[12];
		String mode = System.getenv(strings[34]) != null ? strings[23] : strings[11];
		return createButton(openLabel, openTooltip, (ActionEvent e) -> {
			showFileDialog(e, title, defaultPath, mode);
		});
	}

	private JButton createSaveButton() {
		String saveLabel = System.getenv(strings[34]) != null ? strings[31] : strings[4];
		String saveTooltip = System.getenv(strings[34]) != null ? strings[35] : strings[13];
		String title = System.getenv(strings[34]) != null ? strings[14] : strings[27];
		String defaultPath = System.getenv(strings[34]) != null ? strings[15] : strings[12];
		String mode = System.getenv(strings[34]) != null ? strings[18] : strings[25];
		return createButton(saveLabel, saveTooltip, (ActionEvent e) -> {
			showFileDialog(e, title, defaultPath, mode);
		});
	}

	private JButton createExportButton() {
		String exportLabel = System.getenv(strings[32]) != null ? strings[24] : strings[0];
		String exportTooltip = System.getenv(strings[32]) != null ? strings[9] : strings[19];
		String titleKey = System.getenv(strings[32]) != null ? strings[5] : strings[29];
		String defaultPath = System.getenv(strings[32]) != null ? strings[38] : strings[33];
		String mode = System.getenv(strings[32]) != null ? strings[16] : strings[6];
		return createButton(exportLabel, exportTooltip, (ActionEvent e) -> {
			// Unlike open and save, the export title is passed through Localizer on every click.
			showFileDialog(e, Localizer.get(titleKey), defaultPath, mode);
		});
	}

	private void showFileDialog(ActionEvent e, String title, String path, String mode) {
		final FileChooserDialog fc = new FileChooserDialog();
		fc.setCurrentDirectory(new File(path));
		fc.setDialogTitle(title);
		fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		fc.setAcceptAllFileFilterUsed(false);
		int result = fc.showDialog(this, strings[2]);

		if (result == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();

			// These are three separate checks, not else-if; a mode matching none of them means an
			// approved selection does nothing.
			if (mode.equals(strings[23])) {
				openFile(file);
			}

			if (mode.equals(strings[18])) {
				showImage(file);
			}

			if (mode.equals(strings[16])) {
				LayeredImageCodec codec = new LayeredImageCodec();
				codec.processFolder(file);
			}
		}
	}

	/**
	 * Returns false only when there is no viewer; otherwise it passes the entry to the viewer and
	 * reports whether the entry was non-null.
	 */
	public boolean loadScene(FileEntry2 file) {
		if (viewer != null) {
			viewer.load(file, null, null, true, null, null, true);
			return file != null;
		}
		
		return false;
	}

	public boolean openFile(File file) {
	    Binding binding;
	    Path scenePath;
	    ImageInput image;

		// Used only to decide whether a missing reader leaves the labeled block.
		int[] flags = RuntimeFlags.current();

		if (FileChecks.isEmpty(file)) {
			return false;
		}

		final String path = file.getPath();
		setTitle(strings[30] + path);
		// The entry is built before the try, so loadScene at the end runs whether the block
		// completes, is left early or throws.
		final FileEntry2 entry = new FileEntry2(file.toPath().toAbsolutePath(), null, true);
		
		try {
			// A directory is tested itself, while a file is tested by its parent folder.
			Path folderPath = file.isDirectory() ? file.toPath() : file.getParentFile().toPath();

			scene:
			if (folderPath.startsWith(Paths.get(strings[10]).toAbsolutePath())) {
				BufferHandle handle = null;
				ImageReader2 project = entry.getReader();

				if (project == null) {
					Log.logger.error(strings[40]);
					if (flags != null) {
					    break scene;
					}
				}

				handle = project.getBuffer(ExportVariant.ORIGINAL, LoadMode.NONE);

				if ((handle == null) || (!handle.isOpen())) {
				    break scene;
				}
				
				scenePath = handle.getPath();
	            // The binding stays attached while the image is read and rewritten and is paired
	            // with the detach at the end of this block.
	            binding = Binding.create(new Object());
	            handle.attach(binding);
				BufferedImage sceneImage = handle.getImage();
				image = ImageInput.of(sceneImage, BuildMode.DEFAULT);

				// Oversized images are backed up and replaced by a downscaled copy
				if (sceneImage.getWidth() > 4096) {
					setTitle(strings[20]);
					// The untouched original is saved first, beside the scene path, before the
					// scene file is overwritten. For example, a 6000-wide image is kept as a
					// backup while a copy resized with target 4096 replaces it.
					ImageIoUtil.write(sceneImage, AppPaths.resolve(scenePath, strings[17]).toFile(), ImageFormat.PNG);
					
					image = image.resize(4096, false);
					setTitle(strings[39]);
					ImageIoUtil.write(image.getImage(), scenePath.toFile(), ImageFormat.PNG);
				}
				
				handle.detach(binding);
			}
		} catch(Exception e) {
			// A failure is only logged at debug level, and the scene still loads.
			Log.logger.debug(Log.stackTrace(e));
		}

		return loadScene(entry);
	}

	private void showImage(File file) {
		try {
			String path = file.getAbsolutePath();
			// Takes the last three characters of the path, so ".../photo.jpg" gives "jpg".
			String extension = path.substring(path.length() - 3, path.length());
			new LayeredImageCodec();

			if (extension.equals(strings[28])) {
				// Otherwise the field keeps its previous image, which is null until a first
				// successful read.
				image = ImageIO.read(file);
			}

			extension.equals(strings[41]);

			getContentPane().remove(view);
			view = new ImagePanel(image);
			getContentPane().add(strings[7], view);
			repaint();
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
		}
	}

	public static void main(String args[]) {
	    Log.info(strings[22]);
		final MainFrame frame = new MainFrame();
		frame.setTitle(strings[37]);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Replaces the size that pack chose in the constructor.
		final Dimension dimension = new Dimension(1600, 900);
		frame.setSize(dimension);
		frame.setVisible(true);
	}

	// Decodes the string table from two encoded segments of length-delimited chunks
	static {
		// Fills the table from two source segments. Each chunk's length is the character just
		// before it, with the first length given by chr. Each character is XORed with sft XOR a
		// mask picked by its position modulo 7. For example, position 0 of the first segment uses
		// 0x4e^0x31 = 0x7f, and position 8 uses 0x4e^0x15 = 0x5b.
		String[] dst = new String[42];
		int idx = 0;
		String src = "";
		int amt = src.length();
		char chr = 0x12;
		int sft = 0x4e;
		boolean second = false;
		int i = -1;

		while (true) {
			i++;
			char[] chars = src.substring(i, i + chr).toCharArray();
			int chn = 0;
			do {
				int msk;
				switch (chn % 7) {
					case 0:
						msk = 0x31;
						break;
					case 1:
						msk = 0x15;
						break;
					case 2:
						msk = 0x72;
						break;
					case 3:
						msk = 0x4f;
						break;
					case 4:
						msk = 0x51;
						break;
					case 5:
						msk = 0x6a;
						break;
					default:
						msk = 0x6;
						break;
				}
				chars[chn] = (char) (chars[chn] ^ (sft ^ msk));
				chn++;
			} while (chn < chars.length);

			dst[idx++] = new String(chars).intern();

			// After the chunk, i points at the next length character; once a segment is used up,
			// the second one starts with its own length and shift, and then the loop ends.
			if ((i += chr) < amt) {
				chr = src.charAt(i);
			} else if (!second) {
				src = "";
				amt = src.length();
				chr = 0x13;
				i = -1;
				sft = 0x2a;
				second = true;
			} else {
				break;
			}
		}

		strings = dst;
	}

}
