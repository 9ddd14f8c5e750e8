// Stand-in for com.denzcoskun:imageslider's scale types (see ImageSlider): the one the app uses.
package com.denzcoskun.imageslider.constants;

public enum ScaleTypes {
    FIT
}
