/*
 * Watches every key event in the application and reacts only to a press of the space bar. It
 * prints the current page's label, marks the page, finds its tree node by path and passes one
 * event object to each tree listener.
 */
package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;
import java.io.PrintStream;

class KeyPressDispatcher implements KeyEventDispatcher
{
	final KeyHandler2 owner;

	KeyPressDispatcher(KeyHandler2 owner)
	{
		this.owner = owner;
	}

	// Switch on the KeyEvent ID.
	private static final String logPrefix;

	// The prefix is stored encoded and decoded once when the class loads
	static
	{
		// The prefix is decoded like the string table: each char is XORed with 107 and one of
		// seven position masks.
		char[] chars = "".toCharArray();
		int j = 0;
		do
		{
			int mask;
			switch (j % 7)
			{
				case 0:
					mask = 71;
					break;
				case 1:
					mask = 65;
					break;
				case 2:
					mask = 61;
					break;
				case 3:
					mask = 91;
					break;
				case 4:
					mask = 71;
					break;
				case 5:
					mask = 126;
					break;
				default:
					mask = 19;
					break;
			}
			chars[j] = (char) (chars[j] ^ (107 ^ mask));
			j++;
		}
		while (j < chars.length);
		logPrefix = new String(chars).intern();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent evt)
	{
		// Stays false so the focus manager keeps dispatching the key as usual after this handler
		// runs.
		boolean retValue = false;
		if (evt.getID() == java.awt.event.KeyEvent.KEY_PRESSED)
		{
			switch (evt.getKeyCode())
			{
				case KeyEvent.VK_SPACE:
					FileNode2 entity = owner.model.currentPage;
					// Without a current page the space press does nothing here.
					if (entity != null)
					{
						PrintStream out = System.out;
						out.println(logPrefix + entity.label);
						entity.marked = true;
						
						DockNode currentPlaceHolder = owner.model.treeController.findNode(entity.path);
						KeyEventData e = null;
						for (NodeListener3 c : owner.model.treeController.getListeners())
							{ if (e == null) e = new KeyEventData(currentPlaceHolder, null);
							c.handle(e);
						}
					}
					break;
			}
		}
		return retValue;
	}
}
