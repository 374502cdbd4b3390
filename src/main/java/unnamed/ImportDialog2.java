/*
 * A modal import dialog lets the user review the items held by the application's shared import
 * model, set overwrite, skip and text-filter options, and confirm or cancel. The constructor
 * builds nested MigLayout panels and wires each option control to refresh(). It then runs
 * checkPath(), updateSummary() and refresh() in that order, so the path field, summary label and
 * table start in step with the current settings. refresh() pushes the option state into the model
 * through applyFilter() and update(), and the updating flag stops it from running inside itself.
 * The dialog registers with the application context when created and unregisters in dispose(), so
 * onDataChanged() reaches it only while it is alive.
 */
package unnamed;

import annotations.NonNull;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

/**
 * Implements RefreshListener so the application context can push change events to it, and
 * KeyHandler with a handler that claims every key.
 */
public class ImportDialog2 extends JDialog implements RefreshListener, KeyHandler {

   private static final long serialVersionUID = 2627537664082565699L;
   @NonNull
   public final AppContext3 app;
   /**
    * Guard flag set while refresh() or checkPath() runs; refresh() returns at once when it is set,
    * so a refresh requested while one is already running is dropped.
    */
   boolean updating = false;
   private JPanel pathPanel;
   private JPanel optionsPanel;
   private JPanel extraPanel;
   private JTextField pathField;
   private JLabel iconLabel;
   private JCheckBox overwriteBox;
   private JCheckBox skipBox;
   private JCheckBox filterBox;
   private JLabel summaryLabel;
   private JTextField filterField;
   private JRadioButton includeRadio;
   private JRadioButton excludeRadio;
   private JToggleButton collapseToggle;
   private JCheckBox selectAllBox;

