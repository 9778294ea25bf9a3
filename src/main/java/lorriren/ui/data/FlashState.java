/*
 * Decodes one packed int of flash bits into flash support, whether it fired, red-eye reduction,
 * and the flash mode. Each getter masks the stored state afresh, and the state never changes after
 * construction.
 */
package lorriren.ui.data;

public class FlashState {
    private static final int FLASH_FIRED_MASK = 1;
    private static final int FLASH_RETURN_MASK = 6;
    private static final int FLASH_MODE_MASK = 3 << 3;
    private static final int FLASH_FUNCTION_MASK = 1 << 5;
    private static final int FLASH_RED_EYE_MASK = 1 << 6;

    public static final int MODE_ON = 1;
    public static final int MODE_OFF = 2;
    public static final int MODE_AUTO = 3;

    private int state;

    public FlashState(int state) {
        this.state = state;
    }

    public boolean isSupport() {
        // Support is reported when the function bit is clear, not when it is set.
        return (state & FLASH_FUNCTION_MASK) == 0;
    }

    public boolean isFired() {
        return (state & FLASH_FIRED_MASK) != 0;
    }

    public boolean isRedEyeReduction() {
        return (state & FLASH_RED_EYE_MASK) != 0;
    }

    public int getMode() {
        // Bits 3 and 4 hold the mode; for example a state of 16 gives (16 & 24) >> 3 = 2, which
        // equals MODE_OFF.
        return (state & FLASH_MODE_MASK) >> 3;
    }
}
