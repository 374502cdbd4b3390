package unnamed;

import annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ResourceLocator {

	private static final String constant19, constant25, constant32, constant31, constant3, constant15, constant0,
			constant13, constant30;

	private static String key, basePath;
	private static final String[] strings;
	static {
		final String[] decoded = new String[37];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		char partLength = '\u001d';
		setKey("");
		int pos = -1;
		int seed = 77;
		boolean lastTable = false;
		// Decodes two length-prefixed string tables, the first with seed 77, the second with seed 25
		while (true) {
			++pos;
			final char[] charArray = encoded.substring(pos, pos + partLength).toCharArray();
			int n = 0;
			do {
				char c2;
				switch (n % 7) {
				case 0: {
					c2 = '(';
					break;
				}
				case 1: {
					c2 = 'c';
					break;
				}
				case 2: {
					c2 = ',';
					break;
				}
				case 3: {
					c2 = '\u0003';
					break;
				}
				case 4: {
					c2 = 'W';
					break;
				}
				case 5: {
					c2 = '\\';
					break;
				}
				default: {
					c2 = 'D';
					break;
				}
				}
				charArray[n] = (char) (charArray[n] ^ (seed ^ c2));
				++n;
			} while (n < charArray.length);
			decoded[count++] = new String(charArray).intern();
			if ((pos += partLength) < length) {
				partLength = encoded.charAt(pos);
				continue;
			}
			if (lastTable) {
				break;
			}
			encoded = "";
			length = encoded.length();
			partLength = '\u0004';
			pos = -1;
			seed = 25;
			lastTable = true;
		}
		strings = decoded;
		constant3 = strings[3];
		constant25 = strings[25];
		constant32 = strings[32];
		constant31 = strings[31];
		constant19 = strings[19];
		constant15 = strings[15];
		constant30 = strings[30];
		constant0 = strings[0];
		constant13 = strings[13];
		basePath = strings[27];
	}

	public static String getBasePath() {
		return basePath;
	}

	public static void setBasePath(final String basePath) {
		ResourceLocator.basePath = basePath;
	}

	public static URL getDefaultUrl() {
		final AppContext2 context = AppContext2.current();
		if (context == null) {
			return toUrl(ResourceLocator.strings[29]);
		}
		if (context.isAlternate()) {
			return toUrl(ResourceLocator.strings[14]);
		}
		return toUrl(ResourceLocator.strings[36]);
	}

	public static Icon getIcon() {
		return new ImageIcon(getDefaultUrl());
	}

	public static URL getVariantUrl(final boolean b) {
		final AppContext2 context = AppContext2.current();
		if (context == null || !context.isAlternate()) {
			if (b) {
				return toUrl(ResourceLocator.strings[23]);
			}
			return toUrl(ResourceLocator.strings[4]);
		} else {
			if (b) {
				return toUrl(ResourceLocator.strings[1]);
			}
			return toUrl(ResourceLocator.strings[2]);
		}
	}

	public static Icon getVariantIcon(final boolean b) {
		return new ImageIcon(getVariantUrl(b));
	}

	public static URL getFallbackUrl() {
		return toUrl(ResourceLocator.strings[26]);
	}

	public static Icon getFallbackIcon() {
		return new ImageIcon(getFallbackUrl());
	}

	public static final String getDefaultName() {
		return ResourceLocator.strings[30];
	}

	public static Class<ResourceLocator> getOwnerClass() {
		return ResourceLocator.class;
	}

	public static URL resolveUrl(final String s, final String s2) {
		return toUrl(s + s2);
	}

	@Nullable
	public static URL getResource2(String substring) {
		if (substring == null) {
			return null;
		}
		if (Environment2.isDebug() && substring.contains(ResourceLocator.strings[20])) {
			Log.logger.error(ResourceLocator.strings[5] + substring);
		}
		if (substring.startsWith("")) {
			substring = substring.substring(1);
		}
		return getOwnerClass().getClassLoader().getResource(substring);
	}

	@Nullable
	public static URL toUrl(final String s) {
		if (s == null) {
			return null;
		}
		final Path path = Paths.get(s);
		if (path.toFile().exists()) {
			try {
				return path.toUri().toURL();
			} catch (MalformedURLException ex) {
				Log.logException(ex, ResourceLocator.strings[6]);
			}
		}
		return getResource2(ResourceLocator.basePath + s);
	}

	@Nullable
	public static URL toUrl(final Path path) {
		return toUrl(AppPaths.asString(path));
	}

	@Nullable
	public static URL getResource3(final Path path) {
		return getResource2(AppPaths.asString(path));
	}

	@Deprecated
	public static URL getLegacyUrl(final String s) {
		return findUrl(s, true);
	}

	@Deprecated
	public static URL findUrl(final String s, final boolean b) {
		final String key = getKey();
		URL resolveFileUrl = toUrl(s);
		resolve: {
			if (resolveFileUrl != null) {
				resolveFileUrl = checkCanonical(ResourceLocator.basePath, s, resolveFileUrl, b);
				if (key != null) {
					break resolve;
				}
			}
			try {
				if (s != null) {
					resolveFileUrl = new File(s).toURI().toURL();
				}
			} catch (MalformedURLException ex) {
				Log.logger.debug(Log.describe(ex));
			}
			if (resolveFileUrl != null) {
				if (!ResourceLocator.strings[35].equals(resolveFileUrl.getProtocol())) {
					break resolve;
				}
				resolveFileUrl = checkCanonical(ResourceLocator.basePath, s, resolveFileUrl, true);
				if (key != null) {
					break resolve;
				}
			}
			resolveFileUrl = getAlternateUrl();
			if (b) {
				if (s != null) {
					Log.logger.error(ResourceLocator.strings[9] + ResourceLocator.basePath + s);
				}
				if (s == null || key == null) {
					Log.logger.error(ResourceLocator.strings[33] + ResourceLocator.basePath);
				}
			}
			final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
			for (int n = 0; n < stackTrace.length; ++n) {
				String s2 = stackTrace[n].toString();
				if (s2.indexOf("") > -1) {
					s2 = s2.substring(s2.indexOf(""), s2.length());
				}
				if (Log.logger != null) {
					Log.logger.log(Log.traceLevel, ResourceLocator.strings[8] + s2);
				}
				if (Log.logger == null || key == null) {
					System.err.println(ResourceLocator.strings[21] + s2);
				}
			}
		}
		if (Logger3.getInstance() != null) {
			setKey("");
		}
		return resolveFileUrl;
	}

	@Deprecated
	private static URL checkCanonical(final String base, final String name, URL url, final boolean b) {
		try {
			final File file = new File(url.getFile());
			final File canonicalFile = new File(url.getFile()).getCanonicalFile();
			if (file.getName().equals(canonicalFile.getName())) {
				return url;
			}
			if (b) {
				Log.logger.error(ResourceLocator.strings[28] + base + name + ResourceLocator.strings[7]
						+ canonicalFile.getName());
			}
			url = getOwnerClass().getClassLoader().getResource(base + ResourceLocator.strings[30]);
		} catch (IOException ex) {
			if (b) {
				Log.logger.error(ResourceLocator.strings[11] + base + name + ResourceLocator.strings[17] + ex.getMessage());
			}
			url = getOwnerClass().getClassLoader().getResource(base + ResourceLocator.strings[30]);
		}
		return url;
	}

	public static URL getAlternateUrl() {
		return getOwnerClass().getClassLoader().getResource(ResourceLocator.basePath + ResourceLocator.strings[30]);
	}

	@Deprecated
	public static URL resolveFileUrl(final String convertUrl) {
		final String key = getKey();
		URL url = null;
		try {
			if (convertUrl != null) {
				url = new File(convertUrl).toURI().toURL();
			}
		} catch (MalformedURLException ex) {
			Log.logger.debug(Log.describe(ex));
		}
		if (url != null) {
			if (!ResourceLocator.strings[24].equals(url.getProtocol())) {
				return url;
			}
			try {
				final File file = new File(url.getFile());
				final File canonicalFile = new File(url.getFile()).getCanonicalFile();
				if (!file.getName().equals(canonicalFile.getName())) {
					Log.logger.error(ResourceLocator.strings[34] + convertUrl + ResourceLocator.strings[18] + canonicalFile.getName());
					url = toUrl(ResourceLocator.basePath + ResourceLocator.strings[16]);
				}
				return url;
			} catch (IOException ex2) {
				Log.logger.error(ResourceLocator.strings[10] + convertUrl + ResourceLocator.strings[12] + ex2.getMessage());
				url = toUrl(ResourceLocator.basePath + ResourceLocator.strings[30]);
				if (key != null) {
					return url;
				}
				Logger3.record("");
			}
		}
		url = toUrl(ResourceLocator.basePath + ResourceLocator.strings[30]);
		if (convertUrl != null) {
			Log.logger.error(ResourceLocator.strings[22] + ResourceLocator.basePath + convertUrl);
		}
		return url;
	}

	public static void setKey(final String key) {
		ResourceLocator.key = key;
	}

	public static String getKey() {
		return ResourceLocator.key;
	}
}
