package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class JobRunner2 {
   private double timeout = 120000.0;
   private boolean adjusting = false;
   final int slotsPerThread;
   int capacity;
   public boolean paused = false;
   List<CacheChunk> pending;
   private boolean running = false;
   final Queue<CacheChunk> readyQueue;
   final Queue<CacheChunk> waitingQueue;
   private float progress = 0.0F;
   private long totalSent = 0L;
   final Settings config;
   final AtomicLong doneCount = new AtomicLong(0L);
   final AtomicLong submittedCount = new AtomicLong(0L);
   private CompletableFuture<Boolean> result;
   final ChunkSource channel;
   private final ExecutorService executor;
   private CountDownLatch gate;
   final Predicate<NodeKind> filter;
   private JobTracker listener = new JobTracker();
   private Consumer<String> logger = Log.LOGGER::debug;
   private int totalTasks;
   private String label;
   private long bytesLeft = 0L;
   int threshold;
   private List<Worker> workers;
   private Exception failure;
   private static final String[] messages;

   static {
      String[] decoded = new String[29];
      int count = decode("", '\u0007', 114, decoded, 0);
      decode("", '#', 113, decoded, count);
      messages = decoded;
   }

   // Unpacks length-prefixed chunks of a packed string, XOR-masking each character.
   private static int decode(String packed, int firstLength, int seed, String[] target, int index) {
      int length = packed.length();
      int chunkLength = firstLength;
      int position = -1;
      while (true) {
         position++;
         char[] chars = packed.substring(position, position + chunkLength).toCharArray();
         int offset = 0;
         do {
            chars[offset] = (char) (chars[offset] ^ (seed ^ mask(offset)));
            offset++;
         } while (offset < chars.length);
         target[index++] = new String(chars).intern();
         position += chunkLength;
         if (position >= length) {
            return index;
         }
         chunkLength = packed.charAt(position);
      }
   }

   private static int mask(int offset) {
      switch (offset % 7) {
         case 0:
            return 15;
         case 1:
            return 77;
         case 2:
            return 44;
         case 3:
            return 20;
         case 4:
            return 124;
         case 5:
            return 33;
         default:
            return 17;
      }
   }

   public void configureRetryStrategy(boolean adjusting, double timeout) {
      this.timeout = timeout;
      this.adjusting = adjusting;
   }

   public double getTimeout() {
      return this.timeout;
   }

   public boolean isRunning() {
      return this.running;
   }

   public Queue<CacheChunk> getWaitingQueue() {
      return this.waitingQueue;
   }

   public float getProgress() {
      return this.progress;
   }

   public long getTotalSent() {
      return this.totalSent;
   }

   public long getBytesLeft() {
      return this.bytesLeft;
   }

   public JobRunner2(ExecutorService executor, int count, Queue<CacheChunk> readyQueue, List<CacheChunk> pending, Settings config, ChunkSource channel) {
      boolean checksEnabled = PointCloudLoader.areChecksEnabled();
      this.threshold = 500;
      this.waitingQueue = new ArrayBlockingQueue<>(1000000);
      this.readyQueue = readyQueue;
      this.pending = pending;
      this.executor = executor;
      this.config = config;
      this.label = this.config.destination.toString();
      if (this.config.nodeFilter == null) {
         this.filter = (node) -> {
            return true;
         };
      } else {
         this.filter = this.config.nodeFilter;
      }

      this.channel = channel;
      this.slotsPerThread = this.config.layout.slotCount();
      // keep the capacity within int range
      if ((long) count * this.slotsPerThread >= Integer.MAX_VALUE) {
         count = Integer.MAX_VALUE / this.slotsPerThread;
      }

      this.capacity = count * this.slotsPerThread;
      if (Diagnostics.instance() != null) {
         PointCloudLoader.setChecksDisabled(!checksEnabled);
      }

   }

   public int readAvailable(ChunkSource source, double now, double timeout) throws IOException, InterruptedException {
      try (Reader reader = source.lock()) {
         if (source.pendingCount() > 0 && now - source.lastFlushTime() > timeout) {
            return source.flush();
         }
      } catch (IoFailure ignored) {
         // a failed lock or close skips this source
      }

      return 0;
   }

   public CompletableFuture<Boolean> start2(Deque<Job> deque, long bytesLeft, int threshold, int threadCount) throws InterruptedException {
      Log.LOGGER.debug(messages[22]);
      this.running = true;
      this.bytesLeft = bytesLeft;
      this.threshold = threshold;
      AtomicInteger counter = new AtomicInteger(0);
      ExecutorService workerPool = Executors.newFixedThreadPool(threadCount, (runnable) -> {
         int number = counter.incrementAndGet();
         return new Thread(runnable, messages[26] + number);
      });
      this.workers = new ArrayList<>(threadCount);
      int taskCount = deque.size();
      this.submittedCount.set((long) taskCount);
      CountDownLatch workersDone = new CountDownLatch(threadCount);

      for (int started = 0; started < threadCount; started++) {
         Worker worker = new Worker(this, workersDone);
         this.workers.add(worker);
         workerPool.submit(worker);
      }

      Log.LOGGER.debug(messages[6] + threadCount + messages[7]);
      this.gate = new CountDownLatch(taskCount);
      this.totalTasks = taskCount;
      this.result = new CompletableFuture<>();
      (new Thread(() -> {
         while (!this.hasFailed() && !this.result.isDone()) {
            // adapt the flush timeout to the queue fill level unless it was set explicitly
            if (!this.adjusting) {
               if (this.paused) {
                  this.timeout = 0.0;
               } else if (this.waitingQueue.size() > 0.75 * this.threshold) {
                  this.timeout = 300000.0;
               } else if (this.waitingQueue.size() < 0.4 * this.threshold) {
                  this.timeout = 60000.0;
               } else {
                  this.timeout = 120000.0;
               }
            }

            long now = System.currentTimeMillis();

            try {
               double currentTimeout = this.timeout;
               this.channel.traverse(ColorMode.LEVEL_BY_LEVEL, (node) -> {
                  try {
                     this.totalSent += (long) this.readAvailable(node, now, currentTimeout);
                     return true;
                  } catch (IOException ioException) {
                     throw new UncheckedIOException(ioException);
                  } catch (InterruptedException interrupted) {
                     throw new RuntimeException(interrupted);
                  }
               });
               Thread.sleep(1000L);
            } catch (UncheckedIOException ioError) {
               Log.LOGGER.error(messages[16]);
               Log.LOGGER.error(Log.stackTrace(ioError));
            } catch (RuntimeException runtimeError) {
               if (runtimeError.getCause() instanceof InterruptedException) {
                  Thread.currentThread().interrupt();
                  return;
               }

               throw runtimeError;
            } catch (Exception error) {
               Log.LOGGER.error(messages[25]);
               Log.LOGGER.error(Log.stackTrace(error));
            }
         }
      })).start();
      this.executor.submit(() -> {
         this.dispatchNext(deque);
      });
      Log.LOGGER.debug(messages[23]);
      return this.result.thenApplyAsync((success) -> {
         Log.LOGGER.debug(messages[21]);

         try {
            this.gate.await();
            workersDone.await();
         } catch (InterruptedException interrupted) {
            Thread.currentThread().interrupt();
            return false;
         }

         if (Boolean.TRUE.equals(success)) {
            long processed = 0L;
            long reused = 0L;
            long dropped = 0L;
            int flushes = 0;
            int waits = 0;

            for (Worker worker : this.workers) {
               processed += worker.processedCount;
               reused += worker.reusedCount;
               dropped += worker.droppedCount;
               flushes += worker.flushCount;
               waits += worker.waitCount;
            }

            Log.LOGGER.debug(String.format(messages[18]));
            Log.LOGGER.debug(String.format(messages[13]));
            Log.LOGGER.debug(String.format(messages[27], reused + processed));
            Log.LOGGER.debug(String.format(messages[12], reused, reused * 20L));
            Log.LOGGER.debug(String.format(messages[17], processed, processed * 20L));
            Log.LOGGER.debug(String.format(messages[19], dropped, dropped * 20L));
            Log.LOGGER.debug(String.format(messages[20], flushes, waits));
            Log.LOGGER.debug(String.format(messages[28]));
         } else {
            Log.LOGGER.error(messages[4]);
         }

         workerPool.shutdown();
         return success;
      });
   }

   public long getWorkerTotal() {
      long total = 0L;

      for (Worker worker : this.workers) {
         total += worker.processedCount;
      }

      return total;
   }

   private void dispatchNext(Deque<Job> deque) {
      if (!deque.isEmpty()) {
         Job job = deque.pop();
         job.begin();
         PointCloudLoader.appendLog(this.label, messages[11], messages[14] + job.getName() + "\n");
         this.logger.accept(messages[5] + job.getName());
         this.listener.track(job.getName());
         job.whenReady().thenAccept((ready) -> {
            if (ready) {
               this.processItem(job, deque);
            }

         });
         return;
      }

      Log.LOGGER.debug(messages[1]);
   }

   private void processItem(Job job, Deque<Job> deque) {
      try {
         job.begin();
         Transfer transfer = new Transfer(this, job);
         this.transferChunk(job.nodes(1), transfer, deque);
      } catch (RuntimeException e) {
         this.result.cancel(false);
         if (e.getCause() instanceof InterruptedException) {
            Thread.currentThread().interrupt();
            return;
         }

         throw e;
      }

   }

   private void transferChunk(Iterator<NodeKind> nodes, Transfer transfer, Deque<Job> deque) {
      try {
         float finished = this.totalTasks - deque.size() - 1;
         if (transfer.advance(nodes)) {
            PointCloudLoader.appendLog(this.label, messages[0], messages[24] + transfer.name + "\n");
            this.logger.accept(messages[2] + transfer.name);
            long saved = transfer.startSize - transfer.endSize;
            this.bytesLeft -= saved;
            this.executor.submit(() -> {
               this.dispatchNext(deque);
            });
            this.gate.countDown();
            this.checkCompletion();
            this.progress = (finished + 1.0F) / (float) this.totalTasks;
            return;
         }

         this.executor.submit(() -> {
            this.transferChunk(nodes, transfer, deque);
         });
         this.progress = finished / (float) this.totalTasks + transfer.fraction() / this.totalTasks;
      } catch (RetryableException retry) {
         Log.LOGGER.debug(messages[3]);
         Scheduler.schedule(() -> {
            this.executor.submit(() -> {
               this.transferChunk(nodes, transfer, deque);
            });
         }, 1000000000L, 1000L);
      } catch (Exception e) {
         Log.LOGGER.error(e.getMessage());
         PointCloudLoader.appendLog(this.label, messages[15], messages[8]);
         PointCloudLoader.appendLog(this.label, messages[9], Log.stackTrace(e));
         this.failure = e;
         this.result.complete(false);

         // release everything still waiting on the gate
         while (this.gate.getCount() > 0L) {
            this.gate.countDown();
         }
      }

   }

   public boolean hasFailed() {
      return this.getFailure() != null;
   }

   public Exception getFailure() {
      return this.failure;
   }

   private void enqueueOutput(CacheChunk chunk) {
      this.submittedCount.incrementAndGet();
      if (chunk.buffer.remaining() == 0) {
         Log.LOGGER.error(messages[10]);
         return;
      }

      this.waitingQueue.offer(chunk);
   }

   final void checkCompletion() {
      long done = this.doneCount.incrementAndGet();
      long submitted = this.submittedCount.get();
      if (done == submitted) {
         this.result.complete(true);
      }

   }

   public void registerProgress(JobTracker listener, Consumer<String> logger) {
      this.listener = listener;
      this.logger = logger;
   }
}
