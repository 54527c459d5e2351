// Stand-in for activity's FullyDrawnReporter: reports fully drawn once.
package androidx.activity;

public final class n_2 {

    public final Runnable report;
    public boolean reported;

    public n_2(Runnable report) {
        this.report = report;
    }

    public static void a(n_2 reporter) {
        synchronized (reporter) {
            if (reporter.reported) {
                return;
            }
            reporter.reported = true;
        }
        reporter.report.run();
    }
}
