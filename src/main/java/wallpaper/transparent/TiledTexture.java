/*
 * Uploads a bitmap to OpenGL ES as textures no larger than the device's maximum texture size, and
 * draws them as a grid of textured quads. initGl must run first, on the GL thread. It builds the
 * static shader program, looks up its handles and reads the size limit, which the constructor uses
 * as the tile size. The constructor numbers tiles from the bottom row up. draw rewrites one shared
 * vertex buffer for each tile before drawing it, and releaseTextures deletes the texture names.
 */
package wallpaper.transparent;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import gl.GlUtil;

class TiledTexture {
    private int columns;
    private int rows;
    private int width;
    private int height;
    private float aspectRatio;
    private int[] textures;
    private int tileSize;

    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    /**
     * Holds six x, y, z vertices for two triangles, and the z entries are never written, so they
     * stay 0.
     */
    private final float[] vertices = new float[18];
    private static final float textureCoordinates[] = {
            0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f
    };
    private boolean ready = false;

    private static int uTextureHandle;
    private static int aTexCoordsHandle;
    private static int uMVPMatrixHandle;
    private static int aPositionHandle;
    private static int program;
    private static int maxTextureSize;

    static void initGl() {
        String vertexShader =
                "uniform mat4 uMVPMatrix;" +
                        "attribute vec4 aPosition;" +
                        "attribute vec2 aTexCoords;" +
                        "varying vec2 vTexCoords;" +
                        "void main(){" +
                        "  vTexCoords = aTexCoords;" +
                        "  gl_Position = uMVPMatrix * aPosition;" +
                        "}";
        String fragmentShader =
                "precision mediump float;" +
                        "uniform sampler2D uTexture;" +
                        "varying vec2 vTexCoords;" +
                        "void main(){" +
                        "  gl_FragColor = texture2D(uTexture, vTexCoords);" +
                        "}";
        program = GlUtil.createProgram(GlUtil.loadShader(GLES20.GL_VERTEX_SHADER, vertexShader),
                GlUtil.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader), null);
        aPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        aTexCoordsHandle = GLES20.glGetAttribLocation(program, "aTexCoords");
        uMVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        uTextureHandle = GLES20.glGetUniformLocation(program, "uTexture");
        int[] glValue = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, glValue, 0);
        maxTextureSize = glValue[0];
    }

    /**
     * With a null bitmap, draw and releaseTextures do nothing. Otherwise the bitmap is recycled at
     * the end, so the caller must not use it afterwards.
     */
    TiledTexture(Bitmap bitmap) {
        tileSize = maxTextureSize;
        if (bitmap == null) {
            return;
        }
        ready = true;
        vertexBuffer = GlUtil.createFloatBuffer(6 * 3);
        texCoordBuffer = GlUtil.toFloatBuffer(textureCoordinates);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        aspectRatio = (float) width / height;
        final int yOffset = height % tileSize;
        // Split the bitmap into tiles no larger than the maximum GL texture size
        columns = width / (tileSize + 1) + 1;
        rows = height / (tileSize + 1) + 1;
        textures = new int[columns * rows];
        if (columns == 1 && rows == 1) {
            textures[0] = GlUtil.loadTexture(bitmap);
        } else {
            Rect rect = new Rect();
            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < columns; x++) {
                    // Row y counts up from the bottom of the bitmap, whose pixel rows run
                    // downward.
                    rect.set(x * tileSize, (rows - y - 1) * tileSize,
                            (x + 1) * tileSize, (rows - y) * tileSize);
                    // Keep the bottom rows full-sized; only the top row is partial
                    if (yOffset > 0) {
                        // With height 5000 and tileSize 4096, rows is 2 and yOffset is 904. Row 0
                        // shifts from 4096..8192 to 904..5000, and row 1 shifts to -3192..904,
                        // which the intersect trims to 0..904.
                        rect.offset(0, -tileSize + yOffset);
                    }
                    rect.intersect(0, 0, width, height);
                    Bitmap tile = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
                    textures[y * columns + x] = GlUtil.loadTexture(tile);
                    tile.recycle();
                }
            }
        }
        bitmap.recycle();
    }

    void releaseTextures() {
        if (textures != null) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
            GlUtil.checkGlError("Destroy picture");
        }
    }

    void draw(float[] modelViewProjectionMatrix) {
        if (!ready) {
            return;
        }
        // Attributes point at client-side buffers, which GL reads at each draw call, so rewriting
        // vertexBuffer per tile takes effect. The strides are three and two floats.
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(uMVPMatrixHandle, 1, false, modelViewProjectionMatrix, 0);
        GlUtil.checkGlError("glUniformMatrix4fv");
        GLES20.glEnableVertexAttribArray(aPositionHandle);
        GLES20.glVertexAttribPointer(aPositionHandle, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(uTextureHandle, 0);
        GLES20.glVertexAttribPointer(aTexCoordsHandle, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(aTexCoordsHandle);

        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                // Two triangles per tile, clamped to the picture's edges
                vertices[3] = vertices[0] = vertices[9] = -aspectRatio * Math.min(-1 + 2f * x * tileSize / width, 1);
                vertices[10] = vertices[16] = vertices[1] = Math.min(-1 + 2f * (y + 1) * tileSize / height, 1);
                vertices[15] = vertices[12] = vertices[6] = -aspectRatio * Math.min(-1 + 2f * (x + 1) * tileSize / width, 1);
                vertices[13] = vertices[7] = vertices[4] = Math.min(-1 + 2f * y * tileSize / height, 1);

                // put leaves the position at 18, so it is reset for GL to read from the start and
                // for the next tile to overwrite.
                vertexBuffer.put(vertices);
                ((Buffer) vertexBuffer).position(0);

                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[y * columns + x]);
                GlUtil.checkGlError("glBindTexture");
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertices.length / 3);
            }
        }
        GLES20.glDisableVertexAttribArray(aPositionHandle);
        GLES20.glDisableVertexAttribArray(aTexCoordsHandle);
    }
}
