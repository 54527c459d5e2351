/*
 * Holds five fixed integer tables of attribute ids under separate names; nothing in this class
 * reads them.
 */
package app.resources;

public abstract class AttributeIds
{
    /**
     * themeAttrs and tintAttrs share their first value, so one id can sit in more than one table.
     */
    public static final int[] themeAttrs = {
            16843173, 16843551, 16844359, 2130968624, 2130969164
    };
    public static final int[] navigationAttrs = {
            2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068
    };
    public static final int[] toolbarAttrs = {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969060, 2130969069, 2130969070,
            2130969071, 2130969771
    };
    public static final int[] preferenceAttrs = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051
    };
    public static final int[] tintAttrs = {
            16843173, 16844052
    };
}
