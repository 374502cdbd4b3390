/*
 * Runnable that makes the given frame visible and brings it to the front.
 */
package unnamed;

//=======================================
class ShowWindowTask implements Runnable
{
	private final ViewFrame frame;

	ShowWindowTask(ViewFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void run()
	{
		frame.setVisible(true);
		frame.toFront();
	}
}
