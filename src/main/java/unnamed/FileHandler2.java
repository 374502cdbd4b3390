/*
 * Sets out how a file handler loads a file into a Project with a log and a matrix, builds
 * extension filters and tests files through accept. supports is false unless overridden.
 */
package unnamed;

import java.io.File;
import java.util.List;

import Services.Matrix3;
import javafx.stage.FileChooser;

public interface FileHandler2 {
    boolean load(File file, Project project, MultiValueLog log, Matrix3 matrix);

    ExtensionFilter3 convert(List<ExtensionFilter3> list, List<FileMatcher> accepted);

    FileChooser.ExtensionFilter createFilter(List<FileChooser.ExtensionFilter> gifFilter, List<String> names);

    boolean accept(FileMatcher fileMatcher);

    boolean isAvailable();

    default boolean supports(ProjectExporter pe) {
        return false;
    }

    /**
     * This overload calls only accept on the file name; it never calls the four-argument load.
     */
    default boolean load(File file) {
        return load(file.getName());
    }

    default boolean load(String s) {
        return accept(new FileEntry(s));
    }
}
