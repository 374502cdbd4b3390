/*
 * Abstract base for an OpenCL ray-tracing renderer that owns the device buffers and kernels and
 * drives them in a fixed order. prepareKernels loads the program and trace kernel, asks the
 * settings for their scene buffers, and allocates the ray, pixel and two path-matrix buffers.
 * runMaskKernel then fills a per-pixel float buffer from an input image. renderBatch streams each
 * stage's samples, 20 bytes each, into the ray buffer and traces them through runTraceKernel
 * whenever it fills. runCompositeKernel reads two RGBA results back into images. All of these
 * share the buffer fields, the kernel, the pass index and the level of detail, and the kernel
 * methods are synchronized on the renderer so they cannot interleave on one instance.
 */
package unnamed;

import Services.Matrix3;
import Services.Matrix4;
import Services.Point2;
import Services.Point32;
import Services.Point33;
import Services.Vector3;

import annotations.NonNull;
import annotations.Nullable;

import core.AppConfig;
import core.DemoType;

import imaging.ImageInput;

import app.opencl.bench.ClBuffer;
import app.opencl.bench.ClConstants;
import app.opencl.bench.ClContext;
import app.opencl.bench.ClKernel;
import app.opencl.bench.ClRuntimeException;

import com.jogamp.opencl.CLMemory.Mem;
import com.jogamp.opencl.CLProgram;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.function.Supplier;

public abstract class ClRenderer {

   /**
    * Last rotation handed to prepareKernels; it is the final factor of every path matrix built by
    * runPath and may be null.
    */
   @Nullable
   private Matrix3 rotation;
   /**
    * Angular size of one pixel, set by computeFovScale from the image width during prepareKernels.
    */
   private double fovScale;

   /**
    * Level of detail passed to the trace and composite kernels. It starts at -10 and changes only
    * through setLod, which bindJob calls only for a non-negative requested level.
    * runCompositeKernel refuses to run unless isSingleSided() equals (lod == -1).
    */
   private int lod = -10;

   // OpenCL parameters
   protected ClBuffer<FloatBuffer> hitDistances;

   /**
    * Per-pixel accumulation buffer of 28 bytes per pixel, created in prepareKernels and shared by
    * the mask, trace and composite kernels.
    */
   protected ClBuffer<ByteBuffer> pixelData;
   /**
    * Host-side queue of rays, 20 bytes each in the layout written by writeSample. Its position
    * counts the queued bytes until the next flush rewinds it.
    */
   protected ClBuffer<ByteBuffer> rayBuffer;
   /**
    * Device copies of the current path matrix and of its inverse, rewritten by runBatch for each
    * path.
    */
   protected ClBuffer<FloatBuffer> pathDistances, pathDirections;

   /**
    * Work items per group. It divides the ray capacity in prepareKernels, so the ray count there
    * is a multiple of it, and it is passed to the trace kernel.
    */
   protected int workGroupSize = 16;

   /**
    * Pass index taken from the settings by bindJob. runTraceKernel refuses to run while it is
    * negative.
    */
   private int passIndex = 0;

   @NonNull
   private final ClContext context;

   protected ClKernel kernel;

   @NonNull
   private final AppConfig settings;

   private static final int CHANNEL_COUNT = 3;
   private static final float
      LOW_THRESHOLD = 0.5f,
      HIGH_THRESHOLD = 0.9f;
   private static final int SAMPLE_COUNT = 50;


   /**
    * Mutable batch list handed out directly by getTasks; callers share this instance.
    */
   protected List<RenderBatch> tasks = new ArrayList<>();
   /**
    * Message table looked up by index for every log and error text in this class, filled once by
    * the static block below.
    */
   private static final String[] STRINGS;

   static {
      // decodes the message table
      String[] decoded = new String[144];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0011';
      int index = -1;
      int key = 37;
      boolean lastBlock = false;

      // Each pass copies one chunk, transforms its characters and stores the result as the next
      // table entry. The character after a chunk gives the next chunk's length. When the first
      // block runs out, the loop restarts once on a second block with its own starting length and
      // key, and it stops after that block.
      while(true) {
         ++index;
         char[] chars = packed.substring(index, index + chunkLength).toCharArray();
         int pos = 0;

         do {
            int mask;
            switch(pos % 7) {
            case 0:
               mask = 37;
               break;
            case 1:
               mask = 100;
               break;
            case 2:
               mask = 24;
               break;
            case 3:
               mask = 27;
               break;
            case 4:
               mask = 31;
               break;
            case 5:
               mask = 21;
               break;
            default:
               mask = 117;
               break;
            }

            // The per-character key mixes the block key with a mask that repeats every seven
            // positions.
            chars[pos] = (char)(chars[pos] ^ (key ^ mask));
            ++pos;
         } while(pos < chars.length);

         decoded[count++] = (new String(chars)).intern();
         if((index += chunkLength) < packedLength) {
            chunkLength = packed.charAt(index);
         } else if(lastBlock) {
            break;
         } else {
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0013';
            index = -1;
            key = 39;
            lastBlock = true;
         }
      }

      STRINGS = decoded;
   }

   public ClContext getContext() {
      return this.context;
   }

   public AppConfig getSettings() {
      return this.settings;
   }

   public double getFovScale() {
      return this.fovScale;
   }

   @Nullable
   public Matrix3 getRotation() {
      return this.rotation;
   }

   public void setRotation(@Nullable Matrix3 rotation) {
      this.rotation = rotation;
   }

   public int getLod() {
      return this.lod;
   }

   public void setLod(int lod) {
      this.lod = lod;
   }

   public List<RenderBatch> getTasks() {
      return this.tasks;
   }

   /**
    * Both singletons must exist before a renderer is built; requireNonNull fails construction at
    * once instead of leaving a null field.
    */
   protected ClRenderer() {
      this.context = Objects.requireNonNull(ClContext.getInstance());
      this.settings = Objects.requireNonNull(AppConfig.getConfig());
   }

   protected void release() {
      this.releaseBuffers();
   }

   /**
    * Releases every buffer this class allocates and stores what the context returns back into the
    * field. The kernel methods check those fields, so they refuse to run until the buffers are
    * created again.
    */
   protected void releaseBuffers() {
      this.pathDistances = this.getContext().release(this.pathDistances);
      this.pathDirections = this.getContext().release(this.pathDirections);
      this.releaseRayBuffer();
      this.pixelData = this.getContext().release(this.pixelData);
      this.hitDistances = this.getContext().release(this.hitDistances);
   }

   protected void releaseRayBuffer() {
      this.rayBuffer = this.getContext().release(this.rayBuffer);
   }

