package unnamed;

import imaging.Binding;
import imaging.BufferHandle;
import imaging.ImageSource;
import imaging.keys.ImageKeyFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.io.File;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class ImageBrowser extends JFrame implements Binding<BufferedImage> {

	private static final String[] strings;
	static final JLabel placeholderLabel;
	static final Map<String, BufferedImage> imageCache;
	static final Map<String, Dimension> sizeCache;
	private static final Executor executor;
	private final AtomicBoolean pending = new AtomicBoolean(false);

	String searchText;
	Dimension preferredSize;
	Dimension thumbnailSize;
	final LinkedList<File> files;
	JList<File> fileList;
	JCheckBox previewCheckBox;

	private static final long serialVersionUID = 1L;
	private JToolBar toolBar;
	private FileListModel model;
	private JRadioButton replaceButton;
	private JCheckBox scaleCheckBox;
	private JCheckBox rotateCheckBox;
	private static Diagnostics[] keys;
	
	static {
		String[] decoded = new String[17];
		setKeys(new Diagnostics[2]);
		int count = 0;
		// two tables of length-prefixed, xor-masked segments
		String data = "";
		int length = "".length();
		char segmentLength = '\u0004';
		int position = -1;
		int key = 54;
		boolean lastTable = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 105;
					break;
				case 1:
					mask = 118;
					break;
				case 2:
					mask = 25;
					break;
				case 3:
					mask = 21;
					break;
				case 4:
					mask = 72;
					break;
				case 5:
					mask = 45;
					break;
				default:
					mask = 61;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < length) {
				segmentLength = data.charAt(position);
				continue;
			}
			if (lastTable) {
				break;
			}
			data = "";
			length = "".length();
			segmentLength = '\u0005';
			position = -1;
			key = 37;
			lastTable = true;
		}
		strings = decoded;
		placeholderLabel = new JLabel(strings[5]);
		imageCache = new HashMap<>();
		sizeCache = new HashMap<>();
		executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
	}
	
	public ImageBrowser() throws HeadlessException {
		searchText = strings[10];
		preferredSize = new Dimension(800, 400);
		thumbnailSize = new Dimension(800, 375);
		files = new LinkedList<>();
		model = new FileListModel(this);
		
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setMinimumSize(new Dimension(800, 600));
		
		toolBar = new JToolBar();
		toolBar.add(createButton(strings[12], this::onReset));
		
		replaceButton = new JRadioButton(strings[14]);
		JRadioButton appendButton = new JRadioButton(strings[2]);
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(replaceButton);
		radioGroup.add(appendButton);
		replaceButton.setSelected(true);
		
		scaleCheckBox = new JCheckBox(strings[4]);
		scaleCheckBox.addActionListener(this::onOptionChanged);
		scaleCheckBox.setSelected(true);
		previewCheckBox = new JCheckBox(strings[13]);
		previewCheckBox.addActionListener(this::onOptionChanged);
		previewCheckBox.setSelected(true);
		rotateCheckBox = new JCheckBox(strings[7]);
		rotateCheckBox.addActionListener(this::onOptionChanged);
		rotateCheckBox.setSelected(false);
		rotateCheckBox.addActionListener(e -> rotateCheckBox.isSelected());
		toolBar.add(replaceButton);
		toolBar.add(appendButton);
		toolBar.add(scaleCheckBox);
		toolBar.add(previewCheckBox);
		toolBar.add(rotateCheckBox);
		
		fileList = new JList<>(model);
		fileList.setCellRenderer(new ThumbnailRenderer(this));
		fileList.setVisibleRowCount(5);
		JScrollPane scroll = new JScrollPane(fileList,
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scroll.addComponentListener(new ResizeListener(this, scroll));
		scroll.getViewport().addChangeListener(e -> {
			int min = fileList.getFirstVisibleIndex();
			int max = fileList.getLastVisibleIndex();
			int len = 1 + max - min;
			int[] indices = new int[len];
			for (int i = 0; i <= max - min; ++i) {
				indices[i] = min + i;
			}
			fileList.setSelectedIndices(indices);
		});
		
		Container pane = getContentPane();
		pane.setLayout(new BorderLayout());
		pane.add(toolBar, strings[15]);
		pane.add(scroll, strings[16]);
		new DropHandler(fileList, this::openFiles);
		pack();
	}

	private JButton createButton(String label, ActionListener listener) {
		JButton button = new JButton(label);
		button.addActionListener(listener);
		return button;
	}

	synchronized void reloadVisible() {
		this.pending.set(false);
		if (searchText.equals(strings[1])) {
			searchText = "";
		}
		searchText = "" + searchText;
		int min = fileList.getFirstVisibleIndex() - 1;
		int max = fileList.getLastVisibleIndex() + 1;
		model.refreshRange(min, max);
		refreshTitle();
	}

	void scheduleLoad() {
		if (this.pending.compareAndSet(false, true)) {
			Scheduler.schedule(this::reloadVisible, 500L * 1000 * 1000, 1000L);
		}
	}

	void onOptionChanged(ActionEvent e) {
		if (e.getSource() == scaleCheckBox) {
			imageCache.clear();
		}
		int min = fileList.getFirstVisibleIndex() - 5;
		int max = fileList.getLastVisibleIndex() + 5;
		model.refreshRange(min, max);
		scheduleLoad();
	}

	void onReset(ActionEvent e) {
		int min = fileList.getFirstVisibleIndex();
		int max = fileList.getLastVisibleIndex();
		files.clear();
		model.refreshRange(min, max);
		scheduleLoad();
	}

	void openFiles(File[] newFiles) {
		int oldCount = model.getSize();
		if (replaceButton.isSelected()) {
			files.clear();
		}
		CompletableFuture.completedFuture(newFiles)
		    .thenAcceptAsync(this::collectFiles, SwingUtilities::invokeLater)
		    .thenRun(() -> {
				if (oldCount == files.size() && !replaceButton.isSelected()) {
					return;
				}
				model.refreshRange(oldCount, files.size() - 1);
				fileList.ensureIndexIsVisible(oldCount + 1);
			});
	}

	void collectFiles(File[] list) {
		for (File file : list) {
			if (file.isDirectory()) {
				collectFiles(file.listFiles());
			} else if (isImageFile(file)) {
				files.add(file);
			}
			Dimension d = ImageIoUtil.readSize(file);
			if (d != null) {
				sizeCache.put(ImageKeyFactory.forFile(file).toString(), d);
			}
		}
	}

	private boolean isImageFile(File file) {
		final String[] exclude = new String[] { strings[8], strings[3],
		    strings[11], strings[0] };

		String name = file.getName().toLowerCase();
		for (String suffix : exclude) {
			if (name.endsWith(suffix)) {
				return true;
			}
		}
		return false;
	}

	public static void main(String[] args) {
		Log.init(strings[9]);
		ImageBrowser main = new ImageBrowser();
		File[] files = new File[args.length];
		for (int i = 0; i < args.length; ++i) {
			files[i] = Paths.get(args[i]).toFile();
		}
		main.setVisible(true);
		SwingUtilities.invokeLater(() -> main.collectFiles(files));
	}

	private void loadAsync(int idx, BufferHandle handle) {
		CompletableFuture.supplyAsync(() -> loadThumbnail(handle, idx), executor);
	}

	public void refreshTitleOnLoad(BufferedImage image, ImageSource<? extends BufferedImage> source) {
		long size = 0;
		for (File file : files) {
			BufferHandle handle = ImageKeyFactory.forFile(file);
			size += handle.memorySize(false);
		}
		updateTitle(size);
	}

	Void loadThumbnail(ImageSource<BufferedImage> source, int index) {
		BufferedImage image = imageCache.get(source.toString());
		if (image != null) {
			return null;
		}
		image = source.getBufferedImage();
		refreshTitleOnLoad(image, source);
		if (image == null) {
			return null;
		}
		
		// after slow image i/o, retrieve old positions
		int min = fileList.getFirstVisibleIndex() - 5;
		int max = fileList.getLastVisibleIndex() + 5;
		if (index < min || index > max) {
			return null;
		}
		
		int width = image.getWidth();
		int height = image.getHeight();
		if (rotateCheckBox.isSelected()) {
			image = ImageIoUtil.rotate(image, 2);
		}
		// downscale large image
		Dimension d = thumbnailSize;
		if (scaleCheckBox.isSelected() || (width >= d.width || height >= d.getHeight())) {
			int newWidth, newHeight;
			double ratio = (width / (double) height);
			if (ratio > d.width / (double) d.height) {
				newWidth = d.width;
				newHeight = (int) (newWidth / ratio);
			} else {
				newHeight = d.height;
				newWidth = (int) (newHeight * ratio);
			}
			try {
				image = ImageIoUtil.scale(image, newWidth, newHeight);
			} catch (OutOfMemoryError e) {
				evictCache();
				image = ImageIoUtil.scale(image, newWidth, newHeight);
			}
		}
		imageCache.put(source.toString(), image);
		
		return null;
	}

	private long evictCache() {
		long freed = 0;
		if (imageCache.size() > 20) {
			int min = fileList.getFirstVisibleIndex() - 5;
			int max = fileList.getLastVisibleIndex() + 5;
			min = min < 0 ? 0 : min;
			max = max >= files.size() ? files.size() : max;
			if (max - min > 20)
				max = min + 20;
			for (int i = 0; i < files.size(); ++i) {
				File file = files.get(i);
				BufferHandle handle = ImageKeyFactory.forFile(file);
				BufferedImage image = imageCache.get(handle.toString());
				if (image != null) {
					if (i < min || i > max) {
						imageCache.remove(handle.toString());
					} else {
						DataBuffer buffer = image.getRaster().getDataBuffer();
						freed += (long) (buffer.getSize()
						    * DataBuffer.getDataTypeSize(buffer.getDataType())
						    / 8);
					}
				}
			}
			
		}
		
		return freed;
	}

	private synchronized void refreshTitle() {
		long size = 0;
		for (File f : files) {
			BufferHandle handle = ImageKeyFactory.forFile(f);
			size += handle.memorySize(false);
		}
		updateTitle(size);
	}

	private synchronized void updateTitle(long size) {
		setTitle(String.format(strings[6], files.size(), (int) (size / (1024 * 1024))));
	}

	@Override
	public boolean isVisibleImage(ImageSource<? extends BufferedImage> source) {
		int min = fileList.getFirstVisibleIndex();
		int max = fileList.getLastVisibleIndex();
		min = min < 0 ? 0 : min;
		max = max >= files.size() ? files.size() : max;
		for (int i = min; i < max; ++i) {
			File file = files.get(i);
			if (source.equals(ImageKeyFactory.forFile(file)))
				return true;
		}
		return false;
	}

	public static void setKeys(Diagnostics[] keys) {
		ImageBrowser.keys = keys;
	}

	public static Diagnostics[] getKeys() {
		return keys;
	}
}
