/*
 * Builds a tree of setting items for a component's bindings and renders it either as a Swing panel
 * or as text lines. buildChildren produces three top-level groups: the general group from
 * buildGroup (visibility, opacity and name rows plus a flag-bound default group), the action group
 * from buildChildList (filled from the ActionRegistry), and the creator/date row from
 * buildReadOnlyRow. Hidden slots are usually filled with PLACEHOLDER or null rather than dropped,
 * and several branches change with whether Environment.current() returns null. All shared static
 * state (string table, PLACEHOLDER, captions, field width and two AtomicBoolean flags) is set once
 * in the static initializer before any builder method can run.
 */
package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Base builder that assembles the setting items shared by concrete component builders.
 */
public abstract class AbstractComponentBuilder implements ComponentBuilder {

    /**
     * One shared item instance returned for every hidden or unsupported slot, by every builder and
     * every group.
     */
    public static final ValueSetting PLACEHOLDER;
    protected static Caption defaultConfig;
    protected static int fieldWidth;
    /**
     * Caption of the outer group returned by buildGroup.
     */
    static Caption menuRoot;
    /**
     * Starts false and is attached to the default-items group in buildGroup; being static, it is
     * shared by every builder instance.
     */
    private static AtomicBoolean enabledFlag;
    /**
     * Starts true and is attached to the action group in buildChildList; shared across all
     * instances like enabledFlag.
     */
    private static AtomicBoolean visibleFlag;

    @Override
    public JComponent buildComponent(Bindings bindings) {
        // The whole item tree is rebuilt on each call and handed to PanelFactory.
        return PanelFactory.create(buildChildren(bindings));
    }

    @Override
    public SettingItem[] buildChildren(Bindings bindings) {
        // Fixed top-level order: general group, action group, then the creator/date row, each
        // wrapped in a GroupSetting with a null message.
        return new SettingItem[]{
                new GroupSetting(null, new SettingItem[]{buildGroup(bindings)}),
                new GroupSetting(null, buildChildList(bindings)),
                new GroupSetting(null, new SettingItem[]{buildReadOnlyRow(bindings)})
        };
    }

    @Override
    public String toText(final @NonNull Bindings bindings) {
        final List<String> list = new ArrayList<>();
        addHeader(list);
        final String name = bindings.getDescription();
        list.add(STRINGS[10] + name);
        final String env = Environment.current();
        for (SettingItem child : buildChildren(bindings)) {
            child.appendText(list, 0);
        }
        return String.join("\n", list);
    }

    private static void addHeader(final List<String> list) {
        // Header lines come from fixed table entries in this exact order.
        list.add(STRINGS[48]);
        list.add(STRINGS[8]);
        list.add(STRINGS[36]);
        list.add(STRINGS[40]);
        list.add(STRINGS[29]);
    }

    @Override
    public GroupSetting buildGroup(Bindings bindings) {
        // 25 is only the initial capacity; the list grows if more items are added.
        final List<SettingItem> items = new ArrayList<>(25);
        final Messages message = new Messages(STRINGS[50]);
        items.addAll(buildBasicItems(bindings));
        final List<SettingItem> specItems = buildDefaultItems(bindings);
        // In this class buildDefaultItems yields an empty list, so this group stays empty unless a
        // subclass overrides buildDefaultItems or buildNoItems.
        items.add(new GroupSetting(message, specItems).withFlag(enabledFlag));
        // The outer general group is level 0 and uses the menuRoot caption.
        return new GroupSetting(null, 0, menuRoot, items.toArray(new SettingItem[items.size()]));
    }

    public List<SettingItem> buildBasicItems(Bindings bindings) {
        // Arguments map in order to transparency, color, drawn, drawn-in-map, drawn-in-3D,
        // localize, propagate and name, so transparency, color and propagate are hidden here.
        return buildItems(bindings, Availability.HIDDEN, Availability.HIDDEN, Availability.ENABLED, Availability.ENABLED, Availability.ENABLED, Availability.ENABLED, Availability.HIDDEN, Availability.ENABLED);
    }