   public ImportDialog2(@NonNull AppContext3 appContext) {
      // Modal dialog owned by the application frame, with a title looked up through Messages from
      // the string table.
      super(appContext.getFrame(), Messages.get(strings[19]), true);
      // 2 is DISPOSE_ON_CLOSE, so closing the window runs the overridden dispose(), which also
      // unregisters the dialog.
      this.setDefaultCloseOperation(2);
      this.app = Objects.requireNonNull(appContext);
      // Registration makes the context deliver change events to onDataChanged(); dispose() undoes
      // it.
      this.app.register(this);
      this.addWindowListener(new WindowClosingListener(this));
      this.addComponentListener(new ComponentMoveListener(this));
      // Any exception while building the interface is logged and swallowed, so the dialog is still
      // positioned with whatever parts were built before it.
      try {
         this.addWindowListener(new WindowOpenedListener(this));
         // Key code 27 with no modifiers is Escape; condition 2 (WHEN_IN_FOCUSED_WINDOW) makes it
         // fire from any focused child, and it goes through finish(), so the model is cleared
         // before the dialog is disposed.
         KeyStroke escapeKey = KeyStroke.getKeyStroke(27, 0);
         this.rootPane.registerKeyboardAction(event -> {
            this.finish();
         }, escapeKey, 2);
         this.setSize(883, 486);
         JPanel importPanel = new JPanel();
         ButtonGroup filterGroup = new ButtonGroup();
         this.getContentPane().setLayout(new MigLayout(strings[58], strings[25], strings[51]));
         importPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
         this.getContentPane().add(importPanel, strings[6]);
         importPanel.setLayout(new MigLayout(strings[59], strings[51], strings[20]));
         this.pathPanel = new JPanel();
         importPanel.add(this.pathPanel, strings[11]);
         this.pathPanel.setLayout(new MigLayout("", strings[61], strings[64]));
         this.iconLabel = new JLabel("");
         this.iconLabel.setIcon(IconLoader.load(strings[34], strings[2], 12));
         this.pathPanel.add(this.iconLabel, strings[14]);
         this.pathField = new JTextField();
         // The path is display only; applyPath() fills it from the settings.
         this.pathField.setEnabled(false);
         this.pathField.setEditable(false);
         this.pathPanel.add(this.pathField, strings[45]);
         JButton fileButton = new JButton("");
         // The file button does not pick a path here but opens the workspace tab at index 1; the
         // field changes when checkPath() runs again.
         fileButton.addActionListener(se -> this.app.getWorkspace().getTabs().get(1).open());
         fileButton.setIcon(IconLoader.load(strings[54], strings[28], 12));
         this.pathPanel.add(fileButton, strings[44]);
         this.optionsPanel = new JPanel();
         importPanel.add(this.optionsPanel, strings[60]);
         this.optionsPanel.setLayout(new MigLayout(strings[59], strings[50], strings[0]));
         JPanel advancedFilterPanel = new JPanel();
         advancedFilterPanel.setLayout(new MigLayout(strings[37], strings[13], strings[26]));
         advancedFilterPanel.setBorder(new EtchedBorder(1, null, null));
         this.optionsPanel.add(advancedFilterPanel, strings[23]);
         // Starts checked; its state is the last argument of every applyFilter() call in
         // refresh().
         this.selectAllBox = new JCheckBox(Messages.get(strings[65]), true);
         advancedFilterPanel.add(this.selectAllBox, strings[35]);
         this.selectAllBox.addActionListener(e -> {
            this.refresh();
         });
         JButton filter = new JButton(Messages.get(strings[31]));
         filter.addActionListener(e -> {
            FolderSelectDialog dialog = new FolderSelectDialog();
            dialog.setDefaultCloseOperation(2);
            dialog.setLocationRelativeTo(this);
            // After the folder dialog closes, the table is refreshed only if the select-all box is
            // checked.
            dialog.addCloseListener(() -> {
               if (this.selectAllBox.isSelected()) {
                  this.refresh();
               }
            });
            dialog.setVisible(true);
         });
         advancedFilterPanel.add(filter, strings[53]);
         this.filterBox = new JCheckBox(Messages.get(strings[15]));
         this.filterBox.setToolTipText(Messages.get(strings[66]));
         advancedFilterPanel.add(this.filterBox, strings[29]);
         this.filterBox.addActionListener(e -> {
            // The filter field and both radios are enabled only while the filter box is checked;
            // the constructor repeats these three lines near its end to set the starting state.
            this.filterField.setEnabled(this.filterBox.isSelected());
            this.includeRadio.setEnabled(this.filterBox.isSelected());
            this.excludeRadio.setEnabled(this.filterBox.isSelected());
            this.refresh();
         });
         this.filterField = new JTextField();
         this.filterField.setHorizontalAlignment(2);
         this.filterField.setEnabled(false);
         Document filterDoc = this.filterField.getDocument();
         filterDoc.addDocumentListener(new FilterListener(this));
         this.includeRadio = new JRadioButton(Messages.get(strings[4]));
         this.includeRadio.setToolTipText(Messages.get(strings[38]));
         // Include and exclude share filterGroup, so selecting one clears the other; include is
         // the default.
         this.includeRadio.setSelected(true);
         this.includeRadio.addActionListener(e -> {
            this.refresh();
         });
         filterGroup.add(this.includeRadio);
         advancedFilterPanel.add(this.includeRadio, strings[63]);
         this.excludeRadio = new JRadioButton(Messages.get(strings[46]));
         this.excludeRadio.setToolTipText(Messages.get(strings[42]));
         this.excludeRadio.addActionListener(e -> {
            this.refresh();
         });
         filterGroup.add(this.excludeRadio);
         advancedFilterPanel.add(this.excludeRadio, strings[30]);
         advancedFilterPanel.add(this.filterField, strings[49]);
         // Created early because refresh() and updateSummary() write to it; it is added to the
         // toolbar further down.
         this.summaryLabel = new JLabel(Messages.get(strings[27]));
         this.overwriteBox = new JCheckBox(Messages.get(strings[16]));
         this.overwriteBox.setToolTipText(Messages.get(strings[55]));
         this.optionsPanel.add(this.overwriteBox, strings[33]);
         this.overwriteBox.addActionListener(e -> {
            this.refresh();
         });
         this.overwriteBox.setSelected(false);
         this.skipBox = new JCheckBox(Messages.get(strings[24]));
         this.skipBox.setToolTipText(Messages.get(strings[52]));
         this.optionsPanel.add(this.skipBox, strings[9]);
         this.skipBox.addActionListener(e -> {
            this.refresh();
         });
         // Starting state is overwrite off and skip on, which makes refresh() disable the skip
         // box, since it is then the only one checked.
         this.skipBox.setSelected(true);
         JPanel tablePanel = new JPanel();
         tablePanel.setBounds(0, 115, 584, 326);
         importPanel.add(tablePanel, strings[5]);
         tablePanel.setLayout(new MigLayout(strings[59], strings[51], strings[47]));
         JPanel toolbarPanel = new JPanel();
         toolbarPanel.setBorder(new EtchedBorder(1, null, null));
         tablePanel.add(toolbarPanel, strings[7]);
         toolbarPanel.setLayout(new MigLayout(strings[59], strings[39], strings[51]));
         JButton refreshButton = new JButton("");
         refreshButton.setIcon(IconLoader.load(strings[54], strings[17], 16));
         refreshButton.addActionListener(e -> {
            // The refresh button turns the model's auto-refresh off instead of calling refresh().
            this.setAutoRefresh(false);
         });
         // This tooltip uses the table entry directly, not a Messages lookup like the other
         // tooltips.
         refreshButton.setToolTipText(strings[36]);
         toolbarPanel.add(refreshButton, strings[48]);
         toolbarPanel.add(this.summaryLabel, strings[56]);
         JScrollPane scrollPane = new JScrollPane();
         tablePanel.add(scrollPane, strings[48]);
         // The table belongs to the shared import model, so hiding columns and setting widths here
         // change that shared table.
         ImportModel model = this.getModel();
         JTable table = model.table;
         scrollPane.setViewportView(table);
         // Hides eight columns, each by the index its Column2 constant reports.
         model.hideColumn(Column2.idColumn.columnIndex());
         model.hideColumn(Column2.chargeColumn.columnIndex());
         model.hideColumn(Column2.projectNameColumn.columnIndex());
         model.hideColumn(Column2.projectIdColumn.columnIndex());
         model.hideColumn(Column2.originUserColumn.columnIndex());
         model.hideColumn(Column2.importedIdColumn.columnIndex());
         model.hideColumn(Column2.filteredColumn.columnIndex());
         model.hideColumn(Column2.ignoredColumn.columnIndex());
         // The selection column is capped at 25 pixels; the other widths are only preferred sizes
         // that the layout may stretch.
         table.getColumnModel().getColumn(Column2.selectionColumn.columnIndex()).setMaxWidth(25);
         table.getColumnModel().getColumn(Column2.stateColumn.columnIndex()).setPreferredWidth(90);
         table.getColumnModel().getColumn(Column2.fileNameColumn.columnIndex()).setPreferredWidth(130);
         table.getColumnModel().getColumn(Column2.nameColumn.columnIndex()).setPreferredWidth(130);
         table.getColumnModel().getColumn(Column2.originColumn.columnIndex()).setPreferredWidth(100);
         table.getColumnModel().getColumn(Column2.dateColumn.columnIndex()).setPreferredWidth(120);
         // Header clicks sort the view; the model's row order is unchanged.
         table.setAutoCreateRowSorter(true);
         JPanel toggleButtonPanel = new JPanel();
         tablePanel.add(toggleButtonPanel, strings[43]);
         toggleButtonPanel.setLayout(new MigLayout(strings[59], strings[8], strings[51]));
         this.collapseToggle = new JToggleButton("");
         this.collapseToggle.setIcon(IconLoader.load(strings[54], strings[21], 16));
         this.collapseToggle.setSelectedIcon(IconLoader.load(strings[54], strings[1], 16));
         this.collapseToggle.setFocusPainted(false);
         this.collapseToggle.addActionListener(e -> {
            this.toggleCollapsed();
         });
         toggleButtonPanel.add(this.collapseToggle, strings[48]);
         this.filterField.setEnabled(this.filterBox.isSelected());
         this.includeRadio.setEnabled(this.filterBox.isSelected());
         this.excludeRadio.setEnabled(this.filterBox.isSelected());
         // Order matters: checkPath() sets the model's path and loaded flag before updateSummary()
         // counts loaded items and refresh() filters them.
         this.checkPath();
         this.updateSummary();
         this.refresh();
      } catch (Exception ex) {
         Log.logger.error(Log.describe(ex));
      }

      // Runs even after a caught exception, centring the dialog on the frame.
      this.setLocationRelativeTo(appContext.getFrame());
   }

