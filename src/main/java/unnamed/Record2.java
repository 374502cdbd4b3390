package unnamed;

/**
 * Contiene un record di dati.
 *
 * <p>L'ordine dei valori è lo stesso dell'header <code>schema</code>.</p>
 */

public class Record2 {
	/** L'array interno in cui vengono salvati i valori. */
	final Number[] values;
	
	/** Lo schema dei campi. */
	final Layer2 schema;

	/** Le stringhe della classe, decifrate al caricamento. */
	private static final String[] strings;

    static {
        final var decoded = new String[4];
        final int count = decodeInto(decoded, 0, "", 2, 96);
        decodeInto(decoded, count, "", 2, 6);
        strings = decoded;
    }

    /**
	 * Crea un nuovo record con l'header specificato.
	 */
	public Record2(Layer2 schema) {
		this.schema = schema;
		this.values = new Number[schema.fieldNames.size()];
	}
	
	/**
	 * Restituisce il valore di un campo cercandolo per nome.
	 *
	 * @param name nome del campo nell'header
	 * @return il valore
	 */
	public Number getValue(String name) {
		return values[schema.fieldNames.indexOf(name)];
	}
	
	/**
	 * Restituisce il valore di un campo cercandolo per indice.
	 *
	 * @param index l'indice nell'header
	 */
	public Number getValue(int index) {
		return values[index];
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer(schema.name);
        buffer.append(strings[2]);
		for (int i = 0; i < schema.fieldCount(); i++) {
            if (i > 0) {
                buffer.append(strings[0]);
            }
            buffer.append(schema.fieldNames.get(i));
            buffer.append(strings[1]);
            buffer.append(values[i]);
        }
        buffer.append(strings[3]);
		return buffer.toString();
	}

	/**
	 * Decifra i blocchi di <code>packed</code> in <code>target</code> a partire da <code>start</code>;
	 * ogni blocco dopo il primo è preceduto dalla sua lunghezza.
	 *
	 * @return la prima posizione libera in <code>target</code>
	 */
	private static int decodeInto(String[] target, int start, String packed, int firstLength, int key) {
		int count = start;
		int length = firstLength;
		int pos = 0;
		while (true) {
			target[count++] = decode(packed.substring(pos, pos + length), key);
			pos += length;
			if (pos >= packed.length()) {
				return count;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static String decode(String chunk, int key) {
		final char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			chars[i] ^= key ^ mask(i);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int index) {
		switch (index % 7) {
		case 0:
			return 108;
		case 1:
			return 67;
		case 2:
			return 55;
		case 3:
			return 48;
		case 4:
			return 82;
		case 5:
			return 127;
		default:
			return 111;
		}
	}

}