   @NonNull
   protected PrepareResult prepareKernels(@Nullable Matrix3 rotation, @NonNull PrepareResult prepared) {
      this.setRotation(rotation);
      if(ClContext.isReloadPending()) {
         this.getContext().reload();
      }

      Log.logger.error(STRINGS[66] + CollectionUtils.describe(this.getContext().getBuffers()));
      CLProgram program = this.getContext().getProgram(STRINGS[136]);
      if(program == null) {
         Log.logger.error(STRINGS[137]);
         return PrepareResult.of(StatusCode.COMPILE_FAILED);
      } else {
         this.kernel = this.getContext().getKernel(STRINGS[113]);
         if(this.kernel == null) {
            Log.logger.error(STRINGS[21]);
            return PrepareResult.of(StatusCode.COMPILE_FAILED);
         } else if(!this.getSettings().createBuffers()) {
            return PrepareResult.of(StatusCode.CREATE_BUFFERS);
         } else if(!this.getSettings().prepareDemo(this.getSettings().getDemoType())) {
            return PrepareResult.of(StatusCode.CREATE_BUFFERS);
         } else {
            BufferedImage image = prepared.getImage();
            if(image == null) {
               Log.logger.error(STRINGS[60]);
               return PrepareResult.of(StatusCode.UNPREPARED);
            } else {
               // The field-of-view scale is recomputed from the image width before the pixel count
               // is checked, so it is updated even when preparation then fails on an empty image.
               this.computeFovScale(image.getWidth());
               int pixelCount = image.getWidth() * image.getHeight();
               if(pixelCount <= 0) {
                  Log.logger.error(STRINGS[104]);
                  return PrepareResult.of(StatusCode.UNPREPARED);
               } else {
                  // Ray capacity is a quarter of the device's largest single allocation, capped
                  // near 2.68e8, then divided by the 20 bytes per ray. For example, a 512 MiB
                  // limit gives 134217728, which is under the cap. That yields 6710886 rays, or
                  // 419430 groups of 16. The context maps the group count to a global size, and
                  // rayCount is that size times workGroupSize.
                  int maxAlloc = (int)Math.min(this.getContext().getDevice().getMaxMemAllocSize() / 4.0F, 2.6786182E08F);
                  int maxRays = maxAlloc / 20;
                  int groupCount = this.getContext().getGlobalSize(this.kernel, maxRays / this.workGroupSize);
                  int rayCount = groupCount * this.workGroupSize;

                  try {
                     // 20 bytes per ray matches writeSample's three floats and two ints. For a
                     // 1920x1080 image the pixel buffer holds 2073600 × 28 = 58060800 bytes.
                     this.rayBuffer = this.getContext().createBuffer(rayCount, 20, new Mem[]{Mem.READ_ONLY});
                     this.pixelData = this.getContext().createBuffer(pixelCount, 28, new Mem[]{Mem.READ_WRITE});
                     Log.logger.debug(STRINGS[20] + CollectionUtils.describe(this.getContext().getBuffers()));
                  } catch (Exception e) {
                     Log.logger.error(STRINGS[105] + e.getMessage() + STRINGS[40] + pixelCount + STRINGS[25] + maxAlloc + STRINGS[81] + rayCount + STRINGS[7] + groupCount);
                     Log.logger.error(Log.stackTrace(e));
                     return PrepareResult.of(StatusCode.CREATE_BUFFERS);
                  }
                  try {
                     // Both path buffers are created empty; runBatch fills them with a matrix and
                     // its inverse before any trace.
                     this.pathDistances = this.getContext().createMatrixBuffer((Matrix4)null);
                     this.pathDirections = this.getContext().createMatrixBuffer((Matrix4)null);
                  } catch (ClRuntimeException e) {
                     Log.logger.error(STRINGS[27] + e.getMessage() + STRINGS[102]);
                     Log.logger.error(Log.stackTrace(e));
                     return PrepareResult.of(StatusCode.CREATE_BUFFERS);
                  }
                  // An abort requested during preparation wins over success, even though all
                  // buffers were created.
                  return this.getSettings().isAborted()?PrepareResult.of(StatusCode.ABORT):prepared.withStatus(StatusCode.SUCCESS);
               }
            }
         }
      }
   }

   private StatusCode runTask(StageTask stage) {
      return this.runPath(stage.getConverter(), stage.getStageTransform());
   }

   private StatusCode runPath(CoordinateConverter converter, Matrix3 transform) {
      // The stage transform, the converter's matrix and the current rotation are combined in this
      // order into one matrix, which runBatch uploads as the path transform. runMaskKernel passes
      // a null transform here.
      Matrix3[] matrices = new Matrix3[]{transform, converter.toMatrix(false), this.getRotation()};
      Matrix4 combined = new Matrix4(AngleCalculator.multiply(matrices));
      return this.runBatch(combined);
   }

   /**
    * Writes the matrix and its inverse to the path buffers and uploads both.
    * @param transform matrix written to the path distance buffer
    * @return SUCCESS, or CREATE_BUFFERS if writing or uploading failed
    */
   private StatusCode runBatch(Matrix4 transform) {
      // Declared outside the try so the failure log can show it; it stays null when inversion
      // itself throws.
      Matrix4 inverse = null;

      try {
         // The inverse is taken before either buffer is written, so a failed inversion leaves both
         // path buffers untouched. The RenderExceptions thrown below are caught by this method's
         // own catch, so every failure returns CREATE_BUFFERS.
         inverse = AngleCalculator.inverse(transform);
         this.getContext().writeMatrix(this.pathDistances, transform);
         this.getContext().writeMatrix(this.pathDirections, inverse);
         if(!this.getContext().upload(this.pathDistances, false)) {
            throw new RenderException(STRINGS[64], StatusCode.EXCEPTION);
         } else if(!this.getContext().upload(this.pathDirections, false)) {
            throw new RenderException(STRINGS[36], StatusCode.EXCEPTION);
         } else {
            return StatusCode.SUCCESS;
         }
      } catch (Exception e) {
         Log.logger.error(STRINGS[1] + e.getMessage() + STRINGS[116] + this.getRotation() + STRINGS[15] + inverse + STRINGS[129] + this.pathDistances + STRINGS[88] + this.pathDirections);
         Log.logger.error(Log.stackTrace(e));
         return StatusCode.CREATE_BUFFERS;
      }
   }

