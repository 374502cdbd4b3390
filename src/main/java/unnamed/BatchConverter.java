package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

public class BatchConverter {

	    private static final String[] strings;

	    static {
	        String[] decoded = new String[8];
	        int index = 0;
	        String encoded = "";
	        int length = encoded.length();
	        char partLength = '\u000f';
	        int key = 12;
	        boolean lastBlock = false;
	        int pos = -1;
	        while (true) {
	            pos++;
	            decoded[index++] = decode(encoded.substring(pos, pos + partLength), key);
	            pos += partLength;
	            if (pos < length) {
	                // each further part starts with its own length
	                partLength = encoded.charAt(pos);
	                continue;
	            }
	            if (lastBlock) {
	                break;
	            }
	            // second encoded block
	            encoded = "";
	            length = encoded.length();
	            partLength = '\u0012';
	            key = 22;
	            lastBlock = true;
	            pos = -1;
	        }
	        strings = decoded;
	    }

	    private static String decode(String part, int key) {
	        char[] chars = part.toCharArray();
	        for (int n = 0; n < chars.length; n++) {
	            int mask;
	            switch (n % 7) {
	                case 0:
	                    mask = 125;
	                    break;
	                case 1:
	                    mask = 17;
	                    break;
	                case 2:
	                    mask = 102;
	                    break;
	                case 3:
	                    mask = 39;
	                    break;
	                case 4:
	                    mask = 34;
	                    break;
	                case 5:
	                    mask = 55;
	                    break;
	                default:
	                    mask = 19;
	                    break;
	            }
	            chars[n] = (char) (chars[n] ^ (key ^ mask));
	        }
	        return new String(chars).intern();
	    }

	    public static void main(String... args) throws IOException {
	    	Log.init(Paths.get(""));
	        BatchConverter batchConverter = new BatchConverter();
			System.out.printf(strings[1], args.length);
	        for (String arg : args) {
	            System.out.printf(strings[0], arg);

	            Path argPath = Paths.get(arg);

	            if (argPath.toFile().isDirectory()) {
	                batchConverter.walkDirectory(argPath);
	            } else {
	            	batchConverter.convertFile(argPath);
	            }
	        }
			System.out.println(strings[2]);
	        StreamUtil.waitForEnter(System.in, strings[6]);
	        System.exit(0);
	    }

	    void walkDirectory(Path path) throws IOException {
	        try (Stream<Path> walk = Files.walk(path)) {
	        	walk.forEach(CollectionUtils.wrap(this::convertFile));
	        } catch (UncheckedIOException ioe) {
	            throw ioe.getCause();
	        }
	    }

	    void convertFile(Path f) throws IOException {
	        String fName = f.toString();
	        ImageFormat fileFormat = ImageFormat.fromName(fName);
	        File imageFile = f.toFile();
	        if (fileFormat == ImageFormat.UNKNOWN || !imageFile.exists()) {
	            System.out.printf(strings[3], fName);
	            return;
	        }
            ImageFormat outputFormat;
	        if (fileFormat.isSupported()) {
				System.out.printf(strings[5], fName);
                outputFormat = fileFormat.outputFormat();
	        } else {
				System.out.printf(strings[7], fName);
                outputFormat = fileFormat.fallbackFormat();
            }
            File outputFile = outputFormat.outputFile(f.toFile(), true);
	        ImageIoUtil.copy(imageFile, outputFile);
			System.out.println(strings[4]);
	    }
	}
