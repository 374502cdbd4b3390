/*
 * An action listener that passes the Project fixed at construction to the consumer on every event,
 * ignoring the event. The Consumer is raw, so its element type is not checked here. The dialog is
 * stored as owner but never read by the handler.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.function.Consumer;

class ItemConsumerActionListener implements ActionListener {

    ItemConsumerActionListener(DetailDialog detailDialog, Consumer stringConsumer, Project project) {
        this.owner = detailDialog;
        this.consumer = stringConsumer;
        this.item = project;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        consumer.accept(item);
    }

    final DetailDialog owner;
    private final Consumer consumer;
    private final Project item;
}
