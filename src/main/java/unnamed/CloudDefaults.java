/*
 * Gives StorageProvider defaults that report the CLOUD file group and isCloud true.
 */
package unnamed;

public interface CloudDefaults extends StorageProvider {
    @Override
    default FileGroup getLocation() {
        return FileGroup.CLOUD;
    }

    @Override
    default boolean isCloud() {
        return true;
    }
}
