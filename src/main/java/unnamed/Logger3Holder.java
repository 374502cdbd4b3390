package unnamed;

/** The item of type 3419, made by {@link ItemParser}. */
public class Logger3Holder extends PlainItem {

	public Logger3Holder() {
		super(3419);
	}
}
