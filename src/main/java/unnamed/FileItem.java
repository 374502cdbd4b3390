package unnamed;

/**
 * A file found by a {@link ScanProgressFrame} scan, shown by its entry's name.
 */
class FileItem {

	final FileEntry2 entry;

	FileItem(FileEntry2 entry) {
		this.entry = entry;
	}

	@Override
	public String toString() {
		return entry.getName();
	}
}
