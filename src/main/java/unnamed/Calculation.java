package unnamed;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Vector3d;

import Services.Matrix3;
import Services.Vector3;

/**
 * Moves or turns a project element by a step. The axes of a step are the columns of the calculation's matrix. A
 * move shifts the element along an axis; a turn rotates it about an axis through the centre of its bounding box.
 * A step is worked out into a {@link Scratch}, then committed to the element.
 */
public class Calculation {

	private final Matrix matrix;
	private Kind kind = Kind.DEFAULT;

	/** A calculation whose axes are the columns of {@code matrix}. */
	public Calculation(Matrix matrix) {
		this.matrix = matrix;
	}

	/** The matrix whose columns are the axes of the steps. */
	public Matrix getMatrix() {
		return matrix;
	}

	/** Gets ready for steps of {@code kind} (a move or a turn) on {@code project}, with the filter's parameters. */
	public void prepare(Project project, Kind kind, PropertyMap parameters) {
		this.kind = kind;
	}

	/**
	 * Works out the transform of a step of {@code amount} along or about {@code axis} on {@code project} (metres
	 * for a move, radians for a turn) into {@code scratch}: the identity when no move or turn was prepared.
	 */
	public void apply(Project project, Vector3 axis, double amount, Scratch scratch) {
		Matrix3 step = AngleCalculator.identity();
		Vector3d direction = new Vector3d(axis);
		direction.normalize();
		if (kind == Kind.TRANSLATE) {
			direction.scale(amount);
			step.setTranslation(direction);
		} else if (kind == Kind.ROTATE) {
			Vector3d pivot = new Vector3d(project.getBoundingBox().getCenter());
			step.set(new AxisAngle4d(direction, amount));
			Vector3d shift = new Vector3d(pivot);
			step.transform(shift);
			shift.sub(pivot, shift);
			step.setTranslation(shift);
		}
		scratch.setResult(step);
	}

	/** Applies {@code result} to the entries of {@code project}, marking it changed; with {@code notify} its views redraw. */
	public static void commit(Project project, Matrix3 result, boolean notify) {
		project.applyState(result, null, true, notify, false);
	}

	/** Applies {@code result} to {@code body}, marking it changed; with {@code notify} its views redraw. */
	public static void applyToBody(BodyPart body, Matrix3 result, boolean notify) {
		body.applyState(result, null, true, notify, false);
	}
}
