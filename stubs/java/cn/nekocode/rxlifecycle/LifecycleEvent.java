// Stand-in for nekocode RxLifecycle (cn.nekocode.rxlifecycle.LifecycleEvent), which no registry
// serves: the lifecycle events the app names.
package cn.nekocode.rxlifecycle;

public enum LifecycleEvent {
    DESTROY_VIEW
}
