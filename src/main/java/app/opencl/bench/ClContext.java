package app.opencl.bench;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.jogamp.opencl.CLBuffer;
import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLException;
import com.jogamp.opencl.CLKernel;
import com.jogamp.opencl.CLMemory.Mem;
import com.jogamp.opencl.CLPlatform;
import com.jogamp.opencl.CLProgram;

import Services.Matrix4;
import unnamed.Log;

/**
 * An OpenCL context (JOCL) on one device, with its command queue, the programs built on it from kernel
 * sources, their kernels and the buffers made for them.
 * <p>
 * {@link #getInstance()} is the application's shared context, {@link #create()} a separate one. The OpenCL
 * context is made by {@link #activate()}, or by the first call that needs it, on the selected device
 * ({@link #selectDevice}), or on the fastest one when none was selected.
 * <p>
 * A program is built from the sources added with {@link #addSource} (files under the source directory, or
 * class path resources) and the options added with {@link #addOption}; the last program built or asked for
 * by name is the current one, whose kernels {@link #getKernel} gives.
 */
public class ClContext {

	private static ClContext instance;
	/** Set when another device was selected while a context was active: users call {@link #reload()}. */
	private static volatile boolean reloadPending;

	private CLContext context;
	private CLDevice device;
	private CLCommandQueue queue;
	private int workSizeMultiple = 1;

	private List<CLDevice> devices;
	private CLDevice selectedDevice;

	private String sourceDirectory;
	private final List<String> sources = new ArrayList<>();
	private final Map<String, String> options = new LinkedHashMap<>();
	private final Map<String, CLProgram> programs = new LinkedHashMap<>();
	private final Map<String, String> programOptions = new HashMap<>();
	private CLProgram program;
	private final Map<String, ClKernel> kernels = new HashMap<>();
	private final List<ClBuffer<?>> buffers = new ArrayList<>();
	private String buildLog;

	/** Makes a separate context and activates it; {@link #isReady()} tells whether that worked. */
	public static ClContext create() {
		ClContext created = new ClContext();
		created.activate();
		return created;
	}

	/** The application's shared context (not yet activated on the first call). */
	public static synchronized ClContext getInstance() {
		if (instance == null) {
			instance = new ClContext();
		}
		return instance;
	}

	/** Whether another device was selected since the context was made, so it must be {@link #reload() reloaded}. */
	public static boolean isReloadPending() {
		return reloadPending;
	}

	/** Whether the OpenCL context and its queue are made and not shut down. */
	public synchronized boolean isReady() {
		return context != null && !context.isReleased() && queue != null && !queue.isReleased();
	}

	/** Whether this machine has any OpenCL device. */
	public boolean isAvailable() {
		return !getDevices().isEmpty();
	}

	/** The OpenCL devices of all platforms (the same objects on every call); empty without an OpenCL driver. */
	public synchronized List<CLDevice> getDevices() {
		if (devices == null) {
			List<CLDevice> found = new ArrayList<>();
			try {
				if (CLPlatform.isAvailable()) {
					for (CLPlatform platform : CLPlatform.listCLPlatforms()) {
						Collections.addAll(found, platform.listCLDevices());
					}
				}
			} catch (RuntimeException | LinkageError e) {
				Log.logger.error("No OpenCL platform: " + e.getMessage());
			}
			devices = Collections.unmodifiableList(found);
		}
		return devices;
	}

	/** The device the context is made on: the one selected, or else the fastest; null without devices. */
	public synchronized CLDevice getSelectedDevice() {
		if (selectedDevice == null) {
			long best = -1;
			for (CLDevice candidate : getDevices()) {
				long flops = (long) candidate.getMaxComputeUnits() * candidate.getMaxClockFrequency();
				if (flops > best) {
					best = flops;
					selectedDevice = candidate;
				}
			}
		}
		return selectedDevice;
	}

