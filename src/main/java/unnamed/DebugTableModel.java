package unnamed;

import javax.swing.table.AbstractTableModel;

class DebugTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private String[] columnNames;

	private Object[][] data;

	final Settings8 settings;
	private static final String[] strings;

	DebugTableModel(Settings8 sp) {
		settings = sp;
		columnNames = new String[] {
			strings[22], strings[0], strings[7],
			strings[18], strings[10]};

		data = new Object[][] {
			{strings[13], strings[21], strings[25],
			new Integer(5), new Boolean(false)},
	        {strings[4], strings[1],strings[5],
	        new Integer(3), new Boolean(true)},
	        {strings[19], strings[8], strings[9],
	        new Integer(2), new Boolean(false)},
	        {strings[26], strings[2], strings[6],
	        new Integer(20), new Boolean(true)},
	        {strings[16], strings[23], strings[15],
	        new Integer(10), new Boolean(false)}
		};
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}
	
	@Override
	public int getRowCount() {
		return data.length;
	}
	
	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}
	
	@Override
	public Object getValueAt(int row, int col) {
		return data[row][col];
	}
	
	/*
	 * JTable uses this method to determine the default renderer/
	 * editor for each cell. If we didn't implement this method,
	 * then the last column would contain text ("true"/"false"),
	 * rather than a check box.
	 */
	@Override
	public Class<? extends Object> getColumnClass(int column) {
		return getValueAt(0, column).getClass();
	}
	
	@Override
	public boolean isCellEditable(int row, int col) {
		if (col < 2) { /* Note that the data/cell address is constant,
		                 no matter where the cell appears onscreen. */		 
			return false;
		} else {
			return true;
		}
	}
	
	@Override
	public void setValueAt(Object value, int row, int col) {
		if (settings.debug) {
			System.out.println(strings[11] + row + "" + col + strings[20]
                         + value + strings[14]
                         + value.getClass() + "");
        }
		data[row][col] = value;
	    fireTableCellUpdated(row, col);
	    if (settings.debug) {
	    	System.out.println(strings[3]);
	    	printTable();
	    }
	}

	private void printTable() {
		for (int i = 0; i < getRowCount(); i++) {
		    System.out.print(strings[12] + i + "");
		    for (int j = 0; j < getColumnCount(); j++) {
		        System.out.print(strings[24] + data[i][j]);
		    }
		    System.out.println();
		}
		System.out.println(strings[17]);
	}
	
	// Decodes the string table from two encoded parts, each with its own key;
	// each chunk after the first of a part is preceded by a char holding its length
	static {
				
	   	String[] decrypt = new String[27];
		int idx = 0;
	   	String pwd = "";
		int code = "".length();
		int dec = 63;
		int len = 9;
		int i = -1;
		boolean secondPart = false;
		while (true) {
			final char[] chars = pwd.substring(++i, i + len).toCharArray();
			int ec = 0;
			do {
				int mask;
				switch (ec % 7) {
				case 0: mask = 117; break;
				case 1: mask = 37; break;
				case 2: mask = 85; break;
				case 3: mask = 77; break;
				case 4: mask = 104; break;
				case 5: mask = 112; break;
				default: mask = 39; break;
				}
				chars[ec] = (char)(chars[ec] ^ (dec ^ mask));
				ec++;
			} while (ec < chars.length);
			decrypt[idx++] = new String(chars).intern();
			if ((i += len) < code) {
				len = pwd.charAt(i);
			} else if (!secondPart) {
				secondPart = true;
				pwd = "";
				code = "".length();
				len = 12;
				i = -1;
				dec = 11;
			} else {
				break;
			}
		}
		strings = decrypt;
	}
}
