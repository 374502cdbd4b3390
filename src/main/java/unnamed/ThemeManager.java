/*
 * Switches the Swing look and feel among a set of JTattoo themes plus Nimbus, chosen by display
 * name, class name, index or enum value. Name and class-name lookups resolve to a position in two
 * parallel arrays built at class load, which reaches applyTheme through the index lookup.
 * applyTheme sets up shared theme properties, installs the look and feel, records the new current
 * theme, refreshes initialized application windows and sets a few extra UI defaults. A static
 * initializer fills the string table that supplies property keys, values, log messages and
 * look-and-feel class names.
 */
package unnamed;

import com.jtattoo.plaf.aero.AeroLookAndFeel;
import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;
import com.jtattoo.plaf.fast.FastLookAndFeel;
import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;
import com.jtattoo.plaf.mcwin.McWinLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

public class ThemeManager {

	/**
	 * Table of 36 strings filled by the static initializer and read by index wherever a key,
	 * value, message or class name is needed.
	 */
	private static final String[] strings;
	private static final String reservedText;
	public static final String[] lookAndFeelNames;
	/**
	 * Parallel to lookAndFeelNames: the same position in both arrays refers to the same
	 * LookAndFeelTheme constant.
	 */
	public static final String[] lookAndFeelClassNames;
	public static String currentTheme;
	/**
	 * When non-empty, getThemeName reports this instead of currentTheme.
	 */
	private static String themeOverride;
	
	private static Properties createProperties() {
		return new Properties();
	}
	
	public static String getThemeName() {
		// A null override is not equal to the empty string, so null would be returned as is.
		return "".equals(themeOverride) ? getCurrentTheme() : themeOverride;
	}
	
	private static String getCurrentTheme() {
		return currentTheme;
	}
	
	/**
	 * Tries display names first, then class names; the first match's array position goes to
	 * setThemeByIndex and the outcome is logged. For example, a name equal to lookAndFeelNames[3]
	 * calls setThemeByIndex(3). A string matching neither array changes nothing and logs nothing.
	 */
	public static void setThemeByName(String theme) {
		int index = 0;
		for (String currentTheme : lookAndFeelNames) {
			if (currentTheme.equals(theme)) {
				if (setThemeByIndex(index)) {
					// Logging is skipped when no logger has been set up.
					if (Log.logger != null) Log.logger.info(Localizer.get(strings[23]) + theme);
				} else {
					if (Log.logger != null) Log.logger.error(Localizer.get(strings[9]) + theme);
				}
				return;
			}
			index++;
		}
		
		// The index restarts at zero because the class-name array uses the same order as the name
		// array.
		index = 0;
		for (String currentThemeClass : lookAndFeelClassNames) {
			if (currentThemeClass.equals(theme)) {
				if (setThemeByIndex(index)) {
					if (Log.logger != null) Log.logger.info(Localizer.get(strings[34]) + theme);
				} else {
					if (Log.logger != null) Log.logger.error(Localizer.get(strings[35]) + theme);
				}
				return;
			}
			index++;
		}
	}

  public static boolean setThemeByIndex(int index) {
    return applyTheme(LookAndFeelTheme.fromIndex(index));
  }

