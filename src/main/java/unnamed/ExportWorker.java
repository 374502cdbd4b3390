package unnamed;

import java.awt.Color;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class ExportWorker extends Task {

  private final String tag = strings[7];
  
  private FileEntry4 item;
  
  private Path outputDir = null;
  

  
  public ExportWorker (FileEntry4 item, ProgressPanel progressPanel, Path folder) {
    
    super(progressPanel);
    
    this.item = item;
    
    this.progressPanel = progressPanel;
    
    this.progressPanel.getProgressBar().setForeground(Color.ORANGE);
    this.progressPanel.getProgressBar().setStringPainted(true);
    this.outputDir = folder;
    
    PropertyMap properties = new PropertyMap();
    this.setErrorHandler( () -> printError(properties));
  }
  
  @Override public Integer doInBackground() {
    
    Path outDir = (outputDir == null) ? item.getFile().toPath().getParent() : outputDir;
    
    try {
      
      setProgress(0);
          
      item.setState(1);
          
      if ( item.getType().toString().startsWith( RequirementKind.E57.toString()) ) {

        // E57 scan entries are moved into the output folder under a new name.
        //
        if ( item instanceof ScanRowItem ) {
        
          final ScanRowItem tfe =  (ScanRowItem)item;
          String newName = tfe.getBaseName() + strings[11];
          
          Path path = outDir.resolve( newName );
          
          if ( tfe.getFile().renameTo( path.toFile() ) ) {
            
            appendLine( tfe.getDisplayPath()
                + strings[8]
                + newName, 
                outDir);
          }
          else {
            String origPath =  tfe.getFile().getAbsolutePath();
            appendLine(strings[12]
                  + origPath
                  + strings[5]
                  + tfe.getBaseName(), 
                  outDir);
          }
        }
        else {
          
          String currentPath =  item.getDisplayPath();

          String msg = strings[0]
              + currentPath;
          
          appendLine( msg, outDir);
        }
      }
      else  {
        
        String currentPath =  item.getDisplayPath();
        String msg =  strings[6]
            + currentPath; 
        appendLine( msg, outDir);
      }

      
      setProgress(100);
      
    } catch (Exception ex) {
        
      String currentPath =  item.getDisplayPath();
      String msg =  strings[3]
          + currentPath;
      appendLine( msg, outDir );
    }
    
    return null;
  }
  
  public void appendLine( String s, Path p) {
    
    Path output = p.resolve( strings[9] );
    try ( FileWriter fw = new FileWriter( output.toFile(), true) ) {
      PrintWriter pw = new PrintWriter(fw);
      pw.println(s);
      pw.flush();        
    }
    catch (IOException e) {
      
      Log.logger.error(strings[4] + Log.stackTraceOf(e));
    };
  }
  
  private void writeEntry(FileEntry4 item, String tag, long modified, PrintWriter pw) {

    long now = Calendar.getInstance().getTimeInMillis();
    
    // one hour, in milliseconds
    long offset = 3600000;

    Date date = new
        Date(now -
            modified -
            offset);
    
    DateFormat df = DateFormat.getTimeInstance();
    String timeStamp = df.format(date);
    
    Log.logger.info(strings[2] + timeStamp + strings[1] + tag);
      
    if (pw != null) {
      pw.println(timeStamp + "\t");
      pw.close();
    }      
  }

  public void printError(PropertyMap properties) {
    System.err.println(strings[10] + item.getDisplayPath());
  }
  
  private final static String[] strings;
  
  static {
    
    String[] s = new String[13];
    
    int i = decode(s, 0, "", '\u0018', 62);
    decode(s, i, "", '\u0004', 24);
    
    strings = s;
  };

  // Decodes a table of length-prefixed segments into out, starting at index i;
  // returns the next free index.
  private static int decode(String[] out, int i, String line, char count, int key) {
    
    int length = line.length();
    int pos = -1;
    
    while (true) {
      pos++;
      char[] chars = line.substring(pos, pos + count).toCharArray();
      
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 51;
            break;
          case 1:
            mask = 68;
            break;
          case 2:
            mask = 101;
            break;
          case 3:
            mask = 70;
            break;
          case 4:
            mask = 3;
            break;
          case 5:
            mask = 102;
            break;
          default:
            mask = 127;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      
      out[i++] = new String( chars ).intern();
      
      pos += count;
      if (pos >= length) {
        return i;
      }
      count = line.charAt(pos);
    }
  }
}