   /**
    * @param steps number of equal divisions of a full turn
    * @return twice the tangent of half of one division's angle
    */
   public static float tanHalfAngle(int steps) {
      // A full turn split into steps parts has a half angle of π/steps. For steps = 1000 this
      // gives 2·tan(0.0031416) ≈ 0.0062832. steps = 0 makes the angle infinite, and the tangent of
      // infinity is NaN.
      return (float)(2.0D * Math.tan(6.283185307179586D / (double)steps / 2.0D));
   }

   /**
    * Recomputes the field of view scale for the given width; when a demo type is set, the scale is divided by that demo's scale.
    * @param width horizontal pixel count
    * @return the new field of view scale
    */
   public double computeFovScale(int width) {
      // For width 1000 the base scale is about 0.0062832; with a demo scale of 2 it becomes about
      // 0.0031416.
      this.fovScale = (double)tanHalfAngle(width);
      DemoType demoType = this.getSettings().getDemoType();
      this.fovScale = demoType != null?this.getFovScale() / this.getSettings().getDemoSettings(demoType).getScale():this.getFovScale();
      return this.getFovScale();
   }

   /**
    * Chooses how to trace from a camera position. A null camera, or a Column3 with invalid
    * geometry, yields null. Any other camera gets a FallbackTrace. A Column3 gets a projection
    * grid aimed at its transformed geometry center and sized to cover all its corners, unless some
    * corner lies at or behind the viewing plane or the covered angle exceeds 0.9π on either axis,
    * in which case it falls back.
    */
   protected static ProjectionTask traceProjection(Camera camera, Point32 origin, double distance) {
      if(camera instanceof Column3) {
         Column3 column = (Column3)camera;
         GeometryData geometry = column.getGeometry();
         if(!GeometryData.isValid(geometry)) {
            return null;
         }

         Point32 center = geometry.getCenter();
         Matrix3 placement = new Matrix3(column.getTransform());
         Point32 target = new Point32(center);

         if (placement != null) {
            // The center is moved by the column's own transform first, so the view direction
            // points at where the geometry actually sits.
            placement.transform(target);
         }

         Vector3 direction = CameraMath.direction(origin, target);
         Matrix3 view = CameraMath.lookAt(origin, CameraMath.up(), direction);
         Point2 extent = new Point2();
         Point33[] corners = geometry.getCorners();
         int cornerCount = corners.length;
         int i = 0;

         while(true) {
            if(i < cornerCount) {
               Point33 corner = corners[i];

               if (placement != null) {
                  // Each corner goes through the same placement and then into view space, where
                  // the view looks along negative z.
                  placement.transform(corner);
               }

               view.transform(corner);
               Vector3 ray = new Vector3(corner);
               ray.normalize();

               // A corner with z ≥ 0 is not in front of the viewer, so no finite angular extent
               // covers it and the plain fallback is used.
               if(corner.z >= 0.0F) {
                  Log.logger.error(STRINGS[138]);
                  return new FallbackTrace(origin, null, distance);
               }

               // The angles are measured from the view axis in the horizontal and vertical planes.
               // A corner at (1, 0, -1) gives atan2(1, 1) = π/4, so the horizontal extent grows to
               // at least π/2, or 90°. The vertical extent is capped at π.
               Point2 angles = new Point2(Math.atan2(ray.x, -ray.z), Math.atan2(ray.y, -ray.z));
               extent.x = Math.max(extent.x, 2.0D * Math.abs(angles.x));
               extent.y = Math.max(extent.y, Math.min(3.141592653589793D, 2.0D * Math.abs(angles.y)));
               ++i;
               continue;
            }

            // too wide for a projection grid
            if(extent.x > 0.9D * 3.141592653589793D || extent.y > 0.9D * 3.141592653589793D) {
               return new FallbackTrace(origin, null, distance);
            }

            Log.logger.debug(String.format(STRINGS[132], new Object[]{Double.valueOf(extent.x * 180.0D / 3.141592653589793D), Double.valueOf(extent.y * 180.0D / 3.141592653589793D)}));
            // The grid takes half extents, so the 90° example above becomes a half-angle of π/4 on
            // that axis.
            ProjectionGrid grid = new ProjectionGrid(origin, direction, CameraMath.up(), extent.x / 2.0D, extent.y / 2.0D, 0.1D, 600.0D);
            // The record predicate always answers false.
            return new BernardTrace(grid, null, distance, 0.0D, record -> false, SamplingMode.PROJECT_BB_BERNARD);
         }
      } else {
         return camera instanceof Camera?new FallbackTrace(origin, null, distance):null;
      }
   }

