package unnamed;

/**
 * The model of type id 100002, built from its description by {@link Defaults#parseModel(String)}.
 */
public class Model100002 extends DescriptorUtils {

	public Model100002() {
		super(100002);
	}
}
