package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PathKeyListener extends KeyAdapter
{
    final BatchImageTool tool;

    PathKeyListener(BatchImageTool owner)
    {
        tool = owner;
    }

    @Override
    public void keyReleased(KeyEvent event)
    {
        BatchImageTool.runButton.setEnabled(tool.loadFromPath() && tool.pathValid);
    }
}
