package unnamed;

import cadex.ModelData_Appearance;
import cadex.ModelData_Assembly;
import cadex.ModelData_BRepRepresentation;
import cadex.ModelData_Instance;
import cadex.ModelData_Model;
import cadex.ModelData_Part;
import cadex.ModelData_PolyRepresentation;
import cadex.ModelData_PropertyTable;
import cadex.ModelData_Representation;
import cadex.ModelData_RepresentationMask;
import cadex.ModelData_SceneGraphElement;
import cadex.ModelData_Texture;
import cadex.ModelData_TextureSet;
import cadex.ModelData_Transformation;

import annotations.Nullable;

import java.awt.Color;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public abstract class SceneWalker extends ModelData_Model.VoidElementVisitor {
  protected final NameResolver naming;
  private AppContext2 session;
  protected final Stack<PathEntry> pathStack = new Stack<>();
  private final Deque<ElementFrame> frames = new ArrayDeque<>(500);
  protected final Stack<ModelData_Transformation> transformStack = new Stack<>();
  protected final Counter depthCounter = new Counter(0);

  protected final Map<ModelData_Appearance, Path> appearancePaths = new HashMap<>();

  protected final Stack<ImageLoadListener> propertyStack = new Stack<>();
  protected String currentPartName = "";
  private int partCounter = 0;

  private String currentName;
  public List<String> partNames = new ArrayList<>();

  protected SceneWalker(NameResolver resolver, AppContext2 session) {
    this.naming = resolver;
    this.session = session;
    transformStack.push(new ModelData_Transformation());
  }

  protected ImageLoadListener currentProperties;

  public void popInstance() {
    ElementFrame frame = frames.pop();
    if (frame == null) throw new IllegalStateException(STRING_TABLE[0]);
    if (frame.kind() != ElementType.INSTANCE) {
      throw new IllegalStateException(STRING_TABLE[4] + frame.kind().name());
    }
  }


  public void popPart() {
    ElementFrame frame = frames.pop();
    if (frame == null) throw new IllegalStateException(STRING_TABLE[6]);
    if (frame.kind() != ElementType.PART) {
      throw new IllegalStateException(STRING_TABLE[2] + frame.kind().name());
    }
  }

  public void popRepresentation() {
    ElementFrame frame = frames.pop();
    if (frame == null) throw new IllegalStateException(STRING_TABLE[9]);
    if (!(frame.kind() == ElementType.POLYREP || frame.kind() == ElementType.BREP)) {
      throw new IllegalStateException(STRING_TABLE[10] + frame.kind().name());
    }
  }

  public void pushAssembly(ModelData_Assembly assembly) {
    frames.push(new ElementFrame(assembly));
  }

  public void pushInstance(ModelData_Instance instance) {
    frames.push(new ElementFrame(instance));
  }

  public void pushPart(ModelData_Part part) {
    frames.push(new ElementFrame(part));
  }

  public void pushRepresentation(ModelData_Representation rep) {
    frames.push(new ElementFrame(rep));
  }

  protected void applyProperties(Column3 obj, int counter) {
    if (obj.getColor() == null) {
      obj.assignColor(resolveInheritedColor(), false, false);
    }
    Date nowDate = new Date();
    obj.setCreated(nowDate);
    obj.setModified(nowDate, false);
    obj.markChanged();

    // Copy the properties collected for this element onto the object
    ImageLoadListener merged = propertyStack.isEmpty() ? null : propertyStack.pop();

    if (merged != null) {
      for (Object item : merged.entries()) {
        Map.Entry entry = (Map.Entry) item;
        obj.setProperty((String) entry.getKey(), entry.getValue(), false);
      }
    }

    if (CollectionUtils.isEmpty(obj.getName())) {
      // Generate a name when none is set
      String name = getIndexedName(counter);
      obj.setName(name, false);
    }

    PathEntry path = peekPath();

    if (path == null) {
      Log.logger.error(STRING_TABLE[5]);
      return;
    }

    obj.setParentId(((BodyPart) path.getKey()).getId());
  }


  private String describeStack() {
    StringBuilder sb = new StringBuilder();
    int depth = 0;
    for (Iterator<ElementFrame> it = frames.descendingIterator(); it.hasNext(); ) {
      ElementFrame frame = it.next();
      sb.append("".repeat(depth++));
      frame.appendTo(sb);
      sb.append("\n");
    }
    return sb.toString();
  }

  public final Path getAppearancePath(ModelData_Appearance appearance) {
    return appearancePaths.get(appearance);
  }

  protected String getBaseName() {
    return naming.getBaseName();
  }

  protected String getExtension() {
    return naming.getExtension();
  }

  protected Object getLock() {
    return CollectionUtils.lockFor(session, this);
  }

  protected abstract boolean shouldVisit();

  protected abstract void applyColor(String key, Color color);

  protected abstract void handlePath(PathEntry entry);

  protected BodyPart createChild(String str, Color color) {
    synchronized (getLock()) {
      Date now = new Date();
      // Pop the property set collected for this element
      ImageLoadListener props;
      if (propertyStack.isEmpty()) props = null;
      else {
        props = propertyStack.pop();
      }
      BodyPart result = new BodyPart(session);
      result.setTitle(str, false);
      result.setCreated(now);
      result.setUpdated(now);
      // Apply properties to part object
      if (props != null) {
        for (Object item : props.entries()) {
          Map.Entry entry = (Map.Entry) item;
          result.setProperty((String) entry.getKey(), entry.getValue(), false);
        }
      }
      result.setColor(color);
      handlePath(new PathEntry(result));
      return result;
    }
  }

  protected final ModelData_Transformation getCurrentTransformation() {
    return transformStack.peek();
  }

  protected void enterElement(ModelData_SceneGraphElement element) {
    ModelData_PropertyTable table = element.Properties();
    ImageLoadListener imageloadlistener = null;
    if (table != null) {
      PropertyCollector collector = new PropertyCollector(depthCounter.value);
      table.Accept(collector);
      imageloadlistener = collector.result();
    }
    propertyStack.push(imageloadlistener);
    String name = element.Name().toString();
    if (element.TypeId() == assemblyTypeId) {
      return;
    } else if (element.TypeId() == instanceTypeId) {
      currentName = name;
    } else {
      element.TypeId();
    }
  }

  public boolean VisitEnter(ModelData_Instance instance) {
    depthCounter.value++;
    pushInstance(instance);
    enterElement(instance);
    ModelData_Transformation t = new ModelData_Transformation();
    if (instance.HasTransformation()) {
      t = instance.Transformation();
    }
    ModelData_Transformation newT = getCurrentTransformation().Multiplied(t);
    transformStack.push(newT);
    return true;
  }

  public void VisitLeave(ModelData_Instance instance) {
    transformStack.pop();
    popInstance();
    depthCounter.value--;
  }

  public final List<String> assemblyPaths = new ArrayList<>();

  Color resolveColor() {
    for (ElementFrame f : frames) {
      if (f.kind() != ElementType.ASSEMBLY) continue;
      if (f.color() != null) return f.color();
    }
    return Palette.DEFAULT_COLOR;
  }

  Color resolveInheritedColor() {
    for (ElementFrame f : frames) {
      if (f.kind() == ElementType.ASSEMBLY) break;
      if (f.color() != null) return f.color();
    }
    return null;
  }


  public boolean VisitEnter(ModelData_Assembly assembly) {
    enterElement(assembly);
    String name = assembly.Name().toString();
    assemblyPaths.add(currentPartName);
    pushAssembly(assembly);
    if (hasName(name)) {
      Color resolved = resolveColor();
      applyColor(name, resolved);

    }
    return true;
  }

  public void VisitLeave(ModelData_Assembly assembly) {
    String name = assembly.Name().toString();
    if (hasName(name)) {
      ElementFrame frame = frames.peek();

      if (frame != null) {
        if (!frame.isSameAssembly(assembly)) {
          Log.logger.error(() -> CollectionUtils.format(STRING_TABLE[8], new Object[]{name, frame.name()}));
        } else {
          popPath();
        }
      }
    }
    popAssembly();
  }


  private boolean hasName(String name) {
    return !CollectionUtils.isEmpty(name) && !STRING_TABLE[13].equals(name);
  }


  protected void popPath() {
    pathStack.pop();
  }

  protected PathEntry peekPath() {
    return pathStack.peek();
  }

  protected final String getIndexedName(int counter) {
    String suffix = counter >= 1 ? "" + counter : "";
    if (CollectionUtils.hasText(currentName)) {
      return currentName + suffix;
    } else return currentPartName;
  }


  public void popAssembly() {
    ElementFrame frame = frames.pop();
    if (frame == null) throw new IllegalStateException(STRING_TABLE[3]);
    if (frame.kind() != ElementType.ASSEMBLY) {
      throw new IllegalStateException(STRING_TABLE[1] + frame.kind().name());
    }
  }

  @Nullable
  public final ModelData_Appearance findAppearance(ModelData_SceneGraphElement element) {
    ModelData_Appearance appearance = element.Appearance();
    if (appearance == null) return null;
    ModelData_TextureSet textureSet = appearance.TextureSet();
    if (textureSet == null) return appearance;
    int count = 0;
    for (ModelData_TextureSet.TextureIterator it = new ModelData_TextureSet.TextureIterator(textureSet); it.HasNext(); ) {
      ModelData_Texture texture = it.Next();
      Log.logger.debug(STRING_TABLE[12] + texture.Name());
      try {
        texture.Accept(new TextureCollector(appearance, appearancePaths));
      } catch (Exception ex) {
        Log.logger.error(STRING_TABLE[11]);
        Log.logger.error(Log.stackTrace(ex));
      }
      count++;
    }
    if (count > 1) {
      Log.logger.error(STRING_TABLE[7]);
    }
    return appearance;
  }

  public void Apply(ModelData_Part part) {
    pushPart(part);
    naming.setPartIndex(++partCounter);
    depthCounter.value++;
    enterElement(part);
    currentPartName = part.Name().toString();
    partNames.add(currentPartName);
    if (STRING_TABLE[14].equals(currentPartName)) Environment2.onMarkerPart();
    ModelData_Transformation t = getCurrentTransformation();

    ModelData_PolyRepresentation poly = part.PolyRepresentation(ModelData_RepresentationMask.ModelData_RM_Any);
    ModelData_BRepRepresentation brep = part.BRepRepresentation();

    // The mesh representation wins; the B-rep is used only when there is no mesh
    if (poly != null) {
      pushRepresentation(poly);
      naming.addRepresentation(poly, t, findAppearance(part));
      popRepresentation();
    } else if (brep != null) {
      pushRepresentation(brep);
      naming.addRepresentation(brep, t, findAppearance(part));
      popRepresentation();
    }
    depthCounter.value--;
    popPart();
  }

  static final int assemblyTypeId;

  static final int instanceTypeId;

  static final int partTypeId;

  private static final String[] STRING_TABLE;

  // Two packed blocks of length-prefixed, XOR-masked entries; each block has its own salt
  static {
    String[] strtab = new String[15];
    int varcount = 0;
    String packed = "";
    int packedLength = packed.length();
    char entryLength = '\u0012';
    int position = -1;
    int salt = 2;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + entryLength).toCharArray();
      for (int m = 0; m < chars.length; m++) {
        int key;
        switch (m % 7) {
          case 0:
            key = 106;
            break;
          case 1:
            key = 99;
            break;
          case 2:
            key = 3;
            break;
          case 3:
            key = 59;
            break;
          case 4:
            key = 69;
            break;
          case 5:
            key = 125;
            break;
          default:
            key = 127;
            break;
        }
        chars[m] = (char) (chars[m] ^ (salt ^ key));
      }
      strtab[varcount++] = new String(chars).intern();
      if ((position += entryLength) < packedLength) {
        entryLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      entryLength = '\u0004';
      position = -1;
      salt = 49;
      lastBlock = true;
    }
    STRING_TABLE = strtab;

    assemblyTypeId = ModelData_Assembly.GetTypeId();
    instanceTypeId = ModelData_Instance.GetTypeId();
    partTypeId = ModelData_Part.GetTypeId();
  }
}
