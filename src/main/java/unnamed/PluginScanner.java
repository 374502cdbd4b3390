/*
 * Finds plugin classes in jar files, loads and instantiates them, and keeps them in a map keyed by
 * plugin name so each can add menu entries for an item. loadPlugin drives the main path: loadJar
 * reads a manifest attribute naming the main class and loads it in a fresh URLClassLoader,
 * instantiatePlugin builds the object, extractLibraries copies bundled libraries into the plugin
 * directory, and registerPlugin stores and initializes it. The constructor scans plain directories
 * first, then scans each watch directory and registers it with a WatchService, whose events
 * processWatchEvents handles. All messages and names come from the static strings table, which
 * must be filled before INSTANCE is built.
 */
package unnamed;

import annotations.Nullable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class PluginScanner {
  /**
   * Built at the end of the static block with a null host and no directories, so it starts with an
   * empty plugin map and no watch keys.
   */
  public static final PluginScanner INSTANCE;
  /**
   * Passed to each plugin's initialize during registration; null for INSTANCE and for the scanner
   * built in main.
   */
  @Nullable
  private AppContext2 host;
  /**
   * registerPlugin puts without checking, so a second plugin with the same name replaces the
   * first; loadPlugin checks isRegistered before registering, but loadFromPath does not.
   */
  private final Map<String, PluginInterface> plugins = new HashMap<>();
  /**
   * One slot per watch directory, in the same order as the watchDirs argument; set once in the
   * constructor.
   */
  private final WatchKey[] watchKeys;
  /**
   * Indexed by fixed positions throughout the class.
   */
  private static final String[] strings;

  static {
    // Decodes the string table; the first chunk length is fixed, every later one is read from the blob
    String[] decoded = new String[57];
    // Next free slot in decoded.
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    int chunkLength = '\'';
    int key = 87;
    // Starts at -1 because the loop increments pos before reading, so the first chunk starts at 0.
    int pos = -1;
    // Marks the second pass; when that blob is used up, the loop exits.
    boolean lastBlob = false;

    while (true) {
      ++pos;
      // Each chunk is chunkLength characters, starting just after the length character that
      // precedes it.
      char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;

      do {
        int mask;
        // The mask repeats every 7 positions; for example index 9 gives 9 % 7 = 2, so that char is
        // XORed with key ^ 89.
        switch (index % 7) {
          case 0:
            mask = 19;
            break;
          case 1:
            mask = 7;
            break;
          case 2:
            mask = 89;
            break;
          case 3:
            mask = 42;
            break;
          case 4:
            mask = 104;
            break;
          case 5:
            mask = 37;
            break;
          default:
            mask = 80;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        ++index;
      } while (index < chars.length);

      // Interned so that equal entries share one instance.
      decoded[count++] = new String(chars).intern();
      // pos now points at the character that holds the next chunk's length; the ++pos at the top
      // of the loop then skips it.
      pos += chunkLength;
      if (pos < blobLength) {
        chunkLength = blob.charAt(pos);
        continue;
      }

      // When the first blob is used up, decoding switches to the second blob, with its own key and
      // a fixed first length of 17.
      if (lastBlob) {
        break;
      }

      blob = "";
      blobLength = "".length();
      chunkLength = 17;
      pos = -1;
      key = 46;
      lastBlob = true;
    }

    // Assigned before INSTANCE is built because the constructor logs messages taken from the
    // table.
    strings = decoded;
    INSTANCE = new PluginScanner(null, new File[0], new File[0]);
  }

  /**
   * getExtension returns the text after the last dot, and the comparison is case-sensitive. Debug
   * mode accepts two extensions; otherwise only one is accepted.
   */
  private FilenameFilter createFilter() {
    if (Settings.DebugMode.isEnabled()) {
      return (file, s) -> {
        if (strings[53].equals(FilenameUtils.getExtension(s))) {
          return true;
        }

        if (strings[2].equals(FilenameUtils.getExtension(s))) {
          return true;
        }

        return false;
      };
    }

    return (file, s) -> strings[6].equals(FilenameUtils.getExtension(s));
  }

  /**
   * Always throws, so the three-argument constructor is the only way to build an instance.
   */
  private PluginScanner() {
    throw new IllegalAccessError(strings[35]);
  }

  /**
   * Plugins in dirs are loaded before any watch directory is touched, and each watch directory is
   * scanned before it is registered, so jars already in it load once at startup.
   */
  public PluginScanner(@Nullable AppContext2 host, File[] dirs, File[] watchDirs) {
    this.host = host;
    File[] dirList = dirs;
    int dirCount = dirs.length;

    for (int i = 0; i < dirCount; ++i) {
      File dir = dirList[i];
      Log.logger.debug(strings[12] + dir);
      this.scan(dir);
    }

    WatchKey[] watchKeys = new WatchKey[watchDirs.length];

    try {
      // A WatchService is created only when at least one watch directory is given.
      if (watchDirs.length > 0) {
        WatchService watchService = FileSystems.getDefault().newWatchService();

        for (int i = 0; i < watchDirs.length; ++i) {
          File wd = watchDirs[i];
          Log.logger.debug(strings[14] + wd);
          this.scan(wd);
          // Only create and modify events are registered.
          watchKeys[i] = wd.toPath()
              .register(watchService, StandardWatchEventKinds.ENTRY_CREATE,
                  StandardWatchEventKinds.ENTRY_MODIFY
              );
          // Called once per watch directory, inside the loop.
          Retry.schedule(this::processWatchEvents, 500L);
        }
      }
    } catch (NoSuchFileException e) {
      Log.logger.warn(strings[33]);
    } catch (Exception e) {
      Log.logger.error(Log.stackTrace(e));
      watchKeys = new WatchKey[0];
    }

    this.watchKeys = watchKeys;
    if (Environment2.isDevelopment()) {
      String[] descriptors;
      // descriptors is empty, so the loop body never runs. Each descriptor is split into a jar
      // directory, a class name and an optional third part holding dependency names.
      int descriptorCount = (descriptors = new String[0]).length;

      for (int i = 0; i < descriptorCount; ++i) {
        String pluginDescriptor = descriptors[i];
        String[] parts = pluginDescriptor.split(strings[3]);
        String jarFile = parts[0];
        String classFile = parts[1];
        Path classPath = Paths.get(strings[18] + jarFile);
        String depJars = null;
        if (parts.length == 3) {
          depJars = parts[2];
        }

        this.loadFromPath(classPath, classFile, depJars);
      }
    }
  }

  private void processWatchEvents() {
    // With markers non-null, the first key and the first event of each key are read without the
    // bounds or hasNext check; every later step is checked.
    Logger3[] markers = Services.instance.function();
    if (this.watchKeys == null) {
      return;
    }

    WatchKey[] keys = this.watchKeys;
    int length = keys.length;
    int i = 0;
    boolean checkKey = markers == null;

    while (true) {
      if (checkKey && i >= length) {
        return;
      }

      WatchKey key = keys[i];
      Iterator<WatchEvent<?>> events = key.pollEvents().iterator();
      boolean checkEvent = markers == null;

      while (true) {
        if (checkEvent && !events.hasNext()) {
          break;
        }

        WatchEvent<?> event = events.next();
        // The event context is relative to the watched directory, so it is resolved against that
        // directory to get a full path.
        Path path = ((Path) key.watchable()).resolve((Path) event.context());
        if (event.kind() == StandardWatchEventKinds.ENTRY_CREATE) {
          this.loadPlugin(path.toAbsolutePath().toFile());
          // A create event skips the delete check. Modify events match neither branch and are
          // ignored.
          if (markers == null) {
            checkEvent = true;
            continue;
          }
        }

        if (event.kind() == StandardWatchEventKinds.ENTRY_DELETE) {
          // getPluginName loads the jar again just to read its plugin name.
          this.removePlugin(this.getPluginName(path.toAbsolutePath().toFile()));
        }

        checkEvent = true;
      }

      ++i;
      checkKey = true;
    }
  }

  /**
   * Returns true if the name is already registered. Otherwise it treats the name as a class name,
   * loads it with this class's loader, and instantiates and registers it. It returns true only if
   * the registered name equals className and the plugin reports it is initialized; each reflective
   * failure is logged and gives false.
   */
  public boolean hasPlugin(String className) {
    label92:
    {
      if (!this.isRegistered(className)) {
        ClassLoader loader = this.getClass().getClassLoader();

        try {
          Class<?> cls = loader.loadClass(StringDecoder.translateDescriptor(className));
          if (cls == null) {
            return false;
          }

          PluginInterface plugin = this.instantiatePlugin(cls, loader);
          // If instantiatePlugin returns null, registerPlugin returns null, equals is false, and
          // the && stops before isInitialized is called on null.
          return className.equals(this.registerPlugin(plugin, loader)) && plugin.isInitialized();
        } catch (ClassNotFoundException e) {
          Log.logger.debug(strings[21] + className);
        } catch (InstantiationException e) {
          Log.logger.debug(strings[5] + className);
        } catch (IllegalAccessException e) {
          Log.logger.debug(strings[16] + className);
        } catch (SecurityException e) {
          Log.logger.debug(strings[43] + className);
        } catch (IllegalArgumentException | InvocationTargetException e) {
          Log.logger.debug(strings[46] + className);
        }
        break label92;
      }

      return true;
    }

    return false;
  }

  private PluginInterface loadJar(File jarFile) {
    try (JarFile jar = new JarFile(jarFile)) {
      // JarFile.getManifest returns null for a jar without a manifest; the resulting
      // NullPointerException lands in the generic catch and gives null.
      String mainClass = jar.getManifest().getMainAttributes().getValue(strings[44]);
      if (mainClass == null) {
        return null;
      }

      URL[] urls = new URL[]{new URL(strings[31] + jarFile.getAbsolutePath() + strings[30])};
      ClassLoader parent = Thread.currentThread().getContextClassLoader();
      // Every call makes a new loader. URLClassLoader asks its parent first, so a class the parent
      // already knows is not loaded from this jar.
      URLClassLoader loader = URLClassLoader.newInstance(urls, parent);
      if (mainClass != null) {
        Class<?> cls = loader.loadClass(StringDecoder.translateDescriptor(mainClass));
        Log.logger.debug(strings[24] + describeClass(cls));
        return this.instantiatePlugin(cls, loader);
      }

      Log.logger.error(String.format(strings[54]));
    } catch (ClassNotFoundException e) {
      // Each failure logs its own message, then falls through to the general message below and
      // returns null.
      Log.logger.error(String.format(strings[45]));
    } catch (IOException e) {
      Log.logger.error(String.format(strings[36]));
    } catch (InstantiationException e) {
      Log.logger.error(String.format(strings[22]));
      Log.logger.error(Log.stackTrace(e));
    } catch (IllegalAccessException e) {
      Log.logger.error(String.format(strings[0]));
      Log.logger.error(Log.stackTrace(e));
    } catch (Exception e) {
      Log.logger.error(String.format(strings[52]));
      Log.logger.error(Log.stackTrace(e));
    }

    Log.logger.error(String.format(strings[51]));
    return null;
  }

  /**
   * Builds a classpath from one entry under classPath plus URLs for each dependency, then loads,
   * instantiates and registers mainClass. It skips the validity check, the duplicate check and
   * library extraction, and returns null after printing the stack trace on any listed failure.
   */
  private PluginInterface loadFromPath(Path classPath, String mainClass, String depJars) {
    try {
      List<URL> libs = new ArrayList<>();
      libs.add(classPath.resolve(strings[15]).toUri().toURL());
      if (depJars != null) {
        String[] deps = depJars.split("");
        int depCount = deps.length;

        for (int i = 0; i < depCount; ++i) {
          String dep = deps[i];
          libs.addAll(this.collectJarUrls(classPath.resolve(dep).toFile(), classPath.resolve(strings[13]).toFile()));
        }
      }

      URL[] urls = new URL[libs.size()];

      for (int i = 0; i < libs.size(); ++i) {
        urls[i] = libs.get(i);
      }

      URLClassLoader loader = URLClassLoader.newInstance(urls, Thread.currentThread().getContextClassLoader());
      Class<?> cls = loader.loadClass(StringDecoder.translateDescriptor(mainClass));
      PluginInterface plugin = this.instantiatePlugin(cls, loader);
      this.registerPlugin(plugin, loader);
      return plugin;
    } catch (MalformedURLException e) {
      e.printStackTrace(System.err);
    } catch (ClassNotFoundException e) {
      e.printStackTrace(System.err);
    } catch (InstantiationException e) {
      e.printStackTrace(System.err);
    } catch (IllegalAccessException e) {
      e.printStackTrace(System.err);
    } catch (IOException e) {
      e.printStackTrace(System.err);
    } catch (SecurityException e) {
      e.printStackTrace(System.err);
    } catch (IllegalArgumentException e) {
      e.printStackTrace(System.err);
    } catch (InvocationTargetException e) {
      e.printStackTrace(System.err);
    }

    return null;
  }

  /**
   * If classDir is not a directory, returns an empty list. Otherwise it copies one kind of jar
   * into the plugin directory and returns URLs for files of a second suffix. Names are lowercased
   * before the suffix test.
   */
  public Collection<? extends URL> collectJarUrls(File classDir, File libDir) throws IOException {
    List<URL> urls = new ArrayList<>();

    if (classDir.isDirectory()) {
      String[] jarFiles = classDir.list(
          (dir, name) -> name.toLowerCase().endsWith(strings[17]));
      // Copies go to getPluginDir, which is created with its parents if missing.
      Path libPath = this.getPluginDir();
      if (!libPath.toFile().exists()) {
        libPath.toFile().mkdirs();
      }

      Path classPath = classDir.toPath();
      String[] copyList = jarFiles;
      int copyCount = jarFiles.length;

      for (int i = 0; i < copyCount; ++i) {
        String jar = copyList[i];
        File jarFile = classPath.resolve(jar).toFile();
        File dest = libPath.resolve(jar).toFile();
        // A file already present under the same name is kept, so a changed jar is not copied over
        // it.
        if (!dest.exists()) {
          FileUtils.copyFile(jarFile, dest);
        }
      }

      String[] urlFiles = classDir.list(
          (dir, name) -> name.toLowerCase().endsWith(strings[23]));
      libDir.toPath();
      int urlCount = urlFiles.length;

      for (int i = 0; i < urlCount; ++i) {
        String jarFile = urlFiles[i];
        // These URLs point at the files in classDir itself, not at the copies.
        urls.add(classPath.resolve(jarFile).toUri().toURL());
      }
    }

    return urls;
  }

  /**
   * In development mode, the jars listed in a PluginConfig annotation are first copied into the
   * plugin directory; an IOException for one dependency is logged and the others still run. The
   * isAssignableFrom check only logs. Returns null if the object is not a PluginInterface, and
   * rethrows any failure after logging the class's methods, interfaces and superclasses.
   */
  private PluginInterface instantiatePlugin(Class<?> plugin, ClassLoader parent) throws InstantiationException, IllegalAccessException, SecurityException, IllegalArgumentException, InvocationTargetException {
    PluginInterface instance = null;
    ClassLoader oldLoader = Thread.currentThread().getContextClassLoader();

    try {
      if (Environment2.isDevelopment() && plugin.isAnnotationPresent(PluginConfig.class)) {
        File dependencyDir = this.getPluginDir().toFile();
        String[] dependencies = plugin.getAnnotation(PluginConfig.class).dependencies();
        int dependencyCount = dependencies.length;

        for (int i = 0; i < dependencyCount; ++i) {
          String entry = dependencies[i];
          File file = Paths.get(strings[37] + entry).toFile();

          try {
            this.collectJarUrls(file, dependencyDir);
          } catch (IOException e) {
            Log.logger.debug(String.format(strings[38], file, dependencyDir));
          }
        }
      }

      Class<PluginInterface> pluginInterface = PluginInterface.class;
      if (!pluginInterface.isAssignableFrom(plugin)) {
        Log.logger.error(String.format(strings[39], describeClass(plugin)));
      }

      // The plugin's loader is set as the context loader only while its constructor runs, then the
      // old loader is restored on both the success path and the failure path.
      Thread.currentThread().setContextClassLoader(parent);
      Object obj = plugin.newInstance();
      if (pluginInterface.isInstance(obj)) {
        instance = pluginInterface.cast(obj);
      } else {
        Log.logger.warn(String.format(strings[34], describeClass(plugin)));
      }
    } catch (Throwable e) {
      Thread.currentThread().setContextClassLoader(oldLoader);
      if (instance == null) {
        Log.logger.debug(strings[56]);
        for (Method method : plugin.getDeclaredMethods()) {
          Log.logger.debug(strings[40] + describeMethod(method));
        }

        Log.logger.debug(strings[28]);
        for (Class<?> ifc : plugin.getInterfaces()) {
          Log.logger.debug(strings[50] + describeClass(ifc));
        }

        // Logs each superclass in turn, ending with Object.
        while (plugin != null && !plugin.equals(Object.class)) {
          plugin = plugin.getSuperclass();
          Log.logger.debug(strings[55] + describeClass(plugin));
        }
      } else {
        Log.logger.debug(strings[20]);
      }

      // Rethrowing a Throwable compiles because the parameter is effectively final, so Java
      // rethrows only the checked types the try body can throw, which the method declares.
      throw e;
    }

    Thread.currentThread().setContextClassLoader(oldLoader);
    if (instance == null) {
      Log.logger.debug(strings[41]);
      for (Method method : plugin.getDeclaredMethods()) {
        Log.logger.debug(strings[50] + describeMethod(method));
      }

      Log.logger.debug(strings[48]);
      for (Class<?> ifc : plugin.getInterfaces()) {
        Log.logger.debug(strings[50] + describeClass(ifc));
      }

      while (plugin != null && !plugin.equals(Object.class)) {
        plugin = plugin.getSuperclass();
        Log.logger.debug(strings[32] + describeClass(plugin));
      }

      return instance;
    }

    Log.logger.debug(strings[7]);
    return instance;
  }

  private static String describeMethod(Method method) {
    return MessageFormat.format(strings[25], method.toGenericString());
  }

  private static String describeClass(Class<?> cls) {
    // Canonical name is null for anonymous and local classes, so that argument prints as null.
    return MessageFormat.format(strings[11], cls.getSimpleName(), cls.getCanonicalName(), cls);
  }

  private String getPluginName(File jarFile) {
    PluginInterface instance = this.loadJar(jarFile);
    return instance != null ? instance.getName() : null;
  }

  /**
   * In development mode the directory is relative to the working directory; otherwise it is a
   * subdirectory of the data directory.
   */
  private Path getPluginDir() {
    if (Environment2.isDevelopment()) {
      return (new File(strings[19])).toPath();
    } else {
      Path configDir = Paths.get(DirectoryPaths.getInstance().getDataDir());
      return configDir.resolve(strings[8]);
    }
  }

  public void removePlugin(String entry) {
  }

  /**
   * The plugin is put in the map before initialize runs, so isRegistered already sees it during
   * initialization. The returned name is read again after initialize.
   */
  private String registerPlugin(PluginInterface instance, ClassLoader loader) {
    if (instance == null) {
      return null;
    } else {
      this.plugins.put(instance.getName(), instance);
      instance.setPluginClassLoader(loader);
      instance.initialize(this.host, this);
      Log.logger.debug(strings[26] + instance.getClass().getSimpleName());
      return instance.getName();
    }
  }

  /**
   * Returns the plugin name, or null if it is invalid or its libraries could not be extracted. For
   * a name already registered, it returns that name and drops the newly loaded instance. Libraries
   * are extracted before registration, so they exist when initialize runs.
   */
  public String loadPlugin(File jarFile) {
    Log.logger.debug(strings[4] + jarFile);
    PluginInterface instance = this.loadJar(jarFile);
    if (!this.isValidPlugin(instance)) {
      Log.logger.error(String.format(strings[49], jarFile.toString()));
      return null;
    } else if (this.isRegistered(instance.getName())) {
      Log.logger.error(String.format(strings[47], instance.getName()));
      return instance.getName();
    } else if (!this.extractLibraries(jarFile)) {
      Log.logger.error(String.format(strings[42], instance.getName()));
      return null;
    } else {
      return this.registerPlugin(instance, instance.getClass().getClassLoader());
    }
  }

  private boolean isRegistered(String className) {
    // All map values are non-null when stored, so this acts as containsKey.
    return this.plugins.getOrDefault(className, null) != null;
  }

  /**
   * Matching entries are written flat into the plugin directory by base name, so the first entry
   * with a given name wins and existing files are skipped. A failure on one entry is logged and
   * the loop goes on; only a failure to open or read the jar returns false. mkdir creates one
   * level only.
   */
  private boolean extractLibraries(File jarFile) {
    try (JarFile jar = new JarFile(jarFile)) {
      Enumeration<JarEntry> entries = jar.entries();
      Path libDir = this.getPluginDir();
      File dirFile = libDir.toFile();
      if (!dirFile.exists()) {
        dirFile.mkdir();
      }

      while (entries.hasMoreElements()) {
        JarEntry entry = entries.nextElement();
        String name = entry.getName();
        if (name.endsWith(strings[27])) {
          String libName = FilenameUtils.getName(name);
          Path libFilePath = libDir.resolve(libName);
          File libFile = libFilePath.toFile();
          if (!libFile.exists()) {
            try (InputStream in = jar.getInputStream(entry)) {
              libFile.createNewFile();
              OutputStream out = new BufferedOutputStream(new FileOutputStream(libFile), 4096);
              IOUtils.copy(in, out);
              out.close();
            } catch (Exception e) {
              Log.logger.debug(Log.stackTrace(e));
            }
          }
        }
      }

      System.out.println(strings[10] + System.getProperty(strings[29]));
    } catch (IOException e) {
      Log.logger.debug(Log.stackTrace(e));
      return false;
    }

    return true;
  }

  private boolean isValidPlugin(PluginInterface instance) {
    return instance == null ? false : instance.isValid();
  }

  /**
   * A missing path is ignored. A plain file is loaded whatever its extension, while a directory
   * goes through the extension filter.
   */
  public void scan(File dir) {
    if (!dir.exists()) {
      return;
    }

    if (dir.isDirectory()) {
      File[] files;
      int fileCount = (files = dir.listFiles(this.createFilter())).length;

      for (int i = 0; i < fileCount; ++i) {
        File file = files[i];
        this.loadPlugin(file);
      }

      return;
    }

    this.loadPlugin(dir);
  }

  /**
   * With no directories, this builds a scanner that neither scans nor watches.
   */
  static PluginScanner create(AppContext2 host) {
    File[] watchDirs = new File[0];
    Logger3[] markers = Services.instance.function();
    File[] dirs = new File[0];
    PluginScanner pl = new PluginScanner(host, dirs, watchDirs);
    if (markers != null) {
      Logger3.log("");
    }

    return pl;
  }

  public static void main(String[] args) {
    Services.instance.function();
    System.out.println(strings[1]);
    PluginScanner pl = create(null);
    // Loads one jar with a null host.
    pl.loadPlugin(new File(strings[9]));
    if (Logger3.current() != null) {
      Services.instance.update(new Logger3[4]);
    }
  }

  public List<MenuEntry> collectFor(Object item) {
    List<MenuEntry> entries = new ArrayList<>();
    this.collectInto(item, entries);
    return entries;
  }

  /**
   * Calls attach on each plugin in HashMap order, which is unspecified. With markers non-null, the
   * first next() is unchecked.
   */
  public void collectInto(Object item, List<MenuEntry> entries) {
    Logger3[] markers = Services.instance.function();
    Iterator<Map.Entry<String, PluginInterface>> iterator = this.plugins.entrySet().iterator();
    boolean checkNext = markers == null;

    while (true) {
      if (checkNext && !iterator.hasNext()) {
        return;
      }

      Map.Entry<String, PluginInterface> entry = iterator.next();
      entry.getValue().attach(item, entries);
      checkNext = true;
    }
  }

  /**
   * Only the copying into the plugin directory has an effect; the returned URLs are discarded.
   */
  public void loadDirectory(String dir) throws IOException {
    this.collectJarUrls(new File(dir), new File(""));
  }
}
