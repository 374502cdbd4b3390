package unnamed;

/**
 * Makes the item that tells the user about a source of items (a file of the open project).
 */
public final class ItemBuilder {

	private ItemBuilder() {
	}

	/**
	 * The item of {@code info} in the session {@code app}: titled with the source's title, and the name the file
	 * was recorded under when its options give another one; its text names the project and the file.
	 *
	 * @param options the options the project keeps about the file; null for none
	 */
	public static TaskHandle build(App2 app, ItemSourceInfo info, ItemOptions options) {
		String recorded = options != null ? options.getName() : null;
		String title = recorded != null && !recorded.equals(info.getTitle()) ? info.getTitle() + " (" + recorded + ")"
				: info.getTitle();
		String text = app.getProject().getName() + ": " + info.getPath();
		return new CacheItem() {
			@Override
			public String getTitle() {
				return title;
			}

			@Override
			public String toString() {
				return text;
			}
		};
	}
}
