package lorriren;

/** Whether a folding text shows all of itself or only its first lines. */
public enum ExpandState {
    STATUS_EXPAND,
    STATUS_CONTRACT
}
