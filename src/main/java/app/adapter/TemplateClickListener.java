/*
 * Handles a tap on a watermark template row. Templates whose classes value is "card" first request
 * fine location permission through PermissionHelper, and LocationPermissionListener continues the
 * click once permission is granted. Any other template goes straight to the adapter's onItemClick.
 * The adapter, position and holder are kept in public fields so the permission callback can replay
 * the click.
 */
package app.adapter;

import android.Manifest;
import android.view.View;

import app.util.PermissionHelper;

public class TemplateClickListener implements View.OnClickListener {
    public final WaterTemplateAdapter adapter;
    public final int position;
    public final WaterTemplateAdapter.WaterTemplateViewHolder holder;

    public TemplateClickListener(WaterTemplateAdapter adapter, int position, WaterTemplateAdapter.WaterTemplateViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.getTemplates().get(position).getClasses().equals("card")) {
            //申请定位权限
            String[] locationPermission = {Manifest.permission.ACCESS_FINE_LOCATION};
            PermissionHelper.requestPermissions(adapter.getContext(), "local1",
                    1041, "定位权限: 打卡水印需要申请定位权限定位您的具体位置",
                    locationPermission, new LocationPermissionListener(this));
        } else {
            adapter.onItemClick(holder, position);
        }


    }

}
