package unnamed;

import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

/**
 * The mouse settings of the 3-D views: how dragging turns them, how the wheel zooms, how fast the eye moves and
 * at what height a person's eye is, and which button does what.
 */
public final class Mouse3DSettings {

	private static final MouseButtons BUTTONS = new MouseButtons()
			.with(SettingKey2.MOUSE_BUTTON_ROTATE_IN_3D, MouseEvent.BUTTON1)
			.with(SettingKey2.MOUSE_BUTTON_WALK_IN_3D, MouseEvent.BUTTON2);
	private static int rotationSpeed = 5;
	private static int zoomSpeed = 5;
	private static boolean zoomInverted;
	private static double linearSpeed = 1.0;
	private static float humanHeight = 1.7f;

	private Mouse3DSettings() {
	}

	/** The rows of the button assignments. */
	public static List<SettingItem> getSettingItems() {
		return Arrays.asList(BUTTONS.getSettings());
	}

	/** The title of the button assignments. */
	public static Messages getGroupName() {
		return new Messages("Mouse3DSettings.title");
	}

	/** The speed of turning; its sign tells the direction. */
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

	/** How far the eye moves a step, in metres. */
	public static double getLinearSpeed() {
		return linearSpeed;
	}

	public static void setLinearSpeed(double speed) {
		linearSpeed = speed;
	}

	/** The height of a person's eye, in metres. */
	public static float getHumanHeight() {
		return humanHeight;
	}

	public static void setHumanHeight(float height) {
		humanHeight = height;
	}
}
