package app.opencl.bench;

/**
 * The OpenCL element types a {@link ClContext} buffer is made of: their size in bytes, and so the kind
 * of NIO buffer the host side of the buffer is ({@code IntBuffer}, {@code FloatBuffer} or {@code ByteBuffer}).
 */
public enum ClConstants {

	/** {@code char}: signed 8-bit integer, host side a ByteBuffer. */
	CL_CHAR(Byte.BYTES),
	/** {@code uchar}: unsigned 8-bit integer, host side a ByteBuffer. */
	CL_UCHAR(Byte.BYTES),
	/** {@code int}: 32-bit integer, host side an IntBuffer. */
	CL_INT(Integer.BYTES),
	/** {@code float}: 32-bit float, host side a FloatBuffer. */
	CL_FLOAT(Float.BYTES);

	private final int size;

	ClConstants(int size) {
		this.size = size;
	}

	/** The size of one element in bytes. */
	public int size() {
		return size;
	}
}
