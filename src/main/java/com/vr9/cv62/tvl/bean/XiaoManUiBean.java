package com.vr9.cv62.tvl.bean;

import com.bx.xmsdk.bean.MaterialBean;

import java.util.List;

/**
 * The XiaoMan ad materials last received; null until they are set.
 */
public class XiaoManUiBean {
    public static XiaoManUiBean instance;
    public List<MaterialBean> materialBeans;

    public static XiaoManUiBean getInstance() {
        return instance;
    }

    public List<MaterialBean> getMaterialBeans() {
        return materialBeans;
    }
}
