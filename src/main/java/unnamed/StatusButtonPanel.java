/*
 * Shows a single status button whose text and tooltip follow the entry carried by incoming item
 * events. The constructor runs initialize, which sets the model's create mode and then builds the
 * button. Later, update rewrites the button from each event. The static string table supplies the
 * button's states, messages and action key, so it must be filled before any instance is built,
 * which class initialization guarantees.
 */
package unnamed;

import javax.swing.JButton;

public class StatusButtonPanel
extends BasePanel2
implements Refreshable
{
	private static final long serialVersionUID = 1L;
	private JButton button = null;
	FileEntry2 entry = null;
	
	public StatusButtonPanel( ParentWindow parent, int index )
	{
		super( parent, index );
		initialize();
	}
	
	/**
	 * Returns false instead of throwing when building the button fails, after logging the stack
	 * trace at debug level and the message at error level. The create-mode call runs outside the
	 * try, so a failure there propagates to the caller.
	 */
	@Override
	public final boolean initialize()
	{
		getModel().perform( ItemCreateMode.SET_ITEM_CREATE_MODE_CLASS, null );
		try
		{
			addButton();
		}
		catch (Exception e)
		{
			Log.logger.debug( Log.getStackTrace( e ));
			Log.logger.error( e.getLocalizedMessage() );
			return false;
		}
		
		return true;
	}
	
	/**
	 * The same message object is passed in both the tooltip and the name positions. The action
	 * listener gets this panel, the window context, an action key from the table and the button
	 * itself.
	 */
	private void addButton() {
        Messages tip = new Messages( strings[4] );

        button = ButtonFactory.createButton(
            tip, ButtonFactory.createStates( strings[ 3 ] ), "", "",
            null, tip, getButtonSize() );

        button.setFont( buttonFont );
        button.addActionListener( new ButtonAction( this, parent.getContext(), strings[ 1 ], button ));

        add( button );
    }
	
	/**
	 * Also clears the button field, so initialize must run again before the next update, because
	 * update dereferences the button without a null check.
	 */
	@Override
	public void removeAll()
	{
		super.removeAll();
		button = null;
	}
	
	/**
	 * The event's entry is stored in the field whether or not it is null.
	 */
	@Override
	public void update( ItemEvent3 evt )
    {
		entry = evt.entry;
		// A null entry resets the button to a fixed placeholder text that doubles as its tooltip,
		// and skips the descriptor lookup below.
		if (entry == null )
		{ 
			Messages tip = new Messages( strings[2] );
			button.setText( tip.toString() );
			button.setToolTipText( tip.toString() );
			return;
		}
		
		// For a real entry, the label comes from the entry's descriptor and the tooltip is
		// formatted from the table with an empty argument array.
		ItemDescriptor idea = entry.getDescriptor();
        button.setText(idea.getLabel( true ));
        button.setToolTipText(Messages.format( strings[ 0 ], new Object[ 0 ]) );
    }

	/************************************************************************************************
	 * Static Strings Class
	 ************************************************************************************************/
    private final static String[] strings;

	// decodes the string table, stored as length-prefixed xor-masked chunks in two parts
	static
	{
		// Fills the five-entry table in two passes. Each chunk's characters are XORed with the key
		// combined with a mask that repeats every seven positions. The character after a chunk
		// gives the next chunk's length. When one pass's data runs out, the second pass restarts
		// with its own first length and key.
		String[] decoded = new String[ 5 ];
		int count = 0;
		String data = "";
		char chunkLength = '\u0018';
		int key = 68;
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
					case 0: mask = 1; break;
					case 1: mask = 103; break;
					case 2: mask = 41; break;
					case 3: mask = 6; break;
					case 4: mask = 110; break;
					case 5: mask = 106; break;
					default: mask = 96; break;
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
			chunkLength = '\u0013';
			key = 107;
			lastPart = true;
			pos = -1;
		}
		strings = decoded;
	}
}
