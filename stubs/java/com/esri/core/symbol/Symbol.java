// Stand-in for ArcGIS Runtime for Android (com.esri.core.symbol.Symbol).
package com.esri.core.symbol;

public abstract class Symbol {
}
