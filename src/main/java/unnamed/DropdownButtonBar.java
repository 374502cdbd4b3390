package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicArrowButton;

public class DropdownButtonBar
		extends JPanel
		implements ActionListener {

protected JButton primaryButton;
protected JButton arrowButton;

protected List<ButtonFactory> items;

protected List<Action> actions;

protected ContextRequest popup;

static public int arrowWidth;
private static final String[] strings;

static {
	String[] decoded = new String[15];
	int count = 0;
	String encoded = "";
	int encodedLength = ""
			.length();
	char chunkLength = '\u000f';
	int position = -1;
	outer: while (true) {
		int key = 52;
		position++;
		String chunk = encoded.substring(position, position + chunkLength);
		int pass = -1;
		while (true) {
			int currentPass = pass;
			char[] chars = chunk.toCharArray();
			int charCount = chars.length;
			int index = 0;
			int charKey = key;
			boolean checkDone = charCount > 1;
			while (true) {
				if (checkDone) {
					if (charCount <= index) {
						String value = new String(chars).intern();
						switch (currentPass) {
						case 0:
							decoded[count++] = value;
							if ((position += chunkLength) < encodedLength) {
								chunkLength = encoded.charAt(position);
								break;
							}
							break outer;
						default:
							decoded[count++] = value;
							if ((position += chunkLength) < encodedLength) {
								chunkLength = encoded.charAt(position);
								continue outer;
							}
							encoded = "";
							encodedLength = "".length();
							chunkLength = '\u000b';
							position = -1;
							break;
						}
						key = 3;
						position++;
						chunk = encoded.substring(position, position + chunkLength);
						pass = 0;
						break;
					}
					checkDone = false;
					continue;
				}
				int at = index;
				while (true) {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 68;
						break;
					case 1:
						mask = 80;
						break;
					case 2:
						mask = 33;
						break;
					case 3:
						mask = 96;
						break;
					case 4:
						mask = 84;
						break;
					case 5:
						mask = 61;
						break;
					default:
						mask = 68;
						break;
					}
					chars[at] = (char) (chars[at] ^ (charKey ^ mask));
					index++;
					if (charKey != 0) {
						checkDone = true;
						break;
					}
					at = charKey;
				}
			}
		}
	}
	strings = decoded;
	arrowWidth = 16;
}

public
JButton getPrimaryButton() {
	return primaryButton;
}

public
JButton getArrowButton() {
	return arrowButton;
}

public DropdownButtonBar(List<ButtonFactory> _items) {
	this(_items, true);
}

/**
 * @param _items
 * @param _selectPrimary whether choosing an item also fires its action.
 */
public DropdownButtonBar(List<ButtonFactory> _items, boolean _selectPrimary) {
	this(_items, _selectPrimary, new Dimension(51, 35));
}

public DropdownButtonBar(List<ButtonFactory> _items, Dimension size) {
	this(_items, true, size);
}

public DropdownButtonBar(List<ButtonFactory> _items,
		boolean _selectPrimary, Dimension size) {
	
	actionOnSelect = _selectPrimary;
	items = _items;
	setMaximumSize(size);
	buildUi();
}

protected boolean actionOnSelect;

protected void buildUi() {
	setItems(items);
	buildPopup(items);
	setLayout(new Caption(
				strings[10],
				strings[12],
				strings[3]).createLayout());
	setPrimary(items.get(0));

	arrowButton = new BasicArrowButton(SwingConstants.SOUTH);
	arrowButton.addActionListener(this);

	Dimension size = new Dimension(arrowWidth, getMaximumSize().height);
	arrowButton.setMaximumSize(size);

	add(arrowButton, 1);
	setAlignmentY(0.5f);

}

@Override
public void setEnabled(boolean enabled) {
	super.setEnabled(enabled);
	arrowButton.setEnabled(enabled);
	primaryButton.setEnabled(enabled);
}

public void setArrowEnabled(boolean enabled) {
	arrowButton.setEnabled(enabled);
}

