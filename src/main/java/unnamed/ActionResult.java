package unnamed;

/** How an action that the user may decline ended. */
public enum ActionResult {
	SUCCESS, SKIP, FAIL
}
