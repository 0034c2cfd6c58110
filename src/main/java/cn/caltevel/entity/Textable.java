/*
 * Contract for any type that supplies a descriptive text through getText.
 */
package cn.caltevel.entity;

public interface Textable {
	/**获取描述文本*/
	public String getText();
}
