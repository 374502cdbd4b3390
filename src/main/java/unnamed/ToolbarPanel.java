/*
 * Builds a Swing toolbar of radio buttons that switch the controller's create mode, plus an
 * optional dropdown bar of item thumbnails. When the controller is read-only, initialize builds a
 * fixed set of buttons through createControls; otherwise buildButtons reads entries from Settings
 * and records each button in parallel lists. Clicks go through actionPerformed or a per-button
 * lambda to isSelectionAllowed, which asks the controller for the mode, and setSelectedCommand
 * passes the resulting command to updateSelection. The label strings come from a static table that
 * is built once when the class loads.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JRadioButton;

/**
 * This class holds the toolbar buttons.
 */
@SuppressWarnings("deprecation")
public class ToolbarPanel extends BasePanel2 implements ActionListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Both fields are filled only by the static block below, and label is read from the table
	 * after it is complete.
	 */
	private static final String label;
	private static final String[] strings;

	// decodes the string table
	static
	{
		// The two loops fill the table in turn, so indices from the second loop follow on from the
		// count left by the first.
		String[] decoded = new String[72];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// The first chunk has a fixed length; the character right after each chunk gives the
		// length of the next one, and index steps past that character.
		int chunkLength = 17;
		int index = -1;
		while(true)
		{
			index++;
			decoded[count++] = decode(data.substring(index, index + chunkLength), 51);
			index += chunkLength;
			if(index >= dataLength)
				break;
			chunkLength = data.charAt(index);
		}
		data = "";
		dataLength = "".length();
		chunkLength = 6;
		index = -1;
		while(true)
		{
			index++;
			decoded[count++] = decode(data.substring(index, index + chunkLength), 111);
			index += chunkLength;
			if(index >= dataLength)
				break;
			chunkLength = data.charAt(index);
		}
		// Instance field initialisers such as selectedCommand index this table, so it must be
		// complete before any instance is built.
		strings = decoded;
		label = strings[2];
	}

	/**
	 * XORs every character with the key combined with a mask that repeats every 7 positions, and
	 * interns the result so the strings can be compared by identity.
	 */
	private static String decode(String chunk, int key)
	{
		int[] masks = {26, 32, 97, 109, 118, 46, 100};
		char[] chars = chunk.toCharArray();
		int position = 0;
		// the first character is always decoded, even for an empty chunk
		do
		{
			chars[position] = (char)(chars[position] ^ (key ^ masks[position % 7]));
			position++;
		}
		while(position < chars.length);
		return new String(chars).intern();
	}

	public boolean isReadOnly()
	{
		return readOnly;
	}

	/**
	 * Copied from the controller in the constructor; initialize uses it to choose between the
	 * fixed controls and the settings-driven buttons.
	 */
	protected boolean readOnly = false;
	/**
	 * Created only in read-only mode or by removeAll; createButton adds every button it makes to
	 * this group, so they are mutually exclusive.
	 */
	@Nullable
	private ButtonGroup buttonGroup = null;

	private JRadioButton defaultButton;

	/**
	 * The four lists are parallel: buildButtons appends to all of them in the same iteration, so
	 * index i in codes and tags belongs to buttons.get(i).
	 */
	@Deprecated
	private List<JRadioButton> buttons = new ArrayList<>();
	@Deprecated
	private List<String> keys = new ArrayList<>();
	@Deprecated
	private List<Integer> codes = new ArrayList<>();
	@Deprecated
	private List<String> tags = new ArrayList<>();
	/**
	 * Holds the last command that setSelectedCommand accepted; a refused or default command leaves
	 * it unchanged.
	 */
	public String selectedCommand = strings[42];
	/**
	 * Static, so every instance shares the single bar and item list built by the most recent
	 * addSlider call.
	 */
	private static DropdownButtonBar thumbnailPanel;
	private static List<ButtonFactory> items;
	
	public static DropdownButtonBar getThumbnailPanel()
	{
		return thumbnailPanel;
	}

	public static List<ButtonFactory> getItems()
	{
		return items;
	}

	ToolbarPanel(ApplicationController controller, int parentTabID)
	{
		super(controller, parentTabID);
		// Must be set before initialize runs, because initialize branches on it.
		readOnly = getController().isReadOnly();
		initialize();
		setLayout(new GridLayoutEx(0));
	}

	@Override
	public final boolean initialize()
	{
		// In this branch the buttons come from createButton, which needs a group to add them to.
		if(readOnly)
			buttonGroup = new ButtonGroup();
		getController().execute(ItemCreateMode.SET_ITEM_CREATE_MODE_CLASS, null);
		try
		{
			if(isReadOnly())
			{
				Log.logger.info(strings[67]);
				createControls();
				return true;
			}
			buildButtons();
		}
		catch(Exception e)
		{
			Log.logger.error(strings[15]);
			Log.logger.error(e.getLocalizedMessage());
		}
		// Returns true even after an exception; the failure is only logged.
		return true;
	}
	
	@Deprecated
	private void buildButtons()
	{
		// Each entry is split into key, category, command, description and optional code and tag;
		// entries with fewer than four parts are skipped.
		for(String entry : (List<String>)Settings.getInstance().getValue(strings[19]))
		{
			String[] parts = entry.split("");
			if(parts == null || parts.length < 4)
				continue;
			// key_category_command_description_code_tag
			// note that tag is optional and the last element in the array
			String key = parts[0].trim();
			String category = parts[1].trim();
			String command = parts[2].trim();
			Messages description = new Messages(null, parts[3].trim());
			// A code that fails to parse drops the whole entry, whereas a missing code leaves it
			// at -1.
			int code = -1;
			if(parts.length >= 5)
			try
			{
				code = Integer.parseInt(parts[4].trim());
			}
			catch(Exception e)
			{
				continue;
			}
			String tag = "";
			if(parts.length >= 6)
				tag = parts[5].trim();
			List buttons = ButtonFactory.createIconList(command, command + strings[48],
					 command + strings[62]);
			// An entry with code 3202 adds the thumbnail dropdown instead of a radio button and
			// records nothing in the parallel lists.
			if(code == 3202)
			{
				addSlider();
				continue;
			}
			JRadioButton button = ButtonFactory.createRadioButton(Messages.DEFAULT, buttons, getParentTabID(), category,
				   	null, description, getIconSize());
			button.addActionListener(this);
			button.setSelected(category.equals(strings[42]));
			this.buttons.add(button);
			// A 3425 button is still recorded in the lists when RFTAG is off, so it takes part in
			// selection and visibility updates without being shown.
			if(code == 3425)
			{
				if(Feature.RFTAG.isEnabled())
					add(button);
			}
			else
				add(button);
			keys.add(key);
			codes.add(code);
			tags.add(tag);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// A source that is not a radio button counts as selected; deselecting a radio button
		// returns the controller to its default create mode.
		Object o = e.getSource();
		boolean selected = true;
		if(o instanceof JRadioButton)
			selected = ((JRadioButton)o).isSelected();
		if(selected)
			setSelectedCommand(e.getActionCommand());
		else  // the button was deselected
			getController().setCreateMode(getController().getDefaultCreateMode());
	}

	@Override
	public void removeAll()
	{
		// Replaces the group before the components are removed, so buttons created later do not
		// share exclusivity with the removed ones.
		buttonGroup = new ButtonGroup();
		super.removeAll();
	}

	private void createControls()
	{
		// The default button is created and selected first, so the other buttons are added after
		// it.
		createDefaultButton();
		selectDefault();
		addFirstOption();
		addSecondOption();
		addThirdOption();
		addFourthOption();
		addFifthOption();
		addSixthOption();
		addSeventhOption();
		addEighthOption();
		addNinthOption();
		addTenthOption();
		addEleventhOption();
		addTwelfthOption();
		addThirteenthOption();
		addFourteenthOption();
		addFifteenthOption();
		addSixteenthOption();
		addSeventeenthOption();
		addEighteenthOption();
		addNineteenthOption();
	}
	
	public void createDefaultButton()
	{
		defaultButton = createButton(strings[17], strings[41], 0);
	}
	
	public void addFirstOption()
	{
		if(!readOnly)
			createButton(strings[38], strings[18], 3202);
	}
	
	public void addSecondOption()
	{
		if(!readOnly)
			createButton(strings[3], strings[4], 3204);
	}
	
	public void addThirdOption()
	{
		if(!readOnly)
			createButton(strings[5], strings[9], 3203);
	}
	
	public void addFourthOption()
	{
		// Unlike most options this one has no readOnly guard, so it is created in both modes.
		createButton(strings[10], strings[0], 3201);
	}
	
	public void addFifthOption()
	{
		createButton(strings[1], strings[50], 3105, strings[7]);
	}
	
	public void addSixthOption()
	{
		if(!readOnly)
			createButton(strings[33], strings[66], 3105);
	}
	
	public void addSeventhOption()
	{
		if(!readOnly)
		{
			createButton(strings[53], strings[32], 3105, strings[59]);
		}
	}
	
	public void addEighthOption()
	{
		if(!readOnly)
		{
			createButton(strings[51], strings[11], 3105, strings[28]);
		}
	}
	
	public void addNinthOption()
	{
		if(!readOnly)
			createButton(strings[70], strings[25], 3306);
	}
	
	public void addTenthOption()
	{
		// Like several options below, it also depends on a feature flag and is skipped when that
		// feature is disabled.
		if(!readOnly && Feature.VolumeObjectCreation.isEnabled())
		{
			createButton(strings[60], strings[22], 3430, strings[13]);
		}
	}
	
	public void addEleventhOption()
	{
		if(!readOnly)
		{
			createButton(strings[8], strings[55], 3430, strings[31]);
		}
	}
	
	public void addTwelfthOption()
	{
		if(!readOnly)
		{
			createButton(strings[43], strings[6], 3430, strings[65]);
		}
	}
	
	public void addThirteenthOption()
	{
		if(!readOnly && Feature.VolumeObjectCreation.isEnabled())
		{
			createButton(strings[71], strings[29], 3413, strings[35]);
		}
	}

	public void addFourteenthOption()
	{
		if(!readOnly && Feature.VolumeObjectCreation.isEnabled())
			createButton(strings[69], strings[30], 3408);
	}
	
	public void addFifteenthOption()
	{
		if(!readOnly)
		{
			createButton(strings[57], strings[61], 3424, strings[26]);
		}
	}
	
	public void addSixteenthOption()
	{
		if(!readOnly && Feature.RFTAG.isEnabled())
		{
			createButton(strings[52], strings[21], 3425, strings[47]);
		}
	}
	
	public void addSeventeenthOption()
	{
		createButton(strings[40], strings[44], 1005);
	}
	
	public void addEighteenthOption()
	{
		// Created only when the controller is in extended mode, in addition to the readOnly check.
		if(!readOnly && getController().isExtendedMode())
		{
			createButton(strings[37], strings[54], 3408, strings[14]);
		}
	}
	
	public void addNineteenthOption()
	{
		if(getController().isExtendedMode())
		{
			createButton(strings[39], strings[68], 1002);
		}
	}
	
	public void selectDefault()
	{
		// Requires createDefaultButton to have run first, since defaultButton is assigned there.
		defaultButton.setSelected(true);
	}
	
	@NonNull
	public JRadioButton createButton(@NonNull String key, @NonNull String category, int actionCode)
	{
		return createButton(key, category, actionCode, null);
	}

	@NonNull
	public JRadioButton createButton(@NonNull String key, @NonNull String category, int actionCode, @Nullable String tag)
	{
		// The tooltip text is a fixed prefix followed by the category.
		Messages description = new Messages(strings[23] + category);
		List buttons = ButtonFactory.createIconList(key, key + strings[36], key + strings[34]);
		JRadioButton button = ButtonFactory.createRadioButton(Messages.DEFAULT, buttons, getParentTabID(), category,
				null, description, getIconSize());
		// The item code and tag are captured per button; when nothing is selected the item code is
		// -1, so the equality check in isSelectionAllowed cannot block the request.
		button.addActionListener(e -> {
			ActiveItem selectedItem = getController().getSelectedItem();
			int selectedItemCode = selectedItem != null ? selectedItem.getItemCode() : -1;
			isSelectionAllowed(selectedItemCode, actionCode, tag);  // the return value is ignored here
		});
		// Requires buttonGroup to exist, which initialize ensures in read-only mode and removeAll
		// ensures afterwards.
		buttonGroup.add(button);
		add(button);
		return button;
	}
	
	public void addSlider()
	{
		// The bar's cells are 24 pixels wider and 8 pixels taller than the icon size, so an icon
		// size of 32 gives 56 by 40.
		int defaultIconSize = getIconSize();
		loadItems(AppContext2.getInstance().getProject().getItemInfos());
		thumbnailPanel = new DropdownButtonBar(items,
				new Dimension(defaultIconSize + 24, defaultIconSize + 8));
		add(thumbnailPanel);
	}

	/**
	 * Fills the item list; if the given list is empty, the only item is the clouds directory.
	 */
	public void loadItems(List<ItemInfo> infoList)
	{
		// Replaces the shared list each time, so earlier items are dropped rather than appended
		// to.
		items = new ArrayList<>();
		Path cloudsDirectory = DirectoryPaths.getInstance().getCloudsDirectory(App2.getInstance().getWorkspace());
		// With no project items the list holds just one entry that points into the workspace
		// clouds directory.
		if(infoList.isEmpty())
		{
			addPathItem(cloudsDirectory);
			return;
		}

		Path rootDirectory = AppContext.getInstance().getRootDirectory(App2.getInstance().getWorkspace());
		for(ItemInfo info : infoList)
		{
			// A root of /w, directory a and name b.x resolve to /w/a/b.x, which becomes the
			// button's path.
			Path absoluteFilePath = rootDirectory.resolve(info.getDirectory()).resolve(info.getName());

			ButtonFactory button = new ButtonFactory(new LocalizedText(info.getName()), new Messages(strings[12]), "",
					absoluteFilePath.toString(), getIconSize(), Availability.ENABLED,
					true, JButton.class, null, null, createAction());
			items.add(button);
		}
	}

	private void addPathItem(Path cloudsDirectory)
	{
		ButtonFactory button = new ButtonFactory(new LocalizedText(AppPaths.get(strings[46])), new Messages(strings[63]), "",
				cloudsDirectory + strings[24], getIconSize(), Availability.ENABLED,
				true, JButton.class, null, null, createAction());
		items.add(button);
	}

	private Action createAction()
	{
		// Every item gets its own action object, each bound to this panel.
		return new ItemAction(this, "");
	}

	@Override
	public boolean updateVisibility()
	{
		// In read-only mode the feature-based visibility rules are skipped and the panel is only
		// refreshed.
		if(isReadOnly())
		{
			refresh();
			return true;
		}
		for(JRadioButton button : buttons)
		{
			String command = button.getActionCommand();

			// The prefix checks run in order, so when a command matches several prefixes the last
			// matching rule decides.
			boolean codeIsVisible = true;
			if(command.startsWith(strings[56]))
				codeIsVisible = Feature.CloudSegmentation.isEnabled();
			if(command.startsWith(strings[20]))
				codeIsVisible = Feature.VolumeObjectCreation.isEnabled();
			if(command.startsWith(strings[58]))
				codeIsVisible = Feature.VolumeObjectCreation.isEnabled();
			if(command.startsWith(strings[45]))
				codeIsVisible = Feature.VolumeObjectCreation.isEnabled();
			if(command.startsWith(strings[27]))
				codeIsVisible = Feature.VolumeObjectCreation.isEnabled();
			if(command.startsWith(strings[16]))
				codeIsVisible = getController().isExtendedMode();
			if(command.startsWith(strings[49]))
				codeIsVisible = getController().isExtendedMode();

			// A hidden button is also disabled, so it cannot fire through a keyboard shortcut.
			button.setVisible(codeIsVisible);
			button.setEnabled(codeIsVisible);
		}
		return true;
	}

	/**
	 * sets the command the top tool bar refers to, either by external events or by the user.
	 * the method 'updateSelection' is then called with the resulting command.
	 * @param command the toolbar command
	 */
	@Deprecated
	public void setSelectedCommand(String command)
	{
		// Every button whose action command matches is checked; once one is refused, the command
		// becomes the default command for the remaining comparisons and for updateSelection.
		ActiveItem selectedItem = getController().getSelectedItem();
		int selectedItemCode = selectedItem != null ? selectedItem.getItemCode() : -1;
		for(int i = 0; i < buttons.size(); i++)
		{
			JRadioButton button = buttons.get(i);
			if(!command.equals(button.getActionCommand()))
				continue;
			if(!applyButtonState(selectedItemCode, i, button))
				command = strings[42];
		}
		updateSelection(command);
		// A default or null command is still passed to updateSelection but is not stored as the
		// selected command.
		if(command == null || command.equals(strings[42]))
			return;
		selectedCommand = command;
	}

	@Deprecated
	public boolean applyButtonState(int selectedItemCode, int buttonIndex, JRadioButton button)
	{
		// Uses the index-aligned code and tag, and selects the button only when the controller
		// allows the mode.
		boolean pass = isSelectionAllowed(selectedItemCode, codes.get(buttonIndex), tags.get(buttonIndex));
		if(pass)
			button.setSelected(true);
		return pass;
	}

	/**
	 * Checks the toolbar command (mode) selected by the user before it is set.
	 * @param itemCode the code of the current item, -1 if nothing is selected
	 * @param allowedItemCode the code of the object to be added or used in the selected mode
	 * @param tag the custom tag of the target selected mode
	 * @return true if the command is allowed, false otherwise
	 */
	public boolean isSelectionAllowed(int itemCode, int allowedItemCode, String tag)
	{
		// Asking again for the mode of the item already selected is refused without consulting the
		// controller; a code of 0 or below is never refused here.
		if(allowedItemCode > 0 && itemCode == allowedItemCode)
			return false;
		return getController().requestCreateMode(allowedItemCode, tag);
	}

	/**
	 * updates the radio buttons and the thumbnail panel.
	 * @param command the requested command which is combined with the application state
	 * to define whether the buttons are selected and enabled.
	 */
    public void updateSelection(String command)
    {
		if(isReadOnly())
		{
			if(strings[42].equals(command))
				selectDefault();
			return;
		}
		// TRANSLATE or ROTATE filters with an active selection lock the other buttons below.
		FilterState filterState = FilterState.getCurrent();
		boolean selected = SelectionManager.getSelection() != null;
		boolean useShortcutEnabled = false, cropSelectedSeedPointsEnabled = false;
		if(filterState != null)
		{
			switch(filterState.kind)
			{
				case TRANSLATE -> useShortcutEnabled = selected;
				case ROTATE -> cropSelectedSeedPointsEnabled = selected;
			}
		}
		// The filter flags are computed first, but a null command leaves every button unchanged.
		if(command == null)
			return;
		// All buttons are enabled only when the controller is idle, no locking filter applies and
		// the command is the default one; otherwise only the button for the current command stays
		// usable.
		boolean buttonsEnabled = !getController().isBusy() && !cropSelectedSeedPointsEnabled && !useShortcutEnabled && command.equals(strings[42]);
		for(JRadioButton button : buttons)
		{
			button.setSelected(button.getActionCommand().equals(command));
			if(button.getActionCommand().equals(strings[42]))
			{
				button.setEnabled(true);  // the default button stays enabled
				continue;
			}
			button.setEnabled(buttonsEnabled || button.getActionCommand().equals(command));
		}
		// Requires addSlider to have run, since the bar is otherwise unset; it is also enabled for
		// one specific command.
		thumbnailPanel.setEnabled(buttonsEnabled || command.equals(strings[64]));
		// One command collapses the dropdown bar.
		if(command.equals(strings[2]))
			thumbnailPanel.setExpanded(false);
	}

	@Deprecated
	public void resetButtons()
	{
		for(JRadioButton button : buttons)
		{
			// Buttons for the default command are selected and keep their enabled state; all
			// others are deselected and re-enabled.
			if(button.getActionCommand().equals(strings[42]))  // unselect others
			{
				button.setSelected(true);
				continue;
			}
			button.setSelected(false);
			button.setEnabled(true);
		}
	}
}
