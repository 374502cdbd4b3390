/*
 * Builds a toolbar panel of mode, menu, dock, view-switch and preview controls for its parent
 * window, each added or skipped according to feature flags and settings. The constructor calls
 * initialize, which adds the controls in a fixed order and reports failure as false after logging
 * it. Later calls keep the controls in step with the window and model: setupSplitDivider takes
 * over the split pane's divider buttons, refreshView3D and syncPreviewState mirror current state,
 * and refresh restyles the dock toggle. removeAll nulls the control fields, so those methods act
 * only on fields that are still non-null.
 */
package unnamed;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicSplitPaneUI;

@SuppressWarnings("deprecation")
public class ToolbarPanel2
extends BasePanel2 
{
	private static final long serialVersionUID = 1L;
	JToggleButton modeToggle =null;
	
	/**
	 * Assigned only by setupSplitDivider, from the split pane's divider rather than from
	 * initialize.
	 */
	@Deprecated
	JButton splitLeftButton = null;
	
	@Deprecated
	JButton splitRightButton = null;
	
	private JButton menuButton = null;
	private JToggleButton dockToggle = null;
	private JToggleButton view3DToggle = null;
	private JToggleButton previewToggle = null;
	private JButton spareButton = null;

	ToolbarPanel2( ParentWindow parent, int index )
	{
		super( parent, index );
		initialize();
	}

	/**
	 * Adds the controls in this order. An exception in any step skips the remaining ones and makes
	 * initialize return false.
	 */
	@Override
	public final boolean initialize()
	{
		getModel().perform( ItemCreateMode.SET_ITEM_CREATE_MODE_CLASS, null );
		try
		{
			addModeButton();
			addMenuButton();
			addView3DToggle();
			addSwitchButton();
			addPreviewButton();
		}
		catch (Exception e 
			) {
			Log.logger.debug( Log.getStackTrace( e ));
			Log.logger.error( e.getLocalizedMessage() );
			return( false );
		}
		return( true );
	}
	
	/**
	 * On touch screens, one touch-specific message serves as both tooltip and name, and the button
	 * font is applied. Otherwise the tooltip is Messages.NONE. The listener receives the split
	 * pane, an action key, the toggle and both messages.
	 */
	private void addModeButton() {
        List items = ButtonFactory.createStates(
            strings[ 12 ],
            strings[ 14 ],
            strings[ 29 ],
            strings[ 26 ] );

        Messages tip = Messages.NONE;
        Messages name = new Messages( strings[ 33 ] );

        if(Feature.TOUCH_SCREEN.isEnabled()) {
            tip = new Messages( strings[ 20 ]);
            name = tip;
        }

        modeToggle = ButtonFactory.createToggleButton( tip, items,
            getIconPrefix(), "", null, name, getButtonSize() );

        if(Feature.TOUCH_SCREEN.isEnabled()) {
            modeToggle.setFont( buttonFont );
        }

        ModeItemListener action = new ModeItemListener(
            this, getSplitPane(), strings[ 18 ],
            modeToggle, tip, name );

        modeToggle.addItemListener( action );
        add( modeToggle );

        
    }
	
	/**
	 * Mirrors addModeButton: the touch-screen message replaces both tooltip and name, and the
	 * button font applies only in that case.
	 */
	private void addMenuButton() {
        Messages tip = Messages.NONE;
        Messages name = new Messages( strings[ 31 ] );

        if(Feature.TOUCH_SCREEN.isEnabled()) {
            tip = new Messages( strings[ 15 ]);
            name = tip;
        }

        List states = ButtonFactory.createStates(
            strings[ 13 ],
            strings[ 7 ],
            strings[ 17 ] );

        menuButton = ButtonFactory.createButton(
            tip, states, getIconPrefix(), "", null,
            name, getButtonSize() );
            
        if(Feature.TOUCH_SCREEN.isEnabled())
        	menuButton.setFont( buttonFont );
        
        ButtonAction action = new ButtonAction( this, parent.getContext(), strings[ 11 ], menuButton );
                
        menuButton.addActionListener( action );
        add( menuButton );
    }
	
	/**
	 * No dock toggle is made on touch screens or when the 3D view feature is off. createDockToggle
	 * can leave the field null when the parent has no dockables, in which case nothing is added.
	 * The parent's dock layout is reapplied either way.
	 */
	private void addView3DToggle() {
        if (Feature.TOUCH_SCREEN.isEnabled()
        	|| !Feature.view3D.isEnabled())
                return;

        if(dockToggle == null)
        	createDockToggle();

        if(dockToggle != null)
        	add(dockToggle);
        parent.applyDockLayout(parent.getDockLayout() );        
    }
	
	/**
	 * Off touch screens the toggle is always created and stored. It is only wired to switchView
	 * and added when isSwitchVisible holds, yet refreshView3D still updates it when it is not
	 * shown.
	 */
	private void addSwitchButton() {
        if (Feature.TOUCH_SCREEN.isEnabled())
                return;

        List states = ButtonFactory.createStates(
            strings[ 21 ],
            strings[ 5 ],
            strings[ 24 ] );

        view3DToggle = ButtonFactory.createToggleButton( Messages.NONE, states,
	        getIconPrefix(), "", null, new Messages( strings[ 2 ]),
	        getButtonSize() );

        if (isSwitchVisible()) {
            view3DToggle.addActionListener(
                e -> parent.switchView());

            add(view3DToggle);
        }
    }
	
	/**
	 * For a DISTRIB license on an application that is not activated, MSCREATOR is left out of the
	 * features passed to Feature.check; otherwise all three are passed.
	 */
	private boolean isSmartOnly() {
        if (StatusNotifier.getLicenseType().equals( LicenseType.DISTRIB )
                && !parent.getApplication().isActivated())
                        return Feature.check( Feature.TOUCH_SCREEN,
                        	Feature.SMART_ONLY );

        return Feature.check( Feature.TOUCH_SCREEN,
        	Feature.MSCREATOR,
        	Feature.SMART_ONLY );
    }
	
	/**
	 * The toggle is created only when isSmartOnly holds, and is wired to togglePreview and added
	 * only when SHOW_PREVIEW is set.
	 */
	private void addPreviewButton() {
        if ( isSmartOnly() == false)
        	return;
        
        Messages name = new Messages( strings[ 8 ]);

        List states = ButtonFactory.createStates(
                strings[ 9 ],
                strings[ 16 ],
                strings[ 19 ] );

        previewToggle = ButtonFactory.createToggleButton(
            null, states, getIconPrefix(), "", null,
            name, getButtonSize() );

        if (DefaultSettings.SHOW_PREVIEW) {
            previewToggle.addActionListener(e -> parent.getApplication().togglePreview());
            add(previewToggle);
        }
    }

	/**
	 * Does nothing when addPreviewButton skipped creation or after removeAll.
	 */
	public void syncPreviewState() {
		if(previewToggle != null)
			previewToggle.setSelected( getModel().isPreviewActive() );
	}

	@Override
	public void removeAll()
	{
		super.removeAll();
		modeToggle = null;
		splitLeftButton = null;
		splitRightButton = null;
		menuButton = null;
		dockToggle = null;
		view3DToggle = null;
		previewToggle = null;
	}

	private boolean isSwitchVisible() {
		return DefaultSettings.SHOW_VIEW_SWITCH
		  && !Feature.TOUCH_SCREEN.isEnabled();
	}

	@Deprecated
	public JToggleButton getView3DToggle()
	{
		return view3DToggle;
	}

	/**
	 * Needs the split pane to use a BasicSplitPaneUI whose divider's first two children are
	 * JButtons; otherwise the casts throw ClassCastException. The left button starts visible and
	 * the right one hidden, and both get the same action key.
	 */
	public void setupSplitDivider()
	{
		// take over the two arrow buttons of the split pane divider
		BasicSplitPaneUI uix = (BasicSplitPaneUI)getSplitPane().getUI();
		splitLeftButton = (JButton) uix.getDivider().getComponent( 0 );
		splitLeftButton.setVisible( true );
		splitLeftButton.setToolTipText( Localizer.translate( strings[ 30 ]));
		splitLeftButton.addActionListener( new SplitLeftAction( this, parent.getContext(), strings[ 3 ], splitLeftButton ));
	    splitLeftButton.addMouseListener( new DividerLeftMouseListener( this ));

		splitRightButton = (JButton) uix.getDivider().getComponent( 1 );
		splitRightButton.setVisible( false );
		splitRightButton.setToolTipText( Localizer.translate( strings[ 22 ]));
		splitRightButton.addActionListener( new SplitRightAction( this, parent.getContext(), strings[ 3 ], splitRightButton ));
		splitRightButton.addMouseListener( new DividerRightMouseListener( this ));

		// A non-null logger state resets the shared panel state to a new two-element array of
		// zeros.
		if ( Logger.getState() != null )
		{
			BasePanel2.setState( new int[ 2 ] );
		}
	}

	/**
	 * Clearing the field first means an empty dockable list leaves it null. Only the first
	 * dockable is controlled, and the tooltip depends on whether the quality level is
	 * MemoryTier.NONE.
	 */
	public void createDockToggle()
	{
		dockToggle = null;
		if ( CollectionUtils.isEmpty( parent.getDockables() ) )
		{
			return;
		}

		BaseDockable dock = parent.getDockable( 0 );

		List dStates = ButtonFactory.createStates(
			strings[ 28 ],
			strings[ 4 ],
			strings[ 27 ] );

		Messages tip = new Messages( getModel().getQualityLevel()
				== MemoryTier.NONE ?
				strings[ 25 ]
			:
				strings[ 0 ] );

		dockToggle = ButtonFactory.createToggleButton( Messages.NONE, dStates,
			getIconPrefix(), "", null, tip, getButtonSize() );

		if ( dockToggle == null )return;
		// The initial selection reflects whether the dockable currently has a dock parent.
		dockToggle.setSelected( dock.getDockParent() != null );
		// Docking happens before the tooltip changes, while undocking happens after it.
		dockToggle.addActionListener( e -> {
			if ( dockToggle.isSelected() )
			{
				dock.dock();
				dockToggle.setToolTipText(
					Localizer.translate( strings[ 10 ]) );
			}
			else
			{
				dockToggle.setToolTipText(
					Localizer.translate( strings[ 1 ]) );

				dock.undock();
			}});
	}

	public void setDockSelected(boolean v)
	{
		if (dockToggle != null)
			dockToggle.setSelected(v);
	}

	/**
	 * Selection copies the window's switched state, and the tooltip follows the new selection.
	 */
	public void refreshView3D()
	{
		if ( view3DToggle != null
				&& AppContext3.getInstance() != null )
		{
			ParentWindow window = parent;
			view3DToggle.setSelected(
				window.isViewSwitched() );

			if ( view3DToggle.isSelected() )
				view3DToggle.setToolTipText(
					Messages.format(
					strings[ 6 ], new Object[ 0 ]) );
			else
				view3DToggle.setToolTipText(
					Messages.format(
					strings[ 23 ], new Object[ 0 ]) );
		}
	}

	/**
	 * Needs modeToggle to be non-null. Because setSelected on a toggle fires an item event when
	 * the state changes, the ModeItemListener from addModeButton also runs before the tooltip is
	 * set.
	 */
	public void toggleMode()
	{
		this.modeToggle.setSelected( ! modeToggle.isSelected() );
		boolean v = this.modeToggle.isSelected();
		if ( v )
		{
			this.modeToggle.setToolTipText( Localizer.translate( strings[ 32 ]));
		}
		else
		{
			this.modeToggle.setToolTipText( Localizer.translate( strings[ 30 ]));
		}


		applyMode( v );
	}

	private void applyMode( boolean v )
	{
		parent.setModeActive( v );
	}

	/**
	 * v is true unless the quality level is MemoryTier.NONE. Only the dock toggle is restyled, and
	 * the result is always true.
	 */
	@Override
    public boolean refresh()
    {
		boolean v = getModel().getQualityLevel() != MemoryTier.NONE;

		if ( dockToggle != null )
			updateToggle( dockToggle, getModel().getTheme(), v );

        return true;
    }

	/********************************************************************************************
	 * Static Strings
	 ********************************************************************************************/
    private final static String[] strings;

	// decodes the string table, stored as length-prefixed xor-masked chunks in two parts
	static
	{
		// Fills the 34-entry table the same way as the other panel's strings: XOR with the key
		// combined with a seven-step mask, and length-prefixed chunks in two passes, each with its
		// own key and first length.
		String[] decoded = new String[ 34 ];
		int count = 0;
		String data = "";
		char chunkLength = '\u0018';
		int key = 126;
		boolean lastPart = false;
		int pos = -1;
		while ( true )
		{
			pos++;
			char[] chars = data.substring( pos, pos + chunkLength ).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch ( index % 7 )
				{
					case 0: mask = 92; break;
					case 1: mask = 14; break;
					case 2: mask = 17; break;
					case 3: mask = 97; break;
					case 4: mask = 14; break;
					case 5: mask = 31; break;
					default: mask = 120; break;
				}
				chars[ index ] = (char) ( chars[ index ] ^ ( key ^ mask ) );
				index++;
			}
			while ( index < chars.length );
			decoded[ count++ ] = new String( chars ).intern();
			pos += chunkLength;
			if ( pos < data.length() )
			{
				chunkLength = data.charAt( pos );
				continue;
			}
			if ( lastPart )
				break;
			data = "";
			chunkLength = '$';
			key = 26;
			lastPart = true;
			pos = -1;
		}
		strings = decoded;
	}
}
