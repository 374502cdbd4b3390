package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * This class setup the tool bar panel with icons and prepare the actions.
 */
public class MainToolBar
{
	ViewController controller;
	private JToolBar toolBar;
	
	private JRadioButton firstModeButton = null;
	private JRadioButton secondModeButton = null;
	private JRadioButton thirdModeButton = null;
	private JRadioButton fourthModeButton = null;
	
	private JRadioButton firstToggleButton = null;
	private JRadioButton secondToggleButton = null;
	private JRadioButton thirdToggleButton = null;
	private JRadioButton fourthToggleButton = null;
	private JRadioButton fifthToggleButton = null;
	private JRadioButton sixthToggleButton = null;
	
	private JButton firstActionButton = null;
	private JButton secondActionButton = null;
	private JButton thirdActionButton = null;
	private JButton fourthActionButton = null;
	private JButton fifthActionButton = null;
	private JLabel statusLabel = null;
	
	@SuppressWarnings("unused")
	private ProgressPanel options = new ProgressPanel();
	
	private boolean built = false;
	
	private Clipboard clipboard = null;
	
	private static Logger3[] items;

	public JToolBar getToolBar()
	{
		return this.toolBar;
	}
	public MainToolBar(ViewController controller)
	{
		this.controller = controller;
		this.toolBar = buildToolBar();
	}
	
