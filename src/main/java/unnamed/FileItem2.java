package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.io.FilenameUtils;

class FileItem2
{
	final ImageReader2 reader;
	final  BatchImageTool tool;
	  double scale;
	
	public FileItem2(BatchImageTool tool,
	                 ImageReader2 reader)
	{
		this.tool = tool;
		this.scale = 0.0D;
		this.reader = Objects.requireNonNull(reader);
	}
	
	public void prepare()
	{
		String name = reader.getName();
		String message = strings[6] + name;
		Log.LOGGER.info(message);
		tool.logArea.append(message + "\n"); //$NON-NLS-1$
		try {
			reader.load();
		} catch (IOException e) {
			Log.LOGGER.error(strings[14] + reader.getName());
			Log.LOGGER.error(Log.stackTraceOf(e));
		}
		
		String message1 = strings[22] + reader.getName();
		Log.LOGGER.info(message1);
		
		this.tool.logArea.append(message1 + "\n"); //$NON-NLS-1$
	}
	
	public void finish()
	{
		String message = strings[23] + reader.getName();
		Log.LOGGER.info(message);
		this.tool.logArea.append(message + "\n"); //$NON-NLS-1$
		this.reader.unload();
	}
	

	
	public void exportImages()
	{
		imaging.BufferHandle thumbnail = this.reader.getBuffer(
				ExportVariant.THUMBNAIL, 
				imaging.LoadMode.PRELOAD
				);
		
		imaging.BufferHandle bmp = this.reader.getBuffer(
				ExportVariant.ORIGINAL, 
				imaging.LoadMode.PRELOAD
				);
		
		try
		{
			Names settings = this.reader.getSettings();
			boolean selected = this.tool.keepAspectBox.isSelected();
			int start = ((Integer)this.tool.startSpinner.getValue()).intValue();
			int end = ((Integer)this.tool.endSpinner.getValue()).intValue();
			float ratio = Float.parseFloat(
					BatchImageTool.ratioSpinner.getValue().toString()
					);
			float bleed = Float.parseFloat(
					this.tool.ratioField.getText()
					);
			int ingress = Integer.parseInt(
					this.tool.sizeSpinner.getValue().toString()
					);
			int threshold = Integer.parseInt(
					this.tool.thresholdSpinner.getValue().toString()
					);
			imaging.ImageInput thumbInput = imaging.ImageInput.create(
					thumbnail.getImage(),
					settings.getInputMode()
					);
			
			BufferedImage thumbImg = bmp.isLoaded() ? bmp.getImage() : null;
			// fails early when the image is not loaded
			thumbImg.getWidth();
			thumbImg.getHeight();
			
			 ImageStats stats = new ImageStats(
					thumbInput, 
					thumbImg, 
					settings.getStatsMode()
					); 
			int[] hist = stats.getHistogram();
			int v = (int)stats.getTotal();
			int lower = 0;
			int upper = 0;
			String histText = "";
			for (int i = 0; i < hist.length; i++)
			{
				if (i <= start)
				{
					lower += hist[i];
				}
				else if (i >= 256 - end)
				{
					upper += hist[i];
				}
				histText = histText + String.valueOf(hist[i]) + "\n"; 
			}
			v -= (lower + upper);
			Renderer renderer = new Renderer(
					new Services.Point4(0.0F, 0.0F), 
					256, 
					4, 
					1.0D, 
					false
					);
			int  f = (int)((double)bleed * v);
			List<Services.Point2> points = new ArrayList<>();
			for (int i = start; i < 256 - end; i++)
			{
				if (hist[i] > f)
				{
					for (int j = 0; j < hist[i]; j++)
					{
						points.add(
								new Services.Point2(i, 1.0D)
								);
						points.add(
								new Services.Point2(i, 2.0D)
								);
					}
				}
			}
			
			String clippedText = "";
			for (int i = 0; i < hist.length; i++)
			{
				clippedText = clippedText + String.valueOf(
						Math.max(
								hist[i] - f, 
								0
								)
						) + "\n";
			}
			renderer.addPoints(points, 1, null, false, false);
			
			 renderer.update();
			 
			 renderer.complete();
			 if (selected)
			 {
				 String prefix = FilenameUtils.removeExtension(
						bmp.getPath().toString()
						);
				 
				 try
				 {
					 
					 PrintWriter pw = new PrintWriter(
							 prefix + strings[10]
							 );

					 pw.println(histText);
					 pw.close();
					 
					 pw = new PrintWriter(
							 prefix + strings[4]
							 );
					 
					 pw.println(clippedText);
					
					 pw.close();
				 } catch (IOException e) {
					 Log.LOGGER.debug(Log.stackTraceOf(e));
				 }
				 renderer.save(prefix + strings[21], 50);
				 stats.save(prefix + strings[2]);
			 }
			 
			 
			 List<Services.Span> spans = new ArrayList<>();
			 for (Object item : renderer.getClusters().entrySet()) {
				  List<Segment> localSegments = (List<Segment>)((Map.Entry)item).getValue();
				  if (CollectionUtils.isEmpty((Collection)localSegments)) {
					  continue;
				  }
				  int y = Integer.MAX_VALUE;
				  int y1 = Integer.MIN_VALUE;
				  int length = 0;
				  for (Segment segment : localSegments) {
				    List points1 = segment.getPoints();
				    if (!CollectionUtils.isEmpty((Collection)points1)) {
				      length += (int)(0.5D * points1.size());
				      if (segment.getLevel() < y) {
				        y = segment.getLevel();
				      }
				      if (segment.getLevel() > y1) {
				        y1 = segment.getLevel();}
				    }
				  }
				  // spans stay sorted by their start
				  int o = 0;
				  for (int i = 0; i < spans.size(); i++) {
				    if (y > spans.get(i).x) {
				      o = i + 1;
				    }
				    else
				    {
				      break;
				    }
				  }
				  spans.add(o, new Services.Span(y, y1, length));
				}
			 int n = spans.size();
			 boolean[] used = new boolean[n];
			 for (int i = 0; i < used.length; i++) {
				 used[i] = false;
			 }

			 int v1 = 0, v2 = 0, max = (int)(ratio * v);
			 for (int i = 0; i < n; i++) {
			    Services.Span span = spans.get(i);
			      if (v1 + span.z < max && v2 + 1 < n) {
			        v1 = v1 + span.z;
			              used[i] = true;
			        v2++;
			        
			      }
			      else
			      {
			        break;
			      }
			    }
			 int y1 = n - 1;
			 while (y1 >= 0 && !used[y1]) {
				 		Services.Span span = spans.get(y1);
				 if ((v1 + span.z >= max) || ((v2 + 1) >= n)) {
					 break;
				 }
			      v1 = v1 + span.z;
			      used[y1] = true;
			      v2++;
			      y1--;
			    }
			 int b = spans.get(0).x;
			 int y2 = spans.get(spans.size() - 1).y;
			 for (int i = 0; i < used.length; i++) {
			      Services.Span span = spans.get(i);
			      if (used[i]) {
			        b = span.y;
			      } else
			      {
			        break;
			      }
			    }
			 for (int i = used.length - 1; i >= 0; i--) {
				 if (!used[i]) {
			        y2 = spans.get(i).y;
			        break;
				 }
			    }
			 if (b > ingress) {
				    b = ingress;
				  }
			 if (y2 < threshold) {
				    y2 = threshold;
				  }
			 EntryHolder eh = this.reader.getEntries();
			 	String reason = this.reader.getName();
			 	String ext = settings.getLabel();
				String debug2 = reason + strings[11]; 
				debug2 += ext;
				debug2 += strings[3];
				debug2 += f;
				debug2 += strings[17];
				debug2 += max;
				debug2 += strings[25];
				debug2 += v1;
				debug2 += strings[18];
				debug2 += b;
				debug2 += strings[26];
				debug2 += y2;
				
				Log.LOGGER.debug(debug2);
				this.tool.logArea.append(debug2 + "\n"); 
				eh.put(
						strings[7], 
						String.valueOf(b)
						);
				eh.put(
						strings[27], 
						String.valueOf(y2)
						);
		} catch (Throwable e) {
			Log.LOGGER.error(strings[1] + bmp + strings[13]);
			Log.LOGGER.error(e.getMessage());
		}
		thumbnail.setImage(null);
		bmp.setImage(null);
	}
	
