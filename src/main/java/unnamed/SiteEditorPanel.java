package unnamed;

import annotations.NonNull;
import Services.Point32;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Edit a Site hierarchy
 */
public class SiteEditorPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;
	private ItemSource site;
	private JPanel current;

	protected final SiteView canvas;
	private int iamgeIcon = 32;			// Button icon size

	private int minZoom = 200;			// Minimum Site zoom percentage
	private int maxZoom = 400;			// Maximum Site zoom percentage
	private int zoom = 200;				// Current Site zoom percentage
	private int increment = 100;
	private int directioncycle = 100;
	
//------------------------------------------------------------------------------------------------------------------
	
	@NonNull
	public SiteView getCanvas() {
		return canvas;
	}

	/** Set or end the Run state. */
	public void setRunning(final boolean running) {
		canvas.setRunning(running);
	}

	/**
	 * Set or end the Paused state.
	 * @param b	<code>true</code> to pause or <code>false</code> to resume
	 */
	public void setPaused(final boolean b) {
		canvas.setPaused(b);
	}

/**
 * Draw a path scaled by the scale of the canvas viewport.
 */
	public void drawScaled(Point32 p, CoordinateConverter path, float w, float h) {
		if (this.canvas == null) 
			return;
		float z = this.canvas.getViewport().getScale();
		canvas.drawScaled(p, path, w*z, h*z);
	}
	/**
	 * Set or replace the object displayed in the View window.
	 * @param model an object to display.
	 */
	public void setModel(final ItemSource model) {
		canvas.setModel(model);
	}
	
	/**
	 * Get the model displayed in the View window.
	 */
	public ItemSource getModel() {
		return canvas.getModel();
	}

	/** Get the {@code Node} currently selected in the View. */
	public Image2 getSelectedNode() {
		return canvas.getSelectedNode();
	}
	
	/**
	 * Get the zoom level of the canvas.
	 */
	public double getZoom() {
		return canvas.getZoom();
	}
	
	/** Set the node shown in the canvas. */
	public void setNode(final Image2 node) {		
		canvas.setNode(node);
	}

	/** Apply the component selection to the site tree. */
	public void applyComponent(final Image2 node) {
		int limit = SiteEditorPanel.getLimit();
		if (canvas != null) {
			Object n = site.getCommands().query(ItemCreateMode.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, node);
			PropertyMap m0 = new PropertyMap();
			m0.put(strings[33], canvas);
			m0.put(strings[28], node);
			if (n == Boolean.valueOf(false)) {
				// Run the command in the background
				Executors.newSingleThreadExecutor().submit(() -> site.getCommands().execute(ItemCreateMode.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, m0));
				if (limit != 0) return;
			}
			site.getCommands().execute(ItemCreateMode.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, m0);
		}
	}

	/**
	 * Construct this editor panel.
	 * @param context		the application context
	 * @param model			the node shown in the canvas
	 * @param home			the site of this panel
	 */
	public SiteEditorPanel(AppContext2 context, Image2 model, ItemSource home) {

		super();

		try {
			// Canvas associated with this Panel
			//
			this.canvas = new SiteView(context, LayoutMode.AUTOMATIC, "");			
			
			try {
				SiteView v0 = new SiteView(context, LayoutMode.AUTOMATIC, "");
				context.register((ViewPart) v0);
				this.canvas.getDisplay().init();
				this.canvas.load(model, null, null);
				String title = (home != null ? home.getName() : strings[27]);
				String info = (home != null ? home.getDescription() : strings[19]);
				canvas.setTitle(strings[1] + title);	
				canvas.setSubtitle(strings[31] + info);
				canvas.setHeaderShown(true);
				context.register(canvas);				
			
				// This Panel is associated with a Site Tree
				//
				this.site = home;
				this.current = this;
				
				Font fx = new Font(strings[3], Font.PLAIN, 3);
				
				this.setLayout(new BorderLayout());
				JPanel header = new JPanel();
				header.setLayout(new BorderLayout(0,  0));
				// ZoomButtons
				JPanel ZoomButtons = new JPanel();
				ZoomButtons.setLayout(new FlowLayout(FlowLayout.LEFT, 5,  2));
				header.add(ZoomButtons, strings[32]);
				// ActionButtons
				JPanel ActionButtons = new JPanel();
				ActionButtons.setLayout(new FlowLayout(FlowLayout.RIGHT, 5,  2));
				header.add(ActionButtons, strings[37]);			
				
				// Border zoom level controls
				//
				List iconList = 
						ButtonFactory.iconList(
								context.getRegistry().getIcon((Object) strings[10], strings[34]),
								context.getRegistry().getIcon((Object) strings[20], strings[35])); 				
				JButton ZoomIn = ButtonFactory.createButton(Messages.DEFAULT, iconList, "", strings[14], null, new Messages(strings[5]), iamgeIcon);
				ZoomIn.addMouseListener(new SiteHoverListener(this));
				ZoomIn.addActionListener(this);
				ZoomButtons.add(ZoomIn);
				
				iconList = 
						ButtonFactory.iconList(
								context.getRegistry().getIcon((Object) strings[25], strings[7]), 
								context.getRegistry().getIcon((Object) strings[18], strings[11]));
				JButton Cycle = ButtonFactory.createButton(Messages.DEFAULT, iconList, "", strings[0], null, new Messages(strings[8]), iamgeIcon);
				Cycle.addMouseListener(new LevelHoverListener(this));
				Cycle.addActionListener(this);
				ZoomButtons.add(Cycle);
				
				iconList = 
						ButtonFactory.iconList(
								context.getRegistry().getIcon((Object) strings[29], strings[39]),
								context.getRegistry().getIcon((Object) strings[13], strings[26])); 				
				JButton clear = ButtonFactory.createButton(Messages.DEFAULT, iconList, "", strings[15], null, new Messages(strings[17]), iamgeIcon);
				clear.addMouseListener(new ClearHoverListener(this));
				clear.addActionListener(this);
				ActionButtons.add(clear);
				
				iconList = 
						ButtonFactory.iconList(
								context.getRegistry().getIcon((Object) strings[36], strings[24]), 
								context.getRegistry().getIcon((Object) strings[38], strings[2]));
				JButton refresh = ButtonFactory.createButton(Messages.DEFAULT, iconList, "", strings[30], null, new Messages(strings[9]), iamgeIcon);
				refresh.addMouseListener(new ResetHoverListener(this));
				refresh.addActionListener(this);
				ActionButtons.add(refresh);
		
				
				////////////////////////////////////////////////////////////////////////////////////////////////////////
				
				this.add(header, strings[12]);
				this.add(canvas, strings[21]);		
			}
			catch(Exception x) {
				Log.logger.error(strings[4]); 
				Log.logger.debug(Log.stackTrace(x));
			}
			
			if (Logger3.current() != null) 
				this.setLevel(getLevel() + 1);

		}
		catch (final Exception x) {
			throw x;
		} 
		
	}
	
	final void setWaitCursor() {
		this.site.getContent().setCursor(new Cursor(Cursor.HAND_CURSOR));
	}
	
	/** Set the default View configuration. */
	final void resetView() {
		this.site.setViewMode(ViewMode.DEFAULT);
	}

