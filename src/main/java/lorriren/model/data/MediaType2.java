package lorriren.model.data;

/** What a file the app writes is, as it joins the library: a plain photo, or a photo the editor made. */
public enum MediaType2 {
    PHOTO,
    EDITED
}
