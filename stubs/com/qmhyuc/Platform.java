// Stand-in for the channel platform SDK's Platform: not rebuilt here, and it has no server. It
// keeps the notifiers that the game sets, for Sdk, User and Payment to answer through.
package com.qmhyuc;

import com.qmhyuc.notifier.ExitNotifier;
import com.qmhyuc.notifier.InitNotifier;
import com.qmhyuc.notifier.LoginNotifier;
import com.qmhyuc.notifier.LogoutNotifier;
import com.qmhyuc.notifier.PayNotifier;
import com.qmhyuc.notifier.SwitchAccountNotifier;

public class Platform {
    private static final Platform instance = new Platform();

    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    LogoutNotifier logoutNotifier;
    SwitchAccountNotifier switchAccountNotifier;
    PayNotifier payNotifier;
    ExitNotifier exitNotifier;

    public static Platform getInstance() {
        return instance;
    }

    public void setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
    }

    public void setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
    }

    public void setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
    }

    public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
    }

    public void setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
    }

    public void setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
    }

    /**
     * The platform shows its own exit dialog.
     */
    public boolean isShowExitDialog() {
        return true;
    }
}
