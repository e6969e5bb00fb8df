package io.welsavia.androidsdk;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131427367;

        private string() {
        }
    }
}
