package unnamed;

import Services.Locatable;
import Services.Matrix;
import Services.Matrix3;
import Services.Vector3;

import java.io.IOException;
import java.util.function.Consumer;

import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A frame definition. Contains information about how to draw
 * the frame, and some metadata.
 */
public class FrameDef extends Layer2 {

	public final int activeRed, activeGreen, activeBlue, defaultRed, defaultGreen, defaultBlue;
	
	public final int extraA, extraB, extraC;
	public final boolean useActive, flipped, clipped, looping, reversed;
	
	public final int attr3, attr4, attr5, attr6, attr7, attr8;

	private final String caption, label;
	
	public float scaleX;
	public float scaleY;
	private float scale;
	
	private int cellX;
	
	private int cellY;
	
	Matrix transform;
	Vector3 offset;
	
	private Node node;
	
	private ChannelDef size;
	
	final FileUtil owner;
	
	public FrameDef(FileUtil owner, Element element, Element element2, String caption, String label) throws IOException {
		super(owner,element);
		this.owner=owner;
		this.caption=caption;
		this.label=label;
		int activeRed=0;
		int activeGreen=1;
		int activeBlue=2;
		int attr3=3;
		int attr4=4;
		int attr5=5;
		int attr6=6;
		int attr7=7;
		int attr8=8;
		int defaultRed=9;
		int defaultGreen=10;
		int defaultBlue=11;
		int extraA=12;
		int extraB=13;
		int extraC=14;
		boolean useActive=false;
		boolean flipped=false;
		boolean clipped=false;
		boolean looping=false;
		boolean reversed=false;
		for (int i=0;i<fieldNames.size();i++) {
			String key=fieldNames.get(i);
			if (key.equals(strings[22])) {
				useActive=true;
				activeRed=i;
			} else if (key.equals(strings[23])) {
				activeGreen=i;
			} else if (key.equals(strings[12])) {
				activeBlue=i;
			} else if (key.equals(strings[29])) {
				defaultGreen=i;
			} else if (key.equals(strings[17])) {
				attr8=i;
			} else if (key.equals(strings[31])) {
				looping=true;
				attr4=i;
			} else if (key.equals(strings[32])) {
				clipped=true;
				extraA=i;
			} else if (key.equals(strings[20])) {
				extraB=i;
			} else if (key.equals(strings[10])) {
				extraC=i;
			} else if (key.equals(strings[13])) {
				attr7=i;
			} else if (key.equals(strings[0])) {
				defaultBlue=i;
			} else if (key.equals(strings[8])) {
				attr3=i;
				reversed=true;
			} else if (key.equals(strings[16])) {
				flipped=true;
				defaultRed=i;
			} else if (key.equals(strings[18])) {
				attr5=i;
			} else if (key.equals(strings[4])) {
				attr6=i;
			}
		}
		this.activeRed=activeRed;
		this.activeGreen=activeGreen;
		this.activeBlue=activeBlue;
		this.defaultGreen=defaultGreen;
		this.defaultBlue=defaultBlue;
		this.defaultRed=defaultRed;
		this.attr3=attr3;
		this.attr4=attr4;
		this.attr5=attr5;
		this.attr6=attr6;
		this.attr7=attr7;
		this.attr8=attr8;
		this.extraA=extraA;
		this.extraB=extraB;
		this.extraC=extraC;
		this.useActive=useActive;
		this.flipped=flipped;
		this.clipped=clipped;
		this.looping=looping;
		this.reversed=reversed;
		Element scaleNode=(Element) element2.getElementsByTagName(strings[25]).item(0);
		if (scaleNode!=null) {
			size = new ChannelDef((Element)scaleNode.getElementsByTagName(strings[21]).item(0));
			scaleX=size.denominator;
			scaleY=size.offset;
			scale=(float)size.scale;
			scaleY*=scale;
			scaleX*=scale;
			if (scaleX==0) {
				scaleX=FileUtil.parseFloat((scaleNode.getElementsByTagName(strings[2]).item(0)).getTextContent(),caption+strings[5],false);
				scaleY=FileUtil.parseFloat((scaleNode.getElementsByTagName(strings[27]).item(0)).getTextContent(),caption+strings[33],false);
			}
		} else {
		scaleX=255;scaleY=0;}
		Element cellNode=(Element) element2.getElementsByTagName(strings[28]).item(0);
		if (cellNode!=null) {
			cellX = Integer.parseInt((cellNode.getElementsByTagName(strings[24]).item(0)).getTextContent());
			cellY = Integer.parseInt((cellNode.getElementsByTagName(strings[30]).item(0)).getTextContent());
		} else {
			cellX=-1;
			cellY=cellX;
		}
		Element trNode=null;
		Element posNode=null;
		Element transformNode=(Element) element2.getElementsByTagName(strings[6]).item(0);
		if (transformNode!=null) {
			trNode=(Element) transformNode.getElementsByTagName(strings[7]).item(0);
			if (trNode!=null) {
				transform=FileUtil.quaternionToMatrix(FileUtil.parseFloat((trNode.getElementsByTagName("").item(0)).getTextContent(),caption+strings[9],false),
					FileUtil.parseFloat(trNode.getElementsByTagName("").item(0).getTextContent(),caption+strings[15],false),
					FileUtil.parseFloat(trNode.getElementsByTagName("").item(0).getTextContent(),caption+strings[1],false),
					FileUtil.parseFloat(trNode.getElementsByTagName("").item(0).getTextContent(),caption+strings[11],false));
			}
			posNode=(Element) transformNode.getElementsByTagName(strings[19]).item(0);
			if (posNode!=null) {
				offset=new Vector3(FileUtil.parseDouble(posNode.getElementsByTagName("").item(0).getTextContent(),caption+strings[26],false),
						FileUtil.parseDouble(posNode.getElementsByTagName("").item(0).getTextContent(),caption+strings[14],false),
						FileUtil.parseDouble(posNode.getElementsByTagName("").item(0).getTextContent(),caption+strings[3],false));
			}
		}
		if (trNode==null) {
			transform=new Matrix();
			transform.setIdentity();
		}
		if (posNode==null)
	     offset=new Vector3(0,0,0);
	}