   /**
    * Looked up through the workspace on each call rather than kept in a field.
    */
   public AppContext getSettings() {
      return this.app.getWorkspace().getContext();
   }

   public final ImportModel getModel() {
      return this.app.getImportModel();
   }

   @Override
   public void doLayout() {
      // Revalidates the model's table before the dialog lays out its children, so the scroll pane
      // sees the table's current size.
      this.getModel().table.revalidate();
      super.doLayout();
   }

   private void toggleCollapsed() {
      String key = ImportModel.currentKey();
      // When the toggle is selected the panels are hidden and the height shrinks by the sum below,
      // for example 486 - (30 + 80 + 80) = 296 with a 30-pixel path panel and an 80-pixel options
      // panel; when it is not selected the panels are shown and the same sum is added.
      if (this.collapseToggle.isSelected()) {
         this.pathPanel.setVisible(false);
         this.optionsPanel.setVisible(false);
         if (this.extraPanel != null) {
            this.extraPanel.setVisible(false);
         }

         this.setSize(this.getWidth(), this.getHeight() - (this.pathPanel.getHeight() + this.optionsPanel.getHeight() + this.optionsPanel.getHeight()));
         // The collapse sticks only when a current key exists; with none, control falls through,
         // so the panels are shown again and the height is restored.
         if (key != null) {
            return;
         }
      }

      this.pathPanel.setVisible(true);
      this.optionsPanel.setVisible(true);
      if (this.extraPanel != null) {
         this.extraPanel.setVisible(true);
      }

      this.setSize(this.getWidth(), this.getHeight() + (this.pathPanel.getHeight() + this.optionsPanel.getHeight() + this.optionsPanel.getHeight()));
   }

