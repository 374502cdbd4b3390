package unnamed;

/**
 * How each entry of the visibility group of a settings panel is offered: colour, drawn, drawn in the map, drawn
 * in 3D, localize and name.
 */
public class VisibilityOptions {

	final Availability colorAvailability;
	final Availability drawnAvailability;
	final Availability drawnInMapAvailability;
	final Availability drawn3dAvailability;
	final Availability localizeAvailability;
	final Availability nameAvailability;

	public VisibilityOptions(Availability colorAvailability, Availability drawnAvailability,
			Availability drawnInMapAvailability, Availability drawn3dAvailability, Availability localizeAvailability,
			Availability nameAvailability) {
		this.colorAvailability = colorAvailability;
		this.drawnAvailability = drawnAvailability;
		this.drawnInMapAvailability = drawnInMapAvailability;
		this.drawn3dAvailability = drawn3dAvailability;
		this.localizeAvailability = localizeAvailability;
		this.nameAvailability = nameAvailability;
	}
}
