/*
 * Edits a box-shaped GeometryData through two PointEditors, one for its center and one for its
 * extent, and shows itself inside a JPopupMenu opened on an anchor component. A center edit moves
 * both corners by the same vector, so the box keeps its size. An extent edit rebuilds the box
 * around the current center. Each state change, and each click of the flag checkbox, passes every
 * registered listener its own result of state.copy(). setVisible(true) registers with the current
 * AppContext2 before opening the popup; setVisible(false) unregisters and hides it.
 */
package unnamed;

import Services.Point32;
import Services.Vector3;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class PopupEditorPanel extends JPanel implements KeyHandler {

	private Component anchor;
	private JPopupMenu popupMenu;
	private GeometryData state = new GeometryData();
	private final List<Consumer<GeometryData>> listeners;
	private JCheckBox flagBox;
	private JTextField nameField;
	/**
	 * Filled once by the static initializer; the constructors read it only by index, for the
	 * default title, the layout and component constraints, captions and the name field's starting
	 * text.
	 */
	private static final String[] labels;

	// Decodes the string table.
	static {
		String[] decoded = new String[13];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0016';
		int pos = -1;
		outer: while (true) {
			int key = 29;
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 28;
							break;
						case 1:
							mask = 67;
							break;
						case 2:
							mask = 6;
							break;
						case 3:
							mask = 24;
							break;
						case 4:
							mask = 112;
							break;
						case 5:
							mask = 18;
							break;
						default:
							mask = 23;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				String value = new String(chars).intern();
				switch (mode) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < dataLength) {
							chunkLength = data.charAt(pos);
							break;
						}
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < dataLength) {
							chunkLength = data.charAt(pos);
							continue outer;
						}
						data = "";
						dataLength = "".length();
						chunkLength = '\r';
						pos = -1;
						break;
				}
				key = 61;
				pos++;
				chunk = data.substring(pos, pos + chunkLength);
				mode = 0;
			}
		}
		labels = decoded;
	}
	
	public static void main(String[] args) {
		// Builds and shows the demo on the event dispatch thread, as Swing requires.
		EventQueue.invokeLater(new DemoLauncher());
	}

	/**
	 * Create the panel.
	 */
	public PopupEditorPanel(Component anchor, GeometryData st, boolean outerClipTestMode) {
		// Uses a fixed entry of the string table as the border title.
		this(anchor, labels[11], st, outerClipTestMode);
	}

	/**
	 * Constructs an editor panel shown in a popup menu.
	 * @param anchor The Component above which the menu should be opened.
	 * @param geo The initial GeometryData to use.
	 */
	public PopupEditorPanel(Component anchor, String title, GeometryData geo, boolean flag) {
		// Maintain a list of external objects to be notified when a change occurs
		listeners = new CopyOnWriteArrayList<Consumer<GeometryData>>();
		// The list must exist before setState runs below, because setState notifies listeners at
		// once; at that point the list is still empty, so nobody is called.
		this.anchor = anchor;
		if (geo == null) {
			// With no geometry given, the panel starts with the box from (-1,-1,-1) to (1,1,1).
			state.addCoordinates(-1.0, -1.0, -1.0);
			state.addCoordinates(1.0, 1.0, 1.0);
		} else {
			setState(geo);
		}
		// Make borders etc
		setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEmptyBorder(5, 5, 5, 5),
				title
		));
		
  String[] texts=labels;
		setLayout(new MigLayout("", texts[4], texts[10]));
		
		PointEditor coords = new PointEditor(texts[8]);
		coords.setPoint(state.getCenter());
		coords.addPointListener(this::applyMidpoint);
		add(coords, texts[1]);
		
		PointEditor diag = new PointEditor(texts[0], false);
		diag.addPointListener(this::applyOffset);
		diag.setPoint(state.getExtent());
		add(diag, texts[5]);
		
		JCheckBox disabledBox = new JCheckBox(texts[12]);
		disabledBox.setEnabled(false);
		add(disabledBox, texts[7]);
		
		flagBox = new JCheckBox(texts[6], flag);
		add(flagBox, texts[2]);
		
		nameField = new JTextField();
		nameField.setText(texts[3]);
		add(nameField, texts[9]);
		nameField.setColumns(10);
		
		// Forward event to listeners
		flagBox.addActionListener(this::onFlagToggled);
	}

	private synchronized void setState(GeometryData state) {
		this.state = state;
		notifyListeners();
	}

	/**
	 * Fire update events to listeners.
	 * @param e Unused
	 */
	private void onFlagToggled(ActionEvent e) {
		notifyListeners();
	}

	private void notifyListeners() {
		// CopyOnWriteArrayList iterates over a snapshot, so a listener may add or remove listeners
		// during this loop without a ConcurrentModificationException.
		for (Consumer<GeometryData> c : listeners) {
			// copy() is called once per listener, so listeners do not share the object they
			// receive.
			c.accept(state.copy());
		}
	}
	
	public boolean addListener(Consumer<GeometryData> c) {
		// Always true for this list; the same consumer can be added twice and is then called
		// twice.
		return listeners.add(c);
	}
	
	public boolean removeListener(Consumer<GeometryData> c) {
		return listeners.remove(c);
	}
	
	private void applyMidpoint(Point32 p) {
		GeometryData geom = new GeometryData();
		// Both new corners are the old corners shifted by this one vector, so the box is
		// translated and not resized.
		Vector3 v = CameraMath.difference(state.getCenter(), p);
		Point32 p1 = state.getMax();
		geom.addPoint(CameraMath.plus(state.getMin(), v));
		geom.addPoint(CameraMath.plus(p1, v));
		setState(geom);
	}
	
	private void applyOffset(Point32 p) {
		GeometryData data = new GeometryData();
		Point32 a = state.getCenter();
		// The extent is halved and applied on both sides of the center; if plus and minus add and
		// subtract, center (0,0,0) and p (4,2,2) give corners (-2,-1,-1) and (2,1,1).
		Vector3 v = new Vector3(p);
		v.scale(0.5D);
		Point32 q = CameraMath.plus(a, v);
		data.addPoint(CameraMath.minus(a, v));
		data.addPoint(q);
		setState(data);
	}
	
	public boolean isFlagSelected() {
		return flagBox.isSelected();
	}
	
    @Override
	public void setVisible(boolean show) {
		// Show as a JPopup
        AppContext2 context = AppContext2.current();
		if (show) {
			// Registration happens even when the anchor check below then returns without opening a
			// popup.
			if (context != null) context.register(this);
			
			// Only show while the anchor is visible
			if (anchor == null || !anchor.isVisible()) return;
			// A new popup is built on every show; the listener is attached after show() has
			// already opened it.
			popupMenu = new JPopupMenu();
			popupMenu.add(this);
			popupMenu.show(anchor, 5 , 5);
			popupMenu.addPopupMenuListener(new EditorPopupListener(this));
			return;
		}
		if (context != null) context.unregister(this);
		if (popupMenu != null) popupMenu.setVisible(false);
	}

	@Override
	public boolean handleKey(KeyEvent e) {
		switch(e.getKeyCode()) {
		case KeyEvent.VK_ESCAPE:
			// Escape is the only key that returns false; every other key code returns true.
			return false;
		default:
			break;
			
		}
		return true;
	}
}
