package app.album.dto;

import g.l.c.c0.b;

public class CountryItem {
    @b("name")
    public String name;

    @b("code")
    public String code;
}
