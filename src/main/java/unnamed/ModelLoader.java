/*
 * Connects the cadex native library to the application's body and project model. It loads the
 * native libraries, activates the license once per process, converts a CAD file into a BodyPart,
 * and exports a BodyPart back into a packed project file. The static initializer fills a string
 * table that supplies the library names, the license key and the log messages used by every
 * method. loadModel and exportModel each call activateLicense first and stop early if it fails.
 * Import reads the converter's output file, deserializes it and hands the body to ModelExporter;
 * export converts through NameResolver, copies linked files, writes a project directory and packs
 * it.
 */
package unnamed;

import cadex.Base_Settings;
import cadex.LicenseManager;
import cadex.ModelData_Model;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.util.Pair;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;

/**
 * Model loader class for importing or exporting models
 */
public class ModelLoader extends BaseLoader
{
    /**
     * Always throws, so this loader cannot supply a LoaderHandle to callers of BaseLoader.
     */
    @Override
    public LoaderHandle createHandle()
    {
        throw new NotSupportedException();
    }

    /**
     * Set only after LicenseManager.Activate succeeds, so activateLicense skips further activation
     * calls for the rest of the process.
     */
    private static boolean activated;

    /**
     * Read through getPendingKey at the start of each public operation; the static initializer
     * sets it before building the table.
     */
    private static String pendingKey;

    /**
     * Filled once by the static initializer with 41 entries; the methods refer to entries only by
     * index.
     */
    private static final String[] STRINGS;

