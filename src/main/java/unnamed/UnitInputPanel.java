/*
 * Builds a Swing panel that edits one length or angle amount and applies it as a step along an
 * axis taken from the current calculation. The constructor lays out a lock toggle, three mutually
 * exclusive mode toggles, decrease and increase buttons around a unit-aware slider binding, and a
 * summary label. The mode toggles write the mode string that updateLabel and applyStep both read.
 * The buttons call applyStep with -1 or +1, which reads the value through getValue in metres or
 * radians and hands it to the calculation. Unit-change notifications from ObserverRegistry2
 * rebuild the binding and refresh its text, and the lock state is static, shared by every panel.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.PrintStream;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.EventListenerList;

import Services.Vector3;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.Logger;

public class UnitInputPanel extends JPanel {
   private static final long serialVersionUID = 1L;
   private JPanel innerPanel;
   /**
    * Re-entrancy guard for fireChange: it is true while listeners are being notified, so a change
    * fired from inside a listener is dropped instead of recursing.
    */
   private boolean updating;
   /**
    * The mode constants are assigned from the string table in the static initializer, so they are
    * not compile-time constants and are only usable after class initialization.
    */
   public static final String defaultMode;
   public static final String maxMode;
   public static final String minMode;
   public static final int stepFine = 1;
   public static final int stepCoarse = 2;
   /**
    * The toggle listeners write this and updateLabel and applyStep read it; the constructor sets
    * it from strings[21] first and then from strings[51] once the default toggle exists.
    */
   private String mode;
   private int count;
   private AppContext2 model;
   private final EventListenerList listeners;
   /**
    * Public, and replaced by createControl each time the unit changes, so a reference held
    * elsewhere can go stale after onUnitChanged.
    */
   public Binding control;
   private JButton increaseButton;
   private JButton decreaseButton;
   /**
    * Left and right margin in pixels for both step buttons; their top and bottom margins are zero.
    */
   private int insetSize;
   private double scale;
   private JPanel togglePanel;
   private JToggleButton defaultToggle;
   private JToggleButton maxToggle;
   private JToggleButton minToggle;
   private final ButtonGroup modeGroup;
   private JPanel labelPanel;
   private JLabel valueLabel;
   private final Kind kind;
   private Settings4 units;
   private JToggleButton lockToggle;
   /**
    * Static, so every panel shares one lock state; each panel copies it into its own lock toggle
    * on construction and again whenever the panel becomes shown.
    */
   public static boolean locked;
   /**
    * One action instance, created in the static initializer, is attached to the lock toggle of
    * every panel.
    */
   private static Action lockAction;
   /**
    * The static initializer sets this to a new two-element array; getValue, refreshFields and
    * updateLabel take their null branches only if setProviders(null) is called later.
    */
   private static Logger3[] providers;
   private static final String[] strings;

   static {
      // Sized for 57 entries; every constant index used in this class must fall below that.
      String[] decoded = new String[57];
      int stored = 0;

      Logger3[] providerArray = new Logger3[2];
      String encoded = "";
      int encodedLength = "".length();
      setProviders(providerArray);
      // Gives the length of the first chunk; after each chunk, the character that follows it gives
      // the length of the next one.
      char chunkLength = '\r';
      int position = -1;
      int key = 44;
      boolean secondBlock = false;

      // decode the string table, chunk by chunk, from two packed blocks
      while(true) {
         ++position;
         char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         do {
            int salt;
            // Each character is XORed with key ^ salt, where salt cycles through seven values by
            // the character's position within its chunk, so position 7 reuses the salt of position
            // 0.
            switch(index % 7) {
            case 0:
               salt = 102;
               break;
            case 1:
               salt = 29;
               break;
            case 2:
               salt = 94;
               break;
            case 3:
               salt = 105;
               break;
            case 4:
               salt = 24;
               break;
            case 5:
               salt = 95;
               break;
            default:
               salt = 12;
            }

            chars[index] = (char)(chars[index] ^ (key ^ salt));
            ++index;
         } while(index < chars.length);

         decoded[stored++] = (new String(chars)).intern();
         // Steps past the chunk. While data remains, the next character becomes the next chunk
         // length; when the first block runs out, the state is reset with key 91 for the second
         // block, and after the second block the loop ends.
         if ((position += chunkLength) < encodedLength) {
            chunkLength = encoded.charAt(position);
         } else if (!secondBlock) {
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\r';
            position = -1;
            key = 91;
            secondBlock = true;
         } else {
            break;
         }
      }

      strings = decoded;
      // These constants alias entries of the table, so equals comparisons against the matching
      // strings[...] entries succeed.
      minMode = decoded[19];
      defaultMode = decoded[51];
      maxMode = decoded[48];
      locked = false;
      lockAction = new LockAction(null);
   }

   /**
    * Listeners are kept in an EventListenerList under ValueListener.class, and fireChange reads
    * them back through getValueListeners.
    */
   public void addValueListener(ValueListener listener) {
      this.listeners.add(ValueListener.class, listener);
   }

   public void removeValueListener(ValueListener listener) {
      this.listeners.remove(ValueListener.class, listener);
   }

   public ValueListener[] getValueListeners() {
      return this.listeners.getListeners(ValueListener.class);
   }

   public Settings4 getUnits() {
      return this.units;
   }

   public void setUnits(Settings4 units) {
      this.units = units;
   }

   /**
    * Converts the binding's cell to the base unit for this panel's kind, metres for TRANSLATE and
    * radians for ROTATE, and leaves it unconverted for any other kind. For example, 50 centimetres
    * comes back as 0.5. It returns null only when the cell is null.
    */
   public Double getValue() {
      Logger3[] providerArray = getProviders();
      CellType cell = this.control.getCell();
      switch(this.kind) {
      case TRANSLATE:
         cell = cell.convertTo(LengthUnit.METRE);
         break;
      case ROTATE:
         cell = cell.convertTo(AngleUnit.RADIAN);
         if (providerArray == null) {
            cell = cell.convertTo(LengthUnit.METRE);
         }
         break;
      default:
         break;
      }

      return cell != null ? cell.doubleValue() : null;
   }

   public double getScale() {
      return this.scale;
   }

   /**
    * The minimum and maximum arguments are not read here. Any exception while building is caught
    * at the end, so construction never fails outright.
    */
   public UnitInputPanel(AppContext2 model, String title, int minimum, int maximum, Kind kind) {
      this.mode = strings[21];
      this.updating = false;
      this.count = 1;
      this.model = null;
      this.listeners = new EventListenerList();
      this.insetSize = 1;
      this.scale = 1.0;
      this.modeGroup = new ButtonGroup();
      this.units = AppContext.getDefaultUnits();
      this.setBorder(null);
      this.kind = kind;
      this.model = model;

      try {
         this.innerPanel = new JPanel();
         // The outer panel holds only innerPanel, which in turn holds the toggles, buttons, editor
         // and label.
         this.setLayout(new MigLayout(strings[54], strings[29], strings[8]));
         this.setPreferredSize(new Dimension(159, 86));
         this.innerPanel.setLayout(new MigLayout(strings[38], strings[25], strings[49]));
         this.add(this.innerPanel, strings[55]);
         this.decreaseButton = new JButton("");
         this.decreaseButton.setIcon(IconLoader.getIcon(strings[36], strings[39], 16));
         this.decreaseButton.setMargin(new Insets(0, this.insetSize, 0, this.insetSize));
         // The decrease button steps in the negative direction, and the increase button later
         // passes +1, so a step's sign comes only from which button was pressed.
         this.decreaseButton.addActionListener((event) -> {
            this.applyStep(-1);
         });
         this.togglePanel = new JPanel();
         this.innerPanel.add(this.togglePanel, strings[47]);
         this.togglePanel.setLayout(new MigLayout(strings[38], strings[44], strings[7]));
         String iconGroup = strings[4];
         this.lockToggle = new JToggleButton("");
         this.lockToggle.setToolTipText((new Messages(strings[11])).toString());
         this.lockToggle.setSelected(false);
         this.lockToggle.setOpaque(true);
         this.lockToggle.setMargin(new Insets(0, 0, 0, 0));
         this.lockToggle.setContentAreaFilled(true);
         this.lockToggle.setBorderPainted(true);
         this.lockToggle.setIcon(IconLoader.getIcon(iconGroup, strings[27], 24));
         this.lockToggle.setSelectedIcon(IconLoader.getIcon(iconGroup, strings[23], 24));
         this.togglePanel.add(this.lockToggle, strings[6]);
         // setSelected runs after the action is attached; in Swing, setSelected does not fire
         // action events, so syncing the toggle to the shared state does not trigger lockAction.
         this.lockToggle.addActionListener(lockAction);
         this.lockToggle.setSelected(locked);
         this.defaultToggle = new JToggleButton("");
         this.defaultToggle.setSelected(true);
         this.mode = strings[51];
         // modeGroup lets only one of the default, max and min toggles be selected at a time; the
         // lock toggle is outside the group.
         this.modeGroup.add(this.defaultToggle);
         this.defaultToggle.setIcon(IconLoader.getIcon(iconGroup, strings[50], 24));
         this.defaultToggle.setSelectedIcon(IconLoader.getIcon(iconGroup, strings[41], 24));
         this.defaultToggle.setToolTipText(strings[9]);
         this.defaultToggle.setMargin(new Insets(0, 0, 0, 0));
         this.defaultToggle.setBorderPainted(false);
         this.defaultToggle.setOpaque(true);
         this.defaultToggle.setContentAreaFilled(false);
         // Each mode toggle sets the mode string and refreshes the label, so the label's mode text
         // always follows the last toggle pressed.
         this.defaultToggle.addActionListener((event) -> {
            this.mode = strings[51];
            this.updateLabel();
         });
         this.togglePanel.add(this.defaultToggle, strings[2]);
         this.maxToggle = new JToggleButton("");
         this.modeGroup.add(this.maxToggle);
         this.maxToggle.setIcon(IconLoader.getIcon(iconGroup, strings[52], 24));
         this.maxToggle.setSelectedIcon(IconLoader.getIcon(iconGroup, strings[28], 24));
         this.maxToggle.setToolTipText(strings[56]);
         this.maxToggle.setMargin(new Insets(0, 0, 0, 0));
         this.maxToggle.setBorderPainted(false);
         this.maxToggle.setFocusPainted(true);
         this.maxToggle.setOpaque(true);
         this.maxToggle.setContentAreaFilled(false);
         this.maxToggle.addActionListener((event) -> {
            this.mode = strings[30];
            this.updateLabel();
         });
         this.togglePanel.add(this.maxToggle, strings[40]);
         this.minToggle = new JToggleButton("");
         this.modeGroup.add(this.minToggle);
         this.minToggle.setIcon(IconLoader.getIcon(iconGroup, strings[12], 24));
         this.minToggle.setSelectedIcon(IconLoader.getIcon(iconGroup, strings[18], 24));
         this.minToggle.setToolTipText(strings[33]);
         this.minToggle.setMargin(new Insets(0, 0, 0, 0));
         this.minToggle.setBorderPainted(false);
         this.minToggle.setFocusPainted(true);
         this.minToggle.setOpaque(true);
         this.minToggle.setContentAreaFilled(false);
         this.minToggle.addActionListener((event) -> {
            this.mode = strings[19];
            this.updateLabel();
         });
         this.togglePanel.add(this.minToggle, strings[37]);
         this.innerPanel.add(this.decreaseButton, strings[0]);
         App.getSelection();
         // Adds the editor to innerPanel after the decrease button and before the increase button,
         // starting at 1.0 in the current unit.
         this.createControl(1.0F);
         this.increaseButton = new JButton("");
         this.increaseButton.addActionListener((event) -> {
            this.applyStep(1);
         });
         this.increaseButton.setMargin(new Insets(0, this.insetSize, 0, this.insetSize));
         this.increaseButton.setIcon(IconLoader.getIcon(strings[14], strings[32], 16));
         this.innerPanel.add(this.increaseButton, strings[45]);
         this.labelPanel = new JPanel();
         this.innerPanel.add(this.labelPanel, strings[20]);
         this.labelPanel.setLayout(new MigLayout(strings[38], strings[15], strings[16]));
         this.valueLabel = new JLabel("");
         this.labelPanel.add(this.valueLabel, strings[42]);
         // Both unit keys are observed whatever this panel's kind, so a change of either unit
         // rebuilds the control.
         ObserverRegistry2.addObserver((Observer)this::onUnitChanged, UnitType.LENGTH.getKey());
         ObserverRegistry2.addObserver((Observer)this::onUnitChanged, UnitType.ANGLE.getKey());
         // This must run after createControl and after valueLabel is created, because it reads the
         // control's cell and writes the label.
         this.updateLabel();
         this.addHierarchyListener((event) -> {
            // re-sync the lock state whenever the panel becomes visible (SHOWING_CHANGED)
            if ((event.getChangeFlags() & 4L) != 0L && this.isShowing()) {
               this.lockToggle.setSelected(locked);
            }

         });
      } catch (Exception exception) {
         // Failures are logged only at debug level, and the panel can be left partly built, with
         // later fields still null.
         Log.logger.debug(Log.stackTraceOf(exception));
      }

   }

   /**
    * Writes the current formatted quantity into each JTextField child of the binding's editor, so
    * the displayed text follows a unit change.
    */
   public void refreshFields(Observable observable, Object argument) {
      // without providers the first component is visited before any bounds check
      boolean checkBounds = getProviders() != null;
      Component[] components = this.control.getEditor().getComponents();
      int index = 0;

      while(true) {
         if (checkBounds && index >= components.length) {
            return;
         }

         Component component = components[index];
         if (component instanceof JTextField) {
            ((JTextField)component).setText(this.control.getCell().getQuantity().format());
         }

         ++index;
         checkBounds = true;
      }
   }

   /**
    * Removes the old view and rebuilds the binding from the old quantity's float value, so the new
    * binding picks up the now-current unit; createControl adds the new editor back into
    * innerPanel.
    */
   public void onUnitChanged(Observable observable, Object argument) {
      this.innerPanel.remove(this.control.getView());
      this.createControl(this.control.getCell().getQuantity().floatValue());
      this.updateLabel();
   }

   /**
    * Creates a binding in the current length or angle unit depending on kind; any other kind
    * leaves control unchanged. Each call registers another refreshFields observer. The editor must
    * be a SliderComponent, since it is cast unconditionally.
    */
   private void createControl(float value) {
      if (this.kind == Kind.TRANSLATE) {
         this.control = GuiUtils.createBinding(ControlType.LENGTH, LengthUnit.getCurrent(), value, strings[3], null);
         ObserverRegistry2.addObserver((Observer)this::refreshFields, UnitType.LENGTH.getKey());
      } else if (this.kind == Kind.ROTATE) {
         this.control = GuiUtils.createBinding(ControlType.ANGLE, AngleUnit.getCurrent(), value, strings[26], null);
         ObserverRegistry2.addObserver((Observer)this::refreshFields, UnitType.ANGLE.getKey());
      }

      ((SliderComponent)this.control.getEditor()).addChangeListener(new ModelSync(this));
      this.innerPanel.add(this.control.getEditor(), strings[24]);
   }

   public void updateLabel() {
      FilterState state = FilterState.getInstance();
      Logger3[] providerArray = getProviders();
      String tooltipKey;
      // The tooltip key follows the global FilterState kind, not this panel's own kind; for any
      // other kind the key is empty.
      switch(state.kind) {
      case TRANSLATE:
         tooltipKey = strings[13];
         break;
      case ROTATE:
         tooltipKey = strings[46];
         break;
      default:
         tooltipKey = "";
         break;
      }

      CellType cell = this.control.getCell();
      String localized = Localizer.translate(strings[35]);
      // The format is built from two table strings around a translated piece, then filled with two
      // arguments: the formatted quantity and the mode text.
      String format = strings[53] + localized + strings[5];
      // Strips every occurrence of strings[31] from the mode before it is shown.
      String modeText = this.mode.replace(strings[31], "");
      String text = String.format(format, cell.getQuantity().format(), modeText);
      this.valueLabel.setText(text);
      this.setToolTipText((new Messages(tooltipKey, cell.getUnit().name())).toString());
      if (providerArray == null) {
         Logger3.log("");
      }
   }

   /**
    * Works for any editor extending JSpinner.DefaultEditor; for any other editor it prints the
    * editor class to stderr and returns null, which callers must check.
    */
   public JFormattedTextField getSpinnerTextField(JSpinner spinner) {
      JComponent editor = spinner.getEditor();
      if (editor instanceof JSpinner.DefaultEditor) {
         return ((JSpinner.DefaultEditor)editor).getTextField();
      } else {
         PrintStream err = System.err;
         String editorClass = String.valueOf(spinner.getEditor().getClass());
         err.println(strings[1] + editorClass + strings[34]);
         return null;
      }
   }

   /**
    * Each precondition returns silently when it fails: no calculation, no scratch, no project, a
    * DEFAULT active kind, a mode that maps to no axis, a kind the project does not support, or no
    * value. Only when all pass are the calculation and scratch used.
    */
   public void applyStep(int direction) {
      Calculation calculation = this.model.getCalculation();
      if (calculation == null) {
         return;
      } else {
         Scratch scratch = Scratch.getInstance();
         if (scratch == null) {
            return;
         } else {
            FilterState state = FilterState.getInstance();
            Project project = App.getProject();
            if (project == null) {
               return;
            } else {
               Logger logger = Log.logger;
               String projectName = project.getName();
               logger.debug(strings[10] + projectName);
               logger = Log.logger;
               String selectionTitle = App.getSelection() != null ? App.getSelection().getTitle() : "";
               logger.debug(strings[17] + selectionTitle);
               Kind activeKind = state.kind;
               if (activeKind == Kind.DEFAULT) {
                  return;
               } else {
                  Matrix matrix = calculation.getMatrix();
                  Vector3 axis = null;
                  String currentMode = this.mode;
                  byte choice = -1;
                  // The hash check narrows the mode to one candidate, and the equals check
                  // confirms it. A mode equal to strings[51] picks the first column, one equal to
                  // strings[48] picks the second, and one equal to strings[43] picks the third;
                  // any other mode leaves choice at -1.
                  switch(currentMode.hashCode()) {
                  case 1944420249:
                     if (currentMode.equals(strings[51])) {
                        choice = 0;
                     }
                     break;
                  case 1944420250:
                     if (currentMode.equals(strings[48])) {
                        choice = 1;
                     }
                     break;
                  case 1944420251:
                     if (currentMode.equals(strings[43])) {
                        choice = 2;
                     }
                  }

                  switch(choice) {
                  case 0:
                     // A copy is made before negating, so the matrix column itself is not changed.
                     axis = new Vector3(matrix.getFirstColumn());
                     axis.negate();
                     break;
                  case 1:
                     axis = new Vector3(matrix.getSecondColumn());
                     break;
                  case 2:
                     axis = new Vector3(matrix.getThirdColumn());
                  }

                  // The mode matched no known string, so there is no axis to step along.
                  if (axis == null) {
                     return;
                  }

                  if (!project.supports(activeKind, (Filter)null)) {
                     return;
                  }

                  Double value = this.getValue();
                  if (value == null) {
                     return;
                  }

                  // prepare must run before apply. The step amount is the value times direction;
                  // for example, 0.5 metres with the decrease button gives -0.5. The scratch
                  // result is then committed to the project.
                  calculation.prepare(project, activeKind, state.getSettings());
                  calculation.apply(project, axis, value.doubleValue() * direction, scratch);
                  Calculation.commit(project, scratch.getResult(), true);
               }
            }
         }
      }
   }

   /**
    * Notifies every registered listener once; the updating flag turns a nested call into a no-op.
    */
   private void fireChange() {
      try {
         if (!this.updating) {
            this.updating = true;
            ValueEvent event = null;
            ValueListener[] valueListeners = this.getValueListeners();
            int length = valueListeners.length;

            for(int index = 0; index < length; ++index) {
               ValueListener listener = valueListeners[index];
               // The event is created only when at least one listener exists, and the same
               // instance is passed to all of them.
               if (event == null) {
                  event = new ValueEvent(this);
               }

               listener.valueChanged(event);
            }

            this.updating = false;
         }
      } catch (Exception exception) {
         Logger logger = Log.logger;
         String message = exception.getMessage();
         // A listener exception stops the remaining listeners and is logged only with its message.
         logger.error(strings[22] + message);
      }

      // Resets the guard even after an exception, so later changes are not blocked.
      this.updating = false;
   }

   /**
    * Replaces the shared array for all panels, and the static initializer calls it during class
    * initialization.
    */
   public static void setProviders(Logger3[] providerArray) {
      providers = providerArray;
   }

   public static Logger3[] getProviders() {
      return providers;
   }

}
