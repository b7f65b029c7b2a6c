package Dp4.ide;

/** A card of the IDE that is told when it comes on top or goes back. */
public interface IdeTab {
	public void setOnTop();
	public void setBack();
	public boolean isOnTop();
	/** True when it holds unsaved text. */
	public boolean isChanged();
}
