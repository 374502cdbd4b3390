package unnamed;

import Services.Point32;
import unnamed.ClConstants;
import selection.FilteredArtifact;

import java.awt.event.ActionListener;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javafx.util.Pair;

@Deprecated
public class SolverWorker extends Task {

  private TaskRunner taskRunner;
  
  private TaskHandle taskHandle;
  
  private Document3 project;
  
  private List<Pair<Point32, Document3>> inputs;
  
  private boolean[] done;
  
  private boolean[] failed;
  
  private boolean mirrored;
  
  private boolean fixedLimits;
  
  private boolean fixedTime;
  
  private boolean shadowed;
  
  private boolean forward;
  
  private int dimension;
  
  private List<Artifact> results;
  
  private List<Artifact> extras;

  public List<Artifact> getExtras() {
    return this.extras;
  }
  
  /**
   * Class constructor.
   */
  public SolverWorker( Document3 project,
     List<Pair<Point32, Document3>> altView,
     List<Artifact> extras,
     boolean forward, 
     int dimension,
     boolean mirrored, 
     boolean fixedLimits,
     boolean fixedTime,
     boolean shadowed, 
     ProgressPanel progressPanel) {
    
    super(progressPanel);
    
    this.project = project;
    
    if ( AppContext2.getCurrent() != null )
      this.taskRunner = AppContext2.getCurrent().getTaskRunner();

    inputs = new ArrayList<>();
    
    inputs.addAll(altView);
    
    this.extras = new ArrayList<>();
    if (extras != null) this.extras.addAll(extras);
    
    this.done = new boolean [inputs.size()];
    this.failed = new boolean[ inputs.size() ];
    this.results = new ArrayList<>();
    
    this.forward = forward;
    this.dimension = dimension;
    
    this.mirrored = mirrored;
    this.fixedLimits = fixedLimits;
    this.fixedTime = fixedTime;
    this.shadowed = shadowed;
  }
  
