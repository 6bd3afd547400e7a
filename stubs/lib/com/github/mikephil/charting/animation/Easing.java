/*
 * Stand-in for MPAndroidChart (no registry here serves it): only the members this app calls.
 * The pie chart keeps the data it is given and draws its slices with their labels and values.
 */
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption { EaseInOutQuad }
}
