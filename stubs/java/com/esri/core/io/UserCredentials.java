// Stand-in for ArcGIS Runtime for Android (com.esri.core.io.UserCredentials): a type only; no service here asks for credentials.
package com.esri.core.io;

public class UserCredentials {
}
