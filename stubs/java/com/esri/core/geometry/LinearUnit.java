// Stand-in for ArcGIS Runtime for Android (com.esri.core.geometry.LinearUnit).
package com.esri.core.geometry;

public class LinearUnit extends Unit {
}
