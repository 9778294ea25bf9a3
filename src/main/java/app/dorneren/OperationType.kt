package app.dorneren

/**
 * Kind of step a DorneRenAction records. AlbumCoverUpdater records AddToAlbum.
 */
enum class OperationType {
  AddToAlbum, AddToDeleteConfirm
}
