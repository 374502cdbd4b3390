/*
 * A Swing panel that shows the tasks of a TaskScheduler batch in a TaskTable and keeps the rows
 * current as task events arrive. The constructor turns each column description into a value key, a
 * header and a required flag. It also attaches progress and button renderers to matching columns.
 * populate then fills one row per accepted task and registers the panel as a listener on the batch
 * and on every task. The event handlers find a task's row by identity and rewrite its cells. main
 * builds a small seeded batch and launches it on the event thread.
 */
package unnamed;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

public class TaskTablePanel extends JPanel implements TaskListener, StatusListener {

	/**
	 * These limits are read only by main when it builds its generated batch.
	 */
	private static int batchSize = 3, minRepeat = 0, maxRepeat = 3, minScale = 1, maxScale = 2;
	private static final String[] strings;

	static {
		//Decode the string table: two segments, the parts after the first one are length-prefixed
		final int[] mask = {52, 100, 83, 33, 44, 28, 113};
		// One entry is filled per loop pass, so both segments together must yield exactly 23
		// parts.
		final String[] decoded = new String[23];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int partLength = 16;
		int key = 58;
		int pos = -1;
		boolean lastSegment = false;
		while(true) {
			// The pre-increment skips the length character that precedes every part after the
			// first.
			char[] chars = data.substring(++pos, pos + partLength).toCharArray();
			int c = 0;
			// Each character is XORed with key ^ mask[c % 7], so the mask repeats every seven
			// characters of a part.
			do { chars[c] = (char) (chars[c] ^ (key ^ mask[c % 7])); c++; } while(c < chars.length);
			decoded[count++] = new String(chars).intern();
			// If data remains, the character at pos gives the next part's length; otherwise the
			// loop either ends or moves to the second segment.
			if((pos += partLength) < dataLength) { partLength = data.charAt(pos); continue; }
			if(lastSegment) { break; }
			// The second segment restarts with a fixed first-part length of 4 and a different key;
			// lastSegment stops the loop after it.
			data = "";
			dataLength = data.length();
			partLength = 4;
			pos = -1;
			key = 81;
			lastSegment = true;
		}
		strings = decoded;
	}

	private static final String tableTitle = strings[22];
	private static final ImageIcon placeholderIcon = new ImageIcon();

	private AppContext2 taskGroup = null;
	private DefaultTableModel tableModel = new DefaultTableModel();
	private TaskTable table = new TaskTable();
	private String[] columnNames = null;
	private String[] columnKeys = null;
	private boolean[] columnFlags = null;
	private TaskScheduler batch = null;
	/**
	 * Model column indices whose cells get a ProgressRenderer and a ProgressPanel per row.
	 */
	ArrayList<Integer> progressColumns = new ArrayList<Integer>(); // Column that get ProgressBars in table
	/**
	 * Maps a model column index to the JButton assigned to it by header name.
	 */
	PropertyMap columnButtons = new PropertyMap(); //Table buttons
	private PropertyMap spareMap = new PropertyMap();
	/**
	 * Keyed by task name followed by column index, so task "x" in column 2 gives key "x2".
	 */
	PropertyMap cellPanels = new PropertyMap();

	public DefaultTableModel getTableModel() {
		return this.tableModel;
	}

	public TaskTable getTable() {
		return this.table;
	}

	/**
	 * Constructor. Each entry of columnKeys describes one column by code/value pairs; column order is as passed.
	 * A code sets the value key, the column header or a flag; a task with an empty value in a flagged column is not added.
	 */
	public TaskTablePanel(final AppContext2 taskGroup, final String[] columnKeys, final PropertyMap buttons) {

		this.taskGroup = taskGroup;

		//Build table
		this.columnNames = new String[columnKeys.length+1];
		this.columnNames[0] = strings[8];
		this.progressColumns = new ArrayList<Integer>();
		this.columnKeys = new String[columnKeys.length+1];
		this.columnKeys[0] = "";
		for(int f=1;f<this.columnKeys.length; f++) { this.columnKeys[f] = ""; }//Default	
		this.columnFlags = new boolean[columnKeys.length+1];
		this.columnFlags[0]=false;
		for(int f=1;f<this.columnFlags.length; f++) { this.columnFlags[f] = false; }//Default																							

		for(int g=0; g<columnKeys.length; g++) {

			String[] tempSplit = columnKeys[g].trim().split("");
			for(int a=0; a<tempSplit.length; a++) {

				String[] tempSub = tempSplit[a].trim().split("");
				// Only pieces yielding exactly two parts are used; anything else is ignored. A
				// later pair with the same code overrides an earlier one.
				if(tempSub.length == 2) {

					String operator = tempSub[0].trim();
					String value = tempSub[1].trim();
					if(operator.equals(strings[1])) {

						this.columnKeys[g+1] = value;
						if(this.columnKeys[g+1].equals(strings[18])) {
							this.progressColumns.add(g+1);
						}
					} else if(operator.equals(strings[10])) {

						if(value.equalsIgnoreCase(strings[2])) {
							this.columnFlags[g+1] = true;
						}
					} else if(operator.equals(strings[19])) {

						this.columnNames[g+1] = value;
					}
				}
			}
		}

		this.table.setColumnNames(this.columnNames);//Update names

		//Format table
		this.tableModel = this.table.buildTableModel();
		this.table.setModel(this.tableModel);

		int [] widths = new int[1];
		this.table.setColumnWidths(widths);

		//Add progress indicators
		for(Integer i : this.progressColumns) {

			// Each progress column gets its own renderer instance, bound to this panel.
			ProgressRenderer progressRenderer = new ProgressRenderer(this);
			this.table.getColumnModel().getColumn(i.intValue()).setCellRenderer(progressRenderer);
		}

		//Button rendering
		this.columnButtons = new PropertyMap();
		if(buttons != null) {
			for(int a=0; a<buttons.size(); a++) {

				String actionName = (String) buttons.getKey(a);
				JButton currentButton = (JButton)buttons.get(actionName);
				if(currentButton != null) {
					// Headers are compared from index 1, and the break means a button is bound
					// only to the first column whose header equals its action name.
					for(int c=0; c<this.columnNames.length-1; c++) {

						if(actionName.equals(this.columnNames[c+1])) {

							Depressor buttonRenderer = new Depressor(this);
							this.table.getColumnModel().getColumn(c+1).setCellRenderer(buttonRenderer);
							this.columnButtons.put(c+1, currentButton);
							break;				
						}
					}
				}
			}
		}

		//Add table
		this.table.setVisible(true);
		this.add(this.table);

		//Panel properties
		this.setVisible(true);
	}

