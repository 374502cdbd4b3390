/*
 * Builds the context-menu entry lists for several kinds of selected object. Each public builder
 * reads the main window from the context and casts the request's provider to the type it expects.
 * It then adds entries through Session.create, whose lambdas do their work only when the entry is
 * clicked. Label text comes from the static table filled by the class initializer, so it is ready
 * before any builder runs. Builders signal "nothing to show" differently: most return null, while
 * buildPlaybackMenu returns an empty list.
 */
package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ContextMenus {

    /**
     * Returns null without a main window. The genre table is fetched inside each lambda, so the
     * entries act on whatever table the window holds at click time.
     */
    public static List<MenuEntry> buildBasicMenu(@NonNull ContextRequest request, @NonNull AppContext3 context) {
        final MainWindow4 parent=context.getMainWindow();
        if(parent==null) return null;
        final List<MenuEntry> menu=new ArrayList<>();
        menu.add(Session.create(labels[9],labels[0], true, false, ()->parent.getGenreTable().open(parent)));
        menu.add(Session.create(labels[8],labels[3], true, false, ()->parent.getGenreTable().close(parent)));
        menu.add(Session.create(labels[35],labels[3], true, false, ()->parent.getGenreTable().reset(parent)));
        return menu;
    }

    /**
     * The provider is cast to Layer3, so a provider of another type throws ClassCastException
     * here. The controller may be null when the window is null, and it is then passed to showInfo
     * and showDetails as is.
     */
    public static List<MenuEntry> buildPlaybackMenu(@NonNull ContextRequest request, @NonNull AppContext3 context) {
        final List<MenuEntry> menu=new ArrayList<>();
        Layer3 layer=(Layer3)request.provider();
        if(layer==null) return menu;
        MainWindow4 parent=context.getMainWindow();
        Project4 controller=parent!=null?parent.getController():null;
        menu.add(Session.create(labels[1],"", true, false, ()->ItemDialogs.showInfo(controller, layer)));
        menu.add(Session.create(labels[23],"", true, false, ()->ItemDialogs.showInfo(parent, layer)));
        if(Feature.MY4D_EXTENDED.isEnabled()) {
            menu.add(Session.create(labels[28],"", true, false, ()->ItemDialogs.showDetails(controller, layer)));
            menu.add(Session.create(labels[18],"", true, false, ()->ItemDialogs.showDetails(parent, layer)));
        }
        menu.add(Session.create(labels[31],"", true, false, ()->ItemDialogs.showOptions(parent, layer)));
        return menu;
    }

    /**
     * The main window is checked before the provider. When the extended feature is on and the
     * request comes from a VideoTable, the extended menu replaces this whole list.
     */
    public static List<MenuEntry> buildFileMenu(@NonNull ContextRequest request, @NonNull AppContext3 context) {
        final MainWindow4 parent=context.getMainWindow();
        if(parent==null) return null;
        final Project4 controller=parent.getController();
        final ScheduleItem item=(ScheduleItem)request.provider();
        if(item==null) return null;
        if(Feature.MY4D_EXTENDED.isEnabled() && request.component() instanceof VideoTable) {
            return buildExtendedMenu(parent,item);
        }
        final List<MenuEntry> menu=new ArrayList<>();
        menu.add(Session.create(labels[21],"", true, false, ()->parent.getPlaylistTable().openItem(parent, item)));
        // The EntryItem cast runs only when the entry is clicked, so a ScheduleItem of another
        // kind fails then, not while the menu is built.
        menu.add(Session.create(labels[24],"", true, false, ()->ItemActions.edit(parent, (EntryItem)item)));
        menu.add(Session.create(labels[36],"", true, false, ()->ItemActions.edit(parent, item)));
        // The timing-info entry needs the controller, so it is left out when the window has none.
        if(controller!=null) {
            menu.add(Session.create(labels[33],"", true, false, ()->ItemDialogs.showInfo(controller, item.getTiming())));
        }
        menu.add(Session.create(labels[34],"", true, false, ()->ItemActions.copy(parent, item)));
        menu.add(Session.create(labels[22],"", true, false, ()->ItemActions.remove(parent, item)));
        menu.add(Session.create(labels[11],"", true, false, ()->ItemActions.export(parent, item)));
        // Share and sync are offered only with the feature enabled and only for Column3 or
        // BodyPart content.
        if(Feature.MY4D_EXTENDED.isEnabled()) {
            Document2 aItem=item.getContent();
            if(aItem instanceof Column3
                    || aItem instanceof BodyPart) {
                menu.add(Session.create(labels[16],"", true, false, ()->ItemActions.share(parent, item)));
                menu.add(Session.create(labels[7],"", true, false, ()->ItemActions.sync(parent, item)));
            }
        }
        return menu;
    }

    /**
     * The video table is fetched once here and captured by the open and close lambdas, so those
     * entries act on that instance even if the window later changes tables.
     */
    private static List<MenuEntry> buildExtendedMenu(@NonNull MainWindow4 parent, @NonNull ScheduleItem item) {
        final List<MenuEntry> menu=new ArrayList<>();
        final VideoTable provider=parent.getVideoTable();
        new PropertyMap().put(labels[5], item);
        menu.add(Session.create(labels[29],"", true, false, ()->provider.open(parent, item)));
        new PropertyMap().put(labels[30], item);
        menu.add(Session.create(labels[2],"", true, false, ()->provider.close(parent, item)));
        menu.add(Session.create(labels[20],"", true, false, ()->ItemActions.export(parent, item)));
        menu.add(Session.create(labels[22],"", true, false, ()->ItemActions.move(parent, item)));
        return menu;
    }

    /**
     * The logger array is used only to choose the label of the active-state entry.
     */
    public static List<MenuEntry> buildNodeMenu(@NonNull ContextRequest request, @NonNull AppContext3 context) {
        final Logger3[] log=Project4.getLoggers();
        final MainWindow4 parent=context.getMainWindow();
        if(parent==null) return null;
        final Project4 controller=parent.getController();
        final Booking item=(Booking)request.provider();
        if(item==null) return null;
        final List<MenuEntry> menu=new ArrayList<>();
        menu.add(Session.create(labels[10],"", true, false, ()->ItemActions.share(parent, item)));
        menu.add(Session.create(labels[4],"", true, false, ()->ItemActions.edit(parent, item)));
        menu.add(Session.create(labels[27],"", true, false, ()->ItemActions.copy(parent, item)));
        menu.add(Session.create(labels[6],"", true, false, ()->parent.getPlaylistTable().openItem(parent, item)));
        // As in buildFileMenu, the EntryItem cast happens only on click.
        menu.add(Session.create(labels[15],"", true, false, ()->ItemActions.edit(parent, (EntryItem)item)));
        menu.add(Session.create(labels[34],"", true, false, ()->ItemActions.remove(parent, item)));
        if(controller!=null) {
            menu.add(Session.create(labels[13],"", true, false, ()->ItemActions.edit(controller, item)));
        }
        if(Feature.MY4D_EXTENDED.isEnabled()) {
            menu.add(Session.create(labels[19],"", true, false, ()->ItemActions.move(parent, item)));
        }
        menu.add(Session.create(labels[22],"", true, false, ()->ItemActions.export(parent, item)));
        // Worked cases: an active item with a non-null logger array gets labels[39]. An active
        // item with no loggers, or any inactive item, gets labels[14].
        final String activeLabel=item.isActive()?(log!=null?labels[39]:labels[14]):labels[14];
        // isActive is read again inside the lambda, so the toggle flips the state current at click
        // time, not at build time.
        menu.add(Session.create(activeLabel, "", true, false, ()->ItemActions.edit(parent, item, !item.isActive())));
        menu.add(Session.create(labels[12], "", true, false, ()->item.update(null, true)));
        return menu;
    }

    /**
     * Needs a main window, because getController is called on it with no null check.
     */
    public static List<MenuEntry> buildCollectionMenu(@NonNull ContextRequest request, @NonNull AppContext3 context) {
        final List<MenuEntry> menu=new ArrayList<>();
        MainWindow4 parent=context.getMainWindow();
        Project4 controller=parent.getController();
        CollectionItem collectionItem=(CollectionItem)request.provider();
        if(collectionItem==null) return null;
        menu.add(Session.create(labels[37],labels[3], true, false, ()->parent.getGenreTable().open(parent)));
        menu.add(Session.create(labels[17],labels[3], true, false, ()->parent.getGenreTable().close(parent)));
        menu.add(Session.create(labels[32],labels[3], true, false, ()->parent.getGenreTable().reset(parent)));
        menu.add(Session.create(labels[38],"", true, false, ()->parent.getGenreTable().moveTo(parent, collectionItem)));
        menu.add(Session.create(labels[25],"", true, false, ()->parent.getGenreTable().select(parent, collectionItem)));
        // The album entry appears only when the item has at least one child node.
        if(collectionItem.getChildNodes().size()>0) {
            menu.add(Session.create(labels[26],"", true, false, ()->parent.getAlbumTable().select(parent, collectionItem)));
        }
        // For editable items, a missing genre table or controller makes the method return null,
        // which drops the entries already added above.
        if(collectionItem.isEditable()) {
            ItemMenuSource menuSource=parent.getGenreTable();
            if(menuSource==null) return null;
            if(controller==null) return null;
            menu.add(new ActionMenuItem(labels[40], "", ()->{
                menuSource.addItem(controller, (EditableItem)collectionItem);
            }));
        }
        return menu;
    }

    /**
     * Holds 41 labels, indexed 0 to 40 by the builders, and filled once by the static initializer.
     */
    private static final String[] labels;

    // Decodes the label table: two parts, each a run of length-prefixed chunks with its own key
    static {
        String[] decoded=new String[41];
        int count=0;
        String data="";
        int dataLength="".length();
        // The first chunk length is set directly, 31 for the first part. Each later chunk's length
        // is the character just before it.
        char chunkLength='\u001f';
        // Starts at -1 because the loop increments before reading, which also steps over each
        // length character after the first chunk.
        int position=-1;
        int key=2;
        boolean lastPart=false;
        while(true) {
            position++;
            char[] chars=data.substring(position, position+chunkLength).toCharArray();
            int index=0;
            do {
                int mask;
                // Uses a mask that repeats every seven characters within a chunk, keyed by the
                // index in the chunk. For example, index 8 uses case 1, mask 127.
                switch(index%7) {
                    case 0:
                        mask=67;
                        break;
                    case 1:
                        mask=127;
                        break;
                    case 2:
                        mask=115;
                        break;
                    case 3:
                        mask=58;
                        break;
                    case 4:
                        mask=71;
                        break;
                    case 5:
                        mask=18;
                        break;
                    default:
                        mask=65;
                        break;
                }
                // Each character is XORed with the part's key combined with the positional mask,
                // so the same mask cycle yields different results in the two parts.
                chars[index]=(char)(chars[index]^(key^mask));
                index++;
            } while(index<chars.length);
            // Interning makes equal labels share one String instance.
            decoded[count++]=new String(chars).intern();
            // Moves past the chunk. If data remains, the next character gives the next chunk's
            // length.
            if((position+=chunkLength)<dataLength) {
                chunkLength=data.charAt(position);
                continue;
            }
            // The second pass sets lastPart, so it ends the loop. The first pass instead resets
            // the state for the second part: new data, key 72 and first chunk length 10.
            if(lastPart) break;
            data="";
            dataLength="".length();
            chunkLength='\n';
            position=-1;
            key=72;
            lastPart=true;
        }
        labels=decoded;
    }
}
