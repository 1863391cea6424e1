/* Stand-in (stubs/) for the Facebook SDK's CallbackManager: routes activity results to the login or share handler registered for the request code. */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    // LoginManager and ShareDialog register their result handlers here (a handler is itself a CallbackManager).
    final class Impl implements CallbackManager {
        private final Map<Integer, CallbackManager> handlers = new HashMap<>();

        public void register(int requestCode, CallbackManager handler) {
            handlers.put(requestCode, handler);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            CallbackManager handler = handlers.get(requestCode);
            return handler != null && handler.onActivityResult(requestCode, resultCode, data);
        }
    }
}
