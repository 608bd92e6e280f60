package support.about.core.common;

import com.blankj.utilcode.util.Utils;
import com.vr9.cv62.tvl.R;

/**
 * The app's English name, shown on the about page.
 */
public class AboutTitle {
    public static String getEnglishTitle() {
        return Utils.getApp().getString(R.string.app_name_en);
    }
}
