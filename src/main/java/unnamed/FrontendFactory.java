package unnamed;

import java.util.Arrays;
import java.util.function.Supplier;

/**
 * Picks the front end that the arguments of a start ask for, other than the windowed one.
 */
public final class FrontendFactory {

	private FrontendFactory() {
	}

	/** The console front end ({@link ArgumentsParser}) when {@code args} ask for a silent run ({@link Launcher#silentKey}); else null. */
	public static Supplier<? extends AppContext3> create(String[] args) {
		return args != null && Arrays.asList(args).contains(Launcher.silentKey) ? ArgumentsParser::new : null;
	}
}
