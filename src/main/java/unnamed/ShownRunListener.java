/*
 * Runs two supplied actions in order each time the settings dialog is shown; on hide, deselects
 * both supplied radio menu items and clears the holder's value.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JRadioButtonMenuItem;

class ShownRunListener extends ComponentAdapter
{
    @Override
    public void componentShown(ComponentEvent event)
    {
        // ComponentAdapter's own handlers do nothing, so the super calls here and at hide add no
        // behavior.
        super.componentShown(event);
        firstAction.run();
        secondAction.run();
    }

    @Override
    public void componentHidden(ComponentEvent event)
    {
        firstItem.setSelected(false);
        secondItem.setSelected(false);
        // The holder's value is null from every hide until some other code sets it.
        holder.value = null;
        super.componentHidden(event);
    }

    final SettingsDialog2 dialog;
    private final Runnable firstAction;
    private final Runnable secondAction;
    private final JRadioButtonMenuItem firstItem;
    private final JRadioButtonMenuItem secondItem;
    private final FlagHolder holder;

    ShownRunListener(SettingsDialog2 dialog, Runnable firstAction, Runnable secondAction, JRadioButtonMenuItem firstItem, JRadioButtonMenuItem secondItem, FlagHolder holder)
    {
        this.dialog = dialog;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.holder = holder;
    }
}
