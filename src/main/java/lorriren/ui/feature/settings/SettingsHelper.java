package lorriren.ui.feature.settings;

/** The backup detail page keeps one; the page calls none of its members. */
final class SettingsHelper {
}
