/*
 * Keeps the PageProject for KeyPressDispatcher and registers a global key dispatcher on
 * construction; failures there are only logged.
 */
package unnamed;

import java.awt.KeyboardFocusManager;

public class KeyHandler2
{	
	PageProject model = null;
	//======================================
	public KeyHandler2(PageProject m)
	{
		model = m;
		// Runs last, so the dispatcher sees the model already assigned.
		installDispatcher();
	}
	//======================================
	private void installDispatcher()
	{ KeyboardFocusManager manager = null;
		try
		{
			manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
			manager.addKeyEventDispatcher(new KeyPressDispatcher(this));
		}
		catch (Exception e)
		{
			Log.logger.debug(Log.describe(e));
		}
	}	
};
