// Thermal effect. The program is built with USE_camTexture (live camera or video: each pixel's
// brightness, moved on by the scan time, picks a colour of the palette, the brightest the first
// colour) or USE_background (the still picture, already mapped on the CPU, shown as it is).
#extension GL_OES_EGL_image_external : require
precision mediump float;
varying vec2 v_CamTexCoordinate;
uniform samplerExternalOES camTexture;
uniform sampler2D background;
uniform float scan;
uniform float maxPaletteColors;
uniform vec4 palette[16];

void main() {
#ifdef USE_background
    gl_FragColor = texture2D(background, v_CamTexCoordinate);
#else
    vec4 c = texture2D(camTexture, v_CamTexCoordinate);
    float level = fract(dot(c.rgb, vec3(0.299, 0.587, 0.114)) * 0.999 + scan / 6.2831853);
    float pos = (1.0 - level) * (maxPaletteColors - 1.0);
    vec4 colour = palette[0];
    for (int i = 0; i < 15; i++) {
        if (float(i) < maxPaletteColors - 1.0) {
            colour = mix(colour, palette[i + 1], clamp(pos - float(i), 0.0, 1.0));
        }
    }
    gl_FragColor = vec4(colour.rgb, 1.0);
#endif
}
