package unnamed;

/**
 * The units that values are shown and entered in: one for lengths, one for angles.
 */
public record Settings4(LengthUnit length, AngleUnit angle) {
}
