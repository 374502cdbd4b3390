/*
 * On each action, the text selected in the panel's source combo is used as a key into the panel's
 * item map. The item's content is passed to the consumer only when it is a Project. A missing item
 * or content of another kind does nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Consumer;

class SelectionConsumerListener implements ActionListener {

    SelectionConsumerListener(EntryListPanel entryListPanel, Consumer stringConsumer) {
        this.owner = entryListPanel;
        this.consumer = stringConsumer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The cast requires the combo's items to be Strings.
        String source=(String)owner.sourceCombo.getSelectedItem();
        ScheduleItem item=owner.items.get(source);
        Document2 content=(item!=null?item.getContent():null);
        if(content instanceof Project) {
            consumer.accept((Project)content);
        }
    }

    final EntryListPanel owner;
    private final Consumer consumer;
}
