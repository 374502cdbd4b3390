/*
 * Pairs a source path and a target path with a boolean overwrite flag.
 */
package unnamed;

import java.nio.file.Path;

public record FilePair(Path source, Path target, boolean overwrite) {}
