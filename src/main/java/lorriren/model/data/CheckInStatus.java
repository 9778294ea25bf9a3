package lorriren.model.data;

/** Whether the signed-in user can still check in today. */
public class CheckInStatus {
    public final boolean canCheckIn;

    public CheckInStatus(boolean canCheckIn) {
        this.canCheckIn = canCheckIn;
    }
}
