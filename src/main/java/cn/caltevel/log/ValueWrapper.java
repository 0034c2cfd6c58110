package cn.caltevel.log;

/**
 * A value with its level, as ValueHolder keeps it.
 */
public class ValueWrapper<T> {

	final Level level;
	final T value;

	public ValueWrapper(Level level, T value) {
		this.level = level;
		this.value = value;
	}
}
