/*
 * Seeks the timeline whenever the slider changes, including during a drag. The target is the
 * slider value times 1000 plus the fixed offset, so value 5 with offset 200 seeks to 5200.
 */
package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TimeSliderListener implements ChangeListener {

    TimeSliderListener(Timeline handler,long pageOffset) {
        this.owner = handler;
        this.offset = pageOffset;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        int value = ((JSlider)e.getSource()).getValue();
        owner.init.seek(0,1000*value+offset,null,false);
    }

    final Timeline owner;
    private final long offset;
}
