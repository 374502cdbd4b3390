package imaging.keys;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import imaging.BufferHandle;

/**
 * The registry of image buffers: one {@link BufferHandle} per image file, so that everyone who asks for a
 * file shares its loaded pixels and sees the memory they take.
 */
public final class ImageKeyFactory {

	private static final Map<Path, BufferHandle> HANDLES = new ConcurrentHashMap<>();

	private ImageKeyFactory() {
	}

	/** The buffer of the image file at {@code path}, made on first use. */
	public static BufferHandle of(Path path) {
		return HANDLES.computeIfAbsent(path.toAbsolutePath().normalize(), BufferHandle::new);
	}

	/** Same as {@link #of(Path)}. */
	public static BufferHandle create(Path path) {
		return of(path);
	}

	/** Same as {@link #of(Path)}, for a file. */
	public static BufferHandle forFile(File file) {
		return of(file.toPath());
	}

	/** Starts afresh: forgets every buffer (a program calls it once when it starts). */
	public static void initialize() {
		HANDLES.clear();
	}

	/** Readies memory for a new job: drops the pixels of every buffer that no attached user still wants. */
	public static void prepare() {
		HANDLES.values().forEach(BufferHandle::release);
	}
}
