package unnamed;

/**
 * The model of type id 100004, built from its description by {@link Defaults#parseModel(String)}.
 */
public class Model100004 extends DescriptorUtils {

	public Model100004() {
		super(100004);
	}
}
