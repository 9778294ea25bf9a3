/*
 * Holds no members; its private constructor blocks instantiation outside the class.
 */
package lorriren.ui.stage;

public final class AuthStage {

    private AuthStage() {
    }
}