    /**
     * The visibility group is always added first; for SharedBindings the method returns right
     * after it, otherwise the opacity group and the name entry follow. With the name hidden and
     * Environment.current() null, the name step adds two entries, so the list can hold one, three
     * or four items.
     */
    public List<SettingItem> buildItems(final Bindings bindings, final Availability transparencyAvailability, final Availability colorAvailability, final Availability drawnAvailability, final Availability drawnInMapAvailability, final Availability drawn3dAvailability, final Availability localizeAvailability, final Availability propagateAvailability, final Availability nameAvailability) {
        final VisibilityOptions visibilityOptions = new VisibilityOptions(colorAvailability, drawnAvailability, drawnInMapAvailability, drawn3dAvailability, localizeAvailability, nameAvailability);
        final OpacityOptions opacityOptions = new OpacityOptions(transparencyAvailability, propagateAvailability);
        final List<SettingItem> basicItems = new ArrayList<>();
        addVisibilityGroup(bindings, visibilityOptions, basicItems);
        if (bindings instanceof SharedBindings) {
            return basicItems;
        }
        addOpacityGroup(bindings, opacityOptions, basicItems);
        addNameItem(bindings, nameAvailability, basicItems);
        return basicItems;
    }

    private void addOpacityGroup(final Bindings bindings, final OpacityOptions opacityOptions, final List<SettingItem> basicItems) {
        final List<SettingItem> opacityItems = buildOpacityItems(bindings, opacityOptions);
        final Caption caption = GuiUtils.fieldCaption();
        caption.withSuffix("");
        // The opacity items are nested one level deeper (level 1) under the general group.
        basicItems.add(new GroupSetting(null, 1, caption, opacityItems.toArray(new SettingItem[opacityItems.size()])));
    }

    private void addVisibilityGroup(final Bindings bindings, final VisibilityOptions visibilityOptions, final List<SettingItem> basicItems) {
        final List<SettingItem> visibilityItems = buildVisibilityItems(bindings, visibilityOptions);
        final Caption caption = GuiUtils.buttonCaption();
        caption.withSuffix("");
        // Visibility items sit at the same nesting level 1 as the opacity group.
        basicItems.add(new GroupSetting(null, 1, caption, visibilityItems.toArray(new SettingItem[visibilityItems.size()])));
    }

    private void addNameItem(final Bindings bindings, final Availability nameAvailability, final List<SettingItem> basicItems) {
        final String env = Environment.current();
        // A hidden name appends a null entry; with a non-null environment nothing else is added,
        // otherwise execution falls through and the name field is appended after the null as well.
        if (nameAvailability == Availability.HIDDEN) {
            basicItems.add(null);
            if (env != null) {
                return;
            }
        }
        final Messages message2 = Messages.EMPTY;
        final Messages message3 = Messages.EMPTY;
        // Four option labels for the toggle buttons beside the name field; the factory below lays
        // them out at width 16.
        final List<String> names = ButtonFactory.createOptions(new String[]{STRINGS[21], STRINGS[20], STRINGS[39], STRINGS[31]});
        final ButtonFactory buttonFactory = new ButtonFactory(message2, message3, null, names, 16, Availability.ENABLED, false, JToggleButton.class, null, null, TextSpec.DEFAULT);
        // Only the text field receives nameAvailability; the button factory is always ENABLED.
        final TextSpec fieldFactory = new TextSpec(Messages.EMPTY, Messages.EMPTY, nameAvailability, JTextField.class, 0, true);
        final Caption caption = GuiUtils.panelCaption();
        basicItems.add(new FieldItem(new Messages(STRINGS[49]), PropertyField.NAME, ActionKind.SHOWNAME, bindings, caption, fieldFactory, buttonFactory));
    }

