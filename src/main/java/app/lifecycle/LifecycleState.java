/*
 * Six lifecycle states, declared as CREATE, START, RESUME, PAUSE, STOP, DESTROY, which fixes their
 * ordinals at 0 to 5.
 */
package app.lifecycle;

/**
 * 生命周期状态枚举
 */
public enum LifecycleState {

    CREATE,

    START,

    RESUME,

    PAUSE,

    STOP,

    DESTROY
}
