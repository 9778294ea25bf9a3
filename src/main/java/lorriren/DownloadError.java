/*
 * Each constant is one failure cause, handed to DownloadListener.onFailure along with the failed
 * download's progress.
 */
package lorriren;

/** Why a download failed. */
public enum DownloadError {
    ERROR_URL,
    ERROR_NETWORK,
    ERROR_NO_WIFI,
    ERROR_BLOCK_INTERNET,
    ERROR_CANCEL,
    ERROR_SD_NO_MEMORY,
    ERROR_SD_CANT_WRITE,
    ERROR_COPY_TMP_ERROR,
    ERROR_VALIDATION_ERROR,
    SERVER_ERROR
}
