package unnamed;

import java.util.ArrayList;
import Services.Point33;

public class OctreeNode
{public String token;
public ArrayList<OctreeNode> children = null;
public byte faceMask = 0; 
private static final String[] STRINGS;

// decodes the class's encoded string table when the class is loaded
static
{String[] decoded = new String[16];
int count = 0;
String encoded = "";
int length = encoded.length();
char partLength = '\u0003';
int pos = -1;
int key = 104;
boolean secondPart = false;
while (true)
{pos++;
char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
int j = 0;
do
{int mix;
switch (j % 7)
{case 0: mix = 32; break;
case 1: mix = 62; break;
case 2: mix = 44; break;
case 3: mix = 22; break;
case 4: mix = 79; break;
case 5: mix = 101; break;
default: mix = 67; break;}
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
key = 113;}
STRINGS = decoded;}

public boolean isEmpty()
{return children == null || children.size() == 0;}

public static boolean isFaceSet(byte mask, int bit)
{byte b = (byte) ((mask >> bit) & 1);
return b == 1;}

public void markFace(String token)
{if (token.equals(STRINGS[1])) faceMask |= 0x80;
else if (token.equals(STRINGS[15])) faceMask |= 0x8;
else if (token.equals(STRINGS[4])) faceMask |= 0x40;
else if (token.equals(STRINGS[6])) faceMask |= 0x4;
else if (token.equals(STRINGS[3])) faceMask |= 0x20;
else if (token.equals(STRINGS[14])) faceMask |= 0x2;
else if (token.equals(STRINGS[5])) faceMask |= 0x10;
else if (token.equals(STRINGS[7])) faceMask |= 0x1;}

public ArrayList<Point33> collectFaces(float parentX, float parentY, float parentZ, float size)
{ArrayList<Point33> result = null;
float half = size * 0.5f;
if (!CollectionUtils.isEmpty(children))
{for (OctreeNode child : children)
{float childX = parentX;
float childY = parentY;
float childZ = parentZ;
// any other token keeps the child at the parent's corner
if (child.token.equals(STRINGS[8])) {childZ += half;}
else if (child.token.equals(STRINGS[2])) {childY += half;}
else if (child.token.equals(STRINGS[12])) {childY += half; childZ += half;}
else if (child.token.equals(STRINGS[0])) {childX += half;}
else if (child.token.equals(STRINGS[11])) {childX += half; childZ += half;}
else if (child.token.equals(STRINGS[13])) {childX += half; childY += half;}
else if (child.token.equals(STRINGS[9])) {childX += half; childY += half; childZ += half;}
ArrayList<Point33> childFaces = child.collectFaces(childX, childY, childZ, half);
if (childFaces != null)
{if (result == null)
{result = new ArrayList<>();}
result.addAll(childFaces);}}
return result;}
float offset = half * 0.5f;
{float xOffset = half, yOffset = half, zOffset = half;
if (isFaceSet(faceMask, 0))
{if (result == null)
{result = new ArrayList<Point33>();}
result.add(new Point33(parentX+xOffset+offset, parentY+yOffset+offset, parentZ+zOffset+offset));}}
{float xOffset = half, yOffset = 0, zOffset = half;
if (isFaceSet(faceMask, 1))
{if (result == null)
{result = new ArrayList<Point33>();}
result.add(new Point33(parentX+xOffset+offset, parentY+yOffset+offset, parentZ+zOffset+offset));}}
{float xOffset = 0, yOffset = half, zOffset = half;
if (isFaceSet(faceMask, 2))
{if (result == null)
{result = new ArrayList<Point33>();}
result.add(new Point33(parentX+xOffset+offset, parentY+yOffset+offset, parentZ+zOffset+offset));}}
{float xOffset = 0, yOffset = 0, zOffset = half;
if (isFaceSet(faceMask, 3))
{if (result == null)
{result = new ArrayList<Point33>();}
result.add(new Point33(parentX+xOffset+offset, parentY+yOffset+offset, parentZ+zOffset+offset));}}
{float xOffset = half, yOffset = half, zOffset = 0;
if (isFaceSet(faceMask, 4))
{if (result == null)
{result = new ArrayList<Point33>();}
result.add(new Point33(parentX+xOffset+offset, parentY+yOffset+offset, parentZ+zOffset+offset));}}
{float xOffset = half, yOffset = 0, zOffset = 0;
if (isFaceSet(faceMask, 5))
{if (result == null)
{result = new ArrayList<Point33>();}
result.add(new Point33(parentX+xOffset+offset, parentY+yOffset+offset, parentZ+zOffset+offset));}}
{float xOffset = 0, yOffset = half, zOffset = 0;
if (isFaceSet(faceMask, 6))
{if (result == null)
{result = new ArrayList<Point33>();}
result.add(new Point33(parentX+xOffset+offset, parentY+yOffset+offset, parentZ+zOffset+offset));}}
{float xOffset = 0, yOffset = 0, zOffset = 0;
if (isFaceSet(faceMask, 7))
{if (result == null)
{result = new ArrayList<Point33>();}
result.add(new Point33(parentX+xOffset+offset, parentY+yOffset+offset, parentZ+zOffset+offset));}}
return result;}

public int countFaces()
{int total = 0;
if (!CollectionUtils.isEmpty(children))
{for (OctreeNode child : children)
{total += child.countFaces();}
return total;}
for (int i=0; i < 8; i++)
{byte mask = faceMask;
boolean bit = isFaceSet(mask, i);
if (bit) total++;}
return total;}}
