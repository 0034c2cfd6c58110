// Stand-in for ArcGIS Runtime for Android (com.esri.core.geometry.Polyline).
package com.esri.core.geometry;

public class Polyline extends MultiPath {
}