  /**
   * Returns false when the switch reaches its default branch or when any step throws. An exception
   * from setTheme or setLookAndFeel skips recording currentTheme and refreshing the windows.
   */
  public static boolean applyTheme(LookAndFeelTheme theme) {
	  boolean result = true;
		try {
			// A fresh Properties object per call, shared by whichever JTattoo theme is picked
			// below; Nimbus does not use it.
			Properties props = createProperties();

        	props.put(strings[21], strings[20]);
        	props.put(strings[14], "");
        	props.put(strings[28], strings[3]);
        	props.put(strings[2], strings[18]);
        	props.put(strings[5], strings[18]);
        	props.put(strings[15], strings[10]);
        	props.put(strings[26], strings[29]);
        	props.put(strings[0], strings[18]);
        	props.put(strings[25], strings[31]);
        	props.put(strings[19], strings[30]);
        	props.put(strings[7], strings[31]);
        	
        	// A null theme throws NullPointerException here, which the outer catch turns into a
        	// false result.
        	switch (theme) {
        		case AERO:
        			
					try {
						// setTheme comes before setLookAndFeel so the installed look and feel is
						// built with these properties.
						AeroLookAndFeel.setTheme(props);
			    		UIManager.setLookAndFeel(strings[24]);
					} catch(Exception e) {
					    // Rethrowing sends the failure to the outer catch, which logs it and
					    // returns false.
					    throw e;
					}
					
        			break;
        		case ALUMINIUM:
        			
					try {
						AluminiumLookAndFeel.setTheme(props);
			    		UIManager.setLookAndFeel(strings[16]);
					} catch(Exception e) {
					    throw e;
					}
					
        			break;
        		case FAST:
        			
					try {
						FastLookAndFeel.setTheme(props);
			    		UIManager.setLookAndFeel(strings[8]);
					} catch(Exception e) {
					    throw e;
					}
					
        			break;
        		case GRAPHITE:
        			
					try {
						GraphiteLookAndFeel.setTheme(props);
			    		UIManager.setLookAndFeel(strings[32]);
					} catch(Exception e) {
					    throw e;
					}
					
        			break;
        		case HIFI:
        			
					try {
						HiFiLookAndFeel.setTheme(props);
			    		UIManager.setLookAndFeel(strings[12]);
					} catch(Exception e) {
					    throw e;
					}
					
        			break;
        		case MCWIN:
        			
					try {
						McWinLookAndFeel.setTheme(props);
			    		UIManager.setLookAndFeel(strings[17]);
					} catch(Exception e) {
					    throw e;
					}
					
        			break;
        		case NIMBUS:
        			
	        		try {
	        			// Nimbus is installed by class name alone, without the JTattoo properties.
	        			UIManager.setLookAndFeel(strings[6]);
	        		} catch(Exception e) {
					    throw e;
	        		}
					
        			break;
        		case NOIRE:
        			
					try {
						NoireLookAndFeel.setTheme(props);
			    		UIManager.setLookAndFeel(strings[27]);
					} catch(Exception e) {
					    throw e;
					}
					
        			break;
        		case TEXTURE:
        			
					try {
						TextureLookAndFeel.setTheme(props);
			    		UIManager.setLookAndFeel(strings[22]);
					} catch(Exception e) {
						throw e;
					}
					
        			break;
        		default:
        			// Unknown theme: nothing is applied, but the UI is still refreshed
        			result = false;
        			break;
        	}
			DirectoryPaths.setLookAndFeelName(theme.toString());
    		// getIndex picks the display name from lookAndFeelNames, so the index must follow that
    		// array's order.
    		currentTheme = lookAndFeelNames[theme.getIndex()];


    		// Update UI for all application windows
			AppContext3.forEachWindow(window -> {
				// Only initialized windows
				if (window.getLifecycle().isInState(ComponentState.INITIALIZED) && window instanceof AppContext3 contextWindow) {
					// Get root component of context
					Component rootComponent = contextWindow.getContext().getRootComponent();
					// Update root component UI
					SwingUtilities.updateComponentTreeUI(rootComponent);
				}
			}); // end of application windows update UI
			

			
			UIDefaults defaults = UIManager.getDefaults();
			defaults.put(strings[33], strings[4]);
			
			// Pale yellow, RGB 255, 247, 200, stored as a UI resource value.
			UIManager.put(strings[11], new ColorUIResource(255, 247, 200));
			// A one-pixel dark gray line border, RGB 76, 79, 83.
			Border line = BorderFactory.createLineBorder(new Color(76, 79, 83));
			UIManager.put(strings[13], line);
			
	        // Keep tooltips visible for 15 seconds
	        ToolTipManager.sharedInstance().setDismissDelay(15*1000);
        
		} catch (Exception e) { 
			// The error path logs the message and the formatted stack trace before reporting
			// false.
			Log.logger.error(e.getMessage());
			Log.logger.debug(Log.formatTrace(e));
			result = false;
		}
		return result;
			
	}

	static {
		// Decode the packed string table
		String[] decoded = new String[36];
		// Each pass decodes one block: every character is XORed with ik combined with a value that
		// cycles every seven positions, and the result is interned into the next slot.
		int count = 0;
		String s0 = "";
		int j0 = 16;
		int ik = 122;
		int i0 = -1;
		boolean lastBlock = false;
		while (true) {
			i0++;
			char[] c0 = s0.substring(i0, i0 + j0).toCharArray();
			int mk = c0.length;
			int k0 = 0;
			do {
				c0[k0] = (char) (c0[k0] ^ (ik ^ (k0 % 7 != 0 ? k0 % 7 != 1 ? k0 % 7 != 2 ? k0 % 7 != 3 ? 
						k0 % 7 != 4 ? k0 % 7 != 5 ? 35 : 94 : 79 : 49 : 71 : 83 : 39)));
			} while (++k0 < mk);
			decoded[count++] = new String(c0).intern();
			// After a block, the character at the next position gives the following block's
			// length, and the i0++ at the loop start skips past it.
			if ((i0 += j0) < s0.length()) {
				j0 = s0.charAt(i0);
				continue;
			}
			// The first source leads to a second one with its own length and key, and the loop
			// stops once that second source is exhausted.
			if (lastBlock) {
				break;
			}
			s0 = "";
			j0 = 21;
			ik = 124;
			i0 = -1;
			lastBlock = true;
		}
		strings = decoded;
		reservedText = strings[1];
		lookAndFeelNames = new String[] { LookAndFeelTheme.AERO.getName(), LookAndFeelTheme.FAST.getName(),
				LookAndFeelTheme.MCWIN.getName(), LookAndFeelTheme.ALUMINIUM.getName(),
				LookAndFeelTheme.GRAPHITE.getName(), LookAndFeelTheme.HIFI.getName(),
				LookAndFeelTheme.NOIRE.getName(), LookAndFeelTheme.TEXTURE.getName(),
				LookAndFeelTheme.NIMBUS.getName() };
		lookAndFeelClassNames = new String[] { LookAndFeelTheme.AERO.getClassName(), LookAndFeelTheme.FAST.getClassName(),
				LookAndFeelTheme.MCWIN.getClassName(), LookAndFeelTheme.ALUMINIUM.getClassName(),
				LookAndFeelTheme.GRAPHITE.getClassName(), LookAndFeelTheme.HIFI.getClassName(),
				LookAndFeelTheme.NOIRE.getClassName(), LookAndFeelTheme.TEXTURE.getClassName(),
				LookAndFeelTheme.NIMBUS.getClassName() };
		// Until a theme is applied, the current theme reports the Aluminium name.
		currentTheme = LookAndFeelTheme.ALUMINIUM.getName();
		// An empty override makes getThemeName fall back to currentTheme.
		themeOverride = "";
	}
	
}
