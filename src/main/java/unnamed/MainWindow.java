package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

public class MainWindow implements KeyHandler, Supplier<JFrame> {
   private static File lastDirectory;
   static boolean alwaysOnTop;
   static Dimension windowSize;
   private static final String[] fallbackNames;
   private App2 project = null;
   boolean locked = false;
   private static MainWindow instance;
   JFrame frame;
   private Report controller;
   private JToolBar toolBar;
   private boolean boxChecked;
   JTextField textField = new JTextField(20);
   private static final String[] strings;

   public App2 getProject() {
      return this.project;
   }

   public static void launch(App app) {
      if (instance == null) {
         instance = new MainWindow(app);
      }

      instance.show();
   }

   private MainWindow(App app) {
      ProjectDocument document = ConfigStore.currentDocument();
      NodeCopier copier = document.getNodeCopier();
      document.initViews();
      document.initData();
      JFrame owner = app.getFrame();
      this.frame = new SizeTrackingFrame(this);
      this.project = App2.getInstance();
      this.frame.addWindowFocusListener(new WindowFocusHandler(this));
      this.controller = new Report(this.project, document);
      String iconPath = strings[47];
      URL iconUrl = ResourceUtil.toUrl(iconPath);
      ArrayList icons = new ArrayList<>();
      icons.add(ImageLoader.load(iconUrl, 10));
      icons.add(ImageLoader.load(iconUrl, 12));
      icons.add(ImageLoader.load(iconUrl, 14));
      icons.add(ImageLoader.load(iconUrl, 16));
      icons.add(ImageLoader.load(iconUrl, 18));
      icons.add(ImageLoader.load(iconUrl, 20));
      this.frame.setIconImages(icons);
      String treeLabel = Messages.format(strings[2], new Object[0]);
      String tableKey = strings[92];
      TreeSource treeSource = copier.getTreeSource();
      treeSource.setActive(true);
      TreeNode root = treeSource.getRoot();
      String[] columns = Settings.getColumnKeys();
      boolean showRoot = Settings.isShowRoot();
      int rowHeight = Settings.getRowHeight();
      PropertyMap columnWidths = ConfigParser.parseColumnWidths(columns);
      PropertyMap columnTypes = ConfigParser.parseColumnTypes(columns);
      ArrayList hiddenColumns = Settings.getHiddenColumns();
      PropertyMap columnOrder = Settings.getColumnOrder();
      TreeTableModel model = new TreeTableModel(root, columns);
      model.addTreeModelListener(new TreeModelLogger());
      TreeTable table = new TreeTable(treeSource, model, Settings.columnIcons, showRoot, rowHeight, columnWidths, columnTypes, hiddenColumns, columnOrder);
      ConfigStore.getInstance().register(table);
      AppContext4.getInstance().register(table);
      table.applyState(this.project.getTableState());
      table.setAutoCreateRowSorter(true);
      table.setHorizontalScrollEnabled(true);
      table.expandAll();
      String[] filterNames = fallbackNames;
      String savedNames = Settings.getFilterNames();
      if (savedNames != null) {
         filterNames = savedNames.split("");
      }

      FilterPanel filterPanel = new FilterPanel(AppContext2.getInstance(), filterNames);
      filterPanel.setTable(table);
      JPanel content = new JPanel(new BorderLayout());
      content.add(filterPanel, strings[57]);
      JScrollPane scrollPane = new JScrollPane(table);
      content.add(scrollPane, strings[107]);
      PropertyMap viewParts = new PropertyMap();
      viewParts.put(strings[22], treeSource);
      viewParts.put(strings[93], table);
      viewParts.put(strings[39], content);
      viewParts.put((Object) strings[18], (Object) treeLabel);
      viewParts.put((Object) strings[50], (Object) tableKey);
      Settings.viewComponents = viewParts;
      treeSource.setNotifier((Notifier2)null);
      JToolBar bar = this.createToolBar();
      if (this.controller.getResultTable() == null) {
         Component[] barComponents = bar.getComponents();
         int count = barComponents.length;
         int index = 0;

         while(index < count) {
            Component component = barComponents[index];
            String name = component.getName();
            if (name == strings[67]) {
               component.setEnabled(false);
            }

            ++index;
         }
      }

      this.frame.getContentPane().add(strings[57], bar);
      this.frame.getContentPane().add(strings[95], content);
      String title = Messages.format(strings[89], new Object[0]);
      this.frame.setTitle(title);
      this.frame.setDefaultCloseOperation(2);
      this.frame.pack();
      this.frame.setSize(windowSize);
      this.frame.setLocationRelativeTo(owner);
      this.frame.setAlwaysOnTop(alwaysOnTop);
      this.frame.toFront();
   }

