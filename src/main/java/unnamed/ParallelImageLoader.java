package unnamed;

import imaging.Binding;
import imaging.BufferHandle;

import java.awt.image.BufferedImage;
import java.text.MessageFormat;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.stream.Collectors;

class ParallelImageLoader {

    private BufferHandle primaryBuffer;
    private BufferHandle headerBuffer;

    private BufferHandle overflowBuffer;

    private Binding<BufferedImage> source;

    private boolean isActive;



    private final Settings limiter;

    private final ScaleFactory scaleFactory;



    private final Semaphore semaphore;

    private final Consumer<String> progressListener;

    private final AtomicInteger retries;

    private final AtomicLong byteCounter;

    private final List entries;

    private static final String[] log;

    static {
        // Unpacks the message table: two packed strings, each entry prefixed by its length
        String[] decoded = new String[24];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0019';
        int position = -1;
        int key = 100;
        boolean lastPart = false;
        while (true) {
            String chunk = packed.substring(++position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 114;
                        break;
                    case 1:
                        mask = 96;
                        break;
                    case 2:
                        mask = 113;
                        break;
                    case 3:
                        mask = 126;
                        break;
                    case 4:
                        mask = 89;
                        break;
                    case 5:
                        mask = 93;
                        break;
                    default:
                        mask = 34;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u000f';
            position = -1;
            key = 43;
            lastPart = true;
        }
        log = decoded;
    }

    public ParallelImageLoader(FileEntry2 file, Settings limiter, ScaleFactory scaleFactory,
            Semaphore semaphore, Consumer<String> progressListener, AtomicInteger maxRetries,
            AtomicLong total, List entries) {
        this.limiter = limiter;
        this.scaleFactory = scaleFactory;
        this.semaphore = semaphore;
        this.progressListener = progressListener;
        this.retries = maxRetries;
        this.byteCounter = total;
        this.entries = entries;
        this.isActive = true;

        final var reader = file.getReader();

        if (reader == null) {
            Log.LOGGER.error(ParallelImageLoader.log[2] + file.getName());
            return;
        }

        this.primaryBuffer = reader.getBuffer(ExportVariant.PRIMARY);

        this.headerBuffer = reader.getBuffer(ExportVariant.HEADER);

        this.overflowBuffer = reader.getBuffer(ExportVariant.OVERFLOW);

        this.source = img -> isActive;

        this.job = file;
    }


    public void runWithRetry() throws InterruptedException {
        this.semaphore.acquire();

        Log.LOGGER.debug(ParallelImageLoader.log[4] + this.job.toString());
        this.progressListener.accept(ParallelImageLoader.log[10] + this.job.toString());

        final var gcDisabled = PointCloudLoader.areChecksEnabled();

        this.job.attach(source);
        this.primaryBuffer.attach(source);
        this.overflowBuffer.attach(source);
        this.headerBuffer.attach(source);

        boolean success = false;

        while (!success) {
            try {
                if (this.primaryBuffer.isEnabled() && this.primaryBuffer.allocate() == null) throw new ExecutionException(
                        new OutOfMemoryError(ParallelImageLoader.log[1]));


                if (this.overflowBuffer.isEnabled() && this.overflowBuffer.allocate() == null) throw new ExecutionException(
                        new OutOfMemoryError(ParallelImageLoader.log[7]));


                if (this.headerBuffer.isEnabled() && this.headerBuffer.allocate() == null) throw new ExecutionException(
                        new OutOfMemoryError(ParallelImageLoader.log[13]));


                success = true;

                Log.LOGGER.debug(ParallelImageLoader.log[22] + this.job.toString());
            } catch (ExecutionException | CompletionException e) {
                if (e.getCause() instanceof OutOfMemoryError) {
                    final var ram = this.overflowBuffer.getMemoryUsage() + this.headerBuffer.getMemoryUsage()
                            + this.primaryBuffer.getMemoryUsage();

                    this.overflowBuffer.detach(source);
                    this.headerBuffer.detach(source);
                    this.primaryBuffer.detach(source);

                    this.overflowBuffer.release();
                    this.headerBuffer.release();
                    this.primaryBuffer.release();

                    final var freed = ram - this.overflowBuffer.getMemoryUsage() - this.headerBuffer.getMemoryUsage()
                            - this.primaryBuffer.getMemoryUsage();

                    int currentRetries = this.retries.decrementAndGet();

                    Log.LOGGER.debug(ParallelImageLoader.log[8] + CollectionUtils.formatBytes(freed));

                    if (currentRetries > 0) {
                        Log.LOGGER.debug(
                                ParallelImageLoader.log[0] + currentRetries + ParallelImageLoader.log[23]);
                        this.progressListener.accept(ParallelImageLoader.log[9] + currentRetries
                                + ParallelImageLoader.log[19]);

                        this.semaphore.release();
                        this.semaphore.acquire();

                        if (gcDisabled) continue;
                    }

                    Log.LOGGER.debug(ParallelImageLoader.log[6]);

                    System.gc();

                    Thread.sleep(1000);
                }
            }
        }

        Log.LOGGER.debug(ParallelImageLoader.log[20] + this.job.toString());
    }

    public List<ResizeTask> buildResults(List<ImageLevel> encoded) {
        final var checksDisabled = PointCloudLoader.areChecksDisabled();

        final var writeEntries = new CopyOnWriteArrayList<>(encoded);

        Log.LOGGER.debug(ParallelImageLoader.log[11] + this.job.toString());
        this.progressListener.accept(ParallelImageLoader.log[5] + this.job.toString());

        final long startTime = System.currentTimeMillis();

        var resizeStream = writeEntries.stream().map(entry -> {
            var targetDimension = this.limiter.getTargetDimension(this.job.getOptions());

            if (targetDimension <= 0) targetDimension = 132;

            if (targetDimension <= entry.getDimension()) return null;

            final double imageSize = Math.min(entry.getMaxDimension(), targetDimension);

            return new ResizeTask(this.job, this.scaleFactory, this.job.getFolder(), entry.getDimension(), imageSize,
                    ResizeTask.DEFAULT);
        }).filter(Objects::nonNull).parallel();

        sizeLimit:
        {
            if (this.primaryBuffer.isEnabled() && this.overflowBuffer.isEnabled()) {
                resizeStream = resizeStream.peek(ResizeTask::process);

                if (!checksDisabled) break sizeLimit;

                Trace.mark("");
            }

            Log.LOGGER.error(ParallelImageLoader.log[15] + job.getName() + ParallelImageLoader.log[17]);
            this.progressListener.accept(ParallelImageLoader.log[3] + job.getName() + ParallelImageLoader.log[14]);

            final var filesize = this.job.getSize(new ExportVariant[]{ExportVariant.ORIGINAL}) / 4;
            final long perImageSize = (long) ((double) filesize / writeEntries.size());

            this.progressListener.accept(ParallelImageLoader.log[16] + perImageSize);

            resizeStream = resizeStream
                    .peek(task -> task.processWithLimit(perImageSize));
        }

        final var returnValue = resizeStream.peek(task -> this.byteCounter.addAndGet(task.getByteCount()))
                .sequential().collect(Collectors.toList());

        final long writeTime = System.currentTimeMillis() - startTime;

        Log.LOGGER.debug(
                MessageFormat.format(ParallelImageLoader.log[18], this.entries.size(), this.job.getName(), writeTime));

        this.progressListener.accept(MessageFormat.format(ParallelImageLoader.log[18], this.entries.size(),
                this.job.getName(), writeTime));

        this.cleanup();

        return returnValue;
    }

    FileEntry2 job;




    private void cleanup() {
        this.isActive = false;

        this.job.detach(this.source);

        this.overflowBuffer.detach(this.source);
        this.headerBuffer.detach(this.source);
        this.primaryBuffer.detach(this.source);

        this.overflowBuffer.release();
        this.headerBuffer.release();
        this.primaryBuffer.release();

        Log.LOGGER.debug(ParallelImageLoader.log[21] + this.job.toString());
        this.progressListener.accept(ParallelImageLoader.log[12] + this.job.toString());

        System.gc();

        this.semaphore.release();
    }

}
