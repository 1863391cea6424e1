/* Stand-in (stubs/) for the Facebook SDK's GameRequestDialog: starts the game request activity for a request's content. */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.GameRequestContent;

public final class GameRequestDialog {
    public static final int REQUEST_CODE = 0xFAD0;

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(GameRequestContent content) {
        Intent intent = new Intent("com.facebook.GAME_REQUEST");
        intent.putExtra("title", content.getTitle());
        intent.putExtra("message", content.getMessage());
        intent.putExtra("action_type", content.getActionType().name());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
