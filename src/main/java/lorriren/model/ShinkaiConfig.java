package lorriren.model;

/** The photo-edit (Shinkai) entry's config as the server sends it: the styles it offers. */
public class ShinkaiConfig {
    public String[] items;
}
