/*
 * Narrows CacheItem to a logger whose logMessage accepts a null message.
 */
package unnamed;

import annotations.Nullable;

public interface TaskLogger extends CacheItem {
	@Override
	void logMessage(@Nullable String message);
}
