package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.GroupLayout.ParallelGroup;
import javax.swing.GroupLayout.SequentialGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

public class InputDialog2 extends JFrame implements ActionListener{
	
	private static final String[] texts;
	
	Object owner;
	private String key, path;
	private int columns, pad, width, height;
	private JLabel statusLabel;
	private JTextField inputField;
	boolean showButtons;
	
	public Object getOwnerObject() {
		return(owner);
	}
	
	public InputDialog2(Object owner, String key, String path, int xx, int yy, String title, int columns, int width, int rowHeight, boolean showButtons) {
		super(title);
		this.setBounds(xx,yy,width,rowHeight);
		this.setAlwaysOnTop(true);
		this.owner=owner;
		this.key=key;
		this.path=path;
		this.columns=columns;
		this.width=width;
		this.height=rowHeight;

		this.showButtons=showButtons;
		buildLayout();
		
		if (this.key!=null && !this.key.equals("")) {
			String selectedString= (String) new ColumnValueReader(this.key,this.owner).readValue(this.owner);
			if (selectedString!=null) inputField.setText(selectedString);
		}	
	}
	
	public String getInputText() {
		return(inputField.getText());
	}
	
	private void buildLayout() {
		JPanel panel = new JPanel(new FlowLayout());
		
		JButton button_ok = new JButton(texts[4]);
		button_ok.setActionCommand(texts[0]);
		button_ok.addActionListener(this);
		panel.add(button_ok);
		JButton button_can = new JButton(texts[3]);
		button_can.setActionCommand(texts[2]);
		button_can.addActionListener(this);
		int[] flags = RuntimeFlags.getFlags();
		
		panel.add(button_can);
		statusLabel=new JLabel(" ");
		inputField=new JTextField();
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.addWindowListener(new DialogCloseListener2(this));

		inputField.setColumns(columns);
		GroupLayout layout = new GroupLayout(this.getContentPane());
		this.getContentPane().setLayout(layout);
		ParallelGroup horizontalGroup = layout.createParallelGroup(Alignment.LEADING);
		SequentialGroup sg = layout.createSequentialGroup();
		ParallelGroup subGroup = layout.createParallelGroup(Alignment.TRAILING);
		if (this.showButtons==true) {
			subGroup.addComponent(panel, Alignment.LEADING,GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE);
			if (flags!=null) subGroup.addComponent(statusLabel, Alignment.LEADING,GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE);
		} else {
			subGroup.addComponent(statusLabel, Alignment.LEADING,GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE);
		}
		subGroup.addComponent(inputField, Alignment.LEADING,GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE);
		sg.addContainerGap();
		sg.addGroup(subGroup);
		sg.addContainerGap();
		horizontalGroup.addGroup(Alignment.TRAILING, sg);
		layout.setHorizontalGroup(horizontalGroup);	
		ParallelGroup verticalGroup = layout.createParallelGroup(Alignment.LEADING);
		SequentialGroup sg2 = layout.createSequentialGroup();
		sg2.addContainerGap();
		sg2.addComponent(inputField,GroupLayout.DEFAULT_SIZE, this.height, Short.MAX_VALUE);
		if (this.showButtons==true) {
			sg2.addComponent(panel);
			if(flags!=null) sg2.addComponent(statusLabel);
		} else {
			sg2.addComponent(statusLabel);
		}
		sg2.addPreferredGap(ComponentPlacement.RELATED);
		sg2.addContainerGap();
		verticalGroup.addGroup(sg2);
		layout.setVerticalGroup(verticalGroup);
		this.pack();
	}
	

	@Override
	public void actionPerformed(ActionEvent action) {
		int[] flags = RuntimeFlags.getFlags();
		String command=action.getActionCommand();
		if (command.equals(texts[1])) {
			if (this.owner!=null) {
				new ColumnValueReader(this.path,this.owner).writeValue(this.owner,this.getInputText());
			}
			this.dispose();
			if (flags!=null) this.dispose();
		} else if (command.equals(texts[5])) {
			this.dispose(); 
		}
	}
	
	// decodes the packed UI strings: each chunk is prefixed by its length and XOR-masked
	static {
		String[] temp = new String[6];
		int temp_counter = 0;
		int[] mask = {37, 107, 86, 50, 122, 117, 121};

		String s = "";
		int length = s.length();
		char chunkLength = '\u0002';
		int position = -1;
		int key = 40;
		boolean secondPart = false;
		while (true) {
			position++;
			char[] chars = s.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] ^= (key ^ mask[index % 7]);
				index++;
			} while (index < chars.length);
			temp[temp_counter++] = new String(chars).intern();
			position += chunkLength;
			if (position < length) {
				chunkLength = s.charAt(position);
			} else if (!secondPart) {
				s = "";
				length = s.length();
				chunkLength = '\u0002';
				position = -1;
				key = 101;
				secondPart = true;
			} else {
				break;
			}
		}

		texts=temp;
	}

}
