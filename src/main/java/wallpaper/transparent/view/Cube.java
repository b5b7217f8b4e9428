/*
 * Draws a wireframe cube in perspective that can be turned about the X and Y axes. Each onDraw
 * projects all eight vertices to screen points around the view center and marks hidden vertices.
 * It then sorts the twelve edges into a solid path and a dashed path. The vertex and edge arrays
 * share an index scheme: vertices 0 to 3 and edges 0 to 3 form the z = 1 face, and edges 4 to 7
 * join it to the z = -1 face, which is built from vertices 4 to 7 and edges 8 to 11.
 */
package wallpaper.transparent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class Cube extends View {
  private Vertex[] vertices;

  private Edge[] edges;

  private Path solidPath = new Path();

  private Path dashedPath = new Path();

  private final Paint solidPaint = new Paint();

  private final Paint dashedPaint = new Paint();

  private float angleX;

  private float angleY;

  private float angleStep;

  /**
   * Only the four z = 1 vertices are tested. A vertex is hidden when its screen point lies inside
   * the outline of the nearer z = -1 face (edges 8 to 11). The z = -1 vertices are never hidden.
   */
  private void updateVisibility() {
    for (int i = 0; i < 4; i++) {
      Vertex vertex = this.vertices[i];
      // Edges 8 and 10 bound x, and edges 11 and 9 bound y. Each is evaluated at the vertex's own
      // coordinate, so the test follows sides that are tilted on screen.
      if (vertex.getScreenX() >= this.edges[8].xAtY(vertex.getScreenY()) && vertex
        .getScreenX() <= this.edges[10].xAtY(vertex.getScreenY()) && vertex
        .getScreenY() >= this.edges[11].yAtX(vertex.getScreenX()) && vertex
        .getScreenY() <= this.edges[9].yAtX(vertex.getScreenX())) {
        vertex.setHidden(true);
        continue;
      }
      vertex.setHidden(false);
    }
  }

  public void setRotationAngles(float xAngle, float yAngle) {
    // Inputs are step counts: angleStep 0.5235988 is π/6 radians, so 1 turns 30 degrees and 3
    // turns 90.
    this.angleX = xAngle * this.angleStep;
    this.angleY = this.angleStep * yAngle;
    invalidate();
  }

  public Cube(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public Cube(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.solidPaint.setColor(0xB3FFFFFF);
    this.solidPaint.setAntiAlias(true);
    this.solidPaint.setStrokeWidth(3.0F);
    this.solidPaint.setStrokeCap(Paint.Cap.ROUND);
    this.solidPaint.setStyle(Paint.Style.STROKE);
    this.dashedPaint.setColor(0x65FFFFFF);
    this.dashedPaint.setAntiAlias(true);
    this.dashedPaint.setStrokeWidth(2.0F);
    this.dashedPaint.setStrokeCap(Paint.Cap.ROUND);
    this.dashedPaint.setStyle(Paint.Style.STROKE);
    this.dashedPaint.setPathEffect(new DashPathEffect(new float[] { 5.0F, 10.0F }, 0.0F));
    this.angleStep = 0.5235988F;
    this.vertices = new Vertex[] {
        new Vertex(-1.0F, -1.0F, 1.0F), new Vertex(-1.0F, 1.0F, 1.0F), new Vertex(1.0F, 1.0F, 1.0F), new Vertex(1.0F, -1.0F, 1.0F), new Vertex(-1.0F, -1.0F, -1.0F), new Vertex(-1.0F, 1.0F, -1.0F), new Vertex(1.0F, 1.0F, -1.0F), new Vertex(1.0F, -1.0F, -1.0F) };
    this.edges = new Edge[] { new Edge(this.vertices[0], this.vertices[1]), new Edge(this.vertices[1], this.vertices[2]), new Edge(this.vertices[2], this.vertices[3]), new Edge(this.vertices[3], this.vertices[0]), new Edge(this.vertices[0], this.vertices[4]), new Edge(this.vertices[1], this.vertices[5]), new Edge(this.vertices[2], this.vertices[6]), new Edge(this.vertices[3], this.vertices[7]), new Edge(this.vertices[4], this.vertices[5]), new Edge(this.vertices[5], this.vertices[6]), new Edge(this.vertices[6], this.vertices[7]), new Edge(this.vertices[7], this.vertices[4]) };
  }

  private class Vertex {
    private float x;

    private float y;

    private float z;

    private float screenX;

    private float screenY;

    private float depth;

    private boolean hidden;

    float getScreenX() {
      return this.screenX;
    }

    float getScreenY() {
      return this.screenY;
    }

    boolean isHidden() {
      return this.hidden;
    }

    /**
     * Rotates about X first, then about Y, then divides by depth + 10 for perspective. Rotation
     * keeps each vertex at length sqrt(3), so depth stays within about ±1.73 and the divisor is
     * always positive. With both angles 0 and size 1000, (1, 1, 1) lands at screenX = 3000 / 11 ≈
     * 273 and (1, 1, -1) at 3000 / 9 ≈ 333, so the z = -1 face is drawn larger.
     */
    void project(int size) {
      this
        .screenY = (float)(Math.sin(Cube.this.angleX) * this.z + Math.cos(Cube.this.angleX) * this.y);
      this.depth = (float)(Math.cos(Cube.this.angleX) * this.z - Math.sin(Cube.this.angleX) * this.y);
      this
        .screenX = (float)(Math.sin(Cube.this.angleY) * this.depth + Math.cos(Cube.this.angleY) * this.x);
      this
        .depth = (float)(Math.cos(Cube.this.angleY) * this.depth - Math.sin(Cube.this.angleY) * this.x);
      this.screenX = this.screenX * (size * 3.0F) / (this.depth + 10.0F);
      this.screenY = size * 3.0F * this.screenY / (this.depth + 10.0F);
    }

    void setHidden(boolean hidden) {
      this.hidden = hidden;
    }

    Vertex(float x, float y, float z) {
      this.x = x;
      this.y = y;
      this.z = z;
    }
  }

  private class Edge {
    private Vertex start;

    private Vertex end;

    void addToPaths(Path solidPath, Path dashedPath) {
      // An edge with either endpoint hidden goes to the dashed path. Edges joining two unhidden
      // vertices are solid.
      if (this.start.isHidden() || this.end.isHidden()) {
        dashedPath.moveTo(this.start.getScreenX(), this.start.getScreenY());
        dashedPath.lineTo(this.end.getScreenX(), this.end.getScreenY());
      } else {
        solidPath.moveTo(this.start.getScreenX(), this.start.getScreenY());
        solidPath.lineTo(this.end.getScreenX(), this.end.getScreenY());
      }
    }

    /**
     * Gives x at the given y on the infinite line through the edge's two screen points. For start
     * (0, 0), end (2, 4) and y = 2, it returns (0 - 4 + 0 - 0) / (0 - 4) = 1.
     */
    float xAtY(float y) {
      return (this
        .start.getScreenX() * y - this.end.getScreenX() * y + this.start.getScreenY() * this.end.getScreenX() - this.start.getScreenX() * this.end.getScreenY()) / (this.start.getScreenY() - this.end.getScreenY());
    }

    /**
     * Solves the same line equation for y at a given x, dividing by the difference of the screen x
     * values.
     */
    float yAtX(float x) {
      return (this.start.getScreenY() * x - this.end.getScreenY() * x + this.start.getScreenX() * this.end.getScreenY() - this.start.getScreenY() * this.end.getScreenX()) / (this.start.getScreenX() - this.end.getScreenX());
    }

    Edge(Vertex start, Vertex end) {
      this.start = start;
      this.end = end;
    }
  }

  /**
   * Using the smaller dimension scales the projection so the cube fits both ways.
   */
  private int getMaxSize() {
    return Math.min(getWidth(), getHeight());
  }

  @Override
  protected void onDraw(Canvas canvas) {
    canvas.save();
    // Projected points are centered on the origin, so this moves the cube to the view's middle;
    // restore undoes it.
    canvas.translate(getWidth() / 2, getHeight() / 2);
    int maxSize = getMaxSize();
    for (Vertex vertex : this.vertices)
      vertex.project(maxSize);
    // Must run after projection, since it reads the z = -1 face's new screen points, and before
    // path building, which reads the hidden flags.
    updateVisibility();
    // The paths are reused across frames, so they are reset here to stop old edges from piling up.
    this.solidPath.reset();
    this.dashedPath.reset();
    for (Edge edge : this.edges)
      edge.addToPaths(this.solidPath, this.dashedPath);
    // Dashed edges go down first, so solid lines drawn afterwards lie over them where they cross.
    canvas.drawPath(this.dashedPath, this.dashedPaint);
    canvas.drawPath(this.solidPath, this.solidPaint);
    canvas.restore();
  }
}
