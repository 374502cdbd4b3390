package unnamed;

import java.util.ArrayList;
import Services.Point33;

public class OctreeVolume
{public OctreeNode root = null;
public short depth = 0;
public float[] origin = new float[3];
public float size = 0;
public String coordKey = null;
public Object payload = null;
private static final String[] STRINGS;

// decodes the class's encoded string table when the class is loaded
static
{String[] decoded = new String[8];
int count = 0;
String encoded = "";
int length = encoded.length();
char partLength = '\u0003';
int pos = -1;
int key = 112;
boolean secondPart = false;
while (true)
{pos++;
char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
int j = 0;
do
{int mix;
switch (j % 7)
{case 0: mix = 46; break;
case 1: mix = 89; break;
case 2: mix = 20; break;
case 3: mix = 89; break;
case 4: mix = 44; break;
case 5: mix = 28; break;
default: mix = 54; break;}
chars[j] = (char) (chars[j] ^ (key ^ mix));
j++;}
while (j < chars.length);
decoded[count++] = new String(chars).intern();
if ((pos += partLength) < length)
{partLength = encoded.charAt(pos);
continue;}
if (secondPart)
{break;}
// the second encoded part is decoded with its own key
secondPart = true;
encoded = "";
length = encoded.length();
partLength = '\u0003';
pos = -1;
key = 67;}
STRINGS = decoded;}

public OctreeVolume(double[] basePoint, double size, short depth)
{this.root = new OctreeNode();
this.root.children = new ArrayList<OctreeNode>();
this.origin[0] = (float) basePoint[0];
this.origin[1] = (float) basePoint[1];
this.origin[2] = (float)basePoint[2];

this.size = (float) size;
this.depth = depth;}

public int[] parseCoordKey()
{if (coordKey == null)
{return null;}
String[] sp = coordKey.split("");
int i1 = Integer.parseInt(sp[0]);
int i2 = Integer.parseInt(sp[1]);
int i3 = Integer.parseInt(sp[2]);
return new int[] {i1, i2, i3};}

public boolean contains(double x, double y, double z)
{float px = (float) (x - origin[0]);
float py = (float) (y - origin[1]);
float pz = (float) (z - origin[2]);
if (px < 0 || px >= size) return false;
if (py < 0 || py >= size) return false;
if (pz < 0 || pz >= size) return false;
return true;}

public boolean insertPoint(double x, double y, double z)
{float px = (float) (x - origin[0]);
float py = (float) (y - origin[1]);
float pz = (float) (z - origin[2]);
if (px < 0 || px >= size) return false;
if (py < 0 || py >= size) return false;
if (pz < 0 || pz >= size) return false;
OctreeNode node = root;
String lastToken = null;
float halfSize = size;
float cx = origin[0], cy = origin[1], cz = origin[2];
for (int i = 0; i < depth; i++)
{halfSize = halfSize*0.5f;
float nx = (float)(x - cx);
float ny = (float)(y - cy);
float nz = (float)(z - cz);
StringBuilder token = new StringBuilder();
token.append(nx<halfSize?"":""); token.append(ny<halfSize?"":""); token.append(nz<halfSize?"":"");
lastToken = token.toString();
if (i < depth-1)
{OctreeNode child = null;
for (OctreeNode c : node.children)
{if (c.token.equals(token.toString()))
{child = c; break;}}
if (child == null)
{child = new OctreeNode();
child.children = new ArrayList<>();
child.token = token.toString();
node.children.add(child);}
node = child;
// any other token keeps the corner where it is
String key = token.toString();
if (key.equals(STRINGS[0])) {cz += halfSize;}
else if (key.equals(STRINGS[5])) {cy += halfSize;}
else if (key.equals(STRINGS[1])) {cy += halfSize; cz += halfSize;}
else if (key.equals(STRINGS[3])) {cx += halfSize;}
else if (key.equals(STRINGS[4])) {cx += halfSize; cz += halfSize;}
else if (key.equals(STRINGS[2])) {cx += halfSize; cy += halfSize;}
else if (key.equals(STRINGS[6])) {cx += halfSize; cy += halfSize; cz += halfSize;}}}
if (lastToken != null && node != null)
node.markFace(lastToken);
return true;}

public int countFaces()
{if (root == null)
{return 0;}
return root.countFaces();}

public ArrayList<Point33> collectFaces()
{if (root == null)
{return null;}
return root.collectFaces(origin[0], origin[1], origin[2], size);}

public void mergeFrom(OctreeVolume other)
{ArrayList<Point33> otherFaces = other.collectFaces();
if (otherFaces == null)
{return;}
for (Point33 p : otherFaces)
{insertPoint(p.x, p.y, p.z);}}}
