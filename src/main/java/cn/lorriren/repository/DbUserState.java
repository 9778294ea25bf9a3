package cn.lorriren.repository;

/**
 * One row of a space's user state: a value kept under its key.
 */
public class DbUserState {
    public String key;

    public String value;
}
