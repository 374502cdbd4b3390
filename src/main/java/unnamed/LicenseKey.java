package unnamed;

import annotations.Nullable;
import config.AppConfig;

import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class LicenseKey
{
   public boolean isFlagSet(String keyPattern)
   {
      String valid = (String) settings.get(keyPattern + LicenseKey.suffix);

      if (valid != null && Boolean.valueOf(valid))
      {
         return true;
      }

      return false;
   }


   public void putSetting(Object key, Object value, boolean overwrite)
   {
      String key2 = key.toString();

      if (!overwrite && isFlagSet(key2.toString()))
      {
         // If the old value is the same, don't sweat it
         if (DirectoryPaths.getValue(settings, key2).equals(value.toString()))
         {
            return;
         }

         // Otherwise, complain
         if (Log.logger != null)
         {
            Log.logger.error(strings[13] + key2.toString() + strings[57] + value.toString() + "");

            return;
         }

         System.err.println(strings[60] + key2.toString() + strings[48] + value.toString() + "");

         return;
      }

      if (value.toString().startsWith(""))
      {
         settings.put(key2 + suffix, strings[36]);

         value = value.toString().substring(1, value.toString().length());
      }

      settings.put(key2, value);
   }


   public LicenseKey(CoordinateConverter info)
   {
      project = info;

      setDefaults();
   }


   public void setDefaults()
   {
      putSetting(lastModifiedKey, strings[42], false);

      putSetting(enabledKey, strings[2], false);

      putSetting(rootKey, strings[43], false);

      putSetting(verboseKey, false, false);

      putSetting(pathsKey, new ArrayList<Path>(), false);

      putSetting(outputDirKey, strings[96], false);

      putSetting(hostKey, strings[55], false);

      putSetting(userKey, strings[94], false);

      putSetting(strings[10], strings[6], false);

      putSetting(pathKey, "", false);

      putSetting(strings[33], true, false);

      putSetting(defaultKey, true, false);

      putSetting(strings[81], false, false);
   }


   public boolean isValid(boolean teamMode)
   {
      if (cachedResult == null)
      {
         cachedResult = loadSettings(project, teamMode);
      }

      return CollectionUtils.isTrue(cachedResult);
   }

   private boolean loadSettings(CoordinateConverter info, boolean teamMode)
   {
      Path path = Path.of("");

      try
      {
         path = findConfigFile(info, teamMode);
      }
      catch (Exception e)
      {
         String message = Messages.get(strings[22]) + info;

         String title = Messages.get(strings[82]);
         JFrame frame = AppContext2.getWindow() == null ? null : AppContext2.getWindow().getFrame();

         JOptionPane.showMessageDialog(frame, message, title, JOptionPane.ERROR_MESSAGE);

         if (Log.logger != null)
         {
            Log.logger.error(message);
         }

      }

      if (!parseFile(teamMode, path))
      {
         return false;
      }

      ImageIoUtil.configure(settings.getBoolean(strings[73], false));

      DefaultSettings.optA = settings.getBoolean(strings[37], false);

      boolean autoDetect = settings.getBoolean(strings[54], false);

      AppConfig.setAutoDetect(autoDetect);

      return !CollectionUtils.isEmpty(path);
   }


   /**
    * Parses the file, and writes its entries into the settings map.
    * <p>
    * If reading or parsing fails, an error is shown and logged and false is returned.
    *
    * @param teamMode in team mode
    * @param file2Read the file to read
    */
   private boolean parseFile(boolean teamMode, Path file2Read)
   {
      String line = null;

      int lineNumber = 0;

      if (CollectionUtils.isEmpty(file2Read))
      {
         return true;
      }

      try (BufferedReader reader = new BufferedReader(new FileReader(file2Read.toFile())))
      {
         // Set while inside an include block or an override block
         boolean showedErrorIncludeError = false;

         boolean showedExcludeError = false;

         while ((line = reader.readLine()) != null)
         {
            lineNumber++;

            line = line.trim();

            if (line.isEmpty())
            {
               continue;
            }

            if (line.startsWith(""))
            {
               // Full-line comment
               continue;
            }


            String[] array = line.split(strings[76]);

            if (array.length == 0)
            {
               continue;
            }

            String key = array[0].trim();

            String content = "";

            if (array.length != 1)
            {
               String[] data = FileText.read(array[1], strings[71], true);

               if (!(data[1]).isEmpty())
               {
                  array[1] = data[1];
               }

               // We only want to remove white space on the edges
               content = array[1].trim();
            }

            if (key.equals(strings[88]))
            {
               // Opens an include block or an override block
               if (content.equals(strings[66]) && !showedExcludeError)
               {
                  showedErrorIncludeError = true;

                  continue;
               }

               if (content.equals(strings[7]) && !showedErrorIncludeError)
               {
                  showedExcludeError = true;

                  continue;
               }

               if (Log.logger != null)
               {
                  Log.logger.error(strings[14]);
               }

               continue;
            }

            if (key.equals(strings[50]))
            {
               // Closes the open block
               if (content.equals(strings[15]) && !showedExcludeError)
               {
                  showedErrorIncludeError = false;

                  continue;
               }

               if (content.equals(strings[24]) && !showedErrorIncludeError)
               {
                  showedExcludeError = false;

                  continue;
               }

               if (Log.logger != null)
               {
                  Log.logger.error(strings[75]);
               }

               continue;
            }

            if (key.equals(strings[80]))
            {
               if (showedErrorIncludeError || showedExcludeError)
               {
                  if (Log.logger != null)
                  {
                     Log.logger.error(strings[51]);
                  }

                  continue;
               }

               Path currentPath = new TypedValue(content, Path.class).resolve(settings, project).get();

               String glob = array.length >= 3 ? array[2].trim() : null;

               addPath(currentPath, null, glob);

               continue;
            }

            if (key.equals(strings[58]) || key.equals(strings[67]) || key.equals(strings[29]) || key.equals(strings[21]) || key.equals(strings[62]))
            {
               if (showedErrorIncludeError || showedExcludeError)
               {
                  if (Log.logger != null)
                  {
                     Log.logger.error(key + strings[18]);
                  }

                  continue;
               }

               content = content.replaceAll("", "");

               putSetting(key, content, teamMode);

               continue;
            }

            if (key.equals(strings[12]))
            {
               if (showedErrorIncludeError || showedExcludeError)
               {
                  if (Log.logger != null)
                  {
                     Log.logger.error(strings[5]);
                  }

                  continue;
               }

               lastValue = content;

               putSetting(key, content, teamMode);

               continue;
            }

            if (key.equals(strings[79]))
            {
               if (showedErrorIncludeError || showedExcludeError)
               {
                  if (Log.logger != null)
                  {
                     Log.logger.error(strings[8]);
                  }

                  continue;
               }

               putSetting(strings[85], content, teamMode);

               continue;
            }

            if (showedErrorIncludeError)
            {
               // Inside an include block, each key is a file pattern
               String[] data = content.split("");

               if (data.length > 0)
               {
                  if (data[0].trim().toLowerCase().equals(strings[27]))
                  {
                     includePatterns.add(key);
                  }
                  else
                  {
                     excludePatterns.add(key);
                  }
               }

               continue;
            }

            if (showedExcludeError)
            {
               // Inside an override block, each key is a pattern mapped to its value
               String[] data = content.split("");

               if (data.length > 0)
               {
                  if (data[0].trim().toLowerCase().equals(strings[40]))
                  {
                     overrides.put(key, content);
                  }
               }

               continue;
            }

            if (key.startsWith(""))
            {
               key = key.substring(1, key.length());
            }

            else if (ignoredNames.contains(key))
            {
               if (Log.logger != null)
               {
                  Log.logger.info(strings[39] + key + strings[41] + content);
               }
            }

            else if (!settings.containsKey(key))
            {
               if (Log.logger != null)
               {
                  Log.logger.warn(strings[31] + key + strings[77] + content);
               }

            }

            putSetting(key, content, teamMode);
         }


         return true;
      }
      catch (Exception e)
      {
         String message = Messages.get(strings[4]) + file2Read + strings[59] + lineNumber + strings[84] + line + "";

         String title = Messages.get(strings[23]);

         JFrame frame = AppContext2.withWindow(AppContext2::getFrame, null);

         JOptionPane.showMessageDialog(frame, message, title, JOptionPane.ERROR_MESSAGE);

         if (Log.logger != null)
         {
            Log.logger.error(strings[16] + file2Read + strings[56] + lineNumber + strings[9] + line + "");
            Log.logger.error(Log.describe(e));
         }

         return false;
      }
   }


   public boolean writeContent(@Nullable String content)
   {
      if (content == null)
      {
         return false;
      }

      Path path = findConfigFile(project, false);

      if (path == null)
      {
         return false;
      }

      AppPaths.store(path, content, true);

      return true;
   }

   public static Path resolveDefault(Path current)
   {
      return new Document3(null, current, false).getRootDir().resolve(strings[46]);
   }


   /**
    * Find the location of the settings file for this repository.
    *
    * @param info the repository info of the project
    * @param teamMode is in team mode
    *
    * @return the path of the settings file, or null if not found
    */
   @Nullable
   private Path findConfigFile(@Nullable CoordinateConverter info, boolean teamMode)
   {
      if (info == null)
      {
         return null;
      }

      Path path;

      if (!teamMode)
      {
         Path directory = info.getRootDir();

         if (CollectionUtils.isEmpty(directory))
         {
            return null;
         }

         path = directory.resolve(strings[86]);

         if (path.toFile().exists())
         {
            if (Log.logger != null)
            {
               Log.logger.info(strings[19] + path);
            }

            return path;
         }
         else if (Log.logger != null)
         {
            Log.logger.error(strings[95] + path);
         }

         return null;
      }

      path = Paths.get(DirectoryPaths.current().getRoot(), strings[70]);

      if (path.toFile().exists())
      {
         System.out.println(strings[87] + path);

         return path;
      }

      return null;
   }


   public boolean shouldInclude(String file)
   {
      if (project.isSuppressed())
      {
         return true;
      }

      if (matchesAny(file, excludePatterns))
      {
         return false;
      }

      if (matchesAny(file, includePatterns))
      {
         return true;
      }

      String key = strings[83];

      if (settings.containsKey(key))
      {
         return Boolean.parseBoolean(settings.getString(key, strings[25]));
      }

      return true;
   }

   private static boolean matchesAny(String value, Iterable<String> patterns)
   {
      for (String pattern : patterns)
      {
         if (matchesPattern(pattern, value))
         {
            return true;
         }
      }

      return false;
   }


   static boolean matchesPattern(String pattern, String value)
   {
      if ("".equals(pattern))
      {
         return true;
      }

      if (hasWildcard(pattern))
      {
         if (pattern.startsWith("") && pattern.endsWith(""))
         {
            // This is a contains wildcard
            pattern = pattern.substring(1, pattern.length() - 1);

            if (hasWildcard(pattern))
            {
               return matchesPattern(pattern, value);
            }

            return value.contains(pattern);
         }

         else if (pattern.startsWith(""))
         {
            // This is a ends with wildcard
            pattern = pattern.substring(1, pattern.length());

            if (hasWildcard(pattern))
            {
               return matchesPattern(pattern, value);
            }

            return value.endsWith(pattern);
         }

         else if (pattern.endsWith(""))
         {
            // This is a starts with wildcard
            pattern = pattern.substring(0, pattern.length() - 1);

            if (hasWildcard(pattern))
            {
               return matchesPattern(pattern, value);
            }

            return value.startsWith(pattern);
         }


         else if (pattern.contains(""))
         {
            // The strings on both sides of the wildcard
            String[] pieces = wildcardSplitter.split(pattern);

            switch (pieces.length)
            {
               case 1:
               {
                  if (pattern.startsWith(pieces[0]) && value.startsWith(pieces[0]))
                  {
                     return true;
                  }

                  if (pattern.endsWith(pieces[0]) && value.endsWith(pieces[0]))
                  {
                     return true;
                  }

                  return false;
               }

               case 2:
               {
                  // Make sure the value is at least as long as the pattern
                  if (pattern.length() > value.length())
                  {
                     return false;
                  }

                  if (matchesPattern(pieces[0], value.substring(0, pieces[0].length())) && matchesPattern(pieces[1], value.substring(value.length() - pieces[1].length())))
                  {
                     return true;
                  }

                  return false;
               }

               default:
               {
                  Log.logger.warn(strings[52] + pattern + strings[64]);

                  break;
               }
            }
         }

         if (value.length() != pattern.length())
         {
            return false;
         }

         // Step through each string by character, and check each string is equal

         for (int i = 0; i < value.length(); i++)
         {
            char expected = pattern.charAt(i);
            char actual = value.charAt(i);

            switch (expected)
            {
               case '+':
               {
                  // Matches a single digit
                  if (actual < '0' || actual > '9')
                  {
                     return false;
                  }
               }

               case '?':
               {
                  // Matches any single character
                  break;
               }

               default:
               {
                  if (actual != expected)
                  {
                     return false;
                  }
               }
            }
         }

         return true;
      }

      return value.equals(pattern);
   }

   static Pattern toRegex(String pattern)
   {
      Pattern wildcardRegex = questionRegex;
      Pattern starRegex = LicenseKey.starRegex;

      Matcher matcher = escapeRegex.matcher(pattern);

      pattern = matcher.replaceAll(strings[92]);
      pattern = starRegex.matcher(pattern).replaceAll(strings[74]);
      pattern = wildcardRegex.matcher(pattern).replaceAll(strings[97]);
      pattern = strings[35] + pattern + strings[69];

      return Pattern.compile(pattern, 8);
   }

   private static boolean hasWildcard(String pattern)
   {
      return pattern.contains("") || pattern.contains("") || pattern.contains("");
   }


   public String mapValue(String value)
   {
      for (Object item : overrides.entrySet())
      {
         Map.Entry<?, ?> entry = (Map.Entry<?, ?>) item;

         String key = entry.getKey().toString();

         if (matchesPattern(key, value))
         {
            return entry.getValue().toString();
         }
      }

      return strings[61];
   }


   public boolean containsPath(@Nullable Path current)
   {
      for (Path path : getPaths())
      {
         if (path.equals(current))
         {
            return true;
         }
      }

      return false;
   }


   /**
    * The list of eligible paths.
    *
    * @return the paths
    */
   public List<Path> getPaths()
   {
      return settings.getList(LicenseKey.pathsKey, Path.class);
   }

   @Nullable
   public Path getFirstPath()
   {
      List<Path> paths = getPaths();

      if (paths.isEmpty())
      {
         return null;
      }

      return paths.get(0);
   }


   public ImportResult addPath(@Nullable Path current, @Nullable String fileName, @Nullable String globDefine)
   {
      // If the path already exists, then this is a noop

      if (containsPath(current))
      {
         Log.logger.error(strings[47], current);

         return ImportResult.SKIP;
      }

      project.getAttachments().register(current, globDefine);

      List<Path> paths = settings.getList(LicenseKey.pathsKey, Path.class);

      paths.add(current);

      if (fileName != null)
      {
         return writeContent(fileName) ? ImportResult.SUCCESS : ImportResult.FAIL;
      }

      return ImportResult.SUCCESS;
   }

   public Object getLastValue()
   {
      return lastValue;
   }


   public Path getDemolPath(Document3 info)
   {
      if (!Feature.DEMOL_VIEW.isEnabled())
      {
         // The DEMOL view feature flag must be enabled
         return null;
      }

      return DirectoryPaths.findPath(settings, strings[30], false, info);
   }

   public String getOutputDir(Document3 info)
   {
      String root = settings.getString(outputDirKey, strings[1]);

      return DirectoryPaths.resolveText(settings, false, info, root);
   }

   public String getHost()
   {
      return settings.getString(hostKey, strings[93]);
   }

   public String getUser()
   {
      return settings.getString(userKey, strings[11]);
   }

   /**
    * Whether the user {@code user} may open the project: the settings file is there and valid, and names no user
    * or this one.
    */
   public boolean isAuthorized(String user)
   {
      if (!isValid(false))
      {
         return false;
      }

      String allowed = settings.getString(userKey, "");

      return allowed.isEmpty() || allowed.equalsIgnoreCase(user);
   }

   /**
    * The coordinate systems the project's settings file names.
    *
    * @return the names
    */
   public List<String> getCoordinateSystems()
   {
      return settings.getList(coordinateSystemsKey, String.class);
   }

   public Path getPathFor(Document3 info)
   {
      return DirectoryPaths.findPath(settings, LicenseKey.pathKey, false, info);
   }

   public boolean isAutoDetect()
   {
      return settings.getBoolean(encodingKey, true);
   }

   public boolean isVerbose()
   {
      return settings.getBoolean(strings[26], true);
   }

   public boolean isEnabled()
   {
      return settings.getBoolean(configFileName, false);
   }

   public List<String> getWarnings()
   {
      return Collections.unmodifiableList(Arrays.asList(settings.getString(strings[85], "")));
   }

   public String resolveFrom(String content)
   {
      return DirectoryPaths.resolveText(settings, true, project, content);
   }


   private String lastValue = strings[32];
   private CoordinateConverter project;

   private boolean loaded;

   private Boolean cachedResult;

   private PropertyMap settings = new PropertyMap();


   private static String suffix;
   private static final String configFileName;
   private static final String enabledKey;
   private static final String rootKey;
   private static final String pathKey;
   private static final String pathsKey;
   private static final String encodingKey;
   private static final String hostKey;
   private static final String userKey;
   private static final String coordinateSystemsKey = "coordinateSystems";
   private static final String outputDirKey;
   private static final String defaultKey;
   private static final String verboseKey;
   private static final String lastModifiedKey;

   static final String sourceKey;

   /** Name of the settings file inside the project root */
   public static final String settingsFileName;
   public static final String optionKey;


   /** The list of file patterns that should be included */
   private List<String> includePatterns = new ArrayList<>(50);

   /** The list of file patterns that should not be included */
   private List<String> excludePatterns = new ArrayList<>(50);

   /** Patterns mapped to the values returned by mapValue */
   private PropertyMap overrides = new PropertyMap();
   public static final String settingsKey;
   @Deprecated
   private static final String legacyKey;

   private static final List<String> ignoredNames;
   static final Pattern wildcardSplitter;
   static final Pattern questionRegex;
   static final Pattern escapeRegex;
   static final Pattern starRegex;

   private static final String[] strings;

   static
   {
      String[] strArray = new String[99];

      int i = 0;

      String str = "";

      int length = str.length();
      char c = 21;

      int m = -1;

      // The strings come from two encoded blocks of length-prefixed chunks, each block with its own key
      int key = 56;

      boolean secondBlock = false;

      while (true)
      {
         m++;

         char[] cArray = str.substring(m, m + c).toCharArray();

         int i3 = 0;

         do
         {
            cArray[i3] = (char) (cArray[i3] ^ (key ^ (i3 % 7 == 0 ? '\u0004' : i3 % 7 == 1 ? '\u003D' : i3 % 7 == 2 ? '\u0032' : i3 % 7 == 3 ? '\'' : i3 % 7 == 4 ? '\u001C' : i3 % 7 == 5 ? 'Z' : '.')));

            i3++;
         }
         while (i3 < cArray.length);

         strArray[i++] = new String(cArray).intern();

         m += c;

         if (m < length)
         {
            c = str.charAt(m);
            continue;
         }

         if (secondBlock)
         {
            break;
         }

         str = "";
         length = str.length();
         c = 2;
         m = -1;
         key = 126;
         secondBlock = true;
      }

      strings = strArray;

      pathKey = strings[44];
      configFileName = strings[53];
      userKey = strings[98];
      sourceKey = strings[90];
      hostKey = strings[72];
      encodingKey = strings[38];
      pathsKey = strings[65];
      legacyKey = strings[20];
      verboseKey = strings[68];
      outputDirKey = strings[63];
      lastModifiedKey = strings[78];
      optionKey = strings[91];
      defaultKey = strings[89];
      rootKey = strings[0];
      settingsKey = strings[30];
      enabledKey = strings[49];
      settingsFileName = strings[86];
      ignoredNames = Arrays.asList(strings[34]);
      suffix = strings[3];
      wildcardSplitter = Pattern.compile("", 24);
      questionRegex = Pattern.compile(strings[17]);
      escapeRegex = Pattern.compile(strings[45]);
      starRegex = Pattern.compile(strings[28]);
   }
}
