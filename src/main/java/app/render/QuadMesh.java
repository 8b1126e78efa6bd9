package app.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A unit quad (-1..1) drawn as a triangle strip, with texture coordinates that put the bitmap's
 * first row at the top.
 */
public final class QuadMesh {
    private static final float[] VERTICES = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    private static final float[] TEX_COORDS = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    public final int coordsPerVertex = 2;
    public final int vertexStride = 2 * 4;
    public final int texCoordStride = 2 * 4;
    public final int vertexCount = VERTICES.length / 2;
    public final FloatBuffer vertexArray = floatBuffer(VERTICES);
    public final FloatBuffer texCoordArray = floatBuffer(TEX_COORDS);

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
