package app.opencl.bench;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import com.jogamp.opencl.CLBuffer;

/**
 * An OpenCL buffer made by a {@link ClContext}: the device memory and its host copy, a direct NIO buffer
 * that {@link ClContext#upload} sends to the device and {@link ClContext#download} fills from it.
 *
 * @param <B> the kind of host buffer (IntBuffer, FloatBuffer or ByteBuffer)
 */
public class ClBuffer<B extends Buffer> {

	private final CLBuffer<B> buffer;

	ClBuffer(CLBuffer<B> buffer) {
		this.buffer = buffer;
	}

	/** The host copy of the buffer. */
	public B getBuffer() {
		return buffer.getBuffer();
	}

	/** The size of the device memory in bytes. */
	public long getSize() {
		return buffer.getCLSize();
	}

	/**
	 * Writes the values at the start of the host copy (an IntBuffer, or a ByteBuffer seen as ints in its own
	 * byte order) and rewinds it. Call {@link ClContext#upload} to send them to the device.
	 */
	public ClBuffer<B> putInts(int[] values) {
		Buffer host = getBuffer();
		host.rewind();
		if (host instanceof IntBuffer) {
			((IntBuffer) host).put(values);
		} else if (host instanceof ByteBuffer) {
			((ByteBuffer) host).asIntBuffer().put(values);
		} else {
			throw new IllegalArgumentException("ints do not go in a " + host.getClass().getSimpleName());
		}
		host.rewind();
		return this;
	}

	/**
	 * Writes the values at the start of the host copy (a FloatBuffer, or a ByteBuffer seen as floats in its own
	 * byte order) and rewinds it. Call {@link ClContext#upload} to send them to the device.
	 */
	public ClBuffer<B> putFloats(float[] values) {
		Buffer host = getBuffer();
		host.rewind();
		if (host instanceof FloatBuffer) {
			((FloatBuffer) host).put(values);
		} else if (host instanceof ByteBuffer) {
			((ByteBuffer) host).asFloatBuffer().put(values);
		} else {
			throw new IllegalArgumentException("floats do not go in a " + host.getClass().getSimpleName());
		}
		host.rewind();
		return this;
	}

	/** The JOCL buffer. */
	CLBuffer<B> getClBuffer() {
		if (buffer.isReleased()) {
			throw new IllegalStateException("the buffer was released: " + this);
		}
		return buffer;
	}

	boolean isReleased() {
		return buffer.isReleased();
	}

	void release() {
		if (!buffer.isReleased()) {
			buffer.release();
		}
	}

	@Override
	public String toString() {
		return "ClBuffer[" + getBuffer().getClass().getSimpleName() + ", " + getSize() + " bytes"
				+ (isReleased() ? ", released]" : "]");
	}
}
