/*
 * Plain data holder for one player view preset; all of its public, mutable fields are set together
 * through the constructor. The viewmode string names the preset, and the nine floats are stored
 * exactly as given, with no range checks.
 */
package com.lanlevan.vr.entity.settings;

/**
 * One player view preset, keyed by viewmode ("default", "fisheye"); fields match the JSON keys.
 */
public class View {
    public String viewmode;
    public float hlookat;
    public float vlookat;
    public float fov;
    public float vrfov;
    public float vrz;
    public float righteye;
    public float fovmin;
    public float fovmax;
    public float defovmax;

    /**
     * The arguments follow the field order; since nine floats sit in a row, swapping two of them
     * still compiles.
     */
    public View(String viewmode, float hlookat, float vlookat, float fov, float vrfov, float vrz,
                float righteye, float fovmin, float fovmax, float defovmax) {
        this.viewmode = viewmode;
        this.hlookat = hlookat;
        this.vlookat = vlookat;
        this.fov = fov;
        this.vrfov = vrfov;
        this.vrz = vrz;
        this.righteye = righteye;
        this.fovmin = fovmin;
        this.fovmax = fovmax;
        this.defovmax = defovmax;
    }
}
