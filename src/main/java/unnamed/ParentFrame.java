package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A window that shows an image ({@link ImagePanel2}) and saves copies of it ({@link ImageSaveDialog}): the
 * files saved are listed below the image.
 */
public class ParentFrame extends JFrame {

	private final ImagePanel2 view;
	private final DefaultListModel<Path> saved = new DefaultListModel<>();
	private final JButton saveButton = new JButton("Save...");

	/** A window titled {@code title} that shows {@code image}. */
	public ParentFrame(String title, BufferedImage image) {
		super(title);
		this.view = new ImagePanel2(image);
		view.setPreferredSize(new Dimension(400, 300));
		JList<Path> list = new JList<>(saved);
		list.setVisibleRowCount(4);
		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(new JScrollPane(list), BorderLayout.CENTER);
		bottom.add(saveButton, BorderLayout.EAST);
		getContentPane().add(view, BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.SOUTH);
		saveButton.addActionListener(e -> new ImageSaveDialog(this, image, AppContext3.getInstance()).setVisible(true));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
	}

	/** Adds {@code path} to the files saved. */
	public void onImageSaved(Path path) {
		saved.addElement(path);
	}

	/** Lays out and paints the window again. */
	public void refresh() {
		revalidate();
		repaint();
	}
}
