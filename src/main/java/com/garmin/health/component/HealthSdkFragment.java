package com.garmin.health.component;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * Lifecycle class to coordinate sending off any Garmin Health Service ready requests in the {@link
 * #onResume()} method of any Fragment which is associated with a {@link HealthSdkActivity} once its
 * containing activity has indicated that it has received the Health Service Ready callback.
 */
@HealthApi(FlavorProfile.CORE)
public abstract class HealthSdkFragment extends Fragment implements HealthSdkStateListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentActivity activity = getActivity();
        // The fragment relies on its host for SDK state callbacks, so any other host, or no host
        // at all, fails immediately.
        if (!(activity instanceof HealthSdkActivity)) {
            final StringBuilder sb =
                    new StringBuilder("HealthSdkFragment must be attached to a HealthSdkActivity\n");
            sb.append(String.format("\tFragment [%s] extending HealthSdkFragment is attached to:",
                    getClass().getSimpleName()));
            // Lists the host's class hierarchy with one more tab per level, for example "-->
            // MyActivity" then an indented "--> AppCompatActivity". A null activity leaves only
            // the header.
            Class currentClass = activity != null ? activity.getClass() : null;
            // Stops at Object, at null, or after 20 levels, whichever comes first.
            for (int i = 0;
                 !Objects.equals(currentClass, Object.class) && currentClass != null && i < 20;
                 ++i, currentClass = currentClass.getSuperclass()) {
                sb.append("\n\t");
                for (int j = 0; j < i; ++j) {
                    sb.append('\t');
                }
                sb.append("--> ");
                sb.append(currentClass.getSimpleName());
            }
            throw new AssertionError(sb.toString());

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final FragmentActivity activity = getActivity();
        // Registers on every resume. The activity's set ignores repeats, and a started SDK replays
        // onHealthSdkReady.
        if (activity instanceof HealthSdkActivity) {
            ((HealthSdkActivity) activity).registerSdkStateListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        final FragmentActivity activity = getActivity();
        // Unregistering posts onHealthSdkReleased to this fragment on each stop.
        if (activity instanceof HealthSdkActivity) {
            ((HealthSdkActivity) activity).unregisterSdkStateListener(this);
        }
    }

    /**
     * This method is called whenever an error occurs in the Garmin Health Service or an exception
     * has been thrown by the SDK.
     *
     * @param t Error or exception from the Garmin Health Service
     */
    @Override
    public abstract void onHealthSdkError(Throwable t);

    /**
     * This method is called whenever the Garmin Health Service has been fully initialized on this
     * device and is ready to take requests.
     */
    @Override
    public abstract void onHealthSdkReady();

    /**
     * This method is called whenever the Garmin Health Service has been torn down and the user is
     * unloading their ready Fragment.
     */
    @Override
    public abstract void onHealthSdkReleased();

}
