/*
 * Builds a Swing window that shows, for every Feature, a mark in each LicenseType column where
 * that feature is available, and writes such a matrix to a file either from the window or from the
 * command line. The constructor only lays out the frame; populateTable must be called afterwards
 * to fill the table model and create one check box per license column, each wired to its column
 * index through a ColumnToggleListener so setColumnWidths can collapse unchecked columns. The
 * export button runs exportCsv, which asks for a target through chooseFile and writes every table
 * column and row. main either calls the static writeCsv directly when its first argument matches a
 * fixed keyword, or sets the look and feel and queues StartupTask2 on the event thread. Titles,
 * layout constraints, property keys and messages all come from the strings array filled in the
 * static block.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.Style;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;
import org.jdesktop.swingx.JXTable;

public class CsvExportFrame extends JFrame
{	
	private static final long serialVersionUID = -1385175209613859822L;

	public Style	headerStyle;
	public Style	bodyStyle;
	public Style	titleStyle;
		
	public int		exitCode 	= 2;
	public String 	exportPath 	= "";
	
	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor registers it for the Escape key.
	 */
	ActionListener	escapeListener = e -> close();

     private JXTable			table;
     private JScrollPane 		scrollPane;
     /**
      * Holds this frame so other methods can call validate and toFront on it.
      */
     private CsvExportFrame		frame;
     /**
      * Indexed by table column number: slots 0 and 1 (name and category) stay null and license
      * boxes start at slot 2, so with four license types the array has six slots and boxes sit in
      * slots 2 to 5.
      */
     private JCheckBox[]		columnBoxes;
	 private final int			closeOperation = DISPOSE_ON_CLOSE;

	private LogoPanel 	sidePanel;
	private JPanel  	optionsPanel;
	private JPanel 		exportColumnsPanel;
	private JButton 	okayBtn;
	


	public CsvExportFrame()
	{
		super();
		
		setDefaultCloseOperation(closeOperation);
		
		frame = this;
		
		// respond to ESCAPE key press
        KeyStroke stroke = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 );
        // WHEN_IN_FOCUSED_WINDOW makes Escape close the frame whichever child component has focus.
        getRootPane().registerKeyboardAction( escapeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW );

		setIconImage( Toolkit.getDefaultToolkit().getImage( CsvExportFrame.class.getResource( strings[13] ) ) );
		addWindowListener( new WindowCloseHandler( this ) );
		
		setTitle( strings[24] );

		setSize( 888, 795 );
		getContentPane().setLayout(new MigLayout("", strings[43], strings[12]));
		
		sidePanel = new LogoPanel();
		getContentPane().add(sidePanel, strings[26]);
		
		exportColumnsPanel = new JPanel();
		exportColumnsPanel.setBorder( new EtchedBorder( EtchedBorder.LOWERED, null, null ) );
		getContentPane().add(exportColumnsPanel, strings[25]);
		exportColumnsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		
		scrollPane = new JScrollPane();
		getContentPane().add(scrollPane,strings[10]);
		
		table = new JXTable();
		scrollPane.setViewportView( table );
		
		optionsPanel = new JPanel();
		optionsPanel.setBorder( null );
		getContentPane().add(optionsPanel, strings[14]);
		optionsPanel.setLayout(new MigLayout(strings[31], strings[41], strings[47]));
		
		JPanel panel_1 = new JPanel();
		optionsPanel.add(panel_1, strings[54]);
		panel_1.setLayout(new MigLayout(strings[5], strings[29], strings[34]));
		
		JButton button = new JButton(strings[45]);
		button.setActionCommand(strings[0]);
		button.setIcon(IconLoader.loadIcon(strings[8], strings[27], 16));
		// Cancelling runs the same close path as Escape, hiding the frame rather than disposing
		// it.
		button.addActionListener((ActionEvent e) -> close());
		panel_1.add(button, strings[59]);
		
		okayBtn = new JButton(strings[17]);
		okayBtn.setFont(new Font(strings[39], Font.BOLD, 11));
		okayBtn.setActionCommand(strings[28]);
		okayBtn.setIcon(IconLoader.loadIcon(strings[35], strings[49], 16));
		okayBtn.addActionListener((ActionEvent e) -> onExport());
		// As the root pane's default button, the export button also fires when Enter is pressed in
		// the window.
		getRootPane().setDefaultButton(okayBtn);
		panel_1.add(okayBtn, strings[44]);
		
	}


	/**
	 * Must run after the constructor, because it adds the license check boxes to
	 * exportColumnsPanel and installs the model that setColumnWidths and exportCsv read.
	 */
	final void populateTable()
	{
		DefaultTableModel model = new DefaultTableModel( 0, 0 );

		columnBoxes = new JCheckBox[LicenseType.values().length + 2];		// added 2 for feature name and category
		int		columnNo = 0;
		
		model.addColumn( strings[42] );
		// columnNo reaches 1 after the two fixed columns, so the pre-increment in the loop gives
		// the first license index 2, matching its model column.
		columnNo++;
		model.addColumn( strings[36] );
		LicenseType[] licensesToDefaultSelect = { LicenseType.DISCOVERPLUS, LicenseType.STANDARD, LicenseType.EXPERT, LicenseType.EDFAVANCEE };
		
		for ( LicenseType license : LicenseType.values() )
		{
			columnNo++;
			boolean selected = false;
			// A license starts checked only if it appears in licensesToDefaultSelect; all other
			// columns start collapsed once setColumnWidths runs.
			for ( LicenseType defaultSelect : licensesToDefaultSelect )
				if ( license.equals( defaultSelect ) ) selected = true;
			
			columnBoxes[columnNo] = new JCheckBox( license.getAbbreviation() );
			columnBoxes[columnNo].setSelected( selected );		
			// The listener receives this frame and the box's column index, which is the same index
			// used by columnBoxes and the table's column model.
			columnBoxes[columnNo].addActionListener( 
				new ColumnToggleListener( this, columnNo ) );
				
			exportColumnsPanel.add( columnBoxes[columnNo] );

			model.addColumn( license.getAbbreviation() );
		}
		
		String[]	row = new String[LicenseType.values().length + 2];		// +2 to accommodate feature name, category
		
		for ( Feature f : Feature.values() )
		{
			int		k = 0;
			// k is not advanced after the category, so the first ++k below writes to index 2, the
			// first license column, and the last license lands at index length + 1.
			row[k++] = f.getName();
			row[k] = f.getCategory();
			for ( LicenseType licenseType : LicenseType.values() )
			{
				LicenseManager.check( licenseType );
				if ( licenseType.equals( LicenseType.EXPERT ) )
					if ( f == Feature.ExportFormat_STEP ) System.out.println( true );
				
				// Each cell is read from isAvailable right after LicenseManager.check for that
				// column's license; isAvailable is given no license argument, so keeping the two
				// calls paired per column is what ties a cell to its column.
				row[++k] = ( f.isAvailable() ) ? strings[11] : "";
			}
			
			model.addRow( row );
		}
		
		table.setModel( model );

		
		// restrict width of 1st column (name)
		TableColumn		tColumn = table.getColumnModel().getColumn( 0 );
		tColumn.setMinWidth( 100 );
		tColumn.setMaxWidth( 200 );
		tColumn.setPreferredWidth( 150 );
		
		// do the same for the category column
		tColumn = table.getColumnModel().getColumn( 1 );
		tColumn.setMinWidth( 150 );
		tColumn.setMaxWidth( 250 );
		tColumn.setPreferredWidth( 200 );


		// make the license type columns narrow
		for ( columnNo = 2; columnNo < LicenseType.values().length + 2; ++columnNo )
			setColumnWidths( columnNo, 70, 100 );

		okayBtn.setEnabled( true );
		frame.validate();
		frame.toFront();
	}

	
	
	void setColumnWidths( int columnNo, int preferredWidth, int maxWidth )
	{ 
		// Guards the name and category slots, which never get a check box, and rejects the call
		// before the column model is touched.
		if ( columnBoxes[columnNo] == null ) 
		{
			System.err.println( strings[30] + columnNo );
			return;
		}

		if ( columnNo > table.getColumnModel().getColumnCount() )
		{
			System.err.println( strings[51] + columnNo );
			return;
		}

		TableColumn		tColumn = table.getColumnModel().getColumn( columnNo );
		
		// unchecked columns are collapsed to zero width
		if ( !columnBoxes[columnNo].isSelected() ) preferredWidth = maxWidth = 0;

		tColumn.setMinWidth( preferredWidth );
		tColumn.setMaxWidth( maxWidth );
		tColumn.setPreferredWidth( preferredWidth );
		
		// Revalidating lays the frame out again so the new width shows at once.
		frame.validate();
	}
	
	
	private void refreshColumn( int columnNumber, boolean toggleVisible )
	{ 
		TableColumn		tColumn = table.getColumnModel().getColumn( columnNumber );
		
		columnBoxes[columnNumber].isSelected();

		frame.validate();
	}

	
	
	private void onExport()
	{
		exportCsv();
	}


	
	final void close()
	{
		exitCode = 2;
		// Hiding keeps the frame and its table alive; the DISPOSE_ON_CLOSE setting applies only to
		// closing from the window decoration.
		setVisible( false );
	}


	
	/**
	 * Writes the feature matrix without any window: items are license abbreviations giving the
	 * columns in the order listed, and an empty list exports every license type in declaration
	 * order.
	 */
	public static void writeCsv( String fileName, ArrayList<String> items ) throws FileNotFoundException, IllegalArgumentException
	{
		File 		file 	= new File( fileName );
		final int	eNum	= LicenseType.values().length;
		{
			PrintWriter			writer 		= null;
		
			try
			{
				// Opening the PrintWriter creates or truncates the file, so an invalid column name
				// still leaves that file behind when the exception below is thrown.
				writer = new PrintWriter( file );

				LicenseType[]	columns = new LicenseType[eNum];
				
				if ( !items.isEmpty() )
				{
					int columnNumber = 0;		// will up count at end of each license name found in items
					int columnCount = 0;		// a control check count
					for ( String string : items )
					{
						for ( LicenseType licenseType : LicenseType.values() )
							if ( string.equals( licenseType.getAbbreviation() ) )
							{
								columns[columnNumber++] = licenseType;
								break;
							}
						// columnNumber grows only on a match, so the two counters part at the
						// first name that matches no abbreviation; for items of one valid name
						// followed by an unknown one, columnCount is 2 while columnNumber stays 1
						// and the call throws.
						if ( ++columnCount != columnNumber )
							throw new IllegalArgumentException( string + strings[20] );
					}
				}
				else
				{
					columns =  LicenseType.values();

				}

				final String	comma = "";		// value separator
				final StringBuilder columnNames = new StringBuilder( strings[3] );

				for ( LicenseType col : columns )
				{
					// Slots past the last matched name stay null, so a null marks the end of the
					// chosen columns here and in the row loop below.
					if ( col == null ) break;
					columnNames.append( comma + col.getAbbreviation() );
				}

				columnNames.append( comma );
				writer.println( columnNames.toString() );
				

				for ( Feature feature : Feature.values() )
				{
					StringBuilder line = new StringBuilder( "" );
					line.append( feature.getName() + comma + feature.getCategory() );
					
					for ( LicenseType licenseToExport : columns )
					{
						if ( licenseToExport == null ) break;
						// Called again for every feature and column, so the availability mark that
						// follows is read under the license of the column being written.
						LicenseManager.check( licenseToExport );
						line.append( comma + ( ( feature.isAvailable() ) ? strings[7] : "" ) );
					}
				              
					line.append( comma );
					writer.println( line.toString() );
				}
				
			}
			finally
			{
				// Closing in finally flushes and releases the file on both the normal and the
				// exception path.
				if ( writer != null ) writer.close();
			}
		}
	}

	
	public static void main( String[] args )
	{
		// A first argument equal to the keyword selects command-line export; args[1] is then the
		// output file and any further arguments are column names.
		if ( args.length > 0 && args[0].equals( strings[23] ) )
		{
			if ( args.length < 2 )
			{
				throw new IllegalArgumentException( strings[57] );
			}

			String	outputFile 	= args[1];
			ArrayList<String>	columns		= new ArrayList<String>();
			
			for ( int i = 0; true; i++ )
			{
				if ( i + 2 >= args.length ) break;

				// Names are upper-cased and repeats dropped, so each license appears at most once
				// and the list can never hold more matched names than writeCsv has column slots.
				if ( !columns.contains( args[i + 2].toUpperCase() ) )
					columns.add( args[i + 2].toUpperCase() );
			}

			try
			{
				writeCsv( outputFile, columns );
				System.out.println( strings[1] + outputFile );
			}
			catch ( FileNotFoundException e )
			{
				System.err.println( strings[9] + outputFile );
			}
			catch ( IllegalArgumentException e )		// thrown by csv function if column was invalid
			{
				System.err.println( e.getMessage() );
			}

			return; 
		}		
		
		
		// These theme properties are applied before the look and feel is set, so the window built
		// afterwards picks them up.
		Properties props = new Properties();
		props.put( strings[58], "" );
		props.put( strings[38], strings[22] );
		props.put( strings[55], strings[33] );
		props.put( strings[21], strings[33] );
		props.put( strings[6], strings[37] );
		props.put( strings[4], strings[32] );
		props.put( strings[16], strings[52] );

		try
		{
			AluminiumLookAndFeel.setTheme( props );
			UIManager.setLookAndFeel( strings[50] );
		}
		catch ( Exception e )
		{
			// A failure to set the theme or look and feel is only logged at debug level and
			// start-up continues with the current look and feel.
			Log.logger.debug( unnamed.Log.format( e ) );
		}
		
		EventQueue.invokeLater( new StartupTask2() );
	}


	/**
	 * Returns null when the dialog is not approved; otherwise the chosen file, with
	 * extension_with_period appended when its name does not already end in it, ignoring case.
	 */
	private File chooseFile( Path currentDir, String pathname, String extension_with_period )
	{
        File	fileChosen 	= null;
		File	file 		= currentDir.resolve( pathname + extension_with_period ).toFile();

		FileChooserDialog	fileChooser		= new FileChooserDialog( currentDir.toFile() );
		
		fileChooser.setDialogTitle( Localizer.translate( strings[40] ) );
		fileChooser.setMultiSelectionEnabled( false );
		fileChooser.setAcceptAllFileFilterUsed( false );
		fileChooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
		fileChooser.setDialogType( JFileChooser.SAVE_DIALOG );
		fileChooser.setSelectedFile( file );
		
		if ( fileChooser.showOpenDialog( this ) == JFileChooser.APPROVE_OPTION )
		{
			fileChosen = fileChooser.getSelectedFile();
			// For an extension ".x", a chosen name "data" gives ".", which differs, so the result
			// is "data.x"; "data.X" matches and is kept unchanged.
			if ( !( "." + FilenameUtils.getExtension( fileChosen.getName() ) ).equalsIgnoreCase( extension_with_period ) )
				fileChosen = new File( fileChosen + extension_with_period );
		}
		
		return fileChosen;
	}

	
	
	/**
	 *  export to CSV format
	 */
	private boolean exportCsv()
	{
		
		Path	currentDir 	= Paths.get( System.getProperty( strings[53] ) );
		String 	filePath 	= strings[15];
		File	file 		= chooseFile( currentDir, filePath, strings[18] );

		// A cancelled dialog ends the export before anything is written.
		if ( file == null ) return false;

		boolean success = true;
		
		if ( file.exists() )
		{
			int ans = JOptionPane.showConfirmDialog( this, strings[19], strings[2], JOptionPane.OK_CANCEL_OPTION );
			if ( ans != JOptionPane.OK_OPTION ) return false;
		    try
		    {
		    	// An existing file is removed only after the user confirms with OK; a failed
		    	// delete is reported by the message below and stops the export.
		    	success = file.delete();
		    }
		    catch (Exception e)
		    {
		        success = false;
		    }
		}
		
	    if ( success !=true )
	    {
	        JOptionPane.showMessageDialog( this, strings[56] + filePath + strings[46], strings[48], JOptionPane.ERROR_MESSAGE );
	        return false;
	    }
	        
        try
        {
	        // Opening with append set to false starts the file empty even when the delete step was
	        // skipped.
	        FileWriter 			fileWriter 	= new FileWriter( file, false );
			PrintWriter			pw			= new PrintWriter( fileWriter );

			Object[] 			rows 		= new Object[table.getRowCount()];
			Object[] 			cols 		= new Object[table.getColumnCount()];
			
			String 				col;
			String 				row;					
			final String 		comma 		= "";		// value separator
			final StringBuilder	headers 	= new StringBuilder();
			
			int maxCol = table.getColumnCount();
			int maxRow = table.getRowCount();
			
			// Every column in the column model is written, including unchecked ones, since those
			// are only narrowed to zero width and not removed.
			for ( int j = 0; j < maxCol; ++j )
				headers.append( table.getColumnName( j ) + comma );
			
			pw.println( headers );
			
			for ( int i = 0; i < maxRow; ++i )
			{
				row = "";
				for ( int j = 0; j < maxCol; j++ )
				{
					// The cast holds because populateTable fills every cell with a String, either
					// the availability mark or an empty string.
					col = (String) table.getValueAt( i, j );
					row += col + comma;				
				}
				pw.println( row );
			}
			
			// On an IOException these closes are skipped; the error is logged and false returned.
			pw.close();
			fileWriter.close();

		} 
		catch ( IOException E ) 
		{
			unnamed.Log.logger.debug( unnamed.Log.format( E ) );
			return false;
        }		

		return true;
	}


	/**
	 * Filled once by the static block below and shared by all instances and by main for every
	 * user-visible text and layout constraint.
	 */
	private static final String[] strings;
	static
	{
		// decode the string table from its two encoded blocks
		String[] 	decoded 		= new String[60];
		int			count 			= 0;
		String		encoded			= "";
		int			encodedLength	= encoded.length();
		int			chunkLength		= 6;
		int			position		= -1;
		int			key				= 83;
		boolean		secondBlock		= false;
		
		while ( true )
		{
			position++;
			// position is incremented at the top of each pass, which skips the character that gave
			// this chunk's length and starts reading right after it.
			char[]	chars 	= encoded.substring( position, position + chunkLength ).toCharArray();
			int		index 	= 0;
			
			do
			{
				int		mask;
				switch ( index % 7 )
				{
				case 0:
					mask = 44 ;
					break;
				case 1:
					mask = 102;
					break;
				case 2:
					mask = 67 ;
					break;
				case 3:
					mask = 122;
					break;
				case 4:
					mask = 42 ;
					break;
				case 5:
					mask = 69 ;
					break;
				default: 
					mask = 9  ;
					break;
				}
				// Each character is XORed with the block's key combined with one of seven masks,
				// chosen by the character's index within its chunk.
				chars[index] = (char) ( chars[index] ^ ( key ^ mask ) );
				index++;
			}
			while ( index < chars.length );
			
			decoded[count++] = new String( chars ).intern();
			
			position += chunkLength;
			if ( position < encodedLength )
			{
				// The character just after a chunk gives the length of the next chunk; the loop
				// continues until a block's text is used up.
				chunkLength = encoded.charAt( position );
				continue;
			}
			
			// Each block ends when its text runs out; the loop then switches once to the second
			// block with its own key and first chunk length, and stops after that block ends.
			if ( secondBlock ) break;
			
			encoded 		= "";
			encodedLength 	= encoded.length();
			chunkLength 	= 10;
			position 		= -1;
			key 			= 122;
			secondBlock 	= true;
		}
		
		strings = decoded;
		
	}
}
