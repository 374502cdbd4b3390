/*
 * Shows the launcher's frame and brings it in front of other windows.
 */
package unnamed;

class FrontWindowTask implements Runnable {
    final LayoutLauncher owner;

    FrontWindowTask(LayoutLauncher layoutLauncher) {
        owner = layoutLauncher;
    }

    @Override
    public void run() {
        owner.frame.setVisible(true);
        owner.frame.toFront();
    }
}
