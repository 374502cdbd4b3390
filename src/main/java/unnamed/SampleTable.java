/*
 * Holds sample values column by column as data[field][sample], with one row for each schema field
 * name. Reads return the stored doubles boxed as Number.
 */
package unnamed;

import Services.Point32;

public class SampleTable {
	final double[][] data;
	final Layer2 schema;
	public final int sampleCount;
	public int position;
	
	public SampleTable(Layer2 schema, int sampleCount) {
		this.schema = schema;
		this.sampleCount = sampleCount;
		this.data = new double[schema.fieldNames.size()][sampleCount];
	}
	
	/**
	 * If the name is unknown, indexOf gives -1 and the array access throws.
	 */
	public Number getByName(int sample, String name) {
		final int i = schema.fieldNames.indexOf(name);
		return data[i][sample];
	}
	
	public Number getValue(int sample, int field) {
		return data[field][sample];
	}
	
	/**
	 * With hasIr, the three indexed fields are copied as they are. Otherwise the first is a
	 * magnitude: setDirection fills result from the other two, and scale multiplies it by r.
	 */
	public void readVector(int sample, int[] indices, boolean hasIr, Point32 result) {
		if(hasIr) {
			final double min0 = getValue(sample, indices[0]).doubleValue();
			final double min1 = getValue(sample, indices[1]).doubleValue();
			final double min2 = getValue(sample, indices[2]).doubleValue();
			result.set(min0, min1, min2);
		}
		else {
			final double r = getValue(sample, indices[0]).doubleValue();
			final double musigma = getValue(sample, indices[1]).doubleValue();
			final double phi = getValue(sample, indices[2]).doubleValue();

			VectorUtil.setDirection(musigma, phi, result);
			result.scale(r);
		}
	}
	
	/**
	 * Fields are visited in schema order, each paired with its name.
	 */
	public void forEachValue(int sample, ValueVisitor action) {
		for (int i = 0; i < schema.fieldNames.size(); i++) {
			action.visit(schema.fieldNames.get(i), getValue(sample, i));
		}
	}
}
