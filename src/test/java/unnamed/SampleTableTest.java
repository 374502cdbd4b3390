/*
 * Builds small sample tables over a layer read from XML and checks reading a point from three
 * fields and visiting or looking up a sample's fields by name. A point is read either directly as
 * x, y, z or as a range with two angles. Values are stored by field first, as data[field][sample].
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import Services.Point32;

class SampleTableTest {

	/** A layer read from its XML element, as a container reader makes it. */
	static Layer2 layer(String fields) throws Exception {
		String xml = "<layer name='points' count='3'>" + fields + "</layer>";
		Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		return new Layer2(null, element);
	}

	/** A table of the layer's fields, sample s holding values[s]. */
	static SampleTable table(Layer2 layer, double[]... values) {
		// The table is sized by the number of samples passed, and each row is transposed into
		// data[f][s]. Setting position to that count marks every sample as written.
		SampleTable table = new SampleTable(layer, values.length);
		for (int s = 0; s < values.length; s++)
			for (int f = 0; f < values[s].length; f++)
				table.data[f][s] = values[s][f];
		table.position = values.length;
		return table;
	}

	@Test
	void readsPointsAsXyzOrAsRangeAndAngles() throws Exception {
		Layer2 layer = layer("<field name='x'/><field name='y'/><field name='z'/><field name='i'/>");
		SampleTable xyz = table(layer, new double[] { 1, 2, 3, 9 }, new double[] { -4, 5, 6, 8 });
		Point32 p = new Point32();
		// With true the three fields are taken as plain coordinates, so sample 1 gives (-4,5,6)
		// and its fourth field is ignored.
		xyz.readVector(1, new int[] { 0, 1, 2 }, true, p);
		assertArrayEquals(new double[] { -4, 5, 6 }, new double[] { p.x, p.y, p.z });

		// range 2 along +x, then range 3 straight up (polar angle 0)
		SampleTable polar = table(layer, new double[] { 2, Math.PI / 2, 0, 0 }, new double[] { 3, 0, 1.2, 0 });
		// With false the fields are range, polar angle and azimuth: (2, π/2, 0) lies on +x, and in
		// the second sample the azimuth 1.2 has no effect because polar angle 0 points straight
		// up.
		polar.readVector(0, new int[] { 0, 1, 2 }, false, p);
		assertArrayEquals(new double[] { 2, 0, 0 }, new double[] { p.x, p.y, p.z }, 1e-12);
		polar.readVector(1, new int[] { 0, 1, 2 }, false, p);
		assertArrayEquals(new double[] { 0, 0, 3 }, new double[] { p.x, p.y, p.z }, 1e-12);
	}

	@Test
	void visitsTheFieldsOfASampleByNameAndRejectsAnUnknownName() throws Exception {
		// The second field has no name attribute but the text y, and forEachValue reports it as
		// "y".
		Layer2 layer = layer("<field name='x'/><field>y</field><field name='intensity'/>");
		SampleTable t = table(layer, new double[] { 1, 2, 3 }, new double[] { 4, 5, 6 });
		List<String> seen = new ArrayList<>();
		t.forEachValue(1, (name, value) -> seen.add(name + "=" + value));
		assertEquals(List.of("x=4.0", "y=5.0", "intensity=6.0"), seen);
		assertEquals(3.0, t.getByName(0, "intensity").doubleValue());
		// An unknown name ends in ArrayIndexOutOfBoundsException rather than a null result.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> t.getByName(0, "depth"));
	}
}
