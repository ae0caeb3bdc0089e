/*
 * Stand-in for the PDF SDK's Matrix2D, which no registry serves: the affine matrix
 * [a b 0; c d 0; e f 1] from page points to device pixels. A plain value; no page ever gives one,
 * since no document is ever made (Library.initialize always refuses).
 */
package com.zaltero.sdk.common.fxcrt;

public class Matrix2D {
    public float a;
    public float b;
    public float c;
    public float d;
    public float e;
    public float f;

    public Matrix2D(float a, float b, float c, float d, float e, float f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