/**
 * Must be called after setItems, which fills the actions.
 */
public void buildPopup(List<ButtonFactory> _items) {
	final String hiddenMode = Environment.current();
	List list = new ArrayList<>();
	int i = 0;
	// without a mode the first item is added before the bounds check
	boolean checkBounds = hiddenMode != null;
	while (!checkBounds || i < _items.size()) {
		list.add(_items.get(i).toPopupItem(actions.get(i)));
		i++;
		checkBounds = true;
	}
	popup = new
		ContextRequest(this, ActionProvider.fromList(list), new Point());
}

public void setItems(List<ButtonFactory> _items) {
	items = _items;
	final String hiddenMode = Environment.current();

	actions = new ArrayList<Action>();
	Iterator<ButtonFactory> it = items.iterator();
	// without a mode the first item is taken before checking for more
	boolean checkNext = hiddenMode != null;
	while (!checkNext || it.hasNext()) {
		final ButtonFactory item = it.next();
		Action action = ButtonFactory.createAction (
							() -> {
								setPrimary(item);
								if (actionOnSelect) {
									item.getListener()
										.actionPerformed(
										new ActionEvent(this, 1001, null));
								}
							});
		actions.add(action);
		checkNext = true;
	}
}

private void setPrimary(ButtonFactory item) {
	final String hiddenMode=Environment.current();
	if (null != primaryButton) {
		remove(primaryButton);
	}
	if (null == item) {
		Log.logger.error(strings[9]);
		primaryButton = new JButton();
		if (null == hiddenMode) {
			primaryButton = (JButton) item.createComponent();
			primaryButton.setText("");
		}
	} else {
		primaryButton = (JButton) item.createComponent();
		primaryButton.setText("");
	}

	add(primaryButton, 0);
	Dimension s = getMaximumSize();
	s.width -= arrowWidth;
	primaryButton.setMaximumSize(s);
	primaryButton.setMinimumSize(s);
	primaryButton.setEnabled(true);
	invalidate();
	updateUI();
}

@Override
public void actionPerformed(ActionEvent e) {
	SwingUtilities.invokeLater(() -> {
		popup. placeBelow (getPrimaryButton() ). show ();
	});
}

/** Opens the list of items below the primary button, or closes the open list. */
public void setExpanded(boolean expanded) {
	if (expanded)
		popup.placeBelow(getPrimaryButton()).show();
	else
		MenuSelectionManager.defaultManager().clearSelectedPath();
}

public Point getPopupLocation() {
	Point x = getLocationOnScreen();
	return new Point(x.x, x.y + getHeight());
}

public static
void showDemo() {

	JFrame f = new JFrame(strings[8]);
	f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	f.getContentPane().setLayout(new BorderLayout());

	JPanel contentPanel = new JPanel();
	contentPanel.setLayout(new BorderLayout());

	JToolBar comp = new JToolBar(strings[6]);
	List<ButtonFactory> actions = new ArrayList<ButtonFactory>();

	Messages action = new Messages(strings[0]);

	actions.add(
		new ButtonFactory(
			action,
			Messages.DEFAULT,
			strings[5],
			32,
			Availability.ENABLED,
			true,
			JButton.class));
	actions.add(
		new ButtonFactory(
			action,
			Messages.DEFAULT,
			strings[5],
			32,
			Availability.ENABLED,
			true,
			JButton.class));

	DropdownButtonBar button = new DropdownButtonBar(
		actions,
		true,
		new Dimension(32 + arrowWidth, 32));

	JButton b2 = new JButton(strings[13]);

	comp.add(b2);
	comp.add(button);

	Caption cf = new Caption(strings[1], "", strings[14]);
	cf.setActive(true);
	comp.setLayout(cf.createLayout());

	contentPanel.add(new JLabel(strings[7]), strings[11]);
	f.getContentPane().add(comp, strings[4]);
	f.getContentPane().add(contentPanel, strings[2]);

	f.setSize(200, 100);
	f.show();

}

public static
void main(String[] args) {
	showDemo();
}
}
