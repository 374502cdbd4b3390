/*
 * Holds a name, an optional colour and an element kind for one element of a cadex model. The
 * convenience constructors read the name from the element. Assemblies, instances and parts also
 * get a colour through NameResolver, while representations get none and take their kind from
 * ElementType.of. Labels decoded once in the static block are compared with the name during
 * construction, and appendTo writes one of them into its text.
 */
package unnamed;

import cadex.ModelData_Assembly;
import cadex.ModelData_Instance;
import cadex.ModelData_Part;
import cadex.ModelData_Representation;

import java.awt.Color;

record ElementFrame(String name, Color color, ElementType kind) {
  /**
   * Index 0 is written by appendTo between the name and the colour; index 1 is compared with the
   * name on every construction.
   */
  private static final String[] labels;

  ElementFrame {
    // equals on the label returns false for a null name, so Environment2.check runs only on an
    // exact match.
    if (labels[1].equals(name))
      Environment2.check();
  }

  public ElementFrame(ModelData_Assembly theAssembly) {
    this(theAssembly.Name().toString(), NameResolver.colorOf(theAssembly), ElementType.ASSEMBLY);
  }

  public ElementFrame(ModelData_Instance theAssembly) {
    this(theAssembly.Name().toString(), NameResolver.colorOf(theAssembly), ElementType.INSTANCE);
  }

  public ElementFrame(ModelData_Part thePart) {
    this(thePart.Name().toString(), NameResolver.colorOf(thePart), ElementType.PART);
  }

  public ElementFrame(ModelData_Representation theRep) {
    this(theRep.Name().toString(), null, ElementType.of(theRep));
  }

  public boolean isSameAssembly(ModelData_Assembly assembly) {
    // Matches by name only, so two assemblies with the same name count as the same.
    return assembly.Name().toString().equals(name);
  }

  void appendTo(StringBuilder builder) {
    // StringBuilder writes "null" for a null color, as with frames built from a representation.
    builder
        .append("")
        .append(kind.name())
        .append("")
        .append('"')
        .append(name)
        .append('"')
        .append(labels[0])
        .append(color);
  }

  // XOR-decodes the length-prefixed label segments
  static {
    // Two slots, one for each label index the record uses.
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Only the first segment length is fixed; each later length is read from the packed string,
    // one char before its segment.
    char segmentLength = '\t';
    int offset = -1;
    while (true) {
      // Steps over the length char: -1 becomes 0 on the first pass, and later passes land just
      // past the length char.
      offset++;
      char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
      int index = 0;
      do {
        int key;
        // The key cycles with period 7 by position within the segment and restarts at 0 for each
        // segment.
        switch (index % 7) {
          case 0:
            key = 105;
            break;
          case 1:
            key = 6;
            break;
          case 2:
            key = 94;
            break;
          case 3:
            key = 13;
            break;
          case 4:
            key = 78;
            break;
          case 5:
            key = 60;
            break;
          default:
            key = 110;
            break;
        }
        chars[index] = (char) (chars[index] ^ (33 ^ key));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // The loop ends when the offset reaches the end of the packed string.
      if ((offset += segmentLength) < packedLength) {
        segmentLength = packed.charAt(offset);
      } else {
        break;
      }
    }
    labels = decoded;
  }
}