   final void refreshToolBar() {
      if (this.toolBar != null) {
         this.frame.getContentPane().remove(this.toolBar);
      }

      this.toolBar = this.createToolBar();
      this.frame.getContentPane().add(strings[20], this.toolBar);
   }

   public void show() {
      this.frame.setVisible(true);
      this.frame.revalidate();
      this.frame.repaint();
   }

   private JToolBar createToolBar() {
      JToolBar bar = new JToolBar(0);
      bar.setFloatable(false);
      String iconFolder = strings[109];
      String iconSuffix = null;
      int iconSize = AppContext2.getIconSize();
      if (iconSize <= 0) {
         iconSize = 32;
      }

      String pinNormal = strings[37];
      String pinRollover = strings[110];
      String pinPressed = strings[55];
      String pinSelected = strings[65];
      Messages pinText = new Messages(strings[43]);
      ActionHandler pinHandler = new ActionHandler(this, "");
      JRadioButton pinButton = ButtonFactory.createToggleButton(Messages.EMPTY, pinNormal, pinRollover, pinPressed, pinSelected, iconFolder, iconSuffix, pinHandler, pinText, iconSize);
      pinButton.setSelected(alwaysOnTop);
      bar.add(pinButton);
      bar.add(this.createSeparator());
      String importNormal = strings[94];
      String importRollover = strings[26];
      String importPressed = strings[83];
      String importSelected = strings[86];
      Messages importText = new Messages(strings[96]);
      JButton importButton = ButtonFactory.createButton((Messages)null, importNormal, importRollover, importPressed, importSelected, iconFolder, iconSuffix, ButtonFactory.toAction(this::importFiles), importText, iconSize);
      bar.add(importButton);
      if (Environment2.isAdvancedMode()) {
         Messages singleImportText = new Messages(strings[90]);
         importButton = ButtonFactory.createButton((Messages)null, importNormal, importRollover, importPressed, importSelected, iconFolder, iconSuffix, ButtonFactory.toAction(this::importFile), singleImportText, iconSize);
         bar.add(importButton);
      }

      bar.add(this.createSeparator());
      String resultNormal = strings[24];
      String resultRollover = strings[15];
      String resultPressed = strings[17];
      String resultSelected = strings[19];
      Messages resultText = new Messages(strings[80]);
      JButton resultButton = ButtonFactory.createButton((Messages)null, resultNormal, resultRollover, resultPressed, resultSelected, iconFolder, iconSuffix, ButtonFactory.toAction(this::openResultDialog), resultText, iconSize);

      try {
         resultButton.setName(strings[40]);
         if (this.controller.getResultTable() == null) {
            resultButton.setEnabled(false);
         }
      } catch (NumberFormatException e) {
         throw rethrow(e);
      }

      bar.add(resultButton);
      this.boxChecked = false;
      String checkBoxText = strings[5];
      JCheckBox checkBox = new JCheckBox(checkBoxText);
      checkBox.addActionListener(event -> this.onCheckBoxToggled(checkBox, event));
      bar.add(checkBox);
      bar.add(Box.createHorizontalGlue());
      double rightValue = DataSet.getRightSetting();
      SpinnerNumberModel rightModel = new SpinnerNumberModel(rightValue, 1.0D, 10.0D, 1.0D);
      rightModel.addChangeListener(event -> this.onRightSpinnerChanged(rightModel, event));
      String rightLabelText = strings[12];
      JLabel rightLabel = new JLabel(rightLabelText);
      bar.add(rightLabel);
      JSpinner rightSpinner = new JSpinner(rightModel);
      Dimension rightSize = new Dimension(150, 25);
      rightSpinner.setMaximumSize(rightSize);
      bar.add(rightSpinner);
      double leftValue = DataSet.getLeftSetting();
      SpinnerNumberModel leftModel = new SpinnerNumberModel(leftValue, 1.0D, 20.0D, 1.0D);
      leftModel.addChangeListener(event -> this.onLeftSpinnerChanged(leftModel, event));
      String leftLabelText = strings[38];
      JLabel leftLabel = new JLabel(leftLabelText);
      bar.add(leftLabel);
      JSpinner leftSpinner = new JSpinner(leftModel);
      Dimension leftSize = new Dimension(150, 25);
      leftSpinner.setMaximumSize(leftSize);
      bar.add(leftSpinner);
      String infoNormal = strings[104];
      String infoRollover = strings[34];
      String infoPressed = strings[34];
      String infoSelected = strings[34];
      String projectText = this.getProjectText();
      IconSource infoSource = new IconSource(projectText);
      JButton infoButton = ButtonFactory.createButton(Messages.EMPTY, infoNormal, infoRollover, infoPressed, infoSelected, iconFolder, iconSuffix, null, infoSource, iconSize);
      bar.add(infoButton);
      return bar;
   }

