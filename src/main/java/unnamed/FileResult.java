/*
 * Holds one path with two integer summaries, filled by FileStatsTool from per-frame and per-cell
 * counts.
 */
package unnamed;

import java.nio.file.Path;
import java.util.IntSummaryStatistics;

/*
 *  Statistics gathered for one file
 */

class FileResult {
  final Path path;
  /**
   * firstStats is set from the constructor's stats argument.
   */
  final IntSummaryStatistics firstStats, secondStats;


  public FileResult(Path path, IntSummaryStatistics stats, IntSummaryStatistics secondStats) {
    this.path = path;
    this.firstStats = stats;
    this.secondStats = secondStats;


  }
}