	private JToolBar buildToolBar()
	{
		JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
		toolBar.setFloatable(false);
		
		String root = strings[68];
		int size = 26;

		JToolBar modeBar = new JToolBar();
		Border border2 = new EmptyBorder(0,1,0,1);
		Border separator2 = new EtchedBorder();
		modeBar.setBorder(BorderFactory.createCompoundBorder(separator2, border2));
		Messages tip = null;
		String iconPath = root + strings[11];
		
		tip = new Messages(strings[34]);
		firstModeButton = 
			ButtonFactory.createRadioButton(Messages.DEFAULT
				, ButtonFactory.createIconSet(strings[36]
					, strings[8]
					, strings[15])
				, iconPath
				, null
				, null
				, tip
				, size);
		this.firstModeButton.addActionListener(e -> {applyMode(1, 1, controller.getSecondMode()); });
		modeBar.add(this.firstModeButton);

		tip = new Messages(strings[65]);
		secondModeButton = 
			ButtonFactory.createRadioButton(Messages.DEFAULT
				, ButtonFactory.createIconSet(strings[4]
					, strings[19]
					, strings[18])
				, iconPath
				, null
				, null
				, tip
				, size);
		this.secondModeButton.addActionListener(e -> {applyMode(1, 2, controller.getSecondMode()); });
		this.secondModeButton.setDisabledIcon(IconLoader.load(iconPath, strings[6], size));
		modeBar.add(this.secondModeButton);
		
		tip = new Messages(strings[41]);
		thirdModeButton = 
			ButtonFactory.createRadioButton(Messages.DEFAULT,
					ButtonFactory.createIconSet(strings[62],
							strings[38],
							strings[9]),
					iconPath,
					null,
					null,
					tip,
					size);
		this.thirdModeButton.addActionListener(e -> {applyMode(2, controller.getFirstMode(), 2); });
		modeBar.add(this.thirdModeButton);
		
		tip = new Messages(strings[67]);
		fourthModeButton = 
			ButtonFactory.createRadioButton(Messages.DEFAULT,
					ButtonFactory.createIconSet(strings[16],
							strings[21],
							strings[63]),
					iconPath,
					null,
					null,
					tip,
					size);
		this.fourthModeButton.addActionListener(e -> {applyMode(2, controller.getFirstMode(), 1); });
		modeBar.add(this.fourthModeButton);
		
		tip = new Messages(strings[58]);
		firstToggleButton = ButtonFactory.createToggleButton(Messages.DEFAULT,
				strings[42],
				strings[42],
				strings[42],
				strings[42],
				root,
				null,
				new ToggleFlagZeroAction(this, ""), 
				tip, 
				size);
		modeBar.add(this.firstToggleButton);
		this.firstToggleButton.setSelected(true);
		
		tip = new Messages(strings[80]);
		secondToggleButton = ButtonFactory.createToggleButton(Messages.DEFAULT,
				strings[32],
				strings[71],
				strings[71],
				strings[71],
				root,
				null,
				new ToggleFlagOneAction(this, ""), 
				tip,
				size);
		modeBar.add(this.secondToggleButton);
		this.secondToggleButton.setSelected(true);
		
		tip = new Messages(strings[50]);
		thirdToggleButton = ButtonFactory.createToggleButton(Messages.DEFAULT, 
				strings[17], 
				strings[17], 
				strings[17], 
				strings[17],
				root,
				null,
				new ToggleFlagTwoAction(this, ""),		
				tip,
				size);
		modeBar.add(this.thirdToggleButton);
		this.thirdToggleButton.setSelected(true);
		

		tip = new Messages(strings[54]);
		fourthToggleButton = ButtonFactory.createToggleButton(Messages.DEFAULT, 
				strings[23], 
				strings[28], 
				strings[72], 
				strings[37],
				root,
				null,
				new ToggleFlagThreeAction(this, ""), 
				tip,
				size);
		modeBar.add(this.fourthToggleButton);
		this.fourthToggleButton.setSelected(controller.isTracking());
		
		tip = new Messages(strings[31]);
		fifthToggleButton = ButtonFactory.createToggleButton(Messages.DEFAULT, 
				strings[52], 
				strings[52], 
				strings[52], 
				strings[52],
				root,
				null,
				new ToggleFlagFourAction(this, ""), 
				tip,
				size);
		modeBar.add(this.fifthToggleButton);
		
		tip = new Messages(strings[49]);
		sixthToggleButton = ButtonFactory.createToggleButton(Messages.DEFAULT, 
				strings[79], 
				strings[79], 
				strings[79], 
				strings[79],
				root,
				null,
				new ToggleFlagFiveAction(this, ""), 
				tip,
				size);
		modeBar.add(this.sixthToggleButton);
		
		toolBar.add(modeBar);
		toolBar.addSeparator();

		JToolBar actionBar = new JToolBar();
		Border border = new EmptyBorder(0,1,0,1);
		Border separator = new EtchedBorder();
		actionBar.setBorder(BorderFactory.createCompoundBorder(separator, border));
		
		actionBar.addSeparator();
		
		controller.getDisplayItem();
		
		tip = new Messages(strings[1]);
		firstActionButton = 
			ButtonFactory.createButton(Messages.DEFAULT
				, strings[75]
				, strings[75]
				, strings[75]
				, strings[75]
				, root
				, null
				, new CommandOneAction(this, "")
				, tip
				, size);
		boolean enable = Feature.PLATINE_DETECTION.isEnabled();
		this.firstActionButton.setEnabled(enable);
		actionBar.add(this.firstActionButton);
		actionBar.addSeparator();
		this.firstActionButton.setDisabledIcon(IconLoader.load(root, strings[78], size));
		
		tip = new Messages(strings[76]);
		secondActionButton = 
			ButtonFactory.createButton(Messages.DEFAULT
				, strings[13]
				, strings[13]
				, strings[13]
				, strings[13]
				, root
				, null
				, new CommandTwoAction(this, "")
				, tip
				, size);
		enable = Feature.PLATINE_DETECTION.isEnabled();
		secondActionButton.setEnabled(enable);
		actionBar.add(secondActionButton);
		actionBar.addSeparator();
		this.secondActionButton.setDisabledIcon(IconLoader.load(root, strings[73], size));
		
		tip = new Messages(strings[10]);
		thirdActionButton = 
			ButtonFactory.createButton(Messages.DEFAULT
				, strings[66]
				, strings[51]
				, strings[46]
				, strings[14]
				, root
				, null
				, new CommandThreeAction(this, "")
				, tip
				, size);
		enable = Feature.PLATINE_DETECTION.isEnabled();
		thirdActionButton.setEnabled(enable);
		actionBar.add(thirdActionButton);
		actionBar.addSeparator();
		this.thirdActionButton.setDisabledIcon(IconLoader.load(root, strings[56], size));
		
		tip = new Messages(strings[43]);
		fourthActionButton = 
			ButtonFactory.createButton(Messages.DEFAULT
				,strings[53]
				,strings[59]
				,strings[70]
				,strings[29]
				,root
				,null
				, new EfCommandAction(this, "")
				, tip
				, size);
		enable = Feature.PLATINE_DETECTION.isEnabled();
		fourthActionButton.setEnabled(enable);
		actionBar.add(fourthActionButton);
		actionBar.addSeparator();
		this.fourthActionButton.setDisabledIcon(IconLoader.load(root, strings[57], size));
				
		toolBar.add(actionBar);

		tip = new Messages(strings[77]);
		fifthActionButton = 
			ButtonFactory.createButton(Messages.DEFAULT
				,strings[64]
				,strings[64]
				,strings[64]
				,strings[64]
				,root
				,null
				,new EgCommandAction(this, "")
				,tip
				,size);	
		toolBar.add(Box.createHorizontalGlue());
		toolBar.add(fifthActionButton);
		
		String text = strings[81];
		this.statusLabel = new JLabel(text);
		this.statusLabel.setFont(new Font(strings[5], Font.BOLD, 14));
		this.statusLabel.setBorder(new EmptyBorder(5,20,5,10));
		
		addCopyMenu(this.statusLabel, Messages.get(strings[60]), true);

		toolBar.add(this.statusLabel);
		
		this.built = true;
		toolBar.invalidate();
		return toolBar;
	}
	private void addCopyMenu(JLabel statusLabel, String copyAction, boolean cleanItem)
	{
		JPopupMenu menu = new JPopupMenu();
		addPopupMenu(statusLabel, menu);
		JMenuItem menuItem = new JMenuItem(copyAction);
		menuItem.addActionListener((ActionEvent e) ->
		{
			String copy = statusLabel.getText();
			if
			(
					cleanItem
			)
			{
				if(copy.contains(strings[27])) copy = copy.substring(copy.indexOf(strings[20]) + 1);
				if(copy.contains("")) copy = copy.substring(0, copy.indexOf(""));
			}
			StringSelection selection = new StringSelection(copy.trim());
			this.clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			this.clipboard.setContents(selection, null);
			
		});
		menu.add(menuItem);
	}
	
