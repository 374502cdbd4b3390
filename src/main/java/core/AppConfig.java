package core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.DirectoryPaths;
import unnamed.Log;
import unnamed.Messages;
import unnamed.PatchState;

/**
 * The demo display of the application: the patch settings stored for each demo type (in the workspace's
 * settings folder, see {@link DirectoryPaths#getSettingsFor}), whether the view shows them, and whether an
 * update of the view is under way.
 */
public final class AppConfig {

	/** Whether the offset of the patches is fixed (it cannot be edited then). */
	public static boolean offsetLocked;

	private static final AppConfig INSTANCE = new AppConfig();

	private PatchState patchState = PatchState.ORIG;
	private boolean demo;
	private boolean busy;

	private AppConfig() {
	}

	public static AppConfig getInstance() {
		return INSTANCE;
	}

	/** What the view shows: the original data until patch settings are stored, then the patched data. */
	public synchronized PatchState getPatchState() {
		return patchState;
	}

	/** The text that describes {@code state} (the {@code Messages} key {@code patchState.NAME}); null for none. */
	public static String getStateInfo(PatchState state) {
		return state == null ? null : Messages.get("patchState." + state.name());
	}

	/**
	 * The stored patch settings of {@code type} (of every type when null) that are drawn at least as opaque
	 * as {@code opacity}.
	 */
	public List<PatchSettings> findPatches(DemoType type, float opacity) {
		List<PatchSettings> found = new ArrayList<>();
		for (DemoType t : DemoType.values()) {
			if ((type == null || type == t) && DirectoryPaths.getInstance().getSettingsFile(t).toFile().isFile()) {
				PatchSettings settings = DirectoryPaths.getInstance().getSettingsFor(t);
				if (settings.getOpacity() >= opacity) {
					found.add(settings);
				}
			}
		}
		return found;
	}

	/** Marks the view as being updated until the next settings are stored or the update is cancelled. */
	public synchronized void prepareUpdate() {
		busy = true;
	}

	/** Stops the update under way. */
	public synchronized void cancel() {
		busy = false;
	}

	public synchronized boolean isBusy() {
		return busy;
	}

	/** Whether the stored settings were last shown as a demo. */
	public synchronized boolean isDemo() {
		return demo;
	}

	/** Stores {@code settings} for their demo type, shown as a demo when {@code isDemo}; ends the update. */
	public synchronized void storeSettings(PatchSettings settings, boolean isDemo) {
		try {
			settings.save(DirectoryPaths.getInstance().getSettingsFile(settings.getType()));
			patchState = PatchState.PATCHED;
			demo = isDemo;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
		busy = false;
	}
}
