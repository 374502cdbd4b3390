package unnamed;

import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The editor of a {@link Binding}: a panel that tells its change listeners each time a value typed in it is taken.
 */
public class SliderComponent extends JPanel {

	private static final long serialVersionUID = 1L;

	public SliderComponent(LayoutManager layout) {
		super(layout);
	}

	public void addChangeListener(ChangeListener listener) {
		listenerList.add(ChangeListener.class, listener);
	}

	/** Tells the change listeners that the value was taken. */
	void fireStateChanged() {
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : listenerList.getListeners(ChangeListener.class))
			listener.stateChanged(event);
	}
}
