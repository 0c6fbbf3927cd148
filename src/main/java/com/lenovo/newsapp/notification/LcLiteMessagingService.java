package com.lenovo.newsapp.notification;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Firebase Messaging Service to deal with incoming data push notification; Firebase hands new
 * tokens to the same service, so it extends LcLiteIdService.
 */
public class LcLiteMessagingService extends LcLiteIdService {

    /**
     * Routes a data push by pushType; any other value is ignored.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Context context = getApplicationContext();
        Map<String, String> data = message.getData();

        String pushType = data.get("pushType");
        String contentTypeId = data.get("contentTypeId");
        String entryId = data.get("entryId");

        String commentIdString = data.get("commentId");
        Long commentId = null;
        if (commentIdString != null) {
            // A non-numeric commentId throws NumberFormatException here.
            commentId = Long.parseLong(commentIdString);
        }

        String commentMessage = data.get("commentMessage");

        // A push without pushType is ignored, like one of an unknown type.
        if (pushType == null) {
            return;
        }
        switch (pushType) {
            case "ContentfulEntry":
                new ContentfulNotificationBuilder(entryId, contentTypeId).start(context);
                break;
            case "Comment":
                new CommentNotificationBuilder(entryId, commentId, commentMessage).startProcess(context);
                break;
        }
    }
}
