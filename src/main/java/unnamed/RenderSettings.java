package unnamed;

/**
 * How a model is drawn (shadows, smoothing, wire frame, textures, lighting), and the global choice of the
 * classic way of painting swatch labels: as a box alone, drawn over the label's own look.
 */
public class RenderSettings {

	private static volatile boolean legacyPaint = true;

	private boolean shadows;
	private boolean smooth;
	private boolean wireframe;
	private boolean textures;
	private boolean lighting;

	/** Whether swatch labels are painted the classic way: their box only (on by default). */
	public static boolean isLegacyPaint() {
		return legacyPaint;
	}

	public void setShadows(boolean shadows) {
		this.shadows = shadows;
	}

	public void setSmooth(boolean smooth) {
		this.smooth = smooth;
	}

	public void setWireframe(boolean wireframe) {
		this.wireframe = wireframe;
	}

	public void setTextures(boolean textures) {
		this.textures = textures;
	}

	public void setLighting(boolean lighting) {
		this.lighting = lighting;
	}

	@Override
	public String toString() {
		return "shadows=" + shadows + " smooth=" + smooth + " wireframe=" + wireframe + " textures=" + textures
				+ " lighting=" + lighting;
	}
}
