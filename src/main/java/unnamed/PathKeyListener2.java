package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PathKeyListener2 extends KeyAdapter
{
    final ProjectDialog dialog;
    final FileDumpFrame frame;

    PathKeyListener2(ProjectDialog owner)
    {
        dialog = owner;
        frame = null;
    }

    PathKeyListener2(FileDumpFrame owner)
    {
        dialog = null;
        frame = owner;
    }

    @Override
    public void keyReleased(KeyEvent event)
    {
        if (frame != null)
        {
            frame.validatePath(frame.pathField, frame.statusLabel);
            return;
        }
        dialog.onPathChanged();
    }
}
