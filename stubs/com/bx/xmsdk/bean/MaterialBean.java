/* Stand-in for the XM ad SDK material bean (ad service, not rebuilt): a plain data holder. */
package com.bx.xmsdk.bean;

public class MaterialBean {

    public String materialPath;
    public String placeId;
    public String placeMaterialId;
    public String materialId;

    public String getMaterialPath() {
        return materialPath;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getPlaceMaterialId() {
        return placeMaterialId;
    }

    public String getMaterialId() {
        return materialId;
    }
}
