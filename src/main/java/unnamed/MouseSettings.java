package unnamed;

import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

/**
 * The mouse settings of the plan views: how dragging turns them and how the wheel zooms, and which button does
 * what.
 */
public final class MouseSettings {

	private static final MouseButtons BUTTONS = new MouseButtons()
			.with(SettingKey2.MOUSE_BUTTON_ROTATE, MouseEvent.BUTTON1)
			.with(SettingKey2.MOUSE_BUTTON_PAN, MouseEvent.BUTTON3);
	private static RotationMode rotationMode = RotationMode.SMOOTH;
	private static int rotationSpeed = 5;
	private static int zoomSpeed = 5;
	private static boolean zoomInverted;

	private MouseSettings() {
	}

	/** The rows of the button assignments. */
	public static List<SettingItem> getSettingItems() {
		return Arrays.asList(BUTTONS.getSettings());
	}

	/** The title of the button assignments. */
	public static Messages getGroupName() {
		return new Messages("MouseSettings.title");
	}

	public static RotationMode getRotationMode() {
		return rotationMode;
	}

	public static void setRotationMode(RotationMode mode) {
		rotationMode = mode;
	}

	/** The speed of turning; negative when the turn is inverted. */
	public static int getRotationSpeed() {
		return rotationSpeed;
	}

	public static void setRotationSpeed(int speed) {
		rotationSpeed = speed;
	}

	public static int getZoomSpeed() {
		return zoomSpeed;
	}

	public static void setZoomSpeed(int speed) {
		zoomSpeed = speed;
	}

	public static boolean isZoomInverted() {
		return zoomInverted;
	}

	public static void setZoomInverted(boolean inverted) {
		zoomInverted = inverted;
	}
}
