package unnamed;

import org.apache.logging.log4j.Logger;

/**
 * The loggers by area: {@link #app} is the application's logger ({@link Log#logger}).
 */
public final class Loggers {

	/** The application's logger. */
	public static final Logger app = Log.logger;

	private Loggers() {
	}
}
