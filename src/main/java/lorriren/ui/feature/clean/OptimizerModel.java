package lorriren.ui.feature.clean;

/**
 * The presenter slot of {@link OptimizerActivity}; the optimizer screen's switch and button have
 * no work behind them yet.
 */
public class OptimizerModel {
}
