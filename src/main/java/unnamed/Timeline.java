package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * A time slider over one page of a project's clock: moving it to second {@code s} puts the clock at the page's
 * start plus {@code s} seconds ({@link TimeSliderListener}).
 */
public class Timeline extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The project whose clock the slider moves. */
	final Project4 init;
	/** The slider, in seconds from the page's start. */
	final JSlider slider;

	/** A slider over {@code seconds} seconds of {@code project}'s clock from {@code pageStart} (milliseconds). */
	public Timeline(Project4 project, long pageStart, int seconds) {
		super(new BorderLayout());
		init = project;
		slider = new JSlider(0, seconds, 0);
		slider.setMajorTickSpacing(Math.max(1, seconds / 4));
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		slider.addChangeListener(new TimeSliderListener(this, pageStart));
		add(slider);
	}
}
