/*
 * Log level enum with the single constant DEFAULT.
 */
package cn.caltevel.log;

public enum Level {
	DEFAULT
}
