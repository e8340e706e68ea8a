// Stand-in for the Facebook SDK's GameRequestContent: what a game request says and to whom.
package com.facebook.share.model;

import java.util.List;

public final class GameRequestContent {
    private final String message;
    private final List<String> recipients;
    private final String data;

    private GameRequestContent(Builder builder) {
        message = builder.message;
        recipients = builder.recipients;
        data = builder.data;
    }

    /**
     * Only recipients have a getter here; the SDK also offers getMessage and getData.
     */
    public List<String> getRecipients() { return recipients; }

    public static class Builder {
        private String message;
        private List<String> recipients;
        private String data;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public GameRequestContent build() { return new GameRequestContent(this); }
    }
}
