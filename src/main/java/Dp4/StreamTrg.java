package Dp4;

/** Writes the leaves of a target to a stream. */
public abstract class StreamTrg {
	protected OutStream s;

	public StreamTrg(OutStream s) {
		this.s = s;
	}

	public abstract void Handler(tNode node);
}
