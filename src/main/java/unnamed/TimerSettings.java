package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.Timer;

/**
 * The timer that plays a schedule: while it plays it moves the clock of a {@link Project4} through the schedule's
 * range, {@code interval} units of time per second, a step each frame; at the range's end it starts over when it
 * repeats, else it stops. The
 * clock listeners of the timer and of the project are told when it starts, pauses, stops, is reset, loops or has
 * its speed changed; the followers are given the clock's time each frame. Its window ({@code IntervalFrame}) shows
 * its buttons with the icons and tooltips it keeps.
 */
public class TimerSettings {

	private final long frameDelay;
	private final Map<String, String> icons;
	private final Map<String, String> texts;
	private final List<ClockListener> listeners = new CopyOnWriteArrayList<>();
	private final List<Consumer<Calendar>> followers = new CopyOnWriteArrayList<>();
	private final Timer timer;
	private Calendar start = Calendar.getInstance();
	private Calendar end = Calendar.getInstance();
	private Project4 clock;
	private int interval = 1;
	private TimeUnit2 unit = TimeUnit2.SECONDS;
	private boolean paused;
	private boolean repeat;

	/**
	 * @param frameDelay the time between two frames in milliseconds
	 * @param icons      the icon names of the buttons of the timer's window, by button key
	 * @param texts      the tooltips of those buttons, by the same keys
	 */
	public TimerSettings(long frameDelay, Map<String, String> icons, Map<String, String> texts) {
		this.frameDelay = Math.max(1L, frameDelay);
		this.icons = icons;
		this.texts = texts;
		this.timer = new Timer((int) this.frameDelay, event -> step());
	}

	/** Plays {@code clock} from {@code start} to {@code end}; the range is marked on the clock's schedule. */
	public void a(Calendar start, Calendar end, Project4 clock) {
		this.start = (Calendar) start.clone();
		this.end = (Calendar) end.clone();
		this.clock = clock;
		clock.setRange(start.getTimeInMillis(), end.getTimeInMillis());
	}

	/** Tells the timeline {@code panel} of the timer's events. */
	public void a(TimelinePanel panel) {
		listeners.add(panel);
	}

	/** Lets {@code list} follow the clock's time. */
	public void a(FooterList list) {
		followers.add(list::showTime);
	}

	/** Lets {@code manager} keep the clock's time. */
	public void a(ConfigManager manager) {
		followers.add(manager::setTime);
	}

	/** Lets {@code dialog} follow the clock's time. */
	public void a(SequenceDialog dialog) {
		followers.add(dialog::showTime);
	}

	/**
	 * Plays from the clock's time (from where it paused); the range becomes the schedule's span as it is now (see
	 * {@link Project4#B()} and {@link Project4#D()}).
	 */
	public void play() {
		if (clock == null || timer.isRunning())
			return;
		a(clock.B(), clock.D(), clock);
		timer.start();
		fire(paused ? ClockListener::onClockResume : ClockListener::onClockStart);
		paused = false;
	}

	/** Stops playing; {@link #play()} goes on from here. */
	public void pause() {
		if (!timer.isRunning())
			return;
		timer.stop();
		paused = true;
		fire(ClockListener::onClockPause);
	}

	/** Stops playing and puts the clock back to the start of the range. */
	public void stop() {
		timer.stop();
		paused = false;
		fire(ClockListener::onClockStop);
		if (clock != null) {
			clock.setTime(start.getTimeInMillis());
			follow();
			fire(ClockListener::onClockReset);
		}
	}

	/** The clock's time. */
	public Date getDate() {
		return clock != null ? clock.J().getTime() : start.getTime();
	}

	/** Puts the clock to {@code date}. */
	public void setDate(Date date) {
		if (clock == null)
			return;
		clock.setTime(date.getTime());
		follow();
	}

	/** Whether the timer starts over at the end of its range ({@code true}) or stops there. */
	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	/** Sets the speed: {@code interval} units per second (at least 1). */
	public void setInterval(int interval) {
		this.interval = Math.max(1, interval);
		fire(ClockListener::onClockUpdate);
	}

	/** Sets the unit of the speed. */
	public void setTimeUnit(TimeUnit2 unit) {
		this.unit = unit;
		fire(ClockListener::onClockScale);
	}

	/** The time the clock moves each frame, in milliseconds. */
	public long getStep() {
		return (long) (TimeUnit2.convert(interval, unit) * frameDelay / 1000.0);
	}

	/** The icon names of the buttons of the timer's window ({@code IntervalFrame}), by button key. */
	public Map<String, String> getIcons() {
		return icons;
	}

	/** The tooltips of the buttons of the timer's window, by button key. */
	public Map<String, String> getTexts() {
		return texts;
	}

	/** Moves the clock a step; past the end of the range it starts over at the start, or stops. */
	private void step() {
		if (clock == null)
			return;
		long next = clock.J().getTimeInMillis() + getStep();
		boolean loop = next > end.getTimeInMillis();
		if (loop && !repeat) {
			stop();
			return;
		}
		clock.setTime(loop ? start.getTimeInMillis() : next);
		if (loop)
			fire(ClockListener::onClockLoop);
		follow();
	}

	private void follow() {
		Calendar time = clock.J();
		for (Consumer<Calendar> follower : followers)
			follower.accept(time);
	}

	private void fire(BiConsumer<ClockListener, TimelineEvent> call) {
		TimelineEvent event = new TimelineEvent(this, clock != null ? clock.J() : null);
		for (ClockListener listener : listeners)
			call.accept(listener, event);
		if (clock != null)
			clock.fire(call);
	}
}
