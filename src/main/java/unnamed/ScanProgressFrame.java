package unnamed;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class ScanProgressFrame extends JFrame {

	private static boolean singleThreaded = true;
	JProgressBar progressBar;
	JLabel statusLabel;
	private JButton startButton;
	private JToolBar toolBar;

	static final ExecutorService executor;

	static {
		executor = Executors.newFixedThreadPool(singleThreaded ? 1 : Runtime.getRuntime().availableProcessors());
	}

	public ScanProgressFrame() throws HeadlessException {
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));

		JToolBar tb = new JToolBar(SwingConstants.HORIZONTAL);

		String[] strings = ScanProgressFrame.strings;
		startButton = createButton(strings[4], "", e -> startScan());
		tb.add(startButton);

		toolBar = tb;
		tb.setFloatable(false);
		this.getContentPane().add(strings[2], tb);

		progressBar = new JProgressBar(0, 1000);
		statusLabel = new JLabel(strings[13]);

		progressBar.setMinimumSize(new Dimension(400, progressBar.getMinimumSize().height));
		statusLabel.setMinimumSize(new Dimension(400, statusLabel.getMinimumSize().height));

		topPanel.add(statusLabel);
		topPanel.add(progressBar);

		this.getContentPane().add(strings[5], topPanel);
		progressBar.setValue(0);
		this.pack();
	}

	private void startScan() {
		ScanTask task = new ScanTask(this, this);
		new Thread(task).start();
	}

	final void scanDirectory(File dir, ArrayList<FileItem> fileList) {
		String[] flags = StringPool.getStrings();
		File[] files = dir.listFiles(FileScanner.filter);
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					if (file.getName().contains(strings[0])) {
						continue;
					}
					scanDirectory(file, fileList);
					if (flags != null)
						continue;
				}
				FileEntry2 entry = new FileEntry2(file.toPath(), null);
				FileItem fi = new FileItem(entry);
				fileList.add(fi);
			}
		}
	}

	final File chooseDirectory() {
		FileChooserDialog dialog = new FileChooserDialog();
		String[] strings = ScanProgressFrame.strings;
		String dialogTitle = strings[3];
		dialog.setDialogTitle(dialogTitle);
		dialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		dialog.setAcceptAllFileFilterUsed(false);
		String s = strings[11];
		dialog.setCurrentDirectory(new File(s));
		int returnVal = dialog.showDialog(ScanProgressFrame.this, strings[1]);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File result = dialog.getSelectedFile();
			return result;
		}
		return null;
	}

	private JButton createButton(String presentation, String tooltip, ActionListener listener) {
		JButton button = new JButton(presentation);
		button.setToolTipText(tooltip);
		button.addActionListener(listener);
		return button;
	}

	private static final String[] strings;

	static {
		// decodes the string table, stored in two parts with different keys
		String encoded = "";
		int length = encoded.length();
		char c = '\b';
		int key = 'T';
		String[] decoded = new String[14];
		int j = 0;
		int i = -1;
		while (true) {
			i++;
			char chars[] = encoded.substring(i, i + c).toCharArray();
			for (int k = 0, l = chars.length; l > k; k++)
				switch (k % 7) {
				case 0:
					chars[k] = (char) (chars[k] ^ key ^ 23);
					break;
				case 1:
					chars[k] = (char) (chars[k] ^ key ^ 63);
					break;
				case 2:
					chars[k] = (char) (chars[k] ^ key ^ 127);
					break;
				case 3:
					chars[k] = (char) (chars[k] ^ key ^ 62);
					break;
				case 4:
					chars[k] = (char) (chars[k] ^ key ^ 28);
					break;
				case 5:
					chars[k] = (char) (chars[k] ^ key ^ 113);
					break;
				default:
					chars[k] = (char) (chars[k] ^ key ^ 39);
					break;
				}
			decoded[j++] = new String(chars).intern();
			i += c;
			if (i < length) {
				c = encoded.charAt(i);
				continue;
			}
			if (key == 'X')
				break;
			encoded = "";
			length = encoded.length();
			c = '\026';
			key = 'X';
			i = -1;
		}
		strings = decoded;
	}

	public static void main(String args[]) throws IOException {
		Log.init(strings[7]);
		String[] flags = StringPool.getStrings();
		ScanProgressFrame frame = new ScanProgressFrame();
		frame.setTitle(strings[12]);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setSize(new Dimension(400, 300));
		frame.setVisible(true);

		String value = System.getProperty(strings[9]);
		if (value == null)
			value = "";
		Path p = Paths.get(value).resolve(strings[8]);

		// wait until the frame has been closed
		boolean sleepFirst = flags == null;
		while (sleepFirst || frame.isVisible()) {
			sleepFirst = false;
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				Log.logger.debug(Log.stackTrace(e));
			}
		}

		if (!p.toFile().exists())
			return;
		Log.logger.info(strings[10] + p + strings[6]);
		Log.flush();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		try {
			Files.deleteIfExists(p);
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		return;
	}
}