    protected List<SettingItem> buildVisibilityItems(final Bindings bindings, final VisibilityOptions visibilityOptions) {
        // Color handling: for SharedBindings a null slot comes first and the color item follows
        // only when the environment is null; other bindings get the color item directly. Drawn,
        // drawn-in-map and drawn-in-3D are always appended. Example: non-shared bindings with
        // localize ENABLED give color, drawn, map, 3D and the localize button, five items.
        final String env = Environment.current();
        final List<SettingItem> visibilityItems = new ArrayList<>();
        if (bindings instanceof SharedBindings) {
            visibilityItems.add(null);
            if (env == null) {
                visibilityItems.add(this.createItem(bindings, PropertyKind.COLOR, visibilityOptions.colorAvailability));
            }
        } else {
            visibilityItems.add(this.createItem(bindings, PropertyKind.COLOR, visibilityOptions.colorAvailability));
        }
        visibilityItems.add(this.createItem(bindings, PropertyKind.DRAWN, visibilityOptions.drawnAvailability));
        visibilityItems.add(this.createItem(bindings, PropertyKind.DRAWN_IN_MAP, visibilityOptions.drawnInMapAvailability));
        visibilityItems.add(this.createItem(bindings, PropertyKind.DRAWN_IN_3D, visibilityOptions.drawn3dAvailability));
        // A hidden localize option adds PLACEHOLDER; the button is still appended after it when
        // the environment is null.
        if (visibilityOptions.localizeAvailability == Availability.HIDDEN) {
            visibilityItems.add(PLACEHOLDER);
            if (env != null) {
                return visibilityItems;
            }
        }
        visibilityItems.add(this.createLocalizeButton(bindings, visibilityOptions.localizeAvailability));
        return visibilityItems;
    }

    private List<SettingItem> buildOpacityItems(final Bindings bindings, final OpacityOptions opacityOptions) {
        // Each opacity option follows the same pattern: HIDDEN adds PLACEHOLDER, and the real item
        // is added too only under a particular environment result. With buildBasicItems' arguments
        // (both hidden) and a non-null environment the result is just two PLACEHOLDER entries.
        final String env = Environment.current();
        final List<SettingItem> opacityItems = new ArrayList<>();
        if (opacityOptions.transparencyAvailability == Availability.HIDDEN) {
            opacityItems.add(PLACEHOLDER);
            if (env == null) {
                this.addTransparencyItem(bindings, opacityOptions.transparencyAvailability, opacityItems);
            }
        } else {
            this.addTransparencyItem(bindings, opacityOptions.transparencyAvailability, opacityItems);
        }
        if (opacityOptions.propagateAvailability == Availability.HIDDEN) {
            opacityItems.add(PLACEHOLDER);
            if (env != null) {
                return opacityItems;
            }
        }
        this.addPropagateItem(bindings, opacityOptions.propagateAvailability, opacityItems);
        return opacityItems;
    }

    private void addTransparencyItem(final Bindings bindings, final Availability transparencyAvailability, final List<SettingItem> opacityItems) {
        // The transparency entry is an Adapter whose caption takes its title, description and
        // suffix from the table with an empty prefix.
        opacityItems.add(new Adapter(new Messages(STRINGS[11]), PropertyKind.TRANSPARENCY, bindings, new Caption().withTitle(STRINGS[47]).withDescription(STRINGS[22]).withPrefix("").withSuffix(STRINGS[6])));
    }

    private void addPropagateItem(final Bindings bindings, final Availability propagateAvailability, final List<SettingItem> opacityItems) {
        // The propagate option is a single check box whose availability comes from
        // propagateAvailability.
        final ButtonFactory buttonFactory2 = new ButtonFactory(new Messages(STRINGS[9]), Messages.EMPTY, (String) null, 0, propagateAvailability, false, JCheckBox.class);
        opacityItems.add(new ActionItem(new Messages(STRINGS[43]), PropagationKind.PROPAGATE, bindings, buttonFactory2, null));
    }

