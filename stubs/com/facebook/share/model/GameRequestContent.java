/* Stand-in (stubs/) for the Facebook SDK's GameRequestContent: title, message and action of a game request. */
package com.facebook.share.model;

public final class GameRequestContent {
    /**
     * Only SEND exists here; the SDK's ActionType also offers ASKFOR and TURN.
     */
    public enum ActionType { SEND }

    private final String title;
    private final String message;
    private final ActionType actionType;

    private GameRequestContent(String title, String message, ActionType actionType) {
        this.title = title;
        this.message = message;
        this.actionType = actionType;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public static final class Builder {
        private String title;
        private String message;
        private ActionType actionType;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            this.actionType = actionType;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(title, message, actionType);
        }
    }
}
