/*
 * Editable profile fields, each carrying a string key returned by getValue. A key can differ from
 * the constant's name: YEAR maps to workyears and DUTY to office.
 */
package cn.caltevel.mine;

public enum PropertyKey
{
    PHOTO("photo"),
    SEX("sex"),
    AGE("age"),
    YEAR("workyears"),
    COMPANY("company"),
    DUTY("office"),
    CONTACT("contact"),
    MMSI("mmsi"),
    IMO("imo");
    
    private String value;
    
    private PropertyKey(String value)
    {
        this.value = value;
    }
    
    public String getValue()
    {
        return value;
    }
}