    private ValueSetting createEnumItem(final Bindings bindings, final PropertyKind kind, final Availability availability, final Messages message, final Messages message2) {
        // HIDDEN wins before the kind is looked at, so any hidden kind yields the shared
        // PLACEHOLDER.
        if (availability == Availability.HIDDEN) {
            return PLACEHOLDER;
        }
        // DRAWN uses the align options, DRAWN_IN_3D the style options and DRAWN_IN_MAP the size
        // options, each as toggle buttons fieldWidth wide; kinds not listed fall to PLACEHOLDER.
        switch (kind) {
            case DRAWN: {
                final List<String> options = this.getAlignOptions();
                final ButtonFactory buttonFactory3 = new ButtonFactory(message, message2, options, AbstractComponentBuilder.fieldWidth, availability, false, JToggleButton.class);
                return new ActionItem(new Messages(STRINGS[54]), kind, bindings, buttonFactory3, null);
            }
            case DRAWN_IN_3D: {
                final List<String> options = this.getStyleOptions();
                final ButtonFactory buttonFactory3 = new ButtonFactory(message, message2, options, AbstractComponentBuilder.fieldWidth, availability, false, JToggleButton.class);
                return new ActionItem(new Messages(STRINGS[3]), kind, bindings, buttonFactory3, null);
            }
            case DRAWN_IN_MAP: {
                final List<String> options = this.getSizeOptions();
                final ButtonFactory buttonFactory3 = new ButtonFactory(message, message2, options, AbstractComponentBuilder.fieldWidth, availability, false, JToggleButton.class);
                return new ActionItem(new Messages(STRINGS[38]), kind, bindings, buttonFactory3, null);
            }
            case COLOR: {
                // The color item's message key depends only on whether the bindings object is a
                // BodyPart.
                final String itemKey = (bindings instanceof BodyPart) ? STRINGS[28] : STRINGS[35];
                return new ValueSetting(new Messages(itemKey), PropertyKind.COLOR, bindings, null);
            }
            default: {
                return PLACEHOLDER;
            }
        }
    }

    protected ValueSetting createItem(final Bindings bindings, final PropertyKind kind, final Availability availability) {
        // Passes empty messages to createEnumItem; being protected, it lets subclasses change how
        // individual kinds are built.
        return this.createEnumItem(bindings, kind, availability, Messages.EMPTY, Messages.EMPTY);
    }

    /**
     * The three option getters are protected so subclasses can replace their label lists; each
     * returns three labels.
     */
    protected List<String> getAlignOptions() {
        return ButtonFactory.createOptions(new String[]{STRINGS[34], STRINGS[15], STRINGS[19]});
    }

    protected List<String> getSizeOptions() {
        return ButtonFactory.createOptions(new String[]{STRINGS[7], STRINGS[27], STRINGS[25]});
    }

    protected List<String> getStyleOptions() {
        return ButtonFactory.createOptions(new String[]{STRINGS[13], STRINGS[4], STRINGS[42]});
    }

    public ValueSetting createLocalizeButton(final Bindings bindings, final Availability availability) {
        // The action receives this builder, so the button's behaviour can refer back to the
        // builder that created it.
        final LocalizeAction localizeAction = new LocalizeAction(this, "");
        final List<String> texts = ButtonFactory.createOptions(new String[]{STRINGS[16], STRINGS[18]});
        final ButtonFactory buttonFactory = new ButtonFactory(Messages.EMPTY, new Messages(STRINGS[14]), null, texts, AbstractComponentBuilder.fieldWidth, availability, false, JButton.class, null, null, localizeAction);
        // Message key depends on whether the bindings object is an ItemDescriptor; the item always
        // carries the shared defaultConfig caption.
        final String message = (bindings instanceof ItemDescriptor) ? STRINGS[52] : STRINGS[45];
        return new ActionItem(new Messages(message), ActionKind.LOCALIZE, bindings, buttonFactory, AbstractComponentBuilder.defaultConfig);
    }

    public List<SettingItem> buildDefaultItems(final Bindings bindings) {
        // Passes ENABLED for all four options, but buildNoItems here ignores them and returns a
        // fresh empty mutable list.
        return buildNoItems(bindings, Availability.ENABLED, Availability.ENABLED, Availability.ENABLED, Availability.ENABLED);
    }

    public List<SettingItem> buildNoItems(final Bindings bindings, final Availability removeAvailability, final Availability hideAvailability, final Availability excludeAvailability, final Availability duplicateAvailability) {
        return new ArrayList<>();
    }

