package lorriren.ui.stage;

/**
 * Declares no members and carries no state or behaviour.
 */
class AuthStage$1 {
}
