/*
 * Command-line entry point that configures logging, parses settings, runs every page exporter
 * through a timed task and exits with a status code. Settings come from the arguments, or from a
 * built-in default set when none are given and the environment allows it. Items run sequentially,
 * or on a ForkJoinPool sized by cores and heap. Each task returns its elapsed milliseconds, so
 * per-item times can be summed and averaged against wall-clock time. The optional checker is one
 * instance shared by all tasks and guarded by its own monitor.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.List;
import java.util.LongSummaryStatistics;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;
import java.util.function.Function;
import java.util.stream.Collectors;

public class TaskRunner2 {

	public static void main(String[] args) throws IOException {
		Log.configure(Paths.get(System.getenv(strings[23]), strings[6], strings[15], strings[3]));
		PrintStream out = System.out;
		InputStream in = System.in;
		
		// Default arguments are used only when no arguments were given and
		// Environment2.useDefaultArguments() agrees.
		final Settings6 settings = Settings6.parse(args.length == 0 && Environment2.useDefaultArguments() ? new String[] { strings[4],strings[13],strings[16] } : args,
				out);
		int status = runTasks(out, in, settings);
		StreamUtil.pause(in, strings[11]);
		System.exit(status);

	}

	/**
	 * Returns the process exit status: 1 for missing or invalid settings or a failed pool run, and
	 * 0 for a user abort or a completed run.
	 */
	private static int runTasks(PrintStream out, InputStream in, final Settings6 settings) {
		if (settings == null) {
			out.println(strings[22]);
			return 1;
		}
		switch (settings.run(out, in)) {
		case USER_ABORT:
			out.println(strings[9]);
			return 0;
		case INVALID:
			out.println(strings[19]);
			return 1;
		case SUCCESS:
			Log.logger.info(strings[17]);
			break;
		}

		boolean useDedicatedJvm = PageExporter.isParallelSupported();

		int threads;
		final long gibBytes = 1_073_741_824l;
		final long memPerThread = 2 * gibBytes;
		final long memForGo = 3 * gibBytes;
		if (settings.multithreaded) {
			long memMax = Runtime.getRuntime().maxMemory();
			// Threads are capped by both cores and heap, with 3 GiB reserved and 2 GiB per thread,
			// using integer division: a 16 GiB heap on 8 cores gives min(8, 13/2) = 6. A heap
			// under 5 GiB yields 0 or less, which later leads to the sequential path.
			threads = Math.min(Runtime.getRuntime().availableProcessors(), (int) ((memMax - memForGo) / memPerThread));
			Log.logger.info(MessageFormat.format(strings[21], CollectionUtils.formatBytes(memPerThread),
					CollectionUtils.formatBytes(memForGo), Integer.valueOf(Math.max(threads, 1))));
			// Without parallel support the run falls back to one thread, even when multithreading
			// was requested.
			if (!useDedicatedJvm) {
				threads = 1;
				Log.logger.info(strings[2]);
			}

		} else {
			threads = 1;
			Log.logger.info(strings[2]);
		}

		final List<PageExporter> items = settings.pages;

		final boolean parallel = threads > 1;
		final Function<PageExporter, Long> timedTask = timedTask(out, settings);
		final long start = System.currentTimeMillis();
		final List<Long> times;
		if (parallel) {

			try {
				ForkJoinPool pool = new ForkJoinPool(threads);
				// Running the parallel stream from inside the pool makes its work use this pool's
				// threads; get() blocks until every item has finished.
				times = pool.submit(() -> items.parallelStream().map(timedTask).collect(Collectors.toList())).get();
				 pool.shutdown();
			} catch (InterruptedException ex) {
				Log.logger.error(strings[10]);
				Log.logger.error(Log.formatStackTrace(ex));
				Thread.currentThread().interrupt();
				return 1;
			} catch (ExecutionException ex) {
				Log.logger.error(strings[1]);
				Log.logger.error(Log.formatStackTrace(ex));
				return 1;
			}
		}
		else {
			times = items.stream().sequential().map(timedTask).collect(Collectors.toList());
		}
		final long end = System.currentTimeMillis();
		// Skipped items contribute -1 to these statistics.
		LongSummaryStatistics summary = times.parallelStream().mapToLong(L -> (long) L).summaryStatistics();

		Log.logger.info(MessageFormat.format(strings[20], Log.formatDuration(end - start)));
		// The average is truncated to whole milliseconds.
		Log.logger.info(MessageFormat.format(strings[7], Log.formatDuration((long) (int) summary.getAverage())));
		if (parallel) {
			// The sum of the per-item times minus the wall-clock time shows the time saved: for
			// example, four 10 s items finishing in 12 s give 40 - 12 = 28 s.
			Log.logger.info(MessageFormat.format(strings[0], Integer.valueOf(threads),
					Log.formatDuration(summary.getSum() - (end - start))));
		}
		return 0;
	}

	private static Function<PageExporter, Long> timedTask(final PrintStream out, final Settings6 settings) {
		final boolean checkerDisabled = PageExporter.isCheckerDisabled();
		// A checker exists only when forceAll is set and checking is not disabled.
		final PageChecker created = settings.forceAll ? new PageChecker(strings[14]) : null;
		final PageChecker checker = checkerDisabled ? null : created;

		return (PageExporter item) -> {
			final long start = System.currentTimeMillis();
			Log.logger.info(MessageFormat.format(strings[8], item.getItem().getName()));
			try {
				boolean canProcess = item.canProcess(settings);
				if (!canProcess && checker != null) {
					// An item that fails its own test is turned a quarter turn before the checker
					// judges it.
					item.setRotation(-Math.PI / 2);
					// only submit one item at a time to the checker
					synchronized (checker) {
						
						// The get() call blocks until the checker's verdict arrives, so the lock
						// is held for the whole check.
						canProcess = checker.submit(item).get();
					}
				}
				if (!canProcess) {
					Log.logger.info(MessageFormat.format(strings[12], item.getItem().getName()));
					// -1 marks a skipped item and is counted in the summary.
					return -1l;
				}
				item.export(settings);
				final long end = System.currentTimeMillis();
				Log.logger.info(MessageFormat.format(strings[18], item.getItem().getName(),
						Log.formatDuration(end - start)));
				return end - start;

			} catch (InterruptedException ex) {
				// Restores the interrupt flag and still reports the elapsed time, so the stream
				// keeps going.
				Thread.currentThread().interrupt();
				return System.currentTimeMillis() - start;
			} catch (ExecutionException | IOException ex) {
				// Failures are logged and timed instead of rethrown, so a single bad item does not
				// stop the remaining items.
				final long end = System.currentTimeMillis();
				Log.logger.error(MessageFormat.format(strings[5], item.getItem().getName(), Log.formatDuration(end - start)));
				Log.logger.error(Log.formatStackTrace(ex));
				return end - start;
			}
		};
	}
	
	private static final String[] strings;
	// decodes the string table from two length-prefixed data blocks
	static
	{
		// Each entry is a chunk of characters, and each character is XORed with the current key
		// and with one of seven masks chosen by its position mod 7.
		String[] result = new String[24];
		int i = 0;int p = -1;
		String data = "";
		int l = data.length();
			int chunk_size = 35; char key = 55;
		boolean last = false;
		for (;;)
		{	
			// The pre-increment steps past the length character that precedes every chunk after
			// the first.
			char [] buffer = data.substring(++p,p+chunk_size).toCharArray();
			int k = 0;
			do
			{
				switch (k%7){
					case 0:
						buffer[k] = (char)(buffer[k]^key^111);
						break;
					case 1:
						buffer[k] = (char)(buffer[k]^key^119);
						break;
					case 2:
						buffer[k] = (char)(buffer[k]^key^16);
						break;
					case 3:
						buffer[k] = (char)(buffer[k]^key^39);
						break;
					case 4:
						buffer[k] = (char)(buffer[k]^key^41);
						break;
					case 5:
						buffer[k] = (char)(buffer[k]^key^122);
						break;
					default:
						buffer[k] = (char)(buffer[k]^key^88);
						break;
				}
				k++;
			} while (k < buffer.length);
			 String next = new String(buffer).intern();
			result[i++] = next;
			if ((p+=chunk_size)<l)
			{
				// The character after a chunk gives the length of the next chunk.
				chunk_size = data.charAt(p);
				continue;
			}
			if (last)
			{
				break;
			}
			// After the first block, decoding restarts on the second block with its own
			// first-chunk size and key, and stops once that block is used up.
			data = "";
			l = data.length();
			chunk_size = 26;
			key = 58;
			last = true;
			
			p = -1;
		}
		strings = result;
	}
}
