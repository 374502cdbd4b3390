/*
 * Modeless Swing dialog that lists the media items of one MediaContainer and previews the selected
 * one, either as an image in an ImagePanel or as video through a JavaFX MediaPlayer embedded in a
 * JFXPanel. showModel or a diagram selection sets the container, refreshList copies its items into
 * the list model and restores a selection, and each settled selection change runs showItem, which
 * switches the detail card and hands any video to playMedia. playMedia runs on the JavaFX thread,
 * while the list, buttons and cards run on the Swing side, so the mediaPlayer field is shared
 * across both threads. Display strings, card names and the file filter are looked up by index in a
 * table that the static initializer builds before any instance exists.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.geometry.Bounds;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.scene.media.Media;
import javafx.scene.media.MediaException;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

/**
 * Listens to its own list selection, to item events, to key events while visible, and to diagram
 * selection updates, which decide which container the dialog shows.
 */
public class MediaListDialog extends JDialog implements ListSelectionListener, ItemEventListener, KeyHandler, SelectionUpdateListener
{
    private static final boolean debugEnabled = false;
    private JList<Named> itemList;
    private JSplitPane splitPane;
    private JScrollPane listScroll;
    private boolean dropEnabled = false;
    /**
     * Container whose items are listed; null means no container, and refreshList then shows the
     * empty card and stops playback.
     */
    private MediaContainer model;
    private String title = "";
    private JPanel detailPanel = new JPanel();
    private JToolBar toolBar;
    private JButton addButton;
    private JButton removeButton;
    private JButton previewButton;
    private DefaultListModel<Named> listModel;
    private JLabel infoLabel;
    /**
     * JavaFX root that holds mediaView; its width and height drive the view's fit size once the
     * scene is built.
     */
    BorderPane videoPane;
    private final ImagePanel imagePanel;
    /**
     * Hosts the JavaFX scene inside Swing; the scene is attached later, on the JavaFX thread.
     */
    final JFXPanel fxPanel;
    /**
     * Player for the video being shown, or null; playMedia replaces it on the JavaFX thread and
     * stopPlayback clears it from the caller's thread.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Switches the detail area between the image, video and empty cards, all held in cardPanel.
     */
    private final CardLayout cardLayout;
    private final JPanel cardPanel;
    private final MediaView mediaView;
    private static final String imageCardName;
    private static final String videoCardName;
    private static final String emptyCardName;
    /**
     * Package-visible so the chooser can use it; its description and extensions come from the
     * string table.
     */
    static final FileNameExtensionFilter mediaFileFilter;

    /**
     * Created at field initialization with this dialog, and installed on the content pane in the
     * constructor.
     */
    private final DropTarget dropTarget = new MediaDropTarget(this);

    /**
     * Filled once by the static initializer; every lookup reads it by a fixed index.
     */
    private static final String[] strings;