	/**
	 * Selects the device the context is made on. When a context is already active on another device,
	 * {@link #isReloadPending()} becomes true.
	 *
	 * @return false when the device is not one of {@link #getDevices()}
	 */
	public synchronized boolean selectDevice(CLDevice selected) {
		if (selected == null || !getDevices().contains(selected)) {
			return false;
		}
		if (selected != getSelectedDevice()) {
			selectedDevice = selected;
			if (isReady()) {
				reloadPending = true;
			}
		}
		return true;
	}

	/**
	 * Makes the OpenCL context and its command queue on the selected device, when not done yet.
	 *
	 * @return whether the context is ready
	 */
	public synchronized boolean activate() {
		if (isReady()) {
			return true;
		}
		CLDevice chosen = getSelectedDevice();
		if (chosen == null) {
			Log.logger.error("No OpenCL device");
			return false;
		}
		try {
			context = CLContext.create(chosen);
			device = context.getDevices()[0];
			queue = device.createCommandQueue();
			workSizeMultiple = probeWorkSizeMultiple();
			Log.logger.info("OpenCL on " + device.getName() + " (" + device.getPlatform().getName() + ")");
			return true;
		} catch (RuntimeException | LinkageError e) {
			Log.logger.error("Cannot make an OpenCL context on " + chosen.getName() + ": " + e.getMessage());
			releaseContext();
			return false;
		}
	}

	/** The preferred work group size multiple of a kernel on the device. */
	private int probeWorkSizeMultiple() {
		CLProgram probe = context.createProgram("__kernel void probe(__global int *a) { a[get_global_id(0)] = 0; }");
		try {
			probe.build(device);
			CLKernel kernel = probe.createCLKernel("probe");
			return (int) Math.max(1, kernel.getPreferredWorkGroupSizeMultiple(device));
		} finally {
			probe.release();
		}
	}

	private boolean ensureReady() {
		return isReady() || activate();
	}

	/** The device of the context (activating it if needed); null when there is none. */
	public synchronized CLDevice getDevice() {
		ensureReady();
		return device;
	}

	/** The command queue of the context (activating it if needed); null when there is none. */
	public synchronized CLCommandQueue getQueue() {
		ensureReady();
		return queue;
	}

	/**
	 * Makes the context again on the selected device and builds its programs again from the same sources:
	 * the kernels and buffers made before are released.
	 */
	public synchronized void reload() {
		reloadPending = false;
		Map<String, String[]> rebuild = new LinkedHashMap<>();
		for (Map.Entry<String, CLProgram> entry : programs.entrySet()) {
			String name = entry.getKey();
			rebuild.put(name, new String[] { entry.getValue().getSource(), programOptions.get(name) });
		}
		String current = programName(program);
		String directory = sourceDirectory;
		List<String> keptSources = new ArrayList<>(sources);
		Map<String, String> keptOptions = new LinkedHashMap<>(options);
		shutdown();
		sourceDirectory = directory;
		sources.addAll(keptSources);
		options.putAll(keptOptions);
		if (!activate()) {
			return;
		}
		for (Map.Entry<String, String[]> entry : rebuild.entrySet()) {
			build(entry.getKey(), entry.getValue()[0], entry.getValue()[1]);
		}
		program = current == null ? null : programs.get(current);
	}

	private String programName(CLProgram wanted) {
		for (Map.Entry<String, CLProgram> entry : programs.entrySet()) {
			if (entry.getValue() == wanted) {
				return entry.getKey();
			}
		}
		return null;
	}

	/** The buffers made by this context and not released yet. */
	public synchronized List<ClBuffer<?>> getBuffers() {
		return new ArrayList<>(buffers);
	}

	/** The current program: the last one built or asked for by name; null when none was built. */
	public synchronized CLProgram getProgram() {
		return program;
	}

