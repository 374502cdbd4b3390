package unnamed;

import java.util.List;

/**
 * A leaf of a condition expression: "the property {@code key} has the value {@code expected}". The key
 * {@link Button#ALL} stands for every host.
 */
public class MatchNode implements AstNode {

	private final Button key;
	private final String expected;

	public MatchNode(Button key, String expected) {
		this.key = key;
		this.expected = expected;
	}

	public Button getKey() {
		return key;
	}

	/** The value the property must have. */
	public String getExpected() {
		return expected;
	}

	@Override
	public List<AstNode> children() {
		return List.of();
	}

	/** The condition as text: "key=expected". */
	@Override
	public String toString() {
		return key + "=" + expected;
	}
}
