/*
 * On every resume, an activity built on this class sends the user to the login screen when
 * UserConfig reports no logged-in user.
 */
package base.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.lenovo.newsapp.StartApp;
import com.lenovo.newsapp.activity.LoginActivity;
import com.lenovo.newsapp.utils.UserConfig;

public abstract class MustBeConnectedActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();

        if (!UserConfig.hasUserLogged()) {
            StartApp.goToActivity(this, LoginActivity.class);
        }
    }
}
