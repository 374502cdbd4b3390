package unnamed;

import java.util.Map;

/**
 * Appends the summary of the data loaded in {@link FileDumpFrame} to its output area: each set, level by level,
 * with its index and its number of points.
 */
class DumpTask implements Runnable {

	final FileDumpFrame frame;
	final Map<Object, Object> counts;
	final String lineEnd;

	/**
	 * @param counts  filled with the number of points of each set, by set index
	 * @param lineEnd the text that ends each line
	 */
	DumpTask(FileDumpFrame owner, Map<Object, Object> counts, String lineEnd) {
		frame = owner;
		this.counts = counts;
		this.lineEnd = lineEnd;
	}

	@Override
	public void run() {
		frame.report.rootSet().traverse(ColorMode.LEVEL_BY_LEVEL, record -> {
			SampleSet set = (SampleSet) record;
			counts.put(set.index(), set.headerValue());
			return true;
		});
		counts.forEach((index, count) -> frame.outputArea.append(index + " " + count + lineEnd));
	}
}
