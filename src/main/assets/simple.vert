// Full-screen quad; the texture coordinates go through the source's transform.
attribute vec4 position;
attribute vec4 camTexCoordinate;
uniform mat4 camTextureTransform;
varying vec2 v_CamTexCoordinate;

void main() {
    v_CamTexCoordinate = (camTextureTransform * camTexCoordinate).xy;
    gl_Position = position;
}
