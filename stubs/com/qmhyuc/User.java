// Stand-in for the channel platform SDK's account service: not rebuilt here, and it has no
// server. Login signs in an account that it makes itself; logout and login answer through the
// notifiers.
package com.qmhyuc;

import android.app.Activity;
import android.util.Log;

import com.qmhyuc.entity.GameRoleInfo;
import com.qmhyuc.entity.UserInfo;

import java.util.Random;
import java.util.UUID;

public class User {
    private static final String TAG = "User";
    private static final User instance = new User();
    private final String uid = String.valueOf(10000000 + new Random().nextInt(90000000));

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        String token = UUID.randomUUID().toString().replace("-", "");
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        Platform.getInstance().loginNotifier.onSuccess(new UserInfo(uid, token, time));
    }

    public void logout(Activity activity) {
        Platform.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isCreate) {
        Log.i(TAG, "setGameRoleInfo " + role + " create=" + isCreate);
    }
}
