package com.android.launcher3;

/**
 * Runnable that checks an item, carrying a long value and the stack trace taken when this task was
 * created.
 */
final class LauncherModel$$Lambda$6 implements Runnable {
    private final long arg$1;
    private final ItemInfo arg$2;
    private final StackTraceElement[] arg$3;

    private LauncherModel$$Lambda$6(long value, ItemInfo itemInfo, StackTraceElement[] stackTraceElementArr) {
        this.arg$1 = value;
        this.arg$2 = itemInfo;
        this.arg$3 = stackTraceElementArr;
    }

    public static Runnable lambdaFactory$(long value, ItemInfo itemInfo, StackTraceElement[] stackTraceElementArr) {
        return new LauncherModel$$Lambda$6(value, itemInfo, stackTraceElementArr);
    }

    public void run() {
        // The stored trace shows where the check was requested, not the thread it later runs on.
        LauncherModel._lambda$checkItemInfo$9(this.arg$1, this.arg$2, this.arg$3);
    }
}