	/**
	 * Makes the program built under {@code name} the current one and returns it. When it was not built yet,
	 * it is built now from the added sources, or, when none was added, from the source named {@code name}.
	 *
	 * @return the program, or null when it cannot be built
	 */
	public synchronized CLProgram getProgram(String name) {
		CLProgram found = programs.get(name);
		if (found != null && !found.isReleased()) {
			setCurrent(found);
			return found;
		}
		if (sources.isEmpty()) {
			addSource(name);
			CLProgram built = buildProgram(name);
			sources.clear();
			return built;
		}
		return buildProgram(name);
	}

	/** Sets the directory the source names of {@link #addSource} are resolved in (null: the working directory). */
	public synchronized void setSourceDirectory(String directory) {
		sourceDirectory = directory;
	}

	/**
	 * Adds a kernel source to the next program: a file in the source directory, or else a class path
	 * resource of that path. The sources are read and joined in order by {@link #buildProgram}.
	 */
	public synchronized void addSource(String name) {
		sources.add(name);
	}

	/**
	 * Adds a build option: a compiler flag when {@code name} starts with '-' (followed by {@code value} when
	 * not empty), else a macro definition {@code -D name} or {@code -D name=value}.
	 */
	public synchronized void addOption(String name, String value) {
		options.put(name, value);
	}

	private String buildOptions() {
		List<String> flags = new ArrayList<>();
		for (Map.Entry<String, String> option : options.entrySet()) {
			String name = option.getKey();
			String value = option.getValue() == null ? "" : option.getValue();
			if (name.startsWith("-")) {
				flags.add(value.isEmpty() ? name : name + " " + value);
			} else {
				flags.add(value.isEmpty() ? CLProgram.define(name) : CLProgram.define(name, value));
			}
		}
		return String.join(" ", flags);
	}

