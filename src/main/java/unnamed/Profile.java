package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public final class Profile implements ProfileBase {
  private static final Comparator<ProfileEntry> entryComparator = Comparator.comparing(ProfileEntry::getPriority)
      .reversed();
  private Map<String, ProfileEntry> entries;

  public List<ProfileEntry> getEntries() {
    final List<ProfileEntry> list = new ArrayList<>(entries.values());
    list.sort(entryComparator);
    return list;
  }

  private boolean defaultFlag = false;
  private UUID uuid = null;
  private String title = "";
  private String shortName = "";
  private String category = "";
  private String folder = "";
  private String suffix = "";
  private String comment = "";
  private boolean advanced = false;
  private LicenseType type;
  private boolean readOnly;
  private boolean hidden;

  private static Profile[] createDefaults() {
    final Profile[] result = new Profile[15];
    result[0] = new Profile(strings[19], strings[24], strings[40], "", "",
        false, LicenseType.EDFSTANDARD);
    result[1] = new Profile(strings[32], strings[12], strings[21], "", "",
        false, LicenseType.EDFSTANDARD);
    result[2] = new Profile(strings[18], strings[14], strings[17], "", "",
        true, LicenseType.EDFAVANCEE);
    result[3] = new Profile(strings[39], strings[3], strings[34], "", "",
        false, LicenseType.EDFAVANCEE);
    result[4] = new Profile(strings[4], strings[23], strings[16], "", "",
        false, LicenseType.EDFSTANDARD);
    result[5] = new Profile(strings[43], strings[0], strings[41], "", "",
        false, LicenseType.EDFSTANDARD);
    result[6] = new Profile(strings[30], strings[49], strings[6], "", "",
        false, LicenseType.EDFSTANDARD);
    result[7] = new Profile(strings[13], strings[1], strings[5], "", "",
        true, LicenseType.EDFAVANCEE);
    result[8] = new Profile(strings[37], strings[44], strings[20], "", "",
        false, LicenseType.EDFAVANCEE);
    result[9] = new Profile(strings[25], strings[33], strings[2], "", "",
        false, LicenseType.EDFSTANDARD);
    result[10] = new Profile(strings[43], strings[0], strings[41], "", "",
        false, LicenseType.EDFSTANDARD);
    result[11] = new Profile(strings[30], strings[49], strings[6], "", "",
        false, LicenseType.EDFSTANDARD);
    result[12] = new Profile(strings[13], strings[1], strings[5], "", "",
        true, LicenseType.EDFAVANCEE);
    result[13] = new Profile(strings[37], strings[44], strings[20], "", "",
        false, LicenseType.EDFAVANCEE);
    result[14] = new Profile(strings[25], strings[33], strings[2], "", "",
        false, LicenseType.EDFSTANDARD);
    return result;
  }

  public Profile(final String shortName, final String title) {
    this(shortName, title, title, "", "",
        "", false, LicenseType.UNDEFINED);
  }

  private Profile(final String name, final String category,
      final String folder, final String suffix, final String comment,
      final boolean advanced, final LicenseType type) {
    this(name, name, category, folder, suffix, comment,
        advanced, type);
  }

  private Profile(final String shortName, final String title,
      final String category, final String folder, final String suffix,
      final String comment, final boolean advanced, final LicenseType type) {
    setShortName(shortName);
    setTitle(title);
    setCategory(category);
    setFolder(folder);
    setSuffix(suffix);
    setComment(comment);
    setAdvanced(advanced);
    setType(type);
    setUuid(UUID.randomUUID());
    this.entries = new HashMap<>();
  }

  public void setReadOnly(final boolean readOnly) {
    this.readOnly = readOnly;
  }

  public boolean isReadOnly() {
    return this.readOnly;
  }

  public void setHidden(final boolean hidden) {
    this.hidden = hidden;
  }

  public boolean isHidden() {
    return this.hidden;
  }

  public String getTitle() {
    return this.title;
  }

  public void setTitle(final String title) {
    this.title = title;
  }

  /**
   * The normalized name of the profile
   */
  public String getShortName() {
    return this.shortName;
  }

  /**
   * Sets the name, normalized by {@link AppContext#normalize}
   */
  public void setShortName(final String s) {
    this.shortName = AppContext.normalize(s);
  }

  public String getCategory() {
    return this.category;
  }

  public void setCategory(final String category) {
    this.category = category;
  }

  public String getFolder() {
    return this.folder;
  }

  public void setFolder(final String shortName) {
    this.folder = shortName;
  }

  public String getSuffix() {
    return this.suffix;
  }

  public void setSuffix(final String filter) {
    this.suffix = filter;
  }

  public String getComment() {
    return this.comment;
  }

  public void setComment(final String comment) {
    this.comment = comment;
  }

  public boolean isAdvanced() {
    return this.advanced;
  }

  public void setAdvanced(final boolean advanced) {
    this.advanced = advanced;
  }

  public LicenseType getType() {
    return this.type;
  }

  public void setType(final LicenseType type) {
    this.type = type;
  }

  public boolean isDefaultFlag() {
    return this.defaultFlag;
  }

  public void setDefaultFlag(final boolean b) {
    this.defaultFlag = b;
  }

  public UUID getUuid() {
    return this.uuid;
  }

  public void setUuid(final UUID uuid) {
    this.uuid = uuid;
  }

  public String getFileName(final CoordinateConverter converter) {
    return buildFileName(this.title, converter);
  }

  /**
   * Builds the file name from the normalized title and a suffix
   *
   * @param title     The name of the profile
   * @param converter When present, its name becomes part of the suffix
   * @return The file name
   */
  public static String buildFileName(final String title,
      final CoordinateConverter converter) {
    final String base = AppContext.normalize(title);
    if (converter != null) {
      return base + "" + converter.getName(true)
          + Profile.strings[35];
    } else {
      return base + Profile.strings[42];
    }
  }

  /**
   * Does the file of a profile exist in a given directory.
   *
   * @param dir       Base directory of the profile
   * @param name      Name of the profile
   * @param converter The current converter
   * @return true if the file exists
   */
  public static boolean existsIn(final Path dir, final String name,
      final CoordinateConverter converter) {
    return dir.resolve(buildFileName(name, converter)).toFile().exists();

  }

  /**
   * Looks up an entry by key, qualified by the name of the given file entry
   * if there is one.
   *
   * @param key the entry key
   * @param se  the file entry, may be null
   * @return the entry found or null
   */
  public ProfileEntry findEntry(final String key, final FileEntry3 se) {
    return lookupEntry(key, se != null ? se.getName(true) : "");
  }

  /**
   * Returns the entry stored under the key joined with the id, falling back
   * to the entry stored under the key itself.
   */
  public ProfileEntry lookupEntry(final String key, final String id) {
    String keyName = key.toUpperCase();
    if (!CollectionUtils.isEmpty(id)) {
      keyName = key + "" + id;
    }
    final ProfileEntry ea = this.entries.get(key.toUpperCase());
    final ProfileEntry profileEntry = this.entries.getOrDefault(keyName, ea);
    return profileEntry;
  }

  /**
   * Returns the entry for the context's name, creating and storing it if it
   * is missing.
   *
   * @param hc the current application context
   * @param se the file entry
   * @return the ProfileEntry object found in the profile
   */
  public ProfileEntry getOrCreateEntry(final AppContext hc,
      final FileEntry3 se) {
    ProfileEntry ea = findEntry(hc.getName(), se);
    if (ea == null) {
      final String skey = hc.getName();
      ea = new ProfileEntry(skey, se);
      ea.setPath(hc.resolveDir(se, true));
      ea.setVersion(hc.resolveVersion(se));
      ea.setLabel(skey);
      ea.setOwner(hc.resolveDir(se));
      putEntry(ea);
    }
    return ea;
  }

  /**
   * Stores the entry in the profile under its upper-cased key
   *
   * @param ea The profileEntry to store
   * @return the given entry
   */
  public ProfileEntry putEntry(final ProfileEntry ea) {
    final ProfileEntry entry = this.entries.put(ea.getKey().toUpperCase(), ea);
    return ea;
  }

  /**
   * Loads the profile files of the context's profile directory
   */
  public void importProfile(final AppContext hc) {
    loadFromDirectory(hc.getProfileDir(), false);
  }

  /**
   * Populate from the XML profile data.
   *
   * @param dir Directory containing the files.
   */
  public void loadFromDirectory(final Path dir, final boolean folder) {
    if (CollectionUtils.isEmpty(dir)) {
      return;
    }
    final List<File> references = AppPaths.listFiles(
        dir.toFile(), Profile.fileType, folder);
    if (CollectionUtils.isEmpty(references)) {
      Log.logger.info(Profile.strings[31],
          Profile.fileType, dir);
      return;
    }

    for (final File entry : references) {
      loadFile(entry);
    }
  }

  /**
   * Wrapper.
   */
  public void loadFile(final File f) {
    loadFileInto(f, null);
  }

  /**
   * Populate from the XML profile data.
   *
   * @param file the XML profile to open
   *
   * @param se   The file entry set on every loaded entry
   */
  public void loadFileInto(final File file, final FileEntry3 se) {
    List<ProfileEntry> list = null;
    try {
      list = ProfileEntry.parse(file, null);
    } catch (SAXException | IOException | ParserConfigurationException e) {
      Log.logger.debug(Log.trace(e));
    }
    if (list == null) {
      return;
    }

    if (!CollectionUtils.isEmpty(list)) {
      setShortName(list.get(0).getName());
    }

    for (final ProfileEntry ea : list) {
      ea.setFileEntry(se);
      putEntry(ea);
    }
  }

  /**
   * Export current settings as XML to a file.
   *
   * @param se    The file entry selecting the lone entry and the file name
   * @param all   Pass true if all entries are to be written or false if
   *              passing a lone entry.
   * @param key   The key of the lone entry
   * @param title where to place the resulting file
   */
  public void saveToXml(final FileEntry3 se, final boolean all,
      final String key, final Path title) {
    try {
      final DocumentBuilder docBuilder = DocumentBuilderFactory
          .newInstance().newDocumentBuilder();
      // root elements
      final Document doc = docBuilder.newDocument();
      Element rootElement = doc.createElement(Profile.strings[28]);
      doc.appendChild(rootElement);

      rootElement.setAttribute(Profile.strings[36], SystemInfo.getVersionInfo());
      rootElement.setAttribute(Profile.strings[11], SystemInfo.getBuildDate());

      // child element
      if (!all) {
        final ProfileEntry ea = findEntry(key, se);
        if (ea != null) {
          appendEntryElement(doc, rootElement, ea, "");
        } else if (se != null) {
          Log.warn(Profile.strings[29], se.getName(true));
        }
      } else {
        for (final ProfileEntry entry : getEntries()) {
          appendEntryElement(doc, rootElement, entry, "");
        }
      }

      // write the content into xml file
      final TransformerFactory transformerFactory = TransformerFactory
          .newInstance();
      final Transformer transformer = transformerFactory.newTransformer();
      transformer.setOutputProperty(Profile.strings[27], Profile.strings[7]);
      transformer.setOutputProperty(Profile.strings[38], "");
      final DOMSource source = new DOMSource(doc);
      final File targetFile = FileUtils2.resolveFile(title, getFileName(se));
      final StreamResult result = new StreamResult(targetFile);
      transformer.transform(source, result);
    } catch (final ParserConfigurationException pce) {
      Log.logger.debug(Log.trace(pce));
    } catch (final TransformerException tfe) {
      Log.logger.debug(Log.trace(tfe));
    }
  }

  /**
   * Helper function:Add a tagged data node with a textual value to a parent
   * node.
   */
  private void appendTextElement(final Document doc,
      final Element parent, final String tag, final String value) {
    final Element child = doc.createElement(tag);
    child.appendChild(doc.createTextNode(value));
    parent.appendChild(child);
  }

  /**
   * Appends an element describing the entry to the root element. An empty
   * user name is replaced by the current user's name.
   */
  protected void appendEntryElement(final Document doc,
      final Element root, final ProfileEntry ea, final String userName) {
    // create entry element
    final Element entryElement = doc.createElement(Profile.strings[8]);
    root.appendChild(entryElement);

    // set attribute to entry element
    entryElement.setAttribute(Profile.strings[46], ea.getId());
    entryElement.setAttribute(Profile.strings[9],
        ea.getLabel());

    // create data elements and place them under entry
    appendTextElement(doc, entryElement, Profile.strings[48],
        getShortName());
    appendTextElement(doc, entryElement, Profile.strings[45],
        ea.getValue());

    appendTextElement(doc, entryElement, Profile.strings[50],
        ea.getKind().toString());
    appendTextElement(doc, entryElement, Profile.strings[15],
        String.valueOf(ea.isFlag()));

    final boolean lenient = Flags.isTracing();

    appendTextElement(doc, entryElement, Profile.strings[26],
          ea.getLevel().toString());
    appendTextElement(doc, entryElement, Profile.strings[22],
          ea.getEnabled());

    if ((userName == null) || userName.equals("")) {
      appendTextElement(doc, entryElement, Profile.strings[10], AppContext.getCurrent().getUserName());
    } else {
      appendTextElement(doc, entryElement, Profile.strings[10], userName);
    }
    if (Logger3.getHandler() != null) {
      Flags.setTracing(!lenient);
    }

  }

  /**
   * Matches the profile data files.
   */
  public static final FileMatcher fileType;

  private static final String[] strings;

  static {
    // Encoded literals: each part is a chain of chunks, every chunk after the
    // first preceded by its length
    final String[] parts = { "", "" };
    final int[] firstLengths = { 9, 7 };
    final int[] keys = { 116, 38 };
    final int[] mask = { 5, 122, 53, 84, 49, 75, 28 };
    final String[] decoded = new String[51];
    int count = 0;
    for (int part = 0; part < parts.length; part++) {
      final String data = parts[part];
      int chunkLength = firstLengths[part];
      int pos = 0;
      while (true) {
        final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
        for (int j = 0; j < chars.length; j++) {
          chars[j] = (char) (chars[j] ^ (keys[part] ^ mask[j % 7]));
        }
        decoded[count++] = new String(chars).intern();
        pos += chunkLength;
        if (pos >= data.length()) {
          break;
        }
        chunkLength = data.charAt(pos);
        pos++;
      }
    }
    strings = decoded;
    fileType = new FileEntry(strings[47]);
  }

  /**
   * Whether the profile of a project is found in a directory.
   *
   * @param dir      base directory of the profiles
   * @param settings the program's settings (a profile is found by the project's name alone)
   * @param project  the project
   * @return true if the profile file of the project exists in the directory
   */
  public static boolean isAvailable(final Path dir, final Settings settings,
      final FileEntry3 project) {
    return existsIn(dir, project.getName(true), project);
  }

  /**
   * Returns the entry of a project kept in a folder, keyed by the folder's
   * name, creating and storing it if it is missing.
   *
   * @param folder the folder of the project's files
   * @param se     the file entry
   * @return the ProfileEntry object found in the profile
   */
  public ProfileEntry getOrCreateEntry(final Path folder, final FileEntry3 se) {
    final String key = String.valueOf(folder.getFileName());
    ProfileEntry ea = findEntry(key, se);
    if (ea == null) {
      ea = new ProfileEntry(key, se);
      ea.setPath(folder);
      ea.setLabel(key);
      putEntry(ea);
    }
    return ea;
  }
}
