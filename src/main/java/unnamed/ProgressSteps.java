package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of a piece of work, each a range of its progress. The ranges are given in percent of the range they
 * divide (the parent step), or of 0..100 without one; the steps are kept as absolute ranges, so a step can be
 * divided again. The first step is current from the start; each new message starts the next step.
 */
public class ProgressSteps {

	private final List<Diagnostics> steps = new ArrayList<>();
	private final float start;
	private final float end;
	private int index;
	private Messages message;

	/**
	 * Steps that divide {@code parent} (0..100 when null) by {@code ranges}.
	 */
	public ProgressSteps(Diagnostics parent, Diagnostics[] ranges) {
		this.start = parent != null ? parent.getStart() : 0f;
		this.end = parent != null ? parent.getEnd() : 100f;
		for (Diagnostics range : ranges) {
			this.steps.add(new Diagnostics(at(range.getStart()), at(range.getEnd()), range.getCount()));
		}
	}

	private float at(float percent) {
		return start + percent / 100f * (end - start);
	}

	/** The current step, or null when there are none. */
	public synchronized Diagnostics getCurrent() {
		return index < steps.size() ? steps.get(index) : null;
	}

	/**
	 * Divides the range into {@code total} equal steps, the first one current.
	 */
	public synchronized void setTotal(int total) {
		steps.clear();
		for (int i = 0; i < total; i++) {
			steps.add(new Diagnostics(start + (end - start) * i / total, start + (end - start) * (i + 1) / total));
		}
		index = 0;
	}

	/**
	 * Says what the work does now: the next step starts (the last one stays current at the end).
	 */
	public synchronized void setMessage(Messages message) {
		if (index < steps.size() - 1) {
			index++;
		}
		this.message = message;
		Diagnostics current = getCurrent();
		Log.logger.debug("{} ({}%)", message, current != null ? current.getStart() : end);
	}

	@Override
	public synchronized String toString() {
		Diagnostics current = getCurrent();
		return (message != null ? message + " " : "") + (current != null ? current.getStart() + "%" : end + "%");
	}
}
