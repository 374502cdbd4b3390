/*
 * Runs OpenCL micro-benchmarks through a shared ClContext and prints a results table. main picks a
 * benchmark method and its kernel keys from a mode string, then calls that method per key and
 * repeat; each method builds the program only when the context has none yet, binds buffers and
 * arguments, enqueues kernels and returns elapsed milliseconds. Zero or negative returns mark
 * failures. All text comes from the strings table, which the static initializer fills before main
 * runs.
 */
package app.opencl.bench;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.function.Function;

import unnamed.AppPaths;
import unnamed.ImageIoUtil;
import unnamed.Log;
import unnamed.ImageFormat;

public class OpenClBenchmark {

	/**
	 * Shared by every benchmark method; main creates it before any benchmark runs and shuts it
	 * down at the end.
	 */
	private static ClContext context;
	private static final String[] strings;

	static {
		String[] decoded = new String[79];
		int count = 0;
		// two encoded tables; after the first entry, each entry is preceded by its length
		String table = "";
		int tableLength = table.length();
		int partLength = '\f';
		int pos = -1;
		// Each character is XORed with key ^ mask, where mask cycles through seven constants by
		// position within the entry.
		int key = 46;
		boolean secondTable = false;
		while (true) {
			pos++;
			char[] chars = table.substring(pos, pos + partLength).toCharArray();
			int n = 0;
			// entries of at most one character are decoded before the bounds check
			boolean check = chars.length > 1;
			while (!check || n < chars.length) {
				int mask;
				switch (n % 7) {
					case 0:
						mask = 112;
						break;
					case 1:
						mask = 94;
						break;
					case 2:
						mask = 97;
						break;
					case 3:
						mask = 72;
						break;
					case 4:
						mask = 29;
						break;
					case 5:
						mask = 53;
						break;
					default:
						mask = 87;
						break;
				}
				chars[n] = (char) (chars[n] ^ (key ^ mask));
				n++;
				check = true;
			}
			decoded[count++] = new String(chars).intern();
			// The next entry's length is stored as a single char right after the current entry, so
			// pos lands on that length char and the following loop pass skips past it.
			if ((pos += partLength) < tableLength) {
				partLength = table.charAt(pos);
				continue;
			}
			if (secondTable) {
				break;
			}
			// Once the first table is consumed, the second is read with its own first-entry length
			// and key, and the loop ends after it.
			table = "";
			tableLength = table.length();
			partLength = '\n';
			pos = -1;
			key = 16;
			secondTable = true;
		}
		strings = decoded;
	}

	public static void main(String[] args) {
		Log.init(strings[59]);

		OpenClBenchmark.context = ClContext.create();
		if (!context.isReady()) {
			Log.logger.error(strings[45]);
			return;
		}

		int repeats = 1;
		String[] labels = {};
		String[] keys = {};
		// The stub stays in place when the mode matches no known branch; keys is then empty, so
		// the stub is never called and only blank lines are printed before shutdown.
		Function<String, Long> benchmark = OpenClBenchmark::benchmarkStub;
		String mode = strings[12];
		if (mode.equals(strings[43])) {
			repeats = 1;
			labels = new String[]{ strings[63], strings[29] };
			keys = new String[]{ strings[2], strings[20] };
			benchmark = OpenClBenchmark::benchmarkImageRender;
		} else if (mode.equals(strings[38])) {
			repeats = 10;
			labels = new String[]{ strings[69], strings[77], strings[36] };
			keys = new String[]{ strings[72], strings[13], strings[7] };
			benchmark = OpenClBenchmark::benchmarkIntKernel;
		} else if (mode.equals(strings[53])) {
			repeats = 5;
			labels = new String[]{ strings[41] };
			keys = new String[]{ strings[11] };
			benchmark = OpenClBenchmark::benchmarkKernelLoop;
		} else if (mode.equals(strings[49])) {
			repeats = 1;
			labels = new String[]{ strings[23], strings[50] };
			keys = new String[]{ strings[67], strings[61] };
			benchmark = OpenClBenchmark::benchmarkReduce;
		}

		// One row per kernel key and one column per repeat; repeats a failed run skipped stay 0.
		long[][] results = new long[keys.length][repeats];
		float[] averages = new float[keys.length];

		// Keys run from last to first, so the key at index 0, used as the percentage baseline, is
		// measured last.
		for (int i = keys.length - 1; i >= 0; i--) {
			for (int j = 0; j < repeats; j++) {
				results[i][j] = benchmark.apply(keys[i]);
				// A zero or negative return is an error code, so the remaining repeats for that
				// key are abandoned.
				if (results[i][j] <= 0) {
					break;
				}
			}
		}
		System.out.println("");

		for (int i = 0; i < keys.length; i++) {
			System.out.print(labels[i]);
		}
		System.out.println("");

		for (int j = 0; j < repeats; j++) {
			for (int i = 0; i < keys.length; i++) {
				System.out.printf(strings[30], results[i][j]);
			}
			System.out.println("");
		}
		for (int i = 0; i < keys.length; i++) {
			System.out.print(strings[15]);
		}
		System.out.println("");

		for (int i = 0; i < keys.length; i++) {
			averages[i] = average(results[i]);
			System.out.printf(strings[70], averages[i]);
		}
		System.out.println("");

		for (int i = 0; i < keys.length; i++) {
			// Each average is shown as a percent of the first key's average; for averages 200 and
			// 150 the second prints as 75.
			System.out.printf(strings[39], (100.0f * averages[i] / averages[0]));
		}
		System.out.println("");

		context.shutdown();
		System.out.println(strings[33]);
	}

