package unnamed;

/**
 * The keys of the performance settings of the 3-D views (see {@link ViewSettings}).
 */
public enum Setting implements Button {
	METHOD, WALK_METHOD, OLD_SORT(true), RANGE_START, RANGE_END, OVERLAP, INFLATE, GO_BEHIND, BY_TAN(true), MAX_POINTS,
	HISTO_POINTS(true), HISTO_SPIKES, HISTO, FREEZE_UPDATE(true), SHOW_FRUSTUM(true), SHOW_BB(true),
	COLORIZE_NODES(true), PERF;

	private final boolean flag;

	Setting() {
		this(false);
	}

	Setting(boolean flag) {
		this.flag = flag;
	}

	/** Yes/no settings are check boxes. */
	@Override
	public ControlType getType() {
		return flag ? ControlType.BOOLEAN : null;
	}

	/** {@code key} as a setting, or null when it is none. */
	public static Setting of(Button key) {
		return key instanceof Setting setting ? setting : null;
	}
}
