/*
 * Event carrying an int reset level, for which the SELT, OTHER and ALL constants are defined, plus
 * a Class kept in noset.
 */
package cn.caltevel.entity;

/**
 * 符号状态重置
 *
 */
public class GraphicResetEvent{
    
    public int status;
    
    /**
     * 2 无需 重置  除了i冻结的
     * 1 重置其他的
     * 200 重置所有
     */
    public static final int SELT = 2;
    public static final int OTHER = 1;
    public static final int ALL = 200;
    
    public Class noset;
    
    public GraphicResetEvent(int s,Class noSetClass){
        this.status=s;
        this.noset=noSetClass;
    }
}
