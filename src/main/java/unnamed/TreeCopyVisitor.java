/*
 * Copies a directory tree file by file while PageExporter.copyTree walks it with
 * Files.walkFileTree, relativizing each path to the source root and resolving it under the target.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;

class TreeCopyVisitor implements FileVisitor<Path> {

	private final Path source;
	private final Path target;
	final PageExporter owner;

	TreeCopyVisitor(PageExporter owner, Path sourceDir, Path targetDir) {
		this.owner = owner;
		this.source = sourceDir;
		this.target = targetDir;
	}

	@Override
	public FileVisitResult preVisitDirectory(final Path dir, final BasicFileAttributes attrs) throws IOException {
		// Directories are created before their contents are visited, so every copied file already
		// has its parent.
		Path newDir = source.relativize(dir);
		AppPaths.ensureDirectory(target.resolve(newDir), false);
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
		Path newFile = source.relativize(file);
		// Without REPLACE_EXISTING the copy throws if the target file already exists; file
		// attributes are copied too.
		Files.copy(file, target.resolve(newFile), StandardCopyOption.COPY_ATTRIBUTES);
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
		// Rethrowing ends the walk, and copyTree then logs the error and returns false.
		throw exc;
	}

	@Override
	public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
		return FileVisitResult.CONTINUE;
	}


}
