package unnamed;

import java.util.List;

/**
 * The nodes of a point tree that hold points of one kind, given by the node they were sorted under, with the
 * artifacts a search through them leaves out.
 */
public class NodeKindList {

	private final ChunkNode source;
	private final List<Artifact> artifacts;

	/** The nodes under {@code source}; {@code artifacts} may be null. */
	public NodeKindList(ChunkNode source, List<Artifact> artifacts) {
		this.source = source;
		this.artifacts = artifacts;
	}

	/** The node the nodes were sorted under. */
	public ChunkNode getSource() {
		return this.source;
	}

	/** The artifacts a search leaves out, or null. */
	public List<Artifact> getArtifacts() {
		return this.artifacts;
	}
}
