package unnamed;

/**
 * How each entry of the opacity group of a settings panel is offered: transparency and propagation.
 */
public class OpacityOptions {

	final Availability transparencyAvailability;
	final Availability propagateAvailability;

	public OpacityOptions(Availability transparencyAvailability, Availability propagateAvailability) {
		this.transparencyAvailability = transparencyAvailability;
		this.propagateAvailability = propagateAvailability;
	}
}