    @Override
    public List<SettingItem> buildChildList(final Bindings bindings) {
        // Actions are collected into a flat list first, then wrapped in one group tied to
        // visibleFlag; even when nothing is collected, the returned list still holds that single,
        // empty group.
        final List<SettingItem> actions = new ArrayList<>();
        this.collectActions(actions, bindings);
        final List<SettingItem> children = new ArrayList<>();
        final SettingItem actionsGroup = new GroupSetting(new Messages(STRINGS[46]), 0, actions.toArray(new SettingItem[0])).withFlag(visibleFlag);
        children.add(actionsGroup);
        return children;
    }

    public boolean collectActions(final List<SettingItem> actions, final Bindings bindings) {
        final ActionRegistry registry = ActionRegistry.getInstance();
        // With an empty registry the list is left untouched and false is returned.
        if (!registry.hasItems()) {
            return false;
        }
        // Each container is cast to ActionTarget, so a container of another type would raise
        // ClassCastException during iteration.
        final Consumer<NodeContainer> addAction = container -> this.addAction((ActionTarget) container, bindings, actions);
        if (registry.size() > 1) {
            Log.logger.debug(STRINGS[53] + bindings.getProperty(PropertyField.NAME));
        }
        // The registry drives the iteration, and its result becomes this method's result.
        return registry.forEachChild(addAction, bindings);
    }

    private boolean addAction(final ActionTarget container, final Bindings bindings, final List<SettingItem> actions) {
        final String env = Environment.current();
        final ActionInfo actionInfo = ActionRegistry.find(container, bindings);
        // Without action info or a button nothing is added and false is returned; every later path
        // returns true.
        if (actionInfo == null || actionInfo.button == null) {
            return false;
        }
        final Button button = actionInfo.button;
        if (button == Button.HANDLERS) {
            // For the HANDLERS button one ValueSetting is added per handler; a handler is skipped
            // only when it is not ENABLED and the registry also rejects its availability for these
            // bindings.
            HandlerRegistry.all().forEach(handler -> {
                if (handler.getAvailability(bindings) != Availability.ENABLED) {
                    if (!ActionRegistry.isAvailable(bindings.getAvailability(handler))) {
                        return;
                    }
                }
                actions.add(new ValueSetting(handler.getName(), handler, bindings, GuiUtils.panelCaption()));
            });
            // With a non-null environment handler processing ends here; otherwise the HANDLERS
            // button itself also goes through the availability check below.
            if (env != null) {
                Log.logger.debug(STRINGS[44] + button.name());
                return true;
            }
        }
        // The button counts as available when the bindings report it ENABLED or the registry
        // accepts its availability.
        if (bindings.getAvailability(button, null) == Availability.ENABLED || ActionRegistry.isAvailable(bindings.getAvailability(button))) {
            // HYPERPATH buttons get a link item; with a null environment they also get the plain
            // ValueSetting below, so such a button then contributes two items.
            if (button.getType() == ControlType.HYPERPATH) {
                final HyperpathAction linkAction = new HyperpathAction(this, "", bindings, button);
                actions.add(ControlType.create(button.getName(), button, ActionKind.FOLLOW_LINK, bindings, linkAction));
                if (env != null) {
                    Log.logger.debug(STRINGS[44] + button.name());
                    return true;
                }
            }
            actions.add(new ValueSetting(button.getName(), button, bindings, GuiUtils.panelCaption()));
        }
        Log.logger.debug(STRINGS[44] + button.name());
        return true;
    }

    @Override
    public SettingItem buildReadOnlyRow(Bindings bindings) {
        // The creator and date fields are read-only, while the middle button item is enabled.
        return buildRowWithFields(bindings, Availability.READ_ONLY, Availability.ENABLED, Availability.READ_ONLY);
    }

