package app.opencl.bench;

import com.jogamp.opencl.CLKernel;

/**
 * A kernel of the program of a {@link ClContext}: its arguments are set in order ({@code put...}, after
 * {@link #rewind()}) or by index ({@code set...Arg}), and it is run over a 1D range on the context's queue.
 */
public class ClKernel {

	private final ClContext context;
	private final CLKernel kernel;

	ClKernel(ClContext context, CLKernel kernel) {
		this.context = context;
		this.kernel = kernel;
	}

	/** Sets the next argument to an int. */
	public ClKernel putInt(int value) {
		kernel.putArg(value);
		return this;
	}

	/** Sets the next argument to a float. */
	public ClKernel putFloat(float value) {
		kernel.putArg(value);
		return this;
	}

	/** Sets the next argument to a buffer. */
	public ClKernel putBuffer(ClBuffer<?> buffer) {
		kernel.putArg(buffer.getClBuffer());
		return this;
	}

	/** Sets the next argument, a {@code __local} array, to room for {@code count} 32-bit elements. */
	public ClKernel putLocal(int count) {
		kernel.putNullArg(count * Integer.BYTES);
		return this;
	}

	/** Sets the argument at {@code index} to an int. */
	public ClKernel setIntArg(int index, int value) {
		kernel.setArg(index, value);
		return this;
	}

	/** Sets the argument at {@code index} to a buffer. */
	public ClKernel setBufferArg(int index, ClBuffer<?> buffer) {
		kernel.setArg(index, buffer.getClBuffer());
		return this;
	}

	/** Makes the next {@code put...} set the first argument again. */
	public ClKernel rewind() {
		kernel.rewind();
		return this;
	}

	/** Same as {@link #rewind()}. */
	public ClKernel resetArgs() {
		return rewind();
	}

	/**
	 * Makes sure the kernel can run: it must not have been released (by {@link ClContext#shutdown()} or
	 * {@link ClContext#reload()}), and the commands queued before (uploads of its buffers) are waited for.
	 */
	public void prepare() {
		if (kernel.isReleased()) {
			throw new IllegalStateException("the kernel " + kernel.name + " was released");
		}
		context.finish();
	}

	/**
	 * Queues the kernel over {@code globalSize} work items starting at {@code offset}, in groups of
	 * {@code localSize} (0: the driver chooses), and returns without waiting.
	 */
	public void enqueue(int offset, int globalSize, int localSize) {
		enqueue(offset, globalSize, localSize, false);
	}

	/** Queues the kernel as {@link #enqueue(int, int, int)} does, and with {@code wait} waits until it has run. */
	public void enqueue(int offset, int globalSize, int localSize, boolean wait) {
		context.getQueue().put1DRangeKernel(kernel, offset, globalSize, localSize);
		if (wait) {
			context.finish();
		}
	}

	/** Runs the kernel and waits until it is done. */
	public void run(int offset, int globalSize, int localSize) {
		enqueue(offset, globalSize, localSize, true);
	}

	/** The JOCL kernel. */
	CLKernel getClKernel() {
		return kernel;
	}

	@Override
	public String toString() {
		return "ClKernel[" + kernel.name + "]";
	}
}