   /**
    * Runs the trace kernel over the rays queued in the ray buffer.
    * @param rayCount number of queued rays
    * @param viewport size of the image being traced
    * @param log receives the error messages
    * @return SUCCESS when there is nothing to trace or the kernel was enqueued
    */
   private synchronized StatusCode runTraceKernel(int rayCount, Dimension viewport, ProgressLog log) {
      // An empty queue counts as success, so a flush with nothing buffered never touches the
      // device.
      if(rayCount <= 0) {
         return StatusCode.SUCCESS;
      } else {
         // The checks stop at the first missing piece, and its message goes to the log. Every
         // failure here returns UNPREPARED except an abort, which returns ABORT.
         StatusCode status = StatusCode.UNPREPARED;
         String reason = "";
         if(this.getSettings() == null) {
            reason = STRINGS[44];
         } else if(this.getSettings().isAborted()) {
            reason = STRINGS[94];
            status = StatusCode.ABORT;
         } else if(viewport == null) {
            reason = STRINGS[118];
         } else if(this.passIndex < 0) {
            reason = STRINGS[39];
         } else if(this.kernel == null) {
            reason = STRINGS[53];
         } else if(this.rayBuffer == null) {
            reason = STRINGS[6];
         } else if(this.hitDistances == null) {
            reason = STRINGS[65];
         } else if(this.pathDirections == null) {
            reason = STRINGS[108];
         } else if(this.pixelData == null) {
            reason = STRINGS[143];
         } else if(this.getSettings().getSceneBuffer() == null) {
            reason = STRINGS[38];
         } else if(this.getSettings().getShapeBuffer() == null) {
            reason = STRINGS[135];
         } else if(this.getSettings().getDepthBuffer() == null) {
            reason = STRINGS[57];
         } else if(this.getSettings().getNormalBuffer() == null) {
            reason = STRINGS[54];
         } else {
            status = StatusCode.SUCCESS;
         }

         if(status != StatusCode.SUCCESS) {
            log.error(reason);
            return status;
         } else {
            ClBuffer sceneBuffer = this.getSettings().getSceneBuffer();
            RenderException failure = null;

            try {
               this.kernel.prepare();
            } catch (Exception e) {
               failure = new RenderException(STRINGS[55], StatusCode.OCL_KERNEL_ERROR, e);
            }

            if(failure == null) {
               try {
                  this.kernel.rewind();
                  int width = (int)viewport.getWidth();
                  int height = (int)viewport.getHeight();
                  // Argument order must match the trace kernel's parameter list: 15 values,
                  // starting with the ray buffer and the valid ray count and ending with the mask
                  // buffer. The kernel reads only the first rayCount entries of the ray buffer,
                  // because the buffer is reused without clearing.
                  this.kernel.putBuffer(this.rayBuffer).putInt(rayCount).putInt(this.workGroupSize).putInt(width).putInt(height).putBuffer(this.hitDistances).putBuffer(sceneBuffer).putInt(this.passIndex).putInt(this.getLod()).putBuffer(this.pathDirections).putBuffer(this.getSettings().getShapeBuffer()).putBuffer(this.pixelData).putBuffer(this.getSettings().getDepthBuffer()).putBuffer(this.getSettings().getNormalBuffer()).putBuffer(this.getSettings().getMaskBuffer());
               } catch (Exception e) {
                  failure = new RenderException(STRINGS[34], StatusCode.OCL_KERNEL_ERROR, e);
               }
            }

            // The global size is rounded by the context from the number of queued rays, not from
            // the buffer's capacity.
            int globalSize = this.getContext().getGlobalSize(this.kernel, rayCount);
            if(failure == null) {
               try {
                  // An abort seen this late skips the launch and returns SKIPPED instead of ABORT.
                  if(this.getSettings().isAborted()) {
                     return StatusCode.SKIPPED;
                  }

                  // The host-side rays are copied to the device before the enqueue, so the kernel
                  // sees the samples queued since the last flush.
                  if(!this.getContext().writeBuffer(this.rayBuffer)) {
                     throw new Exception(STRINGS[3]);
                  }

                  this.kernel.enqueue(0, globalSize, 0, false);
               } catch (Exception e) {
                  failure = new RenderException(STRINGS[42], StatusCode.OCL_KERNEL_ERROR, e);
               }
            }

            if(failure != null) {
               // One failure message carries every argument size, so a bad launch can be matched
               // against the kernel's expectations.
               log.errorWithCause(failure.getMessage() + STRINGS[140] + this.rayBuffer.getSize() + STRINGS[106] + rayCount + STRINGS[109] + this.workGroupSize + STRINGS[22] + viewport.getWidth() + STRINGS[19] + viewport.getHeight() + STRINGS[23] + this.hitDistances.getSize() + STRINGS[98] + this.getSettings().getSceneBuffer().getSize() + STRINGS[130] + this.passIndex + STRINGS[49] + this.getLod() + STRINGS[69] + this.pathDirections.getSize() + STRINGS[91] + this.getSettings().getShapeBuffer().getSize() + STRINGS[84] + this.pixelData.getSize() + STRINGS[67] + this.getSettings().getDepthBuffer().getSize() + STRINGS[75] + this.getSettings().getNormalBuffer().getSize() + STRINGS[133] + this.getSettings().getMaskBuffer().getSize(), failure);
               return failure.getStatus();
            } else {
               return StatusCode.SUCCESS;
            }
         }
      }
   }

