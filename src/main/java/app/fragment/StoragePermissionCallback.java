/*
 * Turns a storage permission result into either the fragment's storage tip or a toast that sends
 * the user to the system settings to enable the permission.
 */
package app.fragment;

import com.vr9.cv62.tvl.fragment.GeneralFragment;

import app.util.AppHelper;
import app.util.PermissionHelper;

/**
 * 存储权限回调
 * 权限授予/拒绝逻辑。
 * 被权限助手调用
 */
public class StoragePermissionCallback implements PermissionHelper.ResultCallback {
    public final GeneralFragment fragment;

    public StoragePermissionCallback(GeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean granted) {
        // Only a grant reaches the fragment; a denial is handled here with a toast alone.
        if (granted) {
            fragment.showStorageTip();
        } else {
            AppHelper.showToast(fragment.requireContext(), "请到设置-应用-权限管理中开启存储权限");
        }
    }
}
