/*
 * Ends an Rx stream when an Activity is destroyed. bind applies takeUntil with an Observable that
 * is fed by Application lifecycle callbacks. Each subscription registers its own callbacks and
 * removes them when that signal's subscription ends.
 */
package activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public class ContextTransformers {

    /**
     * Ends the stream once the context, when it is an Activity, is destroyed; any other context
     * passes the stream through.
     */
    public static <T> ObservableTransformer<T, T> bind(Context context) {
        if (!(context instanceof Activity)) {
            return upstream -> upstream;
        }
        Activity activity = (Activity) context;
        Observable<Activity> destroyed = Observable.create(emitter -> {
            // An activity that is already destroyed will get no further onActivityDestroyed, so
            // the signal fires at once and no callbacks are registered.
            if (activity.isDestroyed()) {
                emitter.onNext(activity);
                return;
            }
            Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityDestroyed(Activity destroyedActivity) {
                    emitter.onNext(destroyedActivity);
                }

                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }
            };
            activity.registerActivityLifecycleCallbacks(callbacks);
            // Runs when takeUntil disposes the signal, after its first emission or when the
            // downstream is disposed. Without it the Application would keep the callbacks, and
            // through them the activity, reachable.
            emitter.setCancellable(() -> activity.unregisterActivityLifecycleCallbacks(callbacks));
        });
        // Nothing is registered until a subscriber arrives, because Observable.create only runs
        // its body on subscribe.
        return upstream -> upstream.takeUntil(destroyed);
    }
}
