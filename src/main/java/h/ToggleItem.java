package h;

import java.awt.Color;
import java.awt.Paint;

import unnamed.EventType2;
import unnamed.Messages;

/**
 * A button of an overlay that is switched on and off by its clicks, and shows a third icon while it is on.
 */
public class ToggleItem extends Vector2 {

	private final IconPaint onIcon;
	private boolean on;

	/**
	 * @param icon        the icon it shows while off
	 * @param pressedIcon the icon it shows while pressed
	 * @param onIcon      the icon it shows while on
	 */
	public ToggleItem(IconPaint icon, IconPaint pressedIcon, IconPaint onIcon, Color color, Messages label,
			EventType2... types) {
		super(icon, pressedIcon, color, label, types);
		this.onIcon = onIcon;
	}

	@Override
	protected void clicked() {
		on = !on;
	}

	@Override
	protected Paint currentIcon() {
		Paint icon = super.currentIcon();
		return on && icon != null && onIcon != null ? onIcon : icon;
	}
}
