package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.NoSuchFileException;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.io.FilenameUtils;

/**
 * A project file opened by the user: its name (the file name without its suffix) and the folder it lies in,
 * with the project's coordinate reference.
 */
public class FileEntry3 extends CoordinateConverter implements ProjectItem {

	/** The suffix of project files. */
	public static final String FILE_TYPE = "project";
	/** The name of the folder that holds a protected project's licence file. */
	static final String ACTIVATION_FOLDER = "activation";
	/** The text of a new project file: its settings, one "key=value" a line, with the status "new". */
	public static final String TEMPLATE = "status=new\nrevision=1\n";

	/** The project's settings, read from the project file on first use. */
	private Properties registration;

	private FileEntry3(String name, Path rootPath) {
		super(name, rootPath, null);
	}

	/** The heading a window shows for the project: its name. */
	public String getHeading() {
		return getName();
	}

	/** The version of the program that works on the project. */
	public String getVersion() {
		return SystemInfo.getVersionInfo();
	}

	/** The folder the project file lies in. */
	public Path getLocation() {
		return getRootPath();
	}

	/** The folder the project file lies in, as text. */
	public String getLocationText() {
		return String.valueOf(getLocation());
	}

	/**
	 * The project of the file {@code path}.
	 *
	 * @param create whether its folder is made when it is missing
	 * @throws UncheckedIOException when the folder cannot be made
	 */
	public static FileEntry3 open(Path path, boolean create) {
		Path folder = path.toAbsolutePath().getParent();
		if (create) {
			try {
				Files.createDirectories(folder);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return new FileEntry3(FilenameUtils.getBaseName(path.getFileName().toString()), folder);
	}

	/** The title a window shows for the project: its name. */
	public String getTitle() {
		return getName();
	}

	/** The detail a window shows under the title: the folder of the project file. */
	public String getDetail() {
		return String.valueOf(getRootPath());
	}

	/** The folder of the project file. */
	public Path getPath() {
		return getRootPath();
	}

	/**
	 * Checks that the project can be read again from its folder.
	 *
	 * @throws UncheckedIOException when the folder is gone
	 */
	public void reload() {
		if (!Files.isDirectory(getRootPath())) {
			throw new UncheckedIOException(new NoSuchFileException(String.valueOf(getRootPath())));
		}
	}

	/** The project's ID, that a project licence names: its name. */
	public String getProjectId() {
		return getName();
	}

	/** The folder of the project's data (its own folder, see {@link #getWorkDirectory()}). */
	public Path getDataPath() {
		return getWorkDirectory();
	}

	/** The folder of the project's data as text, or null. */
	public String getDataPathText() {
		return av();
	}

	/** The folder in the project's data folder that holds its licence file. */
	public Path getActivationFolder() {
		return getDataPath().resolve(ACTIVATION_FOLDER);
	}

	/** Whether the project is protected by a licence: every project is. */
	public boolean isLicenseCheckRequired() {
		return true;
	}

	/** The name of the project's entry: its name. */
	@Override
	public String getEntryName() {
		return getName();
	}

	/** The project file: the name and the suffix {@link #FILE_TYPE} in the project's folder. */
	public String getPathString() {
		return getRootPath().resolve(getName() + "." + FILE_TYPE).toString();
	}

	/** The settings of the project file ("key=value" lines); none when it cannot be read. */
	private Properties getRegistration() {
		if (registration == null) {
			registration = new Properties();
			try (Reader reader = Files.newBufferedReader(Path.of(getPathString()))) {
				registration.load(reader);
			} catch (IOException e) {
				Log.logger.debug(Log.stackTrace(e));
			}
		}
		return registration;
	}

	private String get(String key) {
		return getRegistration().getProperty(key, "");
	}

	/** The status of the project, from its file. */
	public String getStatus() {
		return get("status");
	}

	/** The name of the project as windows show it: the "name" of its file, else its name. */
	public String getDisplayName() {
		return getRegistration().getProperty("name", getName());
	}

	/** The kind of the project, from its file. */
	public String getEntryType() {
		return get("type");
	}

	/** The data format of the project, from its file. */
	public String getFormat() {
		return get("format");
	}

	/** The text encoding of the project's data, from its file. */
	public String getEncoding() {
		return get("encoding");
	}

	/** Who made the project, from its file. */
	public String getCreator() {
		return get("creator");
	}

	/** The category of the project, from its file. */
	public String getCategory() {
		return get("category");
	}

	/** The comment on the project, from its file. */
	public String getComment() {
		return get("comment");
	}

	/** The revision of the project, from its file. */
	public String getRevision() {
		return get("revision");
	}

	/** Where the project's data comes from, from its file. */
	public String getSource() {
		return get("source");
	}

	/** The reference of the project that its archive is named after: the "reference" of its file, else its name. */
	public String getReference() {
		return getRegistration().getProperty("reference", getName());
	}

	/** The date the project file was last changed; null when it is not there. */
	public Date getDate() {
		File file = new File(getPathString());
		return file.exists() ? new Date(file.lastModified()) : null;
	}

	/** The ID of the project: the "identifier" of its file, else one made from the path of the file. */
	public UUID getIdentifier() {
		String id = get("identifier");
		return id.isEmpty() ? UUID.nameUUIDFromBytes(getPathString().getBytes(StandardCharsets.UTF_8)) : UUID.fromString(id);
	}

	/** Whether the project may be read only with the feature {@link Feature#ProtectedProjectReading}. */
	public boolean isReadProtected() {
		return Boolean.parseBoolean(get("readProtected"));
	}

	/** Whether the project may be copied only with the feature {@link Feature#ProtectedProjectReading}. */
	public boolean isCopyProtected() {
		return Boolean.parseBoolean(get("copyProtected"));
	}

	/** The features the project uses: the names, separated by commas, of its file's "features". */
	public Set<Feature> getFeatureSet() {
		Set<Feature> features = EnumSet.noneOf(Feature.class);
		for (String name : get("features").split(",")) {
			for (Feature feature : Feature.values())
				if (feature.name().equals(name.trim()))
					features.add(feature);
		}
		return features;
	}

	/** The project's settings file (see {@link LicenseKey}) when it is there and valid, else null. */
	public LicenseKey getLicenseKey() {
		LicenseKey key = new LicenseKey(this);
		return key.isValid(false) ? key : null;
	}

	/**
	 * Takes {@code history}, the runs of the project that the profile kept: nothing asks the project for them, so they
	 * are not kept.
	 */
	public void setHistory(List<String> history) {
	}
}
