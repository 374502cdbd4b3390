package unnamed;

import annotations.Nullable;

import org.apache.logging.log4j.Logger;

public class StopWatch {

	protected long startTime = System.currentTimeMillis();
	
	private static final String[] STRINGS;
	
	static {
		// packed length-prefixed parts, each char xor'ed with a seed and a 7-step key
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u0002';
		int pos = -1;
		while(true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int key = switch(index % 7) {
					case 0 -> 12;
					case 1 -> 106;
					case 2 -> 8;
					case 3 -> 122;
					case 4 -> 50;
					case 5 -> 49;
					default -> 23;
				};
				chars[index] = (char) (chars[index] ^ (38 ^ key));
				index++;
			} while(index < chars.length);
			decoded[count++] = new String(chars).intern();
			if((pos += partLength) >= packedLength) break;
			partLength = packed.charAt(pos);
		}
		STRINGS = decoded;
	}
	
	public long mark(@Nullable String message) {
		return markThreshold(message, 0);
	}
	/**
	* print out the elapsed time since the start point of this
	* stop watch if it is at least the specified threshold
	* 
	* @param message optional message for print
	* @param threshold minimum time elapsed to print
	* @return the current time
	*/
	public long markThreshold(@Nullable String message, long threshold) {
		long check = System.currentTimeMillis();
		long elapsed = check - startTime;
		
		if(elapsed >= threshold) {
			logElapsed(elapsed, message);
		}
		
		return check;
	}
	
	/**
	* returns elapsed time since the start point
	*/
	public long elapsed() {
		long check = System.currentTimeMillis();
		return check - startTime;
	}
	
	public long restart(@Nullable String message) {
		return restartAfter(message, 0);
	}
	
	public long restartAfter(@Nullable String message, long threshold) {
		startTime = markThreshold(message, threshold);
		return startTime;
	}
	
	protected void logElapsed(long elapsed, @Nullable String message) {
		String info = Log.formatDuration(elapsed);
		if(message == null) message = STRINGS[1];
		Logger logger = Log.logger;
		logger.warn(message + STRINGS[0] + info);
	}

	private static int mode = 0x4E;

	static public void setMode(int i) {
		mode = i;
	}

	static public int getMode() {
		return mode;
	}

	static public int checkMode() {
		return getMode() == 0 ? 86 : 0;
	}
}
