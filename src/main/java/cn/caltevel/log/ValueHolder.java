/*
 * Linked node holding one value as a ValueWrapper.
 */
package cn.caltevel.log;

class ValueHolder<T> {

    private ValueWrapper<?> wrapper;
    private boolean wrapped = false;

    ValueHolder<T> next;

    ValueHolder(T value) {
        setValue(value);
    }

    public Level getLevel() {
        return wrapper.level;
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        return (T) (wrapper == null ? null : (wrapped ? wrapper : wrapper.value));
    }

    @SuppressWarnings("unchecked")
    public void setValue(final T value) {
        if (value == null) {
            wrapper = null;
        } else if (value instanceof ValueWrapper) {
            wrapper = (ValueWrapper) value;
            wrapped = true;
        } else {
            wrapper = new ValueWrapper<T>(Level.DEFAULT, value);
            wrapped = false;
        }
    }

}