	/**
	 * Sums into a float and divides by the length; an empty array gives 0f / 0, which is NaN.
	 */
	public static float average(long[] ar) {
		float av = 0;
		for (int i = 0; i < ar.length; i++) {
			av += ar[i];
		}
		return av / ar.length;
	}

	public static long benchmarkStub(String kernelName) {
		Log.logger.error(strings[57]);
		return 0;
	}

	/**
	 * Return codes: -1 buffer, argument or enqueue failure, -2 build failure, -3 unknown kernel,
	 * -4 size not a multiple of the preferred work size.
	 */
	public static long benchmarkIntKernel(String kernelName) {
		int numThreads = 7000;
		int numIters = 2000;

		CLProgram program = context.getProgram();

		// 7000 threads times 2000 iterations gives 14,000,000 ints before rounding to what the
		// context requires.
		int dataSize = context.roundedSize(Integer.SIZE, numThreads * numIters);

		if (program == null) {
			context.addSource(strings[35]);
			context.addOption(strings[66], "");
			program = context.buildProgram(strings[47]);
			if (program == null) {
				context.shutdown();
				return -2;
			}
		}

		ClKernel kernel = context.getKernel(kernelName);
		if (kernel == null) {
			context.shutdown();
			return -3;
		}

		int[] blank = new int[dataSize];
		// Only the first numThreads * numIters entries are set to 1; any rounding padding stays 0.
		for (int i = 0; i < numIters; i++) {
			for (int j = 0; j < numThreads; j++) {
				blank[j + i * numThreads] = 1;
			}
		}

		ClBuffer inBuffer = null;
		ClBuffer outBuffer = null;
		try {
			inBuffer = context.createBuffer(dataSize, ClConstants.CL_INT, 1, new CLMemory.Mem[]{CLMemory.Mem.READ_WRITE});
			outBuffer = context.createBuffer(dataSize, ClConstants.CL_INT, 1, new CLMemory.Mem[]{CLMemory.Mem.WRITE_ONLY});
			inBuffer.putInts(blank);

			kernel.resetArgs();
			kernel.putInt(numThreads)
			      .putInt(numIters)
			      .putBuffer(inBuffer)
			      .putBuffer(outBuffer);
		} catch (Exception e) {
			Log.logger.error(strings[48] + e.getMessage() + "\n" + Log.stackTrace(e));
			context.releaseBuffer(inBuffer);
			context.releaseBuffer(outBuffer);
			return -1;
		}


		context.writeBuffer(inBuffer, true);
		// Checked after the upload, since enqueue uses dataSize as the global size and must divide
		// evenly into work groups.
		if (dataSize % context.preferredWorkSizeMultiple() != 0) {
			Log.logger.error(strings[5]);
			context.shutdown();
			return -4;
		}


		long start = System.currentTimeMillis();
		try {
			// Twenty back-to-back launches; the end time is read only after finish() returns.
			for (int i = 0; i < 20; i++) {
				kernel.enqueue(0, dataSize, 0);
			}
		} catch (Exception e) {
			Log.logger.error(strings[1] + e.getMessage() + "\n" + Log.stackTrace(e));
			return -1;
		}

		context.finish();
		long time = System.currentTimeMillis() - start;

		context.readBuffer(outBuffer, true);
		System.out.println(strings[27] + time + strings[10]);
		int[] handleDB = new int[numThreads * numIters];
		context.cleanup();
		return time;
	}

