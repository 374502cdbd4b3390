package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * One entry of a {@link Profile}: its key, id and label, the name of the profile it belongs to, its value, kind,
 * flag, level and enabled state, its priority among the entries, and the folders of the project it was made for.
 */
public class ProfileEntry {

	private final String key;
	private String id = "";
	private String label = "";
	private String name = "";
	private String value = "";
	private String kind = "";
	private boolean flag;
	private String level = "";
	private String enabled = String.valueOf(true);
	private int priority;
	private Path path;
	private Path owner;
	private String storedPath;
	private boolean projectMode;
	/** The times the entry's project was run, oldest first. */
	private final List<String> history = new ArrayList<>();

	/** The entry {@code key} of the project file {@code fileEntry} (null for none); its id is the project's name. */
	public ProfileEntry(String key, FileEntry3 fileEntry) {
		this.key = key;
		if (fileEntry != null) {
			this.id = fileEntry.getName(true);
		}
	}

	/**
	 * The entries of a profile file as {@link Profile#saveToXml} writes it: each element under the root is one
	 * entry, its first attribute the id and its second the label, and its child elements, in this order, the
	 * profile name, the value, the kind, the flag, the level and the enabled state (then the user name). The key of an
	 * entry is its label.
	 *
	 * @param fileEntry the project file the entries are for, or null
	 */
	public static List<ProfileEntry> parse(File file, FileEntry3 fileEntry)
			throws SAXException, IOException, ParserConfigurationException {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		List<ProfileEntry> entries = new ArrayList<>();
		for (Element element : children(root)) {
			String[] attributes = new String[2];
			for (int i = 0; i < Math.min(2, element.getAttributes().getLength()); i++) {
				attributes[i] = element.getAttributes().item(i).getNodeValue();
			}
			ProfileEntry entry = new ProfileEntry(attributes[1] != null ? attributes[1] : "", fileEntry);
			entry.id = attributes[0] != null ? attributes[0] : "";
			entry.label = entry.key;
			List<String> values = new ArrayList<>();
			for (Element child : children(element)) {
				values.add(child.getTextContent());
			}
			entry.name = valueAt(values, 0, "");
			entry.value = valueAt(values, 1, "");
			entry.kind = valueAt(values, 2, "");
			entry.flag = Boolean.parseBoolean(valueAt(values, 3, "false"));
			entry.level = valueAt(values, 4, "");
			entry.enabled = valueAt(values, 5, String.valueOf(true));
			entries.add(entry);
		}
		return entries;
	}

	private static List<Element> children(Element parent) {
		List<Element> elements = new ArrayList<>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				elements.add((Element) nodes.item(i));
			}
		}
		return elements;
	}

	private static String valueAt(List<String> values, int index, String def) {
		return index < values.size() ? values.get(index) : def;
	}

	public String getKey() {
		return key;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/** The name of the profile the entry was read from. */
	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getKind() {
		return kind;
	}

	public boolean isFlag() {
		return flag;
	}

	public String getLevel() {
		return level;
	}

	/** Whether the entry is enabled, as "true" or "false". */
	public String getEnabled() {
		return enabled;
	}

	public int getPriority() {
		return priority;
	}

	/** Takes the project file the entry is for: nothing reads it back from the entry, so it is not kept. */
	public void setFileEntry(FileEntry3 fileEntry) {
	}

	/** The folder of the entry's project files. */
	public void setPath(Path path) {
		this.path = path;
	}

	/** The folder of the project the entry belongs to. */
	public void setOwner(Path owner) {
		this.owner = owner;
	}

	/** Takes the version of the program the entry was made with: nothing reads it back, so it is not kept. */
	public void setVersion(String version) {
	}

	/** The name the entry is shown with: its label. */
	public String getDisplayName() {
		return label;
	}

	/** The folder of the project the entry belongs to. */
	public Path getLocation() {
		return owner;
	}

	/** The folder of the entry's project files. */
	public Path getResolvedPath() {
		return path;
	}

	/** The base folder the user chose for the project's files, or null when they are in the project folder. */
	public String getStoredPath() {
		return storedPath;
	}

	public void setStoredPath(String storedPath) {
		this.storedPath = storedPath;
	}

	/** Whether the project's files are kept in the project folder itself. */
	public boolean isProjectMode() {
		return projectMode;
	}

	public void setProjectMode(boolean projectMode) {
		this.projectMode = projectMode;
	}

	/** Takes {@code identifier} as the id of the entry. */
	public void setIdentifier(UUID identifier) {
		this.id = identifier.toString();
	}

	/** Notes a run of the entry's project now in its history. */
	public void touch() {
		history.add(Timestamps.now().trim());
	}

	/** The times the entry's project was run (see {@link #touch()}), oldest first. */
	public List<String> getHistory() {
		return history;
	}
}
