/*
 * Receives the result of the location permission request that TemplateClickListener starts. If
 * permission is granted, it replays the template click through the adapter using the stored holder
 * and position. If it is refused, it shows a toast that points the user to the permission
 * settings.
 */
package app.adapter;

import app.util.AppHelper;
import app.util.PermissionHelper;

public class LocationPermissionListener implements PermissionHelper.ResultCallback {
    public final TemplateClickListener templateClickListener;

    public LocationPermissionListener(TemplateClickListener templateClickListener) {
        this.templateClickListener = templateClickListener;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            templateClickListener.adapter.onItemClick(templateClickListener.holder, templateClickListener.position);
        } else {
            AppHelper.showToast(templateClickListener.adapter.getContext(), "请到设置-应用-权限管理中开启定位权限");
        }
    }
}
