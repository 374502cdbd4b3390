package unnamed;

/**
 * The values of a user option, as read from and written to its form row ({@link OptionRow}).
 */
public class OptionValues {
	/** The name of the option. */
	public String name;
	/** Whether the option is on. */
	public boolean enabled;
	/** Whether its detailed values are used. */
	public boolean detailed;
	public float v1;
	public float v2;
	public float v3;

	/** Sets all the values at once. */
	public void set(String name, boolean enabled, boolean detailed, float v1, float v2, float v3) {
		this.name = name;
		this.enabled = enabled;
		this.detailed = detailed;
		this.v1 = v1;
		this.v2 = v2;
		this.v3 = v3;
	}
}