   /**
    * Fills the hit distance buffer from the given image with the two mask kernels.
    * @param input image the mask is built from
    * @param log receives the error messages
    * @return SUCCESS, or the status of the first failure
    */
   protected synchronized StatusCode runMaskKernel(ImageInput input, @NonNull ProgressLog log) {
      // Fills hitDistances from the image using two kernels run in order. The mask kernel is sized
      // for half the pixel count and the finish kernel for the full count; for 1920x1080 these
      // requests are 1036800 and 2073600. The guard failures return MASK, or ABORT when aborted,
      // and a missing, unloaded or empty image returns UNPREPARED.
      ClKernel maskKernel = this.getContext().getKernel(STRINGS[99]);
      ClKernel finishKernel = this.getContext().getKernel(STRINGS[86]);
      StatusCode status = StatusCode.MASK;
      String reason = "";
      if(this.getSettings() == null) {
         reason = STRINGS[5];
      } else if(this.getSettings().isAborted()) {
         reason = STRINGS[45];
         status = StatusCode.ABORT;
      } else if(maskKernel == null) {
         reason = STRINGS[4];
      } else if(finishKernel == null) {
         reason = STRINGS[128];
      } else if(this.pathDistances == null) {
         reason = STRINGS[72];
      } else if(this.getSettings().getMaskBuffer() == null) {
         reason = STRINGS[142];
      } else {
         status = StatusCode.SUCCESS;
      }

      if(status != StatusCode.SUCCESS) {
         Log.logger.error(STRINGS[70] + reason);
         return status;
      } else {
         RenderException failure = null;
         if(input == null) {
            log.error(STRINGS[122]);
            return StatusCode.UNPREPARED;
         } else if(!input.isLoaded()) {
            log.error(STRINGS[61]);
            return StatusCode.UNPREPARED;
         } else {
            int width = input.getWidth();
            int height = input.getHeight();
            int pixelCount = width * height;
            if(pixelCount <= 0) {
               log.error(STRINGS[17]);
               return StatusCode.UNPREPARED;
            } else {
               int maskSize = this.getContext().getGlobalSize(maskKernel, pixelCount / 2);
               int finishSize = this.getContext().getGlobalSize(finishKernel, pixelCount);
               // Any previous mask buffer is released before the size checks, so a failure below
               // leaves hitDistances already freed.
               this.hitDistances = this.getContext().release(this.hitDistances);
               int shapeCount = App2.getInstance().getShapes().size();
               if(shapeCount == 0) {
                  // Having no shapes is only logged. The capacity check that follows still decides
                  // whether the pass can go on.
                  Log.logger.error(STRINGS[110]);
               }

               // The shape buffer must hold 33 floats per shape per layer. For example, 10 shapes
               // and 2 layers need exactly 660 floats.
               if(((FloatBuffer)this.getSettings().getShapeBuffer().getBuffer()).capacity() != shapeCount * this.getSettings().getLayers().size() * 33) {
                  log.error(STRINGS[74]);
                  return StatusCode.MASK;
               } else {
                  // Uploads the path matrices for the render target with no extra transform before
                  // the mask kernel reads pathDistances. The status this returns is not checked.
                  this.runPath(this.createRenderTarget(), null);
                  ClBuffer imageBuffer = null;

                  try {
                     BufferedImage image = input.getImage();
                     imageBuffer = this.getContext().createImageBuffer(image, Mem.READ_ONLY);
                     // One float per pixel, readable and writable by the kernels.
                     this.hitDistances = this.getContext().allocateBuffer(pixelCount, ClConstants.CL_FLOAT, 1, Mem.READ_WRITE);
                  } catch (Exception e) {
                     failure = new RenderException(STRINGS[89], StatusCode.CREATE_BUFFERS, e);
                  }

                  if(failure == null && imageBuffer == null) {
                     failure = new RenderException(STRINGS[8], StatusCode.MASK);
                  } else if(failure == null && this.hitDistances == null) {
                     failure = new RenderException(STRINGS[71], StatusCode.MASK);
                  }

                  if(failure == null) {
                     try {
                        maskKernel.rewind();
                        // Argument order must match the mask kernel's parameters. The finish
                        // kernel reads the same hitDistances buffer, so it must run after the mask
                        // kernel.
                        maskKernel.putBuffer(this.hitDistances).putBuffer(this.pixelData).putBuffer(imageBuffer).putBuffer(this.getSettings().getMaskBuffer()).putBuffer(this.pathDistances).putBuffer(this.getSettings().getShapeBuffer()).putInt(width).putInt(height);
                        finishKernel.rewind();
                        finishKernel.putBuffer(this.hitDistances).putInt(width).putInt(height);
                     } catch (Exception e) {
                        failure = new RenderException(STRINGS[141], StatusCode.MASK, e);
                     }
                  }

                  if(failure == null) {
                     try {
                        maskKernel.prepare();
                        // The host mask data is sent to the device before the mask kernel can read
                        // it.
                        if(!this.getContext().writeBuffer(this.getSettings().getMaskBuffer())) {
                           failure = new RenderException(STRINGS[43], StatusCode.OCL_KERNEL_ERROR);
                        } else {
                           maskKernel.run(0, maskSize, 0);
                        }
                     } catch (Exception e) {
                        failure = new RenderException(STRINGS[29], StatusCode.OCL_KERNEL_ERROR, e);
                     }
                  }

                  if(failure == null) {
                     try {
                        finishKernel.prepare();
                        finishKernel.run(0, finishSize, 0);
                     } catch (Exception e) {
                        failure = new RenderException(STRINGS[123], StatusCode.OCL_KERNEL_ERROR, e);
                     }
                  }

                  if(failure != null) {
                     status = failure.getStatus();
                     log.error(STRINGS[56] + failure.getMessage() + STRINGS[0] + finishSize + STRINGS[85] + maskSize + STRINGS[73] + (this.hitDistances != null?Long.valueOf(this.hitDistances.getSize()):STRINGS[63]) + STRINGS[32] + (this.pixelData != null?Long.valueOf(this.pixelData.getSize()):STRINGS[114]) + STRINGS[50] + (this.pathDistances != null?Long.valueOf(this.pathDistances.getSize()):STRINGS[114]) + STRINGS[62] + (this.getSettings().getMaskBuffer() != null?Long.valueOf(this.getSettings().getMaskBuffer().getSize()):STRINGS[114]) + STRINGS[68] + (imageBuffer != null?Long.valueOf(imageBuffer.getSize()):STRINGS[114]) + STRINGS[48] + this.getSettings().getShapeBuffer().getSize() + STRINGS[83] + width + STRINGS[95] + height + STRINGS[120] + Log.stackTrace(failure.getCause()));
                     // The return value of this release is not stored back into hitDistances.
                     this.getContext().release(this.hitDistances);
                  }

                  Log.logger.debug(STRINGS[14]);
                  // The image buffer is temporary and is released on every path that gets this
                  // far.
                  this.getContext().release(imageBuffer);
                  return status;
               }
            }
         }
      }
   }

   @NonNull
   protected abstract Document3 createRenderTarget();

   /**
    * Saves the input image and a picture of the buffer's values, one color per kind of value.
    * @param buffer float values, one per pixel
    * @param imageInput source of the image and its size
    */
   public void writeMaskImage(ClBuffer<FloatBuffer> buffer, ImageInput imageInput) {
      // The input image is saved before the download, so it is written even when the buffer cannot
      // be read back.
      ImageIoUtil.save(imageInput.getImage(), STRINGS[79]);
      if (this.getContext().download(buffer, true)) {
         int width = imageInput.getWidth();
         int height = imageInput.getHeight();
         BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
         FloatBuffer floats = buffer.getBuffer();

         // Values are laid out row by row: index i is pixel (i % width, i / width). For width 640,
         // index 1300 is pixel (20, 2).
         for(int i = 0; i < width * height; ++i) {
            float val = floats.get(i);
            int imageY = i / width;
            int imageX = i % width;

            if(val == 0.0F) {
               image.setRGB(imageX, imageY, Color.BLACK.getRGB());
            } else if(val == Float.POSITIVE_INFINITY) {
               image.setRGB(imageX, imageY, Color.CYAN.getRGB());
            } else if(val == Float.NEGATIVE_INFINITY) {
               image.setRGB(imageX, imageY, Color.RED.getRGB());
            } else if(val > 0) {
               image.setRGB(imageX, imageY, Color.GREEN.getRGB());
            } else if(val < 0) {
               image.setRGB(imageX, imageY, Color.YELLOW.getRGB());
            } else if(Float.isNaN(val)) {
               image.setRGB(imageX, imageY, Color.GRAY.getRGB());
            } else {
               image.setRGB(imageX, imageY, Color.PINK.getRGB());
            }
         }

         ImageIoUtil.save(image, STRINGS[28]);
      }
   }

