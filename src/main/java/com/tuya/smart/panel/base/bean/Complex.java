/*
 * A mutable complex number with public fields. The arithmetic methods each return a new instance
 * and leave both operands unchanged.
 */
package com.tuya.smart.panel.base.bean;

/**
 * 复数（音乐律动的 FFT 用）：real 实部，image 虚部
 */
public class Complex {

    public double real;
    public double image;

    public Complex() {
    }

    public Complex(double real) {
        this.real = real;
    }

    public Complex(double real, double image) {
        this.real = real;
        this.image = image;
    }

    /**
     * 乘
     */
    public Complex cc(Complex other) {
        // (a+bi)(c+di) = (ac−bd) + (ad+bc)i; for example (1+2i)(3+4i) gives −5+10i.
        return new Complex(real * other.real - image * other.image, real * other.image + image * other.real);
    }

    /**
     * 减
     */
    public Complex cut(Complex other) {
        return new Complex(real - other.real, image - other.image);
    }

    /**
     * 加
     */
    public Complex sum(Complex other) {
        return new Complex(real + other.real, image + other.image);
    }

    /**
     * 模（取整前）
     */
    public double getIntValue() {
        // Returns the unrounded modulus: 3+4i gives 5.0.
        return Math.sqrt(real * real + image * image);
    }
}
