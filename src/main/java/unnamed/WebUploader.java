package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The Java object that {@link WebViewPane} hands to its web page as a script bridge: it makes sure the folder that
 * the page's uploads go to (the "uploads" folder of the user's data) exists, and gives the page its path. The
 * page's other calls into it are named in the page and in WebViewPane's string table, which is hidden.
 */
public class WebUploader {

	private final Path folder;

	/** A bridge whose upload folder exists; it is made when it is missing. */
	public WebUploader() throws IOException {
		folder = Files.createDirectories(DirectoryPaths.getInstance().getDataDirectory().resolve("uploads"));
	}

	/** The path of the upload folder, for the page. */
	public String getFolder() {
		return folder.toString();
	}
}
