/*
 * Registers a set of CAD file readers with the host application after the native libraries load
 * and a license is activated. The host calls initialize, which sets the shared initialized flag
 * and, only on success, calls registerReaders. registerReaders adds each reader plugin to
 * FileGroup.GROUP once and maps its names to a reader class through NameResolver. All log texts
 * come from the strings table, which the static initializer fills before any method runs. The same
 * initializer also builds the ReportExporter quantity groups.
 */
package unnamed;

import cadex.Collada_Reader;
import cadex.DXF_Reader;
import cadex.FBX_Reader;
import cadex.IFC_Reader;
import cadex.Para_Reader;
import cadex.SLD_Reader;
import cadex.STEP_Reader;
import cadex.STL_Reader;
import cadex.VRML_Reader;

import annotations.Nullable;
import annotations.Visible;

import java.io.File;
import java.io.IOException;
import java.util.List;

@Visible
@PluginPaths(
	dir = "lib/CADExchange/",
	dir64 = "Plugin_STEP/lib_64bits/CADExchange"
)
public class CadExchangePlugin implements PluginInterface {
	/**
	 * Each of these arrays is assigned in the static initializer and holds one or two
	 * ReportExporter quantity entries.
	 */
	public static final FileEntry[] formats;

	public static final FileEntry[] formatsB;

	public static final FileEntry[] formatsC;

	public static final FileEntry[] formatsD;

	public static final FileEntry[] formatsE;

	public static final FileEntry[] formatsF;

	public static final FileEntry[] formatsG;

	public static final FileEntry[] formatsH;

	public static final FileEntry[] formatsI;
	/**
	 * Each reader plugin stays null until registerReaders creates it, and the null check keeps a
	 * second call from adding duplicates to FileGroup.GROUP.
	 */
	private static StepReaderPlugin stepPlugin;
	private static IfcReaderPlugin ifcPlugin;
	private static FbxReaderPlugin fbxPlugin;
	private static DxfReaderPlugin dxfPlugin;
	private static StlReaderPlugin stlPlugin;
	private static VrmlReaderPlugin vrmlPlugin;
	private static ColladaReaderPlugin colladaPlugin;
	private static ParaReaderPlugin paraPlugin;
	private static SldReaderPlugin sldPlugin;

	@Visible
	public CadExchangePlugin() {
	}

	/**
	 * The context class loader is replaced only for the duration of the load and is always
	 * restored in finally. Any Throwable is logged and yields null, so callers must handle a null
	 * model.
	 */
	private static BodyPart loadPlugin(ImportItem item, ClassLoader loader) {
		File file = item.getFile();
		String sourceName = item.getImporter().getType().getName();
		BodyPart model = null;
		ClassLoader previousLoader = Thread.currentThread().getContextClassLoader();
		boolean loaderSwitched = false;

		try {
			// A null loader leaves the current context loader in place, and the flag keeps finally
			// from resetting a loader that was never changed.
			if (loader != null) {
				Thread.currentThread().setContextClassLoader(loader);
				loaderSwitched = true;
			}

			model = ModelLoader.loadModel(item);
			Log.logger.info(sourceName + strings[17] + file);
			Log.logger.info(sourceName + strings[2] + model);
		}
		catch (Throwable e) {
			Log.logger.error(sourceName + strings[28] + file);
			Log.logger.error(Log.formatThrowable(e));
		}
		finally {
			if (loaderSwitched) {
				Thread.currentThread().setContextClassLoader(previousLoader);
			}
		}

		return model;
	}
	/**
	 * The flag is static, so every instance shares it and isInitialized reports it.
	 */
	static boolean initialized;
	@Override
	public boolean initialize(@Nullable AppContext2 context, @Nullable PluginScanner scanner) {
		try {
			// Because && short-circuits, license activation is attempted only after the native
			// libraries load. If either call throws, the flag keeps its earlier value, which is
			// false on a first run.
			initialized = ModelLoader.loadNativeLibraries() && ModelLoader.activateLicense();
			Log.logger.info(strings[0]);
		}
		catch (Throwable e) {
			Log.logger.error(strings[19]);
			Log.logger.error(Log.formatThrowable(e));
		}

		if (!initialized) {
			Log.logger.error(strings[22]);
			return false;
		} else {
			try {
				// A Throwable during registration is caught here, so initialize reports false
				// instead of propagating it.
				return registerReaders();
			} catch (Throwable e) {
				Log.logger.error(strings[30]);
				return false;
			}
		}
	}