    // Decodes the string table
    static
    {
        // Holds 83 entries, and count is the next free slot.
        final String[] table = new String[83];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first segment's length is given as the character code 30; later lengths are read
        // from the packed text itself.
        int segmentLength = '\u001e';
        int position = -1;
        // Key for the first pass; the second pass switches to 92.
        int key = 2;
        boolean lastPart = false;
        while (true)
        {
            // Moves past the length character, so each segment starts one place after the
            // character that gave its length.
            position++;
            final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do
            {
                final int mask;
                // The mask repeats every 7 characters within a segment, keyed on the index inside
                // the segment.
                switch (index % 7)
                {
                    case 0:
                        mask = 4;
                        break;
                    case 1:
                        mask = 70;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    case 4:
                        mask = 115;
                        break;
                    case 5:
                        mask = 100;
                        break;
                    default:
                        mask = 70;
                        break;
                }
                // Each character is XORed with key XOR mask; for example, at index 8 the mask is
                // 70 (8 % 7 = 1), so with key 2 the character is XORed with 68.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);
            // Interned, so equal table entries share one String instance.
            table[count++] = new String(chars).intern();
            // After a segment, position points at the next length character; if that is still
            // inside the packed text, its value becomes the next segment length.
            if ((position += segmentLength) < packedLength)
            {
                segmentLength = packed.charAt(position);
                continue;
            }
            // Ends the loop only after the second packed source has been used up.
            if (lastPart)
            {
                break;
            }
            // Starts the second source with segment length 32 (a space), key 92 and lastPart set,
            // so this branch runs once.
            packed = "";
            packedLength = packed.length();
            segmentLength = ' ';
            position = -1;
            key = 92;
            lastPart = true;
        }
        // Card names and the file filter are taken from the table only after it is complete, since
        // they index into it.
        strings = table;
        videoCardName = strings[37];
        emptyCardName = strings[67];
        imageCardName = strings[64];
        mediaFileFilter = new FileNameExtensionFilter(strings[18], strings[56], strings[32], strings[1], strings[62], strings[41], strings[33]);
    }

    /**
     * enclosingTitle must not be null because equals is called on it; an empty value gives the
     * default title, and any other value is appended after a formatted prefix. The result is also
     * kept in the title field.
     */
    private void updateTitle(final String enclosingTitle)
    {
        if (enclosingTitle.equals(""))
        {
            title = Messages.format(strings[12], "");
            setTitle(title);
        }
        else
        {
            title = Messages.format(strings[72], "") + enclosingTitle;
            setTitle(title);
        }
    }

    /**
     * Adds the file to the model, rebuilds the list, then selects the index the model returned,
     * which overrides the selection refreshList chose. The model must be set before this is
     * called.
     */
    void loadFile(final File file)
    {
        final int index = model.addFile(file.toPath(), false, true);
        refreshList();
        itemList.setSelectedIndex(index);
    }

    public MediaListDialog(final Window parent)
    {
        // Modeless, so the owner window stays usable while the dialog is open.
        super(parent, ModalityType.MODELESS);

        setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.toUrl(strings[70])));

        // TOOLBAR
        toolBar = new JToolBar(SwingConstants.HORIZONTAL);
        toolBar.setFloatable(false);
        addButton = createAddButton();
        removeButton = createRemoveButton();
        previewButton = createPreviewButton();
        if (addButton != null)
        {
            toolBar.add(addButton);
        }

        if (removeButton != null)
        {
            toolBar.add(removeButton);
        }

        if (previewButton != null)
        {
            toolBar.add(previewButton);
        }
        /// CENTER
        // LEFT - LIST
        listModel = new DefaultListModel<>();
        itemList = new JList<>(listModel);
        // Single selection lets getSelectedValue identify the one item to preview and remove.
        itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // While the list model is still empty, this selects nothing.
        itemList.setSelectedIndex(0);
        itemList.addListSelectionListener(this);
        itemList.setCellRenderer(new NamedCellRenderer());
        listScroll = new JScrollPane(itemList);
        imagePanel = new ImagePanel(null, "", "");

