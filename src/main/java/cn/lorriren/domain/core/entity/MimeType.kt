/*
 * Maps MIME strings to compact byte codes and back, and codes to file extensions;
 * allSupportedMimeTypes and MimeType.allTypes build the searchable type list from these mappings.
 */
package cn.lorriren.domain.core.entity

import app.util3.Logger2

const val MIME_TYPE_UNKNOWN: Byte = 0

const val MIME_TYPE_JPEG: Byte = 1
const val MIME_TYPE_GIF: Byte = 2
const val MIME_TYPE_PNG: Byte = 3
const val MIME_TYPE_WEBP: Byte = 4
const val MIME_TYPE_BMP: Byte = 5
const val MIME_TYPE_MP4: Byte = 6
const val MIME_TYPE_H264: Byte = 11
const val MIME_TYPE_HEIF: Byte = 7
const val MIME_TYPE_HEIC: Byte = 8
const val MIME_TYPE_QUICKTIME: Byte = 9
const val MIME_TYPE_3GPP: Byte = 10
const val MIME_TYPE_TIFF: Byte = 12

const val MIME_TYPE_OTHER: Byte = -1

/**
 * Aliases share a code, so "image/jpg" and "image/heic" collapse to JPEG and HEIF; an empty string
 * gives UNKNOWN, and any other unlisted string is logged and gives OTHER.
 */
fun getMimeIndex(mime: String): Byte {
    return when (mime) {
        "image/jpeg", "image/jpg" -> MIME_TYPE_JPEG
        "image/gif" -> MIME_TYPE_GIF
        "image/png" -> MIME_TYPE_PNG
        "image/webp" -> MIME_TYPE_WEBP
        "image/bmp", "image/x-ms-bmp" -> MIME_TYPE_BMP
        "video/mp4" -> MIME_TYPE_MP4
        "video/avc" -> MIME_TYPE_H264
        "image/heif", "image/heic" -> MIME_TYPE_HEIF
        "video/quicktime" -> MIME_TYPE_QUICKTIME
        "video/3gpp" -> MIME_TYPE_3GPP
        "image/tiff" -> MIME_TYPE_TIFF
        "" -> MIME_TYPE_UNKNOWN
        else -> {
            Logger2.errorMsg("MimeType", "mime = $mime")
            MIME_TYPE_OTHER
        }
    }
}

/**
 * MP4 and H264 both give "mp4" and HEIF gives "heic"; OTHER, UNKNOWN and unlisted codes give an
 * empty string.
 */
fun getExtensionIndex(mimeIndex: Byte): String {
    return when (mimeIndex) {
        MIME_TYPE_JPEG -> "jpg"
        MIME_TYPE_GIF -> "gif"
        MIME_TYPE_PNG -> "png"
        MIME_TYPE_WEBP -> "webp"
        MIME_TYPE_MP4 -> "mp4"
        MIME_TYPE_H264 -> "mp4"
        MIME_TYPE_BMP -> "bmp"
        MIME_TYPE_HEIF -> "heic"
        MIME_TYPE_QUICKTIME -> "mov"
        MIME_TYPE_3GPP -> "3gp"
        MIME_TYPE_TIFF -> "tiff"
        else -> ""
    }
}

/**
 * Gives one canonical string per code, so getMimeStr(getMimeIndex("image/jpg")) is "image/jpeg";
 * unlisted codes give an empty string.
 */
fun getMimeStr(mimeType: Byte): String {
    return when (mimeType) {
        MIME_TYPE_JPEG -> "image/jpeg"
        MIME_TYPE_GIF -> "image/gif"
        MIME_TYPE_PNG -> "image/png"
        MIME_TYPE_WEBP -> "image/webp"
        MIME_TYPE_BMP -> "image/bmp"
        MIME_TYPE_MP4 -> "video/mp4"
        MIME_TYPE_H264 -> "video/avc"
        MIME_TYPE_OTHER -> "other"
        MIME_TYPE_UNKNOWN -> "unknown"
        MIME_TYPE_HEIF -> "image/heif"
        MIME_TYPE_QUICKTIME -> "video/quicktime"
        MIME_TYPE_3GPP -> "video/3gpp"
        MIME_TYPE_TIFF -> "image/tiff"
        else -> ""
    }
}

/**
 * Ten codes, in the order MimeType.allTypes lists them.
 */
fun allSupportedMimeTypes(): List<Byte> {
    return arrayOf(
        MIME_TYPE_JPEG,
        MIME_TYPE_GIF,
        MIME_TYPE_PNG,
        MIME_TYPE_WEBP,
        MIME_TYPE_BMP,
        MIME_TYPE_MP4,
        MIME_TYPE_H264,
        MIME_TYPE_HEIF,
        MIME_TYPE_QUICKTIME,
        MIME_TYPE_3GPP
    ).asList()
}

/**
 * A supported mime type as search offers it: named by its file extension ("gif", "mov"), so a
 * search for that word finds the assets of that type.
 */
class MimeType(val name: String, val mime: String) {
    companion object {
        /**
         * Rebuilt on every access; MP4 and H264 both yield the name "mp4", with mimes "video/mp4"
         * and "video/avc".
         */
        val allTypes: List<MimeType>
            get() = allSupportedMimeTypes().map { MimeType(getExtensionIndex(it), getMimeStr(it)) }
    }
}