	/**
	 * Populates table with tasks from the given batch
	 */
	public void populate(TaskScheduler batch) {

		this.batch = batch;
		this.batch.addListener(this);

		//Clear table
		for(int a=this.tableModel.getRowCount()-1; a>=0; a--) { this.tableModel.removeRow(a); }

		// Panels from an earlier populate are discarded together with the old rows.
		this.cellPanels = new PropertyMap();
		for(Task t : this.batch.getTasks()) {

			boolean add = true;
			final Object[] newRow = new Object[this.columnKeys.length];
			newRow[0] = t;
			for(int d=1; d<this.columnKeys.length; d++) {

				final ColumnValueReader cvr = new ColumnValueReader(this.columnKeys[d], t);
				// An exception from any reader drops the task from the table and is logged, but
				// the remaining columns are still read.
				try {

					newRow[d] = cvr.getValue();
					if(this.columnFlags[d]) {

						try {

							// A flagged column whose value is null or renders as an empty string
							// keeps the task out of the table.
							if(newRow[d] == null || newRow[d].toString().equals("")) { add = false; }
						} catch(Exception mm) { throw mm; }
					}

				} catch(Exception j) { add = false; Log.logger.error(this.columnKeys[d] + strings[16] + t.getName()); }
			}

			if(add) {

				this.tableModel.addRow(newRow);

				//Add cell panels to map
				for(Integer i : this.progressColumns) {
					
					final ProgressPanel p = new ProgressPanel();
					p.setOpaque(true);
					p.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
					this.cellPanels.put(t.getName()+""+i, p);
				}
			}

			// The listener is attached even to tasks that got no row; their events later fail the
			// row search and are ignored.
			t.addListener(TaskTablePanel.this);
		}
		return;
	}

	private void refreshRow(final int row) {

		// Column 0 always holds the Task, so the row's task can be recovered from the model.
		Task t = (Task)this.tableModel.getValueAt(row, 0);
		for(int d=1; d<this.columnKeys.length; d++) {

			ColumnValueReader cvr = new ColumnValueReader(this.columnKeys[d], t);
			// If a read fails, the old cell value stays and only a log entry is written.
			try {

				Object newValue = cvr.getValue();
				this.tableModel.setValueAt(newValue, row, d);
			} catch(Exception a) { Log.logger.error(this.columnKeys[d] + strings[11] + t.getName()); }
		}
		return;
	}

