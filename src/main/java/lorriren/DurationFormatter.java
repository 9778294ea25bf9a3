package lorriren;

import java.util.Locale;

/** A media duration in milliseconds as a clock: minutes and seconds ("3:07"), hours first when there are any. */
public final class DurationFormatter {
    public static final DurationFormatter INSTANCE = new DurationFormatter();
    public static final DurationFormatter instance = INSTANCE;

    private DurationFormatter() {
    }

    public CharSequence format(long durationMillis) {
        return Duration.of(durationMillis).toString();
    }

    /** A duration split into hours, minutes and seconds; a part second counts as a whole one. */
    public static final class Duration {
        public final long hours;
        public final int minutes;
        public final int seconds;

        private Duration(long totalSeconds) {
            hours = totalSeconds / 3600;
            minutes = (int) (totalSeconds / 60 % 60);
            seconds = (int) (totalSeconds % 60);
        }

        public static Duration of(long durationMillis) {
            return new Duration((Math.max(0, durationMillis) + 999) / 1000);
        }

        @Override
        public String toString() {
            return hours > 0
                    ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                    : String.format(Locale.US, "%d:%02d", minutes, seconds);
        }
    }
}
