/*
 * When a fragment built on this class attaches, it sends the user to the login screen if
 * UserConfig reports no logged-in user.
 */
package base.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.lenovo.newsapp.StartApp;
import com.lenovo.newsapp.activity.LoginActivity;
import com.lenovo.newsapp.utils.UserConfig;

public abstract class MustBeConnectedFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!UserConfig.hasUserLogged()) {
            StartApp.goToActivity(getActivity(), LoginActivity.class);
        }
    }
}
