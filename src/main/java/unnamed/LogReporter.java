/*
 * Writes a diagnostic report to the application log: version and build data, the current date,
 * start and current times, heap figures, a series of system properties and one environment
 * variable, the active profile's file location and a file entry's settings, with blocks separated
 * by the footer marker line. resolveLogPath looks up a log path for a profile entry and then calls
 * logDiagnostics, which runs logSystemInfo, logFileLocations and logSettings in that order. All
 * label text comes from one string table built in the static initializer, so every strings[n]
 * index depends on that table's order.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

public class LogReporter {
	/**
	 * Assigned from the string table at the end of the static initializer, so it is set before any
	 * method can read it.
	 */
	public final static String sectionMarker;
	
	/**
	 * Logged before each block of the report to separate it from the previous one.
	 */
	private final static String footerMarker;


	/**
	 * All members are static, so no instance is ever needed.
	 */
	private LogReporter() {}


	/** Writes the log into {@code file} as well, from now on, at every level (see {@link Log#addFile}); null adds no file. */
	public static void setTarget(Path file) {
		if (file != null)
			Log.addFile(file);
	}


	/**
	 * Starts from AppPaths.nullPath and returns it unchanged when the profile has no entry for the
	 * context's name. Any exception is logged and the path held so far is returned, so callers
	 * always get a Path.
	 */
	public static Path resolveLogPath(Profile profile, AppContext context, FileEntry3 entry, Level level) {
		var path = AppPaths.nullPath;
		
		try {
			var profileEntry = profile.findEntry(context.getName(), entry);
			if (profileEntry != null)
				path = Log.pathOf(profileEntry.getResolvedPath().resolve(strings[43]), level);
			
			// Runs only if the lookup did not throw, so a failed lookup also skips the diagnostic
			// report.
			logDiagnostics(profile, context, entry);

		} catch (Exception e) {
			Log.logger.error(Log.stackTraceOf(e));
		}

		return path;
	}

	
	/**
	 * The heading and the two closing lines frame the entry settings, so the order of these calls
	 * fixes the layout of the report.
	 */
	public static void logDiagnostics(Profile profile, AppContext context, FileEntry3 entry) {
		logSystemInfo(context);
		logFileLocations(profile, context, entry);
		Log.logger.info(strings[29]);
		logSettings(entry); 
		Log.logger.info(footerMarker);
		Log.logger.info(strings[37]);
	}
	
	
	public static void logSystemInfo(AppContext context) {
		
		var version = SystemInfo.getVersionInfo(); 
		var buildDate = SystemInfo.getBuildDate();  
		var prefix = SystemInfo.getTag(); 

		var currentDate = new Date();
		var formatter = new SimpleDateFormat(strings[59]);

		var strs = StringPool.getStrings();
		
		var formatedDate = formatter.format(currentDate);

		formatedDate = formatedDate.replace("", "").replace("", "");
		
		Log.logger.info(footerMarker); 
		Log.logger.info(strings[66] + formatedDate);
		Log.logger.info(strings[49] + version + strings[2] + buildDate); 
		Log.logger.info(strings[4] + prefix);

		Log.logger.info(footerMarker);
		Log.logger.info(strings[86]);
		Log.logger.info(strings[67]	+ BusyIndicator.format(BusyIndicator.getStartTime()) + strings[89]);
		Log.logger.info(strings[84]	+ BusyIndicator.format(BusyIndicator.getCurrentTime()) + strings[18]);

		// Each Runtime figure is divided by 1024 * 1024, giving whole mebibytes with the remainder
		// dropped, e.g. 536870912 bytes is logged as 512.
		var memoryInfo = strings[30]
				+ strings[85]
				+ Runtime.getRuntime().freeMemory() / (1024 * 1024) 
				+ strings[31]
				+ ((Runtime.getRuntime().maxMemory() / (1024 * 1024)) == Long.MAX_VALUE ? strings[57]
						: Runtime.getRuntime().maxMemory() / (1024 * 1024)) 
				+ strings[13]
				+ Runtime.getRuntime().totalMemory() / (1024 * 1024);
		Log.logger.info(memoryInfo); 

		Log.logger.info(footerMarker);
		Log.logger.info(strings[82]);
		Log.logger.info(strings[38] + System.getProperty(strings[28])); 
		Log.logger.info(strings[25] + System.getProperty(strings[92]));
		Log.logger.info(strings[71] + System.getProperty(strings[22]));
		Log.logger.info(strings[73] + System.getProperty(strings[21]));
		Log.logger.info(strings[50] + System.getProperty(strings[19]));
		Log.logger.info(strings[61] + System.getProperty(strings[11]));
		Log.logger.info(strings[87] + System.getProperty(strings[79]));
		Log.logger.info(strings[83] + System.getProperty(strings[70]));
		Log.logger.info(strings[41] + System.getProperty(strings[10]));
		Log.logger.info(strings[47] + System.getProperty(strings[94]));
		Log.logger.info(strings[60] + System.getenv(strings[65]) );

		if (context == null) {
			Log.logger.info(strings[88]);
			if (strs == null)
				Log.logger.info(strings[42] + context.getName());
		} else
			Log.logger.info(strings[42] + context.getName());

		Log.logger.info(footerMarker);
		Log.logger.info(strings[97]);
		Log.logger.info(strings[40] + System.getProperty(strings[99]));
		Log.logger.info(strings[33] + System.getProperty(strings[45]));
		Log.logger.info(strings[53] + System.getProperty(strings[39]));
		Log.logger.info(strings[8] + System.getProperty(strings[32]));
		Log.logger.info(strings[90] + System.getProperty(strings[75]));
		Log.logger.info(strings[80] + System.getProperty(strings[51]));
		Log.logger.info(strings[6] + System.getProperty(strings[55]));
		Log.logger.info(strings[63] + System.getProperty(strings[54]));
		Log.logger.info(strings[56] + System.getProperty(strings[52]));
		Log.logger.info(strings[20] + System.getProperty(strings[27]));
		
		// Stays false here, so the dump block below does not run and this method starts no
		// external process.
		var captureSystemDump = false;

		if (captureSystemDump) {
			var dump = captureSystemDump(); 
			Log.logger.info(footerMarker); 
			Log.logger.info(strings[23]);
			Log.logger.info(strings[91]);
			Log.logger.info(dump);
			Log.logger.info(footerMarker);
		}

	}


	private static void logFileLocations(Profile profile, AppContext context, FileEntry3 entry) {
		var strs = StringPool.getStrings();
		
		if (context == null || profile == null) {
			Log.logger.info(footerMarker); 
			Log.logger.info(strings[34]);
			if (strs != null)
				return;
		}

		// Verbose contexts get one extra three-line block before the file location.
		if (context.isVerbose()) {
			Log.logger.info(footerMarker); 
			Log.logger.info(strings[0]); 
			Log.logger.info(strings[1]);
			Log.logger.info(strings[58]);
		}

		// The file is built from the context's root and the file name the profile holds for this
		// entry.
		File absolutePath = FileUtils2.resolveFile(context.getRoot(), profile.getFileName(entry));

		Log.logger.info(footerMarker);
		Log.logger.info(strings[78]); 
		Log.logger.info(strings[96] + absolutePath.getAbsolutePath());

		// Read-only profiles are labelled with one table entry, all other profiles with another.
		var profileName = profile.isReadOnly() ? strings[93] : strings[36];

		Log.logger.info(profileName + profile.getShortName() + strings[68] + profile.getTitle() + "");
	}


	private static void logSettings(FileEntry3 entry) {
		var strs = StringPool.getStrings();
		
		// With an entry, its ten fields are logged; without one, only the final line below is
		// logged.
		if (entry != null) {
			Log.logger.info(strings[95] + entry.getStatus());
			Log.logger.info(strings[48] + entry.getDisplayName());
			Log.logger.info(strings[69] + entry.getEntryType());
			Log.logger.info(strings[15] + entry.getLocation());
			Log.logger.info(strings[16] + entry.getFormat());
			Log.logger.info(strings[72] + entry.getEncoding());
			Log.logger.info(strings[5] + entry.getCreator());
			Log.logger.info(strings[76] + entry.getCategory());
			Log.logger.info(strings[98] + entry.getComment());
			Log.logger.info(strings[24] + entry.getRevision());
			if (strs != null)
				return;
		}
		Log.logger.info(strings[7]);
	}

	
	public static String captureSystemDump() {
		var strs = StringPool.getStrings();
		
		var outputFile = strings[74];
		var dump = "";

		try {
			// The process gets four fixed arguments plus the output file name, and the file is
			// read only after the process ends.
			var processBuilder = new ProcessBuilder(strings[17], strings[14], strings[3], strings[44], outputFile);
			System.out.println(strings[62]);
			var process = processBuilder.start();
			process.waitFor();
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can still see it, then gives up with null.
			Thread.currentThread().interrupt();
			return null;
		} catch (IOException e) {
			Log.logger.debug(Log.stackTraceOf(e));
			return null;
		}

		try (BufferedReader reader = new BufferedReader(new FileReader(outputFile))) {
			System.out.println(String.format(strings[26], outputFile));

			String line;
			
			while ((line = reader.readLine()) != null) {
				// A start line is kept together with the line after it, then the following lines
				// are gathered as one section.
				if (line.trim().startsWith(strings[77])) {
					dump += (line + "\n");
					dump += (reader.readLine() + "\n");
					line = reader.readLine();
					// When this is false, the line just read is handled on the first pass; when
					// true, that line is replaced by a fresh read before any check.
					var readNext = strs != null;

					// collects the lines of the section until its end marker
					while (true) {
						if (readNext) {
							line = reader.readLine();

							// The end marker line itself is not added, and end of file also closes
							// the section.
							if (line == null || line.trim().startsWith(strings[46])) {
								System.out.println(strings[12]);
								break;
							}
						}
						readNext = true;

						// Lines beginning with either of these two prefixes are left out of the
						// dump.
						if (!line.trim().startsWith(strings[9]) && !line.trim().startsWith(strings[81]))
							dump += (line + "\n");
					}
				}
			}
			// Holds every collected section, or an empty string if no start line was found.
			return dump;
		} catch (IOException e) {
			Log.logger.debug(Log.stackTraceOf(e));
			return null;
		}
	}
	

	

	/**
	 * Filled in order by the static initializer; each index used above names one fixed entry.
	 */
	private static final String[] strings = new String[100];

	// Decodes the string table from its two encoded blocks
	static {
		var index = 0;
		var str = "";
		var length = str.length();
		var range = 87;
		var i = -1;
		var key = 71;
		var secondBlock = false;

		while (true) {
			// The pre-increment skips the length character: with range 87 and i at -1 the first
			// piece is substring(0, 87), then i becomes 87, charAt(87) gives the next length, and
			// the next piece starts at 88.
			String substring = str.substring(++i, i + range);
			char[] characters = substring.toCharArray();
			var position = 0;

			do {
				// The mask cycles through seven constants by position, e.g. position 9 uses 119
				// because 9 % 7 is 2, and each is combined with the block's key.
				characters[position] ^= (char) (key ^ (position % 7 == 0 ? 43 :
							position % 7 == 1 ? 105 :
								position % 7 == 2 ? 119 :
									position % 7 == 3 ? 43 :
										position % 7 == 4 ? 34 :
											position % 7 == 5 ? 15 : 115));
				position++;
			} while (position < characters.length);

			// Interning makes equal table entries share one instance.
			var result = new String(characters).intern();

			strings[index++] = result;

			if ((i += range) < length) {
				range = str.charAt(i);
				continue;
			}

			if (secondBlock)
				break;

			// Switches once to the second block with its own first length and key; the next end of
			// block ends the loop.
			str = "";
			length = str.length();
			range = 21;
			i = -1;
			key = 26;
			secondBlock = true;
		}
		
		sectionMarker = strings[35];
		footerMarker = strings[64];
	}
}