  @Override
  public Integer doInBackground() {

    super.doInBackground();
    
    setProgress(0);
    
    taskHandle = taskRunner.submit(new Object[] { strings[1], 0 });
    
    if (progressPanel != null) {
      
      progressPanel.update(true, true, true, Messages.format(strings[9], new Object[0]), 0);

      ProgressUpdater updater = new ProgressUpdater(SolverWorker.this, "");
      progressPanel.attach(updater);
    }


    // Style
    //

    BodyPart bodyPart = project.getPartRoot().get(true);

    LayerRegistry styleRegistry = project.getStyles();

    LayerBuilder style = styleRegistry.lookup(bodyPart.getId());
    
    final boolean done = false;
    if (done) {
      
      Log.logger.error( strings[6]);
      updateProgress( Math.min( 100, 100) );
      publish( Math.min( 100, 100) );
      if (progressPanel != null) progressPanel.setContentVisible(false);     
      return null;
    }
    
    int iter = 1;
    int end = inputs.size();
    
    final Solver solver = new Solver( 
        null,
        true,
        0d, 0.5
        );

    solver.setContext( App2.getContext() );
    
    solver.workDir = Paths.get( project.getPath().toString() );
    
    solver.listener = null;
    solver.progress = false;
    solver.listener = null;
    solver.fixedLimits = this.fixedLimits;
    solver.fixedTime = this.fixedTime;
    
    int cursor = 0; 

    boolean stop = done;
    
    while (!stop) {
      
      if (this.isStopped()) {

        setMessageVisible(true);
        return null;
      }
      else setMessageVisible(false);
      
      String seq = strings[3] + iter;
      
      Pair<Point32, Document3> input = inputs.get(cursor);
      
      solver.setInput( 
          input.getKey(), 
          input.getValue()
          );

      Column3 canvasItem = PathTracer.fitBestPath(
          
          solver, 
          
          this.extras, 
          this.forward, 
          dimension, 
          style, 
          null,
          
          shadowed, 
          true, 
          true,
          true,
          false,
          ""
          );

      if ( canvasItem != null ) {
        
        Result r = canvasItem.evaluate(
            solver.getSubject(),
            this.extras, this.forward, dimension
            );
        
        if (r != null) {

          canvasItem.setProperty( strings[4], (Object) r.toString(), false);
        }
        
        canvasItem.setLabel(seq, true);
        
        this.results.add(new ResultEntry( canvasItem, canvasItem.getTransform()));
        
        if (mirrored) {
          
          Column3 mirrorItem = null;
          
          if (canvasItem instanceof NumericResult ) {
            
            NumericResult item = (NumericResult)canvasItem;
            
            double size = 
                (1.0 + Defaults.MARGIN) * item.span(false);
            
            NumericResult mirror = new NumericResult(null, project);

            mirror.setRange( item.getOrigin(false), size);
            
            mirrorItem = mirror;
          }
          else {
            
            DecimalResult item = (DecimalResult)canvasItem;
            
            double x = 
                (1.0 + Defaults.MARGIN) * item.getWidth(false) / 2;
            
            DecimalResult mirror = new DecimalResult(null, project);
            mirror.setShape(item.getCoordinate(0, false), item.getCoordinate(1, false), x);  
            
            mirrorItem = mirror;
          }
          
          if (mirrorItem != null) {
            
            mirrorItem.prepare();

            mirrorItem.setProperty(strings[0] , canvasItem, false);
            
            extras.add( new FilteredArtifact(mirrorItem, ClConstants.EXCLUDE) );

            // inputs covered by the mirror need no pass of their own
            for (int i = cursor + 1; i < end; i++) {

              if ( !this.done[i] ) {
                
                Pair<Point32, Document3> pair = this.inputs.get(i);
                
                Point32 intersection = App2.transformPoint(
                    
                    pair.getKey(), 
                    
                    pair.getValue(), 
                    mirrorItem.getTransform() 
                    );
              
                if (  mirrorItem.contains(
                    intersection.getX(),
                    intersection.getY(),
                    intersection.getZ()
                    ) ) {
                  
                  this.done[ i ]  = true;
                }
              }
            }
          }
        }

        this.failed[cursor] = false;
        
        iter++;
      }
      else
        this.failed[cursor] = true;
      
      this.done[ cursor ] = true;
      
      setMessageVisible(true);
      
      // advance to the next input not yet done
      boolean skip = true;
      
      for (cursor++; cursor < end; cursor++) {

        if ( !this.done[ cursor ] ) { 
          
          skip = false;
          
          break;
        }
      }
      
      if (skip) {
        
        stop = true;
        break;
      }
      
      int percent = (int)((100f * cursor) / end);

      if ( percent % 1 == 0 && percent != 0) {
        
        updateProgress( Math.min( 100, percent) );
        publish( Math.min( 100, percent) );
      }

      updateProgress( Math.min( 100, percent) );
      
      Log.logger.debug(  strings[2] + cursor );

      stop = stop ||
          cursor >= end;
    }

    setProgress( Math.min( 100, 100) );
    
    if (progressPanel != null) progressPanel.setContentVisible(false);
    
    ActionListener listener = (evt) -> {
    };

    taskRunner.report(taskHandle, new Object[] { strings[5], 100 });
    taskRunner.finish(taskHandle);
    
    taskRunner.showMessage( strings[7], listener );
    
    return null;
  }

  @Override
  public void onCancel() {

    super.onCancel();
    
    if (progressPanel != null) progressPanel.setContentVisible(false);    
    
    taskRunner.finish(taskHandle);
    
    taskRunner.showNotice( strings[8] );
  }
  private final static String[] strings;
  
  static {
    
    String[] s = new String[ 10 ];
    
    int i = decode(s, 0, "", '\u0004', 25);
    decode(s, i, "", '\u001a', 117);
    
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
            mask = 96;
            break;
          case 1:
            mask = 121;
            break;
          case 2:
            mask = 70;
            break;
          case 3:
            mask = 4;
            break;
          case 4:
            mask = 116;
            break;
          case 5:
            mask = 124;
            break;
          default:
            mask = 3;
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
