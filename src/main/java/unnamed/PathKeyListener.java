package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PathKeyListener extends KeyAdapter
{
    final BatchImageTool tool;
    final ImportDialog dialog;

    PathKeyListener(BatchImageTool owner)
    {
        tool = owner;
        dialog = null;
    }

    PathKeyListener(ImportDialog owner)
    {
        tool = null;
        dialog = owner;
    }

    @Override
    public void keyReleased(KeyEvent event)
    {
        if (dialog != null)
        {
            dialog.updateImportButton();
            return;
        }
        BatchImageTool.runButton.setEnabled(tool.loadFromPath() && tool.pathValid);
    }
}
