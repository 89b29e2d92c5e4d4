/*
 * Groups attribute ids into named int arrays, mixing generated R.attr constants with literal
 * integers.
 */
package app.web;

import com.prirarix.servicebao.R;

/*
 * Attribute id arrays for styled views.
 */
@SuppressWarnings("unused")
public final class ResourceIds {
    /**
     * The literal integers stay as written when resources are regenerated, while R.attr references
     * pick up new values on the next build. The fields are final but the arrays are not, so a
     * caller that writes into one changes it for every other reader.
     */
    public static final int[] rowStyles = {R.attr.registerIcon, 2130968968, 2130969048, 2130969103, 2130969178};
    public static final int[] cardStyles = {R.attr.menuTint};
    public static final int[] buttonStyles = {R.attr.video};
    public static final int[] menuStyles = {2130968773};
    public static final int[] listStyles = {R.attr.inputBackground, R.attr.inputHintColor, R.attr.inputIcon, R.attr.inputTextColor, R.attr.inputTint};
    public static final int[] bannerStyles =
            {R.attr.showBack, R.attr.leftIcon, R.attr.rightIcon, R.attr.toolbarSubtitle, R.attr.toolbarTitle, 2130968815, 2130968816};
    public static final int[] navStyles = {2130968627, 2130969027, 2130969028, 2130969029, 2130969087};
    public static final int[] dialogStyles = {R.attr.titleRes, 2130969026};
    public static final int[] popupStyles = {2130969019};
    public static final int[] textStyles = {R.attr.textKey, 2130969035, 2130969036, 2130969037};
    public static final int[] indicatorStyles = {2130968847};
    public static final int[] editTextStyles = {R.attr.hintRes, R.attr.iconRes, R.attr.textRes};
    public static final int[] tabStyles = {R.attr.socialSelected};
}
