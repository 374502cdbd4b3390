/*
 * Passes the Project captured at construction to the consumer each time the action fires, whatever
 * the event. The panel is kept as owner, but actionPerformed does not use it. The raw Consumer
 * means its argument type is unchecked.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Consumer;

class PanelItemConsumerListener implements ActionListener {

    PanelItemConsumerListener(EntryListPanel entryListPanel, Consumer stringConsumer, Project project) {
        this.owner = entryListPanel;
        this.consumer = stringConsumer;
        this.item = project;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        consumer.accept(item);
    }

    final EntryListPanel owner;
    private final Consumer consumer;
    private final Project item;
}
