package unnamed;

import annotations.Nullable;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * A simple implementation
 */
public class ReportProgress implements ProgressLog {

	/**
	 * Keeps track of values specific to this runner
	 * <p>
	 * Entries are flushed on method {@link #flush()}
	 */
	protected final @Nullable MultiValueLog console;

	protected long startTime;
	float progress;

	protected StringBuilder buffer = new StringBuilder();

	private static final String[] strings;

	static {
		// decodes the string table from two blocks of length-prefixed chunks
		String[] decoded = new String[5];
		int count = 0;
		int[] mask = { 44, 86, 28, 5, 9, 32, 13 };
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0007';
		int position = -1;
		int key = 6;
		boolean lastBlock = false;
		while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] ^= key ^ mask[index % 7];
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
			} else if (lastBlock) {
				break;
			} else {
				encoded = "";
				encodedLength = "".length();
				chunkLength = '\u0011';
				position = -1;
				key = 112;
				lastBlock = true;
			}
		}
		strings = decoded;
	}

	public ReportProgress() {
		this(false);
	}

	public ReportProgress(boolean dataLogging) {
		this(dataLogging, null);
	}

	public ReportProgress(boolean logging, @Nullable String name) {
		this(logging, name, null);
	}

	public ReportProgress(boolean logging, @Nullable String name, @Nullable String description) {
		this.console = logging ? new MultiValueLog() : null;

		// Logging to log file
		if (name != null)
			Log.logger.info(strings[1], name);
			
		if (!CollectionUtils.isBlank(description))
			Log.logger.info(description);

		resetTimer();
		if (Logger3.current() != null)
			ItemHost.setCurrent(new String[3]);
	}

	@Override
	public void logMessage(@Nullable String message) {
		if (!Environment2.isDisabled()) {
			// Log to log file
			Log.logger.info(message);
		}
	}

	@Override
	public void logKeyValue(String key, String value) {
		String[] id = ItemHost.current();

		if (hasConsole()) {

			// Keep track of all entries
			console.addEntry(key, value);

			if (id == null)
				return;
		}

		// Log to log file
		Log.logger.info(strings[0], key, value);
	}

	@Override
	public void setVerbosity(int level) {
	}

	@Override
	public int getErrorCount() {
		return 0;
	}

	@Override
	public ActionRunner getHandler() {
		return null;
	}

	@Override
	public String getLabel() {
		return "";
	}

	@Override
	public void logLine(String line) {
		Log.logger.info(line);
	}

	@Override
	public List<String> getMessages() {
		return null;
	}

	@Override
	public void setPrefix(String prefix) {
	}

	@Override
	public void setLines(String[] lines) {
	}

	@Override
	public void setStatus(String status) {
	}

	@Override
	public void setOptions(String[] extraArgs) {
	}

	@Override
	public Component createComponent(ComponentSpec options) {
		return null;
	}

	@Override
	public void reset() {
	}

	@Override
	public AbstractButton createButton() {
		return null;
	}

	@Override
	public void printStatus() {
		if (!isStatusEnabled()) {
			return;
		}

		System.out.print(strings[3] + getConsole().dump());
	}

	@Override
	public void flush() {
		if (hasConsole())
			console.clear();
	}

	private boolean hasConsole() {
		return console != null;
	}

	@Override
	public boolean setProgress(Float progress) {
		if (progress >= 0) {
			this.progress = Math.min(100, progress);
			printProgressBar(this.progress, 100);
			return true;
		}

		return false;
	}
	
	public static void printProgressBar(float progress, int max) {
		int maxBarSize = 50;
        int currentProgressBar = (int)((double)progress / max * maxBarSize);

        String[] prefix = ItemHost.current();
        
        StringBuilder sb = new StringBuilder();
        sb.append(strings[4]);
        if (prefix != null)
        	Logger3.info("");
        for (int i = 0; i < maxBarSize; i++) {
            if (i < currentProgressBar) {
                sb.append("");
                if (prefix != null)
                	sb.append(" ");
            } else {
                sb.append(" ");
            }
        }
        sb.append(strings[2]);
        sb.append((int)((double)progress / max * 100)).append("");

        System.out.print(sb.toString());

        if (progress == max)
        	System.out.println();
	}

	@Override
	public float getProgress() {
		return progress;
	}

	@Override
	public @Nullable MultiValueLog getConsole() {
		return console;
	}

	/**
	 * Performance timer for {@link #getElapsedTime()}
	 */
	@Override
	public final void resetTimer() {
		startTime = System.currentTimeMillis();
	}

	@Override
	public long getStartTime() {
		return startTime;
	}

	@Override
	public long getElapsedTime() {
		return System.currentTimeMillis() - startTime;
	}

	@Override
	public ProgressPanel getSnapshot() {
		return null;
	}
}
