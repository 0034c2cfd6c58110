/*
 * Builds a fixed list of five GroupType values, each made from a number, a Chinese name, a dotted
 * key and either a view form class or null; only the goods and boats entries carry a form class.
 */
package cn.caltevel.config;

import cn.caltevel.entity.GroupType;
import cn.caltevel.view.CargoInfoForm;
import cn.caltevel.view.ShipInfoForm;

import java.util.ArrayList;
import java.util.List;

public class GroupTypeList {
	public List<GroupType> groupTypes = new ArrayList();
	
	public GroupTypeList(){
		GroupType groupType1 = new GroupType(0, "动态圈", "group.circle", null);
		GroupType groupType2 = new GroupType(8, "货源信息", "group.goods", CargoInfoForm.class);
		GroupType groupType3 = new GroupType(9, "船舶待运", "group.boats", ShipInfoForm.class);
		GroupType groupType4 = new GroupType(10, "个人求职", "group.jobs", null);
		GroupType groupType5 = new GroupType(11, "企业招聘", "group.recruitment", null);
		
		// List order follows these add calls, not the numbers, which jump from 0 straight to 8.
		this.groupTypes.add(groupType1);
		this.groupTypes.add(groupType2);
		this.groupTypes.add(groupType3);
		this.groupTypes.add(groupType4);
		this.groupTypes.add(groupType5);
	}
	
	
}
