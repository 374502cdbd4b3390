package unnamed;

/**
 * How data is carried over to a target.
 */
public enum CopyMode {
	/** Replace what the target already holds. */
	OVERWRITE,
	/** Pass on the top-level values only. */
	SHALLOW,
	/** Take the resolved values rather than the expressions they come from. */
	VALUE;

	/** The log of a copy that tells what it does: its messages go to the application log. */
	public static final ProgressLog DEFAULT = (ProgressLog) ItemHost.create("copy", "copy", null);

	/** The log of a copy that tells the user nothing: its messages only go to the debug log. */
	public static final CacheItem SILENT = new CacheItem() {
		@Override
		public void logMessage(String message) {
			Log.logger.debug(message);
		}

		@Override
		public String getTitle() {
			return "silent";
		}
	};
}