	/**
	 * Return codes: -1 build failure, -3 argument or enqueue failure, -4 buffer creation failure
	 * or a size not a multiple of the preferred work size.
	 */
	public static long benchmarkKernelLoop(String labelDump) {
		int nbThreads = 0x01000000;
		int loops = 4;

		CLProgram program = context.getProgram();
		if (program == null) {
			context.reset();
			context.setSourceDirectory(strings[24]);
			context.addSource(strings[4]);
			context.addOption(strings[71], "");
			program = context.buildProgram(strings[0]);
			if (program == null) {
				Log.logger.error(strings[9]);
				return -1;
			}
		}
		ClKernel kernel1 = context.getKernel(strings[17]);
		ClKernel kernel2 = context.getKernel(strings[16]);
		context.getKernel(strings[14]);
		int len = context.kernelWorkSize(kernel1, nbThreads);

		ClBuffer buf2;
		ClBuffer buf;
		// The start time is taken before buffer creation, so allocation counts toward the returned
		// time.
		long start = System.currentTimeMillis();
		try {
			buf = context.createBuffer(len, ClConstants.CL_INT, 1, new CLMemory.Mem[]{CLMemory.Mem.READ_WRITE});
			buf2 = context.createBuffer(len, ClConstants.CL_INT, 1, new CLMemory.Mem[]{CLMemory.Mem.READ_WRITE});
		} catch (Exception e) {
			Log.logger.error(strings[58] + e.getMessage() + "\n" + Log.stackTrace(e));
			context.cleanup();
			return -4;
		}

		for (int i = 0; i < loops; i++) {
			System.out.printf(strings[76], i);
			IntBuffer buffer = (IntBuffer) buf.getBuffer();
			buffer.rewind();
			for (int j = 0; j < len; j++) {
				buffer.put(i, j * 0);
			}

			try {
				kernel1.resetArgs();
				// Both kernels share buf but get different int arguments, 1 and 2, at index 0.
				kernel1.setIntArg(0, 1);
				kernel1.setBufferArg(1, buf);

				kernel2.resetArgs();
				kernel2.setIntArg(0, 2);
				kernel2.setBufferArg(1, buf);
			} catch (Exception e) {
				Log.logger.error(strings[18] + e.getMessage() + "\n" + Log.stackTrace(e));
				return -3;
			}

			context.writeBuffer(buf, false);
			if (len % context.preferredWorkSizeMultiple() != 0) {
				Log.logger.error(strings[22]);
				context.shutdown();
				return -4;
			}

			try {
				kernel1.enqueue(0, len, 0);
				kernel2.enqueue(0, len, 0);

				// kernel1 is re-pointed to buf2 and run a second time before the blocking read of
				// buf; the next loop pass resets its arguments back to buf.
				kernel1.resetArgs();
				kernel1.setIntArg(0, 1);
				kernel1.setBufferArg(1, buf2);

				//work and readback
				kernel1.enqueue(0, len, 0);
				context.readBuffer(buf, true);
			} catch (Exception e) {
				Log.logger.error(strings[34] + e.getMessage() + "\n" + Log.stackTrace(e));
				return -3;
			}
		}
		context.releaseBuffer(buf2);
		context.releaseBuffer(buf);
		context.cleanup();
		return System.currentTimeMillis() - start;
	}