   private void applyLeftSetting(String value) {
      try {
         double parsed = Double.parseDouble(value);
         DataSet.setLeftSetting(parsed);
      } catch (NumberFormatException e) {
         Loggers.app.error(strings[102] + value + strings[105]);
      }

   }

   private void applyRightSetting(String value) {
      try {
         double parsed = Double.parseDouble(value);
         DataSet.setRightSetting(parsed);
      } catch (NumberFormatException e) {
         Loggers.app.error(strings[87] + value + strings[75]);
      }

   }

   private JToolBar.Separator createSeparator() {
      Dimension size = new Dimension(30, 10);
      JToolBar.Separator separator = new JToolBar.Separator(size);
      return separator;
   }

   @Override
   public boolean handleKey(KeyEvent event) {
      try {
         if (this.locked) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
               case 35:
               case 36:
               case 37:
               case 38:
               case 39:
               case 40:
                  return true;
               default:
                  return false;
            }
         }
      } catch (NumberFormatException e) {
         throw rethrow(e);
      }

      return this.textField.hasFocus();
   }

   @Override
   public boolean isEditable() {
      try {
         return !this.locked;
      } catch (NumberFormatException e) {
         throw rethrow(e);
      }
   }

   private void importFile() {
      List<ExtensionFilter> filters = new ArrayList<>();
      String description = strings[36];
      String pattern = strings[84];
      String altPattern = strings[69];
      ExtensionFilter filter = new ExtensionFilter(description, new String[]{pattern, altPattern});
      filters.add(filter);
      Messages title = new Messages(strings[60]);
      ChooserResult result = FileChooserHelper.show(DialogMode.OPEN_ONE, lastDirectory, null, filters, null, title);
      if (result.isApproved()) {
         ProjectDocument document = ConfigStore.currentDocument();
         File file = result.getFile();

         String tag;
         try {
            tag = this.promptText();
            if (file == null || !file.isFile() || !file.exists()) {
               return;
            }
         } catch (NumberFormatException e) {
            throw rethrow(e);
         }

         List entries = FileEntry.readAll(file.toPath());
         if (!CollectionUtils.isEmpty((Collection)entries)) {
            Map byKind = new HashMap();
            NodeProperties target = this.buildModel(document, tag);
            List failed = new ArrayList();
            int nullCount = 0;
            Iterator iterator = entries.iterator();

            while(iterator.hasNext()) {
               FileEntry entry = (FileEntry)iterator.next();
               if (entry == null) {
                  ++nullCount;
               } else if (!this.controller.tryCollect(entry, document, byKind)) {
                  String name = entry.getName();
                  failed.add(name);
               }
            }

            FieldKind[] kinds;
            int kindCount = (kinds = FieldKind.values()).length;

            for(int index = 0; index < kindCount; ++index) {
               FieldKind kind = kinds[index];
               List kindEntries = (List)byKind.get(kind);
               this.controller.apply(kind, target, kindEntries);
            }

            if (nullCount > 0) {
               Loggers.app.warn(nullCount + strings[64]);
            }

            int failedCount = failed.size();
            if (failedCount > 0) {
               Loggers.app.warn(failedCount + strings[98]);
               String sample = (String)failed.stream().limit(5L).collect(Collectors.joining(strings[82]));
               if (failedCount <= 5) {
                  Loggers.app.warn(strings[9] + sample + "");
               } else {
                  Loggers.app.warn(CollectionUtils.format(strings[46], new Object[]{sample, failedCount - 5}));
               }
            }

            String fileName = file.toString();
            Loggers.app.info(strings[35] + fileName);
            ModelEvents events = target.getEvents();
            events.fire(ChangeType.STRUCTURE_MODIFIED, target, false, (Object)null);
            return;
         }

         Object[] arguments = new Object[]{file};
         Loggers.app.error(CollectionUtils.format(strings[1], arguments));
      }

   }

   private String promptText() {
      JPanel panel = new JPanel();
      String labelKey = strings[14];
      String labelText = Messages.format(labelKey, new Object[0]);
      JLabel label = new JLabel(labelText);
      panel.add(label);
      this.textField.setText("");
      panel.add(this.textField);
      String titleKey = strings[79];
      String title = Messages.format(titleKey, new Object[0]);
      int choice = JOptionPane.showConfirmDialog(this.frame, panel, title, 0);

      try {
         return choice == 0 ? this.textField.getText() : "";
      } catch (NumberFormatException e) {
         throw rethrow(e);
      }
   }

   private void importFiles() {
      List<ExtensionFilter> filters = new ArrayList<>();
      String description = strings[53];
      String pattern = strings[88];
      ExtensionFilter filter = new ExtensionFilter(description, new String[]{pattern});
      filters.add(filter);
      Messages title = new Messages(strings[30]);
      ChooserResult result = FileChooserHelper.show(DialogMode.OPEN_MULTIPLE, lastDirectory, null, filters, null, title);

      try {
         if (!result.isApproved() || result.getFile() == null) {
            return;
         }
      } catch (NumberFormatException e) {
         throw rethrow(e);
      }

      ProjectDocument document = ConfigStore.currentDocument();
      lastDirectory = result.getFile().getParentFile();
      String tag = this.promptText();
      NodeProperties target = this.buildModel(document, tag);
      Notifier notifier = this.project.getNotifier();
      ProgressDialog progress = new ProgressDialog(notifier);
      String headingKey = strings[68];
      String heading = Messages.format(headingKey, new Object[0]);
      progress.setHeading(heading);

      Consumer<Float> progressListener = value -> {
         progress.setProgress(value);
         String statusKey = strings[54];
         String status = Messages.format(statusKey, new Object[0]);
         progress.setStatus(status);
      };

      try {
         if (this.controller == null) {
            return;
         }

         notifier.addTask(progress);
         progress.begin();
         CompletableFuture.runAsync(() -> this.runImport(result, target, progressListener))
               .thenApplyAsync(ignored -> this.finishImport(progress, notifier, ignored));
      } catch (NumberFormatException e) {
         throw rethrow(e);
      }
   }

   private NodeProperties buildModel(ProjectDocument document, String tag) {
      VersionInfo2 version = VersionInfo2.TagElements;
      PropertyMap properties = DialogGuard.propertiesFor(version);
      NodeCopier copier = document.getNodeCopier();
      String title = version.getTitle();
      String versionText = version.getVersion();
      Book book = copier.copyBook(title, versionText, 0L, properties);
      NodeProperties found = null;

      try {
         if (CollectionUtils.isBlank(tag)) {
            found = book.getRootProperties();
            return found;
         }
      } catch (NumberFormatException e) {
         throw rethrow(e);
      }

      TagLookup lookup = book.getTagLookup();
      found = lookup.find(tag, 0, book.getTagCount(), (NodeProperties)null);
      return found;
   }

   public String getProjectText() {
      String headingKey = strings[81];
      String heading = Messages.format(headingKey, new Object[0]);
      String cellEnd = strings[7];
      String rowEnd = cellEnd + strings[61];
      String text = "";
      text = text + strings[52];
      text = text + strings[31];
      text = text + strings[49];
      text = text + strings[70];
      text = text + strings[0];
      text = text + strings[58];
      text = text + strings[72];
      text = text + strings[48];
      text = text + strings[73] + heading + strings[4];
      text = text + strings[8];
      text = text + strings[10];
      String part = strings[56];
      text = text + Messages.format(part, new Object[0]);
      text = text + rowEnd;
      text = text + strings[33];
      double firstValue = Settings.getFirstThreshold();
      String pattern = strings[44];
      String firstText = String.format(pattern, firstValue);
      double secondValue = Settings.getSecondThreshold();
      pattern = strings[23];
      String secondText = String.format(pattern, secondValue);
      pattern = strings[25];
      String firstIcon = this.lookupDescription(pattern);
      text = text + strings[111] + firstIcon + strings[103] + cellEnd;
      part = strings[51];
      String key = strings[91];
      part = Messages.format(key, part, secondText);
      text = text + part;
      text = text + rowEnd;
      key = strings[99];
      String secondIcon = this.lookupDescription(key);
      text = text + strings[71] + secondIcon + strings[28] + cellEnd;
      part = strings[106];
      key = strings[63];
      part = Messages.format(key, part, firstText, secondText);
      text = text + part;
      text = text + rowEnd;
      key = strings[74];
      String thirdIcon = this.lookupDescription(key);
      text = text + strings[71] + thirdIcon + strings[28] + cellEnd;
      part = strings[76];
      key = strings[3];
      part = Messages.format(key, part, firstText);
      text = text + part;
      text = text + rowEnd;
      text = text + strings[41];
      text = text + strings[6];
      text = text + strings[100];
      text = text + strings[13];
      part = strings[78];
      text = text + Messages.format(part, new Object[0]);
      text = text + rowEnd;
      key = strings[97];
      text = text + key;
      key = strings[59];
      String fourthIcon = this.lookupDescription(key);
      text = text + strings[71] + fourthIcon + strings[28] + cellEnd;
      part = strings[108];
      key = strings[11];
      part = Messages.format(key, part);
      text = text + part;
      text = text + rowEnd;
      key = strings[27];
      String fifthIcon = this.lookupDescription(key);
      text = text + strings[71] + fifthIcon + strings[28] + cellEnd;
      part = strings[62];
      key = strings[29];
      part = Messages.format(key, part);
      text = text + part;
      text = text + rowEnd;
      text = text + strings[6];
      text = text + strings[6];
      text = text + strings[100];
      text = text + strings[13];
      part = strings[66];
      text = text + Messages.format(part, new Object[0]);
      text = text + strings[6];
      part = strings[101];
      text = text + Messages.format(part, new Object[0]);
      text = text + rowEnd;
      text = text + strings[85];
      text = text + strings[21];
      return text;
   }

   private String lookupDescription(String key) {
      String iconName = (String)Settings.columnIcons.get(key);
      String description = IconLoader.load("", iconName, 32).getDescription();
      if (description != null) {
         return description.replace(strings[45], strings[77]);
      }

      Loggers.app.error(strings[16] + key);
      return "";
   }

   private void openResultDialog() {
      new ResultDialog(this.frame, this.controller).show();
   }

   private void onCheckBoxToggled(JCheckBox checkBox, ActionEvent event) {
      this.boxChecked = checkBox.isSelected();
   }

   private void onRightSpinnerChanged(SpinnerNumberModel model, ChangeEvent event) {
      String value = model.getValue().toString();
      this.applyRightSetting(value);
   }

   private void onLeftSpinnerChanged(SpinnerNumberModel model, ChangeEvent event) {
      String value = model.getValue().toString();
      this.applyLeftSetting(value);
   }

   private void runImport(ChooserResult result, NodeProperties target, Consumer progressListener) {
      this.controller.importFiles(result.getFiles(), target, this.boxChecked, progressListener);
   }

   private Boolean finishImport(ProgressDialog progress, Notifier notifier, Void ignored) {
      new ResultDialog(this.frame, this.controller).show();
      this.controller.getResultTable().update(this.controller.getNewEntries(), this.controller.getUpdatedEntries(), this.controller.getErrors());
      Component[] barComponents = this.toolBar.getComponents();
      int count = barComponents.length;

      for(int index = 0; index < count; ++index) {
         Component component = barComponents[index];
         String name = component.getName();
         if (strings[40].equals(name) && !component.isEnabled()) {
            component.setEnabled(true);
         }
      }

      String statusKey = strings[42];
      String status = Messages.format(statusKey, new Object[0]);
      progress.setStatus(status);
      notifier.removeTask(progress);
      return true;
   }

   private static NumberFormatException rethrow(NumberFormatException e) {
      return e;
   }

   // Builds the string table from two encoded blocks of length-prefixed chunks.
   static {
      String[] decoded = new String[112];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      char chunkLength = ',';
      int key = 104;
      boolean secondBlock = false;
      int pos = -1;

      while(true) {
         ++pos;
         String chunk = data.substring(pos, pos + chunkLength);
         decoded[count++] = decode(chunk, key);
         if ((pos += chunkLength) < dataLength) {
            chunkLength = data.charAt(pos);
         } else if (!secondBlock) {
            data = "";
            dataLength = data.length();
            chunkLength = '\u0007';
            key = 114;
            secondBlock = true;
            pos = -1;
         } else {
            break;
         }
      }

      strings = decoded;
      lastDirectory = null;
      alwaysOnTop = false;
      windowSize = new Dimension(1000, 800);
      fallbackNames = new String[]{strings[32]};
   }

   // XORs each character with the key and a position-dependent mask.
   private static String decode(String chunk, int key) {
      char[] chars = chunk.toCharArray();
      int pos = 0;

      do {
         int mask;
         switch (pos % 7) {
            case 0:
               mask = 15;
               break;
            case 1:
               mask = 23;
               break;
            case 2:
               mask = 89;
               break;
            case 3:
               mask = 20;
               break;
            case 4:
               mask = 3;
               break;
            case 5:
               mask = 101;
               break;
            default:
               mask = 124;
               break;
         }

         chars[pos] = (char)(chars[pos] ^ (key ^ mask));
         ++pos;
      } while(pos < chars.length);

      return new String(chars).intern();
   }

   @Override
   public JFrame get() {
      return this.frame;
   }

   /** The frame of the import window, or null while it is not open. */
   public static JFrame getFrame() {
      return instance == null ? null : instance.frame;
   }

   /** The listener that closes the import window (hides its frame, which then forgets it). */
   public static WindowListener getWindowListener() {
      return new WindowAdapter() {
         @Override
         public void windowClosing(WindowEvent event) {
            JFrame open = getFrame();
            if (open != null) {
               open.setVisible(false);
            }
         }
      };
   }

   /**
    * A state kept by the window's frame across showings; there is none (null), so showing the frame keeps it
    * registered and open (see {@link SizeTrackingFrame#setVisible}).
    */
   static int[] getIntState() {
      return null;
   }
}
