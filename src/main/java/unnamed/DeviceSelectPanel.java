package unnamed;

import com.jogamp.opencl.CLDevice;

import app.opencl.bench.ClContext;

import core.AppConfig;
import core.DemoType;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class DeviceSelectPanel extends JPanel 
{
	private static final long serialVersionUID = 1L;

	ClContext deviceManager;
	AppConfig appContext;
	ConfigManager configManager;

	private transient List<CLDevice> devices;		
	
	public DeviceSelectPanel() {
	    setLayout(new MigLayout(strings[22], strings[26], strings[4]));
		
		appContext = AppConfig.getInstance();
		deviceManager = ClContext.getInstance();
		configManager = ConfigManager.getInstance();
		
		buildDeviceChooser();
		buildActionButtons();
	}

	private void buildActionButtons()
	{
		JPanel panel_1 = new JPanel();
		panel_1.setBorder(new TitledBorder(null, Messages.get(strings[11], new Object[0]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		add(panel_1, strings[7]);
		panel_1.setLayout(new MigLayout("", strings[28], strings[4]));
		
		JLabel lblHqFlatten = new JLabel(Messages.get(strings[13], new Object[0]) + "");
		panel_1.add(lblHqFlatten, strings[16]);
		
		JButton btnDemoPatch = new JButton(Messages.get(strings[2], new Object[0]) + strings[20]);
		panel_1.add(btnDemoPatch, strings[15]);
		btnDemoPatch.addActionListener(l -> {
			final Window owner = SwingUtilities.getWindowAncestor(this);
			PatchSettingsDialog.openDialog(owner, DemoType.DEMO_PATCH, true);
		});
		
		JButton flatBtn = new JButton(Messages.get(strings[1], new Object[0]) + strings[29]);
		panel_1.add(flatBtn, strings[0]);
		flatBtn.addActionListener(l -> {
			final Window owner = SwingUtilities.getWindowAncestor(this);
			PatchSettingsDialog.openDialog(owner, DemoType.DEMO_HQ_FLATTEN, true);
		});
		
		/***** Figure out which demos can be opened *****/
		final boolean anyDemoOpening = Feature.DEMOL_EDIT.isEnabled();
		btnDemoPatch.setEnabled(anyDemoOpening);	
		flatBtn.setEnabled(anyDemoOpening);
		
		JLabel lblNewLabel_2 = new JLabel(Messages.get(strings[25], new Object[0]) + "");
		panel_1.add(lblNewLabel_2, strings[5]);
		
		JButton btnVirtual = new JButton(Messages.get(strings[10], new Object[0]) + strings[29]);
		btnVirtual.setEnabled(anyDemoOpening);	
		panel_1.add(btnVirtual, strings[12]);
		btnVirtual.addActionListener(l -> {
			final Window owner = SwingUtilities.getWindowAncestor(this);
			PatchSettingsDialog.openDialog(owner, DemoType.VIRTUAL, false);
		});
		
		JLabel lblNewLabel = new JLabel(Messages.get(strings[21], new Object[0]) + "");
		panel_1.add(lblNewLabel, strings[24]);
		
		JButton btnAugment = new JButton(Messages.get(strings[17], new Object[0]) + strings[29]);
		panel_1.add(btnAugment, strings[19]);
		btnAugment.addActionListener(l -> {
			final Window owner = SwingUtilities.getWindowAncestor(this);
			PatchSettingsDialog.openDialog(owner, DemoType.AUGMENT, false);
		});
		lblNewLabel.setEnabled(false);
		btnAugment.setEnabled(false);
		
		/******* Disable the panel if no device is available *******/
		if (devices.isEmpty()) {
			GuiUtils.setEnabledRecursive(panel_1, false);
		}

	}
	
	private void buildDeviceChooser()
	{
		final int[] flags = Flags.getFlags();
		int index = -1;
		devices = deviceManager.isAvailable()?deviceManager.getDevices():new ArrayList<>();
		
		final Vector model = new Vector();
		// without flags the first entry is read before the size check
		for (int i=0; (flags==null&&i==0)||i<devices.size(); i++) 
		{
			model.add(devices.get(i).getName());
			if (devices.get(i) == deviceManager.getSelectedDevice()) {
				index = i;
			}
		}
		
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(null, strings[23], TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel.setLayout(new MigLayout("", strings[18], strings[27]));
		add(panel, strings[8]);
		
		panel.add(new JLabel( Messages.get(strings[9], new Object[0]) + ""), strings[6]);
		
		final JComboBox combo = new JComboBox(model);
		panel.add(combo, strings[30]);
		combo.setSelectedIndex(index);
		combo.addActionListener(l -> {
			final int[] _flags = Flags.getFlags();
			if (!deviceManager.isAvailable()) return;
			
			int selectedIndex = combo.getSelectedIndex();
			if (selectedIndex >= 0 && selectedIndex < devices.size()) 
			{
				final AppContext3 context = AppContext3.current();
				boolean selected = deviceManager.selectDevice(devices.get( selectedIndex ));
				
				if (selected) {
					context.getController().getSession().refresh();
					if (_flags!=null) return; // avoid showing this dialog
				}				
				
				final JFrame frame = context.getFrame();
				JOptionPane.showMessageDialog(frame, strings[3], strings[14], JOptionPane.WARNING_MESSAGE);
			}
		});
		
		if (devices.isEmpty()) 
		{
			GuiUtils.setEnabledRecursive(panel, false);
		}
	}

	
	
	private static final String[] strings;

	static {
		String[] decoded = new String[31];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u000e';
		int pos = -1;
		int key = 37;
		int mode = -1;
		final int[] mask = {86, 35, 110, 108, 24, 124, 114};
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int n = 0;
			do {
				chars[n] = (char) (chars[n] ^ (key ^ mask[n % 7]));
				n++;
			} while (n < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (mode == 0) {
				break;
			}
			// switch to the second encoded block
			data = "";
			dataLength = "".length();
			chunkLength = '\u0003';
			pos = -1;
			key = 100;
			mode = 0;
		}
		strings = decoded;
	}
}