	private static void addPopupMenu(Component component, JPopupMenu menu)
	{
		component.addMouseListener(new PopupListener(menu));
	}
	public void refresh()
	{
		Logger3[] items = MainToolBar.getItems();
		if(!this.built) return;
		
		boolean view = true;
		DisplayItem item = this.controller.getDisplayItem();
		
		this.firstModeButton.setVisible(view);
		this.secondModeButton.setVisible(view);
		this.thirdModeButton.setVisible(view);
		this.fourthModeButton.setVisible(view);
		this.firstToggleButton.setVisible(view);
		this.secondToggleButton.setVisible(view);
		this.thirdToggleButton.setVisible(view);
		this.fourthToggleButton.setVisible(view);
		this.fifthToggleButton.setVisible(view);
		this.sixthToggleButton.setVisible(view);
		this.firstActionButton.setVisible(view);
		this.secondActionButton.setVisible(view);
		this.fourthActionButton.setVisible(view);
		this.thirdActionButton.setVisible(view);
		this.fifthActionButton.setVisible(view);
		this.statusLabel.setVisible(view);

		if(item == null) return;
		
		Services.Vector3 v3 = item.getVector();
		boolean track = Math.abs(v3.y) == 1.0;
		if
		(
				track
		)
		{
			String label = "";
			label = Messages.get(strings[55]);
			this.thirdModeButton.setToolTipText(label);
			
			label = Messages.get(strings[45]);
			this.fourthModeButton.setToolTipText(label);
		}
		// also runs after the block above while items are set
		if
		(
				!track
				|| items != null
		)
		{
			String label = "";
			label = Messages.get(strings[74]);
			this.thirdModeButton.setToolTipText(label);
			
			label = Messages.get(strings[22]);
			this.fourthModeButton.setToolTipText(label);
		}
		
		boolean primaryMode = this.controller.getMode() == 1;
		if (primaryMode)
		{
			String category = item.getCategory();
			if
			(
					category.equals(strings[44])
					|| category.equals(strings[33])
					|| category.equals(strings[0])
					|| category.equals(strings[82])
					|| category.equals(strings[7])
			)
			{
				this.secondModeButton.setEnabled(false);
				
				if(items != null)
				{
					this.secondModeButton.setEnabled(true);
				}
			}
			else
			{
				this.secondModeButton.setEnabled(true);
			}
			
			this.firstModeButton.setSelected(this.controller.getFirstMode() == 1);
			this.secondModeButton.setSelected(this.controller.getFirstMode() != 1);
			
			this.thirdModeButton.setSelected(false);
			this.fourthModeButton.setSelected(false);
		}
		// also runs after the block above while items are set
		if (!primaryMode || items != null)
		{
			this.firstModeButton.setSelected(false);
			this.secondModeButton.setSelected(false);
			
			this.thirdModeButton.setSelected(this.controller.getSecondMode() == 2);
			this.fourthModeButton.setSelected(this.controller.getSecondMode() == 1);
		}

		boolean action = item.isReady();
		this.firstToggleButton.setVisible(action);
		this.secondToggleButton.setVisible(action);
		this.thirdToggleButton.setVisible(action);
		this.fourthToggleButton.setVisible(action);
		this.fifthToggleButton.setVisible(action);
		this.sixthToggleButton.setVisible(action);
		this.secondActionButton.setVisible(action);
		this.fourthActionButton.setVisible(action);
		this.thirdActionButton.setVisible(action);
		this.fifthActionButton.setVisible(action);
		
		// primary label
		String primaryLabel = item.getLabelPrimary();

		if(item.getLabelPrimary().startsWith(strings[3]))
		{
			primaryLabel = strings[24];
		}
		
		this.secondActionButton.setMinimumSize(new Dimension(50,40));
		boolean supported = item.isSupported((byte) 2);
		if(!supported) 
		{
			action = false;
			this.firstActionButton.setEnabled(action);
			this.firstActionButton.setToolTipText(Messages.get(strings[26]));
			this.secondActionButton.setEnabled(action);
			this.secondActionButton.setToolTipText(Messages.get(strings[2]));
			this.fourthActionButton.setEnabled(action);
						
			this.statusLabel.setText(primaryLabel + strings[20] + item.getLabelSecondary() + Messages.get(strings[40]));
			
			this.statusLabel.setToolTipText(this.statusLabel.getText());
			
			this.statusLabel.setFont(new Font(strings[61], Font.ITALIC, 14));
			this.statusLabel.setForeground(Color.GRAY);
		}
		// also runs after the block above while items are set
		if(supported || items != null)
		{
			action = true;
			this.firstActionButton.setEnabled(action);
			this.firstActionButton.setToolTipText(Messages.get(strings[69]));
			this.secondActionButton.setEnabled(action);
			this.secondActionButton.setToolTipText(Messages.get(strings[35]));
			this.fourthActionButton.setEnabled(action);
			
			this.statusLabel.setText(primaryLabel + strings[20] + item.getLabelSecondary());
			this.statusLabel.setToolTipText(this.statusLabel.getText());
			this.statusLabel.setFont(new Font(strings[61], Font.BOLD, 14));
			this.statusLabel.setForeground(Color.BLACK);
			this.secondActionButton.setMinimumSize(new Dimension(100,40));
		}
		this.thirdActionButton.setMinimumSize(new Dimension(50,40));
		String category = item.getCategory();
		if(item.isSupported((byte) 2) && item.canEdit())
		{
			if(category.equals(strings[44]) || category.equals(strings[82]))
			{
				action = true;
				this.thirdActionButton.setEnabled(action);
				this.thirdActionButton.setToolTipText(Messages.get(strings[25]));
				this.thirdActionButton.setMinimumSize(new Dimension(100, 40));
			}
		}
	}
	public void applyMode(int modeA, int modeB, int modeC)
	{
		DisplayItem item = this.controller.getDisplayItem();
		
		if
		(
				item != null
				&& modeA == 1
		)
		{
			String category = item.getCategory();
			if
			(
					category.equals(strings[12])
					|| category.equals(strings[48])
					|| category.equals(strings[39])
					|| category.equals(strings[47])
					|| category.equals(strings[30])
			)
			{
				modeB = 1;
			}
		}
		
		this.controller.setModeA(modeA);
		this.controller.setModeB(modeB);
		this.controller.setModeC(modeC);
		this.controller.applyChanges();
		this.refresh();
	}
	public static void setItems(Logger3[] items)
	{
		MainToolBar.items = items;
	}
	public static Logger3[] getItems()
	{
		return items;
	}
	private static final String[] strings;
	// Decodes the string table from two encoded blocks; each entry is preceded by its length
	static
	{
		String[] decoded = new String[83];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u0006';
		int key = 40;
		boolean lastBlock = false;
		setItems(null);
		int position = -1;
		while (true)
		{
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int salt;
				switch (index % 7)
				{
					case 0:
						salt = 41;
						break;
					case 1:
						salt = 121;
						break;
					case 2:
						salt = 9;
						break;
					case 3:
						salt = 6;
						break;
					case 4:
						salt = 77;
						break;
					case 5:
						salt = 77;
						break;
					default:
						salt = 19;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ salt));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength)
			{
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastBlock)
			{
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '$';
			position = -1;
			key = 124;
			lastBlock = true;
		}
		strings = decoded;
	}
}
