// Stand-in for nekocode RxLifecycle (cn.nekocode.rxlifecycle.RxLifecycle), which no registry serves:
// bind(Activity) adds a headless framework fragment that reports the activity's lifecycle, and
// disposeObservableWhen(event) disposes each stream composed with it when that event happens.
package cn.nekocode.rxlifecycle;

import android.app.Activity;
import android.app.Fragment;

import java.util.EnumMap;
import java.util.Map;
import java.util.WeakHashMap;

import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.CompositeDisposable;

public class RxLifecycle {

    private static final String TAG = "cn.nekocode.rxlifecycle.BindingFragment";

    /**
     * One fragment per activity, kept here because bind may run off the main thread (the fragment
     * transaction is then carried out later on the main thread).
     */
    private static final Map<Activity, BindingFragment> FRAGMENTS = new WeakHashMap<>();

    private final BindingFragment fragment;

    private RxLifecycle(BindingFragment fragment) {
        this.fragment = fragment;
    }

    public static RxLifecycle bind(Activity activity) {
        synchronized (FRAGMENTS) {
            BindingFragment fragment = FRAGMENTS.get(activity);
            if (fragment == null) {
                fragment = new BindingFragment();
                FRAGMENTS.put(activity, fragment);
                if (activity.isDestroyed()) {
                    // Too late to observe: the views are gone, so every stream is disposed at once.
                    fragment.disposables(LifecycleEvent.DESTROY_VIEW).dispose();
                } else {
                    activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                }
            }
            return new RxLifecycle(fragment);
        }
    }

    public <T> ObservableTransformer<T, T> disposeObservableWhen(final LifecycleEvent event) {
        return upstream -> upstream.doOnSubscribe(disposable -> fragment.disposables(event).add(disposable));
    }

    /**
     * Headless fragment: disposes what was registered for an event once the event happens;
     * anything registered afterwards is disposed at once.
     */
    public static class BindingFragment extends Fragment {
        private final Map<LifecycleEvent, CompositeDisposable> disposables = new EnumMap<>(LifecycleEvent.class);

        synchronized CompositeDisposable disposables(LifecycleEvent event) {
            CompositeDisposable composite = disposables.get(event);
            if (composite == null) {
                composite = new CompositeDisposable();
                disposables.put(event, composite);
            }
            return composite;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            disposables(LifecycleEvent.DESTROY_VIEW).dispose();
        }
    }
}
