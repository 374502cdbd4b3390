package unnamed;

/**
 * The model of type id 100003, built from its description by {@link Defaults#parseModel(String)}.
 */
public class Model100003 extends DescriptorUtils {

	public Model100003() {
		super(100003);
	}
}
