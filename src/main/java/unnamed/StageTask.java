package unnamed;

import java.util.function.Predicate;

import Services.Matrix3;
import core.AppConfig;

/**
 * One stage of a render pass: the points of a point tree that lie in a shape, traced in the shape's frame.
 */
public class StageTask {

	private final ShapeElement shape;
	private final ChunkNode root;

	/** The stage of the points of {@code root} that lie in {@code shape}. */
	public StageTask(ShapeElement shape, ChunkNode root) {
		this.shape = shape;
		this.root = root;
	}

	/** Ends the making of {@code column}: it counts as made and is brought up to date (see {@link Column3#finishCreation()}). */
	public static void run(Column3 column) {
		column.finishCreation();
	}

	/** The frame of the shape: its document. */
	public CoordinateConverter getConverter() {
		return shape.getDocument();
	}

	/** The transform from the shape's coordinates to its document's. */
	public Matrix3 getStageTransform() {
		return new Matrix3(shape.getTransform());
	}

	/** The frame the stage is drawn in: the open project. */
	public CoordinateConverter getTargetConverter() {
		return App2.getInstance().getConverter();
	}

	/** The tree whose points the stage takes. */
	public ChunkNode getRoot() {
		return root;
	}

	/**
	 * The sampling of {@code sampler} narrowed to the nodes whose points meet the shape's box, grown by
	 * {@link Sampler#getInflate()}.
	 */
	public Sampler adaptSampler(Sampler sampler) {
		GeometryData box = shape.getGeometry();
		double grow = Sampler.getInflate();
		return new Sampler(sampler.getMode(), record -> GeometryData.isValid(box)
				&& ((ChunkNode) record).intersects(box.getMin().x - grow, box.getMin().y - grow, box.getMin().z - grow,
						box.getMax().x + grow, box.getMax().y + grow, box.getMax().z + grow)
				&& sampler.test(record));
	}

	/** The test a point of {@code record} must pass to be drawn: that it lies in the shape (the same for every record). */
	public Predicate<Sample> getSampleFilter(SampleRecord record) {
		return sample -> shape.containsPoint(sample.getX(), sample.getY(), sample.getZ());
	}

	/**
	 * Hands the nodes of the tree to {@code filter}, a node's children only when it accepts the node.
	 *
	 * @return ABORT when the run was asked to stop, else SUCCESS
	 */
	public StatusCode process(Predicate<SampleRecord> filter) {
		root.traverse(filter::test);
		return AppConfig.getInstance().isCancelRequested() ? StatusCode.ABORT : StatusCode.SUCCESS;
	}
}
