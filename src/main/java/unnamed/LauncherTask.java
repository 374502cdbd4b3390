/*
 * Switches to the platform look and feel, then opens an ImageConvertFrame and makes its frame
 * visible; any failure is logged at debug level.
 */
package unnamed;

import javax.swing.UIManager;

class LauncherTask implements Runnable {
    @Override
    public void run() {
        try {
            String nativeLafClass = UIManager.getSystemLookAndFeelClassName();
            UIManager.setLookAndFeel(nativeLafClass);

            ImageConvertFrame dd = new ImageConvertFrame();

            dd.frame.setVisible(true);

        } catch (Exception e) {
            Log.logger.debug(Log.format(e));
        }
    }
}
