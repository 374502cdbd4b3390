package unnamed;

import java.awt.EventQueue;
import java.awt.Font;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import org.jogamp.vecmath.AxisAngle4d;

public class TransformEditorFrame extends JFrame {

	private JPanel contentPanel;
	private JTextField pathField;
	private JTextField tXField;
	private JTextField tYField;
	private JTextField tZField;
	private JPanel uPanel;
	private JLabel tLabel;
	private JLabel uLabel;
	private JTextField uXField;
	private JTextField uYField;
	private JTextField uZField;
	private JPanel vPanel;
	private JLabel vLabel;
	private JTextField vXField;
	private JTextField vYField;
	private JTextField vZField;
	private JPanel sPanel;
	private JLabel sLabel;
	private JTextField sXField;
	private JTextField sYField;
	private JTextField sZField;
	private JPanel valuesPanel;
	private JButton firstButton;
	private JPanel firstButtonPanel;
	private JButton secondButton;
	private JPanel secondButtonPanel;
	private JButton refreshButton;
	private JButton resetButton;
	private JPanel rotationPanel;
	private JPanel currentPanel;
	private JLabel currentLabel;
	private JTextField currentXField;
	private JTextField currentYField;
	private JTextField currentZField;
	private JPanel axisPanel;
	private JLabel axisLabel;
	private JTextField axisXField;
	private JTextField axisYField;
	private JTextField axisZField;
	private JPanel anglePanel;
	private JLabel angleLabel;
	private JTextField angleField;
	private JLabel pathLabel;
	private JTextField statusField;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new ValuesFrameStarter());
	}

	/**
	 * Create the frame.
	 */
	public TransformEditorFrame() {
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 552);
		contentPanel = new JPanel();
		contentPanel
				.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", strings[13], strings[32]));

		JLabel lblPath = new JLabel(strings[38]);
		contentPanel.add(lblPath, strings[44]);

		pathField = new JTextField();
		contentPanel.add(pathField, strings[39]);
		pathField.setColumns(10);
		new DropHandler(pathField, true, this::loadFile);
		
		valuesPanel = new JPanel();
		contentPanel.add(valuesPanel, strings[20]);
		valuesPanel.setLayout(new MigLayout("", strings[21], strings[40]));

		sPanel = new JPanel();
		valuesPanel.add(sPanel, strings[5]);
		sPanel.setLayout(new MigLayout(strings[30], strings[24], strings[42]));

		sLabel = new JLabel(strings[28]);
		sPanel.add(sLabel, strings[11]);

		sXField = new JTextField();
		sXField.setHorizontalAlignment(SwingConstants.TRAILING);
		sXField.setColumns(10);
		sPanel.add(sXField, strings[23]);

		sYField = new JTextField();
		sYField.setHorizontalAlignment(SwingConstants.TRAILING);
		sYField.setColumns(10);
		sPanel.add(sYField, strings[18]);

		sZField = new JTextField();
		sZField.setHorizontalAlignment(SwingConstants.TRAILING);
		sZField.setColumns(10);
		sPanel.add(sZField, strings[46]);

		JPanel tPanel = new JPanel();
		valuesPanel.add(tPanel, strings[17]);
		tPanel.setLayout(new MigLayout(strings[19], strings[43], strings[9]));

		tLabel = new JLabel(strings[6]);
		tPanel.add(tLabel, strings[35]);

		tXField = new JTextField();
		tXField.setHorizontalAlignment(SwingConstants.TRAILING);
		tPanel.add(tXField, strings[23]);
		tXField.setColumns(10);

		tYField = new JTextField();
		tYField.setHorizontalAlignment(SwingConstants.TRAILING);
		tPanel.add(tYField, strings[10]);
		tYField.setColumns(10);

		tZField = new JTextField();
		tZField.setHorizontalAlignment(SwingConstants.TRAILING);
		tPanel.add(tZField, strings[16]);
		tZField.setColumns(10);

		uPanel = new JPanel();
		valuesPanel.add(uPanel, strings[14]);
		uPanel.setLayout(new MigLayout(strings[19], strings[43], strings[9]));

		uLabel = new JLabel(strings[41]);
		uPanel.add(uLabel, strings[33]);

		uXField = new JTextField();
		uXField.setHorizontalAlignment(SwingConstants.TRAILING);
		uXField.setColumns(10);
		uPanel.add(uXField, strings[23]);

		uYField = new JTextField();
		uYField.setHorizontalAlignment(SwingConstants.TRAILING);
		uYField.setColumns(10);
		uPanel.add(uYField, strings[10]);

		uZField = new JTextField();
		uZField.setHorizontalAlignment(SwingConstants.TRAILING);
		uZField.setColumns(10);
		uPanel.add(uZField, strings[16]);

		String[] flags = Guard.current();

		vPanel = new JPanel();
		valuesPanel.add(vPanel, strings[48]);
		vPanel.setLayout(new MigLayout(strings[19], strings[43], strings[9]));

		vLabel = new JLabel(strings[49]);
		vPanel.add(vLabel, strings[0]);

		vXField = new JTextField();
		vXField.setHorizontalAlignment(SwingConstants.TRAILING);
		vXField.setColumns(10);
		vPanel.add(vXField, strings[23]);

		vYField = new JTextField();
		vYField.setHorizontalAlignment(SwingConstants.TRAILING);
		vYField.setColumns(10);
		vPanel.add(vYField, strings[10]);

		vZField = new JTextField();
		vZField.setHorizontalAlignment(SwingConstants.TRAILING);
		vZField.setColumns(10);
		vPanel.add(vZField, strings[16]);

		firstButtonPanel = new JPanel();
		contentPanel.add(firstButtonPanel, strings[7]);
		firstButtonPanel.setLayout(new MigLayout("", strings[27], strings[9]));

		firstButton = new JButton("");
		firstButton.setFont(new Font(strings[12], Font.BOLD, 16));
		firstButtonPanel.add(firstButton, strings[8]);

		secondButton = new JButton("");
		secondButton.setFont(new Font(strings[47], Font.BOLD, 16));
		firstButtonPanel.add(secondButton, strings[23]);

		secondButtonPanel = new JPanel();
		contentPanel.add(secondButtonPanel, strings[4]);
		secondButtonPanel
				.setLayout(new MigLayout("", strings[1], strings[9]));

		refreshButton = new JButton("");
		refreshButton.addActionListener(e -> {
			updateAxisAngle();
		});
		refreshButton.setFont(new Font(strings[47], Font.BOLD, 16));
		secondButtonPanel.add(refreshButton, strings[8]);

		resetButton = new JButton("");
		resetButton.setFont(new Font(strings[47], Font.BOLD, 16));
		secondButtonPanel.add(resetButton, strings[23]);

		rotationPanel = new JPanel();
		contentPanel.add(rotationPanel, strings[37]);
		rotationPanel.setLayout(new MigLayout("", strings[53], strings[2]));

		currentPanel = new JPanel();
		rotationPanel.add(currentPanel, strings[22]);
		currentPanel
				.setLayout(new MigLayout("", strings[43], strings[25]));

		currentLabel = new JLabel(strings[50]);
		currentPanel.add(currentLabel, strings[0]);

		currentXField = new JTextField();
		currentXField.setHorizontalAlignment(SwingConstants.TRAILING);
		currentXField.setColumns(10);
		currentPanel.add(currentXField, strings[23]);

		currentYField = new JTextField();
		currentYField.setHorizontalAlignment(SwingConstants.TRAILING);
		currentYField.setColumns(10);
		currentPanel.add(currentYField, strings[10]);

		currentZField = new JTextField();
		currentZField.setHorizontalAlignment(SwingConstants.TRAILING);
		currentZField.setColumns(10);
		currentPanel.add(currentZField, strings[16]);

		axisPanel = new JPanel();
		rotationPanel.add(axisPanel, strings[51]);
		axisPanel.setLayout(new MigLayout("", strings[43], strings[9]));

		axisLabel = new JLabel(strings[52]);
		axisPanel.add(axisLabel, strings[0]);

		axisXField = new JTextField();
		axisXField.setHorizontalAlignment(SwingConstants.TRAILING);
		axisXField.setColumns(10);
		axisPanel.add(axisXField, strings[23]);

		axisYField = new JTextField();
		axisYField.setHorizontalAlignment(SwingConstants.TRAILING);
		axisYField.setColumns(10);
		axisPanel.add(axisYField, strings[10]);

		axisZField = new JTextField();
		axisZField.setHorizontalAlignment(SwingConstants.TRAILING);
		axisZField.setColumns(10);
		axisPanel.add(axisZField, strings[16]);

		anglePanel = new JPanel();
		rotationPanel.add(anglePanel, strings[36]);
		anglePanel.setLayout(new MigLayout("", strings[45], strings[9]));

		angleLabel = new JLabel(strings[26]);
		anglePanel.add(angleLabel, strings[0]);

		angleField = new JTextField();
		angleField.setHorizontalAlignment(SwingConstants.TRAILING);
		angleField.setColumns(10);
		anglePanel.add(angleField, strings[23]);

		pathLabel = new JLabel(strings[15]);
		contentPanel.add(pathLabel, strings[3]);

		statusField = new JTextField();
		statusField.setColumns(10);
		contentPanel.add(statusField, strings[31]);

		if (flags == null) {
			Guard.check("");
		}
	}

	private void loadFile(File[] files) {
		if (files.length > 0) {
			File file0 = files[0];
			if (file0.exists()) {
				String filePath = file0.getAbsolutePath();
				this.pathField.setText(filePath);
				this.loadFromPath();
			}
		}
	}

	private boolean loadFromPath() {
		// Load from entry at path in field
		String path = pathField.getText();
		File file = new File(path);
		if (file.exists()) {
			FileEntry2 item = new FileEntry2(file.toPath(), null);
			if (item != null) {
				basePoint = ResultBuilder.convert(item.getBasePoint());
				this.axisVecT = ResultBuilder.convert(item.getAxisVecT());
				this.axisVecV = ResultBuilder.convert(item.getAxisVecV());
				this.axisVecU = ResultBuilder.convert(item.getAxisVecU());
				this.sXField.setText(String.format(strings[29], basePoint.x));
				this.sYField.setText(String.format(strings[34], basePoint.y));
				this.sZField.setText(String.format(strings[34], basePoint.z));
				this.tXField.setText(String.format(strings[34], axisVecT.x));
				this.tYField.setText(String.format(strings[34], axisVecT.y));
				this.tZField.setText(String.format(strings[34], axisVecT.z));
				this.uXField.setText(String.format(strings[34], axisVecU.x));
				this.uYField.setText(String.format(strings[34], axisVecU.y));
				this.uZField.setText(String.format(strings[34], axisVecU.z));
				this.vXField.setText(String.format(strings[34], axisVecV.x));
				this.vYField.setText(String.format(strings[34], axisVecV.y));
				this.vZField.setText(String.format(strings[34], axisVecV.z));
			}
		}
		return true;
	}

	private Services.Point32 basePoint;
	private Services.Vector3 axisVecT;
	private Services.Vector3 axisVecU;
	private Services.Vector3 axisVecV;
	private Services.Point32 currentPoint = new Services.Point32();
	private Services.Vector3 axis = new Services.Vector3();
	private double angle = 0.0;

	private void updateAxisAngle() {
		axis.x = 0.0;
		axis.y = 0.0;
		axis.z = 0.0;
		angle = 0.0;
		AxisAngle4d rot = AngleCalculator.computeAxisAngle(axisVecT, axisVecU, axisVecV);
		if (rot != null) {
			axis.x = rot.x;
			axis.y = rot.y;
			axis.z = rot.z;
			angle = rot.angle;
		}
		currentPoint = basePoint;
		this.currentXField.setText(String.format(strings[34], currentPoint.x));
		this.currentYField.setText(String.format(strings[34], currentPoint.y));
		this.currentZField.setText(String.format(strings[34], currentPoint.z));
		this.angleField.setText(String.format(strings[34], angle));
		this.axisXField.setText(String.format(strings[34], axis.x));
		this.axisYField.setText(String.format(strings[34], axis.y));
		this.axisZField.setText(String.format(strings[34], axis.z));

	}

	private static final String strings[];
	// Decodes the string table chunk by chunk with a rotating XOR mask
	static {
		String[] decoded = new String[54];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\u0014';
		int pos = -1;
		outer: while (true) {
			int key = 126;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int currentKey = key;
				int checkEnd;
				if (charCount <= 1) {
					checkEnd = 0;
				} else {
					checkEnd = 1;
				}
				while (true) {
					if (checkEnd != 0) {
						if (charCount <= charIndex) {
							String value = new String(chars).intern();
							switch (currentMode) {
								case 0:
									decoded[count++] = value;
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										break;
									}
									break outer;
								default:
									decoded[count++] = value;
									if ((pos += chunkLength) < dataLength) {
										chunkLength = data.charAt(pos);
										continue outer;
									}
									data = "";
									dataLength = "".length();
									chunkLength = '\u0004';
									pos = -1;
									break;
							}
							key = 15;
							pos++;
							chunk = data.substring(pos, pos + chunkLength);
							mode = 0;
							break;
						}
						checkEnd = 0;
						continue;
					}
					int xorKey = currentKey;
					int target = charIndex;
					while (true) {
						char original = chars[target];
						int mask;
						switch (charIndex % 7) {
							case 0:
								mask = 119;
								break;
							case 1:
								mask = 27;
								break;
							case 2:
								mask = 84;
								break;
							case 3:
								mask = 119;
								break;
							case 4:
								mask = 107;
								break;
							case 5:
								mask = 38;
								break;
							default:
								mask = 5;
								break;
						}
						chars[target] = (char) (original ^ (xorKey ^ mask));
						charIndex++;
						if (currentKey != 0) {
							checkEnd = 1;
							break;
						}
						xorKey = currentKey;
						target = currentKey;
					}
				}
			}
		}
		strings = decoded;
	}
}