	private String readSource(String name) throws IOException {
		Path file = sourceDirectory == null ? Path.of(name) : Path.of(sourceDirectory, name);
		if (Files.isRegularFile(file)) {
			return Files.readString(file);
		}
		String resource = "/" + (sourceDirectory == null ? name : sourceDirectory + "/" + name).replace('\\', '/');
		try (InputStream in = ClContext.class.getResourceAsStream(resource.replaceAll("/+", "/"))) {
			if (in == null) {
				throw new FileNotFoundException(file.toString());
			}
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Builds the added sources with the added options into a program kept under {@code name}, which becomes
	 * the current program.
	 *
	 * @return the program, or null when a source cannot be read or the build fails ({@link #logBuildFailure()})
	 */
	public synchronized CLProgram buildProgram(String name) {
		StringBuilder text = new StringBuilder();
		try {
			for (String source : sources) {
				text.append(readSource(source)).append('\n');
			}
		} catch (IOException e) {
			buildLog = "cannot read the source " + e.getMessage();
			Log.logger.error("OpenCL program " + name + ": " + buildLog);
			return null;
		}
		if (text.length() == 0) {
			buildLog = "no source";
			Log.logger.error("OpenCL program " + name + ": " + buildLog);
			return null;
		}
		return build(name, text.toString(), buildOptions());
	}

	private CLProgram build(String name, String source, String flags) {
		if (!ensureReady()) {
			buildLog = "no OpenCL context";
			return null;
		}
		CLProgram built = null;
		try {
			built = context.createProgram(source);
			built.build(flags, device);
			buildLog = built.getBuildLog(device);
		} catch (CLException e) {
			buildLog = e.getMessage();
			Log.logger.error("OpenCL program " + name + " does not build: " + buildLog);
			if (built != null) {
				built.release();
			}
			return null;
		}
		CLProgram old = programs.put(name, built);
		if (old != null && old != built) {
			kernels.clear();
			old.release();
		}
		programOptions.put(name, flags);
		setCurrent(built);
		return built;
	}

	private void setCurrent(CLProgram current) {
		if (program != current) {
			kernels.clear();
			program = current;
		}
	}

	/** Logs the build log of the last program built (the compiler's errors when it failed). */
	public synchronized void logBuildFailure() {
		Log.logger.error("OpenCL build log" + (program == null ? " (no program built)" : "") + ":\n"
				+ (buildLog == null ? "" : buildLog));
	}

	/** The kernel {@code name} of the current program; null when there is no program or no such kernel. */
	public synchronized ClKernel getKernel(String name) {
		if (program == null || program.isReleased()) {
			return null;
		}
		ClKernel kernel = kernels.get(name);
		if (kernel == null) {
			try {
				kernel = new ClKernel(this, program.createCLKernel(name));
			} catch (CLException e) {
				Log.logger.error("No OpenCL kernel " + name + ": " + e.getMessage());
				return null;
			}
			kernels.put(name, kernel);
		}
		return kernel;
	}

	/**
	 * The preferred multiple of the work group size on the device (asked from a small kernel when the
	 * context is made); 1 without a context.
	 */
	public synchronized int preferredWorkSizeMultiple() {
		return ensureReady() ? workSizeMultiple : 1;
	}

	/**
	 * The global work size for {@code count} work items: {@code count} rounded up to the kernel's preferred
	 * work group size multiple ({@link #preferredWorkSizeMultiple()} when the kernel is null).
	 */
	public synchronized int kernelWorkSize(ClKernel kernel, int count) {
		int multiple = preferredWorkSizeMultiple();
		if (kernel != null && ensureReady()) {
			multiple = (int) Math.max(1, kernel.getClKernel().getPreferredWorkGroupSizeMultiple(device));
		}
		return roundUp(count, multiple);
	}

	/** Same as {@link #kernelWorkSize}. */
	public int getGlobalSize(ClKernel kernel, int count) {
		return kernelWorkSize(kernel, count);
	}

	/**
	 * {@code count} elements of {@code elementBits} bits rounded up so that the count is a multiple of
	 * {@link #preferredWorkSizeMultiple()} and the buffer size a multiple of the device's memory base address
	 * alignment.
	 */
	public synchronized int roundedSize(int elementBits, int count) {
		int multiple = preferredWorkSizeMultiple();
		if (device != null) {
			int perAlign = (int) Math.max(1, device.getMemBaseAddrAlign() / elementBits);
			multiple = multiple / gcd(multiple, perAlign) * perAlign;
		}
		return roundUp(count, multiple);
	}

	private static int gcd(int a, int b) {
		return b == 0 ? a : gcd(b, a % b);
	}

	private static int roundUp(int count, int multiple) {
		return (count + multiple - 1) / multiple * multiple;
	}

	/**
	 * Makes a buffer of {@code count} elements of {@code vectorSize} values of {@code type}; its host copy is
	 * an IntBuffer, a FloatBuffer or a ByteBuffer after the type.
	 */
	public synchronized <B extends Buffer> ClBuffer<B> createBuffer(int count, ClConstants type, int vectorSize, Mem... flags) {
		int length = count * vectorSize;
		switch (type) {
			case CL_INT:
				return add(context().createIntBuffer(length, flags));
			case CL_FLOAT:
				return add(context().createFloatBuffer(length, flags));
			default:
				return add(context().createByteBuffer(length * type.size(), flags));
		}
	}

	/** Makes a buffer of {@code count} records of {@code recordSize} bytes; its host copy is a ByteBuffer. */
	public synchronized <B extends Buffer> ClBuffer<B> createBuffer(int count, int recordSize, Mem... flags) {
		return add(context().createByteBuffer(count * recordSize, flags));
	}

	/** Same as {@link #createBuffer(int, int, Mem...)}. */
	public <B extends Buffer> ClBuffer<B> createSizedBuffer(int count, int recordSize, Mem... flags) {
		return createBuffer(count, recordSize, flags);
	}

	/** Same as {@link #createBuffer(int, ClConstants, int, Mem...)}. */
	public <B extends Buffer> ClBuffer<B> createTypedBuffer(int count, ClConstants type, int vectorSize, Mem... flags) {
		return createBuffer(count, type, vectorSize, flags);
	}

	/** Same as {@link #createBuffer(int, ClConstants, int, Mem...)}. */
	public <B extends Buffer> ClBuffer<B> allocateBuffer(int count, ClConstants type, int vectorSize, Mem... flags) {
		return createBuffer(count, type, vectorSize, flags);
	}

	/** Same as {@link #createBuffer(int, ClConstants, int, Mem...)}. */
	public <B extends Buffer> ClBuffer<B> createDirectBuffer(int count, ClConstants type, int vectorSize, Mem... flags) {
		return createBuffer(count, type, vectorSize, flags);
	}

	/** Makes a buffer of {@code count} elements of {@code vectorSize} values of {@code type}, seen as floats on the host. */
	public synchronized ClBuffer<FloatBuffer> createFloatBuffer(int count, ClConstants type, int vectorSize, Mem... flags) {
		return add(context().createFloatBuffer(count * vectorSize * type.size() / Float.BYTES, flags));
	}

	/** Makes a buffer of {@code count} elements of {@code vectorSize} values of {@code type}, seen as bytes on the host. */
	public synchronized ClBuffer<ByteBuffer> createByteBuffer(int count, ClConstants type, int vectorSize, Mem... flags) {
		return add(context().createByteBuffer(count * vectorSize * type.size(), flags));
	}

	/** Makes a buffer of the 16 floats of a 4x4 matrix, row after row, holding {@code matrix} unless it is null. */
	public synchronized ClBuffer<FloatBuffer> createMatrixBuffer(Matrix4 matrix) {
		ClBuffer<FloatBuffer> created = add(context().createFloatBuffer(16, Mem.READ_ONLY));
		if (matrix != null) {
			writeMatrix(created, matrix);
		}
		return created;
	}

	/** Writes the 16 values of the matrix, row after row, in the host copy of the buffer. */
	public void writeMatrix(ClBuffer<FloatBuffer> buffer, Matrix4 matrix) {
		FloatBuffer values = buffer.getBuffer();
		values.rewind();
		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				values.put(matrix.getElement(row, column));
			}
		}
		values.rewind();
	}

	/** Makes a buffer of the image's pixels, one uchar4 (an ARGB int in the host's byte order) each, and uploads it. */
	public synchronized ClBuffer<ByteBuffer> createImageBuffer(BufferedImage image, Mem... flags) {
		ClBuffer<ByteBuffer> created = add(context().createByteBuffer(image.getWidth() * image.getHeight() * Integer.BYTES, flags));
		created.putInts(image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()));
		upload(created, true);
		return created;
	}

	/** Makes a buffer of the image's pixels, one ARGB int each, and uploads it. */
	public synchronized ClBuffer<IntBuffer> createPixelBuffer(BufferedImage image, Mem... flags) {
		ClBuffer<IntBuffer> created = add(context().createIntBuffer(image.getWidth() * image.getHeight(), flags));
		created.putInts(image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()));
		upload(created, true);
		return created;
	}

