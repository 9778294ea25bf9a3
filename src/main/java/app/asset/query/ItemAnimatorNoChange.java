package app.asset.query;

import o.t.e.o_2;

public class ItemAnimatorNoChange extends o_2 {

    public ItemAnimatorNoChange() {
        this.g_4 = false;
    }
}
