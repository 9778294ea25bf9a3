/*
 * Holds a remote space repository and defines no members of its own.
 */
package app.share.usecase

import app.space.repository.SpaceRemoteRepository

class SpaceRemoteUseCase(val spaceRemoteRepository: SpaceRemoteRepository) {
}
