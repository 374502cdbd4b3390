/*
 * Small dialog over a frame that asks about a given file. One button opens the file with the
 * platform's associated application. The other skips that step. Both buttons then hide the frame
 * and the dialog and end the JVM with status 2. All shown text and layout constraints come from a
 * string table built once in the static block.
 */
package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

public class OpenFileDialog extends JDialog {

	// Open file dialog
	public OpenFileDialog(File f, JFrame jFrame) {
		super(jFrame);
		setLocationRelativeTo(jFrame);

		setTitle(strings[8]);
		setBounds(100, 100, 236, 95);
		getContentPane().setLayout(new MigLayout("", strings[3], strings[4]));
		
		
		// Message
		JLabel lblDoYouWould = new JLabel(strings[2]);
		getContentPane().add(lblDoYouWould, strings[10]);
		
		JButton btnYes = new JButton(strings[7]);
		getContentPane().add(btnYes, strings[9]);
		
		// The file is opened before the exit. A failed open is only logged, so the program exits
		// either way.
		btnYes.addActionListener(e -> {
			openFile(f);
			jFrame.setVisible(false);
			setVisible(false);
			System.exit(2);
		});
		JButton btnNo = new JButton(strings[6]);
		getContentPane().add(btnNo, strings[1]);
		btnNo.addActionListener(e -> {
			jFrame.setVisible(false);
			setVisible(false);
			System.exit(2);
		});
		
	}
	
	/**
	 * Desktop.open passes the file to the desktop's default handler. An IOException is logged and
	 * its stack trace printed rather than thrown.
	 */
	private void openFile(File f) {
		// Try to open associated application for file
		try {
			Desktop.getDesktop().open(f);
			Log.logger.info(strings[0]);
		} catch (IOException e1) {
			Log.logger.info(strings[5]);
			e1.printStackTrace();
		}
	}
	
	private static final String[] strings;

	// Decodes the encrypted string table
	static {
		String[] decoded = new String[11];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0013';
		int offset = -1;
		int key = 68;
		boolean lastBlock = false;
		// Each pass XORs one chunk's chars with the key combined with a mask that cycles through
		// seven values by position. It interns the result and reads the char after the chunk as
		// the next chunk's length. When the data runs out, a second block with its own key and
		// first length is read once.
		while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 23;
					break;
				case 1:
					mask = 87;
					break;
				case 2:
					mask = 116;
					break;
				case 3:
					mask = 36;
					break;
				case 4:
					mask = 96;
					break;
				case 5:
					mask = 20;
					break;
				default:
					mask = 44;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u001c';
			offset = -1;
			key = 91;
			lastBlock = true;
		}
		strings = decoded;
	}
}
