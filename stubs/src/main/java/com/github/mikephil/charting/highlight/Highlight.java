// Stand-in for the MPAndroidChart library (not served here): charts draw nothing.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