   final void refresh() {
      String key = ImportModel.currentKey();
      if (this.updating) {
         return;
      }

      this.updating = true;
      String checkedFiles = "";
      // checkedFiles stays empty unless overwrite or skip is unchecked; only then are the
      // settings' checked files passed to the model.
      if (!this.overwriteBox.isSelected() || !this.skipBox.isSelected()) {
         checkedFiles = this.getSettings().getCheckedFiles();
      }

      // Each box is disabled only while it is the sole one checked: skip alone locks skip,
      // overwrite alone locks overwrite, and both or neither leave both enabled.
      boolean tmp = this.overwriteBox.isSelected() || !this.skipBox.isSelected();
      this.skipBox.setEnabled(tmp);
      tmp = !this.overwriteBox.isSelected() || this.skipBox.isSelected();
      this.overwriteBox.setEnabled(tmp);
      ImportModel model = this.getModel();
      String filter = "";
      // With the filter on and text present, the include radio sets the third argument; when no
      // key is current a second call follows with the skip box in that place. In every other case
      // the empty filter goes with the skip box state.
      if (this.filterBox.isSelected() && !this.filterField.getText().isEmpty()) {
         filter = this.filterField.getText();
         model.applyFilter(checkedFiles, filter, this.includeRadio.isSelected(), this.selectAllBox.isSelected());
         if (key == null) {
            model.applyFilter(checkedFiles, filter, this.skipBox.isSelected(), this.selectAllBox.isSelected());
         }
      } else {
         model.applyFilter(checkedFiles, filter, this.skipBox.isSelected(), this.selectAllBox.isSelected());
      }

      // update() runs after filtering so that updateSummary() counts the new state.
      model.update();
      this.updateSummary();
      this.updating = false;
   }

   private void updateSummary() {
      // The returned array is indexed by each ItemState's countIndex(); the loaded flag set in
      // applyPath() is passed in.
      int[] todo = this.getModel().countByState(ImportModel.state.loaded);
      String key = ImportModel.currentKey();
      int n = todo[ItemState.NEW.countIndex()];
      int o = todo[ItemState.OUTDATED.countIndex()];
      int d = todo[ItemState.DELETED.countIndex()];
      // With nothing to do and a current key, the label keeps the empty-state message and the
      // method ends.
      if (n + o + d == 0) {
         this.summaryLabel.setText(Messages.get(strings[18]));
         if (key != null) {
            return;
         }
      }

      String news = "";
      String outdated = "";
      String deleted = "";
      if (n > 0) {
         // The count picks the table entry: n = 1 uses the singular entry, while n = 3 gives "3"
         // followed by the plural entry.
         news = n > 1 ? n + Localizer.translate(strings[40]) : n + Localizer.translate(strings[10]);
      }

      if (o > 0) {
         outdated = o > 1 ? o + Localizer.translate(strings[32]) : o + Localizer.translate(strings[62]);
      }

      if (d > 0) {
         deleted = d > 1 ? d + Localizer.translate(strings[22]) : d + Localizer.translate(strings[12]);
      }

      String summary = news + outdated + deleted;
      // Drops the final two characters of the joined parts, so the label ends without the tail of
      // the last non-empty part.
      summary = summary.substring(0, summary.length() - 2);
      this.summaryLabel.setText(summary);
   }

   private void setAutoRefresh(boolean bool) {
      this.getModel().setAutoRefresh(bool);
   }

   final void checkPath() {
      // updating stays set for the whole check, so refresh() calls made in the meantime return
      // early.
      this.updating = true;
      String key = ImportModel.currentKey();
      File f = this.getSettings().getImportPath().toFile();
      // When the path exists, applyPath() runs; with a current key the method ends there, and
      // otherwise the warning below is still logged.
      if (f.exists()) {
         this.applyPath();
         if (key != null) {
            this.updating = false;
            return;
         }
      }

      Log.logger.warn(strings[41] + this.getSettings().getImportPath());
      this.updating = false;
   }

