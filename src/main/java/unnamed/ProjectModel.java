package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Locale;
import java.util.stream.Stream;

/**
 * The facts about the open project, the user and the platform that go into bug and support reports.
 */
public class ProjectModel {

	private final Path projectPath;
	private final String description;

	/**
	 * @param projectPath the project's folder
	 * @param description the project's description (its first line is the short one)
	 */
	public ProjectModel(Path projectPath, String description) {
		this.projectPath = projectPath;
		this.description = description != null ? description : "";
	}

	/** The user's account name on this computer. */
	public String getAccountName() {
		return System.getProperty("user.name");
	}

	/** The project's name: the name of its folder. */
	public String getProjectName() {
		return String.valueOf(projectPath.getFileName());
	}

	public String getProjectPath() {
		return projectPath.toString();
	}

	/** The description: all of it, or ({@code full} false) its first line. */
	public String getDescription(boolean full) {
		if (full)
			return description;
		int end = description.indexOf('\n');
		return end < 0 ? description : description.substring(0, end);
	}

	/** The user's country, as set for the program. */
	public String getLocation() {
		return Locale.getDefault().getDisplayCountry(Locale.ENGLISH);
	}

	/** The user's language, as set for the program. */
	public String getLanguage() {
		return Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
	}

	/** The character encoding files are read and written in. */
	public String getEncoding() {
		return Charset.defaultCharset().name();
	}

	/**
	 * The number of files in the project's folder and its subfolders (0 when the folder is missing).
	 *
	 * @throws UncheckedIOException when the folder cannot be read
	 */
	public long getFileCount() {
		if (!Files.isDirectory(projectPath))
			return 0;
		try (Stream<Path> files = Files.walk(projectPath)) {
			return files.filter(Files::isRegularFile).count();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The revision of the project's data: when its project file was last written ("" while it has none). */
	public String getRevision() {
		try {
			return Files.getLastModifiedTime(projectPath.resolve(Project3.PROJECT_FILE)).toString();
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * A fingerprint of the project: a SHA-256 hash, in hex, of its name, its description (all of it, or with
	 * {@code full} false its first line) and its file count.
	 */
	public String getFingerprint(boolean full) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			String facts = getProjectName() + '\n' + getDescription(full) + '\n' + getFileCount();
			return HexFormat.of().formatHex(digest.digest(facts.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The operating system's name. */
	public String getPlatformName() {
		return System.getProperty("os.name");
	}

	/** The operating system's version. */
	public String getPlatformVersion() {
		return System.getProperty("os.version");
	}
}
