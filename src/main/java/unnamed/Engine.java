package unnamed;

import java.util.Map;
import java.util.function.Consumer;

/**
 * The link between a remote-controlled application ({@link PluginHost}) and the program that controls it: it
 * listens for that program's requests on a local port and hands them to {@link PluginHost#execute}, and sends it
 * requests and the application's state. The controlling program hands it in ({@link PluginHost#setEngine}).
 */
public interface Engine {

	/** Starts listening on {@code port}. */
	void start(int port) throws Exception;

	/** Whether it listens. */
	boolean isRunning();

	/** Sends {@code request} to the controlling program; {@code onReply} takes its answer. */
	void handle(Map<String, String> request, Consumer<Map<String, String>> onReply);

	/** Sends the application's state {@code options} to the controlling program. */
	void update(Map<String, String> options);

	/** Tells the controlling program that the application's window is shown. */
	void notifyShown();
}