    // decodes the string table
    static
    {
        setPendingKey("");
        String[] decoded = new String[41];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The packed text is read as segments: the first segment's length comes from partLength,
        // and each later segment's length is the character just before it, which is why offset is
        // pre-incremented in substring to step past that length character.
        char partLength = '"';
        int offset = -1;
        int key = 91;
        boolean secondBlock = false;
        while (true) {
            String part = packed.substring(++offset, offset + partLength);
            char[] chars = part.toCharArray();
            int j = 0;
            do {
                int mask;
                // Each character is XORed with key ^ mask, where the mask cycles through seven
                // values by position within the segment; position 9 uses 9 % 7 = 2, mask 90, so
                // with key 91 the character is XORed with 91 ^ 90 = 1.
                switch (j % 7) {
                    case 0:
                        mask = 53;
                        break;
                    case 1:
                        mask = 41;
                        break;
                    case 2:
                        mask = 90;
                        break;
                    case 3:
                        mask = 103;
                        break;
                    case 4:
                        mask = 69;
                        break;
                    case 5:
                        mask = 69;
                        break;
                    default:
                        mask = 113;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            // Interned so that equal entries share one instance.
            decoded[count++] = new String(chars).intern();
            // Characters remain in the current block, so read the next segment's length and keep
            // decoding.
            if ((offset += partLength) < packedLength) {
                partLength = packed.charAt(offset);
                continue;
            }
            // The second block is the last one, so finishing it ends the loop.
            if (secondBlock) {
                break;
            }
            // Switches to the second block with its own first length and key 121, while count
            // keeps filling the array after the first block's entries.
            packed = "";
            packedLength = "".length();
            partLength = '\u0018';
            offset = -1;
            key = 121;
            secondBlock = true;
        }
        STRINGS = decoded;
    }

    public static void setPendingKey(String value)
    {
        pendingKey = value;
    }

    public static String getPendingKey()
    {
        return pendingKey;
    }

    /**
     * Loads the native libraries of CadEx.
     * @return Returns <c>true</c> if the libraries have been loaded successfully, <c>false</c> otherwise.
     */
    public static synchronized boolean loadNativeLibraries() {
        // The library path property is logged, and in debug mode it is reused to check where each
        // library file would be looked up.
        String shared = System.getProperty(STRINGS[18]);
        final String key = getPendingKey();
        Log.logger.debug(STRINGS[16], shared);

        AtomicBoolean ok = new AtomicBoolean(false);

        // Libraries load in this fixed order; the first failure raises UnsatisfiedLinkError, skips
        // every later load and leaves ok false.
        try {
            System.loadLibrary(STRINGS[19]);
            System.loadLibrary(STRINGS[21]);
            System.loadLibrary(STRINGS[26]);
            System.loadLibrary(STRINGS[23]);
            System.loadLibrary(STRINGS[37]);
            System.loadLibrary(STRINGS[36]);
            System.loadLibrary(STRINGS[30]);
            System.loadLibrary(STRINGS[27]);
            System.loadLibrary(STRINGS[25]);
            System.loadLibrary(STRINGS[20]);
            System.loadLibrary(STRINGS[9]);
            System.loadLibrary(STRINGS[12]);
            System.loadLibrary(STRINGS[28]);
            System.loadLibrary(STRINGS[11]);
            System.loadLibrary(STRINGS[13]);
            // Reached only if all fifteen load calls returned.
            ok.set(true);
        } catch (UnsatisfiedLinkError ex) {
            // In debug mode, each entry split from the path property is resolved against a
            // platform-dependent prefix plus the active unit system name, and whether that file
            // exists is logged.
            if (Environment2.isDebugMode()) {
                final String[] diagLibpath = shared.split("");

                int l = diagLibpath.length;
                for (int i = 0; i < l; ++i) {
                    String lib = diagLibpath[i];

                    Path p = Paths.get(lib).resolve((NativePlatform.isDefault() ? STRINGS[14] : STRINGS[31]) + ReportExporter.ACTIVE_UNIT_SYSTEM.getName());
                    String msg = String.format(STRINGS[2], p, p.toFile().exists());

                    Log.logger.error(msg);
                }

                Log.logger.error(STRINGS[3] + ex);
                Log.logger.error(Log.describe(ex));
                Log.logger.error("");
            }

            // Logged whether or not debug mode is on.
            Log.logger.error(STRINGS[8]);
            Log.logger.error(String.format(STRINGS[4], Log.describe(ex)));
            Log.logger.error("");
        }

        return ok.get();
    }

    /**
     * Activates the CAD Exchanger license once per process.
     */
    public static boolean activateLicense()
    {
        final String key = getPendingKey();

        // Once activated, returns without calling the license manager again.
        if (activated)
            return true;

        final String licenseKey = STRINGS[15];

        // On failure the flag stays false, so the next call tries again; the error goes to the
        // logger when one exists, otherwise to standard error.
        if (!LicenseManager.Activate(licenseKey))
        {
            if (Log.logger != null)
                Log.logger.error(STRINGS[29]);
            else
                System.err.println(STRINGS[1]);

            return false;
        }
        activated = true;
        return true;
    }

    /**
     * Loads a CAD model file and converts it to a body part.
     * @param item The item with input parameters.
     * @return Returns the loaded body part, or <c>null</c> if loading failed.
     */
    public static BodyPart loadModel(ImportItem item)
    {
        final String key = getPendingKey();
        File modelFile = item.getFile();
        BodyPart body = null;
        String modelFileName = modelFile.getName();
        // Start time for two logged durations: the activation time and the total load time.
        long nowMs = System.currentTimeMillis();

        if (!activateLicense())
        {
            Log.logger.info(STRINGS[24]);
            return null;
        }

        long activatedMs = System.currentTimeMillis();
        Log.logger.info(STRINGS[33] + (activatedMs - nowMs));

        Log.logger.info(String.format(STRINGS[34], modelFile));

        // Passed unchanged to NameResolver.load, as in exportModel.
        final boolean epSetImpactAnalysis = true;

        final boolean fullLoad = true;

        // A fresh model is handed to NameResolver, which uses it during load.
        final ModelData_Model emptyModel = new ModelData_Model();
        final LayerBuilder task = item.getLayerBuilder();

        // Null when the item has no layer builder.
        final Document3 document = task != null ? task.getDocument() : null;

        NameResolver properties = new NameResolver(modelFile.toString(), item, emptyModel, document);

        Base_Settings.Default().SetValue(Base_Settings.Id.UseExceptions, true);

        // A failed load returns null before the output file is opened.
        if (!properties.load(modelFileName, emptyModel, epSetImpactAnalysis, fullLoad, item)) {
            return null;
        }

        final boolean optimize = !item.isReadOnly();

        // The converter's output file is read fully into memory and closed by try-with-resources.
        try (FileInputStream reps = new FileInputStream(properties.getOutputFile()))
        {
            byte[] brepData = reps.readAllBytes();
            final CacheReader stream = new CacheReader(new ByteArrayInputStream(brepData));
            // Keeps the bytes as read, because brepData may be replaced by a re-serialized copy
            // below; these original bytes go into the version data after export.
            final byte[] originalData = brepData;
            final ProjectLoader deserializer = new ProjectLoader(AppContext2.getInstance(), task.getDocument());
            final LoadOptions loader = new LoadOptions();
            loader.readOnly = item.isReadOnly();
            loader.layer = task;
            loader.optimize = optimize;
            deserializer.setOptions(loader);
            deserializer.read(stream);

            // The deserialized contents must hold a BodyPart under this key, otherwise null is
            // returned.
            body = deserializer.getContents().getValue(STRINGS[5], BodyPart.class);
            if (body == null)
                return null;

            final boolean settingEnabled = item.isHidden();
            // For hidden items, every part that is not fixed is made invisible.
            if (settingEnabled)
                body.forEachPart(b -> { if (!b.isFixed()) b.setVisible(false); });

            // When the resolver reports a modification or the item is hidden, version data holding
            // the original bytes is attached only for the serialize call and removed right after;
            // the exporter then receives the re-serialized bytes.
            if (properties.isModified() || settingEnabled) {
                final VersionInfo2 vc = VersionInfo2.fromBody(task.getBody());
                final VersionData namedVersions = new VersionData(modelFile.toPath(), vc, document);

                namedVersions.label = STRINGS[10];
                namedVersions.data = brepData;
                namedVersions.primaryInfo = properties.getPrimaryInfo();
                namedVersions.secondaryInfo = properties.getSecondaryInfo();

                body.setVersionData(namedVersions);
                brepData = PropertyReader.serialize(body, true, true, false, properties.getPrimaryInfo(), properties.getSecondaryInfo());
                body.setVersionData(null);
            }

            // Exports in MSZ format, passing the deserializer's references and attachments and
            // whichever bytes brepData now holds.
            final ModelExporter exporter = new ModelExporter(body, null, ExportFormat.MSZ, true, item.isReadOnly(), true, item.getOrigin(), false, task, null, item.getTargetName(), item.getTargetDirectory(), brepData, true, deserializer.getReferences(), deserializer.getAttachments(), null);
            exporter.setLinkedFiles(properties.getLinkedFiles());
            exporter.export();

            // If the export left version data on the body, that data gets the bytes first read and
            // the resolver's modified flag.
            final VersionData data = body.getVersionData();
            if (data != null) {
                data.data = originalData;
                data.modified = properties.isModified();
            }

        } catch (Exception ex) {
            // body keeps whatever was assigned before the exception, so a body can still be
            // returned after this logged failure.
            Log.logger.error(STRINGS[32]);
            Log.logger.error(Log.describe(ex));
        }

        // The output file is refreshed later on the Swing event thread; the processed file is
        // refreshed at once on this thread, and only when its flag is true.
        SwingUtilities.invokeLater(() -> AppPaths.refresh(properties.getOutputFile()));

        Pair<Path, Boolean> processed = properties.getProcessedFile();
        if (processed != null) {
            if (processed.getValue()) AppPaths.refresh(processed.getKey().toFile());
        }

        long endMs = System.currentTimeMillis();

        // The file extension, upper-cased, labels the provider in both summary log lines.
        final String provider = FilenameUtils.getExtension(modelFile.toString());

        Log.logger.info(String.format(STRINGS[0], provider.toUpperCase(), modelFile));
        Log.logger.info(STRINGS[7] + provider.toUpperCase() + STRINGS[35] + (endMs - nowMs));

        return body;
    }

    /**
     * Exports the processed model back to CAD model
     *
     * @param item The item with input parameters.
     * @param mszPath The target file.
     * @return Returns the <c>true</c> if the model has been exported successfully, <c>false</c> otherwise.
     */
    public static boolean exportModel(ImportItem item, File mszPath)
    {
        final String key = getPendingKey();
        final File modelFile = item.getFile();
        long nowMs = System.currentTimeMillis();

        if (!activateLicense())
        {
            Log.logger.info(STRINGS[22]);
            return false;
        }

        // nowMs is reused to hold the elapsed activation time.
        nowMs = System.currentTimeMillis() - nowMs;
        Log.logger.info(STRINGS[6] + nowMs);

        Log.logger.info(String.format(STRINGS[38], modelFile));

        final boolean epSetImpactAnalysis = true;

        final boolean fullLoad = true;

        final ModelData_Model emptyModel = new ModelData_Model();
        final LayerBuilder task = item.getLayerBuilder();

        final Document3 document = task != null ? task.getDocument() : null;

        NameResolver properties = new NameResolver(modelFile.toString(), item, emptyModel, document);

        Base_Settings.Default().SetValue(Base_Settings.Id.UseExceptions, true);
        // This progress object receives updates from convert and pack and is set to 1 at the end.
        ProgressLog u = (ProgressLog)ItemHost.createProgress(null, STRINGS[17], -1.0f);

        // A failed conversion returns false before anything is written.
        final BodyPart body = properties.convert(mszPath, emptyModel, epSetImpactAnalysis, fullLoad, item, u);
        if (body == null)
            return false;

        try {
            String modelFileNameWithoutExt = FilenameUtils.getBaseName(mszPath.getName());
            // The project directory sits beside mszPath and is named after its base name; for
            // example /out/part.msz gives /out/part.
            File projectDir = mszPath.getParentFile().toPath().resolve(modelFileNameWithoutExt).toFile();

            // Each linked file is copied into the project directory, with the parent folder of its
            // mapped path passed as the third argument.
            if (properties.getLinkedFiles().size() > 0) {
                for (Map.Entry<Path, Path> pair : properties.getLinkedFiles().entrySet()) {
                    Path key1 = pair.getKey();
                    Path value = pair.getValue().getParent();
                    ProjectExporter.copyLinkedFile(key1, projectDir.toPath(), value);
                }
            }

            if (projectDir == null) {

                Log.logger.error(STRINGS[39]);
                return false;
            }

            // The body is written into the project directory first, and that directory is then
            // packed into mszPath.
            PropertyReader.writeTo(body, projectDir);
            ProjectExporter.pack(mszPath, "", projectDir, u);

            u.accept(1f, "");
        } catch (IOException ex) {
            Log.logger.error(STRINGS[40] + ex.getMessage());
            ex.printStackTrace();
        }

        return true;
    }
}
