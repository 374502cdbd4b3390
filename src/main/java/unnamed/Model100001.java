package unnamed;

/**
 * The model of type id 100001, built from its description by {@link Defaults#parseModel(String)}.
 */
public class Model100001 extends DescriptorUtils {

	public Model100001() {
		super(100001);
	}
}
