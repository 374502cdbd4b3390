package unnamed;

/**
 * A part of a schedule entry's span that is drawn and selected on its own ({@link Record2#drawSegment}).
 */
public class Segment2 {
}