	public static long benchmarkReduce(String labelDump) {
		int nbThreads = 0x00000800;

		CLCommandQueue queue = context.getQueue();

		CLProgram program = context.getProgram();
		if (program == null) {
			context.reset();
			context.setSourceDirectory(strings[74]);
			context.addSource(strings[40]);
			context.addOption(strings[6], "");
			program = context.buildProgram(strings[62]);
			if (program == null) {
				Log.logger.error(strings[60]);
				return -2;
			}
		}
		ClKernel kernel1 = context.getKernel(strings[25]);
		ClKernel kernel2 = context.getKernel(strings[65]);

		int len = context.kernelWorkSize(kernel1, nbThreads);
		// One work group is chunk items wide and cols is the number of groups; with a preferred
		// multiple of 64 and len 2048, chunk is 16 and cols is 128, so outBuffer holds one int per
		// group.
		int chunk = context.preferredWorkSizeMultiple() / 4;
		int cols = len / chunk;

		ClBuffer inBuffer = null;
		ClBuffer outBuffer = null;
		try {
			inBuffer = context.createBuffer(len, ClConstants.CL_INT, 1, new CLMemory.Mem[]{CLMemory.Mem.READ_WRITE});
			outBuffer = context.createBuffer(cols, ClConstants.CL_INT, 1, new CLMemory.Mem[]{CLMemory.Mem.WRITE_ONLY});
		} catch (Exception e) {
			Log.logger.error(strings[56] + e.getMessage() + "\n" + Log.stackTrace(e));
			context.cleanup();
			return -4;
		}

		try {
			kernel1.resetArgs();
			kernel1.putInt(1).putBuffer(inBuffer);

			kernel2.resetArgs();
			// The third argument reserves local memory sized by chunk for the second kernel.
			kernel2.putBuffer(inBuffer).putBuffer(outBuffer).putLocal(chunk);
		} catch (Exception e) {
			Log.logger.error(strings[78] + e.getMessage() + "\n" + Log.stackTrace(e));
			return -3;
		}

		long m = System.currentTimeMillis();
		try {
			context.writeBuffer(inBuffer, true);
			// Both kernels use chunk as the local size, which makes the per-group count match
			// cols.
			kernel1.enqueue(0, len, chunk);
			kernel2.enqueue(0, len, chunk);
		} catch (Exception e) {
			Log.logger.error(strings[46] + e.getMessage() + "\n" + Log.stackTrace(e));
			return -4;
		}
		// The end time is read only after the queue's finish() returns.
		queue.finish();
		long time = System.currentTimeMillis() - m;

		context.readBuffer(outBuffer, true);
		int sum = 0;
		IntBuffer result = (IntBuffer) outBuffer.getBuffer();
		result.rewind();
		for (int i = 0; i < cols; i++) {
			int r = result.get(i);
			System.out.printf(strings[21], r);
			// The per-group values are added in int arithmetic and wrap on overflow.
			sum += r;
		}
		System.out.printf(strings[19], sum);

		context.cleanup();

		System.out.println(strings[44] + time + strings[31]);

		return time;
	}

	/**
	 * Big-endian byte order of the IEEE-754 bits: 1.0f has bits 0x3F800000 and yields {0x3F, 0x80,
	 * 0x00, 0x00}.
	 */
	public static byte[] toBytes(final float f) {
		int intBits = Float.floatToIntBits(f);
		byte[] b = new byte[4];
		b[0] = (byte) (intBits >> 24);
		b[1] = (byte) (intBits >> 16);
		b[2] = (byte) (intBits >> 8);
		b[3] = (byte) intBits;
		return b;
	}

