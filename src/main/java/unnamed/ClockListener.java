package unnamed;

/**
 * Told of what happens to the clock of a schedule ({@link Project4}) and of the timer that plays it
 * ({@link TimerSettings}): the clock starts, stops, ticks, is moved, scaled, reset and so on. Each call carries the
 * {@link TimelineEvent} with the clock's time.
 */
public interface ClockListener {

	/** The clock started running. */
	void onClockStart(TimelineEvent event);

	/** The clock stopped. */
	void onClockStop(TimelineEvent event);

	/** The clock's settings (interval, unit) changed. */
	void onClockUpdate(TimelineEvent event);

	/** The clock moved one step on. */
	void onClockTick(TimelineEvent event);

	/** The clock's time was shifted by an amount. */
	void onClockShift(TimelineEvent event);

	/** The clock's time was put on a boundary of its unit. */
	void onClockAlign(TimelineEvent event);

	/** The clock's step (its scale) changed. */
	void onClockScale(TimelineEvent event);

	/** What the clock shows has to be drawn anew (the schedule changed). */
	void onClockRefresh(TimelineEvent event);

	/** The clock was put back to its start. */
	void onClockReset(TimelineEvent event);

	/** The running clock was paused. */
	void onClockPause(TimelineEvent event);

	/** The paused clock runs again. */
	void onClockResume(TimelineEvent event);

	/** The clock reached the end of its range and starts over (it loops). */
	void onClockLoop(TimelineEvent event);

	/** The clock passed the end of its range and wrapped round to its start. */
	void onClockWrap(TimelineEvent event);

	/** The clock skipped steps. */
	void onClockSkip(TimelineEvent event);

	/** The clock was set to a time. */
	void onClockSeek(TimelineEvent event);

	/** A mark was set at the clock's time. */
	void onClockMark(TimelineEvent event);

	/** The clock is held at its time (it reached the end of its range). */
	void onClockHold(TimelineEvent event);

	/** The clock halted on an error. */
	void onClockHalt(TimelineEvent event);

	/** A held clock was released. */
	void onClockRelease(TimelineEvent event);

	/** The clock was synchronised with another one. */
	void onClockSync(TimelineEvent event);

	/** The clock fell behind its timer. */
	void onClockDrift(TimelineEvent event);

	/** The clock jumped to the start or end of its range. */
	void onClockJump(TimelineEvent event);

	/** Two clock times are shown blended (while one moves into the other). */
	void onClockBlend(TimelineEvent event);
}
