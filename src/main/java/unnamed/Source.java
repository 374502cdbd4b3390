package unnamed;

/** The item of type 3202, made by {@link ItemParser}. */
public class Source extends PlainItem {

	public Source() {
		super(3202);
	}
}
