package unnamed;

/**
 * A writer of projects into files of another format; a {@link FileHandler2} says whether it works with one.
 */
public interface ProjectExporter {
}