    /**
     * Three slots at group level 2: creator field, a REMOVE action button and the creation-date
     * field. A null availability puts PLACEHOLDER in that slot instead of the item, so the group
     * always has three entries.
     */
    public SettingItem buildRowWithFields(Bindings bindings, final Availability creatorAvailability, final Availability addedByAvailability, final Availability dateCreatedAvailability) {
        final Caption groupCaption = new Caption(STRINGS[51], STRINGS[41], STRINGS[33]);
        final Caption caption = GuiUtils.panelCaption();
        final Caption captionCreator = new Caption(STRINGS[30], STRINGS[23], "");
        captionCreator.withSuffix(STRINGS[1]);
        final List<String> texts = ButtonFactory.createOptions(new String[]{STRINGS[5], STRINGS[0]});
        final TextSpec textFactory = new TextSpec(Messages.EMPTY, Messages.EMPTY, creatorAvailability, JTextField.class);
        // Two labels for the REMOVE button, laid out at width 32 like fieldWidth.
        final ButtonFactory buttonFactory = new ButtonFactory(Messages.EMPTY, Messages.EMPTY, texts, 32, addedByAvailability, false, JButton.class);
        final TextSpec textFactory1 = new TextSpec(Messages.EMPTY, Messages.EMPTY, dateCreatedAvailability, JTextField.class);
        final SettingItem item7 = creatorAvailability != null ? new FieldItem(new Messages(STRINGS[24]), PropertyField.CREATOR, bindings, textFactory, caption) : PLACEHOLDER;
        final SettingItem item8 = addedByAvailability != null ? new ActionItem(new Messages(STRINGS[2]), ActionKind.REMOVE, bindings, buttonFactory, captionCreator) : PLACEHOLDER;
        final SettingItem item9 = dateCreatedAvailability != null ? new FieldItem(new Messages(STRINGS[37]), PropertyField.DATE_CREATED, bindings, textFactory1, caption) : PLACEHOLDER;
        return new GroupSetting(Messages.EMPTY, 2, groupCaption, item7, item8, item9);
    }

    public static final int STYLE_ONE = 1;
    public static final int STYLE_TWO = 2;
    public static final int STYLE_THREE = 3;

    /**
     * Table of 55 texts filled by the static initializer; every message key, caption text and
     * option label in this class is an index into it.
     */
    private static final String[] STRINGS;

    static {
        // Unpacks the string table: the first chunk has a fixed length, every further chunk
        // is preceded by a character holding its length; each part uses its own XOR key.
        final String[] decoded = new String[55];
        // Counts entries written; each decoded chunk becomes exactly one entry.
        int index = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first part starts with a chunk length of 10; the second part restarts with 29.
        int chunkLength = 10;
        int position = -1;
        int key = 71;
        boolean lastPart = false;
        while (true) {
            // Position starts at -1 and is incremented first, so the first chunk begins at 0 and
            // later increments step over the length character.
            position++;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                final int mask;
                // The mask cycles through seven values by the character's index within the chunk
                // and is combined with the part's key.
                switch (k % 7) {
                    case 0:
                        mask = 91;
                        break;
                    case 1:
                        mask = 57;
                        break;
                    case 2:
                        mask = 68;
                        break;
                    case 3:
                        mask = 4;
                        break;
                    case 4:
                        mask = 40;
                        break;
                    case 5:
                        mask = 88;
                        break;
                    default:
                        mask = 92;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
            }
            // Interned so equal entries share one String instance.
            decoded[index++] = new String(chars).intern();
            // After a chunk, the character just past it gives the next chunk's length; the loop
            // continues while data remains.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            // Switches to the second packed part with its own key and first length, and marks it
            // as last so the loop ends after it.
            packed = "";
            packedLength = packed.length();
            chunkLength = 29;
            position = -1;
            key = 95;
            lastPart = true;
        }
        STRINGS = decoded;
        // Created only after STRINGS is assigned, because its message reads from the table.
        PLACEHOLDER = new ValueSetting(new Messages(STRINGS[32]), Bindings.NONE, new Holder(null), null);
        AbstractComponentBuilder.defaultConfig = new Caption().withTitle(STRINGS[12]);
        // Width used by the toggle and localize button factories.
        AbstractComponentBuilder.fieldWidth = 32;
        AbstractComponentBuilder.menuRoot = new Caption().withTitle(STRINGS[17]).withDescription(STRINGS[26]).withPrefix("").withSuffix("");
        AbstractComponentBuilder.enabledFlag = new AtomicBoolean(false);
        AbstractComponentBuilder.visibleFlag = new AtomicBoolean(true);
    }
}