        detailPanel.setLayout(new MigLayout(strings[9], strings[28], strings[66]));
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                listScroll, detailPanel);
        splitPane.setOneTouchExpandable(true);
        // The list starts 150 pixels wide, and minimum sizes keep either side from collapsing
        // below 100 pixels.
        splitPane.setDividerLocation(150);

        //Provide minimum sizes for the list and the image panel
        listScroll.setMinimumSize(new Dimension(100, 50));
        imagePanel.setMinimumSize(new Dimension(100, 200));

        infoLabel = new JLabel(strings[20]);

        // Preferred size set before pack, so pack gives the dialog room for a 700 by 500 split
        // pane.
        splitPane.setPreferredSize(new Dimension(700, 500));
        updateTitle("");

        getContentPane().add(strings[15], toolBar);
        getContentPane().add(splitPane);
        getContentPane().setDropTarget(dropTarget);

        pack();
        // Closing only hides the dialog, and Swing does this by calling the overridden
        // setVisible(false), which also removes the key handler.
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        addWindowListener(new MediaDialogWindowListener(this));

        // Creating the JFXPanel starts the JavaFX runtime, which Platform.runLater needs just
        // below.
        fxPanel = new JFXPanel();
        // mediaPlayer is still null here, so the view starts empty until playMedia gives it a
        // player.
        mediaView = new MediaView(mediaPlayer);
        videoPane = new BorderPane(mediaView);
        Platform.runLater(() ->
        {
            final Scene scene = new Scene(videoPane);
            // Binding the fit size to the pane makes video scale with the panel, and preserveRatio
            // keeps its aspect ratio.
            mediaView.fitWidthProperty().bind(videoPane.widthProperty());
            mediaView.fitHeightProperty().bind(videoPane.heightProperty());
            mediaView.setPreserveRatio(true);
            fxPanel.setScene(scene);
            fxPanel.addComponentListener(new FxPanelComponentListener(this));
        });
        // RIGHT

        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        cardPanel.add(imagePanel, imageCardName);
        cardPanel.add(fxPanel, videoCardName);
        final JPanel emptyPanel = new JPanel(new BorderLayout());

        JLabel emptyLabel = new JLabel(strings[81], JLabel.CENTER);
        emptyPanel.add(emptyLabel, strings[61]);
        cardPanel.add(emptyPanel, emptyCardName);

        detailPanel.add(infoLabel, strings[13]);
        detailPanel.add(cardPanel, strings[46]);

        // Starts on the empty card because no container is loaded yet.
        cardLayout.show(cardPanel, emptyCardName);
    }

    private JButton createAddButton()
    {
        // Opens the chooser with a formatted title, a start directory from the table and an action
        // tag; openFileChooser adds files only when this tag matches the entry it checks.
        return createButton(new Messages(strings[79]),
                e ->
                {
                    openFileChooser(Messages.format(strings[5], new Object[0]),
                            strings[82], strings[50]);
                });
    }

    /**
     * Shared builder for toolbar buttons; it uses a single icon from the table, size 32, and the
     * given tooltip and action.
     */
    private JButton createButton(final Messages toolTip, final ActionListener listener)
    {
        final List<String> icons = ButtonFactory.listOf(strings[48]);
        final JButton button = ButtonFactory.createButton(Messages.DEFAULT, icons, strings[57], "",
                null,
                toolTip,
                32);
        button.addActionListener(listener);
        return button;
    }

    /**
     * Its action deletes the list's selected item from the model through removeSelected.
     */
    private JButton createRemoveButton()
    {
        final List<String> icons = ButtonFactory.listOf(strings[75]);
        final JButton button = ButtonFactory.createButton(Messages.DEFAULT, icons, strings[78], "",
                null,
                new Messages(strings[54]),
                32);
        button.addActionListener(e -> removeSelected());
        return button;
    }

    private void dumpState()
    {
        System.out.println(strings[27]);
        System.out.println(strings[68]);
        System.out.println(strings[58] + isVisible());
        System.out.println(strings[29] + fxPanel.isShowing());
        System.out.println(strings[45] + fxPanel.getParent().getClass().getSimpleName());
        System.out.println(strings[11] + fxPanel.getWidth() + "" + fxPanel.getHeight());
        System.out.println(strings[74] + fxPanel.getLocationOnScreen());

        // Reports the first visible card
        for (final Component component : cardPanel.getComponents())
        {
            if (component.isVisible())
            {
                if (component == fxPanel)
                {
                    System.out.println(strings[53]);
                }
                else if (component == imagePanel)
                {
                    System.out.println(strings[59]);
                }
                else
                {
                    System.out.println(strings[14]);
                }
                break;
            }
        }

        Platform.runLater(() ->
        {
            System.out.println(strings[73]);
            if (mediaPlayer == null)
            {
                System.out.println(strings[0]);
                System.out.println(strings[19] + (mediaView.getMediaPlayer() == null ? strings[49] : strings[30]));
            }
            else
            {
                System.out.println(strings[77] + mediaPlayer.hashCode() + "");
                System.out.println(strings[31] + mediaPlayer.getStatus());
                if (mediaPlayer.getError() != null)
                {
                    final MediaException error = mediaPlayer.getError();
                    System.out.println(strings[10] + error);
                }
                System.out.println(strings[43] + (mediaView.getMediaPlayer() == null ? strings[6] : strings[26] + mediaView.getMediaPlayer().hashCode()));
            }
            System.out.println(strings[65] + mediaView.isVisible());
            System.out.println(strings[38] + (mediaView.getParent() != null ? mediaView.getParent().getClass().getSimpleName() : strings[24]));
            System.out.println(strings[52] + mediaView.getScene());
            final Bounds localBounds = mediaView.getLayoutBounds();
            System.out.println(strings[47] + localBounds.getWidth() + "" + localBounds.getHeight());
            try
            {
                final Bounds screenBounds = mediaView.localToScreen(localBounds);
                if (screenBounds != null)
                {
                    System.out.println(strings[22] + screenBounds.getMinX() + strings[44] + screenBounds.getMinY());
                    System.out.println(strings[3] + screenBounds.getWidth() + "" + screenBounds.getHeight());
                }
                else
                {
                    System.out.println(strings[55]);
                }
            }
            catch (final Exception ex)
            {
                System.out.println(strings[2] + ex.getMessage());
            }
            System.out.println(strings[39] + videoPane.getWidth() + "" + videoPane.getHeight());
            System.out.println(strings[40]);
        });
    }

    /**
     * Does nothing unless an item is selected and a model is set. The list index is passed to the
     * model on the basis that the list mirrors getMediaItems in order since the last refreshList.
     * Afterwards the removed item is no longer in the list, so refreshList selects the first item;
     * for example, removing the second of three items leaves the first selected.
     */
    private void removeSelected()
    {
        if (itemList != null)
        {
            if (itemList.getSelectedIndex() != -1)
            {
                if (model != null)
                {
                    final int selectedIndex = itemList.getSelectedIndex();
                    model.removeItem(selectedIndex, true);
                    refreshList();
                }
            }
        }
    }

    /**
     * The action only reloads the image for an ImageItem; for video or no selection it does
     * nothing.
     */
    private JButton createPreviewButton()
    {
        final List<String> icons = ButtonFactory.listOf(strings[42]);
        final JButton button = ButtonFactory.createButton(Messages.DEFAULT, icons, strings[71], "",
                null,
                new Messages(strings[23]),
                32);
        button.addActionListener(e ->
        {
            final Named obj = getSelectedItem();
            if (obj instanceof ImageItem)
            {
                final ImageItem media = (ImageItem) obj;
                final BufferedImage image = media.getImage();
                imagePanel.setImage(image);
            }
        });
        return button;
    }

    /**
     * Lets the user pick several files at once, only through the media filter. directoryPath is
     * the start directory, and oldAction decides whether the approved files are added. The model
     * must be set whenever this tag matches.
     */
    private void openFileChooser(final String title,
                final String directoryPath, final String oldAction)
    {
        final FileChooserDialog fileChooser = new FileChooserDialog();
        fileChooser.setCurrentDirectory(new File(directoryPath));

        fileChooser.setDialogTitle(title);
        fileChooser.setMultiSelectionEnabled(true);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.addChoosableFileFilter(MediaListDialog.mediaFileFilter);
        // Blocks until the chooser closes; its approve button text comes from a formatted message.
        int returnVal = fileChooser.showDialog(this, Messages.format(strings[51], new Object[0]));
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            // Despite its name, this holds the chosen files, since directories cannot be selected.
            final List<File> directories = Arrays.asList(fileChooser.getSelectedFiles());
            if (oldAction.equals(strings[7]))
            {
                for (int index = 0; index < directories.size(); index++)
                {

                    model.addFile(directories.get(index).toPath(), false, true);
                }
                // One refresh after the loop, not one per file, rebuilds the list once for the
                // whole batch.
                refreshList();
            }
        }
    }

    /**
     * Chooses the detail view by item type, testing VideoItem before ImageItem. Video clears the
     * image and sets mediaToPlay, an image shows its picture, and anything else, including null,
     * shows the empty state. The label tooltip holds the item's path.
     */
    private void showItem(final Named item)
    {
        Media mediaToPlay = null;

        if (item instanceof VideoItem)
        {
            final VideoItem video = (VideoItem) item;
            mediaToPlay = video.getMedia();
            infoLabel.setText(strings[8] + video.getName());
            infoLabel.setToolTipText(video.getPath().toString());
            imagePanel.setImage((BufferedImage) null);
            cardLayout.show(cardPanel, strings[25]);
        }
        else if (item instanceof ImageItem)
        {
            final ImageItem image = (ImageItem) item;
            infoLabel.setText(strings[36] + image.getName());
            infoLabel.setToolTipText(image.getPath().toString());
            imagePanel.setImage(image.getImage());
            cardLayout.show(cardPanel, strings[63]);
        }
        else
        {
            imagePanel.setImage((BufferedImage) null);
            infoLabel.setText(Messages.format(strings[34], new Object[0]));
            cardLayout.show(cardPanel, strings[60]);
        }
        // Runs for every branch, so choosing a non-video item passes null, which stops and
        // disposes any playing video.
        playMedia(mediaToPlay, 5);
    }

    /**
     * All player work runs on the JavaFX thread, so calls from other threads are re-queued there
     * with the same arguments. The old player is stopped and disposed before a new one is made, so
     * at most one player held by this field is active. maxRetries counts retries left after an
     * error; with 5 from showItem, a video gets up to 6 attempts.
     */
    private void playMedia(final Media mediaToPlay, final int maxRetries)
    {
        if (!Platform.isFxApplicationThread())
        {
            Platform.runLater(() -> playMedia(mediaToPlay, maxRetries));
            return;
        }
        final String threadName = Thread.currentThread().getName();
        final String mediaSource = mediaToPlay != null ? mediaToPlay.getSource() : strings[80];
        log(threadName + strings[76] + mediaSource);
        if (mediaPlayer != null)
        {
            log(threadName + strings[4] + mediaPlayer.hashCode());
            mediaPlayer.stop();
            mediaPlayer.dispose();
            mediaPlayer = null;
        }
        if (mediaToPlay != null)
        {
            log(threadName + strings[17] + mediaToPlay.getSource());
            mediaPlayer = new MediaPlayer(mediaToPlay);
            // Captured so the error handler can tell whether its player is still the current one.
            final MediaPlayer player = mediaPlayer;
            mediaPlayer.setOnError(() ->
            {
                // Errors from a player that has since been replaced are ignored, so a stale
                // failure cannot restart old media.
                if (player == mediaPlayer)
                {
                    System.err.println(strings[35] + mediaPlayer.getError());
                    if (maxRetries > 0)
                    {
                        // The retry runs on the JavaFX thread and disposes the failed player,
                        // since it is still current, before making a new one.
                        playMedia(mediaToPlay, maxRetries - 1);
                    }
                    else
                    {
                        System.err.println(strings[16]);
                    }
                }
            });
            // The view is pointed at the new player before play is called.
            mediaView.setMediaPlayer(mediaPlayer);
            mediaPlayer.play();
            log(threadName + strings[69] + mediaPlayer.hashCode());
            return;
        }
        // With no media, the view is detached from any player.
        log(threadName + strings[21]);
        mediaView.setMediaPlayer(null);
    }

    private void log(final String message)
    {
        // Debug output is disabled
    }

    /**
     * Captures the player so the queued stop and dispose act on it, while the field is cleared at
     * once on the calling thread; a later playMedia then finds no player to dispose twice.
     */
    final void stopPlayback()
    {
        final MediaPlayer player = mediaPlayer;
        if (player != null)
        {
            Platform.runLater(() ->
            {
                player.stop();
                player.dispose();
            });
            mediaPlayer = null;
        }
    }

    @Override
    public void valueChanged(final ListSelectionEvent e)
    {
        // Only settled selections reload the detail, so intermediate events while a selection is
        // adjusting do not reload media.
        if (!e.getValueIsAdjusting())
        {
            showItem(getSelectedItem());

        }
    }

    private Named getSelectedItem()
    {
        // Null when nothing is selected, which showItem treats as the empty state.
        final Named obj = itemList.getSelectedValue();
        return obj;
    }

    private void setDropEnabled(final boolean itemDatasets)
    {
        if (itemDatasets != dropEnabled)
        {
            dropEnabled = itemDatasets;
            if (dropEnabled)
            {
                getContentPane().setDropTarget(dropTarget);
            }
            else
            {
                getContentPane().setDropTarget(null);
            }
        }
    }

    /**
     * Rebuilds the list from the model and keeps the previous selection if an equal item is still
     * present; otherwise it selects the first item. With no model or no items, showItem gets null,
     * which shows the empty card and stops video.
     */
    private void refreshList()
    {
        final Named selectedItem = getSelectedItem();
        listModel.removeAllElements();
        if (model == null)
        {
            showItem(null);
        }
        else
        {
            listModel.addAll(model.getMediaItems());

            if (listModel.contains(selectedItem))
            {
                itemList.setSelectedValue(selectedItem, true);
                showItem(getSelectedItem());
            }
            else
            {
                if (!listModel.isEmpty())
                {
                    itemList.setSelectedIndex(0);
                }
                showItem(getSelectedItem());
            }
        }
    }

    /**
     * Dropping the model and refreshing empties the list, shows the empty card and stops playback,
     * then the default title is restored.
     */
    private void clearModel()
    {
        model = null;
        refreshList();
        updateTitle("");
    }

    /**
     * Clears only when the deleted item is the very container shown, compared by identity.
     */
    public void onItemDeleted(Column3 col3)
    {
        if (model == col3)
        {
            clearModel();
        }
    }

    /**
     * Delete removes the selected item on key press only, not on release. Every key code, listed
     * or not, returns true, and the arrow cases do nothing else.
     */
    @Override
    public boolean handleKey(KeyEvent keyEvent)
    {
        switch (keyEvent.getKeyCode())
        {
            case KeyEvent.VK_DELETE:
                if (keyEvent.getID() == KeyEvent.KEY_PRESSED)
                {

                    removeSelected();
                }
                return true;

            case KeyEvent.VK_RIGHT:
            {
                return true;
            }

            case KeyEvent.VK_LEFT:
            {
                return true;
            }
            case KeyEvent.VK_UP:
            {
                return true;
            }

            case KeyEvent.VK_DOWN:
            {
                return true;
            }
        }
        return true;
    }

    /**
     * obj must not be null and must have a non-null name, since its name goes to updateTitle. The
     * dialog is shown first, which registers the key handler, and the old model is cleared before
     * the new one is loaded, so the list and title never mix two containers.
     */
    public void showModel(final MediaContainer obj)
    {
        if (!isVisible())
        {
            setVisible(true);
        }
        clearModel();
        this.model = obj;
        refreshList();
        updateTitle(model.getName());
        toFront();
    }

    @Override
    public void setVisible(final boolean visible)
    {
        if (visible)
        {
            // The key handler is registered only while the dialog is visible and is removed when
            // it is hidden, before the window's own state changes.
            AppContext2.getInstance().addKeyHandler((KeyHandler) this);
        }
        else
        {
            AppContext2.getInstance().removeKeyHandler((KeyHandler) this);
        }
        super.setVisible(visible);
    }

    @Override
    public void onItemEvent(final ItemEvent4 modelChangeEvent)
    {
        // Any ITEM_DELETED event clears the model, whichever item it names, unlike onItemDeleted,
        // which checks identity.
        switch (modelChangeEvent.getType())
        {
            case ITEM_DELETED:
            {
                clearModel();
                break;
            }
        }
    }

    @Override
    public void onSelectionChanged(final DiagramSelectionUpdate diagramSelectionUpdate)
    {
        // Only SELECTION_CHANGED is handled; other update types are ignored.
        final SelectionUpdateType enclosingDiagramItemUpdate = diagramSelectionUpdate.getUpdateType();
        switch (enclosingDiagramItemUpdate)
        {
            case SELECTION_CHANGED:
            {
                MediaContainer model1 = null;
                final Set<Column3> selected = diagramSelectionUpdate.getSelectedItems();
                // A container is taken only when exactly one item is selected and it is a
                // MediaContainer; for example, two selected items leave model1 null.
                if (!CollectionUtils.isEmpty(selected) && selected.size() == 1)
                {
                    final Column3 obj = CollectionUtils.getFirst(selected);
                    model1 = obj instanceof MediaContainer ? (MediaContainer) obj : null;
                }
                if (model1 != null)
                {
                    addButton.setEnabled(true);
                    removeButton.setEnabled(true);
                    // While the dialog is not showing, a new container only enables the buttons;
                    // the displayed model is switched only when the dialog is on screen and the
                    // container differs.
                    if (isShowing())
                    {
                        if (model != model1)
                        {
                            showModel(model1);
                        }
                    }
                }
                else
                {
                    // With no single container selected, a visible dialog disables its buttons,
                    // resets its title and model, and is disposed; a hidden dialog is left
                    // unchanged.
                    if (isVisible())
                    {
                        addButton.setEnabled(false);
                        removeButton.setEnabled(false);
                        updateTitle("");
                        if (isVisible())
                        {
                            clearModel();
                            dispose();
                        }
                    }
                    break;
                }
            }
        }
    }
}