	/**
	 * Return codes: -1 parameter, argument or enqueue failure, -2 build failure, -3 unknown
	 * kernel, -4 buffer creation failure. On success it writes a PNG whose name carries a version
	 * number.
	 */
	public static long benchmarkImageRender(String kernelName) {
		if (context.getProgram() == null) {
			context.addOption(strings[42], "");
			context.addSource(strings[32]);
			context.addSource(strings[51]);
			context.addSource(strings[37]);
			context.addSource(strings[52]);
			context.addSource(strings[3]);
			CLProgram program = context.buildProgram(strings[43]);
			if (program == null) {
				context.shutdown();
				return -2;
			}
		}

		ClKernel kernel = context.getKernel(kernelName);
		if (kernel == null) {
			context.shutdown();
			return -3;
		}

		BufferedImage srcImage = ImageIoUtil.toIntImage(ImageIoUtil.load(strings[75]));
		int w = srcImage.getWidth();
		int h = srcImage.getHeight();

		int localWorksize = context.kernelWorkSize(kernel, w * h);

		int nbEffects = 2;
		int nbParamsPerEffect = 6;
		// One leading effect count plus six values per effect: 1 + 6 * 2 = 13 four-byte slots,
		// which matches the 13 puts below.
		int paramsLen = 1 + nbParamsPerEffect * nbEffects;

		float[] kernel1 = new float[16];
		// Ones on the diagonal of a 4x4 matrix, so cl_homogr holds the identity.
		kernel1[0] = kernel1[5] = kernel1[10] = kernel1[15] = 1.0f;

		ClBuffer cl_homogr = null;
		ClBuffer inBuffer = null;
		ClBuffer cl_mask = null;
		ClBuffer cl_params = null;
		ClBuffer cl_work = null;
		try {
			inBuffer = context.createFloatBuffer(localWorksize, ClConstants.CL_FLOAT, 1, CLMemory.Mem.WRITE_ONLY);
			cl_mask = context.createBuffer(localWorksize, ClConstants.CL_UCHAR, 4, new CLMemory.Mem[]{CLMemory.Mem.READ_ONLY});
			cl_params = context.createByteBuffer(paramsLen, ClConstants.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY);
			cl_homogr = context.createFloatBuffer(kernel1.length, ClConstants.CL_FLOAT, 1, CLMemory.Mem.READ_ONLY);
			cl_work = context.createSizedBuffer(localWorksize, Float.BYTES * 7, new CLMemory.Mem[]{CLMemory.Mem.READ_WRITE});

			DataBufferInt dbi = (DataBufferInt) srcImage.getRaster().getDataBuffer();
			int[] src = dbi.getData();

			// The image's packed int pixels become the mask input, one int per pixel.
			cl_mask.putInts(src);
		} catch (Exception e) {
			Log.logger.error(strings[55] + e.getMessage() + "\n" + Log.stackTrace(e));
			context.cleanup();
			return -4;
		}

		try {
			ByteBuffer params = (ByteBuffer) cl_params.getBuffer();
			params.rewind();
			// Layout per effect is two ints followed by four floats, written in the order the
			// parameter slots are sized for.
			params.putInt(nbEffects); // # of effects
			params.putInt(3408);
			params.putInt(4);
			params.putFloat(2.0f);
			params.putFloat(0f);
			params.putFloat(0f);
			params.putFloat(1.50f);
			params.putInt(3408);
			params.putInt(4);
			params.putFloat(0f);
			params.putFloat(0f);
			params.putFloat(0.50f);
			params.putFloat(0.4999f);
			// Rewound so the upload starts at the first byte.
			params.rewind();
		} catch (Exception e) {
			Log.logger.error(strings[68] + e.getMessage() + "\n" + Log.stackTrace(e));
			return -1;
		}

		try {
			cl_homogr.putFloats(kernel1);
		
			kernel.resetArgs();
			kernel.putBuffer(inBuffer)
			      .putBuffer(cl_mask)
			      .putBuffer(cl_params)
			      .putBuffer(cl_work)
			      .putBuffer(cl_homogr)
			      .putInt(w)
			      .putInt(h);
		} catch (Exception e) {
			Log.logger.error(strings[28] + e.getMessage() + "\n" + Log.stackTrace(e));
			return -1;
		}

		int ver;
		context.writeBuffer(cl_mask, false);
		context.writeBuffer(cl_homogr, false);
		context.writeBuffer(cl_params, false);
		// ver only selects the output file name suffix.
		ver = kernelName.equals(strings[73]) ? 2 : 1;

		long start = System.currentTimeMillis();
		try {
			kernel.enqueue(0, localWorksize, 0);
		} catch (Exception e) {
			Log.logger.error(strings[64] + e.getMessage() + "\n" + Log.stackTrace(e));
			return -1;
		}
		// The timer stops right after enqueue returns, before the result readback.
		long time = System.currentTimeMillis() - start;
		System.out.println(strings[54] + time + strings[31]);

		context.readBuffer(inBuffer, true);

		BufferedImage outData = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);

		// One float per pixel in row-major order: index n maps to x = n % w, y = n / w.
		FloatBuffer render = (FloatBuffer) inBuffer.getBuffer();
		for (int n = 0; n < w * h; n++) {
			float val = render.get(n);
			int y = n / w;
			int x = n % w;
			// Both zeros compare equal to 0.0f, so -0.0f is also black. Infinities are tested
			// before the sign checks, because +Infinity would otherwise count as positive. NaN
			// fails every comparison and reaches the isNaN branch.
			if (val == 0.0f) {
				outData.setRGB(x, y, Color.BLACK.getRGB());
			} else if (val == Float.POSITIVE_INFINITY) {
				outData.setRGB(x, y, Color.CYAN.getRGB());
			} else if (val == Float.NEGATIVE_INFINITY) {
				outData.setRGB(x, y, Color.RED.getRGB());
			} else if (val > 0) {
				outData.setRGB(x, y, Color.GREEN.getRGB());
			} else if (val < 0) {
				outData.setRGB(x, y, Color.YELLOW.getRGB());
			} else if (Float.isNaN(val)) {
				outData.setRGB(x, y, Color.GRAY.getRGB());
			} else {
				outData.setRGB(x, y, Color.WHITE.getRGB());
			}
		}

		context.releaseBuffer(inBuffer);
		context.releaseBuffer(cl_mask);
		context.releaseBuffer(cl_params);
		context.releaseBuffer(cl_homogr);
		context.releaseBuffer(cl_work);

		// Written as PNG under an application path, with the file name ending in ver and the PNG
		// extension.
		ImageIoUtil.write(outData, AppPaths.path(strings[8], new String[0]).resolve(strings[26] + ver + ImageFormat.PNG.extension()), ImageFormat.PNG);

		return time;
	}
}
