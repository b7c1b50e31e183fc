package cn.m4399.operate;

import android.content.Context;

/**
 * Stand-in of the 4399 SDK's settings (see OperateCenter): it keeps what it is given.
 */
public class OperateCenterConfig {

    public enum PopLogoStyle { POPLOGOSTYLE_ONE }

    public enum PopWinPosition { POS_LEFT }

    final Builder builder;

    public OperateCenterConfig(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {

        final Context context;
        String gameKey;
        boolean debugEnabled;
        int orientation;
        boolean supportExcess;
        PopLogoStyle popLogoStyle;
        PopWinPosition popWinPosition;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setGameKey(String gameKey) {
            this.gameKey = gameKey;
            return this;
        }

        public Builder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setSupportExcess(boolean supportExcess) {
            this.supportExcess = supportExcess;
            return this;
        }

        public Builder setPopLogoStyle(PopLogoStyle popLogoStyle) {
            this.popLogoStyle = popLogoStyle;
            return this;
        }

        public Builder setPopWinPosition(PopWinPosition popWinPosition) {
            this.popWinPosition = popWinPosition;
            return this;
        }
    }
}