	/** Downloads the buffer and sets the image's pixels from it, one ARGB int (or uchar4) each. */
	public synchronized void readIntoImage(BufferedImage image, ClBuffer<?> buffer) {
		if (!download(buffer, true)) {
			throw new IllegalStateException("cannot download " + buffer);
		}
		Buffer host = buffer.getBuffer();
		IntBuffer pixels = host instanceof ByteBuffer ? ((ByteBuffer) host).asIntBuffer() : (IntBuffer) host;
		int[] argb = new int[image.getWidth() * image.getHeight()];
		pixels.get(argb);
		pixels.rewind();
		image.setRGB(0, 0, image.getWidth(), image.getHeight(), argb, 0, image.getWidth());
	}

	@SuppressWarnings("unchecked")
	private <B extends Buffer> ClBuffer<B> add(CLBuffer<?> created) {
		ClBuffer<B> buffer = new ClBuffer<>((CLBuffer<B>) created);
		buffers.add(buffer);
		return buffer;
	}

	private CLContext context() {
		if (!ensureReady()) {
			throw new ClRuntimeException("no OpenCL context");
		}
		return context;
	}

	/**
	 * Sends the host copy of the buffer to the device; with {@code blocking} waits until it is sent.
	 *
	 * @return false when the buffer is null or released, there is no context, or OpenCL fails
	 */
	public synchronized boolean upload(ClBuffer<?> buffer, boolean blocking) {
		if (buffer == null || buffer.isReleased() || !isReady()) {
			return false;
		}
		try {
			buffer.getBuffer().rewind();
			queue.putWriteBuffer(buffer.getClBuffer(), blocking);
			return true;
		} catch (CLException e) {
			Log.logger.error("Cannot upload " + buffer + ": " + e.getMessage());
			return false;
		}
	}

