/*
 * State with no behavior. All instances are equal, so reassigning one runs no hooks.
 */
package synorio.presenter

class EmptyEffectState : EffectState() {
    override fun equals(other: Any?): Boolean {
        return other is EmptyEffectState
    }

    override fun hashCode(): Int {
        return EmptyEffectState::class.java.hashCode()
    }
}
