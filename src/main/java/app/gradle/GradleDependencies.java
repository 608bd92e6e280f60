/*
 * Keeps the lines of a Gradle dependencies block as Java string constants; as strings in an array,
 * they play no part in building this code. Each entry is a full implementation line with four
 * leading spaces. The entries cover local libs jars and aars, AndroidX support, image loading, a
 * local database, analytics, crash reporting, push messaging with vendor plugins, ads and several
 * UI widgets.
 */
package app.gradle;

/**
 * gradle 依赖相关的文本行
 */
public final class GradleDependencies {

    /**
     * The blank lines and comments only group entries in the source; at run time this is a flat
     * array in source order. The first line takes every jar and aar under libs, and the rest name
     * artifacts with fixed versions. Two entries differ in form: one wraps its coordinate in
     * parentheses, and one has two spaces after implementation. Exact text comparisons against
     * these lines must account for both.
     */
    public static final String[] dependencyLines = {
            "    implementation fileTree(include: ['*.jar', '*.aar'], dir: 'libs')",

            // 基础系统库
            "    implementation 'androidx.appcompat:appcompat:1.1.0'",             // 兼容包
            "    implementation 'androidx.constraintlayout:constraintlayout:1.1.3'", // 布局
            "    implementation 'androidx.legacy:legacy-support-v4:1.0.0'",         // 旧版支持
            "    implementation 'com.google.android.material:material:1.2.1'",      // 材料设计组件
            "    implementation 'androidx.multidex:multidex:2.0.1'",                // 多 dex 支持
            "    implementation 'androidx.recyclerview:recyclerview:1.1.0'",        // 列表控件

            "    implementation 'org.litepal.guolindev:core:3.2.3'",               // 本地数据库框架
            "    implementation 'com.jakewharton:butterknife:10.1.0'",             // 视图绑定
            "    implementation 'com.trello:rxlifecycle-components:0.6.1'",        // 生命周期管理扩展
            "    implementation 'com.github.bumptech.glide:glide:4.11.0'",         // 图片加载

            "    implementation 'com.daimajia.easing:library:2.0@aar'",            // 缓动
            "    implementation 'com.daimajia.androidanimations:library:2.3@aar'",// 动画库
            "    implementation 'com.alibaba:fastjson:1.2.56'",                     // 阿里 JSON 工具
            "    implementation 'com.github.goweii:AnyLayer:2.5.0'",               // 全局浮层控件
            "    implementation 'com.tencent.bugly:crashreport:3.3.1'",            // 腾讯 Bugly
            "    implementation 'com.tencent.bugly:nativecrashreport:3.7.500'",
            "    implementation 'com.muddzdev:styleabletoast:2.2.3'",              // 自定义 Toast
            "    implementation 'com.ms:Banner-androidx:2.3.17'",                  // 轮播图
            "    implementation 'jp.wasabeef:glide-transformations:4.1.0'",        // 图片加载扩展
            "    implementation 'com.yanzhenjie.recyclerview:support:1.3.2'",      // 列表增强扩展

            "    implementation 'com.gitee.dvoyages:Android_BafenyiSdk_cn:2.8.4'",
            "    implementation 'com.gitee.dvoyages:Android_BafenyiAd_cn:2.9.5'",  // 广告插件
            "    implementation 'cn.jiguang.sdk:jcore:2.7.6'",                     // 极光核心
            "    implementation 'cn.jiguang.sdk:janalytics:2.1.3'",               // 极光统计
            "    implementation 'cn.jiguang.sdk:jpush:4.0.0'",                    // 极光推送
            "    implementation 'com.huawei.hms:push:5.1.1.301'",                 // 华为推送
            "    implementation 'cn.jiguang.sdk.plugin:huawei:4.0.0'",
            "    implementation 'cn.jiguang.sdk.plugin:xiaomi:4.0.0'",             // 小米推送插件
            "    implementation 'cn.jiguang.sdk.plugin:oppo:4.0.0'",
            "    implementation 'cn.jiguang.sdk.plugin:vivo:4.0.0'",
            "    implementation 'cn.jiguang.sdk.plugin:meizu:4.0.0'",

            "    implementation 'com.haibin:calendarview:3.6.8'",                  // 日历控件
            "    implementation 'com.github.open-android:WheelPicker:v1.0.0'",     // 滚轮选择控件
            "    implementation 'com.github.smarxpan:NotchScreenTool:0.0.1'",      // Notch适配工具
            "    implementation 'org.greenrobot:eventbus:3.2.0'",                  // EventBus
            "    implementation ('com.bx:xmsdk:1.5.3.4')",
            "    implementation  'com.tencent.mm.opensdk:wechat-sdk-android-without-mta:6.6.5'",
            "    implementation 'com.tencent.map.geolocation:TencentLocationSdk-openplatform:7.3.0'"
    };
}
