package app.lifecycle;

/**
 * 空的标记接口
 */
public interface LifecycleCallback {}