	public static void main(String[] args) {

		ArrayList<String> idRangeStrings = new ArrayList<String>();

		//Create id range string
		for(int a=1; a<=TaskTablePanel.batchSize; a++) { idRangeStrings.add(strings[6]+a); }

		//Init batch to be scheduled
		final ArrayList<Task> tasks = new ArrayList<Task>(); 
		final long seed = 553819060;
		Random rnd = new Random(seed);
		int rndLimit = 10000, mo = 1000;
		for(int g=0; g<idRangeStrings.size(); g++) {

			String id = idRangeStrings.get(g);
			String mot = null;
			if(g < idRangeStrings.size()-1) {

				// For g = 0 with three ids, nextInt(2) gives 0 or 1 and max(1, …) turns both into
				// 1, so index 1 is chosen; for g = 1, nextInt(1) gives 0, so index 2. The last id
				// gets no related id.
				mot = idRangeStrings.get(g + Math.max(1, rnd.nextInt(idRangeStrings.size() - g -1)));
			}

			// With minRepeat 0 and maxRepeat 3, each id gets 0 to 2 tasks.
			int repeat = TaskTablePanel.minRepeat + rnd.nextInt(TaskTablePanel.maxRepeat - TaskTablePanel.minRepeat);
			for(int a=0; a<repeat; a++) {

				int offset = rnd.nextInt(100) + 1;
				// With minScale 1 and maxScale 2, nextInt(1) is always 0, so scale is always 10.
				int scale = 10 * (rnd.nextInt(TaskTablePanel.maxScale-TaskTablePanel.minScale)+TaskTablePanel.minScale);
				ConfigurableTask t = new ConfigurableTask(null, offset, scale, null, 0);
				String name = strings[12] + (a+1) + strings[13] + id + strings[20];
				if(mot != null) { name +=mot+""; } else { name+=strings[15]; }
				t.setName(name);
				t.setId(id);
				t.setRelatedId(mot);
				tasks.add(t);
			}
		}

		//Launch batch as soon as possible
		final TaskScheduler br = new TaskScheduler(tasks, idRangeStrings, 4);
		// The scheduler receives the tasks, the id list and the value 4, and BatchLauncher then
		// runs on the Swing event dispatch thread.
		EventQueue.invokeLater(new BatchLauncher(br));
		return;
	}

	/**
	 * ProgressBar stuff
	 */
	@Override
	public void onTaskUpdated(final TaskEvent editEvent) {

		final Task senderTask = (Task)editEvent.getProperties().get(strings[21]);
		if(senderTask == null) { return; }
		// Without progress columns there is no cell to update, so the row search is skipped.
		if(this.progressColumns.size() == 0) { return; }

		int row = -1;
		int rows = this.tableModel.getRowCount();
		for(int a=0; a<rows; a++) {

			// Rows are matched by reference, so a distinct but equal Task object is not found.
			if(this.tableModel.getValueAt(a, 0) == senderTask) {

				row = a;
				break;
			}
		}

		if(row == -1) { return; } //sender task can not be found in table

		for(Integer i : this.progressColumns) {

			// Every progress column in the row receives the same progress value of the task.
			this.tableModel.setValueAt(senderTask.getProgressValue(), row, i.intValue());
		}

		return;
	}

	@Override
	public void onTaskRefreshed(final TaskEvent editEvent) {

		// The sender is read under a different property key than in the other handlers.
		final Task senderTask = (Task)editEvent.getProperties().get(strings[17]);
		if(senderTask == null) { return; }

		int row = -1;
		int rows = this.tableModel.getRowCount();
		for(int a=0; a<rows; a++) {

			if(this.tableModel.getValueAt(a, 0) == senderTask) {

				row = a;
				break;
			}
		}

		if(row == -1) { return; } //sender task can not be found in table
		// All value columns are re-read, not only the progress columns.
		this.refreshRow(row);
		return;
	}

	@Override
	public void onTaskChanged(final TaskEvent editEvent) {

		final Task senderTask = (Task)editEvent.getProperties().get(strings[21]);
		if(senderTask == null) { return; }

		int row = -1;
		int rows = this.tableModel.getRowCount();
		for(int a=0; a<rows; a++) {

			if(this.tableModel.getValueAt(a, 0) == senderTask) {

				row = a;
				break;
			}
		}

		if(row == -1) { return; } //sender task can not be found in table
		// A change event re-reads the whole row, as a refresh event does.
		this.refreshRow(row);
		return;	
	}

	@Override
	public void onTaskCancelled(final TaskEvent editEvent) {

		Task senderTask = (Task)editEvent.getProperties().get(strings[21]);
		if(senderTask == null) { return; }
		// A debug entry is written only when the task does not report itself as cancelled.
		if(!senderTask.isCancelled()) { Log.logger.debug(senderTask.getName()+strings[7]); }
		return;	
	}

	@Override
	public void onTaskStarted(final TaskEvent editEvent) {

		Task senderTask = (Task)editEvent.getProperties().get(strings[21]);
		if(senderTask == null) { return; }
		Log.logger.debug(senderTask.getName()+strings[14]);
		return;	
	}

	@Override
	public void onTaskFinished(final TaskEvent editEvent) {

		Task senderTask = (Task)editEvent.getProperties().get(strings[21]);
		if(senderTask == null) { return; }
		Log.logger.debug(senderTask.getName()+strings[3]);
		return;	
	}

	@Override
	public void onTaskFailed(final TaskEvent editEvent) {

		Task senderTask = (Task)editEvent.getProperties().get(strings[21]);
		if(senderTask == null) { return; }
		Log.logger.debug(senderTask.getName()+strings[9]);
		return;	
	}

	/**
	 * Logs the event's message and the scheduler's description of it, plus a further entry when
	 * the event is fatal.
	 */
	@Override
	public void onProgress(ErrorEvent et) { Log.logger.debug(strings[5]+et.getMessage()+strings[4]+TaskScheduler.describeEvent(et)); if(et.isFatal()) { Log.logger.debug(strings[0]); } return; }
}
