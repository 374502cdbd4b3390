/*
 * Converts between view-plane units and pixels for a given field of view and viewport size. setFov
 * recomputes both derived values, so scale depends only on width and fov and never on height.
 */
package unnamed;

class ViewProjection {
   private Matrix model;
   private double fovRadians;
   
   private int width;
   private int height;
   private double scale;
   private double halfFovTangent;

   public double getScale() {
      return this.scale;
   }

   public double getInverseScale() {
      return 1.0D / this.scale;
   }

   public double getHalfFovTangent() {
      return this.halfFovTangent;
   }

   public int getWidth() {
      return this.width;
   }

   public int getHeight() {
      return this.height;
   }

   public int toPixels(double m) {
      return (int)Math.round(this.scale * m);
   }

   public double toViewAngle(double m) {
      return Math.atan(m / 2.0D);
   }

   public ViewProjection(Matrix model, int width, int height, double fovRadians) {
      this.model = model;
      this.width = width;
      this.height = height;
      this.setFov(fovRadians);
   }

   public void setFov(double fovInRadians) {
      this.fovRadians = fovInRadians;
      // This holds the full view-plane width at unit distance, 2·tan(fov/2). For a 90° fov (π/2),
      // tan(π/4)=1, so the value is 2.
      this.halfFovTangent = 2.0D * Math.tan(0.5D * this.fovRadians);
      // With width 800 and the 90° case above, scale = 800/2 = 400 pixels per unit. In that case
      // toPixels(0.5) rounds to 200.
      this.scale = (double)this.width / this.halfFovTangent;
   }
}
