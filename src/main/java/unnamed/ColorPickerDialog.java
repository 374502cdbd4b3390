package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.colorchooser.AbstractColorChooserPanel;

import net.miginfocom.swing.MigLayout;

/**
 * This class implements a window which displays a color
 * picker used for the selection of a color.
 */
public class ColorPickerDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * This holds the content panel
	 */
	JPanel panel;
	
	/**
	 * This holds the owning frame
	 */
	private JFrame owner;
	
	/**
	 * This holds the decoded strings
	 */
	private final static String[] strings;
	
	static {
		final String[] t_strings = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\r';
		int offset = -1;
		int key = 35;
		boolean lastBlock = false;

		// Decode each length-prefixed part of the two packed blocks
		while (true) {
			offset++;
			final char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 57;
					break;
				case 1:
					mask = 7;
					break;
				case 2:
					mask = 100;
					break;
				case 3:
					mask = 4;
					break;
				case 4:
					mask = 45;
					break;
				case 5:
					mask = 112;
					break;
				default:
					mask = 64;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			t_strings[count++] = new String(chars).intern();

			offset += partLength;
			if (offset < packedLength) {
				partLength = packed.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = "".length();
			partLength = '2';
			offset = -1;
			key = 72;
			lastBlock = true;
		}
		strings = t_strings;
	}
	
	/**
	 * Launch the application.
	 * @param args Commandline arguments
	 */
	public static void main(final String[] args) {
		
		EventQueue.invokeLater(() -> { 
			try {
				final ColorPickerDialog dialog = new ColorPickerDialog();
				dialog.setVisible(true);
			} catch (final Exception ex) {
				Log.logger.error(ex);
			}
		});
	}
	
	/**
	 * This method checks to see if the mouse pointer lies over the
	 * source component.
	 * 
	 * @param p_componentToTest The component to test
	 * @return True if the mouse pointer is within the bounds of the 
	 * given component otherwise false
	 */
	public static boolean isPointerOver(final Component p_componentToTest) {
		
		// Determine the current location of the mouse pointer
		final Point mousePos = MouseInfo.getPointerInfo().getLocation();

		// Determine the test component bounds
		final Rectangle bounds = p_componentToTest.getBounds();
		
		// Get the absolute screen position for bounds
		bounds.setLocation(p_componentToTest.getLocationOnScreen());
	    
		return bounds.contains(mousePos);
	}
	
	/**
	 * Create the dialog.
	 */
	public ColorPickerDialog() {
		final int flowState = DialogState.current();
		owner = null;
		
		setUndecorated(true);
		setResizable(false);
		setType(Window.Type.UTILITY);
		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setBounds(100, 100, 421, 120);
		panel = new JPanel();
		panel.addMouseListener(new WindowDragListener(this));
		panel.setBorder(BorderFactory.createMatteBorder(3,3,3,3,Color.black));
		setContentPane(panel);
		panel.setLayout(new MigLayout(strings[2], strings[1], strings[4]));
		
		// Create a color picker chooser
		final JColorChooser picker = new JColorChooser();
		final AbstractColorChooserPanel tabs[] = new AbstractColorChooserPanel[picker.getChooserPanels().length];
		tabs[0] = findChooserPanel(picker, strings[3]);

	    // Hook to the change listener
		picker.getSelectionModel().addChangeListener((p_event) -> {
		});

		panel.add(tabs[0], strings[0]);

		// Advance the shared flow state when a session context is active
		if (Session.current() != null) {
			DialogState.update(flowState + 1);
		}
	}
	
	/**
	 * Finds the chooser panel with the given class name
	 * @param p_chooser The color chooser to search
	 * @param p_className The chooser panel class name
	 * @return The matching chooser panel, or null if none matches
	 */
	public static AbstractColorChooserPanel findChooserPanel(final JColorChooser p_chooser, final String p_className) {
		final int flowState = DialogState.initial();
		
	    final AbstractColorChooserPanel panels[] = p_chooser.getChooserPanels();
	    // A zero flow state skips the bounds check before the first entry
	    for (int counter = 0; (flowState == 0 && counter == 0) || counter < panels.length; counter++){
	      if (panels[counter].getClass ().getName().equals(p_className)){
	        return (panels[counter]);
	      }
	    }
	    
	    return(null);
	  }
}