   private void applyPath() {
      Path p = this.getSettings().getImportPath();
      // Writes the path, the loaded flag and keepExisting into the model's static state, which
      // updateSummary() reads. keepExisting is the inverse of the overwrite box at this moment,
      // and refresh() does not change it later.
      ImportModel.state.path = p;
      this.pathField.setText(p.toString());
      this.pathField.setToolTipText(p.toString());
      Log.logger.info(strings[3] + this.getSettings().getImportPath());
      ImportModel.state.loaded = true;
      ImportModel.state.keepExisting = !this.overwriteBox.isSelected();
   }

   public void finish() {
      // Called by Escape; the model is cleared before dispose() unregisters the dialog.
      this.getModel().clear();
      this.dispose();
   }

   public CompletableFuture<Boolean> confirmAsync() {
      // Logs at error level, then hands the import to the model and returns its future as is; the
      // dialog neither closes nor refreshes when it completes.
      Log.logger.error(strings[57]);
      return this.app.getImportModel().runImport();
   }

   @Override
   public void dispose() {
      // Unregistering first stops further onDataChanged() calls from reaching a disposed dialog.
      this.app.unregister(this);
      super.dispose();
   }

   @Override
   public void onDataChanged(ChangeEvent2 changes) {
      // Applies the current options to the model before asking it to redraw, so the view shows the
      // filtered state.
      this.refresh();
      this.getModel().refreshView();
   }

   @Deprecated
   public void refreshItems(List<BodyPart> visible) {
      String key = ImportModel.currentKey();
      Iterator iterator = visible.iterator();

      // Without a key the first item is taken before checking hasNext().
      if (key == null) {
         // On an empty list this call throws NoSuchElementException, as Iterator.next() does when
         // no element is left.
         ItemHandler.handle(this, (BodyPart) iterator.next(), this.getSettings(), this.app);
      }

      while (iterator.hasNext()) {
         BodyPart item = (BodyPart) iterator.next();
         ItemHandler.handle(this, item, this.getSettings(), this.app);
      }
   }

   @Override
   public boolean handleKey(KeyEvent event) {
      // Reports every key event as handled without acting on it.
      return true;
   }
   
   public static void show(AppContext3 appContext) {
      // The dialog is modal, so setVisible(true) blocks until it is closed.
      new ImportDialog2(appContext).setVisible(true);
   }

   /**
    * Filled once by the static block below; the constructor and methods read it at fixed indices
    * up to 66.
    */
   private static final String[] strings;

   // Decodes the packed string table.
   static {
      // Sixty-seven slots, matching the highest index read above.
      String[] data = new String[67];
      int index = 0;

      String string = "";
      int stringLength = "".length();
      // The first block length is fixed; each later length is read from the character just before
      // its block.
      char blockLength = 6;
      int position = -1;
      decrypt:
      while (true) {
         int key = 35;
         position++;
         String block = string.substring(position, position + blockLength);
         int pass = -1;
         while (true) {
            char[] chars = block.toCharArray();
            int j = 0;
            do {
               int mask;
               // The mask cycles through seven constants by character position and is combined
               // with the pass key, 35 for the first source and 94 for the second.
               switch (j % 7) {
               case 0:
                  mask = 91;
                  break;
               case 1:
                  mask = 9;
                  break;
               case 2:
                  mask = 102;
                  break;
               case 3:
                  mask = 82;
                  break;
               case 4:
                  mask = 31;
                  break;
               case 5:
                  mask = 106;
                  break;
               default:
                  mask = 59;
                  break;
               }
               chars[j] = (char) (chars[j] ^ (key ^ mask));
               j++;
            } while (j < chars.length);

            String value = new String(chars).intern();
            // pass is -1 for the first source and 0 for the second. When the first source runs
            // out, the default branch resets the position and block length and the loop moves on
            // to the second pass.
            switch (pass) {
            case 0:
               data[index++] = value;
               if ((position += blockLength) < stringLength) {
                  blockLength = string.charAt(position);
                  break;
               }
               break decrypt;
            default:
               data[index++] = value;
               if ((position += blockLength) < stringLength) {
                  blockLength = string.charAt(position);
                  continue decrypt;
               }
               string = "";
               stringLength = "".length();
               blockLength = ',';
               position = -1;
               break;
            }

            key = 94;
            position++;
            block = string.substring(position, position + blockLength);
            pass = 0;
         }
      }

      // The field is assigned only after every entry has been written.
      strings = data;
   }
}
