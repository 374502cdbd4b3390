/*
 * Builds a MigLayout form of five labelled spinners for tunable values kept in static fields of
 * Defaults. Each spinner starts from the current default and is bounded by its own model. Nothing
 * is written back until the apply button is pressed, which copies all five values into Defaults at
 * once.
 */
package unnamed;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private static final String[] strings;

	static {
		// Fills strings from chunks of the encoded text, where the char after each chunk gives the
		// next chunk's length. Each char is XOR-ed with the key combined with a mask picked by the
		// char's index modulo 7, and the results are stored in reading order, which the indices
		// used below depend on.
		String[] decoded = new String[19];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\n';
		int position = -1;
		outer: while (true) {
			int key = 99;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int pass = -1;
			while (true) {
				int currentPass = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int charKey = key;
				boolean checkDone = charCount > 1;
				while (true) {
					if (checkDone) {
						if (charCount <= index) {
							String value = new String(chars).intern();
							switch (currentPass) {
							case 0:
								decoded[count++] = value;
								if ((position += chunkLength) < encodedLength) {
									chunkLength = encoded.charAt(position);
									break;
								}
								break outer;
							default:
								decoded[count++] = value;
								if ((position += chunkLength) < encodedLength) {
									chunkLength = encoded.charAt(position);
									continue outer;
								}
								encoded = "";
								encodedLength = ""
										.length();
								chunkLength = '5';
								position = -1;
								break;
							}
							// Once the first encoded text runs out, the second is read with
							// another key under pass 0, and that branch ends the outer loop when
							// its chunks run out.
							key = 110;
							position++;
							chunk = encoded.substring(position, position + chunkLength);
							pass = 0;
							break;
						}
						checkDone = false;
						continue;
					}
					int at = index;
					while (true) {
						int mask;
						switch (index % 7) {
						case 0:
							mask = 66;
							break;
						case 1:
							mask = 5;
							break;
						case 2:
							mask = 102;
							break;
						case 3:
							mask = 39;
							break;
						case 4:
							mask = 100;
							break;
						case 5:
							mask = 112;
							break;
						default:
							mask = 125;
							break;
						}
						chars[at] = (char) (chars[at] ^ (charKey ^ mask));
						index++;
						if (charKey != 0) {
							checkDone = true;
							break;
						}
						at = charKey;
					}
				}
			}
		}
		strings = decoded;
	}
	
	public SettingsPanel() {
		setLayout(new MigLayout("",strings[4],strings[1]));
		
		JLabel minrlonedist = new JLabel(Localizer.translate(strings[17]));
		// SpinnerNumberModel throws IllegalArgumentException for an initial value outside 3 to 10,
		// so the stored default must already be in range for the panel to build.
		SpinnerNumberModel mminrlonedist = new SpinnerNumberModel(Defaults.minReactorDistance,
				3, 10, 1);
		JSpinner minrlonedistS = new JSpinner();
		minrlonedistS.setModel(mminrlonedist);
		add(minrlonedist, strings[14]);
		add(minrlonedistS, strings[9]);
		
		JLabel crossrad = new JLabel(Localizer.translate(strings[15]));
		// The double arguments make this model yield Double values, which the apply listener casts
		// to Double. The integer models yield Integer instead.
		SpinnerNumberModel mcrossrad = new SpinnerNumberModel(Defaults.radiationEquilibrium,
				0.05, 1.0, 0.05);
		JSpinner crossradS = new JSpinner();
		crossradS.setModel(mcrossrad);
		add(crossrad, strings[12]);
		add(crossradS, strings[7]);
		
		JLabel exporadmul = new JLabel(Localizer.translate(strings[3]));
		SpinnerNumberModel mexporadmul = new SpinnerNumberModel(Defaults.radiationMultiplier,
				0.1, 1.0, 0.05);
		JSpinner exporadmulS = new JSpinner();
		exporadmulS.setModel(mexporadmul);
		add(exporadmul, strings[8]);
		add(exporadmulS, strings[10]);
		
		JLabel exportiermul = new JLabel(Localizer.translate(strings[18]));
		SpinnerNumberModel mexportiermul = new SpinnerNumberModel(Defaults.reactorSpread,
				1, 50, 1);
		JSpinner exportiermulS = new JSpinner();
		exportiermulS.setModel(mexportiermul);
		add(exportiermul, strings[2]);
		add(exportiermulS, strings[5]);
		
		// shown in thousandths of the stored value
		JLabel healthmul = new JLabel(Localizer.translate(strings[6]));
		// For example, a stored decay of 0.0025 shows as 2.5, and apply divides by 1000 to store
		// 0.0025 again. The range of 0 to 10 allows stored values from 0 to 0.01.
		SpinnerNumberModel mhealthmul = new SpinnerNumberModel(Defaults.healthDecay * 1000.0,
				0.0, 10.0, 0.5);
		JSpinner healthmulS = new JSpinner();
		healthmulS.setModel(mhealthmul);
		add(healthmul, strings[16]);
		add(healthmulS, strings[13]);

		JButton apply = new JButton(Localizer.translate(strings[0]));

		// Double values are narrowed to float when stored, so 0.05 becomes the nearest float.
		apply.addActionListener(e -> {
			
			int minrlonedistD = (Integer) minrlonedistS.getValue();
			
			double crossradD = (Double) crossradS.getValue();
			
			double exporadmulD = (Double) exporadmulS.getValue();
			
			Defaults.reactorSpread=((Integer) exportiermulS.getValue()).intValue();
			
			double healthmulD = (Double) healthmulS.getValue() / 1000.0;
			
			//New defaults
			Defaults.minReactorDistance=minrlonedistD;
			
			Defaults.radiationEquilibrium=(float)(crossradD);
			
			Defaults.radiationMultiplier=(float)(exporadmulD);
			
			Defaults.healthDecay=(float)(healthmulD);
			
		});

		add(apply, strings[11]);

	}
}