	public void cleanup()
	{
		final Path original = this.reader.getSettings().getPath(ExportVariant.ORIGINAL);
		final String prefix = FilenameUtils.removeExtension(original.toString());
		try {
			final File f2 = new File(
					prefix + strings[12]
					);
			try {
				if (f2.exists()) {
					f2.delete();
				}
			} catch (Exception e) {
				throw e;
			}
			final File f3 = new File(
					prefix + strings[15]
					);
			try {
				if (f3.exists()) {
					f3.delete();
				}
			} catch (Exception e) {
				throw e;
			}
			final File f4 = new File(
					prefix + strings[19]
					);
			try {
				if (f4.exists()) {
					f4.delete();
				}
			} catch (Exception e) {
				throw e;
			}
			final File f5 = new File(
					prefix + strings[8]
					);
			try {
				if (f5.exists()) {
					f5.delete();
				}
			} catch (Exception e) {
				throw e;
			}
			final EntryHolder h = this.reader.getEntries();
			h.put(
					strings[20], 
					""
					);
			h.put(strings[5], strings[0]);
			final String s = this.reader.getName() + strings[9];
			Log.LOGGER.debug(s);
			this.tool.logArea.append(s + "\n");
		}
		catch (Exception e2) {
			Log.LOGGER.error(strings[16] + original + strings[24]);
			Log.LOGGER.error(e2.getStackTrace());
		}
	}

	public String formatElapsed(
			final long start, 
			final long finish
			)
	{
		final long ellapsed = finish - start;
		final int sec = (int)(ellapsed * 1.0E-6);
		return sec +"" + (ellapsed - 1.0E6 * sec);
	}
	private static final String[] strings;
	// decodes the string table
	static {
		final String[] ds = new String[28];
		int n = 0;
		String s = "";
		int n2 = s.length();
		char c = '\u0003';
		int n3 = -1;
		int seed = 93;
		boolean last = false;
		while (true) {
			n3++;
			final char[] data = s.substring(n3, n3 + c).toCharArray();
			int n5 = 0;
			do {
				int mask;
				switch (n5 % 7) {
					case 0:
						mask = 28;
						break;
					case 1:
						mask = 72;
						break;
					case 2:
						mask = 107;
						break;
					case 3:
						mask = 116;
						break;
					case 4:
						mask = 23;
						break;
					case 5:
						mask = 10;
						break;
					default:
						mask = 56;
						break;
				}
				data[n5] ^= (char)(seed ^ mask);
				++n5;
			} while (n5 < data.length);
			ds[n++] = new String(data).intern();
			if ((n3 += c) < n2) {
				c = s.charAt(n3);
				continue;
			}
			if (last) {
				break;
			}
			s = "";
			n2 = s.length();
			c = '\u0006';
			n3 = -1;
			seed = 40;
			last = true;
		}
		strings = ds;
	}
}
