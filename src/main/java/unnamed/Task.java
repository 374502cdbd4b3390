package unnamed;

import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.function.BiConsumer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * A piece of work run on a background thread, shown on an optional {@link ProgressPanel}. Subclasses do their
 * work in {@link #doInBackground()} (after calling it here), report the progress in percent with
 * {@link #setProgress(int)} or {@link #publish(Integer...)}, and check {@link #isStopped()} now and then. The
 * progress is passed to the panel as the "progress" property, and the published values on the event thread.
 */
public class Task {

	/** The panel the progress is shown on, or null. */
	protected ProgressPanel progressPanel;

	private final Worker worker = new Worker();
	private volatile Runnable errorHandler;
	private volatile Runnable onDone;
	private final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
	private final List<TaskListener> listeners = new CopyOnWriteArrayList<>();
	private final ProgressSteps progressSteps = new ProgressSteps(null, new Diagnostics[] { new Diagnostics(0f, 100f) });
	private final PropertyMap properties = new PropertyMap();
	private final ProgressLog log = (ProgressLog) ItemHost.create(getName(), getName(), 0f);

	/** A task that shows its progress on {@code progressPanel} (may be null). */
	public Task(ProgressPanel progressPanel) {
		this.progressPanel = progressPanel;
		if (progressPanel != null) {
			worker.addPropertyChangeListener(progressPanel);
		}
		worker.addPropertyChangeListener(e -> {
			if ("progress".equals(e.getPropertyName()))
				tell(TaskListener::onTaskUpdated);
		});
	}

	/**
	 * The work, on a background thread. Here: sets the progress to 0; subclasses call this first and then do
	 * their work.
	 *
	 * @return the result of the work (here 0)
	 */
	public Integer doInBackground() {
		setProgress(0);
		return 0;
	}

	/** The steps of the task's progress: at first one, the whole of it, that a part of the work can divide. */
	public ProgressSteps getProgressSteps() {
		return progressSteps;
	}

	/** The name the task is listed under: the name of its class. */
	public String getName() {
		String name = getClass().getSimpleName();
		return name.isEmpty() ? getClass().getName() : name;
	}

	/** The log of the task's work. */
	public ProgressLog getLog() {
		return log;
	}

	/** The group of a scheduler the task runs in; null: the first group. */
	public String getGroupName() {
		return null;
	}

	/** Starts the work on a background thread and tells the handlers so. */
	public void execute() {
		worker.execute();
		for (EventHandler handler : handlers) {
			handler.onStart(new TaskEvent(this));
		}
		tell(TaskListener::onTaskStarted);
	}

	/** Tells {@code listener}, on the event thread, how the task goes. */
	public void addListener(TaskListener listener) {
		listeners.add(listener);
	}

	/** Tells the task's listeners, on the event thread, of an event of the task. */
	protected void tell(BiConsumer<TaskListener, TaskEvent> call) {
		if (listeners.isEmpty())
			return;
		Runnable telling = () -> {
			for (TaskListener listener : listeners)
				call.accept(listener, new TaskEvent(this));
		};
		if (SwingUtilities.isEventDispatchThread())
			telling.run();
		else
			SwingUtilities.invokeLater(telling);
	}

	/** Tells {@code handler} when the task starts, succeeds, fails, is cancelled and ends. */
	public void addHandler(EventHandler handler) {
		handlers.add(handler);
	}

	/** Stops telling {@code handler} of the task's state. */
	public void removeHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	/** Whether {@link #execute()} was called. */
	public boolean isStarted() {
		return worker.getState() != SwingWorker.StateValue.PENDING;
	}

	/** Whether the work is over (done, failed or stopped). */
	public boolean isDone() {
		return worker.isDone();
	}

	/** Whether the work was asked to stop, by {@link #cancel(boolean)} or by the cancel button of its panel. */
	public boolean isStopped() {
		return worker.isCancelled() || (progressPanel != null && progressPanel.isCancelled());
	}

	/** Whether the work is over after being asked to stop. */
	public boolean isCancelled() {
		return isDone() && isStopped();
	}

	/** Called on the event thread when the work ended after being asked to stop. Here: hides the panel. */
	public void onCancel() {
		if (progressPanel != null) {
			progressPanel.setContentVisible(false);
		}
	}

	/** The progress in percent. */
	public int getProgress() {
		return worker.getProgress();
	}

	/** The progress in percent, as shown in a table of tasks. */
	public Integer getProgressValue() {
		return getProgress();
	}

	/** Sets the progress in percent (kept within 0..100); the panel follows it. */
	public void setProgress(int percent) {
		worker.progress(Math.max(0, Math.min(100, percent)));
	}

	/** Raises the progress to {@code percent}; a lower value is ignored. */
	public void updateProgress(int percent) {
		if (percent > getProgress()) {
			setProgress(percent);
		}
	}

	/** Sends progress values (percent) to the event thread, where the last one is shown on the panel. */
	public void publish(Integer... percents) {
		worker.send(percents);
	}

	/** Shows or hides the message of the panel. */
	public void setMessageVisible(boolean visible) {
		if (progressPanel != null) {
			progressPanel.setMessageVisible(visible);
		}
	}

	/** What to run (on the event thread) when the work fails with an exception. */
	public void setErrorHandler(Runnable errorHandler) {
		this.errorHandler = errorHandler;
	}

	/** What to run (on the event thread) when the work is over, whether it succeeded, failed or was stopped. */
	public void setOnDone(Runnable onDone) {
		this.onDone = onDone;
	}

	/** Tells {@code listener} of the work's "progress" and "state" changes. */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		worker.addPropertyChangeListener(listener);
	}

	/** Stops the work; {@code mayInterrupt}: its thread is interrupted. */
	public boolean cancel(boolean mayInterrupt) {
		return worker.cancel(mayInterrupt);
	}

	/** Runs the work of the task and passes its progress on. */
	private class Worker extends SwingWorker<Integer, Integer> {

		void progress(int percent) {
			setProgress(percent);
		}

		void send(Integer... percents) {
			publish(percents);
		}

		@Override
		protected Integer doInBackground() {
			return Task.this.doInBackground();
		}

		@Override
		protected void process(List<Integer> percents) {
			if (progressPanel != null) {
				progressPanel.setProgressPercent(percents.get(percents.size() - 1));
			}
			tell(TaskListener::onTaskRefreshed);
		}

		@Override
		protected void done() {
			boolean failed = false;
			try {
				get();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (CancellationException e) {
				Log.logger.debug(getName() + " stopped");
			} catch (ExecutionException e) {
				failed = true;
				Log.logger.error(Log.stackTrace(e.getCause()));
				Runnable handler = errorHandler;
				if (handler != null) {
					handler.run();
				}
			}
			if (isStopped()) {
				onCancel();
			}
			Runnable done = onDone;
			if (done != null) {
				done.run();
			}
			for (EventHandler handler : handlers) {
				if (isStopped()) {
					handler.onCancel(new TaskEvent(Task.this));
				} else if (failed) {
					handler.onError(new TaskEvent(Task.this));
				} else {
					handler.onSuccess(new TaskEvent(Task.this));
				}
			}
			for (EventHandler handler : handlers) {
				handler.onFinish(new TaskEvent(Task.this));
			}
			if (isStopped())
				tell(TaskListener::onTaskCancelled);
			else if (failed)
				tell(TaskListener::onTaskFailed);
			tell(TaskListener::onTaskFinished);
		}
	}

	/** The parameters of the task, by key. */
	public PropertyMap getProperties() {
		return properties;
	}
}
