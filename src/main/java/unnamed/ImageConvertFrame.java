package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

import imaging.BufferHandle;
import imaging.LoadMode;

public class ImageConvertFrame
{

	JFrame frame;
	private final JPanel mainPanel = new JPanel();
	private JTextField targetDirField;
	JTextField sourceDirField;
	private JTextField suffixField;
	private JXTable fileTable;
	String listFileName = strings[26];
	private JCheckBox suffixCheckBox;
	private File targetDir = null;
	File sourceDir = null;
	private JLabel countLabel;
	private JButton saveButton;
	private JButton runButton;
	private LogDialog logWindow;
	private boolean sourceValid = false;
	private boolean targetValid = false;
	private JComboBox sourceFormat;
	private JComboBox targetFormat;

	/* Launch the application */
	public static void main(String[] args)
	{
		EventQueue.invokeLater(new LauncherTask());
	}

	public ImageConvertFrame()
	{
		buildUi();
	}

	private void buildUi()
	{
		frame = new JFrame();
		frame.addWindowListener(new WindowCloseListener(this));
		frame.setIconImage(Toolkit.getDefaultToolkit().getImage(ImageConvertFrame.class.getResource(ImageConvertFrame.strings[38])));

		frame.setBounds(100, 100, 921, 384);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.setTitle(ImageConvertFrame.strings[43]);
		frame.getContentPane().setLayout(new BorderLayout());
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		frame.getContentPane().add(mainPanel, ImageConvertFrame.strings[22]);
		mainPanel.setLayout(new MigLayout("", ImageConvertFrame.strings[62], ImageConvertFrame.strings[9]));

		logWindow = new LogDialog(frame);

		JPanel sourcePanel = new JPanel();
		sourcePanel.setToolTipText(ImageConvertFrame.strings[17]);
		mainPanel.add(sourcePanel, ImageConvertFrame.strings[66]);
		sourcePanel.setLayout(new MigLayout(ImageConvertFrame.strings[11], ImageConvertFrame.strings[67], ImageConvertFrame.strings[54]));

		sourcePanel.add(new JLabel(ImageConvertFrame.strings[30]), ImageConvertFrame.strings[2]);

		sourceDirField = new JTextField();
		sourceDirField.setColumns(10);
		sourcePanel.add(sourceDirField, ImageConvertFrame.strings[53]);
		sourceDirField.addKeyListener(new TargetKeyListener(this));
		new DropHandler(sourceDirField, GuiUtils.createTitledBorder(Color.BLUE, ImageConvertFrame.strings[46]), true, (files) -> setPathFromFiles(sourceDirField, files));

		JButton sourceButton = new JButton(ImageConvertFrame.strings[27]);
		sourceButton.addActionListener((e) ->
		{
			ThemedFileChooser fc = new ThemedFileChooser();

			fc.setMultiSelectionEnabled(false);
			int[] flags = FlowState.current();
			fc.setDialogTitle(ImageConvertFrame.strings[24]);
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fc.setAcceptAllFileFilterUsed(false);
			fc.setDialogType(JFileChooser.OPEN_DIALOG);
			fc.setCurrentDirectory(new File(sourceDirField.getText()));
			File dir = null;

			boolean done = false;

			while (!done && dir == null)
			{
				if (fc.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
				{
					dir = fc.getSelectedFile();
					sourceDir = dir;
					sourceDirField.setText(sourceDir.getAbsolutePath());
					if (flags == null)
						continue;

				}
				done = true;
			}
		});

		sourcePanel.add(sourceButton, ImageConvertFrame.strings[55]);

		sourceFormat = new JComboBox();
		sourceFormat.setModel(new DefaultComboBoxModel(new ExportVariant[]
		{ExportVariant.FIRST, ExportVariant.SECOND, ExportVariant.THIRD, ExportVariant.FOURTH, ExportVariant.FIFTH, ExportVariant.SIXTH}));
		sourceFormat.setSelectedItem(ExportVariant.SECOND);
		mainPanel.add(sourceFormat, ImageConvertFrame.strings[35]);

		JPanel targetPanel = new JPanel();
		targetPanel.setToolTipText(ImageConvertFrame.strings[15]);
		mainPanel.add(targetPanel, ImageConvertFrame.strings[69]);
		targetPanel.setLayout(new MigLayout(ImageConvertFrame.strings[0], ImageConvertFrame.strings[12], ImageConvertFrame.strings[18]));

		JLabel label_1 = new JLabel(ImageConvertFrame.strings[31]);
		targetPanel.add(label_1, ImageConvertFrame.strings[72]);

		targetDirField = new JTextField();
		targetPanel.add(targetDirField, ImageConvertFrame.strings[32]);
		targetDirField.setColumns(10);
		targetDirField.addKeyListener(new TargetKeyListener(this));
		new DropHandler(targetDirField, GuiUtils.createTitledBorder(Color.BLUE, ImageConvertFrame.strings[65]), true, (files) -> setPathFromFiles(targetDirField, files));

		JButton targetButton = new JButton(ImageConvertFrame.strings[49]);
		targetButton.addActionListener((e) ->
		{
			int[] flags = FlowState.current();
			ThemedFileChooser fc = new ThemedFileChooser();
			fc.setMultiSelectionEnabled(false);
			fc.setDialogTitle(ImageConvertFrame.strings[44]);
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fc.setDialogType(JFileChooser.OPEN_DIALOG);
			if (sourceDir != null && sourceDir.getParent() != null)
				fc.setCurrentDirectory(new File(sourceDir.getParent()));
			fc.setAcceptAllFileFilterUsed(false);
			File dir = null;
			boolean done = false;
			// with flags set, the dialog is shown once before the loop condition is checked
			boolean skipCheck = flags != null;

			while (skipCheck || !done && dir == null)
			{
				skipCheck = false;
				if (fc.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
				{
					dir = fc.getSelectedFile();
					targetDir = dir;
					targetDirField.setText(targetDir.getAbsolutePath());
					runButton.setEnabled(true);
					if (flags == null)
						continue;

				}
				done = true;
			}
		});

		targetPanel.add(targetButton, ImageConvertFrame.strings[71]);

		suffixCheckBox = new JCheckBox(ImageConvertFrame.strings[70]);
		suffixCheckBox.setToolTipText(ImageConvertFrame.strings[68]);
		targetPanel.add(suffixCheckBox, ImageConvertFrame.strings[7]);

		suffixField = new JTextField();
		suffixField.setToolTipText(ImageConvertFrame.strings[42]);
		targetPanel.add(suffixField, ImageConvertFrame.strings[45]);
		suffixField.setColumns(10);

		targetFormat = new JComboBox();
		mainPanel.add(targetFormat, ImageConvertFrame.strings[13]);
		targetFormat.setModel(new DefaultComboBoxModel(new ExportVariant[]
		{ExportVariant.FIRST, ExportVariant.SECOND, ExportVariant.THIRD, ExportVariant.FOURTH, ExportVariant.FIFTH, ExportVariant.SIXTH}));
		targetFormat.setSelectedItem(ExportVariant.SECOND);

		JPanel buttonPanel = new JPanel();
		mainPanel.add(buttonPanel, ImageConvertFrame.strings[14]);
		buttonPanel.setLayout(new MigLayout("", ImageConvertFrame.strings[73], ImageConvertFrame.strings[12]));

		fileTable = new JXTable();
		fileTable.setModel(new FileTableModel2(this, new Object[][]
		{{null, null, null, null, null}}, new String[]
		{ImageConvertFrame.strings[34], ImageConvertFrame.strings[52], ImageConvertFrame.strings[21], ImageConvertFrame.strings[57], ImageConvertFrame.strings[48]}));
		fileTable.getColumnModel().getColumn(0).setPreferredWidth(35);
		fileTable.getColumnModel().getColumn(0).setMaxWidth(35);
		hideColumn(fileTable, 2);
		hideColumn(fileTable, 4);

		buttonPanel.add(new JScrollPane(fileTable), ImageConvertFrame.strings[16]);
		runButton = new JButton(ImageConvertFrame.strings[33]);
		runButton.setEnabled(false);
		runButton.setFont(new Font(ImageConvertFrame.strings[5], Font.BOLD, 11));
		runButton.addActionListener((e) -> convertFiles());
		buttonPanel.add(runButton, ImageConvertFrame.strings[58]);

		countLabel = new JLabel("");
		buttonPanel.add(countLabel, ImageConvertFrame.strings[59]);

		JPanel panel_2 = new JPanel();
		panel_2.setLayout(new FlowLayout(FlowLayout.RIGHT));
		frame.getContentPane().add(panel_2, ImageConvertFrame.strings[6]);

		saveButton = new JButton(ImageConvertFrame.strings[36]);
		saveButton.setEnabled(false);
		saveButton.addActionListener((e) ->
		{
			ThemedFileChooser fc = new ThemedFileChooser();
			fc.setMultiSelectionEnabled(false);
			fc.setDialogTitle(ImageConvertFrame.strings[3]);
			fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			fc.setAcceptAllFileFilterUsed(false);
			fc.setDialogType(JFileChooser.SAVE_DIALOG);
			fc.setCurrentDirectory(new File(sourceDir.getParent()));
			File start = new File(sourceDir.getParent() + "" + listFileName);
			int[] flags = FlowState.current();
			fc.setSelectedFile(start);

			File selectedFile = null;
			boolean done = false;

			while (!done && selectedFile == null)
			{
				if (fc.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
				{
					try
					{
						selectedFile = fc.getSelectedFile();
						final FileWriter fileWriter = new FileWriter(selectedFile, false);
						final PrintWriter printWriter = new PrintWriter(fileWriter);
						// with flags set, the first row is written before the row count is checked
						boolean skipCheck = flags != null;
						for (int row = 0; skipCheck || row < fileTable.getRowCount(); row++)
						{
							skipCheck = false;
							if ((Boolean) fileTable.getValueAt(row, 0) == true)
							{
								String source = fileTable.getValueAt(row, 1).toString();
								String sourceRel = fileTable.getValueAt(row, 2).toString();
								String dest = fileTable.getValueAt(row, 3).toString();
								String destRel = fileTable.getValueAt(row, 4).toString();
								source = source.replace("", "");
								sourceRel = sourceRel.replace("", "");
								dest = dest.replace("", "");
								destRel = destRel.replace("", "");
								printWriter.println(ImageConvertFrame.strings[10] + source);
								printWriter.println(ImageConvertFrame.strings[1] + sourceRel);
								printWriter.println(ImageConvertFrame.strings[60] + dest);
								printWriter.println(ImageConvertFrame.strings[8] + destRel);
								printWriter.println("");
							}
						}

						printWriter.close();
						fileWriter.close();
						continue;
					}
					catch (IOException e2)
					{
						Log.LOGGER.debug(Log.format(e2));
						if (flags == null)
							continue;
					}
				}
				done = true;
			}
		});
		saveButton.setActionCommand(ImageConvertFrame.strings[40]);
		panel_2.add(saveButton);
		frame.getRootPane().setDefaultButton(saveButton);

		JButton closeButton = new JButton(ImageConvertFrame.strings[51]);
		closeButton.addActionListener((e) -> frame.dispose());
		closeButton.setActionCommand(ImageConvertFrame.strings[56]);
		panel_2.add(closeButton);
	}

	private void setPathFromFiles(JTextField field, File[] files)
	{
		if (CollectionUtils.isEmpty(files))
			return;
		File f = files[0];
		if (files.length > 1)
			f = f.getParentFile();
		if (f.exists())
		{
			field.setText(f.getAbsolutePath());
			updateRunButton();
		}
	}

	public void hideColumn(JXTable table, int col)
	{

		table.getColumnModel().getColumn(col).setPreferredWidth(0);
		table.getColumnModel().getColumn(col).setMinWidth(0);
		table.getColumnModel().getColumn(col).setMaxWidth(0);
	}

	private void convertFiles()
	{
		int[] flags = FlowState.current();
		try
		{
			String sourceFile = "";
			String targetFile = "";
			String suffix = "";
			if (suffixCheckBox.isSelected())
				suffix = suffixField.getText();
			sourceDir = new File(sourceDirField.getText());
			targetDir = new File(targetDirField.getText());
			logWindow.clear();

			{
				Path source = Paths.get(sourceDir.getAbsolutePath());
				FileCollector fileCollector = new FileCollector(ImageConvertFrame.strings[29]);
				Files.walkFileTree(source, fileCollector);
				fileCollector.finish();
				logWindow.append(fileCollector.files.size() + ImageConvertFrame.strings[25] + "\n");
				DefaultTableModel model = (DefaultTableModel) fileTable.getModel();
				model.setRowCount(0);
				int counter = 0;
				Iterator iterator = fileCollector.files.iterator();
				// with flags set, the first entry is taken before the iterator is checked
				boolean skipCheck = flags != null;
				while (skipCheck || iterator.hasNext())
				{
					skipCheck = false;
					final String fn = (String) iterator.next();
					Path sourcePath = Paths.get(fn);

					Path targetPath;
					FileEntry2 fileEntry = null;
					try
					{
						fileEntry = new FileEntry2(sourcePath, null, true);
					}
					catch (Exception e)
					{
						logWindow.append(ImageConvertFrame.strings[20] + fn + "\n");
						logWindow.append(e.getMessage() + "\n");
						if (flags == null)
							continue;

					}
					counter++;
					logWindow.append(ImageConvertFrame.strings[64] + fileEntry.getName() + ImageConvertFrame.strings[63] + counter + ImageConvertFrame.strings[47] + fileCollector.files.size() + "" + "\n");
					ImageReader2 reader = fileEntry.getReader();
					if (reader == null)
					{
						Log.LOGGER.error(ImageConvertFrame.strings[19] + fileEntry.getName());
						if (flags == null)
							continue;

					}
					BufferHandle p = reader.load((ExportVariant) sourceFormat.getSelectedItem(), LoadMode.NONE);
					if (p.isValid())
					{
						String name = fileEntry.getName() + suffix;
						targetPath = targetDir.toPath().resolve(name).resolve(name + ImageConvertFrame.strings[39]);
						if (!targetPath.toFile().exists())
						{
							logWindow.append(ImageConvertFrame.strings[4] + targetPath + "\n");

							if (flags == null)
								continue;

						}
						FileEntry2 targetEntry = new FileEntry2(targetPath, null, true);

						reader = targetEntry.getReader();

						if (reader == null)
						{
							Log.LOGGER.error(ImageConvertFrame.strings[37] + targetEntry.getName());
							if (flags == null)
								continue;

						}
						BufferHandle p2 = reader.load((ExportVariant) targetFormat.getSelectedItem(), LoadMode.NONE);
						if (!p2.isValid())
						{
							logWindow.append(ImageConvertFrame.strings[50] + p2 + "\n");

							if (flags == null)
								continue;

						}
						Path s2pPath = sourcePath.toFile().toPath();
						s2pPath = s2pPath.getParent().relativize(p.getPath());
						Path t2pPath = targetPath.toFile().toPath();
						t2pPath = t2pPath.getParent().relativize(p2.getPath());

						model.addRow(new Object[]
						{true, sourcePath, s2pPath.toString(), targetPath, t2pPath.toString()});
						logWindow.append(fileEntry.getName() + ImageConvertFrame.strings[28] + "\n");
						if (flags == null)
							continue;
					}
					logWindow.append(ImageConvertFrame.strings[41] + fileEntry.getName() + ImageConvertFrame.strings[61] + p + "" + "\n");
				}
				countLabel.setText(ImageConvertFrame.strings[23] + counter);
				logWindow.append(countLabel.getText() + "\n");
				logWindow.append("\n");
				logWindow.setVisible(true);
				saveButton.setEnabled(true);
			}

		}
		catch (Exception e)
		{
			Log.LOGGER.debug(Log.format(e));
		}

	}

	private boolean isDirectoryPresent(JTextField field)
	{
		int[] flags = FlowState.current();
		boolean exists = new File(field.getText()).exists();
		if (exists)
		{
			field.setForeground(Color.BLACK);
			if (flags == null)
				return exists;

		}
		field.setForeground(Color.RED);
		return exists;
	}

	final boolean updateRunButton()
	{
		int[] flags = FlowState.current();
		if (isDirectoryPresent(sourceDirField))
		{
			sourceValid = true;
			if (flags != null)
				sourceValid = false;

		}
		else
			sourceValid = false;
		if (isDirectoryPresent(targetDirField))
		{
			targetValid = true;
			if (flags != null)
				targetValid = false;

		}
		else
			targetValid = false;
		if (sourceValid && targetValid)
		{
			runButton.setEnabled(true);
			if (flags == null)
				return false;

		}
		runButton.setEnabled(false);
		return false;
	}

	private static final String[] strings;
	static
	{
		// decodes the string table, first block with key 56, second block with key 75
		String[] decoded = new String[74];
		int count = 0;
		String data = "";
		int length = data.length();
		char partLength = '\u0005';
		int pos = -1;
		int key = 56;
		boolean secondPart = false;
		while (true)
		{
			pos++;
			String part = data.substring(pos, pos + partLength);
			char[] chars = part.toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
					case 0:
						mask = 40;
						break;
					case 1:
						mask = 15;
						break;
					case 2:
						mask = 28;
						break;
					case 3:
						mask = 80;
						break;
					case 4:
						mask = 55;
						break;
					case 5:
						mask = 31;
						break;
					default:
						mask = 65;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < length)
			{
				partLength = data.charAt(pos);
				continue;
			}
			if (secondPart)
				break;
			data = "";
			length = "".length();
			partLength = '\b';
			pos = -1;
			key = 75;
			secondPart = true;
		}
		strings = decoded;
	}
}
