package app.opencl.bench;

/**
 * Thrown when the OpenCL context cannot serve a call: no platform or device could be activated.
 */
public class ClRuntimeException extends IllegalStateException {

	public ClRuntimeException(String message) {
		super(message);
	}
}
