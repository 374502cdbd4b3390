package unnamed;

import com.sun.javafx.runtime.VersionInfo;
import com.sun.javafx.webkit.WebConsoleListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.Scene;
import javafx.scene.layout.Region;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JFrame;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import org.apache.logging.log4j.Logger;

public class WebViewPane extends Region {

	private static boolean ready = false;
	private static String localeTag;

	private final WebView webView = new WebView();
	private final WebEngine engine = webView.getEngine();

	private static final Path pagePath;
	private WebUploader jsBridge;

	private static final String[] messages;

	// Decodes the string table from two length-prefixed blobs, each with its own key.
	static {
		final String[] decoded = new String[75];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		char segmentLength = ' ';
		int position = -1;
		int key = 61;
		while (true) {
			position++;
			final char[] chars = blob.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0:
						mask = 114;
						break;
					case 1:
						mask = 125;
						break;
					case 2:
						mask = 83;
						break;
					case 3:
						mask = 115;
						break;
					case 4:
						mask = 46;
						break;
					case 5:
						mask = 79;
						break;
					default:
						mask = 51;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < blobLength) {
				segmentLength = blob.charAt(position);
				continue;
			}
			if (key == 61) {
				// first blob done, continue with the second one
				blob = "";
				blobLength = blob.length();
				segmentLength = '\u000b';
				position = -1;
				key = 49;
				continue;
			}
			break;
		}
		messages = decoded;
		pagePath = Paths.get(messages[56], new String[] { messages[40], messages[66], messages[57] });
	}

	public WebViewPane() {
		Log.LOGGER.info(messages[52], pagePath);
		engine.getLoadWorker().stateProperty().addListener((observable, from, to) -> {
			Boolean isMainPage = new File(engine.getLocation()).getName().equals(pagePath.getFileName().toString());
			if ((Boolean.FALSE).equals(isMainPage)) return;
			if (Worker.State.SUCCEEDED != to) return;
			Log.LOGGER.info(messages[10]);
			JSObject hostObject = (JSObject) engine.executeScript(messages[13]), callTarget = (JSObject) engine.executeScript(messages[64]);
			try {
				Log.LOGGER.info(messages[50]);
				buildPageParams().entrySet().forEach(m -> callTarget.call(messages[67],
						new Object[] { m.getKey(), m.getValue() }));
				callTarget.call(messages[74],
						new Object[] { messages[61], new String[] { Messages.get(messages[27]), Messages.get(messages[69]) }, (Integer) 1 });
				callTarget.call(messages[49],
						new Object[] { messages[58], new String[] { Messages.get(messages[26]), Messages.get(messages[11]), Messages.get(messages[4]), Messages.get(messages[53]) },
								(Integer) 2 });
				final WebUploader bridge = new WebUploader();
				jsBridge = bridge;
				hostObject.setMember(messages[16], bridge);
			} catch (IOException | JSException ex) {
				Log.LOGGER.error(ex.getMessage());
			}
		});
		WebConsoleListener.setDefaultListener((view, message, lineNumber, sourceId) -> {
			Log.LOGGER.info(messages[70], sourceId.replaceFirst(messages[34], ""), lineNumber, message);
		});
		engine.load(toFileUrl(pagePath.toString()));
		Log.LOGGER.info(messages[38], engine.getUserAgent());
		Log.LOGGER.info(messages[9], VersionInfo.getVersion());
		Log.LOGGER.info(messages[60], VersionInfo.getRuntimeVersion());
		getChildren().add(webView);
	}

	private static String toFileUrl(String APPEND) {
		Path p = Paths.get(DirectoryPaths.getInstance().getWebDirectory());
		return p.resolve(APPEND).toUri().toString();
	}

	@Override
	protected void layoutChildren() {
		final double w = getWidth();
		final double h = getHeight();
		layoutInArea(webView, 0, 0, w, h, 0, HPos.CENTER, VPos.CENTER);
	}

	@Override
	protected double computePrefWidth(double height) {
		return 750;
	}

	@Override
	protected double computePrefHeight(double width) {
		return 500;
	}

	private HashMap<String, String> buildPageParams() {
		final String appSettings = AppContext4.getInstance().getSettings().serialize();
		final String versionInfo = SystemInfo.getVersionInfo();
		final String dataPath = DirectoryPaths.getInstance().getDataPath();
		final HashMap<String, String> out = new HashMap<String, String>();
		out.put(messages[46], appSettings);
		out.put(messages[47], versionInfo);
		out.put(messages[48], Messages.get(messages[24]));
		out.put(messages[22], Messages.get(messages[45]));
		out.put(messages[51], Messages.get(messages[72]));
		out.put(messages[2], Messages.get(messages[12]));
		out.put(messages[36], dataPath);
		out.put(messages[71], Messages.get(messages[5]));
		out.put(messages[39], Messages.get(messages[3]));
		out.put(messages[17], Messages.get(messages[28]));
		out.put(messages[73], Messages.get(messages[42]));
		out.put(messages[21], Messages.get(messages[0]));
		out.put(messages[43], Messages.get(messages[30]));
		out.put(messages[63], Messages.get(messages[32]));
		out.put(messages[23], Messages.get(messages[8]));
		out.put(messages[35], Messages.get(messages[1]));
		out.put(messages[54], Messages.get(messages[59]));
		out.put(messages[33], Messages.get(messages[25]));
		out.put(messages[19], Messages.get(messages[14]));
		out.put(messages[6], Messages.get(messages[62]));
		out.put(messages[18], Messages.get(messages[41]));
		out.put(messages[37], Messages.get(messages[31]));
		out.put(messages[29], Messages.get(messages[44]));
		out.put(messages[55], Messages.get(messages[15]));
		return out;
	}

	public static void reloadLocalized() {
		final String langTag = Messages.getLocale().getLanguage();
		Desktop2.open(Desktop2.getFile(messages[68] + langTag + messages[65], true));
	}

	public static void closeWindow() {
		MainWindow.getWindowListener().windowClosing(null);
	}

	private static void createWindow() {
		final JFrame w = MainWindow.getFrame();
		w.setLocationRelativeTo(AppContext2.getInstance().getMainFrame());
		Log.LOGGER.info(messages[20]);
		final JFXPanel fx = new JFXPanel();
		w.add(fx);
		Platform.runLater(() -> {
			Log.LOGGER.info(messages[7]);
			final WebViewPane n = new WebViewPane();
			final Scene s = new Scene(n, 750, 500);
			fx.setScene(s);
		});
		Platform.setImplicitExit(false);
	}

	public static boolean isReady() {
		return ready;
	}

}
