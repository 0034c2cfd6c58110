/*
 * Generic reply wrapper whose data list holds elements of T or of any subtype.
 */
package cn.caltevel.entity;

import java.util.List;

/**
 * 接口的返回包装
 */
public class Data<T> {
	public List<? extends T> data;
}