   /**
    * Streams the batch's samples through the ray buffer and traces them.
    * @param batch stages and sampler to run
    * @param log receives progress and error messages
    * @param samplesPerStage base sample count used for the sample limit
    * @param prepared result of the preparation step
    */
   protected final synchronized PrepareResult renderBatch(RenderBatch batch, @NonNull ProgressLog log, long samplesPerStage, PrepareResult prepared) {
      // Requires a ready preparation result and the trace kernel from prepareKernels. renderBatch
      // holds the renderer's lock while it runs, and the step supplier's nested call to
      // runTraceKernel takes the same lock on the same thread.
      if(!prepared.isReady()) {
         return PrepareResult.of(StatusCode.UNPREPARED);
      } else if(this.kernel == null) {
         this.getContext().logBuildFailure();
         log.error(STRINGS[131]);
         return PrepareResult.of(StatusCode.COMPILE_FAILED);
      } else {
         SampleAccumulator accumulator = createSampler(batch, samplesPerStage);
         if(accumulator.getCount() == 0L) {
            // An accumulator with no samples only reports progress -1 and the render still goes
            // through every stage.
            log.accept(Float.valueOf(-1.0F), Messages.format(STRINGS[103], new Object[0]));
         }

         ByteBuffer buffer = this.rayBuffer.getBuffer();
         // The ray queue is emptied at the start, so rays left by an earlier batch are not traced
         // again.
         buffer.rewind();
         AtomicLong traced = new AtomicLong(0L);
         StatusCode status = this.runBatchSteps(batch, this.makeStepSupplier(prepared.getImage(), log, accumulator, buffer, traced));
         if(status != StatusCode.SUCCESS) {
            return PrepareResult.of(status);
         } else {
            // More rays traced than the accumulator counted is only warned about; the batch still
            // succeeds.
            if(traced.get() > accumulator.getCount()) {
               log.warn(STRINGS[12] + traced.get() + "" + accumulator.getCount());
            }

            status = this.getSettings().isAborted()?StatusCode.ABORT:StatusCode.SUCCESS;
            return prepared.withStatus(status);
         }
      }
   }

   /**
    * Returns a step that traces the rays queued in the buffer and reports the progress.
    */
   private final Supplier<StatusCode> makeStepSupplier(@NonNull BufferedImage image, @NonNull final ProgressLog log, final SampleAccumulator accumulator, final ByteBuffer buffer, final AtomicLong traced) {
      // A flush checks for an abort before tracing. A position of 20 × n bytes means n queued
      // rays, so 2000 bytes are 100 rays. The queue is rewound before tracing so new samples
      // overwrite it from the start. Progress is the running total over the accumulator count: 500
      // of 2000 gives 25%. A count of 0 makes that quotient infinite before the clamp.
      return () -> {
         if(ClRenderer.this.getSettings().isAborted()) {
            return StatusCode.ABORT;
         } else {
            int position = buffer.position();
            if(position == 0) {
               return StatusCode.SUCCESS;
            } else {
               int rayCount = position / 20;
               buffer.rewind();
               long total = traced.addAndGet(rayCount);
               Log.logger.debug(STRINGS[96] + rayCount);
               log.accept(Float.valueOf(CollectionUtils.clamp(100.0F * total / accumulator.getCount(), 0.0F, 100.0F)), total + Messages.format(STRINGS[11], new Object[0]));
               return ClRenderer.this.runTraceKernel(rayCount, new Dimension(image.getWidth(), image.getHeight()), log);
            }
         }
      };
   }

   /**
    * Returns a record test that writes the record's samples into the ray queue and then finishes
    * the record. With a null filter every sample is written; otherwise only samples the filter
    * accepts are written. Either way the test answers false once an abort is set, and a queue that
    * fills up is flushed by writeSample.
    */
   private final Predicate<SampleRecord> makeSampleTest(final ByteBuffer buffer, final Supplier<StatusCode> flush, Predicate<Sample> filter) {
      return filter == null?(record) -> {
         Iterator<Sample> iterator = ((ChunkNode) record).iterator();

         while(iterator.hasNext()) {
            Sample sample = iterator.next();
            ClRenderer.this.writeSample(buffer, flush, sample);
         }

         ((ChunkNode)record).finish();
         return !ClRenderer.this.getSettings().isAborted();
      }:(record) -> {
         ChunkNode node = (ChunkNode) record;
         Iterator iterator = node.iterator();

         while(iterator.hasNext()) {
            Sample sample = (Sample)iterator.next();
            if(filter.test(sample)) {
               ClRenderer.this.writeSample(buffer, flush, sample);
            }
         }

         node.finish();
         return !ClRenderer.this.getSettings().isAborted();
      };
   }

   /**
    * Appends one 20-byte sample, flushing the buffer first when it would not fit.
    */
   private final void writeSample(ByteBuffer buffer, Supplier<StatusCode> flush, Sample sample) {
      // A sample needs 20 bytes. For a 2000-byte queue, the 101st sample finds 0 bytes left and
      // flushes the first 100 rays first.
      int position = buffer.position();
      if(buffer.capacity() - position < 20) {
         StatusCode status = flush.get();
         if(status != StatusCode.SUCCESS) {
            // A failed flush sets the global abort before throwing, so other loops checking
            // isAborted stop too.
            this.getSettings().abort();
            throw new RenderException(status == StatusCode.ABORT?STRINGS[93]:STRINGS[35] + status, status);
         }
      }

      try {
         ByteBuffer out = buffer.putFloat(sample.getX());
         out.putFloat(sample.getY());
         out.putFloat(sample.getZ());
         // The two ints follow the three floats. This layout of 5 × 4 bytes is what the ray
         // buffer's 20-byte element size and the trace kernel rely on.
         out.putInt(sample.getFirstIndex());
         out.putInt(sample.getSecondIndex());
      } catch (Exception e) {
         throw new RenderException(STRINGS[24], StatusCode.CREATE_BUFFERS, e);
      }
   }

   private final Predicate<SampleRecord> combineFilters(final Sampler sampler, final Predicate<SampleRecord> predicate) {
      return (record) -> {
         // The sampler is asked first. A record it rejects never reaches the writing test, so its
         // samples are neither queued nor finished.
         return sampler.test(record)?predicate.test(record):false;
      };
   }

   /**
    * Runs every stage of the batch: uploads its path matrices, queues its samples and traces what is left in the buffer.
    * @param batch stages and sampler to run
    * @param flush traces the queued rays
    * @return SUCCESS, or the status of the first failing step
    */
   private final StatusCode runBatchSteps(RenderBatch batch, Supplier<StatusCode> flush) {
      // Stages run in list order. Both runPath calls write the same two path buffers, so the
      // second call overwrites the matrices written by the first before any of this stage's rays
      // are queued.
      Iterator iterator = batch.getStages().iterator();

      while(iterator.hasNext()) {
         StageTask stage = (StageTask)iterator.next();
         Sampler sampler = stage.adaptSampler(batch.getSampler());
         StatusCode status = this.runTask(stage);
         if(status != StatusCode.SUCCESS) {
            return status;
         }

         status = this.runPath(stage.getTargetConverter(), batch.getBatchTransform());
         if(status != StatusCode.SUCCESS) {
            return status;
         }

         Predicate<SampleRecord> test = this.makeSampleTest(this.rayBuffer.getBuffer(), flush, stage.getSampleFilter((SampleRecord)null));
         Predicate<SampleRecord> filter = null;
         if(test != null) {
            filter = this.combineFilters(sampler, test);
         }

         // A missing test or filter maps to PROJECTION instead of processing the stage; otherwise
         // the stage result stands. An abort seen after a successful stage then turns it into
         // ABORT.
         status = test == null || filter == null?StatusCode.PROJECTION:stage.process(filter);
         status = status == StatusCode.SUCCESS && this.getSettings().isAborted()?StatusCode.ABORT:status;
         if(status != StatusCode.SUCCESS) {
            Log.logger.error(STRINGS[52]);
            // A failed or aborted stage releases all buffers, including the ray queue, so
            // prepareKernels has to run again before another batch.
            this.releaseBuffers();
            return status;
         }

         // Rays left in the queue after a stage are traced here, before the next stage replaces
         // the path matrices.
         status = flush.get();
         if(status != StatusCode.SUCCESS) {
            Log.logger.error(STRINGS[51]);
            return status;
         }
      }

      return StatusCode.SUCCESS;
   }

