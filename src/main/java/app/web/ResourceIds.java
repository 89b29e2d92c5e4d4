package app.web;

/*
 * Attribute id arrays for styled views.
 */
@SuppressWarnings("unused")
public final class ResourceIds {
    /**
     * Each array lists attribute ids in ascending order, the order styled-attribute lookups index
     * by position.
     */
    public static final int[] rowStyles = {2130968862, 2130968968, 2130969048, 2130969103, 2130969178};
    public static final int[] cardStyles = {2130968758};
    public static final int[] buttonStyles = {2130969176};
    public static final int[] menuStyles = {2130968773};
    public static final int[] listStyles = {2130968786, 2130968787, 2130968788};
    /**
     * Positions within each array are the indexes callers use to read values, so reordering shifts
     * every lookup.
     */
    public static final int[] bannerStyles =
            {2130968810, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968816};
    public static final int[] navStyles = {2130968627, 2130969027, 2130969028, 2130969029, 2130969087};
    public static final int[] dialogStyles = {2130969025, 2130969026};
    public static final int[] popupStyles = {2130969019};
    public static final int[] textStyles = {2130968864, 2130969035, 2130969036, 2130969037};
    public static final int[] indicatorStyles = {2130968847};
    public static final int[] editTextStyles = {2130969082};
    public static final int[] tabStyles = {2130968878};
}
