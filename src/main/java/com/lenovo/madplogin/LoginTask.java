/*
 * Starts a login task with tenant, credentials and an auto-login flag, keeping the latest one in a
 * static field for cancel, which throws if nothing was started.
 */
package com.lenovo.madplogin;

import com.lenovo.madplogin.callback.LoginDetailCallback;

public class LoginTask {

    /**
     * Fully qualified because this class shares its simple name with the task class it holds.
     */
    private static com.lenovo.madplogin.task.LoginTask task;

    public static void execute(String username, String password, boolean isAuto, LoginDetailCallback callback) {
        // Without a tenant argument the fixed default tenant "acme" is used.
        execute("acme", username, password, isAuto, callback);
    }

    public static void execute(String tenant, String username, String password, boolean isAuto, LoginDetailCallback callback) {
        task = new com.lenovo.madplogin.task.LoginTask(tenant, username, password, isAuto, callback);
        task.execute();
    }

    public static void cancel() {
        if (task != null)
            task.cancel(true);
        else
            throw new UnsupportedOperationException("You cannot cancel this task before execute()");
    }

}