   /**
    * With fromArtifacts false this returns the application's stage list. With true it builds a new
    * list with one task for each artifact whose element is a ShapeElement, in artifact order.
    */
   protected final List<StageTask> collectTasks(boolean fromArtifacts) {
      if(!fromArtifacts) {
         return App2.getInstance().getStageTasks();
      } else {
         ArrayList result = new ArrayList();
         Iterator iterator = this.getSettings().getArtifacts().iterator();

         while(iterator.hasNext()) {
            Artifact artifact = (Artifact)iterator.next();
            if(artifact.getElement() instanceof ShapeElement) {
               result.add(((ShapeElement)artifact.getElement()).toStageTask());
            }
         }

         return result;
      }
   }

   /**
    * Binds the job's data. A non-negative level is replaced by the chosen level when the job's document is this renderer's target, else by 0.
    * @param renderData job to bind
    * @param level requested level of detail; negative keeps the current one
    */
   private final StatusCode bindJob(ReportData renderData, int level) {
      Document3 jobDocument = renderData.getDocument();
      // A new render target is created and compared by identity with the job's document. For a
      // requested level of 2, the job gets chooseLevel() if it belongs to this target and 0
      // otherwise. A negative level leaves lod unchanged and is passed to loadJob as it is.
      Document3 target = this.createRenderTarget();
      if (level >= 0) {
         level = target == jobDocument?this.chooseLevel():0;
         this.setLod(level);
      }

      if (!this.getSettings().loadJob(renderData, null, level)) {
         // A failed load resets the pass index and frees every buffer.
         this.passIndex = 0;
         this.releaseBuffers();
         return StatusCode.CREATE_BUFFERS;
      } else {
         this.passIndex = this.getSettings().getPassIndex();
         if(this.passIndex < 0) {
            // A negative pass index from the settings fails the bind but leaves the buffers
            // allocated.
            Log.logger.error(STRINGS[26] + this.passIndex);
            return StatusCode.CREATE_BUFFERS;
         } else {
            return StatusCode.SUCCESS;
         }
      }
   }

   /**
    * @return level of detail used when a bound job belongs to this renderer's target
    */
   protected abstract int chooseLevel();

   /**
    * Creates the sample accumulator for the batch and logs its statistics.
    * @param batch stages and sampler to sample
    * @param samplesPerStage base sample count, multiplied by a mode dependent factor for the limit
    */
   private static SampleAccumulator createSampler(RenderBatch batch, long samplesPerStage) {
      long startTime = System.currentTimeMillis();
      Sampler sampler = batch.getSampler();
      // The sample limit is samplesPerStage times 4 for eye-based sampling and times 50 otherwise.
      // For 1000 samples per stage this gives 4000 or 50000.
      int factor = sampler.getMode() == SamplingMode.EYE_BASED?4:50;
      List stages = batch.getStages();
      long limit = samplesPerStage * (long)factor;
      SampleAccumulator accumulator = new SampleAccumulator(50, stages);

      accumulator.configure(sampler);
      long endTime = System.currentTimeMillis();
      // With nothing to sample, the accumulator is returned without a limit and no statistics are
      // logged.
      if(accumulator.getTotal() == 0L) {
         Log.logger.error(STRINGS[10]);
         return accumulator;
      } else {
         accumulator.setLimit(limit);
         // Starting at 1 keeps the percentage finite when every stage root reports zero samples. A
         // count of 5000 against roots totalling 99999 gives 5000 / 100000 = 5%.
         double totalSamples = 1.0D;

         for(Iterator iterator = stages.iterator(); iterator.hasNext(); ) {
            totalSamples += (double)((StageTask)iterator.next()).getRoot().getSampleCount();
         }

         double percent = 100.0F * accumulator.getCount() / totalSamples;
         // Sample counts are logged in millions, together with the time the setup took in
         // milliseconds.
         Log.logger.info(String.format(STRINGS[78], new Object[]{sampler.getMode(), Double.valueOf(accumulator.getCount() / 1E06), Double.valueOf(totalSamples / 1E06), Double.valueOf(percent), Float.valueOf(accumulator.getRatio()), Double.valueOf(accumulator.getTotal() / 1E06), Long.valueOf(endTime - startTime)}));
         return accumulator;
      }
   }

   /**
    * Must agree with the level of detail: runCompositeKernel runs only when this returns true
    * exactly when lod is -1.
    */
   @Deprecated
   public abstract boolean isSingleSided();

