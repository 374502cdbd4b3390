package unnamed;

import java.util.HashMap;

/**
 * Opens the timer's window on its own: a timer of 40 ms frames over the schedule of the current front end.
 */
class MainLauncher implements Runnable {

	@Override
	public void run() {
		Project4 clock = new Project4(AppContext3.current());
		TimerSettings timer = new TimerSettings(40L, new HashMap<>(), new HashMap<>());
		timer.a(clock.B(), clock.D(), clock);
		new IntervalFrame(timer, "", timer.getTexts(), timer.getIcons()).setVisible(true);
	}
}