	static ClassLoader cl;
	/**
	 * Each block is guarded by the same null check and follows the same steps: log, create, add to
	 * the group, then register one or two names for the reader class. The method returns true on
	 * every path that completes, and any exception goes back to the caller.
	 */
	public static boolean registerReaders() {
		String directory = AppPaths.getDirectory();
		if (stepPlugin == null) {
			Log.logger.info(strings[13]);
			stepPlugin = new StepReaderPlugin();
			FileGroup.GROUP.add(stepPlugin);
			NameResolver.register(strings[29], STEP_Reader.class);
			NameResolver.register(strings[9], STEP_Reader.class);
		}

		if (ifcPlugin == null) {
			Log.logger.info(strings[16]);
			ifcPlugin = new IfcReaderPlugin();
			FileGroup.GROUP.add(ifcPlugin);
			NameResolver.register(strings[7], IFC_Reader.class);
		}

		if (stlPlugin == null) {
			Log.logger.info(strings[6]);
			stlPlugin = new StlReaderPlugin();
			FileGroup.GROUP.add(stlPlugin);
			NameResolver.register(strings[24], STL_Reader.class);
		}

		if (vrmlPlugin == null) {
			Log.logger.info(strings[26]);
			vrmlPlugin = new VrmlReaderPlugin();
			FileGroup.GROUP.add(vrmlPlugin);
			NameResolver.register(strings[10], VRML_Reader.class);
		}

		if (colladaPlugin == null) {
			Log.logger.info(strings[5]);
			colladaPlugin = new ColladaReaderPlugin();
			FileGroup.GROUP.add(colladaPlugin);
			NameResolver.register(strings[11], Collada_Reader.class);
		}

		if (paraPlugin == null) {
			Log.logger.info(strings[14]);
			paraPlugin = new ParaReaderPlugin();
			FileGroup.GROUP.add(paraPlugin);
			NameResolver.register(strings[21], Para_Reader.class);
			NameResolver.register(strings[18], Para_Reader.class);
		}

		if (sldPlugin == null) {
			Log.logger.info(strings[20]);
			sldPlugin = new SldReaderPlugin();
			FileGroup.GROUP.add(sldPlugin);
			NameResolver.register(strings[3], SLD_Reader.class);
			NameResolver.register(strings[12], SLD_Reader.class);
		}

		if (fbxPlugin == null) {
			Log.logger.info(strings[25]);
			fbxPlugin = new FbxReaderPlugin();
			FileGroup.GROUP.add(fbxPlugin);
			NameResolver.register(strings[8], FBX_Reader.class);
		}

		if (dxfPlugin == null) {
			Log.logger.info(strings[4]);
			dxfPlugin = new DxfReaderPlugin();
			FileGroup.GROUP.add(dxfPlugin);
			NameResolver.register(strings[23], DXF_Reader.class);
		}

		Log.logger.info(strings[15]);
		if (directory != null) {
			Logger3.logMessage("");
		}
		return true;
	}
	
	@Override
	public boolean accepts(File file) {
		// Files are never accepted here; the plugin only supplies readers through the
		// registrations above.
		return false;
	}

	@Override
	public FormatSet getInputFormats() {
		return new FormatSet(0, 1);
	}

	@Override
	public FormatSet getOutputFormats() {
		return new FormatSet(1, 4,
							2, 0);
	}

	/**
	 * Prints two table messages and then blocks until one byte arrives on standard input.
	 */
	public static void main(String[] args) {
		System.out.println(strings[27]);
		System.out.println(strings[1]);

		try {
			System.in.read();
		} catch (IOException e) {
			Log.logger.debug(Log.formatThrowable(e));
		}
	}

	@Override
	public void setPluginClassLoader(ClassLoader loader) {
		// Stored in a static field, so the last loader set is shared by all instances.
		cl = loader;
	}

	@Override
	public void attach(Object o, List<MenuEntry> m) {}

	@Override
	public boolean isInitialized() {
		return initialized;
	}

	private static final String[] strings;

	static {
		// Decodes two blocks of length-prefixed chunks; each block uses its own key
		String[] decoded = new String[31];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// The first chunk length is fixed; every later length is read from the character that
		// follows the previous chunk.
		char chunkLength = 23;
		int pos = -1;
		int key = 66;
		boolean lastBlock = false;

		while (true) {
			// The increment steps over the length character, so the substring starts at the
			// chunk's first character.
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 44;
						break;
					case 1:
						mask = 98;
						break;
					case 2:
						mask = 30;
						break;
					case 3:
						mask = 117;
						break;
					case 4:
						mask = 38;
						break;
					case 5:
						mask = 67;
						break;
					default:
						mask = 88;
						break;
				}
				// Each character is XORed with the block key combined with a mask chosen by its
				// position modulo 7, so the masks repeat every seven characters.
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			// The count must not exceed the 31 slots, or the array store fails.
			decoded[count++] = new String(chars).intern();

			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// After the first block, the same loop runs over the second block with its own first
			// length and key. It then stops because lastBlock is set.
			data = "";
			dataLength = data.length();
			chunkLength = 4;
			pos = -1;
			key = 62;
			lastBlock = true;
		}

		strings = decoded;
		formats = new FileEntry[] {ReportExporter.QUANTITY_AREA_FACTOR, ReportExporter.QUANTITY_VOLUME_FACTOR};
		formatsB = new FileEntry[] {ReportExporter.QUANTITY_DENSITY};
		formatsC = new FileEntry[] {ReportExporter.QUANTITY_FLOW};
		formatsD = new FileEntry[] {ReportExporter.QUANTITY_PRESSURE};
		formatsE = new FileEntry[] {ReportExporter.QUANTITY_FORCE};
		formatsF = new FileEntry[] {ReportExporter.QUANTITY_POWER, ReportExporter.QUANTITY_ENERGY};
		formatsG = new FileEntry[] {ReportExporter.QUANTITY_TEMP, ReportExporter.QUANTITY_SPEED};
		formatsH = new FileEntry[] {ReportExporter.QUANTITY_ACCEL};
		formatsI = new FileEntry[] {ReportExporter.QUANTITY_TORQUE};
	}
}
