// The picture mirrored left to right.
precision mediump float;
uniform sampler2D background;
varying vec2 v_CamTexCoordinate;

void main() {
    gl_FragColor = texture2D(background, vec2(1.0 - v_CamTexCoordinate.x, v_CamTexCoordinate.y));
}
