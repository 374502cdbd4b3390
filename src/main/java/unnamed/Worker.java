package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * A worker of the conversion pipeline: it moves the chunks waiting in the pipeline to its output queue, holding back
 * while that queue is over the pipeline's threshold, and puts empty chunks back in the buffer pool (or drops them
 * when the pool is full). It stops when every task of the pipeline is done or the pipeline failed.
 */
public class Worker implements Runnable {
	long processedCount;
	long reusedCount;
	long droppedCount;
	int flushCount;
	int waitCount;
	private final JobRunner2 runner;
	private final CountDownLatch done;

	public Worker(JobRunner2 runner, CountDownLatch done) {
		this.runner = runner;
		this.done = done;
	}

	@Override
	public void run() {
		try {
			while (!runner.hasFailed() && (runner.doneCount.get() < runner.submittedCount.get() || !runner.waitingQueue.isEmpty())) {
				if (runner.readyQueue.size() > runner.threshold) {
					flushCount++;
					Thread.sleep(10);
					continue;
				}
				CacheChunk chunk = runner.waitingQueue.poll();
				if (chunk == null) {
					waitCount++;
					Thread.sleep(10);
				} else if (chunk.totalSize() > 0) {
					runner.readyQueue.offer(chunk);
					processedCount++;
				} else if (runner.pending.size() < runner.threshold) {
					PointCloudLoader.addIfBelowLimit(runner.pending, runner.threshold, chunk);
					reusedCount++;
				} else {
					droppedCount++;
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			done.countDown();
		}
	}
}