/**
 * Handle the actions of the panel buttons.
 */
    @Override
    public void actionPerformed(ActionEvent e) {
    	
    	int level = getLevel();
    	ItemSource item = canvas.getModel();
        String command = e.getActionCommand();
        // Actions in run order; a non-zero level also runs the actions that follow
        int action;
        if (command.equals(strings[23])) action = 0;
        else if (command.equals(strings[6])) action = 1;
        else if (command.equals(strings[16])) action = 2;
        else if (command.equals(strings[22])) action = 3;
        else return;
		switch(action) {
		case 0:
			canvas.clear();
			if (level == 0) return;
			Logger3.verbose("");
		case 1:
			// Zoom level controls for site Nodes
			//
			if (item == null) return;
			Selection sel = item.getContent().getSelection();
			if (sel == null || sel.getNode() == null || !canvas.centerOn(sel.getNode().getLocation(), sel.getNode().getSize(), canvas.getZoom() )) return;
			this.revalidate();
			canvas.refresh();
			if (level == 0) return;
		case 2: 
			// Zoom level controls for view Elements other than the Site 
			//
			if (item == null) return; 
			if (zoom >= maxZoom) {
				// Reached maximum zoom level
				//
				directioncycle = -increment;
			}
			if (zoom <= minZoom) {
				// Reset minimum zoom level
				//						
				directioncycle = increment;
			}
			zoom = zoom + directioncycle;
			item.setZoom(zoom, zoom);
			this.revalidate();					
			if (level == 0) return;
		case 3:
			Log.logger.debug(command);
			if (item != null) item.setModified( true);					
			this.revalidate();
			break;
		default:
		}

    }

    private static int level;
	public static void setLevel(int level) {
		SiteEditorPanel.level = level;
	}
	public static int getLevel () {
		return level;
	}
	public static int getLimit() {
		return (getLevel() == 0 ? 34 : 0);
	}


	private static final String[] strings;
	static {
		String[] decode = new String[40];
		int decodeCount = 0;
		String packed = "";
		int len = packed.length();
		setLevel(0);
		int chunk = 12;
		int start = -1;
		int key = 39;
		boolean last = false;
		while (true) {
			start++;
			char[] magord = packed.substring(start, start + chunk).toCharArray();
			int i = 0;
			do {
				int magic;
				switch (i % 7) {
				case 0:
					magic = 90;
					break;
				case 1:
					magic = 100;
					break;
				case 2:
					magic = 115;
					break;
				case 3:
					magic = 90;
					break;
				case 4:
					magic = 44;
					break;
				case 5:
					magic = 94;
					break;
				default:
					magic = 119;
				}
				magord[i] = (char) (magord[i] ^ (key ^ magic));
				i++;
			} while (i < magord.length);
			decode[decodeCount++] = new String(magord).intern();
			start += chunk;
			if (start < len) {
				// The length of the next chunk precedes it
				chunk = packed.charAt(start);
				continue;
			}
			if (last) break;
			// Switch to the second packed table
			packed = "";
			len = packed.length();
			chunk = 20;
			start = -1;
			key = 64;
			last = true;
		}
		strings = decode;
	}
}
