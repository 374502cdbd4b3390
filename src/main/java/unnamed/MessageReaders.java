/*
 * Turns one item's source data into a PlainItem, for every type id these readers serve. Each
 * public reader hands its source straight to read, so the readers differ only in the factory they
 * are registered with, whose id then marks the item. Read gives the item the shared application
 * context and the source's document. It then fills the item from whichever form the data takes:
 * lines, a property map, or a binary stream, given directly or through a Nothing holder.
 */
package unnamed;

import java.io.DataInputStream;

/**
 * The readers of the item types that no class of their own reads (see {@link ItemParser#registerAll()}). Each
 * reads its item as a {@link PlainItem} of the type id of its factory: lines and property maps as its properties,
 * a binary stream as its transform.
 */
public class MessageReaders {

	public static Column3 readItemEvent(ReadSource source, MultiValueLog log) {
		return read(source);
	}

	public static Column3 readRenderTool(ReadSource source, MultiValueLog log) {
		return read(source);
	}

	public static Column3 readColumnRange(ReadSource source, MultiValueLog log) {
		return read(source);
	}

	public static Column3 readSliderResult(ReadSource source, MultiValueLog log) {
		return read(source);
	}

	public static Column3 readGraphGroup(ReadSource source, MultiValueLog log) {
		return read(source);
	}

	public static Column3 readColumn(ReadSource source, MultiValueLog log) {
		return read(source);
	}

	public static Column3 readPrimitiveWidget(ReadSource source, MultiValueLog log) {
		return read(source);
	}

	public static Column3 readPolyhedron(ReadSource source, MultiValueLog log) {
		return read(source);
	}

	public static Column3 readTransformWidget(ReadSource source, MultiValueLog log) {
		return read(source);
	}

	public static Column3 readSkeleton(ReadSource source, MultiValueLog log) {
		return read(source);
	}

	public static Column3 readSphere(ReadSource source, MultiValueLog log) {
		return read(source);
	}

	public static Column3 readTransformTool(ReadSource source, MultiValueLog log) {
		return read(source);
	}

	public static Column3 readSplinePoint(ReadSource source, MultiValueLog log) {
		return read(source);
	}

	public static Column3 readCyclePreview(ReadSource source, MultiValueLog log) {
		return read(source);
	}

	private static Column3 read(ReadSource source) {
		// The type id comes from source.id, which MessageFactory.create sets just before calling
		// its reader; a direct call gets whatever id the source last held.
		PlainItem item = new PlainItem(source.id);
		item.setContext(AppContext2.getInstance(), source.document);
		// A source with no document gives a null project to the text and map reads.
		Project3 project = source.document != null ? source.document.getProject() : null;
		if (source.data instanceof String[] lines) {
			// Lines are joined with newlines, so {"a", "b"} is read as "a\nb".
			item.readFromString(String.join("\n", lines), project);
		} else if (source.data instanceof PropertyMap map) {
			item.readFromMap(map, project);
		} else if (source.data instanceof DataInputStream stream) {
			item.readFromStream(stream, source.oldVersion, source.newVersion, false, source.archive);
		} else if (source.data instanceof Nothing holder) {
			item.readFromStream(holder.getStream(), source.oldVersion, source.newVersion, false, source.archive);
		}
		// For null data or data of any other type, the item is returned with nothing read into it.
		return item;
	}
}
