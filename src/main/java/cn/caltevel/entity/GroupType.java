/*
 * Describes one group category as an immutable value: an id, a display name, an action string and
 * the form class to open, which may be null. The fixed serialVersionUID keeps serialized copies
 * readable while the field set is unchanged.
 */
package cn.caltevel.entity;

import java.io.Serializable;

/**
 * 圈子分类 (config/GroupTypeList). viewClass is the publish form, or null.
 */
public class GroupType implements Serializable {

	private static final long serialVersionUID = 2790731384517402117L;

	private int typeId;
	private String typeName;
	private String action;
	private Class viewClass;

	public GroupType(int typeId, String typeName, String action, Class viewClass) {
		this.typeId = typeId;
		this.typeName = typeName;
		this.action = action;
		this.viewClass = viewClass;
	}

	public int getTypeId() {
		return typeId;
	}
	public String getTypeName() {
		return typeName;
	}
	public String getAction() {
		return action;
	}
	public Class getViewClass() {
		return viewClass;
	}
}