	public boolean fillColorIndices(int[] is) {
		boolean tru=useActive;
		if (tru) {
			is[0]=activeRed;
			is[1]=activeGreen;
			is[2]=activeBlue;
		} else {
			is[0]=defaultRed;
			is[1]=defaultGreen;
			is[2]=defaultBlue;
		}
		return tru;
	}

	public boolean hasCell() {
		return cellX>=0&&cellY>=0;
	}

	public int getCellX() {
		return cellX+1;
	}

	public int getCellY() {
		return cellY+1;
	}

	/**
	 * Get the matrix transform that applies to the frame.
	 * @return the matrix
	 */
	public Matrix getTransform() {
		return this.transform;
	}

	/**
	 * Get the rotation of the frame as a transform without offset.
	 * @return the rotation
	 */
	public Matrix3 getRotation() {
		Matrix3 n =Transforms.create();
		Transforms.applyMatrix(n,getTransform());
		return n;
	}

	/**
	 * Get the offset vector that applies to the frame.
	 * @return the offset vector
	 */
	public Vector3 getOffset() {
		return this.offset;
	}

	/**
	 * Combine the matrix transform and the offset of the frame.
	 * @return the combined transform
	 */
	public Matrix3 toXmlNode() {
		Matrix3 n =Transforms.create();
		Transforms.applyMatrix(n,getTransform());
		Transforms.applyOffset(n,(Locatable) getOffset());
		return n;
	}
	
	public Drawer createDrawer(Consumer<Double> cons) {
		return createDrawer(cons,FileUtil.defaultCount);
	}
	
	public Drawer createDrawer(Consumer<Double> cons, int type) {
		if (cons != null) {
			return new Drawer(this,
					useActive ? activeRed : defaultRed,
					useActive ? activeGreen : defaultGreen,
					useActive ? activeBlue : defaultBlue,
					attr4,
					attr5,
					attr6,
					attr3,
					attr7,
					attr8,
					cons,type,useActive,looping,reversed);
		}
		return createDrawer(x->{},type);
	}

	/**
	 * Get the caption of the frame.
	 * @return the caption string
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * Get the label of the frame.
	 * @return the label string
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Get the basename of the source file.
	 * @return the base name
	 */
	public String getBaseName() {
		return FilenameUtils.getBaseName(owner.file.getName());
	}
	
	private static final String[] strings;
	
	// Decodes the obfuscated string table
	static {
		String[] decoded=new String[34];
		int index=0;
		String data="";
		int dataLength=data.length();
		int chunkLength=18;
		int pos=-1;
		int key=125;
		boolean second=false;
		while (true) {
			pos++;
			String chunk=data.substring(pos, pos+chunkLength);
			char[] arrc=chunk.toCharArray();
			int j=0;
			do {
				int mask;
				switch (j%7) {
				case 0:
					mask=75;
					break;
				case 1:
					mask=52;
					break;
				case 2:
					mask=102;
					break;
				case 3:
					mask=55;
					break;
				case 4:
					mask=41;
					break;
				case 5:
					mask=79;
					break;
				default:
					mask=123;
					break;
				}
				arrc[j]=(char)(arrc[j]^(key^mask));
			} while (++j<arrc.length);
			decoded[index++]=new String(arrc).intern();
			pos+=chunkLength;
			if (pos<dataLength) {
				chunkLength=data.charAt(pos);
				continue;
			}
			if (second) break;
			second=true;
			data="";
			dataLength=data.length();
			chunkLength=11;
			pos=-1;
			key=28;
		}
		strings=decoded;
	}
}