	/** Same as {@link #upload}. */
	public boolean writeBuffer(ClBuffer<?> buffer, boolean blocking) {
		return upload(buffer, blocking);
	}

	/** Sends the host copy of the buffer to the device and waits until it is sent. */
	public boolean writeBuffer(ClBuffer<?> buffer) {
		return upload(buffer, true);
	}

	/**
	 * Reads the device memory of the buffer into its host copy; with {@code blocking} waits until it is read.
	 *
	 * @return false when the buffer is null or released, there is no context, or OpenCL fails
	 */
	public synchronized boolean download(ClBuffer<?> buffer, boolean blocking) {
		if (buffer == null || buffer.isReleased() || !isReady()) {
			return false;
		}
		try {
			buffer.getBuffer().rewind();
			queue.putReadBuffer(buffer.getClBuffer(), blocking);
			return true;
		} catch (CLException e) {
			Log.logger.error("Cannot download " + buffer + ": " + e.getMessage());
			return false;
		}
	}

	/** Same as {@link #download}. */
	public boolean readBuffer(ClBuffer<?> buffer, boolean blocking) {
		return download(buffer, blocking);
	}

	/** Waits until every queued command has run. */
	public synchronized void finish() {
		if (isReady()) {
			queue.finish();
		}
	}

	/**
	 * Releases the buffer (null is ignored).
	 *
	 * @return null, to clear the caller's field
	 */
	public synchronized <B extends Buffer> ClBuffer<B> release(ClBuffer<B> buffer) {
		if (buffer != null) {
			buffers.remove(buffer);
			buffer.release();
		}
		return null;
	}

	/** Same as {@link #release}. */
	public void releaseBuffer(ClBuffer<?> buffer) {
		release(buffer);
	}

	/** Releases every buffer made by this context. */
	public synchronized void cleanup() {
		for (ClBuffer<?> buffer : buffers) {
			buffer.release();
		}
		buffers.clear();
	}

	/** Releases the programs and their kernels and forgets the sources, options and source directory. */
	public synchronized void reset() {
		kernels.clear();
		program = null;
		for (CLProgram built : programs.values()) {
			if (!built.isReleased()) {
				built.release();
			}
		}
		programs.clear();
		programOptions.clear();
		sources.clear();
		options.clear();
		sourceDirectory = null;
	}

	/**
	 * Releases everything: buffers, programs, the queue and the OpenCL context. The next call that needs a
	 * context makes a new one.
	 */
	public synchronized void shutdown() {
		cleanup();
		reset();
		releaseContext();
	}

	private void releaseContext() {
		if (queue != null && !queue.isReleased()) {
			queue.release();
		}
		if (context != null && !context.isReleased()) {
			context.release();
		}
		queue = null;
		context = null;
		device = null;
	}
}
