package unnamed;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.function.Function;

import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * The look of the program's sliders: the basic slider, with the current value, formatted by the label formatter
 * when one is set, written next to the thumb.
 */
public class ThemedSliderUI extends BasicSliderUI {

	private Function<Integer, String> labelFormatter;

	public ThemedSliderUI(JSlider slider) {
		super(slider);
	}

	/** Formats the value written next to the thumb; null writes none. */
	public void setLabelFormatter(Function<Integer, String> labelFormatter) {
		this.labelFormatter = labelFormatter;
		slider.repaint();
	}

	@Override
	public void paintThumb(Graphics g) {
		super.paintThumb(g);
		if (labelFormatter == null) {
			return;
		}
		String text = labelFormatter.apply(slider.getValue());
		FontMetrics metrics = g.getFontMetrics(slider.getFont());
		g.setFont(slider.getFont());
		g.setColor(slider.isEnabled() ? slider.getForeground() : slider.getBackground().darker());
		int x = thumbRect.x + thumbRect.width + 2;
		if (x + metrics.stringWidth(text) > trackRect.x + trackRect.width) {
			x = thumbRect.x - 2 - metrics.stringWidth(text);
		}
		g.drawString(text, x, thumbRect.y + (thumbRect.height + metrics.getAscent()) / 2 - 1);
	}
}
