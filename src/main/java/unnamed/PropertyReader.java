package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import Services.Matrix3;
import Services.Point32;
import Services.Point33;

/**
 * Reading and writing the values of item properties: points as text and in binary files.
 */
public class PropertyReader {

	private PropertyReader() {
	}

	/** A point as the text properties keep it: "x y z", with six decimals. */
	public static String formatPoint(Point33 p) {
		return String.format(Locale.ROOT, "%.6f %.6f %.6f", p.x, p.y, p.z);
	}

	/** Writes {@code p}, moved by {@code transform} (null for none), as three floats. */
	public static void writePoint(Point33 p, Matrix3 transform, DataOutputStream out) throws IOException {
		Point32 q = new Point32(p);
		if (transform != null) {
			transform.transform(q);
		}
		out.writeFloat((float) q.x);
		out.writeFloat((float) q.y);
		out.writeFloat((float) q.z);
	}

	/** Reads a point written by {@link #formatPoint}, moved by {@code frame} when given. */
	public static Point32 parsePoint(String text, Matrix3 frame) {
		String[] parts = text.trim().split("\\s+");
		Point32 p = new Point32(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
		if (frame != null) frame.transform(p);
		return p;
	}

	/**
	 * Reads a property map written as the number of its entries and, for each, its key (a UTF text), the letter of
	 * its value's type (I int, J long, D double, Z boolean, S text, B bytes, M a map of its own, N none) and the
	 * value, as {@link #write} writes it. Gives
	 * null, reported to {@code log} when there is one, when the stream breaks off or holds an unknown type.
	 */
	public static PropertyMap read(DataInput input, CacheItem log) {
		try {
			return readMap(input);
		} catch (IOException e) {
			if (log != null)
				log.logException(e);
			return null;
		}
	}

	private static PropertyMap readMap(DataInput input) throws IOException {
		PropertyMap map = new PropertyMap();
		for (int n = input.readInt(); n > 0; n--) {
			String key = input.readUTF();
			char type = (char) input.readByte();
			map.put(key, switch (type) {
				case 'I' -> input.readInt();
				case 'J' -> input.readLong();
				case 'D' -> input.readDouble();
				case 'Z' -> input.readBoolean();
				case 'S' -> input.readUTF();
				case 'B' -> {
					byte[] bytes = new byte[input.readInt()];
					input.readFully(bytes);
					yield bytes;
				}
				case 'M' -> readMap(input);
				case 'N' -> null;
				default -> throw new IOException("unknown value type '" + type + "' of " + key);
			});
		}
		return map;
	}

	/** Writes {@code map} as {@link #read} reads it; values of other types are written as their text. */
	public static void write(PropertyMap map, DataOutput output) throws IOException {
		output.writeInt(map.size());
		for (Map.Entry<Object, Object> entry : map.entries()) {
			output.writeUTF(String.valueOf(entry.getKey()));
			Object value = entry.getValue();
			if (value instanceof Integer i) {
				output.writeByte('I');
				output.writeInt(i);
			} else if (value instanceof Long l) {
				output.writeByte('J');
				output.writeLong(l);
			} else if (value instanceof Double d) {
				output.writeByte('D');
				output.writeDouble(d);
			} else if (value instanceof Boolean b) {
				output.writeByte('Z');
				output.writeBoolean(b);
			} else if (value instanceof byte[] bytes) {
				output.writeByte('B');
				output.writeInt(bytes.length);
				output.write(bytes);
			} else if (value instanceof PropertyMap m) {
				output.writeByte('M');
				write(m, output);
			} else if (value == null) {
				output.writeByte('N');
			} else {
				output.writeByte('S');
				output.writeUTF(value.toString());
			}
		}
	}

	/**
	 * The model stream of {@code body}: a header (the part's version data, when it has one, and what the model was
	 * converted from and by), the number of parts, and each part as a map of its number, its parent's number and its
	 * label, with its properties when {@code properties}. The parts are {@code body} and, when {@code children}, the
	 * parts under it; hidden parts only when {@code hidden}.
	 */
	public static byte[] serialize(BodyPart body, boolean properties, boolean children, boolean hidden,
			String primaryInfo, String secondaryInfo) throws IOException {
		PropertyMap header = body.getVersionData() != null ? body.getVersionData().toPropertyMap() : new PropertyMap();
		header.put("primaryInfo", primaryInfo);
		header.put("secondaryInfo", secondaryInfo);
		List<BodyPart> parts = new ArrayList<>();
		if (children) {
			body.forEachPart(part -> {
				if (hidden || !part.isHidden())
					parts.add(part);
			});
		} else if (hidden || !body.isHidden()) {
			parts.add(body);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream output = new DataOutputStream(bytes)) {
			write(header, output);
			output.writeInt(parts.size());
			for (BodyPart part : parts) {
				PropertyMap node = new PropertyMap();
				node.put("id", part.getId());
				node.put("parent", part.getParentPart() != null ? part.getParentPart().getId() : null);
				node.put("label", part.getLabel());
				if (properties)
					node.put("properties", part.getAttributes());
				write(node, output);
			}
		}
		return bytes.toByteArray();
	}

	/** Writes the model stream of {@code body} and all its parts into the folder {@code folder}, named after it. */
	public static void writeTo(BodyPart body, File folder) throws IOException {
		Files.createDirectories(folder.toPath());
		Files.write(folder.toPath().resolve(AppPaths.sanitizeName(body.getLabel()) + ".bin"),
				serialize(body, true, true, true, null, null));
	}
}
