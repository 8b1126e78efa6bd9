/*
 * Mutable description of one effect setting: its title, uniform name, value range, default and
 * scaling fields, with clampParam keeping a value inside the range. Each constructor sets only the
 * fields it takes, and every other field keeps its initializer.
 */
package com.draralix.CameraLib.EffectModel;

public class EffectParameter {
    public String type = "FLOAT";
    public String title = "";
    public String sellItemId = "";
    public String uniformName = "";
    public float defValue = 0.0f;
    public float minValue = 0.0f;
    public float maxValue = 100.0f;
    public float multiplier = 1f;
    public float valDivider = 1f;
    public float add = 0;
    public int fbo = 1;
    public boolean visible = true;

    /**
     * Example with the default range 0..100: 150 returns 100, -5 returns 0, and 42 is returned
     * unchanged.
     */
    public float clampParam(float value) {
        if (value > maxValue) {
            return maxValue;
        }
        if (value < minValue) {
            return minValue;
        }
        return value;
    }

    /**
     * Leaves minValue at 0, multiplier at 1 and add at 0.
     */
    public EffectParameter(String title, String uniformName, float maxValue, float valDivider, float defValue) {
        this.title = title;
        this.uniformName = uniformName;
        this.maxValue = maxValue;
        this.valDivider = valDivider;
        this.defValue = defValue;
    }

    public EffectParameter(String title, String uniformName, float maxValue) {
        this.title = title;
        this.uniformName = uniformName;
        this.maxValue = maxValue;
    }

    public EffectParameter(String title, String uniformName) {
        this.title = title;
        this.uniformName = uniformName;
    }

    public EffectParameter() {
    }

    /**
     * fbo and visible are left out of the text.
     */
    @Override
    public String toString() {
        return "EffectParameter{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", sellItemId='" + sellItemId + '\'' +
                ", uniformName='" + uniformName + '\'' +
                ", defValue=" + defValue +
                ", minValue=" + minValue +
                ", maxValue=" + maxValue +
                ", multiplier=" + multiplier +
                ", valDivider=" + valDivider +
                ", add=" + add +
                '}';
    }
}
