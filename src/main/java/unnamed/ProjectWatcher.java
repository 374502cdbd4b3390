package unnamed;

import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;

import javax.swing.SwingUtilities;

/**
 * Watches the project file of a {@link LayoutLauncher}: when it changes on disk, the project is read again and
 * its first entry shown. It watches on a daemon thread of its own, from its creation on.
 */
public class ProjectWatcher implements Runnable {

	private final LayoutLauncher launcher;
	private final Path file;

	/** Starts watching the project file of {@code launcher}. */
	public ProjectWatcher(LayoutLauncher launcher) {
		this.launcher = launcher;
		this.file = Paths.get(launcher.project.sourcePath).toAbsolutePath();
		Thread thread = new Thread(this, "project watcher");
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void run() {
		try (WatchService service = file.getFileSystem().newWatchService()) {
			file.getParent().register(service, StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_CREATE);
			while (true) {
				WatchKey key = service.take();
				boolean changed = false;
				for (WatchEvent<?> event : key.pollEvents())
					changed |= file.getFileName().equals(event.context());
				if (changed)
					SwingUtilities.invokeLater(this::reload);
				if (!key.reset())
					return;
			}
		} catch (IOException | ClosedWatchServiceException e) {
			Log.logger.error("Cannot watch " + file + ": " + Log.describe(e));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Reads the project again and shows its first entry. */
	void reload() {
		ProjectDocument project = launcher.project;
		Log.logger.info("Project file changed, reading it again: " + file);
		project.loadProject(project.sourcePath, true);
		if (!project.entries.isEmpty())
			project.showEntry(project.entries.get(0), false);
	}
}
