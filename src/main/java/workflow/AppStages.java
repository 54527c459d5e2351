package workflow;

/**
 * The stages of the fuelling flow are kept as plain ints (0 = none, 2 = started, 7 = at the pump).
 * The `WorkFlow` row stores a stage by its ordinal, which is the stage number itself.
 */
public final class AppStages {
    private AppStages() {
    }

    public static int ordinalOf(int stage) {
        // Negative numbers are the only ones refused; every other int maps to itself.
        if (stage < 0) {
            throw new IllegalArgumentException("No stage " + stage);
        }
        return stage;
    }

    public static int stageOf(long ordinal) {
        return ordinalOf((int) ordinal);
    }
}
