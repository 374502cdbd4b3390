/*
 * Runs an asynchronous boolean check on a page exporter through a Future.
 */
package unnamed;

import java.util.concurrent.Future;

public interface AsyncCheck {
    Future<Boolean> submit(PageExporter item);
}
