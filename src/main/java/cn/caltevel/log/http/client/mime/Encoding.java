/*
 * Encoding enum whose only constant is DEFAULT; it has no fields.
 */
package cn.caltevel.log.http.client.mime;

public enum Encoding {
	DEFAULT
}