   /**
    * Runs the composite kernel and reads its two outputs back into the given images.
    * @param first image receiving the first output
    * @param second image receiving the second output
    * @param log receives progress and error messages
    */
   protected final synchronized StatusCode runCompositeKernel(BufferedImage first, BufferedImage second, @NonNull ProgressLog log) {
      // Writes two RGBA images from the traced pixel data, the mask and the path matrix, using the
      // size of the first image. The guards stop at the first missing input and return UNPREPARED,
      // or ABORT when aborted.
      StatusCode status = StatusCode.UNPREPARED;
      String reason = "";
      if(this.getSettings() == null) {
         reason = STRINGS[125];
      } else if(this.getSettings().isAborted()) {
         reason = STRINGS[115];
         status = StatusCode.ABORT;
      } else if(first == null) {
         reason = STRINGS[139];
      } else if(second == null) {
         reason = STRINGS[2];
      } else if(this.pixelData == null) {
         reason = STRINGS[76];
      } else if(this.hitDistances == null) {
         reason = STRINGS[117];
      } else if(this.pathDistances == null) {
         reason = STRINGS[9];
      } else if(this.getSettings().getDepthBuffer() == null) {
         reason = STRINGS[127];
      } else if(this.getSettings().getNormalBuffer() == null) {
         reason = STRINGS[90];
      } else if(this.isSingleSided() != (this.getLod() == -1)) {
         reason = STRINGS[58] + this.getLod();
      } else {
         status = StatusCode.SUCCESS;
      }

      if(status != StatusCode.SUCCESS) {
         log.error(STRINGS[82] + reason);
         return status;
      } else {
         ClBuffer firstBuffer = null;
         ClBuffer secondBuffer = null;
         int width = first.getWidth();
         int height = first.getHeight();
         ClKernel compositeKernel = this.getContext().getKernel(STRINGS[100]);
         // A missing composite kernel only sets the status. The output buffers are still created,
         // and then the launch is skipped.
         if(compositeKernel == null) {
            log.error(STRINGS[101]);
            status = StatusCode.COMPILE_FAILED;
         }

         int pixelCount = width * height;
         int globalSize = this.getContext().getGlobalSize(compositeKernel, pixelCount);

         try {
            // Each output holds 4 unsigned bytes per pixel; for 1920x1080 that is 8294400 bytes
            // per buffer.
            firstBuffer = this.getContext().createTypedBuffer(pixelCount, ClConstants.CL_UCHAR, 4, new Mem[]{Mem.WRITE_ONLY});
            secondBuffer = this.getContext().createTypedBuffer(pixelCount, ClConstants.CL_UCHAR, 4, new Mem[]{Mem.WRITE_ONLY});
         } catch (Exception e) {
            log.error(STRINGS[107] + e.getMessage() + "\n" + Log.stackTrace(e));
            status = StatusCode.CREATE_BUFFERS;
         }

         if(status == StatusCode.SUCCESS) {
            try {
               log.status(STRINGS[18]);
               compositeKernel.rewind();
               // Argument order must match the composite kernel's 10 parameters, ending with the
               // level of detail.
               compositeKernel.putBuffer(firstBuffer).putBuffer(secondBuffer).putBuffer(this.pixelData).putBuffer(this.hitDistances).putBuffer(this.pathDistances).putInt(width).putInt(height).putBuffer(this.getSettings().getDepthBuffer()).putBuffer(this.getSettings().getNormalBuffer()).putInt(this.getLod());
               compositeKernel.run(0, globalSize, 0);
            } catch (Exception e) {
               log.error(STRINGS[13] + e.getMessage() + "\n" + Log.stackTrace(e) + STRINGS[112] + globalSize + STRINGS[46] + firstBuffer.getSize() + STRINGS[16] + secondBuffer.getSize() + STRINGS[126] + this.pixelData.getSize() + STRINGS[124] + this.hitDistances.getSize() + STRINGS[41] + this.pathDistances.getSize() + STRINGS[97] + width + STRINGS[33] + height + STRINGS[87] + this.getSettings().getDepthBuffer().getSize() + STRINGS[30] + this.getSettings().getNormalBuffer().getSize() + STRINGS[59] + this.getLod() + STRINGS[47]);
               log.exception(e);
               status = StatusCode.OCL_KERNEL_ERROR;
            }
         }

         if(status == StatusCode.SUCCESS) {
            Log.logger.debug(STRINGS[37]);

            try {
               if(first == null) {
                  Log.logger.error(STRINGS[31]);
               }

               log.status(STRINGS[80]);
               // Both outputs are read back only after a successful launch; a read failure returns
               // DL_BUFFERS.
               this.getContext().readIntoImage(first, firstBuffer);
               this.getContext().readIntoImage(second, secondBuffer);
            } catch (Exception e) {
               log.error(STRINGS[77] + e.getMessage() + "\n" + Log.stackTrace(e));
               status = StatusCode.DL_BUFFERS;
            }
         }

         // The two output buffers are temporary and are released whatever the status.
         this.getContext().release(firstBuffer);
         this.getContext().release(secondBuffer);
         return status;
      }
   }

   /**
    * Turns the image's pixels into a 0/1 mask and runs the mask conversion kernel on it, writing the result back into the image.
    */
   private final void convertMaskKernel(BufferedImage source, BufferedImage image, int passes) {
      ClContext clContext = ClContext.getInstance();
      int width = image.getWidth();
      int height = image.getHeight();
      ClKernel convertKernel = clContext.getKernel(STRINGS[121]);
      int globalSize = clContext.getGlobalSize(convertKernel, width * height);
      ClBuffer pixelBuffer = null;
      ClBuffer maskBuffer = null;

      try {
         // The image's pixels go into a device buffer, and a separate byte per work item holds the
         // mask.
         pixelBuffer = this.getContext().createPixelBuffer(image, Mem.READ_WRITE);
         maskBuffer = clContext.createDirectBuffer(globalSize, ClConstants.CL_CHAR, 1, Mem.READ_ONLY);
      } catch (Exception e) {
         Log.logger.error(STRINGS[111] + e.getMessage() + "\n" + Log.stackTrace(e));
         this.getContext().release(pixelBuffer);
         this.getContext().release(maskBuffer);
         return;
      }

      IntBuffer pixels = (IntBuffer)pixelBuffer.getBuffer();
      ByteBuffer mask = (ByteBuffer)maskBuffer.getBuffer();

      try {
         // The pixels are read in buffer order, and each nonzero pixel becomes mask byte 1 while a
         // zero pixel becomes 0. The mask must be uploaded before the kernel reads it.
         for(int i = 0; i < pixels.capacity(); ++i) {
            int bit = pixels.get() != 0?1:0;
            mask.put((byte)bit);
         }

         if(!clContext.upload(maskBuffer, false)) {
            throw new Exception(STRINGS[119]);
         }
      } catch (Exception e) {
         Log.logger.error(STRINGS[134] + e.getMessage() + "\n" + Log.stackTrace(e));
         return;
      }

      try {
         convertKernel.rewind();
         // The kernel gets the pixels, the mask, the size, the count 3 and the two thresholds 0.5
         // and 0.9. It writes its result into the pixel buffer, which is then read back into the
         // same image.
         convertKernel.putBuffer(pixelBuffer).putBuffer(maskBuffer).putInt(width).putInt(height).putInt(3).putFloat(0.5F).putFloat(0.9F);
         convertKernel.run(0, globalSize, 0);
         this.getContext().readIntoImage(image, pixelBuffer);
      } catch (Exception e) {
         Log.logger.error(STRINGS[92] + e.getMessage() + "\n" + Log.stackTrace(e));
         return;
      }

      this.getContext().release(maskBuffer);
      this.getContext().release(pixelBuffer);
   }

}
