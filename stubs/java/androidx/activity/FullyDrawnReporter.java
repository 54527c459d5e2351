// Stand-in for activity's FullyDrawnReporter: reports fully drawn once.
package androidx.activity;

public final class FullyDrawnReporter {

    public final Runnable report;
    public boolean reported;

    public FullyDrawnReporter(Runnable report) {
        this.report = report;
    }

    public static void reportOnce(FullyDrawnReporter reporter) {
        synchronized (reporter) {
            if (reporter.reported) {
                return;
            }
            reporter.reported = true;
        }
        reporter.report.run();
    }
}
