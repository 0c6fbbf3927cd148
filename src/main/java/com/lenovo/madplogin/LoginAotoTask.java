/*
 * Runs a DetailTask for the given callback and keeps it in a static field, so cancel stops the
 * task from the latest execute and throws if execute never ran.
 */
package com.lenovo.madplogin;

import com.lenovo.madplogin.callback.LoginAotoDetailCallback;
import com.lenovo.madplogin.task.DetailTask;

public class LoginAotoTask {

    private static DetailTask task;

    public static void execute(LoginAotoDetailCallback callback) {
        task = new DetailTask(callback);
        task.execute();
    }

    public static void cancel() {
        if (task != null)
            task.cancel(true);
        else
            throw new UnsupportedOperationException("You cannot cancel this task before execute()");
    }

}
