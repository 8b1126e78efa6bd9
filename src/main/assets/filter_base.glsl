// Base of the picture filters: the picture as it is.
precision mediump float;
uniform sampler2D background;
varying vec2 v_CamTexCoordinate;

void main() {
    gl_FragColor = texture2D(background, v_CamTexCoordinate);
}
