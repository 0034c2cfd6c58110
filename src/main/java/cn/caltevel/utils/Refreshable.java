/*
 * Interface with one no-argument method, refresh2, for implementers to provide.
 */
package cn.caltevel.utils;

public interface Refreshable {
    void refresh2();
}
