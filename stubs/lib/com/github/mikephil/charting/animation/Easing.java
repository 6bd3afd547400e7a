/*
 * Stand-in for MPAndroidChart (no registry here serves it): only the members this app calls.
 * The pie chart keeps the data it is given and draws plain slices.
 */
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption { EaseInOutQuad }
}
